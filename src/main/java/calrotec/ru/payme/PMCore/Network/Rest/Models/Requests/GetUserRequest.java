/*
 * Empty request body with no fields to serialise.
 */
package calrotec.ru.payme.PMCore.Network.Rest.Models.Requests;

public class GetUserRequest
{
}
