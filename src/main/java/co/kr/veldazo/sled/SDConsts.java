package co.kr.veldazo.sled;

/**
 * SLED SDK의 Result, State, Message 값을 정의하는 Class
 * Application에서는 SLED의 Result, State, Message 값들을 SDConsts 참조
 * @see SDConsts.SDResult
 * @see SDConsts.SDState
 * @see SDConsts.SDTriggerKeyState
 * @see SDConsts.SDModeKeyState
 * @see SDConsts.SDChargeState
 * @see SDConsts.SDBuzzerState
 * @see SDConsts.SDConnectState
 * @see SDConsts.SDSleepTimeout
 * @see SDConsts.Msg
 * @see SDConsts.SDCmdMsg
 */

public class SDConsts {
    /**
     * These markers separate extra fields inside a barcode or tag string. Any parser that splits
     * on them depends on the exact text, including the leading ';', ':' or '^'.
     */
    public static final String SYM_PREFIX_IN_BARCODE = ";sym:";
    public static final String RSSI_PREFIX_IN_TAG = ";rssi:";
    public static final String LOCATE_PREFIX_IN_TAG = ";loc:";
    public static final String CUSTOM_DATA_PREFIX_IN_TAG = "^custom=";
    public static final String PHASE_PREFIX_IN_TAG = ":pha:";
    public static final String FREQUENCY_PREFIX_IN_TAG = ":freq:";
    public static final String ERROR_STR = "Error";

    public static final int SLED_INTERFACE_ERROR = -1;

    public static final String NOT_SUPPORTED_API_STR = "Not Supported API";

    /**
     * Two spellings of each attach and detach action exist. A receiver listening for only one of
     * them would miss broadcasts sent under the other.
     */
    public static final String ACTION_SLED_ATTACHED = "kr.co.bluebird.android.sled.action.SLED_ATTACHED";
    public static final String ACTION_SLED_DETACHED = "kr.co.bluebird.android.sled.action.SLED_DETACHED";
    public static final String ACTION_SLED_ATTACHED_OS_N = "com.bluebird.android.sled.action.SLED_ATTACHED";
    public static final String ACTION_SLED_DETACHED_OS_N = "com.bluebird.android.sled.action.SLED_DETACHED";

    /**
     * The RF_ names are deprecated and carry the same values as SD_OPEN_SUCCESS and SD_OPEN_FAIL,
     * so code moving to the SD_ names behaves the same.
     */
    @Deprecated
    public static final boolean RF_OPEN_SUCCESS = true;
    @Deprecated
    public static final boolean RF_OPEN_FAIL = false;

    public static final boolean SD_OPEN_SUCCESS = true;
    public static final boolean SD_OPEN_FAIL = false;

    public static class SymbologyType {
        /**
         * The ids are not continuous and not in order (7, 15 and 18 are unused, and CODE32 is 119
         * among values in the 30s). Do not treat them as array indexes.
         */
        public static final int SYMBOLOGY_UNKNOWN = -1;
        public static final int SYMBOLOGY_UPC_A = 1;
        public static final int SYMBOLOGY_UPC_E = 2;
        public static final int SYMBOLOGY_UPC_E1 = 3;
        public static final int SYMBOLOGY_EAN8 = 4;
        public static final int SYMBOLOGY_EAN13 = 5;
        public static final int SYMBOLOGY_BOOKLAND = 6;
        public static final int SYMBOLOGY_CODE39 = 8;
        public static final int SYMBOLOGY_CODE93 = 9;
        public static final int SYMBOLOGY_CODE128 = 10;
        public static final int SYMBOLOGY_INTERLEAVED2OF5 = 11;
        public static final int SYMBOLOGY_CODABAR = 12;
        public static final int SYMBOLOGY_CODE11 = 13;
        public static final int SYMBOLOGY_MSI = 14;
        public static final int SYMBOLOGY_PDF417 = 16;
        public static final int SYMBOLOGY_ISBT128 = 17;
        public static final int SYMBOLOGY_MATRIX2OF5 = 19;
        public static final int SYMBOLOGY_DATAMATRIX = 20;
        public static final int SYMBOLOGY_MAXICODE = 21;
        public static final int SYMBOLOGY_AZTECCODE = 22;
        public static final int SYMBOLOGY_MICROPDF = 23;
        public static final int SYMBOLOGY_QRCODE = 24;
        public static final int SYMBOLOGY_TRIOPTIC_CODE = 25;
        public static final int SYMBOLOGY_DISCRETE2OF5 = 26;
        public static final int SYMBOLOGY_USPS4CB = 27;
        public static final int SYMBOLOGY_AUSTRALIA_POST = 28;
        public static final int SYMBOLOGY_UK_POST = 29;
        public static final int SYMBOLOGY_CHINESE_POST = 30;
        public static final int SYMBOLOGY_JAPANESE_POST = 31;
        public static final int SYMBOLOGY_NETHERLANDS_POST = 32;
        public static final int SYMBOLOGY_KOREAN_POST = 33;
        public static final int SYMBOLOGY_US_POSTNET = 34;
        public static final int SYMBOLOGY_US_PLANET = 35;
        public static final int SYMBOLOGY_CODE32 = 119;
        public static final int SYMBOLOGY_CODE39_FULL_ASCII = 51;
        public static final int SYMBOLOGY_EAN_TRANSMIT_ISSN = 43;
        public static final int SYMBOLOGY_COMPOSITE_TLC_39 = 85;
        public static final int SYMBOLOGY_GS1_DATABAR = 139;
        public static final int SYMBOLOGY_GS1_DATABAR_EXPANDED = 101;
        public static final int SYMBOLOGY_ISBT128_CONCATENATION = 76;
        public static final int SYMBOLOGY_HANXIN = 134;
        public static final int SYMBOLOGY_CODE49 = 114;
        public static final int SYMBOLOGY_GS1_LIMITED = 74;
        public static final int SYMBOLOGY_COUPON_REPORT = 95;
        public static final int SYMBOLOGY_CANADIAN_POST = 116;
        public static final int SYMBOLOGY_OCR = 115;
        public static final int SYMBOLOGY_MICROQR = 113;
        public static final int SYMBOLOGY_CODE16K = 123;
        public static final int SYMBOLOGY_UPC_D = 138;
        public static final int SYMBOLOGY_EAN128 = 137;
        public static final int SYMBOLOGY_IATA = 136;
        public static final int SYMBOLOGY_SCANLET = 140;
        public static final int SYMBOLOGY_CUECODE = 141;
        public static final int SYMBOLOGY_SIGNATURE_CAPTURE = 142;
        public static final int SYMBOLOGY_FRENCH_LOT = 149;
        public static final int SYMBOLOGY_PARAMETER_FNC3 = 151;
        public static final int SYMBOLOGY_MULTI_PKT_FORM = 179;
        public static final int SYMBOLOGY_GS1_DATAMATIRIX = 182;
        public static final int SYMBOLOGY_GS1_QR = 183;
        public static final int SYMBOLOGY_RFID_RAW = 184;
        public static final int SYMBOLOGY_RFID_URI = 185;
        public static final int SYMBOLOGY_UPU_FICS_POSTAL = 104;
    }

