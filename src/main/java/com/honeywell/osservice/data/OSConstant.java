package com.honeywell.osservice.data;

/**
 * class OSConstant
 * <p>
 * Function: Save all constants used in the SDK.
 * </p>
 */
public class OSConstant {

    /**
     * SDK version
     */
    public static final String VERSION_CODE = "01.00.01";
    /**
     * TAG prefix for SDK
     */
    public static final String TAG_PREFIX = "OSSDK_";
    /**
     * Module Name for callback Message
     */
    public static final String MODULE_NAME_DEVELOPER = "DEVELOPER";
    /**
     * Module Name for callback Message
     */
    public static final String MODULE_NAME_PERIPHERAL = "PERIPHERAL";
    /**
     * Module Name for callback Message
     */
    public static final String MODULE_NAME_KEYREMAP = "KEYREMAP";
    /**
     * Module Name for callback Message
     */
    public static final String MODULE_NAME_POWER = "POWER";
    /**
     * Module Name for callback Message
     */
    public static final String MODULE_NAME_BATTERY = "BATTERY";
    /**
     * Module Name for callback Message
     */
    public static final String MODULE_NAME_MISC = "MISC";
    /**
     * Module Name for callback Message
     */
    public static final String MODULE_NAME_DEVICE = "DEVICE";
    /**
     * Module Name for callback Message
     */
    public static final String MODULE_NAME_SYSTEMCONFIG = "SYSTEMCONFIG";
    /**
     * Key to get error code for callback message
     */
    public static final String KEY_ERROR_CODE = "errorCode";
    /**
     * Key to get error message for callback message
     */
    public static final String KEY_ERROR_MESSAGE = "message";
    /**
     * Key to get return value for callback message
     */
    public static final String KEY_RETURN_VALUE = "returnValue";
    /**
     * Key to get method ID for callback message
     */
    public static final String KEY_METHOD_ID = "methodId";
    /**
     * Key to Callback result key for callback message
     */
    public static final String KEY_CALLBACK_KEY = "callbackKey";
    /**
     * Key to get status for callback message
     */
    public static final String KEY_RESULT_STATUS = "status";
    /**
     * Value of key KEY_RESULT_STATUS when successfully
     */
    public static final String RESULT_STATUS_OK = "ok";
    /**
     * Value of key KEY_RESULT_STATUS when failed
     */
    public static final String RESULT_STATUS_ERROR = "error";
    /**
     * Key of the whole json Rpc response be sent to FS
     */
    public static final String KEY_JSON_RPC_RESPONSE = "jsonRPCResponse";
    /**
     * Key of module name of callback message
     */
    public static final String KEY_MODULE_NAME = "moduleName";
    /**
     * Data key used in WakeupKeyEnable
     */
    public static final String KEY_PARAM_KEYCODE = "keyCode";
    /**
     * Data key used in SetWakeupKeyEnable
     */
    public static final String KEY_PARAM_WAKEUP_ENABLE = "wakeupEnable";

    /**
     * Key of New keycode for key remap
     */
    public static final String KEY_PARAM_NEW_KEYCODE = "newKeyCode";
    /**
     * KEY_PARAM_COM1_POWER_STATUS
     */
    public static final String KEY_PARAM_COM1_POWER_STATUS = "COM1PowerStatus";
    /**
     * KEY_PARAM_COM2_POWER_STATUS
     */
    public static final String KEY_PARAM_COM2_POWER_STATUS = "COM2PowerStatus";
    /**
     * KEY_PARAM_COM1_RTS_STATUS
     */
    public static final String KEY_PARAM_COM1_RTS_STATUS = "COM1RTSStatus";
    /**
     * KEY_PARAM_COM2_RTS_STATUS
     */
    public static final String KEY_PARAM_COM2_RTS_STATUS = "COM2RTSStatus";
    /**
     * KEY_PARAM_USB_POWER_STATUS
     */
    public static final String KEY_PARAM_USB_POWER_STATUS = "USBPowerStatus";
    /**
     * KEY_PARAM_CAPSLOCK_STATUS
     */
    public static final String KEY_PARAM_CAPSLOCK_STATUS = "CapsLockStatus";
    /**
     * KEY_PARAM_KEYPAD_BACKLIGHT_STATUS
     */
    public static final String KEY_PARAM_KEYPAD_BACKLIGHT_STATUS = "KeypadBacklightStatus";
    /**
     * KEY_PARAM_ACTIVITY_NAME
     */
    public static final String KEY_PARAM_ACTIVITY_NAME = "activityName";
    /**
     * Key of address ID
     */
    public static final String KEY_PARAM_ADDRESS_ID = "addressId";
    /**
     * KEY_PARAM_COUNTER_ID
     */
    public static final String KEY_PARAM_COUNTER_ID = "counterId";
    /**
     * KEY_PARAM_RGB_LED_COLOR
     */
    public static final String KEY_PARAM_RGB_LED_COLOR = "rgbLedColor";
    /**
     * KEY_PARAM_RGB_LED_DUTY
     */
    public static final String KEY_PARAM_RGB_LED_DUTY = "rgbLedDuty";
    /**
     * KEY_PARAM_RGB_LED_PERIOD
     */
    public static final String KEY_PARAM_RGB_LED_PERIOD = "rgbLedPeriod";

