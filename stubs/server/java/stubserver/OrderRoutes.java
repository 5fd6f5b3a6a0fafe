/*
 * Stand-in for the app's backend server, which cannot be had: the order module (module/order/OrderApi.java).
 * Order lists and details with their states (待支付, 待发货, 待收货, 待拼团, 已完成, 已取消, 拼团失败, refund applied),
 * cancelling, refund applications, the data of the order-confirm screens, and the wallet statements. Paid goods
 * ship and arrive by themselves, one step per delivery delay (system property stubserver.delivery.seconds).
 * Orders themselves are created by the pay module (PayRoutes).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer.Address;
import stubserver.StubServer.Entry;
import stubserver.StubServer.Order;
import stubserver.StubServer.Req;
import stubserver.StubServer.User;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;

final class OrderRoutes {

    /** Statement types: id (the list's ?type=) and label (the rows' type). */
    static final String[][] STATEMENT_TYPES = {{"RECHARGE", "充值"}, {"CONSUME", "消费"}, {"REFUND", "退款"}, {"WITHDRAW", "提现"}};
    /** Order list tabs: id (the list's ?type=) and the status label it selects; REFUND selects refund applications. */
    static final String[][] ORDER_TABS = {{"UNPAY", "待支付"}, {"UNDELIVERY", "待发货"}, {"UNRECEIVE", "待收货"},
            {"UNCOLLAGE", "待拼团"}, {"COMPLETE", "已完成"}, {"REFUND", "退款"}};

    private OrderRoutes() {
    }

    static void register(StubServer s) {
        s.on("GET", "/front/order/balance/pre", r -> {
            r.user();
            return ok("获取成功", null, obj("operaType", obj("list", pairs(STATEMENT_TYPES))));
        });
        s.on("GET", "/front/order/balance/list", r -> {
            String type = r.q("type");
            List<Entry> all = new ArrayList<>();
            for (Entry e : r.user().ledger) if (type == null || type.isEmpty() || type.equals(e.typeId)) all.add(e);
            JsonArray list = new JsonArray();
            for (Entry e : r.page(all)) {
                list.add(obj("id", e.id, "type", e.type, "name", e.name, "flowType", e.flowType, "price", e.price,
                        "createTime", e.createTime));
            }
            return ok("获取成功", list, null);
        });
        s.on("GET", "/front/order/balance/detail", r -> {
            long id = StubServer.longOr(r.q("id"), -1);
            for (Entry e : r.user().ledger) {
                if (e.id != id) continue;
                if ("WITHDRAW".equals(r.q("type")) && !"WITHDRAW".equals(e.typeId)) break;
                return ok("获取成功", obj("type", e.type, "content", e.content, "flowType", e.flowType, "price", e.price,
                        "payee", e.payee, "time", e.createTime, "payType", e.payType, "orderNo", e.orderNo,
                        "status", e.status, "serviceChargePrice", "WITHDRAW".equals(e.typeId) ? e.fee : null),
                        new JsonObject());
            }
            throw fail(404, "记录不存在");
        });
        s.on("GET", "/front/order/cancel/apply", r -> {
            Order o = own(s, r.user(), r.q("id"));
            if (!"待支付".equals(o.status)) throw fail(400, "当前订单不可取消");
            o.status = "已取消";
            return ok("订单已取消");
        });
        s.on("GET", "/front/order/confirm/course/info", r -> ok("获取成功", coursePre(s, r, r.q("id"), r.q("typeId")), null));
        s.on("POST", "/front/order/confirm/course/info", r -> ok("获取成功", coursePre(s, r, r.str("id"), r.str("typeId")), null));
        s.on("GET", "/front/order/confirm/product/info", r -> ok("获取成功", productPre(s, r, r.q("id"), r.q("typeId")), null));
        s.on("POST", "/front/order/confirm/product/info", r -> ok("获取成功", productPre(s, r, r.str("id"), r.str("typeId")), null));
        s.on("GET", "/front/order/confirm/activity/info", r -> ok("获取成功", activityPre(s, r, r.q("id")), null));
        s.on("POST", "/front/order/confirm/activity/info", r -> ok("获取成功", activityPre(s, r, r.str("id")), null));
        s.on("GET", "/front/order/detail", r -> {
            Order o = own(s, r.user(), r.q("id"));
            expire(s, o);
            JsonObject d = item(o);
            for (Object[] kv : new Object[][]{{"orderStateConverter", state(o)}, {"createTime", o.createTime},
                    {"orderTypeConverter", "COLLAGE".equals(o.orderType) ? "拼团订单" : "普通订单"}, {"orderType", o.orderType},
                    {"objectId", o.objectId}, {"collageId", o.collageId}, {"specificationId", o.specificationId},
                    {"addressId", o.addressId}, {"username", o.username}, {"phone", o.phone}, {"adress", o.adress},
                    {"price", o.price}, {"time", o.time}, {"startTime", o.startTime}, {"avatarIds", o.avatarIds},
                    {"contactPhone", o.contactPhone}, {"deliveryType", o.deliveryType}, {"payType", o.payType}}) {
                if (kv[1] != null) d.add((String) kv[0], StubServer.GSON.toJsonTree(kv[1]));
            }
            return ok("获取成功", d, null);
        });
        s.on("GET", "/front/order/list", r -> {
            User u = r.user();
            String type = r.q("type");
            String status = null;
            for (String[] t : ORDER_TABS) if (t[0].equals(type)) status = t[1];
            if (type != null && !type.isEmpty() && status == null) throw fail(400, "订单类型错误");
            List<Order> all = new ArrayList<>();
            for (Order o : s.orders) {
                if (o.userId != u.id) continue;
                expire(s, o);
                boolean refund = !o.refundStatus.isEmpty();
                if (status == null || ("REFUND".equals(type) ? refund : status.equals(o.status) && !refund)) all.add(o);
            }
            JsonArray list = new JsonArray();
            for (Order o : r.page(all)) list.add(item(o));
            return ok("获取成功", list, null);
        });
        s.on("GET", "/front/order/list/pre", r -> {
            r.user();
            return ok("获取成功", null, obj("status", obj("list", pairs(ORDER_TABS))));
        });
        s.on("POST", "/front/order/refund/apply", r -> {
            Order o = own(s, r.user(), r.str("orderId"));
            String content = r.need("content", "请填写退款原因");
            JsonElement ev = r.body().get("evidenceIdList");
            if (ev == null || !ev.isJsonArray() || ev.getAsJsonArray().size() == 0) throw fail(400, "请上传凭证图片");
            expire(s, o);
            boolean shipped = "PRODUCT".equals(o.type)
                    && ("待发货".equals(o.status) || "待收货".equals(o.status) || "已完成".equals(o.status));
            if (!shipped && !"待拼团".equals(o.status)) throw fail(400, "当前订单不可申请退款");
            if (!o.refundStatus.isEmpty()) throw fail(400, "已申请退款，请耐心等待");
            o.refundStatus = "退款中";
            o.refundContent = content;
            for (JsonElement e : ev.getAsJsonArray()) o.evidence.add(e.getAsString());
            return ok("退款申请已提交");
        });
    }

    private static JsonArray pairs(String[][] idName) {
        JsonArray a = new JsonArray();
        for (String[] p : idName) a.add(obj("id", p[0], "name", p[1]));
        return a;
    }

    static Order own(StubServer s, User u, String id) {
        long oid = StubServer.longOr(id, -1);
        for (Order o : s.orders) if (o.id == oid && o.userId == u.id) return o;
        throw fail(404, "订单不存在");
    }

    /** Paid goods go to 待收货 after the delivery delay and to 已完成 after another;
     *  a group that did not fill within its hours fails, and its price goes back to the wallet. */
    static void expire(StubServer s, Order o) {
        long step = Long.getLong("stubserver.delivery.seconds", 180) * 1000L, now = System.currentTimeMillis();
        if ("PRODUCT".equals(o.type)) {
            if ("待发货".equals(o.status) && now >= o.paidMillis + step) o.status = "待收货";
            if ("待收货".equals(o.status) && now >= o.paidMillis + 2 * step) o.status = "已完成";
        }
        if (!"待拼团".equals(o.status) || now < o.startMillis + o.time * 3_600_000L) return;
        o.status = "拼团失败";
        for (User u : s.users) {
            if (u.id != o.userId) continue;
            u.balance = StubServer.money(u.balance + o.total);
            u.returned += o.total;
            Entry e = s.addEntry(u, "REFUND", "退款", o.goodsName, "收入", o.total);
            e.content = "拼团失败退款";
            e.orderNo = o.orderNo;
            e.payType = "余额";
            e.payee = u.nickname;
        }
    }

    private static String state(Order o) {
        if (!o.refundStatus.isEmpty()) return o.refundStatus;
        return o.commented ? "已评价" : o.status;
    }

    /** An order as the list rows read it. */
    static JsonObject item(Order o) {
        return obj("id", o.id, "type", o.type, "status", o.status, "refundStatus", o.refundStatus, "orderNo", o.orderNo,
                "pic", o.pic, "goodsName", o.goodsName, "actualPay", o.actualPay, "amount", o.amount,
                "orderQuantity", o.orderQuantity, "currentQuantity", o.currentQuantity,
                "goodsSpecification", o.goodsSpecification);
    }

    private static JsonObject coursePre(StubServer s, Req r, String id, String typeId) {
        User u = r.user();
        JsonObject c = s.need("courses", id, "课程");
        if (!"ONLINE".equals(c.get("status").getAsString())) throw fail(400, "该课程已下架");
        if (CourseRoutes.bought(s, u, c.get("id").getAsLong())) throw fail(400, "您已购买该课程");
        JsonObject o = obj("pic", c.get("pic").getAsString(), "name", c.get("name").getAsString(),
                "price", CourseRoutes.price(c), "amount", 1);
        if (typeId != null) {
            JsonObject g = group(c, typeId);
            o.addProperty("price", g.get("price").getAsDouble());
            o.addProperty("amount", g.get("size").getAsInt());
        }
        return o;
    }

    static JsonObject group(JsonObject course, String id) {
        long gid = StubServer.longOr(id, -1);
        for (JsonElement e : course.getAsJsonArray("groups")) {
            if (e.getAsJsonObject().get("id").getAsLong() == gid) return e.getAsJsonObject();
        }
        throw fail(404, "拼团规格不存在");
    }

    private static JsonObject productPre(StubServer s, Req r, String id, String typeId) {
        User u = r.user();
        JsonObject p = s.need("products", id, "商品");
        if (!"ONLINE".equals(p.get("status").getAsString())) throw fail(400, "该商品已下架");
        JsonObject spec = typeId == null ? null : ProductRoutes.spec(p, typeId);
        Address a = UserRoutes.defaultAddress(u);
        return obj("pic", p.get("pic").getAsString(), "name", p.get("name").getAsString(),
                "price", p.get("price").getAsDouble(), "discountPrice", ProductRoutes.price(p, spec),
                "specificationName", spec == null ? "" : spec.get("name").getAsString(),
                "amount", 1, "userAddress", a == null ? null : UserRoutes.json(s, a));
    }

    private static JsonObject activityPre(StubServer s, Req r, String id) {
        r.user();
        JsonObject a = s.need("activities", id, "活动");
        return obj("id", a.get("id").getAsLong(), "name", a.get("name").getAsString(), "price", a.get("price").getAsDouble());
    }
}
