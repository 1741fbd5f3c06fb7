/*
 * One payment row: a Date, an _id, the amount kept as a string, the pan, two reversal fields and
 * an isExpanded flag.
 */
package calrotec.ru.payme.PMCore.Network.Rest.Models;

import java.util.Date;

public class Transaction
{

    public Date date;

    public String _id;

    public String amount;

    public String pan;

    public boolean can_reversal;

    public int reversaled;

    public boolean isExpanded;
}
