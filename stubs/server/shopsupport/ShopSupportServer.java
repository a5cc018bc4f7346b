// Stand-in for the app's ShopSupport server (not available here): a small working replacement on the JDK's
// HTTP server. It keeps an in-memory store loaded from store.json beside this file and answers the
// "ShopSupport.*" methods that the app's jobs call, each computed from the request and the store.
package shopsupport;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers the app's requests: a form POST with {@code method=ShopSupport.X} and one parameter per body field
 * (plus {@code token} when the app signed some of them, not checked here), with the envelope {@code {Code, Message, Result}} where Result is
 * a JSON object sent as text. The app reaches it through the JVM's http.proxyHost/http.proxyPort, so it is
 * asked for the app's own hosts and answers them as the origin.
 */
public class ShopSupportServer implements HttpHandler {

    public static final String SUCCESS = "000";
    public static final String WARNING = "001";
    public static final String FAILURE = "002";

    private final HttpServer server;
    private final JsonObject store;
    /** The folder of the store file; the files under its "hotfix" and "download" folders are served as they are. */
    private final File folder;
    private final Map<String, Handler> handlers = new HashMap<String, Handler>();
    /** When the last request was answered, for a test to wait until the app's calls have settled. */
    private volatile long lastAnswered = System.currentTimeMillis();

    /** One ShopSupport method's answer, computed from the request's fields and the store. */
    public interface Handler {
        JsonObject answer(Map<String, String> p);
    }

    public ShopSupportServer(File storeFile) throws IOException {
        store = JsonParser.parseString(new String(Files.readAllBytes(storeFile.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject();
        folder = storeFile.getAbsoluteFile().getParentFile();
        File[] parts = folder.listFiles();
        for (File part : parts == null ? new File[0] : parts) {
            if (part.getName().startsWith("store-") && part.getName().endsWith(".json")) {
                JsonObject tables = JsonParser.parseString(
                        new String(Files.readAllBytes(part.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
                for (Map.Entry<String, JsonElement> t : tables.entrySet()) {
                    table(t.getKey()).addAll(t.getValue().getAsJsonArray());
                }
            }
        }
        datesFromDaysAgo();
        new AccountHandlers(this);
        new CustomerHandlers(this);
        new GroupHandlers(this);
        new SendHandlers(this);
        new CouponHandlers(this);
        new ShopHandlers(this);
        new OrderHandlers(this);
        new CommissionHandlers(this);
        new AnalysisHandlers(this);
        new StationHandlers(this);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.createContext("/hotfix/", this::serveFile);
        server.createContext("/download/", this::serveFile);
    }

    /** Sends the file at the request's path under the store's folder (a hot-fix patch or an app update), or 404 when there is none. */
    private void serveFile(HttpExchange exchange) throws IOException {
        File file = new File(folder, exchange.getRequestURI().getPath());
        byte[] bytes = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(file.isFile() ? 200 : 404, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
        lastAnswered = System.currentTimeMillis();
    }

    /** Starts a server on a free loopback port with the store beside this file, and points the JVM's HTTP proxy at it. */
    public static ShopSupportServer startAsProxy() throws IOException {
        ShopSupportServer s = new ShopSupportServer(new File("stubs/server/shopsupport/store.json"));
        s.server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(s.port()));
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Answers the method with the handler. */
    void on(String method, Handler handler) {
        handlers.put("ShopSupport." + method, handler);
    }

    /** The in-memory store, for a test to read what a job changed. */
    public JsonObject store() {
        return store;
    }

    public static void main(String[] args) throws IOException {
        ShopSupportServer s = new ShopSupportServer(new File(args.length > 0 ? args[0] : "stubs/server/shopsupport/store.json"));
        s.server.start();
        System.out.println("ShopSupport stand-in on 127.0.0.1:" + s.port());
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        JsonObject answer;
        try {
            Map<String, String> p = parseForm(readAll(exchange.getRequestBody()));
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) {
                p.putAll(parseForm(query));
            }
            synchronized (store) {
                answer = answer(p);
            }
        } catch (RuntimeException e) {
            answer = envelope(FAILURE, "服务器错误：" + e, null);
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
        lastAnswered = System.currentTimeMillis();
    }

    /** Milliseconds since the last request was answered. */
    public long quietFor() {
        return System.currentTimeMillis() - lastAnswered;
    }

    JsonObject answer(Map<String, String> p) {
        String method = p.remove("method");
        if (method == null) {
            return envelope(FAILURE, "缺少method参数", null);
        }
        p.remove("token");
        Handler handler = handlers.get(method);
        if (handler == null) {
            return envelope(FAILURE, "未知接口：" + method, null);
        }
        return handler.answer(p);
    }

    // ---------------------------------------------------------------------------------------------- helpers

    /** Rows seeded with "daysAgo" get their "created" time that many days before today. */
    private void datesFromDaysAgo() {
        for (Map.Entry<String, JsonElement> t : store.entrySet()) {
            if (!t.getValue().isJsonArray()) {
                continue;
            }
            for (JsonElement e : t.getValue().getAsJsonArray()) {
                JsonObject row = e.getAsJsonObject();
                if (row.has("daysAgo")) {
                    LocalDateTime at = LocalDate.now().minusDays(row.get("daysAgo").getAsInt()).atTime(10, 0);
                    row.addProperty("created", at.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
                }
            }
        }
    }

    static String today() {
        return LocalDate.now().toString();
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** The first row of a store table whose field equals the value (compared as text). */
    JsonObject find(String table, String field, String value) {
        for (JsonElement e : table(table)) {
            JsonObject row = e.getAsJsonObject();
            if (row.has(field) && str(row, field).equals(value)) {
                return row;
            }
        }
        return null;
    }

    /** The rows of a store table whose field equals the value (compared as text). */
    List<JsonObject> rowsOf(String table, String field, String value) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject row : rows(table(table))) {
            if (str(row, field).equals(value)) {
                list.add(row);
            }
        }
        return list;
    }

    /** The next id of a table: one above the largest. */
    int nextId(String table, String field) {
        int max = 0;
        for (JsonObject row : rows(table(table))) {
            max = Math.max(max, toInt(str(row, field), 0));
        }
        return max + 1;
    }

    JsonArray table(String name) {
        if (!store.has(name)) {
            store.add(name, new JsonArray());
        }
        return store.getAsJsonArray(name);
    }

    static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** A page of rows (PageIndex from 1) with the total, as {"total": n, key: [...]}. */
    static JsonObject page(List<JsonObject> rows, Map<String, String> p, String key) {
        int index = Math.max(1, toInt(p.get("PageIndex"), 1));
        int size = Math.max(1, toInt(p.get("PageSize"), 20));
        JsonArray list = new JsonArray();
        for (int i = (index - 1) * size; i < rows.size() && i < index * size; i++) {
            list.add(rows.get(i));
        }
        JsonObject result = new JsonObject();
        result.addProperty("total", rows.size());
        result.add(key, list);
        return result;
    }

    static int toInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** The ids of a comma-separated list, blanks left out. */
    static List<String> ids(String list) {
        List<String> ids = new ArrayList<String>();
        for (String id : (list == null ? "" : list).split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    static List<JsonObject> rows(JsonArray array) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : array) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    static JsonObject ok(JsonObject result) {
        return envelope(SUCCESS, "", result);
    }

    static JsonObject envelope(String code, String message, JsonObject result) {
        JsonObject o = new JsonObject();
        o.addProperty("Code", code);
        o.addProperty("Message", message);
        o.addProperty("Result", result == null ? "" : new Gson().toJson(result));
        return o;
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> p = new HashMap<String, String>();
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return p;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
