/*
 * Two-value enum, Magnet or Chip; SlipCheque stores one as cardType.
 */
package calrotec.ru.payme.PMCore.Network.Rest.Models;

public enum CardType
{
    Magnet,
    Chip
}
