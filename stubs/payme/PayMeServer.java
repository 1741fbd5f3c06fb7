// Stands in for the PayMe payment server, which cannot be had here: an HTTPS server on 127.0.0.1 with the test
// certificate payme-test.p12 beside this file, serving the paths that the SDK posts. It holds app tokens, users,
// access tokens, signatures and payments in memory and computes each answer from the request and what it holds;
// refusals come as the {"code", "message"} bodies, with the HTTP statuses, that the SDK parses.
package payme;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class PayMeServer {

    public static final String KEYSTORE = "stubs/payme/payme-test.p12";
    private static final char[] PASSWORD = "changeit".toCharArray();
    /** payments above this amount need the customer's signature */
    public static final double SIGNATURE_LIMIT = 1000;

    private static final class User {
        String login, password, name, client, city;
        double min, max;
    }

    /** One payment as the server recorded it. */
    public static final class Payment {
        public String id, login, pan, approval, signId, holder;
        public double amount;
        public boolean chip, reversed, rejected;
        public Date date;
    }

    private final Set<String> apps = new HashSet<>();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, byte[]> signatures = new HashMap<>();
    private final Map<String, Payment> payments = new LinkedHashMap<>();
    private final Gson gson = new Gson();
    private HttpsServer server;
    private ExecutorService executor;

    public synchronized void addApp(String appToken) {
        apps.add(appToken);
    }

    public synchronized void addUser(String login, String password, String name, String client, String city, double min, double max) {
        User user = new User();
        user.login = login;
        user.password = password;
        user.name = name;
        user.client = client;
        user.city = city;
        user.min = min;
        user.max = max;
        users.put(login, user);
    }

    public synchronized Payment payment(String id) {
        return payments.get(id);
    }

    /** The PNG image that was sent for that signature id. */
    public synchronized byte[] signature(String id) {
        return signatures.get(id);
    }

    public void start() throws Exception {
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore(), PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        server.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public String baseAddress() {
        return "https://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** What a phone that trusts this server's certificate uses for TLS. */
    public static SSLContext clientContext() throws Exception {
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(keyStore());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, trust.getTrustManagers(), null);
        return context;
    }

    private static KeyStore keyStore() throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            store.load(in, PASSWORD);
        }
        return store;
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String path = exchange.getRequestURI().getPath().substring(1);
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        User user = null;
        if (auth != null && auth.startsWith("Bearer ")) {
            synchronized (this) {
                user = tokens.get(auth.substring(7));
            }
        }

        int status = 200;
        JsonObject reply;
        try {
            if (path.equals("sign")) {
                reply = sign(body);
            } else if (path.equals("login")) {
                reply = login(json(body));
            } else if (user == null) {
                reply = error(2, "Требуется авторизация");
            } else {
                reply = answer(path, user, json(body));
            }
        } catch (RuntimeException e) {
            reply = error(5, "Некорректный запрос");
        }
        if (reply == null) {
            status = 404;
            reply = error(404, "Not found");
        } else if (reply.get("code").getAsInt() == 1 || reply.get("code").getAsInt() == 2) {
            status = 401;
        } else if (reply.get("code").getAsInt() != 0 && reply.get("code").getAsInt() != 3) {
            status = 400;
        }

        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private synchronized JsonObject answer(String path, User user, JsonObject request) throws RuntimeException {
        switch (path) {
            case "get_user":
                return userReply(user, null);
            case "get_session":
                return session();
            case "checkcvm": {
                Map<String, byte[]> emv = emv(request.get("device_ice_data1").getAsString());
                JsonObject reply = ok();
                reply.addProperty("sign_required", Long.parseLong(hex(emv.get("9F02"))) / 100.0 > SIGNATURE_LIMIT);
                return reply;
            }
            case "purchase":
                return purchase(user, request);
            case "payments":
                return payments(user, request);
            case "reversal": {
                Payment p = own(user, request.get("trans_id").getAsString());
                if (p == null) return error(4, "Платёж не найден");
                JsonObject reply = p.reversed || p.rejected ? ok(3) : ok();
                reply.addProperty("response_code", p.reversed || p.rejected ? 12 : 0);
                reply.addProperty("trans_id", p.id);
                p.reversed = true;
                return reply;
            }
            case "getSlipCheque":
                return slip(user, request.get("trans_id").getAsString());
            case "ic_cid_check": {
                Payment p = own(user, request.get("trans_id").getAsString());
                if (p == null) return error(4, "Платёж не найден");
                byte[] cid = emv(request.get("apdu").getAsString()).get("9F27");
                // the card declines with an AAC (cryptogram type 00): the payment is void
                p.rejected |= request.get("reject").getAsBoolean() || cid == null || (cid[0] & 0xC0) == 0;
                JsonObject reply = ok();
                reply.addProperty("transaction_approved", !p.rejected);
                reply.addProperty("transaction_rejected", p.rejected);
                return reply;
            }
            case "gift_decode": {
                String[] tracks = tracks(request.get("ice_data1").getAsString());
                if (tracks == null) return error(5, "Некорректные данные карты");
                JsonObject reply = ok();
                reply.addProperty("decrypted_data", tracks[1]);
                return reply;
            }
            default:
                return null;
        }
    }

    private synchronized JsonObject login(JsonObject request) {
        if (!apps.contains(string(request, "app_token"))) return error(2, "Приложение не зарегистрировано");
        User user = users.get(string(request, "login"));
        if (user == null || !user.password.equals(string(request, "password"))) return error(1, "Неверный логин или пароль");
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        return userReply(user, token);
    }

    private JsonObject userReply(User user, String token) {
        JsonObject limits = new JsonObject();
        limits.addProperty("min_transaction", user.min);
        limits.addProperty("max_transaction", user.max);
        JsonObject reply = ok();
        reply.addProperty("access_token", token);
        reply.addProperty("user_name", user.name);
        reply.addProperty("client_name", user.client);
        reply.addProperty("city", user.city);
        reply.add("limits", limits);
        return reply;
    }

    private JsonObject session() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            KeyPair pair = generator.generateKeyPair();
            String id = UUID.randomUUID().toString();
            JsonObject reply = ok();
            reply.addProperty("key_id", id);
            reply.addProperty("session", "-----BEGIN PUBLIC KEY-----\n"
                    + Base64.getMimeEncoder(64, new byte[]{'\n'}).encodeToString(pair.getPublic().getEncoded())
                    + "\n-----END PUBLIC KEY-----\n");
            return reply;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized JsonObject sign(byte[] png) {
        if (png.length < 8 || png[0] != (byte) 0x89 || png[1] != 'P' || png[2] != 'N' || png[3] != 'G') {
            return error(5, "Подпись не является изображением PNG");
        }
        String id = UUID.randomUUID().toString();
        signatures.put(id, png);
        JsonObject reply = ok();
        reply.addProperty("id", id);
        return reply;
    }

    private JsonObject purchase(User user, JsonObject request) {
        double amount = request.get("payment_amount").getAsDouble();
        String data = string(request, "device_ice_data1");
        String sign = string(request, "customer_sign");
        Payment p = new Payment();
        String[] tracks = data != null && data.endsWith("9000") ? tracks(data) : null;
        String refusal = null;
        if (tracks != null) {
            p.pan = tracks[1].substring(0, tracks[1].indexOf('='));
            p.holder = tracks[0].split("\\^")[1];
            if (sign == null) refusal = "Нет подписи клиента";
        } else if (data != null && string(request, "device_ice_data2") != null) {
            Map<String, byte[]> emv = emv(data);
            p.chip = true;
            p.pan = hex(emv.get("5A")).replace("F", "");
            p.holder = new String(emv.get("5F20"), StandardCharsets.US_ASCII);
            if (Long.parseLong(hex(emv.get("9F02"))) != Math.round(amount * 100)) refusal = "Сумма не совпадает с суммой на пинпаде";
            else if (sign == null && amount > SIGNATURE_LIMIT) refusal = "Нет подписи клиента";
        } else {
            return error(5, "Нет данных карты");
        }
        if (amount < user.min || amount > user.max) refusal = "Сумма вне лимитов";
        if (sign != null && !signatures.containsKey(sign)) refusal = "Подпись не найдена";

        JsonObject reply = ok(refusal == null ? 0 : 3);
        reply.addProperty("amount", amount);
        reply.addProperty("pan", p.pan.substring(0, 6) + "******" + p.pan.substring(p.pan.length() - 4));
        if (refusal != null) {
            reply.addProperty("response_code", 5);
            reply.addProperty("response_description", refusal);
            reply.addProperty("emv_data", "8A023035");
            return reply;
        }
        p.id = UUID.randomUUID().toString();
        p.login = user.login;
        p.amount = amount;
        p.signId = sign;
        p.approval = String.format(Locale.US, "%06d", payments.size() + 1);
        p.date = new Date(System.currentTimeMillis() / 1000 * 1000);
        payments.put(p.id, p);
        reply.addProperty("trans_id", p.id);
        reply.addProperty("approval_number", p.approval);
        reply.addProperty("response_code", 0);
        reply.addProperty("response_description", "Одобрено");
        reply.addProperty("emv_data", "8A023030");
        return reply;
    }

    private JsonObject payments(User user, JsonObject request) {
        Date from = gson.fromJson(request.get("date_from"), Date.class);
        Date to = gson.fromJson(request.get("date_to"), Date.class);
        JsonArray list = new JsonArray();
        for (Payment p : payments.values()) {
            if (p.login.equals(user.login) && !p.date.before(from) && !p.date.after(to)) {
                JsonObject t = new JsonObject();
                t.addProperty("_id", p.id);
                t.addProperty("amount", String.format(Locale.US, "%.2f", p.amount));
                t.addProperty("date", date(p.date));
                t.addProperty("pan", p.pan.substring(0, 6) + "******" + p.pan.substring(p.pan.length() - 4));
                t.addProperty("reversaled", p.reversed ? 1 : 0);
                t.addProperty("can_reversal", !p.reversed && !p.rejected);
                list.add(t);
            }
        }
        JsonObject reply = ok();
        reply.add("transactions", list);
        return reply;
    }

    private JsonObject slip(User user, String id) {
        Payment p = own(user, id);
        if (p == null) return error(4, "Платёж не найден");
        JsonObject cheque = new JsonObject();
        cheque.addProperty("id", p.id);
        cheque.addProperty("operatorName", user.name);
        cheque.addProperty("clientName", user.client);
        cheque.addProperty("address", user.city);
        cheque.addProperty("card", p.pan.substring(0, 6) + "******" + p.pan.substring(p.pan.length() - 4));
        cheque.addProperty("cardholder", p.holder);
        cheque.addProperty("cardType", p.chip ? "Chip" : "Magnet");
        cheque.addProperty("authType", p.signId != null ? "Sign" : "OfflinePin");
        cheque.addProperty("approvalNumber", p.approval);
        cheque.addProperty("amount", p.amount);
        cheque.addProperty("commission", 0);
        cheque.addProperty("actionName", p.reversed || p.rejected ? "Отмена" : "Оплата");
        cheque.addProperty("date", date(p.date));
        JsonObject reply = ok();
        reply.add("cheque", cheque);
        return reply;
    }

    private Payment own(User user, String id) {
        Payment p = id == null ? null : payments.get(id);
        return p != null && p.login.equals(user.login) ? p : null;
    }

    /** Track 1 and track 2 of a pinpad's magnetic stripe block (hex, with 9000 at its end), or null. */
    private static String[] tracks(String data) {
        if (data == null || !data.endsWith("9000") || data.length() < 10) return null;
        byte[] b = unhex(data.substring(0, data.length() - 4));
        int l1 = b[0] & 0xff, l2 = b[1] & 0xff, l3 = b[2] & 0xff;
        if (l1 + l2 + l3 > b.length || l2 == 0 || l3 == 0) return null;
        String track2 = new String(b, l1 + l2, l3, StandardCharsets.US_ASCII);
        return track2.contains("=") ? new String[]{new String(b, l1, l2, StandardCharsets.US_ASCII), track2} : null;
    }

    /** The tags of a BER-TLV list (hex), read up to its zero padding. */
    private static Map<String, byte[]> emv(String data) {
        byte[] b = unhex(data);
        Map<String, byte[]> tags = new HashMap<>();
        int i = 0;
        while (i < b.length && b[i] != 0) {
            int start = i;
            if ((b[i++] & 0x1F) == 0x1F) {
                while ((b[i++] & 0x80) != 0) {
                    // more tag bytes follow
                }
            }
            String tag = hex(java.util.Arrays.copyOfRange(b, start, i));
            int length = b[i++] & 0xff;
            if (length == 0x81) length = b[i++] & 0xff;
            tags.put(tag, java.util.Arrays.copyOfRange(b, i, i + length));
            i += length;
        }
        return tags;
    }

    private static JsonObject json(byte[] body) {
        JsonElement element = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
        return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    private static String string(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonObject ok() {
        return ok(0);
    }

    private static JsonObject ok(int code) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", "OK");
        return reply;
    }

    private static JsonObject error(int code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        return reply;
    }

    private static String date(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(date);
    }

    private static String hex(byte[] data) {
        return Vi218Pinpad.hex(data);
    }

    private static byte[] unhex(String s) {
        return Vi218Pinpad.unhex(s);
    }
}
