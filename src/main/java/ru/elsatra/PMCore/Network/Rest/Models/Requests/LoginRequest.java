/*
 * Login request record of seven public string fields, including login, password, locale and client
 * details.
 */
package ru.elsatra.PMCore.Network.Rest.Models.Requests;

public class LoginRequest {
    public String client_app_version;
    public String client_device_name;
    public String client_os;
    public String locale;
    public String login;
    public String password;
    public String app_token;
}
