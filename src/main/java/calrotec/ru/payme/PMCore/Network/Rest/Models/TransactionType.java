/*
 * Five-value enum of transaction kinds, including BankCard and Cash.
 */
package calrotec.ru.payme.PMCore.Network.Rest.Models;

public enum TransactionType
{
    MVideoCard,
    BankCard,
    Cash,
    MVideoCardheck,
    MVideoVoiceCard
}
