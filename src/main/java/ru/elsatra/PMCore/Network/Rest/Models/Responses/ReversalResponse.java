/*
 * Extends BaseResponse with its own response_code and a trans_id string.
 */
package ru.elsatra.PMCore.Network.Rest.Models.Responses;

public class ReversalResponse extends BaseResponse {
    public int response_code;
    public String trans_id;
}
