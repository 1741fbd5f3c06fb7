/*
 * Defines the Binder IPC contract for controlling an RFID reader service. The interface lists 75
 * remote operations. The nested Stub turns incoming transactions into calls on a service-side
 * implementation, and the nested Proxy turns a client's calls into transactions on a remote
 * IBinder. Clients get an instance from Stub.asInterface, which returns the implementation itself
 * in the same process and a Proxy otherwise. A remote call runs from the Proxy method, through a
 * Parcel written in a fixed order and mRemote.transact with a TRANSACTION_ code, to
 * Stub.onTransact, which reads that order back, calls the implementation and writes the reply.
 * Both sides share DESCRIPTOR, the code table and a null-flag convention, and every writer and
 * reader pair must keep identical field order.
 */
package com.eltalia.rfidbaseclass;

import com.eltalia.rfid.AllGen2Settings;
import com.eltalia.rfid.AllQValue;
import com.eltalia.rfid.AllRFLink;
import com.eltalia.rfid.AuthenticateIncRepLen;
import com.eltalia.rfid.AuthenticateSenRep;
import com.eltalia.rfid.ContinuousInventoryTime;
import com.eltalia.rfid.DeviceInfo;
import com.eltalia.rfid.DeviceResponse;
import com.eltalia.rfid.DeviceVoltageInfo;
import com.eltalia.rfid.EPCEncodingScheme;
import com.eltalia.rfid.Gen2Settings;
import com.eltalia.rfid.InventoryType;
import com.eltalia.rfid.JapanChannel;
import com.eltalia.rfid.LockTarget;
import com.eltalia.rfid.ModuleTemperature;
import com.eltalia.rfid.NotificationParams;
import com.eltalia.rfid.PowerMode;
import com.eltalia.rfid.QValue;
import com.eltalia.rfid.RFIDMemoryBank;
import com.eltalia.rfid.RFIDMode;
import com.eltalia.rfid.RFLink;
import com.eltalia.rfid.RfidEpcFilter;
import com.eltalia.rfid.RfidOutputConfiguration;
import com.eltalia.rfid.ScanMode;
import com.eltalia.rfid.UntraceableRange;
import com.eltalia.rfid.UntraceableTID;
import com.eltalia.rfid.UntraceableU;
import com.eltalia.rfid.UntraceableUser;
import com.eltalia.rfid.WorkMode;

/**
 * Every method declares RemoteException because a call through a Proxy can fail in the Binder
 * transport or rethrow an exception the service reported in its reply. A same-process caller
 * reaches the implementation directly, with no parceling. Methods returning int pass back whatever
 * int the implementation returns, and nothing in this file interprets those values.
 */
public interface IRfidServiceInterface extends android.os.IInterface {
    /**
     * Takes no arguments; the reply carries one string, which arrives as null when the
     * implementation returns null.
     */
    public String GetServiceVersion() throws android.os.RemoteException;

    /**
     * Uses the same one-string reply as GetServiceVersion but runs as its own transaction, so
     * nothing at this layer ties its content to any earlier call.
     */
    public String GetLastError() throws android.os.RemoteException;

    /**
     * Returns a DeviceInfo rebuilt from the reply, or null when the service method returned null,
     * so callers must check before use.
     */
    public DeviceInfo GetDeviceInfo() throws android.os.RemoteException;

    /**
     * Token-only request whose reply is a single int copied from the implementation.
     */
    public int GetDevicePowerSavingState() throws android.os.RemoteException;

    /**
     * newState travels as one raw int; neither Proxy nor Stub checks its range.
     */
    public int SetDevicePowerSavingState(int newState) throws android.os.RemoteException;

    /**
     * Has no result; the reply carries only the exception status, so a remote call returns once
     * the service method has finished or thrown.
     */
    public void KeepDeviceAlive() throws android.os.RemoteException;

    /**
     * deviceVoltageInfo is an output slot. The Proxy sends none of its contents and overwrites it
     * from the reply, while the remote Stub hands the implementation a freshly constructed
     * instance. Pass a non-null object, because the Stub always marks it present.
     */
    public int GetBatteryLifePercent(DeviceVoltageInfo deviceVoltageInfo) throws android.os.RemoteException;

    /**
     * Token-only request returning an int, like LoadUserSettings and SaveUserSettings; the three
     * differ only in their transaction code.
     */
    public int LoadFactoryDefaultSettings() throws android.os.RemoteException;

    public int LoadUserSettings() throws android.os.RemoteException;

    public int SaveUserSettings() throws android.os.RemoteException;

    /**
     * govInt is sent as a string; a null value passes through and reaches the implementation as
     * null.
     */
    public int FirmwareUpdate(String govInt) throws android.os.RemoteException;

    /**
     * Token-only request returning an int status.
     */
    public int ShutdownDevice() throws android.os.RemoteException;

    /**
     * Returns an int; its boolean counterpart SetRFIDSwitchStatus and the _EX pair use separate
     * codes and separate wire formats.
     */
    public int GetRFIDSwitchStatus() throws android.os.RemoteException;

    /**
     * Returns a ScanMode rebuilt from the reply, or null when the service returned null.
     */
    public ScanMode GetScanMode() throws android.os.RemoteException;

    /**
     * Parcelable inputs such as ScanMode are copied into the request after a presence flag. Across
     * processes the service gets its own copy, so changes it makes never reach the caller. A null
     * argument is sent as flag 0 and arrives as null.
     */
    public int SetScanMode(ScanMode code) throws android.os.RemoteException;

    /**
     * Nullable Parcelable result, decoded the same way as GetScanMode.
     */
    public RFIDMode GetRFIDMode() throws android.os.RemoteException;

    /**
     * Sends the RFIDMode by value with a presence flag; returns an int.
     */
    public int SetRFIDMode(RFIDMode code) throws android.os.RemoteException;

    /**
     * Nullable Parcelable result.
     */
    public RFIDMemoryBank GetSelectedMemoryBank() throws android.os.RemoteException;

    /**
     * Sends an RFIDMemoryBank by value with a presence flag; returns an int.
     */
    public int SelectMemoryBank(RFIDMemoryBank code) throws android.os.RemoteException;

    /**
     * Nullable Parcelable result.
     */
    public QValue GetQValue() throws android.os.RemoteException;

    /**
     * Sends a QValue by value with a presence flag; returns an int.
     */
    public int SetQValue(QValue code) throws android.os.RemoteException;

    /**
     * Token-only request with an int reply.
     */
    public int GetTxPower() throws android.os.RemoteException;

    /**
     * The int argument is sent raw, with no presence flag, because it is a primitive.
     */
    public int SetTxPower(int code) throws android.os.RemoteException;

    /**
     * Writes code (flag, then fields) before txPower; the Stub reads in the same order.
     */
    public int RFIDDirectStartInventoryRound(InventoryType code, int txPower) throws android.os.RemoteException;

    /**
     * Token-only request returning an int.
     */
    public int RFIDDirectCancelInventoryRound() throws android.os.RemoteException;

    /**
     * Returns only an int. Byte arrays such as accessPassword are copied with a length prefix, and
     * null is kept as null.
     */
    public int RFIDReadTagMassive(byte[] accessPassword, RFIDMemoryBank annexId, int annexType, int annexCode) throws android.os.RemoteException;

    /**
     * startOffset is a byte array placed between annexId and annexType on the wire, unlike the
     * read calls, where startOffset is an int.
     */
    public int RFIDWriteTagMassive(byte[] accessPassword, RFIDMemoryBank annexId, byte[] startOffset, int annexType, int annexCode) throws android.os.RemoteException;

    /**
     * The tag is named by the epcToRead array; startOffset and count are plain ints sent after
     * annexType.
     */
    public int RFIDDirectReadTagByEPC(byte[] epcToRead, byte[] accessPassword, RFIDMemoryBank annexId, int annexType, int startOffset, int count) throws android.os.RemoteException;

    /**
     * Returns a DeviceResponse or null. On the wire the byte-array startOffset comes last, after
     * annexCode.
     */
    public DeviceResponse RFIDDirectWriteTagByEPC(byte[] epcToWrite, byte[] accessPassword, RFIDMemoryBank annexId, int annexType, int annexCode, byte[] startOffset) throws android.os.RemoteException;

    /**
     * Same layout as RFIDDirectReadTagByEPC, except that the first array is tidToRead.
     */
    public int RFIDDirectReadTagByTID(byte[] tidToRead, byte[] accessPassword, RFIDMemoryBank annexId, int annexType, int startOffset, int count) throws android.os.RemoteException;

    /**
     * Same layout as RFIDDirectWriteTagByEPC, with tidToWrite as the first array.
     */
    public DeviceResponse RFIDDirectWriteTagByTID(byte[] tidToWrite, byte[] accessPassword, RFIDMemoryBank annexId, int annexType, int annexCode, byte[] startOffset) throws android.os.RemoteException;

    /**
     * Sends only accessPassword and startOffset; no tag identifier is passed at this layer.
     */
    public DeviceResponse RFIDDirectKillTag(byte[] accessPassword, byte[] startOffset) throws android.os.RemoteException;

    /**
     * Unlock, lock and permanent lock share one wire layout: epc, accessPassword, then the
     * LockTarget with its presence flag. Only the transaction code tells them apart.
     */
    public DeviceResponse RFIDDirectUnlockTag(byte[] epc, byte[] accessPassword, LockTarget code) throws android.os.RemoteException;

    /**
     * Same three-field layout as RFIDDirectUnlockTag, sent under its own code.
     */
    public DeviceResponse RFIDDirectLockTag(byte[] epc, byte[] accessPassword, LockTarget code) throws android.os.RemoteException;

    /**
     * Same three-field layout as RFIDDirectUnlockTag, sent under its own code.
     */
    public DeviceResponse RFIDDirectPermanentLockTag(byte[] epc, byte[] accessPassword, LockTarget code) throws android.os.RemoteException;

