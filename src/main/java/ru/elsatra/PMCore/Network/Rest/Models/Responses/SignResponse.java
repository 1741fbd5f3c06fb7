/*
 * Extends BaseResponse with a single id string field.
 */
package ru.elsatra.PMCore.Network.Rest.Models.Responses;

public class SignResponse extends BaseResponse {
    public String id;
}
