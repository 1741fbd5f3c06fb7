/*
 * Singleton facade over a SerProtocol link to a sled that carries an RFID radio and a barcode
 * scanner. It exposes RF_, SD_, SB_ and BC_ calls, and each one checks its arguments, runs a
 * shared ladder of guards and forwards one command to the protocol. getReader creates or
 * re-targets the single instance, SD_Open builds or reinitialises the protocol and opens the port,
 * and sledOpenHandler drives the wakeup check and reopen retries that follow SD_Wakeup. The guards
 * return -3 for rejected arguments, -7 when isReady fails, -4 when blocked or busy and -5 when
 * isSDConnected fails. Region changes first cap radio power from checkParam's group code, and
 * locating inventory swaps radio settings through saveOrRestoreSettings and the inventory field.
 */
package co.kr.veldazo.sled;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.support.annotation.RequiresPermission;

import com.mypidion.custommanager.ICustomService;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * All state lives in the one object held by the static instance field, so every caller of
 * getReader shares serial, cachedVersion, sbParams and the saved locating settings.
 */
public class Reader extends AbstractReader implements ISerialManager {
    private static final String TAG = "Reader";
	/**
	 * Null until the first SD_Open that has both a context and a handler, and set back to null by
	 * SD_Close. isReady treats null as not ready, so nearly every call returns -7, or its text
	 * form, while it is null.
	 */
	private SerProtocol serial;

	/**
	 * Static retry state for sledOpenHandler. retryCount counts reopen attempts after a failed
	 * connect check and is reset to 0 only by the handler. retryingWithBarcode flips on each retry
	 * so that the attempts alternate between the two open paths.
	 */
	private static int retryCount;
	private static boolean retryingWithBarcode;
	/**
	 * Set true by the constructor and by reInit. It stays false only when the constructor gets a
	 * null context or handler, and getReader never lets that through.
	 */
	private boolean available = false;

	/**
	 * Version string cached by checkFirmwareVersion. open, reInit and SD_Close clear it, so a
	 * newly opened or re-targeted sled is queried again before any version-gated command.
	 */
	private String cachedVersion;

	private Context context;
	private Handler handler;

	/**
	 * Validates barcode parameter numbers and values for SB_GetParamValue and SB_SetParamValue.
	 * Those two methods dereference it before any guard, so it must be non-null on a usable
	 * instance.
	 */
	private ParameterUtils sbParams;
	/**
	 * Holds the radio settings saved before a locating inventory, plus the flag that tells
	 * RF_StopInventory they still need restoring. The inventory starters or saveOrRestoreSettings
	 * create it on first use.
	 */
	private RadioSettings inventory;


	private static Reader instance;
	/**
	 * The array index equals the BC trigger mode number. BC_SetBarcodeTriggerMode sends
	 * TRIGGER_MODES[mode] and BC_GetBarcodeTriggerMode maps the text back by position, so
	 * reordering changes both directions. For example, mode 2 is sent as Edge and Edge reads back
	 * as 2.
	 */
	private static final String[] TRIGGER_MODES ={"Level", "Pulse", "Edge", "Autostand"};

	/**
	 * Held only around the re-targeting branch of getReader, inside the method's own class-level
	 * synchronisation.
	 */
	private static final Object lock = new Object();