    /**
     * Config Path for applyConfigByFile
     */
    public static final String KEY_PARAM_CONFIG_PATH = "configPath";
    /**
     * Config data for applyConfigByEXM
     */
    public static final String KEY_PARAM_CONFIG_EXM = "configEXM";
    /**
     * Key of System properties key for getSystemProperties
     */
    public static final String KEY_PARAM_SYSTEM_PROPERTIES_KEY = "systemPropertiesKey";
    /**
     * Key of Battery info key
     */
    public static final String KEY_PARAM_BATTERY_INFO_KEY = "batteryInfoKey";
    /**
     * Key of miscellaneous power mode
     */
    public static final String KEY_PARAM_POWER_MODE = "devInfoPowerMode";
    /**
     * Key of hall sensor ID param
     */
    public static final String KEY_PARAM_HALL_SENSOR_ID = "hallSensorId";
    /**
     * Key of active touch profile name
     */
    public static final String KEY_PARAM_ACTIVE_TOUCH_PROFILE = "activeTouchProfile";
    /**
     * Key of asset number
     */
    public static final String KEY_PARAM_ASSET_NUMBER = "assetNumber";


    /**
     * Key of the resultString of supported key
     */
    public static final String KEY_RESULT_SUPPORT_KEY_INFO = "supportKeyInfo";
    /**
     * Key of current COM1 Power Status
     */
    public static final String KEY_RESULT_COM1_POWER_STATUS = "COM1PowerStatus";
    /**
     * Key of current COM2 Power Status
     */
    public static final String KEY_RESULT_COM2_POWER_STATUS = "COM2PowerStatus";
    /**
     * Key of current COM1 RTS Status
     */
    public static final String KEY_RESULT_COM1_RTS_STATUS = "COM1RTSStatus";
    /**
     * Key of current COM2 RTS Status
     */
    public static final String KEY_RESULT_COM2_RTS_STATUS = "COM2RTSStatus";
    /**
     * Key of serial port info json string
     */
    public static final String KEY_RESULT_PARAM_SERIAL_PORT_INFO = "serialPortInfo";
    /**
     * Key of current USB Power Status
     */
    public static final String KEY_RESULT_USB_POWER_STATUS = "USBPowerStatus";
    /**
     * Key of current CapsLock Status
     */
    public static final String KEY_RESULT_CAPSLOCK_STATUS = "CapsLockStatus";
    /**
     * Key of current KeypadBacklight Status
     */
    public static final String KEY_RESULT_KEYPAD_BACKLIGHT_STATUS = "KeypadBacklightStatus";
    /**
     * Key of remapped key list for getKeyRemappedList
     */
    public static final String KEY_RESULT_REMAPPED_KEY_LIST = "keyRemappedList";
    /**
     * Key of System properties value for getSystemProperties
     */
    public static final String KEY_RESULT_SYSTEM_PROPERTIES = "systemProperties";
    /**
     * Key of Touchscreen status, true for enabled, false for disabled.
     */
    public static final String KEY_RESULT_TOUCHSCREEN_STATUS = "touchscreenStatus";
    /**
     * Key of DockType
     */
    public static final String KEY_RESULT_PARAM_DOCK_TYPE = "dockType";
    /**
     * Key of dock connected status
     */
    public static final String KEY_RESULT_HALL_SENSOR_ID_DOCK_CONNECTED_STATUS = "dockConnectedStatus";
    /**
     * Key of SIM status
     */
    public static final String KEY_RESULT_HALL_SENSOR_ID_SIM_STATUS = "simStatus";
    /**
     * Key of scanner trigger status
     */
    public static final String KEY_RESULT_HALL_SENSOR_ID_SCANNER_TRIGGER_STATUS = "scannerTriggerStatus";
    /**
     * Key of active touch profile name
     */
    public static final String KEY_RESULT_PARAM_ACTIVE_TOUCH_PROFILE = "activeTouchProfile";
    /**
     * Key of touch profiles information
     */
    public static final String KEY_RESULT_PARAM_TOUCH_PROFILES = "touchProfiles";


