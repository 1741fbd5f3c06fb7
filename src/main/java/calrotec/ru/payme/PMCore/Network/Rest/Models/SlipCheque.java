/*
 * Slip contents: auth and card types, a float amount and commission, and text fields for names,
 * ids, date and terminal. Every field has default access, so only code in this package can read or
 * set it directly.
 */
package calrotec.ru.payme.PMCore.Network.Rest.Models;

public class SlipCheque
{

    AuthType authType;

    CardType cardType;

    String actionName;

    String address;

    String aid;

    float amount;

    String appVersion;

    String applicationName;

    String approvalNumber;

    String card;

    String cardholder;

    String clientName;

    float commission;

    String date;

    String description;

    String id;

    String operatorName;

    String rrn;

    String terminal;
}
