/*
 * Adapts a PaymentContext to the AbstractOperation contract. Getters read through to the context,
 * and the input type, reader data and transaction ID setters also write into it, so the context
 * carries the reader's result. submit picks the server call. TTK and SOFTPOS card readers use
 * extOperationID; otherwise it derives the input type, returns null when the payment is deferred,
 * and sends the whole context to APIClient.Payment.submit.
 */
package ibox.pro.sdk.external;

import android.content.Context;

import ibox.pro.sdk.external.entities.APIPaymentActionResult;

import java.io.Serializable;
import java.math.BigDecimal;

class PaymentOperation extends AbstractOperation {

	private PaymentContext paymentContext;
	private String extOperationID;

	PaymentOperation(SessionData sessionData, PaymentContext paymentContext) {
		super(sessionData);
		this.paymentContext = paymentContext;
		// The method must not be null here, since switching on a null enum throws
		// NullPointerException. CARD and LINKED_CARD leave the input type unset for the reader or
		// submit to supply.
		switch (paymentContext.getMethod()) {
			case CASH:
				setInputType(PaymentController.PaymentInputType.CASH);
				break;
			case CREDIT:
				setInputType(PaymentController.PaymentInputType.CREDIT);
				break;
			case PREPAID:
				setInputType(PaymentController.PaymentInputType.PREPAID);
				break;
			case OUTER_CARD:
				setInputType(PaymentController.PaymentInputType.OUTER_CARD);
				break;
			case OTHER:
				setInputType(PaymentController.PaymentInputType.OTHER);
				break;
		}
	}

	PaymentContext getContext() {
		return paymentContext;
	}

	@Override
	void setInputType(PaymentController.PaymentInputType inputType) {
		// Updates the base operation and the context together, so toJSON on the context records
		// the same input type.
		super.setInputType(inputType);
		paymentContext.setInputType(inputType);
	}

	@Override
	void setReaderData(String readerData) {
		super.setReaderData(readerData);
		// Through the context this also re-stamps its created time.
		paymentContext.setReaderData(readerData);
	}

	@Override
	String getTransactionID() {
		return paymentContext.getTransactionID();
	}

	@Override
	void setTransactionID(String transactionID) { paymentContext.setTransactionID(transactionID); }

	@Override
	void setExtOperationID(String extOperationID) {
		this.extOperationID = extOperationID;
	}

	@Override
	String getExtOperationID() {
		return extOperationID;
	}

	@Override
	boolean isDeferred() {
		// Deferred only when the reader type string equals P17's and the context flag is set; the
		// flag is ignored for any other reader.
		return PaymentController.ReaderType.P17.getType().equals(getReaderTypeString()) && paymentContext.isDeferred();
	}

	@Override
	boolean requireReader() {
		// A null method counts as a card payment and needs a reader.
		return (paymentContext.getMethod() == null || paymentContext.getMethod() == PaymentController.PaymentMethod.CARD);
	}

	@Override
	boolean acceptSwipe() {
		// An NFC-only payment refuses swipe and chip, leaving contactless.
		return !paymentContext.getNFC();
	}

	@Override
	boolean acceptEMV() {
		return !paymentContext.getNFC();
	}

	@Override
	double getAmount() {
		return paymentContext.getAmount();
	}

	@Override
	PaymentController.Currency getCurrency() {
		return paymentContext.getCurrency();
	}

	@Override
	int getERN() {
		return paymentContext.getErn();
	}

	@Override
	String getDescription() {
		return paymentContext.getDescription();
	}

	@Override
	String getAcquirerCode() {
		return paymentContext.getAcquirerCode();
	}

	@Override
	APIPaymentActionResult submit(Context context) {
		if(requireReader()) {
			// Both reader branches rely on extOperationID having been set through
			// setExtOperationID. Other reader types fall through to the normal submit below.
			if(getReaderType() == PaymentController.ReaderType.TTK) {
				return APIClient.Payment.reSubmitByRRN(
						context,
						getSessionData(),
						extOperationID,
						paymentContext.getPaymentProductCode(),
						paymentContext.getPaymentProductTextData(),
						paymentContext.getPaymentProductImageData(),
						paymentContext.getAuxData(),
						paymentContext.getImagePath(),
						paymentContext.getReceiptEmail(),
						paymentContext.getReceiptPhone(),
						paymentContext.getExtID(),
						paymentContext.isSuppressSignatureWaiting()
				);
			}
			else if(getReaderType() == PaymentController.ReaderType.SOFTPOS) {
				return APIPaymentActionResult.FromGetHistory(
						APIClient.Report.getTransactionByID(
								context,
								getSessionData(),
								extOperationID
						)
				);
			}
		}

		PaymentController.PaymentInputType inputType = getInputType();
		// An input type already reported by the reader wins. Otherwise it is derived from the
		// method, with LINKED_CARD sent as SWIPE; CARD with no reader input stays null.
		if(inputType == null) {
			switch (paymentContext.getMethod()) {
				case CASH:
					inputType = PaymentController.PaymentInputType.CASH;
					break;
				case CREDIT:
					inputType = PaymentController.PaymentInputType.CREDIT;
					break;
				case PREPAID:
					inputType = PaymentController.PaymentInputType.PREPAID;
					break;
				case OUTER_CARD:
					inputType = PaymentController.PaymentInputType.OUTER_CARD;
					break;
				case OTHER:
					inputType = PaymentController.PaymentInputType.OTHER;
					break;
				case LINKED_CARD:
					inputType = PaymentController.PaymentInputType.SWIPE;
					break;
			}
		}

		// A deferred payment returns null without contacting the server.
		if(isDeferred()) {
			return null;
		}

		// Several fields are sent only for their method: cash received only for CASH (zero
		// otherwise), the reader type only for CARD, and the linked card ID only for LINKED_CARD.
		// Swipe-over-chip is sent only for SWIPE. Currency must be set, because name() is called
		// on it.
		return APIClient.Payment.submit(
				context,
				getSessionData(),
				paymentContext.getTransactionID(),
				paymentContext.getCurrency().name(),
				paymentContext.getDescription(),
				paymentContext.getAmountBig(),
				(paymentContext.getMethod() == PaymentController.PaymentMethod.CASH) ? paymentContext.getAmountCashGotBig() : BigDecimal.ZERO,
				(paymentContext.getMethod() == PaymentController.PaymentMethod.CARD) ? getReaderTypeString() : null,
				getReaderData(),
				(paymentContext.getMethod() == PaymentController.PaymentMethod.LINKED_CARD) ? paymentContext.getLinkedCardID() : null,
				inputType,
				(inputType == PaymentController.PaymentInputType.SWIPE) ? isAllowSwipeOwerChip() : false,
				paymentContext.getImagePath(),
				paymentContext.getPaymentProductCode(),
				paymentContext.getPaymentProductTextData(),
				paymentContext.getPaymentProductImageData(),
				PaymentController.getInstance().isSingleStepEMV(),
				paymentContext.getAuxData(),
				paymentContext.getAcquirerCode(),
				paymentContext.getReceiptEmail(),
				paymentContext.getReceiptPhone(),
				paymentContext.getExtID(),
				paymentContext.isSuppressSignatureWaiting()
		);
	}

	@Override
	Serializable getOperationContext() {
		return paymentContext;
	}
}
