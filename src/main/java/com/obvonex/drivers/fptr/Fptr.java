/*
 * Wraps a native fiscal-printer driver behind the IFptr interface. create asks IFptrNative for a
 * native instance and keeps the returned handle in nativePtr. Every accessor and action method
 * after it sends that handle, plus any argument, to the matching IFptrNative call and returns the
 * native result unchanged. The static log setters act on IFptrNative itself rather than on a
 * handle. create also points the log path at the app's external files directory before building
 * the instance. destroy releases the handle once and resets it to 0, and finalize calls destroy,
 * so an instance never destroyed explicitly is still released if the collector finalizes it.
 */
package com.obvonex.drivers.fptr;

import android.content.Context;

import java.util.Date;

/*
 * Оболочка над библиотекой для работы с принтером
 */

public class Fptr implements IFptr {
	
	/**
	 * Sent only as the first argument of createInterface in create and used nowhere else in this
	 * class, so changing it changes only what create requests from the native side.
	 */
	private static final int IFPTR_VER = 13;
	/**
	 * One IFptrNative object per wrapper. The static log setters are reached through the class
	 * name, while every per-device call goes through this object together with nativePtr.
	 */
	private IFptrNative fptrNative = new IFptrNative();
	
	/**
	 * Takes no handle, so the level cannot target one instance: it is set on IFptrNative as a
	 * whole and can be called before any Fptr has run create.
	 */
	public static void setLogLvl(int logLvl){
		IFptrNative.setLogLvl(logLvl);
	}
	
	/**
	 * Private and reached only from create, which passes the app's external files directory, so
	 * callers of this class have no way to choose a different log location.
	 */
	private static void setLogPath(String logPath){
		IFptrNative.setLogPath(logPath);
	}
	
	/**
	 * Like setLogLvl, this takes no handle and applies to IFptrNative as a whole. count is passed
	 * on without any range check on the Java side, so zero or negative values reach the native
	 * call unchanged.
	 */
	public static void setLogRotation(int count) {
		IFptrNative.setLogRotation(count);
	}
	
	/**
	 * Handle of the native instance. 0 means none exists, either because create has not yet
	 * succeeded or because destroy has run. Before create and after destroy the accessor and
	 * action methods send this 0 as is, because none of them check it.
	 */
	private long nativePtr = 0;
	
	/**
	 * Sets up logging first, then builds the native instance. getExternalFilesDir may return null
	 * when shared storage is unavailable, and the resulting NullPointerException is caught. In
	 * that case the log path is simply not set and creation still goes ahead. A zero handle from
	 * createInterface is reported by throwing NullPointerException, which leaves nativePtr at 0.
	 */
	@Override
	public void create(Context cnt) throws NullPointerException {
		try {
			// mkdirs makes sure the directory exists before its path is passed to setLogPath. Its
			// boolean result is ignored, so a directory that already exists is fine.
			cnt.getExternalFilesDir("drivers9").mkdirs();
			// The directory is looked up a second time rather than reused from the previous line.
			// If either lookup yields null, control jumps to the catch and setLogPath is never
			// called.
			setLogPath(cnt.getExternalFilesDir("drivers9").getAbsolutePath());
		} catch (NullPointerException ex) {
			// Printing the trace instead of rethrowing means a missing storage directory only
			// costs the log path and does not stop createInterface below from running.
			ex.printStackTrace();
		}
		// The assignment replaces whatever handle was stored, and destroy releases only the
		// current one. Call destroy before calling create again on the same object, or the earlier
		// native instance is no longer reachable from here.
		nativePtr = fptrNative.createInterface(IFPTR_VER, cnt);
		// The code treats 0 as creation failure. Because create returns nothing, this exception is
		// the only way callers learn that the native instance was not built.
		if (nativePtr == 0)
			throw new NullPointerException();
	}
	
	
	/**
	 * Releases the native instance if the collector finalizes the object. Because destroy resets
	 * nativePtr, this is a no-op after an explicit destroy. super.finalize runs only after the
	 * native release.
	 */
	@Override
	protected void finalize() throws Throwable {
		destroy();
		super.finalize();
	}
	
	/**
	 * The zero check makes repeated calls harmless. The first call with a live handle releases it
	 * and clears nativePtr, and later calls, including the one from finalize, skip the release.
	 */
	@Override
	public void destroy() {
		if (nativePtr != 0 ) {
			fptrNative.destroyInterface(nativePtr);
			// Clearing the handle stops a second destroyInterface on the same value, whether the
			// second call comes from the caller or from finalize.
			nativePtr = 0;
		}	
	}

	/**
	 * The result is an int, not a boolean, and comes straight from the native call with no
	 * translation, so any meaning of particular values is defined on the native side.
	 */
	@Override
	public int get_LicenseValid() {
		return fptrNative.getLicenseValid(nativePtr);
	}

	@Override
	public String get_LicenseExpiredDate() {
		return fptrNative.getLicenseExpiredDate(nativePtr);
	}

	@Override
	public String get_Version() {
		return fptrNative.getVersion(nativePtr);
	}

	@Override
	public String get_DriverName() {
		return fptrNative.getDriverName(nativePtr);
	}

	/**
	 * get_DeviceEnabled reads the current flag and put_DeviceEnabled sends a new one with the
	 * handle. The pair shows the shape every property below follows: get_ returns the native
	 * value, and put_ returns the native int.
	 */
	@Override
	public boolean get_DeviceEnabled() {
		return fptrNative.getDeviceEnabled(nativePtr);
	}

	@Override
	public int put_DeviceEnabled(boolean value) {
		return fptrNative.putDeviceEnabled(nativePtr, value);
	}

	/**
	 * The result code and its description are read from the native instance each time. This class
	 * stores no copy of any int returned earlier, so after any call these two getters are the way
	 * to ask the native side about its outcome.
	 */
	@Override
	public int get_ResultCode() {
		return fptrNative.getResultCode(nativePtr);
	}

	@Override
	public String get_ResultDescription() {
		return fptrNative.getResultDescription(nativePtr);
	}

	/**
	 * Like the result code, the bad-parameter number and its text are not cached here. Each getter
	 * is a separate native call made with the current handle.
	 */
	@Override
	public int get_BadParam() {
		return fptrNative.getBadParam(nativePtr);
	}

	@Override
	public String get_BadParamDescription() {
		return fptrNative.getBadParamDescription(nativePtr);
	}

	/**
	 * get_DeviceSettings and put_DeviceSettings move all settings as one String. The SingleSetting
	 * methods below handle one key at a time through different native calls.
	 */
	@Override
	public String get_DeviceSettings() {
		return fptrNative.getDeviceSettings(nativePtr);
	}

	@Override
	public int put_DeviceSettings(String value) {
		return fptrNative.putDeviceSettings(nativePtr, value);
	}

	@Override
	public String get_DeviceSingleSetting(String key) {
		return fptrNative.getDeviceSingleSetting(nativePtr, key);
	}

	/**
	 * Three overloads share this name but reach three different native calls, chosen by Java
	 * overload resolution on the static type of value. For example, ("k", "5") goes to
	 * putDeviceSingleSettingString, ("k", 5) to the Int variant, and ("k", 5.0) to the Double
	 * variant.
	 */
	@Override
	public int put_DeviceSingleSetting(String key, String value) {
		return fptrNative.putDeviceSingleSettingString(nativePtr, key, value);
	}

	/**
	 * An int argument binds here rather than to the double overload, because Java prefers the
	 * exact int match over a widening conversion.
	 */
	@Override
	public int put_DeviceSingleSetting(String key, int value) {
		return fptrNative.putDeviceSingleSettingInt(nativePtr, key, value);
	}

	/**
	 * float and long arguments also land here through widening, since there is no float or long
	 * overload. A long above 2^53 can lose precision in that conversion before it reaches the
	 * native side.
	 */
	@Override
	public int put_DeviceSingleSetting(String key, double value) {
		return fptrNative.putDeviceSingleSettingDouble(nativePtr, key, value);
	}
	
	@Override
	public String get_DeviceSingleSettingMapping(String key){
		return fptrNative.getDeviceSingleSettingMapping(nativePtr, key);
	}

	/**
	 * The handler object is passed to the native side with the handle. This class keeps no field
	 * referring to it, so whether it stays referenced after the call depends on IFptrNative.
	 */
	@Override
	public int put_ErrorHandler(ErrorHandler handler) {
		return fptrNative.putErrorHandler(nativePtr, handler);
	}

	/**
	 * Receives only the handle. Any input this action uses must already be held by the native
	 * instance or its library.
	 */
	@Override
	public int ShowProperties() {
		return fptrNative.ShowProperties(nativePtr);
	}

	/**
	 * put_DeviceSingleSetting, ApplySingleSettings and ResetSingleSettings are separate native
	 * calls. Nothing on the Java side enforces an order between them, so sequencing them is up to
	 * the caller.
	 */
	@Override
	public int ApplySingleSettings() {
		return fptrNative.ApplySingleSettings(nativePtr);
	}

	@Override
	public int ResetSingleSettings() {
		return fptrNative.ResetSingleSettings(nativePtr);
	}

	/**
	 * Caption, CaptionPurpose and the read-only CaptionIsSupported and CaptionName are separate
	 * native calls with no caching here, so each get_ asks the native instance afresh.
	 */
	@Override
	public String get_Caption() {
		return fptrNative.getCaption(nativePtr);
	}

	@Override
	public int put_Caption(String value) {
		return fptrNative.putCaption(nativePtr, value);
	}

