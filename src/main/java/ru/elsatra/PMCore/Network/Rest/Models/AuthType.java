/*
 * Two-constant enum; SlipCheque keeps one of these in its authType field.
 */
package ru.elsatra.PMCore.Network.Rest.Models;

public enum AuthType {
    Sign,
    OfflinePin
}