    /**
     * The RF threshold (7) is higher than the barcode one (4), so at 5 or 6 percent barcode use is
     * still allowed while RF is not.
     */
    public static final int LOW_BATTERY_PERCENT = 7;

    public static final int BARCODE_LOW_BATTERY_PERCENT = 4;

    /**
     * These are Bundle keys. The connection keys ("pre_con_state", "new_con_state") differ from
     * the bond keys ("pre_state", "new_state"), so reading one event with the other's keys finds
     * nothing.
     */
    public static final String BT_BUNDLE_NAME_KEY = "name";

    public static final String BT_BUNDLE_CON_PREV_STATE_KEY = "pre_con_state";

    public static final String BT_BUNDLE_CON_NEW_STATE_KEY = "new_con_state";

    public static final String BT_BUNDLE_BOND_PREV_STATE_KEY = "pre_state";

    public static final String BT_BUNDLE_BOND_NEW_STATE_KEY = "new_state";

    public static final String BT_BUNDLE_BOND_STATE_KEY = "state";

    public static final String BT_BUNDLE_ADDR_KEY = "addr";

    /**
     * Extending SDCommonResult lets a caller compare an SD return value against SUCCESS and
     * against every shared negative error code through this one class.
     */
    public static class SDResult extends SDCommonResult {
        public static final int SUCCESS = 0;
    }

    /**
     * Error codes here are negative, so any value below zero is a failure and SUCCESS (0) is
     * distinct from all of them. The same numbers recur in the BT, BC, RF and SB result classes,
     * so a code means the same thing whichever class it is read from. Renumbering one copy alone
     * would split that agreement.
     */
    public static class SDCommonResult {
        /**
         * 지원되지 않는 API 에러 값
         */
        public static final int NOT_SUPPORTED_API = -36;

        /**
         * SD 소켓 채널 타임아웃 에러 값
         */
        public static final int ACCESS_TIMEOUT = -32;

        /**
         * 인수(parameter)가 적합하지 않을 때의 에러 값
         */
        public static final int ARGUMENT_ERROR = -3;

        /**
         * 다른 기능의 커멘드 수행 중일 때의 에러 값
         */
        public static final int OTHER_CMD_RUNNING_ERROR = -4;

        /**
         * SD가 연결되어 있지 않을 때의 에러 값
         */
        public static final int SD_NOT_CONNECTED = -5;

        /**
         * SD 상태값일때의 커멘드의 수행 에러 값(ex. WAKE_UP, SLEEP 대기 모드 시에 RF stop커멘드 수행)
         */
        public static final int MODE_ERROR = -6;

        /**
         * RF/BARCODE Reader의 상태값이 다른 경우의 Stop 커멘드 수행 에러 값
         */
        public static final int READER_OR_COM_INTERFACE_STATUS_ERROR = -7;

        /**
         * 중복된 커멘드 수행 에러 값
         */
        public static final int DUP_CMD_ERROR = -8;

        /**
         * SD가 이미 disconnect상태일 때 에러 값
         */
        public static final int ALREADY_DISCONNECTED = -9;

        /**
         * SD가 이미 connect상태일 때 에러 값
         */
        public static final int ALREADY_CONNECTED = -10;

        /**
         * LOW BATTERY시의 에러 값
         */
        public static final int LOW_BATTERY = -12;

        /**
         * 업그레이드 모드 시 sb파일이 존재하지 않을 때의 에러 값
         */
        public static final int FILE_IS_NOT_EXIST = -13;

        /**
         * connect 상태가 아닐때 배터리 커멘드 수행에 대한 에러 값
         */
        public static final int CHARGING_STATE_ERROR = -14;

        /**
         * 블루투스 연결 전에 블루투스가 꺼져 있을때의 에러 값
         */
        public static final int BLUETOOTH_NOT_ENABLED = -15;

        /**
         * 통신 에러 값
         */
        public static final int COMMUNICATION_ERROR = -16;

        /**
         * hotswap 상태일때의 에러값.
         */
        public static final int ERROR_HOTSWAP_STATE = -37;

        /**
         * This code shares -19 with no other constant here. It pairs with BT_NAME_MAX_LENGTH,
         * which caps a name at 9 characters.
         */
        public static final int BT_NAME_LENGTH_ERROR = -19;

        /**
         * -1 is also the value of SLED_INTERFACE_ERROR, so a generic failure and an interface
         * failure cannot be told apart by value alone.
         */
        public static final int OTHER_ERROR = -1;
    }

    /**
     * The mode classes from here on extend a result class, so one int can carry either a mode
     * value (0 and up) or a negative error code. Keep new mode values non-negative so the two
     * ranges stay apart.
     */
    public static class SDTriggerMode extends SDCommonResult {
        public static final int RFID = 0;
        public static final int BARCODE = 1;
    }

    public static class SDBuzzerLevel extends SDCommonResult {
        public static final int LOW = 0;
        public static final int MID = 1;
        public static final int HIGH = 2;
    }

    public static class SDBuzzerState extends SDCommonResult {
        public static final int MUTE = 0;
        public static final int NOISY = 1;
    }

    /**
     * These are ordinal indexes, not durations. Index 3 means one minute, not 3 seconds, and 0
     * turns sleep off.
     */
    public static class SDSleepTimeout extends SDCommonResult {
        public static final int NO_SLEEP =0;
        public static final int SEC_15 = 1;
        public static final int SEC_30 = 2;
        public static final int MIN_1 = 3;
        public static final int MIN_3 = 4;
        public static final int MIN_5 = 5;
        public static final int MIN_10 = 6;
    }

    public static class SDConnectState extends SDCommonResult {
        public static final int DISCONNECTED = 0;
        public static final int CONNECTED = 1;
    }

    public static class SDChargeState extends SDCommonResult {
        public static final int OFF = 0;
        public static final int ON = 1;
    }

    public static class SDModeKeyState extends SDCommonResult {
        public static final int DISABLE = 0;
        public static final int ENABLE = 1;
    }

    public static class SDTriggerKeyState extends SDCommonResult {
        public static final int DISABLE = 0;
        public static final int ENABLE = 1;
    }

    public static class SDBatteryState extends SDCommonResult {
        /**
         * Battery level is a percentage between MIN and MAX inclusive. LOW_BATTERY_PERCENT (7) and
         * BARCODE_LOW_BATTERY_PERCENT (4) fall inside this range.
         */
        public static final int MAX = 100;
        public static final int MIN = 0;
    }

    public static class SDHotswapState extends SDCommonResult {
        public static final int HOTSWAP_STATE = 0;
        public static final int NORMAL_STATE = 1;
    }

    public static class SDState extends SDCommonResult {
        public static final int SLEEP = 0;
        public static final int WAKEUP = 1;
    }

