/*
 * Holds two public strings, ApiSign and Data, with no behaviour.
 */
package calrotec.ru.payme.PMCore.Network.Rest.Models;

public class BaseData
{

    public String ApiSign;

    public String Data;
}