	@Override
	public int get_CaptionPurpose() {
		return fptrNative.getCaptionPurpose(nativePtr);
	}

	@Override
	public int put_CaptionPurpose(int value) {
		return fptrNative.putCaptionPurpose(nativePtr, value);
	}

	@Override
	public boolean get_CaptionIsSupported() {
		return fptrNative.getCaptionIsSupported(nativePtr);
	}

	@Override
	public String get_CaptionName() {
		return fptrNative.getCaptionName(nativePtr);
	}

	/**
	 * get_Value and put_Value carry a double, while get_ValueMapping returns a String. Any
	 * conversion between the two forms happens outside this class.
	 */
	@Override
	public double get_Value() {
		return fptrNative.getValue(nativePtr);
	}

	@Override
	public int put_Value(double value) {
		return fptrNative.putValue(nativePtr, value);
	}

	@Override
	public int get_ValuePurpose() {
		return fptrNative.getValuePurpose(nativePtr);
	}

	@Override
	public int put_ValuePurpose(int value) {
		return fptrNative.putValuePurpose(nativePtr, value);
	}

	@Override
	public boolean get_ValueIsSupported() {
		return fptrNative.getValueIsSupported(nativePtr);
	}

	@Override
	public String get_ValueName() {
		return fptrNative.getValueName(nativePtr);
	}

	@Override
	public String get_ValueMapping() {
		return fptrNative.getValueMapping(nativePtr);
	}

	/**
	 * Read-only: this class has no put_CharLineLength, so the value can only come from the native
	 * instance.
	 */
	@Override
	public int get_CharLineLength() {
		return fptrNative.getCharLineLength(nativePtr);
	}

	@Override
	public String get_SerialNumber() {
		return fptrNative.getSerialNumber(nativePtr);
	}

	@Override
	public int put_SerialNumber(String value) {
		return fptrNative.putSerialNumber(nativePtr, value);
	}

	/**
	 * get_Time and get_Date both return java.util.Date, which always holds a full instant. Which
	 * part of it each native call fills is decided outside this class.
	 */
	@Override
	public Date get_Time() {
		return fptrNative.getTime(nativePtr);
	}

	/**
	 * The Date object is passed to the native side without conversion. No time-zone or field
	 * adjustment is made on the Java side.
	 */
	@Override
	public int put_Time(Date value) {
		return fptrNative.putTime(nativePtr, value);
	}

	@Override
	public Date get_Date() {
		return fptrNative.getDate(nativePtr);
	}

	@Override
	public int put_Date(Date value) {
		return fptrNative.putDate(nativePtr, value);
	}

	/**
	 * Read-only boolean with no put_ counterpart here. get_FNFiscal near the end is a separate
	 * native call.
	 */
	@Override
	public boolean get_Fiscal() {
		return fptrNative.getFiscal(nativePtr);
	}

	@Override
	public boolean get_TestMode() {
		return fptrNative.getTestMode(nativePtr);
	}

	@Override
	public int put_TestMode(boolean value) {
		return fptrNative.putTestMode(nativePtr, value);
	}

	@Override
	public boolean get_EnableCheckSumm() {
		return fptrNative.getEnableCheckSumm(nativePtr);
	}

	@Override
	public int put_EnableCheckSumm(boolean value) {
		return fptrNative.putEnableCheckSumm(nativePtr, value);
	}

	/**
	 * The password passes through this layer as an ordinary String. No encoding, masking or
	 * clearing happens on the Java side.
	 */
	@Override
	public String get_UserPassword() {
		return fptrNative.getUserPassword(nativePtr);
	}

	@Override
	public int put_UserPassword(String value) {
		return fptrNative.putUserPassword(nativePtr, value);
	}

	/**
	 * put_Mode and the SetMode action further down are separate native calls, and nothing here
	 * links them. Setting the property alone triggers no Java-side step.
	 */
	@Override
	public int get_Mode() {
		return fptrNative.getMode(nativePtr);
	}

	@Override
	public int put_Mode(int value) {
		return fptrNative.putMode(nativePtr, value);
	}

	@Override
	public int get_Alignment() {
		return fptrNative.getAlignment(nativePtr);
	}

	@Override
	public int put_Alignment(int value) {
		return fptrNative.putAlignment(nativePtr, value);
	}

	@Override
	public int get_TextWrap() {
		return fptrNative.getTextWrap(nativePtr);
	}

	@Override
	public int put_TextWrap(int value) {
		return fptrNative.putTextWrap(nativePtr, value);
	}

	/**
	 * The barcode content is a String and its type an int. Both are forwarded as given, and the
	 * PrintBarcode action further down receives only the handle.
	 */
	@Override
	public String get_Barcode() {
		return fptrNative.getBarcode(nativePtr);
	}

	@Override
	public int put_Barcode(String value) {
		return fptrNative.putBarcode(nativePtr, value);
	}

	@Override
	public int get_BarcodeType() {
		return fptrNative.getBarcodeType(nativePtr);
	}

	@Override
	public int put_BarcodeType(int value) {
		return fptrNative.putBarcodeType(nativePtr, value);
	}

	@Override
	public boolean get_PrintBarcodeText() {
		return fptrNative.getPrintBarcodeText(nativePtr);
	}

	@Override
	public int put_PrintBarcodeText(boolean value) {
		return fptrNative.putPrintBarcodeText(nativePtr, value);
	}

	@Override
	public int get_SlipDocOrientation() {
		return fptrNative.getSlipDocOrientation(nativePtr);
	}

	@Override
	public int put_SlipDocOrientation(int value) {
		return fptrNative.putSlipDocOrientation(nativePtr, value);
	}

	/**
	 * Scale is carried as a double, while Height and the other layout sizes around it are ints.
	 * Nothing on the Java side converts between these units.
	 */
	@Override
	public double get_Scale() {
		return fptrNative.getScale(nativePtr);
	}

	@Override
	public int put_Scale(double value) {
		return fptrNative.putScale(nativePtr, value);
	}

	@Override
	public int get_Height() {
		return fptrNative.getHeight(nativePtr);
	}

	@Override
	public int put_Height(int value) {
		return fptrNative.putHeight(nativePtr, value);
	}

	@Override
	public int get_TypeClose() {
		return fptrNative.getTypeClose(nativePtr);
	}

	@Override
	public int put_TypeClose(int value) {
		return fptrNative.putTypeClose(nativePtr, value);
	}

	/**
	 * The sum is a double, so a value like 0.1 is not exactly representable. Any rounding to
	 * currency units happens in the caller or the native code, not here.
	 */
	@Override
	public double get_Summ() {
		return fptrNative.getSumm(nativePtr);
	}

	@Override
	public int put_Summ(double value) {
		return fptrNative.putSumm(nativePtr, value);
	}

	/**
	 * get_CheckState sits between the CheckType pair and is read-only. There is no put_CheckState,
	 * so it can only report the native instance's value.
	 */
	@Override
	public int get_CheckType() {
		return fptrNative.getCheckType(nativePtr);
	}

	@Override
	public int get_CheckState() {
		return fptrNative.getCheckState(nativePtr);
	}

	@Override
	public int put_CheckType(int value) {
		return fptrNative.putCheckType(nativePtr, value);
	}

	@Override
	public int get_CheckNumber() {
		return fptrNative.getCheckNumber(nativePtr);
	}

	@Override
	public int put_CheckNumber(int value) {
		return fptrNative.putCheckNumber(nativePtr, value);
	}

	@Override
	public int get_RegisterNumber() {
		return fptrNative.getRegisterNumber(nativePtr);
	}

	@Override
	public int put_RegisterNumber(int value) {
		return fptrNative.putRegisterNumber(nativePtr, value);
	}

	@Override
	public int get_DocNumber() {
		return fptrNative.getDocNumber(nativePtr);
	}

	@Override
	public int put_DocNumber(int value) {
		return fptrNative.putDocNumber(nativePtr, value);
	}

	/**
	 * get_SessionOpened is read-only, while the Session number next to it has a put_ as well. The
	 * two are independent native calls.
	 */
	@Override
	public boolean get_SessionOpened() {
		return fptrNative.getSessionOpened(nativePtr);
	}

	@Override
	public int get_Session() {
		return fptrNative.getSession(nativePtr);
	}

	@Override
	public int put_Session(int value) {
		return fptrNative.putSession(nativePtr, value);
	}

	/**
	 * Both paper-presence flags are read-only booleans, fetched fresh from the native instance on
	 * every call.
	 */
	@Override
	public boolean get_CheckPaperPresent() {
		return fptrNative.getCheckPaperPresent(nativePtr);
	}

	@Override
	public boolean get_ControlPaperPresent() {
		return fptrNative.getControlPaperPresent(nativePtr);
	}

	@Override
	public int get_PLUNumber() {
		return fptrNative.getPLUNumber(nativePtr);
	}

	@Override
	public int put_PLUNumber(int value) {
		return fptrNative.putPLUNumber(nativePtr, value);
	}

	@Override
	public String get_Name() {
		return fptrNative.getName(nativePtr);
	}

	@Override
	public int put_Name(String value) {
		return fptrNative.putName(nativePtr, value);
	}

	/**
	 * Price and Quantity travel as doubles with no scaling here. For example, a price of 19.99
	 * reaches the native call as the nearest binary double, not as 1999 hundredths.
	 */
	@Override
	public double get_Price() {
		return fptrNative.getPrice(nativePtr);
	}

	@Override
	public int put_Price(double value) {
		return fptrNative.putPrice(nativePtr, value);
	}

	@Override
	public double get_Quantity() {
		return fptrNative.getQuantity(nativePtr);
	}

