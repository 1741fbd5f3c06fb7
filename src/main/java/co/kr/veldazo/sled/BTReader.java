/*
 * Implements the sled reader API over Bluetooth as one shared reader object: getReader creates or
 * re-targets it, SD_Open builds the BTProtocol that every hardware call goes through, and SD_Close
 * disconnects and drops that protocol again. Most public BT_, RF_, SD_, SB_ and BC_ methods first
 * check their arguments. They then run a fixed chain of guards (Bluetooth on, connected, reader
 * and protocol present, no firmware update, protocol idle, no hot-swap), turn the first failing
 * guard into a negative code, and otherwise delegate to the protocol. Region changes read the sled
 * serial number, refuse regions it is locked out of, and cap output power before the region is
 * written. The locating inventory saves radio settings into inventorySettings and RF_StopInventory
 * restores them, so those two calls belong together. Barcode scanner commands depend on a firmware
 * version number cached in cachedVersion, and a 255 reply becomes -36.
 */
package co.kr.veldazo.sled;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.support.annotation.RequiresPermission;

import com.mypidion.custommanager.ICustomService;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;

/**
 * Holds no connection of its own. Every hardware call goes through the protocol field, which is
 * null from construction until SD_Open and null again after SD_Close.
 */
public class BTReader extends AbstractReader implements IBluetoothManager {
	private static final String TAG = "BTReader";

	/**
	 * Set true only when a non-null context and handler were supplied. checkCondition and
	 * RF_StopInventory refuse to act while it is false, so a reader built with null arguments
	 * answers -7 or -1 to nearly everything.
	 */
	private boolean readerAvailable = false;
	/**
	 * Radio values that configureInventory(true) saves before a locating inventory and
	 * configureInventory(false) writes back. The inventory methods create it lazily on first use.
	 */
	private RadioSettings inventorySettings;
	private Context context;
	private Handler handler;
	/**
	 * Created by SD_Open and nulled by SD_Close. checkHotswapState dereferences it without a null
	 * test, so every guard chain calls checkCondition, which confirms it is non-null, before the
	 * hot-swap check.
	 */
	private BTProtocol protocol = null;
	/**
	 * The single instance that getReader hands out. It is never reset to null here, so after
	 * SD_Close the same object is reused by the next getReader and SD_Open.
	 */
	private static BTReader instance = null;
	private static final Object LOCK = new Object();
	/**
	 * Raw SD_GetVersion reply that isVersionAtLeast reuses. SD_Open, SD_Close and reInit clear it
	 * so that a newly opened or re-targeted sled is asked for its version again.
	 */
	private String cachedVersion;
	/**
	 * Checks barcode parameter ids and value ranges for SB_GetParamValue and SB_SetParamValue
	 * before any connection check runs.
	 */
	private ParameterUtils paramTable;
	/**
	 * Indexed by trigger mode number. BC_SetBarcodeTriggerMode sends the name at that index, and
	 * BC_GetBarcodeTriggerMode maps a returned name back to its index. For example, mode 2 travels
	 * as the third name in the array.
	 */
	private static final String[] BARCODE_TRIGGER_MODES = { "Level", "Pulse", "Edge", "Autostand" };

	/**
	 * Reached only through getReader, which already rejects null arguments. The null branch
	 * therefore only matters as a safety net: it leaves readerAvailable false, so checkCondition
	 * blocks later guarded calls.
	 */
	private BTReader(Context context, Handler handler) {
		super();
		LogHelper.log(3, false, TAG, "BTReader");

		if (context == null || handler == null) {
			LogHelper.log(0, true, TAG, "Error, Create Reader Failed. context or handler is null");
			readerAvailable = false;
			return;
		}
		this.context = context;
		this.handler = handler;
		readerAvailable = true;
		cachedVersion = null;
		paramTable = new ParameterUtils();
	}

	/**
	 * This method must be preceded before all scenario
	 * 
	 * @param context
	 * @param handler
	 * @return
	 */
	@RequiresPermission("android.permission.BLUETOOTH")
	public synchronized static BTReader getReader(Context context, Handler handler) {
		LogHelper.log(3, false, TAG, "getReader");

		// A null context or handler returns null without touching the existing instance. A caller
		// that ignores the null and keeps an older reference keeps using the previous context and
		// handler.
		if (context == null || handler == null) {
			LogHelper.log(0, true, TAG, "getReader argument Error");
			return null;
		}

		// The first call builds the instance. Later calls keep it and only swap context and
		// handler, so the protocol, cached settings and saved inventory settings survive across
		// calls.
		if (instance == null) {
			instance = new BTReader(context, handler);
		} else {
			// Protocol status 2 is the running-inventory status. That inventory is stopped while
			// the protocol still holds the previous handler, and only then does reInit swap in the
			// new context and handler.
			synchronized (LOCK) {
				if (BTReader.instance != null && BTReader.instance.protocol != null) {
					// an inventory is still running
					if (BTReader.instance.protocol.getStatus() == 2) {
						instance.RF_StopInventory();
					}
				}
				instance.reInit(context, handler);
			}
		}
		return instance;
	}

	/**
	 * Re-targets the existing reader and marks it available again. The protocol is re-initialised
	 * here only when it exists and reports the sled available; otherwise SD_Open re-initialises or
	 * creates it later.
	 */
	private void reInit(Context context, Handler handler) {
		LogHelper.log(3, false, TAG, "reInit");
		this.context = context;
		this.handler = handler;
		readerAvailable = true;
		cachedVersion = null;
		if (paramTable == null) {
			paramTable = new ParameterUtils();
		}
		if (protocol != null && protocol.isSledAvailable()) {
			protocol.reInit(this.context, this.handler);
		}
	}

	@Override
	@RequiresPermission(allOf = { "android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN" })
	public boolean BT_Enable() {
		LogHelper.log(3, false, TAG, "BT_Enable");
		boolean result = false;
		// An adapter that is already enabled counts as success. Because BT_IsEnabled also reads
		// through the protocol, before SD_Open this method cannot enable anything: the protocol is
		// null and the result stays false.
		if (!BT_IsEnabled()) {
			if (protocol != null) {
				result = protocol.enableBT();
			}
		} else {
			LogHelper.log(2, true, TAG, "Bluetooth is already enabled");
			result = true;
		}
		return result;
	}

