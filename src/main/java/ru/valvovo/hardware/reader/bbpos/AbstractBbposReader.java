/*
 * Drives a card reader through the BBDeviceController SDK and turns its callbacks into
 * ReaderListener events. The caller starts, pauses, resumes and stops the reader. connect picks a
 * link in a fixed order: serial, USB, Bluetooth when isWireless, otherwise the audio jack.
 * Connection callbacks then ask for device info, and its arrival reports battery level and NFC
 * support and ends the init phase. requestInsertCard chooses a check-card or EMV mode from the
 * accept flags, and the card, amount, online-process and result callbacks carry the payment on.
 * Volatile flags are shared with short-lived worker threads that sleep and then re-issue
 * controller calls.
 */
package ru.valvovo.hardware.reader.bbpos;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.format.DateUtils;
import android.util.Log;

import com.bbpos.bbdevice.BBDeviceController;
import com.bbpos.bbdevice.CAPK;

import ibox.pro.sdk.external.PaymentController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import ru.valvovo.hardware.reader.IReaderHandler;
import ru.valvovo.hardware.reader.ReaderListener;
import ru.valvovo.hardware.reader.ReaderListener.ReaderEvent;
import ru.valvovo.hardware.reader.ReaderListener.TransactionResult;

/**
 * Implements both the reader handler used by the app and the SDK listener, so one object owns the
 * controller and receives every callback. Concrete subclasses supply getLogTag, and the connection
 * mode depends on isWireless, isSerial and usbMode.
 */
public abstract class AbstractBbposReader implements IReaderHandler, BBDeviceController.BBDeviceControllerListener {

	/**
	 * Sent as pinEntryTimeout in requestPin.
	 */
	private static final int PIN_ENTRY_TIMEOUT = 120;
	protected static final boolean DEBUG = PaymentController.DEBUG;
	/**
	 * Starts as true so the first start() call goes through. Almost every callback returns early
	 * while the reader is stopped or paused.
	 */
	protected volatile boolean isStopped = true;
	protected volatile boolean isPaused;
	/**
	 * The value isConnected reports. It is set by onDeviceHere, the plug and unplug callbacks, and
	 * the USB, Bluetooth and serial connect and disconnect callbacks.
	 */
	protected volatile boolean isDeviceHere;
	/**
	 * Set by onWaitingForCard and cleared when a card result, cancel or error arrives.
	 * requestInsertCard refuses to start a second check while it is set, and pause cancels the
	 * check only when it is set.
	 */
	protected volatile boolean isWaiting4Card;
	/**
	 * Armed by requestPin. pause and requestInsertCard cancel device PIN entry only when it is
	 * set, and onReturnPinEntryResult forwards a result only when it was set.
	 */
	protected volatile boolean isWaiting4Pin;
	protected boolean acceptSwipe = true;
	protected boolean acceptEMV = true;
	protected boolean acceptNFC;
	/**
	 * While true, requestInsertCard does nothing and pausing a non-wireless reader does not stop
	 * it. finalizeTransaction, the disconnect callbacks and onError on non-wireless links clear
	 * it.
	 */
	protected boolean emvTransactionStarted;
	protected ReaderListener readerListener;
	/**
	 * Time of the last device info that was processed. onReturnDeviceInfo ignores repeats within
	 * one minute. stop and pause clear it so the first report after a restart is handled.
	 */
	protected Date deviceInfoDate;
	protected boolean NFCSupported;
	/**
	 * Gates the EMV start on an inserted card and the NOT_ICC and NO_CARD handling. In onError it
	 * makes the error reach the listener only once per transaction.
	 */
	protected boolean shouldStartTransaction;
	/**
	 * A zero amount makes onRequestSetAmount cancel the entry and report ZERO_TRAN_EMV.
	 */
	protected double mAmount = 0.0;
	protected int decimalsCount = 2;
	protected String mCurrency = null;
	protected String mCurrencyName = null;
	/**
	 * TLV from onReturnBatchData, handed to onEMVFinished. Each startEMVTransaction resets it to
	 * null.
	 */
	protected String mBatchData = null;
	protected Context context = null;
	protected BBDeviceController deviceController;
	/**
	 * True only when usbMode was requested and isUSBSupported() also holds.
	 */
	protected final boolean usbMode;
	protected Date transactionStartDate = new Date();
	protected String config, btAddress;

	/**
	 * When true, an audio plug-in event counts as a connection at once. Otherwise presence is
	 * checked first. start() resets it to false.
	 */
	protected boolean simpleOnConnected;
	/**
	 * Stops connect from issuing a second connection call. The connect, disconnect, device-here,
	 * no-audio-device and error callbacks clear it.
	 */
	private boolean isConnectionInProgress;
	/**
	 * At most one pending reconnect is kept; scheduling a new one interrupts the old one.
	 */
	protected Thread reconnectThread;
	protected Thread checkCardRetryThread;
	/**
	 * Number of card requests since the device last reported waiting for a card, capped at 5. It
	 * sets the DEVICE_BUSY retry delay in onError, and a zero value cancels a pending retry.
	 */
	protected int waitingForCheckCard = 0;

	protected AbstractBbposReader(Context context, final ReaderListener readerListener, final String config, final String btAddress) {
		// Defaults to the non-USB link.
		this(context, readerListener, config, btAddress, false);
	}

	protected AbstractBbposReader(Context context, final ReaderListener readerListener, final String config, final String btAddress, boolean usbMode) {
		setListener(readerListener);
		this.context = context;
		// Registers this object as the SDK listener, so callbacks can start as soon as the
		// controller issues any command.
		deviceController = BBDeviceController.getInstance(this.context, this);
		BBDeviceController.setDebugLogEnabled(DEBUG);
		this.config = config;
		this.btAddress = btAddress;
		this.usbMode = isUSBSupported() && usbMode;
	}

	@Override
	public void stop() {
		if (!isStopped) {
			waitingForCheckCard = 0;
			isWaiting4Card = false;
			if (checkCardRetryThread != null) {
				// Interrupting the retry thread makes it return during its sleep without calling
				// requestInsertCard again.
				checkCardRetryThread.interrupt();
				checkCardRetryThread = null;
			}
			this.NFCSupported = false;
			this.shouldStartTransaction = false;
			this.emvTransactionStarted = false;
			this.mAmount = 0.0;
			this.decimalsCount = 2;
			this.mCurrency = null;
			this.mBatchData = null;
			this.readerListener = null;
			this.deviceInfoDate = null;
			// Set before the link is torn down so that callbacks fired during teardown hit the
			// isStopped guards.
			isStopped = true;
			try {
				// Follows the same link order as connect. An IllegalStateException from the
				// controller is swallowed so the stopped state stands even if teardown fails.
				if (isSerial()) {
					deviceController.stopSerial();
				} else if (usbMode) {
					deviceController.stopUsb();
				} else if (isWireless()) {
					deviceController.disconnectBT();
				} else {
					deviceController.stopAudio();
				}
			} catch (IllegalStateException e) {
			}
			if (DEBUG) {
				Log.d(getLogTag(), "Stopped!");
			}
		}
	}