	@Override
	public int put_Quantity(double value) {
		return fptrNative.putQuantity(nativePtr, value);
	}

	@Override
	public int get_Department() {
		return fptrNative.getDepartment(nativePtr);
	}

	@Override
	public int put_Department(int value) {
		return fptrNative.putDepartment(nativePtr, value);
	}

	@Override
	public int get_DiscountType() {
		return fptrNative.getDiscountType(nativePtr);
	}

	@Override
	public int put_DiscountType(int value) {
		return fptrNative.putDiscountType(nativePtr, value);
	}

	@Override
	public int get_ReportType() {
		return fptrNative.getReportType(nativePtr);
	}

	@Override
	public int put_ReportType(int value) {
		return fptrNative.putReportType(nativePtr, value);
	}

	@Override
	public String get_InfoLine() {
		return fptrNative.getInfoLine(nativePtr);
	}
	
	/**
	 * The model is returned as a raw int. This class maps it to no name or constant.
	 */
	@Override
	public int get_Model() {
		return fptrNative.getModel(nativePtr);
	}

	@Override
	public boolean get_ClearFlag() {
		return fptrNative.getClearFlag(nativePtr);
	}

	@Override
	public int put_ClearFlag(boolean value) {
		return fptrNative.putClearFlag(nativePtr, value);
	}

	@Override
	public String get_FileName() {
		return fptrNative.getFileName(nativePtr);
	}

	@Override
	public int put_FileName(String value) {
		return fptrNative.putFileName(nativePtr, value);
	}

	@Override
	public String get_INN() {
		return fptrNative.getINN(nativePtr);
	}

	@Override
	public int put_INN(String value) {
		return fptrNative.putINN(nativePtr, value);
	}

	@Override
	public String get_MachineNumber() {
		return fptrNative.getMachineNumber(nativePtr);
	}

	@Override
	public int put_MachineNumber(String value) {
		return fptrNative.putMachineNumber(nativePtr, value);
	}

	/**
	 * The License String pair and the GetLicense and SetLicense actions further down are four
	 * independent native calls, and nothing here copies one into another.
	 */
	@Override
	public String get_License() {
		return fptrNative.getLicense(nativePtr);
	}

	@Override
	public int put_License(String value) {
		return fptrNative.putLicense(nativePtr, value);
	}

	@Override
	public int get_LicenseNumber() {
		return fptrNative.getLicenseNumber(nativePtr);
	}

	@Override
	public int put_LicenseNumber(int value) {
		return fptrNative.putLicenseNumber(nativePtr, value);
	}

	/**
	 * Table, Row, Field and FieldType are separate properties, each set by its own native call.
	 * This class neither groups them nor checks them against one another.
	 */
	@Override
	public int get_Table() {
		return fptrNative.getTable(nativePtr);
	}

	@Override
	public int put_Table(int value) {
		return fptrNative.putTable(nativePtr, value);
	}

	@Override
	public int get_Row() {
		return fptrNative.getRow(nativePtr);
	}

	@Override
	public int put_Row(int value) {
		return fptrNative.putRow(nativePtr, value);
	}

	@Override
	public int get_Field() {
		return fptrNative.getField(nativePtr);
	}

	@Override
	public int put_Field(int value) {
		return fptrNative.putField(nativePtr, value);
	}

	@Override
	public int get_FieldType() {
		return fptrNative.getFieldType(nativePtr);
	}

	@Override
	public int put_FieldType(int value) {
		return fptrNative.putFieldType(nativePtr, value);
	}

	/**
	 * put_CommandBuffer and get_AnswerBuffer are separate properties, and RunCommand further down
	 * passes only the handle. Anything linking the three lives in the native instance.
	 */
	@Override
	public String get_CommandBuffer() {
		return fptrNative.getCommandBuffer(nativePtr);
	}

	@Override
	public int put_CommandBuffer(String value) {
		return fptrNative.putCommandBuffer(nativePtr, value);
	}

	/**
	 * Read-only: there is no put_AnswerBuffer, so the value reflects only native state.
	 */
	@Override
	public String get_AnswerBuffer() {
		return fptrNative.getAnswerBuffer(nativePtr);
	}

	/**
	 * DateEnd and SessionEnd each have their own get_/put_ pair. No range consistency between them
	 * is checked on the Java side.
	 */
	@Override
	public Date get_DateEnd() {
		return fptrNative.getDateEnd(nativePtr);
	}

	@Override
	public int put_DateEnd(Date value) {
		return fptrNative.putDateEnd(nativePtr, value);
	}

	@Override
	public int get_SessionEnd() {
		return fptrNative.getSessionEnd(nativePtr);
	}

	@Override
	public int put_SessionEnd(int value) {
		return fptrNative.putSessionEnd(nativePtr, value);
	}

	/**
	 * get_EKLZFlags is read-only, while EKLZKPKNumber has a put_. get_EKLZKPK and the EKLZGetKPK
	 * action further down are separate calls again.
	 */
	@Override
	public int get_EKLZFlags() {
		return fptrNative.getEKLZFlags(nativePtr);
	}

	@Override
	public int get_EKLZKPKNumber() {
		return fptrNative.getEKLZKPKNumber(nativePtr);
	}

	@Override
	public int put_EKLZKPKNumber(int value) {
		return fptrNative.putEKLZKPKNumber(nativePtr, value);
	}

	@Override
	public int get_UnitType() {
		return fptrNative.getUnitType(nativePtr);
	}

	@Override
	public int put_UnitType(int value) {
		return fptrNative.putUnitType(nativePtr, value);
	}

	/**
	 * PictureNumber, LeftMargin and Width are settable, while get_Memory and get_PictureState are
	 * read-only. All of them are forwarded without bounds checks.
	 */
	@Override
	public int get_PictureNumber() {
		return fptrNative.getPictureNumber(nativePtr);
	}

	@Override
	public int put_PictureNumber(int value) {
		return fptrNative.putPictureNumber(nativePtr, value);
	}

	@Override
	public int get_LeftMargin() {
		return fptrNative.getLeftMargin(nativePtr);
	}

	@Override
	public int put_LeftMargin(int value) {
		return fptrNative.putLeftMargin(nativePtr, value);
	}

	@Override
	public int get_Memory() {
		return fptrNative.getMemory(nativePtr);
	}

	@Override
	public int get_PictureState() {
		return fptrNative.getPictureState(nativePtr);
	}

	@Override
	public int get_Width() {
		return fptrNative.getWidth(nativePtr);
	}

	@Override
	public int put_Width(int value) {
		return fptrNative.putWidth(nativePtr, value);
	}

	@Override
	public int get_Operator() {
		return fptrNative.getOperator(nativePtr);
	}

	@Override
	public int put_Operator(int value) {
		return fptrNative.putOperator(nativePtr, value);
	}

	/**
	 * In the font pairs from here on, put_ is declared before get_, the reverse of the order
	 * above. Declaration order has no effect on behavior.
	 */
	@Override
	public int put_FontBold(boolean value) {
		return fptrNative.putFontBold(nativePtr, value);
	}

	@Override
	public boolean get_FontBold() {
		return fptrNative.getFontBold(nativePtr);
	}

	@Override
	public int put_FontItalic(boolean value) {
		return fptrNative.putFontItalic(nativePtr, value);
	}

	@Override
	public boolean get_FontItalic() {
		return fptrNative.getFontItalic(nativePtr);
	}

	@Override
	public int put_FontNegative(boolean value) {
		return fptrNative.putFontNegative(nativePtr, value);
	}

	@Override
	public boolean get_FontNegative() {
		return fptrNative.getFontNegative(nativePtr);
	}

	@Override
	public int put_FontUnderline(boolean value) {
		return fptrNative.putFontUnderline(nativePtr, value);
	}

	@Override
	public boolean get_FontUnderline() {
		return fptrNative.getFontUnderline(nativePtr);
	}

	@Override
	public int put_FontDblHeight(boolean value) {
		return fptrNative.putFontDblHeight(nativePtr, value);
	}

	@Override
	public boolean get_FontDblHeight() {
		return fptrNative.getFontDblHeight(nativePtr);
	}

	@Override
	public int put_FontDblWidth(boolean value) {
		return fptrNative.putFontDblWidth(nativePtr, value);
	}

	@Override
	public boolean get_FontDblWidth() {
		return fptrNative.getFontDblWidth(nativePtr);
	}

	@Override
	public int put_PrintPurpose(int value) {
		return fptrNative.putPrintPurpose(nativePtr, value);
	}

	@Override
	public int get_PrintPurpose() {
		return fptrNative.getPrintPurpose(nativePtr);
	}

	/**
	 * The Receipt and Journal groups mirror each other, each with font, font height, brightness
	 * and line spacing. They are distinct native calls, so setting one group leaves the other
	 * untouched as far as this class goes.
	 */
	@Override
	public int put_ReceiptFont(int value) {
		return fptrNative.putReceiptFont(nativePtr, value);
	}

	@Override
	public int get_ReceiptFont() {
		return fptrNative.getReceiptFont(nativePtr);
	}

	@Override
	public int put_ReceiptFontHeight(int value) {
		return fptrNative.putReceiptFontHeight(nativePtr, value);
	}

	@Override
	public int get_ReceiptFontHeight() {
		return fptrNative.getReceiptFontHeight(nativePtr);
	}

	@Override
	public int put_ReceiptBrightness(int value) {
		return fptrNative.putReceiptBrightness(nativePtr, value);
	}

