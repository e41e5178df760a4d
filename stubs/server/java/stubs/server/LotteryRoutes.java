/* Part of the stand-in for the app's backend server (see BackendServer): the lucky-box home lists and purchase sheets, and the free lottery's draws, codes and results. */
package stubs.server;

import static stubs.server.BackendServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.math.BigDecimal;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

final class LotteryRoutes {

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register() {
        // the free lottery: a draw is drawn once its end time has passed, its winner picked from the codes given out;
        // the player's own draws (those they hold a code of); a draw with the player's result
        // type 1 the lottery home's draws, none the results list (every draw); type 2 the home floor's entries (floor)
        on("/freeLottery/getList", r -> "2".equals(r.p("type")) ? floor(r) : list("lotteries", "type").handle(drawAll(r)));
        on("/freeLottery/getOwnList", LotteryRoutes::own);
        on("/freeLottery/getInfo", LotteryRoutes::info);
        // buying a MoLi prize put up for transfer (the MoLi purchase sheet on a transfer listing)
        on("/order/addMlsTransOrder", LotteryRoutes::buyTransfer);
    }

    /** Buys another user's transfer listing at its presentPrice: the balance sent (at most the buyer's money, "406"
     *  otherwise) pays first; when it covers the price the order is paid (state 201), the buyer's money goes to the
     *  seller and the listing is sold (state 3); otherwise the rest is left to pay (goPay 1, state 101). */
    static Object buyTransfer(Req r) {
        JsonObject item = find("transItems", "id", r.need("pId"));
        if (item == null || "13".equals(str(item, "state")) || "3".equals(str(item, "state")))
            throw new Fail("401", "数据不存在或已下架");
        if (r.userId().equals(str(item, "userId"))) throw new Fail("402", "不能购买自己转让的商品");
        BigDecimal total = GoodsRoutes.num(item, "presentPrice"), has = GoodsRoutes.num(r.user, "money"), balance;
        try { balance = new BigDecimal(r.p("balanceMoney") == null ? "0" : r.p("balanceMoney")); }
        catch (NumberFormatException e) { throw new Fail("402", "余额有误"); }
        if (balance.signum() < 0 || balance.compareTo(has) > 0) throw new Fail("406", "余额不足");
        balance = balance.min(total);
        BigDecimal pay = total.subtract(balance);
        JsonObject o = new JsonObject();
        o.addProperty("id", "MT" + System.nanoTime());
        o.addProperty("orderCode", str(o, "id"));
        o.addProperty("userId", r.userId());
        o.addProperty("sellerId", str(item, "userId"));
        o.addProperty("pId", str(item, "id"));
        o.addProperty("buyCounts", 1);
        o.addProperty("orderMoney", total);
        o.addProperty("balanceMoney", balance);
        o.addProperty("payMoney", pay);
        o.addProperty("goPay", pay.signum() > 0 ? 1 : 0);
        o.addProperty("state", pay.signum() > 0 ? 101 : 201);
        o.addProperty("createTime", System.currentTimeMillis());
        if (pay.signum() == 0) {
            r.user.addProperty("money", has.subtract(balance));
            JsonObject seller = find("users", "id", str(item, "userId"));
            if (seller != null) seller.addProperty("money", GoodsRoutes.num(seller, "money").add(total));
            item.addProperty("state", 3);
            item.addProperty("buyerId", r.userId());
        }
        coll("orders").add(o);
        return o;
    }

    /** The lottery floor's entries (lotteryFloor) that its tap opens, as stored: type 0 the free lottery home, 1 the game
     *  home (at the cell remark "x-y" on field m); an entry of another type would open nothing and is left out. */
    static Object floor(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject o : listed(r, "lotteryFloor"))
            if ("0".equals(str(o, "type")) || "1".equals(str(o, "type"))) out.add(o);
        return out;
    }

    /** Draws every draw whose time is up (state 2; the winning code, if any code was given out). */
    static Req drawAll(Req r) {
        for (JsonElement e : coll("lotteries")) draw(e.getAsJsonObject());
        return r;
    }

    static void draw(JsonObject l) {
        if ("2".equals(str(l, "state")) || GameRoutes.secondsLeft(l) > 0) return;
        l.addProperty("state", 2);
        List<JsonObject> codes = codes(l, null);
        if (codes.isEmpty()) return;
        JsonObject won = codes.get(RANDOM.nextInt(codes.size()));
        l.addProperty("winCode", str(won, "code"));
        l.addProperty("winAvatar", str(won, "userAvatar"));
        l.addProperty("winUserId", str(won, "userId"));
    }

    /** The codes given out for a draw (to one user when userId is given). */
    static List<JsonObject> codes(JsonObject l, String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : coll("lotteryCodes")) {
            JsonObject c = e.getAsJsonObject();
            if (str(l, "id").equals(str(c, "lotteryId")) && (userId == null || userId.equals(str(c, "userId")))) out.add(c);
        }
        return out;
    }

    /** The player's draws, newest first as stored, paged. */
    static Object own(Req r) {
        if (r.user == null) throw new Fail("401", "请先登录");
        drawAll(r);
        JsonArray mine = new JsonArray();
        for (JsonElement e : coll("lotteries"))
            if (!codes(e.getAsJsonObject(), r.userId()).isEmpty()) mine.add(e);
        int size = Math.max(1, r.i("pageSize", 10)), from = (Math.max(1, r.i("pageNumber", 1)) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(mine.size(), from + size); i++) page.add(mine.get(i));
        return page;
    }

    /** A draw with the player's codes and, once drawn, their result: isWin 1 won, 0 lost, 2 took no part. */
    static Object info(Req r) {
        draw(GameRoutes.lottery(r.need("targetId")));
        JsonObject l = (JsonObject) GameRoutes.lotteryInfo(r);
        if ("2".equals(str(l, "state"))) {
            boolean took = r.user != null && !codes(l, r.userId()).isEmpty();
            l.addProperty("isWin", !took ? 2 : r.userId().equals(str(l, "winUserId")) ? 1 : 0);
        }
        return l;
    }
}
