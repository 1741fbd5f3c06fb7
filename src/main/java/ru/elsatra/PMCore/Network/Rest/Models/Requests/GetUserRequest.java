/*
 * Request type with no fields; its instances carry no data.
 */
package ru.elsatra.PMCore.Network.Rest.Models.Requests;

public class GetUserRequest {

}