	@Override
	public int get_ReceiptBrightness() {
		return fptrNative.getReceiptBrightness(nativePtr);
	}

	@Override
	public int put_ReceiptLinespacing(int value) {
		return fptrNative.putReceiptLinespacing(nativePtr, value);
	}

	@Override
	public int get_ReceiptLinespacing() {
		return fptrNative.getReceiptLinespacing(nativePtr);
	}

	@Override
	public int put_JournalFont(int value) {
		return fptrNative.putJournalFont(nativePtr, value);
	}

	@Override
	public int get_JournalFont() {
		return fptrNative.getJournalFont(nativePtr);
	}

	@Override
	public int put_JournalFontHeight(int value) {
		return fptrNative.putJournalFontHeight(nativePtr, value);
	}

	@Override
	public int get_JournalFontHeight() {
		return fptrNative.getJournalFontHeight(nativePtr);
	}

	@Override
	public int put_JournalBrightness(int value) {
		return fptrNative.putJournalBrightness(nativePtr, value);
	}

	@Override
	public int get_JournalBrightness() {
		return fptrNative.getJournalBrightness(nativePtr);
	}

	@Override
	public int put_JournalLinespacing(int value) {
		return fptrNative.putJournalLinespacing(nativePtr, value);
	}

	@Override
	public int get_JournalLinespacing() {
		return fptrNative.getJournalLinespacing(nativePtr);
	}

	/**
	 * put_SummPointPosition only forwards the value. The SetPointPosition action further down is a
	 * separate native call that passes just the handle.
	 */
	@Override
	public int put_SummPointPosition(int value) {
		return fptrNative.putSummPointPosition(nativePtr, value);
	}

	@Override
	public int get_SummPointPosition() {
		return fptrNative.getSummPointPosition(nativePtr);
	}

	@Override
	public int put_TaxNumber(int value) {
		return fptrNative.putTaxNumber(nativePtr, value);
	}

	@Override
	public int get_TaxNumber() {
		return fptrNative.getTaxNumber(nativePtr);
	}

	@Override
	public int put_BarcodePrintType(int value) {
		return fptrNative.putBarcodePrintType(nativePtr, value);
	}

	@Override
	public int get_BarcodePrintType() {
		return fptrNative.getBarcodePrintType(nativePtr);
	}

	@Override
	public int put_BarcodeControlCode(boolean value) {
		return fptrNative.putBarcodeControlCode(nativePtr, value);
	}

	@Override
	public boolean get_BarcodeControlCode() {
		return fptrNative.getBarcodeControlCode(nativePtr);
	}

	@Override
	public int put_BarcodeCorrection(int value) {
		return fptrNative.putBarcodeCorrection(nativePtr, value);
	}

	@Override
	public int get_BarcodeCorrection() {
		return fptrNative.getBarcodeCorrection(nativePtr);
	}

	@Override
	public int put_BarcodeEncoding(int value) {
		return fptrNative.putBarcodeEncoding(nativePtr, value);
	}

	@Override
	public int get_BarcodeEncoding() {
		return fptrNative.getBarcodeEncoding(nativePtr);
	}

	@Override
	public int put_BarcodeEncodingMode(int value) {
		return fptrNative.putBarcodeEncodingMode(nativePtr, value);
	}

	@Override
	public int get_BarcodeEncodingMode() {
		return fptrNative.getBarcodeEncodingMode(nativePtr);
	}

	@Override
	public int put_FeedValue(int value) {
		return fptrNative.putFeedValue(nativePtr, value);
	}

	@Override
	public int get_FeedValue() {
		return fptrNative.getFeedValue(nativePtr);
	}

	/**
	 * Returns a long like nativePtr, but this class never stores it or passes it back anywhere; it
	 * is handed to the caller as received.
	 */
	@Override
	public long get_ClsPtr() {
		return fptrNative.getClsPtr(nativePtr);
	}

	/**
	 * The seven line-length getters from here on have no put_ counterparts. Pixel and character
	 * widths per receipt, journal and slip are each a separate native call.
	 */
	@Override
	public int get_PixelLineLength() {
		return fptrNative.getPixelLineLength(nativePtr);
	}

	@Override
	public int get_RcpPixelLineLength() {
		return fptrNative.getRcpPixelLineLength(nativePtr);
	}

	@Override
	public int get_JrnPixelLineLength() {
		return fptrNative.getJrnPixelLineLength(nativePtr);
	}

	@Override
	public int get_SlipPixelLineLength() {
		return fptrNative.getSlipPixelLineLength(nativePtr);
	}

	@Override
	public int get_RcpCharLineLength() {
		return fptrNative.getRcpCharLineLength(nativePtr);
	}

	@Override
	public int get_JrnCharLineLength() {
		return fptrNative.getJrnCharLineLength(nativePtr);
	}

	@Override
	public int get_SlipCharLineLength() {
		return fptrNative.getSlipCharLineLength(nativePtr);
	}

	/**
	 * Count and SlotNumber are plain int pairs. Negative values are forwarded unchanged because
	 * nothing on the Java side checks them.
	 */
	@Override
	public int put_Count(int value) {
		return fptrNative.putCount(nativePtr, value);
	}

	@Override
	public int get_Count() {
		return fptrNative.getCount(nativePtr);
	}

	@Override
	public int put_SlotNumber(int value) {
		return fptrNative.putSlotNumber(nativePtr, value);
	}

	@Override
	public int get_SlotNumber() {
		return fptrNative.getSlotNumber(nativePtr);
	}

	/**
	 * Drawer, cover and battery states are read-only booleans, fetched on each call with no
	 * caching.
	 */
	@Override
	public boolean get_DrawerOpened() {
		return fptrNative.getDrawerOpened(nativePtr);
	}

	@Override
	public boolean get_CoverOpened() {
		return fptrNative.getCoverOpened(nativePtr);
	}

	@Override
	public boolean get_BatteryLow() {
		return fptrNative.getBatteryLow(nativePtr);
	}

	/**
	 * The version parts and build are returned as Strings as received. No parsing or comparison
	 * happens here.
	 */
	@Override
	public String get_VerHi() {
		return fptrNative.getVerHi(nativePtr);
	}

	@Override
	public String get_VerLo() {
		return fptrNative.getVerLo(nativePtr);
	}

	@Override
	public String get_Build() {
		return fptrNative.getBuild(nativePtr);
	}

	@Override
	public int get_Codepage() {
		return fptrNative.getCodepage(nativePtr);
	}

	/**
	 * Remainder and Change are read-only doubles. There is no put_ for either, so they can only
	 * reflect values computed outside this class.
	 */
	@Override
	public double get_Remainder() {
		return fptrNative.getRemainder(nativePtr);
	}

	@Override
	public double get_Change() {
		return fptrNative.getChange(nativePtr);
	}

	@Override
	public int get_LogicalNumber() {
		return fptrNative.getLogicalNumber(nativePtr);
	}

	@Override
	public int put_LogicalNumber(int value) {
		return fptrNative.putLogicalNumber(nativePtr, value);
	}

	@Override
	public int get_OperationType() {
		return fptrNative.getOperationType(nativePtr);
	}

	@Override
	public int put_OperationType(int value) {
		return fptrNative.putOperationType(nativePtr, value);
	}

	@Override
	public int put_DiscountNumber(int value) {
		return fptrNative.putDiscountNumber(nativePtr, value);
	}

	@Override
	public int get_DiscountNumber() {
		return fptrNative.getDiscountNumber(nativePtr);
	}

	@Override
	public int put_CounterType(int value) {
		return fptrNative.putCounterType(nativePtr, value);
	}

	@Override
	public int get_CounterType() {
		return fptrNative.getCounterType(nativePtr);
	}

	/**
	 * The power supply value is a read-only double and its state a read-only int, while the type
	 * also has a put_.
	 */
	@Override
	public double get_PowerSupplyValue() {
		return fptrNative.getPowerSupplyValue(nativePtr);
	}

	@Override
	public int get_PowerSupplyState() {
		return fptrNative.getPowerSupplyState(nativePtr);
	}

	@Override
	public int put_PowerSupplyType(int value) {
		return fptrNative.putPowerSupplyType(nativePtr, value);
	}

	@Override
	public int get_PowerSupplyType() {
		return fptrNative.getPowerSupplyType(nativePtr);
	}

	@Override
	public int put_StepCounterType(int value) {
		return fptrNative.putStepCounterType(nativePtr, value);
	}

	@Override
	public int get_StepCounterType() {
		return fptrNative.getStepCounterType(nativePtr);
	}

	@Override
	public int put_Destination(int value) {
		return fptrNative.putDestination(nativePtr, value);
	}

	@Override
	public int get_Destination() {
		return fptrNative.getDestination(nativePtr);
	}

	/**
	 * Every barcode layout property from here on is a plain forward. The Use* booleans and the
	 * numeric proportions, columns, rows and packing mode are independent native calls with no
	 * cross-checks here.
	 */
	@Override
	public int put_BarcodePixelProportions(int value) {
		return fptrNative.putBarcodePixelProportions(nativePtr, value);
	}

	@Override
	public int get_BarcodePixelProportions() {
		return fptrNative.getBarcodePixelProportions(nativePtr);
	}

	@Override
	public int put_BarcodeProportions(int value) {
		return fptrNative.putBarcodeProportions(nativePtr, value);
	}

	@Override
	public int get_BarcodeProportions() {
		return fptrNative.getBarcodeProportions(nativePtr);
	}

	@Override
	public int put_BarcodeColumns(int value) {
		return fptrNative.putBarcodeColumns(nativePtr, value);
	}

