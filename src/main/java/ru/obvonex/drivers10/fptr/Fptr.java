package ru.obvonex.drivers10.fptr;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the absent native KKT driver and holds only what the settings screen reads: it
 * gives the default connection settings as JSON, and utilMapping turns the settings key in
 * LIBFPTR_PARAM_MAPPING_KEY into the JSON array of its choices ({"value": ..., "name": ...}) in
 * LIBFPTR_PARAM_MAPPING_VALUE.
 */
public class Fptr implements IFptr {
    /**
     * Set the settings key under MAPPING_KEY, call utilMapping, then read the choices from
     * MAPPING_VALUE.
     */
    public static final int LIBFPTR_PARAM_MAPPING_KEY = 65652;
    public static final int LIBFPTR_PARAM_MAPPING_VALUE = 65653;

    public static final int LIBFPTR_PORT_COM = 0;
    public static final int LIBFPTR_PORT_USB = 1;
    public static final int LIBFPTR_PORT_TCPIP = 2;
    public static final int LIBFPTR_PORT_BLUETOOTH = 3;

    /**
     * Port is built from LIBFPTR_PORT_USB, so the default matches the value "1" in the Port
     * mapping.
     */
    private static final String DEFAULT_SETTINGS = "{"
            + "\"Model\":500,"
            + "\"Port\":" + LIBFPTR_PORT_USB + ","
            + "\"AccessPassword\":\"0\","
            + "\"UserPassword\":\"30\","
            + "\"AutoReconnect\":true,"
            + "\"ComFile\":\"/dev/ttyMT1\","
            + "\"BaudRate\":115200,"
            + "\"IPAddress\":\"192.168.1.1\","
            + "\"IPPort\":5555,"
            + "\"MACAddress\":\"\","
            + "\"OfdChannel\":0,"
            + "\"InvertCashDrawerStatus\":false,"
            + "\"AutoEnableBluetooth\":false,"
            + "\"AutoDisableBluetooth\":false"
            + "}";

    /**
     * Each row is {value, name}, value first, and utilMapping writes the rows in that order.
     */
    private static final Map<String, String[][]> MAPPINGS = new HashMap<>();

    static {
        MAPPINGS.put("BaudRate", new String[][] {
                {"1200", "1200"}, {"2400", "2400"}, {"4800", "4800"}, {"9600", "9600"},
                {"19200", "19200"}, {"38400", "38400"}, {"57600", "57600"}, {"115200", "115200"}});
        // This is the only Model choice, and it equals the Model in DEFAULT_SETTINGS.
        MAPPINGS.put("Model", new String[][] {{"500", "Автоматически"}});
        MAPPINGS.put("Port", new String[][] {
                {String.valueOf(LIBFPTR_PORT_COM), "COM"}, {String.valueOf(LIBFPTR_PORT_USB), "USB"},
                {String.valueOf(LIBFPTR_PORT_TCPIP), "TCP/IP"}, {String.valueOf(LIBFPTR_PORT_BLUETOOTH), "Bluetooth"}});
        MAPPINGS.put("OfdChannel", new String[][] {
                {"0", "Нет"}, {"1", "USB (через ПК)"}, {"2", "Собственный канал ККТ"}});
    }

    /**
     * Parameters are held per instance, and destroy empties them.
     */
    private final Map<Integer, String> params = new HashMap<>();

    public Fptr(Context context) {
    }

    @Override
    public String getSettings() {
        return DEFAULT_SETTINGS;
    }

    @Override
    public void setParam(int paramId, String value) {
        params.put(paramId, value);
    }

    @Override
    public String getParamString(int paramId) {
        String value = params.get(paramId);
        // An unset id reads as an empty string, never as null.
        return value == null ? "" : value;
    }

    /** An unknown key gives an empty array. */
    @Override
    public void utilMapping() {
        JSONArray choices = new JSONArray();
        // An unset key reads as empty, which matches no table.
        String[][] table = MAPPINGS.get(getParamString(LIBFPTR_PARAM_MAPPING_KEY));
        if (table != null) {
            for (String[] choice : table) {
                try {
                    choices.put(new JSONObject().put("value", choice[0]).put("name", choice[1]));
                } catch (JSONException e) {
                    // org.json throws here only for a null key or a non-finite number, and these
                    // string pairs are neither.
                    throw new IllegalStateException(e);
                }
            }
        }
        // The value is written even when the array is empty, so a list from an earlier key never
        // lingers.
        params.put(LIBFPTR_PARAM_MAPPING_VALUE, choices.toString());
    }

    @Override
    public void destroy() {
        params.clear();
    }
}
