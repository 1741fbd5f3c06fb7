/*
 * Connects a Bluetooth card reader, driven through QPOSService, to the SDK's ReaderListener. The
 * SDK calls start, requestInsertCard and the start*Transaction methods, which send commands to the
 * service. The service answers through the QPOSServiceListener callbacks in this class, which turn
 * reader results into listener events. Per-transaction fields are written by the SDK-facing
 * methods and read later by callbacks such as onRequestSetAmount and onRequestTransactionResult;
 * these include the amount, currency code, batch TLV, emvTransactionStarted and
 * shouldStartTransaction. Each callback with a body first checks the volatile isStopped and
 * isPaused flags, and work that waits on the listener or on a delay runs on short-lived threads.
 */
package ibox.pro.sdk.external.hardware.reader.qpos;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dspread.xpos.QPOSService;

import ibox.pro.sdk.external.PaymentController;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Locale;

import ibox.pro.sdk.external.hardware.reader.IReaderHandler;
import ibox.pro.sdk.external.hardware.reader.ReaderListener;

/**
 * Acts as both the SDK reader handler and the service's callback target; start registers this
 * object with initListener, so no callbacks arrive before the first start.
 */
public class QPOSHandler implements IReaderHandler, QPOSService.QPOSServiceListener {
	public static final String logTag = "QPOS";

	/**
	 * Guards the Log.d tracing only; several Log.i and Log.e calls further down log whether or not
	 * this is set.
	 */
	private final static boolean DEBUG = PaymentController.DEBUG;
	protected Context mContext;
	protected String btAddress;
	protected Handler handler;
	protected QPOSService pos;
	/**
	 * Volatile because worker threads for app selection and online processing read it after the
	 * callback thread has returned.
	 */
	protected volatile ReaderListener readerListener = null;
	/**
	 * Starts true, so the first start() takes effect and any callback before it is dropped by the
	 * guards.
	 */
	private volatile boolean isStopped = true;
	private volatile boolean isPaused;
	private int waitingForCheckCard = 0;
	/**
	 * While true, a NONE trade result reissues the card check, an ICC result is announced as an
	 * inserted chip, and a generic error is reported; a final transaction result, a generic error
	 * or stop clears it.
	 */
	private boolean shouldStartTransaction;
	/**
	 * The three accept flags choose the trade mode at the next requestInsertCard and decide how
	 * ICC and NOT_ICC results are reported; swipe starts enabled, chip and tap disabled.
	 */
	private boolean acceptSwipe = true;
	private boolean acceptEMV = false;
	private boolean acceptNFC = false;
	/**
	 * Holds the currencyName argument of setAmount and the start*Transaction methods;
	 * onRequestSetAmount sends it to the reader as a numeric currency code.
	 */
	private String mCurrency = null;
	private String mCurrencyName = null;
	/**
	 * TLV from onRequestBatchData, attached to the final result; it is cleared when a transaction
	 * starts and on stop, so a previous transaction's data is not carried over.
	 */
	private String mBatchData = null;
	private String mDisplayTextString = "";
	private Date transactionStartDate = new Date();
	/**
	 * Scale used to turn mAmount into minor units; start and stop reset it to 2.
	 */
	private int decimalsCount = 2;
	private double mAmount = 0;
	/**
	 * Marks that a chip or tap flow is under way. It decides whether CANCEL is reported as a
	 * cancelled card wait or as a cancelled EMV result, whether CMD_TIMEOUT retries the card
	 * check, and whether resume re-queries reader info.
	 */
	private boolean emvTransactionStarted;
	/**
	 * Set by requestPin and cleared when a PIN result is delivered or a new card request cancels
	 * the PIN; a PIN result arriving while it is false is not forwarded.
	 */
	private volatile boolean isWaiting4Pin;
	private Hashtable<String, Object> customReaderParams;

	/**
	 * Leaves pos, handler and mContext null; a subclass using it must set pos and handler before
	 * start, because start calls pos.initListener with the handler.
	 */
	protected QPOSHandler() {
	}

	public QPOSHandler(Context context, String btAddress, ReaderListener readerListener) {
		// getService is overridable and runs here, before any subclass field initialisers, so an
		// override must not depend on subclass fields.
		pos = getService();
		pos.setContext(context);
		this.btAddress = btAddress;
		this.mContext = context;
		// The handler uses the calling thread's looper, so this must be built on a thread that has
		// one.
		handler = new Handler(Looper.myLooper());
		setListener(readerListener);
	}

	protected Context getContext() {
		return mContext;
	}

	@Override
	public void setListener(ReaderListener listener) {
		readerListener = listener;
	}

	/**
	 * Subclasses can override this to use a different service instance; the base class asks for
	 * the Bluetooth 2 communication mode.
	 */
	protected QPOSService getService() {
		return QPOSService.getInstance(QPOSService.CommunicationMode.BLUETOOTH_2Mode);
	}

	protected void connect() {
		// Connects in Bluetooth 2 mode with a 25 timeout value passed to the service.
		pos.connectBluetoothDevice(true, 25, btAddress);
	}

	/**
	 * Used by stop and by the TIMEOUT branch of onError, which reconnects afterwards.
	 */
	protected void disconnect() {
		pos.disconnectBT();
	}

	/**
	 * Only stores values; the reader receives the amount later, when it calls onRequestSetAmount.
	 */
	public void setAmount(double amount, String currencyName, int decimalsCount) {
		mAmount = amount;
		mCurrency = currencyName;
		this.decimalsCount = decimalsCount;
	}

	@Override
	public void setAmount(ChipTransactionType type, double amount, String currencyName, int decimalsCount) {
		setAmount(amount, currencyName, decimalsCount);
	}

	@Override
	public void setCustomReaderParams(Hashtable<String, Object> params) {
		customReaderParams = params;
	}

	public void beep(int mode) {
		pos.doSetBuzzerOperation(mode);
	}

