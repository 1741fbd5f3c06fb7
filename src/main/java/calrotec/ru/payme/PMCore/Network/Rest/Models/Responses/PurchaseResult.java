/*
 * Purchase outcome: transaction id, pan, EMV data, amount, response code and text, and approval
 * number.
 */
package calrotec.ru.payme.PMCore.Network.Rest.Models.Responses;

public class PurchaseResult extends BaseResponse
{

    public String trans_id;

    public String pan;

    public String emv_data;

    public double amount;

    public int response_code;

    public String response_description;

    public String approval_number;
}
