/*
 * Wraps the server's reply to a payment action as an APIResult, with lazy access to its
 * transaction and to the EMV online processing text. FromGetHistory builds such a reply locally
 * from a history lookup: a Result object holding a Transaction and an Error with Code and Message.
 * Both accessors and the factory catch their own exceptions and return null or an empty string
 * instead.
 */
package ibox.pro.sdk.external.entities;

import ibox.pro.sdk.external.PaymentController;

import org.json.JSONException;
import org.json.JSONObject;

public class APIPaymentActionResult extends APIResult {
    private static class Consts {
        private static final String Transaction = "Transaction";
        private static final String EMVOnlineProcessingResult = "EMVOnlineProcessingResult";
    }

    /**
     * Parsed on the first getTransaction call and reused after that.
     */
    private TransactionItem mTransaction;

    public APIPaymentActionResult(JSONObject json) throws JSONException {
        super(json);
        mTransaction = null;
    }

    public TransactionItem getTransaction() {
        // A missing Transaction key or a failing TransactionItem constructor returns null and
        // leaves the cache empty, so the next call tries again.
        try {
            if (mTransaction == null) {
                mTransaction = new TransactionItem(getJSON().getJSONObject(Consts.Transaction));
            }
            return mTransaction;
        } catch (Exception ex) {
            return null;
        }
    }

    public String getProcessingResult() {
        // Returns an empty string, not null, when the key is absent, holds JSON null, or cannot be
        // read as a string.
        String result = "";
        try {
            if (getJSON().has(Consts.EMVOnlineProcessingResult) && !getJSON().isNull(Consts.EMVOnlineProcessingResult)) {
                result = getJSON().getString(Consts.EMVOnlineProcessingResult);
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    public static APIPaymentActionResult FromGetHistory(APIGetHistoryResult getHistoryResult) {
        try {
            if (getHistoryResult != null) {
                JSONObject jResult = new JSONObject();
                JSONObject jResultBody = new JSONObject();
                JSONObject jErrorBody = new JSONObject();
                if (getHistoryResult.isValid()) {
                    TransactionItem transactionEntity = null;
                    // Only a list of exactly one transaction is used; zero or several give a
                    // result with no transaction, Code 0 and an empty Message.
                    if (getHistoryResult.getTransactions() != null && getHistoryResult.getTransactions().size() == 1) {
                        transactionEntity = getHistoryResult.getTransactions().get(0);
                    }
                    if (transactionEntity != null) {
                        // Code and Message come from the transaction's own Result object, so that
                        // single transaction's status becomes the status of the built result.
                        JSONObject jTransactionError = transactionEntity.getJSON().getJSONObject("Result");
                        jErrorBody.put("Code", jTransactionError.getInt("Code"));
                        jErrorBody.put("Message", jTransactionError.getString("Message"));
                        jResultBody.put(Consts.Transaction, transactionEntity.getJSON());
                    } else {
                        jResultBody.put(Consts.Transaction, null);
                        jErrorBody.put("Code", 0);
                        jErrorBody.put("Message", "");
                    }
                } else {
                    jErrorBody.put("Code", getHistoryResult.getErrorCode());
                    jErrorBody.put("Message", getHistoryResult.getErrorMessage());
                }

                jResultBody.put("Error", jErrorBody);
                jResult.put("Result", jResultBody);
                return new APIPaymentActionResult(jResult);
            }
        } catch (Exception ex) {
            // Any failure, such as the transaction JSON lacking Result, Code or Message, ends in a
            // null return; the stack trace prints only when DEBUG is set.
            if (PaymentController.DEBUG) {
                ex.printStackTrace();
            }
        }

        return null;
    }
}