	@Override
	public int get_BarcodeColumns() {
		return fptrNative.getBarcodeColumns(nativePtr);
	}

	@Override
	public int put_BarcodeRows(int value) {
		return fptrNative.putBarcodeRows(nativePtr, value);
	}

	@Override
	public int get_BarcodeRows() {
		return fptrNative.getBarcodeRows(nativePtr);
	}

	@Override
	public int put_BarcodePackingMode(int value) {
		return fptrNative.putBarcodePackingMode(nativePtr, value);
	}

	@Override
	public int get_BarcodePackingMode() {
		return fptrNative.getBarcodePackingMode(nativePtr);
	}

	@Override
	public int put_BarcodeUseProportions(boolean value) {
		return fptrNative.putBarcodeUseProportions(nativePtr, value);
	}

	@Override
	public boolean get_BarcodeUseProportions() {
		return fptrNative.getBarcodeUseProportions(nativePtr);
	}

	@Override
	public int put_BarcodeUseRows(boolean value) {
		return fptrNative.putBarcodeUseRows(nativePtr, value);
	}

	@Override
	public boolean get_BarcodeUseRows() {
		return fptrNative.getBarcodeUseRows(nativePtr);
	}

	@Override
	public int put_BarcodeUseColumns(boolean value) {
		return fptrNative.putBarcodeUseColumns(nativePtr, value);
	}

	@Override
	public boolean get_BarcodeUseColumns() {
		return fptrNative.getBarcodeUseColumns(nativePtr);
	}

	@Override
	public int put_BarcodeUseCorrection(boolean value) {
		return fptrNative.putBarcodeUseCorrection(nativePtr, value);
	}

	@Override
	public boolean get_BarcodeUseCorrection() {
		return fptrNative.getBarcodeUseCorrection(nativePtr);
	}

	@Override
	public int put_BarcodeUseCodeWords(boolean value) {
		return fptrNative.putBarcodeUseCodeWords(nativePtr, value);
	}

	@Override
	public boolean get_BarcodeUseCodeWords() {
		return fptrNative.getBarcodeUseCodeWords(nativePtr);
	}

	@Override
	public int put_BarcodeInvert(boolean value) {
		return fptrNative.putBarcodeInvert(nativePtr, value);
	}

	@Override
	public boolean get_BarcodeInvert() {
		return fptrNative.getBarcodeInvert(nativePtr);
	}

	@Override
	public int put_BarcodeDeferredPrint(boolean value) {
		return fptrNative.putBarcodeDeferredPrint(nativePtr, value);
	}

	@Override
	public boolean get_BarcodeDeferredPrint() {
		return fptrNative.getBarcodeDeferredPrint(nativePtr);
	}

	@Override
	public int put_BarcodeNumber(int value) {
		return fptrNative.putBarcodeNumber(nativePtr, value);
	}

	@Override
	public int get_BarcodeNumber() {
		return fptrNative.getBarcodeNumber(nativePtr);
	}

	/**
	 * Drawer timeouts and quantity are ints passed on unchanged. No unit conversion is applied, so
	 * callers must use whatever units the native side expects.
	 */
	@Override
	public int put_DrawerOnTimeout(int value) {
		return fptrNative.putDrawerOnTimeout(nativePtr, value);
	}

	@Override
	public int get_DrawerOnTimeout() {
		return fptrNative.getDrawerOnTimeout(nativePtr);
	}

	@Override
	public int put_DrawerOffTimeout(int value) {
		return fptrNative.putDrawerOffTimeout(nativePtr, value);
	}

	@Override
	public int get_DrawerOffTimeout() {
		return fptrNative.getDrawerOffTimeout(nativePtr);
	}

	@Override
	public int put_DrawerOnQuantity(int value) {
		return fptrNative.putDrawerOnQuantity(nativePtr, value);
	}

	@Override
	public int get_DrawerOnQuantity() {
		return fptrNative.getDrawerOnQuantity(nativePtr);
	}

	/**
	 * Frequency and Duration are stored natively, and the Sound action further down receives only
	 * the handle, so any link between them is outside this class.
	 */
	@Override
	public int put_Frequency(int value) {
		return fptrNative.putFrequency(nativePtr, value);
	}

	@Override
	public int get_Frequency() {
		return fptrNative.getFrequency(nativePtr);
	}

	@Override
	public int put_Duration(int value) {
		return fptrNative.putDuration(nativePtr, value);
	}

	@Override
	public int get_Duration() {
		return fptrNative.getDuration(nativePtr);
	}

	/**
	 * Directory and the File* properties are ints and Strings forwarded as given. The
	 * OpenDirectory, OpenFile and related actions further down take only the handle.
	 */
	@Override
	public int put_Directory(String value) {
		return fptrNative.putDirectory(nativePtr, value);
	}

	@Override
	public String get_Directory() {
		return fptrNative.getDirectory(nativePtr);
	}

	@Override
	public int put_FileSize(int value) {
		return fptrNative.putFileSize(nativePtr, value);
	}

	@Override
	public int get_FileSize() {
		return fptrNative.getFileSize(nativePtr);
	}

	@Override
	public int put_FileOpenType(int value) {
		return fptrNative.putFileOpenType(nativePtr, value);
	}

	@Override
	public int get_FileOpenType() {
		return fptrNative.getFileOpenType(nativePtr);
	}

	@Override
	public int put_FileOpenMode(int value) {
		return fptrNative.putFileOpenMode(nativePtr, value);
	}

	@Override
	public int get_FileOpenMode() {
		return fptrNative.getFileOpenMode(nativePtr);
	}

	/**
	 * Offsets and read sizes are Java ints, so the largest value this layer can express is
	 * 2147483647. A larger file position cannot be requested through these methods.
	 */
	@Override
	public int put_FileOffset(int value) {
		return fptrNative.putFileOffset(nativePtr, value);
	}

	@Override
	public int get_FileOffset() {
		return fptrNative.getFileOffset(nativePtr);
	}

	@Override
	public int put_FileReadSize(int value) {
		return fptrNative.putFileReadSize(nativePtr, value);
	}

	@Override
	public int get_FileReadSize() {
		return fptrNative.getFileReadSize(nativePtr);
	}

	/**
	 * SetMode and ResetMode receive only the handle, so the mode they act on must come from
	 * earlier native state, such as a value sent through put_Mode.
	 */
	@Override
	public int SetMode() {
		return fptrNative.SetMode(nativePtr);
	}

	@Override
	public int ResetMode() {
		return fptrNative.ResetMode(nativePtr);
	}

	/**
	 * Beep and Sound are separate native calls, and neither takes arguments at the Java level.
	 */
	@Override
	public int Beep() {
		return fptrNative.Beep(nativePtr);
	}

	@Override
	public int Sound() {
		return fptrNative.Sound(nativePtr);
	}

	@Override
	public int OpenDrawer() {
		return fptrNative.OpenDrawer(nativePtr);
	}

	@Override
	public int AdvancedOpenDrawer() {
		return fptrNative.AdvancedOpenDrawer(nativePtr);
	}

	@Override
	public int FullCut() {
		return fptrNative.FullCut(nativePtr);
	}

	@Override
	public int PartialCut() {
		return fptrNative.PartialCut(nativePtr);
	}

	@Override
	public int Feed() {
		return fptrNative.Feed(nativePtr);
	}

	/**
	 * OpenDirectory, ReadDirectory and CloseDirectory, and likewise OpenFile and CloseFile, are
	 * unrelated forwards as far as this class goes. No open/closed state is tracked here.
	 */
	@Override
	public int OpenDirectory() {
		return fptrNative.OpenDirectory(nativePtr);
	}

	@Override
	public int ReadDirectory() {
		return fptrNative.ReadDirectory(nativePtr);
	}

	@Override
	public int CloseDirectory() {
		return fptrNative.CloseDirectory(nativePtr);
	}

	@Override
	public int OpenFile() {
		return fptrNative.OpenFile(nativePtr);
	}

	@Override
	public int CloseFile() {
		return fptrNative.CloseFile(nativePtr);
	}

	@Override
	public int DeleteFileFromSD() {
		return fptrNative.DeleteFileFromSD(nativePtr);
	}

	@Override
	public int WriteFileToSD() {
		return fptrNative.WriteFileToSD(nativePtr);
	}

	@Override
	public int ReadFile() {
		return fptrNative.ReadFile(nativePtr);
	}

	/**
	 * Get-prefixed actions return only an int. Any data they fetch can reach Java only through
	 * later get_ property calls or the registered handlers.
	 */
	@Override
	public int GetStatus() {
		return fptrNative.GetStatus(nativePtr);
	}

	@Override
	public int GetRegister() {
		return fptrNative.GetRegister(nativePtr);
	}

	@Override
	public int GetRange() {
		return fptrNative.GetRange(nativePtr);
	}

	@Override
	public int GetSumm() {
		return fptrNative.GetSumm(nativePtr);
	}

	/**
	 * OpenSession and the cash operations pass only the handle. Amounts and related values must
	 * already have been sent through put_ calls such as put_Summ.
	 */
	@Override
	public int OpenSession() {
		return fptrNative.OpenSession(nativePtr);
	}

	@Override
	public int CashIncome() {
		return fptrNative.CashIncome(nativePtr);
	}

	@Override
	public int CashOutcome() {
		return fptrNative.CashOutcome(nativePtr);
	}

	@Override
	public int Report() {
		return fptrNative.Report(nativePtr);
	}

	@Override
	public int NewDocument() {
		return fptrNative.NewDocument(nativePtr);
	}

