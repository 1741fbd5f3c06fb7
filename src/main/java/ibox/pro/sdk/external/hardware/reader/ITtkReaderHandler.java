package ibox.pro.sdk.external.hardware.reader;

import java.math.BigDecimal;

/**
 * Интерфейс обработчика для терминального модуля ТТК
 */
public interface ITtkReaderHandler {

    /**
     * Запуск терминального модуля
     */
    void start();

    /**
     * Остановка терминального модуля
     */
    void stop();

    /**
     * Возвращает статус подключения к терминальному модулю
     */
    boolean isConnected();

    /**
     * Выставить слушателя событий от терминального модуля
     * @param listener
     */
    void setListener(ReaderListener listener);

    /**
     * Выставить настройки терминального приложения
     * @param settings
     */
    boolean setSettings(ISettings settings);

    /**
     * @return Настройки терминального приложения
     */
    ISettings getSettings();

    /**
     * Выставить данные для оплаты
     */
    void setTransactionData(String authToken, int terminalId, String paymentID, BigDecimal amount, String description, String options);

    /**
     * Запуск транзакции оплаты
     * @return
     */
    PaymentOperationResult sale();

    /**
     * Запуск транзакции возврата
     * @return
     */
    PaymentOperationResult refund();

    /**
     * Запуск отмены транзакции оплаты
     * @return
     */
    PaymentOperationResult void_();

    /**
     * Запуск закрытия смены на физическом терминале
     * @return
     */
    Result settlement(String data);

    /**
     * Результат отправки данных на точку
     */
    class Result {

        /**
         * Результат отправки данных на точку
         */
        boolean success;

        /**
         * Сообщение в случае ошибки
         */
        String errorMsg = "";

        /**
         * Setters return this so that calls chain, e.g. new
         * Result().setSuccess(false).setErrorMsg(msg).
         */
        public boolean isSuccess() {
            return success;
        }

        /**
         * Returns Result, not the subclass. A PaymentOperationResult chain that ends here must be
         * cast back to PaymentOperationResult.
         */
        public Result setSuccess(boolean success) {
            this.success = success;
            return this;
        }

        /**
         * The message starts as an empty string, so it is null only if setErrorMsg was given null.
         */
        public String getErrorMsg() {
            return errorMsg;
        }

        public Result setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
            return this;
        }
    }

    /**
     * Результат платежной операции
     */
    class PaymentOperationResult extends Result {

        /**
         * RRN транзакции
         */
        String rrn;

        /**
         * Stays null until setRrn is called, including on failed results.
         */
        public String getRrn() {
            return rrn;
        }

        /**
         * Returns PaymentOperationResult, so it can be chained before Result setters without a
         * cast.
         */
        public PaymentOperationResult setRrn(String rrn) {
            this.rrn = rrn;
            return this;
        }
    }
}