    /**
     * Key of battery fullCapacity
     */
    public static final String KEY_RESULT_BATTERY_FULL_CAPACITY = "batteryFullCapacity";

    /**
     * Key of battery remainingCapacity
     */
    public static final String KEY_RESULT_BATTERY_REMAINING_CAPACITY = "batteryRemainingCapacity";

    /**
     * Key of battery voltage
     */
    public static final String KEY_RESULT_BATTERY_VOLTAGE = "batteryVoltage";
    /**
     * Key of battery temperature
     */
    public static final String KEY_RESULT_BATTERY_TEMPERATURE = "batteryTemperature";
    /**
     * Key of battery cycleCount
     */
    public static final String KEY_RESULT_BATTERY_CYCLE_COUNT = "batteryCycleCount";
    /**
     * Key of battery current
     */
    public static final String KEY_RESULT_BATTERY_CURRENT = "batteryCurrent";

    /**
     * Key of battery stateOfCharge
     */
    public static final String KEY_RESULT_BATTERY_STATE_OF_CHARGE = "batteryStateOfCharge";

    /**
     * Key of battery timeToEmpty
     */
    public static final String KEY_RESULT_BATTERY_TIME_TO_EMPTY = "batteryTimeToEmpty";

    /**
     * Key of battery timeToFull
     */
    public static final String KEY_RESULT_BATTERY_TIME_TO_FULL = "batteryTimeToFull";

    /**
     * Key of battery fullCapacityNotCompensated
     */
    public static final String KEY_RESULT_BATTERY_FULL_CAPACITY_NOT_COMPENSATED = "batteryFullCapacityNotCompensated";

    /**
     * Key of battery fullCapacityCompensated
     */
    public static final String KEY_RESULT_BATTERY_FULL_CAPACITY_COMPENSATED = "batteryFullCapacityCompensated";

    /**
     * Key of battery ageForecast
     */
    public static final String KEY_RESULT_BATTERY_AGE_FORECAST = "batteryAgeForecast";

    /**
     * Key of battery ageCapacity
     */
    public static final String KEY_RESULT_BATTERY_AGE_CAPACITY = "batteryAgeCapacity";

    /**
     * Key of battery ageTime
     */
    public static final String KEY_RESULT_BATTERY_AGE_TIME = "batteryAgeTime";

    /**
     * Key of battery authentication
     */
    public static final String KEY_RESULT_BATTERY_AUTHENTICATION = "batteryAuthentication";

    /**
     * Key of battery maxTemp
     */
    public static final String KEY_RESULT_BATTERY_MAX_TEMP = "batteryMaxTemp";

    /**
     * Key of battery minTemp
     */
    public static final String KEY_RESULT_BATTERY_MIN_TEMP = "batteryMinTemp";

    /**
     * Key of battery maxVoltage
     */
    public static final String KEY_RESULT_BATTERY_MAX_VOLTAGE = "batteryMaxVoltage";

    /**
     * Key of battery minVoltage
     */
    public static final String KEY_RESULT_BATTERY_MIN_VOLTAGE = "batteryMinVoltage";

    /**
     * Key of battery maxCurrent
     */
    public static final String KEY_RESULT_BATTERY_MAX_CURRENT = "batteryMaxCurrent";

    /**
     * Key of battery minCurrent
     */
    public static final String KEY_RESULT_BATTERY_MIN_CURRENT = "batteryMinCurrent";

    /**
     * Key of miscellaneous power mode
     */
    public static final String KEY_RESULT_MISC_POWER_MODE = "devInfoPowerMode";

    /**
     * Key of button input status
     */
    public static final String KEY_RESULT_BUTTON_INPUT_STATUS = "buttonInputStatus";

    /**
     * Key of second bluetooth address
     */
    public static final String KEY_RESULT_SECOND_BLUETOOTH_ADDRESS = "secondBluetoothAddress";

    /**
     * Key of internal temperature value
     */
    public static final String KEY_RESULT_INTERNAL_TEMPERATURE = "internalTemperature";

    /**
     * Key of bluetooth address
     */
    public static final String KEY_RESULT_BLUETOOTH_ADDRESS = "bluetoothAddress";

    /**
     * Key of imei
     */
    public static final String KEY_RESULT_IMEI = "imei";

