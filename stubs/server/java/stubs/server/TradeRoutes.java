/* Part of the stand-in for the app's backend server (see BackendServer): the paths of product detail, buying, selling and buy demands. */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;

import static stubs.server.BackendServer.*;

/** Collections: prototypes (shared) with protoImages/protoReplies/transfers/secondHands by prototype; spots (a
 *  prototype's on-sale products, each with its skuList); orders (created here, unpaid until paid). */
final class TradeRoutes {

    static void register() {
        // prototype detail: the prototype with its pictures, replies, transfers and second-hand offers
        on("/prototype/v2/info", TradeRoutes::protoInfo);
        on("/search/getRecommendList", list("prototypes"));
        // prototype lists (home feed, category and IP lists): filters, sort, pages
        on("/prototype/v2/getList", TradeRoutes::protoList);
        // subjects: one subject with its sections, and the earlier subjects
        on("/subject/getInfo", get("subjects", "targetId"));
        on("/subject/getList", list("subjects"));
        // the reward lobby: its items and the user's balance; a trial draw from an item's prize pool (nothing bought)
        on("/luckReward/getMlsIndex", TradeRoutes::lobby);
        on("/luckReward/tryTake", TradeRoutes::tryTake);
        // how to buy: the prototype's spot products and their skus
        on("/product/v2/getProtoSpot", list("spots", "protoId"));
        // order confirmation: deposit in the warehouse for spot products, postage, best coupon (none)
        on("/product/v2/isDepositMokeng", r -> "1".equals(str(spot(r.need("pId")), "type")) ? 1 : 0);
        on("/orderPostage/getExpressMoney", TradeRoutes::express);
        on("/userCoupon/getOptimalCoupon2", r -> { JsonObject o = new JsonObject(); o.addProperty("isPullPay", 0); return o; });
        on("/order/addOrder", TradeRoutes::addOrder);
        // Alipay signature: also for the unpaid orders made here (LoginWalletRoutes signs recharge orders only)
        on("/alipay/getPaySign", TradeRoutes::aliSign);
        // buy demands: the skus one may ask for, the publish page's figures, publishing (deposit taken), detail
        on("/product/v2/getWantSku", list("wantSkus", "protoId"));
        on("/productWant/wantInfo", TradeRoutes::wantPageInfo);
        on("/productWant/addWant", TradeRoutes::addWant);
        on("/productWant/info", TradeRoutes::wantDetail);
        on("/productWant/getList", TradeRoutes::wantList);
    }

    static Object protoInfo(Req r) {
        JsonObject p = find("prototypes", "id", r.need("id"));
        if (p == null) throw new Fail("401", "数据不存在或已下架");
        JsonObject out = new JsonObject();
        out.add("protoInfo", p);
        out.add("image", of("protoImages", "protoId", str(p, "id")));
        out.add("reply", of("protoReplies", "protoId", str(p, "id")));
        out.add("trans", of("transfers", "pId", str(p, "id")));
        out.add("secondhand", of("secondHands", "pId", str(p, "id")));
        return out;
    }

