/*
 * Same fields as OrderCommitRequest: order id, locale and POS time string.
 */
package calrotec.ru.payme.PMCore.Network.Rest.Models.Requests;

public class OrderRejectRequest
{
    public long OrderId;

    public String Locale;

    public String DateTimePos;
}
