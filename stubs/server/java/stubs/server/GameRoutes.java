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
        on("/productTrade/getList", GameRoutes::tradeList);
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
        on("/gameUserSoldier/getHomeData", GameRoutes::castles);
        on("/gameUserSoldier/getSoldierInfo", GameRoutes::castleInfo);
        on("/gameUserSoldier/upgrade", GameRoutes::castleUpgrade);
        // training a building's members, curing the wounded, finishing a timer that ran out, finishing it at
        // once for coins, and the speed-up props (or, on a cell, the shield props)
        on("/gameUserSoldier/train", GameRoutes::train);
        on("/gameUserSoldier/cure", GameRoutes::cure);
        on("/gameUserSoldier/complete", r -> { finish(castle(r, r.need("type")), r.i("completeType", -1), r, true); return null; });
        on("/gameUserSoldier/speedUp", GameRoutes::speedUp);
        on("/gameProp/getList", GameRoutes::propList);
        on("/gameUserProp/use", r -> propUse(r, false));
        on("/gameUserProp/buyAndUse", r -> propUse(r, true));
        // the player's free members; guards stationed on one's own cell (or sent to expel thieves), thieves and
        // the demolition team sent to another's, scouting a cell or a camp; calling members home
        on("/gameUserSoldier/getRestPeople", GameRoutes::restPeople);
        on("/gameUserSoldier/station", GameRoutes::station);
        on("/gameUserSoldier/thief", GameRoutes::thief);
        on("/gameUserSoldier/fight", GameRoutes::fight);
        on("/gameUserSoldier/scout", r -> scout(r, pitById(r.need("userPitId")), true));
        on("/gameUserCompete/scout", r -> scout(r, camp(r.need("pitId")), false));
        on("/gameUserSoldier/thiefRecall", r -> String.valueOf(thiefRecall(r, pitById(r.need("userPitId")))));
        on("/gameUserSoldier/recallAll", GameRoutes::recallAll);
        // the player's cells, selling them, and merging two cells of a level into one of the next
        on("/userPit/getMyPit", GameRoutes::myPits);
        on("/userPit/soldPit", GameRoutes::sellPits);
        on("/userPit/getUserSecondaryPit2", GameRoutes::secondaryPits);
        on("/userPit/getMergeDispatchList", GameRoutes::mergeFigures);
        on("/userPit/mergePit", GameRoutes::merge);
        // the mining activity: its state for the player, how long a team needs, sending a team
        on("/gameUserMining/getInfo", GameRoutes::miningInfo);
        on("/gameUserMining/getHour", r -> miningHours(mining(), r.i("soldierNum", 0)));
        on("/gameUserMining/wak", GameRoutes::miningDig);
        // the lucky boxes' turnover ranking: the players who spent most on draws
        on("/luckReward/getRankingList", GameRoutes::ranking);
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
        // the alliances that invited the player, and taking up an invitation
        on("/gameUnionApply/getInviteList", GameRoutes::inviteList);
        on("/gameUnionApply/agreeInvite", GameRoutes::agreeInvite);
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

    // ---------------------------------------------------------------- members, timers and props

    /** The field as a whole number (text or number), 0 when absent or not a number. */
    static int n(JsonObject o, String field) { return (int) ln(o, field); }

    static long ln(JsonObject o, String field) {
        try { return (long) Double.parseDouble(s(o, field)); } catch (NumberFormatException e) { return 0; }
    }

    /** A user's building of a type (0 main, 1 thieves, 2 demolition team, 3 guards, 4 hospital, 5 scouts), or null. */
    static JsonObject building(String userId, int type) {
        for (com.google.gson.JsonElement e : coll("gameCastles")) {
            JsonObject c = e.getAsJsonObject();
            if (userId.equals(s(c, "userId")) && String.valueOf(type).equals(s(c, "type"))) return c;
        }
        return null;
    }

    /** A building type's "coin|seconds|speed-up coin per second" training entry. */
    static String[] trainConfig(int type) {
        JsonObject config = find("gameConfigs", "type", String.valueOf(type));
        if (config == null) throw new Fail("401", "配置不存在");
        return s(config, "trainConfig").split("\\|");
    }

    /** The building with its timers' seconds left and progress as of now. */
    static JsonObject tick(JsonObject c) {
        long now = System.currentTimeMillis();
        for (String t : new String[]{"upgrade", "train"}) {
            if (!c.has(t + "EndTime")) continue;
            long end = ln(c, t + "EndTime"), start = ln(c, t + "StartTime");
            c.addProperty(t + "EndSecond", Math.max(0, (end - now + 999) / 1000));
            c.addProperty(t + "Progress", end <= start ? 100 : (int) Math.max(0, Math.min(100, (now - start) * 100 / (end - start))));
        }
        return c;
    }

    static void timer(JsonObject c, String t, long seconds) {
        c.addProperty(t + "StartTime", System.currentTimeMillis());
        c.addProperty(t + "EndTime", System.currentTimeMillis() + seconds * 1000);
        tick(c);
    }

    /** A building with its timers as of now; the guards' (type 3) and thieves' (type 1) with the cells they are on
     *  (state 0 guards on one's own cell, 1 thieves on another's; type 1 an ordinary cell, m its level). */
    static Object castleInfo(Req r) {
        JsonObject c = tick(castle(r, r.need("type"))).deepCopy();
        JsonArray stations = new JsonArray();
        for (com.google.gson.JsonElement e : coll("gamePits")) {
            JsonObject p = e.getAsJsonObject(), o = new JsonObject();
            boolean guards = s(c, "type").equals("3") && r.userId().equals(s(p, "uId")) && n(p, "safeSoldierNum") > 0;
            boolean thieves = s(c, "type").equals("1") && r.userId().equals(s(p, "thiefUserId")) && n(p, "thiefSoldierNum") > 0;
            if (!guards && !thieves) continue;
            o.addProperty("id", s(p, "id"));
            o.addProperty("state", thieves ? 1 : 0);
            o.addProperty("coverPic", s(p, "coverPic"));
            o.addProperty("coordinate", s(p, "x") + "," + s(p, "y"));
            for (String f : new String[]{"safeSoldierNum", "thiefSoldierNum", "thiefIncomePrice"}) o.addProperty(f, n(p, f));
            o.addProperty("m", n(p, "type"));
            o.addProperty("s", s(p, "s"));
            o.addProperty("type", 1);
            stations.add(o);
        }
        c.add("stationList", stations);
        return c;
    }

    static Object castles(Req r) {
        JsonArray out = new JsonArray();
        for (com.google.gson.JsonElement e : coll("gameCastles"))
            if (r.userId().equals(s(e.getAsJsonObject(), "userId"))) out.add(tick(e.getAsJsonObject()));
        return out;
    }

    /** Trains new members of a building (thieves, demolition team, guards, scouts) up to its capacity
     *  (totalPeople; limitPeople are those it has), one training at a time, for the config's coins a member;
     *  each member takes the config's seconds (scouts none). */
    static Object train(Req r) {
        int type = r.i("type", -1), people = r.i("people", 0);
        if (type != 1 && type != 2 && type != 3 && type != 5) throw new Fail("402", "该建筑不能训练");
        JsonObject c = tick(castle(r, String.valueOf(type)));
        if (n(c, "trainState") == 1) throw new Fail("402", "正在训练中");
        if (people <= 0) throw new Fail("402", "训练人数必须大于0");
        if (people > n(c, "totalPeople") - n(c, "limitPeople")) throw new Fail("402", "超过可训练人数");
        String[] t = trainConfig(type);
        int price = people * Integer.parseInt(t[0].trim());
        if (coin(r.user) < price) throw new Fail("402", "金币不足");
        r.user.addProperty("gameCoin", coin(r.user) - price);
        timer(c, "train", type == 5 ? 0 : people * Long.parseLong(t[1].trim()));
        c.addProperty("trainState", 1);
        c.addProperty("trainPeople", people);
        return null;
    }

    /** The wounded of each kind, as the hospital counts them (cure type 1, 2, 3) and the building they belong to. */
    static final String[] KINDS = {"Safe", "Fight", "Thief"};
    static final int[] KIND_BUILDING = {3, 2, 1};

    /** Starts curing the hospital's wounded of a kind (type 1 guards, 2 demolition team, 3 thieves; 0 all, in
     *  that order), one cure at a time; it takes the seconds of the config's tier for that many (under 1000,
     *  10000, 100000, more). */
    static Object cure(Req r) {
        int type = r.i("type", -1), people = r.i("people", 0);
        JsonObject h = tick(castle(r, "4"));
        if (n(h, "trainState") == 1) throw new Fail("402", "正在治疗中");
        if (type < 0 || type > 3) throw new Fail("402", "无效的治疗类型");
        int waiting = 0;
        for (int k = 0; k < 3; k++) if (type == 0 || type == k + 1) waiting += n(h, "waitCure" + KINDS[k] + "Num");
        if (people <= 0) throw new Fail("402", "数量不能为0");
        if (people > waiting) throw new Fail("402", "超过待治疗人数");
        for (int k = 0, left = people; k < 3; k++) {
            if (type != 0 && type != k + 1) continue;
            int take = Math.min(left, n(h, "waitCure" + KINDS[k] + "Num"));
            h.addProperty("waitCure" + KINDS[k] + "Num", n(h, "waitCure" + KINDS[k] + "Num") - take);
            h.addProperty("cure" + KINDS[k] + "Num", n(h, "cure" + KINDS[k] + "Num") + take);
            left -= take;
        }
        String[] tiers = trainConfig(4)[1].split(",");
        int tier = Math.min(tiers.length - 1, people < 1000 ? 0 : people < 10000 ? 1 : people < 100000 ? 2 : 3);
        timer(h, "train", Long.parseLong(tiers[tier].trim()));
        h.addProperty("trainState", 1);
        h.addProperty("trainPeople", people);
        return null;
    }

    /** Ends a building's running timer (completeType 0 the upgrade: the next level and its capacity; 1 training:
     *  the trained join the building's free members; 2 curing, in the hospital: the cured go back free to their
     *  buildings); unless paid for (due false), only once it ran out. */
    static void finish(JsonObject c, int what, Req r, boolean due) {
        tick(c);
        String t = what == 0 ? "upgrade" : "train";
        boolean hospital = s(c, "type").equals("4");
        if (what < 0 || what > 2 || n(c, t + "State") != 1 || (what != 0 && (what == 2) != hospital))
            throw new Fail("402", what == 0 ? "没有正在进行的升级" : what == 2 ? "没有正在进行的治疗" : "没有正在进行的训练");
        if (due && n(c, t + "EndSecond") > 0) throw new Fail("402", "尚未完成");
        if (what == 0) {
            int level = n(c, "level") + 1;
            c.addProperty("level", level);
            JsonObject config = find("gameConfigs", "type", s(c, "type"));
            if (config != null) c.addProperty("totalPeople", Integer.parseInt(s(config, "buildConfig").split(",")[level - 1].split("\\|")[2].trim()));
        } else if (what == 1) {
            c.addProperty("limitPeople", n(c, "limitPeople") + n(c, "trainPeople"));
            c.addProperty("restPeople", n(c, "restPeople") + n(c, "trainPeople"));
        } else for (int k = 0; k < 3; k++) {
            int cured = n(c, "cure" + KINDS[k] + "Num");
            JsonObject b = building(r.userId(), KIND_BUILDING[k]);
            if (b != null) {
                b.addProperty("restPeople", n(b, "restPeople") + cured);
                b.addProperty("hospitalPeople", String.valueOf(Math.max(0, n(b, "hospitalPeople") - cured)));
            }
            c.addProperty("cure" + KINDS[k] + "Num", 0);
        }
        c.addProperty(t + "State", what == 0 ? -1 : 0);
        if (what != 0) c.addProperty("trainPeople", 0);
        c.remove(t + "EndTime");
        c.addProperty(t + "EndSecond", 0);
        c.addProperty(t + "Progress", 0);
    }

    /** Finishes a running timer at once for the config's speed-up coins a second left. */
    static Object speedUp(Req r) {
        JsonObject c = tick(castle(r, r.need("type")));
        int what = r.i("completeType", -1);
        long left = n(c, (what == 0 ? "upgrade" : "train") + "EndSecond");
        String[] t = trainConfig(n(c, "type"));
        long price = left * Long.parseLong(t[Math.min(2, t.length - 1)].trim());
        if (coin(r.user) < price) throw new Fail("402", "金币不足");
        finish(c, what, r, false);
        r.user.addProperty("gameCoin", coin(r.user) - price);
        return 0;
    }

    static JsonObject heldProp(Req r, String propId) {
        for (com.google.gson.JsonElement e : coll("gameUserProps"))
            if (r.userId().equals(s(e.getAsJsonObject(), "userId")) && propId.equals(s(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        return null;
    }

    /** The props of a kind (type 0 shields, 1 upgrade, 2 training, 3 curing speed-ups), with how many the player holds. */
    static Object propList(Req r) {
        String type = String.valueOf(r.i("type", 0));
        JsonArray out = new JsonArray();
        for (com.google.gson.JsonElement e : coll("gameProps")) {
            if (!type.equals(s(e.getAsJsonObject(), "type"))) continue;
            JsonObject o = e.getAsJsonObject().deepCopy(), mine = heldProp(r, s(o, "id"));
            o.addProperty("myNum", mine == null ? 0 : n(mine, "myNum"));
            out.add(o);
        }
        return out;
    }

    /** Uses one of the player's props (with buy, bought first for its price): a shield (on one's own cell,
     *  userPitId) adds its hours (action) to the cell's protection; a speed-up (on a building, type) takes its
     *  percent (action) off what is left of the timer of its kind. Answers the seconds left. */
    static Object propUse(Req r, boolean buy) {
        JsonObject prop = find("gameProps", "id", r.need("propId"));
        if (prop == null) throw new Fail("401", "道具不存在");
        int kind = n(prop, "type");
        JsonObject target = kind == 0 ? myPit(r, r.need("userPitId")) : tick(castle(r, r.need("type")));
        String t = kind == 1 ? "upgrade" : "train";
        if (kind != 0 && (n(target, t + "State") != 1 || kind != 1 && (kind == 3) != s(target, "type").equals("4")))
            throw new Fail("402", "没有可加速的项目");
        if (buy) propBuy(r);
        JsonObject mine = heldProp(r, s(prop, "id"));
        if (mine == null || n(mine, "myNum") < 1) throw new Fail("402", "道具数量不足");
        mine.addProperty("myNum", String.valueOf(n(mine, "myNum") - 1));
        if (kind == 0) {
            long end = Math.max(now(), ln(target, "shieldEndTime")) + n(prop, "action") * 3600L;
            target.addProperty("shieldEndTime", end);
            return (int) (end - now());
        }
        long cut = n(target, t + "EndSecond") * n(prop, "action") / 100;
        target.addProperty(t + "EndTime", ln(target, t + "EndTime") - cut * 1000);
        return n(tick(target), t + "EndSecond");
    }

    // ---------------------------------------------------------------- members in the field

    static Object restPeople(Req r) {
        JsonObject o = new JsonObject();
        String[] names = {"safe", "fight", "thief"};
        for (int k = 0; k < 3; k++) {
            JsonObject b = building(r.userId(), KIND_BUILDING[k]);
            o.addProperty(names[k], b == null ? 0 : n(b, "restPeople"));
        }
        return o;
    }

    static JsonObject pitById(String id) {
        JsonObject p = find("gamePits", "id", id);
        if (p == null) throw new Fail("401", "坑位不存在");
        return p;
    }

    static JsonObject myPit(Req r, String id) {
        JsonObject p = pitById(id);
        if (!r.userId().equals(s(p, "uId"))) throw new Fail("402", "不是您的领地");
        return p;
    }

    static JsonObject othersPit(Req r, String id) {
        JsonObject p = pitById(id);
        if (s(p, "uId").isEmpty()) throw new Fail("402", "该坑位无人占领");
        if (r.userId().equals(s(p, "uId"))) throw new Fail("402", "不能对自己的领地操作");
        return p;
    }

    /** The player's building of a kind with at least num free members to send ("402" the message otherwise);
     *  they leave it for the field. */
    static JsonObject sendOut(Req r, int type, int num, String lacking) {
        if (num <= 0) throw new Fail("402", "派遣人数必须大于0");
        JsonObject b = building(r.userId(), type);
        if (b == null || n(b, "restPeople") < num) throw new Fail("402", lacking);
        home(b, -num);
        return b;
    }

    /** num members of a building come home from the field (negative: leave for it). */
    static void home(JsonObject b, int num) {
        b.addProperty("restPeople", n(b, "restPeople") + num);
        b.addProperty("fightPeople", Math.max(0, n(b, "fightPeople") - num));
    }

    /** num of a user's members of a building wounded in the field: they wait in the hospital to be cured
     *  (without a hospital they are lost). */
    static void wound(String userId, int type, int num) {
        JsonObject b = building(userId, type), h = building(userId, 4);
        if (num <= 0 || b == null) return;
        b.addProperty("fightPeople", Math.max(0, n(b, "fightPeople") - num));
        if (h == null) { b.addProperty("limitPeople", Math.max(0, n(b, "limitPeople") - num)); return; }
        b.addProperty("hospitalPeople", String.valueOf(n(b, "hospitalPeople") + num));
        String k = KINDS[type == 3 ? 0 : type == 2 ? 1 : 2];
        h.addProperty("waitCure" + k + "Num", n(h, "waitCure" + k + "Num") + num);
    }

    /** A fight's result: each side loses as many as the smaller one; the attackers win with more (a tie keeps
     *  the defenders). */
    static JsonObject battle(JsonObject p, int type, int attackers, int defenders) {
        int loss = Math.min(attackers, defenders);
        JsonObject o = new JsonObject();
        o.addProperty("coordinate", "(" + s(p, "x") + "," + s(p, "y") + ")");
        o.addProperty("type", type);
        o.addProperty("weSurplusNum", attackers - loss);
        o.addProperty("weLossNum", loss);
        o.addProperty("enemyLossNum", loss);
        o.addProperty("state", attackers > defenders ? 1 : 0);
        return o;
    }

    /** Guards on one's own cell: with thieves there, people more guards go to expel them (a fight); otherwise
     *  people is how many guard it from now on (the others come home). */
    static Object station(Req r) {
        JsonObject p = myPit(r, r.need("userPitId"));
        int people = r.i("people", -1), here = n(p, "safeSoldierNum"), thieves = n(p, "thiefSoldierNum");
        if (thieves > 0) {
            sendOut(r, 3, people, "可用安保人员不足");
            JsonObject o = battle(p, 2, people, thieves);
            int loss = o.get("weLossNum").getAsInt();
            wound(r.userId(), 3, loss);
            wound(s(p, "thiefUserId"), 1, loss);
            p.addProperty("safeSoldierNum", here + people - loss);
            p.addProperty("thiefSoldierNum", thieves - loss);
            if (thieves == loss) { p.addProperty("thiefUserId", ""); p.addProperty("thiefIncomePrice", 0); }
            return o;
        }
        JsonObject b = castle(r, "3");
        if (people < 0 || people > n(b, "restPeople") + here) throw new Fail("402", "可用安保人员不足");
        home(b, here - people);
        p.addProperty("safeSoldierNum", people);
        return battle(p, here > 0 ? 1 : 0, people, 0);
    }

    /** What thieves on a cell take home: the cell's rate in percent of its value. */
    static int theft(JsonObject p) {
        try { return (int) (Double.parseDouble(s(p, "nowPrice")) * Double.parseDouble(s(p, "rate")) / 100); } catch (NumberFormatException e) { return 0; }
    }

    /** An attack breaks the cell's shield. */
    static void unshield(JsonObject p) { if (ln(p, "shieldEndTime") > now()) p.addProperty("shieldEndTime", now()); }

    /** Thieves sent to another's cell fight its guards; when they win they stay there and steal (one thief
     *  owner at a time). */
    static Object thief(Req r) {
        JsonObject p = othersPit(r, r.need("userPitId"));
        int people = r.i("people", 0), guards = n(p, "safeSoldierNum");
        if (n(p, "thiefSoldierNum") > 0 && !r.userId().equals(s(p, "thiefUserId"))) throw new Fail("402", "该领地已被他人入侵");
        sendOut(r, 1, people, "可用入侵人员不足");
        unshield(p);
        JsonObject o = battle(p, 3, people, guards);
        int loss = o.get("weLossNum").getAsInt();
        wound(r.userId(), 1, loss);
        wound(s(p, "uId"), 3, loss);
        p.addProperty("safeSoldierNum", guards - loss);
        if (o.get("state").getAsInt() == 1) {
            p.addProperty("thiefSoldierNum", n(p, "thiefSoldierNum") + people - loss);
            p.addProperty("thiefUserId", r.userId());
            p.addProperty("thiefIncomePrice", theft(p));
        }
        return o;
    }

    /** The demolition team (more of them than the cell's value) sent to another's cell with figures of one's own
     *  (orderId, "id,id") fights its guards;
     *  when it wins the cell is the player's with those figures on it (the owner's figures come home); the
     *  survivors come home either way. */
    static Object fight(Req r) {
        JsonObject p = othersPit(r, r.need("userPitId"));
        java.util.List<JsonObject> figures = new java.util.ArrayList<>();
        for (String id : r.need("orderId").split(",")) {
            JsonObject f = find("gameFigures", "orderId", id.trim());
            if (f == null || !r.userId().equals(s(f, "userId")) || n(f, "isDispatch") == 1) throw new Fail("402", "手办不可派遣");
            figures.add(f);
        }
        int people = r.i("people", 0), guards = n(p, "safeSoldierNum");
        if (people <= n(p, "nowPrice")) throw new Fail("402", "拆迁人数需大于领地估值");
        JsonObject b = sendOut(r, 2, people, "可用拆迁人员不足");
        unshield(p);
        JsonObject o = battle(p, 4, people, guards);
        int loss = o.get("weLossNum").getAsInt();
        wound(r.userId(), 2, loss);
        wound(s(p, "uId"), 3, loss);
        p.addProperty("safeSoldierNum", guards - loss);
        home(b, people - loss);
        if (o.get("state").getAsInt() == 1) {
            release(p);
            p.addProperty("uId", r.userId());
            p.addProperty("un", s(r.user, "nickName"));
            p.addProperty("ua", s(r.user, "avatar"));
            for (JsonObject f : figures) { f.addProperty("isDispatch", 1); f.addProperty("pitId", s(p, "id")); }
        }
        return o;
    }

    /** Scouting another's cell (or an activity camp) for the scouts' coins (the scout config's second entry):
     *  how many guard it and how many thieves are in it; the scout sees them on the cell from then on. */
    static Object scout(Req r, JsonObject t, boolean cell) {
        if (cell) othersPit(r, s(t, "id"));
        int price = Integer.parseInt(trainConfig(5)[1].trim());
        if (coin(r.user) < price) throw new Fail("402", "金币不足");
        r.user.addProperty("gameCoin", coin(r.user) - price);
        if (!t.has("scouts")) t.add("scouts", new JsonArray());
        if (!t.getAsJsonArray("scouts").contains(new com.google.gson.JsonPrimitive(r.userId()))) t.getAsJsonArray("scouts").add(r.userId());
        JsonObject o = new JsonObject();
        o.addProperty("userPitId", s(t, "id"));
        o.addProperty("stationSafeNum", n(t, cell ? "safeSoldierNum" : "soldierNum"));
        o.addProperty("stationThiefNum", cell ? n(t, "thiefSoldierNum") : 0);
        return o;
    }

    /** The player's thieves on a cell come home with what they stole. */
    static int thiefRecall(Req r, JsonObject p) {
        if (!r.userId().equals(s(p, "thiefUserId")) || n(p, "thiefSoldierNum") == 0) throw new Fail("402", "该领地没有您的入侵人员");
        int stolen = n(p, "thiefIncomePrice");
        home(castle(r, "1"), n(p, "thiefSoldierNum"));
        r.user.addProperty("gameCoin", coin(r.user) + stolen);
        p.addProperty("thiefSoldierNum", 0);
        p.addProperty("thiefUserId", "");
        p.addProperty("thiefIncomePrice", 0);
        return stolen;
    }

    /** Calls all of a kind home: 1 the thieves (answers what they stole), 2 the miners, 3 the guards on one's
     *  cells (answers how many came). */
    static Object recallAll(Req r) {
        int type = r.i("type", 0), total = 0, came = 0;
        if (type == 2) {
            came = n(r.user, "miningNum");
            if (came > 0) home(castle(r, "2"), came);
            r.user.remove("miningNum");
            r.user.remove("miningEnd");
        } else for (com.google.gson.JsonElement e : coll("gamePits")) {
            JsonObject p = e.getAsJsonObject();
            if (type == 1 && r.userId().equals(s(p, "thiefUserId")) && n(p, "thiefSoldierNum") > 0) { came++; total += thiefRecall(r, p); }
            if (type == 3 && r.userId().equals(s(p, "uId")) && n(p, "safeSoldierNum") > 0) {
                came += n(p, "safeSoldierNum");
                home(castle(r, "3"), n(p, "safeSoldierNum"));
                p.addProperty("safeSoldierNum", 0);
            }
        }
        if (type < 1 || type > 3) throw new Fail("402", "无效的召回类型");
        if (came == 0) throw new Fail("402", "没有可召回的人员");
        return String.valueOf(type == 1 ? total : came);
    }

    // ---------------------------------------------------------------- the player's cells

    static java.util.List<JsonObject> figuresOn(JsonObject p) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (com.google.gson.JsonElement e : coll("gameFigures"))
            if (s(p, "id").equals(s(e.getAsJsonObject(), "pitId")) && n(e.getAsJsonObject(), "isDispatch") == 1) out.add(e.getAsJsonObject());
        return out;
    }

    /** A cell leaves its owner: the figures on it and its guards come home. */
    static void release(JsonObject p) {
        for (JsonObject f : figuresOn(p)) { f.addProperty("isDispatch", 0); f.remove("pitId"); }
        JsonObject guards = s(p, "uId").isEmpty() ? null : building(s(p, "uId"), 3);
        if (guards != null) home(guards, n(p, "safeSoldierNum"));
        p.addProperty("safeSoldierNum", 0);
        for (String f : new String[]{"uId", "un", "ua"}) p.addProperty(f, "");
    }

    /** The player's cells (total, and the page's records) with the figures on them and what they bring a day. */
    static Object myPits(Req r) {
        JsonArray rows = new JsonArray();
        for (com.google.gson.JsonElement e : coll("gamePits")) {
            JsonObject p = e.getAsJsonObject(), o = new JsonObject();
            if (!r.userId().equals(s(p, "uId"))) continue;
            java.math.BigDecimal today = java.math.BigDecimal.ZERO;
            JsonArray pics = new JsonArray();
            for (JsonObject f : figuresOn(p)) {
                pics.add(s(f, "coverPic"));
                today = today.add(money(s(f, "todayPrice")) == null ? java.math.BigDecimal.ZERO : money(s(f, "todayPrice")));
            }
            o.addProperty("userPitId", s(p, "id"));
            o.addProperty("coordinate", "(" + s(p, "x") + "," + s(p, "y") + ")");
            for (String f : new String[]{"x", "y", "s"}) o.addProperty(f, s(p, f));
            o.addProperty("coverPic", pics.size() > 0 ? pics.get(0).getAsString() : s(p, "coverPic"));
            o.addProperty("todayPrice", today.stripTrailingZeros().toPlainString());
            o.addProperty("signNum", String.valueOf(n(p, "signNum")));
            o.addProperty("capturePrice", money(s(p, "capturePrice")) == null ? 0 : money(s(p, "capturePrice")).doubleValue());
            o.addProperty("l", Math.max(1, n(p, "l")));
            o.add("toysPic", pics);
            rows.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("total", rows.size());
        o.add("records", page(rows, r));
        return o;
    }

    /** Sells the player's cells (ids "id,id") for their capture prices in coins; they are free again. Answers
     *  the coins. */
    static Object sellPits(Req r) {
        java.util.List<JsonObject> pits = new java.util.ArrayList<>();
        for (String id : r.need("ids").split(",")) pits.add(myPit(r, id.trim()));
        int sum = 0;
        for (JsonObject p : pits) {
            sum += (int) Double.parseDouble(s(p, "capturePrice").isEmpty() ? "0" : s(p, "capturePrice"));
            release(p);
        }
        r.user.addProperty("gameCoin", coin(r.user) + sum);
        return String.valueOf(sum);
    }

    /** The player's other cells of the same level as the one to upgrade (below the top level, 6). */
    static Object secondaryPits(Req r) {
        JsonObject a = myPit(r, r.need("targetId"));
        JsonArray out = new JsonArray();
        for (com.google.gson.JsonElement e : coll("gamePits")) {
            JsonObject p = e.getAsJsonObject();
            if (p != a && r.userId().equals(s(p, "uId")) && Math.max(1, n(p, "l")) == Math.max(1, n(a, "l")) && n(a, "l") < 6) out.add(detail(p, r));
        }
        return out;
    }

    /** The figures a merge of two of the player's cells may use: free ones and those on the two cells. */
    static Object mergeFigures(Req r) {
        JsonArray out = new JsonArray();
        String a = r.need("userPitId1"), b = r.need("userPitId2");
        for (com.google.gson.JsonElement e : coll("gameFigures")) {
            JsonObject f = e.getAsJsonObject();
            if (!r.userId().equals(s(f, "userId")) || n(f, "isDispatch") == 1 && !a.equals(s(f, "pitId")) && !b.equals(s(f, "pitId"))) continue;
            JsonObject o = new JsonObject();
            for (String k : new String[]{"orderId", "coverPic", "todayPrice"}) o.addProperty(k, s(f, k));
            o.addProperty("isDispatch", 0);
            out.add(o);
        }
        return page(out, r);
    }

    /** Merges two of the player's cells of one level: the first goes up a level holding level+1 of the figures
     *  offered (free, or from the two cells), the second is given up. Answers the first's place. */
    static Object merge(Req r) {
        JsonObject a = myPit(r, r.need("userPitId1")), b = myPit(r, r.need("userPitId2"));
        int level = Math.max(1, n(a, "l"));
        if (a == b || level != Math.max(1, n(b, "l"))) throw new Fail("402", "只能合并两块同等级的领地");
        if (level >= 6) throw new Fail("402", "已是最高等级");
        String[] ids = r.need("orderId").split(",");
        if (ids.length != level + 1) throw new Fail("402", "请放入" + (level + 1) + "个手办");
        java.util.List<JsonObject> figures = new java.util.ArrayList<>();
        for (String id : ids) {
            JsonObject f = find("gameFigures", "orderId", id.trim());
            if (f == null || !r.userId().equals(s(f, "userId")) || figures.contains(f)
                    || n(f, "isDispatch") == 1 && !s(a, "id").equals(s(f, "pitId")) && !s(b, "id").equals(s(f, "pitId")))
                throw new Fail("402", "手办不可用");
            figures.add(f);
        }
        release(b);
        for (JsonObject f : figuresOn(a)) { f.addProperty("isDispatch", 0); f.remove("pitId"); }
        for (JsonObject f : figures) { f.addProperty("isDispatch", 1); f.addProperty("pitId", s(a, "id")); }
        a.addProperty("l", level + 1);
        return "(" + s(a, "x") + "," + s(a, "y") + ")";
    }

    // ---------------------------------------------------------------- mining

    /** The mining activity (gameMinings): its prizes (giftList, prizeName/prizeImg), time text, end (seconds)
     *  and work (member-hours). */
    static JsonObject mining() {
        if (coll("gameMinings").size() == 0) throw new Fail("401", "暂无挖矿活动");
        return coll("gameMinings").get(0).getAsJsonObject();
    }

    static int miningHours(JsonObject m, int num) {
        if (num <= 0) throw new Fail("402", "请选择派遣人数");
        return (n(m, "work") + num - 1) / num;
    }

    /** A finished dig: the miners come home with one of the prize each (announced by getResult). */
    static void settleMining(Req r, JsonObject m) {
        int num = n(r.user, "miningNum");
        if (num == 0 || ln(r.user, "miningEnd") > now()) return;
        home(castle(r, "2"), num);
        JsonObject won = new JsonObject();
        won.addProperty("userId", r.userId());
        won.addProperty("name", s(m, "prizeName"));
        won.addProperty("img", s(m, "prizeImg"));
        won.addProperty("num", String.valueOf(num));
        coll("gameMiningResults").add(won);
        r.user.remove("miningNum");
        r.user.remove("miningEnd");
    }

    static Object miningInfo(Req r) {
        JsonObject m = mining(), o = new JsonObject();
        settleMining(r, m);
        JsonObject team = building(r.userId(), 2);
        o.add("giftList", m.has("giftList") ? m.get("giftList") : new JsonArray());
        o.addProperty("activityTime", s(m, "activityTime"));
        o.addProperty("state", n(r.user, "miningNum") > 0 ? 1 : 0);
        o.addProperty("endTime", ln(r.user, "miningEnd"));
        o.addProperty("restPeople", team == null ? 0 : n(team, "restPeople"));
        return o;
    }

    /** Sends free members of the demolition team to dig, one dig at a time while the activity lasts. */
    static Object miningDig(Req r) {
        JsonObject m = mining();
        settleMining(r, m);
        if (n(r.user, "miningNum") > 0) throw new Fail("402", "正在挖矿中");
        if (now() >= ln(m, "endTime")) throw new Fail("402", "活动已结束");
        int num = r.i("soldierNum", 0), hours = miningHours(m, num);
        sendOut(r, 2, num, "可用拆迁人员不足");
        r.user.addProperty("miningNum", num);
        r.user.addProperty("miningEnd", now() + hours * 3600L);
        return null;
    }

    // ---------------------------------------------------------------- the trading market

    static JsonObject trade(String id) {
        JsonObject t = find("tradings", "id", id);
        if (t == null) throw new Fail("401", "交易不存在或已撤回");
        if (!t.has("priceList")) t.add("priceList", new JsonArray());
        return t;
    }

    /** The market's trades on a tab (type 0 all, 1 the player's own, 2 those they offered on), filtered by kind
     *  (tradeType: the trade's type, 0 at a fixed price, 1 a barter) and state (stateType 0 open, 1 done, 2
     *  ended: states 0, 1, 3), each as the viewer sees it. */
    static Object tradeList(Req r) {
        int tab = r.i("type", 0), kind = r.i("tradeType", -1), state = r.i("stateType", -1);
        JsonArray out = new JsonArray();
        for (com.google.gson.JsonElement e : coll("tradings")) {
            JsonObject t = e.getAsJsonObject();
            if (kind >= 0 && n(t, "type") != kind || state >= 0 && n(t, "state") != new int[]{0, 1, 3}[Math.min(state, 2)]) continue;
            if (tab == 1 && (r.user == null || !r.userId().equals(s(t, "userId")))) continue;
            boolean offered = false;
            if (t.has("priceList")) for (com.google.gson.JsonElement o : t.getAsJsonArray("priceList"))
                if (r.user != null && r.userId().equals(s(o.getAsJsonObject(), "userId"))) offered = true;
            if (tab == 2 && !offered) continue;
            out.add(tradeInfo(t, r));
        }
        return page(out, r);
    }

    static Object tradeInfo(Req r) { return tradeInfo(trade(r.need("id")), r); }

    /** The trade as the viewer sees it: isPrice 1 when they have an offer in progress (state 0). */
    static JsonObject tradeInfo(JsonObject trade, Req r) {
        JsonObject t = trade.deepCopy();
        if (!t.has("priceList")) t.add("priceList", new JsonArray());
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

    static Object pitInfo(Req r) { return detail(pit(r.need("x"), r.need("y")), r); }

    /** A cell's detail; t says whose it is: 0 nobody's, 1 someone else's, 2 the player's own. Its guards and
     *  thieves are shown to its owner, to the thief and to those who scouted it (isScout 1); its shield while on. */
    static JsonObject detail(JsonObject p, Req r) {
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
        String me = r.userId() == null ? "-" : r.userId();
        boolean scouted = p.has("scouts") && p.getAsJsonArray("scouts").contains(new com.google.gson.JsonPrimitive(me));
        boolean sees = scouted || owner.equals(me) || me.equals(s(p, "thiefUserId"));
        d.addProperty("isScout", scouted ? 1 : 0);
        d.addProperty("safeSoldierNum", sees ? n(p, "safeSoldierNum") : 0);
        d.addProperty("thiefSoldierNum", sees ? n(p, "thiefSoldierNum") : 0);
        d.addProperty("thiefIncomePrice", n(p, "thiefIncomePrice"));
        d.addProperty("thiefUserId", s(p, "thiefUserId"));
        d.addProperty("gameType", 0);
        d.addProperty("shieldEndTime", ln(p, "shieldEndTime"));
        d.addProperty("haveShield", ln(p, "shieldEndTime") > now() ? 1 : 0);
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
        if (n(p, "l") < 1) p.addProperty("l", 1);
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
        for (com.google.gson.JsonElement e : coll("luckBoxes")) {   // offered to draw only while its pool has prizes left
            JsonObject box = stocked(e.getAsJsonObject());
            if (box.has("recommend") && box.get("recommend").getAsInt() == 1 && !"1".equals(s(box, "stockState"))) recommended.add(box);
        }
        o.add("productList", recommended);
        o.add("magicRollList", new JsonArray());
        return o;
    }

    /** The tab's grid: type 1 (the 欧气赏 tab) every box of any kind (pit 11, ichiban 6, ...), type 2 only the ichiban
     *  ones, type 0 (常驻抽奖) only the standing draws (box type 0); of the categories in classifyIds (comma-separated)
     *  when given; paged. */
    static Object moLiGrid(Req r) {
        java.util.List<String> classes = r.p("classifyIds") == null || r.p("classifyIds").isEmpty() ? null
                : java.util.Arrays.asList(r.p("classifyIds").split(","));
        JsonArray out = new JsonArray();
        for (com.google.gson.JsonElement e : coll("luckBoxes")) {
            JsonObject o = e.getAsJsonObject();
            if (r.i("type", 1) == 2 && !"6".equals(s(o, "type"))) continue;
            if (r.i("type", 1) == 0 && !"0".equals(s(o, "type"))) continue;
            if (classes != null && !classes.contains(s(o, "classifyId"))) continue;
            out.add(stocked(o));
        }
        return page(out, r);
    }

    /** A box as the lobby shows it: its stock follows its prize pool (totalStock what is left, stockState 1 when
     *  none is); a pit tree (type 11, its pits in pitItems) keeps its own. */
    static JsonObject stocked(JsonObject box) {
        if ("11".equals(s(box, "type"))) return box;
        JsonObject o = box.deepCopy();
        int left = 0;
        for (com.google.gson.JsonElement k : GoodsRoutes.skus(box)) left += GoodsRoutes.stock(k.getAsJsonObject());
        o.addProperty("totalStock", left);
        o.addProperty("stockState", left > 0 ? 0 : 1);
        return o;
    }

    /** The players by what their draws cost (each record of luckRecords at its item's presentPrice), most first, the
     *  first 50. */
    static Object ranking(Req r) {
        java.util.Map<String, java.math.BigDecimal> spent = new java.util.LinkedHashMap<>();
        for (com.google.gson.JsonElement e : coll("luckRecords")) {
            JsonObject rec = e.getAsJsonObject(), item = find("luckRewards", "id", s(rec, "pId"));
            if (item == null) item = find("luckBoxes", "id", s(rec, "pId"));
            java.math.BigDecimal price = item == null ? null : money(s(item, "presentPrice"));
            if (price != null && !s(rec, "userId").isEmpty()) spent.merge(s(rec, "userId"), price, java.math.BigDecimal::add);
        }
        java.util.List<java.util.Map.Entry<String, java.math.BigDecimal>> rows = new java.util.ArrayList<>(spent.entrySet());
        rows.sort((a, b) -> b.getValue().compareTo(a.getValue()));
        JsonArray out = new JsonArray();
        for (java.util.Map.Entry<String, java.math.BigDecimal> row : rows.subList(0, Math.min(50, rows.size()))) {
            JsonObject u = find("users", "id", row.getKey()), o = new JsonObject();
            o.addProperty("nickName", u == null ? "" : s(u, "nickName"));
            o.addProperty("avatar", u == null ? "" : s(u, "avatar"));
            o.addProperty("money", row.getValue().stripTrailingZeros().toPlainString());
            out.add(o);
        }
        return out;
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

    /** The alliances whose invitations to the player wait for an answer (applyId: the invitation). */
    static Object inviteList(Req r) {
        JsonArray out = new JsonArray();
        for (com.google.gson.JsonElement e : coll("gameUnionInvites")) {
            JsonObject a = e.getAsJsonObject();
            if (!r.userId().equals(s(a, "userId")) || !s(a, "state").equals("0") || find("gameUnions", "id", s(a, "unionId")) == null) continue;
            JsonObject v = unionView(union(s(a, "unionId")), r.user);
            v.addProperty("applyId", s(a, "id"));
            out.add(v);
        }
        return out;
    }

    /** Takes up an invitation (targetId): a player in no alliance joins the inviting one if it is not full; the
     *  player's applications elsewhere lapse. Answers the alliance. */
    static Object agreeInvite(Req r) {
        JsonObject a = find("gameUnionInvites", "id", r.need("targetId"));
        if (a == null || !r.userId().equals(s(a, "userId")) || !s(a, "state").equals("0")) throw new Fail("401", "邀请不存在或已处理");
        JsonObject u = union(s(a, "unionId"));
        if (!s(r.user, "unionId").isEmpty()) throw new Fail("402", "已加入联盟");
        if (members(u).size() >= size(u)) throw new Fail("402", "联盟人数已满");
        for (com.google.gson.JsonElement e : coll("gameUnionApplies"))
            if (r.userId().equals(s(e.getAsJsonObject(), "userId")) && s(e.getAsJsonObject(), "state").equals("0"))
                e.getAsJsonObject().addProperty("state", 3);
        a.addProperty("state", 1);
        r.user.addProperty("unionId", s(u, "id"));
        return s(u, "id");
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