	/**
	 * Created by the field initialiser during construction, so the no-argument Handler binds to
	 * the Looper of the thread that first calls getReader. Message what 1 with arg1 47 checks the
	 * connect state after a wakeup. Messages 100 and 101 reopen the port through openSledWithBaud
	 * or openSled2 and wake the sled again, which posts another what 1 message.
	 */
	private Handler sledOpenHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){

			LogHelper.log(3, false, TAG, "mSledOpenHandler::what = "+msg.what+" ,arg1 = "+msg.arg1+" ,arg2 = "+msg.arg2);

			Message _msg;
			switch(msg.what) {
				// A wakeup result. arg1 47 with arg2 0 is the message posted by SD_Wakeup and by
				// the reopen cases below. Any other arg2 is only logged as a failure, and arg1 51
				// is only logged.
				case 1:
					if (msg.arg1 == 47) {
						if (msg.arg2 == 0) {
							// This goes through the public method's guards, so it can return -7 or
							// -4 itself. Both are ignored without retrying.
							int stateRet = SD_GetConnectState();

							LogHelper.log(3, false, TAG, "conn state = "+stateRet);

							// not initialized or busy: nothing to do
							if (stateRet == -7 || stateRet == -4) {
								break;
							}

							// A state of 1 or 0 means the sled answered the query. The wakeup
							// notification goes out and the retry counter is cleared for the next
							// cycle.
							if (stateRet == 1 || stateRet == 0) {
								LogHelper.log(3, false, TAG, "send wakeup_noti");

								retryCount = 0;
								serial.notifyProgress(1, 47, 0, (Object) null);
							} else if(retryCount >= 2){
								retryCount = 0;
								serial.notifyProgress(1, 47, 0, (Object) null);
							} else {
								// alternate between the two open modes on each retry
								retryCount++;
								if(!retryingWithBarcode) {
									LogHelper.log(3, false, TAG, "retry open(921)");
									_msg = sledOpenHandler.obtainMessage(100);
									sledOpenHandler.sendMessage(_msg);
									retryingWithBarcode = true;
								} else {
									LogHelper.log(3, false, TAG, "retry open(230)");
									_msg = sledOpenHandler.obtainMessage(101);
									sledOpenHandler.sendMessage(_msg);
									retryingWithBarcode = false;
								}
							}
						} else {
							LogHelper.log(3, true, TAG, "wakeup failed");
						}
					} else if (msg.arg1 == 51) {
						LogHelper.log(3, true, TAG, "SLED_UNKNOWN_DISCONNECTED");
					}
					break;
				case 100:
				case 101:
					// A reopen request that arrives when the reader is not ready is dropped, and
					// nothing schedules it again.
					if(!isReady() ){
						break;
					}

					// what 100 selects openSledWithBaud and what 101 selects openSled2. The port
					// text only labels the log lines.
					boolean isBarcodeOpen = msg.what == 100;
					String port = isBarcodeOpen ? "921" : "230";

					if(serial != null){
						boolean ret;
						if(isBarcodeOpen){
							ret = serial.openSledWithBaud();
						} else {
							ret = serial.openSled2();
						}
						LogHelper.log(3, false, TAG, "open(" + port + ")::ret = "+ret);

						// The cycle continues only when the open succeeds and the wakeup returns a
						// non-negative value, by posting the same what 1 message handled above. A
						// failed open or wakeup ends the cycle without sending any notification.
						if(ret){
							if(serial != null) {
								int wakeupRet = serial.wakeupSled();
								if (wakeupRet >= 0) {
									_msg = sledOpenHandler.obtainMessage(1, 47, 0, null);
									sledOpenHandler.sendMessage(_msg);
									LogHelper.log(3, false, TAG, "wakeup(" + port + ")::ret = " + wakeupRet);
								} else {
									LogHelper.log(3, false, TAG, "wakeup(" + port + ") failed::ret = " + wakeupRet);
								}
							} else {
								LogHelper.log(3, false, TAG, "mSerial is null");
							}
						} else {
							LogHelper.log(3, false, TAG, "open(" + port + ") failed");
						}
					}

					break;

			}
		}
	};
	
	// private constructor  
	private Reader(Context c, Handler h){
		LogHelper.log(3, false, TAG, "Reader");
		// A null argument leaves available false and sbParams null, so every guarded call on that
		// object fails isAvailable. getReader rejects nulls before constructing, so this branch is
		// not reached through it.
		if(c == null || h == null) {
			LogHelper.log(0, true, TAG, "Error, Create Reader Failed. context or handler is null");
			available = false;
			return;
		}

		this.context = c;
		this.handler = h;
		this.available = true;
		this.cachedVersion = null;

		sbParams = new ParameterUtils();
	}

	/**
	 * Being static synchronized serialises creation and re-targeting across threads. The first
	 * call builds the instance. Later calls keep the existing protocol link and only swap in the
	 * new context and handler through reInit. A null argument returns null and leaves the existing
	 * instance untouched.
	 */
	public static synchronized Reader getReader(Context c, Handler h){
		LogHelper.log(3, false, TAG, "getReader");
		
		if(c == null || h == null) {
			LogHelper.log(0, true, TAG, "getReader argument Error");
			return null;
		}

		if (instance == null) {
			instance = new Reader(c, h);
		} else {
			synchronized (lock) {
				// Status 2 is also the status SD_Disconnect answers with RF_StopInventory. The
				// inventory is stopped before reInit points the protocol at the new handler.
				SerProtocol serial = instance.serial;
				if (serial != null && serial.getStatus() == 2) {
					instance.RF_StopInventory();
				}

				instance.reInit(c, h);
			}
		}
		return instance;
    }

	/**
	 * Sets the power cap for the region and then the channel list. checkParam turns the region
	 * into a group code, and both the serial-number check and the cap choice use that code. This
	 * overload does not range-check the region, unlike RF_SetRegion. The result of
	 * setPowerLimitation is ignored, so only the final channel write decides the return value.
	 */
	@Override
	public int RF_SetEnableChannels(int region, String[] freqs) {
		LogHelper.log(3, false, TAG, "RF_SetEnableChannels");
		int ret;
		if(!isReady()){
			return -7;
		}
		if(isBusy()){
			return -4;
		}
		if(!isSDConnected()){
			return -5;
		}

		ret = serial.checkParam(region);
		// Command 9 returns the sled serial number. A failed read comes back from sendSDCmdString
		// as Error or Timeout error. Neither text carries the prefix checkRegionSupported looks
		// for, so the region is then allowed.
		String deviceSN = sendSDCmdString((byte) 9);
		if(deviceSN != null && !checkRegionSupported(ret, deviceSN)) {
			return -1;
		}
		// Group code to power cap: 7 gives 26, and 1 to 4 give 30. Group 0 gives 30, except
		// regions 12, 28, 33, 35 and 34, which get 5, 26, 20, 14 and 27. Groups 5, 6 and 8 give
		// 17, and any other code leaves the current cap unchanged. A cap of 30 is sent as 0 by
		// setPowerLimitation.
		if (ret == 7) {
			setPowerLimitation(26);
		} else if (ret == 0 || ret == 1 || ret == 2 || ret == 3 || ret == 4) {
			if (ret == 0) {
				if(region == 12) {
					setPowerLimitation(5);
				} else if(region == 28) {
					setPowerLimitation(26);
				} else if(region == 33) {
					setPowerLimitation(20);
				} else if(region == 35) {
					setPowerLimitation(14);
				} else if(region == 34) {
					setPowerLimitation(27);
				} else {
					setPowerLimitation(30);
				}
			} else {
				setPowerLimitation(30);
			}
		} else if (ret == 5 || ret == 6 || ret == 8) {
			setPowerLimitation(17);
		}
		ret = serial.setRegChannelSetting(region, freqs);
		return ret;
	}

	/**
	 * Same steps as the int overload once SerProtocol.getRegionCode has mapped the name. The
	 * mapped code is not range-checked here, so whatever getRegionCode returns for an unknown name
	 * goes straight to checkParam.
	 */
	@Override
	public int RF_SetEnableChannels(String nationName, String[] freqs) {
		LogHelper.log(3, false, TAG, "RF_SetEnableChannels");
		int ret;
		if(!isReady()){
			return -7;
		}
		if(isBusy()){
			return -4;
		}
		if(!isSDConnected()){
			return -5;
		}
		int nation = SerProtocol.getRegionCode(nationName);
		ret = serial.checkParam(nation);
		String deviceSN = sendSDCmdString((byte) 9);
		if(deviceSN != null && !checkRegionSupported(ret, deviceSN)) {
			return -1;
		}
		if (ret == 7) {
			setPowerLimitation(26);
		} else if (ret == 0 || ret == 1 || ret == 2 || ret == 3 || ret == 4) {
			if (ret == 0) {
				if(nation == 12) {
					setPowerLimitation(5);
				} else if(nation == 28) {
					setPowerLimitation(26);
				} else if(nation == 33) {
					setPowerLimitation(20);
				} else if(nation == 35) {
					setPowerLimitation(14);
				} else if(nation == 34) {
					setPowerLimitation(27);
				} else {
					setPowerLimitation(30);
				}
			} else {
				setPowerLimitation(30);
			}
		} else if (ret == 5 || ret == 6 || ret == 8) {
			setPowerLimitation(17);
		}
		ret = serial.setRegChannelSetting(nation, freqs);
		return ret;
	}

	/**
	 * Name-based form of RF_SetRegion. The name-to-code mapping and the 0 to 35 range check run
	 * after the device guards, so a bad name on a disconnected sled returns -5 rather than -3. The
	 * code is stored in OEM setting 11, which RF_GetRegion and RF_checkRegionISO read back.
	 */
	@Override
	public int RF_SetRegionISO(String nationName) {
		LogHelper.log(3, false, TAG, "RF_SetRegionISO");
		int ret, nation;

		if(!isReady()){
			return -7;
		}
		if(isBlocked()){
			return -4;
		}

		if(isBusy()){
			return -4;
		}

		if(!isSDConnected()){
			return -5;
		}

		nation = SerProtocol.getRegionCode(nationName);

		// The valid codes run from 0 to 35. For example, a code of 36 returns -3 before checkParam
		// is reached.
		if(nation > 35 || nation < 0) {
			LogHelper.log(0, true, TAG, "RFRegion range = SDConsts.RFRegion.KOREA ~ SDConsts.RFRegion.NICARAGUA");
			return -3;
		}

		ret = serial.checkParam(nation);

		String deviceSN = sendSDCmdString((byte) 9);
		if(deviceSN != null && !checkRegionSupported(ret, deviceSN)) {
			return -1;
		}
		if (ret == 7) {
			setPowerLimitation(26);
		} else if (ret == 0 || ret == 1 || ret == 2 || ret == 3 || ret == 4) {
			if (ret == 0) {
				if(nation == 12) {
					setPowerLimitation(5);
				} else if(nation == 28) {
					setPowerLimitation(26);
				} else if(nation == 33) {
					setPowerLimitation(20);
				} else if(nation == 35) {
					setPowerLimitation(14);
				} else if(nation == 34) {
					setPowerLimitation(27);
				} else {
					setPowerLimitation(30);
				}
			} else {
				setPowerLimitation(30);
			}
		} else if (ret == 5 || ret == 6 || ret == 8) {
			setPowerLimitation(17);
		}

		ret = serial.setOemSetting(11, Integer.toString(nation));

		return ret;
	}

	/**
	 * Returns true only when the named code equals the stored OEM setting 11. A name that maps
	 * outside 0 to 35 returns false before the reader is touched. Only isReady is checked, so this
	 * also reads while another command is in progress.
	 */
	@Override
	public boolean RF_checkRegionISO(String nationName) {
		LogHelper.log(3, false, TAG, "RF_GetRegion");
		int devRegion, nation;

		nation = SerProtocol.getRegionCode(nationName);

		if(nation > 35 || nation < 0) {
			LogHelper.log(0, true, TAG, "RFRegion range = SDConsts.RFRegion.KOREA ~ SDConsts.RFRegion.NICARAGUA");
			return false;
		}

		// Reads the stored region without the busy or connected checks.
		if(!isReady()){
			return false;
		}
		devRegion = serial.getOemSettingInt(11);
		LogHelper.log(3, false, TAG, "RF_checkRegionISO::nation = "+nation+" ,devRegion = "+devRegion);
		return nation == devRegion;
	}

	/**
	 * Needs only isReady. It returns null when not ready, and otherwise whatever the protocol
	 * holds, even while another command runs.
	 */
	@Override
	public String[] RF_GetEnableChannels() {
		LogHelper.log(3, false, TAG, "RF_GetEnableChannels");
		if(!isReady()){
			return null;
		}

		return serial.getRegChannelSetting();
	}

	/**
	 * Reads the stored region from OEM setting 11, groups it with checkParam and returns null when
	 * the serial number does not allow that group. Otherwise it returns the protocol's frequency
	 * table for the stored region.
	 */
	@Override
	public String[] RF_GetDefaultChannels(){
		LogHelper.log(3, false, TAG, "RF_GetDefaultChannels");
		int regValue, ret;
		if(!isReady()){
			return null;
		}
		regValue = serial.getOemSettingInt(11);

		ret = serial.checkParam(regValue);

		String deviceSN = sendSDCmdString((byte) 9);
		if(deviceSN != null && !checkRegionSupported(ret, deviceSN)) {
			return null;
		}

		return serial.getRegFrequencyTable(regValue);
	}

	/**
	 * Setting 52 is also saved and zeroed by saveOrRestoreSettings during locating. An empty
	 * answer returns -1, and any other text is converted with ByteUtils.toInt.
	 */
	@Override
	public int RF_GetDutyCycle() {
		LogHelper.log(3, false, TAG, "RF_GetDutyCycle");
		
		if(!isReady()){
			return -7;
		}
		
		String value = serial.getSettingString(52);
		
		if ("".equals(value)) return -1;

        return ByteUtils.toInt(value);
    }

	/**
	 * Accepts 0 to 1000 and stores the value as decimal text, for example 250 as "250". Only
	 * isReady and isBusy are checked; the connection is not queried.
	 */
	@Override
	public int RF_SetDutyCycle(int time) {
		LogHelper.log(3, false, TAG, "RF_SetDutyCycle");
        if(time > 1000 || time < 0) {
            LogHelper.log(0, true, TAG, "Dutycycle range = SDConsts.RFDutyCycle.MIN_DUTY ~ SDConsts.RFDutyCycle.MAX_DUTY millisecond");
            return -3;
        }
        
    	if(!isReady()){
			return -7;
		}
    	
    	if(isBusy()){
			return -4;
		}

        return serial.setSetting(52, Integer.toString(time));
    }

	/**
	 * Returns the current rfid access timeout.
	 */
	@Override
	public int RF_GetAccessTimeout() {
		// Setting 51 holds the value written by RF_SetAccessTimeout. An empty answer returns -1.
		LogHelper.log(3, false, TAG, "RF_GetAccessTimeout");
		if(!isReady()){
			return -7;
		}

        String value = serial.getSettingString(51);

		if ("".equals(value)) {
			return -1;
		}

		return ByteUtils.toInt(value);
    }

	/**
	 * Sets the rfid access timeout.
	 * 
	 * @param timeout - rfid access timeout in milliseconds
	 */
	@Override
	public int RF_SetAccessTimeout(int timeout) {
		LogHelper.log(3, false, TAG, "RF_SetAccessTimeout");
        // Accepts 100 to 10000. isBusy is the only guard, and it reports true when there is no
        // protocol object, so this returns -4 rather than -7 without a link.
        if (timeout > 10000 || timeout < 100) {
            LogHelper.log(0, true, TAG, "RFAccessTimeout range = SDConsts.RFAccessTimeout.MIN_ACCESS_TIMEOUT ~ SDConsts.RFAccessTimeout.MAX_ACCESS_TIMEOUT milliseconds");
            return -3;
        }

        if(isBusy()){
			return -4;
		}

        return serial.setSetting(51, Integer.toString(timeout));
    }

	/**
	 * The value from register 31 is in the unit RF_SetRadioPowerState accepts. The locating
	 * restore multiplies it by 10 for the same reason that setter does.
	 */
	@Override
	public int RF_GetRadioPowerState(){
		LogHelper.log(3, false, TAG, "RF_GetRadioPowerState");
		if(!isReady()){
			return -7;
		}
		if(isBlocked()){
			return -4;
		}
		if(isBusy()){
			return -4;
		}
		if(!isSDConnected()){
			return -5;
		}

		return serial.getRegSetting(31);
	}

	/**
	 * Accepts 5 to 30 and writes ten times the value to register 31, for example 27 as "270". The
	 * region power cap is a separate OEM setting written by setPowerLimitation.
	 */
	@Override
	public int RF_SetRadioPowerState(int power) {
		LogHelper.log(3, false, TAG, "RF_SetRadioPowerState");
		if (power > 30 || power < 5) {
			LogHelper.log(0, true, TAG, "RadioPower range = SDConsts.RFPower.MIN_POWER ~ SDConsts.RFPower.MAX_POWER");
			return -3;
		}
		if(!isReady()){
			return -7;
		}
		if(isBlocked()){
			return -4;
		}
		if(isBusy()){
			return -4;
		}
		if(!isSDConnected()){
			return -5;
		}
		return serial.setRegSetting(31, Integer.toString(power*10), null, null, "0");
	}

	@Override
	public int RF_GetRFMode() {
		LogHelper.log(3, false, TAG, "RF_GetRFMode");

		if(!isReady()){
			return -7;
		}
		if(isBlocked()){
			return -4;
		}
		if(isBusy()){
			return -4;
		}
		if(!isSDConnected()){
			return -5;
		}

    	return serial.getOemSettingInt(24);
	}

	/**
	 * Returns 0 without writing when OEM setting 24 already holds the requested mode. This saves a
	 * write but costs one extra read on every call.
	 */
	@Override
    public int RF_SetRFMode(int rfmode){
    	LogHelper.log(3, false, TAG, "RF_SetRFMode");
    	
    	if (rfmode > 3 || rfmode < 0) {
			LogHelper.log(0, true, TAG, "RFmode range = SDConsts.RFMode.DSB_ASK_1 ~ SDConsts.RFMode.DSB_ASK_2");
    		return -3;
    	}
    	if(!isReady()){
			return -7;
		}
		if(isBlocked()){
			return -4;
		}
		if(isBusy()){
			return -4;
		}
		if(!isSDConnected()){
			return -5;
		}

		if(serial.getOemSettingInt(24) == rfmode) return 0;

		return serial.setOemSetting(24, Integer.toString(rfmode));
	}

	/**
	 * Register 33 is the one RF_SetSingulationControl writes, while registers 26 and 28 are read
	 * separately. saveOrRestoreSettings reads all three and writes them back together into
	 * register 33.
	 */
	@Override
	public int RF_GetSingulationControl(){
		LogHelper.log(3, false, TAG, "RF_GetSingulationControl");
		if(!isReady()){
			return -7;
		}
		if(isBlocked()){
			return -4;
		}
		if(isBusy()){
			return -4;
		}
		if(!isSDConnected()){
			return -5;
		}

		return serial.getRegSetting(33);
	}

	@Override
	public int RF_GetMinSingulationControl(){
		LogHelper.log(3, false, TAG, "RF_GetMinSingulationControl");
		if(!isReady()){
			return -7;
		}
		if(isBlocked()){
			return -4;
		}
		if(isBusy()){
			return -4;
		}
		if(!isSDConnected()){
			return -5;
		}

		return serial.getRegSetting(26);
	}

	@Override
	public int RF_GetMaxSingulationControl(){
		LogHelper.log(3, false, TAG, "RF_GetMaxSingulationControl");
		if(!isReady()){
			return -7;
		}
		if(isBlocked()){
			return -4;
		}
		if(isBusy()){
			return -4;
		}
		if(!isSDConnected()){
			return -5;
		}

		return serial.getRegSetting(28);
	}

	@Override
	public  int RF_SetSingulationControl(int minQValue, int startQValue, int maxQValue){
		LogHelper.log(3, false, TAG, "RF_SetSingulationControl");
		int _maxQValue = maxQValue;
		// A max of 0 stands for 15, which is the top of the 0 to 15 range every value must fall
		// in. For example, the call (4, 4, 0) passes the checks and is sent to register 33 as "4",
		// "4", "15".
		if (_maxQValue == 0) {
			_maxQValue = 15;
		}
		boolean invalid_q = false;
		if (minQValue < startQValue || minQValue > _maxQValue){
			invalid_q = true;
		} else if(minQValue < 0 || minQValue > 15){
			invalid_q = true;
		} else if (startQValue > _maxQValue || startQValue > 15 || startQValue < 0) {
			invalid_q = true;
		} else if(_maxQValue > 15 ||_maxQValue < 0) {
			invalid_q = true;
		}
		if (invalid_q) {
			LogHelper.log(0, true, TAG, "RFSingulation range = SDConsts.RFSingulation.MIN_SINGULATION ~ SDConsts.RFSingulation.MAX_SINGULATION");
        	return -3;
        }
		if(!isReady()){
			return -7;
		}
		if(isBlocked()){
			return -4;
		}
		if(isBusy()){
			return -4;
		}
		if(!isSDConnected()){
			return -5;
		}
		
		return serial.setRegSetting(33, Integer.toString(minQValue), Integer.toString(startQValue), Integer.toString(_maxQValue), "0");
	}
	
	/**
	 * The boolean from applyDefaultSettings becomes 0 on success and -1 on failure. No other code
	 * is passed through.
	 */
	@Override
	public int RF_ResetConfigToFactoryDefaults(){
		LogHelper.log(3, false, TAG, "RF_ResetConfigToFactoryDefaults");
		if(!isReady()){
			return -7;
		}
		if(isBlocked()){
			return -4;
		}
		if(isBusy()){
			return -4;
		}
		if(!isSDConnected()){
			return -5;
		}

		boolean ret = serial.applyDefaultSettings();
    	if(ret) return 0;
    	return -1;
	}

	@Override
	public int RF_GetRegion(){
		LogHelper.log(3, false, TAG, "RF_GetRegion");

		if(!isReady()){
			return -7;
		}
		if(isBlocked()){
			return -4;
		}
		if(isBusy()){
			return -4;
		}
		if(!isSDConnected()){
			return -5;
		}

    	return serial.getOemSettingInt(11);
	}

	/**
	 * The region is range-checked before the device guards, so an out-of-range region returns -3
	 * even with no link. The existing comment below explains why the serial check runs before the
	 * cap.
	 */
	@Override
	public int RF_SetRegion(int region) {
		LogHelper.log(3, false, TAG, "RF_SetRegion");
		int ret;
		if(region > 35 || region < 0) {
			LogHelper.log(0, true, TAG, "RFRegion range = SDConsts.RFRegion.KOREA ~ SDConsts.RFRegion.NICARAGUA");
			return -3;
		}
		if(!isReady()){
			return -7;
		}
		if(isBlocked()){
			return -4;
		}
		if(isBusy()){
			return -4;
		}
		if(!isSDConnected()){
			return -5;
		}

		// The serial-number check comes before the power cap, so a rejected region keeps the old cap.
		ret = serial.checkParam(region);
		String deviceSN = sendSDCmdString((byte) 9);
		if(deviceSN != null && !checkRegionSupported(ret, deviceSN)) {
			return -1;
		}

		if(ret == 7){
			setPowerLimitation(26);
		} else if (ret == 0 || ret == 1 || ret == 2 || ret == 3 || ret ==4) {
			if(ret == 0) {
				if(region == 12) {
					setPowerLimitation(5);
				} else if(region == 28) {
					setPowerLimitation(26);
				} else if(region == 33) {
					setPowerLimitation(20);
				} else if(region == 35) {
					setPowerLimitation(14);
				} else if(region == 34) {
					setPowerLimitation(27);
				} else {
					setPowerLimitation(30);
				}
			} else {
				setPowerLimitation(30);
			}
		} else if (ret == 5 || ret == 6 || ret == 8) {
			setPowerLimitation(17);
		}

		ret = serial.setOemSetting(11, Integer.toString(region));

		return ret;
	}

	/**
	 * Answers with text, not a code. Guard failures come back as decimal text such as "-5".
	 * Otherwise the serial number picks one line of NAME=code pairs, and an Error or Timeout error
	 * answer falls through to UNKNOWN=-1.
	 */
	@Override
	public String RF_GetAvailableRegionAtThisDevice(){
		LogHelper.log(3, false, TAG, "RF_GetAvailableRegionAtThisDevice");
		if(!isReady()){
			return Integer.toString(-7);
		}
		if(isBlocked()){
			return Integer.toString(-4);
		}
		if(isBusy()){
			return Integer.toString(-4);
		}
		if(!isSDConnected()){
			return Integer.toString(-5);
		}

		StringBuffer sb = new StringBuffer();
		String deviceSN = sendSDCmdString((byte) 9);
		sb.append("RFRegion:");
		if(deviceSN != null) {
			if(deviceSN.contains("RFR900J1")){
				sb.append("JAPAN_1=13;");
			} else if(deviceSN.contains("RFR900J2")){
				sb.append("JAPAN_2=14;");
			} else if(deviceSN.contains("RFR900W")){
				sb.append("ETSI=1;INDIA=9;IRAN=11;JORDAN=15;PAKISTAN=19;RUSSIA=29;");
			} else if(deviceSN.contains("RFR900C")){
				// Both prefixes here start with the same letters, so the longer one is tested
				// first. Without that, a Chile serial would be reported as China.
				if(deviceSN.contains("RFR900CL")) {
					sb.append("CHILE=32;");
				} else {
					sb.append("CHINA=7;");
				}
			} else if(deviceSN.contains("RFR900DZ")) {
				sb.append("ALGERIA=30;");
			} else if(deviceSN.contains("RFR900MA")) {
				sb.append("MOROCCO=17;");
			} else if(deviceSN.contains("RFR900EG")) {
				sb.append("EGYPT=31;");
			} else if(deviceSN.contains("RFR900N")){
				sb.append("KOREA=0;FCC=2;AUSTRALIA=3;BANGLADESH=4;BRAZIL=5;BRUNEI=6;"+
						"HONGKONG=8;INDONESIA=10;ISRAEL=12;MALAYSIA=16;NEW_ZEALAND=18;"+
						"PERU=20;PHILIPPINES=21;SINGAPORE=22;SOUTH_AFRICA=23;TAIWAN=24;"+
						"THAILAND=25;URUGUAY=26;VENEZUELA=27;VIETNAM=28;"+
						"GUATEMALA = 33;MACAO = 34;NICARAGUA = 35;");
			} else {
				sb.append("UNKNOWN=-1;");
			}
		} else {
			sb.append("UNKNOWN=-1;");
		}
		return sb.toString();
	}
	
	/**
	 * Reads text setting 21 with only the isReady guard and returns it unchanged. A not-ready
	 * reader returns "-7".
	 */
	@Override
	public String RF_GetLibVersion(){
		LogHelper.log(3, false, TAG, "RF_GetLibVersion");
		if(!isReady()){
			return Integer.toString(-7);
		}

		String value = serial.getSettingString(21);
        return value;
    }
    
    /**
     * Returns the rssi tracking state of rfid.
     */
    @Override
    public int RF_GetRssiTrackingState() {
		// Unlike the other text-setting getters, this one treats null the same as empty and
		// returns -1 for both.
		LogHelper.log(3, false, TAG, "RF_GetRssiTrackingState");
        if (!isReady()) {
            return -7;
        }

        String value = serial.getSettingString(17);
		
		if (value == null || "".equals(value)) return -1;

        return ByteUtils.toInt(value);
    }

    /**
     * Sets the rssi tracking state of rfid.
     * 
     * @param rfRssi - rssi tracking state
     */
    @Override
    public int RF_SetRssiTrackingState(int rfRssi) {
		LogHelper.log(3, false, TAG, "RF_SetRssiTrackingState");
        // Only 0 and 1 are accepted. As with the other text-setting setters, isBusy is the only
        // device guard, so there is no connection query.
        if (rfRssi < 0 || rfRssi > 1) {
            LogHelper.log(0, true, TAG, "RFRssi range = SDConsts.RFRssi.ON or SDConsts.RFRssi.OFF");
            return -3;
        }

        if(isBusy()){
			return -4;
		}

        return serial.setSetting(17, Integer.toString(rfRssi));
    }

	/**
	 * Returns the current rfid session.
	 */
	@Override
	public int RF_GetSession() {
		// Setting 38 is read as text. An empty answer returns -1.
		LogHelper.log(3, false, TAG, "RF_GetSession");
		
		if(!isReady()){
			return -7;
		}
		
		String value = serial.getSettingString(38);
		
		if("".equals(value)) return -1;
		
		return ByteUtils.toInt(value);
    }

	/**
	 * Sets the rfid session.
	 * 
	 * @param session - rfid session
	 */
	@Override
	public int RF_SetSession(int session) {
		LogHelper.log(3, false, TAG, "RF_SetSession");
        // Accepts 0 to 3 and stores the value in setting 38 as decimal text.
        if(session > 3 || session < 0){
            LogHelper.log(0, true, TAG, "RFSession range = SDConsts.RFSession.SESSION_S0 ~ SDConsts.RFSession.SESSION_S3");
        	return -3;
        }

        if(isBusy()){
			return -4;
		}

        return serial.setSetting(38, Integer.toString(session));
    }

	@Override
	public int RF_GetToggle(){
		LogHelper.log(3, false, TAG, "RF_GetToggle");
		if(!isReady()){
			return -7;
		}
		if(isBlocked()){
			return -4;
		}
		if(isBusy()){
			return -4;
		}
		if(!isSDConnected()){
			return -5;
		}
		
		return serial.getRegSetting(40);
	}
	
	/**
	 * Accepts 0 or 1 for register 40. The locating save forces this register to 1 and the restore
	 * puts the saved value back.
	 */
	@Override
	public int RF_SetToggle(int toggle){
		LogHelper.log(3, false, TAG, "RF_SetToggle");
		if(toggle > 1 || toggle < 0) {
			LogHelper.log(0, true, TAG, "RFToggle range = SDConsts.RFToggle.ON or SDConsts.RFToggle.OFF");
			return -3;
		}

		if(!isReady()){
			return -7;
		}
		if(isBlocked()){
			return -4;
		}
		if(isBusy()){
			return -4;
		}
		if(!isSDConnected()){
			return -5;
		}
		
		return serial.setRegSetting(40, Integer.toString(toggle), null, null, "0");
	}

	@Override
	public int RF_RemoveSelection() {
		LogHelper.log(3, false, TAG, "RF_RemoveSelection");
		if(!isReady()){
			return -7;
		}
		if(isBlocked()){
			return -4;
		}
		if(isBusy()){
			return -4;
		}
		if(!isSDConnected()){
			return -5;
		}

        // Clears the selection by writing register 27 with the fixed argument pattern "0", null,
        // "0", "0".
        return serial.setRegSetting(27, "0", null, "0", "0");
	}

	@Override
	public int RF_SetSelection(SelectionCriterias selectionCriteria) {
		LogHelper.log(3, false, TAG, "RF_SetSelection");
		
		// Accepts between 1 and 8 criteria. A null object fails the same check and also returns
		// -3, before any device guard.
		if (selectionCriteria == null || (selectionCriteria.getCriteria().size() <= 0) || (selectionCriteria.getCriteria().size() > 8)) {
			LogHelper.log(0, true, TAG, "selectionCriteria is null or selectionCriteria's size < SelectionCriterias.CRITERIA_MIN_COUNT or size > SelectionCriterias.CRITERIA_MAX_COUNT");
        	return -3;
        }
		if(!isReady()){
			return -7;
		}
		if(isBlocked()){
			return -4;
		}
		if(isBusy()){
			return -4;
		}
		if(!isSDConnected()){
			return -5;
		}

        return serial.copySelection(selectionCriteria);
    }

	/**
	 * Returns null for every guard failure, so a caller cannot tell an empty selection from a
	 * refused call.
	 */
	@Override
	public SelectionCriterias RF_GetSelection(){
		LogHelper.log(3, false, TAG, "RF_GetSelection");
		if(!isReady()){
			return null;
		}
		if(isBlocked()){
			return null;
		}
		if(isBusy()){
			return null;
		}
		if(!isSDConnected()){
			return null;
		}

        return serial.getRegSelSetting();
    }

	@Override
	public int RF_ModuleReboot() {
		LogHelper.log(3, false, TAG, "RF_ModuleReboot");

		if(!isReady()){
			return -7;
		}
		if(isBlocked()){
			return -4;
		}
		if(isBusy()){
			return -4;
		}
		if(!isSDConnected()){
			return -5;
		}

		return serial.getRegSetting(36);
	}

	@Override
    public int RF_GetInventorySessionTarget() {
		LogHelper.log(3, false, TAG, "RF_GetInventorySessionTarget");
        if(!isReady()){
			return -7;
		}
        
		// Setting 25 is read as text. An empty answer returns -1.
		String value = serial.getSettingString(25);
		
		if ("".equals(value)) return -1;
		
        return ByteUtils.toInt(value);
    }

	@Override
	public int RF_GetDwelltime() {
		LogHelper.log(3, false, TAG, "RF_GetDwelltime");
		if(!isReady()){
			return -7;
		}
		if(isBlocked()){
			return -4;
		}
		if(isBusy()){
			return -4;
		}
		if(!isSDConnected()){
			return -5;
		}

		return serial.getRegSetting(19);
	}

	/**
	 * Accepts 50 to 400 for register 19. The locating settings set this register to 50, the bottom
	 * of that range.
	 */
	@Override
	public int RF_SetDwelltime(int dwelltime) {
		LogHelper.log(3, false, TAG, "RF_SetDwelltime");
		if(dwelltime > 400 || dwelltime < 50) {
			LogHelper.log(0, true, TAG, "RFDwell range = SDConsts.RFDwell.MIN_DWELL ~ SDConsts.RFDwell.MAX_DWELL");
			return -3;
		}
		if(!isReady()){
			return -7;
		}
		if(isBlocked()){
			return -4;
		}
		if(isBusy()){
			return -4;
		}
		if(!isSDConnected()){
			return -5;
		}

		return serial.setRegSetting(19, Integer.toString(dwelltime), null, null, "0");
	}

	/**
	 * Guard failures all return the text Error. Otherwise register 22 is returned as decimal text.
	 */
	@Override
	public String RF_GetRFIDVersion() {
		LogHelper.log(3, false, TAG, "RF_GetRFIDVersion");
		if(!isReady()){
			return "Error";
		}
		if(isBlocked()){
			return "Error";
		}
		if(isBusy()){
			return "Error";
		}
		if(!isSDConnected()){
			return "Error";
		}

		return Integer.toString(serial.getRegSetting(22));
	}

	@Override
	@RequiresPermission(allOf = {"android.permission.WRITE_EXTERNAL_STORAGE",
			"android.permission.READ_EXTERNAL_STORAGE"})
	public int RF_UpdateRFIDFirmware(String filePath) {
		LogHelper.log(3, false, TAG, "RF_UpdateRFIDFirmware");
		if(filePath == null) {
			return -3;
		}
		if(!isReady()){
			return -7;
		}
		if(isBlocked()){
			return -4;
		}
		if(isBusy()){
			return -4;
		}
		if(!isSDConnected()){
			return -5;
		}
		// Requires charge state 1 in addition to the usual guards. Any other state returns -14,
		// including a guard code coming from SD_GetChargeState.
		if(SD_GetChargeState() != 1) {
			return -14;
		}

		return serial.updateRfidFirmware(filePath);
	}

	/**
	 * Accepts 0 or 1 and stores it in setting 25 as decimal text.
	 */
	@Override
    public int RF_SetInventorySessionTarget(int inventorySessionTarget) {
		LogHelper.log(3, false, TAG, "RF_SetInventorySessionTarget");
        if(inventorySessionTarget > 1 || inventorySessionTarget < 0){
            LogHelper.log(0, true, TAG, "RFInvSessionTarget range = SDConsts.RFInvSessionTarget.TARGET_A ~ SDConsts.RFInvSessionTarget.TARGET_B");
            return -3;
        }

        if(isBusy()){
			return -4;
		}
        
        return serial.setSetting(25, Integer.toString(inventorySessionTarget));
    }
    
    /**
     * Returns the current rfid selection flag.
     */
	@Override
    public int RF_GetSelectionFlag(){
		// Setting 39 is read as text. An empty answer returns -1.
		LogHelper.log(3, false, TAG, "RF_GetSelectionFlag");
        if(!isReady()){
			return -7;
		}

		String value = serial.getSettingString(39);
		
		if ("".equals(value)) return -1;
		
		return ByteUtils.toInt(value);
    }

    /**
     * Sets the rfid selection flag.
     * 
     * @param selectionFlag - selection flag
     */
	@Override
    public int RF_SetSelectionFlag(int selectionFlag) {
		LogHelper.log(3, false, TAG, "RF_SetSelectionFlag");
    	
        // Accepts 1 to 3, so 0 is rejected. The locating save forces this setting to 3.
        if(selectionFlag > 3 || selectionFlag <= 0){
            LogHelper.log(0, true, TAG, "RFSelectionFlag range = SDConsts.RFSelectionFlag.ALL ~ SDConsts.RFSelectionFlag.ASSERTED");
        	return -3;
        }

        if(isBusy()){
			return -4;
		}

        return serial.setSetting(39, Integer.toString(selectionFlag));
    }

	
	/*
	 * Inventory & Tag functions
	 * **/
	@Override
	public int RF_PerformInventoryWithPhaseFreq(boolean isContinuousMode, boolean enableSelection, boolean isEnableTagPhaseFreq){
		// Runs the same checks as performInventory, but always starts with the last three
		// startInventory flags set to false, true and true. That is the combination
		// performInventory would pass with isLocating false and both isSoundVibrate and
		// isSecondOption true.
		LogHelper.log(3, false, TAG, "RF_PerformInventoryWithPhaseFreq");
		if(!isReady()){
			return -7;
		}
		if(isBlocked()){
			return -4;
		}
		if(isBusy()){
			return -4;
		}
		if(!isSDConnected()){
			return -5;
		}
		if(!isRFIDMode()){
			return -6;
		}

		// battery too low for inventory
		int battery = sendSDCmd((byte) 1);
		
		// Command 1 is the sled battery reading that SD_GetBatteryStatus returns. A value of 7 or
		// less refuses the start with -12, and so does any negative error code from the query.
		if (battery <= 7) {
			return -12;		
		}

		if(inventory == null){
			inventory = new RadioSettings();
		} else { 
			inventory.reset();
		}

		// Selection is switched on or off before starting. A refusal returns -1, and no inventory
		// starts.
		if(!serial.enableSelection(enableSelection)){
			return -1;
		}

		int ret = serial.startInventory(isContinuousMode, isEnableTagPhaseFreq, false, false, true, true);

		return ret;
	}

	/**
	 * Starts an inventory with the given options.
	 * 
	 * @param isContinuousMode - true : continuous mode, false : single mode
	 * @param enableSelection - true : enable selection, false : disable selection
	 * @param isEnableTagPhaseFreq - true : enable tagPhaseFreq, false : disable tagPhaseFreq
	 * @param isLocating - true : enable locate, false : disable locate
	 * @param isSoundVibrate - true : enable sound, vibrate, false : disable sound, vibrate
	 * @param isSecondOption - true : enable secondoption, false : disable secondoption
	 */
	private int performInventory(boolean isContinuousMode, boolean enableSelection,
			boolean isEnableTagPhaseFreq, boolean isLocating, boolean isSoundVibrate, boolean isSecondOption){


		// Guards run in a fixed order. isReady comes first because every later check dereferences
		// serial. Then come blocked, busy and connected, and finally the trigger mode must be 0,
		// otherwise the call returns -6.
		if(!isReady()){
			return -7;
		}
		if(isBlocked()){
			return -4;
		}
		if(isBusy()){
			return -4;
		}
		if(!isSDConnected()){
			return -5;
		}
		if(!isRFIDMode()){
			return -6;
		}

		// battery too low for inventory
		int battery = sendSDCmd((byte) 1);
		
		if (battery <= 7) {
			return -12;		
		}

		if(inventory == null){
			inventory = new RadioSettings();
		} else { 
			inventory.reset();
		}

		if(!serial.enableSelection(enableSelection)){
			return -1;
		}

		int ret = serial.startInventory(isContinuousMode, isEnableTagPhaseFreq, false, isLocating, isSoundVibrate, isSecondOption);

		return ret;
	}
	
	/**
	 * The plain inventory passes false for locating, sound and vibrate, and the second option.
	 */
	@Override
	public int RF_PerformInventory(boolean isContinuousMode, boolean enableSelection, boolean isEnableTagPhaseFreq){
		LogHelper.log(3, false, TAG, "RF_PerformInventory");
		return performInventory(isContinuousMode, enableSelection, isEnableTagPhaseFreq, false, false, false);
	}
	
	/**
	 * Differs from RF_PerformInventory only by setting the isLocating flag.
	 */
	@Override
	public int RF_PerformInventoryWithLocating(boolean isContinuousMode, boolean enableSelection, boolean isEnableTagPhaseFreq){
		LogHelper.log(3, false, TAG, "RF_PerformInventoryWithLocating");
		return performInventory(isContinuousMode, enableSelection, isEnableTagPhaseFreq, true, false, false);
	}
	
	/**
	 * Locates one tag by its text. The text must have an even length between 2 and 64 characters.
	 * The call saves the current radio settings, switches to the locating values, selects the tag
	 * and starts a single run. The settings stay swapped until RF_StopInventory restores them.
	 */
	@Override
	public int RF_PerformInventoryForLocating(String c1g2Tag){
		LogHelper.log(3, false, TAG, "RF_PerformInventoryForLocating");
		int ret;

		if ((c1g2Tag == null || c1g2Tag.length() == 0 ||
				c1g2Tag.length() % 2 != 0) || c1g2Tag.length() > 64) {
			return -3;
		}

		if(!isReady()){
			return -7;
		}
		if(isBlocked()){
			return -4;
		}
		if(isBusy()){
			return -4;
		}
		if(!isSDConnected()){
			return -5;
		}
		if(!isRFIDMode()){
			return -6;
		}

		// battery too low for inventory
		int battery = sendSDCmd((byte) 1);
		
		// The same battery gate as the other inventory starts. It runs before any setting is
		// changed, so a refusal leaves the radio untouched.
		if (battery <= 7) {
			return -12;		
		}

		// store current radio settings and switch to locating settings
		ret = saveOrRestoreSettings(true);
		
		if (ret != 0) {
			LogHelper.log(0, true, TAG, "Error reason 1 = "+ret);
			return -1;
		}

		// The criterion length is four bits per character of the tag text. For example, 24
		// characters give 96.
		SelectionCriterias sc = new SelectionCriterias();

		ret = sc.makeCriteria(1, c1g2Tag, 
				4, c1g2Tag.length() * 4, 0);
		
		if (ret != 0) {
			LogHelper.log(0, true, TAG, "Error reason 2 = "+ret);		
			saveOrRestoreSettings(false);
			return -1;
		}
		
		// Goes through the public RF_SetSelection, so its guards run again after the save. A
		// failure there restores the saved settings before returning -1.
		ret = RF_SetSelection(sc);
		
		if (ret != 0) {
			LogHelper.log(0, true, TAG, "Error reason 3 = "+ret);
			saveOrRestoreSettings(false);
			return -1;		
		}
		
		if(!serial.enableSelection(true)){
			saveOrRestoreSettings(false);
			return -1;
		}
		
		// Starts a single run with phase reporting on. The third flag is also true, and this is
		// the only caller that sets it.
		ret = serial.startInventory(false, true, true, false, false, false);
		
		return ret;
	}

	/**
	 * Stops the inventory and restores the radio settings changed for locating.
	 */
	@Override
	public int RF_StopInventory() {
		// Checks only isAvailable and hasSerial. It skips isBusy, which reports any non-zero
		// protocol status.
		LogHelper.log(3, false, TAG, "RF_StopInventory");

		if (!isAvailable() || !hasSerial()) {
			return -1;
		}

		int ret = serial.stopInventory();

		// The locating settings are restored only when the stop returned 0 and the saved settings
		// are flagged as enabled. A failed stop leaves them swapped.
		if(ret == 0) {
			if (inventory != null && inventory.isEnabled()) {
				saveOrRestoreSettings(false);
			}
		}

		return ret;
    }

	/**
	 * The memory bank must be 0 to 3 and the access password exactly 8 characters. Both are
	 * checked before the device guards.
	 */
	@Override
	public int RF_BlockWrite(int memType, int blockStartPos, String input, String accessPassword) {
		LogHelper.log(3, false, TAG, "RF_BlockWrite");

		if(checkMemType(memType) == -3) {
			return -3;
		}

		if(checkAccessPassword(accessPassword) == -3) {
			return -3;
		}

		if(!isReady()){
			return -7;
		}
		if(isBlocked()){
			return -4;
		}
		if(isBusy()){
			return -4;
		}
		if(!isSDConnected()){
			return -5;
		}

		int ret = serial.blockWrite(memType, blockStartPos, input, accessPassword);

		return ret;
	}

	/**
	 * Unlike block write and erase, the memory type is not checked here. Only the access password
	 * length is validated before the guards.
	 */
	@Override
	public int RF_BlockPermalock(int memType, int range, int mask, String accessPassword) {
		LogHelper.log(3, false, TAG, "RF_BlockPermalock");

		if(checkAccessPassword(accessPassword) == -3) {
			return -3;
		}

		if(!isReady()){
			return -7;
		}
		if(isBlocked()){
			return -4;
		}
		if(isBusy()){
			return -4;
		}
		if(!isSDConnected()){
			return -5;
		}

		int ret = serial.blockPermaLock(memType, range, mask, accessPassword);

		return ret;
	}


	@Override
	public int RF_BlockErase(int memType, int blockStartPos, int numberOfBlocks, String accessPassword) {
		LogHelper.log(3, false, TAG, "RF_BlockErase");

		if(checkMemType(memType) == -3) {
			return -3;
		}

		if(checkAccessPassword(accessPassword) == -3) {
			return -3;
		}

		if(!isReady()){
			return -7;
		}
		if(isBlocked()){
			return -4;
		}
		if(isBusy()){
			return -4;
		}
		if(!isSDConnected()){
			return -5;
		}

		int ret = serial.blockErase(memType, blockStartPos, numberOfBlocks, accessPassword);

		return ret;
	}


	@Override
	public int RF_KILL(String killPassword, String accessPassword, boolean enableSelection) {
		LogHelper.log(3, false, TAG, "RF_KILL");
		LogHelper.log(3, false, TAG, "checkKillPassword");
		int flagKILL;
		// The kill password must be exactly 8 characters, the same length checkAccessPassword
		// demands for the access password.
		if(killPassword != null && killPassword.length() == 8) {
			flagKILL = 0;
		} else {
			LogHelper.log(0, true, TAG, "killPassword length error. Correct length = SDConsts.KILL_PASSWORD_LENGTH");
			flagKILL = -3;
		}
        if(flagKILL == -3){
            return -3;
        }
        
        if(checkAccessPassword(accessPassword) == -3) {
        	return -3;		
		}

		if(!isReady()){
			return -7;
		}
		if(isBlocked()){
			return -4;
		}
		if(isBusy()){
			return -4;
		}
		if(!isSDConnected()){
			return -5;
		}
		if(!serial.enableSelection(enableSelection) ){
			LogHelper.log(0, true, TAG, "Please, Set selection");
			return -1;
		}

		flagKILL = serial.killTag(killPassword, accessPassword);
		return flagKILL;
	}

	@Override
	public int RF_LOCK(String lockMask, String lockAction, String accessPassword, boolean enableSelection) {
		LogHelper.log(3, false, TAG, "RF_LOCK");
		// flagLOCK only counts the two length checks and is then overwritten by the protocol
		// result. The mask and the action must each be exactly 4 characters.
		int flagLOCK = 0;

		if(lockMask != null && lockMask.length() == 4) {
			flagLOCK++;
		} else {
			LogHelper.log(0, true, TAG, "Mask error. Correct length = SDConsts.LOCK_MASK_LENGTH");
			return -3;
		}
		
		if(lockAction != null && lockAction.length() == 4) {
			flagLOCK++;
		} else {
			LogHelper.log(0, true, TAG, "Action error. Correct length = SDConsts.LOCK_ACTION_LENGTH");
			return -3;
		}
		
		if(checkAccessPassword(accessPassword) == -3) {
			return -3;
		}

		if(!isReady()){
			return -7;
		}
		if(isBlocked()){
			return -4;
		}
		if(isBusy()){
			return -4;
		}
		if(!isSDConnected()){
			return -5;
		}
		if(!serial.enableSelection(enableSelection) ){
			return -1;
		}

		flagLOCK = serial.lockTag(lockMask, lockAction, accessPassword);
		return flagLOCK;
	}

	/**
	 * Skips both isBlocked and the RFID trigger-mode check that performInventory applies. After
	 * switching selection it starts a read over the given bank, offset and length.
	 */
	@Override
	public int RF_PerformInventoryCustom(int memoryBank, int offset, int length, String accessPassword, boolean enableSelection) {
		LogHelper.log(3, false, TAG, "RF_PerformInventoryCustom");

		if(checkMemType(memoryBank) == -3) {
			return -3;
		}

		if(checkAccessPassword(accessPassword) == -3) {
			return -3;
		}

		if(!isReady()){
			return -7;
		}

		if(isBusy()){
			return -4;
		}

		if(!isSDConnected()){
			return -5;
		}

		if(!serial.enableSelection(enableSelection) ){
			LogHelper.log(0, true, TAG, "Please, Set selection");
			return -1;
		}

		int ret = serial.startCustomRead(memoryBank, offset, length, accessPassword);

		return ret;
	}	
	
	@Override
	public int RF_READ(int memoryBank, int offset, int length, String accessPassword, boolean enableSelection) {
		LogHelper.log(3, false, TAG, "RF_READ");

        if(checkMemType(memoryBank) == -3) {
			return -3;
		}

        if(checkAccessPassword(accessPassword) == -3) {
			return -3;
		}

        if(!isReady()){
			return -7;
		}
		if(isBlocked()){
			return -4;
		}
		if(isBusy()){
			return -4;
		}
		if(!isSDConnected()){
			return -5;
		}
		if(!serial.enableSelection(enableSelection) ){
			return -1;
		}

        int ret = serial.readTag(memoryBank, offset, length, accessPassword);
        return ret;
     }
	
	@Override
	public int RF_WRITE(int memoryBank, int offset, String data, String accessPassword,
			boolean enableSelection) {
		LogHelper.log(3, false, TAG, "RF_WRITE");

		if(checkMemType(memoryBank) == -3) {
			return -3;
		}

		if(checkAccessPassword(accessPassword) == -3) {
			return -3;
		}
		
		if(!isReady()){
			return -7;
		}
		if(isBlocked()){
			return -4;
		}
		if(isBusy()){
			return -4;
		}
		if(!isSDConnected()){
			return -5;
		}
		if(!serial.enableSelection(enableSelection) ){
			return -1;
		}

		// Writes through the same writeTag call as the password and tag-ID writers, which pass
		// different bank, offset and final arguments.
		int ret = serial.writeTag(memoryBank, offset, data, accessPassword, 14);
		return ret;
	}

	/**
	 * Reads registers 68 to 71 and returns true whenever the reader is ready, whatever those reads
	 * return. There is no busy or connection check.
	 */
	public boolean RF_GetSettingWriteInfo() {
		LogHelper.log(3, true, TAG, "start RF_GetSettingWriteInfo");

		if(!isReady()){
			return false;
		}

		serial.readRegSettingWrite(68);
		serial.readRegSettingWrite(69);
		serial.readRegSettingWrite(70);
		serial.readRegSettingWrite(71);
		LogHelper.log(3, true, TAG, "end RF_GetSettingWriteInfo");
		return true;
	}
	
	
	@Override
	public int RF_WriteAccessPassword(String accessPasssword, String oldAccessPassword, boolean enableSelection) {
		LogHelper.log(3, false, TAG, "RF_WriteAccessPassword");
		if(checkAccessPassword(oldAccessPassword) == -3) {
			return -3;
		}

		if(!isReady()){
			return -7;
		}
		if(isBlocked()){
			return -4;
		}
		if(isBusy()){
			return -4;
		}
		if(!isSDConnected()){
			return -5;
		}
		if(!serial.enableSelection(enableSelection) ){
			return -1;
		}
		
		// Writes to memory bank 0 at word offset 2, authorised by the old password.
		int ret = serial.writeTag(0, 2, accessPasssword, oldAccessPassword, 15);
		return ret;
	}
	
	@Override
	public int RF_WriteKillPassword(String KillPassword, String accessPassword, boolean enableSelection) {
		LogHelper.log(3, false, TAG, "RF_WriteKillPassword");
		if(checkAccessPassword(accessPassword) == -3) {
			return -3;
		}
		
		if(!isReady()){
			return -7;
		}
		if(isBlocked()){
			return -4;
		}
		if(isBusy()){
			return -4;
		}
		if(!isSDConnected()){
			return -5;
		}
		if(!serial.enableSelection(enableSelection) ){
			return -1;
		}
		
		// Writes to memory bank 0 at word offset 0.
		int ret = serial.writeTag(0, 0, KillPassword, accessPassword, 16);
		return ret;
	}
	
	@Override
	public int RF_WriteTagID(int wordsNumber, String tag, String accessPassword, boolean enableSelection) {
		LogHelper.log(3, false, TAG, "RF_WriteTagID");
		if(checkAccessPassword(accessPassword) == -3) {
			return -3;
		}
		
		if(!isReady()){
			return -7;
		}
		if(isBlocked()){
			return -4;
		}
		if(isBusy()){
			return -4;
		}
		if(!isSDConnected()){
			return -5;
		}
		if(!serial.enableSelection(enableSelection) ){
			return -1;
		}
		
		// Writes to memory bank 1, with wordsNumber as the offset argument.
		int ret = serial.writeTag(1, wordsNumber, tag, accessPassword, 20);
		
		return ret;
	}

	/**
	 * Has no busy or connection guard. After a non-negative wakeup it posts the what 1 check 850
	 * ms later, which starts the handler's connect check and retry cycle.
	 */
	@Override
	public int SD_Wakeup() {
		LogHelper.log(3, false, TAG, "SD_Wakeup");
		int ret;

		if(!isReady()){
			return -7;
		}

		ret = -1;
		if(serial != null) {
			ret = serial.wakeupSled();

			if(ret >= 0){
				Message msg = sledOpenHandler.obtainMessage(1, 47, 0, null);
				sledOpenHandler.sendMessageDelayed(msg, 850L);
			}
		}
		return ret;
	}

	@Override
	public int SD_Connect() {
		LogHelper.log(3, false, TAG, "SD_Connect");
		int state, ret;

		if(!isReady()){
			return -7;
		}
		if(isBlocked()){
			return -4;
		}
		// A connect already in progress shows as status 65552. This is checked before isBusy, so
		// it reports -8 rather than -4.
		if(serial.getStatus() == 65552){
			LogHelper.log(1, true, TAG, "Wait now is connecting... ");
			return -8;
		}
		if(isBusy()){
			return -4;
		}

		// State 1 returns -10, and state 0 resumes the read thread before sending command 112. Any
		// other value, including a guard code, returns -32.
		state = SD_GetConnectState();

		if(state == 1){
			return -10;
		} else if (state == 0){
			serial.resumeReadThread();
			ret = serial.processSdCommand((byte) 112);
		} else {
			ret = -32;
		}

		return ret;
	}

	@Override
	public int SD_Disconnect() {
		LogHelper.log(3, false, TAG, "SD_Disconnect");
		int state, status, ret;

		if(!isReady()){
			return -7;
		}

		// There is no isBusy guard, so the disconnect can run during an inventory. Status 65568
		// means a disconnect is already in progress and returns -8.
		status = serial.getStatus();

		if(status == 65568) {
			LogHelper.log(1, true, TAG, "Wait now is disconnecting... ");
			return -8;
		}
		if(status == 2) {
			RF_StopInventory();
		}

		// If the protocol status is still non-zero after stopping the inventory,
		// SD_GetConnectState returns -4. That lands in the final branch as -32.
		state = SD_GetConnectState();

		if(state == 1) {
			ret = serial.processSdCommand((byte) 113);
		} else if(state == 0) {
			ret = -9;
		} else {
			ret = -32;
		}

		return ret;
	}

	@Deprecated
	public boolean RF_Open() {
		LogHelper.log(1, true, TAG, "This api is deprecated, use SD_Open");
		return SD_Open();
	}

	@Override
	public boolean SD_Open(){
		LogHelper.log(3, false, TAG, "SD_Open");
		return SD_Open("default");
	}

	@Deprecated
	public boolean RF_Open(String id) {
		LogHelper.log(1, true, TAG, "This api is deprecated, SD_Open(String clientId)");
		return SD_Open(id);
	}


	/**
	 * The result of ClientIdResolver.getClientID is not kept. An existing protocol is reused
	 * through reinit, or a new one is built, and then the port is opened with openSled2, the same
	 * path as handler message 101.
	 */
	private boolean open(String id) {
		LogHelper.log(3, false, TAG, "SD_Open with Id");

		ClientIdResolver.getClientID(id);

		cachedVersion = null;

		// SD_Close sets handler and serial to null, so after it this block is skipped and the
		// method returns false. Calling getReader again supplies a handler first.
		if(context != null && handler != null){
			if(serial == null) {
				serial = new SerProtocol(context, handler);
			} else {
				serial.reinit(context, handler);
			}
		}

		if(serial != null) {
			boolean ret = serial.openSled2();
			LogHelper.log(3, false, TAG, "SD_Open::ret = "+ret);
			return ret;
		}

		return false;
	}

	@Override
	public boolean SD_Open(String id){
		return open(id);
	}

	/**
	 * The protocol is re-pointed only while isSledAvailable is true. Otherwise it keeps its old
	 * context and handler until the next SD_Open calls reinit.
	 */
	private void reInit(Context c, Handler h){
		LogHelper.log(3, false, TAG, "reInit");

		this.context = c;
		this.handler = h;
		this.available = true;
		this.cachedVersion = null;

		if(sbParams == null){
			sbParams = new ParameterUtils();
		}

		if( serial != null && serial.isSledAvailable() ){
			serial.reinit(context,handler);
		}
	}

	@Deprecated
	public boolean RF_Close() {
		LogHelper.log(1, true, TAG, "This api is deprecated, SD_Close");
		return SD_Close();
	}
	
	/**
	 * Disconnects before closing the port, then drops both handler and serial, so every guarded
	 * call returns -7 afterwards. It returns false when the reader is unavailable or already
	 * closed, but cachedVersion is cleared in every case.
	 */
	@Override
	public boolean SD_Close(){
		LogHelper.log(3, false, TAG, "SD_Close");

		cachedVersion = null;

		if(!isAvailable() || !hasSerial()){
			return false;
		}

		SD_Disconnect();
		serial.closeSled();
		handler = null;
		serial = null;

		return true;
	}

	/*
	 * SingleDevice Info functions
	 * **/
	@Override
	public String SD_GetVersion(){
		LogHelper.log(3, false, TAG, "SD_GetVersion");
		if(!isReady()){
			return Integer.toString(-7);
		}
		if(isBlocked()){
			return Integer.toString(-4);
		}
		if(isBusy()){
			return Integer.toString(-4);
		}
		// A disconnected sled returns Error here, while the other guard failures return decimal
		// text. checkFirmwareVersion discards either kind because both are shorter than 15
		// characters.
		if(!isSDConnected()){
			return "Error";
		}
		
		return sendSDCmdString((byte) 0);	
	}

	@Override
	public String SD_GetBootLoaderVersion() {
		LogHelper.log(3, false, TAG, "SD_GetBootLoaderVersion");

		if(!isReady()) {
			return Integer.toString(-7);
		}

		if(isBlocked()) {
			return Integer.toString(-4);
		}

		if(isBusy()) {
			return Integer.toString(-4);
		}

		if(!isSDConnected()) {
			return "Error";
		}

		// Needs a cached version number of at least 20160608. Below that, the call returns the
		// text Not Supported API instead of a code.
		if(checkFirmwareVersion(20160608)) {
			return sendSDCmdString((byte) 24);
		} else {
			return "Not Supported API";
		}

	}

	@Override
	public int SD_GetBatteryStatus(){
		LogHelper.log(3, false, TAG, "SD_GetBatteryStatus");
		if(!isReady()){
			return -7;
		}
		if(isBlocked()){
			return -4;
		}
		if(isBusy()){
			return -4;
		}
		if(!isSDConnected()){
			return -5;
		}
		
		// The same command 1 reading gates inventory at 7 or below. This method returns it
		// unchanged.
		return sendSDCmd((byte) 1);
	}

	/**
	 * Returns the current trigger mode (rfid or barcode).
     */
	@Override
	public int  SD_GetTriggerMode(){
		LogHelper.log(3, false, TAG, "SD_GetTriggerMode");
		if(!isReady()){
			return -7;
		}
		if(isBlocked()){
			return -4;
		}
		if(isBusy()){
			return -4;
		}
		if(!isSDConnected()){
			return -5;
		}

		// Command 7 returns the trigger mode. isRFIDMode treats 0 as RFID mode, and the barcode
		// scan paths demand 1 when the mode key is enabled.
		return sendSDCmd((byte) 7);
	}

	/**
	 * Accepts 1 to 10 and sends the value as bytes from ByteUtils.toBytes with the barcode-style
	 * data helper. Command 27 reads it back.
	 */
	@Override
	public int SD_SetBatteryNotiInterval(int second){
		LogHelper.log(3, false, TAG, "SD_SetBatteryNotiInterval");
		int ret;
		if(second <= 0 || second > 10) {
			LogHelper.log(0, true, TAG, "SD Battery interval range = 1 ~ 10");
			return -3;
		}
		if(!isReady()){
			return -7;
		}
		if(isBlocked()){
			return -4;
		}
		if(isBusy()){
			return -4;
		}
		if(!isSDConnected()){
			return -5;
		}
		
		ret = sendSBCmdData((byte) -106, ByteUtils.toBytes(second));
		
		return ret;
	}

	@Override
	public int SD_GetBatteryNotiInterval(){
		LogHelper.log(3, false, TAG, "SD_GetBatteryNotiInterval");
		if(!isReady()){
			return -7;
		}
		if(isBlocked()){
			return -4;
		}
		if(isBusy()){
			return -4;
		}
		if(!isSDConnected()){
			return -5;
		}
		
		return sendSDCmd((byte) 27);
	}

	@Override
	public int SD_SetTriggerMode(int mode) {
		LogHelper.log(3, false, TAG, "SD_SetTriggerMode");
		int ret;
		if(mode < 0 || mode > 1) {
			LogHelper.log(0, true, TAG, "SDTriggerMode range = SDConsts.SDTriggerMode.RFID ~ SDConsts.SDTriggerMode.BARCODE");
			return -3;
		}
		if(!isReady()){
			return -7;
		}
		if(isBlocked()){
			return -4;
		}
		if(isBusy()){
			return -4;
		}
		if(!isSDConnected()){
			return -5;
		}
		
		// Switching to mode 0 first calls barcodeReleased(true) on the protocol, and only then
		// sends the new mode.
		if(mode == 0) {
			serial.barcodeReleased(true);
		}
		
		ret = sendSBCmdData((byte) -112, ByteUtils.toBytes(mode));
		
		return ret;
	}

	/**
	 * Accepts 0 to 2. Command 17 reads the level back.
	 */
	@Override
	public int SD_SetBuzzerLevel(int level) {
		LogHelper.log(3, false, TAG, "SD_SetBuzzerLevel int");
		int ret;
		if(level > 2 || level < 0) {
			LogHelper.log(0, true, TAG, "SDBuzzerLevel range = SDConsts.SDBuzzerLevel.LOW ~ SDConsts.SDBuzzerLevel.HIGH");
			return -3;
		}
		
		if(!isReady()){
			return -7;
		}
		if(isBlocked()){
			return -4;
		}
		if(isBusy()){
			return -4;
		}
		if(!isSDConnected()){
			return -5;
		}
		
		ret = sendSBCmdData((byte) -123, ByteUtils.toBytes(level));
		
		return ret;
	}

	@Override
	public int SD_GetBuzzerLevel() {
		LogHelper.log(3, false, TAG, "SD_GetBuzzerLevel");
		if(!isReady()){
			return -7;
		}
		if(isBlocked()){
			return -4;
		}
		if(isBusy()){
			return -4;
		}
		if(!isSDConnected()){
			return -5;
		}
		
		return sendSDCmd((byte) 17);
	}

	/**
	 * Accepts 0 to 6. Command 18 reads the value back.
	 */
	@Override
	public int SD_SetAutoSleepTimeout(int minute) {
		LogHelper.log(3, false, TAG, "SD_SetAutoSleepTimeout int");

		int ret;
		if (minute > 6 || minute < 0) {
			LogHelper.log(0, true, TAG, "SDSleepTimeout range = SDConsts.SDSleepTimeout.NO_SLEEP ~ SDConsts.SDSleepTimeout.MIN_10");
			return -3;
		}

		if (!isReady()) {
			return -7;
		}
		if (isBlocked()) {
			return -4;
		}
		if (isBusy()) {
			return -4;
		}
		if (!isSDConnected()) {
			return -5;
		}

		ret = sendSBCmdData((byte) -122, ByteUtils.toBytes(minute));

		return ret;
	}

	@Override
	public int SD_GetAutoSleepTimeout() {
		LogHelper.log(3, false, TAG, "SD_GetAutoSleepTimeout");
		if (!isReady()) {
			return -7;
		}
		if (isBlocked()) {
			return -4;
		}
		if (isBusy()) {
			return -4;
		}
		if (!isSDConnected()) {
			return -5;
		}

		return sendSDCmd((byte) 18);
	}

	/**
	 * The raw form of the connection query. Like isSDConnected it sends command 8, but it returns
	 * the value itself, and it skips the connection guard that would otherwise call itself.
	 */
	@Override
	public int SD_GetConnectState(){
		LogHelper.log(3, false, TAG, "SD_GetConnectState");
		
		if(!isReady()) return -7;
		if(isBlocked()) return -4;
		if(isBusy()) return -4;

		return sendSDCmd((byte) 8);
	}

	/**
	 * Accepts 0 or 1, sent as a single parameter byte. Command 19 reads the state back.
	 */
	@Override
	public int SD_SetBuzzerEnable(int muteOnOff){
		LogHelper.log(3, false, TAG, "SD_SetBuzzerEnable");
		int ret;
		if(muteOnOff > 1 || muteOnOff < 0) {
			LogHelper.log(0, true, TAG, "SDBuzzerState range = SDConsts.SDBuzzerState.MUTE or SDConsts.SDBuzzerState.NOISY");
			return -3;
		}
		if(!isReady()){
			return -7;
		}
		if(isBlocked()){
			return -4;
		}
		if(isBusy()){
			return -4;
		}
		if(!isSDConnected()){
			return -5;
		}
		
		ret = sendSDCmdPair((byte) -119, (byte) muteOnOff);
		
		return ret;
	}

	@Override
	public int SD_GetBuzzerState(){
		LogHelper.log(3, false, TAG, "SD_GetBuzzerState");	
		if(!isReady()){
			return -7;
		}
		if(isBlocked()){
			return -4;
		}
		if(isBusy()){
			return -4;
		}
		if(!isSDConnected()){
			return -5;
		}
		
		return sendSDCmd((byte) 19);
	}
	
	/**
	 * The firmware update paths require this to return 1.
	 */
	@Override
	public int SD_GetChargeState() {
		LogHelper.log(3, false, TAG, "SD_GetChargeState");

		if(!isReady()){
			return -7;
		}
		if(isBlocked()){
			return -4;
		}
		if(isBusy()){
			return -4;
		}
		if(!isSDConnected()){
			return -5;
		}

		return sendSDCmd((byte) 20);
	}
	
	@Override
	public String SD_GetSerialNumber(){
		LogHelper.log(3, false, TAG, "SD_GetSerialNumber");
		
		if(!isReady()){
			return Integer.toString(-7);
		}
		if(isBlocked()){
			return Integer.toString(-4);
		}
		if(isBusy()){
			return Integer.toString(-4);
		}
		if(!isSDConnected()){
			return "Error";
		}

		// The same command 9 that feeds every region serial check.
		return sendSDCmdString((byte) 9);
	}

	/**
	 * Each of the two checks before the upgrade is a separate guarded sled query. A negative guard
	 * code from SD_GetBatteryStatus counts as below 30. For example, battery 25 while not charging
	 * returns -14, and battery 40 proceeds whatever the charge state.
	 */
	@Override
	@RequiresPermission(allOf = {"android.permission.WRITE_EXTERNAL_STORAGE",
			"android.permission.READ_EXTERNAL_STORAGE"})
	public int SD_UpdateSLEDFirmware(String filePath) {
		LogHelper.log(3, false, TAG, "SD_UpdateSLEDFirmware");
		int ret;
		if(filePath == null) {
			return -3;
		}
		
		if(!isReady()){
			return -7;
		}
		if(isBlocked()){
			return -4;
		}
		if(isBusy()){
			return -4;
		}
		if(!isSDConnected()){
			return -5;
		}
		
		// a low battery is only accepted while charging
		if(SD_GetBatteryStatus() < 30 && SD_GetChargeState() != 1) {
			return -14;
		}

		ret = serial.upgradeFirmware(filePath, false);
		
		return ret;
	}

	/**
	 * Validates the tail of the file before the device guards, so a bad file returns -3 even with
	 * no link. It always requires charge state 1 and a version of at least 20160523, otherwise it
	 * returns -36. It passes true to upgradeFirmware where SD_UpdateSLEDFirmware passes false.
	 */
	@Override
	@RequiresPermission(allOf = {"android.permission.WRITE_EXTERNAL_STORAGE",
			"android.permission.READ_EXTERNAL_STORAGE"})
	public int SD_SmartUpdateSLEDFirmware(String filePath){
		LogHelper.log(3, false, TAG, "SD_SmartUpdateSLEDFirmware");
		int ret;

		if(filePath == null) {
			return -3;
		}

		if (!isFirmwareFileValid(filePath)) {
			LogHelper.log(0, true, TAG, "File is not available");
			return -3;
		}

		if(!isReady()){
			return -7;
		}
		if(isBlocked()){
			return -4;
		}
		if(isBusy()){
			return -4;
		}
		if(!isSDConnected()){
			return -5;
		}

		ret = SD_GetChargeState();

		if(ret != 1) {
			return -14;
		}

		if (checkFirmwareVersion(20160523)) {
			ret = serial.upgradeFirmware(filePath, true);
			return ret;
		} else {
			return -36;
		}
	}

	/**
	 * Accepts 0 or 1. SB_StartScan and BC_SetTriggerState check the state read back by command 21.
	 */
	@Override
	public int SD_SetModeKeyEnable(int state) {
		LogHelper.log(3, false, TAG, "SD_SetModeKeyEnable");
		int ret;
		if(state > 1 || state < 0) {
			LogHelper.log(0, true, TAG, "SDModeKeyState range = SDConsts.SDModeKeyState.DISABLE ~ SDConsts.SDModeKeyState.ENABLE");
			return -3;
		}
		if(!isReady()){
			return -7;
		}
		if(isBlocked()){
			return -4;
		}
		if(isBusy()){
			return -4;
		}
		if(!isSDConnected()){
			return -5;
		}
		
		ret = sendSBCmdData((byte) -109, ByteUtils.toBytes(state));
		
		return ret;
	}

	@Override
	public int SD_GetModeKeyEnableState() {
		LogHelper.log(3, false, TAG, "SD_GetModeKeyEnableState");
		if(!isReady()){
			return -7;
		}
		if(isBlocked()){
			return -4;
		}
		if(isBusy()){
			return -4;
		}
		if(!isSDConnected()){
			return -5;
		}
		
		return sendSDCmd((byte) 21);
	}

	/**
	 * Accepts 0 or 1. Command 22 reads the state back.
	 */
	@Override
	public int SD_SetTriggerKeyEnable(int state) {
		LogHelper.log(3, false, TAG, "SD_SetTriggerKeyEnable");
		int ret;
		if(state > 1 || state < 0) {
			LogHelper.log(0, true, TAG, "SDTriggerKeyState range = SDConsts.SDTriggerKeyState.DISABLE ~ SDConsts.SDTriggerKeyState.ENABLE");
			return -3;
		}
		if(!isReady()){
			return -7;
		}
		if(isBlocked()){
			return -4;
		}
		if(isBusy()){
			return -4;
		}
		if(!isSDConnected()){
			return -5;
		}
		
		ret = sendSBCmdData((byte) -108, ByteUtils.toBytes(state));
		
		return ret;
	}

	@Override
	public int SD_GetTriggerKeyEnableState() {
		LogHelper.log(3, false, TAG, "SD_GetTriggerKeyEnableState");
		if(!isReady()){
			return -7;
		}
		if(isBlocked()){
			return -4;
		}
		if(isBusy()){
			return -4;
		}
		if(!isSDConnected()){
			return -5;
		}
		
		return sendSDCmd((byte) 22);
	}

	/**
	 * Answers without touching the sled, and returns the same fixed result every time.
	 */
	@Override
	public int SD_SetBTName(String name){
		LogHelper.log(3, false, TAG, "SD_SetBTName");
		
		return -36;
	}

	@Override
	public String SD_GetBTName(){
		LogHelper.log(3, false, TAG, "SD_GetBTName");
		
		return "Not Supported API";
	}

	@Override
	public String SD_GetBTVersion(){
		LogHelper.log(3, false, TAG, "SD_GetBTVersion");
		
		return "Not Supported API";
	}

	@Override
	public int SD_ResetConfiguration() {
		LogHelper.log(3, false, TAG, "SD_ResetConfiguration");

		if(!isReady()) {
			return -7;
		}

		if(isBlocked()) {
			return -4;
		}

		if(isBusy()) {
			return -4;
		}

		if(!isSDConnected()) {
			return -5;
		}

		// Needs version 20160608 or later, otherwise it returns -36.
		if(checkFirmwareVersion(20160608)) {
			return sendSDCmd((byte) -96);
		} else {
			return -36;
		}
	}

	@Override
	public int SB_ResetBarcodeConfiguration() {
		LogHelper.log(3, false, TAG, "SB_ResetBarcodeConfiguration");

		if(!isReady()) {
			return -7;
		}

		if(isBlocked()) {
			return -4;
		}

		if(isBusy()) {
			return -4;
		}

		if(!isSDConnected()) {
			return -5;
		}

		int result;

		if(checkFirmwareVersion(20161104)) {
			LogHelper.log(3, false, TAG, "getBoardType");
			if(checkFirmwareVersion(20161104)) {
				result = sendSDCmd((byte) 25);
			} else {
				result = 0;
			}

			// A command 25 answer of 0 returns -36 before the reset command is sent.
			if(result == 0) {
				return -36;
			}
			result = sendSDCmd((byte) -77);
			if(result == 255) {
				result = -36;
			}
		} else {
			result = -36;
		}

		return result;
	}

	@Override
	public int SB_EnableBarcodeSound(boolean enabled) {
		LogHelper.log(3, false, TAG, "SB_EnableBarcodeSound");

		if(!isReady()) {
			return -7;
		}

		if(isBlocked()) {
			return -4;
		}

		if(isBusy()) {
			return -4;
		}

		if(!isSDConnected()) {
			return -5;
		}

		byte enable = enabled ? (byte)1 : (byte)0;
		int ret;

		// From here on, the barcode calls need a version of at least 20161104. A sled answer of
		// 255 is mapped to -36, the same code that older firmware gets.
		if(checkFirmwareVersion(20161104)) {
			ret = sendSDCmdPair((byte) -76, enable);
			if(ret == 255) {
				ret = -36;
			}
		} else {
			ret = -36;
		}
		return ret;
	}

	@Override
	public int SB_GetBarcodeSoundState() {
		LogHelper.log(3, false, TAG, "SB_GetBarcodeSoundState");

		if(!isReady()) {
			return -7;
		}

		if(isBlocked()) {
			return -4;
		}

		if(isBusy()) {
			return -4;
		}

		if(!isSDConnected()) {
			return -5;
		}

		int ret;

		if(checkFirmwareVersion(20161104)) {
			ret = sendSDCmd((byte) -75);
			if(ret == 255) {
				ret = -36;
			}
		} else {
			ret = -36;
		}

		return ret;
	}

	/**
	 * Accepts 0 to 3, sent as one parameter byte. Version and 255 handling are the same as the
	 * other barcode calls.
	 */
	@Override
	public int SB_SetBarcodeTriggerMode(int mode) {
		LogHelper.log(3, false, TAG, "SB_SetBarcodeTriggerMode");
		if(mode < 0 || mode > 3) {
			LogHelper.log(0, true, TAG, "SBBarcodeTriggerMode range = SBBarcodeTriggerMode.LEVEL ~ SBBarcodeTriggerMode.AUTOSTAND");
			return -3;
		}
		if(!isReady()){
			return -7;
		}
		if(isBlocked()){
			return -4;
		}
		if(isBusy()){
			return -4;
		}
		if(!isSDConnected()){
			return -5;
		}

		int ret;
		if(checkFirmwareVersion(20161104)) {
			ret = sendSDCmdPair((byte) -74, (byte)mode);
			if(ret == 255) {
				ret = -36;
			}
		} else {
			ret = -36;
		}
		return ret;
	}

	@Override
	public int SB_GetBarcodeTriggerMode() {
		LogHelper.log(3, false, TAG, "SB_GetBarcodeTriggerMode");
		if(!isReady()){
			return -7;
		}
		if(isBlocked()){
			return -4;
		}
		if(isBusy()){
			return -4;
		}
		if(!isSDConnected()){
			return -5;
		}

		int ret;
		if(checkFirmwareVersion(20161104)) {
			ret = sendSDCmd((byte) -73);
			if(ret == 255) {
				ret = -36;
			}
		} else {
			ret = -36;
		}
		return ret;
	}

	/**
	 * true sends command -23 and false sends -22. Neither carries data.
	 */
	@Override
	public int SB_EnableBarcodeScanner(boolean enable) {
		LogHelper.log(3, false, TAG, "SB_EnableBarcodeScanner "+enable);
		if(!isReady()){
			return -7;
		}
		if(isBlocked()){
			return -4;
		}
		if(isBusy()){
			return -4;
		}
		if(!isSDConnected()){
			return -5;
		}

		int ret;
		if(checkFirmwareVersion(20161104)) {
			if (enable) {
				ret = sendSBCmd((byte) -23);
			} else {
				ret = sendSBCmd((byte) -22);
			}
			if(ret == 255) {
				ret = -36;
			}
		} else {
			ret = -36;
		}
		return ret;
	}

	/**
	 * true sends command -59 and false sends -60.
	 */
	@Override
	public int SB_EnableAim(boolean enable) {
		LogHelper.log(3, false, TAG, "SB_EnableAim "+enable);
		if(!isReady()){
			return -7;
		}
		if(isBlocked()){
			return -4;
		}
		if(isBusy()){
			return -4;
		}
		if(!isSDConnected()){
			return -5;
		}

		int ret;
		if(checkFirmwareVersion(20161104)) {
			if (enable) {
				ret = sendSBCmd((byte) -59);
			} else {
				ret = sendSBCmd((byte) -60);
			}

			if(ret == 255) {
				ret = -36;
			}
		} else {
			ret = -36;
		}
		return ret;
	}

	/**
	 * Same commands as the overload below, but always with null data.
	 */
	@Override
	public int SB_EnableIllumination(boolean enable) {
		LogHelper.log(3, false, TAG, "SB_EnableIllumination "+enable);
		if(!isReady()){
			return -7;
		}
		if(isBlocked()){
			return -4;
		}
		if(isBusy()){
			return -4;
		}
		if(!isSDConnected()){
			return -5;
		}

		int ret;
		if(checkFirmwareVersion(20161104)) {
			if (enable) {
				ret = sendSBCmdData((byte) -63, null);
			} else {
				ret = sendSBCmdData((byte) -64, null);
			}
			if(ret == 255) {
				ret = -36;
			}
		} else {
			ret = -36;
		}
		return ret;
	}

	@Override
	public int SB_EnableIllumination(boolean enable, byte[] imageData) {
		String tag = Reader.TAG;
		LogHelper.log(3, false, tag, "SB_EnableIllumination "+enable);
		// Data may be up to 251 bytes. Null skips the check and is passed through as no data.
		if(imageData != null) {
			if (imageData.length < 0 || imageData.length > 251) {
				LogHelper.log(0, true, tag, "imageData length range = 0 ~ SB_ILLUMINATION_DATA_MAX_SIZE");
				return -3;
			}
		}
		if(!isReady()){
			return -7;
		}
		if(isBlocked()){
			return -4;
		}
		if(isBusy()){
			return -4;
		}
		if(!isSDConnected()){
			return -5;
		}

		int ret;
		if(checkFirmwareVersion(20161104)) {
			if (enable) {
				ret = sendSBCmdData((byte) -63, imageData);
			} else {
				ret = sendSBCmdData((byte) -64, imageData);
			}
			if(ret == 255) {
				ret = -36;
			}
		} else {
			ret = -36;
		}
		return ret;
	}

	@Override
	public String SB_GetRevision() {
		String tag = Reader.TAG;
		LogHelper.log(3, false, tag, "SB_GetRevision");
		if(!isReady()){
			return Integer.toString(-7);
		}
		if(isBlocked()){
			return Integer.toString(-4);
		}
		if(isBusy()){
			return Integer.toString(-4);
		}
		if(!isSDConnected()){
			return Integer.toString(-5);
		}

		String ret;
		if(checkFirmwareVersion(20161104)) {
			LogHelper.log(3, false, tag, "processSBCmdString b");
			// The revision comes back as text, so the error value 255 is compared as the string
			// "255".
			ret = serial.processSbCommandString();
			String errorCode = Integer.toString(255);
			if(errorCode.equals(ret)) {
				ret = Integer.toString(-36);
			}
		} else {
			ret = Integer.toString(-36);
		}

		return ret;
	}

	@Deprecated
	public int SD_StartScanSLEDBarcode(boolean enable) {
		LogHelper.log(1, true, TAG, "This api is deprecated, use SB_StartScan");
		return SB_StartScan(enable);
	}

	@Override
	public int SB_StartScan(boolean enable) {
		LogHelper.log(3, false, TAG, "SB_StartScan "+enable);
		if(!isReady()){
			return -7;
		}
		if(isBlocked()){
			return -4;
		}
		if(isBusy()){
			return -4;
		}
		if(!isSDConnected()){
			return -5;
		}

		int ret;
		if(checkFirmwareVersion(20161104)) {
			// When the mode key state is 1, the trigger mode must be 1, otherwise the call returns
			// -6. When the mode key is disabled, any trigger mode is accepted.
			int triggerMode = SD_GetTriggerMode();
			if(triggerMode != 1 && SD_GetModeKeyEnableState() == 1) {
				return -6;
			}
			if (enable) {
				ret = sendSBCmd((byte) -28);
			} else {
				ret = sendSBCmd((byte) -27);
			}

			if(ret == 255) {
				ret = -36;
			}
		} else {
			ret = -36;
		}
		return ret;
	}

	/**
	 * The parameter is validated before the device guards, so an unknown parameter returns -3 even
	 * with no link. The command carries the parameter's bytes from ParameterUtils.
	 */
	@Override
	public int SB_GetParamValue(int param) {
		String tag = Reader.TAG;
		LogHelper.log(3, false, tag, "SB_GetParamValue");

		if(!sbParams.isValidParam(param)) {
			LogHelper.log(0, true, tag, "Value of SBParam argument is not available");
			return -3;
		}

		byte[] realParam = ParameterUtils.getRealParamValue(param);
		if(!isReady()){
			return -7;
		}
		if(isBlocked()){
			return -4;
		}
		if(isBusy()){
			return -4;
		}
		if(!isSDConnected()){
			return -5;
		}

		int ret;
		if(checkFirmwareVersion(20161104)) {

			ret = sendSBCmdData((byte) -57, realParam);

			if(ret == 255) {
				ret = -36;
			}
		} else {
			ret = -36;
		}

		return ret;
	}

	@Override
	public int SB_SetParamValue(int param, int value) {
		String tag = Reader.TAG;
		LogHelper.log(3, false, tag, "SB_SetParamValue");

		if(!sbParams.isValidParam(param)) {
			LogHelper.log(0, true, tag, "Value of SBParam argument is not available");
			return -3;
		}
		if(!sbParams.isValidRange(param,value)) {
			LogHelper.log(0, true, tag, "Value of paramData argument is not available");
			return -3;
		}

		// parameter bytes followed by the value byte
		byte[] realParam = ParameterUtils.getRealParamValue(param);
		// For example, a two-byte parameter with value 5 gives a three-byte array ending in 5. The
		// cast keeps only the low eight bits, so isValidRange is what limits the value.
		byte[] sendData = new byte[realParam.length+1];
		System.arraycopy(realParam, 0, sendData, 0, realParam.length);
		sendData[sendData.length-1] = (byte)value;
		if(!isReady()){
			return -7;
		}
		if(isBlocked()){
			return -4;
		}
		if(isBusy()){
			return -4;
		}
		if(!isSDConnected()){
			return -5;
		}

		int ret;
		if(checkFirmwareVersion(20161104)) {

			ret = sendSBCmdData((byte) -58, sendData);

			if(ret == 255) {
				ret = -36;
			}
		} else {
			ret = -36;
		}

		return ret;
	}

	@Override
	public int SB_SetBarcodePresetValue(int barcodePresetStyle, String value) {
		String tag = Reader.TAG;
		LogHelper.log(3, false, tag, "SB_SetBarcodePresetValue");

		byte[] paramData = null;
		int cmd = -1;

		// Styles 0 to 3 map to set commands -72, -70, -68 and -66. The getter uses the next value
		// up for each style.
		switch (barcodePresetStyle) {
			case 0: {
				cmd = -72;
				break;
			}
			case 1: {
				cmd = -70;
				break;
			}
			case 2: {
				cmd = -68;
				break;
			}
			case 3: {
				cmd = -66;
				break;
			}
			default: {
				LogHelper.log(0, true, tag, "presetType argument Error : range = SBPresetType.PREFIX ~ SBPresetType.POSTAMBLE");
				return -3;
			}
		}

		// Null or empty text sends no data. Otherwise up to 15 characters are allowed, each no
		// higher than 127 and stored as one byte, so for example "AB" becomes two bytes.
		if(value != null) {
			if(value.length() > 0) {
				int len = value.length();
				if(len > 15) {
					LogHelper.log(0, true, tag, "presetValue length Error : length = 0 ~ SB_PRESET_VALUE_MAX_LENGTH");
					return -3;
				}
				paramData = new byte[len];
				for(int i=0; i<value.length();i++) {
					char c = value.charAt(i);
					if(c < '\0' || c > '\u007f') {
						LogHelper.log(0, true, TAG, "presetValue ascii value Error : range = 0 ~ 127(dec)");
						return -3;
					}
					paramData[i] =(byte)c;
				}
			}
		}

		if(!isReady()){
			return -7;
		}
		if(isBlocked()){
			return -4;
		}
		if(isBusy()){
			return -4;
		}
		if(!isSDConnected()){
			return -5;
		}

		int ret;
		if(checkFirmwareVersion(20161104)) {
			LogHelper.log(3, false, tag, "processSDCmd b b[]");
			// Sent directly through processSdCommandWithData rather than the barcode helpers.
			ret = serial.processSdCommandWithData((byte)cmd, paramData);

			if(ret == 255) {
				ret = -36;
			}
		} else {
			ret = -36;
		}

		return ret;
	}

	/**
	 * Style 0 to 3 selects read commands -71, -69, -67 and -65. Guard failures come back as
	 * decimal text, and an answer of "255" becomes "-36".
	 */
	@Override
	public String SB_GetBarcodePresetValue(int barcodePresetStyle) {
		String tag = Reader.TAG;
		LogHelper.log(3, false, tag, "SB_GetBarcodePresetValue");

		int cmd = -1;

		switch (barcodePresetStyle) {
			case 0: {
				cmd = -71;
				break;
			}
			case 1: {
				cmd = -69;
				break;
			}
			case 2: {
				cmd = -67;
				break;
			}
			case 3: {
				cmd = -65;
				break;
			}
			default: {
				LogHelper.log(0, true, tag, "presetType argument Error : range = SBPresetType.PREFIX ~ SBPresetType.POSTAMBLE");
				return Integer.toString(-3);
			}
		}

		if(!isReady()){
			return Integer.toString(-7);
		}
		if(isBlocked()){
			return Integer.toString(-4);
		}
		if(isBusy()){
			return Integer.toString(-4);
		}
		if(!isSDConnected()){
			return Integer.toString(-5);
		}

		String ret;
		if(checkFirmwareVersion(20161104)) {

			ret = sendSDCmdString((byte)cmd);
			String errorCode = Integer.toString(255);
			if(errorCode.equals(ret)) {
				ret = Integer.toString(-36);
			}
		} else {
			ret = Integer.toString(-36);
		}

		return ret;
	}

	@Override
	public int BC_SetTriggerState(boolean on) {
		LogHelper.log(3, false, TAG, "BC_SetTriggerState");

		// Uses the handset battery from the system battery broadcast, not the sled battery. At 4
		// percent or less these barcode calls return -12 first, before isReady is checked.
		if(getBatteryLevel() <= 4) {
			if(serial != null) serial.isUpgrading();
			return -12;
		}
		if(!isReady()){
			return -7;
		}
		if(isBlocked()){
			return -4;
		}
		if(isBusy()){
			return -4;
		}
		// The trigger-mode test runs only when the sled is connected. On a disconnected sled it is
		// skipped, and the press or release still goes to the protocol.
		if(isSDConnected()) {
			int triggerMode = SD_GetTriggerMode();
			if(triggerMode != 1 && SD_GetModeKeyEnableState() == 1) {
				return -6;
			}
		}
		int ret;

		// true calls barcodePressed and false calls barcodeReleased(false). A false result from
		// either returns -35.
		if (on) {
			if (serial.barcodePressed()) {
				ret = 0;
			} else {
				ret = -35;
			}
		} else {
			if (serial.barcodeReleased(false)) {
				ret = 0;
			} else {
				ret = -35;
			}
		}
		return ret;
	}


	/**
	 * Uses the same handset-battery gate as the other BC calls.
	 */
	@Override
	public int BC_PauseBarcode() {
		LogHelper.log(3, false, TAG, "BC_PauseBarcode");
		if(getBatteryLevel() <= 4) {
			if(serial != null) serial.isUpgrading();
			return -12;
		}

		if(!isReady()){
			return -7;
		}
		if(isBlocked()){
			return -4;
		}
		if(isBusy()){
			return -4;
		}

		// The pause result is the boolean isUpgrading returns: true gives 0 and false gives -34.
		boolean ret = serial.isUpgrading();
		if(ret) {
			return 0;
		} else {
			return -34;
		}
	}


	@Override
	public int BC_ResumeBarcode() {
		LogHelper.log(3, false, TAG, "BC_ResumeBarcode");
		int ret = 0;
		if(getBatteryLevel() <= 4) {
			if(serial != null) serial.isUpgrading();
			return -12;
		}
		if(!isReady()){
			return -7;
		}
		if(isBlocked()){
			return -4;
		}
		if(isBusy()){
			return -4;
		}

		// Registers a null listener. On success it sleeps 500 ms before returning 0. A refused
		// registration returns -33 with no wait.
		boolean edit = serial.registerResumeListener((BCResumeListener) null);
		if(!edit) ret = -33;

		if(ret == 0) {
			ByteUtils.sleep(500L);
		}

		return ret;
	}

	/**
	 * Guard failures and a refused registration are reported through onCompleted on the calling
	 * thread. After a successful registration this method never calls the listener itself.
	 */
	@Override
	public void BC_ResumeBarcode(final BCResumeListener l) {
		LogHelper.log(3, false, TAG, "BC_ResumeBarcode BCResumeListener");
		if(l == null) {
			LogHelper.log(0, true, TAG, "BCResumeListener is null");
			return;
		}

		int ret = 0;
		if(getBatteryLevel() <= 4) {
			if(serial != null) serial.isUpgrading();
			l.onCompleted(-12);
			return;
		}
		if(!isReady()){
			l.onCompleted(-7);
			return;
		}
		if(isBlocked()){
			l.onCompleted(-4);
			return;
		}
		if(isBusy()){
			l.onCompleted(-4);
			return;
		}

		boolean edit = serial.registerResumeListener(l);
		if(!edit) ret = -33;

		if(ret != 0) {
			l.onCompleted(ret);
		}
	}

	/**
	 * Reads fields only, with no guards. A handset battery of 4 or less gives 1. With a protocol
	 * object, a non-null statusChecker gives 0 and a null one gives 1, and with no protocol object
	 * the result is 2.
	 */
	@Override
	public int BC_GetBarcodeState() {
		LogHelper.log(3, false, TAG, "BC_GetBarcodeState");

		if(getBatteryLevel() <= 4) {
			if(serial != null) {
				serial.isUpgrading();
			}
			return 1;
		}

		if (serial != null) {
			// 0 : barcode port open, 1 : closed
			if(serial.statusChecker != null) {
				return 0;
			}
			return 1;
		}
		return 2;
	}


	/**
	 * Does not touch the sled. On API 23 and later it works only when the model, device or product
	 * matches one of four listed names; it then broadcasts the key-mode switch with a mode extra
	 * and waits 20 ms. Below 23 it writes a system property through the customservice system
	 * service.
	 */
	@Override
	public int BC_SetBarcodeKeyFormat(int keyState) {
		LogHelper.log(3, false, TAG, "BC_SetBarcodeKeyFormat");
		if(keyState > 3 || keyState < 0) {
			LogHelper.log(0, true, TAG, "BC_SetBarcodeKeyFormat range = SDConsts.BCKeyFormat.PTT_SCAN ~ SDConsts.BCKeyFormat.SCAN_SCAN");
			return -3;
		}


		if (Build.VERSION.SDK_INT >= 23) {

			String device = Build.DEVICE;
			String product = Build.PRODUCT;
			String model = Build.MODEL;
			
			// only supported on these devices
			if (!"EF400".equals(model) && !"EF400".equals(device) && !"EF400".equals(product)
					&& !"EF500".equals(model) && !"EF500".equals(device) && !"EF500".equals(product)
					&& !"EF401".equals(model) && !"EF401".equals(device) && !"EF401".equals(product)
					&& !"EF501".equals(model) && !"EF501".equals(device) && !"EF501".equals(product)) {
				return -36;
			}

			Intent i = new Intent();
			i.setAction("com.bluebird.action.key_custom.switch");
			i.putExtra("mode", keyState);
			context.sendBroadcast(i);

			ByteUtils.sleep(20L);

			return 0;
			

		} else {
			try {
				ICustomService customService = ICustomService.Stub.asInterface(ServiceManager.getService("customservice"));

				if (customService != null) {
					try {
						customService.setBBProperty("persist.bluebird.key_custom", Integer.toString(keyState));
					} catch (RemoteException e) {
						return -1;
					}
					return 0;
				} else {
					return -1;
				}

			} catch (Exception e) {
				LogHelper.log(0, true, TAG, "This API is not supported in this device.");
				return -36;
			} catch (NoClassDefFoundError e) {
				LogHelper.log(0, true, TAG, "This API is not supported in this device.");
				return -36;
			}
		}


	}


	/**
	 * On API 23 and later it reads the same property by reflection on the hidden
	 * SystemProperties.get(key, default), with "0" as the default. Below 23, a missing or empty
	 * property and a RemoteException all read as 0.
	 */
	@Override
	public int BC_GetBarcodeKeyFormat() {
		LogHelper.log(3, false, TAG, "BC_GetBarcodeKeyFormat");

		if (Build.VERSION.SDK_INT >= 23) {

			Class<?> systemProperties;
			try {
				systemProperties = Class.forName("android.os.SystemProperties");
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				return -36;
			}

			Method get;
			try {
				get = systemProperties.getMethod("get", String.class, String.class);
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
				return -36;
			}

			String result;

			try {
				// get is static, so invoke ignores the receiver argument passed here.
				result = (String) get.invoke(systemProperties, "persist.bluebird.key_custom", "0");
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				return -36;
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				return -36;
			} catch (InvocationTargetException e) {
				e.printStackTrace();
				return -36;
			}


			if (result == null) {
				return -36;
			}

			int state = Integer.parseInt(result);
			return state;
		} else {
			try {
				ICustomService customService = ICustomService.Stub.asInterface(ServiceManager.getService("customservice"));
				if (customService != null) {
					String keyState;
					try {
						keyState = customService.getBBProperty("persist.bluebird.key_custom");
					} catch (RemoteException e) {
						return 0;
					}

					if(keyState == null || keyState.equals("")) return 0;
					return Integer.parseInt(keyState);
				} else {
					return 0;
				}

			} catch (Exception e) {
				LogHelper.log(0, true, TAG, "This API is not supported in this device.");
				return -36;
			} catch (NoClassDefFoundError e) {
				LogHelper.log(0, true, TAG, "This API is not supported in this device.");
				return -36;
			}
		}

	}
	
	/**
	 * The mode is range-checked first, then sent as the matching TRIGGER_MODES text under
	 * parameter 503. For example, 3 is sent as Autostand.
	 */
	@Override
	public int BC_SetBarcodeTriggerMode(int barcodeMode) {
		LogHelper.log(3, false, TAG, "BC_SetBarcodeTriggerMode");
		if(barcodeMode > 3 || barcodeMode < 0) {
			LogHelper.log(0, true, TAG, "BCBarcodeTriggerMode range = SDConsts.BCBarcodeTriggerMode.LEVEL ~ SDConsts.BCBarcodeTriggerMode.AUTOSTAND");
			return -3;
		}
		if(getBatteryLevel() <= 4) {
			if(serial != null) serial.isUpgrading();
			return -12;
		}
		if(!isReady()){
			return -7;
		}
		if(isBlocked()){
			return -4;
		}
		if(isBusy()){
			return -4;
		}
		
		return serial.barcodeSetParamStr(503, "value", TRIGGER_MODES[barcodeMode]);
	}


	@Override
	public int BC_GetBarcodeTriggerMode() {
		LogHelper.log(3, false, TAG, "BC_GetBarcodeTriggerMode");
		if(getBatteryLevel() <= 4) {
			if(serial != null) serial.isUpgrading();
			return -12;
		}
		if(!isReady()){
			return -7;
		}
		if(isBlocked()){
			return -4;
		}
		if(isBusy()){
			return -4;
		}

		String ret = serial.barcodeGetParamStr(503, "value");

		if(ret == null) {
			return -1;
		}
		// The returned text is matched against TRIGGER_MODES, so Pulse gives 1. The error texts
		// "-36" and "-35" become ints, and anything else unmatched returns -1.
		for(int i=0; i < 4; i++) {
			if(TRIGGER_MODES[i].equals(ret)) {
				return i;
			}
		}

		if("-36".equals(ret)) {
			return -36;
		}
		if("-35".equals(ret)) {
			return -35;
		}
		return -1;
	}


	/**
	 * Only 0 or 1 is accepted, and it is stored under parameter 572 as decimal text.
	 */
	@Override
	public int BC_SetBarcodeMultiScan(int scanState) {
		LogHelper.log(3, false, TAG, "BC_SetBarcodeMultiScan");
		if(scanState != 0 && scanState != 1) {
			LogHelper.log(0, true, TAG, "BCMultiScanState range = SDConsts.BCMultiScanState.DISABLE or SDConsts.BCMultiScanState.ENABLE");
			return -3;
		}
		if(getBatteryLevel() <= 4) {
			if(serial != null) serial.isUpgrading();
			return -12;
		}
		
		if(!isReady()){
			return -7;
		}
		if(isBlocked()){
			return -4;
		}
		if(isBusy()){
			return -4;
		}
		
		return serial.barcodeSetParamStr(572, "value", Integer.toString(scanState));
	}


	@Override
	public int BC_GetBarcodeMultiScanState() {
		LogHelper.log(3, false, TAG, "BC_GetBarcodeMultiScanState");
		if(getBatteryLevel() <= 4) {
			if(serial != null) serial.isUpgrading();
			return -12;
		}
		
		if(!isReady()){
			return -7;
		}
		if(isBlocked()){
			return -4;
		}
		if(isBusy()){
			return -4;
		}
		
		return serial.barcodeGetParamInt(572, "value");
	}


	/**
	 * Accepts 1 to 10 under parameter 573. The getter parses the text back after mapping the "-36"
	 * and "-35" error texts.
	 */
	@Override
	public int BC_SetBarcodeMultiScanNumber(int number) {
		LogHelper.log(3, false, TAG, "BC_SetBarcodeMultiScanNumber");
		if(number > 10 || number <= 0) {
			LogHelper.log(0, true, TAG, "BCBarcodeMultiNumber range = SDConsts.BCBarcodeMultiNumber.MIN ~ SDConsts.BCBarcodeMultiNumber.MAX");
			return -3;
		}
		if(getBatteryLevel() <= 4) {
			if(serial != null) serial.isUpgrading();
			return -12;
		}
		
		if(!isReady()){
			return -7;
		}
		if(isBlocked()){
			return -4;
		}
		if(isBusy()){
			return -4;
		}
		
		return serial.barcodeSetParamStr(573, "value", Integer.toString(number));
	}

	@Override
	public int BC_GetBarcodeMultiScanNumber() {
		LogHelper.log(3, false, TAG, "BC_GetBarcodeMultiScanNumber");
		if(getBatteryLevel() <= 4) {
			if(serial != null) serial.isUpgrading();
			return -12;
		}
		
		if(!isReady()){
			return -7;
		}
		if(isBlocked()){
			return -4;
		}
		if(isBusy()){
			return -4;
		}

		String ret = serial.barcodeGetParamStr(573, "value");

		if(ret == null) {
			return -1;
		}
		
		if("-36".equals(ret)) {
			return -36;
		}
		if("-35".equals(ret)) {
			return -35;
		}

		return Integer.parseInt(ret);
	}

	/**
	 * Only 0 or 1 is accepted, stored under parameter 574.
	 */
	@Override
	public int BC_SetBarcodeMultiScanType(int type) {
		LogHelper.log(3, false, TAG, "BC_SetBarcodeMultiScanType");
		if(type != 0 && type != 1) {
			LogHelper.log(0, true, TAG, "BCMultiScanType range = SDConsts.BCMultiScanType.DISABLE or SDConsts.BCMultiScanType.ENABLE");
			return -3;
		}
		if(getBatteryLevel() <= 4) {
			if(serial != null) serial.isUpgrading();
			return -12;
		}
		
		if(!isReady()){
			return -7;
		}
		if(isBlocked()){
			return -4;
		}
		if(isBusy()){
			return -4;
		}
		
		return serial.barcodeSetParamStr(574, "value", Integer.toString(type));
	}


	@Override
	public int BC_GetBarcodeMultiScanType() {
		LogHelper.log(3, false, TAG, "BC_GetBarcodeMultiScanType");
		if(getBatteryLevel() <= 4) {
			if(serial != null) serial.isUpgrading();
			return -12;
		}
		
		if(!isReady()){
			return -7;
		}
		if(isBlocked()){
			return -4;
		}
		if(isBusy()){
			return -4;
		}

		return serial.barcodeGetParamInt(574, "value");
	}

	//Private
	private boolean isAvailable(){
		// Logs on every failed check, so one failed call can log once per guard that consults
		// this.
		if (!this.available) {
			LogHelper.log(0, true, TAG, "Reader is not available. Retry GetReader.");
		}
		return this.available;
	}
	/**
	 * Logs and returns false when there is no protocol object. isReady depends on this.
	 */
	private boolean hasSerial() {
		if (serial == null) {
			LogHelper.log(0, true, TAG, "Serial is not exist");
			return false;
		}
		return true;
	}

	/**
	 * Sends command 8 to the sled on every call, so each connected-guarded method costs at least
	 * one extra round trip. Only the value 1 counts as connected.
	 */
	private boolean isSDConnected(){
		LogHelper.log(3, false, TAG, "isSDConnected");
		return sendSDCmd((byte) 8) == 1;
	}
	
	/**
	 * Also a sled query, and it runs through SD_GetTriggerMode's full guard ladder again.
	 */
	private boolean isRFIDMode(){
		LogHelper.log(3, false, TAG, "isRFIDMode");
		return SD_GetTriggerMode() == 0;
	}
	
	/**
	 * Checked first in nearly every method, because the later guards and the command itself all
	 * dereference serial.
	 */
	private boolean isReady(){
		return this.isAvailable() && this.hasSerial();
	}

	/**
	 * Any non-zero protocol status counts as busy, and so does the absence of a protocol object.
	 * That is why the methods guarded only by isBusy return -4 rather than -7 without a link.
	 */
	private boolean isBusy() {
		if(serial != null) {
			if(serial.getStatus() != 0) {
				LogHelper.log(0, true, TAG, "Can't process command. Other command is processing. " + serial.getStatus());
				return true;
			}
			return false;
		}
		return true;
	}

	/**
	 * Only a firmware update in progress blocks. With no protocol object this returns false and
	 * leaves the failure to isReady.
	 */
	private boolean isBlocked() {
		if(serial != null) {
			if(serial.isUpdatingFirmware()) {
				LogHelper.log(0, true, TAG, "Can't process command. blocked. Other command is processing.");
				return true;
			}
			return false;
		}
		return false;
	}

	/**
	 * Only the length is checked. Any 8 characters are accepted here, and a null password fails
	 * the same way as a wrong length.
	 */
	private static int checkAccessPassword(String password) {
		LogHelper.log(3, false, TAG, "checkAccessPassword");
		
		if(password != null && password.length() == 8){
			return 0;
		} else {
			LogHelper.log(0, true, TAG, "accessPassword length error. Correct length = SDConsts.ACCESS_PASSWORD_LENGTH");
			return -3;
		}
	}

	/**
	 * Memory banks 0 to 3 are valid, and anything else returns -3.
	 */
	private static int checkMemType(int type) {
		LogHelper.log(3, false, TAG, "checkMemType");
		
		if(type > 3 || type < 0) {
			LogHelper.log(0, true, TAG, "RFMemType range = SDConsts.RFMemType.RESERVED ~ SDConsts.RFMemType.USER");
			return -3;
		}
		return 0;
	}
	
	/**
	 * The SB helpers send through the protocol's barcode command path, while the SD helpers below
	 * use its sled command path. Several SD settings such as the buzzer level are nevertheless
	 * sent through sendSBCmdData.
	 */
	private int sendSBCmd(byte cmd) {
		LogHelper.log(3, false, TAG, "processSBCmd b");
		
		return serial.processSbCommand(cmd);
	}
	private int sendSBCmdData(byte cmd, byte[] data) {
		LogHelper.log(3, false, TAG, "processSBCmd b[]");
		
		return serial.processSbCommandWithData(cmd, data);
	}
	private int sendSDCmd(byte cmd){
		LogHelper.log(3, false, TAG, "processSDCmd b");
		
		return serial.processSdCommand(cmd);
	}
	
	/**
	 * Maps the protocol's -1 and -32 answers to readable text.
	 */
	private String sendSDCmdString(byte cmd){
		LogHelper.log(3, false, TAG, "processSDCmdString b");
		
		String s = serial.processSdCommandString(cmd);
		
		// For example, an answer of "-32" becomes Timeout error. Other text, including other
		// negative codes, passes through unchanged.
		if(Integer.toString(-1).equals(s)) {
			s = "Error";
		} else if(Integer.toString(-32).equals(s)){
			s = "Timeout error";
		}
		
		return s;
	}
	
	/**
	 * Sends a command with a single parameter byte, as used by the buzzer enable and barcode sound
	 * and trigger-mode setters.
	 */
	private int sendSDCmdPair(byte cmd, byte data){
		LogHelper.log(3, false, TAG, "processSDCmd b b");
		
		return serial.processSdCommandWithParam(cmd, data);
	}

	// compares the date part of the cached sled version with the given date number
	private boolean checkFirmwareVersion(int version) {
		// The first call queries SD_GetVersion. A reply shorter than 15 characters, such as "-4"
		// or Error, is discarded so that the next call asks again. Characters 7 to 14 are parsed
		// as one integer, so 20161104 at that position passes a threshold of 20160608. A
		// non-numeric slice logs, returns false and stays cached.
		if (this.cachedVersion == null) {
			this.cachedVersion = SD_GetVersion();
		}
		String ver = this.cachedVersion;
		
		if (ver != null && ver.length() >= 15) {	
			ver = ver.substring(0,15);
			try {
				String subVer = ver.substring(7, ver.length());
				int verNumber = Integer.parseInt(subVer);
				
				if (verNumber >= version) return true;
				
			} catch(NumberFormatException e) {
				LogHelper.log(0, true, TAG, "NumberFormatException");
			}
		} else {
			this.cachedVersion = null;
		}

		return false;
	}
	
	/**
	 * Passing a null receiver to registerReceiver returns the last sticky battery broadcast
	 * without registering anything. The level defaults to 0, so a missing extra makes the BC calls
	 * return -12, or 1 in BC_GetBarcodeState.
	 */
	private int getBatteryLevel() {
		Intent batteryIntent = context.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
		return batteryIntent.getIntExtra("level", 0);
	}

	// the last 15 bytes of a valid firmware file hold a serial number containing "RFR900"
	private static boolean isFirmwareFileValid(String filePath) {

		File file = new File(filePath);

		if(!file.exists()) return false;

		// The whole file is read into memory, with the buffer sized by its length.
		int size = (int) file.length();

		byte[] bytes = new byte[size];
		try {
			InputStream in = new FileInputStream(file);
			in.read(bytes);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		// Files of 15 bytes or fewer are rejected. For longer files the final 15 bytes are taken,
		// for example bytes 985 to 999 of a 1000-byte file.
		if (size > 15) {
			byte[] partialData = new byte[15];
			System.arraycopy(bytes, size - 15, partialData, 0, 15);

			String serialNumber = bytesToSerialNumber(partialData);
			if(serialNumber != null && serialNumber.contains("RFR900")) {
				return true;
			}
		}

		return false;

	}

	/**
	 * Each byte is written as two hex digits and parsed back with radix 16, which gives a char
	 * from 0 to 255. The caller always passes exactly 15 bytes.
	 */
	private static String bytesToSerialNumber(byte[] bytes) {
		StringBuilder stringBuilder = new StringBuilder();
		for(int i=0; i < 15; i++) {
			stringBuilder.append((char)ByteUtils.parseInt(String.format("%02X", bytes[i]),16));
		}
		return stringBuilder.toString();
	}

	// checks whether the region group is allowed for the device serial number
	private static boolean checkRegionSupported(int region, String model) {
		// Serials without the shared prefix pass every group, and so do serials with the prefix
		// followed by a dash. Other serials must carry the marker for the group code.
		if(!model.contains("RFR900")) {
			return true;
		}
		if(model.contains("RFR900-")) {
			return true;
		}

		// Group markers follow the shared prefix: 0 needs N, 1 W, 2 J1, 3 J2, 4 C but not CL, 5
		// EG, 6 DZ, 7 MA and 8 CL. Unknown group codes are logged and still accepted.
		switch (region) {
			case 0: {
				if(model.contains("RFR900N")) {
					break;
				}
				LogHelper.log(0, true, TAG, "Not supported region.");
				return false;
			}
			case 1: {
				if(model.contains("RFR900W")) {
					break;
				}
				LogHelper.log(0, true, TAG, "Not supported region.");
				return false;
			}
			case 2: {
				if(model.contains("RFR900J1")) {
					break;
				}
				LogHelper.log(0, true, TAG, "This RFR900 can't change to other region except JAPAN_1.");
				return false;
			}
			case 3: {
				if(model.contains("RFR900J2")) {
					break;
				}
				LogHelper.log(0, true, TAG, "This RFR900 can't change to other region except JAPAN_2.");
				return false;
			}
			case 4: {
				if(model.contains("RFR900C") && !model.contains("RFR900CL")) {
					break;
				}
				LogHelper.log(0, true, TAG, "This RFR900 can't change to other region except CHINA.");
				return false;
			}
			case 5: {
				if(model.contains("RFR900EG")) {
					break;
				}
				LogHelper.log(0, true, TAG, "This RFR900 can't change to other region except EGYPT.");
				return false;
			}
			case 6: {
				if(model.contains("RFR900DZ")) {
					break;
				}
				LogHelper.log(0, true, TAG, "This RFR900 can't change to other region except ALGERIA.");
				return false;
			}
			case 7: {
				if(model.contains("RFR900MA")) {
					break;
				}
				LogHelper.log(0, true, TAG, "This RFR900 can't change to other region except MOROCCO.");
				return false;
			}
			case 8: {
				if(model.contains("RFR900CL")) {
					break;
				}
				LogHelper.log(0, true, TAG, "This RFR900 can't change to other region except CHILE.");
				return false;
			}
			default: {
				LogHelper.log(0, true, TAG, "This device has abnormal serial number");
				break;
			}
		}
		return true;
	}

	// save == true: store current radio settings and apply locating settings; false: restore them
	private int saveOrRestoreSettings(boolean save) {
		// ret carries each step's result. A read below 0 or a write other than 0 returns that
		// value at once, so the caller sees the first failing step's code.
		int ret = 0;

		// Save reads registers 33, 26 and 28 into the errorCode, tagCount and antennaPort slots,
		// then writes register 33 as 1, 0, 15. It saves setting 52 into powerLevel and zeroes it.
		// It saves register 19 into sessionId and sets it to 50, and register 31 into readTimeout
		// and sets it to 300. Register 40 goes into mode and is set to 1, and setting 39 goes into
		// retryCount and is set to 3.
		if(save) {
			if(inventory == null) {
				inventory = new RadioSettings();
			}

			ret = serial.getRegSetting(33);
			if (ret < 0) return ret;
			inventory.setErrorCode(ret);

			ret = serial.getRegSetting(26);
			if (ret < 0) return ret;
			inventory.setTagCount(ret);

			ret = serial.getRegSetting(28);
			if (ret < 0) return ret;
			inventory.setAntennaPort(ret);

			ret = serial.setRegSetting(33, Integer.toString(1),
					Integer.toString(0), Integer.toString(15), "0");
			if (ret != 0) return ret;

			String dutyValue = serial.getSettingString(52);
			int dutyCycle = "".equals(dutyValue) ? -1 : ByteUtils.toInt(dutyValue);
			if(dutyCycle < 0) return dutyCycle;
			inventory.setPowerLevel(dutyCycle);
			ret = serial.setSetting(52, Integer.toString(0));
			if(ret != 0) return ret;


			ret = serial.getRegSetting(19);
			if (ret < 0) return ret;
			inventory.setSessionId(ret);

			ret = serial.setRegSetting(19, Integer.toString(50), null, null, "0");
			if(ret != 0) return ret;


			ret = serial.getRegSetting(31);
			if (ret < 0) return ret;
			inventory.setReadTimeout(ret);

			ret = serial.setRegSetting(31, Integer.toString(300), null, null, "0");
			if (ret != 0) return ret;

			ret = serial.getRegSetting(40);
			if (ret < 0) return ret;
			inventory.setMode(ret);

			ret = serial.setRegSetting(40, Integer.toString(1), null, null, "0");
			if (ret != 0) return ret;

			String value = serial.getSettingString(39);
			int selectionFlag = "".equals(value) ? -1 : ByteUtils.toInt(value);
			if(selectionFlag < 0) return selectionFlag;
			inventory.setRetryCount(selectionFlag);

			ret = serial.setSetting(39,Integer.toString(3));

			if(ret != 0) return ret;
			// The enabled flag is set only after every step succeeds. RF_StopInventory restores
			// only while this flag is set.
			inventory.setEnabled(true);
		} else {

			// There is nothing to restore when no settings were ever saved.
			if(inventory == null) return 0;

			// The three saved singulation reads go back into register 33 as one write, in the
			// order they were read.
			ret = serial.setRegSetting(33, Integer.toString(inventory.getErrorCode()),
					Integer.toString(inventory.getTagCount()), Integer.toString(inventory.getAntennaPort()), "0");
			if (ret != 0) return ret;


			ret = serial.setSetting(52, Integer.toString(inventory.getPowerLevel()));
			if(ret != 0) return ret;

			ret = serial.setRegSetting(19,
					Integer.toString(inventory.getSessionId()), null, null, "0");
			if (ret != 0) return ret;

			// Register 31 gets ten times the saved value, matching RF_SetRadioPowerState; for
			// example, a saved 27 is written as "270".
			ret = serial.setRegSetting(31,
					Integer.toString(inventory.getReadTimeout() * 10), null, null, "0");
			if (ret != 0) return ret;

			ret = serial.setRegSetting(40, Integer.toString(inventory.getMode()), null, null, "0");
			if (ret != 0) return ret;

			ret = serial.setSetting(39,Integer.toString(inventory.getRetryCount()));
			if(ret != 0) return ret;

			// Enabled is cleared only after every write succeeds. A failed restore leaves it set,
			// so a later successful RF_StopInventory calls this again.
			inventory.setEnabled(false);
			inventory.reset();
		}

		return ret;
	}

	// 30 means no power limitation and is sent as 0
	private int setPowerLimitation(int level){
		LogHelper.log(3, false, TAG, "RF_SetPowerLimitation");

		if (level > 30 || level < 0) {
			LogHelper.log(0, true, TAG, "RFPower range = 0 ~ SDConsts.RFPower.MAX_POWER");
			return -3;
		}
		// For example, a cap of 26 is sent as "260", while 30 becomes 0 here and is sent as "0".
		if (level == 30) level = 0;

		if(!isReady()){
			return -7;
		}
		if(isBlocked()){
			return -4;
		}
		if(isBusy()){
			return -4;
		}
		if(!isSDConnected()){
			return -5;
		}

		// The write is skipped, returning 0, when OEM setting 44 already equals the level.
		// Otherwise ten times the level goes to OEM setting 43.
		if (serial.getOemSettingInt(44) == level)
			return 0;

		return serial.setOemSetting(43, Integer.toString(level * 10));
	}

	/**
	 * Only 1 and 2 are accepted. The key insertion, verification and activation calls all check
	 * this first.
	 */
	private static int checkTamType(int mType) {
		LogHelper.log(3, false, TAG, "check_ND_TamType");

		if (mType > 2 || mType <= 0) {
			LogHelper.log(0, true, TAG, "RFTamType range = SDConsts.RFTamType.TAM1 ~ SDConsts.RFTamType.TAM2");
			return -3;
		}
		return 0;
	}	

	@Override
	public int RF_NXP_DNA_KeyInsertion(int tamType, String keyData) {
		LogHelper.log(3, false, TAG, "RF_NXP_DNA_KeyInsertion");
		int ret;

		if(checkTamType(tamType) == -3) {
			return -3;
		}

		LogHelper.log(3, false, TAG, "check_ND_KeyData");
		// keyData must be exactly 32 characters. It is dereferenced before any guard, and every
		// other length returns -3.
		int length = keyData.length();
		int keyCheck;
		if (length % 8 == 0 && length == 32) {
			LogHelper.log(3, true, TAG, "RFkeyData length = " + length);
			keyCheck = 0;
		} else {
			keyCheck = -3;
		}
		if(keyCheck == -3) {
			return -3;
		}

		if(!isReady()){
			return -7;
		}

		if(isBusy()){
			return -4;
		}

		if(!isSDConnected()){
			return -5;
		}
		// The TAM calls always switch selection off before sending. They also skip isBlocked,
		// unlike most other RF calls.
		if(!serial.enableSelection(false) ){
			return -1;
		}

		ret = serial.writeTagWords(tamType, keyData);
		return ret;
	}

	@Override
	public int RF_NXP_DNA_KeyVerification(int tamType) {
		LogHelper.log(3, false, TAG, "RF_NXP_DNA_KeyVerification");

		int ret;

		if(checkTamType(tamType) == -3) {
			return -3;
		}

		if(!isReady()){
			return -7;
		}

		if(isBusy()){
			return -4;
		}

		if(!isSDConnected()){
			return -5;
		}
		if(!serial.enableSelection(false) ){
			return -1;
		}
		ret = serial.indyNdKeyVerification(tamType);
		return ret;
	}

	@Override
	public int RF_NXP_DNA_KeyActivation(int tamType) {
		LogHelper.log(3, false, TAG, "RF_NXP_DNA_KeyActivation");
		int ret;

		if(checkTamType(tamType) == -3) {
			return -3;
		}

		if(!isReady()){
			return -7;
		}

		if(isBusy()){
			return -4;
		}

		if(!isSDConnected()){
			return -5;
		}
		if(!serial.enableSelection(false) ){
			return -1;
		}

		ret = serial.indyNdKeyActivation(tamType);
		return ret;
	}

	/**
	 * Takes no arguments, so only the device guards and the selection switch run before the
	 * protocol call.
	 */
	@Override
	public int RF_NXP_DNA_Authenticate_TAM1() {
		LogHelper.log(3, false, TAG, "RF_NXP_DNA_Authentica te_TAM1");
		int ret;

		if(!isReady()){
			return -7;
		}

		if(isBusy()){
			return -4;
		}

		if(!isSDConnected()){
			return -5;
		}
		if(!serial.enableSelection(false) ){
			return -1;
		}

		ret = serial.indyNdAuthenticateTam1();

		return ret;
	}

	@Override
	public int RF_NXP_DNA_Authenticate_TAM2(int memType, int ptrPos, int ptrLen) {
		int ret;
		String tag = Reader.TAG;
		LogHelper.log(3, false, tag, "RF_NXP_DNA_Authenticate_TAM2");

		LogHelper.log(3, false, tag, "check_ND_MemType");
		// Memory types 1 to 3 are accepted, so 0 is rejected, and ptrPos and ptrLen each accept
		// only 0 or 1.
		if(memType > 3 || memType <= 0) {
			LogHelper.log(0, true, tag, "RFNDMemType range = SDConsts.RFNDMemType.EPC ~ SDConsts.RFMemType.USER");
			return -3;
		}

		LogHelper.log(3, false, tag, "check_ND_PtrPos");
		if(ptrPos > 1 || ptrPos < 0) {
			LogHelper.log(0, true, tag, "RFBlockStartPos range = SDConsts.RFTamBlockPtr.PTR_0WORD ~ SDConsts.RFTamBlockPtr.PTR_4WORD");
			return -3;
		}

		LogHelper.log(3, false, tag, "check_ND_PtrLen");
		if(ptrLen > 1 || ptrLen < 0) {
			LogHelper.log(0, true, tag, "RFNDMemLen range = SDConsts.RFTamBlockLen.BLOCK_4WORD ~ SDConsts.RFTamBlockLen.BLOCK_8WORD");
			return -3;
		}

		if(!isReady()){
			return -7;
		}

		if(isBusy()){
			return -4;
		}

		if(!isSDConnected()){
			return -5;
		}
		if(!serial.enableSelection(false) ){
			return -1;
		}

		ret = serial.indyNdAuthenticateTam2(memType, ptrPos, ptrLen);

		return ret;
	}
}