	@Override
	public void sendApduByNFC(String reqCommand, int slot) {
		// The result comes back through onReturnNFCApduResult, which passes it on to the listener.
		pos.sendApduByNFC(reqCommand, slot);
	}

	@Override
	public void powerOnNFC(int slot, int nfcType) {
		// The power-on result comes back through onReturnPowerOnNFCResult, which passes only the
		// success flag to the listener.
		pos.powerOnNFC(slot, nfcType);
	}

	@Override
	public void powerOffNFC(int slot) {
		// The result comes back through onReturnPowerOffNFCResult.
		pos.powerOffNFC(slot);
	}

	@Override
	public void doMifareCard(String cmdType, int slot) {
		pos.doMifareCard(cmdType, slot);
	}

	@Override
	public void setMifareBlockaddr(String value) {
		pos.setBlockaddr(value);
	}

	@Override
	public void setMifareKeyValue(String value) {
		pos.setKeyValue(value);
	}

	@Override
	public void setMifareLen(int value) {
		pos.setMifareDataLen(value);
	}

	@Override
	public String getMifareStatusMsg() {
		return pos.getMifareStatusMsg();
	}

	@Override
	public void start() {
		// Start is a no-op when already running; it resets the amount, registers the callbacks and
		// opens the Bluetooth link.
		if (isStopped) {
			// Zeroing the amount means a stale amount from an earlier session is never sent; if
			// the reader asks for an amount before one is set, onRequestSetAmount cancels and
			// reports a zero-amount result.
			setAmount(0, null, 2);
			// The listener is registered before connect so that connection callbacks reach this
			// object.
			pos.initListener(handler, this);
			connect();
			isPaused = false;
			acceptNFC = false;
			waitingForCheckCard = 0;
			shouldStartTransaction = true;
			isStopped = false;
			if (DEBUG) {
				Log.d(logTag, "Started!");
			}
		}
	}

	@Override
	public void stop() {
		// Stop clears all per-transaction state before resetting and disconnecting, so callbacks
		// arriving late are dropped by the stopped check.
		if (!isStopped) {
			isStopped = true;
			waitingForCheckCard = 0;
			acceptNFC = false;
			shouldStartTransaction = false;
			emvTransactionStarted = false;
			isWaiting4Pin = false;
			mBatchData = null;
			setAmount(0, null, 2);
			// The reset is sent while the Bluetooth link is still open, before disconnect.
			pos.resetQPOS();
			disconnect();
			if (DEBUG) {
				Log.d(logTag, "Stopped!");
			}
		}
	}

	@Override
	public void pause() {
		// Pause cancels any PIN, amount or app prompt on the reader and resets it; callbacks are
		// ignored until resume.
		if (!isPaused) {
			if (DEBUG) {
				Log.d(logTag, "Pause");
			}
			// The flag is raised before the cancel and reset calls, so callbacks those calls
			// trigger are dropped by the paused check.
			isPaused = true;
			pos.cancelPin();
			pos.cancelSetAmount();
			pos.cancelSelectEmvApp();
			pos.resetQPOS();
		}
	}

	@Override
	public void resume() {
		if (isPaused) {
			if (DEBUG) {
				Log.d(logTag, "Resume!");
			}
			isPaused = false;
			waitingForCheckCard = 0;
			// On resume a lost link is reopened; otherwise, when no EMV flow is running, the info
			// query restarts the init sequence.
			if (!isConnected()) {
				connect();
			} else if (!emvTransactionStarted) {
				// The reply arrives in onQposInfoResult, which reports battery state and ends init
				// with onStopInit.
				pos.getQposInfo();
			}
		}
	}

	@Override
	public boolean isConnected() {
		// Whether the service sees the reader; it gates card checks, the end of init and the
		// CMD_TIMEOUT retry.
		return pos.isQposPresent();
	}

	@Override
	public boolean isWireless() {
		return true;
	}

	@Override
	public boolean isUSBSupported() {
		return false;
	}

	@Override
	public boolean canDetectChip() {
		return true;
	}

	@Override
	public boolean isPinInputSupported() {
		return false;
	}

	@Override
	public void requestInsertCard() {
		if (!isStopped && !isPaused) {
			// The counter is capped at 5, so repeated card requests never push it past that.
			waitingForCheckCard = Math.min(5, waitingForCheckCard + 1);
			// Setting this lets a later NONE result or a generic error restart or report the card
			// wait.
			shouldStartTransaction = true;
			// When the reader is absent, no command is sent, but the counter and
			// shouldStartTransaction are still updated.
			if ((pos != null) && isConnected()) {
				// A pending PIN entry is cancelled first so the reader can start a new card check.
				if (isWaiting4Pin) {
					pos.cancelPin();
					isWaiting4Pin = false;
				}
				// Terminal time is 14 digits, year down to seconds, in the device's default time
				// zone.
				String terminalTime = new SimpleDateFormat("yyyyMMddHHmmss").format(Calendar.getInstance().getTime());
				Hashtable<String, Object> configList = new Hashtable<String, Object>();
				configList.put("timeout", 30);
				configList.put("transactionType", QPOSService.TransactionType.GOODS);
				configList.put("TransactionTime", terminalTime);
				configList.put("keyIndex", 0);

				// trade mode follows the accepted input types
				QPOSService.CardTradeMode mode = QPOSService.CardTradeMode.SWIPE_TAP_INSERT_CARD;
				// With NFC accepted, tap-only is chosen only when both swipe and chip are off; if
				// either is on, all three inputs are enabled.
				if (acceptNFC) {
					if (!acceptSwipe && !acceptEMV) {
						mode = QPOSService.CardTradeMode.ONLY_TAP_CARD;
					} else {
						mode = QPOSService.CardTradeMode.SWIPE_TAP_INSERT_CARD;
					}
				} else {
					// Without NFC, disabling chip gives swipe-only even when swipe is also off;
					// chip on and swipe off gives insert-only; both on gives swipe or insert.
					if (!acceptEMV) {
						mode = QPOSService.CardTradeMode.ONLY_SWIPE_CARD;
					} else if (!acceptSwipe) {
						mode = QPOSService.CardTradeMode.ONLY_INSERT_CARD;
					} else {
						mode = QPOSService.CardTradeMode.SWIPE_INSERT_CARD;
					}
				}
				pos.setCardTradeMode(mode);
				// The outcome comes back through onDoTradeResult, or through onRequestWaitingUser
				// and onError.
				pos.doCheckCard();
			}
		}
	}

