package settings;

/**
 * Пустой класс настроек
 */
public class EmptySettings {

    /**
     * Has no fields, so store() returns an empty object and bind() adds no rows.
     */
    public EmptySettings() {
    }
}
