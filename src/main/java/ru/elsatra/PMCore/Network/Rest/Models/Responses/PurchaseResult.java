/*
 * Extends BaseResponse with purchase fields; its response_code is separate from the inherited
 * code.
 */
package ru.elsatra.PMCore.Network.Rest.Models.Responses;

public class PurchaseResult extends BaseResponse {
    public double amount;
    public String approval_number;
    public String emv_data;
    public String pan;
    public int response_code;
    public String response_description;
    public String trans_id;
}