    public static class SDCmdMsg {
        /**
         * SLED_UNKNOWN_DISCONNECTED (51) has the same number as RFCmdMsg.AUTHENTICATE_TAM1, and
         * UPDATE_SD_FW_END (50) matches RFCmdMsg.UNKNOWN. A message number only makes sense
         * together with its Msg category.
         */
        public static final int TRIGGER_PRESSED = 41;
        public static final int TRIGGER_RELEASED = 42;
        public static final int SLED_BATTERY_STATE_CHANGED = 43;
        public static final int SLED_BATTERY_NO_NOTI = 44;
        public static final int SLED_MODE_CHANGED = 45;
        public static final int SLED_INVENTORY_STATE_CHANGED = 46;
        public static final int SLED_WAKEUP = 47;
        public static final int UPDATE_SD_FW_START = 48;
        public static final int UPDATE_SD_FW = 49;
        public static final int UPDATE_SD_FW_END = 50;
        public static final int SLED_UNKNOWN_DISCONNECTED = 51;
        public static final int UPDATE_SD_BOOT_START = 66;
        public static final int UPDATE_SD_BOOT = 67;
        public static final int UPDATE_SD_BOOT_END = 68;
        public static final int SLED_HOTSWAP_STATE_CHANGED = 69;
    }

    /**
     * These categories sort event messages by source. Because command message numbers overlap
     * between classes, the category has to be checked before the number.
     */
    public static class Msg {
        public static final int RFMsg = 0;
        public static final int SDMsg = 1;
        public static final int BCMsg = 2;
        public static final int BTMsg = 3;
        public static final int SBMsg = 4;
    }


    /**
     * BluetoothDevice 의 Intent.ACTION_BOND_STATE_CHANGED 의 Extra (BluetoothDevice.EXTRA_BOND_STATE)와 매핑되는 값
     */
    public static class BTBondState {
        public static final int BOND_NONE = 10;
        public static final int BOND_BONDING = 11;
        public static final int BOND_BONDED = 12;
    }

    /**
     * BluetoothAdapter 의 Intent.ACTION_STATE_CHANGED 의 Extra (BluetoothAdapter.EXTRA_STATE) 와 매핑되는 값
     */
    public static class BTState{
        public static final int STATE_OFF = 10;
        public static final int STATE_ON = 12;
        public static final int STATE_TURNING_OFF = 13;
        public static final int STATE_TURNING_ON = 11;
    }

    /**
     * ACTION_BT_CONNECTION_STATE_CHANGE 의 Extra(BT_BUNDLE_CON_NEW_STATE_KEY, BT_BUNDLE_CON_PREV_STATE_KEY)와 매핑되는 값
     */
    public static class BTConnectState extends BTCommonResult {
        public static final int NONE = 0;
        public static final int CONNECTING = 1;
        public static final int CONNECTED = 2;
    }

    /**
     * BT의 Result값을 정의하는 Class
     */
    public static class BTResult extends BTCommonResult {
        /**
         * 성공값
         */
        public static final int SUCCESS = 0;
    }

    /**
     * BT 커먼드 에러 값을 정의하는 Class
     */
    public static class BTCommonResult {

        /**
         * 블루투스가 꺼져 있을때의 에러값
         */
        public static final int BLUETOOTH_NOT_ENABLED = -15;

        /**
         *블루투스 채널로 명령시 커멘드 요청시 Timeout일때의 에러값
         */
        public static final int ACCESS_TIMEOUT = -32;

        /**
         * low battery의 에러 값
         */
        public static final int LOW_BATTERY = -12;

        /**
         * 인수(parameter)가 적합하지 않을 때의 에러 값
         */
        public static final int ARGUMENT_ERROR = -3;

        /**
         * 다른 기능의 커맨드 수행 중일 때의 에러 값
         */
        public static final int OTHER_CMD_RUNNING_ERROR = -4;

        /**
         * SD가 연결되어 있지 않을 때의 에러 값
         */
        public static final int SD_NOT_CONNECTED = -5;

        /**
         * SD 상태값일때의 커멘드의 수행 에러 값 (ex RF가 close 되어 있을 때 RF 커멘드 수행 시)
         */
        public static final int MODE_ERROR = -6;

        /**
         * RF/Barcode Reader의 상태값이 다른 경우의 Stop 커멘드 수행 에러 값
         */
        public static final int READER_OR_COM_INTERFACE_STATUS_ERROR = -7;

        /**
         * 중복된 커멘드 수행 에러 값
         */
        public static final int DUP_CMD_ERROR = -8;

        /**
         * 보드가 이미 disconnect상태일 때 에러 값
         */
        public static final int ALREADY_DISCONNECTED = -9;

        /**
         * 보드가 이미 connect상태일 때 에러 값
         */
        public static final int ALREADY_CONNECTED = -10;

        /**
         * BLE 관련된 각종 커멘드 수행한 에러 값
         */
        public static final int COMMUNICATION_ERROR = -16;

        /**
         * SD 충전이 되어 있을 때 BT 커멘드를 수행했을 때의 에러 값
         */
        public static final int CHARGING_STATE_ERROR = -14;

        /**
         * 업그레이드 모드 시 sb 파일이 존재하지 않을 때의 에러 값
         */
        public static final int FILE_IS_NOT_EXIST = -13;

        /**
         * 블루투스 상태가 연결 중일때 연결시도 했을 때 에러 값
         */
        public static final int ALREADY_CONNECTING = -18;

        /**
         * -40 is separate from BLUETOOTH_NOT_ENABLED (-15) even though the names are close.
         * Callers checking for a disabled adapter may need to test both values.
         */
        public static final int BT_NOT_ENABLE_STATE = -40;

        /**
         * 기타 실패값
         */
        public static final int OTHER_ERROR = -1;

    }

    public static class BTCmdMsg {
        /**
         * Values 52 to 65 fall in the gap between SDCmdMsg's 51 and 66. Together the two classes
         * cover 41 to 69 without overlapping, but these numbers do overlap
         * RFCmdMsg.AUTHENTICATE_TAM2 (52).
         */
        public static final int SLED_BT_DEVICE_FOUND = 52;
        public static final int SLED_BT_BOND_STATE_CHAGNED = 53;
        public static final int SLED_BT_PAIRING_REQUEST = 54;
        public static final int SLED_BT_DISCOVERY_STARTED = 55;
        public static final int SLED_BT_DISCOVERY_FINISHED = 56;
        public static final int SLED_BT_STATE_CHANGED = 57;
        public static final int SLED_BT_CONNECTION_STATE_CHANGED = 58;
        public static final int SLED_BT_ADAPTER_CONNECTION_STATE_CHANGED = 59;
        public static final int SLED_BT_CONNECTION_ESTABLISHED = 60;
        public static final int SLED_BT_DISCONNECTED = 61;
        public static final int SLED_BT_CONNECTION_LOST = 62;
        public static final int SLED_BT_ACL_CONNECTED = 63;
        public static final int SLED_BT_ACL_DISCONNECT_REQUESTED = 64;
        public static final int SLED_BT_ACL_DISCONNECTED = 65;
    }

    /**
     * These are reader states, not results. ACTIVE is 0, the same value as BCResult.SUCCESS, so a
     * state and a result must not be read from the same return value.
     */
    public static class BCState {
        public static final int ACTIVE = 0;
        public static final int PAUSED = 1;
        public static final int NOT_ACTIVE = 2;
    }

