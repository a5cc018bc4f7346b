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
import java.util.Random;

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
    private final Random random = new Random();
    /** Verification codes sent by SMS, by mobile. */
    private final Map<String, String> checkCodes = new HashMap<String, String>();

    public ShopSupportServer(File storeFile) throws IOException {
        store = JsonParser.parseString(new String(Files.readAllBytes(storeFile.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject();
        datesFromDaysAgo();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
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

    /** The verification code last sent to a mobile (the SMS the guider reads). */
    public String lastCheckCode(String mobile) {
        return checkCodes.get(mobile);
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
    }

    JsonObject answer(Map<String, String> p) {
        String method = p.remove("method");
        if (method == null) {
            return envelope(FAILURE, "缺少method参数", null);
        }
        p.remove("token");
        switch (method) {
            case "ShopSupport.GetGuiderMobileLogin":
                return login(p);
            case "ShopSupport.GetGuiderVerifyCode":
                return verifyCode(p);
            case "ShopSupport.ModifyGuiderPwd":
                return modifyPassword(p);
            case "ShopSupport.BindGuiderMobileAccount":
                return bindMobile(p);
            case "ShopSupport.UpdateGuiderAgreement":
                return updateAgreement(p);
            case "ShopSupport.GetGuiderAppHotFix":
                return ok(new JsonObject());
            case "ShopSupport.GetGuiderHome":
                return home(p);
            case "ShopSupport.GetGuiderCustomerList":
                return customers(p);
            default:
                return envelope(FAILURE, "未知接口：" + method, null);
        }
    }

    // ---------------------------------------------------------------------------------------------- account

    private JsonObject login(Map<String, String> p) {
        JsonObject g = find("guiders", "mobile", p.get("Mobile"));
        if (g == null || !str(g, "password").equals(p.get("Password"))) {
            return envelope(FAILURE, "手机号或密码错误", null);
        }
        JsonObject result = g.deepCopy();
        result.remove("password");
        return ok(result);
    }

    private JsonObject verifyCode(Map<String, String> p) {
        String mobile = p.get("Mobile");
        JsonObject g = find("guiders", "mobile", mobile);
        // Type 1: forgotten password, the mobile must belong to a guider; Type 0: binding, it must be free.
        if ("1".equals(p.get("Type")) && g == null) {
            return envelope(FAILURE, "该手机号未注册", null);
        }
        if ("0".equals(p.get("Type")) && g != null) {
            return envelope(FAILURE, "该手机号已被绑定", null);
        }
        String code = String.valueOf(100000 + random.nextInt(900000));
        checkCodes.put(mobile, code);
        JsonObject result = new JsonObject();
        result.addProperty("checkCode", code);
        return ok(result);
    }

    private JsonObject modifyPassword(Map<String, String> p) {
        JsonObject g = find("guiders", "mobile", p.get("Mobile"));
        if (g == null) {
            return envelope(FAILURE, "该手机号未注册", null);
        }
        g.addProperty("password", p.get("Password"));
        return ok(new JsonObject());
    }

    private JsonObject bindMobile(Map<String, String> p) {
        JsonObject g = find("guiders", "guiderId", p.get("GuiderId"));
        if (g == null) {
            return envelope(FAILURE, "导购不存在", null);
        }
        if (find("guiders", "mobile", p.get("Mobile")) != null) {
            return envelope(FAILURE, "该手机号已被绑定", null);
        }
        g.addProperty("mobile", p.get("Mobile"));
        g.addProperty("password", p.get("Password"));
        g.addProperty("isBindMobile", 1);
        return ok(new JsonObject());
    }

    private JsonObject updateAgreement(Map<String, String> p) {
        JsonObject g = find("guiders", "guiderId", p.get("GuiderId"));
        if (g == null) {
            return envelope(FAILURE, "导购不存在", null);
        }
        g.addProperty("isShowAgreement", 0);
        return ok(new JsonObject());
    }

    // ---------------------------------------------------------------------------------------------- home

    private JsonObject home(Map<String, String> p) {
        JsonObject g = find("guiders", "guiderId", p.get("GuiderId"));
        if (g == null) {
            return envelope(FAILURE, "导购不存在", null);
        }
        JsonObject result = new JsonObject();
        for (String key : new String[]{"isBindTaoBao", "isBindBank", "isSelfOrderTrade", "isBindWechatPulic",
                "appType", "appName", "appLogo", "storeName", "majorBusines", "appDownloadUrl", "guiderAlias",
                "customerServiceType", "isShowWholesaleMall", "guiderType", "maxVIPLevel", "isOpenBrand"}) {
            if (g.has(key)) {
                result.add(key, g.get(key));
            }
        }
        String month = today().substring(0, 7);
        double fee = monthFee(str(g, "guiderId"), month);
        int ranking = 1;
        for (JsonObject other : rows(table("guiders"))) {
            if (monthFee(str(other, "guiderId"), month) > fee) {
                ranking++;
            }
        }
        double commission = 0;
        for (JsonObject o : rows(table("orders"))) {
            if (str(o, "guiderId").equals(str(g, "guiderId")) && str(o, "created").startsWith(month)) {
                commission += o.get("commission").getAsDouble();
            }
        }
        int customers = 0;
        int today = 0;
        for (JsonObject c : rows(table("customers"))) {
            if (str(c, "guiderId").equals(str(g, "guiderId"))) {
                customers++;
                if (str(c, "created").startsWith(today())) {
                    today++;
                }
            }
        }
        int unread = 0;
        for (JsonObject m : rows(table("commentMessages"))) {
            if (str(m, "guiderId").equals(str(g, "guiderId")) && "0".equals(str(m, "isRead"))) {
                unread++;
            }
        }
        result.addProperty("thisMonthTotalFee", fee);
        result.addProperty("thisMonthCommission", commission);
        result.addProperty("rangking", ranking);
        result.addProperty("customerNum", customers);
        result.addProperty("customerTodayNum", today);
        result.addProperty("noReadCommentMessageCount", unread);
        return ok(result);
    }

    private double monthFee(String guiderId, String month) {
        double fee = 0;
        for (JsonObject o : rows(table("orders"))) {
            if (str(o, "guiderId").equals(guiderId) && str(o, "created").startsWith(month)) {
                fee += o.get("totalFee").getAsDouble();
            }
        }
        return fee;
    }

    // ---------------------------------------------------------------------------------------------- customers

    /** The guider's customers matching the keyword, those who logged in first, paged. */
    private JsonObject customers(Map<String, String> p) {
        String keyword = p.containsKey("Keyword") ? p.get("Keyword").trim() : "";
        List<JsonObject> loggedIn = new ArrayList<JsonObject>();
        List<JsonObject> notLoggedIn = new ArrayList<JsonObject>();
        for (JsonObject c : rows(table("customers"))) {
            if (!str(c, "guiderId").equals(p.get("GuiderId")) || !matches(c, keyword)) {
                continue;
            }
            JsonObject row = c.deepCopy();
            row.addProperty("customerCreated", str(c, "created"));
            ("1".equals(str(c, "isLogin")) ? loggedIn : notLoggedIn).add(row);
        }
        loggedIn.addAll(notLoggedIn);
        JsonObject result = page(loggedIn, p, "guiderCustomerList");
        result.addProperty("noLoginNum", notLoggedIn.size());
        result.addProperty("unReadMessageTips", 0);
        JsonObject g = find("guiders", "guiderId", p.get("GuiderId"));
        result.addProperty("isBindWechatPulic", g == null ? 0 : toInt(str(g, "isBindWechatPulic"), 0));
        return ok(result);
    }

    private static boolean matches(JsonObject c, String keyword) {
        if (keyword.isEmpty() || "null".equals(keyword)) {
            return true;
        }
        for (String field : new String[]{"nickName", "customerName", "mobile", "remark"}) {
            if (str(c, field).contains(keyword)) {
                return true;
            }
        }
        return false;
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
