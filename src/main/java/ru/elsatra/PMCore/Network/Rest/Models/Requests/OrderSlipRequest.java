/*
 * Request record with a single public trans_id string field.
 */
package ru.elsatra.PMCore.Network.Rest.Models.Requests;

public class OrderSlipRequest {
    public String trans_id;
}