    public static class BCResult extends BCCommonResult {
        /**
         * 성공값
         */
        public static final int SUCCESS = 0;
    }

    /**
     * BC 커먼드 에러 값을 정의하는 Class
     */
    public static class BCCommonResult {

        /**
         * SD 소켓 채널 타임아웃 에러 값
         */
        public static final int ACCESS_TIMEOUT = -32;

        /**
         * 인수(parameter)가 적합하지 않을 때의 에러 값
         */
        public static final int ARGUMENT_ERROR = -3;

        /**
         * 다른 기능의 커멘드 수행 중일 때의 에러 값
         */
        public static final int OTHER_CMD_RUNNING_ERROR = -4;

        /**
         * SD가 연결되어 있지 않을 때의 에러 값
         */
        public static final int SD_NOT_CONNECTED = -5;

        /**
         * SD 상태값일때의 커멘드의 수행 에러 값
         * (ex. WAKE_UP, SLEEP 대기 모드 시에 BC stop커멘드 수행)
         */
        public static final int MODE_ERROR = -6;

        /**
         * RF/BC Reader의 상태값이 다른 경우의 Stop 커멘드 수행 에러 값
         */
        public static final int READER_OR_COM_INTERFACE_STATUS_ERROR = -7;

        /**
         * LOW BATTERY시의 에러 값
         */
        public static final int LOW_BATTERY = -12;

        /**
         * Barcode가 paused 상태 일때의 에러 값
         */
        public static final int ALREADY_PAUSE = -34;

        /**
         * Barcode가 resumed 상태 일때의 에러 값
         */
        public static final int ALREADY_RESUME = -33;

        /**
         * Barcode가 NOT_ACTIVE 상태 일때의 에러 값
         */
        public static final int BARCODE_NOT_ACTIVE = -35;

        /**
         * hotswap 상태일때의 에러값.
         */
        public static final int ERROR_HOTSWAP_STATE = -37;

        public static final int NOT_SUPPORTED_API = -36;

        public static final int OTHER_ERROR = -1;
    }

    /**
     * BC데이터를 읽는 TriggerMode 설정 값을 정의하는 Class
     */
    public static class BCBarcodeTriggerMode extends BCCommonResult {
        /**
         * LEVEL through AUTOSTAND match SBBarcodeTriggerMode value for value, so the BC and SB
         * trigger settings can share the same numbers.
         */
        public static final int LEVEL = 0;
        public static final int PULSE = 1;
        public static final int EDGE = 2;
        public static final int AUTOSTAND = 3;
    }

    /**
     * BC데이터를 읽는 Multi Scan Type 설정 값을 정의하는 Class
     */
    public static class BCMultiScanType extends BCCommonResult {
        public static final int DISABLE = 0;
        public static final int ENABLE = 1;
    }

    /**
     * Multi Scan Status 설정 값을 정의하는 Class
     */
    public static class BCMultiScanState extends BCCommonResult {
            /**
             * This mirrors BCMultiScanType value for value. One class describes the setting and
             * the other the reported state.
             */
            public static final int DISABLE = 0;
        public static final int ENABLE = 1;
    }

    /**
     * BC 바코드 개수 설정 값을 정의하는 Class
     */
    public static class BCBarcodeMultiNumber extends BCCommonResult {
        /**
         * The barcode count is inclusive, from 1 to 10. Zero is outside the range.
         */
        public static final int MIN = 1;
        public static final int MAX = 10;
    }

    public static class BCKeyFormat extends BCCommonResult {
        public static final int PTT_SCAN = 0;
        public static final int SCAN_PTT = 1;
        public static final int PTT_PTT = 2;
        public static final int SCAN_SCAN = 3;
    }

    /**
     * BC 이벤트 메시지 값을 정의하는 Class
     */
    public static class BCCmdMsg {
        /**
         * BC message numbers 80 to 85 skip 83. SBCmdMsg continues from 86 to 90, so the two
         * barcode message sets do not overlap.
         */
        public static final int BARCODE_READ = 80;
        public static final int BARCODE_TRIGGER_PRESSED = 81;
        public static final int BARCODE_TRIGGER_RELEASED = 82;
        public static final int BARCODE_ACCESS_TIMEOUT = 84;
        public static final int BARCODE_ERROR = 85;
    }

    /**
     * Unlike the other result classes, RF also defines positive failure codes (1 to 15), which
     * come from tag access. Only 0 means success. A "result >= 0 is success" test would treat tag
     * errors as passes.
     */
    public static class RFResult extends RFCommonResult {
        /**
         * 성공값
         */
        public static final int SUCCESS = 0;

        /**
         * 액세스 요청한 핸들값과 이전 핸들값이 틀린 경우의 실패값
         */
        public static final int HANDLE_MISMATCH_ERROR = 1;

        /**
         * 정의되지 않은 실패값
         */
        public static final int UNDEFINED = 2;

        /**
         * 메모리 액세스 시에 엑세스값이 존재하지 않는 영역을 액세스한 경우의 실패값
         */
        public static final int MEMORY_OVERRUN = 3;

        /**
         * 메모리 Lock 되어 있는 상태에서의 실패값
         */
        public static final int MEMORY_LOCKED = 4;

        /**
         * Zero Kill Password 실패값
         */
        public static final int ZERO_KILL_PASSWORD = 5;

        /**
         * 태그가 사라진 실패값
         */
        public static final int TAG_LOST = 6;

        /**
         * RF 커멘드 패킷 정보가 맞지 않은 경우의 실패값
         */
        public static final int COMMAND_FORMAT_ERROR = 7;

        /**
         * Read Count 정보가 올바르지 않을 때 실패값
         */
        public static final int READ_COUNT_INVALID = 8;

        /**
         * 태그 액세스 시 재시도 시간을 넘어선 경우의 실패값
         */
        public static final int OUT_OF_RETRIES = 9;

        /**
         * RF 태그 액세스 동작 실패값
         */
        public static final int OPERATION_FAILED = 10;

        /**
         * RF output power 부족으로 인한 실패값
         */
        public static final int INSUFFICIENT_POWER = 11;

        /**
         * RF 태그 응답값의 crc 에러로 인한 실패값
         */
        public static final int CRC_ERROR_ON_TAG_RESPONSE = 12;

        /**
         * RF 태그를 찾을 수 없거나 중복되어 응답하는 경우의 실패값
         */
        public static final int NO_TAG_REPLY = 13;

        /**
         * RF lock/kill시에 Lock Area password/Kill Area password가 Zero값인 경우의 실패값
         */
        public static final int INVALID_PASSWORD = 14;

        /**
         * 특정되지 않은 실패값
         */
        public static final int NONSPECIFIC_ERROR = 15;
    }

    /**
     * ALREADY_OPENED (-2) and NOT_INVENTORY_STATE (-11) appear only in the RF set.
     * STOP_FAILED_TRY_AGAIN (-17) asks the caller to repeat the stop, not to give up.
     */
    public static class RFCommonResult {

