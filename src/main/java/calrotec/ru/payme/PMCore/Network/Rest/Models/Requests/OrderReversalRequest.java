/*
 * Request body naming the transaction to reverse by its trans_id string.
 */
package calrotec.ru.payme.PMCore.Network.Rest.Models.Requests;

public class OrderReversalRequest
{
    public String trans_id;
}