	/**
	 * The receipt actions from OpenCheck to CloseCheck are independent forwards. This class keeps
	 * no flag for an open receipt, so calling them out of order is caught, if at all, only by the
	 * native side.
	 */
	@Override
	public int OpenCheck() {
		return fptrNative.OpenCheck(nativePtr);
	}

	@Override
	public int Registration() {
		return fptrNative.Registration(nativePtr);
	}

	@Override
	public int Annulate() {
		return fptrNative.Annulate(nativePtr);
	}

	@Override
	public int Return() {
		return fptrNative.Return(nativePtr);
	}

	@Override
	public int Buy() {
		return fptrNative.Buy(nativePtr);
	}

	@Override
	public int BuyReturn() {
		return fptrNative.BuyReturn(nativePtr);
	}

	@Override
	public int BuyAnnulate() {
		return fptrNative.BuyAnnulate(nativePtr);
	}

	@Override
	public int Storno() {
		return fptrNative.Storno(nativePtr);
	}

	@Override
	public int Discount() {
		return fptrNative.Discount(nativePtr);
	}

	@Override
	public int Charge() {
		return fptrNative.Charge(nativePtr);
	}

	@Override
	public int ResetChargeDiscount() {
		return fptrNative.ResetChargeDiscount(nativePtr);
	}

	@Override
	public int Payment() {
		return fptrNative.Payment(nativePtr);
	}

	@Override
	public int StornoPayment() {
		return fptrNative.StornoPayment(nativePtr);
	}

	/**
	 * CancelCheck, like CloseCheck, passes only the handle and changes nothing on the Java side.
	 */
	@Override
	public int CancelCheck() {
		return fptrNative.CancelCheck(nativePtr);
	}

	@Override
	public int CloseCheck() {
		return fptrNative.CloseCheck(nativePtr);
	}

	@Override
	public int SummTax() {
		return fptrNative.SummTax(nativePtr);
	}

	@Override
	public int StornoTax() {
		return fptrNative.StornoTax(nativePtr);
	}

	/**
	 * PrintString and the text actions after it take no text argument. The content comes from
	 * properties previously set on the native instance.
	 */
	@Override
	public int PrintString() {
		return fptrNative.PrintString(nativePtr);
	}

	@Override
	public int AddTextField() {
		return fptrNative.AddTextField(nativePtr);
	}

	@Override
	public int PrintFormattedText() {
		return fptrNative.PrintFormattedText(nativePtr);
	}

	@Override
	public int PrintHeader() {
		return fptrNative.PrintHeader(nativePtr);
	}

	@Override
	public int PrintFooter() {
		return fptrNative.PrintFooter(nativePtr);
	}

	/**
	 * BeginDocument/EndDocument, and likewise BeginReport/EndReport, BeginAdd/EndAdd and
	 * BeginFormFiscalProperty/EndFormFiscalProperty, are unpaired forwards. No Java state records
	 * whether a Begin is outstanding.
	 */
	@Override
	public int BeginDocument() {
		return fptrNative.BeginDocument(nativePtr);
	}

	@Override
	public int EndDocument() {
		return fptrNative.EndDocument(nativePtr);
	}

	@Override
	public int PrintLastCheckCopy() {
		return fptrNative.PrintLastCheckCopy(nativePtr);
	}

	@Override
	public int PrintBarcode() {
		return fptrNative.PrintBarcode(nativePtr);
	}

	/**
	 * The picture actions from here on take only the handle. The picture number, margins and file
	 * name come from the matching put_ properties declared earlier.
	 */
	@Override
	public int PrintPicture() {
		return fptrNative.PrintPicture(nativePtr);
	}

	@Override
	public int GetPictureArrayStatus() {
		return fptrNative.GetPictureArrayStatus(nativePtr);
	}

	@Override
	public int GetPictureStatus() {
		return fptrNative.GetPictureStatus(nativePtr);
	}

	@Override
	public int PrintPictureByNumber() {
		return fptrNative.PrintPictureByNumber(nativePtr);
	}

	@Override
	public int AddPicture() {
		return fptrNative.AddPicture(nativePtr);
	}

	@Override
	public int AddPictureFromFile() {
		return fptrNative.AddPictureFromFile(nativePtr);
	}

	@Override
	public int DeleteLastPicture() {
		return fptrNative.DeleteLastPicture(nativePtr);
	}

	@Override
	public int ClearPictureArray() {
		return fptrNative.ClearPictureArray(nativePtr);
	}

	@Override
	public int GetPicture() {
		return fptrNative.GetPicture(nativePtr);
	}

	@Override
	public int ClearBarcodeArray() {
		return fptrNative.ClearBarcodeArray(nativePtr);
	}

	@Override
	public int GetBarcode() {
		return fptrNative.GetBarcode(nativePtr);
	}

	@Override
	public int PrintBarcodeByNumber() {
		return fptrNative.PrintBarcodeByNumber(nativePtr);
	}

	@Override
	public int DeleteLastBarcode() {
		return fptrNative.DeleteLastBarcode(nativePtr);
	}

	/**
	 * GetRecord sits between BeginReport and EndReport by declaration order only. The class does
	 * not require that order when they are called.
	 */
	@Override
	public int BeginReport() {
		return fptrNative.BeginReport(nativePtr);
	}

	@Override
	public int GetRecord() {
		return fptrNative.GetRecord(nativePtr);
	}

	@Override
	public int EndReport() {
		return fptrNative.EndReport(nativePtr);
	}

	@Override
	public int BeginAdd() {
		return fptrNative.BeginAdd(nativePtr);
	}

	@Override
	public int SetRecord() {
		return fptrNative.SetRecord(nativePtr);
	}

	@Override
	public int EndAdd() {
		return fptrNative.EndAdd(nativePtr);
	}

	/**
	 * SetCaption and GetCaption are actions, distinct from the put_Caption and get_Caption
	 * property calls above, and each goes to its own native method.
	 */
	@Override
	public int SetCaption() {
		return fptrNative.SetCaption(nativePtr);
	}

	@Override
	public int GetCaption() {
		return fptrNative.GetCaption(nativePtr);
	}

	@Override
	public int SetValue() {
		return fptrNative.SetValue(nativePtr);
	}

	@Override
	public int GetValue() {
		return fptrNative.GetValue(nativePtr);
	}

	/**
	 * SetTableField and GetTableField take only the handle, so whatever selects the field must
	 * already be present in native state.
	 */
	@Override
	public int SetTableField() {
		return fptrNative.SetTableField(nativePtr);
	}

	@Override
	public int GetTableField() {
		return fptrNative.GetTableField(nativePtr);
	}

	/**
	 * Fiscalization and the device-level actions after it are single forwards with no confirmation
	 * or guard on the Java side.
	 */
	@Override
	public int Fiscalization() {
		return fptrNative.Fiscalization(nativePtr);
	}

	@Override
	public int ResetSummary() {
		return fptrNative.ResetSummary(nativePtr);
	}

	@Override
	public int SetDate() {
		return fptrNative.SetDate(nativePtr);
	}

	@Override
	public int SetTime() {
		return fptrNative.SetTime(nativePtr);
	}

	@Override
	public int GetLicense() {
		return fptrNative.GetLicense(nativePtr);
	}

	@Override
	public int SetLicense() {
		return fptrNative.SetLicense(nativePtr);
	}

	@Override
	public int SetPointPosition() {
		return fptrNative.SetPointPosition(nativePtr);
	}

	@Override
	public int SetSerialNumber() {
		return fptrNative.SetSerialNumber(nativePtr);
	}

	@Override
	public int InitTables() {
		return fptrNative.InitTables(nativePtr);
	}

	@Override
	public int TechZero() {
		return fptrNative.TechZero(nativePtr);
	}

	/**
	 * RunCommand passes only the handle. The command content must already have been set through
	 * put_CommandBuffer, and any reply is read through get_AnswerBuffer.
	 */
	@Override
	public int RunCommand() {
		return fptrNative.RunCommand(nativePtr);
	}

	@Override
	public int TestConnector() {
		return fptrNative.TestConnector(nativePtr);
	}

	@Override
	public int DemoPrint() {
		return fptrNative.DemoPrint(nativePtr);
	}

	@Override
	public int PowerOff() {
		return fptrNative.PowerOff(nativePtr);
	}

	@Override
	public int ClearOutput() {
		return fptrNative.ClearOutput(nativePtr);
	}

	@Override
	public int WriteData() {
		return fptrNative.WriteData(nativePtr);
	}

	@Override
	public int EKLZActivate() {
		return fptrNative.EKLZActivate(nativePtr);
	}

	@Override
	public int EKLZCloseArchive() {
		return fptrNative.EKLZCloseArchive(nativePtr);
	}

	@Override
	public int EKLZGetStatus() {
		return fptrNative.EKLZGetStatus(nativePtr);
	}
	
	/**
	 * Forwards to putScannerHandlerNative, a native method named differently from the other put_
	 * methods. As with the error handler, no field here keeps the handler object.
	 */
	@Override
	public int put_ScannerEventHandler(ScannerHandler handler) {
		return fptrNative.putScannerHandlerNative(nativePtr, handler);
	}

	/**
	 * Returns a long that this class only hands to the caller and never uses itself.
	 */
	@Override
	public long get_ScannerPortHandler() {
		return fptrNative.getScannerPortHandler(nativePtr);
	}
	
	@Override
	public int put_ScannerMode(int value){
		return fptrNative.putScannerMode(nativePtr, value);
	}
	
	@Override
	public int get_ScannerMode(){
		return fptrNative.getScannerMode(nativePtr);
	}
	
