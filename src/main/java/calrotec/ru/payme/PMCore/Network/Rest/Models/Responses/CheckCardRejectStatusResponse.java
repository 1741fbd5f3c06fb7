package calrotec.ru.payme.PMCore.Network.Rest.Models.Responses;

/**
 * Adds separate approved and rejected flags to the base fields.
 */
public class CheckCardRejectStatusResponse extends BaseResponse
{

    public boolean transaction_approved;

    public boolean transaction_rejected;
}
