/*
 * Shared message and numeric code, inherited by every response class in this package.
 */
package calrotec.ru.payme.PMCore.Network.Rest.Models.Responses;

public class BaseResponse
{

    public String message;

    public int code;
}
