/*
 * Shared HTTP layer for the API managers: it picks a base address from the BuildHelper flags,
 * builds POST requests, runs them through one static HttpClient and maps replies to BaseResponse
 * subclasses with Gson. JSON requests go through SendPostAndProcess and raw byte uploads through
 * SendRawPostAndProcess, and both end in GetResponseObject. Every failure path returns null and
 * reports at most once through BaseEvents, with -999 for transport, status and parse problems or
 * with the server's own code and message. The base address, bearer token and client are static, so
 * all instances share them.
 */
package ru.elsatra.PMCore.Network.Rest;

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

import ru.elsatra.PMCore.Helpers.BuildHelper;
import ru.elsatra.PMCore.Network.Rest.Models.Responses.BaseResponse;

public class BaseWebService {

    /**
     * Used as is when no BuildHelper flag is set; a constructor may overwrite it, and the change
     * applies to every instance.
     */
    private static String baseAddress = "https://api-mobile.pay-me.ru/";
    /**
     * When non-null it is sent as a bearer header on JSON requests only.
     */
    protected static String access_token;

    /**
     * Optional error listener; every report site checks it for null.
     */
    public IBaseWebEvents BaseEvents;

    /**
     * Static and rebuilt by every constructor, so all instances use the client of the most
     * recently constructed one.
     */
    private static CloseableHttpClient client;
    /**
     * A basic connection manager holds a single connection, so requests through it are served one
     * at a time.
     */
    BasicHttpClientConnectionManager connManager;


    public BaseWebService()  {
        SystemDefaultDnsResolver dnsResolver = new SystemDefaultDnsResolver();

        // The flags are tested in the order stage, test, beta, and the first true one wins.
        if (BuildHelper.isStage) {
            Log.d("PMCore", "using stage server");
            baseAddress = "https://stage-api-mobile.pay-me.ru/";
        } else if (BuildHelper.isTest) {
            Log.d("PMCore", "using test server");
            baseAddress = "https://bo-0-api-mobile.pay-me.ru/";
        } else if (BuildHelper.isBeta) {
            Log.d("PMCore", "using beta server");
            baseAddress = "https://beta-api-mobile.pay-me.ru/";
        } else {
            Log.d("PMCore", "using prod server");
        }

        // Only the https scheme is registered, using the platform's default SSL context.
        SSLConnectionSocketFactory sslsf = new SSLConnectionSocketFactory(
                SSLContexts.createSystemDefault());

        Registry<ConnectionSocketFactory> socketFactoryRegistry =
                RegistryBuilder.<ConnectionSocketFactory>create()
                        .register("https", sslsf)
                        .build();

        connManager = new BasicHttpClientConnectionManager(socketFactoryRegistry, null, null, dnsResolver);

        // retry only when the server closed the connection without a response
        client = HttpClients.custom().setRetryHandler(new HttpRequestRetryHandler() {
            @Override
            public boolean retryRequest(IOException e, int i, HttpContext httpContext) {
                // The library passes the execution count: a NoHttpResponseException on executions
                // 1 to 3 is retried and on the fourth it gives up, so at most four attempts are
                // made; any other IOException is not retried.
                if (i > 3) {
                    Log.d("PMCore", "Maximum tries reached for client http pool (NoHttpResponseException)");
                    return false;
                }
                if (e instanceof NoHttpResponseException) {
                    Log.d("PMCore", "No response from server on " + i + " call (NoHttpResponseException)");
                    return true;
                }
                return false;
            }
        }).setConnectionManager(connManager).build();
    }

    /**
     * Serializes the request with Gson and posts it with the JSON content type and bearer token;
     * returns null when the transport failed or when GetResponseObject rejects the reply.
     */
    public <T extends BaseResponse> T SendPostAndProcess(String uri, Object request, Class<T> cls) {

        String json_request = new Gson().toJson(request);
        if (BuildHelper.isDev) {
            Log.d("PMCore", "SendPostAndProcess: path " + uri + " request " + json_request);
        }
        ApiReply reply = SendPost(uri, json_request);

        // Runs before the null check; a failed request (null reply) is not logged here.
        if (BuildHelper.isDev && reply != null) {
            Log.d("PMCore", "SendPostAndProcess: response " + reply.toString());
        }
        return reply != null ? GetResponseObject(reply, cls) : null;
    }