    /**
     * Key of wifi mac address
     */
    public static final String KEY_RESULT_WIFI_MAC_ADDRESS = "wifiMacAddress";

    /**
     * Key of aux wifi mac address
     */
    public static final String KEY_RESULT_AUX_WIFI_MAC_ADDRESS = "auxWifiMacAddress";

    /**
     * Key of serial number
     */
    public static final String KEY_RESULT_SERIAL_NUMBER = "serialNumber";

    /**
     * Key of asset number
     */
    public static final String KEY_RESULT_ASSET_NUMBER = "assetNumber";

    /**
     * Key of battery serial number
     */
    public static final String KEY_RESULT_BATTERY_SERIAL_NUMBER = "batterySerialNumber";

    // Defined data for method ID

    /**
     * Null methodID
     */
    public static final int METHOD_ID_NULL = -1;

    /**
     * Definition of method ID for setKeyremap
     */
    public static final int METHOD_ID_SET_KEYREMAP = 1000;
    /**
     * Definition of method ID for getSupportKeyInfo
     */
    public static final int METHOD_ID_GET_SUPPORT_KEY_INFO = 1001;
    /**
     * Definition of method ID for getKeyRemappedList
     */
    public static final int METHOD_ID_GET_KEY_REMAPPED_LIST = 1002;
    /**
     * Definition of method ID for setKeyremapToApp
     */
    public static final int METHOD_ID_SET_KEYREMAP_TO_APP = 1003;
    /**
     * Definition of method ID for clearKeyremap
     */
    public static final int METHOD_ID_CLEAR_KEYREMAP = 1004;
    /**
     * Definition of method ID for clearAllKeyremap
     */
    public static final int METHOD_ID_CLEAR_ALL_KEYREMP = 1005;

    /**
     * Definition of method ID for goToSleep
     */
    public static final int METHOD_ID_GO_TO_SLEEP = 3000;
    /**
     * Definition of method ID for reboot
     */
    public static final int METHOD_ID_REBOOT = 3001;


    /**
     * Definition of method ID for getPowerMode
     */
    public static final int METHOD_ID_GET_POWER_MODE = 4000;
    /**
     * Definition of method ID for setPowerMode
     */
    public static final int METHOD_ID_SET_POWER_MODE = 4001;
    /**
     * Definition of method ID for getCOM1PowerStatus
     */
    public static final int METHOD_ID_GET_COM1_POWER_STATUS = 4002;
    /**
     * Definition of method ID for setCOM1PowerStatus
     */
    public static final int METHOD_ID_SET_COM1_POWER_STATUS = 4003;
    /**
     * Definition of method ID for getCOM2PowerStatus
     */
    public static final int METHOD_ID_GET_COM2_POWER_STATUS = 4004;
    /**
     * Definition of method ID for setCOM2PowerStatus
     */
    public static final int METHOD_ID_SET_COM2_POWER_STATUS = 4005;
    /**
     * Definition of method ID for getUSBPowerStatus
     */
    public static final int METHOD_ID_GET_USB_POWER_STATUS = 4006;
    /**
     * Definition of method ID for setUSBPowerStatus
     */
    public static final int METHOD_ID_SET_USB_POWER_STATUS = 4007;
    /**
     * Definition of method ID for getKeypadBacklightStatus
     */
    public static final int METHOD_ID_GET_KEYPAD_BACKLIGHT_STATUS = 4008;
    /**
     * Definition of method ID for setKeypadBacklightStatus
     */
    public static final int METHOD_ID_SET_KEYPAD_BACKLIGHT_STATUS = 4009;
    /**
     * Definition of method ID for getCapsLockStatus
     */
    public static final int METHOD_ID_GET_CAPS_LOCK_STATUS = 4010;
    /**
     * Definition of method ID for setCapsLockStatus
     */
    public static final int METHOD_ID_SET_CAPS_LOCK_STATUS = 4011;
    /**
     * Definition of method ID for getCOM1RTSStatus
     */
    public static final int METHOD_ID_GET_COM1_RTS_STATUS = 4012;
    /**
     * Definition of method ID for setCOM1RTSStatus
     */
    public static final int METHOD_ID_SET_COM1_RTS_STATUS = 4013;
    /**
     * Definition of method ID for getCOM2RTSStatus
     */
    public static final int METHOD_ID_GET_COM2_RTS_STATUS = 4014;
    /**
     * Definition of method ID for setCOM2RTSStatus
     */
    public static final int METHOD_ID_SET_COM2_RTS_STATUS = 4015;


