/*
 * Holds the parameters of a reversal, is Serializable, and is shared with the operation that runs
 * it. The return amount is stored as a BigDecimal and read back truncated to the currency's
 * exponent. Auxiliary data is kept as JSON text and parsed again on each read. putPurchase and
 * putInvoiceTag merge new entries into that text rather than replacing it.
 */
package ibox.pro.sdk.external;

import ibox.pro.sdk.external.entities.Purchase;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReversePaymentContext implements Serializable {

    private static final long serialVersionUID = 207416240386003887L;
    private String transactionID;
    private PaymentController.ReverseAction action;
    private BigDecimal returnAmount;
    private PaymentController.Currency currency;
    private String auxData;
    private String receiptEmail;
    private String receiptPhone;
    private boolean nfcOnly;
    private String extID;
    private int ern;
    private boolean suppressSignatureWaiting;
    private String acquirerCode;

    /**
     * Clears every field, including nfcOnly, back to its default.
     */
    public void reset(){
        transactionID = null;
        receiptEmail = null;
        receiptPhone = null;
        action = null;
        returnAmount = null;
        currency = null;
        auxData = null;
        extID = null;
        ern = 0;
        suppressSignatureWaiting = false;
        acquirerCode = null;
        nfcOnly = false;
    }

    public ReversePaymentContext(){}

    /**
     * Copies each field except nfcOnly, which starts as false. Aux data goes through the private
     * String setter, so the text is copied as it is without being parsed.
     */
    public ReversePaymentContext(ReversePaymentContext from) {
        setTransactionID(from.getTransactionID());
        setAction(from.getAction());
        setCurrency(from.getCurrency());
        setReturnAmount(from.getReturnAmount());
        setAuxData(from.getAuxData());
        setReceiptEmail(from.getReceiptEmail());
        setReceiptPhone(from.getReceiptPhone());
        setExtID(from.getExtID());
        setErn(from.getErn());
        setSuppressSignatureWaiting(from.isSuppressSignatureWaiting());
        setAcquirerCode(from.getAcquirerCode());
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public void setAction(PaymentController.ReverseAction action) {
        this.action = action;
    }

    public PaymentController.ReverseAction getAction() {
        return action;
    }

    public PaymentController.Currency getCurrency() {
        return currency;
    }

    public void setCurrency(PaymentController.Currency currency) {
        this.currency = currency;
    }

    public Double getReturnAmount() {
        return getReturnAmountBig() == null ? null : getReturnAmountBig().doubleValue();
    }

    /**
     * Truncates with RoundingMode.DOWN to the currency exponent, so 10.129 with E=2 gives 10.12.
     * With no currency set the amount is returned unscaled.
     */
    public BigDecimal getReturnAmountBig() {
        return this.returnAmount == null
                ? null
                : (this.currency == null
                ? this.returnAmount
                : this.returnAmount.setScale(this.currency.getE(), RoundingMode.DOWN));
    }

    /**
     * BigDecimal.valueOf uses the double's shortest decimal string, so 0.1 is stored as 0.1 rather
     * than its binary expansion.
     */
    public void setReturnAmount(Double returnAmount) {
        if (returnAmount != null)
            this.returnAmount = BigDecimal.valueOf(returnAmount);
        else
            this.returnAmount = null;
    }

    private void setAuxData(String auxData) {
        this.auxData = auxData;
    }

    public void setAuxData(JSONObject auxData) {
        this.auxData = auxData == null ? null : auxData.toString();
    }

    /**
     * Blank or unparsable text gives null. Each call builds a new JSONObject, so edits to the
     * returned object do not reach the context.
     */
    public JSONObject getAuxData() {
        try {
            return this.auxData == null || this.auxData.trim().length() <= 0 ? null : new JSONObject(this.auxData);
        } catch (JSONException e) {
        }
        return null;
    }

    public String getReceiptEmail() {
        return receiptEmail;
    }

    public void setReceiptEmail(String receiptEmail) {
        this.receiptEmail = receiptEmail;
    }

    public String getReceiptPhone() {
        return receiptPhone;
    }

    public void setReceiptPhone(String receiptPhone) {
        this.receiptPhone = receiptPhone;
    }

    public String getExtID() {
        return extID;
    }

    public void setExtID(String extID) {
        this.extID = extID;
    }

    public int getErn() {
        return ern;
    }

    public void setErn(int ern) {
        this.ern = ern;
    }

    public boolean isSuppressSignatureWaiting() {
        return suppressSignatureWaiting;
    }

    public ReversePaymentContext setSuppressSignatureWaiting(boolean suppressSignatureWaiting) {
        this.suppressSignatureWaiting = suppressSignatureWaiting;
        return this;
    }

    /**
     * Parses the current aux data, or starts a new object when it is blank or unparsable, which
     * drops the old text. It makes sure a "Purchases" array exists, appends the purchase's JSON
     * and writes the result back. On a JSON error it returns false and leaves auxData as it was.
     */
    public boolean putPurchase(Purchase purchase) {
        try {
            JSONObject aux = null;
            try {
                aux = (this.auxData == null || this.auxData.trim().length() <= 0) ? null : new JSONObject(this.auxData);
            } catch (JSONException e) {
            }

            if (aux == null)
                aux = new JSONObject();

            // If "Purchases" exists but is not an array, getJSONArray throws, and the outer catch
            // returns false.
            if (!aux.has("Purchases") || aux.getJSONArray("Purchases") == null)
                aux.put("Purchases", new JSONArray());

            JSONArray purchases = aux.getJSONArray("Purchases");
            if (purchases != null) {
                purchases.put(purchase.getJSON());
                this.auxData = aux.toString();
                return true;
            }
        } catch (JSONException e) {
        }
        return false;
    }

    /**
     * Works like putPurchase but writes into a "Tags" object keyed by the id as a string, so id 5
     * goes under "5". Reusing an id replaces the earlier value.
     */
    public boolean putInvoiceTag(int id, Object value) {
        try {
            JSONObject aux = null;
            try {
                aux = (this.auxData == null || this.auxData.trim().length() <= 0) ? null : new JSONObject(this.auxData);
            } catch (JSONException e) {
            }

            if (aux == null)
                aux = new JSONObject();

            if (!aux.has("Tags") || aux.getJSONObject("Tags") == null)
                aux.put("Tags", new JSONObject());

            JSONObject tags = aux.getJSONObject("Tags");
            if (tags != null) {
                tags.put(String.valueOf(id), value);
                this.auxData = aux.toString();
                return true;
            }
        } catch (JSONException e) {
        }
        return false;
    }

    public String getAcquirerCode() {
        return acquirerCode;
    }

    public ReversePaymentContext setAcquirerCode(String acquirerCode) {
        this.acquirerCode = acquirerCode;
        return this;
    }

    /**
     * This flag is reset by reset() but not carried over by the copy constructor.
     */
    public void setNFC(boolean nfcOnly) {
        this.nfcOnly = nfcOnly;
    }

    public boolean getNFC(){
        return nfcOnly;
    }
}
