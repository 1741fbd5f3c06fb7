/*
 * Request body carrying an APDU string, device identity, transaction id and a reject flag.
 */
package calrotec.ru.payme.PMCore.Network.Rest.Models.Requests;

public class CheckCardRejectStatusRequest
{
    public String apdu;

    public String device_serial;

    public int device_model_id;

    public String trans_id;

    public boolean reject;
}
