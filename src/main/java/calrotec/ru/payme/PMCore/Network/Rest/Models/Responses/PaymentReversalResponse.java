/*
 * Package-private response that adds a numeric OrderId to the base fields.
 */
package calrotec.ru.payme.PMCore.Network.Rest.Models.Responses;

class PaymentReversalResponse extends BaseResponse
{
    public long OrderId;
}
