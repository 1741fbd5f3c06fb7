/*
 * Checks that calls on IRfidServiceInterface survive the Binder round trip. A plain Binder
 * forwards each transaction to the RfidService stub, so Stub.asInterface hands back a proxy. The
 * proxy writes the arguments into a Parcel, the stub reads them, runs the service method and
 * writes the reply, and the proxy reads the result back. The service keeps a little state between
 * calls, so each Set is checked by the matching Get. Out parameters such as the battery info and
 * the Gen2 settings are checked in the caller's own objects after the call returns.
 */
package com.eltalia.rfidbaseclass;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import com.eltalia.rfid.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IRfidServiceInterfaceTest {

	/** The RFID service of the other app: it keeps what it is set and answers the rest as unsupported (-1). */
	static class RfidService extends IRfidServiceInterface.Stub {
		/**
		 * These three fields are the only state. Each Set replaces its object and the matching Get
		 * returns it, so a value set is visible to later calls on this instance.
		 */
		QValue q = new QValue();
		AllGen2Settings gen2 = new AllGen2Settings();
		PowerMode power = PowerMode.Normal;

		@Override public String GetServiceVersion() { return "2.1"; }
		@Override public String GetLastError() { return null; }
		/**
		 * Built on the service side. The proxy gets a DeviceInfo back only through the reply
		 * parcel, which is what the model and firmware checks rely on.
		 */
		@Override public DeviceInfo GetDeviceInfo() { DeviceInfo i = new DeviceInfo(); i.Model = "RK25"; i.SerialNumber = "SN0042"; i.FirmwareVersion = "3.4"; return i; }
		@Override public int GetDevicePowerSavingState() { return -1; }
		@Override public int SetDevicePowerSavingState(int newState) { return -1; }
		@Override public void KeepDeviceAlive() {  }
		/**
		 * Writes into the argument as well as returning 80, so both the return value and the
		 * fields copied back into the caller's object can be checked.
		 */
		@Override public int GetBatteryLifePercent(DeviceVoltageInfo deviceVoltageInfo) { deviceVoltageInfo.VoltageMv = 3900; deviceVoltageInfo.Percent = 80; deviceVoltageInfo.Charging = true; return 80; }
		@Override public int LoadFactoryDefaultSettings() { return -1; }
		@Override public int LoadUserSettings() { return -1; }
		@Override public int SaveUserSettings() { return -1; }
		@Override public int FirmwareUpdate(String govInt) { return -1; }
		@Override public int ShutdownDevice() { return -1; }
		@Override public int GetRFIDSwitchStatus() { return -1; }
		@Override public ScanMode GetScanMode() { return null; }
		@Override public int SetScanMode(ScanMode code) { return -1; }
		@Override public RFIDMode GetRFIDMode() { return null; }
		@Override public int SetRFIDMode(RFIDMode code) { return -1; }
		@Override public RFIDMemoryBank GetSelectedMemoryBank() { return null; }
		@Override public int SelectMemoryBank(RFIDMemoryBank code) { return -1; }
		@Override public QValue GetQValue() { return q; }
		/**
		 * Keeps whatever object the stub passed in, and GetQValue sends that same object back, so
		 * the set-then-get pair tests marshalling in both directions.
		 */
		@Override public int SetQValue(QValue code) { q = code; return 0; }
		@Override public int GetTxPower() { return -1; }
		@Override public int SetTxPower(int code) { return -1; }
		@Override public int RFIDDirectStartInventoryRound(InventoryType code, int txPower) { return -1; }
		@Override public int RFIDDirectCancelInventoryRound() { return -1; }
		@Override public int RFIDReadTagMassive(byte[] accessPassword, RFIDMemoryBank annexId, int annexType, int annexCode) { return -1; }
		@Override public int RFIDWriteTagMassive(byte[] accessPassword, RFIDMemoryBank annexId, byte[] startOffset, int annexType, int annexCode) { return -1; }
		@Override public int RFIDDirectReadTagByEPC(byte[] epcToRead, byte[] accessPassword, RFIDMemoryBank annexId, int annexType, int startOffset, int count) { return -1; }
		@Override public DeviceResponse RFIDDirectWriteTagByEPC(byte[] epcToWrite, byte[] accessPassword, RFIDMemoryBank annexId, int annexType, int annexCode, byte[] startOffset) { return null; }
		@Override public int RFIDDirectReadTagByTID(byte[] tidToRead, byte[] accessPassword, RFIDMemoryBank annexId, int annexType, int startOffset, int count) { return -1; }
		@Override public DeviceResponse RFIDDirectWriteTagByTID(byte[] tidToWrite, byte[] accessPassword, RFIDMemoryBank annexId, int annexType, int annexCode, byte[] startOffset) { return null; }
		@Override public DeviceResponse RFIDDirectKillTag(byte[] accessPassword, byte[] startOffset) { return null; }
		@Override public DeviceResponse RFIDDirectUnlockTag(byte[] epc, byte[] accessPassword, LockTarget code) { return null; }
		/**
		 * Status is 0 only for LockTarget.User and 3 for any other target, and the EPC is echoed
		 * as Data, so the reply carries both a number and a byte array.
		 */
		@Override public DeviceResponse RFIDDirectLockTag(byte[] epc, byte[] accessPassword, LockTarget code) { DeviceResponse r = new DeviceResponse(); r.Status = code == LockTarget.User ? 0 : 3; r.Data = epc; return r; }
		@Override public DeviceResponse RFIDDirectPermanentLockTag(byte[] epc, byte[] accessPassword, LockTarget code) { return null; }
		@Override public int GetIncludedEPCFilter(RfidEpcFilter filterOut) { return -1; }
		@Override public int SetIncludedEPCFilter(RfidEpcFilter code) { return -1; }
		@Override public int GetExcludedEPCFilter(RfidEpcFilter filterOut) { return -1; }
		@Override public int SetExcludedEPCFilter(RfidEpcFilter code) { return -1; }
		@Override public int SetRFIDSwitchStatus(boolean isEnabled) { return -1; }
		@Override public int GetModuleTemperature(ModuleTemperature p) { return -1; }
		@Override public int GetNotification(NotificationParams p) { return -1; }
		@Override public int SetNotification(NotificationParams code) { return -1; }
		@Override public int ResetToDefault() { return -1; }
		@Override public int SoftScanTrigger(boolean isPressed) { return -1; }
		@Override public WorkMode GetWorkMode() { return null; }
		@Override public int SetWorkMode(WorkMode code) { return -1; }
		@Override public boolean GetConnectionStatus() { return false; }
		@Override public RFLink GetRFLink() { return null; }
		@Override public int SetRFLink(RFLink code) { return -1; }
		@Override public int GetAllQValue(AllQValue p) { return -1; }
		@Override public int SetAllQValue(AllQValue code) { return -1; }
		@Override public int GetAllRFLink(AllRFLink p) { return -1; }
		@Override public int SetAllRFLink(AllRFLink code) { return -1; }
		@Override public int GetGen2(Gen2Settings p) { return -1; }
		@Override public int SetGen2(Gen2Settings code) { return -1; }
		/**
		 * Copies the stored array into the caller's object instead of replacing it. The caller
		 * sees the array only after the proxy reads the reply back into its own AllGen2Settings.
		 */
		@Override public int GetAllGen2(AllGen2Settings p) { p.Settings = gen2.Settings; return 0; }
		@Override public int SetAllGen2(AllGen2Settings code) { gen2 = code; return 0; }
		@Override public boolean DetectRfidReady() { return false; }
		@Override public int DeviceTriggerStatus() { return -1; }
		@Override public int EnableDeviceTrigger(boolean isEnabled) { return -1; }
		@Override public int GetRecognizedEPCEncoding(EPCEncodingScheme p) { return -1; }
		@Override public int SetRecognizedEPCEncoding(EPCEncodingScheme code) { return -1; }
		@Override public int GetDataOutputSettings(RfidOutputConfiguration settings) { return -1; }
		@Override public int SetDataOutputSettings(RfidOutputConfiguration code) { return -1; }
		@Override public DeviceResponse RFIDDirectUntraceableTag(byte[] accessPassword, RFIDMemoryBank annexId, int annexType, byte[] uMethod, UntraceableU code, int annexCode, UntraceableTID tMethod, UntraceableUser userMethod, UntraceableRange annexExt, int annexMdl) { return null; }
		@Override public DeviceResponse RFIDDirectAuthenticateTag(byte[] accessPassword, RFIDMemoryBank annexId, int annexType, byte[] random, AuthenticateSenRep senRep, AuthenticateIncRepLen incRepLen, byte[] message, int annexMdl) { return null; }
		@Override public int GetJapanChannel(JapanChannel p) { return -1; }
		@Override public int SetJapanChannel(JapanChannel code) { return -1; }
		@Override public int GetContinuousInventoryTime(ContinuousInventoryTime p) { return -1; }
		@Override public int SetContinuousInventoryTime(ContinuousInventoryTime code) { return -1; }
		@Override public int GetRFIDSwitchStatus_EX() { return -1; }
		@Override public int SetRFIDSwitchStatus_EX(int status) { return -1; }
		/**
		 * Like SetQValue, stores the value and reports 0 so GetPowerMode can return it.
		 */
		@Override public int SetPowerMode(PowerMode code) { power = code; return 0; }
		@Override public PowerMode GetPowerMode() { return power; }
	}

	@Test
	public void callsGoThroughTheProxyAndParcelsToTheService() throws Exception {
		final RfidService service = new RfidService();
		// another process's binder: no local interface, so the proxy and parcels are used
		Binder remote = new Binder() {
			@Override
			protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
				// Hands the raw code and parcels straight to the stub, so the stub decodes them
				// exactly as it would for a call from another process.
				return service.transact(code, data, reply, flags);
			}
		};
		// asInterface finds no local interface on this Binder and wraps it in a proxy.
		// assertNotSame confirms the service object was not returned directly.
		IRfidServiceInterface rfid = IRfidServiceInterface.Stub.asInterface(remote);
		assertNotSame(service, rfid);

		assertEquals("2.1", rfid.GetServiceVersion());
		DeviceInfo info = rfid.GetDeviceInfo();
		assertEquals("RK25", info.Model);
		assertEquals("3.4", info.FirmwareVersion);
		// An empty DeviceVoltageInfo goes in, so the voltage and charging flag checked below can
		// only come from the reply parcel.
		DeviceVoltageInfo battery = new DeviceVoltageInfo();
		assertEquals(80, rfid.GetBatteryLifePercent(battery));
		assertEquals(3900, battery.VoltageMv);
		assertTrue(battery.Charging);

		// Dynamic false and value 4 go through SetQValue and come back from GetQValue, which
		// returns the object the service stored.
		QValue q = new QValue();
		q.Dynamic = false;
		q.value = 4;
		assertEquals(0, rfid.SetQValue(q));
		QValue back = rfid.GetQValue();
		assertFalse(back.Dynamic);
		assertEquals(4, back.value);

		// One entry with enums, a boolean and a nested QValue, plus one default entry, so both the
		// array length of 2 and the nested fields are checked after SetAllGen2 and GetAllGen2.
		Gen2Settings antenna = new Gen2Settings();
		antenna.Session = SessionSettings.S2;
		antenna.SLFlag = SLFlagSettings.Asserted;
		antenna.TargetB = true;
		antenna.Q = q;
		AllGen2Settings all = new AllGen2Settings();
		all.Settings = new Gen2Settings[] { antenna, new Gen2Settings() };
		assertEquals(0, rfid.SetAllGen2(all));
		AllGen2Settings read = new AllGen2Settings();
		assertEquals(0, rfid.GetAllGen2(read));
		assertEquals(2, read.Settings.length);
		assertEquals(SessionSettings.S2, read.Settings[0].Session);
		assertEquals(SLFlagSettings.Asserted, read.Settings[0].SLFlag);
		assertTrue(read.Settings[0].TargetB);
		assertEquals(4, read.Settings[0].Q.value);

		// LockTarget.User takes the service's 0-status branch, and the two EPC bytes are expected
		// back unchanged in Data.
		DeviceResponse locked = rfid.RFIDDirectLockTag(new byte[] { 0x30, 0x08 }, new byte[4], LockTarget.User);
		assertEquals(0, locked.Status);
		assertArrayEquals(new byte[] { 0x30, 0x08 }, locked.Data);
		assertEquals(0, rfid.SetPowerMode(PowerMode.PowerSaving));
		assertEquals(PowerMode.PowerSaving, rfid.GetPowerMode());
		// A method the service leaves unsupported returns -1, and that value reaches the caller
		// unchanged.
		assertEquals(-1, rfid.GetTxPower());
	}
}
