/*
 * Creates a recurring payment from a RegularPaymentContext. requestSteps asks the server for the
 * schedule steps built from the context's repeat settings, and the caller records its approval
 * with setStepsConfirmed. isPrepared becomes true once the steps are confirmed, or straight away
 * when the context is managed. submit sends the schedule together with the card reader's input. To
 * the base class the operation always reports an amount of 1, no description and an ERN of 0.
 */
package ibox.pro.sdk.external;

import android.content.Context;

import ibox.pro.sdk.external.entities.APIPaymentActionResult;

import java.io.Serializable;

class ScheduleOperation extends AbstractOperation {

    private RegularPaymentContext regPaymentContext;

    /**
     * Stays false until the caller confirms the steps that requestSteps returned.
     */
    private boolean stepsConfirmed;

    ScheduleOperation(SessionData session, RegularPaymentContext context) {
        super(session);
        this.regPaymentContext = context;
    }

    RegularPaymentContext getContext() {
        return this.regPaymentContext;
    }

    @Override
    PaymentController.Currency getCurrency() {
        return this.regPaymentContext.getCurrency();
    }

    APIClient.APIScheduleStepResult requestSteps(Context context) {

        return APIClient.Schedule.Step.get(
                context,
                getSessionData(),
                this.regPaymentContext.getRepeatType(),
                this.regPaymentContext.getAmount(),
                this.regPaymentContext.getMonth(),
                this.regPaymentContext.getMonth(),
                this.regPaymentContext.getDay(),
                this.regPaymentContext.getHour(),
                this.regPaymentContext.getMinute(),
                this.regPaymentContext.getStartDate(),
                this.regPaymentContext.getEndDate(),
                this.regPaymentContext.getDayOfWeek(),
                this.regPaymentContext.getArbitraryDays(),
                this.regPaymentContext.getRepeatCount(),
                this.regPaymentContext.getEndType());
    }

    boolean isStepsConfirmed() {
        return this.stepsConfirmed;
    }

    void setStepsConfirmed(boolean stepsConfirmed) {
        this.stepsConfirmed = stepsConfirmed;
    }

    boolean isPrepared() {
        // A managed context counts as ready without any step confirmation.
        return isStepsConfirmed() || this.regPaymentContext.isManaged();
    }

    @Override
    String getAcquirerCode() {
        return this.regPaymentContext.getAcquirerCode();
    }

    /**
     * Does not check isPrepared itself, so callers must check readiness before submitting. The
     * real amount sent comes from the context, not from getAmount.
     */
    @Override
    APIPaymentActionResult submit(Context context) {

        return APIClient.Schedule.submit(
                context,
                getSessionData(),
                regPaymentContext.getAmount(),
                regPaymentContext.getDescription(),
                getInputType(),
                getReaderTypeString(),
                getReaderData(),
                regPaymentContext.getReceiptEmail(),
                regPaymentContext.getReceiptPhone(),
                regPaymentContext.getImagePath(),
                regPaymentContext.getRepeatType(),
                regPaymentContext.getMonth(),
                regPaymentContext.getMonth(),
                regPaymentContext.getDay(),
                regPaymentContext.getHour(),
                regPaymentContext.getMinute(),
                regPaymentContext.getStartDate(),
                regPaymentContext.getEndDate(),
                regPaymentContext.getDayOfWeek(),
                regPaymentContext.getArbitraryDays(),
                regPaymentContext.getRepeatCount(),
                regPaymentContext.getEndType(),
                regPaymentContext.getPaymentProductCode(),
                regPaymentContext.getPaymentProductTextData(),
                regPaymentContext.getPaymentProductImageData(),
                regPaymentContext.getExtID());
    }

    @Override
    Serializable getOperationContext() {
        return this.regPaymentContext;
    }

    @Override
    double getAmount() {
        // A fixed 1 reported to the base class, whatever amount the context holds.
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
}
