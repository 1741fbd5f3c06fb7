/*
 * Request body naming by trans_id the transaction whose slip is wanted.
 */
package calrotec.ru.payme.PMCore.Network.Rest.Models.Requests;

public class OrderSlipRequest
{
    public String trans_id;
}
