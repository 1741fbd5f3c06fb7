package calrotec.ru.payme.PMCore.Network.Rest;

/**
 * Callback для обработки событий вспомогательного класса.
 */
public interface IBaseWebEvents{
    /**
     * Произошло событие или ошибка при обращении к серверу.
     * @param code код события.
     * @param message текст ошибки.
     */
    void OnEventOccured(int code, String message);
}
