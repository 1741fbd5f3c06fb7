/*
 * Extends BaseResponse with a single decrypted_data string field.
 */
package ru.elsatra.PMCore.Network.Rest.Models.Responses;

public class GiftDecodeResponse extends BaseResponse {
    public String decrypted_data;
}