        /**
         * SD가 이미 Open 된 상태의 실패값
         */
        public static final int ALREADY_OPENED = -2;

        /**
         * 인수(parameter)가 적합하지 않을 때의 에러 값
         */
        public static final int ARGUMENT_ERROR = -3;

        /**
         * 다른 기능의 커멘드 수행 중일 때의 에러 값
         */
        public static final int OTHER_CMD_RUNNING_ERROR = -4;

        /**
         * SD가 연결되어 있지 않을 때의 에러 값
         */
        public static final int SD_NOT_CONNECTED = -5;

        /**
         * SD 상태값일때의 커멘드의 수행 에러 값
         * (ex. WAKE_UP, SLEEP 대기 모드 시에 RF stop커멘드 수행)
         */
        public static final int MODE_ERROR = -6;

        /**
         * RF/BC Reader의 상태값이 다른 경우의 Stop 커멘드 수행 에러 값
         */
        public static final int READER_OR_COM_INTERFACE_STATUS_ERROR = -7;

        /**
         * 중복된 커멘드 수행 에러 값
         */
        public static final int DUP_CMD_ERROR = -8;

        /**
         * SD가 이미 disconnect상태일 때 에러 값
         */
        public static final int ALREADY_DISCONNECTED = -9;

        /**
         * SD가 이미 connect상태일 때 에러 값
         */
        public static final int ALREADY_CONNECTED = -10;

        /**
         * RF가 인벤토리 동작 중이 아닐때의 에러값
         */
        public static final int NOT_INVENTORY_STATE = -11;

        /**
         * LOW BATTERY시의 에러 값
         */
        public static final int LOW_BATTERY = -12;

        /**
         * 업그레이드 모드 시 sb파일이 존재하지 않을 때의 에러 값
         */
        public static final int FILE_IS_NOT_EXIST = -13;

        /**
         * connect 상태가 아닐때 배터리 커멘드 수행에 대한 에러 값
         */
        public static final int CHARGING_STATE_ERROR = -14;

        /**
         * 블루투스 연결 전에 블루투스가 꺼져 있을때의 에러 값
         */
        public static final int BLUETOOTH_NOT_ENABLED = -15;

        /**
         * 통신 에러 값
         */
        public static final int COMMUNICATION_ERROR = -16;

        /**
         * Stop 실패시 다시 시도하라는 값
         */
        public static final int STOP_FAILED_TRY_AGAIN = -17;

        /**
         * hotswap 상태일때의 에러값.
         */
        public static final int ERROR_HOTSWAP_STATE = -37;

        public static final int NOT_SUPPORTED_API = -36;

        /**
         * 커멘드 요청 Timeout 에러 값
         */
        public static final int ACCESS_TIMEOUT = -32;

        public static final int OTHER_ERROR = -1;
    }

    public static class RFCmdMsg {
        /**
         * RF message numbers are out of order and partly shared with SDCmdMsg and BTCmdMsg (50,
         * 51, 52). Match them only together with the RF message category.
         */
        public static final int UNKNOWN = 50;
        public static final int AUTHENTICATE_TAM1 = 51;
        public static final int AUTHENTICATE_TAM2 = 52;
        public static final int BLOCK_WRITE = 12;
        public static final int BLOCK_PERMALOCK = 13;
        public static final int BLOCK_ERASE = 14;
        public static final int READ = 7;
        public static final int WRITE = 8;
        public static final int WRITE_ACCESS_PASSWORD = 9;
        public static final int WRITE_KILL_PASSWORD = 10;
        public static final int WRITE_TAG_ID = 11;
        public static final int LOCK = 15;
        public static final int KILL = 16;
        public static final int LOCATE = 17;
        public static final int INVENTORY = 5;
        public static final int STOP_INVENTORY = 6;
        public static final int RESPONSE_CODE = 20;
        public static final int INVENTORY_CUSTOM_READ = 18;
        public static final int REGION_CHANGE_START = 21;
        public static final int REGION_CHANGE_END = 22;
        public static final int UPDATE_RF_FW_START = 23;
        public static final int UPDATE_RF_FW = 24;
        public static final int UPDATE_RF_FW_END = 25;
    }

    public static class RFDutyCycle extends RFCommonResult {
        /**
         * Duty cycle is inclusive from 0 to 1000.
         */
        public static final int MIN_DUTY = 0;
        public static final int MAX_DUTY = 1000;
    }

    public static class RFAccessTimeout extends RFCommonResult {
        /**
         * Access timeout is inclusive from 100 to 10000. The default of 3000 lies inside that
         * range.
         */
        public static final int DEFAULT_ACCESS_TIMEOUT = 3000;
        public static final int MIN_ACCESS_TIMEOUT = 100;
        public static final int MAX_ACCESS_TIMEOUT = 10000;
    }

    public static class RFPower extends RFCommonResult {
        /**
         * Output power is inclusive from 5 to 30.
         */
        public static final int MIN_POWER = 5;
        public static final int MAX_POWER = 30;
    }

    public static class RFMode extends RFCommonResult {
        public static final int DSB_ASK_1 = 0;
        public static final int PR_ASK_1 = 1;
        public static final int PR_ASK_2 = 2;
        public static final int DSB_ASK_2 = 3;
    }

    public static class RFSingulation extends RFCommonResult {
        /**
         * Singulation is inclusive from 0 to 15.
         */
        public static final int MIN_SINGULATION = 0;
        public static final int MAX_SINGULATION = 15;
    }

