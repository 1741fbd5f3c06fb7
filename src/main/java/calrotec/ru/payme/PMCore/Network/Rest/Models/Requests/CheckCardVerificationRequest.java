/*
 * Request body identifying the device and carrying its two ice data strings.
 */
package calrotec.ru.payme.PMCore.Network.Rest.Models.Requests;

public class CheckCardVerificationRequest
{

    public String device_serial;

    public int device_model_id;

    public String device_ice_data2;

    public String device_ice_data1;
}
