/*
 * Adds user and client names, an access token, a city and a Limits object to the base response.
 */
package calrotec.ru.payme.PMCore.Network.Rest.Models.Responses;

import calrotec.ru.payme.PMCore.Network.Rest.Models.Limits;

public class LoginResponse extends BaseResponse
{

    public String user_name;

    public String access_token;

    public String city;

    public String client_name;

    public Limits limits;
}
