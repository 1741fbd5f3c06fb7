package ibox.pro.sdk.external.entities;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer to a history or transaction look-up: the finished transactions and those still in process.
 */
public class APIGetHistoryResult extends APIResult {

    public APIGetHistoryResult(JSONObject json) throws JSONException {
        super(json);
    }

    /**
     * Only finished transactions; pending ones come from getInProcessTransactions, so a full list
     * needs both.
     */
    public List<TransactionItem> getTransactions() {
        return getEntityList("Transactions", TransactionItem.class);
    }

    public List<TransactionItem> getInProcessTransactions() {
        return getEntityList("InProcessTransactions", TransactionItem.class);
    }
}
