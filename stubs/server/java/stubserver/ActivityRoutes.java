/*
 * Stand-in for the app's backend server, which cannot be had: the activity module (module/activity/ActivityApi.java).
 * Events from the catalogue, their details and the user's sign-ups; a paid sign-up is an ACTIVITY order
 * (made by the pay module) that is 已完成, and a free event can be joined directly.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer.Order;
import stubserver.StubServer.User;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;

final class ActivityRoutes {

    private ActivityRoutes() {
    }

    static void register(StubServer s) {
        s.on("GET", "/front/activity/list", r -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement e : s.list("activities")) all.add(e.getAsJsonObject());
            return ok("获取成功", items(r.page(all)), null);
        });
        s.on("GET", "/front/activity/mine/list", r -> {
            User u = r.user();
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement e : s.list("activities")) {
                if (signedUp(s, u, e.getAsJsonObject().get("id").getAsLong())) mine.add(e.getAsJsonObject());
            }
            return ok("获取成功", items(r.page(mine)), null);
        });
        s.on("GET", "/front/activity/detail", r -> {
            JsonObject a = s.need("activities", r.q("id"), "活动");
            return ok("获取成功", obj("id", a.get("id").getAsLong(), "name", a.get("name").getAsString(),
                    "price", a.get("price").getAsDouble(), "signUpTime", a.get("signUpTime").getAsString(),
                    "endTime", a.get("endTime").getAsString(), "description", a.get("description").getAsString(),
                    "isCollection", CommonRoutes.collected(r.optUser(), "ACTIVITY", a) ? "YES" : "NO",
                    "contactPhone", a.get("contactPhone").getAsString(), "qq", a.get("qq").getAsString()), null);
        });
        s.on("GET", "/front/activity/enroll/pre", r -> {
            JsonObject a = s.need("activities", r.q("id"), "活动");
            return ok("获取成功", obj("id", a.get("id").getAsLong(), "name", a.get("name").getAsString(),
                    "price", a.get("price").getAsDouble()), null);
        });
        s.on("POST", "/front/activity/enroll/submit", r -> {
            User u = r.user();
            JsonObject a = s.need("activities", r.str("id"), "活动");
            if (a.get("price").getAsDouble() > 0) throw fail(400, "该活动需付费报名");
            if (signedUp(s, u, a.get("id").getAsLong())) throw fail(400, "您已报名该活动");
            Order o = new Order();
            o.id = s.nextId();
            o.userId = u.id;
            o.type = "ACTIVITY";
            o.objectId = a.get("id").getAsLong();
            o.orderNo = "BM" + o.id;
            o.goodsName = a.get("name").getAsString();
            o.pic = a.get("pic").getAsString();
            o.username = u.nickname;
            o.phone = u.phone;
            o.contactPhone = a.get("contactPhone").getAsString();
            o.createTime = StubServer.now();
            s.orders.add(0, o);
            PayRoutes.paid(s, u, o);
            return ok("报名成功");
        });
    }

    static boolean signedUp(StubServer s, User u, long activityId) {
        for (Order o : s.orders) {
            if (o.userId == u.id && "ACTIVITY".equals(o.type) && o.objectId == activityId && "已完成".equals(o.status)) return true;
        }
        return false;
    }

    /** An event as the list rows read it. */
    static JsonObject item(JsonObject a) {
        return obj("id", a.get("id").getAsLong(), "name", a.get("name").getAsString(), "title", a.get("title").getAsString(),
                "pic", a.get("pic").getAsString(), "price", a.get("price").getAsDouble(), "amount", a.get("amount").getAsInt(),
                "signUpTime", a.get("signUpTime").getAsString(), "startTime", a.get("startTime").getAsString(),
                "endTime", a.get("endTime").getAsString());
    }

    static JsonArray items(List<JsonObject> activities) {
        JsonArray a = new JsonArray();
        for (JsonObject o : activities) a.add(item(o));
        return a;
    }
}
