/*
 * Same three fields as the commit request: DateTimePos, Locale and OrderId.
 */
package ru.elsatra.PMCore.Network.Rest.Models.Requests;

public class OrderRejectRequest {
    public String DateTimePos;
    public String Locale;
    public long OrderId;
}
