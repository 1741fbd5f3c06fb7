/*
 * Pairs a raw HTTP response body with its status code.
 */
package calrotec.ru.payme.PMCore.Network.Rest;

class ApiReply{
    String data;
    int status;
    
    ApiReply(String _data, int _status) {
        data = _data;
        status = _status;
    }
}
