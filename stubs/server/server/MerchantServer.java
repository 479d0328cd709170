// The merchant server's replacement: one plain Java program (JDK com.sun.net.httpserver + Gson) that answers the paths
// HttpCent names, computing each answer from its in-memory state (seeded from server/seed.json) and the request.
// Run: java -cp <test classes>:<gson jar> server.MerchantServer <port>   (port 0 = any free port; the URL is printed).
// Tests: MerchantServer.start(0), baseUrl(), reset() (state back to the seed). Areas add paths in <Area>Routes.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MerchantServer {

    /** One path's answer: returns the "result" or throws Refusal. */
    public interface Route {
        JsonElement answer(Request req);
    }

    /** Thrown by a route: the reply becomes {"code":1,"message":message}. */
    public static class Refusal extends RuntimeException {
        public Refusal(String message) {
            super(message);
        }
    }

    /** A file part of a multipart request. */
    public static class Upload {
        public final String filename;
        public final byte[] bytes;

        Upload(String filename, byte[] bytes) {
            this.filename = filename;
            this.bytes = bytes;
        }
    }

    /** Query string, form and multipart fields together; repeated keys (goods_size[]) keep every value in order. */
    public static class Request {
        public final Map<String, List<String>> params = new LinkedHashMap<>();
        public final Map<String, Upload> files = new HashMap<>();
        /** The account whose token the request carries (null on open paths). */
        public JsonObject user;

        public String get(String key) {
            List<String> values = params.get(key);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        public String get(String key, String orElse) {
            String value = get(key);
            return value == null ? orElse : value;
        }

        public List<String> all(String key) {
            List<String> values = params.get(key);
            return values == null ? new ArrayList<String>() : values;
        }

        /** The value, or a refusal with the given message when it is missing or empty. */
        public String need(String key, String message) {
            String value = get(key);
            if (value == null || value.trim().isEmpty()) {
                throw new Refusal(message);
            }
            return value;
        }

        public int getInt(String key, int orElse) {
            try {
                return Integer.parseInt(get(key).trim());
            } catch (RuntimeException e) {
                return orElse;
            }
        }

        void add(String key, String value) {
            if (!params.containsKey(key)) {
                params.put(key, new ArrayList<String>());
            }
            params.get(key).add(value);
        }
    }

    /** Seed strings "@D HH:MM" are times: D days from the day the seed is loaded, at HH:MM local time. */
    private static final Pattern SEED_TIME = Pattern.compile("@(-?\\d+) (\\d\\d):(\\d\\d)");
    /** Served folder: IMAGE_URL + "/upload/..." reaches these files (uploads first, then server/upload/ resources). */
    public static final String UPLOAD = "/upload/";

    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Route> openRoutes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private HttpServer http;
    private int uploads;
    /** Requests being answered now, and when the last one ended (ms): tests wait on these. */
    public volatile int busy;
    public volatile long lastAnswer;
    /** The current state (top-level keys from seed.json); reset() replaces it. */
    public JsonObject state;

    public MerchantServer() {
        reset();
        MerchantRoutes.register(this);
        GoodsRoutes.register(this);
        OrderRoutes.register(this);
        FundsRoutes.register(this);
        StaffRoutes.register(this);
        WholesaleRoutes.register(this);
        StatsRoutes.register(this);
    }

    public static void main(String[] args) throws IOException {
        MerchantServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("MerchantServer at " + server.baseUrl());
    }

    public static MerchantServer start(int port) {
        MerchantServer server = new MerchantServer();
        try {
            server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.http.createContext("/", server::handle);
        server.http.start();
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** State back to the seed (times shifted to today), uploaded files dropped. */
    public synchronized void reset() {
        InputStream in = MerchantServer.class.getResourceAsStream("seed.json");
        state = shiftTimes(new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)),
                LocalDate.now().atStartOfDay()).getAsJsonObject();
        files.clear();
    }

    /** A path that needs the header token of a seeded account. */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** A path without the token check (login). */
    public void openRoute(String path, Route route) {
        openRoutes.put(path, route);
    }

    public JsonArray list(String key) {
        return state.getAsJsonArray(key);
    }

    public JsonObject obj(String key) {
        return state.getAsJsonObject(key);
    }

    /** The row of list whose keys hold the given values (pairs key, value, ...), or a refusal with message. */
    public JsonObject find(String list, String message, String... keysAndValues) {
        rows:
        for (JsonElement e : list(list)) {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                if (!str(e.getAsJsonObject(), keysAndValues[i]).equals(keysAndValues[i + 1])) {
                    continue rows;
                }
            }
            return e.getAsJsonObject();
        }
        throw new Refusal(message);
    }

    /** Puts row first in list (lists are newest first). */
    public void addFirst(String list, JsonObject row) {
        JsonArray all = new JsonArray();
        all.add(row);
        all.addAll(list(list));
        state.add(list, all);
    }

    /** Stores bytes under the served folder and returns their path, e.g. "/upload/images/3.jpg". */
    public synchronized String putFile(String folder, String filename, byte[] bytes) {
        int dot = filename == null ? -1 : filename.lastIndexOf('.');
        String path = UPLOAD + folder + "/" + (++uploads) + (dot < 0 ? ".jpg" : filename.substring(dot));
        files.put(path, bytes);
        return path;
    }

    // ---- helpers for the routes ----

    public static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    public static double num(JsonObject o, String key) {
        String s = str(o, key);
        return s.isEmpty() ? 0 : Double.parseDouble(s);
    }

    /** Two decimals, as the app shows money. */
    public static String money(double value) {
        return String.format(java.util.Locale.US, "%.2f", value);
    }

    /** The local date of a time in seconds as the app sends them ("0" = not happened: null). */
    public static LocalDate day(String seconds) {
        if (seconds == null || seconds.isEmpty() || "0".equals(seconds)) {
            return null;
        }
        return Instant.ofEpochSecond(Long.parseLong(seconds)).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /** An order's money: sum of count x price over goods_map, plus transport. */
    public static double orderMoney(JsonObject order) {
        double sum = num(order, "transport");
        for (JsonElement e : order.getAsJsonArray("goods_map")) {
            sum += num(e.getAsJsonObject(), "count") * num(e.getAsJsonObject(), "price");
        }
        return sum;
    }

    /** Paid (trade money counts it): has a pay time and is neither 待付款 ("0") nor 已取消 ("6"). */
    public static boolean isPaid(JsonObject order) {
        String status = str(order, "status");
        return day(str(order, "pay_time")) != null && !"0".equals(status) && !"6".equals(status);
    }

    /** Page (from 1) of a list, size rows per page. */
    public static JsonArray page(JsonArray all, int page, int size) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, (page - 1) * size); i < all.size() && i < page * size; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    /** The page (request's "page", from 1) of the rows whose status is the request's "status" (-1 or none: all). */
    public static JsonArray statusPage(JsonArray all, Request req, int size) {
        String status = String.valueOf(req.getInt("status", -1));
        JsonArray found = new JsonArray();
        for (JsonElement e : all) {
            if ("-1".equals(status) || status.equals(str(e.getAsJsonObject(), "status"))) {
                found.add(e);
            }
        }
        return page(found, req.getInt("page", 1), size);
    }

    /** A new row holding these keys of from. */
    public static JsonObject pick(JsonObject from, String... keys) {
        JsonObject row = new JsonObject();
        for (String key : keys) {
            row.add(key, from.get(key));
        }
        return row;
    }

    /** The largest numeric key of the rows plus one. */
    public static String nextId(JsonArray rows, String key) {
        int max = 0;
        for (JsonElement e : rows) {
            max = Math.max(max, Integer.parseInt(str(e.getAsJsonObject(), key)));
        }
        return String.valueOf(max + 1);
    }

    public static String nowSeconds() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    private static JsonElement shiftTimes(JsonElement e, LocalDateTime today) {
        if (e.isJsonObject()) {
            for (Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                entry.setValue(shiftTimes(entry.getValue(), today));
            }
        } else if (e.isJsonArray()) {
            JsonArray array = e.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                array.set(i, shiftTimes(array.get(i), today));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = SEED_TIME.matcher(e.getAsString());
            if (m.matches()) {
                long seconds = today.plusDays(Long.parseLong(m.group(1))).plusHours(Long.parseLong(m.group(2)))
                        .plusMinutes(Long.parseLong(m.group(3))).atZone(ZoneId.systemDefault()).toEpochSecond();
                // a time still ahead of the load is set to the load time, so "today" stays today and in the past
                return new JsonPrimitive(String.valueOf(Math.min(seconds, System.currentTimeMillis() / 1000)));
            }
        }
        return e;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        busy++;
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith(UPLOAD)) {
                serveFile(ex, path);
                return;
            }
            Route route = openRoutes.get(path);
            boolean open = route != null;
            if (!open) {
                route = routes.get(path);
            }
            if (route == null) {
                send(ex, 404, "text/plain", ("no path " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Request req = read(ex);
            JsonObject reply = new JsonObject();
            synchronized (this) {
                try {
                    if (!open) {
                        req.user = account(ex.getRequestHeaders().getFirst("token"));
                    }
                    JsonElement result = route.answer(req);
                    reply.addProperty("code", 0);
                    reply.add("result", result);
                } catch (Refusal r) {
                    reply.addProperty("code", 1);
                    reply.addProperty("message", r.getMessage());
                }
            }
            send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            lastAnswer = System.currentTimeMillis();
            busy--;
        }
    }

    private JsonObject account(String token) {
        for (JsonElement e : list("accounts")) {
            if (token != null && !token.isEmpty() && token.equals(str(e.getAsJsonObject(), "token"))) {
                return e.getAsJsonObject();
            }
        }
        throw new Refusal("登录已失效，请重新登录");
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        byte[] bytes;
        synchronized (this) {
            bytes = files.get(path);
        }
        if (bytes == null && !path.contains("..")) {
            InputStream in = MerchantServer.class.getResourceAsStream(path.substring(1));
            bytes = in == null ? null : readAll(in);
        }
        if (bytes == null) {
            send(ex, 404, "text/plain", ("no file " + path).getBytes(StandardCharsets.UTF_8));
        } else {
            String type = URLConnection.guessContentTypeFromName(path);
            send(ex, 200, type == null ? "application/octet-stream" : type, bytes);
        }
    }

    private static Request read(HttpExchange ex) throws IOException {
        Request req = new Request();
        form(req, ex.getRequestURI().getRawQuery());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        byte[] body = readAll(ex.getRequestBody());
        if (type.startsWith("multipart/")) {
            multipart(req, body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else {
            form(req, new String(body, StandardCharsets.UTF_8));
        }
        return req;
    }

    private static void form(Request req, String raw) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            req.add(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    /** Parts split on "--boundary"; each has headers, a blank line, then its bytes up to CRLF before the next. */
    private static void multipart(Request req, byte[] body, String boundary) {
        byte[] mark = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, mark, 0);
        while (start >= 0) {
            int headersStart = start + mark.length + 2;
            int next = indexOf(body, mark, headersStart);
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                return;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                if (file.find()) {
                    req.files.put(name.group(1), new Upload(file.group(1), content));
                } else {
                    req.add(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            start = next;
        }
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