	/**
	 * The PinPad, Modem and WiFi groups each have a mode pair, power on/off, Write/Read,
	 * Open/Close, a status action and a long device getter, and each group reaches its own native
	 * calls.
	 */
	@Override
	public int put_PinPadMode(int value) {
		return fptrNative.putPinPadMode(nativePtr, value);
	}
	
	@Override
	public int get_PinPadMode(){
		return fptrNative.getPinPadMode(nativePtr);
	}

	@Override
	public int PowerOnPinPad() {
		return fptrNative.PowerOnPinPad(nativePtr);
	}

	@Override
	public int PowerOffPinPad() {
		return fptrNative.PowerOffPinPad(nativePtr);
	}

	@Override
	public int WritePinPad() {
		return fptrNative.WritePinPad(nativePtr);
	}

	@Override
	public int ReadPinPad() {
		return fptrNative.ReadPinPad(nativePtr);
	}
	
	/**
	 * Like the scanner port handler, this long is returned as received and is not used elsewhere
	 * in this class.
	 */
	@Override
	public long get_PinPadDevice() {
		return fptrNative.getPinPadDevice(nativePtr);
	}

	@Override
	public int put_ModemMode(int value) {
		return fptrNative.putModemMode(nativePtr, value);
	}
	
	@Override
	public int get_ModemMode() {
		return fptrNative.getModemMode(nativePtr);
	}

	@Override
	public int PowerOnModem() {
		return fptrNative.PowerOnModem(nativePtr);
	}

	@Override
	public int PowerOffModem() {
		return fptrNative.PowerOffModem(nativePtr);
	}

	@Override
	public int WriteModem() {
		return fptrNative.WriteModem(nativePtr);
	}

	@Override
	public int ReadModem() {
		return fptrNative.ReadModem(nativePtr);
	}
	
	@Override
	public long get_ModemDevice() {
		return fptrNative.getModemDevice(nativePtr);
	}
	
	/**
	 * ReadSize, get_WriteSize and NeedResultFlag have no device prefix. Nothing in this class ties
	 * them to the pin pad, the modem or WiFi.
	 */
	@Override
	public int put_ReadSize(int value){
		return fptrNative.putReadSize(nativePtr, value);
	}
	
	@Override
	public int get_ReadSize(){
		return fptrNative.getReadSize(nativePtr);
	}

	@Override
	public int put_NeedResultFlag(boolean value) {
		return fptrNative.putNeedResultFlag(nativePtr, value);
	}

	@Override
	public boolean get_NeedResultFlag() {
		return fptrNative.getNeedResultFlag(nativePtr);
	}

	@Override
	public int OpenPinPad() {
		return fptrNative.OpenPinPad(nativePtr);
	}

	@Override
	public int ClosePinPad() {
		return fptrNative.ClosePinPad(nativePtr);
	}

	@Override
	public int OpenModem() {
		return fptrNative.OpenModem(nativePtr);
	}

	@Override
	public int CloseModem() {
		return fptrNative.CloseModem(nativePtr);
	}

	@Override
	public int put_ModemConnectionType(int value) {
		return fptrNative.putModemConnectionType(nativePtr, value);
	}

	@Override
	public int get_ModemConnectionType() {
		return fptrNative.getModemConnectionType(nativePtr);
	}

	/**
	 * The address is a String and the port an int. Both are forwarded without any format or range
	 * check, so a negative port reaches the native call unchanged.
	 */
	@Override
	public int put_ModemAddress(String value) {
		return fptrNative.putModemAddress(nativePtr, value);
	}

	@Override
	public String get_ModemAddress() {
		return fptrNative.getModemAddress(nativePtr);
	}

	@Override
	public int put_ModemPort(int value) {
		return fptrNative.putModemPort(nativePtr, value);
	}

	@Override
	public int get_ModemPort() {
		return fptrNative.getModemPort(nativePtr);
	}

	/**
	 * GetModemStatus is an action, while get_ModemStatus further down is a property read. They are
	 * two different native calls, so one can be used without the other.
	 */
	@Override
	public int GetModemStatus() {
		return fptrNative.GetModemStatus(nativePtr);
	}

	@Override
	public int GetPinPadStatus() {
		return fptrNative.GetPinPadStatus(nativePtr);
	}

	@Override
	public int get_WriteSize() {
		return fptrNative.getWriteSize(nativePtr);
	}

	@Override
	public int get_ModemStatus() {
		return fptrNative.getModemStatus(nativePtr);
	}

	/**
	 * Signal is an int, and operator and error are Strings. All three are read-only and fetched
	 * fresh on every call.
	 */
	@Override
	public int get_ModemSignal() {
		return fptrNative.getModemSignal(nativePtr);
	}

	@Override
	public String get_ModemOperator() {
		return fptrNative.getModemOperator(nativePtr);
	}

	@Override
	public String get_ModemError() {
		return fptrNative.getModemError(nativePtr);
	}

	@Override
	public int GetDeviceMetrics() {
		return fptrNative.GetDeviceMetrics(nativePtr);
	}

	@Override
	public String get_DeviceDescription() {
		return fptrNative.getDeviceDescription(nativePtr);
	}

	@Override
	public int GetCurrentMode() {
		return fptrNative.GetCurrentMode(nativePtr);
	}

	/**
	 * These printer fault flags are read-only booleans, each a separate native call with no
	 * combined status built on the Java side.
	 */
	@Override
	public boolean get_OutOfPaper() {
		return fptrNative.getOutOfPaper(nativePtr);
	}

	@Override
	public boolean get_PrinterConnectionFailed() {
		return fptrNative.getPrinterConnectionFailed(nativePtr);
	}

	@Override
	public boolean get_PrinterMechanismError() {
		return fptrNative.getPrinterMechanismError(nativePtr);
	}

	@Override
	public boolean get_PrinterCutMechanismError() {
		return fptrNative.getPrinterCutMechanismError(nativePtr);
	}

	@Override
	public boolean get_PrinterOverheatError() {
		return fptrNative.getPrinterOverheatError(nativePtr);
	}

	@Override
	public int GetCurrentStatus() {
		return fptrNative.GetCurrentStatus(nativePtr);
	}

	@Override
	public int GetLastSummary() {
		return fptrNative.GetLastSummary(nativePtr);
	}

	/**
	 * Read-only: there is no put_AdvancedMode, unlike Mode above.
	 */
	@Override
	public int get_AdvancedMode() {
		return fptrNative.getAdvancedMode(nativePtr);
	}

	@Override
	public int put_BottomMargin(int value) {
		return fptrNative.putBottomMargin(nativePtr, value);
	}

	@Override
	public int get_BottomMargin() {
		return fptrNative.getBottomMargin(nativePtr);
	}

	/**
	 * EKLZGetKPK is an action returning only an int, and get_EKLZKPK reads a value separately.
	 * They are two distinct native calls.
	 */
	@Override
	public int EKLZGetKPK() {
		return fptrNative.EKLZGetKPK(nativePtr);
	}

	@Override
	public int get_EKLZKPK() {
		return fptrNative.getEKLZKPK(nativePtr);
	}

	@Override
	public int put_BarcodeVersion(int value) {
		return fptrNative.putBarcodeVersion(nativePtr, value);
	}

	@Override
	public int get_BarcodeVersion() {
		return fptrNative.getBarcodeVersion(nativePtr);
	}

	/**
	 * TaxPassword, like UserPassword, passes through as an ordinary String without any
	 * transformation.
	 */
	@Override
	public int put_TaxPassword(String value) {
		return fptrNative.putTaxPassword(nativePtr, value);
	}

	@Override
	public String get_TaxPassword() {
		return fptrNative.getTaxPassword(nativePtr);
	}

	@Override
	public int put_Classifier(String value) {
		return fptrNative.putClassifier(nativePtr, value);
	}

	@Override
	public String get_Classifier() {
		return fptrNative.getClassifier(nativePtr);
	}

	/**
	 * FiscalPropertyNumber, Value, Type and Print, together with FiscalPropertyUser further down,
	 * are independent properties. The Write, Read, Add and Reset actions then take only the
	 * handle.
	 */
	@Override
	public int put_FiscalPropertyNumber(int value) {
		return fptrNative.putFiscalPropertyNumber(nativePtr, value);
	}

	@Override
	public int get_FiscalPropertyNumber() {
		return fptrNative.getFiscalPropertyNumber(nativePtr);
	}

	@Override
	public int put_FiscalPropertyValue(String value) {
		return fptrNative.putFiscalPropertyValue(nativePtr, value);
	}

	@Override
	public String get_FiscalPropertyValue() {
		return fptrNative.getFiscalPropertyValue(nativePtr);
	}

	@Override
	public int put_FiscalPropertyType(int value) {
		return fptrNative.putFiscalPropertyType(nativePtr, value);
	}

	@Override
	public int get_FiscalPropertyType() {
		return fptrNative.getFiscalPropertyType(nativePtr);
	}

	@Override
	public int put_FiscalPropertyPrint(boolean value) {
		return fptrNative.putFiscalPropertyPrint(nativePtr, value);
	}

	@Override
	public boolean get_FiscalPropertyPrint() {
		return fptrNative.getFiscalPropertyPrint(nativePtr);
	}

	@Override
	public int WriteFiscalProperty() {
		return fptrNative.WriteFiscalProperty(nativePtr);
	}

	@Override
	public int ReadFiscalProperty() {
		return fptrNative.ReadFiscalProperty(nativePtr);
	}

