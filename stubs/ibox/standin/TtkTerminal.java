// Stand-in for the TTK card payment terminal: a TCP server on 127.0.0.1 (any free port, getPort())
// speaking the terminal's protocol as ttk.Consts defines it. A request is the header 96F2, a
// two-byte length and records of tag (one byte, or two when the first byte's low five bits are
// set), one-byte length and ASCII value; the answer has the header 97F2 and the response tags. It
// answers sale (PUR), refund (REF), void (VOI) and settlement (SRV) from the amounts it is sent and
// the sales it holds, and reports each sale, refund and void to its processing host, the iBox
// server stand-in.
package ibox.standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TtkTerminal {

	private static final int MESSAGE_ID = 0x01, ECR_NUM = 0x02, ERN = 0x03, TRAN_AMOUNT = 0x04, RRN = 0x18, CURRENCY = 0x1B;
	private static final int R_MESSAGE_ID = 0x81, R_ECR_NUM = 0x82, R_ERN = 0x83, R_TRAN_AMOUNT = 0x84, R_AUTHORIZATION_ID = 0x8C,
			R_RRN = 0x98, R_BATCH_NUM = 0x99, R_ERROR_CODE = 0x9B, R_ERROR_MESSAGE = 0xA0, R_APPROVE = 0xA1;

	private final IBoxServer host;
	private final ServerSocket socket;
	private final Thread acceptor;
	/** Sales by RRN, each with what is left of its amount in minor units. */
	private final Map<String, Long> sales = new HashMap<>();
	private int nextNumber = 1;
	private int batch = 1;
	private long batchTotal;
	private int batchCount;
	private long lastSettlementTotal = -1;

	public TtkTerminal(IBoxServer host) throws IOException {
		this.host = host;
		socket = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
		acceptor = new Thread(this::accept, "TtkTerminal");
		acceptor.start();
	}

	public int getPort() {
		return socket.getLocalPort();
	}

	public void stop() throws IOException {
		socket.close();
	}

	/** The net total (minor units) of the batch that the last settlement closed; -1 before any. */
	public synchronized long getLastSettlementTotal() {
		return lastSettlementTotal;
	}

	private void accept() {
		while (!socket.isClosed()) {
			try (Socket connection = socket.accept()) {
				serve(connection);
			} catch (IOException e) {
				// a closed connection or a closed terminal
			}
		}
	}

	/** One request and its answer; a connection closed before a request only checks the link. */
	private void serve(Socket connection) throws IOException {
		DataInputStream in = new DataInputStream(connection.getInputStream());
		int header;
		try {
			header = in.readUnsignedShort();
		} catch (EOFException e) {
			return;
		}
		byte[] body = new byte[in.readUnsignedShort()];
		in.readFully(body);
		Map<Integer, String> request = new LinkedHashMap<>();
		for (int i = 0; i < body.length; ) {
			int tag = body[i++] & 0xFF;
			if ((tag & 0x1F) == 0x1F) {
				tag = (tag << 8) | (body[i++] & 0xFF);
			}
			int length = body[i++] & 0xFF;
			request.put(tag, new String(body, i, length, StandardCharsets.US_ASCII));
			i += length;
		}
		Map<Integer, String> response;
		synchronized (this) {
			response = header == 0x96F2 ? answer(request) : error(request, "FE", "Unknown protocol");
		}
		ByteArrayOutputStream answer = new ByteArrayOutputStream();
		for (Map.Entry<Integer, String> record : response.entrySet()) {
			byte[] value = record.getValue().getBytes(StandardCharsets.US_ASCII);
			answer.write(record.getKey());
			answer.write(value.length);
			answer.write(value);
		}
		OutputStream out = connection.getOutputStream();
		out.write(new byte[] {(byte) 0x97, (byte) 0xF2, (byte) (answer.size() >> 8), (byte) answer.size()});
		answer.writeTo(out);
		out.flush();
	}

	private Map<Integer, String> answer(Map<Integer, String> request) {
		String messageID = String.valueOf(request.get(MESSAGE_ID));
		switch (messageID) {
			case "PUR":
			case "REF":
			case "VOI":
				return payment(messageID, request);
			case "SRV": {
				Map<Integer, String> response = error(request, "00", null);
				response.put(R_BATCH_NUM, String.valueOf(batch));
				response.put(R_TRAN_AMOUNT, String.valueOf(batchTotal));
				lastSettlementTotal = batchTotal;
				batch++;
				batchTotal = 0;
				batchCount = 0;
				return response;
			}
			default:
				return error(request, "FE", "Unknown message " + messageID);
		}
	}

	private Map<Integer, String> payment(String messageID, Map<Integer, String> request) {
		long amount;
		try {
			amount = Long.parseLong(request.get(TRAN_AMOUNT));
		} catch (NumberFormatException e) {
			return error(request, "FE", "Amount is required");
		}
		String parent = request.get(RRN);
		boolean sale = messageID.equals("PUR");
		if (!sale && (parent == null || !sales.containsKey(parent))) {
			return error(request, "NF", "Transaction not found");
		}
		long left = sale ? amount : sales.get(parent);
		if (amount <= 0 || amount > left || messageID.equals("VOI") && amount != left) {
			return error(request, "FE", "Invalid amount");
		}
		String rrn = String.format(Locale.ENGLISH, "9%011d", nextNumber++);
		JSONObject recorded;
		try {
			recorded = host.recordTerminalOperation(Integer.parseInt(String.valueOf(request.get(ECR_NUM))),
					sale ? "Payment" : messageID.equals("VOI") ? "Cancel" : "Return", BigDecimal.valueOf(amount, 2),
					currencyName(request.get(CURRENCY)), rrn, sale ? null : parent);
		} catch (JSONException | NumberFormatException e) {
			recorded = null;
		}
		if (recorded == null) {
			return error(request, "UN", "Host refused the operation");
		}
		if (sale) {
			sales.put(rrn, amount);
		} else {
			sales.put(parent, left - amount);
		}
		batchTotal += sale ? amount : -amount;
		batchCount++;
		Map<Integer, String> response = error(request, "00", null);
		response.put(R_TRAN_AMOUNT, String.valueOf(amount));
		response.put(R_RRN, rrn);
		response.put(R_AUTHORIZATION_ID, String.format(Locale.ENGLISH, "A%05d", batchCount));
		response.put(R_BATCH_NUM, String.valueOf(batch));
		response.put(R_APPROVE, "Y");
		return response;
	}

	/** The ISO 4217 letter code of a numeric currency code. */
	private static String currencyName(String code) {
		for (java.util.Currency currency : java.util.Currency.getAvailableCurrencies()) {
			if (String.valueOf(currency.getNumericCode()).equals(code)) {
				return currency.getCurrencyCode();
			}
		}
		return String.valueOf(code);
	}

	/** The answer's common records with the given error code ("00" for none) and message. */
	private static Map<Integer, String> error(Map<Integer, String> request, String code, String message) {
		Map<Integer, String> response = new LinkedHashMap<>();
		response.put(R_MESSAGE_ID, String.valueOf(request.get(MESSAGE_ID)));
		if (request.get(ECR_NUM) != null) {
			response.put(R_ECR_NUM, request.get(ECR_NUM));
		}
		if (request.get(ERN) != null) {
			response.put(R_ERN, request.get(ERN));
		}
		response.put(R_ERROR_CODE, code);
		if (message != null) {
			response.put(R_ERROR_MESSAGE, message);
		}
		return response;
	}
}