    /**
     * Definition of method ID for getBatteryGaugeInfo
     */
    public static final int METHOD_ID_GET_BATTERY_GAUGE_INFO = 2000;

    /**
     * Definition of method ID for getSerialNumber
     */
    public static final int METHOD_ID_GET_SERIAL_NUMBER = 6000;
    /**
     * Definition of method ID for getWifiMacAddress
     */
    public static final int METHOD_ID_GET_WIFI_MAC_ADDRESS = 6001;
    /**
     * Definition of method ID for getIMEI
     */
    public static final int METHOD_ID_GET_IMEI = 6002;
    /**
     * Definition of method ID for getAssetNumber
     */
    public static final int METHOD_ID_GET_ASSET_NUMBER = 6003;
    /**
     * Definition of method ID for setAssetNumber
     */
    public static final int METHOD_ID_SET_ASSET_NUMBER = 6004;
    /**
     * Definition of method ID for wipeDevice
     */
    public static final int METHOD_ID_WIPE_DEVICE = 6005;
    /**
     * Definition of method ID for getHallSensorStatus
     */
    public static final int METHOD_ID_GET_HALL_SENSOR_STATUS = 6006;
    /**
     * Definition of method ID for getTouchscreenStatus
     */
    public static final int METHOD_ID_GET_TOUCHSCREEN_STATUS = 6007;
    /**
     * Definition of method ID for enableTouchscreen
     */
    public static final int METHOD_ID_ENABLE_TOUCHSCREEN = 6008;
    /**
     * Definition of method ID for disableTouchscreen
     */
    public static final int METHOD_ID_DISABLE_TOUCHSCREEN = 6009;
    /**
     * Definition of method ID for getButtonInputStatus
     */
    public static final int METHOD_ID_GET_BUTTON_INPUT_STATUS = 6010;
    /**
     * Definition of method ID for enableButtonInput
     */
    public static final int METHOD_ID_ENABLE_BUTTON_INPUT = 6011;
    /**
     * Definition of method ID for disableButtonInput
     */
    public static final int METHOD_ID_DISABLE_BUTTON_INPUT = 6012;
    /**
     * Definition of method ID for getWakeupKeyList
     */
    public static final int METHOD_ID_GET_WAKEUP_KEY_LIST = 6013;
    /**
     * Definition of method ID for setWakeupKeyEnable
     */
    public static final int METHOD_ID_SET_WAKEUP_KEY_ENABLE = 6014;
    /**
     * Definition of method ID for getInternalTemperature
     */
    public static final int METHOD_ID_GET_INTERNAL_TEMPERATURE = 6015;
    /**
     * Definition of method ID for getBluetoothAddress
     */
    public static final int METHOD_ID_GET_BLUETOOTH_ADDRESS = 6016;
    /**
     * Definition of method ID getTouchProfiles
     */
    public static final int METHOD_ID_GET_TOUCH_PROFILES = 6017;
    /**
     * Definition of method ID getActiveTouchProfile
     */
    public static final int METHOD_ID_GET_ACTIVE_TOUCH_PROFILE = 6018;
    /**
     * Definition of method ID setActiveTouchProfile
     */
    public static final int METHOD_ID_SET_ACTIVE_TOUCH_PROFILE = 6019;
    /**
     * Definition of method ID setRGBLedNotification
     */
    public static final int METHOD_ID_SET_RGB_LED_NOTIFICATION = 6020;


    /**
     * Definition of method ID for activateSelfDiagnostic
     */
    public static final int METHOD_ID_ACTIVATE_SELF_DIAGNOSTIC = 5000;


    /**
     * Definition of method ID for getSystemProperties
     */
    public static final int METHOD_ID_GET_SYSTEM_PROPERTIES = 7002;
    /**
     * Definition of method ID for disableNITZ
     */
    public static final int METHOD_ID_DISABLE_NITZ = 7001;
    /**
     * Definition of method ID for enableNITZ
     */
    public static final int METHOD_ID_ENABLE_NITZ = 7000;
    /**
     * Definition of method ID for applyConfigByFile
     */
    public static final int METHOD_ID_APPLY_CONFIG_BY_FILE = 7003;
    /**
     * Definition of method ID for applyConfigByEXM
     */
    public static final int METHOD_ID_APPLY_CONFIG_BY_EXM = 7004;
    /**
     * Definition of method ID for getCounters
     */
    public static final int METHOD_ID_GET_COUNTERS = 7005;

