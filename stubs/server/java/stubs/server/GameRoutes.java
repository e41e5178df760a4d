/* Part of the stand-in for the app's backend server (see BackendServer): the paths of games, trading market, lucky boxes, vitality, VIP and free lottery. */
package stubs.server;

import static stubs.server.BackendServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class GameRoutes {

    static void register() {
        // the MoLi blind-box tab: header with the recommended boxes, categories, the paged grid
        on("/luckReward/getMlsIndex", GameRoutes::moLiIndex);
        on("/luckReward/getMlsClassify", list("luckClassifies"));
        on("/luckReward/getProList", GameRoutes::moLiGrid);
        // the trading market
        on("/productTrade/getList", list("tradings", "type", "tradeType", "stateType"));
        // a trade's detail with its offers; offering (money and/or own items), accepting/withdrawing/rejecting one;
        // the seller withdrawing the trade; the player's own items to offer
        on("/productTrade/getInfo", GameRoutes::tradeInfo);
        on("/orderTrade/offerPrice", GameRoutes::tradeOffer);
        on("/orderTrade/change", GameRoutes::tradeChange);
        on("/productTrade/cancel", GameRoutes::tradeCancel);
        on("/productTrade/getMyOrderList", list("tradingMyItems"));
        // publishing a trade of one's own items: at a fixed price (type 0) or in exchange for a wanted product (1)
        on("/productTrade/addTrade", GameRoutes::tradePublish);
        // the products one may ask for in exchange (a product, or one of its SKUs when it has them), by name
        on("/productTrade/getProList", GameRoutes::wantProducts);
        // vitality: the items one's friends help to discount, and the rolling news of finished ones
        on("/proVitality/getList", list("vitalities"));
        on("/proVitality/getRollTextList", list("vitalityRolls"));
        // one campaign's help records (targetId: the user's campaign), the latest first
        on("/vitalityRecord/getList", GameRoutes::vitalityRecords);
        // the VIP centre
        on("/user/vipInfo", GameRoutes::vipInfo);
        on("/prototype/v2/getVipList", list("vipProtos"));
        // the deposit centre: the user's orders kept in the warehouse (state 142), the latest first
        on("/order/getDepositList", GameRoutes::storedOrders);
        // the territory board: the cells of a level, the player's coins and sign-in, a cell's detail, capturing it
        on("/pit/getMap", GameRoutes::pitMap);
        on("/pit/getIndexData", GameRoutes::pitHome);
        on("/userPit/sign", GameRoutes::pitSign);
        on("/gameUserNews/getIndexNews", list("gameNews"));
        on("/pit/getPitInfo", GameRoutes::pitInfo);
        on("/userPit/getDispatchList", list("gameFigures"));
        on("/userPit/capture", GameRoutes::pitCapture);
        // what the player's mining brought since last asked (each result is announced once)
        on("/gameUserMining/getResult", GameRoutes::miningResult);
        // the activity camps on the board: a camp's state for the player, sending guards to take it or adjusting them
        on("/gameUserCompete/getInfo", GameRoutes::campInfo);
        on("/gameUserCompete/station", GameRoutes::campStation);
        // the castle: the game's building/training price table, the player's six buildings, upgrading one
        on("/gameConfig/getConfig", list("gameConfigs"));
        on("/gameUserSoldier/getHomeData", list("gameCastles"));
        on("/gameUserSoldier/getSoldierInfo", r -> castle(r, r.need("type")));
        on("/gameUserSoldier/upgrade", GameRoutes::castleUpgrade);
        // the prop store: the player's coins, the props on sale, the player's props, buying one
        on("/userPit/getMokengCoinData", GameRoutes::coinHome);
        on("/gameProp/getStoreList", list("gameProps"));
        on("/gameUserProp/getList", list("gameUserProps"));
        on("/gameUserProp/buy", GameRoutes::propBuy);
        // the free lottery: claiming a code (the draws: LotteryRoutes)
        on("/userFreeLottery/obtainCode", GameRoutes::lotteryCode);
        // the robot check: the captcha's result id (rid) passes when the captcha service issued one
        on("/common/robotCheck", r -> !r.need("rid").trim().isEmpty());
        // the alliance ranking (type 0 this week, 1 all time, 2 last week) with the player's own alliance
        on("/gameUnion/getRankList", GameRoutes::unionRank);
        // alliances: the list to join, applying, whether one may create (medal level 4, in none), the flags,
        // creating one, an alliance's card and its members
        on("/gameUnion/getList", GameRoutes::unionList);
        on("/gameUnionApply/apply", GameRoutes::unionApply);
        on("/gameUnionApply/isNewInvite", GameRoutes::unionCheck);
        on("/gameUnion/getFlagList", r -> coll("gameUnionFlags"));
        on("/gameUnion/create", GameRoutes::unionCreate);
        on("/gameUnion/getInfo", r -> AllianceRoutes.mine(unionView(union(r.need("unionId")), r.user), r));
        on("/gameUnionMember/getList", GameRoutes::unionMembers);
    }

    // ---------------------------------------------------------------- the free lottery

    static JsonObject lottery(String id) {
        JsonObject l = find("lotteries", "id", id);
        if (l == null) throw new Fail("401", "活动不存在");
        return l;
    }

    static long secondsLeft(JsonObject l) {
        return Math.max(0, (l.get("endTimestamp").getAsLong() - System.currentTimeMillis()) / 1000);
    }

    /** A draw with the player's codes (type 0 the free one, 1 for sharing, 2 from invited friends); a code is
     *  announced once (isRead 0 the first time it is shown). */
    static Object lotteryInfo(Req r) {
        JsonObject l = lottery(r.need("targetId")).deepCopy();
        JsonArray codes = new JsonArray();
        for (com.google.gson.JsonElement e : coll("lotteryCodes")) {
            JsonObject c = e.getAsJsonObject();
            if (r.user == null || !r.userId().equals(s(c, "userId")) || !s(l, "id").equals(s(c, "lotteryId"))) continue;
            codes.add(c.deepCopy());
            c.addProperty("isRead", 1);
        }
        l.add("codeList", codes);
        l.addProperty("endTimeSec", secondsLeft(l));
        if (!l.has("progressList")) l.add("progressList", new JsonArray());
        if (!l.has("isWin")) l.addProperty("isWin", 0);
        return l;
    }

    /** Claims a code for an open draw: the free one (type 0) first, then the one for sharing (type 1), each once;
     *  six codes at most. Answers the new code. */
    static Object lotteryCode(Req r) {
        JsonObject l = lottery(r.need("targetId"));
        if (s(l, "state").equals("2") || secondsLeft(l) == 0) throw new Fail("402", "活动已结束");
        int type = r.i("type", 0), count = 0;
        boolean free = false;
        for (com.google.gson.JsonElement e : coll("lotteryCodes")) {
            JsonObject c = e.getAsJsonObject();
            if (!r.userId().equals(s(c, "userId")) || !s(l, "id").equals(s(c, "lotteryId"))) continue;
            count++;
            if (s(c, "type").equals("0")) free = true;
            if (s(c, "type").equals(String.valueOf(type)) && type != 2) throw new Fail("402", "已领取过该抽奖码");
        }
        if (type == 1 && !free) throw new Fail("402", "请先领取免费抽奖码");
        if (type < 0 || type > 1) throw new Fail("402", "无效的领取方式");
        if (count >= 6) throw new Fail("402", "抽奖码已达上限");
        JsonObject c = new JsonObject();
        String code = String.format("%08d", (System.nanoTime() / 1000) % 100_000_000L);
        c.addProperty("userId", r.userId());
        c.addProperty("lotteryId", s(l, "id"));
        c.addProperty("code", code);
        c.addProperty("type", type);
        c.addProperty("isRead", 0);
        c.addProperty("userAvatar", s(r.user, "avatar"));
        coll("lotteryCodes").add(c);
        return code;
    }

    // ---------------------------------------------------------------- the prop store

    /** The player's coin account: balance and the cells held. */
    static Object coinHome(Req r) {
        JsonObject o = (JsonObject) pitHome(r);
        JsonObject c = new JsonObject();
        c.addProperty("userCoinNum", coin(r.user));
        c.addProperty("todayIncome", "0");
        c.addProperty("totalIncome", "0");
        c.addProperty("pitNum", s(o, "userPitNum"));
        c.addProperty("signNum", "0");
        c.addProperty("receiveToday", "0");
        return c;
    }

    /** Buys one of a prop for its price in coins; it goes to the player's props (one more of it). */
    static Object propBuy(Req r) {
        JsonObject prop = find("gameProps", "id", r.need("propId"));
        if (prop == null) throw new Fail("401", "道具不存在");
        int price = (int) Double.parseDouble(s(prop, "price"));
        if (coin(r.user) < price) throw new Fail("402", "金币不足");
        r.user.addProperty("gameCoin", coin(r.user) - price);
        JsonObject mine = null;
        for (com.google.gson.JsonElement e : coll("gameUserProps")) {
            JsonObject o = e.getAsJsonObject();
            if (r.userId().equals(s(o, "userId")) && s(prop, "id").equals(s(o, "id"))) mine = o;
        }
        if (mine == null) {
            mine = prop.deepCopy();
            mine.addProperty("userId", r.userId());
            mine.addProperty("myNum", "0");
            coll("gameUserProps").add(mine);
        }
        mine.addProperty("myNum", String.valueOf(Integer.parseInt(s(mine, "myNum")) + 1));
        return null;
    }

    // ---------------------------------------------------------------- the castle

    static JsonObject castle(Req r, String type) {
        for (com.google.gson.JsonElement e : coll("gameCastles")) {
            JsonObject c = e.getAsJsonObject();
            if (r.userId().equals(s(c, "userId")) && type.equals(s(c, "type"))) return c;
        }
        throw new Fail("401", "建筑不存在");
    }

    /** Starts upgrading a building to the next level: the config's "coin|seconds|people" entry of the current
     *  level says the price in coins and how long it takes; level 10 is the top, one upgrade at a time. */
    static Object castleUpgrade(Req r) {
        JsonObject c = castle(r, r.need("type"));
        int level = c.get("level").getAsInt();
        if (level >= 10) throw new Fail("402", "已满级");
        if (c.has("upgradeState") && c.get("upgradeState").getAsInt() == 1) throw new Fail("402", "正在升级中");
        JsonObject config = find("gameConfigs", "type", s(c, "type"));
        if (config == null) throw new Fail("401", "配置不存在");
        String[] entry = s(config, "buildConfig").split(",")[level].split("\\|");
        int price = Integer.parseInt(entry[0]);
        if (coin(r.user) < price) throw new Fail("402", "金币不足");
        r.user.addProperty("gameCoin", coin(r.user) - price);
        c.addProperty("upgradeState", 1);
        c.addProperty("upgradeProgress", 0);
        c.addProperty("upgradeEndSecond", Long.parseLong(entry[1]));
        c.addProperty("upgradeStartTime", System.currentTimeMillis());
        c.addProperty("upgradeEndTime", System.currentTimeMillis() + Long.parseLong(entry[1]) * 1000);
        return null;
    }

    // ---------------------------------------------------------------- the trading market

    static JsonObject trade(String id) {
        JsonObject t = find("tradings", "id", id);
        if (t == null) throw new Fail("401", "交易不存在或已撤回");
        if (!t.has("priceList")) t.add("priceList", new JsonArray());
        return t;
    }

    /** The trade as the viewer sees it: isPrice 1 when they have an offer in progress (state 0). */
    static Object tradeInfo(Req r) {
        JsonObject t = trade(r.need("id")).deepCopy();
        int mine = 0;
        for (com.google.gson.JsonElement e : t.getAsJsonArray("priceList"))
            if (r.user != null && r.userId().equals(s(e.getAsJsonObject(), "userId")) && s(e.getAsJsonObject(), "state").equals("0")) mine = 1;
        t.addProperty("isPrice", mine);
        return t;
    }

    /** An offer on an open trade (state 0) that is not one's own, one at a time: money and/or up to 9 of one's
     *  own items not already in a trade. Money alone at or above the fixed price, or a barter's wanted product
     *  among the items, closes the deal at once. */
    static Object tradeOffer(Req r) {
        JsonObject t = trade(r.need("targetId"));
        if (!s(t, "state").equals("0")) throw new Fail("402", "交易已结束");
        if (r.userId().equals(s(t, "userId"))) throw new Fail("402", "不能对自己的交易出价");
        for (com.google.gson.JsonElement e : t.getAsJsonArray("priceList"))
            if (r.userId().equals(s(e.getAsJsonObject(), "userId")) && s(e.getAsJsonObject(), "state").equals("0"))
                throw new Fail("402", "已出价，请先撤回");
        String price = r.p("price") == null ? "" : r.p("price").trim();
        String ids = r.p("orderIds") == null ? "" : r.p("orderIds").trim();
        if (price.isEmpty() && ids.isEmpty()) throw new Fail("402", "请选择交换商品或者输入出价金额");
        JsonArray items = new JsonArray();
        boolean wanted = false;
        if (!ids.isEmpty()) for (String id : ids.split(",")) {
            JsonObject it = find("tradingMyItems", "id", id);
            if (it == null || !r.userId().equals(s(it, "userId")) || s(it, "isTransfer").equals("1")) throw new Fail("402", "商品不可交换");
            // what the item is: its product (proId) or its SKU (skuId), as a barter's wanted product names it
            if (t.has("exProId") && s(t, "exProId").equals(s(it, s(t, "exType").equals("1") ? "skuId" : "proId"))) wanted = true;
            JsonObject p = new JsonObject();
            p.addProperty("avatar", s(it, "coverPic"));
            p.addProperty("name", s(it, "skuProperties"));
            p.addProperty("bannerPic", s(it, "coverPic"));
            p.addProperty("state", 0);
            items.add(p);
            it.addProperty("isTransfer", 1);
        }
        if (items.size() > 9) throw new Fail("402", "最多添加9件");
        JsonObject o = new JsonObject();
        o.addProperty("id", "of" + System.nanoTime());
        o.addProperty("userId", r.userId());
        o.addProperty("userName", s(r.user, "nickName"));
        o.addProperty("userAvatar", s(r.user, "avatar"));
        if (!price.isEmpty()) o.addProperty("money", price);
        o.addProperty("state", 0);
        o.addProperty("dateStr", "刚刚");
        o.add("sellProList", items);
        boolean deal = wanted || items.size() == 0 && t.has("definePrice") && !t.get("definePrice").isJsonNull()
                && new java.math.BigDecimal(price).compareTo(t.get("definePrice").getAsBigDecimal()) >= 0;
        if (deal) { o.addProperty("state", 1); t.addProperty("state", 1); }
        t.getAsJsonArray("priceList").add(o);
        t.addProperty("joinNum", t.has("joinNum") ? t.get("joinNum").getAsInt() + 1 : 1);
        return null;
    }

    /** A new open trade of up to 9 of one's own items not already in a trade (they are then held by it). Type 0:
     *  the fixed price and the minimum are optional, the minimum not above the fixed price; type 1: a wanted
     *  product (exProId) and items and/or an added price. */
    static Object tradePublish(Req r) {
        int type = r.i("type", -1);
        if (type < 0 || type > 1) throw new Fail("402", "无效的交易类型");
        String ids = r.p("orderIds") == null ? "" : r.p("orderIds").trim();
        java.math.BigDecimal define = money(r.p("definePrice")), min = money(r.p("minPrice")), add = money(r.p("addPrice"));
        if (type == 0 && ids.isEmpty()) throw new Fail("402", "请添加交易内容!");
        if (type == 1 && ids.isEmpty() && add == null) throw new Fail("402", "请添加交易内容!");
        if (type == 1 && (r.p("exProId") == null || r.p("exProId").isEmpty())) throw new Fail("402", "请添加求购商品!");
        JsonObject want = type == 1 ? wanted(r.p("exProId"), r.i("exType", 0)) : null;
        if (define != null && min != null && min.compareTo(define) > 0) throw new Fail("402", "最低价不能高于一口价");
        java.util.List<JsonObject> held = new java.util.ArrayList<>();
        JsonArray items = new JsonArray();
        if (!ids.isEmpty()) for (String id : ids.split(",")) {
            JsonObject it = find("tradingMyItems", "id", id);
            if (it == null || !r.userId().equals(s(it, "userId")) || s(it, "isTransfer").equals("1")) throw new Fail("402", "商品不可交易");
            JsonObject p = new JsonObject();
            p.addProperty("avatar", s(it, "coverPic"));
            p.addProperty("name", s(it, "skuProperties"));
            p.addProperty("bannerPic", s(it, "coverPic"));
            p.addProperty("state", 0);
            items.add(p);
            held.add(it);
        }
        if (items.size() > 9) throw new Fail("402", "最多添加9件");
        for (JsonObject it : held) it.addProperty("isTransfer", 1);
        JsonObject t = new JsonObject();
        t.addProperty("id", "tr" + System.nanoTime());
        t.addProperty("userId", r.userId());
        t.addProperty("userName", s(r.user, "nickName"));
        t.addProperty("userAvatar", s(r.user, "avatar"));
        t.add("sellProList", items);
        t.add("priceList", new JsonArray());
        t.addProperty("proNum", items.size());
        t.addProperty("state", 0);
        t.addProperty("type", type);
        if (define != null) t.addProperty("definePrice", define);
        if (min != null) t.addProperty("minPrice", min);
        if (type == 1) {
            if (add != null) t.addProperty("addPrice", add);
            JsonObject w = new JsonObject();
            w.addProperty("avatar", s(want, "pic"));
            w.addProperty("name", s(want, "name"));
            w.addProperty("bannerPic", s(want, "pic"));
            w.addProperty("state", 0);
            t.add("wantPro", w);
            t.addProperty("exProId", r.p("exProId"));
            t.addProperty("exType", r.i("exType", 0));
        }
        t.addProperty("des", r.p("des") == null ? "" : r.p("des"));
        t.addProperty("dateStr", "刚刚");
        t.addProperty("joinNum", 0);
        t.addProperty("isPrice", 0);
        coll("tradings").add(t);
        return null;
    }

    /** The wanted products whose name holds the keyword, paged. */
    static Object wantProducts(Req r) {
        String key = r.p("keyword") == null ? "" : r.p("keyword").trim();
        JsonArray out = new JsonArray();
        for (com.google.gson.JsonElement e : coll("tradingWantProducts"))
            if (s(e.getAsJsonObject(), "name").contains(key)) out.add(e);
        return page(out, r);
    }

    /** What a barter asks for: a wanted product (exType 0) or one SKU of one (1), as name and picture. */
    static JsonObject wanted(String id, int exType) {
        for (com.google.gson.JsonElement e : coll("tradingWantProducts")) {
            JsonObject p = e.getAsJsonObject(), o = new JsonObject();
            if (exType == 0 && id.equals(s(p, "id")) && s(p, "type").equals("0")) {
                o.addProperty("name", s(p, "name"));
                o.addProperty("pic", s(p, "coverPic"));
                return o;
            }
            if (exType == 1 && p.has("skuList")) for (com.google.gson.JsonElement k : p.getAsJsonArray("skuList"))
                if (id.equals(s(k.getAsJsonObject(), "id"))) {
                    o.addProperty("name", s(p, "name") + " " + s(k.getAsJsonObject(), "skuName"));
                    o.addProperty("pic", s(k.getAsJsonObject(), "skuPicture"));
                    return o;
                }
        }
        throw new Fail("402", "求购商品不存在");
    }

    static java.math.BigDecimal money(String v) {
        if (v == null || v.trim().isEmpty()) return null;
        try { return new java.math.BigDecimal(v.trim()); } catch (NumberFormatException e) { throw new Fail("402", "金额格式错误"); }
    }

    /** On an offer in progress: 1 the seller accepts (the trade is done), 2 the bidder withdraws, 3 the seller
     *  rejects; a withdrawn or rejected offer ends (state 4). */
    static Object tradeChange(Req r) {
        String id = r.need("id");
        int to = r.i("state", 0);
        for (com.google.gson.JsonElement te : coll("tradings")) {
            JsonObject t = te.getAsJsonObject();
            if (!t.has("priceList")) continue;
            for (com.google.gson.JsonElement e : t.getAsJsonArray("priceList")) {
                JsonObject o = e.getAsJsonObject();
                if (!id.equals(s(o, "id"))) continue;
                if (!s(o, "state").equals("0")) throw new Fail("402", "出价已结束");
                boolean seller = r.userId().equals(s(t, "userId")), bidder = r.userId().equals(s(o, "userId"));
                if ((to == 2 && !bidder) || (to != 2 && !seller) || to < 1 || to > 3) throw new Fail("402", "无权操作");
                o.addProperty("state", to == 1 ? 1 : 4);
                if (to == 1) t.addProperty("state", 1);
                return null;
            }
        }
        throw new Fail("401", "出价不存在");
    }

    /** The seller withdraws an open trade (it ends, state 3). */
    static Object tradeCancel(Req r) {
        JsonObject t = trade(r.need("id"));
        if (!r.userId().equals(s(t, "userId"))) throw new Fail("402", "无权操作");
        if (!s(t, "state").equals("0")) throw new Fail("402", "交易已结束");
        t.addProperty("state", 3);
        return null;
    }

    // ---------------------------------------------------------------- the territory board

    /** The cells of a level (0 senior, 1 novice) as the board draws them: place, area, owner, level. */
    static Object pitMap(Req r) {
        JsonArray out = new JsonArray();
        for (com.google.gson.JsonElement e : coll("gamePits")) {
            JsonObject p = e.getAsJsonObject();
            if (!String.valueOf(r.i("type", 0)).equals(s(p, "type"))) continue;
            JsonObject c = new JsonObject();
            for (String f : new String[]{"id", "x", "y", "s", "uId", "un", "ua"}) c.addProperty(f, s(p, f));
            c.addProperty("lu", p.has("l") ? p.get("l").getAsInt() : 0);
            out.add(c);
        }
        return out;
    }

    /** The field as text, "" when absent. */
    static String s(JsonObject o, String field) { String v = str(o, field); return v == null ? "" : v; }

    static int coin(JsonObject u) { return u.has("gameCoin") ? u.get("gameCoin").getAsInt() : 0; }

    /** The home bar: the player's coins, how many cells they hold, whether today's sign-in is done. */
    static Object pitHome(Req r) {
        int held = 0;
        for (com.google.gson.JsonElement e : coll("gamePits")) if (r.userId().equals(s(e.getAsJsonObject(), "uId"))) held++;
        JsonObject o = new JsonObject();
        o.addProperty("coin", String.valueOf(coin(r.user)));
        o.addProperty("userPitNum", String.valueOf(held));
        o.addProperty("isSign", r.user.has("gameSigned") ? r.user.get("gameSigned").getAsInt() : 0);
        o.add("tips", new JsonArray());
        o.addProperty("newsRead", 1);
        return o;
    }

    /** Today's sign-in: 10 coins, once. */
    static Object pitSign(Req r) {
        if (r.user.has("gameSigned") && r.user.get("gameSigned").getAsInt() == 1) throw new Fail("402", "今日已签到");
        r.user.addProperty("gameSigned", 1);
        r.user.addProperty("gameCoin", coin(r.user) + 10);
        return "10";
    }

    static JsonObject pit(String x, String y) {
        for (com.google.gson.JsonElement e : coll("gamePits")) {
            JsonObject p = e.getAsJsonObject();
            if (s(p, "x").equals(x) && s(p, "y").equals(y)) return p;
        }
        throw new Fail("401", "坑位不存在");
    }

    /** A cell's detail; t says whose it is: 0 nobody's, 1 someone else's, 2 the player's own. */
    static Object pitInfo(Req r) {
        JsonObject p = pit(r.need("x"), r.need("y"));
        String owner = s(p, "uId");
        JsonObject d = new JsonObject();
        d.addProperty("pitId", s(p, "id"));
        d.addProperty("userPitId", owner.isEmpty() ? "" : s(p, "id"));
        for (String f : new String[]{"x", "y", "s", "rate", "nowPrice", "capturePrice", "protoId", "coverPic"}) d.addProperty(f, s(p, f));
        d.addProperty("l", p.has("l") ? p.get("l").getAsInt() : 0);
        d.addProperty("t", owner.isEmpty() ? 0 : owner.equals(r.userId()) ? 2 : 1);
        d.addProperty("coordinate", "(" + s(p, "x") + "," + s(p, "y") + ")");
        d.addProperty("signNum", "0");
        d.addProperty("surplusIncome", "0");
        d.addProperty("userId", owner);
        d.addProperty("userName", s(p, "un"));
        d.addProperty("userAvatar", s(p, "ua"));
        d.addProperty("avatarFrame", "");
        d.addProperty("thiefUserId", "");
        d.addProperty("gameType", 0);
        return d;
    }

    // ---------------------------------------------------------------- the activity camps

    static long now() { return System.currentTimeMillis() / 1000; }

    /** A camp ends when its activity time is over or when its holder has held it for winSec seconds. */
    static boolean ended(JsonObject c) {
        return now() >= c.get("endTime").getAsLong()
                || (!s(c, "holderId").isEmpty() && now() - c.get("startTimeSec").getAsLong() >= c.get("winSec").getAsLong());
    }

    static JsonObject camp(String id) {
        JsonObject c = find("gameCamps", "id", id);
        if (c == null) throw new Fail("401", "营地不存在");
        return c;
    }

    /** The player's free guards: those in the guard house (castle building 3). */
    static JsonObject guardHouse(Req r) { return castle(r, "3"); }

    /** The camp's holder as the card shows them; with station, since when they hold it. */
    static JsonObject campUser(JsonObject c, boolean station) {
        JsonObject u = find("users", "id", s(c, "holderId")), o = new JsonObject();
        o.addProperty("userName", u == null ? "" : s(u, "nickName"));
        o.addProperty("userAvatar", u == null ? "" : s(u, "avatar"));
        o.addProperty("avatarFrame", "");
        if (station) { o.addProperty("userId", s(c, "holderId")); o.addProperty("startTimeSec", c.get("startTimeSec").getAsLong()); }
        return o;
    }

    /** The camp at (x, y) for the player: state 0 free, 1 held, 3 ended (with the winner, the last holder, and
     *  how long they held it); the holder's guards are shown to those who scouted it; the player's free guards. */
    static Object campInfo(Req r) {
        JsonObject c = null;
        for (com.google.gson.JsonElement e : coll("gameCamps"))
            if (s(e.getAsJsonObject(), "x").equals(r.need("x")) && s(e.getAsJsonObject(), "y").equals(r.need("y"))) c = e.getAsJsonObject();
        if (c == null) throw new Fail("401", "营地不存在");
        boolean held = !s(c, "holderId").isEmpty();
        JsonObject o = new JsonObject();
        o.addProperty("pitId", s(c, "id"));
        for (String f : new String[]{"prize", "tips"}) o.addProperty(f, s(c, f));
        o.add("giftList", c.has("giftList") ? c.get("giftList") : new JsonArray());
        o.addProperty("activityEndTime", c.get("endTime").getAsLong());
        o.addProperty("winSec", c.get("winSec").getAsLong());
        o.addProperty("state", ended(c) ? 3 : held ? 1 : 0);
        o.addProperty("soldierNum", held ? c.get("soldierNum").getAsInt() : 0);
        boolean scouted = c.has("scouts") && c.getAsJsonArray("scouts").contains(new com.google.gson.JsonPrimitive(r.userId()));
        o.addProperty("isScout", scouted ? 1 : 0);
        int rest;
        try { rest = guardHouse(r).get("restPeople").getAsInt(); } catch (Fail noGuardHouse) { rest = 0; }
        o.addProperty("restPeople", rest);
        if (held) o.add("nowStation", campUser(c, true));
        JsonObject w = campUser(c, false);
        w.addProperty("user_id", s(c, "holderId"));
        w.addProperty("hou", held ? Math.min(now(), c.get("endTime").getAsLong()) - c.get("startTimeSec").getAsLong() : 0);
        if (ended(c)) o.add("winner", w);
        return o;
    }

    /** Sends free guards to an open camp (type 0) or, for its holder, sets how many guard it (type 1). A free camp
     *  is taken at once; a held one is fought for: the side with more guards wins, each side losing as many as
     *  the smaller one (a tie keeps the holder). Guards that come home return to the guard house. */
    static Object campStation(Req r) {
        JsonObject c = camp(r.need("pitId"));
        int num = r.i("soldierNum", 0), type = r.i("type", 0);
        if (ended(c)) throw new Fail("402", "活动已结束");
        if (num <= 0) throw new Fail("402", "派遣人数必须大于0");
        JsonObject house = guardHouse(r);
        int rest = house.get("restPeople").getAsInt(), held = c.has("soldierNum") ? c.get("soldierNum").getAsInt() : 0;
        boolean mine = r.userId().equals(s(c, "holderId"));
        if (type == 1 && !mine) throw new Fail("402", "您未占领该营地");
        if (type != 1 && mine) throw new Fail("402", "您已占领该营地");
        if (num > rest + (type == 1 ? held : 0)) throw new Fail("402", "可用安保人员不足");
        JsonObject o = new JsonObject();
        o.addProperty("coordinate", "(" + s(c, "x") + "," + s(c, "y") + ")");
        o.addProperty("type", type);
        int loss = type == 1 || s(c, "holderId").isEmpty() ? 0 : Math.min(num, held);
        boolean win = type == 1 || num > held || s(c, "holderId").isEmpty();
        house.addProperty("restPeople", rest + (type == 1 ? held : 0) - num);
        if (win) {
            if (type != 1) c.addProperty("startTimeSec", now());
            c.addProperty("holderId", r.userId());
            c.addProperty("soldierNum", num - loss);
        } else c.addProperty("soldierNum", held - loss);
        o.addProperty("weSurplusNum", num - loss);
        o.addProperty("weLossNum", loss);
        o.addProperty("enemyLossNum", loss);
        o.addProperty("state", win ? 1 : 0);
        return o;
    }

    static Object miningResult(Req r) {
        JsonArray out = new JsonArray();
        JsonArray all = coll("gameMiningResults");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject o = all.get(i).getAsJsonObject();
            if (r.userId().equals(s(o, "userId"))) { out.add(o); all.remove(i); }
        }
        return out;
    }

    /** Sends one of the player's free figures to a free cell: the cell becomes theirs for its capture price in
     *  coins, the figure stays stationed there. */
    static Object pitCapture(Req r) {
        JsonObject p = find("gamePits", "id", r.need("pitId"));
        if (p == null) throw new Fail("401", "坑位不存在");
        if (!s(p, "uId").isEmpty()) throw new Fail("402", "该坑位已被占领");
        JsonObject f = find("gameFigures", "orderId", r.need("orderId"));
        if (f == null || !r.userId().equals(s(f, "userId"))) throw new Fail("402", "手办不存在");
        if (f.get("isDispatch").getAsInt() == 1) throw new Fail("402", "该手办已派遣");
        int price = (int) Double.parseDouble(s(p, "capturePrice").isEmpty() ? "0" : s(p, "capturePrice"));
        if (coin(r.user) < price) throw new Fail("402", "坑位币不足");
        r.user.addProperty("gameCoin", coin(r.user) - price);
        p.addProperty("uId", r.userId());
        p.addProperty("un", s(r.user, "nickName"));
        p.addProperty("ua", s(r.user, "avatar"));
        f.addProperty("isDispatch", 1);
        f.addProperty("pitId", s(p, "id"));
        return "(" + s(p, "x") + "," + s(p, "y") + ")";
    }

    /** The tab's header: the user's balances, the reigning king (if any) and the recommended boxes. */
    static Object moLiIndex(Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("firstTry", 0);
        o.addProperty("diamondNum", r.user == null ? "0" : String.valueOf(r.user.has("diamond") ? s(r.user, "diamond") : "0"));
        o.addProperty("userMoney", r.user == null ? "0" : String.valueOf(r.user.has("money") ? s(r.user, "money") : "0"));
        o.addProperty("shareRule", "");
        o.addProperty("shareText", "");
        o.addProperty("shareImg", "");
        JsonArray recommended = new JsonArray();
        for (com.google.gson.JsonElement e : coll("luckBoxes"))
            if (e.getAsJsonObject().has("recommend") && e.getAsJsonObject().get("recommend").getAsInt() == 1) recommended.add(e);
        o.add("productList", recommended);
        o.add("magicRollList", new JsonArray());
        return o;
    }

    /** The tab's grid: type 1 (the 欧气赏 tab) every box of any kind (pit 11, ichiban 6, ...), type 2 only the ichiban
     *  ones; of the categories in classifyIds (comma-separated) when given; paged. */
    static Object moLiGrid(Req r) {
        java.util.List<String> classes = r.p("classifyIds") == null || r.p("classifyIds").isEmpty() ? null
                : java.util.Arrays.asList(r.p("classifyIds").split(","));
        JsonArray out = new JsonArray();
        for (com.google.gson.JsonElement e : coll("luckBoxes")) {
            JsonObject o = e.getAsJsonObject();
            if (r.i("type", 1) == 2 && !"6".equals(s(o, "type"))) continue;
            if (classes != null && !classes.contains(s(o, "classifyId"))) continue;
            out.add(o);
        }
        return page(out, r);
    }

    static final String VIP_PRICE = "68.00";

    /** The VIP centre's card: the user's membership (and its end), the price to join and the privileges. */
    static Object vipInfo(Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("vipPrice", VIP_PRICE);
        o.addProperty("nickName", s(r.user, "nickName"));
        o.addProperty("avatar", s(r.user, "avatar"));
        int vip = r.user.has("superVip") ? r.user.get("superVip").getAsInt() : 0;
        o.addProperty("superVip", vip);
        o.addProperty("superVipEndTime", vip == 0 ? "" : s(r.user, "superVipEndTime"));
        Object hk = obj("hkRewardSwitch").handle(r);   // the back-card lottery's switch, a setting of the store
        o.addProperty("hkRewardSwitch", hk instanceof com.google.gson.JsonPrimitive ? ((com.google.gson.JsonPrimitive) hk).getAsInt() : 0);
        o.add("privilegeList", coll("vipPrivileges"));
        return o;
    }

    /** The help records of one vitality campaign, the latest first. */
    static Object vitalityRecords(Req r) {
        JsonArray out = new JsonArray();
        String campaign = r.need("targetId");
        for (int i = coll("vitalityRecords").size() - 1; i >= 0; i--) {
            JsonObject o = coll("vitalityRecords").get(i).getAsJsonObject();
            if (campaign.equals(str(o, "targetId"))) out.add(o);
        }
        return page(out, r);
    }

    /** The user's stored orders (bought, kept in the warehouse: 142) as the deposit centre shows them. */
    static Object storedOrders(Req r) {
        JsonArray out = new JsonArray();
        for (int i = coll("orders").size() - 1; i >= 0; i--) {
            JsonObject o = coll("orders").get(i).getAsJsonObject();
            if (!MineRoutes.isBuyer(o, r.userId()) || MineRoutes.num(o, "state") != 142) continue;
            JsonObject d = new JsonObject();
            d.addProperty("id", s(o, "id"));
            d.addProperty("pName", s(o, "pName"));
            d.addProperty("coverPic", s(o, "coverPic"));
            out.add(d);
        }
        return page(out, r);
    }

    /** Buying or renewing the VIP card (the app asks to pay orderId -1, type 4): the user's unpaid VIP order of the
     *  card's price, made on the first ask; Alipay/WeChat pay it (their stand-ins leave it unpaid). */
    static JsonObject vipOrder(Req r) {
        for (com.google.gson.JsonElement e : coll("vipOrders")) {
            JsonObject o = e.getAsJsonObject();
            if (s(o, "userId").equals(r.userId()) && o.get("state").getAsInt() == 101) return o;
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", "vip-" + r.userId() + "-" + coll("vipOrders").size());
        o.addProperty("userId", r.userId());
        o.addProperty("orderMoney", VIP_PRICE);
        o.addProperty("state", 101);
        coll("vipOrders").add(o);
        return o;
    }

    // ---------------------------------------------------------------- alliances

    static final String[] SCORES = {"weekScore", "totalScore", "lastWeekScore"};

    static int score(JsonObject u, String field) { return u.has(field) ? u.get(field).getAsInt() : 0; }

    /** The alliances with points in the chosen period, best first (equal points share no rank: the earlier comes
     *  first); this week's ranks move against last week's (floatType 1 up, 2 down, 0 same or new). myRank is the
     *  player's alliance (users' unionId), rankNum 0 when it has no points. */
    static Object unionRank(Req r) {
        int type = r.i("type", 0);
        if (type < 0 || type > 2) throw new Fail("402", "无效的排行类型");
        java.util.List<JsonObject> ranked = ranked(SCORES[type]), last = ranked("lastWeekScore");
        JsonArray list = new JsonArray();
        JsonObject mine = null;
        String myUnion = r.user == null ? "" : s(r.user, "unionId");
        for (com.google.gson.JsonElement e : coll("gameUnions")) {
            JsonObject u = e.getAsJsonObject(), row = new JsonObject();
            int rank = ranked.indexOf(u) + 1, before = last.indexOf(u) + 1;
            row.addProperty("id", s(u, "id"));
            row.addProperty("name", s(u, "name"));
            row.addProperty("avatar", s(u, "avatar"));
            row.addProperty("level", u.has("level") ? s(u, "level") : "1");
            row.addProperty("totalScore", String.valueOf(score(u, SCORES[type])));
            row.addProperty("rankNum", rank);
            int move = type == 0 && rank > 0 && before > 0 ? before - rank : 0;
            row.addProperty("floatType", move > 0 ? 1 : move < 0 ? 2 : 0);
            if (move != 0) row.addProperty("floatNum", String.valueOf(Math.abs(move)));
            if (s(u, "id").equals(myUnion)) mine = row;
            if (rank > 0) list.add(row);
        }
        JsonArray sorted = new JsonArray();
        for (JsonObject u : ranked) for (com.google.gson.JsonElement e : list)
            if (s(e.getAsJsonObject(), "id").equals(s(u, "id"))) sorted.add(e);
        JsonObject o = new JsonObject();
        o.add("myRank", mine);
        o.add("list", sorted);
        return o;
    }

    static JsonObject union(String id) {
        JsonObject u = find("gameUnions", "id", id);
        if (u == null) throw new Fail("401", "联盟不存在");
        return u;
    }

    static java.util.List<JsonObject> members(JsonObject u) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (com.google.gson.JsonElement e : coll("users"))
            if (s(u, "id").equals(s(e.getAsJsonObject(), "unionId"))) out.add(e.getAsJsonObject());
        return out;
    }

    static int size(JsonObject u) { return u.has("personSize") ? u.get("personSize").getAsInt() : 20; }

    static JsonObject pendingApply(String unionId, String userId) {
        for (com.google.gson.JsonElement e : coll("gameUnionApplies")) {
            JsonObject a = e.getAsJsonObject();
            if (s(a, "state").equals("0") && s(a, "userId").equals(userId) && (unionId == null || s(a, "unionId").equals(unionId))) return a;
        }
        return null;
    }

    /** An alliance as a viewer sees it: isJoin 1 a member, 2 applied, 0 neither; newApply for its leader. */
    static JsonObject unionView(JsonObject u, JsonObject viewer) {
        String me = viewer == null ? "" : s(viewer, "id"), id = s(u, "id");
        JsonObject o = new JsonObject();
        for (String f : new String[]{"id", "avatar", "name", "intro", "leaderId"}) o.addProperty(f, s(u, f));
        o.addProperty("level", u.has("level") ? s(u, "level") : "1");
        for (String f : new String[]{"weekPit", "totalPit", "weekScore", "totalScore"}) o.addProperty(f, score(u, f));
        o.addProperty("personNum", members(u).size());
        o.addProperty("personSize", size(u));
        o.addProperty("nextScore", Integer.parseInt(o.get("level").getAsString()) * 1000);
        boolean newApply = false;
        for (com.google.gson.JsonElement e : coll("gameUnionApplies"))
            if (s(e.getAsJsonObject(), "unionId").equals(id) && s(e.getAsJsonObject(), "state").equals("0")) newApply = true;
        o.addProperty("newApply", me.equals(s(u, "leaderId")) && newApply ? 1 : 0);
        JsonObject applied = me.isEmpty() ? null : pendingApply(id, me);
        o.addProperty("applyId", applied == null ? "" : s(applied, "id"));
        o.addProperty("isJoin", viewer != null && id.equals(s(viewer, "unionId")) ? 1 : applied != null ? 2 : 0);
        int week = ranked("weekScore").indexOf(u) + 1, total = ranked("totalScore").indexOf(u) + 1;
        o.addProperty("rankNum", week == 0 ? "-" : String.valueOf(week));
        o.addProperty("totalRankNum", total == 0 ? "-" : String.valueOf(total));
        for (String f : new String[]{"prizeRemind", "firstJoin", "messageRead", "matchFlag", "diamondUnread"}) o.addProperty(f, 0);
        o.addProperty("remark", "");
        return o;
    }

    static Object unionList(Req r) {
        JsonArray out = new JsonArray();
        for (com.google.gson.JsonElement e : coll("gameUnions")) out.add(unionView(e.getAsJsonObject(), r.user));
        return page(out, r);
    }

    /** The page of the list that pageNumber (from 1) and pageSize (10) name. */
    static JsonArray page(JsonArray out, Req r) {
        int size = Math.max(1, r.i("pageSize", 10)), from = (Math.max(1, r.i("pageNumber", 1)) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(out.size(), from + size); i++) page.add(out.get(i));
        return page;
    }

    static boolean mayCreate(JsonObject user) {
        return user != null && s(user, "unionId").isEmpty() && (user.has("medalLevel") ? user.get("medalLevel").getAsInt() : 0) >= 4;
    }

    static Object unionCheck(Req r) {
        boolean invited = false;
        for (com.google.gson.JsonElement e : coll("gameUnionInvites"))
            if (r.userId().equals(s(e.getAsJsonObject(), "userId")) && s(e.getAsJsonObject(), "state").equals("0")) invited = true;
        JsonObject o = new JsonObject();
        o.addProperty("isNewInvite", invited ? 1 : 0);
        o.addProperty("isCreate", mayCreate(r.user));
        return o;
    }

    /** An application to a not-full alliance by a player in none, once per alliance until answered. */
    static Object unionApply(Req r) {
        JsonObject u = union(r.need("unionId"));
        if (!s(r.user, "unionId").isEmpty()) throw new Fail("402", "已加入联盟");
        if (pendingApply(s(u, "id"), r.userId()) != null) throw new Fail("402", "已申请，请等待审核");
        if (members(u).size() >= size(u)) throw new Fail("402", "联盟人数已满");
        JsonObject a = new JsonObject();
        a.addProperty("id", "ua" + System.nanoTime());
        a.addProperty("unionId", s(u, "id"));
        a.addProperty("userId", r.userId());
        a.addProperty("state", 0);
        coll("gameUnionApplies").add(a);
        return null;
    }

    /** A new alliance led by its creator (medal level 4, in no alliance), under a name not taken, with a flag;
     *  the creator's applications elsewhere lapse. */
    static Object unionCreate(Req r) {
        String name = r.need("name").trim();
        if (!mayCreate(r.user)) throw new Fail("402", s(r.user, "unionId").isEmpty() ? "创建联盟需要达到勋章4级" : "已加入联盟");
        if (find("gameUnions", "name", name) != null) throw new Fail("402", "联盟名称已存在");
        JsonObject u = new JsonObject();
        u.addProperty("id", "gu" + System.nanoTime());
        u.addProperty("name", name);
        u.addProperty("avatar", r.need("avatar"));
        u.addProperty("intro", r.p("intro") == null ? "" : r.p("intro"));
        u.addProperty("leaderId", r.userId());
        u.addProperty("level", "1");
        coll("gameUnions").add(u);
        r.user.addProperty("unionId", s(u, "id"));
        for (com.google.gson.JsonElement e : coll("gameUnionApplies"))
            if (r.userId().equals(s(e.getAsJsonObject(), "userId")) && s(e.getAsJsonObject(), "state").equals("0"))
                e.getAsJsonObject().addProperty("state", 3);
        JsonObject view = unionView(u, r.user);
        r.user.add("union", view);
        return view;
    }

    /** An alliance's members, the leader first. */
    static Object unionMembers(Req r) {
        JsonObject u = union(r.need("targetId"));
        JsonArray out = new JsonArray();
        java.util.List<JsonObject> ms = members(u);
        ms.sort((a, b) -> Boolean.compare(s(b, "id").equals(s(u, "leaderId")), s(a, "id").equals(s(u, "leaderId"))));
        for (JsonObject m : ms) {
            JsonObject o = new JsonObject();
            o.addProperty("userId", s(m, "id"));
            o.addProperty("userName", s(m, "nickName"));
            o.addProperty("userAvatar", s(m, "avatar"));
            o.addProperty("userLevel", m.has("medalLevel") ? s(m, "medalLevel") : "1");
            o.addProperty("role", s(m, "id").equals(s(u, "leaderId")) ? 1 : 0);
            o.addProperty("nowScore", score(m, "unionScore"));
            out.add(o);
        }
        return out;
    }

    static java.util.List<JsonObject> ranked(String field) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (com.google.gson.JsonElement e : coll("gameUnions"))
            if (score(e.getAsJsonObject(), field) > 0) out.add(e.getAsJsonObject());
        out.sort((a, b) -> score(b, field) - score(a, field));
        return out;
    }

    private GameRoutes() { }
}
