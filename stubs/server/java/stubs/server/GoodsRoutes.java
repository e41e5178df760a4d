/* Part of the stand-in for the app's backend server (see BackendServer): the paths of goods, listings, seller orders and draws. */
package stubs.server;

import static stubs.server.BackendServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.security.SecureRandom;

/** Collections: products (listings, one's own added here); luckRewards / luckBoxes (draw items, each with its skuList
 *  of prizes and their availableStock); luckRecords (every prize drawn, by pId); boxCabinet (the prizes a user holds);
 *  moliUnread (a user's drawn MoLi results, read once); pitItems / pitRecords / pitResults (the pit grid); backCards /
 *  hkRecords (the back-card lottery); transItems (MoLi prizes put up for transfer); userReserves (shared with
 *  MineRoutes). Users carry money, diamond, cckNum (draw cards), hkNum (back-card chances), magicWeek / magicTotal. */
final class GoodsRoutes {

    static void register() {
        on("/product/info", GoodsRoutes::productDetail);
        // draws: an item, its records, the ichiban/lucky order (balance only), the MoLi order (cash, diamonds or cards)
        on("/luckReward/getInfo", GoodsRoutes::luckDetail);
        on("/luckReward/getLuckRecordList", list("luckRecords", "pId"));
        on("/order/addLuckOrder", GoodsRoutes::luckOrder);
        on("/order/addMlsOrder", GoodsRoutes::moLiOrder);
        on("/order/getUnreadList2", GoodsRoutes::moLiUnread);
        on("/ticketFreeRecord/freeOrder", GoodsRoutes::moLiFree);
        // the pit grid: take pits for diamonds or cash; when the last pit is taken one of them wins the prize
        on("/proPit/getInfo", GoodsRoutes::pitDetail);
        on("/proPit/getRecords", list("pitRecords", "pId"));
        on("/order/addTreeOrder", GoodsRoutes::pitOrder);
        on("/proPit/getResult", GoodsRoutes::pitResult);
        // the back-card lottery: each chance (hkNum, earned by recharging) opens one pit; the king prize ends it
        on("/proPrizePool/getHkInfo", GoodsRoutes::backCardDetail);
        on("/proPrizePool/openHk", GoodsRoutes::backCardOpen);
        on("/proPrizePool/getHkRecord", list("hkRecords"));
        // the MoLi points ranking (points earned by MoLi draws, one a draw): this week's (type 0) or all time (type 1)
        on("/magicRank/getRankList", GoodsRoutes::moLiRank);
        on("/magicRank/getInfo", GoodsRoutes::moLiRankDetail);
        // a MoLi prize put up for transfer (transItems) and taking one's own listing off shelf
        on("/luckReward/getTransInfo", get("transItems", "id"));
        on("/product/offShelves", GoodsRoutes::offShelf);
        // cancelling one's own reservation while it runs (state 1)
        on("/userProReserve/cancel", GoodsRoutes::cancelReserve);
        // one's own listings: a new one, a reserved order put up for transfer, an edit
        on("/product/addProduct", GoodsRoutes::addProduct);
        on("/product/addTransferProduct", GoodsRoutes::addTransfer);
        on("/product/editProduct", GoodsRoutes::editProduct);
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

    // ---------------------------------------------------------------- one's own listings

    static BigDecimal price(Req r, String name) {
        try {
            BigDecimal p = new BigDecimal(r.need(name));
            if (p.signum() > 0) return p;
        } catch (NumberFormatException ignored) { }
        throw new Fail("402", "请输入正确的价格");
    }

    /** Puts e at the head of a, the newest first. */
    static void addFirst(JsonArray a, JsonElement e) {
        a.add(e);
        for (int i = a.size() - 1; i > 0; i--) a.set(i, a.get(i - 1));
        a.set(0, e);
    }

    static JsonObject listing(Req r) {
        JsonObject p = new JsonObject();
        p.addProperty("id", "P" + System.nanoTime());
        p.addProperty("userId", r.userId());
        p.addProperty("userName", str(r.user, "nickName"));
        p.addProperty("state", 12);
        p.addProperty("createTime", System.currentTimeMillis());
        addFirst(coll("products"), p);
        return p;
    }

    /** A new product of the user's own: a name, pictures and a price are needed; on sale at once. */
    static Object addProduct(Req r) {
        if (r.p("name") == null || r.p("name").trim().isEmpty()) throw new Fail("402", "请填写商品名称");
        if (r.p("picUrls") == null || r.p("picUrls").isEmpty()) throw new Fail("402", "请上传商品图片");
        BigDecimal price = price(r, "presentPrice");
        JsonObject p = listing(r);
        r.params.forEach(p::addProperty);
        p.addProperty("presentPrice", price);
        p.addProperty("type", 1);
        String[] pics = r.p("picUrls").split(",");
        p.addProperty("coverPic", pics[0]);
        JsonArray urls = new JsonArray();
        for (String u : pics) urls.add(u);
        p.add("imgUrls", urls);
        return null;
    }

    /** Puts the user's reserved order (states 111/121: reserve paid) up for transfer at reservePrice, once. */
    static Object addTransfer(Req r) {
        JsonObject o = TradeRoutes.ownOrder(r, r.need("oldOrderId"));
        int state = o.has("state") ? o.get("state").getAsInt() : 0;
        if (state != 111 && state != 121) throw new Fail("402", "该订单当前不可转让");
        if (num(o, "isTrans").intValue() == 1) throw new Fail("402", "该订单已在转让中");
        BigDecimal price = price(r, "reservePrice");
        JsonObject p = listing(r);
        p.addProperty("type", 2);
        p.addProperty("baseOrderId", str(o, "id"));
        p.addProperty("name", str(o, "pName"));
        p.addProperty("coverPic", str(o, "coverPic"));
        p.addProperty("skuProperties", str(o, "skuProperties"));
        p.addProperty("reservePrice", price);
        p.addProperty("presentPrice", price);
        p.addProperty("paymentType", r.i("paymentType", 0));
        if (r.p("remark") != null) p.addProperty("remark", r.p("remark"));
        o.addProperty("isTrans", 1);
        o.addProperty("transProductId", str(p, "id"));
        return null;
    }

    /** Cancels the user's running reservation (userReserves, by reserveId): it is dropped. */
    static Object cancelReserve(Req r) {
        String id = r.need("reserveId");
        for (JsonElement e : coll("userReserves")) {
            JsonObject o = e.getAsJsonObject();
            if (!id.equals(str(o, o.has("reserveId") ? "reserveId" : "id")) || !r.userId().equals(str(o, "userId"))) continue;
            if (num(o, "state").intValue() != 1) throw new Fail("402", "预约已结束，不能取消");
            coll("userReserves").remove(e);
            return null;
        }
        throw new Fail("401", "预约不存在");
    }

    /** Takes the user's own listing (a product or a transfer item) off shelf (state 13). */
    static Object offShelf(Req r) {
        JsonObject p = find("products", "id", r.need("id"));
        if (p == null) p = find("transItems", "id", r.need("id"));
        if (p == null || !r.userId().equals(str(p, "userId"))) throw new Fail("401", "数据不存在或已下架");
        if (num(p, "state").intValue() == 13) throw new Fail("402", "商品已下架");
        p.addProperty("state", 13);
        return null;
    }

    /** Changes the user's own listing (the fields sent; a price sent must be a price). */
    static Object editProduct(Req r) {
        JsonObject p = find("products", "id", r.need("id"));
        if (p == null || !r.userId().equals(str(p, "userId"))) throw new Fail("401", "数据不存在或已下架");
        for (String f : new String[]{"presentPrice", "reservePrice"}) if (r.p(f) != null) price(r, f);
        r.params.forEach((k, v) -> { if (!k.equals("id") && !k.equals("userId")) p.addProperty(k, v); });
        return null;
    }

    // ---------------------------------------------------------------- draws

    private static final SecureRandom DRAW = new SecureRandom();

    static JsonObject luckItem(String pId) {
        JsonObject o = find("luckRewards", "id", pId);
        if (o == null) o = find("luckBoxes", "id", pId);
        if (o == null) throw new Fail("401", "商品不存在或已下架");
        return o;
    }

    static BigDecimal num(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? BigDecimal.ZERO : e.getAsBigDecimal();
    }

    static int stock(JsonObject sku) { return num(sku, "availableStock").intValue(); }

    /** The item with the user's balance, diamonds, draw cards and whether the user likes it; totalStock is what is left. */
    static Object luckDetail(Req r) {
        JsonObject item = luckItem(r.need("pId")), d = item.deepCopy();
        int left = 0;
        for (JsonElement e : skus(item)) left += stock(e.getAsJsonObject());
        d.addProperty("totalStock", left);
        d.add("skuList", skus(item));   // the pool the screens read, empty when the item has none
        if (r.user != null) {
            d.addProperty("userMoney", num(r.user, "money"));
            d.addProperty("userDiamond", num(r.user, "diamond"));
            d.addProperty("diamondNum", num(r.user, "diamond"));
            d.addProperty("userCckNum", num(r.user, "cckNum"));
        }
        return d;
    }

    static JsonArray skus(JsonObject item) {
        JsonElement s = item.get("skuList");
        return s != null && s.isJsonArray() ? s.getAsJsonArray() : new JsonArray();
    }

    /** Draws count prizes from the item's remaining stock, each ticket equally likely, taking them from the stock;
     *  each goes to the user's cabinet (a card box's to their card album) and the item's records. "402" when fewer
     *  remain. */
    static JsonArray draw(Req r, JsonObject item, int count) {
        if (count < 1) throw new Fail("402", "购买数量有误");
        int left = 0;
        for (JsonElement e : skus(item)) left += stock(e.getAsJsonObject());
        if (left < count) throw new Fail("402", "库存不足");
        JsonArray won = new JsonArray();
        for (int i = 0; i < count; i++, left--) {
            int at = DRAW.nextInt(left);
            JsonObject sku = null;
            for (JsonElement e : skus(item)) {
                at -= stock(e.getAsJsonObject());
                if (at < 0) { sku = e.getAsJsonObject(); break; }
            }
            sku.addProperty("availableStock", stock(sku) - 1);
            sku.addProperty("saleNum", num(sku, "saleNum").intValue() + 1);
            won.add(sku);
            JsonObject rec = new JsonObject();
            rec.addProperty("id", "LR" + System.nanoTime());
            rec.addProperty("pId", str(item, "id"));
            rec.addProperty("userId", r.userId());
            rec.addProperty("userName", str(r.user, "nickName"));
            rec.addProperty("userAvatar", str(r.user, "avatar"));
            rec.addProperty("skuProperties", name(sku));
            rec.addProperty("targetName", str(item, "name"));
            rec.addProperty("childType", 1);
            rec.addProperty("createTimeStamp", System.currentTimeMillis());
            addFirst(coll("luckRecords"), rec);
            if (num(item, "type").intValue() == 9) {   // a card box's card goes into the user's album
                JsonObject held = new JsonObject();
                held.addProperty("userId", r.userId());
                held.addProperty("skuId", str(sku, "id"));
                held.addProperty("availableStock", 1);
                held.addProperty("saleNum", 1);
                coll("userCards").add(held);
                continue;
            }
            JsonObject box = new JsonObject();
            box.addProperty("id", "BC" + System.nanoTime());
            box.addProperty("userId", r.userId());
            box.addProperty("pId", str(item, "id"));
            box.addProperty("pName", str(item, "name"));
            box.addProperty("skuProperties", name(sku));
            box.addProperty("targetName", level(sku));
            box.addProperty("coverPic", str(sku, "skuPicture"));
            box.addProperty("remark", str(sku, "skuLabel"));
            box.addProperty("state", 1);
            box.addProperty("num", 1);
            coll("boxCabinet").add(box);
        }
        return won;
    }

    /** What the prize is (skuProperties, else its skuName) and its level (skuName, else what it is). */
    static String name(JsonObject sku) {
        return str(sku, sku.has("skuProperties") ? "skuProperties" : "skuName");
    }

    static String level(JsonObject sku) {
        return str(sku, sku.has("skuName") ? "skuName" : "skuProperties");
    }

    static BigDecimal priceOf(JsonObject item, String field, int count) {
        return num(item, field).multiply(BigDecimal.valueOf(count));
    }

    /** A lucky / ichiban order: paid from the balance only ("406" when it is short), then drawn at once. */
    static Object luckOrder(Req r) {
        JsonObject item = luckItem(r.need("pId"));
        int count = r.i("buyCounts", 1);
        BigDecimal total = priceOf(item, "presentPrice", count), has = num(r.user, "money");
        if (total.compareTo(has) > 0) throw new Fail("406", "余额不足");
        JsonArray won = draw(r, item, count);
        r.user.addProperty("money", has.subtract(total));
        JsonArray out = new JsonArray();
        for (JsonElement e : won) {
            JsonObject sku = e.getAsJsonObject(), c = new JsonObject();
            c.addProperty("id", str(sku, "id"));
            c.addProperty("skuName", level(sku));
            c.addProperty("skuProperties", name(sku));
            c.addProperty("skuPicture", str(sku, "skuPicture"));
            c.addProperty("remark", str(sku, "skuLabel"));
            c.addProperty("sort", num(sku, "sort").intValue());
            out.add(c);
        }
        return out;
    }

    /** A MoLi order. type 1: diamonds (diamondPrice each, "407" when short); type 2: draw cards (cckNum for one draw);
     *  type 0: cash, the balance used first (at most the user's money); what is left is paid outside (goPay 1, the order
     *  stays unpaid, nothing drawn); fully covered, it is drawn at once. A draw's result is read once by getUnreadList2. */
    static Object moLiOrder(Req r) {
        JsonObject item = luckItem(r.need("pId"));
        int type = r.i("type", 0), count = type == 2 ? 1 : r.i("buyCounts", 1);
        JsonObject o = new JsonObject();
        o.addProperty("id", "MO" + System.nanoTime());
        o.addProperty("orderCode", str(o, "id"));
        o.addProperty("userId", r.userId());
        o.addProperty("pId", str(item, "id"));
        o.addProperty("buyCounts", count);
        o.addProperty("type", type);
        BigDecimal pay = BigDecimal.ZERO;
        if (type == 1) {
            if (num(item, "isDiamond").intValue() != 1) throw new Fail("402", "该商品不支持钻石购买");
            BigDecimal cost = priceOf(item, "diamondPrice", count), has = num(r.user, "diamond");
            if (cost.compareTo(has) > 0) throw new Fail("407", "钻石不足");
            unread(r, item, draw(r, item, count));
            r.user.addProperty("diamond", has.subtract(cost));
        } else if (type == 2) {
            BigDecimal cost = num(item, "cckNum"), has = num(r.user, "cckNum");
            if (cost.signum() <= 0) throw new Fail("402", "该商品不支持抽抽卡");
            if (cost.compareTo(has) > 0) throw new Fail("402", "抽抽卡不足");
            unread(r, item, draw(r, item, count));
            r.user.addProperty("cckNum", has.subtract(cost));
        } else {
            BigDecimal total = priceOf(item, "presentPrice", count), has = num(r.user, "money");
            BigDecimal balance;
            try { balance = new BigDecimal(r.p("balanceMoney") == null ? "0" : r.p("balanceMoney")); }
            catch (NumberFormatException e) { throw new Fail("402", "余额有误"); }
            if (balance.signum() < 0 || balance.compareTo(has) > 0) throw new Fail("402", "余额不足");
            balance = balance.min(total);
            pay = total.subtract(balance);
            o.addProperty("orderMoney", total);
            o.addProperty("balanceMoney", balance);
            if (pay.signum() == 0) {
                unread(r, item, draw(r, item, count));
                r.user.addProperty("money", has.subtract(balance));
            }
        }
        o.addProperty("payMoney", pay);
        o.addProperty("goPay", pay.signum() > 0 ? 1 : 0);
        o.addProperty("state", pay.signum() > 0 ? 101 : 201);
        o.addProperty("orderType", 9);
        o.addProperty("createTime", System.currentTimeMillis());
        coll("orders").add(o);
        return o;
    }

    /** A free MoLi draw (the item's isFree), once per user and item. */
    static Object moLiFree(Req r) {
        JsonObject item = luckItem(r.need("pId"));
        if (num(item, "isFree").intValue() == 0) throw new Fail("402", "该商品不可免费开启");
        for (JsonElement e : coll("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (str(item, "id").equals(str(o, "pId")) && r.userId().equals(str(o, "userId")) && "3".equals(str(o, "type")))
                throw new Fail("402", "已经免费开启过了");
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", "MO" + System.nanoTime());
        o.addProperty("userId", r.userId());
        o.addProperty("pId", str(item, "id"));
        o.addProperty("type", 3);
        unread(r, item, draw(r, item, 1));
        coll("orders").add(o);
        return null;
    }

    static void unread(Req r, JsonObject item, JsonArray won) {
        JsonObject res = new JsonObject();
        res.addProperty("userId", r.userId());
        res.addProperty("pId", str(item, "id"));
        res.addProperty("magicNum", won.size());
        res.addProperty("fragmentNum", 0);
        res.addProperty("dfFragmentNum", 0);
        res.addProperty("type", 1);
        JsonArray list = new JsonArray();
        for (JsonElement e : won) {
            JsonObject sku = e.getAsJsonObject(), c = new JsonObject();
            c.addProperty("id", str(sku, "id"));
            c.addProperty("pId", str(item, "id"));
            c.addProperty("skuProperties", name(sku));
            c.addProperty("coverPic", str(sku, "skuPicture"));
            c.addProperty("remark", str(sku, "skuLabel"));
            c.addProperty("isKing", num(sku, "isKing").intValue());
            c.addProperty("childType", num(sku, "childType").intValue());
            list.add(c);
        }
        res.add("list", list);
        coll("moliUnread").add(res);
        r.user.addProperty("magicWeek", num(r.user, "magicWeek").intValue() + won.size());
        r.user.addProperty("magicTotal", num(r.user, "magicTotal").intValue() + won.size());
    }

    /** The user's oldest unread MoLi result, now read; null when there is none. */
    static Object moLiUnread(Req r) {
        for (JsonElement e : coll("moliUnread"))
            if (r.userId().equals(str(e.getAsJsonObject(), "userId"))) {
                coll("moliUnread").remove(e);
                return e;
            }
        return JsonNull.INSTANCE;
    }

    // ---------------------------------------------------------------- the pit grid

    /** Collection pitItems: {id, product:{id, name, coverPic, presentPrice, diamondPrice, childType}, pitList:[{id, state}],
     *  skuList:[the prize]}. A pit is free (state 0) or taken (1, with userId). */
    static JsonObject pitItem(String pId) {
        JsonObject o = find("pitItems", "id", pId);
        if (o == null) throw new Fail("401", "商品不存在或已下架");
        return o;
    }

    static Object pitDetail(Req r) {
        JsonObject d = pitItem(r.need("pId")).deepCopy();
        if (r.user != null) {
            d.addProperty("userMoney", num(r.user, "money"));
            d.addProperty("userDiamond", num(r.user, "diamond"));
        }
        return d;
    }

    /** Takes the pits named (all must be free): type 1 for diamonds ("407" when short); type 0 for cash, the balance
     *  first; what is left is paid outside (goPay 1, no pit taken). The last pit taken draws the winner among the pits. */
    static Object pitOrder(Req r) {
        JsonObject item = pitItem(r.need("pId")), product = item.getAsJsonObject("product");
        java.util.List<JsonObject> pits = new java.util.ArrayList<>();
        for (String id : r.need("pitIds").split(",")) {
            JsonObject pit = null;
            for (JsonElement e : item.getAsJsonArray("pitList"))
                if (id.equals(str(e.getAsJsonObject(), "id"))) pit = e.getAsJsonObject();
            if (pit == null || num(pit, "state").intValue() != 0) throw new Fail("402", "地块已被占领，请重新选择");
            if (!pits.contains(pit)) pits.add(pit);
        }
        int type = r.i("type", 0), n = pits.size();
        BigDecimal pay = BigDecimal.ZERO;
        if (type == 1) {
            BigDecimal cost = priceOf(product, "diamondPrice", n), has = num(r.user, "diamond");
            if (cost.compareTo(has) > 0) throw new Fail("407", "钻石不足");
            r.user.addProperty("diamond", has.subtract(cost));
        } else {
            BigDecimal total = priceOf(product, "presentPrice", n), has = num(r.user, "money"), balance;
            try { balance = new BigDecimal(r.p("balanceMoney") == null ? "0" : r.p("balanceMoney")); }
            catch (NumberFormatException e) { throw new Fail("402", "余额有误"); }
            if (balance.signum() < 0 || balance.compareTo(has) > 0) throw new Fail("402", "余额不足");
            balance = balance.min(total);
            pay = total.subtract(balance);
            if (pay.signum() == 0) r.user.addProperty("money", has.subtract(balance));
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", "PO" + System.nanoTime());
        o.addProperty("userId", r.userId());
        o.addProperty("pId", str(item, "id"));
        o.addProperty("pitIds", r.need("pitIds"));
        o.addProperty("type", type);
        o.addProperty("buyCounts", n);
        o.addProperty("payMoney", pay);
        o.addProperty("goPay", pay.signum() > 0 ? 1 : 0);
        o.addProperty("state", pay.signum() > 0 ? 101 : 201);
        coll("orders").add(o);
        if (pay.signum() > 0) return o;
        for (JsonObject pit : pits) {
            pit.addProperty("state", 1);
            pit.addProperty("userId", r.userId());
            pit.addProperty("userAvatar", str(r.user, "avatar"));
            JsonObject rec = new JsonObject();
            rec.addProperty("pId", str(item, "id"));
            rec.addProperty("userId", r.userId());
            rec.addProperty("userName", str(r.user, "nickName"));
            rec.addProperty("pitId", str(pit, "id"));
            rec.addProperty("createTime", System.currentTimeMillis());
            addFirst(coll("pitRecords"), rec);
        }
        boolean full = true;
        for (JsonElement e : item.getAsJsonArray("pitList")) full &= num(e.getAsJsonObject(), "state").intValue() != 0;
        if (full) {
            JsonArray all = item.getAsJsonArray("pitList");
            String winner = str(all.get(DRAW.nextInt(all.size())).getAsJsonObject(), "userId");
            java.util.Set<String> players = new java.util.LinkedHashSet<>();
            for (JsonElement e : all) players.add(str(e.getAsJsonObject(), "userId"));
            for (String u : players) {
                JsonObject res = new JsonObject();
                res.addProperty("pId", str(item, "id"));
                res.addProperty("userId", u);
                JsonArray list = new JsonArray();
                if (u.equals(winner)) for (JsonElement e : skus(item)) {
                    JsonObject sku = e.getAsJsonObject(), c = new JsonObject();
                    c.addProperty("id", str(sku, "id"));
                    c.addProperty("pId", str(item, "id"));
                    c.addProperty("skuProperties", name(sku));
                    c.addProperty("coverPic", str(sku, "skuPicture"));
                    c.addProperty("remark", str(sku, "skuLabel"));
                    list.add(c);
                }
                res.add("list", list);
                coll("pitResults").add(res);
            }
            item.addProperty("winnerId", winner);
        }
        return o;
    }

    /** The user's result of a finished grid (the prize when one of their pits won, else an empty list), read once. */
    static Object pitResult(Req r) {
        String pId = r.need("pId");
        if (r.user == null) return JsonNull.INSTANCE;
        for (JsonElement e : coll("pitResults")) {
            JsonObject res = e.getAsJsonObject();
            if (pId.equals(str(res, "pId")) && r.userId().equals(str(res, "userId"))) {
                coll("pitResults").remove(e);
                return res;
            }
        }
        return JsonNull.INSTANCE;
    }

    // ---------------------------------------------------------------- the back-card lottery

    /** Seed value backCard: {title, showRecord, pitList:[{id, skuId}], skuList:[prizes; isKing 1 the grand one]}. Per user:
     *  hkNum (chances left), hkTotal, hkOpened (the pit ids opened), hkWon (the grand prize is theirs). */
    static JsonObject backCard() {
        JsonElement o = coll("backCards").size() > 0 ? coll("backCards").get(0) : null;
        if (o == null) throw new Fail("401", "活动已结束");
        return o.getAsJsonObject();
    }

    /** The pool as the user sees it: state 0 prize won, 1 chances left, 2 none; the pits they opened are taken. */
    static Object backCardDetail(Req r) {
        JsonObject d = backCard().deepCopy();
        d.remove("pitList");
        JsonArray pits = new JsonArray();
        String opened = r.user == null ? "" : "," + (str(r.user, "hkOpened") == null ? "" : str(r.user, "hkOpened")) + ",";
        for (JsonElement e : backCard().getAsJsonArray("pitList")) {
            JsonObject pit = new JsonObject();
            pit.addProperty("id", str(e.getAsJsonObject(), "id"));
            pit.addProperty("state", opened.contains("," + str(e.getAsJsonObject(), "id") + ",") ? 1 : 0);
            pit.addProperty("userId", "");
            pit.addProperty("userAvatar", "");
            pit.addProperty("selected", false);
            pits.add(pit);
        }
        d.add("pitList", pits);
        int left = num(r.user, "hkNum").intValue();
        d.addProperty("luckNum", left);
        d.addProperty("totalLuckNum", num(r.user, "hkTotal").intValue());
        d.addProperty("state", r.user != null && num(r.user, "hkWon").intValue() == 1 ? 0 : left > 0 ? 1 : 2);
        return d;
    }

    /** Opens a pit with one chance: "402" without a chance, once the grand prize is won, or for a pit already opened. */
    static Object backCardOpen(Req r) {
        String pitId = r.need("pitId");
        JsonObject pit = null;
        for (JsonElement e : backCard().getAsJsonArray("pitList"))
            if (pitId.equals(str(e.getAsJsonObject(), "id"))) pit = e.getAsJsonObject();
        if (pit == null) throw new Fail("402", "地块不存在");
        if (num(r.user, "hkWon").intValue() == 1) throw new Fail("402", "已获得奖品");
        int left = num(r.user, "hkNum").intValue();
        if (left < 1) throw new Fail("402", "抽奖次数不足，充值可获得次数");
        String opened = str(r.user, "hkOpened") == null ? "" : str(r.user, "hkOpened");
        if (("," + opened + ",").contains("," + pitId + ",")) throw new Fail("402", "该地块已打开");
        JsonObject sku = null;
        for (JsonElement e : skus(backCard())) if (str(pit, "skuId").equals(str(e.getAsJsonObject(), "id"))) sku = e.getAsJsonObject();
        if (sku == null) throw new Fail("402", "地块不存在");
        r.user.addProperty("hkNum", left - 1);
        r.user.addProperty("hkOpened", opened.isEmpty() ? pitId : opened + "," + pitId);
        if (num(sku, "isKing").intValue() == 1) r.user.addProperty("hkWon", 1);
        JsonObject c = new JsonObject();
        c.addProperty("id", str(sku, "id"));
        c.addProperty("skuProperties", name(sku));
        c.addProperty("coverPic", str(sku, "skuPicture"));
        c.addProperty("remark", str(sku, "skuLabel"));
        c.addProperty("isKing", num(sku, "isKing").intValue());
        JsonObject rec = new JsonObject();
        rec.addProperty("userId", r.userId());
        rec.addProperty("userName", str(r.user, "nickName"));
        rec.addProperty("skuProperties", name(sku));
        rec.addProperty("createTime", System.currentTimeMillis());
        addFirst(coll("hkRecords"), rec);
        JsonArray out = new JsonArray();
        out.add(c);
        return out;
    }

    // ---------------------------------------------------------------- the MoLi points ranking

    static JsonObject rankInfo(JsonObject u, String field, int rank) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", str(u, "id"));
        o.addProperty("userName", str(u, "nickName"));
        o.addProperty("userAvatar", str(u, "avatar") == null ? "" : str(u, "avatar"));
        o.addProperty("avatarFrame", "");
        o.addProperty("rankNum", rank);
        o.addProperty("magicNum", String.valueOf(num(u, field).intValue()));
        o.addProperty("totalMagicNum", num(u, "magicTotal").intValue());
        o.addProperty("champNum", num(u, "champNum").intValue());
        o.addProperty("superVip", num(u, "superVip").intValue());
        o.addProperty("rankTime", "");
        return o;
    }

    /** The users with points, most first (rankNum from 1), and the user's own place (rankNum 0 without points). */
    static JsonObject ranking(String field, JsonObject me) {
        java.util.List<JsonObject> users = new java.util.ArrayList<>();
        for (JsonElement e : coll("users")) if (num(e.getAsJsonObject(), field).signum() > 0) users.add(e.getAsJsonObject());
        users.sort((a, b) -> num(b, field).compareTo(num(a, field)));
        JsonArray list = new JsonArray();
        JsonObject mine = null;
        for (int i = 0; i < users.size(); i++) {
            JsonObject o = rankInfo(users.get(i), field, i + 1);
            list.add(o);
            if (me != null && str(me, "id").equals(str(users.get(i), "id"))) mine = o;
        }
        JsonObject out = new JsonObject();
        out.add("myRank", mine != null ? mine : me != null ? rankInfo(me, field, 0) : rankInfo(new JsonObject(), field, 0));
        out.add("list", list);
        return out;
    }

    static Object moLiRank(Req r) {
        return ranking(r.i("type", 0) == 1 ? "magicTotal" : "magicWeek", r.user);
    }

    /** One user's place in this week's ranking. */
    static Object moLiRankDetail(Req r) {
        JsonObject u = find("users", "id", r.need("targetId"));
        if (u == null) throw new Fail("401", "用户不存在");
        JsonObject out = ranking("magicWeek", u);
        out.add("list", new JsonArray());
        return out;
    }

    private GoodsRoutes() { }
}
