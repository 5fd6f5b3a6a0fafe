/*
 * Stand-in for the app's backend server, which cannot be had: the course module (module/course/CourseApi.java).
 * Courses, filters, group-buy sizes, comments, the user's bought courses, lessons with their video and
 * courseware pages, all from the catalogue; a course counts as bought once an order for it is 已完成.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer.Comment;
import stubserver.StubServer.Order;
import stubserver.StubServer.Req;
import stubserver.StubServer.User;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;

final class CourseRoutes {

    private CourseRoutes() {
    }

    static void register(StubServer s) {
        s.on("GET", "/front/course/list/pre", r -> ok("获取成功", null, obj("courseList", s.list("courseCategories"),
                "teacherList", s.list("teachers"), "difficultList", s.list("difficulties"))));
        s.on("GET", "/front/course/list", r -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement e : s.list("courses")) {
                JsonObject c = e.getAsJsonObject();
                if (matches(r.q("style"), c, "category") && matches(r.q("teacher"), c, "teacher")
                        && matches(r.q("difficulty"), c, "difficulty")) all.add(c);
            }
            return ok("获取成功", items(r, r.page(all)), null);
        });
        s.on("GET", "/front/course/detail", r -> {
            JsonObject c = s.need("courses", r.q("id"), "课程");
            JsonObject o = item(r, c);
            User u = r.optUser();
            o.addProperty("status", c.get("status").getAsString());
            o.addProperty("type", s.label("courseCategories", c.get("category").getAsString()));
            o.addProperty("difficult", s.label("difficulties", c.get("difficulty").getAsString()));
            o.addProperty("isCollection", CommonRoutes.collected(u, "COURSE", c) ? "YES" : "NO");
            o.addProperty("description", c.get("description").getAsString());
            return ok("获取成功", o, null);
        });
        s.on("GET", "/front/course/courseCollage", r -> {
            JsonObject c = s.need("courses", r.q("id"), "课程");
            JsonArray list = new JsonArray();
            for (JsonElement e : c.getAsJsonArray("groups")) list.add(group(c, e.getAsJsonObject()));
            return ok("获取成功", list, null);
        });
        s.on("GET", "/front/course/assess/list", r -> comments(s, r, "COURSE"));
        s.on("POST", "/front/course/assess", r -> {
            User u = r.user();
            JsonObject c = s.need("courses", r.str("contentId"), "课程");
            addComment(s, r, u, "COURSE", c.get("id").getAsLong());
            return ok("评论成功");
        });
        s.on("GET", "/front/course/mine/list", r -> {
            User u = r.user();
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement e : s.list("courses")) {
                if (bought(s, u, e.getAsJsonObject().get("id").getAsLong())) mine.add(e.getAsJsonObject());
            }
            return ok("获取成功", items(r, r.page(mine)), null);
        });
        s.on("GET", "/front/course/video/list", r -> {
            JsonObject c = s.need("courses", r.q("id"), "课程");
            JsonArray list = new JsonArray();
            for (JsonElement e : c.getAsJsonArray("lessons")) {
                JsonObject l = e.getAsJsonObject();
                list.add(obj("id", l.get("id").getAsLong(), "name", l.get("name").getAsString(),
                        "length", l.get("length").getAsLong(), "coverUrl", c.get("pic").getAsString(),
                        "haveCourseWare", l.getAsJsonArray("courseware").size() > 0,
                        "freeToPlay", l.get("freeToPlay").getAsBoolean()));
            }
            return ok("获取成功", list, null);
        });
        s.on("GET", "/front/course/video/url", r -> {
            JsonObject[] cl = lesson(s, r.q("id"));
            if (!cl[1].get("freeToPlay").getAsBoolean()) mustOwn(s, r, cl[0]);
            return ok("获取成功", r.base() + "/media/" + cl[1].get("video").getAsString(), null);
        });
        s.on("GET", "/front/course/courseware", r -> {
            JsonObject[] cl = lesson(s, r.q("id"));
            mustOwn(s, r, cl[0]);
            JsonArray pages = new JsonArray();
            for (JsonElement e : cl[1].getAsJsonArray("courseware")) pages.add(r.picUrl(e.getAsString()));
            return ok("获取成功", pages, null);
        });
    }

    private static boolean matches(String wanted, JsonObject c, String field) {
        return wanted == null || wanted.isEmpty() || wanted.equals(c.get(field).getAsString());
    }

    /** Whether the user has an order for this course that is 已完成 (bought alone, or a full group). */
    static boolean bought(StubServer s, User u, long courseId) {
        if (u == null) return false;
        for (Order o : s.orders) {
            if (o.userId == u.id && "COURSE".equals(o.type) && o.objectId == courseId && "已完成".equals(o.status)) return true;
        }
        return false;
    }

    private static void mustOwn(StubServer s, Req r, JsonObject course) {
        if (!bought(s, r.user(), course.get("id").getAsLong())) throw fail(403, "请先购买该课程");
    }

    /** {course, lesson} of a lesson id. */
    private static JsonObject[] lesson(StubServer s, String id) {
        long lid = StubServer.longOr(id, -1);
        for (JsonElement c : s.list("courses")) {
            for (JsonElement l : c.getAsJsonObject().getAsJsonArray("lessons")) {
                if (l.getAsJsonObject().get("id").getAsLong() == lid) {
                    return new JsonObject[]{c.getAsJsonObject(), l.getAsJsonObject()};
                }
            }
        }
        throw fail(404, "课时不存在");
    }

    static double price(JsonObject c) {
        double d = c.get("discountPrice").getAsDouble();
        return d > 0 ? d : c.get("originalPrice").getAsDouble();
    }

    private static JsonObject group(JsonObject c, JsonObject g) {
        return obj("id", g.get("id").getAsLong(), "name", g.get("size").getAsInt() + "人团", "amount", g.get("size").getAsInt(),
                "price", g.get("price").getAsDouble(), "originalPrice", c.get("originalPrice").getAsDouble(),
                "pic", c.get("pic").getAsString(), "time", g.get("time").getAsInt());
    }

    /** A course as the list rows read it. */
    static JsonObject item(Req r, JsonObject c) {
        String teacher = r.s.label("teachers", c.get("teacher").getAsString());
        double original = c.get("originalPrice").getAsDouble();
        return obj("id", c.get("id").getAsLong(), "name", c.get("name").getAsString(), "title", c.get("title").getAsString(),
                "teacher", teacher, "sales", c.get("sales").getAsInt(), "coursewareAmount", c.getAsJsonArray("lessons").size(),
                "originalPrice", original, "discountPrice", price(c), "discount", price(c) < original,
                "pic", c.get("pic").getAsString(), "isBuy", bought(r.s, r.optUser(), c.get("id").getAsLong()) ? "YES" : "NO");
    }

    static JsonArray items(Req r, List<JsonObject> courses) {
        JsonArray a = new JsonArray();
        for (JsonObject c : courses) a.add(item(r, c));
        return a;
    }

    static void addComment(StubServer s, Req r, User u, String type, long contentId) {
        Comment c = new Comment();
        c.type = type;
        c.contentId = contentId;
        c.note = r.need("note", "请输入评论内容");
        c.username = u.nickname;
        c.pic = UserRoutes.avatarUrl(r, u);
        c.vipLevel = StubServer.vipLevel(u);
        c.createTime = StubServer.now();
        s.comments.add(0, c);
    }

    /** A page of comments on ?id= with values.total, shared with the product module. */
    static JsonObject comments(StubServer s, Req r, String type) {
        long id = StubServer.longOr(r.q("id"), -1);
        List<Comment> all = new ArrayList<>();
        for (Comment c : s.comments) if (c.type.equals(type) && c.contentId == id) all.add(c);
        JsonArray list = new JsonArray();
        for (Comment c : r.page(all)) {
            list.add(obj("pic", c.pic, "username", c.username, "vipLevel", c.vipLevel, "createTime", c.createTime, "note", c.note));
        }
        return ok("获取成功", list, obj("total", all.size()));
    }
}
