package ibox.pro.sdk.external.hardware.reader;

import java.util.Hashtable;

/**
 * Интерфейс обработчика устройства считывания карт
 */
public interface IReaderHandler {

    /**
     * Выставить слушателя событий от считывателя
     * @param listener
     */
    void setListener(ReaderListener listener);

    /**
     * Пользовательские параметры
     * @param params
     */
    void setCustomReaderParams(Hashtable<String, Object> params);

    /**
     * @return true - если считыватель поддерживает чтение EMV-карт
     */
    boolean isEMVSupported();

    /**
     * @return true - если считыватель поддерживает чтение NFC
     */
    boolean isNFCSupported();

    /**
     * @return true - если считыватель поддерживает ввод PIN-кода с клавиатуры
     */
    boolean isPinInputSupported();

    /**
     * @return true - если считыватель поддерживает ввод множества типов данных
     */
    boolean isMultiInputSupported();

    /**
     * @return true - если считыватель определяет вставку/удаление EMV-карты
     */
    boolean canDetectChip();

    /**
     * @return true - если считыватель использует интерфейс USB
     */
    boolean isUSBSupported();

    /**
     * @return true - если считыватель использует беспроводной интерфейс (BT, bLE, Wi-Fi)
     */
    boolean isWireless();


    /*** Инициализация и управление считывателем ***/

    /**
     * Запуск инициализации считывателя
     */
    void start();

    /**
     * Пауза режима поиска / чтения карты
     */
    void pause();

    /**
     * Возобновление режима поиска / чтения карты
     */
    void resume();

    /**
     * Остановка поиска / чтения карты
     */
    void stop();

    /**
     * @return true - если считыватель запущен / инициализирован
     */
    boolean isConnected();

    /*** Обработка магнитной полосы ***/

    /**
     * Разрешить обработку магнитной полосы
     * @see isMultiInputSupported
     * @param value
     */
    void setAcceptSwipe(boolean value);

    /**
     * Запросить ввод подписи клиента для магнитной полосы
     * @see isMultiInputSupported
     */
    boolean requestSignForSwipe();


    /*** Обработка EMV-чипа ***/

    /**
     * Разрешить обработку EMV-карты
     * @param value
     */
    void setAcceptEMV(boolean value);

    /**
     * Выставить тип транзакции и сумму
     * @param type
     * @param amount
     * @param currency
     * @param decimalsCount
     */
    void setAmount(ChipTransactionType type, double amount, String currency, int decimalsCount);

    /**
     * Выставить валюту
     * @param value
     */
    void setCurrencyName(String value);

    /**
     * Запуск стандартной EMV-транзакции
     * @param type
     * @param amount
     * @param currency
     * @param decimalsCount
     */
    void startEMVTransaction(ChipTransactionType type, double amount, String currency, int decimalsCount);

    /**
     * Запросить ввод подписи клиента для EMV
     * @see isMultiInputSupported
     */
    boolean requestSignForEMV();


    /*** Обработка EMV-pin ***/

    /**
     * Запросить ввод pinа
     * @see isMultiInputSupported
     */
    void requestPin();

    /**
     * Отменить запрос pin
     */
    void cancelRequestPin();

    /**
     * Завершение транзакции
     */
    void finalizeTransaction();

    /**
     * Запросить вставку карты
     */
    void requestInsertCard();


    /*** Обработка NFC ***/

    /**
     * Включить режим бесконтактного чтения карты
     * @param value
     */
    void setAcceptNFC(boolean value);

    /**
     * Запуск стандартной NFC-транзакции
     * @param type
     * @param amount
     * @param currency
     * @param decimalsCount
     */
    void startNFCTransaction(ChipTransactionType type, double amount, String currency, int decimalsCount);

    /**
     * Запросить ввод подписи клиента для NFC
     * @see isMultiInputSupported
     */
    boolean requestSignForNFC();

    /**
     * Отправить APDU-команду на предъявленную NFC-карту
     * @param reqCommand
     * @param slot
     */
    void sendApduByNFC(String reqCommand, int slot);

    /**
     * Подключить NFC-карту
     * @param slot
     * @param nfcType
     */
    void powerOnNFC(int slot, int nfcType);



    /**
     * Отключить NFC-карту
     * @param slot
     */
    void powerOffNFC(int slot);

    /*** Карты оплаты/программирования MifareCard  ***/

    /**
     * Выставить тип операции с картой MifareCard
     * @param cmdTyoe
     * @param slot
     */
    void doMifareCard(String cmdTyoe, int slot);

    /**
     * Выставить адрес сектора MifareCard
     * @param value
     */
    void setMifareBlockaddr(String value);

    /**
     * Выставить ключ для чтения/записи MifareCard
     * @param value
     */
    void setMifareKeyValue(String value);

    /**
     * Выставить длину данных для записи на MifareCard
     * @param value
     */
    void setMifareLen(int value);

    /**
     * Получение статуса MifareCard
     * @return
     */
    String getMifareStatusMsg();

    /*** Автоматическая настройка ***/

    /**
     * Запустить настройку считывателя(кассы)
     */
    void startAutoConfig();

    /**
     * Kind of transaction passed to setAmount, startEMVTransaction and startNFCTransaction. The
     * same three kinds are used for both the contact chip and the contactless flows, so a new kind
     * has to be handled by every implementation of both.
     */
    enum ChipTransactionType {
        SALE,
        CANCEL,
        RETURN // WARNING: Возврат оплаты (RefundPayment)
    }

    /**
     * Constants shared by reader implementations. DEF_DECIMALS_COUNT is the usual value for the
     * decimalsCount argument of setAmount and the start*Transaction methods.
     */
    class Consts {
        /**
         * Two digits after the decimal point, e.g. an amount of 150.5 with decimalsCount 2 means
         * 150.50.
         */
        public static final int DEF_DECIMALS_COUNT = 2;
    }

}