    /**
     * filterOut is an output slot filled from the reply. The int result is read before the object,
     * and a non-null instance is required.
     */
    public int GetIncludedEPCFilter(RfidEpcFilter filterOut) throws android.os.RemoteException;

    /**
     * Sends the filter by value with a presence flag; a null filter reaches the implementation as
     * null.
     */
    public int SetIncludedEPCFilter(RfidEpcFilter code) throws android.os.RemoteException;

    /**
     * Output-slot pattern like GetIncludedEPCFilter, under a separate code.
     */
    public int GetExcludedEPCFilter(RfidEpcFilter filterOut) throws android.os.RemoteException;

    /**
     * Input copy with a presence flag, like SetIncludedEPCFilter.
     */
    public int SetExcludedEPCFilter(RfidEpcFilter code) throws android.os.RemoteException;

    /**
     * The boolean is sent as int 1 or 0, and the Stub treats any non-zero int as true.
     */
    public int SetRFIDSwitchStatus(boolean isEnabled) throws android.os.RemoteException;

    /**
     * p is filled in place from the reply; the caller supplies the instance.
     */
    public int GetModuleTemperature(ModuleTemperature p) throws android.os.RemoteException;

    /**
     * p is filled in place from the reply; SetNotification sends the same type the other way.
     */
    public int GetNotification(NotificationParams p) throws android.os.RemoteException;

    /**
     * Sends NotificationParams by value with a presence flag.
     */
    public int SetNotification(NotificationParams code) throws android.os.RemoteException;

    /**
     * Token-only request returning an int.
     */
    public int ResetToDefault() throws android.os.RemoteException;

    /**
     * isPressed is sent as int 1 or 0.
     */
    public int SoftScanTrigger(boolean isPressed) throws android.os.RemoteException;

    /**
     * Nullable Parcelable result.
     */
    public WorkMode GetWorkMode() throws android.os.RemoteException;

    /**
     * Sends WorkMode by value with a presence flag.
     */
    public int SetWorkMode(WorkMode code) throws android.os.RemoteException;

    /**
     * The reply int is decoded as true when non-zero.
     */
    public boolean GetConnectionStatus() throws android.os.RemoteException;

    /**
     * Nullable Parcelable result.
     */
    public RFLink GetRFLink() throws android.os.RemoteException;

    /**
     * Sends RFLink by value with a presence flag.
     */
    public int SetRFLink(RFLink code) throws android.os.RemoteException;

    /**
     * Output-slot pattern: p is overwritten from the reply after the int result.
     */
    public int GetAllQValue(AllQValue p) throws android.os.RemoteException;

    /**
     * Input copy with a presence flag.
     */
    public int SetAllQValue(AllQValue code) throws android.os.RemoteException;

    /**
     * Output-slot pattern, filled in place.
     */
    public int GetAllRFLink(AllRFLink p) throws android.os.RemoteException;

    /**
     * Input copy with a presence flag.
     */
    public int SetAllRFLink(AllRFLink code) throws android.os.RemoteException;

    /**
     * Output-slot pattern, filled in place.
     */
    public int GetGen2(Gen2Settings p) throws android.os.RemoteException;

    /**
     * Input copy with a presence flag.
     */
    public int SetGen2(Gen2Settings code) throws android.os.RemoteException;

    /**
     * Output-slot pattern, filled in place.
     */
    public int GetAllGen2(AllGen2Settings p) throws android.os.RemoteException;

    /**
     * Input copy with a presence flag.
     */
    public int SetAllGen2(AllGen2Settings code) throws android.os.RemoteException;

    /**
     * Boolean result decoded from a non-zero int.
     */
    public boolean DetectRfidReady() throws android.os.RemoteException;

    /**
     * Token-only request with an int reply.
     */
    public int DeviceTriggerStatus() throws android.os.RemoteException;

    /**
     * isEnabled is sent as int 1 or 0.
     */
    public int EnableDeviceTrigger(boolean isEnabled) throws android.os.RemoteException;

    /**
     * Output-slot pattern, filled in place.
     */
    public int GetRecognizedEPCEncoding(EPCEncodingScheme p) throws android.os.RemoteException;

    /**
     * Input copy with a presence flag.
     */
    public int SetRecognizedEPCEncoding(EPCEncodingScheme code) throws android.os.RemoteException;

    /**
     * settings is overwritten from the reply after the int result.
     */
    public int GetDataOutputSettings(RfidOutputConfiguration settings) throws android.os.RemoteException;

    /**
     * Input copy with a presence flag.
     */
    public int SetDataOutputSettings(RfidOutputConfiguration code) throws android.os.RemoteException;

    /**
     * All ten arguments are written in declared order, and each of the five Parcelables is
     * preceded by its own presence flag. Any reordering must be made in both Proxy and onTransact
     * at once. Returns a DeviceResponse or null.
     */
    public DeviceResponse RFIDDirectUntraceableTag(byte[] accessPassword, RFIDMemoryBank annexId, int annexType, byte[] uMethod, UntraceableU code, int annexCode, UntraceableTID tMethod, UntraceableUser userMethod, UntraceableRange annexExt, int annexMdl) throws android.os.RemoteException;

    /**
     * Eight arguments in declared order, three of them byte arrays and three of them Parcelables
     * with presence flags; returns a DeviceResponse or null.
     */
    public DeviceResponse RFIDDirectAuthenticateTag(byte[] accessPassword, RFIDMemoryBank annexId, int annexType, byte[] random, AuthenticateSenRep senRep, AuthenticateIncRepLen incRepLen, byte[] message, int annexMdl) throws android.os.RemoteException;

    /**
     * Output-slot pattern, filled in place.
     */
    public int GetJapanChannel(JapanChannel p) throws android.os.RemoteException;

    /**
     * Input copy with a presence flag.
     */
    public int SetJapanChannel(JapanChannel code) throws android.os.RemoteException;

    /**
     * Output-slot pattern, filled in place.
     */
    public int GetContinuousInventoryTime(ContinuousInventoryTime p) throws android.os.RemoteException;

    /**
     * Input copy with a presence flag.
     */
    public int SetContinuousInventoryTime(ContinuousInventoryTime code) throws android.os.RemoteException;

    /**
     * Returns a plain int status rather than a boolean.
     */
    public int GetRFIDSwitchStatus_EX() throws android.os.RemoteException;

    /**
     * status is sent as a raw int, unlike SetRFIDSwitchStatus, which sends a boolean.
     */
    public int SetRFIDSwitchStatus_EX(int status) throws android.os.RemoteException;

    /**
     * Input copy with a presence flag; its code comes just before GetPowerMode's in the table.
     */
    public int SetPowerMode(PowerMode code) throws android.os.RemoteException;

