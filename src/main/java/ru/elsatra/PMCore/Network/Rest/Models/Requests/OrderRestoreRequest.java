/*
 * Same three fields as the commit and reject requests, no behavior.
 */
package ru.elsatra.PMCore.Network.Rest.Models.Requests;

public class OrderRestoreRequest {
    public String DateTimePos;
    public String Locale;
    public long OrderId;
}
