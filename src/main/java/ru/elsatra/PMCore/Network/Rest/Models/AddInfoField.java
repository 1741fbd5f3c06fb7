/*
 * Plain data holder of eight public string fields, with no methods or validation.
 */
package ru.elsatra.PMCore.Network.Rest.Models;

public class AddInfoField {
    public String appVer;
    public String country;
    public String locale;
    public String model;
    public String os;
    public String other;
    public String screen;
    public String vendor;
}
