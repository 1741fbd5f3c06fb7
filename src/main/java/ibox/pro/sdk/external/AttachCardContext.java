/*
 * Holds the settings for linking a card: currency, acquirer code and the deferred flag, set
 * through chained public setters, plus the input type and reader data, which only code in the same
 * package can set or read. Every field stays null or false until it is set.
 */
package ibox.pro.sdk.external;

import java.io.Serializable;

/**
 * Data of a card linking: currency, acquirer, whether it is deferred, and the card read.
 */
public class AttachCardContext implements Serializable {

    /**
     * Keep this fixed so that instances serialized earlier can still be deserialized.
     */
    private static final long serialVersionUID = 1L;

    private PaymentController.Currency currency;
    private String acquirerCode;
    private boolean deferred;
    private PaymentController.PaymentInputType inputType;
    private String readerData;

    public PaymentController.Currency getCurrency() {
        return currency;
    }

    /**
     * Returns this so calls chain, as in new AttachCardContext().setCurrency(c).setDeferred(true).
     */
    public AttachCardContext setCurrency(PaymentController.Currency currency) {
        this.currency = currency;
        return this;
    }

    public String getAcquirerCode() {
        return acquirerCode;
    }

    public AttachCardContext setAcquirerCode(String acquirerCode) {
        this.acquirerCode = acquirerCode;
        return this;
    }

    public boolean isDeferred() {
        return deferred;
    }

    public AttachCardContext setDeferred(boolean deferred) {
        this.deferred = deferred;
        return this;
    }

    /**
     * Package-private, unlike the accessors above, and the matching setters return void, so they
     * cannot be chained.
     */
    PaymentController.PaymentInputType getInputType() {
        return inputType;
    }

    void setInputType(PaymentController.PaymentInputType inputType) {
        this.inputType = inputType;
    }

    String getReaderData() {
        return readerData;
    }

    void setReaderData(String readerData) {
        this.readerData = readerData;
    }
}
