/*
 * Pairs two public strings, ApiSign and Data, with no behavior.
 */
package ru.elsatra.PMCore.Network.Rest.Models;

public class BaseData {
    public String ApiSign;
    public String Data;
}
