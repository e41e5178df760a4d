/* Part of the stand-in for the app's backend server (see BackendServer): the auctions one runs as a seller, the deposit, creating an auction, and the creator's reward income, growth plan, tasks and video sign-up. */
package stubs.server;

import static stubs.server.BackendServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

final class AuctionRoutes {

    static void register() {
        // an ended auction as its seller and its bidders see it: the sale, the bonds
        on("/auction/getSellerInfo", AuctionRoutes::sellerInfo);
        on("/auctionBondOrder/getInfo", AuctionRoutes::bidderBond);
        // the seller ships a paid order (an auction's seller, its auction order)
        on("/order/delivery", AuctionRoutes::deliver);
        // the creator's reward income: seeding bounty (type 0) and video incentive (type 1)
        on("/creatorInfo/getProfitInfo", AuctionRoutes::rewardIncome);
        on("/creatorInfo/getDynamicList", AuctionRoutes::rewardPosts);
        // the creator's growth plan (levels and rights), tasks, and sign-up for the video incentive
        on("/creatorInfo/getCreatorPlan", AuctionRoutes::growthPlan);
        on("/creatorMission/getMissionList", AuctionRoutes::missionList);
        on("/creatorInfo/applyPage", AuctionRoutes::videoConditions);
        on("/creatorInfo/applyVideo", AuctionRoutes::videoSignUp);
    }

    static final long SHIP_HOURS = 72;