    /**
     * These are two-letter country codes kept as strings, separate from the int regions in
     * RFRegion. A region set by name uses these, not the RFRegion numbers.
     */
    public static class RFISORegion extends RFCommonResult {
        public static final String ZA = "ZA";
        public static final String AT = "AT";
        public static final String QA = "QA";
        public static final String US = "US";
        public static final String AU = "AU";
        public static final String LT = "LT";
        public static final String TN = "TN";
        public static final String MC = "MC";
        public static final String KZ = "KZ";
        public static final String GB = "GB";
        public static final String IT = "IT";
        public static final String RO = "RO";
        public static final String PK = "PK";
        public static final String BH = "BH";
        public static final String BE = "BE";
        public static final String NO = "NO";
        public static final String ES = "ES";
        public static final String CH = "CH";
        public static final String FR = "FR";
        public static final String GR = "GR";
        public static final String BD = "BD";
        public static final String IE = "IE";
        public static final String TH = "TH";
        public static final String CY = "CY";
        public static final String NI = "NI";
        public static final String DO = "DO";
        public static final String PH = "PH";
        public static final String MT = "MT";
        public static final String AD = "AD";
        public static final String ID = "ID";
        public static final String MX = "MX";
        public static final String TW = "TW";
        public static final String IR = "IR";
        public static final String CN = "CN";
        public static final String SI = "SI";
        public static final String AZ = "AZ";
        public static final String PL = "PL";
        public static final String SA = "SA";
        public static final String BR = "BR";
        public static final String EE = "EE";
        public static final String NZ = "NZ";
        public static final String JP = "JP";
        public static final String KR = "KR";
        public static final String SG = "SG";
        public static final String BN = "BN";
        public static final String RU = "RU";
        public static final String XK = "XK";
        public static final String CO = "CO";
        public static final String VE = "VE";
        public static final String LV = "LV";
        public static final String DK = "DK";
        public static final String DE = "DE";
        public static final String FI = "FI";
        public static final String VN = "VN";
        public static final String OM = "OM";
        public static final String RS = "RS";
        public static final String UY = "UY";
        public static final String HU = "HU";
        public static final String BA = "BA";
        public static final String MD = "MD";
        public static final String GT = "GT";
        public static final String CA = "CA";
        public static final String DZ = "DZ";
        public static final String SV = "SV";
        public static final String SK = "SK";
        public static final String PA = "PA";
        public static final String EG = "EG";
        public static final String NL = "NL";
        public static final String MA = "MA";
        public static final String CZ = "CZ";
        public static final String AR = "AR";
        public static final String HR = "HR";
        public static final String UA = "UA";
        public static final String IL = "IL";
        public static final String IN = "IN";
        public static final String LB = "LB";
        public static final String HN = "HN";
        public static final String KW = "KW";
        public static final String MO = "MO";
        public static final String LU = "LU";
        public static final String CL = "CL";
        public static final String GE = "GE";
        public static final String BG = "BG";
        public static final String AE = "AE";
        public static final String BY = "BY";
        public static final String IS = "IS";
        public static final String MK = "MK";
        public static final String MY = "MY";
        public static final String AL = "AL";
        public static final String PT = "PT";
        public static final String CR = "CR";
        public static final String ME = "ME";
        public static final String SE = "SE";
        public static final String PY = "PY";
        public static final String JO = "JO";
        public static final String HK = "HK";
        public static final String TR = "TR";
        public static final String PE = "PE";
        public static final String AM = "AM";
        public static final String NG = "NG";
    }

    public static class RFRegion extends RFCommonResult {
        /**
         * NOT_SETTED (250) sits far above the real regions (0 to 35), and UNKNOWN is -1. Both must
         * be checked apart from a valid region index.
         */
        public static final int NOT_SETTED = 250;
        public static final int KOREA = 0;
        public static final int ETSI = 1;
        public static final int FCC = 2;
        public static final int AUSTRALIA = 3;
        public static final int BANGLADESH = 4;
        public static final int BRAZIL = 5;
        public static final int BRUNEI = 6;
        public static final int CHINA = 7;
        public static final int HONGKONG = 8;
        public static final int INDIA = 9;
        public static final int INDONESIA = 10;
        public static final int IRAN = 11;
        public static final int ISRAEL = 12;
        /**
         * Japan has two separate entries (13 and 14), so a test for Japan has to accept both.
         */
        public static final int JAPAN_1 = 13;
        public static final int JAPAN_2 = 14;
        public static final int JORDAN = 15;
        public static final int MALAYSIA = 16;
        public static final int MOROCCO = 17;
        public static final int NEW_ZEALAND = 18;
        public static final int PAKISTAN = 19;
        public static final int PERU = 20;
        public static final int PHILIPPINES = 21;
        public static final int SINGAPORE = 22;
        public static final int SOUTH_AFRICA = 23;
        public static final int TAIWAN = 24;
        public static final int THAILAND = 25;
        public static final int URUGUAY = 26;
        public static final int VENEZUELA = 27;
        public static final int VIETNAM = 28;
        public static final int RUSSIA = 29;
        public static final int ALGERIA = 30;
        public static final int EGYPT = 31;
        public static final int CHILE = 32;
        public static final int GUATEMALA = 33;
        public static final int MACAO = 34;
        public static final int NICARAGUA = 35;
        public static final int UNKNOWN = -1;
    }

    public static class RFRssi extends RFCommonResult {
        public static final int OFF = 0;
        public static final int ON = 1;
    }

    public static class RFSession extends RFCommonResult {
        public static final int SESSION_S0 = 0;
        public static final int SESSION_S1 = 1;
        public static final int SESSION_S2 = 2;
        public static final int SESSION_S3 = 3;
    }

    public static class RFToggle extends RFCommonResult {
        public static final int OFF = 0;
        public static final int ON = 1;
    }

    public static class RFDwell extends RFCommonResult {
        /**
         * Dwell is inclusive from 50 to 400.
         */
        public static final int MIN_DWELL = 50;
        public static final int MAX_DWELL = 400;
    }

    public static class RFInvSessionTarget extends RFCommonResult {
        public static final int TARGET_A = 0;
        public static final int TARGET_B = 1;
    }

    public static class RFSelectionFlag extends RFCommonResult {
        /**
         * The numbering starts at 1, so 0 is not a valid selection flag.
         */
        public static final int ALL = 1;
        public static final int DEASSERTED = 2;
        public static final int ASSERTED = 3;
    }

    public static class RFMemType {
        /**
         * These follow the four tag memory banks, numbered 0 to 3.
         */
        public static final int RESERVED = 0;
        public static final int EPC = 1;
        public static final int TID = 2;
        public static final int USER = 3;
    }

    public static class RFTamType {
        public static final int TAM1 = 1;
        public static final int TAM2 = 2;
    }

    public static class RFTamBlockPtr {
        /**
         * These are selector values, not word counts. 1 picks a pointer of 4 words.
         */
        public static final int PTR_0WORD = 0;
        public static final int PTR_4WORD = 1;
    }

    public static class RFTamBlockLen {
        /**
         * This is a selector again: 0 means a 4-word block and 1 means an 8-word block.
         */
        public static final int BLOCK_4WORD = 0;
        public static final int BLOCK_8WORD = 1;
    }

    /**
     * RF Simple Mode 설정 값을 정의하는 Class
     *
     */
    public static class RFSimpleMode{
        public static final int OFF = 0;
        public static final int ON = 1;

        /**
         * A protected constructor keeps this holder class from being built outside its package or
         * subclasses.
         */
        protected RFSimpleMode() {}
    }

    /**
     * RF 주파수 Hopping 설정 값을 정의하는 Class
     *
     */
    public static class RFHopping{
        public static final int OFF = 0;
        public static final int ON = 1;

        protected RFHopping() {}
    }

    public static class RFHoppingChannel {
        public static final int MINCHANNEL = 0;
        /**
         * Hopping channels are inclusive from 0 to 49, which makes 50 channels.
         */
        public static final int MAXCHANNEL = 49;

        protected RFHoppingChannel() {}
    }

    /**
     * These are scanner parameter numbers, not SymbologyType ids. The same symbology has different
     * numbers in the two classes, for example CODE128 is 10 in SymbologyType and 0x0008 here. Do
     * not convert one into the other by value.
     */
    public static class SBParam {

