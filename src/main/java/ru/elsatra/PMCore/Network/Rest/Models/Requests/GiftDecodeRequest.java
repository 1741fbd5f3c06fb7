/*
 * Request record of one data string, a device model id and sn.
 */
package ru.elsatra.PMCore.Network.Rest.Models.Requests;

public class GiftDecodeRequest {
    public String ice_data1;
    public int device_model_id;
    public String sn;
}
