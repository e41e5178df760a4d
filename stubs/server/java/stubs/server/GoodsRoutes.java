/* Part of the stand-in for the app's backend server (see BackendServer): the paths of goods, listings, seller orders and draws. */
package stubs.server;

import static stubs.server.BackendServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class GoodsRoutes {

    static void register() {
        on("/product/info", GoodsRoutes::productDetail);
    }

    /** A product's detail page: the product, its pictures, its sku choices and replies ("401" when there is none). */
    static Object productDetail(Req r) {
        JsonObject p = find("products", "id", r.need("pId"));
        if (p == null) throw new Fail("401", "数据不存在或已下架");
        if (p.has("product")) return p;
        JsonObject d = new JsonObject();
        d.add("product", p);
        JsonArray images = new JsonArray();
        JsonElement urls = p.get("imgUrls");
        if (urls != null && urls.isJsonArray())
            for (JsonElement u : urls.getAsJsonArray()) {
                JsonObject img = new JsonObject();
                img.add("url", u);
                images.add(img);
            }
        d.add("image", images);
        d.add("reply", new JsonArray());
        if (p.has("sku")) d.add("sku", p.get("sku"));
        return d;
    }

    private GoodsRoutes() { }
}
