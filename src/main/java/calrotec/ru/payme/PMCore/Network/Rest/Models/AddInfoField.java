/*
 * Holds public strings describing the client device, system, app version, locale and country.
 */
package calrotec.ru.payme.PMCore.Network.Rest.Models;

public class AddInfoField
{

    public String screen;

    public String country;

    public String os;

    public String appVer;

    public String locale;

    public String model;

    public String vendor;

    public String other;
}
