/*
 * Stand-in for the app's backend server, which cannot be had: the user module (module/user/UserApi.java).
 * Register, log in (token sent back as header userToken), WeChat log-in and binding (WeChat's OAuth is not
 * rebuilt: the code the app sends stands for the openId, and its token exchange answers the code as the openid),
 * password resets, phone change, addresses and the profile. Passwords are kept in the encoded form the app sends.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stubserver.StubServer.Address;
import stubserver.StubServer.Order;
import stubserver.StubServer.Req;
import stubserver.StubServer.User;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;

final class UserRoutes {

    private UserRoutes() {
    }

    static void register(StubServer s) {
        s.on("POST", "/front/user/register", r -> {
            String spec = "nickName,loginPassword,payPassword,provinceCode,cityCode,birthYear,sex,phone,code";
            r.checkSign("keyt", r.str("openId") == null ? spec : spec + ",openId");
            String phone = r.need("phone", "请输入手机号");
            String nickname = r.need("nickName", "请输入昵称");
            String login = r.need("loginPassword", "请设置登录密码");
            String pay = r.need("payPassword", "请设置支付密码");
            if (s.userByPhone(phone) != null) throw fail(400, "该手机号已注册");
            s.smsCheck(phone, "1", r.need("code", "请输入验证码"));
            User u = s.newUser(phone, login, pay);
            u.nickname = nickname;
            u.sex = "FEMALE".equals(r.str("sex")) ? "FEMALE" : "MALE";
            u.birthday = StubServer.intOr(r.str("birthYear"), 1990) + "-01-01 00:00:00";
            u.provinceCode = StubServer.intOr(r.str("provinceCode"), 0);
            u.cityCode = StubServer.intOr(r.str("cityCode"), 0);
            u.openId = r.str("openId");
            return ok("注册成功", null, obj("token", s.login(u), "userId", u.id));
        });
        s.on("POST", "/front/user/wechatLogin", r -> {
            String openId = r.need("code", "微信授权失败");
            for (User u : s.users) {
                if (openId.equals(u.openId)) return ok("登录成功", null, obj("userId", u.id, "token", s.login(u)));
            }
            throw fail(500, "该微信尚未绑定账号，请先注册");
        });
        // Only the code query parameter is read here, so appid, secret and grant_type are ignored,
        // any non-empty code is accepted any number of times, and the reply has no refresh_token,
        // unlike WeChat's real endpoint, which checks the appid and secret, rejects an invalid or
        // already used code with an error, and returns a refresh_token alongside the access_token.
        s.on("GET", "/sns/oauth2/access_token", r -> {
            String code = r.q("code");
            if (code == null || code.isEmpty()) return obj("errcode", 41008, "errmsg", "missing code");
            return obj("access_token", "token-" + code, "expires_in", 7200, "openid", code, "scope", "snsapi_userinfo");
        });
        s.on("POST", "/front/user/bind/wechat", r -> {
            User me = r.user();
            String openId = r.need("code", "微信授权失败");
            for (User u : s.users) if (u != me && openId.equals(u.openId)) throw fail(400, "该微信已绑定其他账号");
            me.openId = openId;
            return ok("绑定成功", null, new JsonObject());
        });
        s.on("POST", "/front/user/login", r -> {
            r.checkSign("keyt", "phone,password");
            User u = s.userByPhone(r.need("phone", "请输入手机号"));
            if (u == null || !u.loginPassword.equals(r.str("password"))) throw fail(400, "手机号或密码错误");
            return ok("登录成功", null, obj("token", s.login(u), "userId", u.id));
        });
        s.on("POST", "/front/user/reset/password/login", r -> {
            r.checkSign("keyt", "phone,newPassword=password");
            String phone = r.need("phone", "请输入手机号");
            User u = s.userByPhone(phone);
            if (u == null) throw fail(404, "该手机号未注册");
            String pw = r.need("password", "请输入新密码");
            if (!s.smsVerified(phone, "3")) throw fail(400, "请先完成短信验证");
            u.loginPassword = pw;
            return ok("密码重置成功");
        });
        s.on("POST", "/front/user/reset/password/pay", r -> {
            User u = r.user();
            r.checkSign("keyt", "phone,newPayPassword=password");
            if (!u.phone.equals(r.str("phone"))) throw fail(400, "手机号与当前账号不符");
            String pw = r.need("password", "请输入新支付密码");
            boolean checked = u.payCheckedUntil >= System.currentTimeMillis();
            if (!checked && !s.smsVerified(u.phone, "2")) throw fail(400, "请先验证原支付密码或短信验证码");
            u.payCheckedUntil = 0;
            u.payPassword = pw;
            return ok("修改成功");
        });
        s.on("POST", "/front/user/validate/password/pay", r -> {
            User u = r.user();
            r.checkSign("keyt", "payPassword=password");
            if (!u.payPassword.equals(r.str("password"))) throw fail(400, "支付密码错误");
            u.payCheckedUntil = System.currentTimeMillis() + 10 * 60_000L;
            return ok("验证成功");
        });
        s.on("POST", "/front/user/validate/phone", r -> {
            r.checkSign("keyt", "phone");
            String phone = r.need("phone", "请输入手机号");
            User me = r.optUser();
            if (me != null && !me.phone.equals(phone)) throw fail(400, "手机号与当前账号不符");
            if (me == null && s.userByPhone(phone) == null) throw fail(404, "该手机号未注册");
            return ok("验证成功");
        });
        s.on("POST", "/front/user/update/phone", r -> {
            User u = r.user();
            r.checkSign("keyt", "phone");
            String phone = r.need("phone", "请输入新手机号");
            User other = s.userByPhone(phone);
            if (other != null && other != u) throw fail(400, "该手机号已被其他账号使用");
            if (!s.smsVerified(phone, "4")) throw fail(400, "请先完成短信验证");
            u.phone = phone;
            return ok("修改成功");
        });

        s.on("POST", "/front/user/address/add", r -> {
            User u = r.user();
            Address a = new Address();
            a.id = s.nextId();
            fill(r, a);
            a.isDefault = u.addresses.isEmpty();
            u.addresses.add(a);
            return ok("添加成功");
        });
        s.on("POST", "/front/user/address/update", r -> {
            fill(r, address(r));
            return ok("修改成功");
        });
        s.on("POST", "/front/user/address/remove", r -> {
            User u = r.user();
            Address a = address(r);
            u.addresses.remove(a);
            if (a.isDefault && !u.addresses.isEmpty()) u.addresses.get(0).isDefault = true;
            return ok("删除成功");
        });
        s.on("POST", "/front/user/address/default", r -> {
            Address a = defaultAddress(r.user());
            return ok("获取成功", a == null ? null : json(s, a), null);
        });
        s.on("GET", "/front/user/address/list", r -> {
            List<Address> all = new ArrayList<>(r.user().addresses);
            all.sort((x, y) -> Boolean.compare(y.isDefault, x.isDefault));
            JsonArray list = new JsonArray();
            for (Address a : r.page(all)) list.add(json(s, a));
            return ok("获取成功", list, null);
        });

        s.on("POST", "/front/user/edit", r -> {
            User u = r.user();
            JsonObject b = r.body();
            if (b.has("nickname") || b.has("realName")) u.nickname = r.need(b.has("nickname") ? "nickname" : "realName", "请输入昵称");
            if (b.has("sex")) u.sex = "FEMALE".equals(r.str("sex")) ? "FEMALE" : "MALE";
            if (r.str("birthday") != null && !r.str("birthday").isEmpty()) u.birthday = r.str("birthday");
            if (b.has("provinceCode")) u.provinceCode = StubServer.intOr(r.str("provinceCode"), u.provinceCode);
            if (b.has("cityCode")) u.cityCode = StubServer.intOr(r.str("cityCode"), u.cityCode);
            avatar(s, r, u);
            return ok("修改成功");
        });
        s.on("POST", "/front/user/edit/avatar", r -> {
            avatar(s, r, r.user());
            return ok("修改成功");
        });
        s.on("POST", "/front/user/edit/nickname", r -> {
            r.user().nickname = r.need("nickname", "请输入昵称");
            return ok("修改成功");
        });
        s.on("POST", "/front/user/edit/province", r -> {
            User u = r.user();
            u.provinceCode = StubServer.intOr(r.str("provinceCode"), u.provinceCode);
            u.cityCode = StubServer.intOr(r.str("cityCode"), u.cityCode);
            return ok("修改成功");
        });
        s.on("POST", "/front/user/edit/sex", r -> {
            r.user().sex = "FEMALE".equals(r.str("sex")) ? "FEMALE" : "MALE";
            return ok("修改成功");
        });
        s.on("GET", "/front/user/information/pre", r -> {
            User u = r.user();
            int courses = 0;
            for (JsonElement e : s.list("courses")) {
                if (CourseRoutes.bought(s, u, e.getAsJsonObject().get("id").getAsLong())) courses++;
            }
            Set<Long> activities = new HashSet<>();
            int orderNum = 0;
            for (Order o : s.orders) {
                if (o.userId != u.id) continue;
                OrderRoutes.expire(s, o);
                orderNum++;
                if ("ACTIVITY".equals(o.type) && "已完成".equals(o.status)) activities.add(o.objectId);
            }
            return ok("获取成功", obj("phone", u.phone, "avatar", avatarUrl(r, u), "avatarId", u.avatarId,
                    "realName", u.nickname, "nickname", u.nickname, "sex", u.sex, "birthday", u.birthday,
                    "province", s.areaName(u.provinceCode), "city", s.areaName(u.cityCode),
                    "provinceCode", u.provinceCode, "cityCode", u.cityCode, "amount", StubServer.money(u.balance),
                    "consumptionAmount", (int) u.consumption, "collectionNum", u.collections.size(),
                    "courseNum", courses, "activityNum", activities.size(), "orderNum", orderNum), null);
        });
    }

    /** The user's avatar as the app loads it: an uploaded or catalogue picture id, or an absolute URL. */
    static String avatarUrl(Req r, User u) {
        return u.avatar == null || u.avatar.startsWith("http") ? u.avatar : r.picUrl(u.avatar);
    }

    private static void avatar(StubServer s, Req r, User u) {
        Long id = r.str("avatarId") == null ? null : StubServer.longOr(r.str("avatarId"), -1);
        if (id != null && s.uploads.containsKey(id)) {
            u.avatarId = id;
            u.avatar = String.valueOf(id);
        } else if (r.str("avatar") != null && !r.str("avatar").isEmpty()) {
            u.avatar = r.str("avatar");
        }
    }

    static Address defaultAddress(User u) {
        for (Address a : u.addresses) if (a.isDefault) return a;
        return null;
    }

    private static Address address(Req r) {
        long id = StubServer.longOr(r.str("id"), -1);
        for (Address a : r.user().addresses) if (a.id == id) return a;
        throw fail(404, "地址不存在");
    }

    private static void fill(Req r, Address a) {
        a.name = r.need("name", "请输入收货人");
        a.phone = r.need("phone", "请输入联系电话");
        a.fullAddress = r.need("fullAddress", "请输入详细地址");
        a.provinceId = StubServer.longOr(r.str("provinceId"), a.provinceId);
        a.cityId = StubServer.longOr(r.str("cityId"), a.cityId);
        a.areaId = StubServer.longOr(r.str("areaId"), a.areaId);
    }

    static JsonObject json(StubServer s, Address a) {
        return obj("id", a.id, "name", a.name, "phone", a.phone, "province", s.areaName(a.provinceId),
                "city", s.areaName(a.cityId), "area", s.areaName(a.areaId), "fullAddress", a.fullAddress,
                "provinceId", a.provinceId, "cityId", a.cityId, "areaId", a.areaId, "isDefault", a.isDefault ? "YES" : "NO");
    }
}
