package ru.elsatra.PMCore.Network.Rest;

/**
 * Интерфейс для тотального отслеживания ошибок от сервера
 */
public interface IBaseWebEvents {
    /**
     * Событие, происходит при любом неуспешном запросе
     */
    void OnEventOccured(int transactionState, String error);

}
