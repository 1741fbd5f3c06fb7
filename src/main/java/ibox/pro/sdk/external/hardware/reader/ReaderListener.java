package ibox.pro.sdk.external.hardware.reader;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Интерфейс слушателя событий считывателя
 */

public interface ReaderListener {

    // Уведомления о подключении и чтении карты

    /**
     * Событие подключения / отключения считывателя
     * @param connected
     */
    void onConnectionChanged(boolean connected);

    /**
     * Системное событие считывателя
     * @param event
     */
    void onEvent(ReaderEvent event);

    /**
     * Событие чтения хэш-суммы PAN
     * @param hashStr
     */
    void onHashPanReceived(String hashStr);

    /**
     * Старт инициализации считывателя
     */
    void onStartInit();

    /**
     * Окончание инициализации считывателя
     * @param success
     * @param errors
     */
    void onStopInit(boolean success, Map<String, String> errors);

    /**
     * Ожидание карты
     */
    void onWaitingForCard();

    /**
     * Отмена ожидания карты
     */
    void onWaitingForCardCanceled();


    // Уведомления (Swipe)

    /**
     * Событие на чтение магнитной полосы карты
     * @param data
     */
    void onCardSwiped(String data);


    // Уведомления (EMV)

    /**
     * Событие на вставку чипа
     */
    void onEMVInserted();

    /**
     * Запрос ПИН-кода
     */
    void onPinRequest();

    /**
     * Событие на нажатие клавиатуры считывателя
     * @param keyCode
     */
    void onPinPadPressed(PinPadKeyCode keyCode);

    /**
     * По окончанию ввода ПИН-кода
     * @param response
     */
    void onPinEntered(String response);

    /**
     * Список применений (при выборе из считывателя)
     * @param applications
     */
    int onSelectApplication(List<String> applications);

    /**
     * Уведомление об обработке переданных данных
     * @param data
     */
    String onProcessOnline(String data);

    /**
     * Окончание транзакции
     * @param result
     * @param reason
     */
    void onEMVFinished(TransactionResult result, String reason);

    /**
     * Событие на таймаут пин-кода
     */
    void onPinTimeout();


    // Уведомления (NFC)

    /**
     * Событие появления бесконтактной карты
     */
    void onNFCDetected();

    /**
     * Результат отправки команды
     * @param ret
     * @param reason
     * @param cmdCode
     */
    void onReturnNFCApduResult(boolean ret, String reason, int cmdCode);

    /**
     * Результат включения бесконтактной карты
     * @param result
     */
    void onReturnPowerOnNFCResult(boolean result);

    /**
     * Результат выключения бесконтактной карты
     * @param result
     */
    void onReturnPowerOffNFCResult(boolean result);


    // Уведомления (MifareCard)

    /**
     * Событие на чтение данных MifareCard
     * @param result
     */
    void onReadMifareCardResult(Hashtable<String, String> result);

    /**
     * Событие на запись данных MifareCard
     * @param result
     */
    void onWriteMifareCardResult(boolean result);

    /**
     * Результат проверки данных MifareCard
     * @param result
     */
    void onVerifyMifareCardResult(boolean result);

    /**
     * Событие на завершение работы MifareCard
     * @param result
     */
    void onFinishMifareCardResult(boolean result);

    /**
     * Результат операции с MifareCard
     * @param result
     */
    void onOperateMifareCardResult(Hashtable<String, String> result);

    /**
     * Событие на подключение к MifareCard
     * @param result
     */
    void onSearchMifareCardResult(Hashtable<String, String> result);

    /**
     * Передача пакета данных MifareCard
     * @param data
     */
    void onTransferMifareData(String data);


    // Уведомления о ходе настройки считывателя и о состоянии считывателя

    /**
     * Событие о состоянии заряда батареи считывателя
     * @param batteryLevel
     */
    void onBatteryStatus(int batteryLevel);

    /**
     * Уведомление о прогрессе автоматической настройки считывателя
     * @param progress
     */
    void onAutoConfigProgress(double progress);

    /**
     * Сигнал об окончании автоматической настройки считывателя
     */
    void onAutoConfigFinished(String merchantID, boolean merchantIdEcho);

    /**
     * Сигнал о неудачном завершении автоматической настройки считывателя
     */
    void onAutoConfigError();

    /**
     * Reader error outside a card transaction
     */
    void onError();


    // Различные события

    /**
     * Нажатая кнопка на PinPad
     */
    enum PinPadKeyCode {
        /**
         * Delivered through onPinPadPressed. KEY_NUM carries no digit, so a listener learns only
         * that a digit key was pressed and never which one.
         */
        KEY_NUM,
        KEY_CANCEL,
        KEY_OK
    }

    /**
     * События на считывателе
     */
    enum ReaderEvent {
        /**
         * Delivered through onEvent. These are reader-side notices and are reported separately
         * from the outcome given to onEMVFinished.
         */
        BAD_SWIPE,
        LOW_BATTERY,
        CARD_TIMEOUT
    }

    /**
     * Результат чипованной транзакции
     */
    enum TransactionResult {
        /**
         * Each constant carries an explicit result code. Codes are listed out of numeric order and
         * are matched by getValue, never by ordinal, so a constant can be inserted anywhere. Codes
         * must stay unique, or fromInt returns only the first constant in declaration order.
         */
        NFC_LIMIT_EXCEEDED(-3),
        NFC_NOT_SUPPORTED(-2),
        EMV_NOT_ALLOWED(-1),
        ERROR(20),
        APPROVED(1),
        TERMINATED(30),
        DECLINED(31),
        CONDITION_NOT_SATISFIED(32),
        CANCEL(33),
        CAPK_FAIL(34),
        NOT_ICC(35),
        MISSING_MANDATORY_DATA(36),
        INVALID_ICC_DATA(37),
        NO_EMV_APPS(38),
        CARD_BLOCKED(39),
        APPLICATION_BLOCKED(40),
        DEVICE_ERROR(41),
        CARD_NOT_SUPPORTED(42),
        SELECT_APP_FAIL(43),
        CMD_NOT_AVAILABLE(2001),
        TIMEOUT(2002),
        DEVICE_RESET(2003),
        DEVICE_BUSY(2004),
        INPUT_OUT_OF_RANGE(2005),
        INPUT_INVALID_FORMAT(2006),
        INPUT_ZERO_VALUES(2007),
        INPUT_INVALID(2008),
        CASHBACK_NOT_SUPPORTED(2009),
        CRC_ERROR(2010),
        COMM_ERROR(2011),
        ZERO_TRAN_EMV(2012),
        CARD_SCHEME_NOT_MATCHED(2013),
        ICC_CARD_REMOVED(2014);

        private int mValue;

        TransactionResult(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }

        /**
         * Linear scan over values(), which builds a new array on every call. An unknown code
         * returns null rather than ERROR, so callers must check for null before using the result.
         * For example, fromInt(33) gives CANCEL and fromInt(0) gives null.
         */
        public static TransactionResult fromInt(int intVal) {
            for(TransactionResult v : values())
                if(v.getValue() == intVal) return v;
            return null;
        }
    }

}
