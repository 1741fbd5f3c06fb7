/*
 * Names an order by numeric id, with a locale and a POS time string.
 */
package calrotec.ru.payme.PMCore.Network.Rest.Models.Requests;

public class OrderCommitRequest
{
    public long OrderId;

    public String Locale;

    public String DateTimePos;
}
