package ru.elsatra.PMCore.Network.Rest.Models.Requests;

/**
 * Payment request. The customer contact and signature fields may be empty strings; payment_info
 * may hold any object.
 */
public class PaymentRequest {
    public String device_ice_data1; // EMV данные
    public String device_ice_data2; // Информация об устройстве
    public int device_model_id;
    public String device_serial;
    public String merchant_id;
    public double payment_amount;
    public String payment_description;
    public Object payment_info;
    public double payment_lat;
    public double payment_lng;
    public String terminal_id;
    public String customer_email; // e-mail / пусто
    public String customer_phone; // телефон / пусто
    public String customer_sign; // подпись / пусто

    public String client_app_version; // Версия приложения
    public String client_device_name; // Название устройства
    public String client_os;
}
