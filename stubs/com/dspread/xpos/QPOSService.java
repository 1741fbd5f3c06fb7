// Stand-in for the QPOS card reader and its vendor SDK (com.dspread.xpos.QPOSService): the calls
// that the QPOS handlers make, the 63-callback listener and the enums they use. It keeps the
// reader's state (link, trade mode, amount, pending prompts, Mifare and NFC settings, the cards put
// in it or held in its field and the keys pressed on its keypad) and answers each call through the
// listener on the handler it was given, as the reader does.
package com.dspread.xpos;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.os.Handler;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;

public class QPOSService {

	public enum CommunicationMode { BLUETOOTH_2Mode, BLUETOOTH, USB_OTG_CDC_ACM }

	public enum CardTradeMode { ONLY_INSERT_CARD, ONLY_SWIPE_CARD, ONLY_TAP_CARD, SWIPE_INSERT_CARD, SWIPE_TAP_INSERT_CARD }

	public enum TransactionType { GOODS }

	public enum EmvOption { START }

	public enum DoTradeResult { NONE, MCR, ICC, BAD_SWIPE, NOT_ICC, NFC_ONLINE, NFC_OFFLINE, NFC_DECLINED }

	public enum TransactionResult { APPROVED, TERMINATED, DECLINED, CANCEL, CAPK_FAIL, NOT_ICC, SELECT_APP_FAIL, DEVICE_ERROR, CARD_NOT_SUPPORTED, MISSING_MANDATORY_DATA, CARD_BLOCKED_OR_NO_EMV_APPS, INVALID_ICC_DATA, FALLBACK, NFC_TERMINATED }

	public enum Error { TIMEOUT, CMD_TIMEOUT, INPUT_INVALID }

	public enum Display { PIN_OK, INPUT_PIN_ING }

	public enum UpdateInformationResult { }

	public enum UsbOTGDriver { CDCACM }

	private static QPOSService instance;

	private Handler handler;
	private QPOSServiceListener listener;
	private volatile boolean connected;
	private UsbOTGDriver usbDriver;
	private CardTradeMode cardTradeMode = CardTradeMode.SWIPE_TAP_INSERT_CARD;
	private volatile boolean waitingForCard;
	private volatile boolean waitingForAmount;
	private volatile boolean waitingForPin;
	private volatile boolean waitingForApp;
	private String amount;
	private String currencyCode;
	private int batteryPercentage = 100;
	private boolean nfcPowered;
	private String mifareBlockaddr;
	private String mifareKeyValue;
	private int mifareLen;
	private String mifareStatusMsg = "";
	private static final HexFormat HEX = HexFormat.of().withUpperCase();
	private String mifareUid;
	private String[] mifareKeys;
	private byte[][] mifareBlocks;
	private boolean mifareFound;
	private int mifareSector = -1;
	private Map<String, String> contactlessCard;
	private int buzzerCount;
	private final Hashtable<String, String> nfcBatchData = new Hashtable<>();
	private Hashtable<String, String> magneticCard;
	private String chipPan;
	private String chipExpiry;
	private String chipPin;
	private boolean chipRead;
	private boolean emvStarted;
	private String keypadEntry;
	private static final String CANCEL_KEY = new String("CANCEL");
	private String onlineTlv;
	private int transactionCounter;

	public static synchronized QPOSService getInstance(CommunicationMode mode) {
		if (instance == null) {
			instance = new QPOSService();
		}
		return instance;
	}


	public void setContext(Context context) {
	}

	public void initListener(Handler handler, QPOSServiceListener listener) {
		this.handler = handler;
		this.listener = listener;
	}

	private void post(Runnable callback) {
		if (handler != null && listener != null) {
			handler.post(callback);
		}
	}

	public void connectBluetoothDevice(boolean autoConnect, int timeout, String address) {
		if (address != null && BluetoothAdapter.checkBluetoothAddress(address)) {
			connected = true;
			post(() -> listener.onRequestQposConnected());
		} else {
			connected = false;
			post(() -> listener.onRequestNoQposDetected());
		}
	}

	public void disconnectBT() {
		endLink();
	}

	public void setUsbSerialDriver(UsbOTGDriver driver) {
		usbDriver = driver;
	}

	public boolean openUsb(UsbDevice device) {
		connected = device != null && usbDriver != null;
		post(connected ? () -> listener.onRequestQposConnected() : () -> listener.onRequestNoQposDetected());
		return connected;
	}

	public void closeUsb() {
		endLink();
	}

