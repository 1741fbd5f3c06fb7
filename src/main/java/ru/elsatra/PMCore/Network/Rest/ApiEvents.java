/*
 * Listener base with empty callbacks, so a subclass overrides only the results it needs.
 * BaseApiManager calls them from its worker threads, except OrderReversalStarted, which fires on
 * the caller's thread. They fire only after a reply passed parsing and code checks; transport and
 * server errors reach IBaseWebEvents instead.
 */
package ru.elsatra.PMCore.Network.Rest;

import ru.elsatra.PMCore.Network.Rest.Models.Responses.CheckCardVerificationResponse;
import ru.elsatra.PMCore.Network.Rest.Models.Responses.GetPaymentsResponse;
import ru.elsatra.PMCore.Network.Rest.Models.Responses.GiftDecodeResponse;
import ru.elsatra.PMCore.Network.Rest.Models.Responses.PurchaseResult;
import ru.elsatra.PMCore.Network.Rest.Models.Responses.SessionResponse;

public class ApiEvents {
    public void loginSuccess() {}
    public void sessionReceived(SessionResponse sessionResponse) {}
    public void CVMCheckResult(CheckCardVerificationResponse cardVerificationResponse) {}
    public void paymentSuccess(PurchaseResult purchaseResult) {}
    public void paymentFailed(PurchaseResult purchaseResult) {}
    public void getPaymentsResult(GetPaymentsResponse getPaymentsResponse) {}
    public void GiftDataResult(GiftDecodeResponse giftDecodeResponse) {}
    public void OrderReversalStarted() {}
    public void OrderReversaled(String transId, int response_code) {}
}
