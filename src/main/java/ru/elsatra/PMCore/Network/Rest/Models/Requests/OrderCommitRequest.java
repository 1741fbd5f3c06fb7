/*
 * Request record of a DateTimePos string, a Locale string and a long OrderId.
 */
package ru.elsatra.PMCore.Network.Rest.Models.Requests;

public class OrderCommitRequest {
    public String DateTimePos;
    public String Locale;
    public long OrderId;
}
