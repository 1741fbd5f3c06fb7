/*
 * Public concrete API manager; it only passes the locale to BaseApiManager.
 */
package ru.elsatra.PMCore.Network.Rest;

public class PayMeApiManager extends BaseApiManager {

    private static PayMeApiManager _instance;

    public PayMeApiManager(String locale) {
        super(locale);

    }
}