	@Override
	public void onRequestSetAmount() {
		if (!isStopped && !isPaused) {
			if (DEBUG) {
				Log.d(logTag, "onRequestSetAmount");
			}
			// A zero amount never reaches the reader: the amount request is cancelled and the
			// listener is told the transaction is a zero-amount one instead.
			if (mAmount != 0) {
				// The amount goes to the reader as an integer count of minor units: 12.345 with
				// decimalsCount 2 rounds HALF_UP to 12.35 and is sent as "1235". The double is
				// widened exactly by BigDecimal, so a value like 0.125 rounds from its binary
				// form, not its decimal text.
				String amount = String.format(Locale.ENGLISH, "%d", new BigDecimal(mAmount).setScale(decimalsCount, RoundingMode.HALF_UP).unscaledValue().longValue());
				// Cashback is always sent as zero.
				String cashbackAmount = "0";
				// The currency code gets one leading zero; a three-digit code such as "643"
				// becomes "0643", so mCurrency must already be the numeric code, not a currency
				// name.
				String currencyCode = "0" + mCurrency;
				pos.setAmount(amount, cashbackAmount, currencyCode, QPOSService.TransactionType.GOODS);
			} else {
				// Cancelling answers the reader's pending amount request so it does not wait for
				// an amount.
				pos.cancelSetAmount();
				if (readerListener != null) {
					readerListener.onEMVFinished(ReaderListener.TransactionResult.ZERO_TRAN_EMV, null);
				}
			}
		}
	}

	@Override
	public void requestPin() {
		if (!isStopped && !isPaused) {
			// Only records that a PIN is expected; the PIN data itself comes through
			// onReturnGetPinResult.
			isWaiting4Pin = true;
		}
	}

	@Override
	public void cancelRequestPin() {
	}

	@Override
	public boolean requestSignForSwipe() {
		// Swipe needs a signature while chip does not; requestSignForNFC delegates to
		// requestSignForEMV, so changing the EMV answer changes both.
		return true;
	}

	@Override
	public boolean requestSignForEMV() {
		return false;
	}

	@Override
	public boolean requestSignForNFC() {
		return requestSignForEMV();
	}

	@Override
	public void setAcceptSwipe(boolean acceptSwipe) {
		// Read at the next requestInsertCard; a card check already running keeps its mode.
		this.acceptSwipe = acceptSwipe;
	}

	@Override
	public void setAcceptEMV(boolean doEMV) {
		acceptEMV = doEMV;
	}

	@Override
	public void setCurrencyName(String currencyName) {
		mCurrencyName = currencyName;
	}

	@Override
	public void startEMVTransaction(ChipTransactionType type, double amount, String currencyName, int decimalsCount) {
		if (!isStopped && !isPaused) {
			if (DEBUG) {
				Log.d(logTag, "StartEMVTransaction called!");
			}
			// The amount is not sent here; the reader pulls it through onRequestSetAmount once
			// doEmvApp starts the flow.
			mAmount = amount;
			mCurrency = currencyName;
			this.decimalsCount = decimalsCount;
			mBatchData = null;
			transactionStartDate = new Date();
			shouldStartTransaction = true;
			emvTransactionStarted = true;

			// Only the EMV path starts the chip flow on the reader; the NFC path below just
			// records the amount for the tap result.
			pos.doEmvApp(QPOSService.EmvOption.START);
		}
	}

	@Override
	public void startNFCTransaction(ChipTransactionType type, double amount, String currencyName, int decimalsCount) {
		if (!isStopped && !isPaused) {
			if (DEBUG) {
				Log.d(logTag, "StartNFCTransaction called!");
			}
			mAmount = amount;
			mCurrency = currencyName;
			this.decimalsCount = decimalsCount;
			mBatchData = null;
			transactionStartDate = new Date();
			shouldStartTransaction = true;
			// With the flow marked started, a later CANCEL is reported through onEMVFinished, and
			// CMD_TIMEOUT no longer retries the card check.
			emvTransactionStarted = true;
		}
	}

	@Override
	public boolean isEMVSupported() {
		return true;
	}

	@Override
	public boolean isNFCSupported() {
		return true;
	}

	@Override
	public boolean isMultiInputSupported() {
		return true;
	}

	@Override
	public void setAcceptNFC(boolean acceptNFC) {
		// NFC can be enabled only while the reader reports NFC support.
		if (isNFCSupported()) {
			// isNFCSupported returns true here, so the flag is always stored unless a subclass
			// reports no NFC.
			this.acceptNFC = acceptNFC;
		}
	}

	@Override
	public void finalizeTransaction() {
		// Clearing the flag lets a later CANCEL mean a cancelled card wait again, re-enables the
		// CMD_TIMEOUT retry and lets resume re-query reader info.
		emvTransactionStarted = false;
	}

	@Override
	public void startAutoConfig() {
		if (readerListener != null) {
			// No configuration is done on the reader; success is reported at once with a null
			// result.
			readerListener.onAutoConfigFinished(null, true);
		}
	}