	private void endLink() {
		boolean wasConnected = connected;
		connected = false;
		clearTrade();
		if (wasConnected) {
			post(() -> listener.onRequestQposDisconnected());
		}
	}

	private void clearTrade() {
		waitingForCard = false;
		waitingForAmount = false;
		waitingForPin = false;
		waitingForApp = false;
		emvStarted = false;
		onlineTlv = null;
	}

	public boolean isQposPresent() {
		return connected;
	}

	public boolean resetQPOS() {
		clearTrade();
		return connected;
	}

	/** A pending prompt ends the trade as cancelled; with none pending nothing changes. */
	private void cancelPrompt(boolean pending) {
		if (pending) {
			clearTrade();
			post(() -> listener.onRequestTransactionResult(TransactionResult.CANCEL));
		}
	}

	public void cancelPin() {
		cancelPrompt(waitingForPin);
	}

	public void cancelSetAmount() {
		cancelPrompt(waitingForAmount);
	}

	public void cancelSelectEmvApp() {
		cancelPrompt(waitingForApp);
	}

	public void getQposInfo() {
		if (!connected) {
			post(() -> listener.onRequestNoQposDetected());
			return;
		}
		final Hashtable<String, String> info = new Hashtable<>();
		info.put("batteryPercentage", batteryPercentage + "%");
		info.put("isCharging", "false");
		info.put("isSupportedTrack1", "true");
		info.put("isSupportedTrack2", "true");
		info.put("isSupportedTrack3", "false");
		info.put("updateWorkKeyFlag", "false");
		post(() -> listener.onQposInfoResult(info));
	}

	public void setCardTradeMode(CardTradeMode mode) {
		cardTradeMode = mode;
	}


	/** The reader waits for a card in the current trade mode and asks the user for it. */
	public synchronized void doCheckCard() {
		if (!connected) {
			post(() -> listener.onRequestNoQposDetected());
			return;
		}
		waitingForCard = true;
		post(() -> listener.onRequestWaitingUser());
		readSwipe();
		readChip();
	}

	/**
	 * A magnetic stripe card swiped through the reader: its tracks are read when the reader waits
	 * for a card in a mode that takes swipes, now or at the next card check.
	 */
	public synchronized void swipeCard(String maskedPAN, String track1, String track2, String ksn) {
		Hashtable<String, String> card = new Hashtable<>();
		// with no key serial number the reader sends the tracks as they are (format FF)
		card.put("formatID", ksn == null ? "FF" : "30");
		card.put("maskedPAN", maskedPAN);
		card.put("encTrack1", track1);
		card.put("encTrack2", track2);
		if (ksn == null) {
			card.put("type", "MCR");
		} else {
			card.put("trackksn", ksn);
			card.put("track1Length", String.valueOf(track1.length()));
			card.put("track2Length", String.valueOf(track2.length()));
		}
		magneticCard = card;
		readSwipe();
	}

	/**
	 * A chip card inserted into the reader, with its number, expiry (YYMM) and PIN. It is read when
	 * the reader waits for a card in a mode that takes chips, now or at the next card check; it
	 * stays in until {@link #removeCard()}.
	 */
	public synchronized void insertCard(String pan, String expiry, String pin) {
		chipPan = pan;
		chipExpiry = expiry;
		chipPin = pin;
		chipRead = false;
		readChip();
	}

	/**
	 * A Mifare Classic card held in the reader's field: its UID and a key for each of its sectors of four 16-byte
	 * blocks, all zero; it stays until {@link #removeCard()}.
	 */
	public synchronized void holdMifareCard(String uid, String... sectorKeys) {
		mifareUid = uid;
		mifareKeys = sectorKeys;
		mifareBlocks = new byte[4 * sectorKeys.length][16];
		mifareFound = false;
		mifareSector = -1;
	}

	/** A contactless card held in the reader's field that answers each APDU given here with its answer. */
	public synchronized void holdContactlessCard(Map<String, String> answers) {
		contactlessCard = answers;
	}

	/** The cards taken out of the reader and its field: a trade on the chip card ends as terminated. */
	public synchronized void removeCard() {
		boolean inTrade = emvStarted;
		chipPan = null;
		mifareUid = null;
		contactlessCard = null;
		if (inTrade) {
			clearTrade();
			post(() -> listener.onRequestTransactionResult(TransactionResult.TERMINATED));
		}
	}

	/** The cardholder types a PIN on the reader's keypad; it is taken at the PIN prompt. */
	public synchronized void enterPin(String pin) {
		keypadEntry = pin;
		readPin();
	}