    private <T extends BaseResponse> T GetResponseObject(ApiReply reply, Class<T> cls) {
        T result;
        // Only the statuses listed in CheckHTTPStatus get their body parsed; for example a 404
        // reply is reported as a connection error with the status in the text.
        if (reply != null && !CheckHTTPStatus(reply.status)) {
            if (BaseEvents != null) BaseEvents.OnEventOccured(-999, "Ошибка интернет подключения (" + reply.status + ")");

            return null;
        }

        // A null or empty body is reported as a connection error with an empty-answer text.
        if(reply != null && reply.data != null && !reply.data.isEmpty()) {

            if(BuildHelper.isDev){
                Log.d("PMCore", "SendPostAndProcess POST  Response: " + reply.data + " status " + reply.status);
            }

            try {

                // Dates are read with a numeric zone offset such as +0300; a date in another
                // layout makes Gson throw JsonSyntaxException, reported as an invalid server
                // answer.
                result = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create().fromJson(reply.data, cls);

            } catch (JsonSyntaxException e){
                e.printStackTrace();
                if (BaseEvents != null) BaseEvents.OnEventOccured(-999, "Некорректный ответ от сервера");
                return null;
            }

            if (result == null) {
                if (BaseEvents != null)
                    BaseEvents.OnEventOccured(-999, "Ошибка интернет подключения (пустой ответ)");
                return null;
            } else if ((result.code == 0) || (result.code == 3)) {

                return result;
            } else {
                if (BaseEvents != null)
                    BaseEvents.OnEventOccured(result.code, result.message);
                return null;
            }
        } else {
            if (BaseEvents != null)
                BaseEvents.OnEventOccured(-999, "Ошибка интернет подключения (пустой ответ)");
            return null;
        }
    }

    /**
     * Posts the bytes as they are, without JSON encoding; BaseApiManager uses it for the signature
     * upload.
     */
    public <T extends BaseResponse> T SendRawPostAndProcess(String uri, byte[] postData, Class<T> cls) {
        if(BuildHelper.isDev){
            Log.d("PMCore", "SendRawPostAndProcess POST Uri" + " " + uri);
        }

        ApiReply reply = SendRawPost(uri, postData);
        return reply != null ? GetResponseObject(reply, cls) : null;
    }

    /**
     * The first argument is used as the path and the second as the JSON body.
     */
    private ApiReply SendPost(String postData, String str) {
        HttpPost query = makePostQuery(postData, str);
        return ExecutePostQuery(query);
    }

    /**
     * I/O, interruption and execution failures become a connection-error event,
     * IllegalStateException gets its own message about a request still running, and any other
     * exception is only printed.
     */
    private void handleException(Exception e) {
        e.printStackTrace();
        if (e instanceof IOException) {
            if (BaseEvents != null) BaseEvents.OnEventOccured(-999, "Ошибка интернет подключения");

        } else {
            if (e instanceof IllegalStateException) {
                if (BaseEvents != null)
                    BaseEvents.OnEventOccured(-999, "Ошибка: Предыдущий запрос ещё выполняется");

            } else {
                if (e instanceof InterruptedException) {
                    if (BaseEvents != null) BaseEvents.OnEventOccured(-999, "Ошибка интернет подключения");

                } else {
                    if (e instanceof ExecutionException) {
                        if (BaseEvents != null) BaseEvents.OnEventOccured(-999, "Ошибка интернет подключения");

                    }
                }
            }
        }
    }

    /**
     * The raw upload request gets no Authorization or Content-type header, only the byte body.
     */
    private HttpPost makePostQuery(String uri, byte[] postData) {
        HttpPost query = new HttpPost(baseAddress + uri);
        query.setEntity(new ByteArrayEntity(postData));

        return query;
    }
    private HttpPost makePostQuery(String uri, String str) {
        HttpPost query = new HttpPost(baseAddress + uri);

        if(access_token != null) {
            query.setHeader("Authorization", "Bearer " + access_token);
        }
        query.setHeader("Content-type", "application/json");
        // The body is encoded with the charset named UTF8, a Java alias for UTF-8.
        query.setEntity(new StringEntity(str, "UTF8"));

        if(BuildHelper.isDev){
            // The log shows a mask instead of the token itself.
            Log.d("PMCore", "SendPost POST: path" + "\n " + query.getURI() + ", \n" + "request: " + str + ",\n" + " token " + (access_token != null ? "***" : null));
        }

        return query;
    }

    private ApiReply SendRawPost(String uri, byte[] postData) {
        if(BuildHelper.isDev){
            Log.d("PMCore", "SendRawPost POST Uri" + " " + uri);
        }

        HttpPost query = makePostQuery(uri, postData);
        return ExecutePostQuery(query);
    }

    /**
     * Reads the whole body, consumes the entity and closes the response so the single connection
     * is free for the next request; any exception goes to handleException and yields null.
     */
    private ApiReply ExecutePostQuery(HttpPost query) {
        try {
            CloseableHttpResponse response = client.execute(query);

            HttpEntity entity = response.getEntity();
            StatusLine statusLine = response.getStatusLine();

            String data = EntityUtils.toString(entity);
            EntityUtils.consume(entity);
            response.close();
            return new ApiReply(data, statusLine.getStatusCode());

        } catch (Exception e) {
            handleException(e);
        }
        
        return null;
    }


    /**
     * These statuses still have their body parsed, and the API code inside is then checked by
     * GetResponseObject; any other status counts as a connection error.
     */
    private boolean CheckHTTPStatus(int status) {
        switch (status) {
            case 200:
            case 400:
            case 401:
            case 422:
            case 500:
                return  true;
            default:
                return  false;
        }
    }
}
