package ibox.pro.sdk.external.entities;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer to the login: the account the credentials open.
 */
public class APIAuthResult extends APIResult {

    public APIAuthResult(JSONObject json) throws JSONException {
        super(json);
    }

    /**
     * Null, not an empty Account, when the answer holds no "Account" object.
     */
    public Account getAccount() {
        JSONObject account = getJSON().optJSONObject("Account");
        return account == null ? null : new Account(account);
    }
}
