package ibox.pro.sdk.external.entities;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reader configurations by phone maker and model ("Devices": {"maker/model": {...}}).
 */
public class Configuration extends AbstractEntity {

    /**
     * Holds no devices, so every getConfiguration call on the default returns null.
     */
    private static final String DEFAULT = "{\"Devices\":{}}";

    public Configuration(JSONObject json) {
        super(json);
    }

    public static Configuration getDefault() throws JSONException {
        return new Configuration(new JSONObject(DEFAULT));
    }

    /**
     * The configuration for the given maker and model, matched without case; null when there is none.
     */
    public JSONObject getConfiguration(String manufacturer, String model) {
        JSONObject devices = getJSON().optJSONObject("Devices");
        // A null maker or model returns null rather than looking up a key such as "null/x".
        if (devices == null || manufacturer == null || model == null) {
            return null;
        }
        // Only the looked-up key is lowercased, so keys under "Devices" must be stored in lower
        // case to match.
        return devices.optJSONObject((manufacturer + "/" + model).toLowerCase());
    }
}