	/**
	 * The cardholder presses Cancel: a waiting card check ends as cancelled; in a chip trade the key
	 * is taken at the PIN prompt and cancels the trade there.
	 */
	public synchronized void pressCancel() {
		if (waitingForCard) {
			cancelPrompt(true);
		} else {
			keypadEntry = CANCEL_KEY;
			readPin();
		}
	}

	private void readChip() {
		boolean takesChip = cardTradeMode != CardTradeMode.ONLY_SWIPE_CARD && cardTradeMode != CardTradeMode.ONLY_TAP_CARD;
		if (waitingForCard && chipPan != null && !chipRead && takesChip) {
			chipRead = true;
			waitingForCard = false;
			post(() -> listener.onDoTradeResult(DoTradeResult.ICC, null));
		}
	}

	/** At the PIN prompt: the right PIN sends the card's data online, a wrong one is declined by the card. */
	private void readPin() {
		if (!waitingForPin || keypadEntry == null) {
			return;
		}
		final boolean pinOk = keypadEntry.equals(chipPin);
		boolean cancelled = keypadEntry == CANCEL_KEY;
		keypadEntry = null;
		if (cancelled) {
			cancelPrompt(true);
			return;
		}
		waitingForPin = false;
		final String tlv = cardTlv();
		if (pinOk) {
			onlineTlv = tlv;
			post(() -> {
				listener.onRequestDisplay(Display.PIN_OK);
				listener.onRequestOnlineProcess(tlv);
			});
		} else {
			clearTrade();
			post(() -> {
				listener.onRequestBatchData(tlv);
				listener.onRequestTransactionResult(TransactionResult.DECLINED);
			});
		}
	}

	/** The card's EMV data for this trade: PAN, expiry, amount, currency, counter and cryptogram. */
	private String cardTlv() {
		transactionCounter++;
		String pan = chipPan.length() % 2 == 0 ? chipPan : chipPan + "F";
		String amount12 = String.format("%012d", Long.parseLong(amount == null ? "0" : amount));
		String currency = currencyCode == null ? "0000" : currencyCode;
		String atc = String.format("%04X", transactionCounter);
		String cryptogram;
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest((chipPan + amount12 + currency + atc).getBytes(StandardCharsets.US_ASCII));
			StringBuilder hex = new StringBuilder();
			for (int i = 0; i < 8; i++) {
				hex.append(String.format("%02X", digest[i] & 0xFF));
			}
			cryptogram = hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
		return "5A" + String.format("%02X", pan.length() / 2) + pan + "5F2403" + chipExpiry + "31"
				+ "9F0206" + amount12 + "5F2A02" + currency + "9C0100" + "9F3602" + atc + "9F2608" + cryptogram;
	}

	private void readSwipe() {
		boolean takesSwipe = cardTradeMode != CardTradeMode.ONLY_INSERT_CARD && cardTradeMode != CardTradeMode.ONLY_TAP_CARD;
		if (waitingForCard && magneticCard != null && takesSwipe) {
			final Hashtable<String, String> decodeData = magneticCard;
			magneticCard = null;
			waitingForCard = false;
			post(() -> listener.onDoTradeResult(DoTradeResult.MCR, decodeData));
		}
	}


	public synchronized void setAmount(String amount, String cashbackAmount, String currencyCode, TransactionType transactionType) {
		this.amount = amount;
		this.currencyCode = currencyCode;
		boolean asked = waitingForAmount;
		waitingForAmount = false;
		// with the amount set the chip trade goes on to the PIN prompt
		if (asked && emvStarted && chipPan != null) {
			waitingForPin = true;
			post(() -> listener.onRequestDisplay(Display.INPUT_PIN_ING));
			readPin();
		}
	}



	/** Starts the chip flow: the reader first asks for the amount of the trade. */
	public synchronized void doEmvApp(EmvOption option) {
		if (!connected) {
			post(() -> listener.onError(Error.TIMEOUT));
			return;
		}
		if (chipPan == null) {
			post(() -> listener.onRequestTransactionResult(TransactionResult.NOT_ICC));
			return;
		}
		emvStarted = true;
		waitingForAmount = true;
		post(() -> listener.onRequestSetAmount());
	}

	/** Batch data of the last contactless trade; null when there was none. */
	public Hashtable<String, String> getNFCBatchData() {
		return nfcBatchData.isEmpty() ? null : new Hashtable<>(nfcBatchData);
	}

