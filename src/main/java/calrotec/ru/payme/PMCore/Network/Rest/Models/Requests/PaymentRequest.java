/*
 * Payment request body: device identity and card data, amount and description, terminal and
 * merchant ids, customer contacts and sign, location and client info.
 */
package calrotec.ru.payme.PMCore.Network.Rest.Models.Requests;

public class PaymentRequest
{

    public String device_serial;

    public double payment_amount;

    public String payment_description;

    public String terminal_id;

    public String merchant_id;

    public String device_ice_data2;

    public String device_ice_data1;

    public String customer_phone;

    public String customer_email;

    public String customer_sign;

    public double payment_lat;

    public double payment_lng;

    /**
     * Typed as Object, so the caller decides the shape of this value.
     */
    public Object payment_info;

    public int device_model_id;

    public String client_app_version;

    public String client_device_name;

    public String client_os;
}
