package ibox.pro.sdk.external.entities;

import ibox.pro.sdk.external.hardware.reader.IExternalAppReaderHandler;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer to linking a card: the cards created.
 */
public class APICreateLinkedCardResult extends APIPaymentActionResult {

    public APICreateLinkedCardResult(JSONObject json) throws JSONException {
        super(json);
    }

    public List<LinkedCard> getCreatedCards() {
        return getEntityList("CreatedCards", LinkedCard.class);
    }

    /**
     * Builds the answer from a card that an external app linked: one created card with the app's
     * transaction ID. Null when the JSON cannot be built.
     */
    public static APICreateLinkedCardResult FromExtApp(IExternalAppReaderHandler.PaymentOperationResult result) {
        try {
            // Code 0 is what APIResult.isValid counts as success, so the built answer reads as
            // accepted.
            JSONObject error = new JSONObject().put("Code", 0).put("Message", "");
            JSONObject card = new JSONObject().put("ExtID", result.getResultTranID());
            JSONObject body = new JSONObject().put("Error", error).put("CreatedCards", new JSONArray().put(card));
            // Wrapped in "Result" because the APIResult constructor reads that object and throws
            // without it.
            return new APICreateLinkedCardResult(new JSONObject().put("Result", body));
        } catch (JSONException e) {
            return null;
        }
    }
}
