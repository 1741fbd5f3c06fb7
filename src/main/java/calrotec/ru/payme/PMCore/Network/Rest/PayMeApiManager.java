/*
 * Concrete, otherwise empty subclass that makes the abstract API manager instantiable.
 */
package calrotec.ru.payme.PMCore.Network.Rest;

public class PayMeApiManager extends BaseApiManager{

    private static PayMeApiManager _instance;

    public PayMeApiManager(String locale) {
        super(locale);
    }
}
