/*
 * Two-constant enum; SlipCheque keeps one of these in its cardType field.
 */
package ru.elsatra.PMCore.Network.Rest.Models;

public enum CardType {
    Magnet,
    Chip
}
