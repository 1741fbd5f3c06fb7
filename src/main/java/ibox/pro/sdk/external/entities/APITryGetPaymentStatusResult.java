package ibox.pro.sdk.external.entities;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer to a payment or fiscal status request.
 */
public class APITryGetPaymentStatusResult extends APIResult {

    /**
     * Adds nothing to APIResult; it only gives the status answer its own type.
     */
    public APITryGetPaymentStatusResult(JSONObject json) throws JSONException {
        super(json);
    }
}
