/*
 * Sends POST requests over HTTPS to one of several server base addresses and turns the replies
 * into typed response objects. JSON calls go SendPostAndProcess, makePostQuery, ExecutePostQuery,
 * GetResponseObject; raw byte uploads take the parallel SendRawPost path into the same executor
 * and parser. Transport errors, rejected HTTP statuses, unparsable bodies and server error codes
 * all end in a null result, and recognized ones are reported through BaseEvents, so callers only
 * need a null check. The HTTP client, access token and base address are static and shared across
 * instances, and each construction replaces the client and base address for all of them.
 */
package calrotec.ru.payme.PMCore.Network.Rest;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.NoHttpResponseException;
import cz.msebera.android.httpclient.StatusLine;
import cz.msebera.android.httpclient.client.HttpRequestRetryHandler;
import cz.msebera.android.httpclient.client.methods.CloseableHttpResponse;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.config.Registry;
import cz.msebera.android.httpclient.config.RegistryBuilder;
import cz.msebera.android.httpclient.conn.DnsResolver;
import cz.msebera.android.httpclient.conn.socket.ConnectionSocketFactory;
import cz.msebera.android.httpclient.conn.ssl.SSLConnectionSocketFactory;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;
import cz.msebera.android.httpclient.impl.client.HttpClients;
import cz.msebera.android.httpclient.impl.conn.BasicHttpClientConnectionManager;
import cz.msebera.android.httpclient.impl.conn.SystemDefaultDnsResolver;
import cz.msebera.android.httpclient.protocol.HttpContext;
import cz.msebera.android.httpclient.ssl.SSLContexts;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.io.IOException;
import java.util.concurrent.ExecutionException;

import calrotec.ru.payme.PMCore.Helpers.BuildHelper;
import calrotec.ru.payme.PMCore.Network.Rest.Models.Responses.BaseResponse;

/***
 * Вспомогательный класс для подключения к защищенному серверу через POST запросы.
 */
public class BaseWebService {


    /**
     * Static, so a token set by any manager applies to every instance; when non-null it becomes
     * the Bearer header of JSON requests.
     */
    protected static String access_token = null;
    /**
     * Production address by default; the constructor swaps it for a stage, test or beta address
     * according to BuildHelper.
     */
    private static String baseAddress = "https://api-mobile.example/";

    /**
     * Внешние события вспомогательного класса.
     */
    public IBaseWebEvents BaseEvents;

    public BaseWebService() {
        DnsResolver dnsResolver = new SystemDefaultDnsResolver();

        // The flags are checked in this order, so the first true flag wins; with none true, the
        // production address stays.
        if (BuildHelper.isStage) {
            Log.d("PMCore", "using stage server");
            baseAddress = "https://stage-api-mobile.example/";
        } else if (BuildHelper.isTest) {
            Log.d("PMCore", "using test server");
            baseAddress = "https://bo-0-api-mobile.example/";
        } else if (BuildHelper.isBeta) {
            Log.d("PMCore", "using beta server");
            baseAddress = "https://beta-api-mobile.example/";
        } else {
            Log.d("PMCore", "using prod server");
        }

        // Uses the platform's default trust store and TLS settings.
        SSLConnectionSocketFactory sslConnectionSocketFactory = new SSLConnectionSocketFactory(SSLContexts.createSystemDefault());

        // Only https is registered, so the base addresses must use that scheme.
        Registry<ConnectionSocketFactory> registry = RegistryBuilder.<ConnectionSocketFactory>create()
                .register("https", sslConnectionSocketFactory).build();

        // The basic manager holds a single connection. A request issued while another still holds
        // it throws IllegalStateException, which handleException reports as a previous request
        // still running.
        connManager = new BasicHttpClientConnectionManager(registry, null, null, dnsResolver);
        // The client is static, so building a new instance replaces the client used by all
        // instances.
        client = HttpClients.custom()
                .setRetryHandler(new HttpRequestRetryHandler() {
                    @Override
                    public boolean retryRequest(IOException exception, int executionCount,
                                                final HttpContext context) {
                        // executionCount counts attempts made so far. After a
                        // NoHttpResponseException on attempts 1, 2 and 3 the request is retried;
                        // on attempt 4 it gives up, so at most four attempts are made.
                        if (executionCount > 3) {
                            Log.d("PMCore", "Maximum tries reached for client http pool (NoHttpResponseException)");
                            return false;
                        }
                        if (exception instanceof NoHttpResponseException) {
                            Log.d("PMCore", "No response from server on " + executionCount + " call (NoHttpResponseException)");
                            return true;
                        }

                        // Other I/O errors are not retried and reach ExecutePostQuery as
                        // exceptions.
                        return false;
                    }

                }).setConnectionManager(connManager).build();

    }

