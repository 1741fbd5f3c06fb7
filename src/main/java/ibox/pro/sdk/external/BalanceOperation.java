/*
 * Runs a balance inquiry from a card read. It accepts magnetic-stripe input only and takes its
 * currency and acquirer code from the inquiry context. submit sends the reader data and input type
 * to the balance endpoint.
 */
package ibox.pro.sdk.external;

import android.content.Context;

import ibox.pro.sdk.external.entities.APIPaymentActionResult;

import java.io.Serializable;

class BalanceOperation extends AbstractOperation {

    private BalanceInquiryContext balanceInquiryContext;

    BalanceOperation(SessionData sessionData, BalanceInquiryContext balanceInquiryContext) {
        super(sessionData);

        this.balanceInquiryContext = balanceInquiryContext;
    }

    /**
     * With chip and contactless both turned off, swipe is the only entry method left open.
     */
    @Override
    boolean acceptEMV() {
        return false;
    }

    @Override
    boolean acceptNFC() {
        return false;
    }

    @Override
    PaymentController.Currency getCurrency() {
        return balanceInquiryContext.getCurrency();
    }


    @Override
    double getAmount() {
        return 1;
    }

    @Override
    String getDescription() {
        return null;
    }

    @Override
    int getERN() {
        return 0;
    }

    @Override
    String getAcquirerCode() {
        return balanceInquiryContext.getAcquirerCode();
    }

    @Override
    APIPaymentActionResult submit(Context context) {
        // The third argument is null here, where the attach-card request passes the account ID.
        return APIClient.Balance.inquiry(context, getSessionData(), null, getReaderTypeString(), getReaderData(), getInputType(),getAcquirerCode());
    }

    @Override
    Serializable getOperationContext() {
        return balanceInquiryContext;
    }


}
