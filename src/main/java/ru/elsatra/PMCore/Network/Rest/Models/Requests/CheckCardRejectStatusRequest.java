/*
 * Request record of five public fields; unset fields stay null, zero or false.
 */
package ru.elsatra.PMCore.Network.Rest.Models.Requests;

public class CheckCardRejectStatusRequest {
    public String apdu;
    public int device_model_id;
    public String device_serial;
    public boolean reject;
    public String trans_id;
}