    /**
     * Definition of method ID for getDockType
     */
    public static final int METHOD_ID_GET_DOCK_TYPE = 8000;
    /**
     * Definition of method ID for getSerialPortInfo
     */
    public static final int METHOD_ID_GET_SERIAL_PORT_INFO = 8001;

    // End of defined method ID

    // Defined method name for JRpc parsing
    /**
     * Definition of method name of getSupportKeyInfo
     */
    public static final String METHOD_NAME_GET_SUPPORT_KEY_INFO = "getSupportKeyInfo";
    /**
     * Definition of method name of setKeyremap
     */
    public static final String METHOD_NAME_SET_KEYREMAP = "setKeyremap";
    /**
     * Definition of method name of getKeyRemappedList
     */
    public static final String METHOD_NAME_GET_KEY_REMAPPED_LIST = "getKeyRemappedList";
    /**
     * Definition of method name of setKeyremapToApp
     */
    public static final String METHOD_NAME_SET_KEYREMAP_TO_APP = "setKeyremapToApp";
    /**
     * Definition of method name of clearKeyremap
     */
    public static final String METHOD_NAME_CLEAR_KEYREMAP = "clearKeyremap";
    /**
     * Definition of method name of clearAllKeyremap
     */
    public static final String METHOD_NAME_CLEAR_ALL_KEYREMP = "clearAllKeyremap";
    /**
     * Definition of method name of goToSleep
     */
    public static final String METHOD_NAME_GO_TO_SLEEP = "goToSleep";
    /**
     * Definition of method name of reboot
     */
    public static final String METHOD_NAME_REBOOT = "reboot";
    /**
     * Definition of method name of getPowerMode
     */
    public static final String METHOD_NAME_GET_POWER_MODE = "getPowerMode";
    /**
     * Definition of method name of setPowerMode
     */
    public static final String METHOD_NAME_SET_POWER_MODE = "setPowerMode";
    /**
     * Definition of method name of getCOM1PowerStatus
     */
    public static final String METHOD_NAME_GET_COM1_POWER_STATUS = "getCOM1PowerStatus";
    /**
     * Definition of method name of setCOM1PowerStatus
     */
    public static final String METHOD_NAME_SET_COM1_POWER_STATUS = "setCOM1PowerStatus";
    /**
     * Definition of method name of getCOM2PowerStatus
     */
    public static final String METHOD_NAME_GET_COM2_POWER_STATUS = "getCOM2PowerStatus";
    /**
     * Definition of method name of setCOM2PowerStatus
     */
    public static final String METHOD_NAME_SET_COM2_POWER_STATUS = "setCOM2PowerStatus";
    /**
     * Definition of method name of getUSBPowerStatus
     */
    public static final String METHOD_NAME_GET_USB_POWER_STATUS = "getUSBPowerStatus";
    /**
     * Definition of method name of setUSBPowerStatus
     */
    public static final String METHOD_NAME_SET_USB_POWER_STATUS = "setUSBPowerStatus";
    /**
     * Definition of method name of getKeypadBacklightStatus
     */
    public static final String METHOD_NAME_GET_KEYPAD_BACKLIGHT_STATUS = "getKeypadBacklightStatus";
    /**
     * Definition of method name of setKeypadBacklightStatus
     */
    public static final String METHOD_NAME_SET_KEYPAD_BACKLIGHT_STATUS = "setKeypadBacklightStatus";
    /**
     * Definition of method name of getCapsLockStatus
     */
    public static final String METHOD_NAME_GET_CAPS_LOCK_STATUS = "getCapsLockStatus";
    /**
     * Definition of method name of setCapsLockStatus
     */
    public static final String METHOD_NAME_SET_CAPS_LOCK_STATUS = "setCapsLockStatus";
    /**
     * Definition of method name of getCOM1RTSStatus
     */
    public static final String METHOD_NAME_GET_COM1_RTS_STATUS = "getCOM1RTSStatus";
    /**
     * Definition of method name of setCOM1RTSStatus
     */
    public static final String METHOD_NAME_SET_COM1_RTS_STATUS = "setCOM1RTSStatus";
    /**
     * Definition of method name of getCOM2RTSStatus
     */
    public static final String METHOD_NAME_GET_COM2_RTS_STATUS = "getCOM2RTSStatus";
    /**
     * Definition of method name of setCOM2RTSStatus
     */
    public static final String METHOD_NAME_SET_COM2_RTS_STATUS = "setCOM2RTSStatus";
    /**
     * Definition of method name of getBatteryGaugeInfo
     */
    public static final String METHOD_NAME_GET_BATTERY_GAUGE_INFO = "getBatteryGaugeInfo";
    /**
     * Definition of method name of getSerialNumber
     */
    public static final String METHOD_NAME_GET_SERIAL_NUMBER = "getSerialNumber";
    /**
     * Definition of method name of getMacAddress
     */
    public static final String METHOD_NAME_GET_MAC_ADDRESS = "getMacAddress";
    /**
     * Definition of method name of getIMEI
     */
    public static final String METHOD_NAME_GET_IMEI = "getIMEI";
    /**
     * Definition of method name of getAssetNumber
     */
    public static final String METHOD_NAME_GET_ASSET_NUMBER = "getAssetNumber";
    /**
     * Definition of method name of setAssetNumber
     */
    public static final String METHOD_NAME_SET_ASSET_NUMBER = "setAssetNumber";
    /**
     * Definition of method name of wipeDevice
     */
    public static final String METHOD_NAME_WIPE_DEVICE = "wipeDevice";
    /**
     * Definition of method name of getHallSensorStatus
     */
    public static final String METHOD_NAME_GET_HALL_SENSOR_STATUS = "getHallSensorStatus";
    /**
     * Definition of method name of getTouchscreenStatus
     */
    public static final String METHOD_NAME_GET_TOUCHSCREEN_STATUS = "getTouchscreenStatus";
    /**
     * Definition of method name of enableTouchscreen
     */
    public static final String METHOD_NAME_ENABLE_TOUCHSCREEN = "enableTouchscreen";
    /**
     * Definition of method name of disableTouchscreen
     */
    public static final String METHOD_NAME_DISABLE_TOUCHSCREEN = "disableTouchscreen";
    /**
     * Definition of method name of getButtonInputStatus
     */
    public static final String METHOD_NAME_GET_BUTTON_INPUT_STATUS = "getButtonInputStatus";
    /**
     * Definition of method name of enableButtonInput
     */
    public static final String METHOD_NAME_ENABLE_BUTTON_INPUT = "enableButtonInput";
    /**
     * Definition of method name of disableButtonInput
     */
    public static final String METHOD_NAME_DISABLE_BUTTON_INPUT = "disableButtonInput";
    /**
     * Definition of method name of getWakeupKeyList
     */
    public static final String METHOD_NAME_GET_WAKEUP_KEY_LIST = "getWakeupKeyList";
    /**
     * Definition of method name of setWakeupKeyEnable
     */
    public static final String METHOD_NAME_SET_WAKEUP_KEY_ENABLE = "setWakeupKeyEnable";
    /**
     * Definition of method name of getInternalTemperature
     */
    public static final String METHOD_NAME_GET_INTERNAL_TEMPERATURE = "getInternalTemperature";
    /**
     * Definition of method name of getBluetoothAddress
     */
    public static final String METHOD_NAME_GET_BLUETOOTH_ADDRESS = "getBluetoothAddress";
    /**
     * Definition of method name of enableNITZ
     */
    public static final String METHOD_NAME_ENABLE_NITZ = "enableNITZ";
    /**
     * Definition of method name of disableNITZ
     */
    public static final String METHOD_NAME_DISABLE_NITZ = "disableNITZ";
    /**
     * Definition of method name of getSystemProperties
     */
    public static final String METHOD_NAME_GET_SYSTEM_PROPERTIES = "getSystemProperties";
    /**
     * Definition of method name of applyConfigByFile
     */
    public static final String METHOD_NAME_APPLY_CONFIG_BY_FILE = "applyConfigByFile";
    /**
     * Definition of method name of applyConfigByEXM
     */
    public static final String METHOD_NAME_APPLY_CONFIG_BY_EXM = "applyConfigByEXM";

