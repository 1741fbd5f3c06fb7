/*
 * Request body with ice_data1, a device model id and sn.
 */
package calrotec.ru.payme.PMCore.Network.Rest.Models.Requests;

public class GiftDecodeRequest
{

    public String ice_data1;

    public int device_model_id;

    public String sn;
}