	/**
	 * Read-only boolean fetched from the native instance on each call.
	 */
	@Override
	public boolean get_HasNotSendedDocs() {
		return fptrNative.getHasNotSendedDocs(nativePtr);
	}

	@Override
	public int RunFNCommand() {
		return fptrNative.RunFNCommand(nativePtr);
	}

	@Override
	public int get_CounterDimension() {
		return fptrNative.getCounterDimension(nativePtr);
	}

	@Override
	public int put_CounterDimension(int value) {
		return fptrNative.putCounterDimension(nativePtr, value);
	}

	/**
	 * The in-session discount and charge totals are read-only doubles. No arithmetic on them
	 * happens in this class.
	 */
	@Override
	public double get_DiscountInSession() {
		return fptrNative.getDiscountInSession(nativePtr);
	}

	@Override
	public double get_ChargeInSession() {
		return fptrNative.getChargeInSession(nativePtr);
	}

	/**
	 * Network, OFD and FN errors are three separate int reads. None of them is combined with
	 * get_ResultCode on the Java side.
	 */
	@Override
	public int get_NetworkError() {
		return fptrNative.getNetworkError(nativePtr);
	}

	@Override
	public int get_OFDError() {
		return fptrNative.getOFDError(nativePtr);
	}

	@Override
	public int get_FNError() {
		return fptrNative.getFNError(nativePtr);
	}

	/**
	 * The ACK and ENQ timeouts are plain int pairs, forwarded without unit conversion or bounds
	 * checks.
	 */
	@Override
	public int get_TimeoutACK() {
		return fptrNative.getTimeoutACK(nativePtr);
	}

	@Override
	public int put_TimeoutACK(int value) {
		return fptrNative.putTimeoutACK(nativePtr, value);
	}

	@Override
	public int get_TimeoutENQ() {
		return fptrNative.getTimeoutENQ(nativePtr);
	}

	@Override
	public int put_TimeoutENQ(int value) {
		return fptrNative.putTimeoutENQ(nativePtr, value);
	}

	/**
	 * AddBarcode and GetBarcodeArrayStatus pass only the handle. The barcode content comes from
	 * properties set earlier, such as put_Barcode.
	 */
	@Override
	public int AddBarcode() {
		return fptrNative.AddBarcode(nativePtr);
	}

	@Override
	public int GetBarcodeArrayStatus() {
		return fptrNative.GetBarcodeArrayStatus(nativePtr);
	}

	/**
	 * The four correction variants are separate native calls that differ only in the method they
	 * reach. Their amounts come from earlier put_ calls.
	 */
	@Override
	public int Correction() {
		return fptrNative.Correction(nativePtr);
	}

	@Override
	public int ReturnCorrection() {
		return fptrNative.ReturnCorrection(nativePtr);
	}

	@Override
	public int BuyCorrection() {
		return fptrNative.BuyCorrection(nativePtr);
	}

	@Override
	public int BuyReturnCorrection() {
		return fptrNative.BuyReturnCorrection(nativePtr);
	}

	/**
	 * PrintCheck is a boolean pair and is independent of the PrintString and related print actions
	 * above.
	 */
	@Override
	public int put_PrintCheck(boolean value) {
		return fptrNative.putPrintCheck(nativePtr, value);
	}

	@Override
	public boolean get_PrintCheck() {
		return fptrNative.getPrintCheck(nativePtr);
	}

	@Override
	public int get_FNState() {
		return fptrNative.getFNState(nativePtr);
	}

	@Override
	public int GetUnitVersion() {
		return fptrNative.GetUnitVersion(nativePtr);
	}

	/**
	 * TaxSum is a double pair with no rounding on the Java side, unlike TaxMode next to it, which
	 * is an int.
	 */
	@Override
	public double get_TaxSum() {
		return fptrNative.getTaxSum(nativePtr);
	}

	@Override
	public int put_TaxSum(double value) {
		return fptrNative.putTaxSum(nativePtr, value);
	}

	@Override
	public int get_TaxMode() {
		return fptrNative.getTaxMode(nativePtr);
	}

	@Override
	public int put_TaxMode(int value) {
		return fptrNative.putTaxMode(nativePtr, value);
	}

	/**
	 * PositionType and PositionPaymentType are separate int pairs. This class does not check them
	 * against each other.
	 */
	@Override
	public int get_PositionType() {
		return fptrNative.getPositionType(nativePtr);
	}

	@Override
	public int put_PositionType(int value) {
		return fptrNative.putPositionType(nativePtr, value);
	}

	@Override
	public int get_PositionPaymentType() {
		return fptrNative.getPositionPaymentType(nativePtr);
	}

	@Override
	public int put_PositionPaymentType(int value) {
		return fptrNative.putPositionPaymentType(nativePtr, value);
	}

	@Override
	public int AddFiscalProperty() {
		return fptrNative.AddFiscalProperty(nativePtr);
	}

	@Override
	public int ResetFiscalProperties() {
		return fptrNative.ResetFiscalProperties(nativePtr);
	}

	/**
	 * The three Ffd version getters are read-only ints fetched separately, so comparing them is
	 * left to the caller.
	 */
	@Override
	public int get_FfdVersion() {
		return fptrNative.getFfdVersion(nativePtr);
	}

	@Override
	public int get_DeviceFfdVersion() {
		return fptrNative.getDeviceFfdVersion(nativePtr);
	}

	@Override
	public int get_FNFfdVersion() {
		return fptrNative.getFNFfdVersion(nativePtr);
	}

	/**
	 * CommandCode, ErrorCode and ErrorData are read-only and distinct from get_ResultCode and
	 * get_ResultDescription above.
	 */
	@Override
	public int get_CommandCode() {
		return fptrNative.getCommandCode(nativePtr);
	}

	@Override
	public int get_ErrorCode() {
		return fptrNative.getErrorCode(nativePtr);
	}

	@Override
	public String get_ErrorData() {
		return fptrNative.getErrorData(nativePtr);
	}

	/**
	 * PositionSum is a double pair, forwarded exactly as given, like Price and Quantity.
	 */
	@Override
	public int put_PositionSum(double value) {
		return fptrNative.putPositionSum(nativePtr, value);
	}

	@Override
	public double get_PositionSum() {
		return fptrNative.getPositionSum(nativePtr);
	}

	@Override
	public int put_FiscalPropertyUser(boolean value) {
		return fptrNative.putFiscalPropertyUser(nativePtr, value);
	}

	@Override
	public boolean get_FiscalPropertyUser() {
		return fptrNative.getFiscalPropertyUser(nativePtr);
	}

	/**
	 * The WiFi group mirrors the Modem group method for method, but every call reaches a
	 * WiFi-specific native method.
	 */
	@Override
	public int put_WiFiMode(int value) {
		return fptrNative.putWiFiMode(nativePtr, value);
	}

	@Override
	public int get_WiFiMode() {
		return fptrNative.getWiFiMode(nativePtr);
	}

	@Override
	public int WriteWiFi() {
		return fptrNative.WriteWiFi(nativePtr);
	}

	@Override
	public int ReadWiFi() {
		return fptrNative.ReadWiFi(nativePtr);
	}

	@Override
	public long get_WiFiDevice() {
		return fptrNative.getWiFiDevice(nativePtr);
	}

	@Override
	public int PowerOnWiFi() {
		return fptrNative.PowerOnWiFi(nativePtr);
	}

	@Override
	public int PowerOffWiFi() {
		return fptrNative.PowerOffWiFi(nativePtr);
	}

	@Override
	public int put_WiFiConnectionType(int value) {
		return fptrNative.putWiFiConnectionType(nativePtr, value);
	}

	@Override
	public int get_WiFiConnectionType() {
		return fptrNative.getWiFiConnectionType(nativePtr);
	}

	@Override
	public int put_WiFiAddress(String value) {
		return fptrNative.putWiFiAddress(nativePtr, value);
	}

	@Override
	public String get_WiFiAddress() {
		return fptrNative.getWiFiAddress(nativePtr);
	}

	@Override
	public int put_WiFiPort(int value) {
		return fptrNative.putWiFiPort(nativePtr, value);
	}

	@Override
	public int get_WiFiPort() {
		return fptrNative.getWiFiPort(nativePtr);
	}

	/**
	 * GetWiFiStatus is an action and get_WiFiStatus a property read. As with the modem pair, they
	 * are two independent native calls.
	 */
	@Override
	public int GetWiFiStatus() {
		return fptrNative.GetWiFiStatus(nativePtr);
	}

	@Override
	public int get_WiFiStatus() {
		return fptrNative.getWiFiStatus(nativePtr);
	}

	@Override
	public int OpenWiFi() {
		return fptrNative.OpenWiFi(nativePtr);
	}

	@Override
	public int CloseWiFi() {
		return fptrNative.CloseWiFi(nativePtr);
	}

	/**
	 * get_FNFiscal and get_ENVDMode are read-only booleans, separate from get_Fiscal above.
	 */
	@Override
	public boolean get_FNFiscal() {
		return fptrNative.getFNFiscal(nativePtr);
	}

	@Override
	public boolean get_ENVDMode() {
		return fptrNative.getENVDMode(nativePtr);
	}

	/**
	 * BeginFormFiscalProperty and EndFormFiscalProperty pass only the handle. Nothing on the Java
	 * side requires that one follows the other.
	 */
	@Override
	public int BeginFormFiscalProperty() {
		return fptrNative.BeginFormFiscalProperty(nativePtr);
	}

	@Override
	public int EndFormFiscalProperty() {
		return fptrNative.EndFormFiscalProperty(nativePtr);
	}
}