    /** Prototypes of the tab / IP (ipId) / any of the categories (classifyIds "a,b") / price range ("lo-hi"),
     *  sorted (1 most wanted, 3 price high-low, 4 low-high, 5 newest, 6 oldest; else as stored), paged. */
    static Object protoList(Req r) {
        java.util.List<JsonObject> all = new java.util.ArrayList<>();
        String[] range = r.p("priceRange") == null || !r.p("priceRange").contains("-") ? null : r.p("priceRange").split("-", -1);
        for (JsonElement e : coll("prototypes")) {
            JsonObject o = e.getAsJsonObject();
            if ((o.has("tabId") && !matches(r.p("tabId"), str(o, "tabId"))) || !matches(r.p("ipId"), str(o, "ipId"))) continue;
            if (r.p("classifyIds") != null && !r.p("classifyIds").isEmpty()) {
                java.util.List<String> mine = java.util.Arrays.asList(String.valueOf(str(o, "classifyIds")).split(","));
                boolean any = false;
                for (String c : r.p("classifyIds").split(",")) any |= mine.contains(c);
                if (!any) continue;
            }
            double price = money(o, "price");
            if (range != null && ((!range[0].isEmpty() && price < Double.parseDouble(range[0]))
                    || (!range[1].isEmpty() && price > Double.parseDouble(range[1])))) continue;
            all.add(o);
        }
        switch (r.i("sort", 0)) {
            case 1: all.sort((a, b) -> Double.compare(money(b, "collNum"), money(a, "collNum"))); break;
            case 3: all.sort((a, b) -> Double.compare(money(b, "price"), money(a, "price"))); break;
            case 4: all.sort((a, b) -> Double.compare(money(a, "price"), money(b, "price"))); break;
            case 5: all.sort((a, b) -> Double.compare(money(b, "createTime"), money(a, "createTime"))); break;
            case 6: all.sort((a, b) -> Double.compare(money(a, "createTime"), money(b, "createTime"))); break;
            default:
        }
        int size = Math.max(1, r.i("pageSize", 10)), from = (Math.max(1, r.i("pageNumber", 1)) - 1) * size;
        JsonArray out = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) out.add(all.get(i));
        return out;
    }

    /** An absent or empty filter passes everything; otherwise the item's value must equal it. */
    static boolean matches(String want, String have) {
        return want == null || want.isEmpty() || want.equals(have);
    }

    static Object lobby(Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("firstTry", 0);
        o.addProperty("diamondNum", r.user == null ? "0" : String.valueOf(money(r.user, "diamond")));
        o.addProperty("userMoney", r.user == null ? "0" : BigDecimal.valueOf(money(r.user, "money")).stripTrailingZeros().toPlainString());
        o.addProperty("shareText", "魔力赏");
        o.addProperty("shareImg", "");
        o.addProperty("shareRule", "");
        o.add("productList", coll("luckRewards"));
        return o;
    }

    private static final java.util.Random DRAW = new java.util.Random();

    /** One trial draw from the item's pool (luckPrizes by pId), each prize weighted by its "weight" (default 1). */
    static Object tryTake(Req r) {
        if (find("luckRewards", "id", r.need("pId")) == null) throw new Fail("401", "商品不存在或已下架");
        JsonArray pool = of("luckPrizes", "pId", r.need("pId"));
        if (pool.size() == 0) throw new Fail("402", "奖池为空");
        double total = 0;
        for (JsonElement e : pool) total += weight(e.getAsJsonObject());
        double at = DRAW.nextDouble() * total;
        JsonObject won = pool.get(pool.size() - 1).getAsJsonObject();
        for (JsonElement e : pool) {
            at -= weight(e.getAsJsonObject());
            if (at < 0) { won = e.getAsJsonObject(); break; }
        }
        JsonArray out = new JsonArray();
        out.add(won);
        return out;
    }

    static double weight(JsonObject o) { return o.has("weight") ? money(o, "weight") : 1; }

    static JsonObject spot(String pId) {
        JsonObject s = find("spots", "id", pId);
        if (s == null) throw new Fail("401", "商品不存在或已下架");
        return s;
    }

    static Object express(Req r) {
        JsonObject s = spot(r.need("pId")), o = new JsonObject();
        o.addProperty("expressType", s.has("expressType") ? s.get("expressType").getAsInt() : 0);
        o.addProperty("expressPrice", money(s, "expressPrice"));
        return o;
    }

    /** A new order of a spot sku: checks stock and limit, takes the stock, and prices it here: sku price x count,
     *  plus postage unless kept in the warehouse (depositMokeng), less the balance used (at most the user's money).
     *  Fully covered by balance: paid at once (goPay 0); otherwise unpaid until the payment comes (goPay 1). */
    static Object addOrder(Req r) {
        JsonObject s = spot(r.need("pId")), sku = null;
        for (JsonElement e : s.getAsJsonArray("skuList"))
            if (r.need("skuId").equals(str(e.getAsJsonObject(), "id"))) sku = e.getAsJsonObject();
        if (sku == null) throw new Fail("402", "规格不存在");
        int count = r.i("buyCounts", 1), stock = sku.has("availableStock") ? sku.get("availableStock").getAsInt() : 0;
        int limit = s.has("limitBuy") ? s.get("limitBuy").getAsInt() : 0;
        if (count < 1) throw new Fail("402", "购买数量有误");
        if (limit > 0 && count > limit) throw new Fail("402", "每人限购" + limit + "件");
        if (count > stock) throw new Fail("402", "库存不足");
        boolean deposit = "1".equals(r.p("depositMokeng"));
        if (!deposit && r.p("addressId") == null) throw new Fail("402", "请选择收货地址");
        BigDecimal total = BigDecimal.valueOf(money(sku, "price")).multiply(BigDecimal.valueOf(count));
        if (!deposit) total = total.add(BigDecimal.valueOf(money(s, "expressPrice")));
        BigDecimal balance = new BigDecimal(r.p("balanceMoney") == null ? "0" : r.p("balanceMoney"));
        BigDecimal has = BigDecimal.valueOf(money(r.user, "money"));
        if (balance.signum() < 0 || balance.compareTo(has) > 0) throw new Fail("402", "余额不足");
        balance = balance.min(total);
        BigDecimal pay = total.subtract(balance).setScale(2, RoundingMode.HALF_UP);
        sku.addProperty("availableStock", stock - count);
        JsonObject o = new JsonObject();
        o.addProperty("id", "O" + System.nanoTime());
        o.addProperty("orderCode", str(o, "id"));
        o.addProperty("userId", r.userId());
        o.addProperty("pId", str(s, "id"));
        o.addProperty("skuId", str(sku, "id"));
        o.addProperty("productName", str(s, "name"));
        o.addProperty("buyCounts", count);
        o.addProperty("orderType", s.has("type") ? s.get("type").getAsInt() : 1);
        o.addProperty("depositMokeng", deposit ? 1 : 0);
        o.addProperty("orderMoney", total.doubleValue());
        o.addProperty("balanceMoney", balance.doubleValue());
        o.addProperty("payMoney", pay.doubleValue());
        o.addProperty("goPay", pay.signum() > 0 ? 1 : 0);
        o.addProperty("state", pay.signum() > 0 ? 0 : 1);
        o.addProperty("createTime", System.currentTimeMillis());
        if (pay.signum() == 0) r.user.addProperty("money", has.subtract(balance).doubleValue());
        coll("orders").add(o);
        return o;
    }

    static final BigDecimal BOND_RATE = new BigDecimal("0.05");

    static JsonObject wantSku(String skuId) {
        JsonObject k = find("wantSkus", "id", skuId);
        if (k == null) throw new Fail("401", "规格不存在");
        return k;
    }

    static Object wantPageInfo(Req r) {
        JsonObject k = wantSku(r.need("skuId")), p = find("prototypes", "id", str(k, "protoId")), o = k.deepCopy();
        o.addProperty("skuId", str(k, "id"));
        o.addProperty("skuPrice", str(k, "price"));
        o.addProperty("pName", p == null ? "" : str(p, "name"));
        o.addProperty("type", r.i("type", 0));
        o.addProperty("bondRate", BOND_RATE);
        o.addProperty("userMoney", money(r.user, "money"));
        o.addProperty("des", "求购保证金为求购价的5%，成交或撤销后退还");
        JsonObject old = r.p("wantId") == null ? null : find("buyDemands", "id", r.p("wantId"));
        o.addProperty("oldPrice", old == null ? 0 : money(old, "presentPrice"));
        o.addProperty("oldBondPrice", old == null ? 0 : money(old, "bondPrice"));
        o.addProperty("oldDayLimit", old == null ? 7 : old.get("dayLimit").getAsInt());
        return o;
    }

    /** Publishes a buy demand at the price: the deposit (price x 5%) is taken from the balance; answers its id. */
    static Object addWant(Req r) {
        JsonObject k = wantSku(r.need("skuId"));
        BigDecimal price;
        try { price = new BigDecimal(r.need("price")); } catch (NumberFormatException e) { throw new Fail("402", "请输入正确的价格"); }
        if (price.signum() <= 0) throw new Fail("402", "请输入正确的价格");
        BigDecimal bond = price.multiply(BOND_RATE).setScale(2, RoundingMode.HALF_UP), has = BigDecimal.valueOf(money(r.user, "money"));
        if (bond.compareTo(has) > 0) throw new Fail("402", "余额不足，请先充值");
        r.user.addProperty("money", has.subtract(bond).doubleValue());
        JsonObject p = find("prototypes", "id", str(k, "protoId")), d = new JsonObject();
        d.addProperty("id", "W" + System.nanoTime());
        d.addProperty("userId", r.userId());
        d.addProperty("userName", str(r.user, "nickName"));
        d.addProperty("userAvatar", str(r.user, "avatar"));
        d.addProperty("protoId", str(k, "protoId"));
        d.addProperty("protoName", p == null ? "" : str(p, "name"));
        d.addProperty("name", p == null ? "" : str(p, "name"));
        d.addProperty("skuId", str(k, "id"));
        d.addProperty("skuProperties", str(k, "skuProperties"));
        d.addProperty("coverPic", str(k, "skuPicture"));
        d.addProperty("type", r.i("type", 0));
        d.addProperty("price", price.toPlainString());
        d.addProperty("presentPrice", price.doubleValue());
        d.addProperty("basePrice", str(k, "price"));
        d.addProperty("bondPrice", bond.doubleValue());
        d.addProperty("dayLimit", r.i("dayLimit", 7));
        d.addProperty("state", 1);
        d.addProperty("collNum", 0);
        d.addProperty("isColl", 0);
        d.addProperty("replySwitch", 0);
        d.addProperty("createTimeStamp", System.currentTimeMillis());
        coll("buyDemands").add(d);
        return str(d, "id");
    }

    /** A buy demand as the viewer sees it: canSell 2 to its owner (edit), 3 once dealt, 1 to a viewer holding a paid
     *  order of that sku (sell to it at once), else 0. */
    static Object wantDetail(Req r) {
        JsonObject d = find("buyDemands", "id", r.need("id"));
        if (d == null) throw new Fail("401", "求购不存在或已撤销");
        JsonObject o = d.deepCopy();
        int canSell = 0;
        if (r.userId() != null && r.userId().equals(str(d, "userId"))) canSell = 2;
        else if ("3".equals(str(d, "state"))) canSell = 3;
        else if (r.userId() != null)
            for (JsonObject order : ofUser("orders", r.userId()))
                if (str(d, "skuId").equals(str(order, "skuId")) && "1".equals(str(order, "state"))) canSell = 1;
        o.addProperty("canSell", canSell);
        o.remove("bondPrice");
        return o;
    }

    /** The buy-demand market: open demands (state 1, or the states asked for, e.g. "1,4"), newest first, paged. */
    static Object wantList(Req r) {
        java.util.List<String> states = java.util.Arrays.asList((r.p("state") == null || r.p("state").isEmpty() ? "1" : r.p("state")).split(","));
        java.util.List<JsonObject> all = new java.util.ArrayList<>();
        for (JsonElement e : coll("buyDemands"))
            if (states.contains(str(e.getAsJsonObject(), "state"))) all.add(e.getAsJsonObject());
        all.sort((a, b) -> Long.compare(b.get("createTimeStamp").getAsLong(), a.get("createTimeStamp").getAsLong()));
        int size = Math.max(1, r.i("pageSize", 10)), from = (Math.max(1, r.i("pageNumber", 1)) - 1) * size;
        JsonArray out = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) {
            JsonObject o = all.get(i).deepCopy();
            o.remove("bondPrice");
            out.add(o);
        }
        return out;
    }

    static java.util.List<JsonObject> ofUser(String coll, String userId) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement e : of(coll, "userId", userId)) out.add(e.getAsJsonObject());
        return out;
    }

    static Object aliSign(Req r) {
        JsonObject o = find("orders", "id", r.need("orderId"));
        String buyer = o == null ? null : o.has("userId") ? str(o, "userId") : str(o, "buyerId");
        if (o == null || !r.userId().equals(buyer)) o = LoginWalletRoutes.unpaid(r);
        else if (!"0".equals(str(o, "state"))) throw new Fail("402", "订单已支付");
        String amount = o.has("payMoney") ? str(o, "payMoney") : str(o, "orderMoney");
        return "app_id=stand-in&biz_content={\"out_trade_no\":\"" + str(o, "id") + "\",\"total_amount\":\"" + amount + "\"}&sign=stand-in";
    }

    static double money(JsonObject o, String field) {
        try { return o.get(field).getAsDouble(); } catch (RuntimeException e) { return 0; }
    }

    /** The collection's items whose field equals value. */
    static JsonArray of(String coll, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : coll(coll))
            if (value != null && value.equals(str(e.getAsJsonObject(), field))) out.add(e);
        return out;
    }

    private TradeRoutes() { }
}
