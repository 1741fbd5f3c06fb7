/*
 * Adds a trans_id and an integer response_code to the base fields.
 */
package calrotec.ru.payme.PMCore.Network.Rest.Models.Responses;

public class ReversalResponse extends BaseResponse
{
    public String trans_id;

    public int response_code;
}