    /**
     * Definition of method name of activateSelfDiagnostic
     */
    public static final String METHOD_NAME_ACTIVATE_SELF_DIAGNOSTIC = "activateSelfDiagnostic";

    /**
     * Definition of method name of getCounters
     */
    public static final String METHOD_NAME_GET_COUNTERS = "getCounters";

    /**
     * Definition of method name of getDockType
     */
    public static final String METHOD_NAME_GET_DOCK_TYPE = "getDockType";

    /**
     * Definition of method name of getSerialPortInfo
     */
    public static final String METHOD_NAME_GET_SERIAL_PORT_INFO = "getSerialPortInfo";

    /**
     * Definition of method name of getActiveTouchProfile
     */
    public static final String METHOD_NAME_GET_ACTIVE_TOUCH_PROFILE = "getActiveTouchProfile";

    /**
     * Definition of method name of getTouchProfiles
     */
    public static final String METHOD_NAME_GET_TOUCH_PROFILES = "getTouchProfiles";

    /**
     * Definition of method name of setActiveTouchProfile
     */
    public static final String METHOD_NAME_SET_ACTIVE_TOUCH_PROFILE = "setActiveTouchProfile";

    /**
     * Definition of method name of setRGBLedNotification
     */
    public static final String METHOD_NAME_SET_RGB_LED_NOTIFICATION = "setRGBLedNotification";

