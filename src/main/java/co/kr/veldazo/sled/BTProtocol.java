package co.kr.veldazo.sled;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashSet;
import java.util.Set;

/**
 * The Bluetooth sled: SledEngine on the SPP link of BluetoothInterface.
 */
class BTProtocol extends SledEngine {
	protected boolean sledAcked;
	protected final Handler handler;
	private final BluetoothInterface link;
	private SledBluetoothReceiver btReceiver;
	private boolean hotswap;
	private boolean antennaMode;
	private String connectedName;
	private String connectedAddr;

	BTProtocol(Context context, Handler appHandler) {
		super(context, appHandler, 4);
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				onBtMessage(msg);
			}
		};
		link = new BluetoothInterface(this, handler);
	}

	/** BluetoothInterface and SledBluetoothReceiver messages to the caller's BT messages. */
	private void onBtMessage(Message msg) {
		Bundle bundle = msg.obj instanceof Bundle ? (Bundle) msg.obj : new Bundle();
		switch (msg.what) {
			case 1:
				bundle.putInt("new_con_state", msg.arg1);
				bundle.putInt("pre_con_state", msg.arg2);
				notifyProgress(3, 58, 0, bundle);
				break;
			case 4:
				connectedName = msg.getData().getString("device_name");
				connectedAddr = msg.getData().getString("device_addr");
				deviceName = connectedName;
				bundle.putString("name", connectedName);
				bundle.putString("addr", connectedAddr);
				notifyProgress(3, 60, 0, bundle);
				break;
			case 5:
			case 6:
				connectedName = null;
				connectedAddr = null;
				notifyProgress(3, 62, msg.what == 6 ? -1 : 0, null);
				break;
			case 7:
				connectedName = null;
				connectedAddr = null;
				notifyProgress(3, 61, 0, null);
				break;
			case 10: case 11: case 12: case 13: case 14: case 15: case 16:
				notifyProgress(3, msg.what + 42 + (msg.what == 16 ? 1 : 0), 0, bundle);
				break;
			case 28: case 29: case 30:
				notifyProgress(3, msg.what + 35, 0, bundle);
				break;
			case 20: case 21:
				// the sled trigger broadcasts: SledEventReceiver reports them already
				break;
			default:
				onInternalMessage(msg);
				break;
		}
	}

	@Override
	protected void transmit(byte[] frame) {
		link.write(frame);
	}

	@Override
	protected long replyTimeout() {
		return 5000L;
	}

	@Override
	protected boolean isConnected() {
		return link.getState() == 2;
	}

	protected final boolean setSledAvailable() {
		openCommon();
		if (btReceiver == null) {
			btReceiver = new SledBluetoothReceiver(context, handler);
		}
		btReceiver.registerReceiver();
		return true;
	}

	protected final void closeSled() {
		closeCommon();
		if (btReceiver != null) {
			btReceiver.unregisterReceiver();
		}
		link.reset();
	}

	protected final void reInit(Context c, Handler h) {
		reinitCommon(c, h);
	}

	private static BluetoothAdapter adapter() {
		return BluetoothAdapter.getDefaultAdapter();
	}

	protected final boolean enableBT() {
		return adapter() != null && adapter().enable();
	}

	protected final boolean disableBT() {
		return adapter() != null && adapter().disable();
	}

	protected final boolean isBTEnabled() {
		return adapter() != null && adapter().isEnabled();
	}

	protected final Set<BluetoothDevice> getPairedDevices() {
		return adapter() == null ? new HashSet<BluetoothDevice>() : adapter().getBondedDevices();
	}

	protected final boolean startScan() {
		return adapter() != null && adapter().startDiscovery();
	}

	protected final boolean stopScan() {
		return adapter() != null && adapter().cancelDiscovery();
	}

	protected final void connectBT(String mac) {
		link.connect(adapter().getRemoteDevice(mac));
	}

	protected final void disconnectBT() {
		link.disconnect();
	}

	protected final int getConnectState() {
		return link.getState();
	}

	protected final boolean unpairDevice(String address) {
		for (BluetoothDevice device : getPairedDevices()) {
			if (device.getAddress().equals(address)) {
				return removeBond(device);
			}
		}
		return false;
	}

	protected final boolean unpairAllDevices() {
		boolean ok = true;
		for (BluetoothDevice device : new HashSet<BluetoothDevice>(getPairedDevices())) {
			ok &= removeBond(device);
		}
		return ok;
	}

	private static boolean removeBond(BluetoothDevice device) {
		try {
			return (Boolean) device.getClass().getMethod("removeBond").invoke(device);
		} catch (Exception e) {
			return false;
		}
	}

	protected final String getConnectedDeviceName() {
		return connectedName;
	}

	protected final String getConnectedDeviceAddr() {
		return connectedAddr;
	}

	protected final boolean isHotswapState() {
		return hotswap;
	}

	protected final void resetHotswapState() {
		hotswap = false;
	}

	protected final void onHotswapChanged(int value) {
		hotswap = value == 1;
		// SDHotswapState: 0 is the hotswap state, 1 the normal one
		notifyProgress(1, 69, hotswap ? 0 : 1, null);
	}

	protected final void setAntennaMode(boolean on) {
		antennaMode = on;
	}

	protected final void handleSledResponse(byte[] data) {
		onSledReply(data);
	}

	protected final void dispatchResponse(byte[] data) {
		onModuleData(data);
	}

	protected final void handleResponse(byte[] data) {
		onScannerFrame(data);
	}

	protected final void pressTrigger() {
		triggerEvent(true);
	}

	protected final void releaseTrigger() {
		triggerEvent(false);
	}

	protected final void pressNewTrigger() {
		triggerEvent(true);
	}

	protected final void releaseNewTrigger() {
		triggerEvent(false);
	}

	protected final void onBatteryChanged(byte level) {
		batteryEvent(level);
	}

	protected final void onModeChanged(int mode) {
		modeEvent(mode);
	}

	static int getRegionIndex(String iso) {
		return regionOfCountry(iso);
	}

	static void access$5100(BTProtocol p, short addr, int value) {
		p.writeRegister(REG_OEM + addr, value);
	}

	static int access$5300(BTProtocol p) {
		return p.setFrequencyHoppingTable();
	}

	@Override
	protected void startRegionThread(boolean selected) {
		if (selected) {
			new SelectedRegionThread(this).start();
		} else {
			new RegionTableThread(this).start();
		}
	}

	protected final int getOemSetting(int addr) {
		return getOemSettingInt(addr);
	}

	protected final String getSetting(int id) {
		return getSettingString(id);
	}

	protected final int setChannelTable(int region, String[] freqs) {
		return setChannels(region, freqs);
	}

	protected final String[] getRegEnabledChannels() {
		return enabledChannels();
	}

	protected final String[] getRegionChannels(int region) {
		return regionFrequencies(region);
	}

	protected final int setSelectionCriteria(SelectionCriterias sc) {
		return copySelection(sc);
	}

	protected final SelectionCriterias getSelectionCriteria() {
		return getSelection();
	}

	protected final boolean setSettingsDefault() {
		return applyDefaultSettings();
	}

	protected final int startInventoryWithOptions(boolean cont, boolean phase, boolean forLocating, boolean locate,
			boolean sound, boolean second) {
		return startInventory(cont, phase, forLocating, locate, sound, second);
	}

	protected final int stopOperation() {
		return stopInventory();
	}

	protected final int startRead(int bank, int offset, int length, String pwd) {
		return readTag(bank, offset, length, pwd);
	}

	protected final int startWrite(int bank, int offset, String data, String pwd, int cmdMsg) {
		return writeTag(bank, offset, data, pwd, cmdMsg);
	}

	protected final int startLock(String mask, String action, String pwd) {
		return lockTag(mask, action, pwd);
	}

	protected final int startKill(String killPwd, String pwd) {
		return killTag(killPwd, pwd);
	}

	protected final int startBlockWrite(int bank, int ptr, String data, String pwd) {
		return blockWrite(bank, ptr, data, pwd);
	}

	protected final int startBlockErase(int bank, int ptr, int count, String pwd) {
		return blockErase(bank, ptr, count, pwd);
	}

	protected final int startBlockPermaLock(int bank, int range, int mask, String pwd) {
		return blockPermaLock(bank, range, mask, pwd);
	}

	protected final int writeTagData(int tamType, String key) {
		return writeTagWords(tamType, key);
	}

	protected final int verifyNdKey(int tamType) {
		return tam(20, 1, tamType, 0, 0);
	}

	protected final int activateNdKey(int tamType) {
		return tam(20, 2, tamType, 0, 0);
	}

	protected final int authenticateTam1() {
		return tam(51, 3, 0, 0, 0);
	}

	protected final int authenticateTam2(int memType, int ptr, int len) {
		return tam(52, 4, memType, ptr, len);
	}

	protected final int processSDCmd(byte cmd) {
		return processSdCommand(cmd);
	}

	protected final int processSDCmd2(byte cmd, byte data) {
		return processSdCommandWithParam(cmd, data);
	}

	protected final int processSDCmd3(byte cmd, byte[] data) {
		return processSdCommandWithData(cmd, data);
	}

	protected final String processSDCmdString(byte cmd) {
		return processSdCommandString(cmd);
	}

	protected final int processSBCmd(byte cmd) {
		return processSbCommand(cmd);
	}

	protected final int processSBCmdWithData(byte cmd, byte[] data) {
		return processSbCommandWithData(cmd, data);
	}

	protected final String processSBCmdString() {
		return processSbCommandString();
	}

	protected final int upgradeSledFirmware(String path, boolean smart, boolean boot) {
		return upgradeSled(path, smart, boot ? 66 : 48);
	}

	/** The RF module image (RF_UpdateRFIDFirmware). */
	protected final int upgradeBtFirmware(String path) {
		return updateRfid(path);
	}
}