	@Override
	public void start() {
		if (isStopped) {
			isPaused = false;
			simpleOnConnected = false;
			shouldStartTransaction = true;
			waitingForCheckCard = 0;
			isWaiting4Card = false;
			NFCSupported = false;
			// connect runs while isStopped is still true, which is what makes the audio branch
			// call startAudio. The flag is cleared only afterwards.
			connect();
			isStopped = false;
			if (DEBUG) {
				Log.d(getLogTag(), "Started!");
			}
		}
	}

	/**
	 * Opens or re-checks the link for the current mode. On USB or Bluetooth, an existing
	 * connection only triggers a device info read instead of a reconnect.
	 */
	private void connect() {
		if (!isConnectionInProgress) {
			isConnectionInProgress = true;
			if (isSerial()) {
				deviceController.startSerial();
			} else if (usbMode) {
				if (isConnected()) {
					deviceController.getDeviceInfo();
				} else deviceController.startUsb();
			} else if (isWireless()) {
				if (isConnected()) {
					deviceController.getDeviceInfo();
				} else {
					// With a null or blank address no Bluetooth connection is attempted.
					if (btAddress != null && btAddress.trim().length() > 0) {
						final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
						final BluetoothDevice wisepad = adapter.getRemoteDevice(btAddress);
						deviceController.connectBT(wisepad);
					}
				}
			} else {
				// startAudio runs only on the path from start(). When resume or a retry calls
				// this, the audio link is only re-checked for presence.
				if (isStopped) {
					deviceController.startAudio();
				}
				deviceController.setDetectAudioDevicePlugged(true);
				if (config != null) deviceController.setAudioAutoConfig(config);
				// The answer arrives through onDeviceHere.
				deviceController.isDeviceHere();
			}
		}
	}

	@Override
	public void pause() {
		if (!isPaused && !isStopped) {
			if (DEBUG) {
				Log.d(getLogTag(), "Pause");
			}
			isPaused = true;
			deviceInfoDate = null;
			if (isWireless()) {
				if (checkCardRetryThread != null) {
					checkCardRetryThread.interrupt();
					checkCardRetryThread = null;
				}
				waitingForCheckCard = 0;
				if (isConnected()) {
					if (DEBUG) {
						Log.d(getLogTag(), "Cancelling checkpin");
					}
					if (isWaiting4Pin) {
						deviceController.cancelPinEntry();
						isWaiting4Pin = false;
					}
					// A running EMV transaction is left alone unless the device supports
					// multi-input, in which case the check and amount entry are cancelled anyway.
					if (!emvTransactionStarted || isMultiInputSupported()) {
						if (isWaiting4Card) {
							if (DEBUG) {
								Log.d(getLogTag(), "Cancelling checkcard");
							}
							deviceController.cancelCheckCard();
						}
						if (isMultiInputSupported()) {
							deviceController.cancelSetAmount();
						}
					}
				}
				// Cleared even when not connected, so requestInsertCard can issue a fresh check
				// after resume.
				isWaiting4Card = false;
			} else {
				if (!emvTransactionStarted) {
					stop();
				}
			}
		}
	}

	@Override
	public void resume() {
		if (!isStopped && isPaused) {
			if (DEBUG) {
				Log.d(getLogTag(), "Resume");
			}
			isPaused = false;
			if (isWireless()) {
				waitingForCheckCard = 0;
				if (!isConnected()) {
					connect();
				} else deviceController.isDeviceHere();
			} else {
				if (!emvTransactionStarted) connect();
			}
		}
	}

	@Override
	public boolean isConnected() {
		return isDeviceHere;
	}

	@Override
	public void setAcceptSwipe(boolean acceptSwipe) {
		this.acceptSwipe = acceptSwipe;
	}

	@Override
	public void setAcceptEMV(boolean doEMV) {
		this.acceptEMV = doEMV;
	}

	@Override
	public void setAcceptNFC(boolean acceptNFC) {
		this.acceptNFC = acceptNFC;
	}

	@Override
	public void setCurrencyName(String currencyName) {
		mCurrencyName = currencyName;
	}

	@Override
	public void setListener(ReaderListener readerListener) {
		this.readerListener = readerListener;
	}

	@Override
	public void startEMVTransaction(double amount, String currency, int decimalsCount) {
		if (DEBUG) {
			Log.d(getLogTag(), "startEMVTransaction");
		}
		setAmount(amount, currency, decimalsCount);
		mBatchData = null;
		transactionStartDate = new Date();
		shouldStartTransaction = true;
	}

	@Override
	public void startNFCTransaction(double amount, String currency, int decimalsCount) {
		if (DEBUG) {
			Log.d(getLogTag(), "startNFCTransaction");
		}
		startEMVTransaction(amount, currency, decimalsCount);
	}

	@Override
	public void finalizeTransaction() {
		emvTransactionStarted = false;
		mAmount = 0.0;
	}

	@Override
	public void startAutoConfig() {
		if (!isStopped && !isPaused && isConnected()) {
			if (DEBUG) {
				Log.d(getLogTag(), "startAutoConfig");
			}
			deviceController.startAudioAutoConfig();
		}
	}

	@Override
	public boolean isNFCSupported() {
		return NFCSupported;
	}

	@Override
	public boolean requestSignForNFC() {
		return requestSignForEMV();
	}

	public void setAmount(double amount, String currency, int dec) {
		// Logs on every call, even when DEBUG is off.
		Log.d(getLogTag(), "setAmount " + amount + ", " + currency + ", " + dec);
		mAmount = amount;
		mCurrency = currency;
		decimalsCount = dec;
	}

	/**
	 * Default for the serial link; when false, every isSerial branch in this class is skipped.
	 */
	protected boolean isSerial() {
		return false;
	}

    /* BBDeviceControllerListener */

	@Override
	public void onAudioAutoConfigProgressUpdate(double percentage) {
		// Forwards the SDK's percentage unchanged while the reader is active.
		if (!isStopped && !isPaused) {
			if (DEBUG) {
				Log.d(getLogTag(), "onAutoConfigProgressUpdate " + percentage);
			}
			if (readerListener != null) readerListener.onAutoConfigProgress(percentage);
		}
	}

