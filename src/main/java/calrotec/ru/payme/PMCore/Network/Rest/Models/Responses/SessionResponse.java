/*
 * Adds a key_id string and a session string to the base fields.
 */
package calrotec.ru.payme.PMCore.Network.Rest.Models.Responses;

public class SessionResponse extends BaseResponse
{
    public String key_id;

    public String session;
}
