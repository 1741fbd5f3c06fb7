package ibox.pro.sdk.external.entities;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer to a read of the account's linked cards.
 */
public class APIReadLinkedCardsResult extends APIResult {

    /**
     * Adds nothing to APIResult; it only gives the linked cards answer its own type.
     */
    public APIReadLinkedCardsResult(JSONObject json) throws JSONException {
        super(json);
    }
}
