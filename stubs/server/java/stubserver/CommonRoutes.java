/*
 * Stand-in for the app's backend server, which cannot be had: the common module (module/common/CommonApi.java).
 * SMS codes (no SMS gateway: each code is printed on the console and checked when it comes back), regions,
 * collections, feedback, the home page, search over the catalogue, uploads, and the pictures served by
 * /common/file/get_pic.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import stubserver.StubServer.Req;
import stubserver.StubServer.Upload;
import stubserver.StubServer.User;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;

final class CommonRoutes {

    /** Collect type -> catalogue list. */
    private static final String[][] KINDS = {{"COURSE", "courses"}, {"PRODUCT", "products"}, {"ACTIVITY", "activities"},
            {"INFO", "articles"}};

    private CommonRoutes() {
    }

    static void register(StubServer s) {
        s.on("POST", "/front/common/sms", r -> {
            r.checkSign("keyt", "type,phone");
            String phone = r.need("phone", "请输入手机号");
            String type = r.need("type", "验证码类型错误");
            User u = s.userByPhone(phone);
            if ("1".equals(type) && u != null) throw fail(400, "该手机号已注册");
            if (("2".equals(type) || "3".equals(type)) && u == null) throw fail(404, "该手机号未注册");
            if (!type.matches("[1-4]")) throw fail(400, "验证码类型错误");
            s.smsSend(phone, type);
            return ok("验证码已发送");
        });
        s.on("POST", "/front/common/validate/sms/code", r -> {
            r.checkSign("keyt", "type,code,phone");
            String phone = r.need("phone", "请输入手机号");
            String type = r.need("type", "验证码类型错误");
            s.smsCheck(phone, type, r.need("code", "请输入验证码"));
            s.smsVerified.put(phone + "|" + type, System.currentTimeMillis() + 10 * 60_000L);
            return ok("验证成功");
        });
        s.on("GET", "/front/common/province", r -> {
            JsonArray from = s.list("areas");
            if (!"1".equals(r.q("type") == null ? "1" : r.q("type"))) {
                JsonObject parent = s.area(StubServer.longOr(r.q("parentCode"), -1));
                from = parent == null ? null : parent.getAsJsonArray("children");
            }
            JsonArray list = new JsonArray();
            if (from != null) {
                for (JsonElement e : from) {
                    list.add(obj("code", e.getAsJsonObject().get("code").getAsInt(), "name", e.getAsJsonObject().get("name").getAsString()));
                }
            }
            return ok("获取成功", list, null);
        });
        s.on("POST", "/front/common/collect", r -> {
            User u = r.user();
            u.collections.add(collectionEntry(s, r));
            return ok("收藏成功");
        });
        s.on("POST", "/front/common/collect/cancel", r -> {
            User u = r.user();
            u.collections.remove(collectionEntry(s, r));
            return ok("已取消收藏");
        });
        s.on("GET", "/front/common/collect/list/course", r -> ok("获取成功", CourseRoutes.items(r, r.page(collected(s, r, "COURSE"))), null));
        s.on("GET", "/front/common/collect/list/product", r -> ok("获取成功", ProductRoutes.items(r.page(collected(s, r, "PRODUCT"))), null));
        s.on("GET", "/front/common/collect/list/activity", r -> ok("获取成功", ActivityRoutes.items(r.page(collected(s, r, "ACTIVITY"))), null));
        s.on("GET", "/front/common/collect/list/information", r -> ok("获取成功", InformationRoutes.items(r.page(collected(s, r, "INFO"))), null));
        s.on("GET", "/front/common/feedback/pre", r -> ok("获取成功", null, s.catalog.getAsJsonObject("feedbackTypes")));
        s.on("POST", "/front/common/feedback/submit", r -> {
            String content = r.need("content", "请输入反馈内容");
            if (content.length() > 200) throw fail(400, "反馈内容不能超过200字");
            String type = r.need("type", "请选择反馈类型");
            if (!s.catalog.getAsJsonObject("feedbackTypes").has(type)) throw fail(400, "反馈类型错误");
            User u = r.optUser();
            s.feedback.add(obj("userId", u == null ? null : u.id, "type", type, "content", content, "createTime", StubServer.now()));
            return ok("感谢您的反馈");
        });
        s.on("GET", "/front/common/index", r -> {
            JsonArray banners = new JsonArray();
            for (JsonElement e : s.list("banners")) {
                JsonObject b = e.getAsJsonObject();
                banners.add(obj("img", r.picUrl(b.get("img").getAsString()), "type", b.get("type").getAsString(),
                        "relationId", b.get("relationId").getAsLong()));
            }
            JsonObject home = s.catalog.getAsJsonObject("home");
            return ok("获取成功", obj("advertisement", banners,
                    "course", CourseRoutes.items(r, byIds(s, "courses", home.getAsJsonArray("course"))),
                    "product", ProductRoutes.items(byIds(s, "products", home.getAsJsonArray("product"))),
                    "information", InformationRoutes.items(byIds(s, "articles", home.getAsJsonArray("information")))),
                    s.catalog.getAsJsonObject("titles"));
        });
        s.on("GET", "/front/common/search", r -> {
            String type = r.q("type");
            if (type == null || type.isEmpty()) {
                return ok("搜索成功", obj("courseList", CourseRoutes.items(r, first(r, search(s, r, "courses"))),
                        "productList", ProductRoutes.items(first(r, search(s, r, "products"))),
                        "activityList", ActivityRoutes.items(first(r, search(s, r, "activities"))),
                        "articleList", InformationRoutes.items(first(r, search(s, r, "articles")))), null);
            }
            switch (type) {
                case "1": return ok("搜索成功", CourseRoutes.items(r, r.page(search(s, r, "courses"))), null);
                case "2": return ok("搜索成功", ProductRoutes.items(r.page(search(s, r, "products"))), null);
                case "3": return ok("搜索成功", ActivityRoutes.items(r.page(search(s, r, "activities"))), null);
                case "4": return ok("搜索成功", InformationRoutes.items(r.page(search(s, r, "articles"))), null);
                default: throw fail(400, "搜索类型错误");
            }
        });
        s.on("POST", "/common/file/upload", r -> {
            String[] part = part(r, "multipartFile");
            if (part == null || part[1].isEmpty()) throw fail(400, "请选择要上传的图片");
            long id = s.nextId();
            s.uploads.put(id, new Upload(part[0], part[1].getBytes(StandardCharsets.ISO_8859_1)));
            return ok("上传成功", obj("id", id, "url", r.picUrl("" + id)), null);
        });
        s.on("GET", "/common/file/get_pic", r -> s.picture(r.q("id")));
    }

    /** "TYPE:id" of a collect request, after checking the item exists. */
    private static String collectionEntry(StubServer s, Req r) {
        String type = r.need("type", "收藏类型错误");
        for (String[] k : KINDS) {
            if (k[0].equals(type)) return type + ":" + s.need(k[1], r.str("id"), "内容").get("id").getAsLong();
        }
        throw fail(400, "收藏类型错误");
    }

    static boolean collected(User u, String type, JsonObject item) {
        return u != null && u.collections.contains(type + ":" + item.get("id").getAsLong());
    }

    /** The user's collected items of one type, newest first. */
    private static List<JsonObject> collected(StubServer s, Req r, String type) {
        User u = r.user();
        String key = null;
        for (String[] k : KINDS) if (k[0].equals(type)) key = k[1];
        List<JsonObject> list = new ArrayList<>();
        for (String c : u.collections) {
            if (c.startsWith(type + ":")) list.add(s.find(key, Long.parseLong(c.substring(type.length() + 1))));
        }
        Collections.reverse(list);
        return list;
    }

    private static List<JsonObject> byIds(StubServer s, String key, JsonArray ids) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement id : ids) {
            JsonObject o = s.find(key, id.getAsLong());
            if (o != null) list.add(o);
        }
        return list;
    }

    /** Catalogue items whose name or title holds the keyword, ignoring case. */
    private static List<JsonObject> search(StubServer s, Req r, String key) {
        String word = r.q("keyword") == null ? "" : r.q("keyword").trim().toLowerCase(Locale.ROOT);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.list(key)) {
            JsonObject o = e.getAsJsonObject();
            String text = o.get("name").getAsString() + " " + (o.has("title") ? o.get("title").getAsString() : "");
            if (text.toLowerCase(Locale.ROOT).contains(word)) list.add(o);
        }
        return list;
    }

    /** The first page of items whatever page is asked: the combined search is a preview of each kind. */
    private static List<JsonObject> first(Req r, List<JsonObject> all) {
        return all.subList(0, Math.min(all.size(), Math.max(1, StubServer.intOr(r.q("size"), 10))));
    }

    /** {content type, bytes as ISO-8859-1 text} of a multipart/form-data part, or null. */
    private static String[] part(Req r, String name) {
        String ct = r.contentType();
        int b = ct.indexOf("boundary=");
        if (!ct.startsWith("multipart/form-data") || b < 0) return null;
        String boundary = "--" + ct.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String body = new String(r.bytes, StandardCharsets.ISO_8859_1);
        for (String p : body.split(java.util.regex.Pattern.quote(boundary))) {
            int end = p.indexOf("\r\n\r\n");
            if (end < 0) continue;
            String head = p.substring(0, end);
            if (!head.contains("name=\"" + name + "\"")) continue;
            String type = "image/png";
            for (String line : head.split("\r\n")) {
                if (line.toLowerCase(Locale.ROOT).startsWith("content-type:")) type = line.substring(13).trim();
            }
            String data = p.substring(end + 4);
            return new String[]{type, data.endsWith("\r\n") ? data.substring(0, data.length() - 2) : data};
        }
        return null;
    }
}
