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
 *  MineRoutes); proWishes (a user's wished MoLi prize, one an item); moliShares (gold prizes shared); dfRecords (peak-box
 *  prizes); oqRecords (luck-value changes); shareRecords (share words given, by password); spots get warehouse listings.
 *  Users carry money, diamond, cckNum (draw cards), hkNum (back-card chances), magicWeek / magicTotal, kingNum. */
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
        // a warehouse-kept order put up for sale as a spot of its prototype; the publish page's warning text
        on("/product/addMokengHousePro", GoodsRoutes::depositListing);
        on("/product/getWarnTxt", obj("productWarnTxt"));
        // the share word of a goods/box page (type 0) or a draw (21, 26), kept with its password
        on("/shareRecord/getShareWord", GoodsRoutes::shareWord);
        // the Alipay offers the checkouts show
        on("/alipay/getActivity", list("aliActivities"));
        // MoLi: sharing a gold prize one drew, the king's buffs, wishing for a prize, the peak-box records
        on("/luckReward/dslShare", GoodsRoutes::moLiShare);
        on("/luckReward/mlsKingInfo", GoodsRoutes::moLiKing);
        on("/proWish/wish", GoodsRoutes::wish);
        on("/proPrizePool/getDfRecords", GoodsRoutes::dfRecords);
        // one's own luck-value (欧气值) records (oqRecords), of one item when targetId names it, paged
        on("/userOqRecord/getList", list("oqRecords", "targetId"));
        // the boxes of an ichiban series (the items sharing its boxGroup), each with what is left of it
        on("/luckReward/getYfsBoxList", GoodsRoutes::ichibanBoxes);
    }

    /** A product's detail page: the product (with its totalStock), its pictures, its sku choices (built from its skuList),
     *  the VIP quota sku (none unless stored), the purchase notes (its own buyDes, else the store's goodsBuyDes) and, for a
     *  box page, its styles (boxArr: one a sku with its stock) and banners (boxBannerArr: its pictures); "401" when there is none. */
    static Object productDetail(Req r) {
        JsonObject p = find("products", "id", r.need("pId")), spot = find("spots", "id", r.need("pId"));
        if (p == null && spot != null && consignment(spot) && MineRoutes.onSale(spot)) p = spot;   // a warehouse consignment (its 二手 card)
        if (p == null) throw new Fail("401", "数据不存在或已下架");
        MineRoutes.browsed(r, r.need("pId"), 0);
        if (p.has("product")) return p;
        JsonObject d = new JsonObject(), product = p.deepCopy();
        int left = 0;
        for (JsonElement e : skuList(p)) left += stock(e.getAsJsonObject());
        product.addProperty("totalStock", left);
        if (p == spot) {   // what its owner's edit reads: the price paid, the fee rate
            product.addProperty("releasePrice", num(spot, "basePrice"));
            product.addProperty("transRate", TradeRoutes.TRANS_RATE.toPlainString());
        }
        product.addProperty("expressPrice", TradeRoutes.postage(p));   // the order sheet adds it: none when 包邮 or 到付
        if (!product.has("bannerPic")) {          // the pictures, comma-separated (the share card falls back to the first)
            StringBuilder pics = new StringBuilder();
            JsonElement all = p.get("imgUrls");
            if (all != null && all.isJsonArray()) for (JsonElement u : all.getAsJsonArray()) pics.append(pics.length() > 0 ? "," : "").append(u.getAsString());
            product.addProperty("bannerPic", pics.toString());
        }
        d.add("product", product);
        JsonArray images = new JsonArray(), banners = new JsonArray(), styles = new JsonArray();
        JsonElement urls = p.get("imgUrls");
        if (urls != null && urls.isJsonArray())
            for (JsonElement u : urls.getAsJsonArray()) {
                JsonObject img = new JsonObject();
                img.add("url", u);
                images.add(img);
                JsonObject banner = new JsonObject();
                banner.add("imgUrl", u);
                banner.addProperty("stock", left);   // the header's strip greys a picture whose stock is 0 (已售罄)
                banners.add(banner);
            }
        if (banners.size() == 0) {
            JsonObject banner = new JsonObject();
            banner.addProperty("imgUrl", str(p, "coverPic") == null ? "" : str(p, "coverPic"));
            banner.addProperty("stock", left);
            banners.add(banner);
        }
        d.add("image", images);
        d.add("reply", new JsonArray());
        JsonObject sku = new JsonObject(), spec = new JsonObject();
        JsonArray props = new JsonArray(), options = new JsonArray();
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (JsonElement e : skuList(p)) {
            JsonObject k = e.getAsJsonObject(), style = new JsonObject();
            if (seen.add(str(k, "skuProperties"))) {
                JsonObject option = new JsonObject();
                option.addProperty("name", str(k, "skuProperties"));
                options.add(option);
            }
            style.addProperty("imgUrl", str(k, "skuPicture"));
            style.addProperty("stock", stock(k));
            styles.add(style);
        }
        spec.addProperty("name", "规格");
        spec.add("props", options);
        props.add(spec);
        sku.add("props", props);
        sku.add("sku", skuList(p));
        d.add("sku", sku);
        JsonObject vip = new JsonObject();
        vip.addProperty("skuId", "");
        vip.addProperty("skuProperties", "");
        d.add("vip", p.has("vip") ? p.get("vip") : vip);
        Object notes = p.has("buyDes") ? p.get("buyDes") : obj("goodsBuyDes").handle(r);
        d.addProperty("buyDes", notes instanceof JsonElement && ((JsonElement) notes).isJsonPrimitive() ? ((JsonElement) notes).getAsString() : "");
        if (p.has("transferDes")) d.add("transferDes", p.get("transferDes"));
        d.add("boxArr", p.has("boxArr") ? p.get("boxArr") : styles);
        d.add("boxBannerArr", p.has("boxBannerArr") ? p.get("boxBannerArr") : banners);
        return d;
    }

    /** A listing's sku choices, kept on it: those stored, else one made from the listing (its skuProperties or "默认", its
     *  cover and price, its stock, or one piece for a listing of one's own item). */
    static JsonArray skuList(JsonObject p) {
        if (!p.has("skuList")) {
            JsonObject k = new JsonObject();
            k.addProperty("id", str(p, "id") + "-1");
            k.addProperty("skuProperties", str(p, "skuProperties") == null || str(p, "skuProperties").isEmpty() ? "默认" : str(p, "skuProperties"));
            k.addProperty("skuPicture", str(p, "coverPic") == null ? "" : str(p, "coverPic"));
            k.addProperty("price", num(p, "presentPrice"));
            k.addProperty("availableStock", p.has("stock") ? num(p, "stock").intValue() : 1);
            JsonArray list = new JsonArray();
            list.add(k);
            p.add("skuList", list);
        }
        return p.getAsJsonArray("skuList");
    }

    /** A goods listing on sale as the checkout orders it (TradeRoutes): null when there is none, it is a box page or
     *  it is off shelf (state 13). */
    static JsonObject goods(String pId) {
        JsonObject p = find("products", "id", pId);
        if (p == null || p.has("product") || num(p, "state").intValue() == 13) return null;
        skuList(p);
        return p;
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

    /** Takes the user's own listing (a product, a warehouse spot or a transfer item) off shelf (state 13). */
    static Object offShelf(Req r) {
        JsonObject p = find("products", "id", r.need("id"));
        if (p == null) p = find("spots", "id", r.need("id"));
        if (p == null) p = find("transItems", "id", r.need("id"));
        if (p == null || !r.userId().equals(str(p, "userId"))) throw new Fail("401", "数据不存在或已下架");
        if (num(p, "state").intValue() == 13) throw new Fail("402", "商品已下架");
        p.addProperty("state", 13);
        JsonObject base = consignment(p) ? find("orders", "id", str(p, "baseOrderId")) : null;
        if (base != null) base.addProperty("isTrans", 0);   // a consignment's warehouse order may be put up again
        return null;
    }

    /** Changes the user's own listing, a goods one or a warehouse spot (the fields sent; a price sent must be a price,
     *  and is the price of a listing's single sku). */
    static Object editProduct(Req r) {
        JsonObject found = find("products", "id", r.need("id")), p = found != null ? found : find("spots", "id", r.need("id"));
        if (p == null || !r.userId().equals(str(p, "userId"))) throw new Fail("401", "数据不存在或已下架");
        for (String f : new String[]{"presentPrice", "reservePrice"}) if (r.p(f) != null) price(r, f);
        r.params.forEach((k, v) -> { if (!k.equals("id") && !k.equals("userId")) p.addProperty(k, v); });
        if (r.p("presentPrice") != null && skuList(p).size() == 1) skuList(p).get(0).getAsJsonObject().addProperty("price", price(r, "presentPrice"));
        return null;
    }

    /** Puts the user's order kept in the warehouse (depositMokeng 1 or state 142) up for sale at presentPrice, once: a spot
     *  of its prototype with one piece, which the checkout orders like any spot. */
    static Object depositListing(Req r) {
        JsonObject o = TradeRoutes.ownOrder(r, r.need("baseOrderId"));
        if (num(o, "depositMokeng").intValue() != 1 && num(o, "state").intValue() != 142) throw new Fail("402", "该订单未存入仓库，不能转卖");
        if (num(o, "isTrans").intValue() == 1) throw new Fail("402", "该订单已在转让中");
        BigDecimal price = price(r, "presentPrice");
        JsonObject s = new JsonObject(), k = new JsonObject();
        s.addProperty("id", "SP" + System.nanoTime());
        s.addProperty("protoId", str(o, "protoId"));
        s.addProperty("name", str(o, "pName"));
        s.addProperty("userId", r.userId());
        s.addProperty("userName", str(r.user, "nickName"));
        s.addProperty("type", 1);
        s.addProperty("isMokengHouse", 1);   // kept in the warehouse: the 出售 row labels it 现货
        s.addProperty("state", 12);
        s.addProperty("expressType", 2);
        s.addProperty("expressPrice", 0);
        s.addProperty("presentPrice", price);
        s.addProperty("coverPic", str(o, "coverPic"));
        s.addProperty("baseOrderId", str(o, "id"));
        s.addProperty("baseOrderCode", str(o, "orderCode"));
        s.addProperty("basePrice", num(o, "orderMoney"));
        s.addProperty("paymentType", r.i("paymentType", 0));
        if (r.p("description") != null) s.addProperty("description", r.p("description"));
        k.addProperty("id", str(s, "id") + "-1");
        k.addProperty("skuProperties", str(o, "skuProperties"));
        k.addProperty("skuPicture", str(o, "coverPic"));
        k.addProperty("price", price);
        k.addProperty("availableStock", 1);
        JsonArray skus = new JsonArray();
        skus.add(k);
        s.add("skuList", skus);
        addFirst(coll("spots"), s);
        o.addProperty("isTrans", 1);
        o.addProperty("transProductId", str(s, "id"));
        return null;
    }

    /** A spot put up from the warehouse (depositListing). */
    static boolean consignment(JsonObject s) {
        return s.has("baseOrderId") && num(s, "isMokengHouse").intValue() == 1;
    }

    /** The share word of a goods or box page (type 0: products) or a draw (21, 26: lucky / MoLi items), with a password
     *  kept in shareRecords (what it opens); "401" when the target is gone. */
    static Object shareWord(Req r) {
        String id = r.need("targetId");
        int type = r.i("type", 0);
        JsonObject t = type == 0 ? find("products", "id", id) : luckItem(id);
        if (t == null) throw new Fail("401", "数据不存在或已下架");
        if (t.has("product") && t.get("product").isJsonObject()) t = t.getAsJsonObject("product");
        String password = Long.toString(Math.abs(DRAW.nextLong()) % 2176782336L, 36).toUpperCase();
        JsonObject rec = new JsonObject();
        rec.addProperty("password", password);
        rec.addProperty("targetId", id);
        rec.addProperty("type", type);
        if (r.user != null) rec.addProperty("userId", r.userId());
        rec.addProperty("createTime", System.currentTimeMillis());
        coll("shareRecords").add(rec);
        return "￥" + password + "￥ 「" + str(t, "name") + "」¥" + num(t, "presentPrice").stripTrailingZeros().toPlainString()
                + "，复制这段口令打开App查看";
    }

    /** The prize (sku) of a MoLi item with this id, or null. */
    static JsonObject prize(String skuId) {
        for (String c : new String[]{"luckBoxes", "luckRewards"})
            for (JsonElement e : coll(c))
                for (JsonElement k : skus(e.getAsJsonObject()))
                    if (skuId.equals(str(k.getAsJsonObject(), "id"))) return k.getAsJsonObject();
        return null;
    }

    /** Shares a gold prize (childType 4 or 5) the user drew: kept once in moliShares. */
    static Object moLiShare(Req r) {
        String id = r.need("targetId");
        JsonObject sku = prize(id);
        if (sku == null) throw new Fail("401", "奖品不存在");
        int kind = num(sku, "childType").intValue();
        if (kind != 4 && kind != 5) throw new Fail("402", "该奖品不可分享");
        for (JsonElement e : coll("moliShares"))
            if (id.equals(str(e.getAsJsonObject(), "targetId")) && r.userId().equals(str(e.getAsJsonObject(), "userId"))) return null;
        JsonObject rec = new JsonObject();
        rec.addProperty("userId", r.userId());
        rec.addProperty("targetId", id);
        rec.addProperty("createTime", System.currentTimeMillis());
        coll("moliShares").add(rec);
        return null;
    }

    /** The king's buffs after a king prize: "勇者 ×n" for the n king prizes the user drew (kingNum), else the plain line. */
    static Object moLiKing(Req r) {
        int kings = num(r.user, "kingNum").intValue();
        JsonObject o = new JsonObject();
        o.addProperty("defaultStr", "暂无加成");
        if (kings > 0) o.addProperty("yzStr", "勇者 ×" + kings);
        return o;
    }

    /** A wish (type 1) on a prize of a MoLi item, one an item (withdraw the old one first), or withdrawing it (type 0);
     *  the item's detail then marks the wished prize (isWish 1). */
    static Object wish(Req r) {
        String skuId = r.need("skuId");
        String pId = null;
        for (String c : new String[]{"luckBoxes", "luckRewards"})
            for (JsonElement e : coll(c))
                for (JsonElement k : skus(e.getAsJsonObject()))
                    if (skuId.equals(str(k.getAsJsonObject(), "id"))) pId = str(e.getAsJsonObject(), "id");
        if (pId == null) throw new Fail("401", "奖品不存在");
        JsonObject mine = null;
        for (JsonElement e : coll("proWishes"))
            if (r.userId().equals(str(e.getAsJsonObject(), "userId")) && pId.equals(str(e.getAsJsonObject(), "pId"))) mine = e.getAsJsonObject();
        if (r.i("type", 1) == 0) {
            if (mine == null || !skuId.equals(str(mine, "skuId"))) throw new Fail("402", "尚未许愿该奖品");
            coll("proWishes").remove(mine);
            return null;
        }
        if (mine != null) throw new Fail("402", "已许愿，请先取消当前心愿");
        JsonObject w = new JsonObject();
        w.addProperty("userId", r.userId());
        w.addProperty("pId", pId);
        w.addProperty("skuId", skuId);
        coll("proWishes").add(w);
        return null;
    }

    /** The peak-box records (dfRecords: userName, pName, coverPic, skuProperties, childType, createTime), the newest
     *  first, under one title a day. */
    static Object dfRecords(Req r) {
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd");
        JsonArray out = new JsonArray();
        JsonObject group = null;
        java.util.List<JsonObject> recs = new java.util.ArrayList<>();
        for (JsonElement e : coll("dfRecords")) recs.add(e.getAsJsonObject());
        recs.sort((a, b) -> Long.compare(num(b, "createTime").longValue(), num(a, "createTime").longValue()));
        for (JsonObject rec : recs) {
            String name = day.format(new java.util.Date(num(rec, "createTime").longValue()));
            if (group == null || !name.equals(str(group, "name"))) {
                group = new JsonObject();
                group.addProperty("name", name);
                group.add("list", new JsonArray());
                out.add(group);
            }
            group.getAsJsonArray("list").add(rec);
        }
        return out;
    }

    /** The boxes of pId's ichiban series (the items with its boxGroup, else itself), in box order: num (nowBoxNum),
     *  totalStock (prizes left), totalStockAll (prizes it had). */
    static Object ichibanBoxes(Req r) {
        JsonObject item = luckItem(r.need("pId"));
        String group = str(item, "boxGroup");
        java.util.List<JsonObject> boxes = new java.util.ArrayList<>();
        for (String c : new String[]{"luckBoxes", "luckRewards"})   // the tab's boxes (luckBoxes) and the other draw items
            for (JsonElement e : coll(c)) {
                JsonObject o = e.getAsJsonObject();
                if (o == item || group != null && group.equals(str(o, "boxGroup"))) boxes.add(o);
            }
        if (!boxes.contains(item)) boxes.add(item);
        boxes.sort((a, b) -> Integer.compare(num(a, "nowBoxNum").intValue(), num(b, "nowBoxNum").intValue()));
        JsonArray out = new JsonArray();
        for (int i = 0; i < boxes.size(); i++) {
            JsonObject o = boxes.get(i), b = new JsonObject();
            int left = 0, all = 0;
            for (JsonElement k : skus(o)) {
                left += stock(k.getAsJsonObject());
                all += stock(k.getAsJsonObject()) + num(k.getAsJsonObject(), "saleNum").intValue();
            }
            b.addProperty("id", str(o, "id"));
            b.addProperty("num", String.valueOf(o.has("nowBoxNum") ? num(o, "nowBoxNum").intValue() : i + 1));
            b.addProperty("totalStock", left);
            b.addProperty("totalStockAll", String.valueOf(all));
            b.addProperty("selected", false);
            out.add(b);
        }
        return out;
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

    /** The item with the user's balance, diamonds, draw cards and whether the user likes it; totalStock is what is left,
     *  totalStockAll what the box held, each prize's availableStockAll what it held. */
    static Object luckDetail(Req r) {
        JsonObject item = luckItem(r.need("pId")), d = item.deepCopy();
        int left = 0;
        for (JsonElement e : skus(item)) left += stock(e.getAsJsonObject());
        d.addProperty("totalStock", left);
        int all = left;
        for (JsonElement e : skus(item)) all += num(e.getAsJsonObject(), "saleNum").intValue();
        d.addProperty("totalStockAll", all);   // the box's whole count: left and drawn
        d.add("skuList", skus(d));   // the pool the screens read (d's own copy), empty when the item has none
        for (JsonElement e : skus(d))   // each prize's tile reads left/availableStockAll: its whole count, left and drawn
            e.getAsJsonObject().addProperty("availableStockAll", stock(e.getAsJsonObject()) + num(e.getAsJsonObject(), "saleNum").intValue());
        if (r.user != null) {
            d.addProperty("userMoney", num(r.user, "money"));
            d.addProperty("userDiamond", num(r.user, "diamond"));
            d.addProperty("diamondNum", num(r.user, "diamond"));
            d.addProperty("userCckNum", num(r.user, "cckNum"));
            for (JsonElement w : coll("proWishes"))
                if (r.userId().equals(str(w.getAsJsonObject(), "userId")) && str(item, "id").equals(str(w.getAsJsonObject(), "pId")))
                    for (JsonElement k : skus(d))
                        if (str(k.getAsJsonObject(), "id").equals(str(w.getAsJsonObject(), "skuId"))) k.getAsJsonObject().addProperty("isWish", 1);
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
            if (num(item, "type").intValue() == 9) {   // a card box's card goes into the user's album, one more of it
                JsonObject held = null;
                for (JsonElement h : coll("userCards"))
                    if (r.userId().equals(str(h.getAsJsonObject(), "userId")) && str(sku, "id").equals(str(h.getAsJsonObject(), "skuId"))) held = h.getAsJsonObject();
                if (held == null) {
                    held = new JsonObject();
                    held.addProperty("userId", r.userId());
                    held.addProperty("skuId", str(sku, "id"));
                    coll("userCards").add(held);
                }
                held.addProperty("availableStock", num(held, "availableStock").intValue() + 1);
                held.addProperty("saleNum", num(held, "saleNum").intValue() + 1);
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
            box.addProperty("orderMoney", worth(sku, num(item, "presentPrice")));
            box.addProperty("state", 1);
            box.addProperty("num", 1);
            box.addProperty("type", "/order/addLuckOrder".equals(r.path) ? 0 : 3);   // held: the 赏柜's 未发货, a MoLi draw's the 魔力赏 tab
            coll("boxCabinet").add(box);
        }
        return won;
    }

    /** What the prize is (skuProperties, else its skuName) and its level (skuName, else what it is). */
    static String name(JsonObject sku) {
        return str(sku, sku.has("skuProperties") ? "skuProperties" : "skuName");
    }

    /** A prize's market value, which the cabinet shows (orderMoney): its marketPrice, else its price, else otherwise. */
    static BigDecimal worth(JsonObject prize, BigDecimal otherwise) {
        return prize.has("marketPrice") ? num(prize, "marketPrice") : prize.has("price") ? num(prize, "price") : otherwise;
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
        for (JsonElement e : won)
            if (num(e.getAsJsonObject(), "isKing").intValue() == 1) r.user.addProperty("kingNum", num(r.user, "kingNum").intValue() + 1);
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
