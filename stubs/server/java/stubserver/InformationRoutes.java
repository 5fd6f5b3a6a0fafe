/*
 * Stand-in for the app's backend server, which cannot be had: the information module
 * (module/information/InformationApi.java). Articles from the catalogue.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;

final class InformationRoutes {

    private InformationRoutes() {
    }

    static void register(StubServer s) {
        s.on("GET", "/front/information/list", r -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement e : s.list("articles")) all.add(e.getAsJsonObject());
            return ok("获取成功", items(r.page(all)), null);
        });
        s.on("GET", "/front/information/detail", r -> {
            JsonObject a = s.need("articles", r.q("id"), "资讯");
            return ok("获取成功", obj("name", a.get("name").getAsString(), "content", a.get("content").getAsString(),
                    "isCollection", CommonRoutes.collected(r.optUser(), "INFO", a) ? "YES" : "NO"), null);
        });
    }

    /** An article as the list rows read it. */
    static JsonObject item(JsonObject a) {
        return obj("id", a.get("id").getAsLong(), "name", a.get("name").getAsString(), "pic", a.get("pic").getAsString(),
                "author", a.get("author").getAsString(), "createTime", a.get("createTime").getAsString(),
                "summary", a.get("summary").getAsString());
    }

    static JsonArray items(List<JsonObject> articles) {
        JsonArray a = new JsonArray();
        for (JsonObject o : articles) a.add(item(o));
        return a;
    }
}
