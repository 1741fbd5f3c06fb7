/*
 * Picks the operation class for a given context. The compiler chooses among the overloads by the
 * argument's static type. The PaymentContext overload also checks the runtime type, so a
 * regular-payment context passed as a plain PaymentContext still becomes a ScheduleOperation.
 */
package ibox.pro.sdk.external;

class OperationFactory {
    /**
     * Any other PaymentContext subtype falls through to PaymentOperation.
     */
    static AbstractOperation getOperation(SessionData sessionData, PaymentContext paymentContext) {
        if (paymentContext instanceof RegularPaymentContext) {
            return getOperation(sessionData, (RegularPaymentContext) paymentContext);
        } else {
            return new PaymentOperation(sessionData, paymentContext);
        }
    }

    static AbstractOperation getOperation(SessionData sessionData, RegularPaymentContext regularPaymentContext) {
        return new ScheduleOperation(sessionData, regularPaymentContext);
    }

    static AbstractOperation getOperation(SessionData sessionData, ReversePaymentContext reversePaymentContext) {
        return new ReverseOperation(sessionData, reversePaymentContext);
    }

    static AbstractOperation getOperation(SessionData sessionData, AttachCardContext attachCardContext) {
        return new AttachCardOperation(sessionData, attachCardContext);
    }

    static AbstractOperation getOperation(SessionData sessionData, BalanceInquiryContext balanceInquiryContext) {
        return new BalanceOperation(sessionData, balanceInquiryContext);
    }

}
