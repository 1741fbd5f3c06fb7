// Stand-in for the iBox payment server that APIClient talks to: an HTTP server on 127.0.0.1 (the
// JDK's com.sun.net.httpserver) that answers each APIClient request from what it is sent and what it
// holds: accounts with their payment options, transactions with their amounts and states,
// reversals, schedules, linked cards, fiscal states, stored images and sent e-mails. Wrong
// credentials and unknown transactions get error results ({"Result":{"Error":{"Code","Message"}}}).
package ibox.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IBoxServer {

	public static final int WRONG_CREDENTIALS = 1;
	public static final int NO_SUCH_TRANSACTION = 2;
	public static final int INVALID_REQUEST = 3;
	public static final int INVALID_AMOUNT = 4;
	public static final int NOT_ALLOWED = 5;
	public static final int NO_SUCH_ITEM = 6;

	private static final int PAGE_SIZE = 20;
	private static final int CASH = 10;

	private final HttpServer server;
	private final Map<String, JSONObject> accounts = new LinkedHashMap<>();
	private final Map<String, String> passwords = new HashMap<>();
	private final List<JSONObject> transactions = new ArrayList<>();
	private final List<JSONObject> schedules = new ArrayList<>();
	private final List<JSONObject> linkedCards = new ArrayList<>();
	private final Map<String, JSONObject> fiscals = new LinkedHashMap<>();
	private final Map<String, byte[]> images = new HashMap<>();
	private final List<JSONObject> emails = new ArrayList<>();
	private final Map<String, String> products = new HashMap<>();
	private int nextNumber = 1;

	private static class Failure extends Exception {
		final int code;

		Failure(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	private static class Request {
		final JSONObject account;
		final Map<String, byte[]> params;

		Request(JSONObject account, Map<String, byte[]> params) {
			this.account = account;
			this.params = params;
		}

		String get(String name) {
			byte[] value = params.get(name);
			return value == null ? null : new String(value, StandardCharsets.UTF_8);
		}

		String need(String name) throws Failure {
			String value = get(name);
			if (value == null || value.isEmpty()) {
				throw new Failure(INVALID_REQUEST, name + " is required");
			}
			return value;
		}

		BigDecimal amount(String name) throws Failure {
			try {
				return new BigDecimal(need(name));
			} catch (NumberFormatException e) {
				throw new Failure(INVALID_REQUEST, name + " is not a number");
			}
		}

		int number(String name, int defaultValue) {
			try {
				return get(name) == null ? defaultValue : Integer.parseInt(get(name));
			} catch (NumberFormatException e) {
				return defaultValue;
			}
		}
	}

	public IBoxServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** The base address to give APIClient's "api_url" setting. */
	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	/** An account, with its payment options as pairs of acquirer code and input type value. */
	public synchronized void addAccount(String email, String password, int id, Object... codesAndInputTypes) throws JSONException {
		JSONArray options = new JSONArray();
		for (int i = 0; i < codesAndInputTypes.length; i += 2) {
			options.put(new JSONObject().put("Code", codesAndInputTypes[i]).put("InputType", codesAndInputTypes[i + 1]));
		}
		accounts.put(email, new JSONObject().put("ID", id).put("Email", email).put("PaymentOptions", options));
		passwords.put(email, password);
	}

	/** A card linked to the account by an earlier operation; returns its ID. */
	public synchronized int addLinkedCard(int accountID, String readerData) throws JSONException {
		JSONObject card = new JSONObject().put("ID", number()).put("AccountID", accountID).put("PanMasked", mask(readerData));
		linkedCards.add(card);
		return card.getInt("ID");
	}

	public synchronized void addProduct(String code, String title) {
		products.put(code, title);
	}

	/** The transaction as the server holds it, or null. */
	public synchronized JSONObject getTransaction(String id) {
		for (JSONObject transaction : transactions) {
			if (transaction.optString("ID").equals(id)) {
				return transaction;
			}
		}
		return null;
	}

	/**
	 * An operation that a card terminal processed with this host for the account: a sale
	 * ("Payment"), or a "Cancel" or "Return" of the sale with the RRN parentRRN. The terminal's
	 * RRN is the record's RRN. Returns the record, or null when the sale or the account is unknown
	 * or the amount exceeds what is left of the sale.
	 */
	public synchronized JSONObject recordTerminalOperation(int accountID, String type, BigDecimal amount, String currency, String rrn, String parentRRN) throws JSONException {
		for (JSONObject account : accounts.values()) {
			if (account.getInt("ID") == accountID) {
				Map<String, byte[]> params = new HashMap<>();
				params.put("Currency", currency.getBytes(StandardCharsets.UTF_8));
				params.put("InputType", "3".getBytes(StandardCharsets.UTF_8));
				params.put("Action", type.getBytes(StandardCharsets.UTF_8));
				params.put("ReturnAmount", amount.toPlainString().getBytes(StandardCharsets.UTF_8));
				Request request = new Request(account, params);
				try {
					JSONObject transaction = parentRRN == null ? record(request, type, amount, null) : reverse(request, find(account, "RRN", parentRRN));
					transaction.put("RRN", rrn).put("CanCancel", parentRRN == null).put("CanReturn", parentRRN == null);
					return transaction;
				} catch (Failure e) {
					return null;
				}
			}
		}
		return null;
	}

	public synchronized List<JSONObject> getEmails() {
		return new ArrayList<>(emails);
	}

	public synchronized List<JSONObject> getSchedules() {
		return new ArrayList<>(schedules);
	}

	private void handle(HttpExchange exchange) throws IOException {
		byte[] answer;
		String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
		try {
			Map<String, byte[]> params = parse(exchange);
			synchronized (this) {
				JSONObject account = authenticate(exchange.getRequestHeaders().getFirst("Authorization"));
				if ("image".equals(path)) {
					answer = images.get(new Request(account, params).get("ImageID"));
					exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : answer.length);
					if (answer != null) {
						try (OutputStream out = exchange.getResponseBody()) {
							out.write(answer);
						}
					}
					exchange.close();
					return;
				}
				JSONObject body = route(path, new Request(account, params));
				answer = result(body.put("Error", new JSONObject().put("Code", 0).put("Message", "")));
			}
		} catch (Failure failure) {
			answer = error(failure.code, failure.getMessage());
		} catch (JSONException | RuntimeException e) {
			answer = error(INVALID_REQUEST, String.valueOf(e.getMessage()));
		}
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, answer.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(answer);
		}
	}

	private static byte[] result(JSONObject body) throws JSONException {
		return new JSONObject().put("Result", body).toString().getBytes(StandardCharsets.UTF_8);
	}

	private static byte[] error(int code, String message) {
		try {
			return result(new JSONObject().put("Error", new JSONObject().put("Code", code).put("Message", message)));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private JSONObject authenticate(String authorization) throws Failure {
		if (authorization != null && authorization.startsWith("Basic ")) {
			String[] credentials = new String(Base64.getDecoder().decode(authorization.substring(6)), StandardCharsets.UTF_8).split(":", 2);
			if (credentials.length == 2 && accounts.containsKey(credentials[0]) && passwords.get(credentials[0]).equals(credentials[1])) {
				return accounts.get(credentials[0]);
			}
		}
		throw new Failure(WRONG_CREDENTIALS, "Wrong e-mail or password");
	}

	/** Form fields of a URL-encoded or multipart body; binary fields come base64-encoded in the first. */
	private static Map<String, byte[]> parse(HttpExchange exchange) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		try (InputStream in = exchange.getRequestBody()) {
			byte[] chunk = new byte[8192];
			for (int n; (n = in.read(chunk)) > 0; ) {
				buffer.write(chunk, 0, n);
			}
		}
		byte[] body = buffer.toByteArray();
		Map<String, byte[]> params = new LinkedHashMap<>();
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.UTF_8);
			int start = indexOf(body, boundary, 0);
			while (start >= 0) {
				int headStart = start + boundary.length + 2;
				int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), headStart);
				int next = indexOf(body, boundary, headStart);
				if (headEnd < 0 || next < 0) {
					break;
				}
				String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
				int nameStart = head.indexOf("name=\"") + 6;
				String name = head.substring(nameStart, head.indexOf('"', nameStart));
				byte[] value = new byte[next - 2 - (headEnd + 4)];
				System.arraycopy(body, headEnd + 4, value, 0, value.length);
				params.put(name, value);
				start = next;
			}
		} else if (body.length > 0) {
			for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
				String[] parts = pair.split("=", 2);
				String name = URLDecoder.decode(parts[0], "UTF-8");
				String value = parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "";
				boolean binary = name.equals("Image") || name.startsWith("Attachment:");
				params.put(name, binary ? Base64.getDecoder().decode(value) : value.getBytes(StandardCharsets.UTF_8));
			}
		}
		return params;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private JSONObject route(String path, Request request) throws Failure, JSONException {
		switch (path) {
			case "account/auth":
				return new JSONObject().put("Account", request.account);
			case "payment/submit":
			case "payment/submitOffline":
				return payment(request);
			case "payment/resubmit":
				return new JSONObject().put("Transaction", find(request.account, "RRN", request.need("RRN")));
			case "payment/emvConfirm": {
				JSONObject transaction = find(request.account, "ID", request.need("TransactionID"));
				transaction.put("EMVResult", request.get("Result")).put("BatchData", request.get("BatchData"));
				return new JSONObject().put("Transaction", transaction);
			}
			case "payment/adjust":
			case "reverse/adjust": {
				JSONObject transaction = find(request.account, "ID", request.need("TransactionID"));
				if (request.get("OldComment") != null && !request.get("OldComment").equals(transaction.optString("Comment", ""))) {
					throw new Failure(NOT_ALLOWED, "The comment was changed meanwhile");
				}
				transaction.put("Comment", request.get("Comment"));
				if (request.params.containsKey("Image")) {
					images.put(transaction.getString("ID"), request.params.get("Image"));
					transaction.put("ImageID", transaction.getString("ID"));
				}
				return new JSONObject().put("Transaction", transaction);
			}
			case "payment/fiscal": {
				JSONObject transaction = find(request.account, "ID", request.need("TransactionID"));
				String fiscalID = "F" + number();
				JSONObject fiscal = new JSONObject().put("FiscalID", fiscalID).put("TransactionID", transaction.getString("ID"))
						.put("FiscalKey", request.get("FiscalKey")).put("TaxSystem", request.number("TaxSystem", 0))
						.put("Vat", request.number("Vat", 0)).put("FiscalMode", request.number("FiscalMode", 0))
						.put("CustomerEmail", request.get("CustomerEmail")).put("State", "Submitted");
				fiscals.put(fiscalID, fiscal);
				transaction.put("FiscalID", fiscalID);
				return new JSONObject().put("Fiscal", fiscal);
			}
			case "payment/fiscalInfo":
			case "payment/fiscalize": {
				JSONObject fiscal = fiscals.get(request.need("FiscalID"));
				if (fiscal == null) {
					throw new Failure(NO_SUCH_ITEM, "Fiscal document not found");
				}
				if (path.equals("payment/fiscalize")) {
					fiscal.put("State", "Fiscalized");
				}
				return new JSONObject().put("Fiscal", fiscal);
			}
			case "payment/status": {
				JSONObject transaction = find(request.account, "ID", request.need("TransactionID"));
				return new JSONObject().put("Transaction", transaction).put("State", transaction.getString("State"));
			}
			case "payment/prepare": {
				String code = request.need("ProductCode");
				if (!products.containsKey(code)) {
					throw new Failure(NO_SUCH_ITEM, "Unknown product " + code);
				}
				JSONObject params = request.get("Params") == null ? new JSONObject() : new JSONObject(request.get("Params"));
				return new JSONObject().put("Product", new JSONObject().put("Code", code).put("Title", products.get(code)).put("Fields", params));
			}
			case "report/history": {
				List<JSONObject> own = own(request.account);
				int page = Math.max(0, request.number("Page", 0));
				JSONArray list = new JSONArray();
				for (int i = own.size() - 1 - page * PAGE_SIZE; i >= 0 && i >= own.size() - (page + 1) * PAGE_SIZE; i--) {
					list.put(own.get(i));
				}
				return new JSONObject().put("Transactions", list).put("InProcessTransactions", new JSONArray());
			}
			case "report/transaction": {
				String key = request.get("ID") != null ? "ID" : request.get("Invoice") != null ? "Invoice" : "RRN";
				return new JSONObject().put("Transactions", new JSONArray().put(find(request.account, key, request.need(key))))
						.put("InProcessTransactions", new JSONArray());
			}
			case "reverse/submit":
			case "reverse/cnp":
				return new JSONObject().put("Transaction", reverse(request, find(request.account, "ID", request.need("TransactionID"))));
			case "reverse/orphan":
				return new JSONObject().put("Transaction", reverse(request, null));
			case "schedule/steps": {
				JSONArray steps = steps(request);
				return new JSONObject().put("Steps", steps).put("Amount", total(steps));
			}
			case "schedule/submit": {
				JSONArray steps = steps(request);
				JSONObject schedule = new JSONObject().put("ID", number()).put("AccountID", request.account.getInt("ID"))
						.put("Description", request.get("Description")).put("RepeatType", request.get("RepeatType"))
						.put("InputType", request.number("InputType", 0)).put("Steps", steps).put("Amount", total(steps))
						.put("State", "Active");
				schedules.add(schedule);
				return new JSONObject().put("Schedule", schedule);
			}
			case "schedule/adjust": {
				for (JSONObject schedule : schedules) {
					if (schedule.getInt("ID") == request.number("ScheduleID", -1) && schedule.getInt("AccountID") == request.account.getInt("ID")) {
						images.put("S" + schedule.getInt("ID"), request.params.get("Image"));
						schedule.put("ImageID", "S" + schedule.getInt("ID"));
						return new JSONObject().put("Schedule", schedule);
					}
				}
				throw new Failure(NO_SUCH_ITEM, "Schedule not found");
			}
			case "card/create": {
				String data = request.need("ReaderData");
				JSONObject card = new JSONObject().put("ID", number()).put("AccountID", request.account.getInt("ID"))
						.put("PanMasked", mask(data)).put("InputType", request.number("InputType", 0))
						.put("AcquirerCode", request.get("AcquirerCode"));
				linkedCards.add(card);
				return new JSONObject().put("CreatedCards", new JSONArray().put(card));
			}
			case "card/read": {
				JSONArray cards = new JSONArray();
				for (JSONObject card : linkedCards) {
					if (card.getInt("AccountID") == request.account.getInt("ID")) {
						cards.put(card);
					}
				}
				return new JSONObject().put("LinkedCards", cards);
			}
			case "card/delete": {
				for (JSONObject card : linkedCards) {
					if (card.getInt("ID") == request.number("CardID", -1) && card.getInt("AccountID") == request.account.getInt("ID")) {
						linkedCards.remove(card);
						return new JSONObject();
					}
				}
				throw new Failure(NO_SUCH_ITEM, "Card not found");
			}
			case "balance/inquiry": {
				// the card's balance as this server knows it: what is left of the payments made with it
				String pan = mask(request.need("ReaderData"));
				BigDecimal balance = BigDecimal.ZERO;
				for (JSONObject transaction : transactions) {
					if (pan.equals(transaction.optString("PanMasked")) && "Payment".equals(transaction.optString("Type"))) {
						balance = balance.add(BigDecimal.valueOf(transaction.getDouble("AmountEff")));
					}
				}
				return new JSONObject().put("Transaction", record(request, "Balance", balance, pan));
			}
			case "notification/email": {
				String recipient = request.need("Recipient");
				if (!recipient.matches("[^@\\s]+@[^@\\s]+")) {
					throw new Failure(INVALID_REQUEST, "Invalid e-mail " + recipient);
				}
				JSONArray attachments = new JSONArray();
				for (Map.Entry<String, byte[]> param : request.params.entrySet()) {
					if (param.getKey().startsWith("Attachment:")) {
						attachments.put(new JSONObject().put("Name", param.getKey().substring(11)).put("Size", param.getValue().length));
					}
				}
				emails.add(new JSONObject().put("Recipient", recipient).put("Topic", request.get("Topic"))
						.put("Message", request.get("Message")).put("Attachments", attachments));
				return new JSONObject();
			}
			default:
				throw new Failure(INVALID_REQUEST, "Unknown request " + path);
		}
	}

	private int number() {
		return nextNumber++;
	}

	/**
	 * The card number in the card data (tag 5A of EMV data, else the digits before track 2's "=", else its first run
	 * of 12 to 19 digits) masked to its last four digits.
	 */
	private static String mask(String readerData) {
		// a chip card's EMV data opens with its card number (tag 5A)
		java.util.regex.Matcher emv = java.util.regex.Pattern.compile("^5A([0-9A-F]{2})").matcher(readerData);
		if (emv.find()) {
			readerData = readerData.substring(4, 4 + 2 * Integer.parseInt(emv.group(1), 16)).replace("F", "");
		}
		// a swipe's track 2 holds the card number before its "=", after the key serial number when there is one
		java.util.regex.Matcher track2 = java.util.regex.Pattern.compile("(\\d{12,19})=").matcher(readerData);
		java.util.regex.Matcher pan = java.util.regex.Pattern.compile("\\d{12,19}").matcher(readerData);
		String digits = track2.find() ? track2.group(1) : pan.find() ? pan.group() : readerData.replaceAll("\\D", "");
		return digits.length() < 4 ? readerData : "****" + digits.substring(digits.length() - 4);
	}

	private List<JSONObject> own(JSONObject account) throws JSONException {
		List<JSONObject> own = new ArrayList<>();
		for (JSONObject transaction : transactions) {
			if (transaction.getInt("AccountID") == account.getInt("ID")) {
				own.add(transaction);
			}
		}
		return own;
	}

	private JSONObject find(JSONObject account, String key, String value) throws Failure, JSONException {
		for (JSONObject transaction : own(account)) {
			if (value.equals(transaction.optString(key))) {
				return transaction;
			}
		}
		throw new Failure(NO_SUCH_TRANSACTION, "Transaction not found");
	}

	private JSONObject record(Request request, String type, BigDecimal amount, String pan) throws JSONException {
		int number = number();
		JSONObject transaction = new JSONObject()
				.put("ID", request.get("TransactionID") != null && type.equals("Payment") ? request.get("TransactionID") : UUID.randomUUID().toString().toUpperCase(Locale.ENGLISH))
				.put("AccountID", request.account.getInt("ID")).put("Type", type).put("Amount", amount.doubleValue())
				.put("AmountEff", amount.doubleValue()).put("Currency", request.get("Currency"))
				.put("Description", request.get("Description")).put("InputType", request.number("InputType", 0))
				.put("Invoice", request.get("Invoice") != null ? request.get("Invoice") : String.format(Locale.ENGLISH, "INV%06d", number))
				.put("RRN", String.format(Locale.ENGLISH, "%012d", number)).put("State", "Success")
				.put("Date", format(new Date())).put("TerminalName", "T" + request.account.getInt("ID"))
				.put("Result", new JSONObject().put("Code", 0).put("Message", "Approved"));
		if (pan != null) {
			transaction.put("PanMasked", pan);
		}
		if (request.get("AuxData") != null) {
			transaction.put("AuxData", new JSONObject(request.get("AuxData")));
		}
		if (request.get("ExtID") != null) {
			transaction.put("ExtID", request.get("ExtID"));
		}
		transactions.add(transaction);
		return transaction;
	}

	private JSONObject payment(Request request) throws Failure, JSONException {
		String id = request.get("TransactionID");
		if (id != null) {
			for (JSONObject transaction : own(request.account)) {
				if (id.equals(transaction.optString("ID"))) {
					return new JSONObject().put("Transaction", transaction);
				}
			}
		}
		BigDecimal amount = request.amount("Amount");
		if (amount.signum() <= 0) {
			throw new Failure(INVALID_AMOUNT, "Amount must be positive");
		}
		request.need("Currency");
		int inputType = request.number("InputType", 0);
		boolean card = inputType >= 1 && inputType <= 4;
		if (card && request.get("ReaderData") == null) {
			throw new Failure(INVALID_REQUEST, "ReaderData is required");
		}
		if (request.get("LinkedCardID") != null) {
			boolean found = false;
			for (JSONObject linked : linkedCards) {
				found |= linked.getInt("ID") == request.number("LinkedCardID", -1);
			}
			if (!found) {
				throw new Failure(NO_SUCH_ITEM, "Card not found");
			}
		}
		JSONObject transaction = record(request, "Payment", amount, card ? mask(request.get("ReaderData")) : null);
		transaction.put("CanCancel", true).put("CanReturn", true).put("SignatureRequired", inputType == 2);
		if (inputType == CASH && request.get("AmountCashGot") != null) {
			BigDecimal got = new BigDecimal(request.get("AmountCashGot"));
			transaction.put("AmountCashGot", got.doubleValue()).put("Change", got.subtract(amount).max(BigDecimal.ZERO).doubleValue());
		}
		JSONObject body = new JSONObject().put("Transaction", transaction);
		if (inputType == 3 || inputType == 4) {
			body.put("EMVOnlineProcessingResult", "8A023030");
		}
		return body;
	}

	/** A reversal of the given transaction (none for an orphan): a new record, and the original's amount and state. */
	private JSONObject reverse(Request request, JSONObject original) throws Failure, JSONException {
		String action = request.need("Action");
		BigDecimal amount = request.amount("ReturnAmount");
		boolean cancel = action.equals("Cancel");
		if (original != null) {
			BigDecimal left = BigDecimal.valueOf(original.getDouble("AmountEff"));
			if (amount.signum() <= 0 || amount.compareTo(left) > 0) {
				throw new Failure(INVALID_AMOUNT, "Amount exceeds what is left of the transaction");
			}
			if (!original.optBoolean(cancel ? "CanCancel" : "CanReturn")) {
				throw new Failure(NOT_ALLOWED, action + " is not allowed for this transaction");
			}
			left = left.subtract(amount).setScale(2, RoundingMode.HALF_UP);
			original.put("AmountEff", left.doubleValue()).put("State", left.signum() == 0 ? "Reversed" : "PartiallyReversed");
			if (left.signum() == 0) {
				original.put("CanCancel", false).put("CanReturn", false);
			}
		}
		JSONObject reversal = record(request, action, amount, original == null ? null : original.optString("PanMasked", null));
		if (original != null) {
			reversal.put("ParentID", original.getString("ID")).put("Currency", original.optString("Currency"))
					.put("InputType", request.get("InputType") == null ? original.getInt("InputType") : request.number("InputType", 0));
		}
		return reversal;
	}

	private static String format(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(date);
	}

	private static Date date(String text) throws Failure {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		try {
			return format.parse(text);
		} catch (ParseException e) {
			throw new Failure(INVALID_REQUEST, "Invalid date " + text);
		}
	}

	/**
	 * The dates and amounts a recurrence produces: from the start date, one step a week, month,
	 * quarter or year (or the arbitrary dates, or one delayed step), until the repeat count or the
	 * end date.
	 */
	private JSONArray steps(Request request) throws Failure, JSONException {
		String type = request.need("RepeatType");
		BigDecimal amount = request.amount("Amount");
		JSONArray steps = new JSONArray();
		if (type.equals("arbitraryDates")) {
			JSONArray dates = new JSONArray(request.need("ArbitraryDays"));
			for (int i = 0; i < dates.length(); i++) {
				steps.put(new JSONObject().put("DateTry", dates.getString(i)).put("Amount", amount.doubleValue()));
			}
			return steps;
		}
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		calendar.setTime(date(request.need("StartDate")));
		calendar.set(Calendar.HOUR_OF_DAY, request.number("Hour", 0));
		calendar.set(Calendar.MINUTE, request.number("Minute", 0));
		calendar.set(Calendar.SECOND, 0);
		boolean byQuantity = "BY_QUANTITY".equals(request.get("EndType"));
		int count = type.equals("delayedOnce") ? 1 : byQuantity ? request.number("RepeatCount", 0) : Integer.MAX_VALUE;
		Date end = byQuantity || type.equals("delayedOnce") ? null : date(request.need("EndDate"));
		if (count <= 0) {
			throw new Failure(INVALID_REQUEST, "RepeatCount must be positive");
		}
		for (int i = 0; i < count && (end == null || !calendar.getTime().after(end)) && i < 1000; i++) {
			steps.put(new JSONObject().put("DateTry", format(calendar.getTime())).put("Amount", amount.doubleValue()));
			switch (type) {
				case "weekly":
					calendar.add(Calendar.DAY_OF_MONTH, 7);
					break;
				case "monthly":
					calendar.add(Calendar.MONTH, 1);
					break;
				case "quarterly":
					calendar.add(Calendar.MONTH, 3);
					break;
				case "annual":
					calendar.add(Calendar.YEAR, 1);
					break;
				default:
					break;
			}
		}
		return steps;
	}

	private static double total(JSONArray steps) throws JSONException {
		BigDecimal total = BigDecimal.ZERO;
		for (int i = 0; i < steps.length(); i++) {
			total = total.add(BigDecimal.valueOf(steps.getJSONObject(i).getDouble("Amount")));
		}
		return total.doubleValue();
	}
}