	public void selectEmvApp(int index) {
		waitingForApp = false;
	}

	public void isServerConnected(boolean connected) {
	}

	/**
	 * Does nothing here. In the SDK, this answer to onRequestFinalConfirm lets the reader go on
	 * with the trade.
	 */
	public void finalConfirm(boolean confirmed) {
	}

	/** The host's answer: the card approves only a host approval (tag 8A "00"); the trade then ends. */
	public synchronized void sendOnlineProcessResult(String result) {
		final String tlv = onlineTlv;
		if (tlv == null) {
			return;
		}
		final boolean approved = result != null && result.toUpperCase().startsWith("8A023030");
		final String batch = tlv + (result == null ? "" : result);
		clearTrade();
		post(() -> {
			listener.onRequestBatchData(batch);
			listener.onRequestTransactionResult(approved ? TransactionResult.APPROVED : TransactionResult.DECLINED);
		});
	}


	/**
	 * Does nothing here. In the SDK, the time is the answer to onRequestTime, and the reader goes
	 * on with the trade once it has it.
	 */
	public void sendTime(String time) {
	}

	public void doSetBuzzerOperation(int times) {
		final boolean result = connected && times > 0;
		if (result) {
			buzzerCount += times;
		}
		post(() -> listener.onSetBuzzerResult(result));
	}


	/** How many beeps the buzzer has sounded. */
	public int getBuzzerCount() {
		return buzzerCount;
	}

	public void powerOnNFC(int isEncrypt, int timeout) {
		nfcPowered = connected;
		final boolean result = nfcPowered;
		post(() -> listener.onReturnPowerOnNFCResult(result, null, null, 0));
	}

	public void powerOffNFC(int timeout) {
		final boolean result = nfcPowered;
		nfcPowered = false;
		post(() -> listener.onReturnPowerOffNFCResult(result));
	}

	/** With the NFC field on, the contactless card in it answers the APDU ("6A82", not found, to one it has no answer for). */
	public synchronized void sendApduByNFC(String apdu, int timeout) {
		final boolean result = nfcPowered && contactlessCard != null && apdu != null && apdu.length() % 2 == 0;
		final String answer = result ? contactlessCard.getOrDefault(apdu, "6A82") : null;
		post(() -> listener.onReturnNFCApduResult(result, answer, result ? answer.length() / 2 : 0));
	}

	public void setBlockaddr(String blockaddr) {
		mifareBlockaddr = blockaddr;
	}

	public void setKeyValue(String keyValue) {
		mifareKeyValue = keyValue;
	}

	public void setMifareDataLen(int len) {
		mifareLen = len;
	}

	/**
	 * A command to the Mifare card in the field, by its code: "01" search (gives the UID), "02" check of the set key
	 * for the sector of the set block; then in that sector "03" read of the set length from the block, "04" write of
	 * the data after the code (the set length) to the block, zero-filled, "05" operate: add the 4-byte amount after
	 * the code (two's complement) to the value in the block's first 4 bytes; "06" finish (the next needs a search).
	 * The result (status, UID, data) comes back as a search result.
	 */
	public synchronized void doMifareCard(String cmd, int timeout) {
		final Hashtable<String, String> result = new Hashtable<>();
		String code = cmd.substring(0, 2);
		String data = cmd.substring(2);
		if (!connected) {
			mifareStatusMsg = "not connected";
		} else if (mifareUid == null || !mifareFound && !code.equals("01")) {
			mifareStatusMsg = "no card";
		} else if (code.equals("01")) {
			mifareFound = true;
			result.put("uid", mifareUid);
			mifareStatusMsg = "found";
		} else if (code.equals("06")) {
			mifareFound = false;
			mifareSector = -1;
			mifareStatusMsg = "finished";
		} else {
			int block = Integer.parseInt(mifareBlockaddr, 16);
			if (code.equals("02")) {
				boolean keyOk = block / 4 < mifareKeys.length && mifareKeys[block / 4].equalsIgnoreCase(mifareKeyValue);
				mifareSector = keyOk ? block / 4 : -1;
				mifareStatusMsg = keyOk ? "key ok" : "wrong key";
			} else if (block / 4 != mifareSector) {
				mifareStatusMsg = "key not checked";
			} else if (code.equals("03")) {
				result.put("data", HEX.formatHex(mifareBlocks[block], 0, mifareLen));
				mifareStatusMsg = "read";
			} else if (code.equals("04") && data.length() == 2 * mifareLen) {
				mifareBlocks[block] = Arrays.copyOf(HEX.parseHex(data), 16);
				mifareStatusMsg = "written";
			} else if (code.equals("05")) {
				ByteBuffer value = ByteBuffer.wrap(mifareBlocks[block]);
				value.putInt(0, value.getInt(0) + (int) Long.parseLong(data, 16));
				result.put("data", HEX.formatHex(mifareBlocks[block], 0, 4));
				mifareStatusMsg = "done";
			} else {
				mifareStatusMsg = "bad command";
			}
		}
		result.put("status", mifareStatusMsg);
		post(() -> listener.onSearchMifareCardResult(result));
	}

