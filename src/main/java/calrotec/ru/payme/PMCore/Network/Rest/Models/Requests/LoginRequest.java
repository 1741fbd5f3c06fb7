/*
 * Login request body: app token, locale, client system, version and device name, plus login and
 * password.
 */
package calrotec.ru.payme.PMCore.Network.Rest.Models.Requests;

public class LoginRequest
{
    public String app_token;

    public String locale;

    public String client_os;

    public String client_app_version;

    public String client_device_name;

    public String login;

    public String password;
}
