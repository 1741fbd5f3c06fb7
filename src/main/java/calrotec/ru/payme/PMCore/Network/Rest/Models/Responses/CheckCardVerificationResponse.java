package calrotec.ru.payme.PMCore.Network.Rest.Models.Responses;

/**
 * Adds one flag telling whether a signature is required.
 */
public class CheckCardVerificationResponse extends BaseResponse
{

    public boolean sign_required;
}