    BasicHttpClientConnectionManager connManager;
    private static CloseableHttpClient client = null;

    /**
     * Statuses whose body is parsed for a server result code; any other status, such as 404 or
     * 503, is reported as a connection error carrying that status.
     */
    private boolean CheckHTTPStatus(int status) {
        if (status == 200 || status == 400 || status == 422 || status == 401 || status == 500)
            return true;
        else
            return false;
    }

    /**
     * Вызов метода сервера с передачей данных и возвратом объекта в ответ.
     * @param path путь к методу.
     * @param request сериализуемый методом объект.
     * @param retType тип возвращаемого объекта.
     * @param <T> наследник класса ответа.
     * @return объект результата.
     */
    public < T extends BaseResponse> T SendPostAndProcess(String path, Object request, Class<T> retType) {
        Gson gson = new Gson();
        String jsonRequest = gson.toJson(request);
        // In developer builds the full request JSON is logged.
        if (BuildHelper.isDev)
            Log.d("PMCore", "SendPostAndProcess: path " + path + " request " + jsonRequest);
        ApiReply response = SendPost(path, jsonRequest);
        if (BuildHelper.isDev)
            Log.d("PMCore", "SendPostAndProcess: response " + response);
        // A null reply means ExecutePostQuery failed and handleException has already dealt with
        // it, so no further event is sent.
        T responseObject = response != null ? GetResponseObject(response, retType) : null;
        return responseObject;
    }

    /**
     * Вызов метода сервера с передачей массива байт и возвратом объекта в ответ.
     *
     * @param path путь к методу.
     * @param request массив байт.
     * @param retType тип возвращаемого объекта
     * @param <T> наследник класса ответа.
     * @return объект результата
     */
    public <T extends BaseResponse> T SendRawPostAndProcess(String path, byte[] request, Class<T> retType) {
        if (BuildHelper.isDev)
            Log.d("PMCore", "SendRawPostAndProcess POST Uri " + path);
        // The bytes go out as-is, and the reply is parsed the same way as for JSON calls.
        ApiReply response = SendRawPost(path, request);
        T responseObject = response != null ? GetResponseObject(response, retType) : null;
        return responseObject;

    }

    /**
     * Парсить ответ.
     *
     * @param response обертка Http ответов: код сервера и JSON ответа.
     * @param retType тип возвращаемого объекта
     * @param <T> наследник класса ответа.
     * @return объект результата
     */
    private <T extends BaseResponse> T GetResponseObject(ApiReply response, Class<T> retType) {
        T responseObject;

        // Bodies are parsed only for the statuses accepted by CheckHTTPStatus; any other status
        // goes to the final branch.
        if (response == null || CheckHTTPStatus(response.status)) {
            // An empty body counts as a connection error even when the status is accepted.
            if (response == null || response.data == null || response.data.isEmpty()) {
                if (BaseEvents != null)
                    BaseEvents.OnEventOccured(-999, "Ошибка интернет подключения (пустой ответ)");
                responseObject = null;
            } else {
                if (BuildHelper.isDev) {

                    Log.d("PMCore", "SendPostAndProcess POST  Response: " + response.data + " status " + response.status);
                }
                try {
                    // The date pattern expects a numeric zone offset such as +0300 right after the
                    // seconds.
                    Gson gson = new GsonBuilder()
                            .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                            .create();
                    responseObject = gson.fromJson(response.data, retType);
                } catch (JsonSyntaxException ex) {
                    // A body that is not valid JSON for retType is reported and returns null
                    // without reaching the code check.
                    ex.printStackTrace();

                    if (BaseEvents != null)
                        BaseEvents.OnEventOccured(-999, "Некорректный ответ от сервера");
                    return null;
                }
                // Gson returns null for a body such as the JSON literal null.
                if (responseObject == null) {
                    if (BaseEvents != null)
                        BaseEvents.OnEventOccured(-999, "Ошибка интернет подключения (пустой ответ)");
                    responseObject = null;
                } else if (responseObject.code != 0 && responseObject.code != 3) {
                    // Any result code other than 0 or 3 is passed on with the server's message,
                    // and the object is dropped. E.g. a 401 reply whose parsed code is 5 gives
                    // OnEventOccured(5, message) and null, while code 3 is returned to the caller
                    // as is.
                    if (BaseEvents != null)
                        BaseEvents.OnEventOccured(responseObject.code, responseObject.message);
                    responseObject = null;
                }
            }
        } else {
            // E.g. status 404 gives a connection-error event whose text ends with (404).
            if (BaseEvents != null)
                BaseEvents.OnEventOccured(-999, "Ошибка интернет подключения (" + response.status + ")");
            responseObject = null;
        }
        return responseObject;
    }

