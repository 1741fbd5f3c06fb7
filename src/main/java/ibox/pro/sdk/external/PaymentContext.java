/*
 * Holds the parameters of one payment: amounts, currency, method, receipt contacts, product data
 * and a JSON aux string, which PaymentOperation reads when it submits. The method, NFC and
 * linked-card setters keep each other consistent. Choosing a method other than CARD clears
 * nfcOnly, and choosing one other than LINKED_CARD clears the card ID. Amounts are cut to the
 * currency's scale only when read, so the currency should be set before amounts are read. toJSON
 * and fromJSON write and read every field under a VERSION and CLASS header.
 */
package ibox.pro.sdk.external;

import ibox.pro.sdk.external.entities.Purchase;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentContext implements Serializable{

	private static final long serialVersionUID = 5329474856051994256L;

	/**
	 * Also sets the scale that getAmountBig and getAmountCashGotBig cut amounts to; while it is
	 * null, amounts are returned unscaled.
	 */
	private PaymentController.Currency currency;
	private String description , transactionID, imageFilePath;
	private PaymentController.PaymentMethod method;
	private boolean nfcOnly;
	private Integer linkedCardID;
	private String acquirerCode;
	private String receiptEmail;
	private String receiptPhone;
	private String paymentProductCode;
	/**
	 * The setter keeps the caller's map itself, so later changes the caller makes to that map show
	 * up here and in submit.
	 */
	private HashMap<String, String> paymentProductTextData;
	private HashMap<String, String> paymentProductImageData;
	/**
	 * Kept as JSON text; getAuxData parses a new JSONObject from it on every call, and putPurchase
	 * and putInvoiceTag rewrite it.
	 */
	private String auxData;
	private String extID;
	private int ern;
	private boolean suppressSignatureWaiting;
	private boolean deferred;
	private PaymentController.PaymentInputType inputType;
	private String readerData;
	/**
	 * Only setReaderData stamps this, so it tells when reader data last arrived.
	 */
	private Date created;
	private String deferredInvoice;

	/**
	 * Starting at ZERO keeps toJSON's toPlainString calls from hitting null; setters and fromJSON
	 * also never store null here.
	 */
	private BigDecimal amount = BigDecimal.ZERO;
	private BigDecimal amountCashGot = BigDecimal.ZERO;

	/**
	 * The default method CARD is the same value reset restores.
	 */
	public PaymentContext() {
		this.method = PaymentController.PaymentMethod.CARD;
	}

	/**
	 * Puts every field back to the constructor state so one instance can be reused for the next
	 * payment.
	 */
	public void reset() {
		amount = BigDecimal.ZERO;
		amountCashGot = BigDecimal.ZERO;
		currency = null;
		description = null;
		transactionID = null;
		imageFilePath = null;
		method = PaymentController.PaymentMethod.CARD;
		nfcOnly = false;
		linkedCardID = null;
		acquirerCode = null;
		receiptEmail = null;
		receiptPhone = null;
		paymentProductCode = null;
		paymentProductTextData = null;
		paymentProductImageData = null;
		auxData = null;
		extID = null;
		ern = 0;
		suppressSignatureWaiting = false;
		deferred = false;
		inputType = null;
		readerData = null;
		created = null;
		deferredInvoice = null;
	}

	public void setAmount(double amount) {
		// BigDecimal.valueOf goes through Double.toString, so 10.1 is stored as 10.1 and not as
		// the long binary expansion of the double.
		this.amount = BigDecimal.valueOf(amount);
	}

	public double getAmount() {
		// Converts the already truncated BigDecimal, so the double carries the same cut as
		// getAmountBig.
		return (getAmountBig() == null) ? 0.0 : getAmountBig().doubleValue();
	}

	public double getAmountCashGot() {
		return (getAmountCashGotBig() == null) ? 0.0 : getAmountCashGotBig().doubleValue();
	}

	public BigDecimal getAmountBig() {
		BigDecimal a = (amount == null) ? BigDecimal.ZERO : amount;
		// RoundingMode.DOWN truncates toward zero: if getE() returns 2, an amount of 12.349 is
		// returned as 12.34, never rounded up to 12.35.
		if(amount != null && currency != null) a = a.setScale(currency.getE(), RoundingMode.DOWN);
		return a;
	}

	public BigDecimal getAmountCashGotBig() {
		BigDecimal a = (amountCashGot == null) ? BigDecimal.ZERO : amountCashGot;
		// Cash received is truncated by the same rule as the amount, so both reach the server at
		// the same scale.
		if(amountCashGot != null && currency != null) a = a.setScale(currency.getE(), RoundingMode.DOWN);
		return a;
	}

	/**
	 * Returns this for chaining, unlike setAmount.
	 */
	public PaymentContext setAmountCashGot(double amountCashGot) {
		this.amountCashGot = BigDecimal.valueOf(amountCashGot);
		return this;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Package-private, so only code in this package, such as PaymentOperation.setTransactionID,
	 * assigns the transaction ID.
	 */
	void setTransactionID(String transactionID) {
		this.transactionID = transactionID;
	}

	public String getTransactionID() {
		return transactionID;
	}

	public void setImagePath(String imageFilePath) {
		this.imageFilePath = imageFilePath;
	}

	public String getImagePath() {
		return imageFilePath;
	}

	public void setPaymentProductCode(String paymentProductCode) {
		this.paymentProductCode = paymentProductCode;
	}

	public String getPaymentProductCode() {
		return paymentProductCode;
	}

	public void setPaymentProductImageData(HashMap<String, String> paymentProductImageData) {
		this.paymentProductImageData = paymentProductImageData;
	}

	public HashMap<String, String> getPaymentProductImageData() {
		return paymentProductImageData;
	}

	public void setPaymentProductTextData(HashMap<String, String> paymentProductTextData) {
		this.paymentProductTextData = paymentProductTextData;
	}

	public HashMap<String, String> getPaymentProductTextData() {
		return paymentProductTextData;
	}

	public PaymentController.Currency getCurrency() {
		return currency;
	}

	public void setCurrency(PaymentController.Currency currency) {
		this.currency = currency;
	}

	final public PaymentController.PaymentMethod getMethod() { return method; }

	/**
	 * Example: going from LINKED_CARD with card ID 5 to CASH sets linkedCardID to null. Passing
	 * null clears both nfcOnly and the card ID.
	 */
	public PaymentContext setMethod(PaymentController.PaymentMethod method) {
		this.method = method;
		if(method != PaymentController.PaymentMethod.CARD) nfcOnly = false;
		if(method != PaymentController.PaymentMethod.LINKED_CARD) linkedCardID = null;
		return this;
	}

	@Deprecated
	public final void setCash(boolean cash) {
		// false only clears the method when it is currently CASH, leaving it null, which
		// PaymentOperation.requireReader treats like CARD.
		if(cash) setMethod(PaymentController.PaymentMethod.CASH);
		else if(method == PaymentController.PaymentMethod.CASH) setMethod(null);
	}

	@Deprecated
	final public PaymentContext setCredit(boolean credit) {
		// Same rule as setCash: false only resets the method to null when it is currently CREDIT.
		if(credit) setMethod(PaymentController.PaymentMethod.CREDIT);
		else if(method == PaymentController.PaymentMethod.CREDIT) setMethod(null);
		return this;
	}

	@Deprecated
	final public boolean isCash() {
		return method == PaymentController.PaymentMethod.CASH;
	}

	@Deprecated
	final public boolean isCredit() {
		return method == PaymentController.PaymentMethod.CREDIT;
	}

	/**
	 * 
	 * @param NFC true если оплата только бесконтактная карта
	 */
	public void setNFC(boolean NFC) {
		// nfcOnly is assigned before setMethod(CARD), and setMethod keeps it because the method is
		// then CARD. Passing false leaves the method unchanged.
		this.nfcOnly = NFC;
		if(nfcOnly) setMethod(PaymentController.PaymentMethod.CARD);
	}

	/**
	 * 
	 * @return true если оплата только бесконтактная карта
	 */
	public boolean getNFC() {
		return this.nfcOnly;
	}

	public void setAuxData(JSONObject auxData) {
		// Stored as text; passing null clears any purchases or tags added earlier.
		this.auxData = (auxData == null) ? null : auxData.toString();
	}
	public JSONObject getAuxData() {
		// Blank or unparseable text yields null instead of an exception. Changes to the returned
		// object are not kept unless it is passed back to setAuxData.
		if(auxData == null || auxData.trim().length() <= 0) return null;
		try {
			return new JSONObject(auxData);
		}
		catch (JSONException e) {
			return null;
		}
	}

	public String getAcquirerCode() {
		return this.acquirerCode;
	}

	public void setAcquirerCode(String acquirerCode) {
		this.acquirerCode = acquirerCode;
	}

	public String getReceiptEmail()
	{
		return receiptEmail;
	}
	public void setReceiptEmail(String receiptEmail)
	{
		this.receiptEmail = receiptEmail;
	}

	public String getReceiptPhone()
	{
		return receiptPhone;
	}
	public void setReceiptPhone(String receiptPhone)
	{
		this.receiptPhone = receiptPhone;
	}

	public void setLinkedCardID(Integer cardID) {
		this.linkedCardID = cardID;
		// The ID is assigned before setMethod, which keeps it because the method becomes
		// LINKED_CARD. Passing null clears the ID but leaves the method as it is.
		if(cardID != null) setMethod(PaymentController.PaymentMethod.LINKED_CARD);
	}

	public Integer getLinkedCardID() {
		return this.linkedCardID;
	}

	public void setExtID(String extID) {
		this.extID = extID;
	}

	public String getExtID() {
		return extID;
	}

	public int getErn() {
		return ern;
	}

	public void setErn(int ern) {
		this.ern = ern;
	}

	/**
	 * Appends purchase.getJSON() to the "Purchases" array in auxData, creating the array if it is
	 * absent, so two calls give two entries. Unparseable existing text is replaced by a fresh
	 * object and its content is lost. A "Purchases" value that is not an array makes getJSONArray
	 * throw, and the method returns false with auxData unchanged.
	 */
	public boolean putPurchase(Purchase purchase) {
		try {
			JSONObject aux = null;
			if(this.auxData != null && this.auxData.trim().length() > 0) {
				try { aux = new JSONObject(this.auxData); }
				catch (JSONException e) { }
			}
			if(aux == null) aux = new JSONObject();
			if(!aux.has("Purchases") || aux.getJSONArray("Purchases") == null){
				aux.put("Purchases", new JSONArray());
			}
			JSONArray array = aux.getJSONArray("Purchases");
			if(array != null) {
				array.put(purchase.getJSON());
				this.auxData = aux.toString();
				return true;
			}
			else {
				return false;
			}
		}
		catch (JSONException e) {
			return false;
		}		
	}

	/**
	 * Stores value under the decimal string of tag inside "Tags", so tag 5 becomes key "5" and a
	 * second call with 5 overwrites the first. Existing text that does not parse is replaced, and
	 * a "Tags" value that is not an object gives false.
	 */
	public boolean putInvoiceTag(int tag, Object value) {
		try {
			JSONObject aux = null;
			if(this.auxData != null && this.auxData.trim().length() > 0) {
				try { aux = new JSONObject(this.auxData); }
				catch (JSONException e) { }
			}
			if(aux == null) aux = new JSONObject();
			if(!aux.has("Tags") || aux.getJSONObject("Tags") == null){
				aux.put("Tags", new JSONObject());
			}
			JSONObject jsontag = aux.getJSONObject("Tags");
			if(jsontag != null) {
				jsontag.put(String.valueOf(tag), value);
				this.auxData = aux.toString();
				return true;
			}
			else {
				return false;
			}
		}
		catch (JSONException e) {
			return false;
		}				
	}
	
	public boolean isSuppressSignatureWaiting() {
		return suppressSignatureWaiting;
	}
	
	public PaymentContext setSuppressSignatureWaiting(boolean suppressSignatureWaiting) {
		this.suppressSignatureWaiting = suppressSignatureWaiting;
		return this;
	}

	public boolean isDeferred() {
		return deferred;
	}

	public PaymentContext setDeferred(boolean deferred) {
		this.deferred = deferred;
		return this;
	}

	/**
	 * Package-private; PaymentOperation keeps this in step with its own input type.
	 */
	PaymentController.PaymentInputType getInputType() {
		return inputType;
	}

	PaymentContext setInputType(PaymentController.PaymentInputType inputType) {
		this.inputType = inputType;
		return this;
	}

	String getReaderData() {
		return readerData;
	}

	PaymentContext setReaderData(String readerData) {
		this.readerData = readerData;
		// Every call re-stamps created with the current time, even when readerData is the same.
		this.created = new Date();
		return this;
	}

	Date getCreated() {
		return created;
	}

	PaymentContext setDeferredInvoice(String deferredInvoice) {
		this.deferredInvoice = deferredInvoice;
		return this;
	}

	public String getDeferredInvoice() {
		return deferredInvoice;
	}

	/**
	 * Written as "VERSION" by toJSON; fromJSON requires the key but does not branch on its value.
	 */
	private static final int JSON_VERSION = 2;
	/**
	 * Amounts go out through toPlainString, so a value held as 1E+3 is written as "1000", with no
	 * exponent. The maps become nested JSON objects and created becomes epoch milliseconds. In
	 * org.json, putting null removes the key, which is why fromJSON checks isNull on optional
	 * fields.
	 */
	JSONObject toJSON() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("VERSION", JSON_VERSION);
		jsonObject.put("CLASS",getClass().getCanonicalName());

		jsonObject.put("amount", amount.toPlainString());
		jsonObject.put("amountCashGot", amountCashGot.toPlainString());
		jsonObject.put("currency", currency);
		jsonObject.put("description", description);
		jsonObject.put("transactionID", transactionID);
		jsonObject.put("imageFilePath", imageFilePath);
		jsonObject.put("method", method);
		jsonObject.put("nfcOnly", nfcOnly);
		jsonObject.put("linkedCardID", linkedCardID);
		jsonObject.put("acquirerCode", acquirerCode);
		jsonObject.put("receiptEmail", receiptEmail);
		jsonObject.put("receiptPhone", receiptPhone);
		jsonObject.put("paymentProductCode", paymentProductCode);
		jsonObject.put("paymentProductTextData", paymentProductTextData == null ? null : new JSONObject(paymentProductTextData));
		jsonObject.put("paymentProductImageData", paymentProductImageData == null ? null : new JSONObject(paymentProductImageData));
		jsonObject.put("auxData", auxData);
		jsonObject.put("extID", extID);
		jsonObject.put("ern", ern);
		jsonObject.put("suppressSignatureWaiting", suppressSignatureWaiting);
		jsonObject.put("deferred", deferred);
		jsonObject.put("inputType", inputType);
		jsonObject.put("readerData", readerData);
		jsonObject.put("created", created == null ? null : created.getTime());
		jsonObject.put("deferredInvoice", deferredInvoice);
		return jsonObject;
	}

	/**
	 * Fields are assigned one by one, so a JSONException partway through leaves earlier fields
	 * already overwritten. nfcOnly, ern, suppressSignatureWaiting and deferred are required, and a
	 * missing one throws.
	 */
	void fromJSON(String payment_context) throws JSONException {
		JSONObject jsonObject = new JSONObject(payment_context);
		// The value is discarded; the call only makes a missing VERSION throw.
		jsonObject.getInt("VERSION");
		String canonicalName = jsonObject.getString("CLASS");
		try {
			// Class.forName needs the canonical name to match this class exactly; a subclass or
			// unknown name fails with a JSONException.
			if(!Class.forName(canonicalName).equals(getClass()))
				throw new JSONException("invalid class "+canonicalName);

			// A missing amount comes back as ZERO, matching the field default, not null.
			amount = jsonObject.isNull("amount") ? BigDecimal.ZERO : new BigDecimal(jsonObject.getString("amount"));
			amountCashGot = jsonObject.isNull("amountCashGot") ? BigDecimal.ZERO : new BigDecimal(jsonObject.getString("amountCashGot"));
			currency = jsonObject.isNull("currency") ? null : PaymentController.Currency.valueOf(jsonObject.getString("currency"));
			description = jsonObject.isNull("description") ? null : jsonObject.getString("description");
			transactionID = jsonObject.isNull("transactionID") ? null : jsonObject.getString("transactionID");
			imageFilePath = jsonObject.isNull("imageFilePath") ? null : jsonObject.getString("imageFilePath");
			method = jsonObject.isNull("method") ? null : PaymentController.PaymentMethod.valueOf(jsonObject.getString("method"));
			nfcOnly = jsonObject.getBoolean("nfcOnly");
			linkedCardID = jsonObject.isNull("linkedCardID") ? null : jsonObject.getInt("linkedCardID");
			acquirerCode = jsonObject.isNull("acquirerCode") ? null : jsonObject.getString("acquirerCode");
			receiptEmail = jsonObject.isNull("receiptEmail") ? null : jsonObject.getString("receiptEmail");
			receiptPhone = jsonObject.isNull("receiptPhone") ? null : jsonObject.getString("receiptPhone");
			paymentProductCode = jsonObject.isNull("paymentProductCode") ? null : jsonObject.getString("paymentProductCode");
			// Reset to null first, so an absent key leaves no map and a present object gives a new
			// map with null-valued entries skipped.
			paymentProductTextData = null;
			if(!jsonObject.isNull("paymentProductTextData")) {
				JSONObject jsonPPTD = jsonObject.getJSONObject("paymentProductTextData");
				Iterator<String> it = jsonPPTD.keys();
				paymentProductTextData = new HashMap<>();
				while(it.hasNext()) {
					String key = it.next();
					if(!jsonPPTD.isNull(key)) {
						paymentProductTextData.put(key, jsonPPTD.getString(key));
					}
				}
			}
			paymentProductImageData = null;
			if(!jsonObject.isNull("paymentProductImageData")) {
				JSONObject jsonPPID = jsonObject.getJSONObject("paymentProductImageData");
				Iterator<String> it = jsonPPID.keys();
				paymentProductImageData = new HashMap<>();
				while(it.hasNext()) {
					String key = it.next();
					if(!jsonPPID.isNull(key)) {
						paymentProductImageData.put(key, jsonPPID.getString(key));
					}
				}
			}
			auxData = jsonObject.isNull("auxData") ? null : jsonObject.getString("auxData");
			extID = jsonObject.isNull("extID") ? null : jsonObject.getString("extID");
			ern = jsonObject.getInt("ern");
			suppressSignatureWaiting = jsonObject.getBoolean("suppressSignatureWaiting");
			deferred = jsonObject.getBoolean("deferred");
			inputType = jsonObject.isNull("inputType") ? null : PaymentController.PaymentInputType.valueOf(jsonObject.getString("inputType"));
			readerData = jsonObject.isNull("readerData") ? null : jsonObject.getString("readerData");
			created = jsonObject.isNull("created") ? null : new Date(jsonObject.getLong("created"));
			deferredInvoice = jsonObject.isNull("deferredInvoice") ? null : jsonObject.getString("deferredInvoice");
		}
		catch (ClassNotFoundException e) { throw new JSONException("class not found "+canonicalName); }
	}
}