	@Override
	public void onAudioAutoConfigCompleted(boolean isDefaultSettings, String mode) {
		if (!isStopped && !isPaused) {
			if (DEBUG) {
				Log.d(getLogTag(), "onAutoConfigCompleted " + isDefaultSettings + ", " + mode);
			}
			if (readerListener != null) readerListener.onAutoConfigFinished(mode, isDefaultSettings);
			// After default settings are applied, presence is re-checked on a worker thread 500 ms
			// later.
			if (isDefaultSettings) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(500);
						} catch (Exception e) {
						}
						deviceController.isDeviceHere();
					}
				}).start();
			}
		}
	}

	@Override
	public void onAudioAutoConfigError(BBDeviceController.AudioAutoConfigError audioAutoConfigError) {
		if (!isStopped && !isPaused) {
			if (DEBUG) {
				Log.d(getLogTag(), "onAutoConfigError " + audioAutoConfigError);
			}
			if (readerListener != null) readerListener.onAutoConfigError();
		}
	}

	@Override
	public void onWaitingForCard(BBDeviceController.CheckCardMode checkCardMode) {
		if (!isStopped && !isPaused) {
			if (DEBUG) {
				Log.d(getLogTag(), "onWaitingForCard " + checkCardMode);
			}
			isWaiting4Card = true;
			if (checkCardRetryThread != null) {
				checkCardRetryThread.interrupt();
				checkCardRetryThread = null;
			}
			waitingForCheckCard = 0;
			if (readerListener != null) readerListener.onWaitingForCard();
		} else if (isWireless()) {
			deviceController.cancelCheckCard();
		}
	}

	@Override
	public void onReturnCheckCardResult(BBDeviceController.CheckCardResult checkCardResult, Hashtable<String, String> decodeData) {
		if (!isStopped && !isPaused) {
			if (DEBUG) {
				Log.d(getLogTag(), "onReturnCheckCardResult : " + checkCardResult);
			}
			isWaiting4Card = false;
			if (checkCardResult == BBDeviceController.CheckCardResult.MSR) {
				emvTransactionStarted = true;
				String ksn = decodeData.get("ksn");
				String encTrack2 = decodeData.get("encTrack2");
				String encTrack1 = decodeData.get("encTrack1");
				// Joins the swipe data as ksn + encTrack2 + ';' + encTrack1, so "K", "T2" and "T1"
				// give "KT2;T1". A missing key puts the text null in its place.
				if (readerListener != null) readerListener.onCardSwiped(ksn + encTrack2 + ';' + encTrack1);
			} else if (checkCardResult == BBDeviceController.CheckCardResult.TAP_CARD_DETECTED) {
				// A tap is reported only if contactless is both accepted and supported by the
				// device.
				if (acceptNFC && isNFCSupported() && readerListener != null) readerListener.onNFCDetected();
			} else if (checkCardResult == BBDeviceController.CheckCardResult.INSERTED_CARD) {
				if (!acceptEMV) {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					requestInsertCard();
				} else {
					// EMV starts here only for a transaction that is still open, which
					// onReturnTransactionResult and onError close. The terminal time is twelve
					// digits, two each for year, month, day, hour, minute and second.
					if (shouldStartTransaction) {
						Hashtable<String, Object> emvOptions = new Hashtable<String, Object>();
						emvOptions.put("emvOption", BBDeviceController.EmvOption.START);
						emvOptions.put("checkCardMode", BBDeviceController.CheckCardMode.SWIPE_OR_INSERT);
						String terminalTime = new SimpleDateFormat("yyMMddHHmmss").format(Calendar.getInstance().getTime());
						emvOptions.put("terminalTime", terminalTime);
						deviceController.startEmv(emvOptions);
						if (readerListener != null) readerListener.onEMVInserted();
					}
				}
			} else if (checkCardResult == BBDeviceController.CheckCardResult.NOT_ICC && shouldStartTransaction) {
				if (!acceptEMV) {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					requestInsertCard();
				} else {
					// Marking EMV as started keeps requestInsertCard from starting another card
					// check after the NOT_ICC outcome.
					emvTransactionStarted = true;
					if (readerListener != null)
						readerListener.onEMVFinished(TransactionResult.NOT_ICC, null);
				}
			} else if (checkCardResult == BBDeviceController.CheckCardResult.NO_CARD && shouldStartTransaction) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				requestInsertCard();
			} else {
				if (DEBUG) {
					Log.d(getLogTag(), "onReturnCheckCardResult error: " + checkCardResult);
				}
				if (checkCardResult == BBDeviceController.CheckCardResult.BAD_SWIPE && readerListener != null)
					readerListener.onEvent(ReaderEvent.BAD_SWIPE);
				if (deviceController != null && isConnected()) {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
					}
					requestInsertCard();
				}
			}
		}
	}

	@Override
	public void onAudioDevicePlugged() {
		if (!isStopped && !isPaused && !isWireless() && !isSerial()) {
			if (DEBUG) {
				Log.d(getLogTag(), "onDevicePlugged");
			}
			if (simpleOnConnected) {
				isConnectionInProgress = false;
				isDeviceHere = true;
				if (readerListener != null) readerListener.onConnectionChanged(true);
				if (readerListener != null) readerListener.onStartInit();
				deviceController.getDeviceInfo();
			} else {
				Thread t = new Thread(new Runnable() {
					public void run() {
						try {
							Thread.sleep(500);
						} catch (Exception e) {
						}
						deviceController.isDeviceHere();
					}
				});
				t.start();
			}
		}
	}

	@Override
	public void onAudioDeviceUnplugged() {
		if (!isWireless() && !usbMode && !isSerial()) {
			isDeviceHere = false;
			isConnectionInProgress = false;
			emvTransactionStarted = false;
			if (!isStopped && !isPaused) {
				if (DEBUG) {
					Log.d(getLogTag(), "onDeviceUnplugged");
				}
				if (readerListener != null) readerListener.onConnectionChanged(false);
			}
		}
	}

	@Override
	public void onReturnCancelCheckCardResult(boolean isSuccess) {
		// The pending flag is read before it is cleared. onWaitingForCardCanceled fires only when
		// the cancel succeeded and a check was pending.
		boolean wasWaiting4Card = isWaiting4Card;
		if (isSuccess && wasWaiting4Card) isWaiting4Card = false;
		if (!isStopped && !isPaused) {
			if (DEBUG) {
				Log.d(getLogTag(), "onReturnCancelCheckCardResult");
			}
			if (readerListener != null && isSuccess && wasWaiting4Card)
				readerListener.onWaitingForCardCanceled();
		}
	}

	@Override
	public void onReturnEncryptPinResult(boolean isSuccess, Hashtable<String, String> data) {
		if (!isStopped && !isPaused && DEBUG) {
			Log.d(getLogTag(), "onReturnEncryptPinResult");
		}
	}

	@Override
	public void onReturnEncryptDataResult(boolean isSuccess, Hashtable<String, String> decodeData) {
		if (!isStopped && !isPaused && DEBUG) {
			Log.d(getLogTag(), "onReturnEncryptDataResult");
		}
	}

	@Override
	public void onReturnDeviceInfo(Hashtable<String, String> deviceInfoData) {
		if (!isStopped && !isPaused) {
			if (deviceInfoDate == null || new Date().getTime() - deviceInfoDate.getTime() >= DateUtils.MINUTE_IN_MILLIS) {
				if (DEBUG) {
					Log.d(getLogTag(), "onReturnDeviceInfo " + deviceInfoData);
				}
				deviceInfoDate = new Date();
				try {
					// Boolean.valueOf is true only for the text "true" in any case, so a missing
					// or other value leaves NFC unsupported.
					NFCSupported = deviceInfoData.containsKey("isSupportedNfc") && Boolean.valueOf(deviceInfoData.get("isSupportedNfc"));
				} catch (Exception e) {
					e.printStackTrace();
					NFCSupported = false;
				}
				try {
					// "85%" becomes 85. A missing key becomes an empty string, which fails to
					// parse, so no battery level is reported. Below 10, for example "9%",
					// LOW_BATTERY is raised as well.
					String s = deviceInfoData.get("batteryPercentage") == null ? "" : deviceInfoData.get("batteryPercentage");
					int battery = Integer.parseInt(s.replace("%", ""));
					if (readerListener != null) {
						readerListener.onBatteryStatus(battery);
						if (battery < 10) readerListener.onEvent(ReaderEvent.LOW_BATTERY);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (isConnected() && readerListener != null) {
					readerListener.onStopInit(true);
				}
			}
		}
	}

	@Override
	public void onReturnTransactionResult(BBDeviceController.TransactionResult transactionResult) {
		if (!isStopped && !isPaused) {
			if (DEBUG) {
				Log.d(getLogTag(), "onReturnTransactionResult: " + transactionResult);
			}
			isWaiting4Card = false;
			// Later inserted-card results then no longer start EMV until requestInsertCard opens a
			// transaction again.
			shouldStartTransaction = false;
			ReaderListener.TransactionResult trResult = TransactionResult.ERROR;
			if (transactionResult == BBDeviceController.TransactionResult.APPLICATION_BLOCKED) {
				trResult = TransactionResult.APPLICATION_BLOCKED;
			} else if (transactionResult == BBDeviceController.TransactionResult.APPROVED) {
				trResult = TransactionResult.APPROVED;
			} else if (transactionResult == BBDeviceController.TransactionResult.CANCELED_OR_TIMEOUT) {
				trResult = TransactionResult.CANCEL;
			} else if (transactionResult == BBDeviceController.TransactionResult.CAPK_FAIL) {
				trResult = TransactionResult.CAPK_FAIL;
			} else if (transactionResult == BBDeviceController.TransactionResult.CARD_BLOCKED) {
				trResult = TransactionResult.CARD_BLOCKED;
			} else if (transactionResult == BBDeviceController.TransactionResult.CARD_NOT_SUPPORTED) {
				trResult = TransactionResult.CARD_NOT_SUPPORTED;
			} else if (transactionResult == BBDeviceController.TransactionResult.CONDITION_NOT_SATISFIED) {
				trResult = TransactionResult.CONDITION_NOT_SATISFIED;
			} else if (transactionResult == BBDeviceController.TransactionResult.DECLINED) {
				trResult = TransactionResult.DECLINED;
			} else if (transactionResult == BBDeviceController.TransactionResult.DEVICE_ERROR) {
				trResult = TransactionResult.DEVICE_ERROR;
			} else if (transactionResult == BBDeviceController.TransactionResult.APPROVED) {
				trResult = TransactionResult.APPROVED;
			} else if (transactionResult == BBDeviceController.TransactionResult.INVALID_ICC_DATA) {
				trResult = TransactionResult.INVALID_ICC_DATA;
			} else if (transactionResult == BBDeviceController.TransactionResult.MISSING_MANDATORY_DATA) {
				trResult = TransactionResult.MISSING_MANDATORY_DATA;
			} else if (transactionResult == BBDeviceController.TransactionResult.NO_EMV_APPS) {
				trResult = TransactionResult.NO_EMV_APPS;
			} else if (transactionResult == BBDeviceController.TransactionResult.NOT_ICC) {
				trResult = TransactionResult.NOT_ICC;
			} else if (transactionResult == BBDeviceController.TransactionResult.TERMINATED) {
				trResult = TransactionResult.TERMINATED;
			} else if (transactionResult == BBDeviceController.TransactionResult.ICC_CARD_REMOVED) {
				trResult = TransactionResult.ICC_CARD_REMOVED;
			} else if (transactionResult == BBDeviceController.TransactionResult.SELECT_APP_FAIL) {
				trResult = TransactionResult.SELECT_APP_FAIL;
			} else if (transactionResult == BBDeviceController.TransactionResult.CARD_SCHEME_NOT_MATCHED) {
				trResult = TransactionResult.CARD_SCHEME_NOT_MATCHED;
			}
			if (readerListener != null) readerListener.onEMVFinished(trResult, mBatchData);
		}
	}

	@Override
	public void onReturnReversalData(String tlv) {
		if (!isStopped && !isPaused) {
			if (DEBUG) {
				Log.d(getLogTag(), "onReturnReversalData");
			}
		}
	}

	@Override
	public void onReturnBatchData(String tlv) {
		if (!isStopped && !isPaused) {
			if (DEBUG) {
				Log.d(getLogTag(), "onReturnBatchData: " + tlv);
			}
			// Kept for the next onReturnTransactionResult or EMV error report.
			mBatchData = tlv;
		}
	}

	@Override
	public void onReturnPowerOnIccResult(boolean success, String ksn, String atr, int atrLength) {
		if (!isStopped && !isPaused && DEBUG) {
			Log.d(getLogTag(), "onReturnPowerOnIccResult");
		}
	}

	@Override
	public void onReturnPowerOffIccResult(boolean success) {
		if (!isStopped && !isPaused && DEBUG) {
			Log.d(getLogTag(), "onReturnPowerOffIccResult");
		}
	}

	@Override
	public void onReturnApduResult(boolean success, Hashtable<String, Object> apduResult) {
		if (!isStopped && !isPaused && DEBUG) {
			Log.d(getLogTag(), "onReturnApduResult");
		}
	}

	@Override
	public void onReturnEmvCardDataResult(boolean isSuccess, String cardData) {
		if (!isStopped && !isPaused && DEBUG) {
			Log.d(getLogTag(), "onReturnEmvCardDataResult");
		}
	}

	@Override
	public void onRequestSelectApplication(final ArrayList<String> applications) {
		if (!isStopped && !isPaused) {
			if (DEBUG) {
				Log.d(getLogTag(), "onRequestSelectApplication");
			}
			emvTransactionStarted = true;
			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					if (readerListener != null) {
						int selection = readerListener.onSelectApplication(applications);
						if (DEBUG) {
							Log.d(getLogTag(), "onRequestSelectApplication result = " + selection);
						}
						// 9999 is treated as cancel; any other value goes to the device as the
						// index of the chosen application.
						if (selection == 9999) {
							deviceController.cancelSelectApplication();
							if (DEBUG) {
								Log.d(getLogTag(), "onRequestSelectApplication canceled!");
							}
						} else {
							deviceController.selectApplication(selection);
							if (DEBUG) {
								Log.d(getLogTag(), "onRequestSelectApplication selected!");
							}
						}
					} else {
						if (DEBUG) {
							Log.d(getLogTag(), "onRequestSelectApplication readerListener = null!");
						}
					}
				}
			});
			t.start();
		}
	}

	@Override
	public void onRequestSetAmount() {
		if (!isStopped && !isPaused) {
			if (DEBUG) {
				Log.d(getLogTag(), "onRequestSetAmount");
			}
			if (mAmount != 0.0) {
				if (!acceptNFC) emvTransactionStarted = true;
				// Uses up to the first three characters of the trimmed currency name, else the
				// stored currencyId preference. "rub" gives the constants R, U and B.
				String currency = mCurrencyName == null ?
						context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("currencyId", "") :
						mCurrencyName.trim().substring(0, Math.min(mCurrencyName.length(), 3));
				BBDeviceController.CurrencyCharacter[] currSign = null;
				if (!currency.equals("")) {
					currSign = new BBDeviceController.CurrencyCharacter[currency.length()];
					for (int i = 0; i < currency.length(); i++) {
						// Each character is upper-cased and looked up by name; a character with no
						// matching constant makes valueOf throw.
						currSign[i] = BBDeviceController.CurrencyCharacter.valueOf(String.valueOf(currency.charAt(i)).toUpperCase());
					}
				}

				// With no decimals the amount is truncated to whole units: 12.7 becomes "12". With
				// decimalsCount 2, 12.7 becomes "12.70" and cashback becomes "0.00". String.format
				// uses the US locale, so the decimal separator is always a dot.
				String amount = String.format("%d", (long) mAmount);
				String cashbackAmount = "0";
				if (decimalsCount > 0) {
					// Builds "0." plus one zero per decimal, so decimalsCount 3 gives cashback
					// "0.000" and 12.7 becomes "12.700".
					StringBuilder sb = new StringBuilder(decimalsCount + 2);
					sb.append("0.");
					for (int i = 0; i < decimalsCount; i++) {
						sb.append("0");
					}
					amount = String.format(Locale.US, "%." + decimalsCount + "f", mAmount);
					cashbackAmount = sb.toString();
				}

				// An empty currency sends a null currency-sign array.
				deviceController.setAmount(amount, cashbackAmount, mCurrency, BBDeviceController.TransactionType.GOODS, currSign);
			} else {
				// The zero amount ends the attempt with ZERO_TRAN_EMV and no batch data.
				deviceController.cancelSetAmount();
				if (readerListener != null) readerListener.onEMVFinished(TransactionResult.ZERO_TRAN_EMV, null);
			}
		}
	}

	@Override
	public void onRequestPinEntry(BBDeviceController.PinEntrySource pinEntrySource) {
		if (!isStopped && !isPaused) {
			if (DEBUG) {
				Log.d(getLogTag(), "onRequestPinEntry");
			}
			if (readerListener != null) readerListener.onPinRequest();
		}
	}

	@Override
	public void onRequestOnlineProcess(final String tlv) {
		if (!isStopped && !isPaused) {
			if (DEBUG) {
				Log.d(getLogTag(), "onRequestOnlineProcess : " + tlv);
			}
			isWaiting4Card = false;
			emvTransactionStarted = true;
			if (acceptNFC && isNFCSupported() && readerListener != null) readerListener.onNFCDetected();
			Thread t = new Thread(new Runnable() {
				public void run() {
					String response = null;
					try {
						response = readerListener == null ? null : readerListener.onProcessOnline(tlv);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (!isStopped && !isPaused && deviceController != null) deviceController.sendOnlineProcessResult(response);
				}
			});
			t.start();
		}
	}

	@Override
	public void onRequestTerminalTime() {
		if (!isStopped && !isPaused) {
			if (DEBUG) {
				Log.d(getLogTag(), "onRequestTerminalTime");
			}
			if (!acceptNFC) emvTransactionStarted = true;
			String terminalTime = new SimpleDateFormat("yyMMddHHmmss").format(Calendar.getInstance().getTime());
			deviceController.sendTerminalTime(terminalTime);
		}
	}

	@Override
	public void onRequestDisplayText(BBDeviceController.DisplayText displayText) {
		if (!isStopped && !isPaused && DEBUG) {
			Log.d(getLogTag(), "onRequestDisplayText: " + displayText);
		}
	}

	@Override
	public void onRequestClearDisplay() {
		if (!isStopped && !isPaused && DEBUG) {
			Log.d(getLogTag(), "onRequestClearDisplay");
		}
	}

	@Override
	public void onRequestFinalConfirm() {
		if (!isStopped && !isPaused) {
			if (DEBUG) {
				Log.d(getLogTag(), "onRequestFinalConfirm");
			}
			emvTransactionStarted = true;
			deviceController.sendFinalConfirmResult(true);
		}
	}

	@Override
	public void onBatteryLow(BBDeviceController.BatteryStatus batteryStatus) {
		if (!isStopped && !isPaused) {
			if (DEBUG) {
				Log.d(getLogTag(), "onBatteryLow");
			}
			if (readerListener != null) {
				readerListener.onBatteryStatus(0);
				readerListener.onEvent(ReaderEvent.LOW_BATTERY);
			}
		}
	}

	@Override
	public void onNoAudioDeviceDetected() {
		if (!isStopped && !isPaused) {
			if (DEBUG) {
				Log.d(getLogTag(), "onNoAudioDeviceDetected");
			}
			if (!isWireless() && !usbMode) {
				isConnectionInProgress = false;
				emvTransactionStarted = false;
				isDeviceHere = false;
				if (readerListener != null) readerListener.onConnectionChanged(false);
			}
		}
	}

	/**
	 * Tag used for every log line of this reader.
	 */
	protected abstract String getLogTag();

	@Override
	public void onDeviceHere(boolean isDeviceHere) {
		this.isDeviceHere = isDeviceHere;
		isConnectionInProgress = false;
		if (!isStopped && !isPaused) {
			if (DEBUG) {
				Log.d(getLogTag(), "onDeviceHere " + isDeviceHere);
			}
			if (readerListener != null) readerListener.onConnectionChanged(isDeviceHere);
			if (!emvTransactionStarted && deviceController != null && isDeviceHere) {
				if (readerListener != null) readerListener.onStartInit();
				// Actually get from onReturnDeviceInfo(Hashtable)
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(500);
							if (!isStopped && !isPaused) {
								deviceController.getDeviceInfo();
							}
						} catch (Exception e) {
							Log.e(getLogTag(), e.toString());
						}
					}
				}).start();
			}
		}
	}

	@Override
	public void onError(final BBDeviceController.Error error, final String message) {
		isConnectionInProgress = false;
		if (!isStopped && !isPaused) {
			if (DEBUG) {
				Log.d(getLogTag(), "onError: " + error.toString() + " | " + message);
			}
			final boolean wasWaiting4Card = isWaiting4Card;
			isWaiting4Card = false;
			// If a card request is pending, the retry waits 300 plus 100 ms per pending request,
			// so 3 gives 600 ms and the cap of 5 gives 800 ms. Otherwise device info is read
			// again, after a 500 ms pause on this thread if connected and no check was pending.
			if ((error == BBDeviceController.Error.DEVICE_BUSY || error == BBDeviceController.Error.CMD_NOT_AVAILABLE)) {
				if (waitingForCheckCard > 0) {
					checkCardRetryThread = new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								try {
									Thread.sleep(300 + waitingForCheckCard * 100);
								} catch (InterruptedException e) {
									return;
								}
								// A counter reset by onWaitingForCard, pause or stop during the
								// sleep cancels the retry.
								if (waitingForCheckCard > 0) requestInsertCard();
							} finally {
								checkCardRetryThread = null;
							}
						}
					});
					checkCardRetryThread.start();
				} else {
					if (isConnected() && !wasWaiting4Card) {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							return;
						}
					}
					deviceController.getDeviceInfo();
				}
				return;
			}
			// Timeouts, an uninitialised link and a failed serial start schedule a reconnect after
			// 3 seconds. It runs only on Bluetooth or serial links that are still disconnected and
			// active; an uninitialised link is also reported as lost.
			if ((error == BBDeviceController.Error.TIMEOUT || error == BBDeviceController.Error.COMM_LINK_UNINITIALIZED || (error == BBDeviceController.Error.FAIL_TO_START_SERIAL && isSerial()))) {
				if (error == BBDeviceController.Error.COMM_LINK_UNINITIALIZED) {
					isDeviceHere = false;
					if (readerListener != null) readerListener.onConnectionChanged(false);
				}
				if (reconnectThread != null) reconnectThread.interrupt();
				reconnectThread = new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(3000);
							if (!isStopped && !isPaused && !isConnected() && (isWireless() || isSerial())) {
								connect();
							}
						} catch (InterruptedException e) {
						}
					}
				});
				reconnectThread.start();
				return;
			}
			// Failed link starts are handled on a worker thread. The "Cannot ... again" messages
			// mean the link is already up, so it is treated as connected and init begins.
			// Otherwise the link is torn down and reconnected 500 ms later.
			if (error == BBDeviceController.Error.FAIL_TO_START_BT || error == BBDeviceController.Error.USB_DEVICE_NOT_FOUND || error == BBDeviceController.Error.INVALID_FUNCTION_IN_CURRENT_CONNECTION_MODE) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							if (!isStopped) {
								if (error == BBDeviceController.Error.INVALID_FUNCTION_IN_CURRENT_CONNECTION_MODE) {
									if (message.startsWith("Cannot connect bluetooth again") || message.startsWith("Cannot start audio again") || message.startsWith("Cannot start USB again")) {
										isDeviceHere = true;
										if (readerListener != null) readerListener.onStartInit();
										deviceController.getDeviceInfo();
										return;
									}
									if (isWireless() && !usbMode) deviceController.disconnectBT();
									else if (isUSBSupported() && usbMode) {
										if (usbMode) deviceController.stopUsb();
									} else deviceController.stopAudio();
								} else {
									// For Bluetooth and USB start failures the link is torn down
									// only if it counted as connected.
									if (isConnected()) {
										if (error == BBDeviceController.Error.FAIL_TO_START_BT) {
											deviceController.disconnectBT();
										} else {
											deviceController.stopUsb();
										}
									}
								}
							}
							Thread.sleep(500);
							if (!isStopped && !isPaused) {
								connect();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
				return;
			}
			// Other errors during an open transaction reach onError once, since the flag is
			// cleared. If EMV had started, a worker thread also reports the mapped result, with
			// ERROR for unmapped codes.
			if (shouldStartTransaction) {
				shouldStartTransaction = false;
				if (readerListener != null) {
					readerListener.onError();
				}
				if (emvTransactionStarted) {
					Thread t = new Thread(new Runnable() {
						@Override
						public void run() {
							if (!isStopped && !isPaused) {
								TransactionResult trResult = TransactionResult.ERROR;
								if (error == BBDeviceController.Error.CMD_NOT_AVAILABLE) {
									trResult = TransactionResult.CMD_NOT_AVAILABLE;
								} else if (error == BBDeviceController.Error.TIMEOUT) {
									trResult = TransactionResult.TIMEOUT;
								} else if (error == BBDeviceController.Error.DEVICE_BUSY) {
									trResult = TransactionResult.DEVICE_BUSY;
								} else if (error == BBDeviceController.Error.INPUT_OUT_OF_RANGE) {
									trResult = TransactionResult.INPUT_OUT_OF_RANGE;
								} else if (error == BBDeviceController.Error.INPUT_INVALID_FORMAT) {
									trResult = TransactionResult.INPUT_INVALID_FORMAT;
								} else if (error == BBDeviceController.Error.INPUT_INVALID) {
									trResult = TransactionResult.INPUT_INVALID;
								} else if (error == BBDeviceController.Error.CASHBACK_NOT_SUPPORTED) {
									trResult = TransactionResult.CASHBACK_NOT_SUPPORTED;
								} else if (error == BBDeviceController.Error.CRC_ERROR) {
									trResult = TransactionResult.CRC_ERROR;
								} else if (error == BBDeviceController.Error.COMM_ERROR) {
									trResult = TransactionResult.COMM_ERROR;
								}
								if (readerListener != null) readerListener.onEMVFinished(trResult, mBatchData);
							}
						}
					});
					t.start();
				}
			}
			// On non-wireless links the EMV flag is cleared, and after 500 ms a new card is
			// requested. INPUT_INVALID, or an EMV transaction that was running, prevents that
			// request.
			if (!isWireless()) {
				boolean wasEmvStarted = emvTransactionStarted;
				emvTransactionStarted = false;
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (!(error == BBDeviceController.Error.INPUT_INVALID || wasEmvStarted)) {
					requestInsertCard();
				}
			}
		}
	}

	@Override
	public void requestInsertCard() {
		if (!isStopped && !isPaused && !emvTransactionStarted && !isWaiting4Card) {
			boolean allowEMV;
			boolean allowNFC;

			if (DEBUG) {
				Log.d(getLogTag(), "requestInsertCard");
			}

			shouldStartTransaction = true;
			waitingForCheckCard = Math.min(5, waitingForCheckCard + 1);

			if (deviceController != null) {
				// An audio reader that is not connected gets a restarted audio link and a presence
				// check instead of a card request.
				if (!isWireless() && !isSerial() && !isConnected()) {
					deviceController.stopAudio();
					try {
						Thread.sleep(300);
						deviceController.setDetectAudioDevicePlugged(true);
						if (config != null) deviceController.setAudioAutoConfig(config);
						deviceController.startAudio();
						deviceController.isDeviceHere();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} else {
					// A pending PIN entry is cancelled before any new card request is sent.
					if (isWaiting4Pin) {
						deviceController.cancelPinEntry();
						isWaiting4Pin = false;
					}
					allowEMV = isEMVSupported() && acceptEMV;
					allowNFC = isNFCSupported() && acceptNFC;
					// On multi-input devices, modes that include tap go through startEmv;
					// swipe-or-insert, swipe-only and insert-only go through checkCard with a 120
					// timeout. For example, swipe and EMV allowed without NFC gives
					// SWIPE_OR_INSERT through checkCard.
					if (isMultiInputSupported() && (allowEMV || allowNFC)) {
						Hashtable<String, Object> emvOptions = new Hashtable<String, Object>();
						if (acceptSwipe) {
							if (allowEMV && allowNFC) {
								emvOptions.put("checkCardMode", BBDeviceController.CheckCardMode.SWIPE_OR_INSERT_OR_TAP);
							} else if (allowNFC) {
								emvOptions.put("checkCardMode", BBDeviceController.CheckCardMode.SWIPE_OR_TAP);
							} else if (allowEMV) {
								emvOptions.put("checkCardMode", BBDeviceController.CheckCardMode.SWIPE_OR_INSERT);
								emvOptions.put("checkCardTimeout", "120");
								deviceController.checkCard(emvOptions);
								return;
							} else {
								emvOptions.put("checkCardMode", BBDeviceController.CheckCardMode.SWIPE);
								emvOptions.put("checkCardTimeout", "120");
								deviceController.checkCard(emvOptions);
								return;
							}
						} else {
							if (allowEMV && allowNFC) {
								emvOptions.put("checkCardMode", BBDeviceController.CheckCardMode.INSERT_OR_TAP);
							} else if (allowNFC) {
								emvOptions.put("checkCardMode", BBDeviceController.CheckCardMode.TAP);
							} else if (allowEMV) {
								emvOptions.put("checkCardMode", BBDeviceController.CheckCardMode.INSERT);
								emvOptions.put("checkCardTimeout", "120");
								deviceController.checkCard(emvOptions);
								return;
							}
						}
						emvOptions.put("emvOption", BBDeviceController.EmvOption.START);
						deviceController.startEmv(emvOptions);
					} else if (acceptNFC && !allowEMV) {
						if (isNFCSupported()) {
							Hashtable<String, Object> emvOptions = new Hashtable<String, Object>();
							emvOptions.put("checkCardMode", BBDeviceController.CheckCardMode.TAP);
							emvOptions.put("emvOption", BBDeviceController.EmvOption.START);
							deviceController.startEmv(emvOptions);
						} else {
							shouldStartTransaction = false;
							waitingForCheckCard = 0;
							if (readerListener != null) readerListener.onEMVFinished(TransactionResult.NFC_NOT_SUPPORTED, null);
						}
					} else {
						Hashtable<String, Object> emvOptions = new Hashtable<String, Object>();
						// This fallback looks at acceptEMV rather than device EMV support. With
						// neither EMV nor swipe accepted, nothing is sent.
						if (acceptEMV) {
							emvOptions.put("checkCardMode", acceptSwipe ? BBDeviceController.CheckCardMode.SWIPE_OR_INSERT : BBDeviceController.CheckCardMode.INSERT);
						} else if (acceptSwipe) {
							emvOptions.put("checkCardMode", BBDeviceController.CheckCardMode.SWIPE);
						} else {
							return;
						}
						emvOptions.put("checkCardTimeout", "120");
						deviceController.checkCard(emvOptions);
					}
				}
			}
		}
	}

	@Override
	public void requestPin() {
		if (DEBUG) {
			Log.d(getLogTag(), "requestPin");
		}
		isWaiting4Pin = true;
		final Hashtable<String, Object> params = new Hashtable<String, Object>(2);
		params.put("pinEntryTimeout", PIN_ENTRY_TIMEOUT);
		deviceController.startPinEntry(params);
	}

	@Override
	public void cancelRequestPin() {
		if (DEBUG) {
			Log.d(getLogTag(), "cancelRequestPin");
		}
		if (readerListener != null) readerListener.onStartInit();
		deviceController.getDeviceInfo();
	}

	/**
	 * The CAPK, EMV report and terminal-setting results below are part of the listener interface
	 * and are ignored.
	 */
	@Override
	public void onReturnCAPKLocation(String tlv) {
	}

	@Override
	public void onReturnUpdateCAPKResult(boolean b) {
	}

	@Override
	public void onReturnEmvReportList(Hashtable<String, String> hashtable) {
	}

	@Override
	public void onReturnEmvReport(String s) {
	}

	@Override
	public void onReturnUpdateTerminalSettingResult(BBDeviceController.TerminalSettingStatus terminalSettingStatus) {
	}

	@Override
	public void onReturnReadTerminalSettingResult(BBDeviceController.TerminalSettingStatus terminalSettingStatus, String s) {
	}

	@Override
	public void onUsbConnected() {
		if (usbMode) {
			isDeviceHere = true;
			isConnectionInProgress = false;
			if (!isStopped && !isPaused) {
				if (DEBUG) {
					Log.d(getLogTag(), "onConnected");
				}
				if (readerListener != null) readerListener.onConnectionChanged(true);
				if (readerListener != null) readerListener.onStartInit();
				if (deviceController != null) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								if (!isStopped && !isPaused) {
									Thread.sleep(500);
									deviceController.getDeviceInfo();
								}
							} catch (Exception e) {
								Log.e(getLogTag(), e.toString());
							}
						}
					}).start();
				}
			}
		}
	}

	@Override
	public void onUsbDisconnected() {
		if (usbMode) {
			isDeviceHere = false;
			isConnectionInProgress = false;
			emvTransactionStarted = false;
			if (!isStopped && !isPaused) {
				if (DEBUG) {
					Log.d(getLogTag(), "onUsbDisconnected");
				}
				if (readerListener != null) readerListener.onConnectionChanged(false);
			}
		}
	}

	/**
	 * NFC data exchange, printing and Bluetooth scan events are not used by this reader.
	 */
	@Override
	public void onReturnNfcDataExchangeResult(boolean b, Hashtable<String, String> hashtable) {
	}

	@Override
	public void onReturnNfcDetectCardResult(BBDeviceController.NfcDetectCardResult nfcDetectCardResult, Hashtable<String, Object> hashtable) {
	}

	@Override
	public void onWaitingReprintOrPrintNext() {
	}

	@Override
	public void onBTReturnScanResults(List<BluetoothDevice> list) {
	}

	@Override
	public void onBTScanTimeout() {
	}

	@Override
	public void onBTScanStopped() {
	}

	@Override
	public void onBTConnected(BluetoothDevice bluetoothDevice) {
		if (isWireless()) {
			isDeviceHere = true;
			isConnectionInProgress = false;
			if (!isStopped && !isPaused) {
				if (DEBUG) {
					Log.d(getLogTag(), "onConnected");
				}
				if (readerListener != null) readerListener.onConnectionChanged(true);
				if (readerListener != null) readerListener.onStartInit();
				if (deviceController != null) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								if (!isStopped && !isPaused) {
									Thread.sleep(500);
									deviceController.getDeviceInfo();
								}
							} catch (Exception e) {
								Log.e(getLogTag(), e.toString());
							}
						}
					}).start();
				}
			}
		}
	}

	@Override
	public void onBTDisconnected() {
		if (isWireless()) {
			isDeviceHere = false;
			isConnectionInProgress = false;
			emvTransactionStarted = false;
			if (!isStopped && !isPaused) {
				if (DEBUG) {
					Log.d(getLogTag(), "onBTDisconnected");
				}
				if (readerListener != null) readerListener.onConnectionChanged(false);
				if (reconnectThread != null) reconnectThread.interrupt();
				reconnectThread = new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(500);
							if (!isStopped && !isPaused && !isConnected() && isWireless()) {
								final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
								adapter.getRemoteDevice(btAddress);
								if (!isStopped) connect();
							}
						} catch (InterruptedException e) {
						}
					}
				});
				reconnectThread.start();
			}
		}
	}

	@Override
	public void onSerialConnected() {
		if (isSerial()) {
			isDeviceHere = true;
			isConnectionInProgress = false;
			if (!isStopped && !isPaused) {
				Log.i(getLogTag(), "onConnected");
				if (readerListener != null) readerListener.onConnectionChanged(true);
				if (deviceController != null) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								if (!isStopped && !isPaused) {
									Thread.sleep(500);
									deviceController.getDeviceInfo();
								}
							} catch (Exception e) {
								Log.e(getLogTag(), e.toString());
							}
						}
					}).start();
				}
			}
		}
	}

	@Override
	public void onSerialDisconnected() {
		if (isSerial()) {
			isDeviceHere = false;
			emvTransactionStarted = false;
			isConnectionInProgress = false;
			if (!isStopped && !isPaused) {
				Log.i(getLogTag(), "onUsbDisconnected");
				if (readerListener != null) readerListener.onConnectionChanged(false);
			}
		}
	}

	/**
	 * Amount-confirm and AID results are ignored.
	 */
	@Override
	public void onReturnAmountConfirmResult(boolean b) {
	}

	@Override
	public void onReturnReadAIDResult(Hashtable<String, Object> hashtable) {
	}

	@Override
	public void onReturnUpdateAIDResult(Hashtable<String, BBDeviceController.TerminalSettingStatus> hashtable) {
	}

	@Override
	public void onReturnPinEntryResult(BBDeviceController.PinEntryResult pinEntryResult, Hashtable<String, String> hashtable) {
		if (!isStopped && !isPaused) {
			if (DEBUG) {
				Log.d(getLogTag(), "onReturnPinEntryResult(" + pinEntryResult + ")");
			}
			boolean wasWaiting4Pin = isWaiting4Pin;
			isWaiting4Pin = false;
			if (readerListener != null && wasWaiting4Pin) {
				if (pinEntryResult == BBDeviceController.PinEntryResult.ENTERED) {
					readerListener.onPinEntered(hashtable.get("ksn") + hashtable.get("epb"));
				} else {
					readerListener.onPinPadPressed(ReaderListener.PinPadKeyCode.KEY_CANCEL);
				}
			}
		}
	}

	/**
	 * Print, settings, CAPK, session, barcode, power and contactless indicator callbacks below are
	 * not handled by this reader.
	 */
	@Override
	public void onReturnPrintResult(BBDeviceController.PrintResult printResult) {
	}

	@Override
	public void onReturnAmount(Hashtable<String, String> hashtable) {
	}

	@Override
	public void onReturnUpdateGprsSettingsResult(boolean b, Hashtable<String, BBDeviceController.TerminalSettingStatus> hashtable) {
	}

	@Override
	public void onReturnUpdateWiFiSettingsResult(boolean b, Hashtable<String, BBDeviceController.TerminalSettingStatus> hashtable) {
	}

	@Override
	public void onReturnReadGprsSettingsResult(boolean b, Hashtable<String, Object> hashtable) {
	}

	@Override
	public void onReturnReadWiFiSettingsResult(boolean b, Hashtable<String, Object> hashtable) {
	}

	@Override
	public void onReturnEnableInputAmountResult(boolean b) {
	}

	@Override
	public void onReturnCAPKList(List<CAPK> list) {
	}

	@Override
	public void onReturnCAPKDetail(CAPK capk) {
	}

	@Override
	public void onReturnDisableInputAmountResult(boolean b) {
	}

	@Override
	public void onReturnPhoneNumber(BBDeviceController.PhoneEntryResult phoneEntryResult, String s) {
	}

	@Override
	public void onReturnEmvCardNumber(boolean b, String s) {
	}

	@Override
	public void onReturnInjectSessionKeyResult(boolean b, Hashtable<String, String> hashtable) {
	}

	@Override
	public void onRequestDisplayAsterisk(int i) {
	}

	@Override
	public void onRequestPrintData(int i, boolean b) {
	}

	@Override
	public void onPrintDataCancelled() {
	}

	@Override
	public void onPrintDataEnd() {
	}

	@Override
	public void onSessionInitialized() {
	}

	@Override
	public void onSessionError(BBDeviceController.SessionError sessionError, String s) {
	}

	@Override
	public void onBarcodeReaderConnected() {
	}

	@Override
	public void onBarcodeReaderDisconnected() {
	}

	@Override
	public void onReturnBarcode(String s) {
	}

	@Override
	public void onDeviceReset() {
	}

	@Override
	public void onPowerButtonPressed() {
	}

	@Override
	public void onPowerDown() {
	}

	@Override
	public void onRequestProduceAudioTone(BBDeviceController.ContactlessStatusTone contactlessStatusTone) {
	}

	@Override
	public void onRequestDisplayLEDIndicator(BBDeviceController.ContactlessStatus contactlessStatus) {
	}
}
