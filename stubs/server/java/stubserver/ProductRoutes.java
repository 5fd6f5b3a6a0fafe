/*
 * Stand-in for the app's backend server, which cannot be had: the product module (module/product/ProductApi.java).
 * The shop's products with filters, specifications and comments, from the catalogue. A comment that carries no
 * product id goes to the product whose page the user opened last.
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

final class ProductRoutes {

    private ProductRoutes() {
    }

    static void register(StubServer s) {
        s.on("GET", "/front/product/assess/list", r -> CourseRoutes.comments(s, r, "PRODUCT"));
        s.on("POST", "/front/product/assess", r -> {
            User u = r.user();
            String id = r.str("contentId") != null ? r.str("contentId") : u.lastProduct == null ? null : "" + u.lastProduct;
            JsonObject p = s.need("products", id, "商品");
            long pid = p.get("id").getAsLong();
            CourseRoutes.addComment(s, r, u, "PRODUCT", pid);
            for (Order o : s.orders) {
                if (o.userId == u.id && "PRODUCT".equals(o.type) && o.objectId == pid && "已完成".equals(o.status)) o.commented = true;
            }
            return ok("评论成功");
        });
        s.on("GET", "/front/product/detail", r -> {
            JsonObject p = s.need("products", r.q("id"), "商品");
            User u = r.optUser();
            if (u != null) u.lastProduct = p.get("id").getAsLong();
            JsonArray pics = new JsonArray();
            for (JsonElement e : p.getAsJsonArray("pics")) pics.add(r.picUrl(e.getAsString()));
            return ok("获取成功", obj("isCollection", CommonRoutes.collected(u, "PRODUCT", p) ? "YES" : "NO", "pics", pics,
                    "status", p.get("status").getAsString(), "description", p.get("description").getAsString(),
                    "name", p.get("name").getAsString(), "price", p.get("price").getAsDouble(),
                    "discountPrice", p.get("discountPrice").getAsDouble(), "sales", p.get("sales").getAsInt()), null);
        });
        s.on("GET", "/front/product/goodsspecification", r -> {
            JsonObject p = s.need("products", r.q("id"), "商品");
            return ok("获取成功", obj("pic", p.get("pic").getAsString(), "price", p.get("price").getAsDouble(),
                    "goodsSpecificationList", p.getAsJsonArray("specifications")), null);
        });
        s.on("GET", "/front/product/list", r -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement e : s.list("products")) {
                JsonObject p = e.getAsJsonObject();
                String brand = r.q("brand"), style = r.q("style");
                if ((brand == null || brand.isEmpty() || brand.equals(p.get("brand").getAsString()))
                        && (style == null || style.isEmpty() || style.equals(p.get("category").getAsString()))) all.add(p);
            }
            return ok("获取成功", items(r.page(all)), null);
        });
        s.on("GET", "/front/product/list/pre", r -> ok("获取成功", null,
                obj("courseList", s.list("productCategories"), "brandList", s.list("brands"))));
    }

    static JsonObject spec(JsonObject product, String id) {
        long sid = StubServer.longOr(id, -1);
        for (JsonElement e : product.getAsJsonArray("specifications")) {
            if (e.getAsJsonObject().get("id").getAsLong() == sid) return e.getAsJsonObject();
        }
        throw fail(404, "商品规格不存在");
    }

    /** What one item costs: the specification's price, else the discount price, else the price. */
    static double price(JsonObject p, JsonObject spec) {
        if (spec != null) return spec.get("price").getAsDouble();
        double d = p.get("discountPrice").getAsDouble();
        return d != 0 ? d : p.get("price").getAsDouble();
    }

    /** A product as the list rows read it. */
    static JsonObject item(JsonObject p) {
        return obj("id", p.get("id").getAsLong(), "name", p.get("name").getAsString(), "pic", p.get("pic").getAsString(),
                "price", p.get("price").getAsDouble(), "originalPrice", p.get("originalPrice").getAsDouble(),
                "discountPrice", p.get("discountPrice").getAsDouble(), "sales", p.get("sales").getAsInt());
    }

    static JsonArray items(List<JsonObject> products) {
        JsonArray a = new JsonArray();
        for (JsonObject p : products) a.add(item(p));
        return a;
    }
}