    static String time(long seconds) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000)); }

    static long end(JsonObject a) { return a.has("endTimeStamp") ? a.get("endTimeStamp").getAsLong() : 0; }

    /** The paid order of a won auction (none before the buyer pays). */
    static JsonObject paidOrder(JsonObject a) {
        for (JsonElement e : coll("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (str(a, "id").equals(str(o, "auctionId")) && o.has("state") && o.get("state").getAsInt() >= 201) return o;
        }
        return null;
    }

    /** The bond the user paid for the auction (their own as its seller, or as a bidder). */
    static JsonObject bondOf(String userId, JsonObject a) {
        for (JsonElement e : coll("auctionBonds")) {
            JsonObject b = e.getAsJsonObject();
            if (str(a, "id").equals(str(b, "pId")) && userId.equals(str(b, "userId"))) return b;
        }
        return null;
    }

    /** When the bond was paid: as recorded, else when the auction was put up. */
    static String payTime(JsonObject bond, JsonObject a) {
        return bond != null && bond.has("payTime") ? str(bond, "payTime") : str(a, "startTime");
    }

    /** The seller's view of an ended auction: 0 waiting for the buyer's payment (due PAY_HOURS after the end),
     *  1 paid and to be shipped within SHIP_HOURS, 2 the buyer did not pay in time (bond back), 3 not shipped in time
     *  (bond deducted), 4 shipped and waiting for the buyer, 5 received (sold, bond back), 6 nobody bid (bond back). */
    static Object sellerInfo(Req r) {
        JsonObject a = BlindBoxRoutes.auction(r.need("id"));
        if (!r.userId().equals(str(a, "userId"))) throw new Fail("402", "只能查看自己的拍品");
        if (a.get("state").getAsInt() != 2) throw new Fail("402", "拍卖尚未结束");
        List<JsonObject> bids = BlindBoxRoutes.bids(str(a, "id"));
        JsonObject order = paidOrder(a), bond = bondOf(r.userId(), a), out = new JsonObject();
        long now = System.currentTimeMillis() / 1000, payDue = end(a) + BlindBoxRoutes.PAY_HOURS * 3600;
        long shipDue = order == null ? 0 : order.get("createTime").getAsLong() / 1000 + SHIP_HOURS * 3600;
        int state;
        String back = "", deducted = "", des = "";
        if (bids.isEmpty()) { state = 6; back = time(end(a)); }
        else if (order == null && now <= payDue) { state = 0; des = "买家需在" + BlindBoxRoutes.PAY_HOURS + "小时内付款"; }
        else if (order == null) { state = 2; back = time(payDue); }
        else if (order.get("state").getAsInt() == 201 && now <= shipDue) { state = 1; des = "请在" + SHIP_HOURS + "小时内发货，超时将扣除保证金"; }
        else if (order.get("state").getAsInt() == 201) { state = 3; deducted = time(shipDue); }
        else if (order.get("state").getAsInt() == 211) state = 4;
        else { state = 5; back = time(order.has("receiveTime") ? order.get("receiveTime").getAsLong() / 1000 : now); }
        out.addProperty("state", state);
        out.addProperty("pName", str(a, "name"));
        out.addProperty("coverPic", str(a, "coverPic"));
        out.addProperty("nowPrice", bids.isEmpty() ? str(a, "nowPrice") : str(bids.get(0), "price"));
        out.addProperty("bondPrice", bond != null ? bond.get("price").getAsBigDecimal() : a.get("bondPrice").getAsBigDecimal());
        out.addProperty("bondState", state == 3 ? 0 : 1);
        out.addProperty("bondPayType", "余额");
        out.addProperty("payBondTime", payTime(bond, a));
        out.addProperty("returnBondTime", back);
        out.addProperty("bondDeduTime", deducted);
        out.addProperty("sendTime", state == 0 ? payDue : shipDue);
        if (order != null) out.addProperty("orderId", str(order, "id"));
        out.addProperty("desText", des);
        JsonArray records = new JsonArray();
        for (JsonObject b : bids) records.add(b);
        out.add("recordList", records);
        return out;
    }

    /** A bidder's bond on an auction: held while it runs; once it ended, given back to those outbid (at the end) and
     *  to the winner who paid (at payment: orderState 1), kept from a winner who let the payment lapse (orderState 2). */
    static Object bidderBond(Req r) {
        JsonObject a = BlindBoxRoutes.auction(r.need("pId"));
        JsonObject bond = bondOf(r.userId(), a);
        if (bond == null || r.userId().equals(str(a, "userId"))) throw new Fail("401", "保证金订单不存在");
        List<JsonObject> bids = BlindBoxRoutes.bids(str(a, "id"));
        boolean ended = a.get("state").getAsInt() == 2, won = ended && !bids.isEmpty() && r.userId().equals(str(bids.get(0), "userId"));
        JsonObject order = won ? paidOrder(a) : null;
        long payDue = end(a) + BlindBoxRoutes.PAY_HOURS * 3600;
        boolean lapsed = won && order == null && System.currentTimeMillis() / 1000 > payDue;
        JsonObject out = new JsonObject();
        out.addProperty("pName", str(a, "name"));
        out.addProperty("coverPic", str(a, "coverPic"));
        out.addProperty("totalMoney", bond.get("price").getAsBigDecimal().stripTrailingZeros().toPlainString());
        out.addProperty("payType", 5);   // the stand-in takes bonds from the balance only
        out.addProperty("orderState", order != null ? 1 : lapsed ? 2 : 0);
        out.addProperty("state", lapsed ? 2 : (ended && !won) || order != null ? 3 : 1);
        out.addProperty("payBondTime", payTime(bond, a));
        out.addProperty("returnBondTime", order != null ? time(order.get("createTime").getAsLong() / 1000)
                : lapsed ? time(payDue) : ended && !won ? time(end(a)) : "");
        return out;
    }

    /** Ships a paid order (an auction order by the auction's seller): only its seller, only once, with a courier and
     *  a tracking number: the buyer has it to receive (211). */
    static Object deliver(Req r) {
        JsonObject order = find("orders", "id", r.need("id"));
        JsonObject a = order == null ? null : find("auctions", "id", str(order, "auctionId"));
        String seller = a != null ? str(a, "userId") : order == null ? null : str(order, "sellerId");
        if (!r.userId().equals(seller)) throw new Fail("402", "只能为自己卖出的订单发货");
        if (order.get("state").getAsInt() != 201) throw new Fail("402", order.get("state").getAsInt() < 201 ? "买家尚未付款" : "订单已发货");
        String company = r.need("expressCompany").trim(), code = r.need("expressCode").trim();
        if (company.isEmpty() || code.isEmpty()) throw new Fail("402", "请填写快递公司和快递单号");
        order.addProperty("expressCompany", company);
        order.addProperty("expressCode", code);
        order.addProperty("sendTime", System.currentTimeMillis());
        order.addProperty("state", 211);
        return null;
    }

    /** The user's income records of one kind (type 0 seeding bounty, 1 video incentive; "creatorIncome" items
     *  without a type are bounty). */
    static List<JsonObject> incomes(Req r, int type) {
        List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement e : coll("creatorIncome")) {
            JsonObject o = e.getAsJsonObject();
            if (r.userId().equals(str(o, "userId")) && (o.has("type") ? o.get("type").getAsInt() : 0) == type) out.add(o);
        }
        return out;
    }

    /** The figures of one kind of reward: all of it, yesterday's, and how many posts earned it. */
    static Object rewardIncome(Req r) {
        int type = r.i("type", 0);
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DAY_OF_YEAR, -1);
        String yesterday = new SimpleDateFormat("yyyyMMdd").format(day.getTime());
        BigDecimal total = BigDecimal.ZERO, yes = BigDecimal.ZERO;
        java.util.Set<String> posts = new java.util.HashSet<>();
        for (JsonObject o : incomes(r, type)) {
            BigDecimal money = o.get("money").getAsBigDecimal();
            total = total.add(money);
            if (new SimpleDateFormat("yyyyMMdd").format(new Date(o.get("time").getAsLong())).equals(yesterday)) yes = yes.add(money);
            if (o.has("dynamicId")) posts.add(str(o, "dynamicId"));
        }
        JsonObject out = new JsonObject();
        out.addProperty("totalMoney", total.toPlainString());
        out.addProperty("yesMoney", yes.toPlainString());
        out.addProperty("dynamicNum", String.valueOf(posts.size()));
        out.addProperty(type == 1 ? "totalVideoMoney" : "totalGrassMoney", total.toPlainString());
        out.addProperty(type == 1 ? "yesVideoMoney" : "yesGrassMoney", yes.toPlainString());
        return out;
    }

    /** The user's posts, newest first: for type 0 / 1 those that earned that reward, each with its income (bounty: how
     *  many bought through it, grassNum); for type 2 (the data center) all of them. */
    static Object rewardPosts(Req r) {
        int type = r.i("type", 0);
        JsonArray out = new JsonArray(), all = coll("dynamics");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject p = all.get(i).getAsJsonObject();
            if (!r.userId().equals(str(p, "userId"))) continue;
            BigDecimal money = BigDecimal.ZERO;
            int n = 0;
            if (type != 2) for (JsonObject o : incomes(r, type))
                if (str(p, "id").equals(str(o, "dynamicId"))) { money = money.add(o.get("money").getAsBigDecimal()); n++; }
            if (type != 2 && n == 0) continue;
            JsonObject row = SocialRoutes.view(p, r);
            if (!row.has("createTimeMin")) row.addProperty("createTimeMin", p.has("createTimeStamp")
                    ? new SimpleDateFormat("yyyy-MM-dd").format(new Date(p.get("createTimeStamp").getAsLong())) : "");
            row.addProperty(type == 1 ? "videoMoney" : "grassMoney", money.toPlainString());
            row.addProperty("grassNum", n);
            out.add(row);
        }
        return BlindBoxRoutes.page(r, out);
    }

    // ---------------------------------------------------------------- growth plan, tasks, video sign-up

    static final int LEVELS = 5, POSTS_A_LEVEL = 10, VIDEO_POSTS = 3, VIDEO_FANS = 1;

    static String login(Req r) {
        if (r.user == null) throw new Fail("403", "请先登录");
        return r.userId();
    }

    /** How far the user got in a task ("creatorMissions" item, kind: dynamics = posts made, praises = praises their
     *  posts received, replies = comments they wrote). */
    static int progress(String userId, JsonObject mission) {
        String kind = str(mission, "kind");
        int n = 0;
        if ("replies".equals(kind)) {
            for (JsonElement e : coll("replies")) if (userId.equals(str(e.getAsJsonObject(), "userId"))) n++;
            return n;
        }
        for (JsonElement e : coll("dynamics")) {
            JsonObject p = e.getAsJsonObject();
            if (userId.equals(str(p, "userId"))) n += "praises".equals(kind) ? BlindBoxRoutes.intOf(p, p.has("praisedBy") ? "praisedBy" : "praiseNum") : 1;
        }
        return n;
    }

    static boolean done(String userId, JsonObject mission) {
        return progress(userId, mission) >= mission.get("targetNum").getAsInt();
    }

    /** The user's tasks with their progress; a finished task's reward is paid to the creator income once. */
    static JsonArray missions(String userId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : coll("creatorMissions")) {
            JsonObject m = e.getAsJsonObject(), row = m.deepCopy();
            int n = progress(userId, m), target = m.get("targetNum").getAsInt();
            row.addProperty("finishNum", String.valueOf(Math.min(n, target)));
            row.addProperty("finish", n >= target ? 1 : 0);
            row.addProperty("intro", str(m, "intro") + " " + Math.min(n, target) + "/" + target);
            out.add(row);
            if (n < target || paid(userId, str(m, "id"))) continue;
            JsonObject income = new JsonObject();
            income.addProperty("userId", userId);
            income.addProperty("missionId", str(m, "id"));
            income.addProperty("type", 2);
            income.addProperty("money", m.get("money").getAsBigDecimal());
            income.addProperty("time", System.currentTimeMillis());
            coll("creatorIncome").add(income);
            JsonObject user = find("users", "id", userId);
            user.addProperty("creatorMoney", LoginWalletRoutes.creatorMoney(user).add(m.get("money").getAsBigDecimal()));
        }
        return out;
    }

    static boolean paid(String userId, String missionId) {
        for (JsonElement e : coll("creatorIncome"))
            if (userId.equals(str(e.getAsJsonObject(), "userId")) && missionId.equals(str(e.getAsJsonObject(), "missionId"))) return true;
        return false;
    }

    static int finished(JsonArray missions) {
        int n = 0;
        for (JsonElement e : missions) n += e.getAsJsonObject().get("finish").getAsInt();
        return n;
    }

    static int posts(String userId) {
        int n = 0;
        for (JsonElement e : coll("dynamics")) if (userId.equals(str(e.getAsJsonObject(), "userId"))) n++;
        return n;
    }

    /** The task list: how many are done, and the share of other authors of the same level who finished fewer. */
    static Object missionList(Req r) {
        String userId = login(r);
        JsonArray list = missions(userId);
        int mine = finished(list), level = posts(userId) / POSTS_A_LEVEL, others = 0, below = 0;
        java.util.Set<String> authors = new java.util.HashSet<>();
        for (JsonElement e : coll("dynamics")) authors.add(str(e.getAsJsonObject(), "userId"));
        authors.remove(userId);
        for (String a : authors) {
            if (posts(a) / POSTS_A_LEVEL != level) continue;
            others++;
            int theirs = 0;
            for (JsonElement e : coll("creatorMissions")) if (done(a, e.getAsJsonObject())) theirs++;
            if (theirs < mine) below++;
        }
        JsonObject out = new JsonObject();
        out.addProperty("totalMissionNum", String.valueOf(list.size()));
        out.addProperty("doneMissionNum", String.valueOf(mine));
        out.addProperty("passNum", String.valueOf(others == 0 ? 0 : below * 100 / others));
        out.add("missionList", list);
        return out;
    }

    /** The growth plan: a level a POSTS_A_LEVEL posts (as in the creator center), the rights ("creatorRights") each
     *  level unlocks, and how many tasks are still open. */
    static Object growthPlan(Req r) {
        String userId = login(r);
        int posts = posts(userId), level = Math.min(LEVELS, 1 + posts / POSTS_A_LEVEL), unlocked = 0;
        JsonArray rights = new JsonArray(), levels = new JsonArray();
        for (JsonElement e : coll("creatorRights")) {
            JsonObject right = e.getAsJsonObject().deepCopy();
            right.addProperty("lock", right.get("level").getAsInt() <= level ? 1 : 0);
            unlocked += right.get("lock").getAsInt();
            rights.add(right);
        }
        for (int i = 1; i <= LEVELS; i++) {
            int got = 0;
            for (JsonElement e : coll("creatorRights")) if (e.getAsJsonObject().get("level").getAsInt() <= i) got++;
            int done = i < level ? POSTS_A_LEVEL : i == level ? posts - (i - 1) * POSTS_A_LEVEL : 0;
            JsonObject l = new JsonObject();
            l.addProperty("level", String.valueOf(i));
            l.addProperty("rightsNum", String.valueOf(got));
            l.addProperty("upgradeText", "累计发布" + (i * POSTS_A_LEVEL) + "条动态升至LV." + (i + 1));
            l.addProperty("current", i < level ? 1 : i == level ? 2 : 0);
            l.addProperty("finishNum", Math.min(done, POSTS_A_LEVEL));
            l.addProperty("totalNum", POSTS_A_LEVEL);
            l.addProperty("progress", Math.min(done, POSTS_A_LEVEL) * 100 / POSTS_A_LEVEL);
            levels.add(l);
        }
        JsonArray list = missions(userId);
        JsonObject rightsOut = new JsonObject(), out = new JsonObject();
        rightsOut.addProperty("lockNum", String.valueOf(unlocked));
        rightsOut.add("rightsList", rights);
        out.addProperty("missionNum", String.valueOf(list.size() - finished(list)));
        out.add("rights", rightsOut);
        out.add("levelList", levels);
        return out;
    }

    static JsonObject condition(String title, String subTitle, boolean met) {
        JsonObject c = new JsonObject();
        c.addProperty("title", title);
        c.addProperty("subTitle", subTitle);
        c.addProperty("state", met ? 1 : 0);
        return c;
    }

    /** What the video incentive asks: joined the creator plan, VIDEO_POSTS posts, VIDEO_FANS fans. */
    static JsonArray videoConditionList(Req r) {
        JsonArray out = new JsonArray();
        out.add(condition("加入创作者激励计划", "在创作者中心报名", find("creators", "userId", r.userId()) != null));
        out.add(condition("发布" + VIDEO_POSTS + "条动态", "已发布" + posts(r.userId()) + "条", posts(r.userId()) >= VIDEO_POSTS));
        out.add(condition("粉丝数达到" + VIDEO_FANS, "当前粉丝" + BlindBoxRoutes.intOf(r.user, "followers"), BlindBoxRoutes.intOf(r.user, "followers") >= VIDEO_FANS));
        return out;
    }

    static Object videoConditions(Req r) { return videoConditionList(r); }

    /** Signs the user up for the video incentive: every condition met, once. */
    static Object videoSignUp(Req r) {
        for (JsonElement c : videoConditionList(r))
            if (c.getAsJsonObject().get("state").getAsInt() == 0) throw new Fail("402", "有条件不满足");
        if (find("videoCreators", "userId", r.userId()) != null) throw new Fail("402", "已报名视频收益");
        JsonObject v = new JsonObject();
        v.addProperty("userId", r.userId());
        v.addProperty("signTime", System.currentTimeMillis());
        coll("videoCreators").add(v);
        return null;
    }

    private AuctionRoutes() { }
}
