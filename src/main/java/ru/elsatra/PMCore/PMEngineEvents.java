package ru.elsatra.PMCore;

import ru.elsatra.PMCore.Network.Rest.Models.Responses.GetPaymentsResponse;
import ru.elsatra.PMCore.Network.Rest.Models.Responses.LoginResponse;
import ru.elsatra.PMCore.Network.Rest.Models.Responses.PurchaseResult;

/**
 * Callbacks of PMEngine; each does nothing until a subclass overrides it. Most are called from
 * background threads.
 */
public class PMEngineEvents {
    /**
     * Handlers called on background threads must post to the main thread before they touch any
     * view.
     */
    public void loginSuccess(LoginResponse response) {}
    public void errorOccured(int errorCode, String errorMessage) {}
    public void reversalPaymentResult(String text, int code) {}
    public void paymentStatusUpdated(PMEngine.PMStatus status, Object data) {}
    public void paymentDataReceived(PurchaseResult result) {}
    public void getPaymentsResult(GetPaymentsResponse payments) {}
    public void giftDataReceived(String data) {}
}
