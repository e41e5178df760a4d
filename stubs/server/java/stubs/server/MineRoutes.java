/* Part of the stand-in for the app's backend server (see BackendServer): the paths of mine tab, account, orders, assets, search, studios and calendar. */
package stubs.server;

import static stubs.server.BackendServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class MineRoutes {

    static void register() {
        // shipping addresses: the user's own, the default first; one default per user
        on("/userAddress/getList", MineRoutes::addresses);
        on("/userAddress/saveOrUpdateAddress", MineRoutes::saveAddress);
        on("/userAddress/deleteAddress", delete("userAddresses", "id"));
        // orders as buyer (roleType 0) or seller (1), by status tab
        on("/order/getList", MineRoutes::orders);
        on("/order/getInfo", MineRoutes::orderInfo);
        on("/order/confirmOrder", MineRoutes::confirmOrder);
        on("/order/editOrder", MineRoutes::editOrder);
        on("/order/deleteOrder", MineRoutes::deleteOrder);
        // reservations: the user's own, newest first; type 0 those still running (state 1), 1 the ended ones, 2 all
        on("/userProReserve/getReserveList", MineRoutes::reserves);
        // assets
        on("/userCoupon/getList", MineRoutes::coupons);
        on("/user/getScore", MineRoutes::score);
        on("/userDiamondRecord/getUnionInfo", MineRoutes::unionInfo);
        on("/userDiamondRecord/exchangeUnionScore", MineRoutes::exchangeUnionScore);
        // user center: counts (following is SocialRoutes' /userRelation/follow)
        on("/user/getHomepageNum", MineRoutes::homepageNum);
        // release calendar
        on("/prototype/calendarList", MineRoutes::calendar);
        // studios directory: categories, and each category's studios (keyword in the name narrows them)
        on("/stuCategory/getList", list("studioCategories"));
        on("/studio/getListV2", MineRoutes::studios);
        // global search, one result type a tab
        on("/search/searchByType", MineRoutes::search);
    }

    static Object studios(Req r) {
        String cat = r.p("categoryId"), kw = r.p("keyword");
        JsonArray hits = new JsonArray();
        for (JsonElement e : coll("studios")) {
            JsonObject o = e.getAsJsonObject();
            if (cat != null && !cat.isEmpty() && !cat.equals(str(o, "categoryId"))) continue;
            if (kw != null && !kw.isEmpty() && (str(o, "title") == null || !str(o, "title").contains(kw))) continue;
            hits.add(o);
        }
        int size = Math.max(1, r.i("pageSize", 10)), from = (Math.max(1, r.i("pageNumber", 1)) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(hits.size(), from + size); i++) page.add(hits.get(i));
        return page;
    }

    /** Search type -> collection and the field the keyword is looked for in (3 users, 4 prototypes, 5 studios (title),
     *  6 agents, 7 and 8 products); other types find nothing here. */
    static Object search(Req r) {
        String keyword = r.p("keyword") == null ? "" : r.p("keyword").trim();
        if (keyword.isEmpty()) throw new Fail("402", "请输入搜索内容");
        String coll, field;
        switch (r.i("type", 0)) {
            case 3: coll = "users"; field = "nickName"; break;
            case 4: coll = "prototypes"; field = "name"; break;
            case 5: coll = "studios"; field = "title"; break;
            case 6: coll = "agents"; field = "name"; break;
            case 7: case 8: coll = "products"; field = "name"; break;
            default: return new JsonArray();
        }
        JsonArray hits = new JsonArray();
        for (JsonElement e : coll(coll)) {
            JsonObject o = e.getAsJsonObject();
            String v = str(o, field);
            if (v == null || !v.toLowerCase().contains(keyword.toLowerCase())) continue;
            if (coll.equals("users")) {
                o = o.deepCopy();
                for (String k : new String[]{"token", "mobile", "money", "ryToken", "inviteCode"}) o.remove(k);
            }
            hits.add(o);
        }
        int size = Math.max(1, r.i("pageSize", 10)), from = (Math.max(1, r.i("pageNumber", 1)) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(hits.size(), from + size); i++) page.add(hits.get(i));
        return page;
    }

    /** The releases whose saleDate (yyyy-MM-dd) falls in month (yyyy-MM), by day; the first and last of each day
     *  flagged (the list draws the day header and the divider from them). */
    static Object calendar(Req r) {
        String month = r.need("month");
        if (!month.matches("\\d{4}-\\d{2}")) throw new Fail("402", "月份格式错误");
        java.util.List<JsonObject> in = new java.util.ArrayList<>();
        for (JsonElement e : coll("calendarSales")) {
            JsonObject o = e.getAsJsonObject();
            String date = str(o, "saleDate");
            if (date != null && date.startsWith(month + "-")) in.add(o.deepCopy());
        }
        in.sort(java.util.Comparator.comparing(o -> str(o, "saleDate")));
        JsonArray out = new JsonArray();
        for (int i = 0; i < in.size(); i++) {
            JsonObject o = in.get(i);
            String day = str(o, "saleDate").substring(8, 10);
            o.addProperty("month", month.substring(5));
            o.addProperty("day", String.valueOf(Integer.parseInt(day)));
            o.addProperty("isFirstFlag", i == 0 || !str(in.get(i - 1), "saleDate").equals(str(o, "saleDate")));
            o.addProperty("isLastFlag", i == in.size() - 1 || !str(in.get(i + 1), "saleDate").equals(str(o, "saleDate")));
            out.add(o);
        }
        return out;
    }

    /** Member levels by points (vipScore): the highest level whose threshold the points reach, with its benefits. */
    static final Object[][] LEVELS = {
            {0, "普通会员", new String[0]},
            {1000, "白银会员", new String[]{"生日礼包"}},
            {5000, "黄金会员", new String[]{"生日礼包", "专属客服"}}};

    static Object score(Req r) {
        int points = num(r.user, "vipScore");
        Object[] level = LEVELS[0];
        for (Object[] l : LEVELS) if (points >= (Integer) l[0]) level = l;
        JsonObject o = new JsonObject();
        o.addProperty("score", String.valueOf(points));
        o.addProperty("vipName", (String) level[1]);
        o.addProperty("rule", "购物每消费1元得1积分");
        o.addProperty("explainImg", "");
        JsonArray equity = new JsonArray();
        for (String name : (String[]) level[2]) {
            JsonObject e = new JsonObject();
            e.addProperty("name", name);
            e.addProperty("intro", name);
            e.addProperty("imgUrl", "");
            equity.add(e);
        }
        o.add("vipEquityArr", equity);
        return o;
    }

    /** Diamonds turn into alliance points at this many diamonds a point. */
    static final int UNION_RATE = 100;

    static Object unionInfo(Req r) {
        JsonObject o = new JsonObject();
        o.add("diamond", r.user.has("diamond") ? r.user.get("diamond") : new com.google.gson.JsonPrimitive(0));
        o.addProperty("rate", UNION_RATE);
        o.addProperty("text", "每" + UNION_RATE + "钻石可兑换1联盟积分");
        return o;
    }

    /** Spends a whole multiple of the rate, at most the user's diamonds; adds the points and records both. */
    static Object exchangeUnionScore(Req r) {
        java.math.BigDecimal want, has = r.user.has("diamond") ? r.user.get("diamond").getAsBigDecimal() : java.math.BigDecimal.ZERO;
        try { want = new java.math.BigDecimal(r.need("diamond")); } catch (NumberFormatException e) { throw new Fail("402", "请输入正确的数额"); }
        java.math.BigDecimal rate = java.math.BigDecimal.valueOf(UNION_RATE);
        if (want.signum() <= 0 || want.remainder(rate).signum() != 0) throw new Fail("402", "请输入" + UNION_RATE + "的整数倍");
        if (want.compareTo(has) > 0) throw new Fail("402", "钻石不足");
        int points = want.divide(rate).intValueExact();
        r.user.addProperty("diamond", has.subtract(want));
        r.user.addProperty("unionScore", num(r.user, "unionScore") + points);
        JsonObject rec = new JsonObject();
        rec.addProperty("id", "d" + System.nanoTime());
        rec.addProperty("userId", r.userId());
        rec.addProperty("diamond", want.negate());
        rec.addProperty("score", points);
        rec.addProperty("createTime", System.currentTimeMillis());
        coll("diamondRecords").add(rec);
        return null;
    }

    static int count(String coll, String field, String value) {
        int n = 0;
        for (JsonElement e : coll(coll)) if (value != null && value.equals(str(e.getAsJsonObject(), field))) n++;
        return n;
    }

    static Object homepageNum(Req r) {
        String target = r.p("targetId") == null || r.p("targetId").isEmpty() ? r.userId() : r.p("targetId");
        if (target == null || find("users", "id", target) == null) throw new Fail("401", "用户不存在");
        JsonObject o = new JsonObject();
        o.addProperty("productNum", count("products", "userId", target));
        o.addProperty("proWantNum", count("buyDemands", "userId", target));
        o.addProperty("dynamicNum", count("dynamics", "userId", target));
        return o;
    }

    static int num(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsInt() : 0;
    }

    /** The user's coupons of the asked type that are unused (state 0) and not past their end time (ms). */
    static Object coupons(Req r) {
        JsonArray out = new JsonArray();
        long now = System.currentTimeMillis();
        for (JsonElement e : coll("userCoupons")) {
            JsonObject o = e.getAsJsonObject();
            if (!r.userId().equals(str(o, "userId")) || !"0".equals(str(o, "state"))) continue;
            if (o.has("endTime") && o.get("endTime").getAsLong() < now) continue;
            if (r.p("type") != null && o.has("type") && !r.p("type").equals(str(o, "type"))) continue;
            out.add(o);
        }
        return out;
    }

    static Object reserves(Req r) {
        JsonArray mine = new JsonArray();
        for (int i = coll("userReserves").size() - 1; i >= 0; i--) {
            JsonObject o = coll("userReserves").get(i).getAsJsonObject();
            boolean running = num(o, "state") == 1;
            int type = r.i("type", 2);
            if (r.userId().equals(str(o, "userId")) && (type == 2 || (type == 0) == running)) mine.add(o);
        }
        int size = Math.max(1, r.i("pageSize", 10)), from = (Math.max(1, r.i("pageNumber", 1)) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(mine.size(), from + size); i++) page.add(mine.get(i));
        return page;
    }

    /** The order tabs' states: 0 to pay, 1 deposit paid / balance due, 2 to deliver or receive, 3 to review. */
    private static final int[][] TAB_STATES = {{101}, {111, 112, 113, 114, 121, 122, 123}, {201, 211}, {301}};

    static Object orders(Req r) {
        boolean seller = "1".equals(r.p("roleType"));
        int tab = r.i("type", -1);
        JsonArray mine = new JsonArray();
        for (int i = coll("orders").size() - 1; i >= 0; i--) {
            JsonObject o = coll("orders").get(i).getAsJsonObject();
            if (!(seller ? r.userId().equals(str(o, "sellerId")) : isBuyer(o, r.userId()))) continue;
            boolean in = tab < 0 || tab >= TAB_STATES.length;
            if (!in) for (int st : TAB_STATES[tab]) in |= o.get("state").getAsInt() == st;
            if (in) mine.add(o);
        }
        int size = Math.max(1, r.i("pageSize", 10)), from = (Math.max(1, r.i("pageNumber", 1)) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(mine.size(), from + size); i++) page.add(mine.get(i));
        return page;
    }

    /** The buyer is buyerId, or userId on orders placed through /order/addOrder (TradeRoutes). */
    static boolean isBuyer(JsonObject o, String userId) {
        return userId.equals(str(o, o.has("buyerId") ? "buyerId" : "userId"));
    }

    /** The order if the user bought or sold it; "401" otherwise. */
    static JsonObject ownOrder(Req r, String id) {
        JsonObject o = find("orders", "id", id);
        if (o == null || !(isBuyer(o, r.userId()) || r.userId().equals(str(o, "sellerId"))))
            throw new Fail("401", "订单不存在");
        return o;
    }

    /** The order with its money parts always present (0 when unused); what was really paid is the order money
     *  plus postage less coupon and balance, unless the order already says. */
    static Object orderInfo(Req r) {
        JsonObject o = ownOrder(r, r.need("id")).deepCopy();
        for (String k : new String[]{"couponMoney", "balanceMoney", "expressMoney", "aheadMoney", "aheadBalanceMoney",
                "reserveMoney", "supplementMoney", "baseOrderMoney", "baseReserveMoney"})
            if (!o.has(k) || o.get(k).isJsonNull()) o.addProperty(k, 0.0);
        if (!o.has("pName") && o.has("productName")) o.add("pName", o.get("productName"));
        if (!o.has("realOrderMoney")) {
            java.math.BigDecimal paid = o.has("orderMoney") ? o.get("orderMoney").getAsBigDecimal() : java.math.BigDecimal.ZERO;
            paid = paid.add(o.get("expressMoney").getAsBigDecimal()).subtract(o.get("couponMoney").getAsBigDecimal())
                    .subtract(o.get("balanceMoney").getAsBigDecimal());
            o.addProperty("realOrderMoney", paid.max(java.math.BigDecimal.ZERO));
        }
        return o;
    }

    /** The buyer changes the remark, or the address (one of their own, and only before the order ships: state below 211),
     *  of the orders in orderIds (comma-separated). */
    static Object editOrder(Req r) {
        JsonObject addr = null;
        if (r.p("addressId") != null) {
            addr = find("userAddresses", "id", r.p("addressId"));
            if (addr == null || !r.userId().equals(str(addr, "userId"))) throw new Fail("402", "收货地址不存在");
        }
        for (String id : r.need("orderIds").split(",")) {
            JsonObject o = ownOrder(r, id);
            if (!isBuyer(o, r.userId())) throw new Fail("402", "只有买家可以修改订单");
            if (addr != null) {
                if (num(o, "state") >= 211) throw new Fail("402", "订单已发货，不能修改地址");
                for (String k : new String[]{"reciver", "mobile", "areaAddress", "address", "fullAddress"}) o.add(k, addr.get(k));
                o.addProperty("addressId", str(addr, "id"));
            }
            if (r.p("remark") != null) o.addProperty("remark", r.p("remark"));
        }
        return null;
    }

    /** The buyer confirms receipt of a delivered order (211): it moves to review (301). */
    static Object confirmOrder(Req r) {
        JsonObject o = ownOrder(r, r.need("id"));
        if (!isBuyer(o, r.userId())) throw new Fail("402", "只有买家可以确认收货");
        if (o.get("state").getAsInt() != 211) throw new Fail("402", "订单状态已变更，请刷新");
        o.addProperty("state", 301);
        return null;
    }

    /** Only finished orders (done 311, transferred 312/905, refunded 411, cancelled or closed 901-904/911) can be removed. */
    static Object deleteOrder(Req r) {
        JsonObject o = ownOrder(r, r.need("id"));
        int st = o.get("state").getAsInt();
        if (!java.util.Arrays.asList(311, 312, 411, 901, 902, 903, 904, 905, 911).contains(st)) throw new Fail("402", "订单进行中，不能删除");
        coll("orders").remove(o);
        return null;
    }

    static Object addresses(Req r) {
        JsonArray out = new JsonArray(), rest = new JsonArray();
        for (JsonElement e : coll("userAddresses")) {
            JsonObject o = e.getAsJsonObject();
            if (r.userId().equals(str(o, "userId"))) ("1".equals(str(o, "isDefault")) ? out : rest).add(o);
        }
        out.addAll(rest);
        return out;
    }

    /** New (reciver, mobile, areaAddress, address all needed) or changed (id); the first one, or one marked
     *  isDefault=1, becomes the only default. */
    static Object saveAddress(Req r) {
        JsonObject old = r.p("id") == null ? null : find("userAddresses", "id", r.p("id"));
        if (old == null) {
            for (String k : new String[]{"reciver", "mobile", "areaAddress", "address"}) r.need(k);
            if (!r.p("mobile").matches("1\\d{10}")) throw new Fail("402", "请输入正确的手机号");
        }
        boolean first = true;
        for (JsonElement e : coll("userAddresses"))
            if (r.userId().equals(str(e.getAsJsonObject(), "userId"))) first = false;
        JsonObject o = (JsonObject) save("userAddresses").handle(r);
        if (first) o.addProperty("isDefault", 1);
        else o.addProperty("isDefault", o.has("isDefault") ? o.get("isDefault").getAsInt() : 0);
        o.addProperty("fullAddress", str(o, "areaAddress") + " " + str(o, "address"));
        if (o.get("isDefault").getAsInt() == 1)
            for (JsonElement e : coll("userAddresses")) {
                JsonObject a = e.getAsJsonObject();
                if (a != o && r.userId().equals(str(a, "userId"))) a.addProperty("isDefault", 0);
            }
        return null;
    }

    private MineRoutes() { }
}
