/*
 * Cancels or refunds an earlier transaction. It pairs the transaction being reversed with a
 * ReversePaymentContext that holds the amount, currency, action and receipt details, and picks the
 * server request that fits the case. Call setTran2cancel before the card checks: isPartial and
 * isOrphan read that transaction without a null check. The allowed input types are worked out once
 * from the transaction and cached, and requireReader and the accept methods read them. submit
 * tries the reader-specific path first, then an orphan reversal, then a card-not-present reversal,
 * and finally a regular reversal.
 */
package ibox.pro.sdk.external;

import android.content.Context;

import ibox.pro.sdk.external.entities.APIPaymentActionResult;
import ibox.pro.sdk.external.entities.TransactionItem;
import ibox.pro.sdk.external.hardware.reader.IReaderHandler;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashSet;

import org.apache.commons.lang.StringUtils;

class ReverseOperation extends AbstractOperation {

    /**
     * Kept by reference, so the return amount set by setTran2cancel and the action set by
     * setAction are visible to anyone holding the same context object.
     */
    private ReversePaymentContext reversePaymentContext;
    private TransactionItem tran2cancel;
    private String resultTranID;
    private String extOperationID;
    private HashSet<PaymentController.PaymentInputType> allowedInputTypes;

    ReverseOperation(SessionData session, ReversePaymentContext context) {
        super(session);
        this.reversePaymentContext = context;
    }

    ReversePaymentContext getContext() {
        return reversePaymentContext;
    }

    /**
     * The effective amount becomes the return amount only when the caller has not set one, so an
     * explicit partial amount wins. The method returns this so calls can be chained.
     */
    ReverseOperation setTran2cancel(TransactionItem tran2cancel) {
        this.tran2cancel = tran2cancel;
        if (reversePaymentContext.getReturnAmount() == null)
            reversePaymentContext.setReturnAmount(tran2cancel.getAmountEff());
        return this;
    }

    TransactionItem getTran2Cancel() {
        return this.tran2cancel;
    }

    boolean isCNP() {
        TransactionItem tran2Cancel = getTran2Cancel();
        // A transaction that allows partial card-not-present cancels always qualifies. One that
        // only allows a full cancel qualifies only when the whole amount is returned. Because of
        // short-circuiting, isPartial runs only in that second case.
        return tran2Cancel != null && (tran2Cancel.canCancelCNPPartial() || (tran2Cancel.canCancelCNP() && !isPartial()));
    }

    /**
     * Both sides are rounded HALF_UP to the currency exponent before comparing, so noise below the
     * minor unit cannot make a full return look partial. With E=2, a return of 99.999 and an
     * amount of 100.0 both become 100.00, so the return is not partial; a return of 50.0 is. The
     * default return amount comes from getAmountEff but the comparison uses getAmount, so if the
     * two differ the default can count as partial. It needs a return amount, a currency and a
     * transaction.
     */
    boolean isPartial() {
        return BigDecimal.valueOf(reversePaymentContext.getReturnAmount()).setScale(reversePaymentContext.getCurrency().getE(), RoundingMode.HALF_UP)
                .compareTo(BigDecimal.valueOf(getTran2Cancel().getAmount()).setScale(reversePaymentContext.getCurrency().getE(), RoundingMode.HALF_UP)) < 0;
    }

    /**
     * A transaction with a null or empty ID counts as orphan and is reversed without referencing a
     * server-side transaction.
     */
    boolean isOrphan() {
        return StringUtils.isEmpty(getTran2Cancel().getID());
    }

    /**
     * Built on the first call after a transaction is set, and stays null until then. Listed cancel
     * return types are used as they are. Otherwise a CHIP or NFC original is returned by SWIPE,
     * and any other type by itself, so CHIP gives {SWIPE} and CASH gives {CASH}. Once built, the
     * set is kept even if setTran2cancel is later called with another transaction.
     */
    HashSet<PaymentController.PaymentInputType> getAllowedInputTypes() {
        if (this.allowedInputTypes == null) {
            TransactionItem tran2Cancel = getTran2Cancel();
            if (tran2Cancel != null) {
                this.allowedInputTypes = new HashSet<>();
                if (tran2Cancel.getCancelReturnTypes() != null) {
                    this.allowedInputTypes.addAll(tran2Cancel.getCancelReturnTypes());
                } else {
                    if (tran2Cancel.getInputType() == PaymentController.PaymentInputType.CHIP || tran2Cancel.getInputType() == PaymentController.PaymentInputType.NFC)
                        this.allowedInputTypes.add(PaymentController.PaymentInputType.SWIPE);
                    else
                        this.allowedInputTypes.add(tran2Cancel.getInputType());
                }
            }
        }
        return this.allowedInputTypes;
    }