	@Override
	@RequiresPermission(allOf = { "android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN" })
	public boolean BT_Disable() {
		LogHelper.log(3, false, TAG, "BT_Disable");
		boolean result = false;
		// Mirror of BT_Enable. Before SD_Open, BT_IsEnabled reports false, so this returns true
		// through the 'already disabled' branch without issuing any command.
		if (BT_IsEnabled()) {
			if (protocol != null) {
				result = protocol.disableBT();
			}
		} else {
			LogHelper.log(2, true, TAG, "Bluetooth is already disabled");
			result = true;
		}
		return result;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public boolean BT_IsEnabled() {
		LogHelper.log(3, false, TAG, "BT_IsEnabled");
		boolean result = false;

		// False whenever protocol is null. Every method that starts with BT_IsEnabled therefore
		// reports Bluetooth off (-15, false or "-15") until SD_Open has created the protocol.
		if (protocol != null) {
			result = protocol.isBTEnabled();
		}

		return result;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public Set<BluetoothDevice> BT_GetPairedDevices() {
		LogHelper.log(3, false, TAG, "BT_GetPairedDevices");
		Set<BluetoothDevice> list = null;

		// Returns null rather than an empty set when Bluetooth is off or no protocol exists.
		// Callers must null-check before iterating.
		if (BT_IsEnabled()) {
			if (protocol != null) {
				list = protocol.getPairedDevices();
			}
		} else {
			LogHelper.log(2, true, TAG, "Bluetooth is not enable state");
		}
		return list;
	}

	@Override
	@RequiresPermission(allOf = { "android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN" })
	public boolean BT_StartScan() {
		LogHelper.log(3, false, TAG, "BT_StartScan");
		boolean result = false;

		if (BT_IsEnabled()) {
			if (protocol != null) {
				// Scanning is allowed only in connect state 0. In any other state, such as
				// connected, the method logs the refusal and returns false.
				if (protocol.getConnectState() == 0) {
					protocol.startScan();
					result = true;
				} else {
					LogHelper.log(2, true, TAG, "Can't execute Bluetooth scanning in Bluetooth connected state");
				}
			}
		}
		return result;
	}

	@Override
	@RequiresPermission(allOf = { "android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN" })
	public boolean BT_StopScan() {
		LogHelper.log(3, false, TAG, "BT_StopScan");
		boolean result = false;

		// Unlike BT_StartScan, stopping does not look at the connect state. It reports true
		// whenever Bluetooth is on and a protocol exists.
		if (BT_IsEnabled()) {
			if (protocol != null) {
				protocol.stopScan();
				result = true;
			}
		}
		return result;
	}

	@Override
	@RequiresPermission(allOf = { "android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN" })
	public int BT_Connect(String macAddr) {
		LogHelper.log(3, false, TAG, "BT_Connect");
		// -40 covers Bluetooth off, no protocol or a null address. Otherwise the code is chosen
		// from the connect state read just before the attempt.
		int result = -40;

		if (BT_IsEnabled()) {
			if (protocol != null && macAddr != null) {
				int state = protocol.getConnectState();
				// State 0 calls connectBT and returns 0. The outcome of that call is not inspected
				// here, so BT_GetConnectState must be polled to learn whether the link came up.
				// State 1 gives -18, and any other state, such as 2, gives -10.
				if (state == 0) {
					protocol.connectBT(macAddr);
					result = 0;
				} else if (state == 1) {
					result = -18;
				} else {
					result = -10;
				}
			}
		}
		return result;
	}

	@Override
	@RequiresPermission(allOf = { "android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN" })
	public int BT_Disconnect() {
		LogHelper.log(3, false, TAG, "BT_Disconnect");
		// -40 when Bluetooth is off or no protocol exists. -9 when the state is already 0, so a
		// second disconnect in a row reports -9.
		int result = -40;

		if (BT_IsEnabled()) {
			if (protocol != null) {
				if (protocol.getConnectState() != 0) {
					protocol.disconnectBT();
					result = 0;
				} else {
					result = -9;
				}
			}
		}
		return result;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int BT_GetConnectState() {
		LogHelper.log(3, false, TAG, "BT_GetConnectState");
		// Reports 0 both when Bluetooth is off or no protocol exists and when simply not
		// connected. isBluetoothConnected treats only state 2 as connected.
		int state = 0;

		if (BT_IsEnabled()) {
			if (protocol != null) {
				state = protocol.getConnectState();
			}
		}
		return state;
	}

	@Override
	@RequiresPermission(allOf = { "android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN" })
	public boolean BT_UnpairDevice(String address) {
		LogHelper.log(3, false, TAG, "BT_UnpairDevice");
		boolean result = false;
		if (BT_IsEnabled()) {
			// A null address returns false without reaching the protocol.
			if (protocol != null && address != null) {
				result = protocol.unpairDevice(address);
			}
		}
		return result;
	}

	@Override
	@RequiresPermission(allOf = { "android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN" })
	public boolean BT_UnpairAllDevices() {
		LogHelper.log(3, false, TAG, "BT_UnpairAllDevices");
		boolean result = false;
		if (BT_IsEnabled()) {
			if (protocol != null) {
				// unpairAllDevices gives no result, so true only means the call was made with
				// Bluetooth on and a protocol present.
				protocol.unpairAllDevices();
				result = true;
			}
		}
		return result;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public String BT_GetConnectedDeviceName() {
		LogHelper.log(3, false, TAG, "BT_GetConnectedDeviceName");
		String deviceName = null;

		// State 2 is the connected state. BT_GetConnectState returns 0 when protocol is null, so
		// the dereference below runs only with a non-null protocol.
		if (BT_GetConnectState() == 2) {
			deviceName = protocol.getConnectedDeviceName();
		}
		return deviceName;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public String BT_GetConnectedDeviceAddr() {
		LogHelper.log(3, false, TAG, "BT_GetConnectedDeviceAddr");
		String deviceAddr = null;
		if (BT_GetConnectState() == 2) {
			deviceAddr = protocol.getConnectedDeviceAddr();
		}
		return deviceAddr;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int RF_SetEnableChannels(int region, String channels[]) {
		LogHelper.log(3, false, TAG, "RF_SetEnableChannels");
		int result = -1;

		// Guard chain shared by the guarded calls. Each check has its own code (-15, -5, -7, -4,
		// -4, -37), and only the first one that fails is reported. The hot-swap check comes last
		// because it dereferences protocol, which checkCondition has already confirmed.
		if (!BT_IsEnabled()) {
			result = -15;
		} else if (!isBluetoothConnected()) {
			result = -5;
		} else if (!checkCondition()) {
			result = -7;
		} else if (isCommandBlocked()) {
			result = -4;
		} else if (isCommandBusy()) {
			result = -4;
		} else if (checkHotswapState()) {
			result = -37;
		} else {
			// checkParam turns the region index into the region group that isRegionAllowed and the
			// power caps below are keyed on.
			int realRegion = protocol.checkParam(region);
			// Command 9 is the one SD_GetSerialNumber sends, so this is the sled serial number.
			// sendSdCommandString replaces -1 and -32 replies with "Error" and "Timeout error".
			// Neither text contains the model prefix, so isRegionAllowed lets the region through
			// on such errors.
			String sled = sendSdCommandString((byte) 9);
			// A null serial skips the lock check entirely and the region is applied.
			boolean allowed = (sled == null) || isRegionAllowed(realRegion, sled);
			if (!allowed) {
				result = -1;
			} else {
				// power limit depends on the region group of the sled
				if (realRegion == 7) {
					// Power cap per group, in the same units as RF_SetRadioPowerState: group 7 is
					// capped at 26, groups 1 to 4 at 30, and groups 5, 6 and 8 at 17. Any other
					// group value leaves the cap unchanged.
					setPowerLimitation(26);
				} else if (realRegion == 0 || realRegion == 1 || realRegion == 2 || realRegion == 3
						|| realRegion == 4) {
					if (realRegion == 0) {
						// Group 0 has caps per region index: 12 gives 5, 28 gives 26, 33 gives 20,
						// 35 gives 14, 34 gives 27, and any other index gives 30. For example, if
						// index 28 resolves to group 0, the cap becomes 26 before the channel
						// table is written.
						if (region == 12) {
							setPowerLimitation(5);
						} else if (region == 28) {
							setPowerLimitation(26);
						} else if (region == 33) {
							setPowerLimitation(20);
						} else if (region == 35) {
							setPowerLimitation(14);
						} else if (region == 34) {
							setPowerLimitation(27);
						} else {
							setPowerLimitation(30);
						}
					} else {
						setPowerLimitation(30);
					}
				} else if (realRegion == 5 || realRegion == 6 || realRegion == 8) {
					setPowerLimitation(17);
				}
				// The value setPowerLimitation returns is not consulted. The channel table is
				// written whatever the cap call did, and this method reports only the result of
				// setChannelTable.
				result = protocol.setChannelTable(region, channels);
			}
		}
		return result;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int RF_SetEnableChannels(String isoStr, String channels[]) {
		LogHelper.log(3, false, TAG, "RF_SetEnableChannels");
		int result = -1;

		if (!BT_IsEnabled()) {
			result = -15;
		} else if (!isBluetoothConnected()) {
			result = -5;
		} else if (!checkCondition()) {
			result = -7;
		} else if (isCommandBlocked()) {
			result = -4;
		} else if (isCommandBusy()) {
			result = -4;
		} else if (checkHotswapState()) {
			result = -37;
		} else {
			// Same flow as the int overload once getRegionIndex has turned the ISO string into a
			// region index. Both the group lookup and the per-index caps use that converted index.
			int region = BTProtocol.getRegionIndex(isoStr);
			int realRegion = protocol.checkParam(region);
			String sled = sendSdCommandString((byte) 9);
			boolean allowed = (sled == null) || isRegionAllowed(realRegion, sled);
			if (!allowed) {
				result = -1;
			} else {
				// Same caps as the int overload, keyed on the group from checkParam and on the
				// index that getRegionIndex returned.
				if (realRegion == 7) {
					setPowerLimitation(26);
				} else if (realRegion == 0 || realRegion == 1 || realRegion == 2 || realRegion == 3
						|| realRegion == 4) {
					if (realRegion == 0) {
						if (region == 12) {
							setPowerLimitation(5);
						} else if (region == 28) {
							setPowerLimitation(26);
						} else if (region == 33) {
							setPowerLimitation(20);
						} else if (region == 35) {
							setPowerLimitation(14);
						} else if (region == 34) {
							setPowerLimitation(27);
						} else {
							setPowerLimitation(30);
						}
					} else {
						setPowerLimitation(30);
					}
				} else if (realRegion == 5 || realRegion == 6 || realRegion == 8) {
					setPowerLimitation(17);
				}
				result = protocol.setChannelTable(region, channels);
			}
		}
		return result;
	}

	@Override
	public int RF_SetRegionISO(String isoStr) {
		LogHelper.log(3, false, TAG, "RF_SetRegionISO");
		int result = -1;

		if (!BT_IsEnabled()) {
			result = -15;
		} else if (!isBluetoothConnected()) {
			result = -5;
		} else if (!checkCondition()) {
			result = -7;
		} else if (isCommandBlocked()) {
			result = -4;
		} else if (isCommandBusy()) {
			result = -4;
		} else {
			int region = BTProtocol.getRegionIndex(isoStr);
			// Region indexes run 0..35. An ISO string that getRegionIndex cannot map is rejected
			// with -3 only if the index it returns falls outside that range.
			if (region > 35 || region < 0) {
				LogHelper.log(0, true, TAG,
						"RFRegion range = SDConsts.RFRegion.KOREA ~ SDConsts.RFRegion.NICARAGUA");
				result = -3;
			} else {
				int realRegion = protocol.checkParam(region);
				String sled = sendSdCommandString((byte) 9);
				boolean allowed = (sled == null) || isRegionAllowed(realRegion, sled);
				if (!allowed) {
					result = -1;
				} else {
					if (realRegion == 7) {
						setPowerLimitation(26);
					} else if (realRegion == 0 || realRegion == 1 || realRegion == 2 || realRegion == 3
							|| realRegion == 4) {
						if (realRegion == 0) {
							if (region == 12) {
								setPowerLimitation(5);
							} else if (region == 28) {
								setPowerLimitation(26);
							} else if (region == 33) {
								setPowerLimitation(20);
							} else if (region == 35) {
								setPowerLimitation(14);
							} else if (region == 34) {
								setPowerLimitation(27);
							} else {
								setPowerLimitation(30);
							}
						} else {
							setPowerLimitation(30);
						}
					} else if (realRegion == 5 || realRegion == 6 || realRegion == 8) {
						setPowerLimitation(17);
					}
					// The region is stored as OEM setting 11, which RF_GetRegion,
					// RF_checkRegionISO and RF_GetDefaultChannels read back. Like the other region
					// setters, it is written only after the lock check and the power cap.
					result = protocol.setOemSetting(11, Integer.toString(region));
				}
			}
		}
		return result;
	}

	@Override
	public boolean RF_checkRegionISO(String isoStr) {
		LogHelper.log(3, false, TAG, "RF_GetRegion");
		// Needs no Bluetooth or busy checks. It compares the index for isoStr with OEM setting 11
		// and returns true only on an exact match. An out-of-range string, a reader that is not
		// ready, or a failed read (a negative value) all give false.
		int nation = BTProtocol.getRegionIndex(isoStr);
		boolean result = false;

		if (nation > 35 || nation < 0) {
			LogHelper.log(0, true, TAG, "RFRegion range = SDConsts.RFRegion.KOREA ~ SDConsts.RFRegion.NICARAGUA");
		} else if (checkCondition()) {
			int devRegion = protocol.getOemSetting(11);
			LogHelper.log(3, false, TAG, "RF_checkRegionISO::nation = " + nation + " ,devRegion = " + devRegion);
			result = (nation == devRegion);
		}
		return result;
	}

	@Override
	public String[] RF_GetEnableChannels() {
		LogHelper.log(3, false, TAG, "RF_GetEnableChannels");
		String list[] = null;

		// Null when the reader or protocol is not available. No Bluetooth, connection or busy
		// checks are made before reading the enabled channels.
		if (checkCondition()) {
			list = protocol.getRegEnabledChannels();
		}
		return list;
	}

	@Override
	public String[] RF_GetDefaultChannels() {
		LogHelper.log(3, false, TAG, "RF_GetDefaultChannels");
		String list[] = null;
		if (checkCondition()) {
			// Uses the region currently stored on the device (OEM setting 11). Returns null when
			// the sled serial forbids that region's group; otherwise returns the default channel
			// list of that region index.
			int devRegion = protocol.getOemSetting(11);
			int realRegion = protocol.checkParam(devRegion);
			String sled = sendSdCommandString((byte) 9);
			boolean allowed = (sled == null) || isRegionAllowed(realRegion, sled);
			if (!allowed) {
				return null;
			}
			list = protocol.getRegionChannels(devRegion);
		}
		return list;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int RF_GetDutyCycle() {
		LogHelper.log(3, false, TAG, "RF_GetDutyCycle");
		int dutyCycle;
		if (!checkCondition()) {
			dutyCycle = -7;
		} else {
			// Setting 52 arrives as text. Empty text means no answer and becomes -1; anything else
			// is converted by ByteUtils.toInt.
			String resultStr = protocol.getSetting(52);

			if ("".equals(resultStr)) {
				dutyCycle = -1;
			} else {
				dutyCycle = ByteUtils.toInt(resultStr);
			}
		}
		return dutyCycle;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int RF_SetDutyCycle(int milliSecond) {
		LogHelper.log(3, false, TAG, "RF_SetDutyCycle");
		int result = -1;
		// Accepts 0..1000 ms, so 1200 returns -3 without contacting the sled. Only the
		// reader/protocol check and the busy check run before the write.
		if (milliSecond > 1000 || milliSecond < 0) {
			LogHelper.log(0, true, TAG, "Dutycycle range = SDConsts.RFDutyCycle.MIN_DUTY ~ "
					+ "SDConsts.RFDutyCycle.MAX_DUTY millisecond");
			result = -3;
		} else {
			if (!checkCondition()) {
				result = -7;
			} else if (isCommandBusy()) {
				result = -4;
			} else {
				result = protocol.setSetting(52, Integer.toString(milliSecond));
			}
		}
		return result;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int RF_GetAccessTimeout() {
		LogHelper.log(3, false, TAG, "RF_GetAccessTimeout");
		int tmpTimeOut;
		if (!checkCondition()) {
			tmpTimeOut = -7;
		} else {
			// Setting 51 is handled like the duty cycle: empty text gives -1, anything else is
			// converted to an int.
			String resultStr = protocol.getSetting(51);
			if ("".equals(resultStr)) {
				tmpTimeOut = -1;
			} else {
				tmpTimeOut = ByteUtils.toInt(resultStr);
			}
		}
		return tmpTimeOut;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int RF_SetAccessTimeout(int milliSecond) {
		LogHelper.log(3, false, TAG, "RF_SetAccessTimeout");
		int result = -1;

		// Accepts 100..10000 ms, so 50 or 20000 return -3 before any reader check.
		if (milliSecond > 10000 || milliSecond < 100) {
			LogHelper.log(0, true, TAG, "RFAccessTimeout range = SDConsts.RFAccessTimeout.MIN_ACCESS_TIMEOUT "
					+ "~ SDConsts.RFAccessTimeout.MAX_ACCESS_TIMEOUT milliseconds");
			result = -3;
		} else {
			if (!checkCondition()) {
				result = -7;
			} else if (isCommandBusy()) {
				result = -4;
			} else {
				result = protocol.setSetting(51, Integer.toString(milliSecond));
			}
		}
		return result;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int RF_GetRadioPowerState() {
		LogHelper.log(3, false, TAG, "RF_GetRadioPowerState");
		int power = -1;

		if (!BT_IsEnabled()) {
			power = -15;
		} else if (!isBluetoothConnected()) {
			power = -5;
		} else if (!checkCondition()) {
			power = -7;
		} else if (isCommandBlocked()) {
			power = -4;
		} else if (isCommandBusy()) {
			power = -4;
		} else if (checkHotswapState()) {
			power = -37;
		} else {
			// Register 31 is the radio power register that RF_SetRadioPowerState writes and
			// configureInventory saves. The value is returned exactly as the protocol reports it.
			power = protocol.getRegSetting(31);
		}

		return power;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int RF_SetRadioPowerState(int power) {
		LogHelper.log(3, false, TAG, "RF_SetRadioPowerState");
		int result = -1;

		// Accepts power 5..30. The region caps set through setPowerLimitation live in separate OEM
		// settings and are not consulted here.
		if (power > 30 || power < 5) {
			LogHelper.log(0, true, TAG, "RadioPower range = SDConsts.RFPower.MIN_POWER ~ SDConsts.RFPower.MAX_POWER");
			result = -3;
		} else {
			if (!BT_IsEnabled()) {
				result = -15;
			} else if (!isBluetoothConnected()) {
				result = -5;
			} else if (!checkCondition()) {
				result = -7;
			} else if (isCommandBlocked()) {
				result = -4;
			} else if (isCommandBusy()) {
				result = -4;
			} else if (checkHotswapState()) {
				result = -37;
			} else {
				// Written scaled by ten, so power 27 goes out as "270". The two null arguments and
				// the trailing "0" follow the same pattern as the other single-value register
				// writes in this class.
				result = protocol.setRegSetting(31, Integer.toString(power * 10),
						null, null, "0");
			}
		}
		return result;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int RF_GetRFMode() {
		LogHelper.log(3, false, TAG, "RF_GetRFMode");
		int rfMode = -1;

		if (!BT_IsEnabled()) {
			rfMode = -15;
		} else if (!isBluetoothConnected()) {
			rfMode = -5;
		} else if (!checkCondition()) {
			rfMode = -7;
		} else if (isCommandBlocked()) {
			rfMode = -4;
		} else if (isCommandBusy()) {
			rfMode = -4;
		} else if (checkHotswapState()) {
			rfMode = -37;
		} else {
			// The RF mode lives in OEM setting 24, the same setting RF_SetRFMode compares against
			// before writing.
			rfMode = protocol.getOemSetting(24);
		}

		return rfMode;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int RF_SetRFMode(int mode) {
		LogHelper.log(3, false, TAG, "RF_SetRFMode");
		int result = -1;

		if (mode > 3 || mode < 0) {
			LogHelper.log(0, true, TAG, "RFmode range = SDConsts.RFMode.DSB_ASK_1 ~ SDConsts.RFMode.DSB_ASK_2");
			result = -3;
		} else {
			if (!BT_IsEnabled()) {
				result = -15;
			} else if (!isBluetoothConnected()) {
				result = -5;
			} else if (!checkCondition()) {
				result = -7;
			} else if (isCommandBlocked()) {
				result = -4;
			} else if (isCommandBusy()) {
				result = -4;
			} else if (checkHotswapState()) {
				result = -37;
			} else {

				// Reads the current mode first and returns 0 without writing when it already
				// matches. Repeating the same mode therefore costs one read and no write.
				int rfMode = protocol.getOemSetting(24);
				if (rfMode == mode) {
					result = 0;
				} else {
					result = protocol.setOemSetting(24, Integer.toString(mode));
				}
			}
		}
		return result;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int RF_GetSingulationControl() {
		LogHelper.log(3, false, TAG, "RF_GetSingulationControl");
		int singulation = -1;

		if (!BT_IsEnabled()) {
			singulation = -15;
		} else if (!isBluetoothConnected()) {
			singulation = -5;
		} else if (!checkCondition()) {
			singulation = -7;
		} else if (isCommandBlocked()) {
			singulation = -4;
		} else if (isCommandBusy()) {
			singulation = -4;
		}else if (checkHotswapState()) {
			singulation = -37;
		} else {
			// Register 33 holds the current singulation value. RF_SetSingulationControl writes it
			// together with its bounds, which the min and max getters read back from registers 26
			// and 28.
			singulation = protocol.getRegSetting(33);
		}

		return singulation;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int RF_GetMinSingulationControl() {
		LogHelper.log(3, false, TAG, "RF_GetMinSingulationControl");
		int singulation = -1;

		if (!BT_IsEnabled()) {
			singulation = -15;
		} else if (!isBluetoothConnected()) {
			singulation = -5;
		} else if (!checkCondition()) {
			singulation = -7;
		} else if (isCommandBlocked()) {
			singulation = -4;
		} else if (isCommandBusy()) {
			singulation = -4;
		}else if (checkHotswapState()) {
			singulation = -37;
		} else {
			// Register 26 is the lower bound passed as the third argument of the register 33
			// write.
			singulation = protocol.getRegSetting(26);
		}
		return singulation;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int RF_GetMaxSingulationControl() {
		LogHelper.log(3, false, TAG, "RF_GetMaxSingulationControl");
		int singulation = -1;

		if (!BT_IsEnabled()) {
			singulation = -15;
		} else if (!isBluetoothConnected()) {
			singulation = -5;
		} else if (!checkCondition()) {
			singulation = -7;
		} else if (isCommandBlocked()) {
			singulation = -4;
		} else if (isCommandBusy()) {
			singulation = -4;
		}else if (checkHotswapState()) {
			singulation = -37;
		} else {
			// Register 28 is the upper bound passed as the fourth argument of the register 33
			// write.
			singulation = protocol.getRegSetting(28);
		}

		return singulation;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int RF_SetSingulationControl(int singulation, int min, int max) {
		LogHelper.log(3, false, TAG, "RF_SetSingulationControl");

		// a max of 0 means the default of 15
		if (max == 0)
			max = 15;

		// -3 stays the result whenever the range test fails. All three values must lie in 0..15
		// with min ≤ singulation ≤ max. For example, (5, 0, 0) becomes (5, 0, 15) and passes,
		// while (5, 6, 10) fails because singulation is below min.
		int result = -3;

		if ((singulation < min) || (singulation > max) || (singulation > 15)
				|| (singulation < 0) || (min > max)
				|| (min > 15) || (min < 0)
				|| (max > 15) || (max < 0)) {
			LogHelper.log(0, true, TAG,
					"RFSingulation range = SDConsts.RFSingulation.MIN_SINGULATION ~ SDConsts.RFSingulation.MAX_SINGULATION");
		} else {
			if (!BT_IsEnabled()) {
				result = -15;
			} else if (!isBluetoothConnected()) {
				result = -5;
			} else if (!checkCondition()) {
				result = -7;
			} else if (isCommandBlocked()) {
				result = -4;
			} else if (isCommandBusy()) {
				result = -4;
			}else if (checkHotswapState()) {
				result = -37;
			} else {
				// All three values go to register 33 in one write, so the current value and its
				// bounds are always set together.
				result = protocol.setRegSetting(33, Integer.toString(singulation),
						Integer.toString(min), Integer.toString(max), "0");
			}
		}
		return result;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int RF_ResetConfigToFactoryDefaults() {
		LogHelper.log(3, false, TAG, "RF_ResetConfigToFactoryDefaults");
		int result = -1;

		if (!BT_IsEnabled()) {
			result = -15;
		} else if (!isBluetoothConnected()) {
			result = -5;
		} else if (!checkCondition()) {
			result = -7;
		} else if (isCommandBlocked()) {
			result = -4;
		} else if (isCommandBusy()) {
			result = -4;
		}else if (checkHotswapState()) {
			result = -37;
		} else {
			// setSettingsDefault reports only success or failure, mapped to 0 or -1.
			boolean ret = protocol.setSettingsDefault();
			result = ret ? 0 : -1;
		}
		return result;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int RF_GetRegion() {
		LogHelper.log(3, false, TAG, "RF_GetRegion");
		int region = -1;

		if (!BT_IsEnabled()) {
			region = -15;
		} else if (!isBluetoothConnected()) {
			region = -5;
		} else if (!checkCondition()) {
			region = -7;
		} else if (isCommandBlocked()) {
			region = -4;
		} else if (isCommandBusy()) {
			region = -4;
		}else if (checkHotswapState()) {
			region = -37;
		} else {
			// OEM setting 11 is where RF_SetRegion and RF_SetRegionISO store the region index.
			region = protocol.getOemSetting(11);
		}

		return region;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int RF_SetRegion(int region) {
		LogHelper.log(3, false, TAG, "RF_SetRegion");

		int result = -1;

		// Accepts region indexes 0..35, the same span as the index list built in
		// RF_GetAvailableRegionAtThisDevice.
		if (region > 35 || region < 0) {
			LogHelper.log(0, true, TAG, "RFRegion range = SDConsts.RFRegion.KOREA ~ SDConsts.RFRegion.NICARAGUA");
			result = -3;
		} else {
			if (!BT_IsEnabled()) {
				result = -15;
			} else if (!isBluetoothConnected()) {
				result = -5;
			} else if (!checkCondition()) {
				result = -7;
			} else if (isCommandBlocked()) {
				result = -4;
			} else if (isCommandBusy()) {
				result = -4;
			}else if (checkHotswapState()) {
				result = -37;
			} else {

				// Same serial lock check and power cap as RF_SetEnableChannels. Here the region is
				// stored as OEM setting 11 instead of being written as a channel table.
				int realRegion = protocol.checkParam(region);
				String sled = sendSdCommandString((byte) 9);
				LogHelper.log(3, true, TAG, "RF_SetRegion::serialStr = " + sled);
				boolean allowed = (sled == null) || isRegionAllowed(realRegion, sled);
				if (!allowed) {
					result = -1;
				} else {
					if (realRegion == 7) {
						setPowerLimitation(26);
					} else if (realRegion == 0 || realRegion == 1 || realRegion == 2 || realRegion == 3
							|| realRegion == 4) {
						if (realRegion == 0) {
							if (region == 12) {
								setPowerLimitation(5);
							} else if (region == 28) {
								setPowerLimitation(26);
							} else if (region == 33) {
								setPowerLimitation(20);
							} else if (region == 35) {
								setPowerLimitation(14);
							} else if (region == 34) {
								setPowerLimitation(27);
							} else {
								setPowerLimitation(30);
							}
						} else {
							setPowerLimitation(30);
						}
					} else if (realRegion == 5 || realRegion == 6 || realRegion == 8) {
						setPowerLimitation(17);
					}
					result = protocol.setOemSetting(11, Integer.toString(region));
				}
			}
		}
		return result;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public String RF_GetAvailableRegionAtThisDevice() {
		LogHelper.log(3, false, TAG, "RF_GetAvailableRegionAtThisDevice");

		// The default answer when the serial is null or contains no known model code. This
		// includes the "Error" and "Timeout error" texts that sendSdCommandString substitutes for
		// failed reads.
		String result = "RFRegion:UNKNOWN=-1;";

		// Guard failures come back as the numeric code in text form, for example "-5" when not
		// connected, so callers must tell a code from a region list by its content.
		if (!BT_IsEnabled()) {
			result = Integer.toString(-15);
		} else if (!isBluetoothConnected()) {
			result = Integer.toString(-5);
		} else if (!checkCondition()) {
			result = Integer.toString(-7);
		} else if (isCommandBlocked()) {
			result = Integer.toString(-4);
		} else if (isCommandBusy()) {
			result = Integer.toString(-4);
		}else if (checkHotswapState()) {
			result = Integer.toString(-37);
		} else {
			String sled = sendSdCommandString((byte) 9);

			// Matches model codes in the serial number to a text list of NAME=index pairs
			// separated by semicolons. The indexes are the ones RF_SetRegion accepts for that
			// hardware.
			if(sled != null) {
				if(sled.contains("RFR900J1")) {
					result = "RFRegion:JAPAN_1=13;";
				} else if(sled.contains("RFR900J2")) {
					result = "RFRegion:JAPAN_2=14;";
				} else if(sled.contains("RFR900W")
						|| sled.contains("RFR900SW")) {
					result = "RFRegion:ETSI=1;INDIA=9;IRAN=11;JORDAN=15;PAKISTAN=19;RUSSIA=29";
				} else if(sled.contains("RFR900C")) {
					if(sled.contains("RFR900CL")) {
						result = "RFRegion:CHILE=32;";
					} else {
						result = "RFRegion:CHINA=7;";
					}
				} else if(sled.contains("RFR900DZ")) {
					result = "RFRegion:ALGERIA=30;";
				} else if(sled.contains("RFR900MA")) {
					result = "RFRegion:MOROCCO=17;";
				} else if(sled.contains("RFR900EG")) {
					result = "RFRegion:EGYPT=31;";
				} else if(sled.contains("RFR900N")
						|| sled.contains("RFR900SN")) {
					result = "RFRegion:KOREA=0;FCC=2;AUSTRALIA=3;BANGLADESH=4;BRAZIL=5;BRUNEI=6;HONGKONG=8;INDONESIA=10;"
							+ "ISRAEL=12;MALAYSIA=16;NEW_ZEALAND=18;PERU=20;PHILIPPINES=21;SINGAPORE=22;SOUTH_AFRICA=23;"
							+ "TAIWAN=24;THAILAND=25;URUGUAY=26;VENEZUELA=27;VIETNAM=28;GUATEMALA = 33;MACAO = 34;NICARAGUA = 35;";
				}
			}
		}
		return result;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public String RF_GetLibVersion() {
		LogHelper.log(3, false, TAG, "RF_GetLibVersion");
		String version;

		// Setting 21 is returned unchanged. Only the reader/protocol check runs, and its failure
		// comes back as the text "-7".
		if (checkCondition() == false) {
			version = Integer.toString(-7);
		} else {
			version = protocol.getSetting(21);
		}
		return version;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int RF_GetRssiTrackingState() {
		LogHelper.log(3, false, TAG, "RF_GetRssiTrackingState");
		int result = -1;

		if (!checkCondition()) {
			result = -7;
		} else {
			String resultStr = protocol.getSetting(17);

			// Null or empty text leaves the -1 default. Any other text is converted by
			// ByteUtils.toInt.
			if (resultStr != null && !"".equals(resultStr)) {
				result = ByteUtils.toInt(resultStr);
			}
		}
		return result;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int RF_SetRssiTrackingState(int state) {
		LogHelper.log(3, false, TAG, "RF_SetRssiTrackingState");
		int result = -1;

		// Only 0 and 1 are accepted. The value is written to setting 17 after the reader and busy
		// checks.
		if (state < 0 || state > 1) {
			LogHelper.log(0, true, TAG, "RFRssi range = SDConsts.RFRssi.ON or SDConsts.RFRssi.OFF");
			result = -3;
		} else {
			if (!checkCondition()) {
				result = -7;
			} else if (isCommandBusy()) {
				result = -4;
			} else {
				result = protocol.setSetting(17, Integer.toString(state));
			}
		}
		return result;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int RF_GetSession() {
		LogHelper.log(3, false, TAG, "RF_GetSession");
		int session = -1;
		if (!checkCondition()) {
			session = -7;
		} else {
			// Setting 38 holds the session. Empty text gives -1.
			String resultStr = protocol.getSetting(38);

			if ("".equals(resultStr)) {
				session = -1;
			} else {
				session = ByteUtils.toInt(resultStr);
			}
		}
		return session;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int RF_SetSession(int session) {
		LogHelper.log(3, false, TAG, "RF_SetSession");
		int result = -1;

		// Sessions 0..3 are accepted; anything else returns -3 before any reader check.
		if (session > 3 || session < 0) {
			LogHelper.log(0, true, TAG,
					"RFSession range = SDConsts.RFSession.SESSION_S0 ~ SDConsts.RFSession.SESSION_S3");
			result = -3;
		} else {
			if (!checkCondition()) {
				result = -7;
			} else if (isCommandBusy()) {
				result = -4;
			} else {
				result = protocol.setSetting(38, Integer.toString(session));
			}
		}
		return result;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int RF_GetToggle() {
		LogHelper.log(3, false, TAG, "RF_GetToggle");
		int toggle = -1;

		if (!BT_IsEnabled()) {
			toggle = -15;
		} else if (!isBluetoothConnected()) {
			toggle = -5;
		} else if (!checkCondition()) {
			toggle = -7;
		} else if (isCommandBlocked()) {
			toggle = -4;
		} else if (isCommandBusy()) {
			toggle = -4;
		}else if (checkHotswapState()) {
			toggle = -37;
		} else {
			toggle = protocol.getRegSetting(40);
		}

		return toggle;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int RF_SetToggle(int toggle) {
		LogHelper.log(3, false, TAG, "RF_SetToggle");
		int result = -1;

		// Toggle is 0 or 1 and is written to register 40, the register that configureInventory
		// forces to 1 for a locating inventory and restores afterwards.
		if (toggle > 1 || toggle < 0) {
			LogHelper.log(0, true, TAG, "RFToggle range = SDConsts.RFToggle.ON or SDConsts.RFToggle.OFF");
			result = -3;
		} else {
			if (!BT_IsEnabled()) {
				result = -15;
			} else if (!isBluetoothConnected()) {
				result = -5;
			} else if (!checkCondition()) {
				result = -7;
			} else if (isCommandBlocked()) {
				result = -4;
			} else if (isCommandBusy()) {
				result = -4;
			}else if (checkHotswapState()) {
				result = -37;
			} else {
				result = protocol.setRegSetting(40, Integer.toString(toggle), null, null,
						"0");
			}
		}
		return result;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int RF_RemoveSelection() {
		LogHelper.log(3, false, TAG, "RF_RemoveSelection");
		int result = -1;

		if (!BT_IsEnabled()) {
			result = -15;
		} else if (!isBluetoothConnected()) {
			result = -5;
		} else if (!checkCondition()) {
			result = -7;
		} else if (isCommandBlocked()) {
			result = -4;
		} else if (isCommandBusy()) {
			result = -4;
		}else if (checkHotswapState()) {
			result = -37;
		} else {
			// Clears the selection by writing zeros to register 27, leaving the third argument
			// null.
			result = protocol.setRegSetting(27, "0", null, "0", "0");
		}
		return result;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int RF_SetSelection(SelectionCriterias criterias) {
		LogHelper.log(3, false, TAG, "RF_SetSelection");
		int result = -1;

		// Between 1 and 8 criteria are accepted. A null object or an empty list returns -3 before
		// any connection check.
		if (criterias == null || criterias.getCriteria().size() <= 0
				|| criterias.getCriteria().size() > 8) {
			LogHelper.log(0, true, TAG, "selectionCriteria is null or selectionCriteria's size "
					+ "< SelectionCriterias.CRITERIA_MIN_COUNT or size > SelectionCriterias.CRITERIA_MAX_COUNT");
			result = -3;
		} else {
			if (!BT_IsEnabled()) {
				result = -15;
			} else if (!isBluetoothConnected()) {
				result = -5;
			} else if (!checkCondition()) {
				result = -7;
			} else if (isCommandBlocked()) {
				result = -4;
			} else if (isCommandBusy()) {
				result = -4;
			}else if (checkHotswapState()) {
				result = -37;
			} else {
				result = protocol.setSelectionCriteria(criterias);
			}
		}
		return result;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public SelectionCriterias RF_GetSelection() {
		LogHelper.log(3, false, TAG, "RF_GetSelection");
		SelectionCriterias criterias = null;

		// Runs the whole guard chain but returns null for any failure, so the caller cannot tell
		// which guard refused.
		if (BT_IsEnabled() && isBluetoothConnected() && checkCondition() && !isCommandBlocked() && !isCommandBusy()
				&& !checkHotswapState()) {
			criterias = protocol.getSelectionCriteria();
		}
		return criterias;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int RF_ModuleReboot() {
		LogHelper.log(3, false, TAG, "RF_ModuleReboot");
		int result = -1;

		if (!BT_IsEnabled()) {
			result = -15;
		} else if (!isBluetoothConnected()) {
			result = -5;
		} else if (!checkCondition()) {
			result = -7;
		} else if (isCommandBlocked()) {
			result = -4;
		} else if (isCommandBusy()) {
			result = -4;
		}else if (checkHotswapState()) {
			result = -37;
		} else {
			// Issued as a read of register 36. Whatever that read returns is passed back as the
			// result.
			result = protocol.getRegSetting(36);
		}

		return result;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int RF_GetDwelltime() {
		LogHelper.log(3, false, TAG, "RF_GetDwelltime");
		int dwellTime = -1;

		if (!BT_IsEnabled()) {
			dwellTime = -15;
		} else if (!isBluetoothConnected()) {
			dwellTime = -5;
		} else if (!checkCondition()) {
			dwellTime = -7;
		} else if (isCommandBlocked()) {
			dwellTime = -4;
		} else if (isCommandBusy()) {
			dwellTime = -4;
		}else if (checkHotswapState()) {
			dwellTime = -37;
		} else {
			dwellTime = protocol.getRegSetting(19);
		}

		return dwellTime;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int RF_SetDwelltime(int dwell) {
		LogHelper.log(3, false, TAG, "RF_GetDwelltime");
		int result = -1;

		// Accepts dwell 50..400. Register 19 is written without scaling, unlike radio power.
		if (dwell > 400 || dwell < 50) {
			LogHelper.log(0, true, TAG, "RFDwell range = SDConsts.RFDwell.MIN_DWELL ~ SDConsts.RFDwell.MAX_DWELL");
			result = -3;
		} else {
			if (!BT_IsEnabled()) {
				result = -15;
			} else if (!isBluetoothConnected()) {
				result = -5;
			} else if (!checkCondition()) {
				result = -7;
			} else if (isCommandBlocked()) {
				result = -4;
			} else if (isCommandBusy()) {
				result = -4;
			}else if (checkHotswapState()) {
				result = -37;
			} else {
				result = protocol.setRegSetting(19, Integer.toString(dwell), null,
						null, "0");
			}
		}
		return result;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public String RF_GetRFIDVersion() {
		LogHelper.log(3, false, TAG, "RF_GetRFIDVersion");
		String result;

		// When not connected this returns the text "Error" rather than "-5". On success the value
		// of register 22 is returned as decimal text.
		if (!BT_IsEnabled()) {
			result = Integer.toString(-15);
		} else if (!isBluetoothConnected()) {
			result = "Error";
		} else if (!checkCondition()) {
			result = Integer.toString(-7);
		} else if (isCommandBlocked()) {
			result = Integer.toString(-4);
		} else if (isCommandBusy()) {
			result = Integer.toString(-4);
		}else if (checkHotswapState()) {
			result = Integer.toString(-37);
		} else {
			result = Integer.toString(protocol.getRegSetting(22));
		}
		return result;
	}

	@Override
	@RequiresPermission(allOf = { "android.permission.BLUETOOTH", "android.permission.WRITE_EXTERNAL_STORAGE",
			"android.permission.READ_EXTERNAL_STORAGE" })
	public int RF_UpdateRFIDFirmware(String filePath) {
		LogHelper.log(3, false, TAG, "RF_UpdateRFIDFirmware");
		int result = -1;

		if (!BT_IsEnabled()) {
			result = -15;
		} else if (!isBluetoothConnected()) {
			result = -5;
		} else {
			// The null path is tested after the Bluetooth and connection checks, so a null path
			// while disconnected still returns -5.
			if (filePath == null) {
				result = -3;
			} else if (!checkCondition()) {
				result = -7;
			} else if (isCommandBlocked()) {
				result = -4;
			} else if (isCommandBusy()) {
				// SD_GetChargeState must return exactly 1. Any other value, including its own
				// negative codes, gives -14 and no update starts.
				result = -4;
			} else if (SD_GetChargeState() != 1) {
				result = -14;
			} else {
				result = protocol.upgradeBtFirmware(filePath);
			}
		}
		return result;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int RF_GetInventorySessionTarget() {
		LogHelper.log(3, false, TAG, "RF_GetInventorySessionTarget");
		int result = -1;

		if (!checkCondition()) {
			result = -7;
		} else {
			// Setting 25 holds the session target. Empty text gives -1.
			String resultStr = protocol.getSetting(25);

			if ("".equals(resultStr)) {
				result = -1;
			} else {
				result = ByteUtils.toInt(resultStr);
			}
		}
		return result;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int RF_SetInventorySessionTarget(int state) {
		LogHelper.log(3, false, TAG, "RF_SetInventorySessionTarget");
		int result = -1;

		// Only 0 and 1 are accepted.
		if (state > 1 || state < 0) {
			LogHelper.log(0, true, TAG, "RFInvSessionTarget range = SDConsts.RFInvSessionTarget.TARGET_A ~ SDConsts."
					+ "RFInvSessionTarget.TARGET_B");
			result = -3;
		} else {
			if (!checkCondition()) {
				result = -7;
			} else if (isCommandBusy()) {
				result = -4;
			} else {
				result = protocol.setSetting(25,
						Integer.toString(state));
			}
		}
		return result;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int RF_GetSelectionFlag() {
		LogHelper.log(3, false, TAG, "RF_GetSelectionFlag");
		int selectionType = -1;

		if (!checkCondition()) {
			selectionType = -7;
		} else {
			String resultStr = protocol.getSetting(39);

			if ("".equals(resultStr)) {
				selectionType = -1;
			} else {
				selectionType = ByteUtils.toInt(resultStr);
			}
		}
		return selectionType;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int RF_SetSelectionFlag(int selectionFlag) {
		LogHelper.log(3, false, TAG, "RF_SetSelectionFlag");
		int result = -1;

		// Accepts 1..3; 0 and anything above 3 return -3 before the reader checks.
		if (selectionFlag > 3 || selectionFlag <= 0) {
			LogHelper.log(0, true, TAG, "RFSelectionType range = SDConsts.RFSelectionFlag.ALL "
					+ "~ SDConsts.RFSelectionFlag.ASSERTED");
			result = -3;
		} else {
			if (!checkCondition()) {
				result = -7;
			} else if (isCommandBusy()) {
				result = -4;
			} else {
				result = protocol.setSetting(39, Integer.toString(selectionFlag));
			}
		}
		return result;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int RF_PerformInventory(boolean useFilter, boolean useSelection, boolean useAntModeGuide) {
		LogHelper.log(3, false, TAG, "RF_PerformInventory");

		if (!BT_IsEnabled()) {
			return -15;
		} else if (!isBluetoothConnected()) {
			return -5;
		} else if (!checkCondition()) {
			return -7;
		} else if (isCommandBlocked()) {
			return -4;
		} else if (isCommandBusy()) {
			return -4;
		}else if (checkHotswapState()) {
			return -37;
		} else {

			// isRfidMode requires trigger mode 0. Trigger mode 1, or a failed read of the mode,
			// gives -6.
			if (!isRfidMode()) {
				return -6;
			} else {
				// Command 1 is the battery status command that SD_GetBatteryStatus sends. A status
				// of 7 or lower stops the start with -12, and so does any negative code returned
				// by the command.
				int sdState = sendSdCommand((byte) 1);

				if (sdState <= 7) {
					return -12;
				}

				// Creates the settings holder on first use; otherwise calls reset on it before the
				// new run.
				if (inventorySettings == null) {
					inventorySettings = new RadioSettings();
				} else {
					inventorySettings.reset();
				}

				// Selection is switched to the requested state before the start. A failed switch
				// returns -1 and no inventory starts.
				final boolean selectionState = protocol.enableSelection(useSelection);
				if (!selectionState) {
					return -1;
				} else {
					// Plain inventory: only the filter and antenna-mode-guide flags are passed
					// through, and the other four option flags are false.
					return protocol.startInventoryWithOptions(useFilter, useAntModeGuide, false, false, false, false);
				}
			}
		}
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int RF_PerformInventoryWithPhaseFreq(boolean useFilter, boolean useSelection, boolean useAntModeGuide) {
		LogHelper.log(3, true, TAG, "RF_PerformInventoryWithPhaseFreq");

		if (!BT_IsEnabled()) {
			return -15;
		} else if (!isBluetoothConnected()) {
			return -5;
		} else if (!checkCondition()) {
			return -7;
		} else if (isCommandBlocked()) {
			return -4;
		} else if (isCommandBusy()) {
			return -4;
		} else if (checkHotswapState()) {
			return -37;
		} else {

			if (!isRfidMode()) {
				return -6;
			} else {
				int sdState = sendSdCommand((byte) 1);

				if (sdState <= 7) {
					return -12;
				}

				if (inventorySettings == null) {
					inventorySettings = new RadioSettings();
				} else {
					inventorySettings.reset();
				}

				final boolean selectionState = protocol.enableSelection(useSelection);
				if (!selectionState) {
					return -1;
				} else {
					// Same flow as RF_PerformInventory, except that the last two option flags
					// passed to startInventoryWithOptions are true.
					return protocol.startInventoryWithOptions(useFilter, useAntModeGuide, false, false, true, true);
				}
			}
		}
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int RF_PerformInventoryWithLocating(boolean useFilter, boolean useSelection, boolean useAntModeGuide) {
		LogHelper.log(3, false, TAG, "RF_PerformInventoryWithLocating");

		if (!BT_IsEnabled()) {
			return -15;
		} else if (!isBluetoothConnected()) {
			return -5;
		} else if (!checkCondition()) {
			return -7;
		} else if (isCommandBlocked()) {
			return -4;
		} else if (isCommandBusy()) {
			return -4;
		}else if (checkHotswapState()) {
			return -37;
		} else {

			if (!isRfidMode()) {
				return -6;
			} else {
				int sdState = sendSdCommand((byte) 1);

				if (sdState <= 7) {
					return -12;
				}

				if (inventorySettings == null) {
					inventorySettings = new RadioSettings();
				} else {
					inventorySettings.reset();
				}

				final boolean selectionState = protocol.enableSelection(useSelection);
				if (!selectionState) {
					return -1;
				} else {
					// Same flow as RF_PerformInventory with only the fourth option flag set.
					// Unlike RF_PerformInventoryForLocating, it leaves the radio settings as they
					// are.
					return protocol.startInventoryWithOptions(useFilter, useAntModeGuide, false, true, false, false);
				}
			}
		}
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int RF_PerformInventoryForLocating(String hexData) {
		LogHelper.log(3, false, TAG, "RF_PerformInventoryForLocating");

		int result = -1;

		// The hex data must be non-empty, of even length and at most 64 characters, that is 1 to
		// 32 whole bytes. For example, "ABC" fails on its odd length and returns -3 before any
		// reader check.
		if (hexData == null || hexData.length()  == 0 || (hexData.length() % 2)  != 0 || hexData.length()  > 64) {
			return -3;
		} else {
			if (!BT_IsEnabled()) {
				result = -15;
			} else if (!isBluetoothConnected()) {
				result = -5;
			} else if (!checkCondition()) {
				result = -7;
			} else if (isCommandBlocked()) {
				result = -4;
			} else if (isCommandBusy()) {
				result = -4;
			} else if (checkHotswapState()) {
				result = -37;
			} else {
				if (!isRfidMode()) {
					result = -6;
				} else {
					int sdState = sendSdCommand((byte) 1);

					if (sdState <= 7) {
						return -12;
					}

					// Saves the current radio settings and applies the locating ones. RF_StopInventory
					// reverses this only if it finished and set the enabled flag; a failure below
					// reverses it at once.
					int ret = configureInventory(true);
					if (ret != 0) {
						LogHelper.log(0, true, TAG, "Error reason 1 = " + ret);
						result = -1;
					} else {
						SelectionCriterias criterias = new SelectionCriterias();
						// The criterion length is given in bits, four per hex character, so a
						// 24-character tag id gives 96.
						ret = criterias.makeCriteria(1, hexData, 4, hexData.length() * 4, 0);

						if (ret != 0) {
							LogHelper.log(0, true, TAG, "Error reason 2 = " + ret);
							configureInventory(false);
							result = -1;
						} else {
							// RF_SetSelection runs the whole guard chain again before writing the
							// criterion. Its -3, -4 or other codes all collapse to -1 here after
							// the settings are restored.
							ret = RF_SetSelection(criterias);

							if (ret != 0) {
								LogHelper.log(0, true, TAG, "Error reason 3 = " + ret);
								configureInventory(false);
								result = -1;
							} else {
								boolean selectionState = protocol.enableSelection(true);
								if (!selectionState) {
									configureInventory(false);
									result = -1;
								} else {
									// Filter off, antenna-mode guide on, third option flag on. On
									// success the locating settings stay applied until
									// RF_StopInventory restores them.
									return protocol.startInventoryWithOptions(false, true, true, false, false, false);
								}
							}
						}
					}
				}
			}
		}
		// Reached only through the failure branches; -12 and a successful start return earlier.
		return result;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int RF_StopInventory() {

		LogHelper.log(3, false, TAG, "RF_StopInventory");
		int result = -1;
		// There is no busy or hot-swap check here. isCommandBusy reports busy for any nonzero
		// protocol status, including the running-inventory status 2, so such a check would keep
		// this call from ever reaching the protocol during an inventory.
		if (BT_IsEnabled() && isReaderAvailable() && isProtocolAvailable() && isBluetoothConnected()) {
			result = protocol.stopOperation();

			if (result == 0) {
				// restore the settings changed for locating
				if (inventorySettings != null) {
					if (inventorySettings.isEnabled() == true) {
						configureInventory(false);
					}
				}
			}
		}
		return result;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int RF_BlockWrite(int bank, int index, String data, String accessPassword) {
		LogHelper.log(3, false, TAG, "RF_BlockWrite");

		// Argument checks run before any connection check, so a bad argument returns -3 even with
		// Bluetooth off. The bank must be 0..3 and the access password exactly 8 characters.
		if (checkMemType(bank) == -3) {
			return -3;
		}
		if (checkAccessPassword(accessPassword) == -3) {
			return -3;
		}

		if (!BT_IsEnabled()) {
			return -15;
		} else if (!isBluetoothConnected()) {
			return -5;
		} else if (!checkCondition()) {
			return -7;
		} else if (isCommandBlocked()) {
			return -4;
		} else if (isCommandBusy()) {
			return -4;
		}else if (checkHotswapState()) {
			return -37;
		} else {
			return protocol.startBlockWrite(bank, index, data, accessPassword);
		}
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int RF_BlockPermalock(int bank, int index, int length, String accessPassword) {
		LogHelper.log(3, false, TAG, "RF_BlockPermalock");

		// Only the password is checked here. Bank, index and length go to the protocol as given.
		if (checkAccessPassword(accessPassword) == -3) {
			return -3;
		}

		if (!BT_IsEnabled()) {
			return -15;
		} else if (!isBluetoothConnected()) {
			return -5;
		} else if (!checkCondition()) {
			return -7;
		} else if (isCommandBlocked()) {
			return -4;
		} else if (isCommandBusy()) {
			return -4;
		}else if (checkHotswapState()) {
			return -37;
		} else {
			return protocol.startBlockPermaLock(bank, index, length, accessPassword);
		}
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int RF_BlockErase(int bank, int index, int length, String password) {
		LogHelper.log(3, false, TAG, "RF_BlockErase");

		// Same argument order as RF_BlockWrite: bank first, then password, both before any reader
		// check.
		if (checkMemType(bank) == -3) {
			return -3;
		}

		if (checkAccessPassword(password) == -3) {
			return -3;
		}

		if (!BT_IsEnabled()) {
			return -15;
		} else if (!isBluetoothConnected()) {
			return -5;
		} else if (!checkCondition()) {
			return -7;
		} else if (isCommandBlocked()) {
			return -4;
		} else if (isCommandBusy()) {
			return -4;
		}else if (checkHotswapState()) {
			return -37;
		} else {
			return protocol.startBlockErase(bank, index, length, password);
		}
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int RF_KILL(String hexKillPassword, String hexAccessPassword, boolean useSelection) {
		LogHelper.log(3, false, TAG, "RF_KILL");

		int result = 0;
		LogHelper.log(3, false, TAG, "checkKillPassword");
		// The kill password must be exactly 8 characters; null also returns -3.
		if ((hexKillPassword == null) || (hexKillPassword.length() != 8)) {
			LogHelper.log(0, true, TAG,
					"killPassword length error. Correct length = " + "SDConsts.KILL_PASSWORD_LENGTH");
			result = -3;
		}

		if (result == -3) {
			return -3;
		}

		if (checkAccessPassword(hexAccessPassword) == -3) {
			return -3;
		}

		if (!BT_IsEnabled()) {
			return -15;
		} else if (!isBluetoothConnected()) {
			return -5;
		} else if (!checkCondition()) {
			return -7;
		} else if (isCommandBlocked()) {
			return -4;
		} else if (isCommandBusy()) {
			return -4;
		}else if (checkHotswapState()) {
			return -37;
		} else {
			// The requested selection state is applied before the kill. If that fails, -1 is
			// returned and no kill is sent.
			final boolean selectionState = protocol.enableSelection(useSelection);

			if (!selectionState) {
				LogHelper.log(0, true, TAG, "Please, Set selection");
				return -1;
			} else {
				return protocol.startKill(hexKillPassword, hexAccessPassword);
			}
		}
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int RF_LOCK(String hexMask, String hexAction, String hexAccessPassword, boolean useSelection) {
		LogHelper.log(3, false, TAG, "RF_LOCK");

		int result = 0;

		// Mask and action must each be 4 characters. The mask is tested first, so when both are
		// wrong only the mask error is logged.
		if ((hexMask == null) || (hexMask.length() != 4)) {
			LogHelper.log(0, true, TAG, "Mask error. Correct length = " + "SDConsts.LOCK_MASK_LENGTH");
			result = -3;
		} else if ((hexAction == null) || (hexAction.length() != 4)) {
			LogHelper.log(0, true, TAG, "Action error. Correct length = " + "SDConsts.LOCK_ACTION_LENGTH");
			result = -3;
		}

		if (result == -3) {
			return -3;
		}

		if (checkAccessPassword(hexAccessPassword) == -3) {
			return -3;
		}

		if (!BT_IsEnabled()) {
			return -15;
		} else if (!isBluetoothConnected()) {
			return -5;
		} else if (!checkCondition()) {
			return -7;
		} else if (isCommandBlocked()) {
			return -4;
		} else if (isCommandBusy()) {
			return -4;
		}else if (checkHotswapState()) {
			return -37;
		} else {
			final boolean selectionState = protocol.enableSelection(useSelection);

			if (!selectionState) {
				return -1;
			} else {
				return protocol.startLock(hexMask, hexAction, hexAccessPassword);
			}
		}
	}

	@Override
	public int RF_PerformInventoryCustom(int memType, int readPtr, int readlen, String accessPassword,
			boolean useSelection) {
		LogHelper.log(3, false, TAG, "RF_PerformInventoryCustom");
		if (checkMemType(memType) == -3) {
			return -3;
		}

		if (checkAccessPassword(accessPassword) == -3) {
			return -3;
		}

		if (!BT_IsEnabled()) {
			return -15;
		} else if (!isBluetoothConnected()) {
			return -5;
		} else if (!checkCondition()) {
			return -7;
		} else if (isCommandBlocked()) {
			return -4;
		} else if (isCommandBusy()) {
			return -4;
		}

		// After the five guards, the requested selection state is applied and the custom read of
		// memType from readPtr for readlen is started.
		final boolean selectionState = protocol.enableSelection(useSelection);

		if (!selectionState) {
			return -1;
		} else {
			return protocol.startCustomRead(memType, readPtr, readlen, accessPassword);
		}
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int RF_READ(int memType, int readPtr, int readlen, String accessPassword, boolean useSelection) {
		LogHelper.log(3, false, TAG, "RF_READ");

		if (checkMemType(memType) == -3) {
			return -3;
		}

		if (checkAccessPassword(accessPassword) == -3) {
			return -3;
		}

		if (!BT_IsEnabled()) {
			return -15;
		} else if (!isBluetoothConnected()) {
			return -5;
		} else if (!checkCondition()) {
			return -7;
		} else if (isCommandBlocked()) {
			return -4;
		} else if (isCommandBusy()) {
			return -4;
		}else if (checkHotswapState()) {
			return -37;
		} else {
			final boolean selectionState = protocol.enableSelection(useSelection);

			if (!selectionState) {
				return -1;
			} else {
				return protocol.startRead(memType, readPtr, readlen, accessPassword);
			}
		}
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int RF_WRITE(int memType, int readPtr, String hexData, String accessPassword, boolean useSelection) {
		LogHelper.log(3, false, TAG, "RF_WRITE");

		if (checkMemType(memType) == -3) {
			return -3;
		}

		if (checkAccessPassword(accessPassword) == -3) {
			return -3;
		}

		if (!BT_IsEnabled()) {
			return -15;
		} else if (!isBluetoothConnected()) {
			return -5;
		} else if (!checkCondition()) {
			return -7;
		} else if (isCommandBlocked()) {
			return -4;
		} else if (isCommandBusy()) {
			return -4;
		}else if (checkHotswapState()) {
			return -37;
		} else {
			final boolean selectionState = protocol.enableSelection(useSelection);

			if (!selectionState) {
				return -1;
			} else {
				// The trailing 14 is passed through to startWrite. The password and tag-id writers
				// below call the same method with 15, 16 and 20.
				return protocol.startWrite(memType, readPtr, hexData, accessPassword, 14);
			}
		}
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int RF_WriteAccessPassword(String newAccessPassword, String oldAccessPassword, boolean useSelection) {
		LogHelper.log(3, false, TAG, "RF_WriteAccessPassword");

		// Only the old password is validated. The new one goes to startWrite exactly as given.
		if (checkAccessPassword(oldAccessPassword) == -3) {
			return -3;
		}

		if (!BT_IsEnabled()) {
			return -15;
		} else if (!isBluetoothConnected()) {
			return -5;
		} else if (!checkCondition()) {
			return -7;
		} else if (isCommandBlocked()) {
			return -4;
		} else if (isCommandBusy()) {
			return -4;
		}else if (checkHotswapState()) {
			return -37;
		} else {
			final boolean selectionState = protocol.enableSelection(useSelection);

			if (!selectionState) {
				return -1;
			} else {
				// Bank 0 at word offset 2: in the EPC Gen2 reserved bank, the access password
				// follows the two-word kill password.
				return protocol.startWrite(0, 2, newAccessPassword, oldAccessPassword, 15);
			}
		}
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int RF_WriteKillPassword(String newKillPassword, String accessPassword, boolean useSelection) {
		LogHelper.log(3, false, TAG, "RF_WriteKillPassword");
		if (checkAccessPassword(accessPassword) == -3) {
			return -3;
		}

		if (!BT_IsEnabled()) {
			return -15;
		} else if (!isBluetoothConnected()) {
			return -5;
		} else if (!checkCondition()) {
			return -7;
		} else if (isCommandBlocked()) {
			return -4;
		} else if (isCommandBusy()) {
			return -4;
		}else if (checkHotswapState()) {
			return -37;
		} else {
			final boolean selectionState = protocol.enableSelection(useSelection);

			if (!selectionState) {
				return -1;
			} else {
				// Bank 0 at offset 0, where the Gen2 reserved bank keeps the kill password. Only
				// the access password is validated here.
				return protocol.startWrite(0, 0, newKillPassword, accessPassword, 16);
			}
		}
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int RF_WriteTagID(int readPtr, String newTagId, String accessPassword, boolean useSelection) {
		LogHelper.log(3, false, TAG, "RF_WriteTagID");
		if (checkAccessPassword(accessPassword) == -3) {
			return -3;
		}

		if (!BT_IsEnabled()) {
			return -15;
		} else if (!isBluetoothConnected()) {
			return -5;
		} else if (!checkCondition()) {
			return -7;
		} else if (isCommandBlocked()) {
			return -4;
		} else if (isCommandBusy()) {
			return -4;
		}else if (checkHotswapState()) {
			return -37;
		} else {
			final boolean selectionState = protocol.enableSelection(useSelection);

			if (!selectionState) {
				return -1;
			} else {
				// Bank 1 at the caller's word pointer; bank 1 is the EPC bank in Gen2 numbering.
				return protocol.startWrite(1, readPtr, newTagId, accessPassword, 20);
			}
		}
	}

	@Override
	public boolean SD_Open() {
		LogHelper.log(3, false, TAG, "SD_Open");
		// Opens with the client id "default".
		return SD_Open("default");
	}

	@Override
	public boolean SD_Open(String clientID) {
		LogHelper.log(3, false, TAG, "SD_Open with Id");
		boolean result = false;

		ClientIdResolver.getClientID(clientID);
		// Clearing the cached version makes isVersionAtLeast read the sled version again after
		// every open.
		cachedVersion = null;
		// Both context and handler must be present. After SD_Close the handler is null, so SD_Open
		// creates no protocol and returns false until getReader supplies a handler again.
		if (context != null && handler != null) {
			if (protocol == null) {
				protocol = new BTProtocol(context, handler);
			} else {
				protocol.reInit(context, handler);
			}
		}

		if (protocol != null) {
			// The result is whatever setSledAvailable reports. A false result still leaves the
			// protocol object in place.
			result = protocol.setSledAvailable();
		}
		return result;
	}

	@Override
	@RequiresPermission(allOf = { "android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN" })
	public boolean SD_Close() {
		LogHelper.log(3, false, TAG, "SD_Close");
		boolean result = false;
		cachedVersion = null;
		// Disconnects first, then closes the sled and drops the protocol and handler. The reader
		// object itself survives for the next getReader and SD_Open.
		if (isReaderAvailable() && isProtocolAvailable()) {
			BT_Disconnect();

			protocol.closeSled();
			if (handler != null) {
				handler = null;
			}
			protocol = null;
			result = true;
		}
		return result;
	}

	/***
	 * 
	 * @return version String or error code
	 */
	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public String SD_GetVersion() {
		LogHelper.log(3, false, TAG, "SD_GetVersion");

		String result;

		// When not connected this returns the text "Error"; other guard failures return their code
		// as text. isVersionAtLeast consumes this reply and needs at least 15 characters of it.
		if (!BT_IsEnabled()) {
			result = Integer.toString(-15);
		} else if (!isBluetoothConnected()) {
			result = "Error";
		} else if (!checkCondition()) {
			result = Integer.toString(-7);
		} else if (isCommandBlocked()) {
			result = Integer.toString(-4);
		} else if (isCommandBusy()) {
			result = Integer.toString(-4);
		}else if (checkHotswapState()) {
			result = Integer.toString(-37);
		} else {
			result = sendSdCommandString((byte) 0);
		}
		return result;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public String SD_GetBootLoaderVersion() {
		LogHelper.log(3, false, TAG, "SD_GetBootLoaderVersion");

		String result;

		if (!BT_IsEnabled()) {
			result = Integer.toString(-15);
		} else if (!isBluetoothConnected()) {
			result = "Error";
		} else if (!checkCondition()) {
			result = Integer.toString(-7);
		} else if (isCommandBlocked()) {
			result = Integer.toString(-4);
		} else if (isCommandBusy()) {
			result = Integer.toString(-4);
		}else if (checkHotswapState()) {
			result = Integer.toString(-37);
		} else {
			// Command 24 is sent with no data, and the reply goes through the same
			// "Error"/"Timeout error" mapping as the version.
			result = sendSdCommandString((byte) 24);
		}

		return result;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int SD_GetBatteryStatus() {
		LogHelper.log(3, false, TAG, "SD_GetBatteryStatus");
		int sdState = -1;

		if (!BT_IsEnabled()) {
			sdState = -15;
		} else if (!isBluetoothConnected()) {
			sdState = -5;
		} else if (!checkCondition()) {
			sdState = -7;
		} else if (isCommandBlocked()) {
			sdState = -4;
		} else if (isCommandBusy()) {
			sdState = -4;
		}else if (checkHotswapState()) {
			sdState = -37;
		} else {
			// Command 1. The inventory methods send the same command and refuse to start at a
			// value of 7 or below.
			sdState = sendSdCommand((byte) 1);
		}
		return sdState;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int SD_SetBatteryNotiInterval(int interval) {
		LogHelper.log(3, false, TAG, "SD_SetBatteryNotiInterval");
		int result = -1;
		// Accepts an interval of 1..10; 0 or 11 returns -3. The value is sent as the bytes from
		// ByteUtils.intToBytes.
		if (interval > 10 || interval <= 0) {
			LogHelper.log(0, true, TAG, "SD Battery interval range = 1 ~ 10");
			result = -3;
		} else {
			if (!BT_IsEnabled()) {
				result = -15;
			} else if (!isBluetoothConnected()) {
				result = -5;
			} else if (!checkCondition()) {
				result = -7;
			} else if (isCommandBlocked()) {
				result = -4;
			} else if (isCommandBusy()) {
				result = -4;
			}else if (checkHotswapState()) {
				result = -37;
			} else {
				result = sendSbCommandWithData((byte) -106, ByteUtils.intToBytes(interval));
			}
		}
		return result;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int SD_GetBatteryNotiInterval() {
		LogHelper.log(3, false, TAG, "SD_GetBatteryNotiInterval");
		int batteryInterval = -1;

		if (!BT_IsEnabled()) {
			batteryInterval = -15;
		} else if (!isBluetoothConnected()) {
			batteryInterval = -5;
		} else if (!checkCondition()) {
			batteryInterval = -7;
		} else if (isCommandBlocked()) {
			batteryInterval = -4;
		} else if (isCommandBusy()) {
			batteryInterval = -4;
		}else if (checkHotswapState()) {
			batteryInterval = -37;
		} else {
			batteryInterval = sendSdCommand((byte) 27);
		}
		return batteryInterval;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int SD_GetTriggerMode() {
		LogHelper.log(3, false, TAG, "SD_GetTriggerMode");
		int triggerMode = -1;

		if (!BT_IsEnabled()) {
			triggerMode = -15;
		} else if (!isBluetoothConnected()) {
			triggerMode = -5;
		} else if (!checkCondition()) {
			triggerMode = -7;
		} else if (isCommandBlocked()) {
			triggerMode = -4;
		} else if (isCommandBusy()) {
			triggerMode = -4;
		}else if (checkHotswapState()) {
			triggerMode = -37;
		} else {
			// Command 7. isRfidMode, SB_StartScan and BC_SetTriggerState all read the mode through
			// this method, so its full guard chain runs again each time.
			triggerMode = sendSdCommand((byte) 7);
		}
		return triggerMode;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int SD_SetTriggerMode(int triggerMode) {
		LogHelper.log(3, false, TAG, "SD_SetTriggerMode");
		int result = -1;
		// Accepts 0 or 1; the log text names the range as RFID to barcode.
		if (triggerMode > 1 || triggerMode < 0) {
			LogHelper.log(0, true, TAG, "SDTriggerMode range = SDConsts.SDTriggerMode.RFID ~ SDConsts."
					+ "SDTriggerMode.BARCODE");
			result = -3;
		} else {
			if (!BT_IsEnabled()) {
				result = -15;
			} else if (!isBluetoothConnected()) {
				result = -5;
			} else if (!checkCondition()) {
				result = -7;
			} else if (isCommandBlocked()) {
				result = -4;
			} else if (isCommandBusy()) {
				result = -4;
			}else if (checkHotswapState()) {
				result = -37;
			} else {
				// For mode 0, barcodeReleased(true) is called before the mode is written, so the
				// protocol's barcode trigger is released ahead of the switch.
				if (triggerMode == 0) {
					protocol.barcodeReleased(true);
				}
				result = sendSbCommandWithData((byte) -112, ByteUtils.intToBytes(triggerMode));
			}
		}
		return result;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int SD_SetBuzzerLevel(int level) {
		LogHelper.log(3, false, TAG, "SD_SetBuzzerLevel int");
		int result = -1;
		// Accepts levels 0..2, sent through intToBytes like the other SB setters.
		if (level > 2 || level < 0) {
			LogHelper.log(0, true, TAG,
					"SDBuzzerLevel range = SDConsts.SDBuzzerLevel.LOW ~ " + "SDConsts.SDBuzzerLevel.HIGH");
			result = -3;
		} else {
			if (!BT_IsEnabled()) {
				result = -15;
			} else if (!isBluetoothConnected()) {
				result = -5;
			} else if (!checkCondition()) {
				result = -7;
			} else if (isCommandBlocked()) {
				result = -4;
			} else if (isCommandBusy()) {
				result = -4;
			}else if (checkHotswapState()) {
				result = -37;
			} else {
				result = sendSbCommandWithData((byte) -123, ByteUtils.intToBytes(level));
			}
		}
		return result;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int SD_GetBuzzerLevel() {
		LogHelper.log(3, false, TAG, "SD_GetBuzzerLevel");
		int result = -1;

		if (!BT_IsEnabled()) {
			result = -15;
		} else if (!isBluetoothConnected()) {
			result = -5;
		} else if (!checkCondition()) {
			result = -7;
		} else if (isCommandBlocked()) {
			result = -4;
		} else if (isCommandBusy()) {
			result = -4;
		}else if (checkHotswapState()) {
			result = -37;
		} else {
			// Command 17 is sent with no data; the reply is returned as the level.
			result = sendSdCommand((byte) 17);
		}
		return result;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int SD_SetAutoSleepTimeout(int timeout) {
		LogHelper.log(3, false, TAG, "SD_SetAutoSleepTimeout int");
		int result = -1;
		// Accepts timeouts 0..6, a code and not a time; the value is sent through intToBytes.
		if (timeout > 6 || timeout < 0) {
			LogHelper.log(0, true, TAG,
					"SDSleepTimeout range = SDConsts.SDSleepTimeout.NO_SLEEP" + " ~ SDConsts.SDSleepTimeout.MIN_10");
			result = -3;
		} else {
			if (!BT_IsEnabled()) {
				result = -15;
			} else if (!isBluetoothConnected()) {
				result = -5;
			} else if (!checkCondition()) {
				result = -7;
			} else if (isCommandBlocked()) {
				result = -4;
			} else if (isCommandBusy()) {
				result = -4;
			}else if (checkHotswapState()) {
				result = -37;
			}else {
				result = sendSbCommandWithData((byte) -122, ByteUtils.intToBytes(timeout));
			}
		}

		return result;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int SD_GetAutoSleepTimeout() {
		LogHelper.log(3, false, TAG, "SD_GetAutoSleepTimeout");
		int result = -1;

		if (!BT_IsEnabled()) {
			result = -15;
		} else if (!isBluetoothConnected()) {
			result = -5;
		} else if (!checkCondition()) {
			result = -7;
		} else if (isCommandBlocked()) {
			result = -4;
		} else if (isCommandBusy()) {
			result = -4;
		}else if (checkHotswapState()) {
			result = -37;
		} else {
			result = sendSdCommand((byte) 18);
		}
		return result;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int SD_SetBuzzerEnable(int buzzer) {
		LogHelper.log(3, false, TAG, "SD_SetBuzzerEnable");
		int result = -1;
		if (buzzer > 1 || buzzer < 0) {
			LogHelper.log(0, true, TAG,
					"SDBuzzerState range = SDConsts.SDBuzzerState.MUTE " + "or SDConsts.SDBuzzerState.NOISY");
			result = -3;
		} else {
			if (!BT_IsEnabled()) {
				result = -15;
			} else if (!isBluetoothConnected()) {
				result = -5;
			} else if (!checkCondition()) {
				result = -7;
			} else if (isCommandBlocked()) {
				result = -4;
			} else if (isCommandBusy()) {
				result = -4;
			}else if (checkHotswapState()) {
				result = -37;
			} else {
				// Sent as a single value byte through processSDCmd2, not in the intToBytes form
				// used by the other setters.
				result = sendSdCommandWithValue((byte) -119, (byte) buzzer);
			}
		}
		return result;
	}

	/**
	 * 
	 * @return buzzerState = 0, MUTE, buzzerState =
	 *         1, NOISY
	 */
	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int SD_GetBuzzerState() {
		LogHelper.log(3, false, TAG, "SD_GetBuzzerState");
		int result = -1;
		if (!BT_IsEnabled()) {
			result = -15;
		} else if (!isBluetoothConnected()) {
			result = -5;
		} else if (!checkCondition()) {
			result = -7;
		} else if (isCommandBlocked()) {
			result = -4;
		} else if (isCommandBusy()) {
			result = -4;
		}else if (checkHotswapState()) {
			result = -37;
		} else {
			result = sendSdCommand((byte) 19);
		}
		return result;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int SD_GetChargeState() {
		LogHelper.log(3, false, TAG, "SD_GetChargeState");
		int result = -1;

		if (!BT_IsEnabled()) {
			result = -15;
		} else if (!isBluetoothConnected()) {
			result = -5;
		} else if (!checkCondition()) {
			result = -7;
		} else if (isCommandBlocked()) {
			result = -4;
		} else if (isCommandBusy()) {
			result = -4;
		}else if (checkHotswapState()) {
			result = -37;
		} else {
			// The firmware update methods require this to return exactly 1.
			result = sendSdCommand((byte) 20);
		}
		return result;
	}

	/**
	 * 
	 * @return sled serial number if there is no error. Otherwise, the error code
	 */
	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public String SD_GetSerialNumber() {
		LogHelper.log(3, false, TAG, "SD_GetSerialNumber");

		String result = null;

		if (!BT_IsEnabled()) {
			result = Integer.toString(-15);
		} else if (!isBluetoothConnected()) {
			result = "Error";
		} else if (!checkCondition()) {
			result = Integer.toString(-7);
		} else if (isCommandBlocked()) {
			result = Integer.toString(-4);
		} else if (isCommandBusy()) {
			result = Integer.toString(-4);
		}else if (checkHotswapState()) {
			result = Integer.toString(-37);
		} else {
			// Command 9, the same serial query the region checks send. "Error" and "Timeout error"
			// replace -1 and -32 replies.
			result = sendSdCommandString((byte) 9);
		}
		return result;
	}

	@Override
	@RequiresPermission(allOf = { "android.permission.BLUETOOTH", "android.permission.WRITE_EXTERNAL_STORAGE",
			"android.permission.READ_EXTERNAL_STORAGE" })
	public int SD_UpdateSLEDFirmware(String filePath) {
		LogHelper.log(3, false, TAG, "SD_UpdateSLEDFirmware");
		int result = -1;

		if (!BT_IsEnabled()) {
			result = -15;
		} else if (!isBluetoothConnected()) {
			result = -5;
		} else {
			if (filePath == null) {
				result = -3;
			} else if (!isSledFirmwareFile(filePath)) {
				LogHelper.log(0, true, TAG, "File is not available");
				result = -3;
			} else if (!checkCondition()) {
				result = -7;
			} else if (isCommandBlocked()) {
				result = -4;
			} else if (isCommandBusy()) {
				result = -4;
			}else if (checkHotswapState()) {
				result = -37;
			} else if (SD_GetChargeState() != 1) {
				result = -14;
			} else {
				// false, false gives the plain firmware update. SD_SmartUpdateSLEDFirmware passes
				// true as the first flag, and SD_UpdateSLEDBootloader passes true as the second.
				result = protocol.upgradeSledFirmware(filePath, false, false);
			}
		}
		return result;
	}

	/**
	 * The "SD_UpdateSLEDFirmware" and "SD_SmartUpdateSLEDFirmware" are used instead.
	 * 
	 * @param filePath
	 * @return
	 */
	@Deprecated
	@RequiresPermission(allOf = { "android.permission.BLUETOOTH", "android.permission.WRITE_EXTERNAL_STORAGE",
			"android.permission.READ_EXTERNAL_STORAGE" })
	public int SD_UpdateSLEDBootloader(String filePath) {
		LogHelper.log(3, false, TAG, "SD_UpdateSLEDBootloader");
		int result = -1;

		if (!BT_IsEnabled()) {
			result = -15;
		} else if (!isBluetoothConnected()) {
			result = -5;
		} else if (filePath == null) {
			result = -3;
		} else if (!checkCondition()) {
			result = -7;
		} else if (isCommandBlocked()) {
			result = -4;
		} else if (isCommandBusy()) {
			result = -4;
		}else if (checkHotswapState()) {
			result = -37;
		} else if (SD_GetChargeState() != 1) {
			result = -14;
		} else {
			result = protocol.upgradeSledFirmware(filePath, false, true);
		}
		return result;
	}

	@Override
	@RequiresPermission(allOf = { "android.permission.BLUETOOTH", "android.permission.WRITE_EXTERNAL_STORAGE",
			"android.permission.READ_EXTERNAL_STORAGE" })
	public int SD_SmartUpdateSLEDFirmware(String filePath) {
		LogHelper.log(3, false, TAG, "SD_SmartUpdateSLEDFirmware");
		int result = -1;

		if (!BT_IsEnabled()) {
			result = -15;
		} else if (!isBluetoothConnected()) {
			result = -5;
		} else {
			if (filePath == null) {
				result = -3;
			} else if (!isSledFirmwareFile(filePath)) {
				LogHelper.log(0, true, TAG, "File is not available");
				result = -3;
			} else if (!checkCondition()) {
				result = -7;
			} else if (isCommandBlocked()) {
				result = -4;
			} else if (isCommandBusy()) {
				result = -4;
			}else if (checkHotswapState()) {
				result = -37;
			} else if (SD_GetChargeState() != 1) {
				result = -14;
			} else {
				// Same checks as SD_UpdateSLEDFirmware; only the first flag passed to
				// upgradeSledFirmware differs.
				result = protocol.upgradeSledFirmware(filePath, true, false);
			}
		}
		return result;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int SD_SetModeKeyEnable(int keyButtonState) {
		LogHelper.log(3, false, TAG, "SD_SetModeKeyEnable");
		int result = -1;
		// Accepts 0 or 1, sent through intToBytes.
		if (keyButtonState > 1 || keyButtonState < 0) {
			LogHelper.log(0, true, TAG, "SDModeKeyState range = SDConsts.SDModeKeyState.DISABLE ~ "
					+ "SDConsts.SDModeKeyState.ENABLE");
			result = -3;
		} else {
			if (!BT_IsEnabled()) {
				result = -15;
			} else if (!isBluetoothConnected()) {
				result = -5;
			} else if (!checkCondition()) {
				result = -7;
			} else if (isCommandBlocked()) {
				result = -4;
			} else if (isCommandBusy()) {
				result = -4;
			}else if (checkHotswapState()) {
				result = -37;
			} else {
				result = sendSbCommandWithData((byte) -109, ByteUtils.intToBytes(keyButtonState));
			}
		}
		return result;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int SD_GetModeKeyEnableState() {
		LogHelper.log(3, false, TAG, "SD_GetModeKeyEnableState");
		int state = -1;
		if (!BT_IsEnabled()) {
			state = -15;
		} else if (!isBluetoothConnected()) {
			state = -5;
		} else if (!checkCondition()) {
			state = -7;
		} else if (isCommandBlocked()) {
			state = -4;
		} else if (isCommandBusy()) {
			state = -4;
		}else if (checkHotswapState()) {
			state = -37;
		} else {
			// Command 21. SB_StartScan and BC_SetTriggerState treat a value of 1 as enabled.
			state = sendSdCommand((byte) 21);
		}
		return state;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int SD_SetTriggerKeyEnable(int keyButtonState) {
		LogHelper.log(3, false, TAG, "SD_SetTriggerKeyEnable");
		int result = -1;
		// Accepts 0 or 1, sent through intToBytes.
		if (keyButtonState > 1 || keyButtonState < 0) {
			LogHelper.log(0, true, TAG, "SDTriggerKeyState range = SDConsts." + "SDTriggerKeyState.DISABLE ~ "
					+ "SDConsts.SDTriggerKeyState.ENABLE");
			result = -3;
		} else {
			if (!BT_IsEnabled()) {
				result = -15;
			} else if (!isBluetoothConnected()) {
				result = -5;
			} else if (!checkCondition()) {
				result = -7;
			} else if (isCommandBlocked()) {
				result = -4;
			} else if (isCommandBusy()) {
				result = -4;
			}else if (checkHotswapState()) {
				result = -37;
			} else {
				result = sendSbCommandWithData((byte) -108, ByteUtils.intToBytes(keyButtonState));
			}
		}
		return result;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int SD_GetTriggerKeyEnableState() {
		LogHelper.log(3, false, TAG, "SD_GetTriggerKeyEnableState");
		int state = -1;

		if (!BT_IsEnabled()) {
			state = -15;
		} else if (!isBluetoothConnected()) {
			state = -5;
		} else if (!checkCondition()) {
			state = -7;
		} else if (isCommandBlocked()) {
			state = -4;
		} else if (isCommandBusy()) {
			state = -4;
		}else if (checkHotswapState()) {
			state = -37;
		} else {
			state = sendSdCommand((byte) 22);
		}
		return state;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int SD_SetBTName(String name) {
		LogHelper.log(3, false, TAG, "SD_SetBTName");

		// -19, not -3, is the code for an invalid name.
		int result = -19;

		// Accepts 1..9 characters. The bytes come from getBytes with the platform default charset,
		// so a non-ASCII name can take more than 9 bytes on the wire.
		if (name == null || name.length() <= 0 || name.length() > 9) {
			LogHelper.log(0, true, TAG, "SledBluetoothDeviceName length range = 1 ~ SDConsts.BT_NAME_MAX_LENGTH");
			result = -19;
		} else {
			if (!BT_IsEnabled()) {
				result = -15;
			} else if (!isBluetoothConnected()) {
				result = -5;
			} else if (!checkCondition()) {
				result = -7;
			} else if (isCommandBlocked()) {
				result = -4;
			} else if (isCommandBusy()) {
				result = -4;
			}else if (checkHotswapState()) {
				result = -37;
			} else {
				result = sendSdCommandWithData((byte) -125, name.getBytes());
			}
		}

		return result;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public String SD_GetBTName() {
		LogHelper.log(3, false, TAG, "SD_GetBTName");
		String result;

		if (!BT_IsEnabled()) {
			result = Integer.toString(-15);
		} else if (!isBluetoothConnected()) {
			result = "Error";
		} else if (!checkCondition()) {
			result = Integer.toString(-7);
		} else if (isCommandBlocked()) {
			result = Integer.toString(-4);
		} else if (isCommandBusy()) {
			result = Integer.toString(-4);
		}else if (checkHotswapState()) {
			result = Integer.toString(-37);
		} else {
			// Command 6 returns the name as text after the usual "Error"/"Timeout error" mapping.
			result = sendSdCommandString((byte) 6);
		}

		return result;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public String SD_GetBTVersion() {
		LogHelper.log(3, false, TAG, "SD_GetBTVersion");
		String result;

		if (!BT_IsEnabled()) {
			result = Integer.toString(-15);
		} else if (!isBluetoothConnected()) {
			result = "Error";
		} else if (!checkCondition()) {
			result = Integer.toString(-7);
		} else if (isCommandBlocked()) {
			result = Integer.toString(-4);
		} else if (isCommandBusy()) {
			result = Integer.toString(-4);
		}else if (checkHotswapState()) {
			result = Integer.toString(-37);
		} else {
			result = sendSdCommandString((byte) 23);
		}
		return result;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int SD_ResetConfiguration() {
		LogHelper.log(3, false, TAG, "SD_ResetConfiguration");
		int result = -1;

		if (!BT_IsEnabled()) {
			result = -15;
		} else if (!isBluetoothConnected()) {
			result = -5;
		} else if (!checkCondition()) {
			result = -7;
		} else if (isCommandBlocked()) {
			result = -4;
		} else if (isCommandBusy()) {
			result = -4;
		}else if (checkHotswapState()) {
			result = -37;
		} else {
			// Command -96 is sent with no data; its reply is the result.
			result = sendSdCommand((byte) -96);
		}
		return result;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int SB_ResetBarcodeConfiguration() {
		LogHelper.log(3, false, TAG, "SB_ResetBarcodeConfiguration");
		int result = -1;

		if (!BT_IsEnabled()) {
			result = -15;
		} else if (!isBluetoothConnected()) {
			result = -5;
		} else if (!checkCondition()) {
			result = -7;
		} else if (isCommandBlocked()) {
			result = -4;
		} else if (isCommandBusy()) {
			result = -4;
		}else if (checkHotswapState()) {
			result = -37;
		} else {
			LogHelper.log(3, false, TAG, "getBoardType");
			// firmware too old to report the board type counts as no scanner
			int stype = isVersionAtLeast(20161104) ? sendSdCommand((byte) 25) : 0;
			// Board type 0 is reported as -36. Otherwise the reply to the reset command is
			// returned.
			if (stype == 0)
				result = -36;
			else
				result = sendSdCommand((byte) -77);
		}

		return result;

	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int SB_EnableBarcodeSound(boolean enable) {
		LogHelper.log(3, false, TAG, "SB_EnableBarcodeSound");
		int result = -1;
		if (!BT_IsEnabled()) {
			result = -15;
		} else if (!isBluetoothConnected()) {
			result = -5;
		} else if (!checkCondition()) {
			result = -7;
		} else if (isCommandBlocked()) {
			result = -4;
		} else if (isCommandBusy()) {
			result = -4;
		}else if (checkHotswapState()) {
			result = -37;
		} else {
			result = sendSdCommandWithValue((byte) -76, (byte) (enable ? 0x01 : 0x00));
			// A 255 reply is mapped to -36, the code the other scanner methods use when the
			// firmware version is too old.
			if (result == 0xFF)
				result = -36;
		}
		return result;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int SB_GetBarcodeSoundState() {
		LogHelper.log(3, false, TAG, "SB_GetBarcodeSoundState");
		int result = -1;

		if (!BT_IsEnabled()) {
			result = -15;
		} else if (!isBluetoothConnected()) {
			result = -5;
		} else if (!checkCondition()) {
			result = -7;
		} else if (isCommandBlocked()) {
			result = -4;
		} else if (isCommandBusy()) {
			result = -4;
		}else if (checkHotswapState()) {
			result = -37;
		} else {
			result = sendSdCommand((byte) -75);
			if (result == 0xFF)
				result = -36;
		}
		return result;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int SB_SetBarcodeTriggerMode(int mode) {
		LogHelper.log(3, false, TAG, "SB_SetBarcodeTriggerMode");
		int result = -1;

		// Accepts modes 0..3, matching the four entries of BARCODE_TRIGGER_MODES.
		if (mode > 3 || mode < 0) {
			LogHelper.log(0, true, TAG, "SBBarcodeTriggerMode range = SBBarcodeTriggerMode.LEVEL ~ "
					+ "SBBarcodeTriggerMode.AUTOSTAND");
			result = -3;
		} else {
			if (!BT_IsEnabled()) {
				result = -15;
			} else if (!isBluetoothConnected()) {
				result = -5;
			} else if (!checkCondition()) {
				result = -7;
			} else if (isCommandBlocked()) {
				result = -4;
			} else if (isCommandBusy()) {
				result = -4;
			}else if (checkHotswapState()) {
				result = -37;
			} else {
				result = sendSdCommandWithValue((byte) -74, (byte) mode);
				if (result == 0xFF)
					result = -36;
			}
		}
		return result;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int SB_GetBarcodeTriggerMode() {
		LogHelper.log(3, false, TAG, "SB_GetBarcodeTriggerMode");
		int result = -1;

		if (!BT_IsEnabled()) {
			result = -15;
		} else if (!isBluetoothConnected()) {
			result = -5;
		} else if (!checkCondition()) {
			result = -7;
		} else if (isCommandBlocked()) {
			result = -4;
		} else if (isCommandBusy()) {
			result = -4;
		}else if (checkHotswapState()) {
			result = -37;
		} else {
			result = sendSdCommand((byte) -73);
			if (result == 0xFF)
				result = -36;
		}
		return result;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int SB_EnableBarcodeScanner(boolean enable) {
		LogHelper.log(3, false, TAG, "SB_EnableBarcodeScanner " + enable);
		int state = -1;

		if (!BT_IsEnabled()) {
			state = -15;
		} else if (!isBluetoothConnected()) {
			state = -5;
		} else if (!checkCondition()) {
			state = -7;
		} else if (isCommandBlocked()) {
			state = -4;
		} else if (isCommandBusy()) {
			state = -4;
		}else if (checkHotswapState()) {
			state = -37;
		} else {
			// A firmware version number below 20160725 gets -36 without any command being sent.
			// Otherwise enable and disable use different command bytes, with no data.
			state = isVersionAtLeast(20160725) ? (enable ? sendSbCommand((byte) -23)
					: sendSbCommand((byte) -22)) : -36;

			if (state == 0xFF)
				state = -36;
		}
		return state;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int SB_EnableAim(boolean enable) {
		LogHelper.log(3, false, TAG, "SB_EnableAim " + enable);
		int state = -1;

		if (!BT_IsEnabled()) {
			state = -15;
		} else if (!isBluetoothConnected()) {
			state = -5;
		} else if (!checkCondition()) {
			state = -7;
		} else if (isCommandBlocked()) {
			state = -4;
		} else if (isCommandBusy()) {
			state = -4;
		}else if (checkHotswapState()) {
			state = -37;
		} else {
			// Same version gate and 255 mapping as SB_EnableBarcodeScanner.
			state = isVersionAtLeast(20160725) ? (enable ? sendSbCommand((byte) -59)
					: sendSbCommand((byte) -60)) : -36;
			if (state == 0xFF)
				state = -36;
		}

		return state;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int SB_EnableIllumination(boolean enable) {
		LogHelper.log(3, false, TAG, "SB_EnableIllumination " + enable);
		int state = -1;

		if (!BT_IsEnabled()) {
			state = -15;
		} else if (!isBluetoothConnected()) {
			state = -5;
		} else if (!checkCondition()) {
			state = -7;
		} else if (isCommandBlocked()) {
			state = -4;
		} else if (isCommandBusy()) {
			state = -4;
		}else if (checkHotswapState()) {
			state = -37;
		} else {
			// Passes null data, the same as the overload below when it is given no image data.
			state = isVersionAtLeast(20160725) ? (enable ? sendSbCommandWithData((byte) -63, null)
					: sendSbCommandWithData((byte) -64, null)) : -36;
			if (state == 0xFF)
				state = -36;
		}
		return state;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int SB_EnableIllumination(boolean enable, byte[] imageData) {
		LogHelper.log(3, false, TAG, "SB_EnableIllumination " + enable);
		int state = -1;

		if (!BT_IsEnabled()) {
			return -15;
		}

		// Up to 251 bytes of image data. Null is accepted and sent as null. This length check runs
		// after the Bluetooth test but before the other guards.
		if (imageData != null && (imageData.length < 0 || imageData.length > 251)) {
			LogHelper.log(0, true, TAG, "imageData length range = 0 ~ SB_ILLUMINATION_DATA_MAX_SIZE");
			return -3;
		}

		if (!isBluetoothConnected()) {
			state = -5;
		} else if (!checkCondition()) {
			state = -7;
		} else if (isCommandBlocked()) {
			state = -4;
		} else if (isCommandBusy()) {
			state = -4;
		}else if (checkHotswapState()) {
			state = -37;
		} else {
			state = isVersionAtLeast(20160725) ? (enable ? sendSbCommandWithData((byte) -63, imageData)
					: sendSbCommandWithData((byte) -64, imageData)) : -36;
			if (state == 0xFF)
				state = -36;
		}
		return state;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public String SB_GetRevision() {
		LogHelper.log(3, false, TAG, "SB_GetRevision");
		String result = Integer.toString(-1);
		if (!BT_IsEnabled()) {
			result = Integer.toString(-15);
		} else if (!isBluetoothConnected()) {
			result = Integer.toString(-5);
		} else if (!checkCondition()) {
			result = Integer.toString(-7);
		} else if (isCommandBlocked()) {
			result = Integer.toString(-4);
		} else if (isCommandBusy()) {
			result = Integer.toString(-4);
		}else if (checkHotswapState()) {
			result = Integer.toString(-37);
		} else {
			if (isVersionAtLeast(20160725)) {
				LogHelper.log(3, false, TAG, "processSBCmdString b");
				String strVal = protocol.processSBCmdString();
				// The text "255" is the string form of the 255 reply that the int methods map to
				// -36.
				result = Integer.toString(255).equals(strVal) ? Integer.toString(-36) : strVal;
			} else
				result = Integer.toString(-36);
		}

		return result;
	}

	/**
	 * this api is deprecated, use SB_StartScan
	 * @param enable
	 * @return
	 */
	@RequiresPermission("android.permission.BLUETOOTH")
	@Deprecated
	public int SD_StartScanSLEDBarcode(boolean enable) {
		LogHelper.log(1, true, TAG, "This api is deprecated, use SB_StartScan");
		return SB_StartScan(enable);
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int SB_StartScan(boolean enable) {
		LogHelper.log(3, false, TAG, "SB_StartScan " + enable);
		int result = -1;

		if (!BT_IsEnabled()) {
			result = -15;
		} else if (!isBluetoothConnected()) {
			result = -5;
		} else if (!checkCondition()) {
			result = -7;
		} else if (isCommandBlocked()) {
			result = -4;
		} else if (isCommandBusy()) {
			result = -4;
		}else if (checkHotswapState()) {
			result = -37;
		} else {
			if (isVersionAtLeast(20160725)) {
				// Both reads below run their full guard chains again. A negative code from
				// SD_GetTriggerMode also counts as 'not 1', so with the mode key enabled a failed
				// mode read gives -6.
				int trigger = SD_GetTriggerMode();

				// mode key routes the trigger to RFID
				if ((trigger != 1) && (SD_GetModeKeyEnableState() == 1))
					return -6;

				result = enable ? sendSbCommand((byte) -28)
						: sendSbCommand((byte) -27);
				if (result == 255)
					result = -36;
			} else
				result = -36;

		}

		return result;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int SB_GetParamValue(int param) {

		LogHelper.log(3, false, TAG, "SB_GetParamValue");
		int result = -1;

		if (!BT_IsEnabled()) {
			result = -15;
		} else if (!paramTable.isValidParam(param)) {
			LogHelper.log(0, true, TAG, "Value of SBParam argument is not available");
			result = -3;
		} else {
			// getRealParamValue turns the public parameter id into the bytes sent to the scanner.
			byte[] paramBytes = ParameterUtils.getRealParamValue(param);
			if (!isBluetoothConnected()) {
				result = -5;
			} else if (!checkCondition()) {
				result = -7;
			} else if (isCommandBlocked()) {
				result = -4;
			} else if (isCommandBusy()) {
				result = -4;
			}else if (checkHotswapState()) {
				result = -37;
			} else {
				if (isVersionAtLeast(20160725)) {
					result = sendSbCommandWithData((byte) -57, paramBytes);
					if (result == 0xFF) {
						result = -36;
					}
				} else
					result = -36;
			}
		}
		return result;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int SB_SetParamValue(int param, int paramData) {

		LogHelper.log(3, false, TAG, "SB_SetParamValue");

		int result = -1;

		if (!BT_IsEnabled()) {
			result = -15;
		} else if (!paramTable.isValidParam(param)) {
			LogHelper.log(0, true, TAG, "Value of SBParam argument is not available");
			result = -3;
		} else if (!paramTable.isValidRange(param, paramData)) {
			LogHelper.log(0, true, TAG, "Value of paramData argument is not available");
			result = -3;
		} else {
			byte[] realParamBytes = ParameterUtils.getRealParamValue(param);
			// parameter bytes followed by the value byte
			byte[] orginData = new byte[realParamBytes.length + 1];

			System.arraycopy(realParamBytes, 0x00, orginData, 0x00, realParamBytes.length);
			// The cast keeps only the low 8 bits of paramData, so a value of 300 would travel as
			// 44.
			orginData[orginData.length - 1] = (byte) paramData;
			if (!isBluetoothConnected()) {
				result = -5;
			} else if (!checkCondition()) {
				result = -7;
			} else if (isCommandBlocked()) {
				result = -4;
			} else if (isCommandBusy()) {
				result = -4;
			}else if (checkHotswapState()) {
				result = -37;
			} else {
				if (isVersionAtLeast(20160725)) {
					result = sendSbCommandWithData((byte) -58, orginData);
					if (result == 0xFF) {
						result = -36;
					}
				} else
					result = -36;
			}
		}

		return result;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int SB_SetBarcodePresetValue(int presetStr, String hexPrefix) {

		LogHelper.log(3, false, TAG, "SB_SetBarcodePresetValue");

		int result = -1;
		byte[] orginData = null;

		int cmd = 0x00;

		// Preset types 0..3 each have their own set command. SB_GetBarcodePresetValue uses the
		// command one above each, for example -72 to set type 0 and -71 to read it.
		switch (presetStr) {
		case 0:
			cmd = -72;
			break;
		case 1:
			cmd = -70;
			break;
		case 2:
			cmd = -68;
			break;
		case 3:
			cmd = -66;
			break;
		default:
			LogHelper.log(0, true, TAG, "presetType argument Error : range = SBPresetType.PREFIX ~ SBPresetType.POSTAMBLE");
			return -3;
		}

		// Null or empty text leaves orginData null, and null data is sent.
		if (hexPrefix != null && hexPrefix.length() > 0) {

			// At most 15 characters, each in 0..127, sent one byte per character; for example,
			// "AB" goes out as 0x41 0x42.
			if (hexPrefix.length() > 15) {
				LogHelper.log(0, true, TAG, "presetValue length Error : length = 0 ~ " + "SB_PRESET_VALUE_MAX_LENGTH");
				return -3;
			}

			orginData = new byte[hexPrefix.length()];
			for (int i = 0; i < hexPrefix.length(); i++) {
				int value = hexPrefix.charAt(i);
				if (value < 0x00 || value > 0x7F) {
					LogHelper.log(0, true, TAG, "presetValue ascii value Error : range = 0 ~ 127(dec)");
					return -3;
				}
				orginData[i] = (byte) (value & 0x7F);
			}
		}

		if (!BT_IsEnabled()) {
			result = -15;
		} else if (!isBluetoothConnected()) {
			result = -5;
		} else if (!checkCondition()) {
			result = -7;
		} else if (isCommandBlocked()) {
			result = -4;
		} else if (isCommandBusy()) {
			result = -4;
		} else if (checkHotswapState()) {
			result = -37;
		} else {
			result = sendSdCommandWithData((byte) cmd, orginData);
			if (result == 0xFF)
				result = -36;
		}

		return result;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public String SB_GetBarcodePresetValue(int presetType) {

		LogHelper.log(3, false, TAG, "SB_GetBarcodePresetValue");

		String result;

		int cmd = 0x00;

		switch (presetType) {
		case 0:
			cmd = -71;
			break;
		case 1:
			cmd = -69;
			break;
		case 2:
			cmd = -67;
			break;
		case 3:
			cmd = -65;
			break;
		default:
			LogHelper.log(0, true, TAG, "presetType argument Error : range = SBPresetType.PREFIX ~ SBPresetType.POSTAMBLE");
			return Integer.toString(-3);
		}

		if (!BT_IsEnabled()) {
			result = Integer.toString(-15);
		} else if (!isBluetoothConnected()) {
			result = Integer.toString(-5);
		} else if (!checkCondition()) {
			result = Integer.toString(-7);
		} else if (isCommandBlocked()) {
			result = Integer.toString(-4);
		} else if (isCommandBusy()) {
			result = Integer.toString(-4);
		} else if (checkHotswapState()) {
			result = Integer.toString(-37);
		} else {
			result = sendSdCommandString((byte) cmd);
			// Replies longer than the 15-character preset limit are reported as "-36".
			if (result != null && result.length() > 15) {
				result = Integer.toString(-36);
			}
		}
		return result;
	}

	/**
	 * 
	 * @param state
	 *          true : device pressed, false : device released
	 * @return
	 */
	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int BC_SetTriggerState(boolean state) {
		LogHelper.log(3, false, TAG, "BC_SetTriggerState");
		int b = -1;

		// At a level of 4 or below on the sticky battery broadcast, barcode is paused through the
		// same protocol call BC_PauseBarcode uses, and -12 is returned.
		if (getBatteryLevel() <= 4) {
			if (protocol != null) protocol.isUpgrading();
			return -12;
		}

		if (!checkCondition())
			b = -7;
		else if (isCommandBlocked())
			b = -4;
		else if (isCommandBusy())
			b = -4;
		else {
			// The hot-swap and trigger-mode checks apply only while connected. When not connected,
			// the press or release still goes to the protocol.
			if (isBluetoothConnected()) {
				if (checkHotswapState()) {
					return -37;
				}

				final int triggerState = SD_GetTriggerMode();

				if ((triggerState != 1) && (SD_GetModeKeyEnableState() == 1))
					return -6;
			}

			// true presses and false releases the trigger; a false from the protocol becomes -35.
			if (state)
				b = protocol.barcodePressed() ? 0 : -35;
			else
				b = protocol.barcodeReleased(false) ? 0 : -35;
		}
		return b;
	}

	@Override
	public int BC_PauseBarcode() {
		LogHelper.log(3, false, TAG, "BC_PauseBarcode");
		int result;

		if (getBatteryLevel() <= 4) {
			if (protocol != null) protocol.isUpgrading();
			return -12;
		}

		if (!checkCondition())
			result = -7;
		else if (isCommandBlocked())
			result = -4;
		else if (isCommandBusy())
			result = -4;
		else
			result = (protocol.isUpgrading()) ? 0 : -34;
		return result;
	}

	@Override
	public int BC_ResumeBarcode() {
		LogHelper.log(3, false, TAG, "BC_ResumeBarcode");
		int result = 0;

		if (getBatteryLevel() <= 4) {
			if (protocol != null) protocol.isUpgrading();
			return -12;
		}

		if (!checkCondition())
			result = -7;
		else if (isCommandBlocked())
			result = -4;
		else if (isCommandBusy())
			result = -4;
		else {
			// registerResumeListener(null) failing gives -33. On success the method sleeps 500 ms
			// before returning 0, so the caller always waits half a second.
			result = !protocol.registerResumeListener(null) ? -33 : 0;
			if (result == 0) {
				ByteUtils.sleep(500L);
			}
		}

		return result;
	}

	@Override
	public void BC_ResumeBarcode(final BCResumeListener listener) {
		LogHelper.log(3, false, TAG, "BC_ResumeBarcode BCResumeListener");
		// A null listener is only logged. Every failure is reported through onCompleted, while
		// success makes no call here because the listener has been handed to
		// registerResumeListener.
		if (listener == null) {
			LogHelper.log(0, true, TAG, "BCResumeListener is null");
			return;
		}

		if (getBatteryLevel() <= 4) {
			if (protocol != null) protocol.isUpgrading();
			listener.onCompleted(-12);
			return;
		}

		if (!checkCondition())
			listener.onCompleted(-7);
		else if (isCommandBlocked())
			listener.onCompleted(-4);
		else if (isCommandBusy())
			listener.onCompleted(-4);
		else {
			int result = !protocol.registerResumeListener(listener) ? -33 : 0;
			if (result != 0) {
				listener.onCompleted(-33);
				return;
			}
		}
	}

	@Override
	public int BC_GetBarcodeState() {
		LogHelper.log(3, false, TAG, "BC_GetBarcodeState");
		int state;
		// Low battery pauses barcode and reports 1. Otherwise 2 means there is no protocol, 1
		// means the protocol has no status checker, and 0 means one is present.
		if (getBatteryLevel() <= 4) {
			if (protocol != null) protocol.isUpgrading();
			return 1;
		} else {
			if (protocol == null) {
				state = 2;
			} else if (protocol.statusChecker == null) {
				state = 1;
			} else {
				state = 0;
			}
		}

		return state;
	}

	@Override
	public int BC_SetBarcodeKeyFormat(int format) {
		LogHelper.log(3, false, TAG, "BC_SetBarcodeKeyFormat");
		int result = -1;
		// Accepts formats 0..3; anything else returns -3.
		if (format > 3 || format < 0) {
			LogHelper.log(0, true, TAG,
					"BC_SetBarcodeKeyFormat range = SDConsts.BCKeyFormat.PTT_SCAN ~ SDConsts.BCKeyFormat.SCAN_SCAN");
			result = -3;
		} else {
			// From API 23 the format is switched by broadcast, only on four model names matched
			// against Build.MODEL, DEVICE or PRODUCT. Other models get -36.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				String deviceModel = Build.DEVICE;
				String productModel = Build.PRODUCT;
				String buildModel = Build.MODEL;

				boolean isSupportFeature = false;

				if ("EF400".equals(buildModel) || "EF400".equals(deviceModel) || "EF400".equals(productModel)) {
					isSupportFeature = true;
				} else if ("EF500".equals(buildModel) || "EF500".equals(deviceModel) || "EF500".equals(productModel)) {
					isSupportFeature = true;
				} else if ("EF401".equals(buildModel) || "EF401".equals(deviceModel) || "EF401".equals(productModel)) {
					isSupportFeature = true;
				} else if ("EF501".equals(buildModel) || "EF501".equals(deviceModel) || "EF501".equals(productModel)) {
					isSupportFeature = true;
				}

				if (isSupportFeature) {
					Intent intent = new Intent();
					intent.setAction("com.bluebird.action.key_custom.switch");
					intent.putExtra("mode", format);
					context.sendBroadcast(intent);

					// Pauses 20 ms after sending the broadcast and then returns 0; the broadcast
					// itself gives no confirmation.
					ByteUtils.sleep(20L);

					result = 0;
				} else {
					result = -36;
				}
			} else {
				try {
					// Before API 23 the value is written as a system property through the custom
					// service obtained from the hidden ServiceManager. A null service or a failed
					// remote call gives -1; a missing class or any other exception gives -36.
					ICustomService customService = ICustomService.Stub.asInterface(ServiceManager.getService("customservice"));
					if (customService != null) {
						try {
							customService.setBBProperty("persist.bluebird.key_custom", Integer.toString(format));
							result = 0;
						} catch (RemoteException e) {
							result = -1;
						}
					} else {
						result = -1;
					}
				} catch (Exception e) {
					LogHelper.log(0, true, TAG, "This API is not supported in this device.");
					result = -36;
				} catch (NoClassDefFoundError e) {
					LogHelper.log(0, true, TAG, "This API is not supported in this device.");
					result = -36;
				}
			}
		}

		return result;
	}

	@Override
	public int BC_GetBarcodeKeyFormat() {
		LogHelper.log(3, false, TAG, "BC_GetBarcodeKeyFormat");
		String deviceModel = null;
		String commandKey = "persist.bluebird.key_custom";
		String defaultValue = "0";
		int result = -1;

		// From API 23 the property is read by reflection through
		// android.os.SystemProperties.get(key, default), with "0" as the default. Any reflection
		// failure returns -36.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			Class<?> cls = null;

			try {
				cls = Class.forName("android.os.SystemProperties");
			} catch (ClassNotFoundException e) {
				e.printStackTrace();

				result = -36;

				return result;
			}

			Method getString = null;

			try {
				getString = cls.getMethod("get", new Class[] { String.class, String.class });
			} catch (NoSuchMethodException e) {
				e.printStackTrace();

				result = -36;

				return result;
			}

			try {
				// get is a static method, so the object passed as the receiver to invoke is
				// ignored.
				deviceModel = (String) getString.invoke(cls, new Object[] { commandKey, defaultValue });
			} catch (IllegalAccessException e) {
				e.printStackTrace();

				result = -36;

				return result;
			} catch (IllegalArgumentException e) {
				e.printStackTrace();

				result = -36;

				return result;
			} catch (InvocationTargetException e) {
				e.printStackTrace();

				result = -36;

				return result;
			}

			if (null != deviceModel) {
				result = Integer.parseInt(deviceModel);
			} else {
				result = -36;
			}
		} else {
			// Before API 23, a failed remote call, a null service, or an empty or absent value all
			// count as format 0.
			try {
				ICustomService customService = ICustomService.Stub.asInterface(ServiceManager.getService("customservice"));
				if (customService != null) {
					try {
						deviceModel = customService.getBBProperty(commandKey);
					} catch (RemoteException e) {
						result = 0;
						return result;
					}
					if (deviceModel != null && !deviceModel.equals("")) {
						result = Integer.parseInt(deviceModel);
					} else {
						result = 0;
					}
				} else {
					result = 0;
				}
			} catch (Exception e) {
				LogHelper.log(0, true, TAG, "This API is not supported in this device.");
				result = -36;
			} catch (NoClassDefFoundError e) {
				LogHelper.log(0, true, TAG, "This API is not supported in this device.");
				result = -36;
			}
		}
		return result;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int BC_SetBarcodeTriggerMode(int triggerMode) {
		LogHelper.log(3, false, TAG, "BC_SetBarcodeTriggerMode");
		int result = -1;
		if (triggerMode > 3 || triggerMode < 0) {
			LogHelper.log(0, true, TAG,
					"BCBarcodeTriggerMode range = SDConsts.BCBarcodeTriggerMode.LEVEL ~ " + "SDConsts.BCBarcodeTriggerMode.AUTOSTAND");
			result = -3;
		} else {
			if (getBatteryLevel() <= 4) {
				if (protocol != null) protocol.isUpgrading();
				return -12;
			}

			if (!checkCondition()) {
				result = -7;
			} else if (isCommandBlocked()) {
				result = -4;
			} else if (isCommandBusy()) {
				result = -4;
			} else {
				if (isBluetoothConnected()) {
					if (checkHotswapState()) {
						return -37;
					}
				}
				// Parameter 503 takes the mode name; for example, triggerMode 3 sends the last
				// entry of BARCODE_TRIGGER_MODES.
				result = protocol.barcodeSetParamStr(503, "value", BARCODE_TRIGGER_MODES[triggerMode]);
			}
		}
		return result;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int BC_GetBarcodeTriggerMode() {
		LogHelper.log(3, false, TAG, "BC_GetBarcodeTriggerMode");
		int result = -1;

		if (getBatteryLevel() <= 4) {
			if (protocol != null) protocol.isUpgrading();
			return -12;
		}

		if (!checkCondition()) {
			result = -7;
		} else if (isCommandBlocked()) {
			result = -4;
		} else if (isCommandBusy()) {
			result = -4;
		} else {
			if (isBluetoothConnected()) {
				if (checkHotswapState()) {
					return -37;
				}
			}
			String triggerModeStr = protocol.barcodeGetParamStr(503, "value");

			// Maps the returned name back to its index. A name not in the table leaves the -1
			// default.
			for (int nVal = 0; nVal < 4; nVal++) {
				if (BARCODE_TRIGGER_MODES[nVal].equals(triggerModeStr)) {
					result = nVal;
					break;
				}
			}

			// Error replies arrive as the text "-36" or "-35" and are passed through as those
			// codes.
			if ("-36".equals(triggerModeStr))
				result = -36;
			else if ("-35".equals(triggerModeStr))
				result = -35;
		}
		return result;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int BC_SetBarcodeMultiScan(int state) {
		LogHelper.log(3, false, TAG, "BC_SetBarcodeMultiScan");
		int result = -1;
		if (state != 0 && state != 1) {
			LogHelper.log(0, true, TAG,
					"BCMultiScanState range = SDConsts.BCMultiScanState.DISABLE" + " or SDConsts.BCMultiScanState.ENABLE");
			result = -3;
		} else {
			if (getBatteryLevel() <= 4) {
				if (protocol != null) protocol.isUpgrading();
				return -12;
			}

			if (!checkCondition()) {
				result = -7;
			} else if (isCommandBlocked()) {
				result = -4;
			} else if (isCommandBusy()) {
				result = -4;
			} else {
				if (isBluetoothConnected()) {
					if (checkHotswapState()) {
						return -37;
					}
				}
				// Parameter 572 holds the on/off state as "0" or "1".
				result = protocol.barcodeSetParamStr(572, "value", Integer.toString(state));
			}
		}
		return result;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int BC_GetBarcodeMultiScanState() {
		LogHelper.log(3, false, TAG, "BC_GetBarcodeMultiScanState");
		int result = -1;

		if (getBatteryLevel() <= 4) {
			if (protocol != null) protocol.isUpgrading();
			return -12;
		}

		if (!checkCondition()) {
			result = -7;
		} else if (isCommandBlocked()) {
			result = -4;
		} else if (isCommandBusy()) {
			result = -4;
		} else {
			if (isBluetoothConnected()) {
				if (checkHotswapState()) {
					return -37;
				}
			}
			result = protocol.barcodeGetParamInt(572, "value");
		}

		return result;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int BC_SetBarcodeMultiScanNumber(int n) {
		LogHelper.log(3, false, TAG, "BC_SetBarcodeMultiScanNumber");
		int result = -1;

		// Accepts a count of 1..10; 0 or 11 returns -3.
		if (n > 10 || n <= 0) {
			LogHelper.log(0, true, TAG, "BCBarcodeMultiNumber range = SDConsts.BCBarcodeMultiNumber.MIN " + "~ SDConsts.BCBarcodeMultiNumber.MAX");
			result = -3;
		} else {
			if (getBatteryLevel() <= 4) {
				if (protocol != null) protocol.isUpgrading();
				return -12;
			}

			if (!checkCondition()) {
				result = -7;
			} else if (isCommandBlocked()) {
				result = -4;
			} else if (isCommandBusy()) {
				result = -4;
			} else {
				if (isBluetoothConnected()) {
					if (checkHotswapState()) {
						return -37;
					}
				}
				result = protocol.barcodeSetParamStr(573, "value", Integer.toString(n));
			}
		}
		return result;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int BC_GetBarcodeMultiScanNumber() {
		LogHelper.log(3, false, TAG, "BC_SetBarcodeMultiScanNumber");
		int result = -1;

		if (getBatteryLevel() <= 4) {
			if (protocol != null) protocol.isUpgrading();
			return -12;
		}

		if (!checkCondition()) {
			result = -7;
		} else if (isCommandBlocked()) {
			result = -4;
		} else if (isCommandBusy()) {
			result = -4;
		} else {
			if (isBluetoothConnected()) {
				if (checkHotswapState()) {
					return -37;
				}
			}
			String n = protocol.barcodeGetParamStr(573, "value");
			// null becomes -1 and the two error texts become their codes. Any other text is parsed
			// as the count.
			if (n == null)
				result = -1;
			else if ("-36".equals(n))
				result = -36;
			else if ("-35".equals(n))
				result = -35;
			else
				result = Integer.parseInt(n);
		}

		return result;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int BC_SetBarcodeMultiScanType(int type) {
		LogHelper.log(3, false, TAG, "BC_SetBarcodeMultiScanType");
		int result = -1;
		if (type != 0 && type != 1) {
			LogHelper.log(0, true, TAG,
					"BCMultiScanType range = SDConsts.BCMultiScanType.DISABLE" + " or SDConsts.BCMultiScanType.ENABLE");
			result = -3;
		} else {
			if (getBatteryLevel() <= 4) {
				if (protocol != null) protocol.isUpgrading();
				return -12;
			}

			if (!checkCondition()) {
				result = -7;
			} else if (isCommandBlocked()) {
				result = -4;
			} else if (isCommandBusy()) {
				result = -4;
			} else {
				if (isBluetoothConnected()) {
					if (checkHotswapState()) {
						return -37;
					}
				}
				// Parameter 574 holds the type as "0" or "1".
				result = protocol.barcodeSetParamStr(574, "value", Integer.toString(type));
			}
		}
		return result;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int BC_GetBarcodeMultiScanType() {
		LogHelper.log(3, false, TAG, "BC_GetBarcodeMultiScanType");
		int result = -1;

		if (getBatteryLevel() <= 4) {
			if (protocol != null) protocol.isUpgrading();
			return -12;
		}
		if (!checkCondition()) {
			result = -7;
		} else if (isCommandBlocked()) {
			result = -4;
		} else if (isCommandBusy()) {
			result = -4;
		} else {
			if (isBluetoothConnected()) {
				if (checkHotswapState()) {
					return -37;
				}
			}
			result = protocol.barcodeGetParamInt(574, "value");
		}

		return result;
	}

	@RequiresPermission("android.permission.BLUETOOTH")
	private boolean isBluetoothConnected() {
		LogHelper.log(3, false, TAG, "isBTConnected");
		boolean result = false;
		// Connected only in state 2. BT_GetConnectState already returns 0 when Bluetooth is off or
		// protocol is null, so those cases also come out false.
		if (BT_GetConnectState() == 2) {
			result = true;
		}
		return result;
	}

	private boolean isReaderAvailable() {
		LogHelper.log(3, false, TAG, "isReaderAvailable");
		if (readerAvailable == false) {
			LogHelper.log(0, true, TAG, "Reader is not available. Retry GetReader.");
		}
		return readerAvailable;
	}

	private boolean isProtocolAvailable() {
		LogHelper.log(3, false, TAG, "isBTObjectAvailable");
		boolean result = true;

		if (protocol == null) {
			LogHelper.log(0, true, TAG, "Bluetooth object is not exist");
			result = false;
		}
		return result;
	}

	@RequiresPermission("android.permission.BLUETOOTH")
	private boolean isRfidMode() {
		LogHelper.log(3, false, TAG, "isRFIDMode");
		boolean result = false;

		// Any negative code from SD_GetTriggerMode counts as not RFID mode.
		int nTriggerMode = SD_GetTriggerMode();
		if (nTriggerMode == 0) {
			result = true;
		}

		return result;
	}

	private boolean checkHotswapState() {
		LogHelper.log(3, false, TAG, "checkHotswapState");
		// Dereferences protocol without a null test. Every caller in this class has passed
		// checkCondition first.
		return protocol.isHotswapState();
	}

	private boolean checkCondition() {
		LogHelper.log(3, false, TAG, "checkCondition");
		boolean result = true;

		// True only when the reader was created with a context and handler and SD_Open has since
		// created the protocol.
		if (isReaderAvailable() && isProtocolAvailable()) {
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	private boolean isCommandBusy() {
		if (protocol != null) {
			// Any nonzero protocol status counts as busy, and a null protocol also counts as busy.
			if (protocol.getStatus() != 0) {
				LogHelper.log(0, true, TAG, "Can't process command. Other command is processing." + protocol.getStatus());
				return true;
			} else {
				return false;
			}
		} else {
			return true;
		}
	}

	private boolean isCommandBlocked() {
		// Blocks while the protocol reports a firmware update in progress. Callers report both
		// blocked and busy as -4.
		if (protocol != null && protocol.isUpdatingFirmware()) {
			LogHelper.log(0, true, TAG, "Can't process command. blocked. Other command is processing.");
			return true;
		}
		return false;
	}

	private static int checkAccessPassword(String accessPassword) {
		LogHelper.log(3, false, TAG, "checkAccessPassword");

		int result = 0;

		// Exactly 8 characters, i.e. 32 bits written in hex. The characters themselves are not
		// checked.
		if ((accessPassword == null) || (accessPassword.length() != 8)) {
			LogHelper.log(0, true, TAG, "accessPassword length error. Correct length = " + "SDConsts.ACCESS_PASSWORD_LENGTH");
			result = -3;
		}

		return result;
	}

	private static int checkMemType(int memType) {
		LogHelper.log(3, false, TAG, "checkMemType");

		int result = 0;
		// Accepts banks 0..3; anything else is -3.
		if (memType > 3 || memType < 0) {
			LogHelper.log(0, true, TAG,
					"RFMemType range = SDConsts.RFMemType.RESERVED ~ " + "SDConsts.RFMemType.USER");
			result = -3;
		}

		return result;
	}

	private int sendSbCommand(byte command) {
		LogHelper.log(3, false, TAG, "processSBCmd b");
		// These wrappers assume protocol is non-null, which their callers have established through
		// checkCondition before calling.
		return protocol.processSBCmd(command);
	}

	private int sendSbCommandWithData(byte command, byte[] data) {
		LogHelper.log(3, false, TAG, "processSBCmd b b[]");
		return protocol.processSBCmdWithData(command, data);
	}

	private int sendSdCommand(byte command) {
		LogHelper.log(3, false, TAG, "processSDCmd b");
		return protocol.processSDCmd(command);
	}

	private String sendSdCommandString(byte command) {
		LogHelper.log(3, false, TAG, "processSDCmdString b");
		String result = protocol.processSDCmdString(command);

		// Two numeric replies are turned into text: "-1" becomes "Error" and "-32" becomes
		// "Timeout error". Other replies, including null, pass through unchanged.
		if (Integer.toString(-1).equals(result)) {
			result = "Error";
		} else if (Integer.toString(-32).equals(result)) {
			result = "Timeout error";
		}
		return result;
	}

	private int sendSdCommandWithValue(byte command, byte data) {
		LogHelper.log(3, false, TAG, "processSDCmd b b");
		return protocol.processSDCmd2(command, data);
	}

	private int sendSdCommandWithData(byte command, byte[] data) {
		LogHelper.log(3, false, TAG, "processSDCmd b b[]");
		return protocol.processSDCmd3(command, data);
	}

	// compares the number after the 7th character of the sled version with the given version
	@RequiresPermission("android.permission.BLUETOOTH")
	private boolean isVersionAtLeast(int version) {
		boolean result = false;
		// The version is read once and cached. A reply shorter than 15 characters, such as an
		// error code or "Error", clears the cache so the next call asks again.
		if (cachedVersion == null)
			cachedVersion = this.SD_GetVersion();
		if (cachedVersion != null && cachedVersion.length() >= 15) {

			String str = cachedVersion.substring(0, 15);
			try {
				// Characters 7..14 form an 8-digit number that is compared numerically. For a
				// reply starting "ABCDEFG30000000" the number is 30000000, which passes a check
				// against 20160725.
				int ver = Integer.parseInt(str.substring(7, str.length()));
				if (ver >= version)
					result = true;
			} catch (NumberFormatException e) {
				// A non-numeric tail leaves the result false while the reply stays cached. The
				// gate then stays closed until SD_Open, SD_Close or reInit clears the cache.
				LogHelper.log(0, true, TAG, "NumberFormatException");
			}

		} else {
			cachedVersion = null;
		}
		return result;
	}

	private int getBatteryLevel() {
		// Registering a null receiver only returns the last sticky ACTION_BATTERY_CHANGED intent.
		// The raw "level" extra is used and defaults to 0, so a missing extra reads as low battery
		// in the BC_ methods.
		Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		return batteryIntent.getIntExtra("level", 0);
	}

	// the last 15 bytes of a sled firmware file hold its model text
	private static boolean isSledFirmwareFile(String filePath) {
		boolean result = false;

		File file = new File(filePath);
		if (file.exists() == false)
			return result;

		// The whole file is read into memory just to look at its last 15 bytes. A file shorter
		// than 16 bytes is rejected.
		byte[] bytes = new byte[(int) file.length()];
		try {
			InputStream in = new FileInputStream(file);
			in.read(bytes);
			in.close();
		} catch (final Exception e) {
			e.printStackTrace();
			return result;
		}

		if (bytes.length > 15) {
			byte[] byteArrays = new byte[15];
			int count = 0;
			for (int i = bytes.length - 15; i < bytes.length; i++) {
				byteArrays[count++] = bytes[i];
			}
			String str;

			str = bytesToAsciiString(byteArrays);

			// The model prefix may sit anywhere within those 15 characters.
			if (str != null && str.contains("RFR900")) {
				result = true;
			}
		}

		return result;
	}

	private static String bytesToAsciiString(byte[] asciiBytes) {

		StringBuilder stringBuilder = new StringBuilder();

		// Reads exactly the first 15 bytes. Formatting a byte with %02X yields its unsigned value,
		// so -1 becomes "FF" and each char falls in 0..255 instead of being sign-extended.
		for (int i = 0; i < 15; i++) {
			String decNumberString = String.format("%02X", asciiBytes[i]);
			int ascii = ByteUtils.parseInt(decNumberString, 16);

			stringBuilder.append((char) ascii);
		}

		return stringBuilder.toString();
	}

	// checks that the region group is allowed by the sled serial number
	private static boolean isRegionAllowed(int region , String serialNumber) {
		boolean isSuccess = true;
		// A serial without the model prefix is treated as not region-locked and passes. A serial
		// with the prefix followed by '-' also passes for every group.
		if (serialNumber.contains("RFR900")) {
			if (serialNumber.contains("RFR900-")) {
				// not region locked
			}  else {
				// Each region group 0..8 requires its own model code in the serial. An unknown
				// group is only logged and still passes.
				switch (region) {
					case 0:
						if (!serialNumber.contains("RFR900N") && !serialNumber.contains("RFR900SN")) {
							LogHelper.log(0, true, TAG, "Not supported region.");
							isSuccess = false;
						}
						break;

					case 1:
						if (!serialNumber.contains("RFR900W") && !serialNumber.contains("RFR900SW")) {
							LogHelper.log(0, true, TAG, "Not supported region.");
							isSuccess = false;
						}
						break;

					case 2:
						if (!serialNumber.contains("RFR900J1")) {
							LogHelper.log(0, true, TAG, "This RFR900 can't change to other region except JAPAN_1.");
							isSuccess = false;
						}
						break;
					case 3:
						if (!serialNumber.contains("RFR900J2")) {
							LogHelper.log(0, true, TAG, "This RFR900 can't change to other region except JAPAN_2.");
							isSuccess = false;
						}
						break;

					case 4:
						// Group 4 requires the one-letter code without the two-letter code that
						// group 8 requires, because the longer code contains the shorter one.
						if (!(serialNumber.contains("RFR900C") && !serialNumber.contains("RFR900CL"))) {
							LogHelper.log(0, true, TAG, "This RFR900 can't change to other region except CHINA.");
							isSuccess = false;
						}
						break;
					case 5:
						if (!serialNumber.contains("RFR900EG")) {
							LogHelper.log(0, true, TAG, "This RFR900 can't change to other region except EGYPT.");
							isSuccess = false;
						}
						break;
					case 6:
						if (!serialNumber.contains("RFR900DZ")) {
							LogHelper.log(0, true, TAG, "This RFR900 can't change to other region except ALGERIA.");
							isSuccess = false;
						}
						break;
					case 7:
						if (!serialNumber.contains("RFR900MA")) {
							LogHelper.log(0, true, TAG, "This RFR900 can't change to other region except MOROCCO.");
							isSuccess = false;
						}
						break;
					case 8:
						if (!serialNumber.contains("RFR900CL")) {
							LogHelper.log(0, true, TAG, "This RFR900 can't change to other region except CHILE.");
							isSuccess = false;
						}
						break;
					default:
						LogHelper.log(0, true, TAG, "This device has abnormal serial number");
						break;
				}
			}
		}

		return isSuccess;
	}

	// true: saves the radio settings and applies the locating settings, false: restores them
	private int configureInventory(boolean state) {
		int result = -1;

		// Save phase: each value is read, stored in inventorySettings, then overwritten with the
		// locating value, stopping at the first failure. A failure returns that code with the
		// values changed so far still applied and the enabled flag unset.
		if(true == state) {
			if(inventorySettings == null)
				inventorySettings = new RadioSettings();

			// The setter names do not match what they hold here: setErrorCode keeps the
			// singulation, setTagCount its minimum and setAntennaPort its maximum.
			int singulation =	protocol.getRegSetting(33);

			if(singulation < 0)
				return singulation;
			else
				inventorySettings.setErrorCode(singulation);

			int minSingulation =	protocol.getRegSetting(26);

			if(minSingulation < 0)
				return minSingulation;
			else
				inventorySettings.setTagCount(minSingulation);

			int maxSingulation =	protocol.getRegSetting(28);

			if(maxSingulation < 0)
				return maxSingulation;
			else
				inventorySettings.setAntennaPort(maxSingulation);

			// Locating singulation is 1, with bounds 0..15.
			result =	protocol.setRegSetting(33, Integer.toString(1), Integer.toString(0), Integer.toString(15), "0");

			if(result != 0)
				return result;

			// Setting 52 is the duty cycle that RF_GetDutyCycle reads. It is saved through
			// setPowerLevel and then set to 0.
			String resultStr = protocol.getSetting(52);
			int level;
			if ("".equals(resultStr)) {
				level = -1;
			} else {
				level = ByteUtils.toInt(resultStr);
			}

			if(level < 0)
				return level;
			else
				inventorySettings.setPowerLevel(level);

			result = protocol.setSetting(52, Integer.toString(0));

			if(result != 0)
				return result;

			// Register 19, the dwell (50..400 in RF_SetDwelltime), is saved through setSessionId
			// and set to the minimum of 50.
			int id =	protocol.getRegSetting(19);

			if(id < 0)
				return id;
			else
				inventorySettings.setSessionId(id);

			result =	protocol.setRegSetting(19, Integer.toString(50), null, null, "0");

			if(result != 0)
				return result;

			// Register 31 is radio power. It is saved through setReadTimeout, and then 300 is
			// written, which is power 30 in the ×10 form RF_SetRadioPowerState uses.
			int timeout =	protocol.getRegSetting(31);

			if(timeout < 0)
				return timeout;
			else
				inventorySettings.setReadTimeout(timeout);

			result =	protocol.setRegSetting(31, Integer.toString(300), null, null, "0");

			if(result != 0)
				return result;

			// Register 40, the toggle, is saved through setMode and set to 1.
			int mode =	protocol.getRegSetting(40);

			if(mode < 0)
				return mode;
			else
				inventorySettings.setMode(mode);

			result =	protocol.setRegSetting(40, Integer.toString(1), null, null, "0");

			if(result != 0)
				return result;

			// Setting 39, the selection flag, is saved through setRetryCount and set to 3.
			resultStr = protocol.getSetting(39);
			int count;
			if ("".equals(resultStr)) {
				count = -1;
			} else {
				count = ByteUtils.toInt(resultStr);
			}
			if(count < 0)
				return count;
			else
				inventorySettings.setRetryCount(count);

			result = protocol.setSetting(39, Integer.toString((3)));
			if(result != 0) return result;
			// Set only after every write has succeeded. RF_StopInventory restores the settings
			// only while this flag is set.
			inventorySettings.setEnabled(true);
		}
		else {
			// Restoring when nothing was saved does nothing and returns 0.
			if(inventorySettings == null) {
				result = 0;
				return result;
			}

			// Writes the values back in the same order as the save phase, stopping at the first
			// failure with the enabled flag still set.
			result =	protocol.setRegSetting(33, Integer.toString(inventorySettings.getErrorCode()), Integer.toString(inventorySettings.getTagCount()),
					Integer.toString(inventorySettings.getAntennaPort()), "0");

			if(result != 0)
				return result;

			result = protocol.setSetting(52, Integer.toString(inventorySettings.getPowerLevel()));

			if(result != 0)
				return result;

			result =	protocol.setRegSetting(19, Integer.toString(inventorySettings.getSessionId()), null, null, "0");

			if(result != 0)
				return result;

			// The saved power is multiplied by ten to match the ×10 form register 31 is written
			// in, so a saved 27 goes out as "270". The dwell above is written back unscaled.
			result =	protocol.setRegSetting(31, Integer.toString(inventorySettings.getReadTimeout() * 10), null, null, "0");

			if(result != 0)
				return result;

			result =	protocol.setRegSetting(40, Integer.toString(inventorySettings.getMode()), null, null, "0");

			if(result != 0)
				return result;

			result = protocol.setSetting(39, Integer.toString((inventorySettings.getRetryCount())));
			if(result != 0) return result;
			// The flag is cleared and the holder reset only after all six writes have succeeded.
			inventorySettings.setEnabled(false);
			inventorySettings.reset();
		}

		return result;
	}

	@RequiresPermission("android.permission.BLUETOOTH")
	private int setPowerLimitation(int powerVal) {
		LogHelper.log(3, false, TAG, "RF_SetPowerLimitation");
		int result = -1;

		// Accepts 0..30. Callers in this class pass 5, 14, 17, 20, 26, 27 or 30.
		if ((powerVal > 30) || (powerVal < 0)) {
			LogHelper.log(0, true, TAG, "RFPower range = 0 ~ SDConsts.RFPower.MAX_POWER");
			result = -3;
		} else {
			// the full power is sent as 0
			if(powerVal == 30) powerVal = 0;
			if (!BT_IsEnabled()) {
				result = -15;
			} else if (!isBluetoothConnected()) {
				result = -5;
			} else if (!checkCondition()) {
				result = -7;
			} else if (isCommandBlocked()) {
				result = -4;
			} else if (isCommandBusy()) {
				result = -4;
			} else {

				// OEM setting 44 is compared with the unscaled value, while OEM setting 43 is
				// written ×10. A cap of 26 compares against 26 and, if different, writes "260"; a
				// cap of 30 compares against 0 and writes "0".
				if(protocol.getOemSetting(44) == powerVal) {
					result = 0;
				}else {
					result = protocol.setOemSetting(43, Integer.toString(powerVal * 10));
				}
			}
		}
		return result;
	}
	private static int checkTamType(int tamType) {
		LogHelper.log(3, false, TAG, "check_ND_TamType");

		int result = 0;

		// TAM type 1 or 2; 0 and 3 return -3.
		if (tamType > 2 || tamType <= 0) {
			LogHelper.log(0, true, TAG, "RFTamType range = SDConsts.RFTamType.TAM1 ~ SDConsts.RFTamType.TAM2");
			result = -3;
		}

		return result;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int RF_NXP_DNA_KeyInsertion(int tamType, String keyData) {
		LogHelper.log(3, false, TAG, "RF_NXP_DNA_KeyInsertion");

		int result = 0;

		if (checkTamType(tamType) == -3)
			return -3;

		LogHelper.log(3, false, TAG, "check_ND_KeyData");

		// The key must be exactly 32 characters, and that length already satisfies the
		// multiple-of-8 test.
		int length = 32, size = 8;
		if (!((keyData.length() % size == 0) && (keyData.length() == length)))
			result = -3;
		else
			LogHelper.log(3, true, TAG, "RFkeyData length = " + keyData.length());

		if (result == -3) {
			return result;
		}

		// Here the reader and busy checks run before the Bluetooth checks, so with no protocol the
		// result is -7 rather than -15.
		if (!checkCondition()) {
			result = -7;
		} else if (isCommandBusy()) {
			result = -4;
		} else {
			if (!BT_IsEnabled()) {
				result = -15;
			} else if (!isBluetoothConnected()) {
				result = -5;
			} else {
				// These key methods always disable selection before the operation, whatever
				// RF_SetSelection has configured.
				boolean selectionState = protocol.enableSelection(false);
				if (!selectionState) {
					result = -1;
				} else {
					result = protocol.writeTagData(tamType, keyData);
				}
			}
		}

		return result;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int RF_NXP_DNA_KeyVerification(int tamType) {
		LogHelper.log(3, false, TAG, "RF_NXP_DNA_KeyVerification");
		int result = 0;

		result = checkTamType(tamType);
		if (result == -3)
			return result;

		if (!checkCondition()) {
			result = -7;
		} else if (isCommandBusy()) {
			result = -4;
		} else {
			if (!BT_IsEnabled()) {
				result = -15;
			} else if (!isBluetoothConnected()) {
				result = -5;
			} else {
				boolean selectionState = protocol.enableSelection(false);
				if (!selectionState) {
					result = -1;
				} else {
					result = protocol.verifyNdKey(tamType);
				}
			}
		}
		return result;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int RF_NXP_DNA_KeyActivation(int tamType) {
		LogHelper.log(3, false, TAG, "RF_NXP_DNA_KeyActivation");
		int result = 0;

		result = checkTamType(tamType);
		if (result == -3)
			return result;

		if (!checkCondition()) {
			result = -7;
		} else if (isCommandBusy()) {
			result = -4;
		} else {
			if (!BT_IsEnabled()) {
				result = -15;
			} else if (!isBluetoothConnected()) {
				result = -5;
			} else {
				boolean selectionState = protocol.enableSelection(false);
				if (!selectionState) {
					result = -1;
				} else {
					result = protocol.activateNdKey(tamType);
				}
			}
		}

		return result;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int RF_NXP_DNA_Authenticate_TAM1() {
		LogHelper.log(3, false, TAG, "RF_NXP_DNA_Authenticate_TAM1");
		int result = 0;

		if (!checkCondition()) {
			result = -7;
		} else if (isCommandBusy()) {
			result = -4;
		} else {
			if (!BT_IsEnabled()) {
				result = -15;
			} else if (!isBluetoothConnected()) {
				result = -5;
			} else {
				boolean selectionState = protocol.enableSelection(false);
				if (!selectionState) {
					result = -1;
				} else {
					result = protocol.authenticateTam1();
				}
			}
		}
		return result;
	}

	@Override
	@RequiresPermission("android.permission.BLUETOOTH")
	public int RF_NXP_DNA_Authenticate_TAM2(int amplifier, int bip, int gain) {
		LogHelper.log(3, false, TAG, "RF_NXP_DNA_Authenticate_TAM2");

		int result = 0;

		LogHelper.log(3, false, TAG, "check_ND_MemType");
		// amplifier must be 1..3, bip 0..1 and gain 0..1. All three are checked before any reader
		// state is examined.
		if (amplifier > 3 || amplifier <= 0) {
			LogHelper.log(0, true, TAG,
					"RFNDMemType range = SDConsts.RFNDMemType.EPC ~ " + "SDConsts.RFMemType.USER");
			return -3;
		}

		LogHelper.log(3, false, TAG, "check_ND_PtrPos");
		if (bip > 1 || bip < 0) {
			LogHelper.log(0, true, TAG, "RFBlockStartPos range = SDConsts.RFTamBlockPtr.PTR_0WORD ~ "
					+ "SDConsts.RFTamBlockPtr.PTR_4WORD");
			return -3;
		}

		LogHelper.log(3, false, TAG, "check_ND_PtrLen");
		if (gain > 1 || gain < 0) {
			LogHelper.log(0, true, TAG, "RFNDMemLen range = SDConsts.RFTamBlockLen.BLOCK_4WORD ~ "
					+ "SDConsts.RFTamBlockLen.BLOCK_8WORD");
			return -3;
		}

		if (!checkCondition()) {
			result = -7;
		} else if (isCommandBusy()) {
			result = -4;
		} else {
			if (!BT_IsEnabled()) {
				result = -15;
			} else if (!isBluetoothConnected()) {
				result = -5;
			} else {

				boolean selectionState = protocol.enableSelection(false);

				if (!selectionState) {
					result = -1;
				} else {
					result = protocol.authenticateTam2(amplifier, bip, gain);
				}
			}
		}
		return result;
	}
}
