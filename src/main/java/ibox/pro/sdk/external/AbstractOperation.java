/*
 * Holds the state and defaults shared by every card operation: the session, the input type, the
 * reader data and the hashed PAN captured from a card read, and which entry methods (swipe, chip,
 * contactless) the operation accepts. Subclasses supply the currency, amount, acquirer code and
 * context, and do the server call in submit. Reader data and input type are set after a card read,
 * before submit uses them; prepareRetry clears them so a failed attempt can read the card again.
 */
package ibox.pro.sdk.external;

import android.content.Context;

import ibox.pro.sdk.external.entities.APIPaymentActionResult;
import ibox.pro.sdk.external.hardware.reader.IReaderHandler;

import java.io.Serializable;

abstract class AbstractOperation {

    private SessionData mSessionData;
    /**
     * Only stored and read back here; nothing in this class acts on it.
     */
    private boolean allowSwipeOwerChip;
    private PaymentController.PaymentInputType inputType;
    private String readerData;
    private String hashPan;

    /**
     * Defaults that a subclass overrides to narrow the operation, such as a balance inquiry
     * turning off chip and contactless.
     */
    boolean requireReader() { return true; }
    boolean isDeferred() { return false; }

    boolean acceptSwipe() { return true; }
    boolean acceptEMV() { return true; }
    boolean acceptNFC() { return true; }

    abstract PaymentController.Currency getCurrency();
    abstract double getAmount();
    abstract String getDescription();
    abstract int getERN();

    abstract String getAcquirerCode();

    IReaderHandler.ChipTransactionType getChipTransactionType() { return IReaderHandler.ChipTransactionType.SALE;}

    abstract Serializable getOperationContext();

    abstract APIPaymentActionResult submit(Context context);

    AbstractOperation(SessionData sessionData) {
        this.mSessionData = sessionData;
    }

    final SessionData getSessionData() {
        return mSessionData;
    }

    /**
     * Walks session, auth result and account, and returns 0 as soon as any link in that chain is
     * null.
     */
    final int getAccountID() {
        if(mSessionData != null && mSessionData.getAuthResult() != null && mSessionData.getAuthResult().getAccount() != null) {
            return mSessionData.getAuthResult().getAccount().getID();
        } else {
            return 0;
        }
    }

    /**
     * Read from the PaymentController singleton on each call, so every operation sees the reader
     * currently selected, not one stored with the operation.
     */
    final PaymentController.ReaderType getReaderType() { return PaymentController.getInstance().getReaderType(); }

    final String getReaderTypeString() { return getReaderType() == null ? null : getReaderType().getType(); }

    final void setAllowSwipeOwerChip(boolean allowSwipeOwerChip) {
        this.allowSwipeOwerChip = allowSwipeOwerChip;
    }

    final boolean isAllowSwipeOwerChip() {
        return this.allowSwipeOwerChip;
    }

    /**
     * The base class keeps no operation or transaction IDs: the getters return null and the
     * setters discard the value unless a subclass overrides them.
     */
    String getExtOperationID() {
        return null;
    }

    String getTransactionID() {
        return null;
    }

    void setExtOperationID(String extOperationID) {
    }

    void setTransactionID(String transactionID) {
    }

    void setInputType(PaymentController.PaymentInputType inputType) {
        this.inputType = inputType;
    }

    PaymentController.PaymentInputType getInputType() {
        return this.inputType;
    }

    void setReaderData(String readerData) {
        this.readerData = readerData;
    }

    String getReaderData() {
        return this.readerData;
    }


    String getHashPan() {
        return this.hashPan;
    }

    void setHashPan(String hashPan) {
        this.hashPan = hashPan;
    }

    /**
     * Goes through the overridable setters, so subclasses that mirror these values into their
     * context clear the context too.
     */
    final void prepareRetry() {
        setInputType(null);
        setReaderData(null);
        setHashPan(null);
    }

}