    /**
     * Reads the field rather than the getter, so before getAllowedInputTypes has run it reports
     * card-only. Otherwise it is true when none of the five non-card types is allowed.
     */
    boolean onlyCardInputAllowed() {
        return this.allowedInputTypes == null
                || !(this.allowedInputTypes.contains(PaymentController.PaymentInputType.CASH)
                || this.allowedInputTypes.contains(PaymentController.PaymentInputType.PREPAID)
                || this.allowedInputTypes.contains(PaymentController.PaymentInputType.CREDIT)
                || this.allowedInputTypes.contains(PaymentController.PaymentInputType.OUTER_CARD)
                || this.allowedInputTypes.contains(PaymentController.PaymentInputType.OTHER));
    }

    void setAction(PaymentController.ReverseAction action) {
        this.reversePaymentContext.setAction(action);
    }

    PaymentController.ReverseAction getAction() {
        return this.reversePaymentContext.getAction();
    }

    @Override
    IReaderHandler.ChipTransactionType getChipTransactionType() {
        // Only CANCEL maps to a chip cancel; any other action, including null, is treated as a
        // return.
        return this.reversePaymentContext.getAction() == PaymentController.ReverseAction.CANCEL
                ? IReaderHandler.ChipTransactionType.CANCEL
                : IReaderHandler.ChipTransactionType.RETURN;
    }

    @Override
    String getTransactionID() {
        // Once a transaction ID has been set for the result, it takes priority over the ID from
        // the context.
        return this.resultTranID == null ? this.reversePaymentContext.getTransactionID() : this.resultTranID;
    }

    @Override
    void setTransactionID(String transactionID) {
        this.resultTranID = transactionID;
    }

    @Override
    String getExtOperationID() {
        return this.extOperationID;
    }

    @Override
    void setExtOperationID(String extOperationID) {
        this.extOperationID = extOperationID;
    }

    @Override
    boolean requireReader() {
        // Card-not-present reversals never need a reader. Other reversals need one when only card
        // inputs are allowed, or when the chosen input is unset or is a swipe, chip or NFC input.
        return !(isCNP()) && (onlyCardInputAllowed() || (getInputType() == null || getInputType() == PaymentController.PaymentInputType.SWIPE || getInputType() == PaymentController.PaymentInputType.CHIP || getInputType() == PaymentController.PaymentInputType.NFC));
    }

    @Override
    boolean acceptSwipe() {
        // Each accept method returns false while no transaction is set, because the allowed set is
        // still null.
        return getAllowedInputTypes() != null && getAllowedInputTypes().contains(PaymentController.PaymentInputType.SWIPE);
    }

    @Override
    boolean acceptEMV() {
        return getAllowedInputTypes() != null && getAllowedInputTypes().contains(PaymentController.PaymentInputType.CHIP);
    }

    @Override
    boolean acceptNFC() {
        return getAllowedInputTypes() != null && getAllowedInputTypes().contains(PaymentController.PaymentInputType.NFC);
    }

    @Override
    String getAcquirerCode() {
        // Returns null here; the orphan request takes its acquirer code straight from the context.
        return null;
    }

