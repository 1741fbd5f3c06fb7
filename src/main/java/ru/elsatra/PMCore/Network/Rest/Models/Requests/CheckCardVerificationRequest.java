/*
 * Request record of two string payloads plus the device model id and serial.
 */
package ru.elsatra.PMCore.Network.Rest.Models.Requests;

public class CheckCardVerificationRequest {
    public String device_ice_data1;
    public String device_ice_data2;
    public int device_model_id;
    public String device_serial;
}
