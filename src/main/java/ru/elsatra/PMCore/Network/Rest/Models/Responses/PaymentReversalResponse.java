/*
 * Package-private BaseResponse subclass adding a long OrderId; usable only inside Responses.
 */
package ru.elsatra.PMCore.Network.Rest.Models.Responses;

class PaymentReversalResponse extends BaseResponse {
    public long OrderId;
}