        public static final int CODE39 = 0x0000;                    //!< Code 39
        public static final int UPC_A = 0x0001;                    //!< UPC-A
        public static final int UPC_E = 0x0002;                    //!< UPC-E
        public static final int UPC_E1 = 0x000C;                    //!< UPC-E1
        public static final int EAN8 = 0x0004;                    //!< EAN-8
        public static final int EAN13 = 0x0003;                    //!< EAN-13
        public static final int INTERLEAVED2OF5 = 0x0006;                    //!< Interleaved 2 of 5
        public static final int DISCRETE2OF5 = 0x0005;                    //!< Discrete 2 of 5
        public static final int CODABAR = 0x0007;                    //!< Codabar
        public static final int CODE93 = 0x0009;                    //!< Code 93
        public static final int CODE11 = 0x000A;                    //!< Code 11
        public static final int CODE128 = 0x0008;                    //!< Code 128
        public static final int MSI = 0x000B;                    //!< MSI
        public static final int TRIOPTIC_CODE39 = 0x000D;                    //!< Trioptic Code 39
        public static final int BOOKLAND_EAN = 0x0053;                    //!< Bookland EAN
        public static final int GS1_128 = 0x000E;                    //!< US EAN-128
        /**
         * Numbers at or above 0xF000 use a wider form than the one-byte numbers below 0x100. Any
         * encoding has to keep the full int.
         */
        public static final int ISSN_EAN = 0xF169;                 //!< ISSN_EAN
        public static final int DECODE_UPC_EAN_SUPPLEMENTAL = 0x0010; //!< Decode UPC/EAN Supplemental Codes
        public static final int PDF417 = 0x000F;                    //!< Code PDF417
        public static final int DATA_MATRIX = 0xF024;					//!< DataMatrix
        public static final int QR_CODE = 0xF025;					//!< QRCODE
        public static final int COMPOSIT_CC_C = 0xF055;
        public static final int MICRO_PDF = 0xE3;


        public static final int TRANSMIT_CODE39_CHK_DIGIT = 0x2B;                    //!< Transmit Code 39 Check Digit
        public static final int TRANSMIT_MATRIX2OF5_CHK_DIGIT = 0xF16F;
        public static final int TRANSMIT_INTERLEAVED2OF5_CHK_DIGIT = 0x2C;                    //!< Transmit Interleaved 2 of 5 Check Digit
        public static final int TRANSMIT_MSI_CHK_DIGIT = 0x2E;                    //!< Transmit MSI Check Digit
        public static final int TRANSMIT_CODE11_CHK_DIGIT = 0x2F;                    //!< Transmit Code 11 Check Digit

        public static final int CONVERT_CODE39_32 = 0x56;                    //!< Convert Code 39 to 32
        public static final int CONVERT_INTERLEAVED_EAN13 = 0x52;                    //!< Convert Interleaved 2of5 to EAN13
        public static final int CONVERT_UPC_E_TO_A = 0x25;                    //!< Convert UPC-E to A
        public static final int CONVERT_UPC_E1_TO_A = 0x26;                    //!< Convert UPC-E1 to A
        public static final int CONVERT_GS1_UPCEAN = 0xF08D;
        public static final int ISBT128_CHECK_TABLE = 0xF142;

        public static final int MSI_CHK_DIGIT = 0x32;                    //!< MSI Check Digit

        public static final int MSI_CHK_DIGIT_ALGORITHM = 0x33;                    //!< MSI Check Digit Algorithm (modulo 10 / 10+10)

        public static final int CODE32_PREFIX = 0xE7;

        public static final int CODE39_CHK_DIGIT_VERIFICATION = 0x30;                    //!< Verify Code 39 Check Digit

        public static final int INTERLEAVED2OF5_CHK_DIGIT = 0x31;                    //!< Interleaved 2 of 5 Check Digit

        public static final int CODE11_CHK_DIGIT_VERIFICATION = 0x34;                    //!< Code 11 Check Digit Verification

        public static final int CODABAR_CLSI_EDIT = 0x36;                    //!< CLSI Editing

        public static final int CODABAR_NOTIS_EDIT = 0x37;                    //!< Enable Codabar NOTIS Editing

        public static final int CODE39_FULL_ASCII = 0x11;                    //!< Code 39 Full ASCII Conversion

        public static final int UPC_A_PREAMBLE = 0x22;                    //!< UPC-A Preamble
        public static final int UPC_E_PREAMBLE = 0x23;                    //!< UPC-E Preemble
        public static final int UPC_E1_PREAMBLE = 0x24;                    //!< UPC-E1 Preamble

        public static final int EAN8_EXTEND = 0x27;                    //!< EAN-8 Extend to EAN-13
        public static final int CODE39_LEN_MIN = 0x12;                    //!< Code 39 Min Length
        public static final int CODE39_LEN_MAX = 0x13;                    //!< Code 39 Max Length
        public static final int INTERLEAVED2OF5_LEN_MIN = 0x16;                    //!< Interleaved 2 of 5 Min Length
        public static final int INTERLEAVED2OF5_LEN_MAX = 0x17;                    //!< Interleaved 2 of 5 Max Length
        public static final int DISCRETE2OF5_LEN_MIN = 0x14;                //!< Discrete 2 of 5 Min Length
        public static final int DISCRETE2OF5_LEN_MAX = 0x15;                    //!< Discrete 2 of 5 Max Length
        public static final int CODABAR_LEN_MIN = 0x18;                    //!< Codabar Min Length
        public static final int CODABAR_LEN_MAX = 0x19;                    //!< Codabar Max Length
        public static final int CODE128_LEN_MIN = 0xD1;                    //!< Code 128 Min Length
        public static final int CODE128_LEN_MAX = 0xD2;                    //!< Code 128 Max Length
        public static final int CODE11_LEN_MIN = 0x1C;                    //!< Code 11 Min Length
        public static final int CODE11_LEN_MAX = 0x1D;                    //!< Code 11 Max Length
        public static final int CODE93_LEN_MIN = 0x1A;                    //!< Code 93 Min Length
        public static final int CODE93_LEN_MAX = 0x1B;                    //!< Code 93 Max Length
        public static final int MSI_LEN_MIN = 0x1E;                    //!< MSI Min Length
        public static final int MSI_LEN_MAX = 0x1F;                    //!< MSI Max Length

        public static final int DECODE_TIMEOUT = 0x88;                    //!< Decode Timeout

        public static final int TIMEOUT_SAME_SYMBOL = 0x89;                    //!< Same Symbol Timeout


        public static final int UK_POST = 0x5B;                    //!< UK Post
        public static final int TRANSMIT_UK_POST_CHK_DIGIT = 0x60;                    //!< Transmit UK Post Check Digit
        public static final int TRANSMIT_US_POSTNET_CHK_DIGIT = 0x5F;                    //!< Transmit US Postnet Check Digit
        public static final int US_POSTNET = 0x59;                   //!< US Postnet
        public static final int US_PLANET = 0x5A;
        public static final int SECURITY_LEVEL = 0x4D;                    //!< Security Level
        public static final int REDUNDANCY_LEVEL = 0x4E;                    //!< Redundancy Level



        public static final int MATRIX2OF5 = 0xF16A;
        public static final int MATRIX2OF5_LEN_MIN = 0xF16B;
        public static final int MATRIX2OF5_LEN_MAX = 0xF16C;
        public static final int TRANSMIT_UPC_A_CHK_DIGIT = 0x28;                    //!< Transmit UPC-A Check Digit
        public static final int TRANSMIT_UPC_E_CHK_DIGIT = 0x29;                    //!< Transmit UPC-E Check Digit
        public static final int TRANSMIT_UPC_E1_CHK_DIGIT = 0x2A;

