/*
 * Request body holding the date_from and date_to bounds of a range.
 */
package calrotec.ru.payme.PMCore.Network.Rest.Models.Requests;

import java.util.Date;

public class GetDayOrdersRequest
{

    public Date date_from;

    public Date date_to;
}
