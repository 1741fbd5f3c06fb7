package ibox.pro.sdk.external.entities;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer to a payment product preparation: the product data the server computed.
 */
public class APIPrepareResult extends APIResult {

    /**
     * Adds nothing to APIResult; it only gives the preparation answer its own type.
     */
    public APIPrepareResult(JSONObject json) throws JSONException {
        super(json);
    }
}