	public String getMifareStatusMsg() {
		return mifareStatusMsg;
	}

	public interface QPOSServiceListener {
		void onRequestWaitingUser();
		void onQposIdResult(Hashtable<String, String> posIdTable);
		void onQposInfoResult(Hashtable<String, String> posInfoData);
		void onDoTradeResult(DoTradeResult result, Hashtable<String, String> decodeData);
		void onRequestSetAmount();
		void onRequestSelectEmvApp(ArrayList<String> appList);
		void onRequestIsServerConnected();
		void onRequestFinalConfirm();
		void onRequestOnlineProcess(String tlv);
		void onRequestTime();
		void onRequestTransactionResult(TransactionResult transactionResult);
		void onRequestTransactionLog(String tlv);
		void onRequestBatchData(String tlv);
		void onRequestQposConnected();
		void onRequestQposDisconnected();
		void onRequestNoQposDetected();
		void onError(Error errorState);
		void onRequestDisplay(Display displayMsg);
		void onReturnReversalData(String tlv);
		void onReturnGetPinResult(Hashtable<String, String> result);
		void onReturnPowerOnIccResult(boolean isSuccess, String ksn, String atr, int atrLen);
		void onReturnPowerOffIccResult(boolean isSuccess);
		void onReturnApduResult(boolean isSuccess, String apdu, int apduLen);
		void onReturnSetSleepTimeResult(boolean isSuccess);
		void onGetCardNoResult(String cardNo);
		void onRequestSignatureResult(byte[] signature);
		void onRequestCalculateMac(String calMac);
		void onRequestUpdateWorkKeyResult(UpdateInformationResult result);
		void onReturnCustomConfigResult(boolean isSuccess, String result);
		void onRequestSetPin();
		void onReturnSetMasterKeyResult(boolean isSuccess);
		void onReturnBatchSendAPDUResult(LinkedHashMap<Integer, String> batchAPDUResult);
		void onBluetoothBoardStateResult(boolean result);
		void onDeviceFound(BluetoothDevice device);
		void onBluetoothBonding();
		void onBluetoothBonded();
		void onBluetoothBondFailed();
		void onBluetoothBondTimeout();
		void onReturniccCashBack(Hashtable<String, String> result);
		void onLcdShowCustomDisplay(boolean isSuccess);
		void onUpdatePosFirmwareResult(UpdateInformationResult result);
		void onReturnDownloadRsaPublicKey(HashMap<String, String> map);
		void onGetPosComm(int mod, String amount, String posid);
		void onUpdateMasterKeyResult(boolean isSuccess, Hashtable<String, String> result);
		void onPinKey_TDES_Result(String result);
		void onEmvICCExceptionData(String tlv);
		void onSetParamsResult(boolean isSuccess, Hashtable<String, Object> result);
		void onGetInputAmountResult(boolean isSuccess, String amount);
		void onReturnNFCApduResult(boolean isSuccess, String apdu, int apduLen);
		void onReturnPowerOnNFCResult(boolean isSuccess, String ksn, String atr, int atrLen);
		void onReturnPowerOffNFCResult(boolean isSuccess);
		void onCbcMacResult(String result);
		void onReadBusinessCardResult(boolean isSuccess, String result);
		void onWriteBusinessCardResult(boolean isSuccess);
		void onConfirmAmountResult(boolean isSuccess);
		void onQposIsCardExist(boolean cardIsExist);
		void onSetBuzzerResult(boolean isSuccess);
		void onSetManagementKey(boolean isSuccess);
		void onReturnUpdateIPEKResult(boolean isSuccess);
		void onSearchMifareCardResult(Hashtable<String, String> cardInfo);
		void onReturnUpdateEMVRIDResult(boolean isSuccess);
		void onReturnUpdateEMVResult(boolean isSuccess);
		void onSetSleepModeTime(boolean isSuccess);
	}
}
