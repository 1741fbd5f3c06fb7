/*
 * Extends BaseResponse with an access token, client and user names, city and a nested Limits
 * record.
 */
package ru.elsatra.PMCore.Network.Rest.Models.Responses;

import ru.elsatra.PMCore.Network.Rest.Models.Limits;

public class LoginResponse extends BaseResponse {
    public String access_token;
    public String city;
    public String client_name;
    public Limits limits;
    public String user_name;
}
