/*
 * Stand-in for the app's backend server, which cannot be had: the pay module (module/pay/PayApi.java).
 * Creates orders from the signed pay parameters, pays them from the wallet balance for real (pay password,
 * balance, order state, statement), and keeps the wallet: withdraw ways, withdrawals, recharges.
 * WeChat Pay, Alipay, UnionPay and PayPal are billing services that are not rebuilt: their orders are created
 * and stay unpaid; the UnionPay and PayPal pages this server shows say so, and a recharge through any of them
 * never arrives.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

import stubserver.StubServer.Address;
import stubserver.StubServer.Entry;
import stubserver.StubServer.Order;
import stubserver.StubServer.Raw;
import stubserver.StubServer.Req;
import stubserver.StubServer.User;
import stubserver.StubServer.Way;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;

final class PayRoutes {

    private PayRoutes() {
    }

    static void register(StubServer s) {
        s.on("GET", "/front/pay/mine/wallet", r -> {
            User u = r.user();
            return ok("获取成功", null, obj("allAmount", StubServer.money(u.balance),
                    "rechargeAmount", StubServer.money(u.recharged), "returnAmount", StubServer.money(u.returned)));
        });
        s.on("GET", "/front/pay/withdraw/way/list", r -> {
            JsonArray list = new JsonArray();
            for (Way w : r.page(r.user().ways)) list.add(obj("id", w.id, "type", w.type, "name", w.name, "account", w.account));
            return ok("获取成功", list, null);
        });
        s.on("POST", "/front/pay/withdraw/way/add", r -> {
            User u = r.user();
            String type = r.need("type", "请选择提现方式");
            if (wayLabel(type) == null) throw fail(400, "不支持的提现方式");
            Way w = null;
            long id = StubServer.longOr(r.str("id"), -1);
            for (Way x : u.ways) if (x.id == id) w = x;
            if (w == null) {
                w = new Way();
                w.id = s.nextId();
                u.ways.add(w);
            }
            w.type = type;
            w.name = r.need("name", "请输入姓名");
            w.account = r.need("account", "请输入账号");
            return ok("保存成功");
        });
        s.on("GET", "/front/pay/present/balance", r -> ok("获取成功", StubServer.money(r.user().balance), null));
        s.on("POST", "/front/pay/withdraw", r -> {
            User u = r.user();
            r.checkSign("sign", "money,wayId");
            double money = StubServer.money(StubServer.doubleOr(r.str("money"), 0));
            if (money <= 0) throw fail(400, "请输入提现金额");
            Way w = null;
            for (Way x : u.ways) if (x.id == StubServer.longOr(r.str("wayId"), -1)) w = x;
            if (w == null) throw fail(404, "提现方式不存在");
            if (money > u.balance) throw fail(400, "可提现余额不足");
            u.balance = StubServer.money(u.balance - money);
            Entry e = s.addEntry(u, "WITHDRAW", "提现", "提现到" + wayLabel(w.type), "支出", money);
            e.status = "处理中";
            e.fee = StubServer.money(money * s.catalog.get("withdrawFeeRate").getAsDouble());
            e.payType = wayLabel(w.type);
            e.payee = w.name + " " + w.account;
            e.orderNo = "TX" + e.id;
            e.content = "提现申请已提交，等待处理";
            return ok("提现申请已提交", null, obj("id", e.id));
        });

        s.on("POST", "/front/pay/balance", r -> ok("订单已创建", null, obj("orderId", create(s, r, "").id)));
        s.on("POST", "/front/pay/balance/pay", r -> {
            User u = r.user();
            r.checkSign("keyt", "payPassword=password");
            Order o = OrderRoutes.own(s, u, r.str("orderId"));
            if (!"待支付".equals(o.status)) throw fail(400, "订单状态已变更，无法支付");
            if (!u.payPassword.equals(r.str("password"))) throw fail(400, "支付密码错误");
            if (u.balance < o.total) throw fail(400, "余额不足");
            u.balance = StubServer.money(u.balance - o.total);
            u.consumption += o.total;
            o.payType = "余额支付";
            Entry e = s.addEntry(u, "CONSUME", "消费", o.goodsName, "支出", o.total);
            e.content = "购买" + o.goodsName;
            e.payType = o.payType;
            e.orderNo = o.orderNo;
            e.payee = "平台";
            paid(s, u, o);
            return ok("支付成功", null, obj("orderId", o.id));
        });
        s.on("POST", "/front/pay/unionpay", r -> ok("订单已创建", null, obj("orderId", create(s, r, "银联支付").id)));
        s.on("GET", "/front/union/jump", r -> page(s, r, "银联在线支付"));
        s.on("POST", "/front/pay/paypal", r -> {
            Order o = create(s, r, "PayPal");
            return ok("订单已创建", r.base() + "/front/paypal/checkout?orderId=" + o.id, obj("orderId", o.id));
        });
        s.on("POST", "/front/paypal/pay", r -> ok("获取成功", r.base() + "/front/paypal/checkout?orderId=" + r.q("orderId"), null));
        s.on("GET", "/front/paypal/checkout", r -> page(s, r, "PayPal"));
        s.on("GET", "/front/paypal/success", r -> {
            Order o = byId(s, r.q("orderId"));
            if (o == null || "待支付".equals(o.status) || "已取消".equals(o.status)) throw fail(400, "订单未支付");
            return ok("支付成功", null, obj("orderId", o.id));
        });
        s.on("POST", "/front/pay/wepay", r -> {
            Order o = create(s, r, "微信支付");
            return ok("请在微信中完成支付", wxParams(s, o.orderNo), obj("orderId", o.id));
        });
        s.on("POST", "/front/pay/alipay", r -> {
            Order o = create(s, r, "支付宝");
            return ok("请在支付宝中完成支付", aliParams(o.orderNo, o.total, o.goodsName), obj("orderId", o.id));
        });
        s.on("POST", "/front/pay/recharge", r -> {
            User u = r.user();
            r.checkSign("sign", "price,channelType,from");
            double price = StubServer.money(StubServer.doubleOr(r.str("price"), 0));
            if (price <= 0) throw fail(400, "请输入充值金额");
            String channel = r.need("channelType", "请选择充值方式");
            if (!"WEPAY".equals(channel) && !"ALIPAY".equals(channel) && !"UNIONPAY".equals(channel) && !"PAYPAL".equals(channel)) {
                throw fail(400, "不支持的充值方式");
            }
            long id = s.nextId();
            String no = "CZ" + id;
            s.recharges.add(obj("id", id, "userId", u.id, "orderNo", no, "channelType", channel, "price", price, "status", "待支付"));
            Object data = "WEPAY".equals(channel) ? wxParams(s, no) : "ALIPAY".equals(channel) ? aliParams(no, price, "余额充值") : null;
            return ok("充值订单已创建，等待支付", data, obj("id", id));
        });
    }

    static String wayLabel(String type) {
        return "WEPAY".equals(type) ? "微信" : "ALIPAY".equals(type) ? "支付宝" : "UNIONPAY".equals(type) ? "银联" : null;
    }

    private static Order byId(StubServer s, String id) {
        for (Order o : s.orders) if (o.id == StubServer.longOr(id, -1)) return o;
        return null;
    }

    /** The page a web payment opens: the billing service is not rebuilt, so it tells the order stays unpaid. */
    private static Raw page(StubServer s, Req r, String service) {
        Order o = byId(s, r.q("orderId"));
        String body = o == null ? "<p>订单不存在</p>"
                : "<p>订单编号：" + o.orderNo + "</p><p>商品：" + o.goodsName + "</p><p>金额：¥ " + o.total + "</p>"
                + "<p>" + service + "服务未接入，订单未支付。</p>";
        return Raw.html("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + service + "</title></head><body><h3>"
                + service + "</h3>" + body + "</body></html>");
    }

    /** The parameters the WeChat SDK is handed for this order number (WeChat Pay itself is not rebuilt). */
    private static Map<String, String> wxParams(StubServer s, String orderNo) {
        // Unlike WeChat Pay's app payment request, which also carries an appid and a package field
        // and a prepay id issued by WeChat Pay, this map has a fixed partner id and a prepay id
        // made from the order number. Its sign is the MD5 of the map's printed form, such as
        // "{noncestr=..., partnerid=...}", with no merchant key, so the WeChat SDK cannot complete
        // a payment with it.
        Map<String, String> m = new TreeMap<>();
        m.put("partnerid", "stubserver");
        m.put("prepayid", "wx" + orderNo);
        m.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        m.put("noncestr", Long.toHexString(s.random.nextLong()));
        m.put("sign", StubServer.md5(m.toString()).toUpperCase());
        return m;
    }

    /** The order string the Alipay SDK is handed (Alipay itself is not rebuilt). */
    private static String aliParams(String orderNo, double total, String subject) throws Exception {
        // An Alipay app payment order string also carries the app id, the method and a signature;
        // this one has only the trade number, amount and subject, so the Alipay SDK cannot start a
        // payment from it.
        return "out_trade_no=" + orderNo + "&total_amount=" + total + "&subject=" + URLEncoder.encode(subject, "UTF-8");
    }

    /** Creates an unpaid order from the signed pay parameters of PayHelper, or takes the one being paid again. */
    static Order create(StubServer s, Req r, String payType) {
        User u = r.user();
        r.checkSign("sign", "type,id,orderType,addressId,name,contact,amount,collageId,parentId,refereeId");
        if ("1".equals(r.raw("entrancee"))) {
            Order o = OrderRoutes.own(s, u, r.str("orderId"));
            if (!"待支付".equals(o.status)) throw fail(400, "订单状态已变更，无法支付");
            o.payType = payType;
            return o;
        }
        Order o = new Order();
        o.type = r.need("type", "订单类型错误");
        if ("COURSE".equals(o.type)) {
            JsonObject c = s.need("courses", r.str("id"), "课程");
            if (!"ONLINE".equals(c.get("status").getAsString())) throw fail(400, "该课程已下架");
            if (CourseRoutes.bought(s, u, c.get("id").getAsLong())) throw fail(400, "您已购买该课程");
            o.objectId = c.get("id").getAsLong();
            o.goodsName = c.get("name").getAsString();
            o.pic = c.get("pic").getAsString();
            o.price = CourseRoutes.price(c);
            if ("COLLAGE".equals(r.str("orderType"))) {
                JsonObject g = OrderRoutes.group(c, r.str("collageId"));
                o.orderType = "COLLAGE";
                o.collageId = g.get("id").getAsLong();
                o.orderQuantity = g.get("size").getAsInt();
                o.time = g.get("time").getAsInt();
                o.price = g.get("price").getAsDouble();
                o.goodsSpecification = o.orderQuantity + "人团";
            }
            o.total = o.price;
        } else if ("PRODUCT".equals(o.type)) {
            JsonObject p = s.need("products", r.str("id"), "商品");
            if (!"ONLINE".equals(p.get("status").getAsString())) throw fail(400, "该商品已下架");
            JsonObject spec = r.str("specificationId") == null ? null : ProductRoutes.spec(p, r.str("specificationId"));
            Address a = null;
            for (Address x : u.addresses) if (x.id == StubServer.longOr(r.str("addressId"), -1)) a = x;
            if (a == null) throw fail(400, "请选择收货地址");
            o.objectId = p.get("id").getAsLong();
            o.goodsName = p.get("name").getAsString();
            o.pic = p.get("pic").getAsString();
            o.specificationId = spec == null ? null : spec.get("id").getAsLong();
            o.goodsSpecification = spec == null ? "" : spec.get("name").getAsString();
            o.price = o.total = ProductRoutes.price(p, spec);
            o.addressId = a.id;
            o.username = a.name;
            o.phone = a.phone;
            o.adress = s.areaName(a.provinceId) + s.areaName(a.cityId) + s.areaName(a.areaId) + a.fullAddress;
            o.deliveryType = "顺丰速运";
        } else if ("ACTIVITY".equals(o.type)) {
            JsonObject a = s.need("activities", r.str("id"), "活动");
            o.amount = StubServer.intOr(r.str("amount"), 0);
            if (o.amount < 1) throw fail(400, "请选择报名人数");
            o.objectId = a.get("id").getAsLong();
            o.goodsName = a.get("name").getAsString();
            o.pic = a.get("pic").getAsString();
            o.username = r.need("name", "请输入联系人名称");
            o.phone = r.need("contact", "请输入联系人电话");
            o.contactPhone = a.get("contactPhone").getAsString();
            o.price = a.get("price").getAsDouble();
            o.total = StubServer.money(o.price * o.amount);
        } else {
            throw fail(400, "订单类型错误");
        }
        o.actualPay = o.price;
        o.id = s.nextId();
        o.userId = u.id;
        o.orderNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + o.id;
        o.createTime = StubServer.now();
        o.payType = payType;
        s.orders.add(0, o);
        return o;
    }

    /** What a paid order brings: the course, a group waiting for members, goods to ship, or the sign-up. */
    static void paid(StubServer s, User u, Order o) {
        String key = "COURSE".equals(o.type) ? "courses" : "PRODUCT".equals(o.type) ? "products" : "activities";
        JsonObject item = s.find(key, o.objectId);
        if ("ACTIVITY".equals(o.type)) {
            o.status = "已完成";
            item.addProperty("amount", item.get("amount").getAsInt() + o.amount);
            return;
        }
        item.addProperty("sales", item.get("sales").getAsInt() + 1);
        if ("PRODUCT".equals(o.type)) {
            o.status = "待发货";
            o.paidMillis = System.currentTimeMillis();
        } else if ("COLLAGE".equals(o.orderType)) {
            o.status = "待拼团";
            o.currentQuantity = 1;
            o.avatarIds.add(u.avatar);
            o.startMillis = System.currentTimeMillis();
            o.startTime = StubServer.now();
        } else {
            o.status = "已完成";
        }
    }
}
