/*
 * Carries the currency and acquirer code for a balance inquiry. The class and all its members are
 * package-private, and both setters return this so they chain.
 */
package ibox.pro.sdk.external;

import java.io.Serializable;

/**
 * Data of a card balance inquiry: currency and acquirer.
 */
class BalanceInquiryContext implements Serializable {

    /**
     * Keep this fixed so that stored instances still deserialize.
     */
    private static final long serialVersionUID = 1L;

    private PaymentController.Currency currency;
    private String acquirerCode;

    PaymentController.Currency getCurrency() {
        return currency;
    }

    BalanceInquiryContext setCurrency(PaymentController.Currency currency) {
        this.currency = currency;
        return this;
    }

    String getAcquirerCode() {
        return acquirerCode;
    }

    BalanceInquiryContext setAcquirerCode(String acquirerCode) {
        this.acquirerCode = acquirerCode;
        return this;
    }
}
