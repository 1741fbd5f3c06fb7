/*
 * Reads a merchant account from server JSON. getPaymentOptions wraps each element of
 * "PaymentOptions" as a PaymentOption, whose input type comes from the numeric "InputType" (0 when
 * absent) through PaymentInputType.fromValue.
 */
package ibox.pro.sdk.external.entities;

import ibox.pro.sdk.external.PaymentController;

import java.util.List;

import org.json.JSONObject;

/**
 * Merchant account: its ID and the payment options (acquirer code and input type) it may use.
 */
public class Account extends AbstractEntity {

    public Account(JSONObject json) {
        super(json);
    }

    public int getID() {
        // Gives 0 when the answer carries no ID.
        return getInt("ID", 0);
    }

    public List<PaymentOption> getPaymentOptions() {
        return getEntityList("PaymentOptions", PaymentOption.class);
    }

    public static class PaymentOption extends AbstractEntity {

        public PaymentOption(JSONObject json) {
            super(json);
        }

        public String getCode() {
            return getString("Code", null);
        }

        public PaymentController.PaymentInputType getInputType() {
            return PaymentController.PaymentInputType.fromValue(getInt("InputType", 0));
        }
    }
}
