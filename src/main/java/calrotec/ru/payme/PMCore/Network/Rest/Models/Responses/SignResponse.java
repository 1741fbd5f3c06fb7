/*
 * Adds one id string to the base message and code.
 */
package calrotec.ru.payme.PMCore.Network.Rest.Models.Responses;

public class SignResponse extends BaseResponse
{

    public String id;
}