	@Override
	public void onRequestQposConnected() {
		if (!isStopped && !isPaused) {
			if (DEBUG) {
				Log.d(logTag, "onRequestQposConnected");
			}
			if (readerListener != null) {
				// Connection is reported before init starts; init is closed in onQposInfoResult
				// after the delayed info query.
				readerListener.onConnectionChanged(true);
			}
			if (readerListener != null) {
				readerListener.onStartInit();
			}
			if (pos != null) {
				// The info query is delayed 500 ms on a separate thread and re-checks the stopped
				// and paused flags, since either may change during the wait.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(500L);
							if (!isStopped && !isPaused) {
								pos.getQposInfo();
							}
						} catch (Exception e) {
							Log.e(logTag, e.toString());
						}
					}
				}).start();

			}
		}
	}

	@Override
	public void onRequestQposDisconnected() {
		if (!isStopped && !isPaused) {
			if (DEBUG) {
				Log.d(logTag, "onRequestQposDisconnected");
			}
			if (readerListener != null) {
				// Only reports the lost link; unlike onRequestNoQposDetected, no reconnect is
				// attempted here.
				readerListener.onConnectionChanged(false);
			}
		}
	}

	@Override
	public void onQposInfoResult(Hashtable<String, String> info) {
		if (!isStopped && !isPaused) {
			if (DEBUG) {
				Log.d(logTag, "onQposInfoResult");
			}
			try {
				// A missing or malformed battery value is ignored; "85%" is read as 85, and below
				// 10 also raises a low battery event.
				int battery = Integer.parseInt((info.get("batteryPercentage") == null ? "" : info.get("batteryPercentage")).replace("%", ""));
				if (readerListener != null) {
					readerListener.onBatteryStatus(battery);
					if (battery < 10) {
						readerListener.onEvent(ReaderListener.ReaderEvent.LOW_BATTERY);
					}
				}
			} catch (NumberFormatException ignored) {
			}
			// Init is reported finished only while the reader is still present.
			if (isConnected()) {
				if (readerListener != null) {
					// Ends the init reported by onStartInit in onRequestQposConnected.
					readerListener.onStopInit(true, null);
				}
			}
		}
	}

	@Override
	public void onRequestWaitingUser() {
		if (!isStopped && !isPaused) {
			if (DEBUG) {
				Log.d(logTag, "onRequestWaitingUser");
			}
			if (readerListener != null) {
				// The reader is ready and waiting for a card, so the listener is told to prompt
				// for one.
				readerListener.onWaitingForCard();
			}
		}
	}

	@Override
	public void onQposIdResult(Hashtable<String, String> info) {
		if (!isStopped && !isPaused) {
			if (DEBUG) {
				Log.d(logTag, "onQposIdResult");
			}
		}
	}

	@Override
	public void onDoTradeResult(QPOSService.DoTradeResult result, Hashtable<String, String> decodeData) {
		if (!isStopped && !isPaused) {
			if (DEBUG) {
				Log.d(logTag, "onDoTradeResult: " + result.toString());
			}
			if (result == QPOSService.DoTradeResult.NONE) {
				if (shouldStartTransaction) {
					// Reissuing the check raises waitingForCheckCard again, which stays capped at
					// 5.
					requestInsertCard();
				}
			} else if (result == QPOSService.DoTradeResult.ICC) {
				if (!acceptEMV) {
					if (readerListener != null) {
						readerListener.onEMVFinished(ReaderListener.TransactionResult.EMV_NOT_ALLOWED, null);
					}
				} else if (shouldStartTransaction) {
					if (readerListener != null) {
						readerListener.onEMVInserted();
					}
				}
			} else if (result == QPOSService.DoTradeResult.NOT_ICC) {
				if (!acceptEMV) {
					if (readerListener != null) {
						readerListener.onEMVFinished(ReaderListener.TransactionResult.EMV_NOT_ALLOWED, null);
					}
				} else {
					if (readerListener != null) {
						readerListener.onEMVFinished(ReaderListener.TransactionResult.NOT_ICC, null);
					}
				}
			} else if (result == QPOSService.DoTradeResult.BAD_SWIPE) {
				if (readerListener != null) {
					readerListener.onEvent(ReaderListener.ReaderEvent.BAD_SWIPE);
				}
				requestInsertCard();
			} else if (result == QPOSService.DoTradeResult.MCR) {
				String trackksn = "";
				String track1 = "";
				String track2 = "";
				String formatID = decodeData.get("formatID");
				// For these format IDs, track2 comes from "trackblock" and the KSN from
				// "trackRandomNumber", and track1 stays empty.
				if (formatID.equals("31") || formatID.equals("40") || formatID.equals("37") || formatID.equals("17") || formatID.equals("11") || formatID.equals("10")) {
					String maskedPAN = decodeData.get("maskedPAN");
					String expiryDate = decodeData.get("expiryDate");
					String cardHolderName = decodeData.get("cardholderName");
					String serviceCode = decodeData.get("serviceCode");
					track2 = decodeData.get("trackblock");
					String psamId = decodeData.get("psamId");
					String posId = decodeData.get("posId");
					String pinblock = decodeData.get("pinblock");
					String macblock = decodeData.get("macblock");
					String activateCode = decodeData.get("activateCode");
					trackksn = decodeData.get("trackRandomNumber");
				} else if (formatID.equals("FF")) {
					String type = decodeData.get("type");
					track1 = decodeData.get("encTrack1");
					track2 = decodeData.get("encTrack2");
					String encTrack3 = decodeData.get("encTrack3");
				} else {
					String maskedPAN = decodeData.get("maskedPAN");
					String expiryDate = decodeData.get("expiryDate");
					String cardHolderName = decodeData.get("cardholderName");
					String serviceCode = decodeData.get("serviceCode");
					String track1Length = decodeData.get("track1Length");
					String track2Length = decodeData.get("track2Length");
					String track3Length = decodeData.get("track3Length");
					String encTracks = decodeData.get("encTracks");
					// Other formats supply both encrypted tracks and "trackksn"; for example KSN
					// "K", track2 "T2" and track1 "T1" give the swipe string "KT2;T1".
					track1 = decodeData.get("encTrack1");
					track2 = decodeData.get("encTrack2");
					trackksn = decodeData.get("trackksn");
					String encTrack3 = decodeData.get("encTrack3");
					String partialTrack = decodeData.get("partialTrack");
					String pinKsn = decodeData.get("pinKsn");
					String pinBlock = decodeData.get("pinBlock");
					String encPAN = decodeData.get("encPAN");
					String trackRandomNumber = decodeData.get("trackRandomNumber");
					String pinRandomNumber = decodeData.get("pinRandomNumber");
				}
				// The swipe string is trackksn, then track2, ";" and track1.
				String magCardIn = trackksn + track2 + ";" + track1;
				if (readerListener != null) {
					readerListener.onCardSwiped(magCardIn);
				}
			} else if (result == QPOSService.DoTradeResult.NFC_ONLINE) {
				if (readerListener != null) {
					// The tap is announced before the batch data is fetched; if the service
					// returns no batch data, this branch reports no result.
					readerListener.onNFCDetected();
				}
				Hashtable<String, String> nfcBatchData = pos.getNFCBatchData();
				if (nfcBatchData != null) {

					// only the keys are logged, the values carry card data
					for (String key : nfcBatchData.keySet()) {
						Log.i(logTag, key);
					}

					// The TLV is copied into a final local so the worker thread can use it, and it
					// is attached to both the approved and declined results.
					final String tlv = nfcBatchData.get("tlv");
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								// The online call runs off the callback thread because the
								// listener may block on a network round trip.
								String onlineProcessResult = (readerListener == null) ? null : readerListener.onProcessOnline(tlv);
								// Only a host reply starting with tag 8A length 02 value "00" (hex
								// 3030) counts as approved; any other reply, or none, is reported
								// as declined. The check is case-insensitive through toUpperCase.
								if ((onlineProcessResult != null) && onlineProcessResult.toUpperCase().startsWith("8A023030")) {
									readerListener.onEMVFinished(ReaderListener.TransactionResult.APPROVED, tlv);
								} else {
									readerListener.onEMVFinished(ReaderListener.TransactionResult.DECLINED, tlv);
								}
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					}).start();
				}

			} else if (result == QPOSService.DoTradeResult.NFC_OFFLINE) {
				// Offline NFC results are reported as declined; these two branches call the
				// listener without a null check.
				readerListener.onEMVFinished(ReaderListener.TransactionResult.DECLINED, null);
			} else if (result == QPOSService.DoTradeResult.NFC_DECLINED) {
				readerListener.onEMVFinished(ReaderListener.TransactionResult.DECLINED, null);
			}
		}
	}

	@Override
	public void onRequestSelectEmvApp(final ArrayList<String> apps) {
		if (!isStopped && !isPaused) {
			if (DEBUG) {
				Log.d(logTag, "onRequestSelectEmvApp");
			}
			// App selection means the chip flow has begun, so a later CANCEL is reported through
			// onEMVFinished.
			emvTransactionStarted = true;
			// App selection waits on the listener, so it runs on its own thread to keep the reader
			// callbacks free.
			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					if (readerListener != null) {
						// Blocks until the listener answers; the returned index is passed to the
						// reader as the chosen application.
						int selectedApp = readerListener.onSelectApplication(apps);
						if (DEBUG) {
							Log.d(logTag, "onRequestSelectEmvApp result = " + selectedApp);
						}
						// 9999 from the listener means the user declined to pick an application,
						// so selection is cancelled rather than passed on as an index.
						if (selectedApp == 9999) {
							pos.cancelSelectEmvApp();
							if (DEBUG) {
								Log.d(logTag, "onRequestSelectEmvApp canceled!");
							}
						} else {
							pos.selectEmvApp(selectedApp);
							if (DEBUG) {
								Log.d(logTag, "onRequestSelectEmvApp selected!");
							}
						}
					} else if (DEBUG) {
						Log.d(logTag, "onRequestSelectApplication readerListener = null!");
					}
				}
			});
			t.start();
		}
	}

	@Override
	public void onRequestIsServerConnected() {
		if (!isStopped && !isPaused) {
			if (DEBUG) {
				Log.d(logTag, "onRequestIsServerConnected");
			}
			// Always tells the reader the server is reachable; connectivity is not checked here.
			pos.isServerConnected(true);
		}
	}

	@Override
	public void onRequestFinalConfirm() {
		if (!isStopped && !isPaused) {
			if (DEBUG) {
				Log.d(logTag, "onRequestFinalConfirm");
			}
			emvTransactionStarted = true;
			// The final confirmation is always given, and the flow is marked started.
			pos.finalConfirm(true);
		}
	}

	@Override
	public void onRequestOnlineProcess(final String onlineData) {
		if (!isStopped && !isPaused) {
			if (DEBUG) {
				Log.d(logTag, "onRequestOnlineProcess");
			}
			emvTransactionStarted = true;
			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					String onlineProcessResult = null;
					try {
						// The listener's reply is passed to the reader unchanged.
						onlineProcessResult = (readerListener == null) ? null : readerListener.onProcessOnline(onlineData);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					// The result is sent even when the listener is absent or throws, so the reader
					// always gets an answer; null is passed in that case.
					pos.sendOnlineProcessResult(onlineProcessResult);
				}
			});
			t.start();
		}
	}

	@Override
	public void onRequestTime() {
		if (!isStopped && !isPaused) {
			if (DEBUG) {
				Log.d(logTag, "onRequestTime");
			}
			// Same 14-digit local-time format as the card check in requestInsertCard.
			String terminalTime = new SimpleDateFormat("yyyyMMddHHmmss").format(Calendar.getInstance().getTime());
			pos.sendTime(terminalTime);
		}
	}

	@Override
	public void onRequestTransactionResult(QPOSService.TransactionResult transactionResult) {
		if (!isStopped && !isPaused) {
			if (DEBUG) {
				Log.d(logTag, "onRequestTransactionResult : " + transactionResult);
			}
			// A cancel before any EMV step started just ends the card wait, not a transaction.
			if (!emvTransactionStarted && transactionResult == QPOSService.TransactionResult.CANCEL) {
				if (readerListener != null) {
					readerListener.onWaitingForCardCanceled();
				}
			} else {
				// Any other result ends the flow, so a later NONE or error will not restart the
				// card check.
				shouldStartTransaction = false;
				if (readerListener != null) {
					// Any result without a case here produces no listener call, but
					// shouldStartTransaction has already been cleared.
					switch (transactionResult) {
						// The batch data captured in onRequestBatchData is handed over with every
						// final result; it is null if the reader sent none.
						case CANCEL:
							if (emvTransactionStarted) {
								readerListener.onEMVFinished(ReaderListener.TransactionResult.CANCEL, mBatchData);
							} else {
								readerListener.onWaitingForCardCanceled();
							}
							break;
						case APPROVED:
							readerListener.onEMVFinished(ReaderListener.TransactionResult.APPROVED, mBatchData);
							break;
						case CAPK_FAIL:
							readerListener.onEMVFinished(ReaderListener.TransactionResult.CAPK_FAIL, mBatchData);
							break;
						case CARD_BLOCKED_OR_NO_EMV_APPS:
							readerListener.onEMVFinished(ReaderListener.TransactionResult.CARD_BLOCKED, mBatchData);
							break;
						case CARD_NOT_SUPPORTED:
							readerListener.onEMVFinished(ReaderListener.TransactionResult.CARD_NOT_SUPPORTED, mBatchData);
							break;
						case DECLINED:
							readerListener.onEMVFinished(ReaderListener.TransactionResult.DECLINED, mBatchData);
							break;
						case DEVICE_ERROR:
							readerListener.onEMVFinished(ReaderListener.TransactionResult.DEVICE_ERROR, mBatchData);
							break;
						// FALLBACK and NFC_TERMINATED both map to TERMINATED, and
						// CARD_BLOCKED_OR_NO_EMV_APPS maps to CARD_BLOCKED.
						case FALLBACK:
							readerListener.onEMVFinished(ReaderListener.TransactionResult.TERMINATED, mBatchData);
							break;
						case INVALID_ICC_DATA:
							readerListener.onEMVFinished(ReaderListener.TransactionResult.INVALID_ICC_DATA, mBatchData);
							break;
						case MISSING_MANDATORY_DATA:
							readerListener.onEMVFinished(ReaderListener.TransactionResult.MISSING_MANDATORY_DATA, mBatchData);
							break;
						case NFC_TERMINATED:
							readerListener.onEMVFinished(ReaderListener.TransactionResult.TERMINATED, mBatchData);
							break;
						case NOT_ICC:
							readerListener.onEMVFinished(ReaderListener.TransactionResult.NOT_ICC, mBatchData);
							break;
						case SELECT_APP_FAIL:
							readerListener.onEMVFinished(ReaderListener.TransactionResult.SELECT_APP_FAIL, mBatchData);
							break;
						case TERMINATED:
							readerListener.onEMVFinished(ReaderListener.TransactionResult.TERMINATED, mBatchData);
							break;
					}
				}
			}
		}
	}

	@Override
	public void onRequestTransactionLog(String tlv) {
		if (!isStopped && !isPaused) {
			if (DEBUG) {
				Log.d(logTag, "onRequestTransactionLog");
			}
		}
	}

	@Override
	public void onRequestBatchData(String tlv) {
		if (!isStopped && !isPaused) {
			if (DEBUG) {
				Log.d(logTag, "onRequestBatchData");
			}
			// Each call overwrites the previous value, so the last TLV before the final result is
			// the one attached.
			mBatchData = tlv;
		}
	}

	@Override
	public void onRequestNoQposDetected() {
		if (!isStopped && !isPaused) {
			if (DEBUG) {
				Log.d(logTag, "onRequestNoQposDetected");
			}
			if (readerListener != null) {
				readerListener.onConnectionChanged(false);
			}
			// When no reader is found, a reconnect is tried after 500 ms unless the handler was
			// stopped or paused meanwhile.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(500L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (!isStopped && !isPaused) {
						// The retry happens once per callback; it repeats only as often as this
						// callback arrives again.
						connect();
					}
				}
			}).start();
		}
	}

	@Override
	public void onError(QPOSService.Error error) {
		if (!isStopped && !isPaused) {
			if (DEBUG) {
				Log.d(logTag, "onError: " + error.toString());
			}
			// A command timeout while idle and connected retries the card check after 500 ms; this
			// sleep blocks the callback thread.
			if ((error == QPOSService.Error.CMD_TIMEOUT) && isConnected() && !emvTransactionStarted) {
				try {
					Thread.sleep(500L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				requestInsertCard();
			} else if ((error == QPOSService.Error.TIMEOUT) && !isStopped && !isPaused) {
				disconnect();
				try {
					Thread.sleep(500L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				connect();
			} else if (error == QPOSService.Error.INPUT_INVALID) {
				// Invalid input is reported the same way as a zero amount in onRequestSetAmount.
				if (readerListener != null) {
					readerListener.onEMVFinished(ReaderListener.TransactionResult.ZERO_TRAN_EMV, null);
				}
			} else {
				// Generic errors are reported only once per card request: the flag is cleared
				// before notifying the listener.
				if (shouldStartTransaction) {
					shouldStartTransaction = false;
					if (readerListener != null) {
						readerListener.onError();
						// When a chip or tap flow was running, the error also closes it through
						// onEMVFinished.
						if (emvTransactionStarted) {
							readerListener.onEMVFinished(ReaderListener.TransactionResult.ERROR, null);
						}
					}
				}
			}
		}
	}

	@Override
	public void onRequestDisplay(QPOSService.Display displayMsg) {
		if (!isStopped && !isPaused) {
			if (DEBUG) {
				Log.d(logTag, "onRequestDisplay : " + displayMsg);
			}
		}
	}

	@Override
	public void onReturnReversalData(String tlv) {
		if (!isStopped && !isPaused) {
			if (DEBUG) {
				Log.d(logTag, "onReturnReversalData");
			}
		}
	}

	@Override
	public void onReturnGetPinResult(Hashtable<String, String> result) {
		if (!isStopped && !isPaused) {
			String pin;
			if (DEBUG) {
				Log.d(logTag, "onReturnGetPinResult");
			}
			// For example, pinKsn "K1" and pinBlock "B1" reach the listener as "K1B1".
			if ((readerListener != null) && isWaiting4Pin) {
				isWaiting4Pin = false;
				// The PIN is passed on as the KSN followed directly by the PIN block, and only if
				// a PIN was requested through requestPin.
				pin = result.get("pinKsn") + result.get("pinBlock");
				readerListener.onPinEntered(pin);
			}
		}
	}

	@Override
	public void onReturnPowerOnIccResult(boolean b, String s, String s1, int i) {
		if (!isStopped && !isPaused) {
			if (DEBUG) {
				Log.d(logTag, "onReturnPowerOnIccResult");
			}
		}
	}

	@Override
	public void onReturnPowerOffIccResult(boolean b) {
		if (!isStopped && !isPaused) {
			if (DEBUG) {
				Log.d(logTag, "onReturnPowerOffIccResult");
			}
		}
	}

	@Override
	public void onReturnApduResult(boolean b, String s, int i) {
		if (!isStopped && !isPaused) {
			if (DEBUG) {
				Log.d(logTag, "onReturnApduResult");
			}
		}
	}

	@Override
	public void onReturnSetSleepTimeResult(boolean b) {
		if (!isStopped && !isPaused) {
			if (DEBUG) {
				Log.d(logTag, "onReturnSetSleepTimeResult");
			}
		}
	}

	@Override
	public void onGetCardNoResult(String s) {
		if (!isStopped && !isPaused) {
			if (DEBUG) {
				Log.d(logTag, "onGetCardNoResult");
			}
		}
	}

	@Override
	public void onRequestSignatureResult(byte[] bytes) {
		if (!isStopped && !isPaused) {
			if (DEBUG) {
				Log.d(logTag, "onRequestSignatureResult");
			}
		}
	}

	@Override
	public void onRequestCalculateMac(String s) {
		if (!isStopped && !isPaused) {
			if (DEBUG) {
				Log.d(logTag, "onRequestCalculateMac");
			}
		}
	}

	@Override
	public void onRequestUpdateWorkKeyResult(QPOSService.UpdateInformationResult updateInformationResult) {
		if (!isStopped && !isPaused) {
			if (DEBUG) {
				Log.d(logTag, "onRequestUpdateWorkKeyResult");
			}
		}
	}

	@Override
	public void onReturnCustomConfigResult(boolean b, String s) {
		if (!isStopped && !isPaused) {
			if (DEBUG) {
				Log.d(logTag, "onReturnCustomConfigResult");
			}
		}
	}

	@Override
	public void onRequestSetPin() {
		if (!isStopped && !isPaused) {
			if (DEBUG) {
				Log.d(logTag, "onRequestSetPin");
			}
			if (readerListener != null) {
				// The reader's PIN prompt goes to the listener; the resulting PIN is passed on
				// only if requestPin has set isWaiting4Pin.
				readerListener.onPinRequest();
			}
		}
	}

	@Override
	public void onReturnSetMasterKeyResult(boolean b) {
		if (!isStopped && !isPaused) {
			if (DEBUG) {
				Log.d(logTag, "onReturnSetMasterKeyResult");
			}
		}
	}

	@Override
	public void onReturnBatchSendAPDUResult(LinkedHashMap<Integer, String> bytes) {
		if (!isStopped && !isPaused) {
			if (DEBUG) {
				Log.d(logTag, "onReturnBatchSendAPDUResult");
			}
		}
	}

	/**
	 * Board state and device discovery results are not acted on; connect always uses the stored
	 * btAddress.
	 */
	@Override
	public void onBluetoothBoardStateResult(boolean b) {
	}

	@Override
	public void onDeviceFound(BluetoothDevice bluetoothDevice) {
	}

	@Override
	public void onBluetoothBonding() {
		if (!isStopped && !isPaused) {
			if (DEBUG) {
				Log.d(logTag, "onBluetoothBonding");
			}
		}
	}

	@Override
	public void onBluetoothBonded() {
		// Bonding progress is only logged; connection state reaches the listener only through the
		// connected, disconnected and no-reader callbacks.
		if (!isStopped && !isPaused) {
			if (DEBUG) {
				Log.d(logTag, "onBluetoothBonded");
			}
		}
	}

	@Override
	public void onBluetoothBondFailed() {
		if (!isStopped && !isPaused) {
			if (DEBUG) {
				Log.d(logTag, "onBluetoothBondFailed");
			}
		}
	}

	@Override
	public void onBluetoothBondTimeout() {
		if (!isStopped && !isPaused) {
			if (DEBUG) {
				Log.d(logTag, "onBluetoothBondTimeout");
			}
		}
	}

	@Override
	public void onReturniccCashBack(Hashtable<String, String> result) {
		if (!isStopped && !isPaused) {
			if (DEBUG) {
				Log.d(logTag, "onReturniccCashBack");
			}
		}
	}

	@Override
	public void onLcdShowCustomDisplay(boolean b) {
		if (!isStopped && !isPaused) {
			if (DEBUG) {
				Log.d(logTag, "onLcdShowCustomDisplay");
			}
		}
	}

	@Override
	public void onUpdatePosFirmwareResult(QPOSService.UpdateInformationResult updateInformationResult) {
		if (!isStopped && !isPaused) {
			if (DEBUG) {
				Log.d(logTag, "onUpdatePosFirmwareResult");
			}
		}
	}

	@Override
	public void onReturnDownloadRsaPublicKey(HashMap<String, String> result) {
		if (!isStopped && !isPaused) {
			if (DEBUG) {
				Log.d(logTag, "onReturnDownloadRsaPublicKey");
			}
		}
	}

	@Override
	public void onGetPosComm(int i, String s, String s1) {
		if (!isStopped && !isPaused) {
			if (DEBUG) {
				Log.d(logTag, "onGetPosComm");
			}
		}
	}

	@Override
	public void onUpdateMasterKeyResult(boolean b, Hashtable<String, String> result) {
		if (!isStopped && !isPaused) {
			if (DEBUG) {
				Log.d(logTag, "onUpdateMasterKeyResult");
			}
		}
	}

	@Override
	public void onPinKey_TDES_Result(String s) {
		if (!isStopped && !isPaused) {
			if (DEBUG) {
				Log.d(logTag, "onPinKey_TDES_Result");
			}
		}
	}

	@Override
	public void onEmvICCExceptionData(String s) {
		if (!isStopped && !isPaused) {
			if (DEBUG) {
				Log.d(logTag, "onEmvICCExceptionData");
			}
		}
	}

	@Override
	public void onSetParamsResult(boolean b, Hashtable<String, Object> result) {
		if (!isStopped && !isPaused) {
			if (DEBUG) {
				Log.d(logTag, "onSetParamsResult");
			}
		}
	}

	@Override
	public void onGetInputAmountResult(boolean b, String s) {
		if (!isStopped && !isPaused) {
			if (DEBUG) {
				Log.d(logTag, "onGetInputAmountResult");
			}
		}
	}

	@Override
	public void onReturnNFCApduResult(boolean b, String s, int i) {
		if (!isStopped && !isPaused) {
			if (DEBUG) {
				Log.d(logTag, "onReturnNFCApduResult");
			}
			if (readerListener != null) {
				// All three APDU result values are passed to the listener unchanged.
				readerListener.onReturnNFCApduResult(b, s, i);
			}
		}
	}

	@Override
	public void onReturnPowerOnNFCResult(boolean b, String s, String s1, int i) {
		if (!isStopped && !isPaused) {
			if (DEBUG) {
				Log.d(logTag, "onReturnPowerOnNFCResult");
			}
			if (readerListener != null) {
				// Only the success flag is passed on; the other values from the reader are
				// dropped.
				readerListener.onReturnPowerOnNFCResult(b);
			}
		}
	}

	@Override
	public void onReturnPowerOffNFCResult(boolean b) {
		if (!isStopped && !isPaused) {
			if (DEBUG) {
				Log.d(logTag, "onReturnPowerOffNFCResult");
			}
			if (readerListener != null) {
				readerListener.onReturnPowerOffNFCResult(b);
			}
		}
	}

	@Override
	public void onCbcMacResult(String s) {
		if (!isStopped && !isPaused) {
			if (DEBUG) {
				Log.d(logTag, "onCbcMacResult");
			}
		}
	}

	@Override
	public void onReadBusinessCardResult(boolean b, String s) {
		if (!isStopped && !isPaused) {
			if (DEBUG) {
				Log.d(logTag, "onReadBusinessCardResult");
			}
		}
	}

	@Override
	public void onWriteBusinessCardResult(boolean b) {
		if (!isStopped && !isPaused) {
			if (DEBUG) {
				Log.d(logTag, "onWriteBusinessCardResult");
			}
		}
	}

	@Override
	public void onConfirmAmountResult(boolean b) {
		if (!isStopped && !isPaused) {
			if (DEBUG) {
				Log.d(logTag, "onConfirmAmountResult");
			}
		}
	}

	@Override
	public void onQposIsCardExist(boolean b) {
		if (!isStopped && !isPaused) {
			if (DEBUG) {
				Log.d(logTag, "onQposIsCardExists");
			}
		}
	}

	@Override
	public void onSetBuzzerResult(boolean b) {
		if (!isStopped && !isPaused) {
			// Logged at info level even when DEBUG is off, unlike most callbacks above.
			Log.i(logTag, "onSetBuzzerResult");
		}
	}

	@Override
	public void onSetManagementKey(boolean b) {
		if (!isStopped && !isPaused) {
			Log.i(logTag, "onSetManagementKey");
		}
	}

	@Override
	public void onReturnUpdateIPEKResult(boolean b) {
		if (!isStopped && !isPaused) {
			Log.i(logTag, "onReturnUpdateIPEKResult");
		}
	}

	@Override
	public void onSearchMifareCardResult(Hashtable<String, String> result) {
		if (!isStopped && !isPaused) {
			Log.i(logTag, "onSearchMifareCardResult");
			if (readerListener != null) {
				// The Mifare search result map is passed to the listener as received.
				readerListener.onSearchMifareCardResult(result);
			}
		}
	}

	@Override
	public void onReturnUpdateEMVRIDResult(boolean b) {
		if (!isStopped && !isPaused) {
			Log.i(logTag, "onReturnUpdateEMVRIDResult");
		}
	}

	@Override
	public void onReturnUpdateEMVResult(boolean b) {
		if (!isStopped && !isPaused) {
			Log.i(logTag, "onReturnUpdateEMVResult");
		}
	}

	@Override
	public void onSetSleepModeTime(boolean b) {
		// Sleep-time confirmation is only logged; nothing here depends on it.
		if (!isStopped && !isPaused) {
			Log.i(logTag, "onSetSleepModeTime");
		}
	}
}