    @Override
    APIPaymentActionResult submit(Context context) {

        // For TTK and SOFTPOS readers the request is keyed by extOperationID rather than by the
        // transaction to cancel. Other reader types fall through to the general paths below.
        if (requireReader()) {
            if (getReaderType() == PaymentController.ReaderType.TTK) {
                return APIClient.Payment.reSubmitByRRN(
                        context,
                        getSessionData(),
                        this.extOperationID,
                        null,
                        null,
                        null,
                        this.reversePaymentContext.getAuxData(),
                        null,
                        this.reversePaymentContext.getReceiptEmail(),
                        this.reversePaymentContext.getReceiptPhone(),
                        this.reversePaymentContext.getExtID(),
                        this.reversePaymentContext.isSuppressSignatureWaiting());
            } else if (getReaderType() == PaymentController.ReaderType.SOFTPOS) {
                // SOFTPOS fetches the transaction by extOperationID from the report API and wraps
                // it as a payment action result.
                return APIPaymentActionResult.FromGetHistory(
                        APIClient.Report.getTransactionByID(context,
                                getSessionData(),
                                this.extOperationID));
            }
        }

        PaymentController.PaymentInputType inputType = getInputType();
        String readerType = getReaderTypeString();
        String readerData = getReaderData();
        // The swipe-over-chip flag is sent only when the input really is a swipe.
        boolean allowSwipeOwerChip = isAllowSwipeOwerChip() && inputType == PaymentController.PaymentInputType.SWIPE;

        // reader data is only sent for card inputs
        if (inputType != PaymentController.PaymentInputType.SWIPE
                && inputType != PaymentController.PaymentInputType.CHIP
                && inputType != PaymentController.PaymentInputType.NFC) {
            readerType = null;
            readerData = null;
        }

        // The orphan check comes first because the other two paths send getTran2Cancel().getID().
        // This request carries the action, amount and acquirer code but no transaction ID.
        if (isOrphan()) {
            return APIClient.Reverse.submitOrphan(
                    context,
                    getSessionData(),
                    readerType,
                    readerData,
                    allowSwipeOwerChip,
                    inputType,
                    this.reversePaymentContext.getAction(),
                    this.reversePaymentContext.getReturnAmountBig(),
                    this.reversePaymentContext.getAcquirerCode(),
                    this.reversePaymentContext.getAuxData(),
                    this.reversePaymentContext.getReceiptEmail(),
                    this.reversePaymentContext.getReceiptPhone(),
                    this.reversePaymentContext.getExtID(),
                    this.reversePaymentContext.isSuppressSignatureWaiting());
        } else if (isCNP()) {
            // The card-not-present request sends no reader data or input type, only the
            // transaction ID and the partial flag with its amount.
            return APIClient.Reverse.submitCNP(
                    context,
                    getSessionData(),
                    getTran2Cancel().getID(),
                    isPartial(),
                    this.reversePaymentContext.getReturnAmountBig(),
                    this.reversePaymentContext.getAuxData(),
                    this.reversePaymentContext.getReceiptEmail(),
                    this.reversePaymentContext.getReceiptPhone(),
                    this.reversePaymentContext.getExtID(),
                    this.reversePaymentContext.isSuppressSignatureWaiting());
        } else {
            return APIClient.Reverse.submit(
                    context,
                    getSessionData(),
                    getTran2Cancel().getID(),
                    readerType,
                    readerData,
                    allowSwipeOwerChip,
                    inputType,
                    this.reversePaymentContext.getAction() == null ? null : this.reversePaymentContext.getAction().getValue(),
                    isPartial(),
                    this.reversePaymentContext.getReturnAmountBig(),
                    this.reversePaymentContext.getAuxData(),
                    this.reversePaymentContext.getReceiptEmail(),
                    this.reversePaymentContext.getReceiptPhone(),
                    this.reversePaymentContext.getExtID(),
                    this.reversePaymentContext.isSuppressSignatureWaiting());
        }
    }

    @Override
    Serializable getOperationContext() {
        return this.reversePaymentContext;
    }

    @Override
    double getAmount() {
        // Returns 0 until a return amount is set. The value is already truncated to the currency
        // exponent by the context.
        return this.reversePaymentContext.getReturnAmount() == null ? 0 : this.reversePaymentContext.getReturnAmount();
    }

    @Override
    String getDescription() {
        // Returns null while no transaction is set.
        return getTran2Cancel() == null ? null : getTran2Cancel().getDescription();
    }

    @Override
    PaymentController.Currency getCurrency() {
        return this.reversePaymentContext.getCurrency();
    }

    @Override
    int getERN() {
        return this.reversePaymentContext.getErn();
    }
}