    /**
     * Nullable Parcelable result; this is the last code in the table.
     */
    public PowerMode GetPowerMode() throws android.os.RemoteException;

    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder implements com.eltalia.rfidbaseclass.IRfidServiceInterface {
        /**
         * Identifies this interface on the wire. Proxies write it as the token of every request,
         * onTransact checks it with enforceInterface, and asInterface uses it to find a local
         * implementation. Both processes must use exactly the same string.
         */
        private static final java.lang.String DESCRIPTOR = "com.eltalia.rfidbaseclass.IRfidServiceInterface";

        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface on this Binder
            // returns it. Without this step, asInterface would wrap even same-process callers in a
            // Proxy and parcel every call.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.eltalia.rfidbaseclass.IRfidServiceInterface interface,
         * generating a proxy if needed.
         */
        public static com.eltalia.rfidbaseclass.IRfidServiceInterface asInterface(android.os.IBinder obj) {
            // A null binder yields null rather than a Proxy, so callers must check the result.
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface returns the object attached in the constructor only when the
            // binder lives in this process and was attached under the same descriptor.
            android.os.IInterface iin = (android.os.IInterface) obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof check guards the cast when some other local interface was found.
            if (((iin != null) && (iin instanceof com.eltalia.rfidbaseclass.IRfidServiceInterface))) {
                // Same-process path: the caller gets the implementation itself, so Parcelable and
                // array arguments are shared objects, not copies, and output objects are filled
                // directly by the implementation.
                return ((com.eltalia.rfidbaseclass.IRfidServiceInterface) iin);
            }
            // Remote path: each call to asInterface builds a new Proxy around the binder, and all
            // calls go through Parcels.
            return new Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            // The Stub is its own Binder, so this instance is what gets handed to clients.
            return this;
        }

        @Override
        public boolean onTransact(int _code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            // Dispatches on the transaction code. Each case must read arguments in exactly the
            // order and format its Proxy counterpart writes them, because Parcel reads are
            // positional and one mismatch misreads every later field.
            switch (_code) {
                // The platform asks for the interface name with this code; the request carries no
                // token, so enforceInterface is skipped and only the descriptor is written back.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                // No arguments to read; the string result is written after the no-exception
                // marker.
                case TRANSACTION_GetServiceVersion: {
                    // Rejects a request whose token differs from DESCRIPTOR before any argument is
                    // read; every case below starts with this step.
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _result = this.GetServiceVersion();
                    // The no-exception marker must come before the result, because the Proxy's
                    // readException consumes it first. Writing the result ahead of it would shift
                    // every read on the client.
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                // Same layout as GetServiceVersion: one string in the reply.
                case TRANSACTION_GetLastError: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _result = this.GetLastError();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                // Nullable Parcelable result, sent with a presence flag.
                case TRANSACTION_GetDeviceInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    DeviceInfo _result = this.GetDeviceInfo();
                    reply.writeNoException();
                    // Null-result convention: flag 1 followed by the object, or a lone 0 for null.
                    // The Proxy reads the flag before deciding whether to build an object.
                    if ((_result != null)) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE tells writeToParcel that the object is a
                        // return value, which a Parcelable may use to release resources after
                        // writing.
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // Token-only request; the int result is written unchanged.
                case TRANSACTION_GetDevicePowerSavingState: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.GetDevicePowerSavingState();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // One int in, one int out.
                case TRANSACTION_SetDevicePowerSavingState: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the single int the Proxy wrote after the token; no validation happens
                    // here.
                    int newState = data.readInt();
                    int _result = this.SetDevicePowerSavingState(newState);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Void method: the reply holds only the exception status.
                case TRANSACTION_KeepDeviceAlive: {
                    data.enforceInterface(DESCRIPTOR);
                    // For a void call only writeNoException follows, so the reply has no payload
                    // after the marker.
                    this.KeepDeviceAlive();
                    reply.writeNoException();
                    return true;
                }
                // Output-argument pattern: result int, then presence flag, then the filled object.
                case TRANSACTION_GetBatteryLifePercent: {
                    data.enforceInterface(DESCRIPTOR);
                    // The Proxy sends nothing for this argument, so the Stub creates an empty
                    // DeviceVoltageInfo for the implementation to fill.
                    DeviceVoltageInfo deviceVoltageInfo = new DeviceVoltageInfo();
                    int _result = this.GetBatteryLifePercent(deviceVoltageInfo);
                    reply.writeNoException();
                    // The reply carries the result int, then the flag, then the object. For
                    // example, a result of 80 produces the ints 80 and 1 followed by the object's
                    // fields, which the Proxy reads in that order.
                    reply.writeInt(_result);
                    // The flag is always 1 because the Stub created the object itself, so the
                    // Proxy always runs readFromParcel.
                    reply.writeInt(1);
                    deviceVoltageInfo.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                // Token-only request with an int reply.
                case TRANSACTION_LoadFactoryDefaultSettings: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.LoadFactoryDefaultSettings();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Token-only request with an int reply.
                case TRANSACTION_LoadUserSettings: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.LoadUserSettings();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Token-only request with an int reply.
                case TRANSACTION_SaveUserSettings: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.SaveUserSettings();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // One string argument, one int result.
                case TRANSACTION_FirmwareUpdate: {
                    data.enforceInterface(DESCRIPTOR);
                    // readString gives null when the Proxy wrote null, so the implementation must
                    // accept null.
                    String govInt = data.readString();
                    int _result = this.FirmwareUpdate(govInt);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Token-only request with an int reply.
                case TRANSACTION_ShutdownDevice: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.ShutdownDevice();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Token-only request with an int reply.
                case TRANSACTION_GetRFIDSwitchStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.GetRFIDSwitchStatus();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Nullable Parcelable result.
                case TRANSACTION_GetScanMode: {
                    data.enforceInterface(DESCRIPTOR);
                    ScanMode _result = this.GetScanMode();
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // One nullable Parcelable argument, one int result.
                case TRANSACTION_SetScanMode: {
                    data.enforceInterface(DESCRIPTOR);
                    ScanMode code;
                    // Reads the presence flag the Proxy wrote for code. A 0 means the caller
                    // passed null, so the implementation receives null and must handle it.
                    if ((0 != data.readInt())) {
                        // CREATOR builds a new object from the bytes that follow, so the
                        // implementation gets a copy of the caller's data, not the caller's
                        // object.
                        code = ScanMode.CREATOR.createFromParcel(data);
                    } else {
                        code = null;
                    }
                    int _result = this.SetScanMode(code);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Nullable Parcelable result.
                case TRANSACTION_GetRFIDMode: {
                    data.enforceInterface(DESCRIPTOR);
                    RFIDMode _result = this.GetRFIDMode();
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // One nullable Parcelable argument, one int result.
                case TRANSACTION_SetRFIDMode: {
                    data.enforceInterface(DESCRIPTOR);
                    RFIDMode code;
                    if ((0 != data.readInt())) {
                        code = RFIDMode.CREATOR.createFromParcel(data);
                    } else {
                        code = null;
                    }
                    int _result = this.SetRFIDMode(code);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Nullable Parcelable result.
                case TRANSACTION_GetSelectedMemoryBank: {
                    data.enforceInterface(DESCRIPTOR);
                    RFIDMemoryBank _result = this.GetSelectedMemoryBank();
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // One nullable Parcelable argument, one int result.
                case TRANSACTION_SelectMemoryBank: {
                    data.enforceInterface(DESCRIPTOR);
                    RFIDMemoryBank code;
                    if ((0 != data.readInt())) {
                        code = RFIDMemoryBank.CREATOR.createFromParcel(data);
                    } else {
                        code = null;
                    }
                    int _result = this.SelectMemoryBank(code);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Nullable Parcelable result.
                case TRANSACTION_GetQValue: {
                    data.enforceInterface(DESCRIPTOR);
                    QValue _result = this.GetQValue();
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // One nullable Parcelable argument, one int result.
                case TRANSACTION_SetQValue: {
                    data.enforceInterface(DESCRIPTOR);
                    QValue code;
                    if ((0 != data.readInt())) {
                        code = QValue.CREATOR.createFromParcel(data);
                    } else {
                        code = null;
                    }
                    int _result = this.SetQValue(code);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Token-only request with an int reply.
                case TRANSACTION_GetTxPower: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.GetTxPower();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // One raw int argument.
                case TRANSACTION_SetTxPower: {
                    data.enforceInterface(DESCRIPTOR);
                    // Unlike the Parcelable setters, this int has no presence flag.
                    int code = data.readInt();
                    int _result = this.SetTxPower(code);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Parcelable with flag, then an int.
                case TRANSACTION_RFIDDirectStartInventoryRound: {
                    data.enforceInterface(DESCRIPTOR);
                    InventoryType code;
                    // The flag and InventoryType come first and txPower after. Reading txPower
                    // first would take the presence flag as the power value.
                    if ((0 != data.readInt())) {
                        code = InventoryType.CREATOR.createFromParcel(data);
                    } else {
                        code = null;
                    }
                    int txPower = data.readInt();
                    int _result = this.RFIDDirectStartInventoryRound(code, txPower);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Token-only request with an int reply.
                case TRANSACTION_RFIDDirectCancelInventoryRound: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.RFIDDirectCancelInventoryRound();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Byte array, nullable Parcelable, two ints.
                case TRANSACTION_RFIDReadTagMassive: {
                    data.enforceInterface(DESCRIPTOR);
                    // createByteArray reads a length-prefixed array written by writeByteArray, and
                    // a null array written by the Proxy comes back as null.
                    byte[] accessPassword = data.createByteArray();
                    RFIDMemoryBank annexId;
                    if ((0 != data.readInt())) {
                        annexId = RFIDMemoryBank.CREATOR.createFromParcel(data);
                    } else {
                        annexId = null;
                    }
                    int annexType = data.readInt();
                    int annexCode = data.readInt();
                    int _result = this.RFIDReadTagMassive(accessPassword, annexId, annexType, annexCode);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Byte array, nullable Parcelable, byte array, two ints.
                case TRANSACTION_RFIDWriteTagMassive: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] accessPassword = data.createByteArray();
                    RFIDMemoryBank annexId;
                    if ((0 != data.readInt())) {
                        annexId = RFIDMemoryBank.CREATOR.createFromParcel(data);
                    } else {
                        annexId = null;
                    }
                    // In this call startOffset is a byte array read between annexId and annexType.
                    byte[] startOffset = data.createByteArray();
                    int annexType = data.readInt();
                    int annexCode = data.readInt();
                    int _result = this.RFIDWriteTagMassive(accessPassword, annexId, startOffset, annexType, annexCode);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Two byte arrays, nullable Parcelable, three ints; int result.
                case TRANSACTION_RFIDDirectReadTagByEPC: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] epcToRead = data.createByteArray();
                    byte[] accessPassword = data.createByteArray();
                    RFIDMemoryBank annexId;
                    if ((0 != data.readInt())) {
                        annexId = RFIDMemoryBank.CREATOR.createFromParcel(data);
                    } else {
                        annexId = null;
                    }
                    int annexType = data.readInt();
                    // Here startOffset and count are ints read after annexType.
                    int startOffset = data.readInt();
                    int count = data.readInt();
                    int _result = this.RFIDDirectReadTagByEPC(epcToRead, accessPassword, annexId, annexType, startOffset, count);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Two byte arrays, nullable Parcelable, two ints, byte array; nullable
                // DeviceResponse result.
                case TRANSACTION_RFIDDirectWriteTagByEPC: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] epcToWrite = data.createByteArray();
                    byte[] accessPassword = data.createByteArray();
                    RFIDMemoryBank annexId;
                    if ((0 != data.readInt())) {
                        annexId = RFIDMemoryBank.CREATOR.createFromParcel(data);
                    } else {
                        annexId = null;
                    }
                    int annexType = data.readInt();
                    int annexCode = data.readInt();
                    // For write-by-EPC the byte-array startOffset is read last, after annexCode.
                    byte[] startOffset = data.createByteArray();
                    DeviceResponse _result = this.RFIDDirectWriteTagByEPC(epcToWrite, accessPassword, annexId, annexType, annexCode, startOffset);
                    reply.writeNoException();
                    // The DeviceResponse is sent with the same presence-flag convention as other
                    // nullable results.
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // Mirror of the read-by-EPC case with tidToRead as the first array.
                case TRANSACTION_RFIDDirectReadTagByTID: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] tidToRead = data.createByteArray();
                    byte[] accessPassword = data.createByteArray();
                    RFIDMemoryBank annexId;
                    if ((0 != data.readInt())) {
                        annexId = RFIDMemoryBank.CREATOR.createFromParcel(data);
                    } else {
                        annexId = null;
                    }
                    int annexType = data.readInt();
                    int startOffset = data.readInt();
                    int count = data.readInt();
                    int _result = this.RFIDDirectReadTagByTID(tidToRead, accessPassword, annexId, annexType, startOffset, count);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Mirror of the write-by-EPC case with tidToWrite as the first array.
                case TRANSACTION_RFIDDirectWriteTagByTID: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] tidToWrite = data.createByteArray();
                    byte[] accessPassword = data.createByteArray();
                    RFIDMemoryBank annexId;
                    if ((0 != data.readInt())) {
                        annexId = RFIDMemoryBank.CREATOR.createFromParcel(data);
                    } else {
                        annexId = null;
                    }
                    int annexType = data.readInt();
                    int annexCode = data.readInt();
                    // startOffset is again the last field, after annexCode.
                    byte[] startOffset = data.createByteArray();
                    DeviceResponse _result = this.RFIDDirectWriteTagByTID(tidToWrite, accessPassword, annexId, annexType, annexCode, startOffset);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // Reads only two byte arrays, accessPassword then startOffset.
                case TRANSACTION_RFIDDirectKillTag: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] accessPassword = data.createByteArray();
                    byte[] startOffset = data.createByteArray();
                    DeviceResponse _result = this.RFIDDirectKillTag(accessPassword, startOffset);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // epc comes before accessPassword, then the LockTarget flag. The lock and
                // permanent-lock cases read the same layout and differ only in the method they
                // call.
                case TRANSACTION_RFIDDirectUnlockTag: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] epc = data.createByteArray();
                    byte[] accessPassword = data.createByteArray();
                    LockTarget code;
                    if ((0 != data.readInt())) {
                        code = LockTarget.CREATOR.createFromParcel(data);
                    } else {
                        code = null;
                    }
                    DeviceResponse _result = this.RFIDDirectUnlockTag(epc, accessPassword, code);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // Same layout as the unlock case, dispatched to RFIDDirectLockTag.
                case TRANSACTION_RFIDDirectLockTag: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] epc = data.createByteArray();
                    byte[] accessPassword = data.createByteArray();
                    LockTarget code;
                    if ((0 != data.readInt())) {
                        code = LockTarget.CREATOR.createFromParcel(data);
                    } else {
                        code = null;
                    }
                    DeviceResponse _result = this.RFIDDirectLockTag(epc, accessPassword, code);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // Same layout as the unlock case, dispatched to RFIDDirectPermanentLockTag.
                case TRANSACTION_RFIDDirectPermanentLockTag: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] epc = data.createByteArray();
                    byte[] accessPassword = data.createByteArray();
                    LockTarget code;
                    if ((0 != data.readInt())) {
                        code = LockTarget.CREATOR.createFromParcel(data);
                    } else {
                        code = null;
                    }
                    DeviceResponse _result = this.RFIDDirectPermanentLockTag(epc, accessPassword, code);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // Output-argument pattern; nothing is read after the token.
                case TRANSACTION_GetIncludedEPCFilter: {
                    data.enforceInterface(DESCRIPTOR);
                    // A fresh RfidEpcFilter is filled by the implementation and written back after
                    // the result int, with flag 1.
                    RfidEpcFilter filterOut = new RfidEpcFilter();
                    int _result = this.GetIncludedEPCFilter(filterOut);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeInt(1);
                    filterOut.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                // One nullable Parcelable argument.
                case TRANSACTION_SetIncludedEPCFilter: {
                    data.enforceInterface(DESCRIPTOR);
                    RfidEpcFilter code;
                    if ((0 != data.readInt())) {
                        code = RfidEpcFilter.CREATOR.createFromParcel(data);
                    } else {
                        code = null;
                    }
                    int _result = this.SetIncludedEPCFilter(code);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Output-argument pattern with its own fresh filter, so the include and exclude
                // paths never share an instance here.
                case TRANSACTION_GetExcludedEPCFilter: {
                    data.enforceInterface(DESCRIPTOR);
                    RfidEpcFilter filterOut = new RfidEpcFilter();
                    int _result = this.GetExcludedEPCFilter(filterOut);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeInt(1);
                    filterOut.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                // One nullable Parcelable argument.
                case TRANSACTION_SetExcludedEPCFilter: {
                    data.enforceInterface(DESCRIPTOR);
                    RfidEpcFilter code;
                    if ((0 != data.readInt())) {
                        code = RfidEpcFilter.CREATOR.createFromParcel(data);
                    } else {
                        code = null;
                    }
                    int _result = this.SetExcludedEPCFilter(code);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // One boolean argument.
                case TRANSACTION_SetRFIDSwitchStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    // Booleans travel as ints, and any non-zero value becomes true.
                    boolean isEnabled = (0 != data.readInt());
                    int _result = this.SetRFIDSwitchStatus(isEnabled);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Output-argument pattern with a fresh ModuleTemperature.
                case TRANSACTION_GetModuleTemperature: {
                    data.enforceInterface(DESCRIPTOR);
                    ModuleTemperature p = new ModuleTemperature();
                    int _result = this.GetModuleTemperature(p);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeInt(1);
                    p.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                // Output-argument pattern with a fresh NotificationParams.
                case TRANSACTION_GetNotification: {
                    data.enforceInterface(DESCRIPTOR);
                    NotificationParams p = new NotificationParams();
                    int _result = this.GetNotification(p);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeInt(1);
                    p.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                // One nullable Parcelable argument.
                case TRANSACTION_SetNotification: {
                    data.enforceInterface(DESCRIPTOR);
                    NotificationParams code;
                    if ((0 != data.readInt())) {
                        code = NotificationParams.CREATOR.createFromParcel(data);
                    } else {
                        code = null;
                    }
                    int _result = this.SetNotification(code);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Token-only request with an int reply.
                case TRANSACTION_ResetToDefault: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.ResetToDefault();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // One boolean argument, decoded from a non-zero int.
                case TRANSACTION_SoftScanTrigger: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean isPressed = (0 != data.readInt());
                    int _result = this.SoftScanTrigger(isPressed);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Nullable Parcelable result.
                case TRANSACTION_GetWorkMode: {
                    data.enforceInterface(DESCRIPTOR);
                    WorkMode _result = this.GetWorkMode();
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // One nullable Parcelable argument.
                case TRANSACTION_SetWorkMode: {
                    data.enforceInterface(DESCRIPTOR);
                    WorkMode code;
                    if ((0 != data.readInt())) {
                        code = WorkMode.CREATOR.createFromParcel(data);
                    } else {
                        code = null;
                    }
                    int _result = this.SetWorkMode(code);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Boolean result, with no arguments.
                case TRANSACTION_GetConnectionStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.GetConnectionStatus();
                    reply.writeNoException();
                    // The boolean result is encoded as 1 or 0, and the Proxy decodes any non-zero
                    // value as true.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                // Nullable Parcelable result.
                case TRANSACTION_GetRFLink: {
                    data.enforceInterface(DESCRIPTOR);
                    RFLink _result = this.GetRFLink();
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // One nullable Parcelable argument.
                case TRANSACTION_SetRFLink: {
                    data.enforceInterface(DESCRIPTOR);
                    RFLink code;
                    if ((0 != data.readInt())) {
                        code = RFLink.CREATOR.createFromParcel(data);
                    } else {
                        code = null;
                    }
                    int _result = this.SetRFLink(code);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Output-argument pattern with a fresh AllQValue.
                case TRANSACTION_GetAllQValue: {
                    data.enforceInterface(DESCRIPTOR);
                    AllQValue p = new AllQValue();
                    int _result = this.GetAllQValue(p);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeInt(1);
                    p.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                // One nullable Parcelable argument.
                case TRANSACTION_SetAllQValue: {
                    data.enforceInterface(DESCRIPTOR);
                    AllQValue code;
                    if ((0 != data.readInt())) {
                        code = AllQValue.CREATOR.createFromParcel(data);
                    } else {
                        code = null;
                    }
                    int _result = this.SetAllQValue(code);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Output-argument pattern with a fresh AllRFLink.
                case TRANSACTION_GetAllRFLink: {
                    data.enforceInterface(DESCRIPTOR);
                    AllRFLink p = new AllRFLink();
                    int _result = this.GetAllRFLink(p);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeInt(1);
                    p.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                // One nullable Parcelable argument.
                case TRANSACTION_SetAllRFLink: {
                    data.enforceInterface(DESCRIPTOR);
                    AllRFLink code;
                    if ((0 != data.readInt())) {
                        code = AllRFLink.CREATOR.createFromParcel(data);
                    } else {
                        code = null;
                    }
                    int _result = this.SetAllRFLink(code);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Output-argument pattern with a fresh Gen2Settings.
                case TRANSACTION_GetGen2: {
                    data.enforceInterface(DESCRIPTOR);
                    Gen2Settings p = new Gen2Settings();
                    int _result = this.GetGen2(p);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeInt(1);
                    p.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                // One nullable Parcelable argument.
                case TRANSACTION_SetGen2: {
                    data.enforceInterface(DESCRIPTOR);
                    Gen2Settings code;
                    if ((0 != data.readInt())) {
                        code = Gen2Settings.CREATOR.createFromParcel(data);
                    } else {
                        code = null;
                    }
                    int _result = this.SetGen2(code);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Output-argument pattern with a fresh AllGen2Settings.
                case TRANSACTION_GetAllGen2: {
                    data.enforceInterface(DESCRIPTOR);
                    AllGen2Settings p = new AllGen2Settings();
                    int _result = this.GetAllGen2(p);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeInt(1);
                    p.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                // One nullable Parcelable argument.
                case TRANSACTION_SetAllGen2: {
                    data.enforceInterface(DESCRIPTOR);
                    AllGen2Settings code;
                    if ((0 != data.readInt())) {
                        code = AllGen2Settings.CREATOR.createFromParcel(data);
                    } else {
                        code = null;
                    }
                    int _result = this.SetAllGen2(code);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Boolean result encoded as 1 or 0.
                case TRANSACTION_DetectRfidReady: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.DetectRfidReady();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                // Token-only request with an int reply.
                case TRANSACTION_DeviceTriggerStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.DeviceTriggerStatus();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // One boolean argument decoded from a non-zero int.
                case TRANSACTION_EnableDeviceTrigger: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean isEnabled = (0 != data.readInt());
                    int _result = this.EnableDeviceTrigger(isEnabled);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Output-argument pattern with a fresh EPCEncodingScheme.
                case TRANSACTION_GetRecognizedEPCEncoding: {
                    data.enforceInterface(DESCRIPTOR);
                    EPCEncodingScheme p = new EPCEncodingScheme();
                    int _result = this.GetRecognizedEPCEncoding(p);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeInt(1);
                    p.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                // One nullable Parcelable argument.
                case TRANSACTION_SetRecognizedEPCEncoding: {
                    data.enforceInterface(DESCRIPTOR);
                    EPCEncodingScheme code;
                    if ((0 != data.readInt())) {
                        code = EPCEncodingScheme.CREATOR.createFromParcel(data);
                    } else {
                        code = null;
                    }
                    int _result = this.SetRecognizedEPCEncoding(code);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Output-argument pattern with a fresh RfidOutputConfiguration.
                case TRANSACTION_GetDataOutputSettings: {
                    data.enforceInterface(DESCRIPTOR);
                    RfidOutputConfiguration settings = new RfidOutputConfiguration();
                    int _result = this.GetDataOutputSettings(settings);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeInt(1);
                    settings.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                // One nullable Parcelable argument.
                case TRANSACTION_SetDataOutputSettings: {
                    data.enforceInterface(DESCRIPTOR);
                    RfidOutputConfiguration code;
                    if ((0 != data.readInt())) {
                        code = RfidOutputConfiguration.CREATOR.createFromParcel(data);
                    } else {
                        code = null;
                    }
                    int _result = this.SetDataOutputSettings(code);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // The longest request: byte array, RFIDMemoryBank, int, byte array, UntraceableU,
                // int, then UntraceableTID, UntraceableUser and UntraceableRange, then an int.
                // Each Parcelable has its own flag.
                case TRANSACTION_RFIDDirectUntraceableTag: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] accessPassword = data.createByteArray();
                    RFIDMemoryBank annexId;
                    if ((0 != data.readInt())) {
                        annexId = RFIDMemoryBank.CREATOR.createFromParcel(data);
                    } else {
                        annexId = null;
                    }
                    int annexType = data.readInt();
                    // uMethod is a byte array read between annexType and the UntraceableU flag.
                    byte[] uMethod = data.createByteArray();
                    UntraceableU code;
                    if ((0 != data.readInt())) {
                        code = UntraceableU.CREATOR.createFromParcel(data);
                    } else {
                        code = null;
                    }
                    // annexCode sits between the UntraceableU object and the UntraceableTID flag,
                    // so it must be read at exactly this point.
                    int annexCode = data.readInt();
                    UntraceableTID tMethod;
                    if ((0 != data.readInt())) {
                        tMethod = UntraceableTID.CREATOR.createFromParcel(data);
                    } else {
                        tMethod = null;
                    }
                    UntraceableUser userMethod;
                    if ((0 != data.readInt())) {
                        userMethod = UntraceableUser.CREATOR.createFromParcel(data);
                    } else {
                        userMethod = null;
                    }
                    UntraceableRange annexExt;
                    if ((0 != data.readInt())) {
                        annexExt = UntraceableRange.CREATOR.createFromParcel(data);
                    } else {
                        annexExt = null;
                    }
                    // annexMdl is the last int of the request, and the implementation receives all
                    // ten values in declared parameter order.
                    int annexMdl = data.readInt();
                    DeviceResponse _result = this.RFIDDirectUntraceableTag(accessPassword, annexId, annexType, uMethod, code, annexCode, tMethod, userMethod, annexExt, annexMdl);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // Byte array, RFIDMemoryBank, int, byte array, two Parcelables with flags, byte
                // array, int; nullable DeviceResponse result.
                case TRANSACTION_RFIDDirectAuthenticateTag: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] accessPassword = data.createByteArray();
                    RFIDMemoryBank annexId;
                    if ((0 != data.readInt())) {
                        annexId = RFIDMemoryBank.CREATOR.createFromParcel(data);
                    } else {
                        annexId = null;
                    }
                    int annexType = data.readInt();
                    // random is read after annexType, followed by the two Authenticate Parcelables
                    // and then message and annexMdl.
                    byte[] random = data.createByteArray();
                    AuthenticateSenRep senRep;
                    if ((0 != data.readInt())) {
                        senRep = AuthenticateSenRep.CREATOR.createFromParcel(data);
                    } else {
                        senRep = null;
                    }
                    AuthenticateIncRepLen incRepLen;
                    if ((0 != data.readInt())) {
                        incRepLen = AuthenticateIncRepLen.CREATOR.createFromParcel(data);
                    } else {
                        incRepLen = null;
                    }
                    // message is the third byte array and is read only after both Parcelable flags
                    // and their objects.
                    byte[] message = data.createByteArray();
                    int annexMdl = data.readInt();
                    DeviceResponse _result = this.RFIDDirectAuthenticateTag(accessPassword, annexId, annexType, random, senRep, incRepLen, message, annexMdl);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // Output-argument pattern with a fresh JapanChannel.
                case TRANSACTION_GetJapanChannel: {
                    data.enforceInterface(DESCRIPTOR);
                    JapanChannel p = new JapanChannel();
                    int _result = this.GetJapanChannel(p);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeInt(1);
                    p.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                // One nullable Parcelable argument.
                case TRANSACTION_SetJapanChannel: {
                    data.enforceInterface(DESCRIPTOR);
                    JapanChannel code;
                    if ((0 != data.readInt())) {
                        code = JapanChannel.CREATOR.createFromParcel(data);
                    } else {
                        code = null;
                    }
                    int _result = this.SetJapanChannel(code);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Output-argument pattern with a fresh ContinuousInventoryTime.
                case TRANSACTION_GetContinuousInventoryTime: {
                    data.enforceInterface(DESCRIPTOR);
                    ContinuousInventoryTime p = new ContinuousInventoryTime();
                    int _result = this.GetContinuousInventoryTime(p);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeInt(1);
                    p.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                // One nullable Parcelable argument.
                case TRANSACTION_SetContinuousInventoryTime: {
                    data.enforceInterface(DESCRIPTOR);
                    ContinuousInventoryTime code;
                    if ((0 != data.readInt())) {
                        code = ContinuousInventoryTime.CREATOR.createFromParcel(data);
                    } else {
                        code = null;
                    }
                    int _result = this.SetContinuousInventoryTime(code);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Token-only request with an int reply.
                case TRANSACTION_GetRFIDSwitchStatus_EX: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.GetRFIDSwitchStatus_EX();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // One raw int argument.
                case TRANSACTION_SetRFIDSwitchStatus_EX: {
                    data.enforceInterface(DESCRIPTOR);
                    int status = data.readInt();
                    int _result = this.SetRFIDSwitchStatus_EX(status);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // One nullable Parcelable argument.
                case TRANSACTION_SetPowerMode: {
                    data.enforceInterface(DESCRIPTOR);
                    PowerMode code;
                    if ((0 != data.readInt())) {
                        code = PowerMode.CREATOR.createFromParcel(data);
                    } else {
                        code = null;
                    }
                    int _result = this.SetPowerMode(code);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Nullable Parcelable result, the last case in the table.
                case TRANSACTION_GetPowerMode: {
                    data.enforceInterface(DESCRIPTOR);
                    PowerMode _result = this.GetPowerMode();
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
            }
            // Codes not handled above go to Binder's default handling, which answers a few
            // platform codes and returns false for the rest.
            return super.onTransact(_code, data, reply, flags);
        }

        /**
         * Client side: each method turns a call into a blocking transaction on mRemote. It keeps
         * no per-call state in fields, and every call obtains and recycles its own pair of
         * Parcels.
         */
        private static class Proxy implements com.eltalia.rfidbaseclass.IRfidServiceInterface {
            /**
             * The remote binder, set once in the constructor and used by every transact.
             */
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                // Returns the remote binder rather than this Proxy, so callers can pass the
                // underlying binder on.
                return mRemote;
            }

            /**
             * Exposes the descriptor that this Proxy writes as its interface token.
             */
            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public String GetServiceVersion() throws android.os.RemoteException {
                // Parcels come from the platform pool and must be returned. The finally block
                // recycles both even when transact or readException throws.
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                java.lang.String _result;
                try {
                    // Writes the token that enforceInterface checks on the service side; it must
                    // come first in every request.
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes this a two-way call, so the calling thread waits until the
                    // service method has finished.
                    mRemote.transact(Stub.TRANSACTION_GetServiceVersion, data, reply, 0);
                    // Rethrows an exception the service reported before any result is read;
                    // otherwise it consumes the no-exception marker.
                    reply.readException();
                    // The result is read inside the try block, before the Parcels are recycled, so
                    // the value is complete when returned.
                    _result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public String GetLastError() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                java.lang.String _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Same request and reply shape as GetServiceVersion, under its own code.
                    mRemote.transact(Stub.TRANSACTION_GetLastError, data, reply, 0);
                    reply.readException();
                    _result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public DeviceInfo GetDeviceInfo() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                DeviceInfo _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_GetDeviceInfo, data, reply, 0);
                    reply.readException();
                    // Presence flag from the Stub: 0 means the service returned null, and anything
                    // else means a DeviceInfo follows.
                    if ((0 != reply.readInt())) {
                        _result = DeviceInfo.CREATOR.createFromParcel(reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int GetDevicePowerSavingState() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Token-only request whose reply is one int.
                    mRemote.transact(Stub.TRANSACTION_GetDevicePowerSavingState, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int SetDevicePowerSavingState(int newState) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The int argument follows the token, where the Stub reads it with readInt.
                    data.writeInt(newState);
                    mRemote.transact(Stub.TRANSACTION_SetDevicePowerSavingState, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public void KeepDeviceAlive() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A void call still waits for the reply so that a service-side exception can
                    // surface through readException.
                    mRemote.transact(Stub.TRANSACTION_KeepDeviceAlive, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int GetBatteryLifePercent(DeviceVoltageInfo deviceVoltageInfo) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Nothing from deviceVoltageInfo is sent; the request carries only the token.
                    mRemote.transact(Stub.TRANSACTION_GetBatteryLifePercent, data, reply, 0);
                    reply.readException();
                    // The result int comes before the output object, matching the Stub's write
                    // order.
                    _result = reply.readInt();
                    // When the flag is non-zero, the caller's own deviceVoltageInfo is overwritten
                    // in place. A null argument would throw NullPointerException here, and the
                    // finally block would still recycle the Parcels.
                    if ((0 != reply.readInt())) {
                        deviceVoltageInfo.readFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int LoadFactoryDefaultSettings() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Token-only request; the reply is one int.
                    mRemote.transact(Stub.TRANSACTION_LoadFactoryDefaultSettings, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int LoadUserSettings() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Token-only request; the reply is one int.
                    mRemote.transact(Stub.TRANSACTION_LoadUserSettings, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int SaveUserSettings() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Token-only request; the reply is one int.
                    mRemote.transact(Stub.TRANSACTION_SaveUserSettings, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int FirmwareUpdate(String govInt) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // writeString accepts null, which the Stub reads back as null.
                    data.writeString(govInt);
                    mRemote.transact(Stub.TRANSACTION_FirmwareUpdate, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int ShutdownDevice() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Token-only request; the reply is one int.
                    mRemote.transact(Stub.TRANSACTION_ShutdownDevice, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int GetRFIDSwitchStatus() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Token-only request; the reply is one int.
                    mRemote.transact(Stub.TRANSACTION_GetRFIDSwitchStatus, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public ScanMode GetScanMode() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                ScanMode _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_GetScanMode, data, reply, 0);
                    reply.readException();
                    // Presence flag decides between building a ScanMode and returning null.
                    if ((0 != reply.readInt())) {
                        _result = ScanMode.CREATOR.createFromParcel(reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int SetScanMode(ScanMode code) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Input Parcelable: flag 1 and then its fields, or flag 0 for null.
                    // writeToParcel gets flags 0 because this is an argument, not a return value.
                    if ((code != null)) {
                        data.writeInt(1);
                        code.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_SetScanMode, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public RFIDMode GetRFIDMode() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                RFIDMode _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_GetRFIDMode, data, reply, 0);
                    reply.readException();
                    // Presence flag decides between building an RFIDMode and returning null.
                    if ((0 != reply.readInt())) {
                        _result = RFIDMode.CREATOR.createFromParcel(reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int SetRFIDMode(RFIDMode code) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Same input convention: flag then fields, or 0 for null.
                    if ((code != null)) {
                        data.writeInt(1);
                        code.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_SetRFIDMode, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public RFIDMemoryBank GetSelectedMemoryBank() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                RFIDMemoryBank _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_GetSelectedMemoryBank, data, reply, 0);
                    reply.readException();
                    // Presence flag decides between building an RFIDMemoryBank and returning null.
                    if ((0 != reply.readInt())) {
                        _result = RFIDMemoryBank.CREATOR.createFromParcel(reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int SelectMemoryBank(RFIDMemoryBank code) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Same input convention for the memory bank argument.
                    if ((code != null)) {
                        data.writeInt(1);
                        code.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_SelectMemoryBank, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public QValue GetQValue() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                QValue _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_GetQValue, data, reply, 0);
                    reply.readException();
                    // Presence flag decides between building a QValue and returning null.
                    if ((0 != reply.readInt())) {
                        _result = QValue.CREATOR.createFromParcel(reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int SetQValue(QValue code) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Same input convention for the QValue argument.
                    if ((code != null)) {
                        data.writeInt(1);
                        code.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_SetQValue, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int GetTxPower() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Token-only request; the reply is one int.
                    mRemote.transact(Stub.TRANSACTION_GetTxPower, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int SetTxPower(int code) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A raw int with no presence flag.
                    data.writeInt(code);
                    mRemote.transact(Stub.TRANSACTION_SetTxPower, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int RFIDDirectStartInventoryRound(InventoryType code, int txPower) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The Parcelable is written first and txPower after it, mirroring the order in
                    // onTransact.
                    if ((code != null)) {
                        data.writeInt(1);
                        code.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeInt(txPower);
                    mRemote.transact(Stub.TRANSACTION_RFIDDirectStartInventoryRound, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int RFIDDirectCancelInventoryRound() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Token-only request; the reply is one int.
                    mRemote.transact(Stub.TRANSACTION_RFIDDirectCancelInventoryRound, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int RFIDReadTagMassive(byte[] accessPassword, RFIDMemoryBank annexId, int annexType, int annexCode) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // writeByteArray copies the array with its length, so the service works on its
                    // own copy and its changes never reach accessPassword here.
                    data.writeByteArray(accessPassword);
                    if ((annexId != null)) {
                        data.writeInt(1);
                        annexId.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeInt(annexType);
                    data.writeInt(annexCode);
                    mRemote.transact(Stub.TRANSACTION_RFIDReadTagMassive, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int RFIDWriteTagMassive(byte[] accessPassword, RFIDMemoryBank annexId, byte[] startOffset, int annexType, int annexCode) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeByteArray(accessPassword);
                    if ((annexId != null)) {
                        data.writeInt(1);
                        annexId.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // startOffset is written as a byte array between annexId and annexType,
                    // matching the Stub's createByteArray position.
                    data.writeByteArray(startOffset);
                    data.writeInt(annexType);
                    data.writeInt(annexCode);
                    mRemote.transact(Stub.TRANSACTION_RFIDWriteTagMassive, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int RFIDDirectReadTagByEPC(byte[] epcToRead, byte[] accessPassword, RFIDMemoryBank annexId, int annexType, int startOffset, int count) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Six fields follow in this order: epcToRead, accessPassword, annexId with its
                    // flag, annexType, startOffset, count.
                    data.writeByteArray(epcToRead);
                    data.writeByteArray(accessPassword);
                    if ((annexId != null)) {
                        data.writeInt(1);
                        annexId.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeInt(annexType);
                    data.writeInt(startOffset);
                    data.writeInt(count);
                    mRemote.transact(Stub.TRANSACTION_RFIDDirectReadTagByEPC, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public DeviceResponse RFIDDirectWriteTagByEPC(byte[] epcToWrite, byte[] accessPassword, RFIDMemoryBank annexId, int annexType, int annexCode, byte[] startOffset) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                DeviceResponse _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeByteArray(epcToWrite);
                    data.writeByteArray(accessPassword);
                    if ((annexId != null)) {
                        data.writeInt(1);
                        annexId.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeInt(annexType);
                    data.writeInt(annexCode);
                    // startOffset goes last here, after annexCode, unlike RFIDWriteTagMassive,
                    // where it follows annexId.
                    data.writeByteArray(startOffset);
                    mRemote.transact(Stub.TRANSACTION_RFIDDirectWriteTagByEPC, data, reply, 0);
                    reply.readException();
                    // The DeviceResponse is a new object built from the reply, or null when the
                    // service returned null, so callers must check for null.
                    if ((0 != reply.readInt())) {
                        _result = DeviceResponse.CREATOR.createFromParcel(reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int RFIDDirectReadTagByTID(byte[] tidToRead, byte[] accessPassword, RFIDMemoryBank annexId, int annexType, int startOffset, int count) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Same six-field layout as the EPC read, with tidToRead first.
                    data.writeByteArray(tidToRead);
                    data.writeByteArray(accessPassword);
                    if ((annexId != null)) {
                        data.writeInt(1);
                        annexId.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeInt(annexType);
                    data.writeInt(startOffset);
                    data.writeInt(count);
                    mRemote.transact(Stub.TRANSACTION_RFIDDirectReadTagByTID, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public DeviceResponse RFIDDirectWriteTagByTID(byte[] tidToWrite, byte[] accessPassword, RFIDMemoryBank annexId, int annexType, int annexCode, byte[] startOffset) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                DeviceResponse _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeByteArray(tidToWrite);
                    data.writeByteArray(accessPassword);
                    if ((annexId != null)) {
                        data.writeInt(1);
                        annexId.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeInt(annexType);
                    data.writeInt(annexCode);
                    // Same trailing startOffset position as the EPC write.
                    data.writeByteArray(startOffset);
                    mRemote.transact(Stub.TRANSACTION_RFIDDirectWriteTagByTID, data, reply, 0);
                    reply.readException();
                    if ((0 != reply.readInt())) {
                        _result = DeviceResponse.CREATOR.createFromParcel(reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public DeviceResponse RFIDDirectKillTag(byte[] accessPassword, byte[] startOffset) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                DeviceResponse _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Only two arrays are sent, accessPassword then startOffset.
                    data.writeByteArray(accessPassword);
                    data.writeByteArray(startOffset);
                    mRemote.transact(Stub.TRANSACTION_RFIDDirectKillTag, data, reply, 0);
                    reply.readException();
                    if ((0 != reply.readInt())) {
                        _result = DeviceResponse.CREATOR.createFromParcel(reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public DeviceResponse RFIDDirectUnlockTag(byte[] epc, byte[] accessPassword, LockTarget code) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                DeviceResponse _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // epc, then accessPassword, then the LockTarget flag; the lock and
                    // permanent-lock proxies write the same layout.
                    data.writeByteArray(epc);
                    data.writeByteArray(accessPassword);
                    if ((code != null)) {
                        data.writeInt(1);
                        code.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_RFIDDirectUnlockTag, data, reply, 0);
                    reply.readException();
                    if ((0 != reply.readInt())) {
                        _result = DeviceResponse.CREATOR.createFromParcel(reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public DeviceResponse RFIDDirectLockTag(byte[] epc, byte[] accessPassword, LockTarget code) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                DeviceResponse _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Same layout as unlock; only the transaction code differs.
                    data.writeByteArray(epc);
                    data.writeByteArray(accessPassword);
                    if ((code != null)) {
                        data.writeInt(1);
                        code.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_RFIDDirectLockTag, data, reply, 0);
                    reply.readException();
                    if ((0 != reply.readInt())) {
                        _result = DeviceResponse.CREATOR.createFromParcel(reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public DeviceResponse RFIDDirectPermanentLockTag(byte[] epc, byte[] accessPassword, LockTarget code) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                DeviceResponse _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Same layout as unlock; only the transaction code differs.
                    data.writeByteArray(epc);
                    data.writeByteArray(accessPassword);
                    if ((code != null)) {
                        data.writeInt(1);
                        code.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_RFIDDirectPermanentLockTag, data, reply, 0);
                    reply.readException();
                    if ((0 != reply.readInt())) {
                        _result = DeviceResponse.CREATOR.createFromParcel(reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int GetIncludedEPCFilter(RfidEpcFilter filterOut) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // No payload after the token: the filter is output only, so its current
                    // contents are not sent.
                    mRemote.transact(Stub.TRANSACTION_GetIncludedEPCFilter, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                    // This Stub always writes 1, so filterOut is overwritten in place and must be
                    // non-null.
                    if ((0 != reply.readInt())) {
                        filterOut.readFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int SetIncludedEPCFilter(RfidEpcFilter code) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Input filter sent with a presence flag; null reaches the service as null.
                    if ((code != null)) {
                        data.writeInt(1);
                        code.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_SetIncludedEPCFilter, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int GetExcludedEPCFilter(RfidEpcFilter filterOut) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_GetExcludedEPCFilter, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                    // Same in-place overwrite as the included filter, into the caller's filterOut.
                    if ((0 != reply.readInt())) {
                        filterOut.readFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int SetExcludedEPCFilter(RfidEpcFilter code) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Input filter sent with a presence flag.
                    if ((code != null)) {
                        data.writeInt(1);
                        code.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_SetExcludedEPCFilter, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int SetRFIDSwitchStatus(boolean isEnabled) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The boolean is converted to 1 or 0, since the Stub decodes it from an int.
                    data.writeInt(((isEnabled) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_SetRFIDSwitchStatus, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int GetModuleTemperature(ModuleTemperature p) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_GetModuleTemperature, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                    // p is overwritten in place when the flag is set, which this Stub always does.
                    if ((0 != reply.readInt())) {
                        p.readFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int GetNotification(NotificationParams p) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_GetNotification, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                    // p is overwritten in place when the flag is set.
                    if ((0 != reply.readInt())) {
                        p.readFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int SetNotification(NotificationParams code) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Input NotificationParams with a presence flag.
                    if ((code != null)) {
                        data.writeInt(1);
                        code.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_SetNotification, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int ResetToDefault() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Token-only request; the reply is one int.
                    mRemote.transact(Stub.TRANSACTION_ResetToDefault, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int SoftScanTrigger(boolean isPressed) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // isPressed is converted to 1 or 0.
                    data.writeInt(((isPressed) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_SoftScanTrigger, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public WorkMode GetWorkMode() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                WorkMode _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_GetWorkMode, data, reply, 0);
                    reply.readException();
                    // Presence flag decides between building a WorkMode and returning null.
                    if ((0 != reply.readInt())) {
                        _result = WorkMode.CREATOR.createFromParcel(reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int SetWorkMode(WorkMode code) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Input WorkMode with a presence flag.
                    if ((code != null)) {
                        data.writeInt(1);
                        code.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_SetWorkMode, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public boolean GetConnectionStatus() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_GetConnectionStatus, data, reply, 0);
                    reply.readException();
                    // Any non-zero int decodes as true.
                    _result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public RFLink GetRFLink() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                RFLink _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_GetRFLink, data, reply, 0);
                    reply.readException();
                    // Presence flag decides between building an RFLink and returning null.
                    if ((0 != reply.readInt())) {
                        _result = RFLink.CREATOR.createFromParcel(reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int SetRFLink(RFLink code) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Input RFLink with a presence flag.
                    if ((code != null)) {
                        data.writeInt(1);
                        code.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_SetRFLink, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int GetAllQValue(AllQValue p) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_GetAllQValue, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                    // p is overwritten in place from the reply.
                    if ((0 != reply.readInt())) {
                        p.readFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int SetAllQValue(AllQValue code) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Input AllQValue with a presence flag.
                    if ((code != null)) {
                        data.writeInt(1);
                        code.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_SetAllQValue, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int GetAllRFLink(AllRFLink p) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_GetAllRFLink, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                    // p is overwritten in place from the reply.
                    if ((0 != reply.readInt())) {
                        p.readFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int SetAllRFLink(AllRFLink code) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Input AllRFLink with a presence flag.
                    if ((code != null)) {
                        data.writeInt(1);
                        code.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_SetAllRFLink, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int GetGen2(Gen2Settings p) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_GetGen2, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                    // p is overwritten in place from the reply.
                    if ((0 != reply.readInt())) {
                        p.readFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int SetGen2(Gen2Settings code) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Input Gen2Settings with a presence flag.
                    if ((code != null)) {
                        data.writeInt(1);
                        code.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_SetGen2, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int GetAllGen2(AllGen2Settings p) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_GetAllGen2, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                    // p is overwritten in place from the reply.
                    if ((0 != reply.readInt())) {
                        p.readFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int SetAllGen2(AllGen2Settings code) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Input AllGen2Settings with a presence flag.
                    if ((code != null)) {
                        data.writeInt(1);
                        code.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_SetAllGen2, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public boolean DetectRfidReady() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_DetectRfidReady, data, reply, 0);
                    reply.readException();
                    // Any non-zero int decodes as true.
                    _result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int DeviceTriggerStatus() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Token-only request; the reply is one int.
                    mRemote.transact(Stub.TRANSACTION_DeviceTriggerStatus, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int EnableDeviceTrigger(boolean isEnabled) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // isEnabled is converted to 1 or 0.
                    data.writeInt(((isEnabled) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_EnableDeviceTrigger, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int GetRecognizedEPCEncoding(EPCEncodingScheme p) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_GetRecognizedEPCEncoding, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                    // p is overwritten in place from the reply.
                    if ((0 != reply.readInt())) {
                        p.readFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int SetRecognizedEPCEncoding(EPCEncodingScheme code) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Input EPCEncodingScheme with a presence flag.
                    if ((code != null)) {
                        data.writeInt(1);
                        code.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_SetRecognizedEPCEncoding, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int GetDataOutputSettings(RfidOutputConfiguration settings) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_GetDataOutputSettings, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                    // settings is overwritten in place from the reply.
                    if ((0 != reply.readInt())) {
                        settings.readFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int SetDataOutputSettings(RfidOutputConfiguration code) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Input RfidOutputConfiguration with a presence flag.
                    if ((code != null)) {
                        data.writeInt(1);
                        code.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_SetDataOutputSettings, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public DeviceResponse RFIDDirectUntraceableTag(byte[] accessPassword, RFIDMemoryBank annexId, int annexType, byte[] uMethod, UntraceableU code, int annexCode, UntraceableTID tMethod, UntraceableUser userMethod, UntraceableRange annexExt, int annexMdl) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                DeviceResponse _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Ten fields are written in declared order, each Parcelable preceded by its
                    // own flag; the Stub reads them back in exactly this sequence.
                    data.writeByteArray(accessPassword);
                    if ((annexId != null)) {
                        data.writeInt(1);
                        annexId.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeInt(annexType);
                    // uMethod sits between annexType and the UntraceableU flag.
                    data.writeByteArray(uMethod);
                    if ((code != null)) {
                        data.writeInt(1);
                        code.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // annexCode is written between UntraceableU and UntraceableTID.
                    data.writeInt(annexCode);
                    if ((tMethod != null)) {
                        data.writeInt(1);
                        tMethod.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if ((userMethod != null)) {
                        data.writeInt(1);
                        userMethod.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if ((annexExt != null)) {
                        data.writeInt(1);
                        annexExt.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // annexMdl closes the request.
                    data.writeInt(annexMdl);
                    mRemote.transact(Stub.TRANSACTION_RFIDDirectUntraceableTag, data, reply, 0);
                    reply.readException();
                    // The result is a new DeviceResponse, or null when the flag is 0.
                    if ((0 != reply.readInt())) {
                        _result = DeviceResponse.CREATOR.createFromParcel(reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public DeviceResponse RFIDDirectAuthenticateTag(byte[] accessPassword, RFIDMemoryBank annexId, int annexType, byte[] random, AuthenticateSenRep senRep, AuthenticateIncRepLen incRepLen, byte[] message, int annexMdl) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                DeviceResponse _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Eight fields are written in declared order: accessPassword, annexId,
                    // annexType, random, senRep, incRepLen, message, annexMdl.
                    data.writeByteArray(accessPassword);
                    if ((annexId != null)) {
                        data.writeInt(1);
                        annexId.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeInt(annexType);
                    data.writeByteArray(random);
                    if ((senRep != null)) {
                        data.writeInt(1);
                        senRep.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if ((incRepLen != null)) {
                        data.writeInt(1);
                        incRepLen.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // message follows both Parcelables and comes before the final int.
                    data.writeByteArray(message);
                    data.writeInt(annexMdl);
                    mRemote.transact(Stub.TRANSACTION_RFIDDirectAuthenticateTag, data, reply, 0);
                    reply.readException();
                    if ((0 != reply.readInt())) {
                        _result = DeviceResponse.CREATOR.createFromParcel(reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int GetJapanChannel(JapanChannel p) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_GetJapanChannel, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                    // p is overwritten in place from the reply.
                    if ((0 != reply.readInt())) {
                        p.readFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int SetJapanChannel(JapanChannel code) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Input JapanChannel with a presence flag.
                    if ((code != null)) {
                        data.writeInt(1);
                        code.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_SetJapanChannel, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int GetContinuousInventoryTime(ContinuousInventoryTime p) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_GetContinuousInventoryTime, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                    // p is overwritten in place from the reply.
                    if ((0 != reply.readInt())) {
                        p.readFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int SetContinuousInventoryTime(ContinuousInventoryTime code) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Input ContinuousInventoryTime with a presence flag.
                    if ((code != null)) {
                        data.writeInt(1);
                        code.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_SetContinuousInventoryTime, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int GetRFIDSwitchStatus_EX() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Token-only request; the reply is one int.
                    mRemote.transact(Stub.TRANSACTION_GetRFIDSwitchStatus_EX, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int SetRFIDSwitchStatus_EX(int status) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // status is sent as a raw int.
                    data.writeInt(status);
                    mRemote.transact(Stub.TRANSACTION_SetRFIDSwitchStatus_EX, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int SetPowerMode(PowerMode code) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Input PowerMode with a presence flag.
                    if ((code != null)) {
                        data.writeInt(1);
                        code.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_SetPowerMode, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public PowerMode GetPowerMode() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                PowerMode _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_GetPowerMode, data, reply, 0);
                    reply.readException();
                    // Presence flag decides between building a PowerMode and returning null.
                    if ((0 != reply.readInt())) {
                        _result = PowerMode.CREATOR.createFromParcel(reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }
        }

        /**
         * Codes start at FIRST_CALL_TRANSACTION, which is 1 on Android, so this code is 1 and each
         * later constant adds one. Stub and Proxy use these same constants, and any peer process
         * must number them identically or calls reach the wrong method.
         */
        static final int TRANSACTION_GetServiceVersion = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_GetLastError = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_GetDeviceInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_GetDevicePowerSavingState = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_SetDevicePowerSavingState = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_KeepDeviceAlive = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_GetBatteryLifePercent = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_LoadFactoryDefaultSettings = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_LoadUserSettings = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_SaveUserSettings = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_FirmwareUpdate = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_ShutdownDevice = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_GetRFIDSwitchStatus = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
        static final int TRANSACTION_GetScanMode = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);
        static final int TRANSACTION_SetScanMode = (android.os.IBinder.FIRST_CALL_TRANSACTION + 14);
        static final int TRANSACTION_GetRFIDMode = (android.os.IBinder.FIRST_CALL_TRANSACTION + 15);
        static final int TRANSACTION_SetRFIDMode = (android.os.IBinder.FIRST_CALL_TRANSACTION + 16);
        static final int TRANSACTION_GetSelectedMemoryBank = (android.os.IBinder.FIRST_CALL_TRANSACTION + 17);
        static final int TRANSACTION_SelectMemoryBank = (android.os.IBinder.FIRST_CALL_TRANSACTION + 18);
        static final int TRANSACTION_GetQValue = (android.os.IBinder.FIRST_CALL_TRANSACTION + 19);
        static final int TRANSACTION_SetQValue = (android.os.IBinder.FIRST_CALL_TRANSACTION + 20);
        static final int TRANSACTION_GetTxPower = (android.os.IBinder.FIRST_CALL_TRANSACTION + 21);
        static final int TRANSACTION_SetTxPower = (android.os.IBinder.FIRST_CALL_TRANSACTION + 22);
        /**
         * 1 + 23 = 24. The Stub routes this code to the case that reads an InventoryType flag and
         * then txPower.
         */
        static final int TRANSACTION_RFIDDirectStartInventoryRound = (android.os.IBinder.FIRST_CALL_TRANSACTION + 23);
        static final int TRANSACTION_RFIDDirectCancelInventoryRound = (android.os.IBinder.FIRST_CALL_TRANSACTION + 24);
        static final int TRANSACTION_RFIDReadTagMassive = (android.os.IBinder.FIRST_CALL_TRANSACTION + 25);
        static final int TRANSACTION_RFIDWriteTagMassive = (android.os.IBinder.FIRST_CALL_TRANSACTION + 26);
        static final int TRANSACTION_RFIDDirectReadTagByEPC = (android.os.IBinder.FIRST_CALL_TRANSACTION + 27);
        static final int TRANSACTION_RFIDDirectWriteTagByEPC = (android.os.IBinder.FIRST_CALL_TRANSACTION + 28);
        static final int TRANSACTION_RFIDDirectReadTagByTID = (android.os.IBinder.FIRST_CALL_TRANSACTION + 29);
        static final int TRANSACTION_RFIDDirectWriteTagByTID = (android.os.IBinder.FIRST_CALL_TRANSACTION + 30);
        static final int TRANSACTION_RFIDDirectKillTag = (android.os.IBinder.FIRST_CALL_TRANSACTION + 31);
        static final int TRANSACTION_RFIDDirectUnlockTag = (android.os.IBinder.FIRST_CALL_TRANSACTION + 32);
        static final int TRANSACTION_RFIDDirectLockTag = (android.os.IBinder.FIRST_CALL_TRANSACTION + 33);
        static final int TRANSACTION_RFIDDirectPermanentLockTag = (android.os.IBinder.FIRST_CALL_TRANSACTION + 34);
        static final int TRANSACTION_GetIncludedEPCFilter = (android.os.IBinder.FIRST_CALL_TRANSACTION + 35);
        static final int TRANSACTION_SetIncludedEPCFilter = (android.os.IBinder.FIRST_CALL_TRANSACTION + 36);
        static final int TRANSACTION_GetExcludedEPCFilter = (android.os.IBinder.FIRST_CALL_TRANSACTION + 37);
        static final int TRANSACTION_SetExcludedEPCFilter = (android.os.IBinder.FIRST_CALL_TRANSACTION + 38);
        static final int TRANSACTION_SetRFIDSwitchStatus = (android.os.IBinder.FIRST_CALL_TRANSACTION + 39);
        static final int TRANSACTION_GetModuleTemperature = (android.os.IBinder.FIRST_CALL_TRANSACTION + 40);
        static final int TRANSACTION_GetNotification = (android.os.IBinder.FIRST_CALL_TRANSACTION + 41);
        static final int TRANSACTION_SetNotification = (android.os.IBinder.FIRST_CALL_TRANSACTION + 42);
        static final int TRANSACTION_ResetToDefault = (android.os.IBinder.FIRST_CALL_TRANSACTION + 43);
        static final int TRANSACTION_SoftScanTrigger = (android.os.IBinder.FIRST_CALL_TRANSACTION + 44);
        static final int TRANSACTION_GetWorkMode = (android.os.IBinder.FIRST_CALL_TRANSACTION + 45);
        static final int TRANSACTION_SetWorkMode = (android.os.IBinder.FIRST_CALL_TRANSACTION + 46);
        static final int TRANSACTION_GetConnectionStatus = (android.os.IBinder.FIRST_CALL_TRANSACTION + 47);
        static final int TRANSACTION_GetRFLink = (android.os.IBinder.FIRST_CALL_TRANSACTION + 48);
        static final int TRANSACTION_SetRFLink = (android.os.IBinder.FIRST_CALL_TRANSACTION + 49);
        static final int TRANSACTION_GetAllQValue = (android.os.IBinder.FIRST_CALL_TRANSACTION + 50);
        static final int TRANSACTION_SetAllQValue = (android.os.IBinder.FIRST_CALL_TRANSACTION + 51);
        static final int TRANSACTION_GetAllRFLink = (android.os.IBinder.FIRST_CALL_TRANSACTION + 52);
        static final int TRANSACTION_SetAllRFLink = (android.os.IBinder.FIRST_CALL_TRANSACTION + 53);
        static final int TRANSACTION_GetGen2 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 54);
        static final int TRANSACTION_SetGen2 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 55);
        static final int TRANSACTION_GetAllGen2 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 56);
        static final int TRANSACTION_SetAllGen2 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 57);
        static final int TRANSACTION_DetectRfidReady = (android.os.IBinder.FIRST_CALL_TRANSACTION + 58);
        static final int TRANSACTION_DeviceTriggerStatus = (android.os.IBinder.FIRST_CALL_TRANSACTION + 59);
        static final int TRANSACTION_EnableDeviceTrigger = (android.os.IBinder.FIRST_CALL_TRANSACTION + 60);
        static final int TRANSACTION_GetRecognizedEPCEncoding = (android.os.IBinder.FIRST_CALL_TRANSACTION + 61);
        static final int TRANSACTION_SetRecognizedEPCEncoding = (android.os.IBinder.FIRST_CALL_TRANSACTION + 62);
        static final int TRANSACTION_GetDataOutputSettings = (android.os.IBinder.FIRST_CALL_TRANSACTION + 63);
        static final int TRANSACTION_SetDataOutputSettings = (android.os.IBinder.FIRST_CALL_TRANSACTION + 64);
        /**
         * 1 + 65 = 66. This is the code for the ten-argument request.
         */
        static final int TRANSACTION_RFIDDirectUntraceableTag = (android.os.IBinder.FIRST_CALL_TRANSACTION + 65);
        static final int TRANSACTION_RFIDDirectAuthenticateTag = (android.os.IBinder.FIRST_CALL_TRANSACTION + 66);
        static final int TRANSACTION_GetJapanChannel = (android.os.IBinder.FIRST_CALL_TRANSACTION + 67);
        static final int TRANSACTION_SetJapanChannel = (android.os.IBinder.FIRST_CALL_TRANSACTION + 68);
        static final int TRANSACTION_GetContinuousInventoryTime = (android.os.IBinder.FIRST_CALL_TRANSACTION + 69);
        static final int TRANSACTION_SetContinuousInventoryTime = (android.os.IBinder.FIRST_CALL_TRANSACTION + 70);
        static final int TRANSACTION_GetRFIDSwitchStatus_EX = (android.os.IBinder.FIRST_CALL_TRANSACTION + 71);
        static final int TRANSACTION_SetRFIDSwitchStatus_EX = (android.os.IBinder.FIRST_CALL_TRANSACTION + 72);
        static final int TRANSACTION_SetPowerMode = (android.os.IBinder.FIRST_CALL_TRANSACTION + 73);
        /**
         * The last code is 1 + 74 = 75, giving 75 codes for the 75 interface methods. A new method
         * takes the next number so the existing codes keep their meaning.
         */
        static final int TRANSACTION_GetPowerMode = (android.os.IBinder.FIRST_CALL_TRANSACTION + 74);
    }
}
