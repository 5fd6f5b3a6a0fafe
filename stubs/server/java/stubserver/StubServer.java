/*
 * Stand-in for the app's backend server, which cannot be had. A small working replacement built on the JDK's
 * HTTP server and Gson: it serves every endpoint of the app's module/<area>/<Area>Api.java with state held in memory
 * (fresh per start) and a catalogue read from stubs/server/catalog.json, checks the keyt/sign signatures that
 * EncodeHelper makes, and prints the SMS codes it would send. This file holds the server itself: start and
 * stop, routing, the JSON envelope, signatures, the catalogue, pictures and the state records.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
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
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public final class StubServer {

    /** The success code the app's BaseJson compares with. */
    public static final int CODE_OK = 200;

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    interface Route {
        Object handle(Req r) throws Exception;
    }

    /** A reply that is not the JSON envelope (pictures, HTML pages). */
    static final class Raw {
        final int status;
        final String type;
        final byte[] body;

        Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Raw html(String html) {
            return new Raw(200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A refused request: answered with HTTP 200, this code and this message. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    // ---------------------------------------------------------------- state records

    static final class User {
        long id;
        String phone, loginPassword, payPassword, nickname, sex, birthday, avatar, openId;
        Long avatarId, lastProduct;
        int provinceCode, cityCode;
        double balance, consumption, recharged, returned;
        long payCheckedUntil;
        final Set<String> collections = new LinkedHashSet<>();
        final List<Address> addresses = new ArrayList<>();
        final List<Way> ways = new ArrayList<>();
        final List<Entry> ledger = new ArrayList<>();
    }

    static final class Address {
        long id, provinceId, cityId, areaId;
        String name, phone, fullAddress;
        boolean isDefault;
    }

    static final class Way {
        long id;
        String type, name, account;
    }

    /** A wallet statement row; a withdrawal is a row of type 提现 with a status and a fee. */
    static final class Entry {
        long id;
        String typeId, type, name, flowType, createTime, content, payee, payType, orderNo, status;
        double price, fee;
    }

    static final class Order {
        long id, userId, objectId, startMillis, paidMillis;
        String orderNo, type, orderType = "NORMAL", status = "待支付", refundStatus = "", refundContent, payType = "",
                createTime, startTime = "", goodsName, goodsSpecification = "", pic, username = "", phone = "",
                adress = "", contactPhone = "", deliveryType = "无";
        Long specificationId, collageId, addressId;
        int amount = 1, orderQuantity = 1, currentQuantity = 0, time;
        double price, actualPay, total;
        boolean commented;
        List<String> avatarIds = new ArrayList<>();
        List<String> evidence = new ArrayList<>();
    }

    static final class Comment {
        String type, username, pic, note, createTime;
        long contentId;
        int vipLevel;
    }

    static final class Upload {
        final String type;
        final byte[] bytes;

        Upload(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    final HttpServer http;
    final File dir;
    final JsonObject catalog;
    private final Map<String, Route> routes = new HashMap<>();
    private long seq = 1000;
    private final AtomicInteger busy = new AtomicInteger();
    private volatile long answered;
    final Random random = new Random();

    final List<User> users = new ArrayList<>();
    final Map<String, User> tokens = new HashMap<>();
    /** "phone|type" -> {code, expiry millis}; verified marks: "phone|type" -> until millis. */
    final Map<String, Object[]> smsCodes = new HashMap<>();
    final Map<String, Long> smsVerified = new HashMap<>();
    final List<Order> orders = new ArrayList<>();
    final List<Comment> comments = new ArrayList<>();
    final List<JsonObject> feedback = new ArrayList<>();
    final List<JsonObject> recharges = new ArrayList<>();
    final Map<Long, Upload> uploads = new HashMap<>();

    private StubServer(int port) throws IOException {
        dir = new File(System.getProperty("stubserver.dir", "stubs/server"));
        catalog = new JsonParser().parse(new String(Files.readAllBytes(new File(dir, "catalog.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : catalog.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = newUser(o.get("phone").getAsString(), o.get("loginPassword").getAsString(),
                    o.get("payPassword").getAsString());
            u.nickname = o.get("nickname").getAsString();
            u.sex = o.get("sex").getAsString();
            u.birthday = o.get("birthday").getAsString();
            u.provinceCode = o.get("provinceCode").getAsInt();
            u.cityCode = o.get("cityCode").getAsInt();
            u.balance = o.get("amount").getAsDouble();
        }
        UserRoutes.register(this);
        CourseRoutes.register(this);
        OrderRoutes.register(this);
        PayRoutes.register(this);
        ProductRoutes.register(this);
        ActivityRoutes.register(this);
        InformationRoutes.register(this);
        CommonRoutes.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts a server on 127.0.0.1 at this port (0: a free one) with fresh state. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The SMS code last sent to this phone for this type, as printed on the console (null if none). */
    public synchronized String smsCode(String phone, String type) {
        Object[] c = smsCodes.get(phone + "|" + type);
        return c == null ? null : (String) c[0];
    }

    /** Whether no request has been in hand for this long (tests let the last replies arrive before the next test). */
    public boolean quietFor(long millis) {
        return busy.get() == 0 && System.currentTimeMillis() - answered >= millis;
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(Integer.getInteger("stubserver.port", 8080));
        System.out.println("[stubserver] listening on http://127.0.0.1:" + s.port() + "/");
    }

    // ---------------------------------------------------------------- routing and replies

    void on(String method, String path, Route route) {
        routes.put(method + " " + path, route);
    }

    private void serve(HttpExchange ex) throws IOException {
        busy.incrementAndGet();
        try {
            answer(ex);
        } finally {
            answered = System.currentTimeMillis();
            busy.decrementAndGet();
        }
    }

    private void answer(HttpExchange ex) throws IOException {
        Object reply;
        try {
            synchronized (this) {
                Route route = routes.get(ex.getRequestMethod() + " " + ex.getRequestURI().getPath());
                reply = route == null ? envelope(404, "接口不存在", null, null) : route.handle(new Req(this, ex));
            }
        } catch (Fail f) {
            reply = envelope(f.code, f.getMessage(), null, null);
        } catch (Exception e) {
            e.printStackTrace();
            reply = envelope(500, "服务器错误", null, null);
        }
        Raw raw = reply instanceof Raw ? (Raw) reply
                : new Raw(200, "application/json; charset=UTF-8", GSON.toJson((JsonElement) reply).getBytes(StandardCharsets.UTF_8));
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.sendResponseHeaders(raw.status, raw.body.length == 0 ? -1 : raw.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(raw.body);
        }
    }

    static JsonObject envelope(int code, String message, Object data, Object values) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        if (data != null) o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        if (values != null) o.add("values", values instanceof JsonElement ? (JsonElement) values : GSON.toJsonTree(values));
        return o;
    }

    static JsonObject ok(String message, Object data, Object values) {
        return envelope(CODE_OK, message, data, values);
    }

    static JsonObject ok(String message) {
        return envelope(CODE_OK, message, null, null);
    }

    static Fail fail(int code, String message) {
        return new Fail(code, message);
    }

    /** A JSON object from name/value pairs; null values are left out. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v != null) o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    // ---------------------------------------------------------------- request

    static final class Req {
        final StubServer s;
        final HttpExchange ex;
        final Map<String, String> query = new HashMap<>();
        final byte[] bytes;
        private JsonObject json;

        Req(StubServer s, HttpExchange ex) throws IOException {
            this.s = s;
            this.ex = ex;
            parseForm(ex.getRequestURI().getRawQuery(), query);
            try (InputStream in = ex.getRequestBody()) {
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
                bytes = b.toByteArray();
            }
        }

        String contentType() {
            String t = ex.getRequestHeaders().getFirst("Content-Type");
            return t == null ? "" : t;
        }

        /** A query parameter as sent ("" for "type="), or null when absent. */
        String q(String name) {
            return query.get(name);
        }

        JsonObject body() {
            if (json == null) {
                if (contentType().startsWith("application/x-www-form-urlencoded")) {
                    Map<String, String> form = new HashMap<>();
                    parseForm(new String(bytes, StandardCharsets.UTF_8), form);
                    json = new JsonObject();
                    for (Map.Entry<String, String> e : form.entrySet()) json.addProperty(e.getKey(), e.getValue());
                } else {
                    try {
                        JsonElement e = new JsonParser().parse(new String(bytes, StandardCharsets.UTF_8));
                        json = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
                    } catch (RuntimeException e) {
                        throw fail(400, "请求格式错误");
                    }
                }
            }
            return json;
        }

        /** A body field's text as the client wrote it (numbers keep their JSON text), "null" when absent. */
        String raw(String field) {
            JsonElement e = body().get(field);
            if (e == null || e.isJsonNull()) return "null";
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        /** A body field's text, or null when absent or JSON null. */
        String str(String field) {
            JsonElement e = body().get(field);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        /** A required non-empty body field. */
        String need(String field, String message) {
            String v = str(field);
            if (v == null || v.trim().isEmpty()) throw fail(400, message);
            return v.trim();
        }

        User optUser() {
            String token = ex.getRequestHeaders().getFirst("userToken");
            return token == null ? null : s.tokens.get(token);
        }

        User user() {
            User u = optUser();
            if (u == null) throw fail(401, "请先登录");
            return u;
        }

        /** "http://host:port" as the client addressed this server. */
        String base() {
            String host = ex.getRequestHeaders().getFirst("Host");
            return "http://" + (host == null ? "127.0.0.1:" + s.port() : host);
        }

        String picUrl(String id) {
            return base() + "/common/file/get_pic?id=" + id;
        }

        /** Checks key ("keyt" or "sign") against EncodeHelper's encoding of the listed fields and "time".
         *  Each item of spec is "label" or "label=bodyField". */
        void checkSign(String key, String spec) {
            String time = str("time");
            String given = str(key);
            if (time == null || !time.matches("\\d+") || given == null) throw fail(403, "签名校验失败");
            StringBuilder content = new StringBuilder();
            for (String part : spec.split(",")) {
                String[] lf = part.split("=");
                if (content.length() > 0) content.append(',');
                content.append(lf[0]).append('=').append(raw(lf.length > 1 ? lf[1] : lf[0]));
            }
            if (!encode(content.toString(), time).equals(given)) throw fail(403, "签名校验失败");
        }

        <T> List<T> page(List<T> all) {
            int page = Math.max(1, intOr(q("page"), 1));
            int size = Math.max(1, intOr(q("size"), 10));
            int from = Math.min(all.size(), (page - 1) * size);
            return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
        }
    }

    static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (Exception e) {
                throw fail(400, "请求格式错误");
            }
        }
    }

    // ---------------------------------------------------------------- signatures (as EncodeHelper)

    static String md5(String s) {
        if (s == null || s.isEmpty()) return "";
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String encode(String content, String time) {
        String signature = time.replaceAll("[0-4]", "") + "k1#" + md5(content) + "#k2" + time.replaceAll("[5-9]", "");
        return Base64.getEncoder().encodeToString(signature.getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- helpers

    synchronized long nextId() {
        return ++seq;
    }

    User newUser(String phone, String loginPassword, String payPassword) {
        User u = new User();
        u.id = nextId();
        u.phone = phone;
        u.loginPassword = loginPassword;
        u.payPassword = payPassword;
        u.sex = "MALE";
        u.birthday = "1990-01-01 00:00:00";
        u.avatar = catalog.get("defaultAvatar").getAsString();
        users.add(u);
        return u;
    }

    User userByPhone(String phone) {
        for (User u : users) if (u.phone.equals(phone)) return u;
        return null;
    }

    String login(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        return token;
    }

    JsonArray list(String key) {
        return catalog.getAsJsonArray(key);
    }

    JsonObject find(String key, long id) {
        for (JsonElement e : list(key)) if (e.getAsJsonObject().get("id").getAsLong() == id) return e.getAsJsonObject();
        return null;
    }

    /** The catalogue item of this id, or a refusal naming what is missing. */
    JsonObject need(String key, String id, String what) {
        JsonObject o = id == null ? null : find(key, longOr(id, -1));
        if (o == null) throw fail(404, what + "不存在");
        return o;
    }

    /** The name of an {id,name} entry of a catalogue list. */
    String label(String key, String id) {
        for (JsonElement e : list(key)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject().get("name").getAsString();
        }
        return "";
    }

    /** The area of this code (province, city or district), or null. */
    JsonObject area(long code) {
        return area(list("areas"), code);
    }

    private static JsonObject area(JsonArray in, long code) {
        if (in == null) return null;
        for (JsonElement e : in) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("code").getAsLong() == code) return a;
            JsonObject c = area(a.getAsJsonArray("children"), code);
            if (c != null) return c;
        }
        return null;
    }

    String areaName(long code) {
        JsonObject a = area(code);
        return a == null ? "" : a.get("name").getAsString();
    }

    String smsSend(String phone, String type) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone + "|" + type, new Object[]{code, System.currentTimeMillis() + 10 * 60_000L});
        System.out.println("[stubserver] SMS to " + phone + " (type " + type + "): code " + code);
        return code;
    }

    /** Checks and uses up an SMS code. */
    void smsCheck(String phone, String type, String code) {
        Object[] c = smsCodes.get(phone + "|" + type);
        if (c == null || (Long) c[1] < System.currentTimeMillis()) throw fail(400, "验证码已过期，请重新获取");
        if (!c[0].equals(code)) throw fail(400, "验证码错误");
        smsCodes.remove(phone + "|" + type);
    }

    /** Whether (phone,type) passed an SMS check in the last ten minutes; the mark is used up. */
    boolean smsVerified(String phone, String type) {
        Long until = smsVerified.remove(phone + "|" + type);
        return until != null && until >= System.currentTimeMillis();
    }

    Entry addEntry(User u, String typeId, String type, String name, String flowType, double price) {
        Entry e = new Entry();
        e.id = nextId();
        e.typeId = typeId;
        e.type = type;
        e.name = name;
        e.flowType = flowType;
        e.price = money(price);
        e.createTime = now();
        u.ledger.add(0, e);
        return e;
    }

    static int vipLevel(User u) {
        double c = u.consumption;
        return c < 800 ? 1 : c < 3000 ? 2 : c < 8000 ? 3 : c < 30000 ? 4 : 5;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static double money(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static long longOr(String s, long or) {
        try {
            return s == null ? or : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return or;
        }
    }

    static int intOr(String s, int or) {
        try {
            return s == null ? or : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return or;
        }
    }

    static double doubleOr(String s, double or) {
        try {
            return s == null ? or : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return or;
        }
    }

    /** A picture file of the catalogue, or an uploaded one. */
    Raw picture(String id) throws IOException {
        if (id != null && id.matches("\\d+")) {
            Upload up = uploads.get(Long.parseLong(id));
            if (up != null) return new Raw(200, up.type, up.bytes);
        } else if (id != null && id.matches("[A-Za-z0-9_-]+")) {
            File f = new File(new File(dir, "pics"), id + ".png");
            if (f.isFile()) return new Raw(200, "image/png", Files.readAllBytes(f.toPath()));
        }
        return new Raw(404, "text/plain; charset=UTF-8", "图片不存在".getBytes(StandardCharsets.UTF_8));
    }
}
