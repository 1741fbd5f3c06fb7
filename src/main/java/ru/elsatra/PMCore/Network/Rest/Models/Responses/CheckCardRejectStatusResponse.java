/*
 * Extends BaseResponse with two separate booleans, transaction_approved and transaction_rejected.
 */
package ru.elsatra.PMCore.Network.Rest.Models.Responses;

public class CheckCardRejectStatusResponse extends BaseResponse {
    public boolean transaction_approved;
    public boolean transaction_rejected;
}
