/*
 * Stand-in for the app's backend, which can't be had here: a small HTTP server on a loopback port
 * that serves every endpoint the app calls under /api/v1/, with the JSON shapes its parsers read.
 * Its content comes from backend-data.json beside it; deposits, manual deposits and withdrawals are
 * checked against that data and kept, and the requests it accepts are recorded. A deposit stays
 * unpaid, and its payment detail says "Failed", until a test calls markPaid.
 *
 * A refusal answers a status other than "success" with a message: HTTP 400 on the endpoints the app
 * reaches through ApiCall (which reads 400 bodies too), HTTP 200 on the three multipart submits
 * (whose screens read only a 200 body). A request without the right Secret-Key gets HTTP 401.
 *
 * Run alone: java ... com.app.golden.backend.Backend [port]   (see README)
 */
package com.app.golden.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class Backend {

    public static final String API_PATH = "/api/v1/";
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** One request the stand-in took: its endpoint and the fields it was sent. */
    public static final class Record {
        public final String endpoint;
        public final Map<String, String> fields;

        Record(String endpoint, Map<String, String> fields) {
            this.endpoint = endpoint;
            this.fields = fields;
        }
    }

    private final JsonObject data;
    private final List<Record> records = Collections.synchronizedList(new ArrayList<>());
    private final List<JsonObject> deposits = Collections.synchronizedList(new ArrayList<>());
    private final List<JsonObject> manualDeposits = Collections.synchronizedList(new ArrayList<>());
    private final List<JsonObject> withdrawals = Collections.synchronizedList(new ArrayList<>());
    private final AtomicInteger nextTxn = new AtomicInteger(1);
    private HttpServer server;

    public Backend() {
        try (InputStream in = Backend.class.getResourceAsStream("/backend-data.json")) {
            data = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        Backend backend = new Backend();
        backend.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in at " + backend.url());
    }

    /** Starts on the loopback address; port 0 takes a free one. */
    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(API_PATH, this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL the app's ApiManager takes. */
    public String url() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + API_PATH;
    }

    /** The content the stand-in serves; a test may change it. */
    public JsonObject data() {
        return data;
    }

    public List<Record> records(String endpoint) {
        List<Record> found = new ArrayList<>();
        synchronized (records) {
            for (Record record : records) {
                if (record.endpoint.equals(endpoint)) {
                    found.add(record);
                }
            }
        }
        return found;
    }

    public List<JsonObject> deposits() {
        return deposits;
    }

    public List<JsonObject> manualDeposits() {
        return manualDeposits;
    }

    public List<JsonObject> withdrawals() {
        return withdrawals;
    }

    /**
     * The payment service behind ref_link can't be had here, so each deposit stays unpaid until a
     * test marks it paid by its random token.
     */
    public void markPaid(String randomToken) {
        JsonObject deposit = deposit(randomToken);
        if (deposit != null) {
            deposit.addProperty("paid", true);
        }
    }

    /** MD5 of today's yyyyMMdd times 365, as the app's ApiManager sends it. */
    static String secretKey() {
        long value = Long.parseLong(LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE)) * 365;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(value).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String endpoint = exchange.getRequestURI().getPath().substring(API_PATH.length());
            if (!secretKey().equals(exchange.getRequestHeaders().getFirst("Secret-Key"))) {
                send(exchange, 401, refusal("Invalid secret key"));
                return;
            }
            Map<String, String> fields = readFields(exchange);
            Reply reply = answer(endpoint, fields);
            if ("success".equals(reply.body.get("status").getAsString())) {
                records.add(new Record(endpoint, fields));
            }
            send(exchange, reply.code, reply.body);
        } catch (RuntimeException e) {
            send(exchange, 500, refusal(String.valueOf(e.getMessage())));
        }
    }

    private static final class Reply {
        final int code;
        final JsonObject body;

        Reply(int code, JsonObject body) {
            this.code = code;
            this.body = body;
        }
    }

    private Reply answer(String endpoint, Map<String, String> f) {
        switch (endpoint) {
            case "banners":
                return ok(data.get("banners"));
            case "settings":
                return ok(data.get("settings"));
            case "app-version":
                return ok(data.get("app_version"));
            case "games-by-category":
                return ok(data.get("games_by_category"));
            case "whatsapp-numbers": {
                JsonObject body = data.getAsJsonObject("whatsapp").deepCopy();
                body.addProperty("status", "success");
                return new Reply(200, body);
            }
            case "celebrities":
                return ok(data.get("celebrities"));
            case "valueable-partners":
                return ok(data.get("valuable_partners"));
            case "accept-payment-modes":
                return ok(data.get("accept_payment_modes"));
            case "content-pages":
                return ok(data.get("content_pages"));
            case "payment-modes":
                return ok(data.get("payment_modes"));
            case "exchanges":
                return ok(data.get("exchanges"));
            case "app-open-count":
                return required(f, "device_id", "app_type") ? ok(echo(f, "device_id", "app_type"), "App open counted")
                        : bad("device_id and app_type are required");
            case "create-user-token":
                return required(f, "token", "device_id", "app_type") ? ok(echo(f, "token", "device_id"), "Token saved")
                        : bad("token, device_id and app_type are required");
            case "add-whatsapp-click":
                return required(f, "section", "number") ? ok(echo(f, "section", "number"), "Click recorded")
                        : bad("section and number are required");
            case "add-login-registration-click":
                return required(f, "device_id", "click_type") ? ok(echo(f, "device_id", "click_type"), "Click recorded")
                        : bad("device_id and click_type are required");
            case "count-pushnotification":
                return required(f, "device_id", "notification_id") ? ok(echo(f, "device_id", "notification_id"), "Notification counted")
                        : bad("device_id and notification_id are required");
            case "paymentdetail":
                return paymentDetail(f.get("random_token"));
            case "get-payment-method":
                return ok(paymentMethods());
            case "get-payment-type":
                return paymentTypes(f.get("paymentMethodId"));
            case "get-deposit-channel":
                return depositChannels(f.get("paymentMethodId"), f.get("paymentTypeId"));
            case "setting-deposit":
                return settingDeposit(f.get("paymentMethodId"), f.get("paymentTypeId"), f.get("depositChannelId"));
            case "depositonepayment":
                return deposit(f);
            case "withdraw":
                return withdraw(f);
            case "add-manual-deposit":
                return manualDeposit(f);
            default:
                return new Reply(404, refusal("Unknown endpoint " + endpoint));
        }
    }

    // ---- payments

    private Reply deposit(Map<String, String> f) {
        String problem = checkAmount(f.get("deposit[exchange_id]"), f.get("deposit[amount]"));
        if (problem == null && isEmpty(f.get("deposit[mobile]"))) {
            problem = "Mobile number is required";
        }
        if (problem != null) {
            return new Reply(200, refusal(problem));
        }
        JsonObject deposit = new JsonObject();
        deposit.addProperty("exchange_id", f.get("deposit[exchange_id]"));
        deposit.addProperty("amount", f.get("deposit[amount]"));
        deposit.addProperty("mobile", f.get("deposit[mobile]"));
        deposit.addProperty("order_token", UUID.randomUUID().toString().replace("-", ""));
        deposit.addProperty("random_token", UUID.randomUUID().toString().replace("-", ""));
        deposit.addProperty("created_date", LocalDateTime.now().format(DATE_TIME));
        deposit.addProperty("paid", false);
        deposits.add(deposit);

        JsonObject detail = new JsonObject();
        detail.addProperty("order_token", deposit.get("order_token").getAsString());
        detail.addProperty("random_token", deposit.get("random_token").getAsString());
        JsonObject body = new JsonObject();
        body.add("depositDetail", detail);
        body.addProperty("ref_link", "https://casino-site.example/deposit/pay?token=" + deposit.get("random_token").getAsString());
        return ok(body, "Deposit created");
    }

    /** The kept deposit with that random token, or null. */
    private JsonObject deposit(String randomToken) {
        synchronized (deposits) {
            for (JsonObject deposit : deposits) {
                if (deposit.get("random_token").getAsString().equals(randomToken)) {
                    return deposit;
                }
            }
        }
        return null;
    }

    private Reply paymentDetail(String randomToken) {
        JsonObject deposit = deposit(randomToken);
        if (deposit == null) {
            return bad("No payment holds that token");
        }
        if (!deposit.has("TXN_ID")) {
            deposit.addProperty("TXN_ID", String.format("TXN%06d", nextTxn.getAndIncrement()));
            deposit.addProperty("transaction_date", LocalDateTime.now().format(DATE_TIME));
        }
        JsonObject body = new JsonObject();
        body.addProperty("TXN_ID", deposit.get("TXN_ID").getAsString());
        body.addProperty("username", deposit.get("mobile").getAsString());
        body.addProperty("email", "");
        body.addProperty("amount", deposit.get("amount").getAsString());
        body.addProperty("transaction_date", deposit.get("transaction_date").getAsString());
        boolean paid = deposit.get("paid").getAsBoolean();
        body.addProperty("STATUS", paid ? "TXN_SUCCESS" : "Failed");
        body.addProperty("RESPONSE_MESSAGE", paid ? "Txn Success" : "Payment not received");
        return ok(body);
    }

    private Reply withdraw(Map<String, String> f) {
        String problem = checkAmount(f.get("withdraw[exchange_id]"), f.get("withdraw[amount]"));
        String[] needed = {"username", "mobile", "email", "ac_number", "ac_name", "ifsc_code", "bank_name", "ac_type"};
        for (int i = 0; problem == null && i < needed.length; i++) {
            if (isEmpty(f.get("withdraw[" + needed[i] + "]"))) {
                problem = needed[i] + " is required";
            }
        }
        if (problem == null && !f.get("withdraw[ac_type]").matches("Savings|Current")) {
            problem = "Unknown account type";
        }
        if (problem != null) {
            return new Reply(200, refusal(problem));
        }
        JsonObject withdrawal = new JsonObject();
        f.forEach(withdrawal::addProperty);
        withdrawals.add(withdrawal);
        return ok(withdrawal, "Withdrawal request of " + f.get("withdraw[amount]") + " submitted");
    }

    private Reply manualDeposit(Map<String, String> f) {
        String problem = checkAmount(f.get("manual[exchange_id]"), f.get("manual[amount]"));
        JsonObject method = find(paymentMethods(), f.get("manual[payment_method]"));
        JsonObject channel = channel(f.get("manual[payment_method]"), f.get("manual[payment_type]"), f.get("manual[deposit_channel]"));
        JsonObject setting = channel == null ? null : channel.getAsJsonObject("setting");
        if (problem == null && (setting == null || !setting.get("id").getAsString().equals(f.get("manual[id]")))) {
            problem = "Unknown deposit setting";
        }
        if (problem == null && isEmpty(f.get("manual[username]"))) {
            problem = "Username is required";
        }
        if (problem == null && isEmpty(f.get("manual[mobile]"))) {
            problem = "Mobile number is required";
        }
        String reference = f.get("manual[transaction_id]");
        if (problem == null && (reference == null || reference.length() != setting.get("input_valid").getAsInt())) {
            problem = setting.get("deposit_info_text").getAsString();
        }
        if (problem != null) {
            return new Reply(200, refusal(problem));
        }
        JsonObject kept = new JsonObject();
        f.forEach(kept::addProperty);
        manualDeposits.add(kept);

        JsonObject body = new JsonObject();
        body.addProperty("payment_method", method.get("name").getAsString());
        body.addProperty("reference_number", reference);
        body.addProperty("amount", f.get("manual[amount]"));
        JsonArray info = new JsonArray();
        for (JsonElement row : setting.getAsJsonArray("deposit_info")) {
            JsonObject item = new JsonObject();
            item.add("deposit_info_key", row.getAsJsonObject().get("deposit_info_key"));
            item.add("deposit_info_value", row.getAsJsonObject().get("deposit_info_value"));
            info.add(item);
        }
        body.add("dipositinfo", info);
        return ok(body, "Manual deposit submitted");
    }

    /** Null when the exchange is known and the amount lies within its limits, else the reason. */
    private String checkAmount(String exchangeId, String amountText) {
        JsonObject exchange = find(data.getAsJsonArray("exchanges"), exchangeId);
        if (exchange == null) {
            return "Unknown exchange";
        }
        long amount;
        try {
            amount = Long.parseLong(amountText);
        } catch (NumberFormatException e) {
            return "Amount must be a whole number";
        }
        long min = exchange.get("min_limit").getAsLong();
        long max = exchange.get("max_limit").getAsLong();
        if (amount < min || amount > max) {
            return "Amount must be between " + min + " and " + max + " for " + exchange.get("name").getAsString();
        }
        return null;
    }

    // ---- manual deposit chain

    private JsonArray paymentMethods() {
        return data.getAsJsonArray("payment_methods");
    }

    private Reply paymentTypes(String methodId) {
        JsonObject method = find(paymentMethods(), methodId);
        if (method == null) {
            return bad("Unknown payment method");
        }
        JsonArray types = new JsonArray();
        for (JsonElement element : method.getAsJsonArray("types")) {
            JsonObject type = element.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.add("id", type.get("id"));
            item.add("name", type.get("name"));
            item.addProperty("payment_method", methodId);
            types.add(item);
        }
        return ok(types);
    }

    /** The payment type of that method, or null when either is unknown. */
    private JsonObject type(String methodId, String typeId) {
        JsonObject method = find(paymentMethods(), methodId);
        return method == null ? null : find(method.getAsJsonArray("types"), typeId);
    }

    /** The deposit channel of that method and type, or null when any is unknown. */
    private JsonObject channel(String methodId, String typeId, String channelId) {
        JsonObject type = type(methodId, typeId);
        return type == null ? null : find(type.getAsJsonArray("channels"), channelId);
    }

    private Reply depositChannels(String methodId, String typeId) {
        JsonObject type = type(methodId, typeId);
        if (type == null) {
            return bad("Unknown payment type");
        }
        JsonArray channels = new JsonArray();
        for (JsonElement element : type.getAsJsonArray("channels")) {
            JsonObject channel = element.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.add("id", channel.get("id"));
            item.add("name", channel.get("name"));
            item.addProperty("payment_method", methodId);
            item.addProperty("payment_type", typeId);
            channels.add(item);
        }
        return ok(channels);
    }

    private Reply settingDeposit(String methodId, String typeId, String channelId) {
        JsonObject channel = channel(methodId, typeId, channelId);
        if (channel == null) {
            return bad("Unknown deposit channel");
        }
        JsonObject setting = channel.getAsJsonObject("setting").deepCopy();
        for (JsonElement row : setting.getAsJsonArray("deposit_info")) {
            row.getAsJsonObject().add("setting_deposit_id", setting.get("id"));
        }
        return ok(setting);
    }

    // ---- helpers

    private static JsonObject find(JsonArray array, String id) {
        for (JsonElement element : array) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static boolean required(Map<String, String> f, String... names) {
        for (String name : names) {
            if (isEmpty(f.get(name))) {
                return false;
            }
        }
        return true;
    }

    private static JsonObject echo(Map<String, String> f, String... names) {
        JsonObject body = new JsonObject();
        for (String name : names) {
            body.addProperty(name, f.get(name));
        }
        return body;
    }

    private static Reply ok(JsonElement payload) {
        return ok(payload, "Success");
    }

    private static Reply ok(JsonElement payload, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("status", "success");
        body.addProperty("message", message);
        body.add("data", payload);
        return new Reply(200, body);
    }

    private static Reply bad(String message) {
        return new Reply(400, refusal(message));
    }

    private static JsonObject refusal(String message) {
        JsonObject body = new JsonObject();
        body.addProperty("status", "error");
        body.addProperty("message", message);
        return body;
    }

    private static void send(HttpExchange exchange, int code, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Form fields or multipart parts, as Retrofit sends them; a file part keeps its file name. */
    private static Map<String, String> readFields(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<>();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        exchange.getRequestBody().transferTo(buffer);
        // ISO-8859-1 keeps each byte as one char, so part bounds can be found as text.
        String body = buffer.toString(StandardCharsets.ISO_8859_1);
        if (type == null || body.isEmpty()) {
            return fields;
        }
        if (type.startsWith("application/x-www-form-urlencoded")) {
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        } else if (type.startsWith("multipart/form-data")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
            for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
                int headerEnd = part.indexOf("\r\n\r\n");
                int nameAt = part.indexOf("name=\"");
                if (headerEnd < 0 || nameAt < 0 || nameAt > headerEnd) {
                    continue;
                }
                String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
                String headers = part.substring(0, headerEnd);
                String content = part.substring(headerEnd + 4, part.length() - 2);
                int fileAt = headers.indexOf("filename=\"");
                fields.put(name, fileAt >= 0
                        ? headers.substring(fileAt + 10, headers.indexOf('"', fileAt + 10))
                        : new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }
}