    /**
     * Выполнить POST запрос для вызова метода сервера для произвольного пути с результатом в виде ApiReply.
     * @param path путь сервера.
     * @param jsonRequest JSON представление запроса.
     * @return объект результата.
     */
    private ApiReply SendPost(String path, String jsonRequest) {
        HttpPost httpRequest = makePostQuery(path, jsonRequest);
        return ExecutePostQuery(httpRequest);
    }

    /**
     * Maps exception types to user messages, all with code -999; any other exception type is only
     * printed and raises no event.
     */
    private void handleException(Exception ex) {
        ex.printStackTrace();
        if (ex instanceof IOException) {
            if (BaseEvents != null)
                BaseEvents.OnEventOccured(-999, "Ошибка интернет подключения");
        } else if (ex instanceof IllegalStateException) {
            if (BaseEvents != null)
                BaseEvents.OnEventOccured(-999, "Ошибка: Предыдущий запрос ещё выполняется");
        } else if (ex instanceof InterruptedException) {
            if (BaseEvents != null)
                BaseEvents.OnEventOccured(-999, "Ошибка интернет подключения");
        } else if (ex instanceof ExecutionException) {
            if (BaseEvents != null)
                BaseEvents.OnEventOccured(-999, "Ошибка интернет подключения");
        }
    }

    /**
     * Used for raw uploads: the body is sent with no Authorization or Content-type header.
     */
    private HttpPost makePostQuery(String path, byte[] data) {
        HttpPost httpPost = new HttpPost(baseAddress + path);
        httpPost.setEntity(new ByteArrayEntity(data));
        return httpPost;
    }

    private HttpPost makePostQuery(String path, String jsonRequest) {
        HttpPost httpPost = new HttpPost(baseAddress + path);
        // The Bearer header appears only after a token has been set, for example by Login or
        // GetUser.
        if (access_token != null) {
            httpPost.setHeader("Authorization", "Bearer " + access_token);
        }
        httpPost.setHeader("Content-type", "application/json");
        // Encoding the body as UTF-8 keeps non-ASCII text such as Cyrillic descriptions intact.
        httpPost.setEntity(new StringEntity(jsonRequest, "UTF8"));


        if (BuildHelper.isDev) {
            Log.d("PMCore", "SendPost POST: path\n " + httpPost.getURI() + ", \nrequest: " + jsonRequest);
        }
        return httpPost;
    }

    private ApiReply SendRawPost(String path, byte[] data) {
        if (BuildHelper.isDev)
            Log.d("PMCore", "SendRawPost POST Uri " + path);

        HttpPost httpRequest = makePostQuery(path, data);

        return ExecutePostQuery(httpRequest);
    }

    /**
     * Reads the whole body as a string and pairs it with the status; any exception yields null
     * after handleException.
     */
    private ApiReply ExecutePostQuery(HttpPost httpRequest) {
        ApiReply ans = null;
        CloseableHttpResponse response_http = null;


        try {
            response_http = client.execute(httpRequest);
            HttpEntity respEntity = response_http.getEntity();
            StatusLine status = response_http.getStatusLine();
            // The body is read whatever the status, so error statuses still deliver their JSON to
            // GetResponseObject.
            String resp_str = EntityUtils.toString(respEntity);
            EntityUtils.consume(respEntity);
            response_http.close();
            ans = new ApiReply(resp_str, status.getStatusCode());
        } catch (Exception ex) {
            handleException(ex);
        } finally {
            // Closes the response when an exception skipped the close inside the try block.
            if (response_http != null) {
                try {
                    response_http.close();
                } catch (IOException closeEx) {
                    closeEx.printStackTrace();
                }
            }
        }
        return ans;
    }

}