    // End of method name defined

    // Definition of value for reset type
    /**
     * Reset Type Factory Reset to Remote
     */
    public static final int RESET_TYPE_FACTORY = 1;
    /**
     * Reset Type Factory Reset to Enterprise
     */
    public static final int RESET_TYPE_ENTERPRISE = 2;
    // End of value definition

    /**
     * Dock type strings
     */
    public class DockType {
        /**
         * These strings are compile-time constants, so the compiler copies their text into any
         * class that uses them. Changing one here only takes effect in other modules once those
         * modules are rebuilt against this class. Names start with the device family, and the
         * value is the raw dock string. Match a received value with String.equals, which is
         * case-sensitive, since every value here is lower case.
         */
        public static final String VM1A_QM1 = "qm1";
        /**
         * This differs from VM1A_QM1 only in its last character, so compare the whole string and
         * never a prefix.
         */
        public static final String VM1A_QM3 = "qm3";
        /**
         * This is the only CT60 value with no underscore. Code that splits CT60 values on "_" must
         * handle this one as a single token.
         */
        public static final String CT60_PRINTER = "printer";
        /**
         * CT60_HOME_BASE and CT60_VEHICLE share the "_usbh" suffix. CT60_HOME_BASE,
         * CT60_SCAN_HANDLE and CT60_DEBUG share the "usbc_" prefix. A suffix or prefix test alone
         * cannot tell these apart.
         */
        public static final String CT60_HOME_BASE = "usbc_usbh";
        public static final String CT60_VEHICLE = "audio_usbh";
        /**
         * This shares "usbc_" with CT60_HOME_BASE and CT60_DEBUG. Only the part after the
         * underscore tells the three apart.
         */
        public static final String CT60_SCAN_HANDLE = "usbc_gpio";
        public static final String CT60_DEBUG = "usbc_uart";
        /**
         * The CN80_CN85 names cover two device families with one value each. A single string
         * therefore maps to either model, and the model cannot be recovered from the dock value.
         */
        public static final String CN80_CN85_HOME_BASE = "homebase";
        public static final String CN80_CN85_CLIENT = "client";
        public static final String CN80_CN85_NET_BASE = "netbase";
        /**
         * "v-dock-wired" is not a prefix of "v-dock-wireless", but both start with "v-dock-wire".
         * A startsWith or contains test on "v-dock-wire" would match both, so compare the full
         * string.
         */
        public static final String CN80_CN85_WIRED_VEHICLE = "v-dock-wired";
        /**
         * The 30-bay values differ from each other only in the "-wired" and "-wireless" suffix.
         * They follow the same rule as the vehicle pair above.
         */
        public static final String CN80_CN85_WIRED_30_BAY = "30bay-wired";
        public static final String CN80_CN85_WIRELESS_VEHICLE = "v-dock-wireless";
        public static final String CN80_CN85_WIRELESS_30_BAY = "30bay-wireless";

        /**
         * This value stands for "no dock" as a real string, so a result carrying it is still a
         * valid answer and not an error. Code reading the dock type should check for this constant
         * separately from a null or missing value, since those cases are not shown to produce it.
         */
        public static final String DOCK_NOT_CONNECT = "not_connected";
    }

    /**
     * Definition of touch profile
     */
    public class TouchProfile {
        /**
         * Profile names are lower-case constants, so compare them with String.equals.
         * KEY_PARAM_ACTIVE_TOUCH_PROFILE and KEY_RESULT_PARAM_ACTIVE_TOUCH_PROFILE both use the
         * key "activeTouchProfile". A name read back from a result can therefore be passed
         * straight into a set request under the same key.
         */
        public static final String FINGER = "finger";
        public static final String STYLUS = "stylus";
        /**
         * NORMAL is one of four separate values and is not marked as a default anywhere in this
         * class. Do not treat an absent or unknown profile name as NORMAL on the strength of these
         * constants alone.
         */
        public static final String NORMAL = "normal";
        public static final String GLOVE = "glove";
    }
}
