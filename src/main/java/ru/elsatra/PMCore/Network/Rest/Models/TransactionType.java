/*
 * Enum of five transaction kind constants with no fields or methods.
 */
package ru.elsatra.PMCore.Network.Rest.Models;

public enum TransactionType {
    MVideoCard,
    BankCard,
    Cash,
    MVideoCardheck,
    MVideoVoiceCard
}
