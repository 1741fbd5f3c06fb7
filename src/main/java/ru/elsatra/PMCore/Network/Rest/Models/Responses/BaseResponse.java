/*
 * Response base of an int code and message, extended by the other response classes.
 */
package ru.elsatra.PMCore.Network.Rest.Models.Responses;

public class BaseResponse {
    public int code;
    public String message;
}
