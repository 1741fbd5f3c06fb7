package calrotec.ru.payme.PMCore.Network.Rest;

import calrotec.ru.payme.PMCore.Network.Rest.Models.Responses.CheckCardVerificationResponse;
import calrotec.ru.payme.PMCore.Network.Rest.Models.Responses.GetPaymentsResponse;
import calrotec.ru.payme.PMCore.Network.Rest.Models.Responses.GiftDecodeResponse;
import calrotec.ru.payme.PMCore.Network.Rest.Models.Responses.PurchaseResult;
import calrotec.ru.payme.PMCore.Network.Rest.Models.Responses.SessionResponse;

/**
 * Callback для обработки событий.
 */
public class ApiEvents {

    /**
     * Успешный логин.
     */
    public void loginSuccess() {}

    /**
     * Получен ключ авторизации
     * @param result объект результата.
     */
    public void sessionReceived(SessionResponse result){}

    /**
     * Платеж успешно выполнен.
     * @param result сущность результата.
     */
    public void paymentSuccess(PurchaseResult result) {}

    /**
     * Платеж не осуществлен.
     *
     * @param result объект результата.
     */
    public void paymentFailed(PurchaseResult result) {}

    /**
     * Список оплат.
     *
     * @param result объект результата.
     */
    public void getPaymentsResult(GetPaymentsResponse result) {
    }

    /** Старт отмены транзакции. */
    public void OrderReversalStarted(){}

    /**
     * Отмена транзакции.
     *
     * @param trans_id идентификатор отменяемой операции.
     * @param code результат выполнения отмены.
     */
    public void OrderReversaled(String trans_id, int code) {}

    /**
     * Ответ проверки типа ввода пина.
     *
     * @param isSignRequred результат проверки (требует подписи/подписи не требует/нельзя узнать)
     */
    public void CVMCheckResult(CheckCardVerificationResponse isSignRequred){}

    /** Расшифрованные данные подарка. */
    public void GiftDataResult(GiftDecodeResponse giftData){}
}
