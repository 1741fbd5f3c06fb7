/*
 * Adds the decrypted_data string to the base message and code.
 */
package calrotec.ru.payme.PMCore.Network.Rest.Models.Responses;

public class GiftDecodeResponse extends BaseResponse
{

    public String decrypted_data;
}
