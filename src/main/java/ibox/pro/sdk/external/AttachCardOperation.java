/*
 * Turns a card read into a request to link the card to the account. The reader data and input type
 * are stored here and also copied into the attach-card context. The amount is fixed, and submit
 * skips the server call when the operation is deferred.
 */
package ibox.pro.sdk.external;

import android.content.Context;

import ibox.pro.sdk.external.entities.APIPaymentActionResult;

import java.io.Serializable;

class AttachCardOperation extends AbstractOperation {

    private AttachCardContext attachCardContext;

    AttachCardOperation(SessionData sessionData, AttachCardContext attachCardContext) {
        super(sessionData);

        this.attachCardContext = attachCardContext;
    }

    /**
     * Mirrors the value into the context that getOperationContext returns; a null from
     * prepareRetry reaches the context too.
     */
    void setInputType(PaymentController.PaymentInputType inputType) {
        super.setInputType(inputType);

        attachCardContext.setInputType(inputType);
    }


    void setReaderData(String readerData) {
        super.setReaderData(readerData);

        attachCardContext.setReaderData(readerData);
    }

    @Override
    boolean requireReader() {
        return true;
    }

    @Override
    boolean isDeferred() {
        // True only when the P17 reader is selected and the context itself asks for deferral; with
        // any other reader the card is linked at once.
        return PaymentController.ReaderType.P17.getType().equals(getReaderTypeString()) && attachCardContext.isDeferred();
    }



    @Override
    PaymentController.Currency getCurrency() {
        return attachCardContext.getCurrency();
    }


    @Override
    double getAmount() {
        // Fixed at 1, whatever the context holds.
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
        return attachCardContext.getAcquirerCode();
    }

    @Override
    APIPaymentActionResult submit(Context context) {
        // A deferred operation returns null without any server call.
        if (isDeferred()) {
            return null;
        }

        return APIClient.LinkedCard.Create(context, getSessionData(), getAccountID(), getReaderTypeString(), getReaderData(), getInputType(), attachCardContext.getAcquirerCode());
    }

    @Override
    Serializable getOperationContext() {
        return attachCardContext;
    }
}
