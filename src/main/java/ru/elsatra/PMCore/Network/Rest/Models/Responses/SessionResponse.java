/*
 * Extends BaseResponse with key_id and session string fields.
 */
package ru.elsatra.PMCore.Network.Rest.Models.Responses;

public class SessionResponse extends BaseResponse {
    public String key_id;
    public String session;
}
