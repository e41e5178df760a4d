/* Part of the stand-in for the app's backend server (see BackendServer): the paths of product detail, buying, selling and buy demands. */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;

import static stubs.server.BackendServer.*;

/** Collections: prototypes (shared) with protoImages/transfers by prototype (reviews: SocialRoutes' replies); spots (a
 *  prototype's on-sale products, each with its skuList; its warehouse consignments are its second-hand offers); orders (created here, unpaid until paid). */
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
        // the reward lobby (its page is GameRoutes' /luckReward/getMlsIndex over luckBoxes): a trial draw from an
        // item's prize pool (nothing bought)
        on("/luckReward/tryTake", TradeRoutes::tryTake);
        // the second lobby's grid: the pit trees (GoodsRoutes' pitItems) as list items, sold out once every pit is taken
        on("/proPit/getTreeList", TradeRoutes::treeList);
        // chat-room red packets of diamonds: one put in a room (the diamonds taken), grabbed share by share
        on("/redPacket/putPacket", TradeRoutes::putPacket);
        on("/redPacket/receivePacket", TradeRoutes::receivePacket);
        // how to buy: the prototype's spot products and their skus
        on("/product/v2/getProtoSpot", TradeRoutes::protoSpots);
        // order confirmation: deposit in the warehouse (for spot products, a won auction, a buy demand), postage,
        // the best coupon
        on("/product/v2/isDepositMokeng", TradeRoutes::depositOffered);
        on("/orderPostage/getExpressMoney", TradeRoutes::express);
        on("/userCoupon/getOptimalCoupon2", r -> bestCoupon(r, goodsAmount(r)));
        on("/userCoupon/getOptimalCouponAuction", r -> bestCoupon(r, BlindBoxRoutes.wonPrice(BlindBoxRoutes.wonAuction(r, r.need("orderId")))));
        on("/order/addOrder", TradeRoutes::addOrder);
        // how to buy: the prototype's reservations (reserving one, the user's luck value), presales, transfers
        // (buying one, its owner's edit info) and second-hand offers; the skus one may sell quickly
        on("/product/v2/getProtoReserve", TradeRoutes::reserveList);
        on("/userProReserve/reserve", TradeRoutes::reserve);
        on("/userOqRecord/getInfo", TradeRoutes::oqInfo);
        on("/product/v2/getProtoPresell", list("protoPresells", "protoId"));
        on("/product/v2/getProtoTransfer", TradeRoutes::protoTransfers);
        on("/order/addTransferOrder", TradeRoutes::addTransferOrder);
        on("/product/getTransferEditInfo", TradeRoutes::transferEditInfo);
        on("/product/v2/getHouseSpotList", TradeRoutes::secondHandList);
        on("/product/v2/getCashSku", TradeRoutes::cashSkus);
        // wanting (collecting) a prototype or product, toggled; the sell page's recent hot prototypes
        on("/userCollect/addColl", TradeRoutes::toggleWant);
        on("/prototype/v2/getRecentHotList", TradeRoutes::recentHot);
        // customer service, the IP filter, the MoLi room's luck pool and the rank prizes won
        on("/common/kfInfo", obj("kfInfo"));
        on("/ipClassify/getAllList", list("ipClassifies"));
        on("/luckReward/mlsLuckyInfo", obj("moliLucky"));
        on("/luckReward/mlsLuckCall", TradeRoutes::luckCall);
        on("/magicRank/getPrize", TradeRoutes::rankPrizes);
        // Alipay signature: for the unpaid orders made here and recharge orders (WeChat's: LoginWalletRoutes)
        on("/alipay/getPaySign", TradeRoutes::aliSign);
        // buy demands: the skus one may ask for, the publish page's figures, publishing (deposit taken), detail
        on("/product/v2/getWantSku", r -> demandSkus(r.need("protoId"), r.i("type", 0), null));
        on("/productWant/wantInfo", TradeRoutes::wantPageInfo);
        on("/productWant/addWant", TradeRoutes::addWant);
        on("/productWant/info", TradeRoutes::wantDetail);
        on("/productWant/getList", TradeRoutes::wantList);
        // selling what one owns: the prototypes one holds paid orders of (all of them by keyword), the quick-sale
        // figures of selling to a buy demand, the sale itself; the payout account check; the deal's record
        on("/prototype/v2/getBoughtProtoList", TradeRoutes::boughtProtos);
        on("/prototype/search", TradeRoutes::searchProtos);
        on("/productWant/cashInfo", TradeRoutes::cashInfo);
        on("/order/addWantOrder", TradeRoutes::sellToWant);
        on("/userBand/checkUserBand", r -> of("userBands", "userId", r.userId()));
        on("/productWant/getOrderInfo", TradeRoutes::wantOrder);
        // a user's transfer or spot listing (listings) with the open buy demands of its sku
        on("/product/transInfo", TradeRoutes::transInfo);
        // paying the balance of a presale order; a won reservation marked read; the reservation card sent
        on("/order/addSupplementOrder", r -> supplement(r, false));
        on("/order/addReserveSuppOrder", r -> supplement(r, true));
        on("/userProReserve/reserveRead", TradeRoutes::reserveRead);
        on("/order/addReserveCard", TradeRoutes::reserveCard);
        // the alternate studio directory: the studios of a category, as the other directory's listing
        on("/studio/getList", MineRoutes::studios);
    }

    static Object protoInfo(Req r) {
        JsonObject p = find("prototypes", "id", r.need("id"));
        if (p == null) throw new Fail("401", "数据不存在或已下架");
        MineRoutes.browsed(r, str(p, "id"), 1);
        JsonObject out = new JsonObject();
        p = p.deepCopy();
        p.addProperty("isColl", r.user != null && wanted(r.userId(), str(p, "id")) != null ? 1 : 0);
        out.add("protoInfo", p);
        out.add("image", of("protoImages", "protoId", str(p, "id")));
        out.add("reply", SocialRoutes.reviews(r, str(p, "id")));
        r.params.put("protoId", str(p, "id"));   // the prototype's transfers on sale, as its transfer tab lists them
        out.add("trans", ((JsonObject) protoTransfers(r)).get("transList"));
        JsonArray hands = new JsonArray();
        for (JsonObject o : secondHands(r, str(p, "id"))) hands.add(o);
        out.add("secondhand", hands);
        // the sell page's figures, whatever the prototype stores: the highest open buy demand of the kind its stage sells
        // that the viewer may sell to (the quick-sale sheet's highest), the lowest price it is on sale at ("-": none)
        BigDecimal max = null;
        for (JsonElement e : of("wantSkus", "protoId", str(p, "id"))) {
            BigDecimal m = demandPrices(str(e.getAsJsonObject(), "id"), sellType(p), r.userId())[0];
            if (m != null) max = max == null ? m : max.max(m);
        }
        p.addProperty("maxSellPrice", plain(max, "-"));
        p.addProperty("minSellPrice", minSellPrice(r, p));
        return out;
    }

    /** The kind of buy demand a prototype's holders sell to: 1 (transfer) for a presale's (stage 1), else 0 (spot). */
    static int sellType(JsonObject p) { return p != null && money(p, "stage") == 1 ? 1 : 0; }

    /** The lowest price the prototype [p] is on sale at (lowestOnSale), "-" when none is or there is no prototype. */
    static String minSellPrice(Req r, JsonObject p) {
        java.util.Map.Entry<BigDecimal, String> low = p == null ? null : lowestOnSale(r, p, false);
        return plain(low == null ? null : low.getKey(), "-");
    }

    /** The lowest-priced offer of the prototype on sale, of the kind its stage sells: a presale's transfers, else a piece
     *  in stock of its spot products (unless listings only: what /product/transInfo opens) or second-hand offers; its price
     *  and id, null when none is. */
    static java.util.Map.Entry<BigDecimal, String> lowestOnSale(Req r, JsonObject p, boolean listingsOnly) {
        java.util.TreeMap<BigDecimal, String> offers = new java.util.TreeMap<>();
        if (sellType(p) == 1) {
            for (JsonElement e : coll("products"))
                if (transferBase(e.getAsJsonObject(), str(p, "id")) != null) offers.putIfAbsent(BigDecimal.valueOf(money(e.getAsJsonObject(), "reservePrice")), str(e.getAsJsonObject(), "id"));
        } else {
            for (JsonElement e : of("spots", "protoId", str(p, "id")))
                if (!listingsOnly && !GoodsRoutes.consignment(e.getAsJsonObject()))
                    for (JsonElement k : GoodsRoutes.skuList(e.getAsJsonObject()))
                        if (GoodsRoutes.stock(k.getAsJsonObject()) > 0) offers.putIfAbsent(BigDecimal.valueOf(money(k.getAsJsonObject(), "price")), str(e.getAsJsonObject(), "id"));
            for (JsonObject o : secondHands(r, str(p, "id"))) if (money(o, "availableStock") > 0) offers.putIfAbsent(BigDecimal.valueOf(money(o, "nowPrice")), str(o, "pId"));
        }
        return offers.firstEntry();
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
            case 1: sortBy(all, "collNum", true); break;
            case 3: sortBy(all, "price", true); break;
            case 4: sortBy(all, "price", false); break;
            case 5: sortBy(all, "createTime", true); break;
            case 6: sortBy(all, "createTime", false); break;
            default:
        }
        return page(r, all);
    }

    /** Sorts the items by a number of theirs (a missing one counts 0), the highest first when highFirst. */
    static void sortBy(java.util.List<JsonObject> all, String field, boolean highFirst) {
        all.sort((a, b) -> highFirst ? Double.compare(money(b, field), money(a, field)) : Double.compare(money(a, field), money(b, field)));
    }

    /** An absent or empty filter passes everything; otherwise the item's value must equal it. */
    static boolean matches(String want, String have) {
        return want == null || want.isEmpty() || want.equals(have);
    }

    private static final java.util.Random DRAW = new java.util.Random();

    /** One trial draw from the item's pool, the same one its real draws take from (GoodsRoutes.draw): the skuList,
     *  each remaining ticket equally likely; nothing is taken. Answered as a real draw's prize. */
    static Object tryTake(Req r) {
        JsonObject item = GoodsRoutes.luckItem(r.need("pId"));
        int left = 0;
        for (JsonElement e : GoodsRoutes.skus(item)) left += GoodsRoutes.stock(e.getAsJsonObject());
        if (left <= 0) throw new Fail("402", "奖池为空");
        int at = DRAW.nextInt(left);
        JsonObject won = null;
        for (JsonElement e : GoodsRoutes.skus(item)) {
            at -= GoodsRoutes.stock(e.getAsJsonObject());
            if (at < 0) { won = e.getAsJsonObject(); break; }
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", str(won, "id"));
        c.addProperty("skuName", GoodsRoutes.level(won));
        c.addProperty("skuProperties", GoodsRoutes.name(won));
        c.addProperty("skuPicture", str(won, "skuPicture"));
        c.addProperty("remark", str(won, "skuLabel"));
        c.addProperty("sort", GoodsRoutes.num(won, "sort").intValue());
        JsonArray out = new JsonArray();
        out.add(c);
        return out;
    }

    /** Diamonds (more than 0, two decimals at most, no more than one has) split into num shares (1-100) for a
     *  room: type 0 the MoLi room, 2 everyone, 1 the sender's union (unionId). */
    static Object putPacket(Req r) {
        BigDecimal diamond;
        try { diamond = new BigDecimal(r.need("diamond")); } catch (NumberFormatException e) { throw new Fail("402", "请输入正确的钻石数"); }
        int num = r.i("num", 0), type = r.i("type", 0);
        if (diamond.signum() <= 0 || diamond.scale() > 2 || num < 1 || num > 100) throw new Fail("402", "请输入正确的钻石数");
        if (type == 1 && (r.p("unionId") == null || r.p("unionId").isEmpty())) throw new Fail("402", "尚未加入联盟");
        BigDecimal has = MineRoutes.diamonds(r.user);
        if (diamond.compareTo(has) > 0) throw new Fail("402", "钻石不足");
        if (diamond.movePointRight(2).compareTo(BigDecimal.valueOf(num)) < 0) throw new Fail("402", "每份至少0.01钻石");
        r.user.addProperty("diamond", has.subtract(diamond));
        JsonObject p = new JsonObject();
        p.addProperty("id", "P" + System.nanoTime());
        p.addProperty("userId", r.userId());
        p.addProperty("userName", str(r.user, "nickName"));
        p.addProperty("userAvatar", str(r.user, "avatar"));
        p.addProperty("type", type);
        if (type == 1) p.addProperty("unionId", r.p("unionId"));
        p.addProperty("diamond", diamond);
        p.addProperty("left", diamond);
        p.addProperty("num", num);
        p.addProperty("leftNum", num);
        p.add("takers", new JsonArray());
        p.addProperty("createTime", System.currentTimeMillis());
        coll("redPackets").add(p);
        JsonObject msg = new JsonObject();
        msg.add("chatRecords", packetRecord(p));
        ChatSocket.broadcast(ChatSocket.reply("im.group.top", msg));
        return null;
    }

    /** The chat room a packet is in: type 0 the MoLi room (1), 2 everyone (2), 1 the sender's union. */
    static String packetRoom(JsonObject p) {
        int type = p.get("type").getAsInt();
        return type == 1 ? str(p, "unionId") : type == 2 ? "2" : "1";
    }

    /** A packet as the room's packet strip shows it (the socket's im.group.top record; id: the packet's). */
    static JsonObject packetRecord(JsonObject p) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(p, "id"));
        o.addProperty("chatRoomId", packetRoom(p));
        o.addProperty("userId", str(p, "userId"));
        o.addProperty("nickName", str(p, "userName"));
        o.addProperty("avatar", str(p, "userAvatar"));
        o.addProperty("message", str(p, "userName") + "的钻石红包");
        o.addProperty("type", 1);
        o.addProperty("createTime", str(p, "createTime"));
        return o;
    }

    /** The room's packets the user can still grab (shares left, none taken by them), oldest first. */
    static JsonArray openPackets(String room, JsonObject user) {
        JsonArray out = new JsonArray();
        for (JsonElement e : coll("redPackets")) {
            JsonObject p = e.getAsJsonObject();
            if (room == null || !room.equals(packetRoom(p)) || p.get("leftNum").getAsInt() <= 0) continue;
            boolean taken = false;
            for (JsonElement t : p.getAsJsonArray("takers")) taken |= t.getAsString().equals(str(user, "id"));
            if (!taken) out.add(packetRecord(p));
        }
        return out;
    }

    /** One share of a packet for a user who has none of it yet: the last share is what is left, any other one an
     *  even part of what is left; answers it as the grab dialog shows it. */
    static Object receivePacket(Req r) {
        JsonObject p = find("redPackets", "id", r.need("packetId"));
        if (p == null) throw new Fail("401", "红包不存在");
        JsonArray takers = p.getAsJsonArray("takers");
        for (JsonElement t : takers) if (r.userId().equals(t.getAsString())) throw new Fail("402", "已经领过这个红包了");
        int leftNum = p.get("leftNum").getAsInt();
        if (leftNum <= 0) throw new Fail("402", "红包已被领完");
        BigDecimal left = p.get("left").getAsBigDecimal();
        BigDecimal share = leftNum == 1 ? left : left.divide(BigDecimal.valueOf(leftNum), 2, RoundingMode.DOWN);
        p.addProperty("left", left.subtract(share));
        p.addProperty("leftNum", leftNum - 1);
        takers.add(r.userId());
        r.user.addProperty("diamond", MineRoutes.diamonds(r.user).add(share));
        JsonObject o = new JsonObject();
        o.addProperty("img", "");
        o.addProperty("prizeNum", share.toPlainString());
        o.addProperty("targetName", str(r.user, "nickName"));
        o.addProperty("userAvatar", str(p, "userAvatar"));
        o.addProperty("sendUserId", str(p, "userId"));
        o.addProperty("userName", str(p, "userName"));
        return o;
    }

    static Object treeList(Req r) {
        java.util.List<JsonObject> all = new java.util.ArrayList<>();
        for (JsonElement e : coll("pitItems")) {
            JsonObject pit = e.getAsJsonObject(), o = pit.getAsJsonObject("product").deepCopy();
            o.addProperty("id", str(pit, "id"));
            o.addProperty("type", 11);
            boolean free = false;
            if (pit.has("pitList")) for (JsonElement k : pit.getAsJsonArray("pitList")) free |= money(k.getAsJsonObject(), "state") == 0;
            o.addProperty("stockState", free ? 0 : 1);
            if (!o.has("state")) o.addProperty("state", 2);
            all.add(o);
        }
        return page(r, all);
    }

    static double weight(JsonObject o) { return o.has("weight") ? money(o, "weight") : 1; }

    /** Whether the checkout offers keeping the goods in the warehouse: type 2 of the user's own buy demand (pId its
     *  id) as the demand says; type 1 of a won auction (pId the auction) never; else of a spot product, its type 1. */
    static Object depositOffered(Req r) {
        String pId = r.need("pId");
        if ("2".equals(r.p("type"))) return MineRoutes.num(MineRoutes.ownDemand(MineRoutes.withId(r, pId)), "depositMokeng");
        if ("1".equals(r.p("type")) && find("auctions", "id", pId) != null) return 0;
        if (isTransfer(pId)) return 0;
        return "1".equals(str(spot(pId), "type")) ? 1 : 0;
    }

    static JsonObject spot(String pId) {
        JsonObject s = find("spots", "id", pId);
        if (s == null) s = find("protoPresells", "id", pId);
        if (s == null) s = GoodsRoutes.goods(pId);   // a goods listing on sale
        if (s == null) throw new Fail("401", "商品不存在或已下架");
        return s;
    }

    /** Postage of a spot product (pId), or of existing orders (orderId, the buyer's own, see shipping(order); comma-separated
     *  when paid together: their sum, of the dearest type). */
    static Object express(Req r) {
        int type = 0;
        BigDecimal price = BigDecimal.ZERO;
        for (String id : r.p("orderId") != null && r.p("pId") == null ? r.need("orderId").split(",") : new String[]{r.need("pId")}) {
            JsonObject s = r.p("pId") == null ? shipping(ownOrder(r, id)) : shipping(id);
            type = Math.max(type, (int) money(s, "expressType"));
            price = price.add(postage(s));
        }
        JsonObject o = new JsonObject();
        o.addProperty("expressType", type);
        o.addProperty("expressPrice", price);
        return o;
    }

    /** What a listing's postage is read from (pId): none for a transfer (an empty object), else its spot, presale or goods. */
    static JsonObject shipping(String pId) {
        return isTransfer(pId) ? new JsonObject() : spot(pId);
    }

    /** What an order's postage is read from: the order's own (expressType/expressMoney, as the merge list shows it)
     *  where it holds one, else its listing's. */
    static JsonObject shipping(JsonObject order) {
        if (!order.has("expressType")) return shipping(str(order, "pId"));
        JsonObject s = new JsonObject();
        s.addProperty("expressType", (int) money(order, "expressType"));
        s.addProperty("expressPrice", money(order, "expressMoney"));
        return s;
    }

    /** A listing's postage: its expressPrice when sent at the buyer's cost (expressType 2); none when 包邮 (0, or no
     *  type) or 到付 (1). */
    static BigDecimal postage(JsonObject s) {
        return money(s, "expressType") == 2 ? BigDecimal.valueOf(money(s, "expressPrice")) : BigDecimal.ZERO;
    }

    /** A new order of a spot sku (or of a presale's: type 0): checks stock and limit, takes the stock, and prices it
     *  here: the unit (a presale's deposit reservePrice, in its ahead phase, state 6/7, reserveAheadPrice; else the
     *  price) x count, plus postage (expressType 2) unless kept in the warehouse (depositMokeng) or a presale, less the coupon
     *  (couponId, see usableCoupon: marked used), less the balance used (at most the user's money).
     *  Fully covered by balance: paid at once (goPay 0; 201 to deliver, a presale's deposit: 121 balance due, its
     *  ahead part: 114 top-up due, by supplementEndTime); otherwise unpaid (state 101, to be paid by payEndTime) until the payment comes.
     *  The order keeps the goods (orderMoney) and the postage charged (expressType/expressMoney) apart; the answer's
     *  orderMoney is what the payment asks for (payMoney, as the pay signs read it), which the pay sheet shows. */
    static Object addOrder(Req r) {
        JsonObject s = spot(r.need("pId")), sku = null;
        for (JsonElement e : s.getAsJsonArray("skuList"))
            if (r.need("skuId").equals(str(e.getAsJsonObject(), "id"))) sku = e.getAsJsonObject();
        if (sku == null) throw new Fail("402", "规格不存在");
        if (GoodsRoutes.consignment(s) && !MineRoutes.onSale(s)) throw new Fail("402", "商品已售出或已下架");
        int count = r.i("buyCounts", 1), stock = sku.has("availableStock") ? sku.get("availableStock").getAsInt() : 0;
        int limit = s.has("limitBuy") ? s.get("limitBuy").getAsInt() : 0;
        if (count < 1) throw new Fail("402", "购买数量有误");
        if (limit > 0 && count > limit) throw new Fail("402", "每人限购" + limit + "件");
        if (count > stock) throw new Fail("402", "库存不足");
        boolean presale = "0".equals(str(s, "type")), ahead = presale && (money(s, "state") == 6 || money(s, "state") == 7);
        boolean deposit = !presale && "1".equals(r.p("depositMokeng"));
        if (!presale && !deposit && r.p("addressId") == null) throw new Fail("402", "请选择收货地址");
        JsonObject a = r.p("addressId") == null ? null : find("userAddresses", "id", r.p("addressId"));
        if (r.p("addressId") != null && (a == null || !r.userId().equals(str(a, "userId")))) throw new Fail("402", "收货地址不存在");
        BigDecimal goods = unitPrice(s, sku).multiply(BigDecimal.valueOf(count)), total = goods;
        if (!presale && !deposit) total = total.add(postage(s));
        JsonObject coupon = usableCoupon(r, goods);
        BigDecimal off = coupon == null ? BigDecimal.ZERO : BigDecimal.valueOf(money(coupon, "amount")).min(total);
        total = total.subtract(off);
        BigDecimal balance = new BigDecimal(r.p("balanceMoney") == null ? "0" : r.p("balanceMoney"));
        BigDecimal has = BigDecimal.valueOf(money(r.user, "money"));
        if (balance.signum() < 0 || balance.compareTo(has) > 0) throw new Fail("402", "余额不足");
        balance = balance.min(total);
        BigDecimal pay = total.subtract(balance).setScale(2, RoundingMode.HALF_UP);
        sku.addProperty("availableStock", stock - count);
        if (coupon != null) coupon.addProperty("state", 1);
        if (pay.signum() == 0 && GoodsRoutes.consignment(s)) sold(s, find("orders", "id", str(s, "baseOrderId")), 312, goods);   // paid: a consignment is sold, its warehouse order 已转让
        JsonObject o = new JsonObject();
        o.addProperty("id", "O" + System.nanoTime());
        o.addProperty("orderCode", str(o, "id"));
        o.addProperty("userId", r.userId());
        if (s.has("userId")) o.addProperty("sellerId", str(s, "userId"));   // the listing's owner, whose sold tabs list it
        o.addProperty("pId", str(s, "id"));
        o.addProperty("skuId", str(sku, "id"));
        o.addProperty("pName", str(s, "name"));
        o.addProperty("protoId", str(s, "protoId"));
        o.addProperty("skuProperties", str(sku, "skuProperties"));
        o.addProperty("coverPic", sku.has("skuPicture") ? str(sku, "skuPicture") : s.has("coverPic") ? str(s, "coverPic") : "");
        o.addProperty("buyCounts", count);
        o.addProperty("orderType", presale ? (ahead ? 12 : 10) : 20);   // a booking (its ahead phase: 12), else spot goods
        o.addProperty("depositMokeng", deposit ? 1 : 0);
        if (a != null) {   // the address it ships to, as the detail shows it
            o.addProperty("addressId", str(a, "id"));
            shipTo(o, a);
        }
        if (presale) {
            BigDecimal n = BigDecimal.valueOf(count), supp = BigDecimal.valueOf(money(sku, "supplementPrice")).multiply(n);
            o.addProperty(ahead ? "aheadMoney" : "reserveMoney", goods);
            if (ahead) o.addProperty("reserveMoney", BigDecimal.valueOf(money(sku, "reserveSuppPrice")).multiply(n));
            o.addProperty("supplementMoney", supp);
            o.addProperty("baseOrderMoney", BigDecimal.valueOf(money(sku, "price")).multiply(n));
            o.addProperty("remindMobile", r.p("remindMobile"));   // the number its balance's payment notice goes to
        }
        if (!deposit) {   // the postage charged (a presale's: the one its balance will add)
            o.addProperty("expressType", (int) money(s, "expressType"));
            o.addProperty("expressMoney", postage(s));
        }
        o.addProperty("orderMoney", goods.doubleValue());
        o.addProperty("couponMoney", off.doubleValue());
        if (coupon != null) o.addProperty("couponId", str(coupon, "id"));
        o.addProperty("balanceMoney", balance.doubleValue());
        o.addProperty("payMoney", pay.doubleValue());
        o.addProperty("goPay", pay.signum() > 0 ? 1 : 0);
        o.addProperty("state", pay.signum() > 0 ? 101 : !presale ? 201 : ahead ? 114 : 121);
        o.addProperty("createTime", System.currentTimeMillis());
        o.addProperty("payEndTime", System.currentTimeMillis() + PAY_WINDOW);
        if (presale && pay.signum() == 0) o.addProperty("supplementEndTime", System.currentTimeMillis() + SUPPLEMENT_WINDOW);
        if (pay.signum() == 0) r.user.addProperty("money", has.subtract(balance).doubleValue());
        coll("orders").add(o);
        JsonObject out = o.deepCopy();
        out.addProperty("orderMoney", pay.doubleValue());
        return out;
    }

    /** An unpaid order is paid within 30 minutes (the detail counts down surplusTime to it); later it is closed. */
    static final long PAY_WINDOW = 30 * 60_000L;
    /** A presale's balance (or top-up) is due within 7 days of its deposit (supplementEndTime; the detail counts down to it). */
    static final long SUPPLEMENT_WINDOW = 7 * 86_400_000L;

    /** A sku's unit price on the order page: a presale's deposit (its ahead phase: the ahead part), else its price. */
    static BigDecimal unitPrice(JsonObject s, JsonObject sku) {
        if (!"0".equals(str(s, "type"))) return BigDecimal.valueOf(money(sku, "price"));
        return BigDecimal.valueOf(money(sku, money(s, "state") == 6 || money(s, "state") == 7 ? "reserveAheadPrice" : "reservePrice"));
    }

    /** What the order page's goods come to before postage: a spot or presale sku (pId, skuId) x buyCounts, or a
     *  transfer (pId); null for goods priced elsewhere (draws, balances due), which take no coupon here. */
    static BigDecimal goodsAmount(Req r) {
        String pId = r.p("pId");
        if (pId == null) return null;
        if (isTransfer(pId)) return BigDecimal.valueOf(money(transfer(pId), "reservePrice"));
        JsonObject s = find("spots", "id", pId);
        if (s == null) s = find("protoPresells", "id", pId);
        if (s == null) return null;
        for (JsonElement e : s.getAsJsonArray("skuList"))
            if (str(e.getAsJsonObject(), "id").equals(r.p("skuId")))
                return unitPrice(s, e.getAsJsonObject()).multiply(BigDecimal.valueOf(Math.max(1, r.i("buyCounts", 1))));
        throw new Fail("402", "规格不存在");
    }

    /** A coupon serves an order (type 1, or no type) when it is unused (state 0), not expired, and the goods reach its
     *  threshold (fullMoney, 0 when absent). */
    static boolean couponServes(JsonObject c, BigDecimal goods) {
        return goods != null && "0".equals(str(c, "state")) && (!c.has("type") || "1".equals(str(c, "type")))
                && (!c.has("endTime") || c.get("endTime").getAsLong() >= System.currentTimeMillis())
                && goods.compareTo(BigDecimal.valueOf(money(c, "fullMoney"))) >= 0;
    }

    /** The coupon list's canUse: on an order's picker (pId or orderId given), whether it serves that order. */
    static int canUse(Req r, JsonObject c) {
        return r.p("pId") == null && r.p("orderId") == null ? 1 : couponServes(c, goodsAmount(r)) ? 1 : 0;
    }

    /** The user's coupon the order names (couponId), which must serve it; null when none is named. */
    static JsonObject usableCoupon(Req r, BigDecimal goods) {
        if (r.p("couponId") == null || r.p("couponId").isEmpty()) return null;
        JsonObject c = find("userCoupons", "id", r.p("couponId"));
        if (c == null || !r.userId().equals(str(c, "userId")) || !couponServes(c, goods)) throw new Fail("402", "优惠券不可用");
        return c;
    }

    /** The order page's best coupon: the user's serving coupon of the largest amount (none: no couponId/discount). */
    static Object bestCoupon(Req r, BigDecimal goods) {
        JsonObject best = null;
        for (JsonObject c : ofUser("userCoupons", r.userId()))
            if (couponServes(c, goods) && (best == null || money(c, "amount") > money(best, "amount"))) best = c;
        JsonObject o = new JsonObject();
        o.addProperty("isPullPay", 0);
        if (best != null) {
            o.addProperty("couponId", str(best, "id"));
            o.addProperty("discountAmount", money(best, "amount"));
        }
        o.add("discountInfo", new JsonArray());
        return o;
    }

    static final BigDecimal BOND_RATE = new BigDecimal("0.05");

    static JsonObject wantSku(String skuId) {
        JsonObject k = find("wantSkus", "id", skuId);
        if (k == null) throw new Fail("401", "规格不存在");
        return k;
    }

    static Object wantPageInfo(Req r) {
        // the figures as the sku sheet and the sell page read them, whatever the sku stores: its highest open demand (of
        // any type, as the demand's page counts it) and its last deal (demandSku), the prototype's lowest price on sale ("-": none)
        JsonObject k = wantSku(r.need("skuId")), p = find("prototypes", "id", str(k, "protoId")), o = demandSku(k, null, null);
        o.addProperty("minSellPrice", minSellPrice(r, p));
        o.addProperty("skuId", str(k, "id"));
        o.addProperty("skuPrice", str(k, "price"));
        o.addProperty("pName", p == null ? "" : str(p, "name"));
        o.addProperty("type", r.i("type", 0));
        o.addProperty("bondRate", BOND_RATE);
        o.addProperty("userMoney", money(r.user, "money"));
        o.addProperty("des", r.i("type", 0) == 2 ? "求购价全额从余额预付，成交时抵作货款，撤销后退还" : "求购保证金为求购价的5%，成交或撤销后退还");
        JsonObject old = r.p("wantId") == null ? null : find("buyDemands", "id", r.p("wantId"));
        o.addProperty("oldPrice", old == null ? 0 : money(old, "presentPrice"));
        o.addProperty("oldBondPrice", old == null ? 0 : money(old, "bondPrice"));
        o.addProperty("oldDayLimit", old == null ? 7 : old.get("dayLimit").getAsInt());
        return o;
    }

    /** The sku's highest open buy demand's price and its last deal's (null where there is none), from the buy demands
     *  (of the type, when given: 0 spot, 1 transfer); the highest among those made by others than the viewer, when given,
     *  which the viewer may sell to. */
    static BigDecimal[] demandPrices(String skuId, Integer type, String viewer) {
        BigDecimal max = null, last = null;
        for (JsonElement e : coll("buyDemands")) {
            JsonObject w = e.getAsJsonObject();
            if (!skuId.equals(str(w, "skuId")) || (type != null && type != (int) money(w, "type"))) continue;
            BigDecimal price = new BigDecimal(str(w, "price"));
            if ("1".equals(str(w, "state")) && (viewer == null || !viewer.equals(str(w, "userId")))) max = max == null ? price : max.max(price);
            if ("3".equals(str(w, "state"))) last = price;
        }
        return new BigDecimal[]{max, last};
    }

    static String plain(BigDecimal d, String none) { return d == null ? none : d.stripTrailingZeros().toPlainString(); }

    /** The prototype's skus as the sku sheets read them, each with its highest open buy demand of the type (maxSellPrice,
     *  "-": none, so no sale is offered; on the quick-sale sheet, the viewer's given: the highest the viewer may sell to,
     *  as a tap sells to topDemand) and its last deal (newDealPrice, as stored until one is made here). */
    static JsonArray demandSkus(String protoId, int type, String viewer) {
        JsonArray out = new JsonArray();
        for (JsonElement e : of("wantSkus", "protoId", protoId)) out.add(demandSku(e.getAsJsonObject(), type, viewer));
        return out;
    }

    static JsonObject demandSku(JsonObject k, Integer type, String viewer) {
        BigDecimal[] prices = demandPrices(str(k, "id"), type, viewer);
        JsonObject o = k.deepCopy();
        o.addProperty("maxSellPrice", plain(prices[0], "-"));
        if (prices[1] != null || !o.has("newDealPrice")) o.addProperty("newDealPrice", plain(prices[1], "-"));
        return o;
    }

    /** The open buy demand of the sku and type that someone other than the viewer made at the highest price (the first
     *  made among equals), or null: what a sale from a sku sheet goes to. */
    static String topDemand(Req r, String skuId, int type) {
        JsonObject top = null;
        for (JsonElement e : coll("buyDemands")) {
            JsonObject w = e.getAsJsonObject();
            if (!skuId.equals(str(w, "skuId")) || type != (int) money(w, "type") || !"1".equals(str(w, "state"))
                    || (r.user != null && r.userId().equals(str(w, "userId")))) continue;
            if (top == null || new BigDecimal(str(w, "price")).compareTo(new BigDecimal(str(top, "price"))) > 0) top = w;
        }
        return top == null ? null : str(top, "id");
    }

    /** Publishes a buy demand at the price: the deposit (price x 5%; a card's, type 2: the whole price, as its form
     *  counts it) is taken from the balance; answers its id. */
    static Object addWant(Req r) {
        JsonObject k = wantSku(r.need("skuId"));
        BigDecimal price;
        try { price = new BigDecimal(r.need("price")); } catch (NumberFormatException e) { throw new Fail("402", "请输入正确的价格"); }
        if (price.signum() <= 0) throw new Fail("402", "请输入正确的价格");
        BigDecimal bond = r.i("type", 0) == 2 ? price : price.multiply(BOND_RATE).setScale(2, RoundingMode.HALF_UP), has = BigDecimal.valueOf(money(r.user, "money"));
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
        d.addProperty("floatPrice", "0");
        d.addProperty("floatType", 0);
        d.addProperty("state", 1);
        d.addProperty("collNum", 0);
        d.addProperty("isColl", 0);
        d.addProperty("replySwitch", 0);
        d.addProperty("createTimeStamp", System.currentTimeMillis());
        coll("buyDemands").add(d);
        return str(d, "id");
    }

    /** A buy demand as the viewer sees it: canSell 2 to its owner (edit), 3 once a seller agreed (2) or dealt (3), 1 to a
     *  viewer holding a paid order of that sku (sell to it at once), else 0. */
    static Object wantDetail(Req r) {
        JsonObject d = find("buyDemands", "id", r.need("id"));
        if (d == null) throw new Fail("401", "求购不存在或已撤销");
        JsonObject o = d.deepCopy();
        o.addProperty("canSell", canSell(r, d));
        o.remove("bondPrice");
        return o;
    }

    static int canSell(Req r, JsonObject d) {
        if (r.userId() != null && r.userId().equals(str(d, "userId"))) return 2;
        if ("2".equals(str(d, "state")) || "3".equals(str(d, "state"))) return 3;
        if (r.userId() != null)
            for (JsonObject order : ofUser("orders", r.userId()))
                if (str(d, "skuId").equals(str(order, "skuId")) && isPaid(order)) return 1;
        return 0;
    }

    /** The buy-demand market (of one prototype when protoId is given): open demands (state 1, or the states asked for, e.g. "1,4"), newest first, paged. */
    static Object wantList(Req r) {
        java.util.List<String> states = java.util.Arrays.asList((r.p("state") == null || r.p("state").isEmpty() ? "1" : r.p("state")).split(","));
        java.util.List<JsonObject> all = new java.util.ArrayList<>();
        for (JsonElement e : coll("buyDemands"))
            if (states.contains(str(e.getAsJsonObject(), "state")) && matches(r.p("protoId"), str(e.getAsJsonObject(), "protoId"))
                    && matches(r.p("skuId"), str(e.getAsJsonObject(), "skuId")))
                all.add(e.getAsJsonObject());
        all.sort((a, b) -> Long.compare(b.get("createTimeStamp").getAsLong(), a.get("createTimeStamp").getAsLong()));
        int size = Math.max(1, r.i("pageSize", 10)), from = (Math.max(1, r.i("pageNumber", 1)) - 1) * size;
        JsonArray out = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) {
            JsonObject o = all.get(i).deepCopy();
            o.remove("bondPrice");
            o.addProperty("canSell", canSell(r, o));
            out.add(o);
        }
        return out;
    }

    /** Paid and not refunded or closed: from to-deliver (201) through done (311). */
    static boolean isPaid(JsonObject order) {
        double st = money(order, "state");
        return st >= 201 && st <= 311;
    }

    /** The buyer's own order (userId or buyerId); "401" otherwise. */
    static JsonObject ownOrder(Req r, String id) {
        JsonObject o = find("orders", "id", id);
        if (o == null || !MineRoutes.isBuyer(o, r.userId())) throw new Fail("401", "订单不存在");
        return o;
    }

    /** Pays what is left of a presale order whose deposit is paid: the balance due (supplementMoney; with reserve,
     *  the reserve top-up reserveMoney of an ahead-reserved order, state 114) plus postage (the order's own, else the
     *  product's, as /orderPostage/getExpressMoney shows it) unless kept in the
     *  warehouse, less the balance used. States: 121/122 balance due (114 top-up due); paid in full: 201 to
     *  deliver (the top-up: 121, balance still due, its postage paid: expressMoney 0), the balance used added to the
     *  order's; otherwise unpaid until the payment comes. */
    static Object supplement(Req r, boolean reserve) {
        JsonObject o = ownOrder(r, r.need("orderId"));
        int st = (int) money(o, "state");
        if (reserve ? st != 114 : st != 121 && st != 122) throw new Fail("402", "订单状态已变更，请刷新");
        boolean deposit = "1".equals(r.p("depositMokeng"));
        if (!reserve && !deposit && r.p("addressId") == null) throw new Fail("402", "请选择收货地址");
        if (r.p("addressId") != null) {
            JsonObject a = find("userAddresses", "id", r.p("addressId"));
            if (a == null || !r.userId().equals(str(a, "userId"))) throw new Fail("402", "收货地址不存在");
            o.addProperty("addressId", str(a, "id"));
            shipTo(o, a);
        }
        JsonObject product = find("spots", "id", str(o, "pId"));
        if (product == null) product = find("protoPresells", "id", str(o, "pId"));
        if (product != null && !o.has("expressType")) {   // an order holding its postage keeps it
            o.addProperty("expressType", (int) money(product, "expressType"));
            o.addProperty("expressMoney", postage(product));
        }
        BigDecimal total = BigDecimal.valueOf(money(o, reserve ? "reserveMoney" : "supplementMoney"));
        if (!deposit) total = total.add(BigDecimal.valueOf(money(o, "expressMoney")));
        BigDecimal balance = new BigDecimal(r.p("balanceMoney") == null ? "0" : r.p("balanceMoney"));
        BigDecimal has = BigDecimal.valueOf(money(r.user, "money"));
        if (balance.signum() < 0 || balance.compareTo(has) > 0) throw new Fail("402", "余额不足");
        balance = balance.min(total);
        BigDecimal pay = total.subtract(balance).setScale(2, RoundingMode.HALF_UP);
        o.addProperty("depositMokeng", deposit ? 1 : 0);
        if (r.p("remark") != null) o.addProperty("remark", r.p("remark"));
        if ("1".equals(r.p("reserveCard"))) o.addProperty("reserveCard", 1);
        o.addProperty("payMoney", pay.doubleValue());
        o.addProperty("goPay", pay.signum() > 0 ? 1 : 0);
        if (pay.signum() == 0) {   // the balance part counts once it is taken
            o.addProperty("balanceMoney", money(o, "balanceMoney") + balance.doubleValue());
            r.user.addProperty("money", has.subtract(balance).doubleValue());
            if (reserve && !deposit) o.addProperty("expressMoney", 0.0);   // the postage went with the top-up
            o.addProperty("state", reserve ? 121 : 201);
        }
        return o;
    }

    /** The user's own won reservation (userReserves) is marked read, so the popup does not come again. */
    static Object reserveRead(Req r) {
        JsonObject o = find("userReserves", "id", r.need("reserveId"));
        if (o == null || !r.userId().equals(str(o, "userId"))) throw new Fail("401", "预约不存在");
        o.addProperty("isRead", 1);
        return null;
    }

    /** The reservation card of an order that offers one (canReserveCard 1, not while the top-up is due: 113/114)
     *  is sent, free, to one of the user's addresses: a card order to deliver (201); the order offers it no more. */
    static Object reserveCard(Req r) {
        JsonObject o = ownOrder(r, r.need("orderId"));
        int st = (int) money(o, "state");
        if (money(o, "canReserveCard") != 1 || st == 113 || st == 114) throw new Fail("402", "该订单不能获取预定卡");
        JsonObject a = find("userAddresses", "id", r.need("addressId"));
        if (a == null || !r.userId().equals(str(a, "userId"))) throw new Fail("402", "收货地址不存在");
        o.addProperty("canReserveCard", 0);
        JsonObject c = new JsonObject();
        c.addProperty("id", "O" + System.nanoTime());
        c.addProperty("orderCode", str(c, "id"));
        c.addProperty("userId", r.userId());
        c.addProperty("baseOrderId", str(o, "id"));
        c.addProperty("pName", "预定卡");
        c.addProperty("orderType", 60);
        c.addProperty("buyCounts", 1);
        c.addProperty("orderMoney", 0.0);
        c.addProperty("payMoney", 0.0);
        c.addProperty("goPay", 0);
        c.addProperty("addressId", str(a, "id"));
        shipTo(c, a);
        c.addProperty("remark", r.p("remark") == null ? "" : r.p("remark"));
        c.addProperty("state", 201);
        c.addProperty("createTime", System.currentTimeMillis());
        coll("orders").add(c);
        return c;
    }

    /** The prototypes the user holds paid orders of, newest order first, paged. */
    static Object boughtProtos(Req r) {
        java.util.LinkedHashSet<String> ids = new java.util.LinkedHashSet<>();
        java.util.List<JsonObject> mine = ofUser("orders", r.userId());
        for (int i = mine.size() - 1; i >= 0; i--) if (isPaid(mine.get(i)) && mine.get(i).has("protoId")) ids.add(str(mine.get(i), "protoId"));
        java.util.List<JsonObject> all = new java.util.ArrayList<>();
        for (String id : ids) { JsonObject p = find("prototypes", "id", id); if (p != null) all.add(p); }
        return page(r, all);
    }

    /** Prototypes whose name holds the keyword, paged. */
    static Object searchProtos(Req r) {
        String kw = r.p("keyword") == null ? "" : r.p("keyword").trim();
        java.util.List<JsonObject> all = new java.util.ArrayList<>();
        for (JsonElement e : coll("prototypes"))
            if (!kw.isEmpty() && String.valueOf(str(e.getAsJsonObject(), "name")).contains(kw)) all.add(e.getAsJsonObject());
        return page(r, all);
    }

    static JsonArray page(Req r, java.util.List<JsonObject> all) {
        int size = Math.max(1, r.i("pageSize", 10)), from = (Math.max(1, r.i("pageNumber", 1)) - 1) * size;
        JsonArray out = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) out.add(all.get(i));
        return out;
    }

    static final BigDecimal TRANS_RATE = new BigDecimal("5");

    /** The platform's fee (TRANS_RATE per cent) of a sale at [price]. */
    static BigDecimal fee(BigDecimal price) { return price.multiply(TRANS_RATE).movePointLeft(2).setScale(2, RoundingMode.HALF_UP); }

    /** A listing paid for in full is sold: off the lists (state 3), the order it was put up from passed on (baseState)
     *  and the seller paid its price less the fee, as the selling page's 实际到账 showed. */
    static void sold(JsonObject listing, JsonObject base, int baseState, BigDecimal price) {
        listing.addProperty("state", 3);
        if (base != null) base.addProperty("state", baseState);
        JsonObject seller = find("users", "id", str(listing, "userId"));
        if (seller != null) seller.addProperty("money", BigDecimal.valueOf(money(seller, "money")).add(price).subtract(fee(price)).doubleValue());
    }

    /** An open buy demand someone else made (pId) and the viewer's paid order of its sku (the oldest): "402" when
     *  the demand is the viewer's own, dealt or withdrawn, or the viewer holds none. */
    static JsonObject[] wantDeal(Req r, String wantId, String orderId) {
        if (r.user == null) throw new Fail("403", "请先登录");
        JsonObject d = find("buyDemands", "id", wantId);
        if (d == null || !"1".equals(str(d, "state"))) throw new Fail("401", "求购不存在或已成交");
        if (r.userId().equals(str(d, "userId"))) throw new Fail("402", "不能出售给自己的求购");
        for (JsonObject o : ofUser("orders", r.userId()))
            if (isPaid(o) && str(d, "skuId").equals(str(o, "skuId")) && (orderId == null || orderId.equals(str(o, "id"))))
                return new JsonObject[]{d, o};
        throw new Fail("402", "没有可出售的订单");
    }

    /** What selling to the demand brings: its price, less the fee (5%) and, for goods kept at home (type 0), the
     *  postage to the warehouse. */
    static Object cashInfo(Req r) {
        if (BlindBoxRoutes.demandCard(r.p("pId")) != null) return BlindBoxRoutes.cardSaleInfo(r);   // a card's demand
        // the demand named (pId), or, from a sku sheet (skuId and the type of demand), the sku's best one
        JsonObject[] dealt = wantDeal(r, r.p("pId") != null ? r.p("pId") : topDemand(r, r.need("skuId"), r.i("type", 0)), null);
        JsonObject d = dealt[0], k = find("wantSkus", "id", str(d, "skuId"));
        if (k != null) k = demandSku(k, d.get("type").getAsInt(), r.userId());
        if (k != null) k.addProperty("minSellPrice", minSellPrice(r, find("prototypes", "id", str(d, "protoId"))));   // as the sell page's
        BigDecimal price = new BigDecimal(str(d, "price")), fee = fee(price);
        BigDecimal express = "1".equals(str(d, "type")) ? BigDecimal.ZERO : BigDecimal.valueOf(k == null ? 0 : money(k, "expressMoney"));
        JsonObject o = new JsonObject();
        o.addProperty("skuPicture", str(d, "coverPic"));
        o.addProperty("protoName", str(d, "protoName"));
        o.addProperty("skuProperties", str(d, "skuProperties"));
        o.addProperty("skuPrice", str(d, "basePrice"));
        for (String f : new String[]{"maxSellPrice", "newDealPrice", "minSellPrice"}) o.addProperty(f, k == null ? "" : str(k, f));
        o.addProperty("sellPrice", price.toPlainString());
        o.addProperty("serviceCharge", fee.toPlainString());
        o.addProperty("transRate", TRANS_RATE.toPlainString());
        o.addProperty("expressMoney", express.toPlainString());
        o.addProperty("overdueMoney", "0");
        o.addProperty("realIncomeMoney", price.subtract(fee).subtract(express).doubleValue());
        o.addProperty("pId", str(d, "id"));
        o.addProperty("orderId", str(dealt[1], "id"));
        o.addProperty("overdueExplain", "");
        o.addProperty("type", d.get("type").getAsInt());
        return o;
    }

    /** Sells the held order to the demand: the order passes on (transferred, 312; back to its state if the buyer gives
     *  up) and the demand's owner gets an order of it (orderType 31, pId the demand) to pay within 48 hours, as the
     *  demand's form says: the order unpaid (101), the demand 2 (a seller agreed). The seller is paid what cashInfo
     *  showed once the buyer pays (MineRoutes.payDemandDeal). */
    static Object sellToWant(Req r) {
        JsonObject info = (JsonObject) cashInfo(r), d = wantDeal(r, r.need("pId"), r.need("orderId"))[0];
        JsonObject held = find("orders", "id", r.need("orderId"));
        long payEnd = System.currentTimeMillis() + 48 * 3_600_000L;
        d.addProperty("state", 2);
        d.addProperty("supplementOverTimeStamp", payEnd / 1000);   // seconds, as the demand's pages count down
        JsonObject o = new JsonObject();
        o.addProperty("id", "O" + System.nanoTime());
        o.addProperty("orderCode", str(o, "id"));
        o.addProperty("buyerId", str(d, "userId"));
        o.addProperty("sellerId", r.userId());
        o.addProperty("wantId", str(d, "id"));
        o.addProperty("pId", str(d, "id"));
        o.addProperty("orderType", 31);
        o.addProperty("baseOrderId", str(held, "id"));
        o.addProperty("baseState", (int) money(held, "state"));
        held.addProperty("state", 312);
        for (String f : new String[]{"protoId", "skuId", "skuProperties", "coverPic"}) o.add(f, d.get(f));
        o.addProperty("pName", str(d, "protoName"));
        o.addProperty("orderMoney", money(d, "presentPrice"));
        o.addProperty("realIncomeMoney", money(info, "realIncomeMoney"));
        o.addProperty("buyCounts", 1);
        o.addProperty("goPay", 1);
        o.addProperty("state", 101);
        o.addProperty("payEndTime", payEnd);
        o.addProperty("createTime", System.currentTimeMillis());
        coll("orders").add(o);
        return o;
    }

    /** The listing on sale (pId: a product, a transfer among them, or a spot put up from the warehouse) and the open buy
     *  demands of its sku, newest first, as the viewer may act on them; the listing with what the page reads that a product
     *  lacks (its prototype, seller, base order, the sku its order names: a spot's own, which the checkout orders) and the
     *  type the page reads (1 a transfer, 0 a spot item). */
    static Object transInfo(Req r) {
        JsonObject stored = find("products", "id", r.need("pId"));
        boolean spot = stored == null;
        if (spot) stored = find("spots", "id", r.need("pId"));
        if (stored == null || !MineRoutes.onSale(stored)) throw new Fail("401", "商品不存在或已下架");
        JsonObject p = stored.deepCopy();
        boolean transfer = "2".equals(str(p, "type"));
        JsonObject base = find("orders", "id", String.valueOf(str(p, "baseOrderId"))), seller = find("users", "id", String.valueOf(str(p, "userId")));
        String protoId = p.has("protoId") ? str(p, "protoId") : base != null ? str(base, "protoId") : null;
        JsonObject proto = protoId == null ? null : find("prototypes", "id", protoId);
        String price = str(p, transfer ? "reservePrice" : p.has("presentPrice") ? "presentPrice" : "price");
        JsonObject sku = base == null || spot ? GoodsRoutes.skuList(stored).get(0).getAsJsonObject() : base;   // what an order of it names
        String[][] fill = {{"price", price}, {"basePrice", base != null ? String.valueOf(money(base, "reserveMoney")) : p.has("originPrice") ? str(p, "originPrice") : price},
                {"reservePrice", price}, {"supplementPrice", base == null ? "0" : String.valueOf(money(base, "supplementMoney"))},
                {"protoId", protoId == null ? "" : protoId}, {"protoName", proto == null ? str(p, "name") : str(proto, "name")},
                {"protoAvatar", proto == null ? "" : str(proto, "coverPic")}, {"protoPrice", proto == null ? price : str(proto, "price")},
                {"userAvatar", seller == null ? "" : str(seller, "avatar")}, {"bannerPic", str(p, "coverPic")},
                {"skuId", str(sku, sku != base ? "id" : "skuId")}, {"skuProperties", str(sku, "skuProperties")}, {"baseSkuId", base == null ? "" : str(base, "skuId")},
                {"orderId", base == null ? "" : str(base, "id")}, {"baseOrderCode", base == null ? "" : str(base, "orderCode")},
                {"description", str(p, p.has("remark") ? "remark" : "intro")}, {"transRate", TRANS_RATE.toPlainString()},
                {"floatPrice", "0"}};
        for (String[] f : fill) if (!p.has(f[0])) p.addProperty(f[0], f[1] == null ? "" : f[1]);
        for (String k : new String[]{"floatType", "collNum", "isColl", "expressType", "replySwitch", "paymentType"}) if (!p.has(k)) p.addProperty(k, 0);
        if (!p.has("createTimeStamp")) p.addProperty("createTimeStamp", p.has("createTime") && p.get("createTime").getAsJsonPrimitive().isNumber() ? p.get("createTime").getAsLong() : 0L);
        p.addProperty("type", transfer ? 1 : 0);
        JsonObject out = new JsonObject();
        out.add("product", p);
        r.params.put("skuId", str(p, p.has("baseSkuId") ? "baseSkuId" : "skuId"));
        r.params.put("pageSize", "100");
        out.add("wantList", (JsonArray) wantList(r));
        return out;
    }

    /** The record of a deal with a buy demand, for its buyer or seller (state 2 while the buyer is to pay, until the
     *  deadline supplementOverTimeStamp; 3 once the buyer gave up, the deposit the seller's; 7 paid); for a buy demand's
     *  id, the user's own demand as their list shows it. */
    static Object wantOrder(Req r) {
        if (find("buyDemands", "id", r.need("id")) != null) return MineRoutes.pricedDemandView(r, MineRoutes.ownDemand(r));
        JsonObject o = find("orders", "id", r.need("id"));
        if (o == null || !o.has("wantId") || !(r.userId().equals(str(o, "buyerId")) || r.userId().equals(str(o, "sellerId"))))
            throw new Fail("401", "订单不存在");
        JsonObject d = find("buyDemands", "id", str(o, "wantId")), out = new JsonObject();
        out.addProperty("id", str(o, "id"));
        out.addProperty("orderId", str(o, "id"));
        for (String f : new String[]{"skuId", "protoId", "coverPic", "skuProperties"}) out.add(f, o.get(f));
        out.addProperty("name", str(o, "pName"));
        out.addProperty("price", str(d, "price"));
        out.addProperty("basePrice", str(d, "basePrice"));
        int st = MineRoutes.num(d, "state");
        out.addProperty("state", st == 2 ? 2 : st == 4 ? 3 : 7);
        out.add("supplementOverTimeStamp", d.get("supplementOverTimeStamp"));
        out.addProperty("bondPrice", d.has("bondPrice") ? str(d, "bondPrice") : "0");
        out.addProperty("type", 1);
        out.addProperty("targetRealMoney", str(o, "realIncomeMoney"));
        return out;
    }

    static java.util.List<JsonObject> ofUser(String coll, String userId) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement e : of(coll, "userId", userId)) out.add(e.getAsJsonObject());
        return out;
    }

    static Object aliSign(Req r) {
        JsonObject o = payable(r);
        // a stored order's postage or fees that the balance did not cover are owed as postageDue
        String amount = o.has("postageDue") ? str(o, "postageDue") : o.has("payMoney") ? str(o, "payMoney") : str(o, "orderMoney");
        return "app_id=stand-in&biz_content={\"out_trade_no\":\"" + str(o, "id") + "\",\"total_amount\":\"" + amount + "\"}&sign=stand-in";
    }

    /** The order the user pays by Alipay or WeChat: their VIP order, their orders paid together (type 1), an unpaid
     *  order of theirs made here or an auction's bond order, else a recharge order. */
    static JsonObject payable(Req r) {
        if ("-1".equals(r.p("orderId")) && "4".equals(r.p("type"))) return GameRoutes.vipOrder(r);   // buying VIP
        if ("1".equals(r.p("type"))) return mergedPay(r);
        JsonObject o = find("orders", "id", r.need("orderId"));
        if (o == null) o = find("auctionBondOrders", "id", r.p("orderId"));
        String buyer = o == null ? null : o.has("userId") ? str(o, "userId") : str(o, "buyerId");
        if (o == null || !r.userId().equals(buyer)) return LoginWalletRoutes.unpaid(r);
        if (!java.util.Arrays.asList("101", "114", "121", "122").contains(str(o, "state")) && !o.has("postageDue"))
            throw new Fail("402", "订单已支付");
        if ("101".equals(str(o, "state")) && o.has("payEndTime") && o.get("payEndTime").getAsLong() < System.currentTimeMillis())
            throw new Fail("402", "订单超时已关闭");
        return o;
    }

    /** The buyer's orders whose balance is due (orderId: comma-separated ids) paid together, as the merged pay sheet
     *  adds them: each balance plus its postage (as /orderPostage/getExpressMoney quotes it). */
    static JsonObject mergedPay(Req r) {
        BigDecimal sum = BigDecimal.ZERO;
        for (String id : r.need("orderId").split(",")) {
            JsonObject o = ownOrder(r, id), s = shipping(o);
            if (!"121".equals(str(o, "state")) && !"122".equals(str(o, "state"))) throw new Fail("402", "订单状态已变更，请刷新");
            sum = sum.add(BigDecimal.valueOf(money(o, "supplementMoney"))).add(postage(s));
        }
        JsonObject out = new JsonObject();
        out.addProperty("id", r.need("orderId"));
        out.addProperty("payMoney", sum.setScale(2, RoundingMode.HALF_UP));
        return out;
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

    // ---------------------------------------------------------------- how to buy, wanting, the MoLi room

    /** The prototype's reservations (protoReserves), each sku with the viewer's reserveState (1 reserved, -1 not). */
    static Object reserveList(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : of("protoReserves", "protoId", r.need("protoId"))) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            boolean mine = r.user != null && reservation(r.userId(), str(p, "id")) != null;
            for (JsonElement k : p.getAsJsonArray("skuList")) k.getAsJsonObject().addProperty("reserveState", mine ? 1 : -1);
            out.add(p);
        }
        return out;
    }

    static JsonObject reservation(String userId, String targetId) {
        for (JsonObject o : ofUser("userReserves", userId)) if (targetId.equals(str(o, "targetId"))) return o;
        return null;
    }

    /** Reserves a sku (skuId) of a reservation (targetId, protoReserves) while it runs (state 5), once a user, with
     *  a luck value (oqNum) of at least its oqThreshold: the sku's reserveNum grows, the user's reservation
     *  (userReserves, running: state 1) is answered. */
    static Object reserve(Req r) {
        JsonObject p = find("protoReserves", "id", r.need("targetId")), sku = null;
        if (p == null) throw new Fail("401", "预留不存在或已结束");
        for (JsonElement e : p.getAsJsonArray("skuList")) if (r.need("skuId").equals(str(e.getAsJsonObject(), "id"))) sku = e.getAsJsonObject();
        if (sku == null) throw new Fail("402", "规格不存在");
        if (money(p, "state") != 5) throw new Fail("402", "当前不在预留时间");
        if (money(r.user, "oqNum") < money(sku, "oqThreshold")) throw new Fail("402", "欧气值不足，无法参与预留");
        if (reservation(r.userId(), str(p, "id")) != null) throw new Fail("402", "已预留过该商品");
        sku.addProperty("reserveNum", (int) money(sku, "reserveNum") + 1);
        JsonObject o = new JsonObject();
        o.addProperty("id", "R" + System.nanoTime());
        o.addProperty("reserveId", str(o, "id"));
        o.addProperty("userId", r.userId());
        o.addProperty("targetId", str(p, "id"));
        o.addProperty("protoId", str(p, "protoId"));
        o.addProperty("name", str(p, "name"));
        o.addProperty("coverPic", sku.has("skuPicture") ? str(sku, "skuPicture") : "");
        o.addProperty("shopSku", str(sku, "skuProperties"));
        o.addProperty("stateText", "预留中");
        o.addProperty("presentPrice", money(sku, "price"));
        o.addProperty("rankNum", String.valueOf((int) money(sku, "reserveNum")));
        o.addProperty("luckRate", "");
        o.addProperty("state", 1);
        o.addProperty("isRead", 0);
        coll("userReserves").add(o);
        return o;
    }

    /** The user's luck value (oqNum) and its rank among all users (ties share the better place). */
    static Object oqInfo(Req r) {
        double mine = money(r.user, "oqNum");
        int rank = 1;
        for (JsonElement e : coll("users")) if (money(e.getAsJsonObject(), "oqNum") > mine) rank++;
        JsonObject o = new JsonObject();
        o.addProperty("oqNum", BigDecimal.valueOf(mine).stripTrailingZeros().toPlainString());
        o.addProperty("floatType", 0);
        o.addProperty("floatNum", "0");
        o.addProperty("rank", String.valueOf(rank));
        o.addProperty("rule", "欧气值由购买与抽赏累积，部分预留需欧气值达到门槛方可参与");
        return o;
    }

    static boolean isTransfer(String pId) {
        JsonObject p = find("products", "id", pId);
        return p != null && "2".equals(str(p, "type"));
    }

    /** A transfer listing (GoodsRoutes.addTransfer: a product of type 2 over the seller's reserved order). */
    static JsonObject transfer(String id) {
        JsonObject p = find("products", "id", id);
        if (p == null || !"2".equals(str(p, "type"))) throw new Fail("401", "商品不存在或已下架");
        return p;
    }

    /** The reserved order a product is a transfer of, when it is one of the prototype's on sale (state 12), else null. */
    static JsonObject transferBase(JsonObject p, String protoId) {
        JsonObject base = "2".equals(str(p, "type")) ? find("orders", "id", str(p, "baseOrderId")) : null;
        return base == null || !protoId.equals(str(base, "protoId")) || money(p, "state") != 12 ? null : base;
    }

    /** The prototype's transfers on sale (not off shelf, not sold), newest first, paged, as the transfer tab lists
     *  them (the buyer pays nowPrice now, the base order's balance supplementPrice later); its state and skus. */
    static Object protoTransfers(Req r) {
        JsonObject proto = find("prototypes", "id", r.need("protoId"));
        java.util.List<JsonObject> all = new java.util.ArrayList<>();
        for (JsonElement e : coll("products")) {
            JsonObject p = e.getAsJsonObject(), base = transferBase(p, r.p("protoId"));
            if (base == null) continue;
            if (!matches(r.p("skuId"), str(base, "skuId"))) continue;
            JsonObject t = new JsonObject();
            t.addProperty("pId", str(p, "id"));
            t.addProperty("pName", str(p, "name"));
            t.addProperty("nowPrice", money(p, "reservePrice"));
            t.addProperty("supplementPrice", money(base, "supplementMoney"));
            t.addProperty("oldPrice", money(base, "reserveMoney"));
            t.addProperty("price", money(base, "baseOrderMoney"));
            t.addProperty("reserveAheadPrice", money(base, "aheadMoney"));
            t.addProperty("floatPrice", 0);
            t.addProperty("floatType", 0);
            t.addProperty("type", 2);
            t.addProperty("availableStock", 1);
            t.addProperty("limitBuy", 1);
            t.addProperty("expressType", 0);
            t.addProperty("isAuth", 0);
            t.addProperty("oneself", str(p, "userId").equals(r.userId()) ? 1 : 0);
            t.addProperty("skuId", str(base, "skuId"));
            t.addProperty("skuPicture", str(p, "coverPic"));
            t.addProperty("skuProperties", str(p, "skuProperties"));
            t.addProperty("userId", str(p, "userId"));
            t.addProperty("userName", str(p, "userName"));
            JsonObject seller = find("users", "id", str(p, "userId"));
            t.addProperty("userAvatar", seller == null ? "" : str(seller, "avatar"));
            t.addProperty("publishTargetId", str(p, "userId"));
            t.addProperty("userRole", 0);
            t.addProperty("reserveCard", 0);
            all.add(t);
        }
        JsonObject out = new JsonObject();
        out.addProperty("protoState", proto == null ? 0 : (int) money(proto, "state"));
        out.add("transList", page(r, all));
        JsonArray skus = new JsonArray();
        for (JsonElement e : of("wantSkus", "protoId", r.p("protoId"))) {
            JsonObject k = e.getAsJsonObject(), o = new JsonObject();
            o.addProperty("id", str(k, "id"));
            o.addProperty("skuProperties", str(k, "skuProperties"));
            o.addProperty("skuPicture", str(k, "skuPicture"));
            o.addProperty("price", money(k, "price"));
            o.addProperty("supplementPrice", k.has("supplementPrice") ? money(k, "supplementPrice") : money(k, "price") - money(k, "reservePrice"));   // the chip's 尾款
            o.addProperty("productName", proto == null ? "" : str(proto, "name"));
            skus.add(o);
        }
        out.add("skuList", skus);
        return out;
    }

    /** Buys a transfer (pId) of someone else's for its price (less the coupon and the balance used). Paid in full:
     *  the buyer gets the reserved order (state 121, balance due), the seller the price less the fee, the listing is
     *  sold (state 3) and the seller's order passes on (141); otherwise unpaid (101) until the payment comes. */
    static Object addTransferOrder(Req r) {
        JsonObject p = transfer(r.need("pId")), base = find("orders", "id", str(p, "baseOrderId"));
        if (money(p, "state") != 12 || base == null) throw new Fail("402", "该转让已售出或已下架");
        if (r.userId().equals(str(p, "userId"))) throw new Fail("402", "不能购买自己的转让");
        BigDecimal goods = BigDecimal.valueOf(money(p, "reservePrice"));
        JsonObject coupon = usableCoupon(r, goods);
        BigDecimal off = coupon == null ? BigDecimal.ZERO : BigDecimal.valueOf(money(coupon, "amount")).min(goods), total = goods.subtract(off);
        BigDecimal balance = new BigDecimal(r.p("balanceMoney") == null ? "0" : r.p("balanceMoney"));
        BigDecimal has = BigDecimal.valueOf(money(r.user, "money"));
        if (balance.signum() < 0 || balance.compareTo(has) > 0) throw new Fail("402", "余额不足");
        balance = balance.min(total);
        BigDecimal pay = total.subtract(balance).setScale(2, RoundingMode.HALF_UP);
        if (coupon != null) coupon.addProperty("state", 1);
        JsonObject o = new JsonObject();
        o.addProperty("id", "O" + System.nanoTime());
        o.addProperty("orderCode", str(o, "id"));
        o.addProperty("userId", r.userId());
        o.addProperty("sellerId", str(p, "userId"));
        o.addProperty("pId", str(p, "id"));
        o.addProperty("baseOrderId", str(base, "id"));
        for (String f : new String[]{"protoId", "skuId", "skuProperties", "supplementMoney", "baseOrderMoney", "supplementEndTime"}) if (base.has(f)) o.add(f, base.get(f));
        o.addProperty("pName", str(p, "name"));
        o.addProperty("coverPic", p.has("coverPic") && !p.get("coverPic").isJsonNull() ? str(p, "coverPic") : "");
        o.addProperty("buyCounts", 1);
        o.addProperty("orderType", 30);
        o.addProperty("baseReserveMoney", goods);
        o.addProperty("reserveMoney", goods);
        o.addProperty("orderMoney", goods.doubleValue());
        o.addProperty("couponMoney", off.doubleValue());
        o.addProperty("balanceMoney", balance.doubleValue());
        o.addProperty("payMoney", pay.doubleValue());
        o.addProperty("goPay", pay.signum() > 0 ? 1 : 0);
        o.addProperty("remindMobile", r.p("remindMobile"));
        o.addProperty("createTime", System.currentTimeMillis());
        o.addProperty("payEndTime", System.currentTimeMillis() + PAY_WINDOW);
        o.addProperty("state", pay.signum() > 0 ? 101 : 121);
        if (pay.signum() == 0) {
            r.user.addProperty("money", has.subtract(balance).doubleValue());
            sold(p, base, 141, goods);
        }
        coll("orders").add(o);
        return o;
    }

    /** The owner's own transfer with its reserved order, for editing its price. */
    static Object transferEditInfo(Req r) {
        JsonObject p = transfer(r.need("pId")), base = find("orders", "id", str(p, "baseOrderId"));
        if (!str(p, "userId").equals(r.userId()) || base == null) throw new Fail("401", "商品不存在或已下架");
        JsonObject o = new JsonObject();
        o.addProperty("pId", str(p, "id"));
        o.addProperty("pName", str(p, "name"));
        o.addProperty("coverPic", str(p, "coverPic"));
        o.addProperty("skuProperties", str(p, "skuProperties"));
        o.addProperty("reservePrice", money(p, "reservePrice"));
        o.addProperty("paymentType", (int) money(p, "paymentType"));
        o.addProperty("remark", p.has("remark") ? str(p, "remark") : "");
        o.addProperty("orderCode", str(base, "orderCode"));
        o.addProperty("buyCounts", (int) Math.max(1, money(base, "buyCounts")));
        for (String f : new String[]{"orderMoney", "reserveMoney", "supplementMoney", "aheadMoney"}) o.addProperty(f, money(base, f));
        o.addProperty("transRate", TRANS_RATE.toPlainString());
        return o;
    }

    /** The prototype's second-hand offers (its warehouse consignments, see secondHands), paged. */
    static Object secondHandList(Req r) {
        return page(r, secondHands(r, r.need("protoId")));
    }

    /** The prototype's warehouse consignments on sale (GoodsRoutes.depositListing, GoodsRoutes.consignment), as the
     *  二手 lists read them (SecondHand): pId the spot, its sku, nowPrice the asking price, price what the seller paid
     *  (basePrice) and floatType/floatPrice the rise (1) or fall (2) from it, no stock while a piece is being paid for;
     *  oneself marks the viewer's. In stock first. */
    static java.util.List<JsonObject> secondHands(Req r, String protoId) {
        java.util.List<JsonObject> all = new java.util.ArrayList<>();
        for (JsonElement e : of("spots", "protoId", protoId)) {
            JsonObject s = e.getAsJsonObject(), o = new JsonObject();
            if (!GoodsRoutes.consignment(s) || !MineRoutes.onSale(s)) continue;
            JsonObject k = GoodsRoutes.skuList(s).get(0).getAsJsonObject(), seller = find("users", "id", str(s, "userId"));
            BigDecimal now = BigDecimal.valueOf(money(s, "presentPrice")), paid = BigDecimal.valueOf(money(s, "basePrice"));
            o.addProperty("pId", str(s, "id"));
            o.addProperty("pName", str(s, "name"));
            o.addProperty("skuId", str(k, "id"));
            o.addProperty("skuProperties", str(k, "skuProperties"));
            o.addProperty("coverPic", str(s, "coverPic"));
            o.addProperty("availableStock", GoodsRoutes.stock(k));
            o.addProperty("limitBuy", 1);
            o.addProperty("nowPrice", now);
            o.addProperty("price", paid);
            o.addProperty("floatType", now.compareTo(paid) > 0 ? 1 : now.compareTo(paid) < 0 ? 2 : 0);
            o.addProperty("floatPrice", now.subtract(paid).abs());
            for (String f : new String[]{"expressType", "isAuth", "type", "isMokengHouse"}) o.addProperty(f, (int) money(s, f));
            o.addProperty("userId", str(s, "userId"));
            o.addProperty("userAvatar", seller == null || !seller.has("avatar") ? "" : str(seller, "avatar"));
            o.addProperty("oneself", r.user != null && r.userId().equals(str(s, "userId")) ? 1 : 0);
            all.add(o);
        }
        all.sort((a, b) -> Boolean.compare(money(a, "availableStock") <= 0, money(b, "availableStock") <= 0));
        return all;
    }

    /** The prototype's spot products; its warehouse consignments list among its second-hand offers instead. */
    static Object protoSpots(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : of("spots", "protoId", r.need("protoId"))) if (!GoodsRoutes.consignment(e.getAsJsonObject())) out.add(e);
        return out;
    }

    /** The skus of a prototype one may sell at once to its buy demands (of the kind its stage sells: 1 presale, transfer
     *  demands; else spot ones), with the fee rate. */
    static Object cashSkus(Req r) {
        JsonObject o = new JsonObject(), p = find("prototypes", "id", r.need("protoId"));
        o.addProperty("transRate", TRANS_RATE.toPlainString());
        o.add("skuList", demandSkus(r.need("protoId"), sellType(p), r.userId()));
        return o;
    }

    /** The user's want of a target, or null. */
    static JsonObject wanted(String userId, String targetId) {
        for (JsonObject o : ofUser("userCollects", userId)) if (targetId.equals(str(o, "targetId"))) return o;
        return null;
    }

    /** Wants (collects) a target (a prototype: type 1, else a product of the type), or takes the want back; the
     *  target's collNum follows. Answers 1 wanted now, 0 not. */
    static Object toggleWant(Req r) {
        String id = r.need("targetId");
        JsonObject target = find("prototypes", "id", id);
        if (target == null) target = find("products", "id", id);
        if (target == null) target = find("luckBoxes", "id", id);
        if (target == null) throw new Fail("401", "数据不存在或已下架");
        JsonObject w = wanted(r.userId(), id);
        boolean now = w == null;
        if (!now) coll("userCollects").remove(w);
        else {
            w = new JsonObject();
            w.addProperty("id", "C" + System.nanoTime());
            w.addProperty("userId", r.userId());
            w.addProperty("targetId", id);
            w.addProperty("type", r.i("type", 1));
            w.addProperty("createTime", System.currentTimeMillis());
            coll("userCollects").add(w);
        }
        target.addProperty("collNum", Math.max(0, (int) money(target, "collNum") + (now ? 1 : -1)));
        return now ? 1 : 0;
    }

    /** Prototypes (named with the keyword, when given) by how often they were ordered, then wanted; paged. */
    static Object recentHot(Req r) {
        String kw = r.p("keyword") == null ? "" : r.p("keyword").trim();
        java.util.Map<String, Integer> ordered = new java.util.HashMap<>();
        for (JsonElement e : coll("orders")) ordered.merge(String.valueOf(str(e.getAsJsonObject(), "protoId")), 1, Integer::sum);
        java.util.List<JsonObject> all = new java.util.ArrayList<>();
        for (JsonElement e : coll("prototypes"))
            if (String.valueOf(str(e.getAsJsonObject(), "name")).contains(kw)) all.add(e.getAsJsonObject());
        all.sort((a, b) -> {
            int c = Integer.compare(ordered.getOrDefault(str(b, "id"), 0), ordered.getOrDefault(str(a, "id"), 0));
            return c != 0 ? c : Double.compare(money(b, "collNum"), money(a, "collNum"));
        });
        return page(r, all);
    }

    /** Puts diamonds (more than 0) into the MoLi room's luck pool (moliLucky.luckValue); "407" when short. */
    static Object luckCall(Req r) {
        int diamond = r.i("diamond", 0);
        if (diamond <= 0) throw new Fail("402", "请选择钻石数");
        BigDecimal has = MineRoutes.diamonds(r.user);
        if (has.compareTo(BigDecimal.valueOf(diamond)) < 0) throw new Fail("407", "钻石不足");
        r.user.addProperty("diamond", has.subtract(BigDecimal.valueOf(diamond)));
        JsonObject pool = (JsonObject) obj("moliLucky").handle(r);
        pool.addProperty("luckValue", new BigDecimal(str(pool, "luckValue")).add(BigDecimal.valueOf(diamond)).toPlainString());
        return null;
    }

    /** The rank prizes the user has won and not yet been shown (rankPrizes), shown once. */
    static Object rankPrizes(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject o : ofUser("rankPrizes", r.userId()))
            if (money(o, "shown") == 0) { o.addProperty("shown", 1); out.add(o); }
        return out;
    }

    private TradeRoutes() { }
}