        public static final int ISBT128 = 0x54;
        public static final int ISBT128_CONCATENATION = 0xF141;
        /**
         * 0x000000DF is the same one-byte value as 0xDF. The leading zeros change nothing.
         */
        public static final int ISBT128_CONCATENATION_REDUNDANCY = 0x000000DF;

        public static final int AZTECCODE = 0xF13E;
        public static final int AZTECCODE_INVERSE = 0xF14D;
        public static final int DATA_MATRIX_INVERSE = 0xF14C;
        public static final int DATA_MATRIX_DECODE_MIRROR = 0xF119;

        public static final int INTERCHARATER_GAP_SIZE = 0xF07D;

        public static final int GS1128_EMULATION_MODE = 0xF0AB;
        public static final int GS1_LIMIT_SECURITY = 0xF1D8;

        public static final int COMPOSIT_CC_AB = 0xF056;
        public static final int GS1_DATABAR = 0xF052;
        public static final int GS1_LIMIT = 0xF053;
        public static final int GS1_EXPAND = 0xF054;

        public static final int COMPOSIT_TCL39 = 0xF073;

        public static final int UPC_EAN_SUPPLEMENTAL_REDUNDANCY = 0x50;

        public static final int INVERSE_1D = 0xF14A;

        public static final int AUSTRAILA_POST = 0xF023;
        public static final int AUSTRAILA_POST_FORMAT = 0xF1CE;

        public static final int CHINESE_POST = 0xF098;

        /**
         * HANXIN and HANXIN_INVERSE need more than 16 bits, so they do not fit in a short.
         */
        public static final int HANXIN = 0xF8048F;
        public static final int HANXIN_INVERSE = 0xF80490;

        public static final int NETHELANS_POST = 0xF046;

        public static final int KOREA_POST = 0xF145;

        public static final int COUPON_REPORT = 0xF1DA;
        public static final int DECODE_UPC_EAN_SUPPLEMENTAL_AIM_ID = 0xF1A0;

        public static final int UPC_COMPOSIT_MODE = 0xF058;
        public static final int AIMER_MODE = 0xF032;

        public static final int BOOKLAND_ISBN_FORMAT = 0xF140;

        public static final int ILLUMINATION_MODE = 0xF02A;
        public static final int PICKLIST_MODE = 0xF092;

        public static final int USPS_4 = 0xF150;
        public static final int MICRO_QR = 0xF13D;
        public static final int JAPANESE_POST = 0xF022;

        public static final int MAXICODE = 0xF026;




        public static final int UPI_FICS_POST = 0xF163;
        public static final int MATRIX2OF5_CHK_DIGIT = 0xF16E;

    }

    /**
     * SBResult follows the same pattern as the other result classes: 0 is success and every
     * SBCommonResult code is negative.
     */
    public static class SBResult extends SBCommonResult {
        public static final int SUCCESS = 0;

    }

    public static class SBCommonResult {
            /**
             * 지원되지 않는 API 에러 값
             */
            public static final int NOT_SUPPORTED_API = -36;

            /**
             * Socket 채널 타임아웃 에러 값
             */
            public static final int ACCESS_TIMEOUT = -32;

            /**
             * 인수(parameter)가 적합하지 않을 때의 에러 값
             */
            public static final int ARGUMENT_ERROR = -3;

            /**
             * 다른 기능의 커멘드 수행 중일 때의 에러 값
             */
            public static final int OTHER_CMD_RUNNING_ERROR = -4;

            /**
             * SD가 연결되어 있지 않을 때의 에러 값
             */
            public static final int SD_NOT_CONNECTED = -5;

            /**
             * Barcode 상태값일때의 커멘드의 수행 에러 값
             */
            public static final int MODE_ERROR = -6;

            /**
             * RF/BC Reader의 상태값이 다른 경우의 Stop 커멘드 수행 에러 값
             */
            public static final int READER_OR_COM_INTERFACE_STATUS_ERROR = -7;

            /**
             * LOW BATTERY시의 에러 값
             */
            public static final int LOW_BATTERY = -12;

            /**
             * Barcode가 paused 상태 일때의 에러 값
             */
            public static final int ALREADY_PAUSE = -34;

            /**
             * Barcode가 resumed 상태 일때의 에러 값
             */
            public static final int ALREADY_RESUME = -33;

            /**
             * Barcode가 NOT_ACTIVE 상태 일때의 에러 값
             */
            public static final int BARCODE_NOT_ACTIVE = -35;

            /**
             * 블루투스 연결 전에 블루투스가 꺼져 있을때의 에러 값
             */
            public static final int BLUETOOTH_NOT_ENABLED = -15;

            /**
             * hotswap 상태일때의 에러값.
             */
            public static final int ERROR_HOTSWAP_STATE = -37;

            public static final int OTHER_ERROR = -1;
    }

    public static class SBBarcodeTriggerMode extends SBCommonResult {
        public static final int LEVEL = 0;
        public static final int PULSE = 1;
        public static final int EDGE = 2;
        public static final int AUTOSTAND = 3;
    }

    public static class SBPresetType extends SBCommonResult {
        /**
         * These values pick which preset slot is being set. Each preset value is limited to
         * SB_PRESET_VALUE_MAX_LENGTH (15) characters.
         */
        public static final int PREFIX = 0;
        public static final int SUFFIX = 1;
        public static final int PREAMBLE = 2;
        public static final int POSTAMBLE = 3;
    }

    public static class SBCmdMsg {
        /**
         * SB messages 86 to 90 follow BCCmdMsg (80 to 85). BARCODE_READ is 88 here but 80 there,
         * so read events from the two barcode paths can be told apart.
         */
        public static final int BARCODE_READ = 88;
        public static final int BARCODE_TRIGGER_PRESSED_SLED = 86;
        public static final int BARCODE_TRIGGER_RELEASED_SLED = 87;
        public static final int BARCODE_RESET_CONFIG_START = 89;
        public static final int BARCODE_RESET_CONFIG_END = 90;
    }

    /**
     * An 8-character password would hold 32 bits if written as hex digits, but the shown code only
     * fixes the length.
     */
    public static final int LOCK_PASSWORD_LENGTH = 8;
    public static final int KILL_PASSWORD_LENGTH = 8;
    public static final int ACCESS_PASSWORD_LENGTH = 8;

    /**
     * The mask and action lengths are both 4 characters.
     */
    public static final int LOCK_MASK_LENGTH = 4;
    public static final int LOCK_ACTION_LENGTH = 4;

    /**
     * Names longer than this length get BT_NAME_LENGTH_ERROR (-19).
     */
    public static final int BT_NAME_MAX_LENGTH = 9;

    public static final int SB_PRESET_VALUE_MAX_LENGTH = 15;
    /**
     * 251 is the most illumination data allowed in one setting.
     */
    public static final int SB_ILLUMINATION_DATA_MAX_SIZE = 251;
}
