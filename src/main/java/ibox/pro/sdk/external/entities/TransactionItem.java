/*
 * Reads one server transaction record through typed getters. An absent text field gives null, an
 * absent flag gives false and an absent amount gives 0. Numeric input type codes become
 * PaymentInputType values through fromValue.
 */
package ibox.pro.sdk.external.entities;

import ibox.pro.sdk.external.PaymentController;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A transaction as the server records it.
 */
public class TransactionItem extends AbstractEntity {

    public TransactionItem(JSONObject json) {
        super(json);
    }

    public String getID() {
        return getString("ID", null);
    }

    public double getAmount() {
        return getDouble("Amount", 0);
    }

    /**
     * The amount still standing after returns; the full amount when the server gives none.
     */
    public double getAmountEff() {
        // Example: {"Amount": 100} with no "AmountEff" gives 100, while {"Amount": 100,
        // "AmountEff": 40} gives 40.
        return getDouble("AmountEff", getAmount());
    }

    /**
     * Input types by which the server lets this transaction be reversed; null when it names none.
     */
    public Collection<PaymentController.PaymentInputType> getCancelReturnTypes() {
        JSONArray types = getJSON().optJSONArray("ReverseCPInputTypes");
        if (types == null) {
            return null;
        }
        Collection<PaymentController.PaymentInputType> result = new ArrayList<>();
        for (int i = 0; i < types.length(); i++) {
            // optInt(i) gives 0 for an element that is not a number, so such an element is read as
            // code 0.
            PaymentController.PaymentInputType type = PaymentController.PaymentInputType.fromValue(types.optInt(i));
            // A code for which fromValue returns null is dropped, so the collection may be shorter
            // than the array, or empty.
            if (type != null) {
                result.add(type);
            }
        }
        return result;
    }

    public PaymentController.PaymentInputType getInputType() {
        return PaymentController.PaymentInputType.fromValue(getInt("InputType", 0));
    }

    public boolean canCancelCNP() {
        return getBoolean("CanCancelCNP", false);
    }

    public boolean canCancelCNPPartial() {
        return getBoolean("CanCancelCNPPartial", false);
    }

    public String getDescription() {
        return getString("Description", null);
    }

    public String getEMVData() {
        return getString("EMVData", null);
    }

    public String getRRN() {
        return getString("RRN", null);
    }

    public boolean getSignatureRequired() {
        return getBoolean("SignatureRequired", false);
    }

    public String getTerminalName() {
        return getString("TerminalName", null);
    }
}
