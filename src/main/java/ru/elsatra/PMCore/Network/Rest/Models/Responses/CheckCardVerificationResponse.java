/*
 * Extends BaseResponse with a single sign_required boolean flag.
 */
package ru.elsatra.PMCore.Network.Rest.Models.Responses;

public class CheckCardVerificationResponse extends BaseResponse {
    public boolean sign_required;
}
