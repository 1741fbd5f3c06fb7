/*
 * Two-value enum, signature or offline PIN; SlipCheque stores one as authType.
 */
package calrotec.ru.payme.PMCore.Network.Rest.Models;

public enum AuthType
{
    Sign,
    OfflinePin
}
