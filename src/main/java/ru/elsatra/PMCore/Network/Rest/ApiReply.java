package ru.elsatra.PMCore.Network.Rest;

/**
 * Класс для хранения http-ответа от API
 */
class ApiReply {

    /**
     * Holds the raw body and HTTP status; data may be empty, which GetResponseObject reports as an
     * empty response.
     */
    ApiReply(String json, int status) {
        data = json;
        this.status = status;
    }

    String data;
    int status;
}
