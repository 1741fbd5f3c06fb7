package ru.obvonex.drivers10.fptr;

/**
 * The driver interface, with the members the settings screen uses: the default connection
 * settings, parameters, and the mapping of a settings key to its list of choices.
 */
public interface IFptr {
    String getSettings();

    void setParam(int paramId, String value);

    String getParamString(int paramId);

    /**
     * Reads the key set earlier with setParam and writes its result to a parameter.
     */
    void utilMapping();

    void destroy();
}
