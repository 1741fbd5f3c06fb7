/*
 * Keeps only the nested "Result" object of a server answer and reads its optional "Error" child
 * again on each accessor call. A request counts as accepted only when that child exists and its
 * code is 0. Without the child, the code is -1, the message is empty and the validation list is
 * null.
 */
package ibox.pro.sdk.external.entities;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Server answer: the body of its "Result" object, with the "Error" code and message that say
 * whether the request was accepted (code 0).
 */
public class APIResult extends AbstractEntity {

    private static class Consts {
        private static final String Result = "Result";
        private static final String Error = "Error";
        private static final String Code = "Code";
        private static final String Message = "Message";
        private static final String Validation = "Validation";
    }

    public APIResult(JSONObject json) throws JSONException {
        // getJSONObject throws JSONException when "Result" is missing or is not an object, so a
        // malformed answer produces no instance.
        super(json.getJSONObject(Consts.Result));
    }

    private JSONObject getError() {
        return getJSON().optJSONObject(Consts.Error);
    }

    public boolean isValid() {
        return getError() != null && getErrorCode() == 0;
    }

    public int getErrorCode() {
        return getError() == null ? -1 : getError().optInt(Consts.Code, -1);
    }

    public String getErrorMessage() {
        // A JSON null message gives an empty string instead of the text "null" that optString
        // would return.
        return getError() == null || getError().isNull(Consts.Message) ? "" : getError().optString(Consts.Message, "");
    }

    public List<Validation> getValidation() {
        return getError() == null ? null : new Validation(getError()).getEntityList(Consts.Validation, Validation.class);
    }

    public static class Validation extends AbstractEntity {
        public Validation(JSONObject json) {
            super(json);
        }

        public String getMessage() {
            return getString("Message", "");
        }
    }
}
