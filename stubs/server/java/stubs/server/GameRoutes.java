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
        on("/luckReward/getProList", list("luckBoxes", "type", "classifyIds=classifyId"));
        // the trading market
        on("/productTrade/getList", list("tradings", "type", "tradeType", "stateType"));
        // vitality: the items one's friends help to discount, and the rolling news of finished ones
        on("/proVitality/getList", list("vitalities"));
        on("/proVitality/getRollTextList", list("vitalityRolls"));
        // the VIP centre
        on("/user/vipInfo", GameRoutes::vipInfo);
        on("/prototype/v2/getVipList", list("vipProtos"));
    }

    /** The tab's header: the user's balances, the reigning king (if any) and the recommended boxes. */
    static Object moLiIndex(Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("firstTry", 0);
        o.addProperty("diamondNum", r.user == null ? "0" : String.valueOf(r.user.has("diamond") ? str(r.user, "diamond") : "0"));
        o.addProperty("userMoney", r.user == null ? "0" : String.valueOf(r.user.has("money") ? str(r.user, "money") : "0"));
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

    /** The VIP centre's card: the user's membership (and its end), the price to join and the privileges. */
    static Object vipInfo(Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("vipPrice", "68.00");
        o.addProperty("nickName", str(r.user, "nickName"));
        o.addProperty("avatar", str(r.user, "avatar"));
        int vip = r.user.has("superVip") ? r.user.get("superVip").getAsInt() : 0;
        o.addProperty("superVip", vip);
        o.addProperty("superVipEndTime", vip == 0 ? "" : str(r.user, "superVipEndTime"));
        o.addProperty("hkRewardSwitch", 0);
        o.add("privilegeList", coll("vipPrivileges"));
        return o;
    }

    private GameRoutes() { }
}
