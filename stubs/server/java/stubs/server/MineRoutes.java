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
        // the e-ticket of a paid ticket order (orderType 50): its code; 0 valid, 1 used (the order done), 2 past its date
        on("/userTicket/getInfo", MineRoutes::ticket);
        // shipping goods kept in the warehouse (142) to one of the buyer's addresses: postage and any overdue fee due
        on("/orderPostage/depositConfirmDeliver", MineRoutes::deliverStored);
        // the postage of a stored order (142) before it is put up for sale: paid in full it counts as paid (exprIsPay 1)
        on("/orderPostage/depositPayExpr", MineRoutes::payStoredPostage);
        // after-sale of a received booking order (211/301/311) while it offers one (afterSaleState 10): then in progress (20)
        on("/orderAfterSale/applyAfterSale", MineRoutes::applyAfterSale);
        on("/orderAfterSale/getAfterSaleInfo", r -> afterSaleOf(r, r.need("orderId")));
        // another 30 days in the warehouse for a stored order: a month's fee plus any overdue fee
        on("/renewalOrder/addOrder", MineRoutes::renewStorage);
        // the buyer's review of a received order (301), which finishes it (311)
        on("/orderComment/addCommentV2", MineRoutes::comment);
        // orders one may resell: own booking orders with the deposit paid, of one prototype when protoId is given
        on("/order/getTransferList", MineRoutes::transferable);
        // refunds of spot orders: the buyer applies, edits or cancels; the seller agrees (money back to the buyer's
        // balance, order 411) or refuses (order back to its state)
        on("/refundReason/getList", MineRoutes::refundReasons);
        on("/orderRefund/applyRefund", MineRoutes::applyRefund);
        on("/orderRefund/editRefund", MineRoutes::editRefund);
        on("/orderRefund/getRefundInfo", MineRoutes::refundInfo);
        on("/orderRefund/cancelRefund", r -> closeRefund(r, false, 3));
        on("/orderRefund/agreeRefund", r -> closeRefund(r, true, 1));
        on("/orderRefund/refuseRefund", r -> closeRefund(r, true, 2));
        // reservations: the user's own, newest first; type 0 those still running (state 1), 1 the ended ones, 2 all
        on("/userProReserve/getReserveList", MineRoutes::reserves);
        // assets
        on("/userCoupon/getList", MineRoutes::coupons);
        on("/user/getScore", MineRoutes::score);
        on("/userDiamondRecord/getUnionInfo", MineRoutes::unionInfo);
        on("/userDiamondRecord/exchangeUnionScore", MineRoutes::exchangeUnionScore);
        // my buy demands by tab (0 asking, 2 a seller agreed or dealt, 1 closed; one of them is TradeRoutes'
        // /productWant/getOrderInfo), giving one up, removing a closed one; paying the agreed deal (checkout)
        on("/productWant/getOrderList", MineRoutes::demands);
        on("/productWant/giveUp", MineRoutes::giveUpDemand);
        on("/productWant/delete", MineRoutes::deleteDemand);
        on("/order/addWantSuppOrder", MineRoutes::payDemandDeal);
        // backpack: the diamond balance; props for sale (bought with diamonds), the user's own, using one starts its buff
        on("/userDiamondRecord/getDiamondInfo", MineRoutes::diamondInfo);
        on("/userProp/getPropList", list("props"));
        on("/userProp/buy", MineRoutes::buyProp);
        on("/userProp/getMyPropList", MineRoutes::myProps);
        on("/userProp/use", MineRoutes::useProp);
        on("/userProp/getMyBuffList", MineRoutes::myBuffs);
        // the lab's AI drawing: daily free uses, then diamonds a picture; the drawing and translation services'
        // stand-ins; the user's own drawings
        on("/aiPaint/aiPaintInfo", MineRoutes::aiInfo);
        on("/aiPaint/randomPrompt", r -> AI_PROMPTS[(int) Math.floorMod(System.nanoTime(), (long) AI_PROMPTS.length)]);
        on("/aiPaint/promptTranslate", r -> r.need("desStr"));
        on("/aiPaint/createAiImage", MineRoutes::aiDraw);
        on("/aiPaint/aiPaintRecord", MineRoutes::aiRecords);
        // a profile with its counts from the stored follows (a user's "followers": the ids following them)
        on("/user/info", MineRoutes::userInfo);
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

    /** BackendServer's profile, with fansNum (its followers), followNum (the users it follows) and, for another's
     *  profile, isFollow as /userRelation/follow answers it (0 none, 1 following, 2 mutual). */
    static Object userInfo(Req r) {
        JsonObject o = ((JsonObject) BackendServer.userInfo(r)).deepCopy();
        String id = str(o, "id"), me = r.userId();
        JsonArray fans = followers(find("users", "id", id));
        int follows = 0;
        for (JsonElement e : coll("users")) if (followers(e.getAsJsonObject()).contains(new com.google.gson.JsonPrimitive(id))) follows++;
        o.addProperty("fansNum", fans.size());
        o.addProperty("followNum", follows);
        if (me != null && !me.equals(id)) {
            boolean iFollow = fans.contains(new com.google.gson.JsonPrimitive(me));
            boolean followsMe = followers(r.user).contains(new com.google.gson.JsonPrimitive(id));
            o.addProperty("isFollow", iFollow ? (followsMe ? 2 : 1) : 0);
        }
        return o;
    }

    static JsonArray followers(JsonObject u) {
        return u != null && u.has("followers") && u.get("followers").isJsonArray() ? u.getAsJsonArray("followers") : new JsonArray();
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
            o = o.deepCopy();
            o.addProperty("canUse", TradeRoutes.canUse(r, o));   // on an order's picker: whether it serves the order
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

    /** The order tabs' states: 0 to pay, 1 deposit paid / balance due, 2 to deliver or receive (a refund asked for
     *  meanwhile included: the app lands there after applying), 3 to review. */
    private static final int[][] TAB_STATES = {{101}, {111, 112, 113, 114, 121, 122, 123}, {201, 211, 401}, {301}};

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

    /** The asking user's id; a visitor (no token on a path BackendServer lets through) is asked to sign in. */
    static String me(Req r) {
        if (r.user == null) throw new Fail("401", "请先登录");
        return r.userId();
    }

    /** The order if the user bought or sold it; "401" otherwise. */
    static JsonObject ownOrder(Req r, String id) {
        me(r);
        JsonObject o = find("orders", "id", id);
        if (o == null || !(isBuyer(o, r.userId()) || r.userId().equals(str(o, "sellerId"))))
            throw new Fail("401", "订单不存在");
        return o;
    }

    /** The order with its money parts always present (0 when unused); what was really paid is the order money
     *  plus postage less coupon and balance, unless the order already says. */
    static Object orderInfo(Req r) {
        JsonObject o = ownOrder(r, r.need("id")).deepCopy();
        for (String k : new String[]{"couponMoney", "balanceMoney", "expressMoney", "overdueMoney", "monthDepositMoney", "aheadMoney", "aheadBalanceMoney",
                "reserveMoney", "supplementMoney", "baseOrderMoney", "baseReserveMoney"})
            if (!o.has(k) || o.get(k).isJsonNull()) o.addProperty(k, 0.0);
        if (!o.has("pName") && o.has("productName")) o.add("pName", o.get("productName"));
        if (!o.has("realOrderMoney")) {
            java.math.BigDecimal paid = o.has("orderMoney") ? o.get("orderMoney").getAsBigDecimal() : java.math.BigDecimal.ZERO;
            paid = paid.add(o.get("expressMoney").getAsBigDecimal()).subtract(o.get("couponMoney").getAsBigDecimal())
                    .subtract(o.get("balanceMoney").getAsBigDecimal());
            o.addProperty("realOrderMoney", paid.max(java.math.BigDecimal.ZERO));
        }
        if (!o.has("realRefundMoney")) o.add("realRefundMoney", o.get("realOrderMoney"));
        if (!o.has("coverPic") || o.get("coverPic").isJsonNull()) o.addProperty("coverPic", "");   // the detail reads it
        if (o.has("payEndTime") && "101".equals(str(o, "state"))) o.addProperty("surplusTime", Math.max(0, (o.get("payEndTime").getAsLong() - System.currentTimeMillis()) / 1000));
        if (o.has("expressCode") && !o.has("expressResult")) o.add("expressResult", tracking(str(o, "expressCompany"), str(o, "expressCode")));
        return o;
    }

    /** The carrier's tracking of parcel nu (the stand-in for the express query service: the stored steps of
     *  expressTracks, newest first), in the query service's answer form. */
    static JsonObject tracking(String com, String nu) {
        JsonObject t = find("expressTracks", "nu", nu);
        JsonObject out = new JsonObject();
        out.addProperty("com", com);
        out.addProperty("nu", nu);
        JsonArray steps = new JsonArray();
        if (t != null && t.has("data")) for (JsonElement e : t.getAsJsonArray("data")) steps.add(e);
        java.util.List<JsonElement> sorted = new java.util.ArrayList<>();
        steps.forEach(sorted::add);
        sorted.sort((a, b) -> str(b.getAsJsonObject(), "ftime").compareTo(str(a.getAsJsonObject(), "ftime")));
        JsonArray data = new JsonArray();
        sorted.forEach(data::add);
        out.add("data", data);
        out.addProperty("status", t == null ? "201" : "200");
        out.addProperty("message", t == null ? "暂无物流信息" : "ok");
        return out;
    }

    /** The buyer's booking orders (orderType 10, 12) whose deposit is paid and balance not yet (111, 121), not
     *  bound to a reservation card, newest first; each with the transfer fee rate (percent). */
    static Object transferable(Req r) {
        String proto = r.p("protoId");
        JsonArray out = new JsonArray();
        for (int i = coll("orders").size() - 1; i >= 0; i--) {
            JsonObject o = coll("orders").get(i).getAsJsonObject();
            int type = num(o, "orderType"), st = num(o, "state");
            if (!isBuyer(o, r.userId()) || (type != 10 && type != 12) || (st != 111 && st != 121) || num(o, "reserveCard") == 1) continue;
            if (proto != null && !proto.isEmpty() && !proto.equals(str(o, "protoId"))) continue;
            JsonObject t = ((JsonObject) orderInfo(withId(r, str(o, "id"))));
            t.addProperty("transRate", TradeRoutes.TRANS_RATE.toPlainString());
            out.add(t);
        }
        return out;
    }

    /** The demand's deal order (one whose wantId is the demand), or null. */
    static JsonObject dealOf(JsonObject d) {
        return find("orders", "wantId", str(d, "id"));
    }

    /** The demand as the buyer's list shows it: state 1 asking, 2 a seller agreed (the deal order waits for the
     *  buyer's payment), 6 dealt (a deal order paid; TradeRoutes marks such a demand 3), 0/4/5 closed. */
    static JsonObject demandView(JsonObject d) {
        JsonObject o = d.deepCopy(), deal = dealOf(d);
        int st = num(d, "state");
        if (st == 3 && deal != null) st = 6;
        o.addProperty("state", st);
        if (!o.has("name")) o.add("name", d.get("protoName"));
        o.addProperty("orderId", deal == null ? "" : str(deal, "id"));
        o.addProperty("supplementPrice", o.has("supplementPrice") ? str(o, "supplementPrice") : "0");
        o.addProperty("bondPrice", d.has("bondPrice") ? str(d, "bondPrice") : "0");
        if (deal != null) o.addProperty("expressPrice", deal.has("expressMoney") ? deal.get("expressMoney").getAsDouble() : 0.0);
        return o;
    }

    static JsonObject ownDemand(Req r) {
        me(r);
        JsonObject d = find("buyDemands", "id", r.need("id"));
        if (d == null || !r.userId().equals(str(d, "userId")) || d.has("removed")) throw new Fail("401", "求购不存在");
        return d;
    }

    static Object demands(Req r) {
        me(r);
        int tab = r.i("type", 0);
        JsonArray mine = new JsonArray();
        for (int i = coll("buyDemands").size() - 1; i >= 0; i--) {
            JsonObject d = coll("buyDemands").get(i).getAsJsonObject();
            if (!r.userId().equals(str(d, "userId")) || d.has("removed")) continue;
            JsonObject v = demandView(d);
            int st = num(v, "state");
            if (tab == 0 ? st == 1 : tab == 2 ? st == 2 || st == 6 : st == 0 || st == 3 || st == 4 || st == 5) mine.add(v);
        }
        int size = Math.max(1, r.i("pageSize", 10)), from = (Math.max(1, r.i("pageNumber", 1)) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(mine.size(), from + size); i++) page.add(mine.get(i));
        return page;
    }

    /** Giving up while asking (1) closes the demand (0) and returns the deposit; after a seller agreed (2) the
     *  deposit is kept (4) and the deal order is closed (901). */
    static Object giveUpDemand(Req r) {
        JsonObject d = ownDemand(r);
        int st = num(d, "state");
        if (st == 1) {
            java.math.BigDecimal money = r.user.has("money") ? r.user.get("money").getAsBigDecimal() : java.math.BigDecimal.ZERO;
            r.user.addProperty("money", money.add(new java.math.BigDecimal(d.has("bondPrice") ? str(d, "bondPrice") : "0")));
            d.addProperty("state", 0);
        } else if (st == 2) {
            d.addProperty("state", 4);
            JsonObject deal = dealOf(d);
            if (deal != null) deal.addProperty("state", 901);
        } else throw new Fail("402", "求购状态已变更，请刷新");
        return null;
    }

    static Object deleteDemand(Req r) {
        JsonObject d = ownDemand(r);
        int st = num(demandView(d), "state");
        if (st == 1 || st == 2) throw new Fail("402", "求购进行中，不能删除");
        d.addProperty("removed", true);
        return null;
    }

    /** Pays the deal a seller agreed to (demand 2, its order 101): the price less the deposit already paid, plus
     *  postage, less a balance part (at most the balance and the amount). An address is needed unless the goods
     *  stay in the warehouse (depositMokeng 1). All by balance: paid (201) and the demand dealt (6); else the rest
     *  waits for Alipay/WeChat (goPay 1). */
    static Object payDemandDeal(Req r) {
        JsonObject o = ownOrder(r, r.need("orderId"));
        JsonObject d = o.has("wantId") ? find("buyDemands", "id", str(o, "wantId")) : null;
        if (d == null || !isBuyer(o, r.userId())) throw new Fail("401", "订单不存在");
        if (num(d, "state") != 2 || num(o, "state") != 101) throw new Fail("402", "订单状态已变更，请刷新");
        boolean stored = "1".equals(r.p("depositMokeng"));
        if (!stored) {
            JsonObject a = r.p("addressId") == null ? null : find("userAddresses", "id", r.p("addressId"));
            if (a == null || !r.userId().equals(str(a, "userId"))) throw new Fail("402", "请添加收货地址");
            for (String k : new String[]{"reciver", "mobile", "fullAddress"}) o.add(k, a.get(k));
        }
        java.math.BigDecimal due = new java.math.BigDecimal(str(d, "price")).subtract(new java.math.BigDecimal(d.has("bondPrice") ? str(d, "bondPrice") : "0"));
        if (!stored && o.has("expressMoney")) due = due.add(o.get("expressMoney").getAsBigDecimal());
        java.math.BigDecimal balance, has = r.user.has("money") ? r.user.get("money").getAsBigDecimal() : java.math.BigDecimal.ZERO;
        try { balance = new java.math.BigDecimal(r.p("balanceMoney") == null ? "0" : r.p("balanceMoney")); } catch (NumberFormatException e) { throw new Fail("402", "请输入正确的金额"); }
        if (balance.signum() < 0 || balance.compareTo(has) > 0) throw new Fail("402", "余额不足");
        if (balance.compareTo(due) > 0) throw new Fail("402", "抵扣金额不能超过订单金额");
        r.user.addProperty("money", has.subtract(balance));
        o.addProperty("balanceMoney", balance);
        o.addProperty("depositMokeng", stored ? 1 : 0);
        if (r.p("remark") != null) o.addProperty("remark", r.p("remark"));
        java.math.BigDecimal rest = due.subtract(balance);
        o.addProperty("payMoney", rest);
        boolean paid = rest.signum() == 0;
        if (paid) {
            o.addProperty("state", stored ? 142 : 201);
            d.addProperty("state", 6);
        }
        JsonObject out = new JsonObject();
        out.addProperty("id", str(o, "id"));
        out.addProperty("orderId", str(o, "id"));
        out.addProperty("orderCode", str(o, "orderCode"));
        out.addProperty("state", num(o, "state"));
        out.addProperty("orderType", num(o, "orderType"));
        out.addProperty("buyCounts", Math.max(1, num(o, "buyCounts")));
        out.addProperty("goPay", paid ? 0 : 1);
        out.add("orderMoney", o.get("orderMoney"));
        out.addProperty("payMoney", rest);
        return out;
    }

    static java.math.BigDecimal diamonds(JsonObject user) {
        return user.has("diamond") && !user.get("diamond").isJsonNull() ? user.get("diamond").getAsBigDecimal() : java.math.BigDecimal.ZERO;
    }

    static Object diamondInfo(Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("diamond", diamonds(r.user).toPlainString());
        o.addProperty("text", "");
        o.addProperty("museumUrl", "");
        o.add("iconList", new JsonArray());
        return o;
    }

    /** num (at least 1) of the prop at its price in diamonds each, while the diamonds last. */
    static Object buyProp(Req r) {
        JsonObject prop = find("props", "propId", r.need("propId"));
        if (prop == null) throw new Fail("401", "道具不存在");
        int n = r.i("num", 1);
        if (n < 1) throw new Fail("402", "购买数量有误");
        java.math.BigDecimal cost = prop.get("price").getAsBigDecimal().multiply(java.math.BigDecimal.valueOf(n)), has = diamonds(r.user);
        if (cost.compareTo(has) > 0) throw new Fail("402", "钻石不足");
        r.user.addProperty("diamond", has.subtract(cost));
        JsonObject own = ownProp(r, str(prop, "propId"));
        own.addProperty("num", num(own, "num") + n);
        return null;
    }

    static JsonObject ownProp(Req r, String propId) {
        for (JsonElement e : coll("userProps")) {
            JsonObject o = e.getAsJsonObject();
            if (r.userId().equals(str(o, "userId")) && propId.equals(str(o, "propId"))) return o;
        }
        JsonObject o = new JsonObject();
        o.addProperty("userId", r.userId());
        o.addProperty("propId", propId);
        o.addProperty("num", 0);
        coll("userProps").add(o);
        return o;
    }

    /** The props the user holds (num above 0), with the prop's description. */
    static Object myProps(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : coll("userProps")) {
            JsonObject o = e.getAsJsonObject(), prop = find("props", "propId", str(o, "propId"));
            if (!r.userId().equals(str(o, "userId")) || num(o, "num") <= 0 || prop == null) continue;
            JsonObject p = prop.deepCopy();
            p.addProperty("num", num(o, "num"));
            out.add(p);
        }
        return out;
    }

    /** Uses one held prop: its buff runs for the prop's hours; a prop that does not stack (overLap 0) can't be
     *  used while its buff runs. */
    static Object useProp(Req r) {
        JsonObject prop = find("props", "propId", r.need("propId"));
        JsonObject own = prop == null ? null : ownProp(r, str(prop, "propId"));
        if (own == null || num(own, "num") <= 0) throw new Fail("402", "道具数量不足");
        long now = System.currentTimeMillis();
        JsonObject buff = null;
        for (JsonElement e : coll("userBuffs")) {
            JsonObject b = e.getAsJsonObject();
            if (r.userId().equals(str(b, "userId")) && str(prop, "propId").equals(str(b, "propId")) && b.get("endTime").getAsLong() > now) buff = b;
        }
        if (buff != null && num(prop, "overLap") == 0) throw new Fail("402", "该道具效果进行中，无法重复使用");
        long hours = Math.max(1, num(prop, "hours")) * 3_600_000L;
        if (buff == null) {
            buff = new JsonObject();
            buff.addProperty("userId", r.userId());
            buff.addProperty("propId", str(prop, "propId"));
            buff.addProperty("endTime", now + hours);
            coll("userBuffs").add(buff);
        } else buff.addProperty("endTime", buff.get("endTime").getAsLong() + hours);
        own.addProperty("num", num(own, "num") - 1);
        return null;
    }

    static Object myBuffs(Req r) {
        JsonArray out = new JsonArray();
        long now = System.currentTimeMillis();
        for (JsonElement e : coll("userBuffs")) {
            JsonObject b = e.getAsJsonObject(), prop = find("props", "propId", str(b, "propId"));
            long left = b.get("endTime").getAsLong() - now;
            if (!r.userId().equals(str(b, "userId")) || left <= 0 || prop == null) continue;
            JsonObject o = new JsonObject();
            o.addProperty("action", 0);
            o.addProperty("intro", str(prop, "intro"));
            o.addProperty("des", str(prop, "des"));
            o.addProperty("surplusTime", String.valueOf(left / 1000));
            o.addProperty("param", str(prop, "propId"));
            out.add(o);
        }
        return out;
    }

    /** AI drawing: styles, free drawings a day, then this many diamonds a drawing. */
    static final String[] AI_STYLES = {"水彩", "油画", "二次元"};
    static final String[] AI_PROMPTS = {"月光下的猫", "樱花树下的少女", "星空中的城堡"};
    static final int AI_FREE = 1, AI_PRICE = 50;

    static int aiFreeLeft(Req r) {
        String today = java.time.LocalDate.now().toString();
        int used = 0;
        for (JsonElement e : coll("aiDrawings")) {
            JsonObject o = e.getAsJsonObject();
            if (r.userId().equals(str(o, "userId")) && str(o, "createTime").startsWith(today) && o.get("free").getAsBoolean()) used++;
        }
        return Math.max(0, AI_FREE - used);
    }

    static Object aiInfo(Req r) {
        me(r);
        JsonObject o = new JsonObject();
        JsonArray styles = new JsonArray();
        for (String s : AI_STYLES) styles.add(s);
        o.add("styleArr", styles);
        o.add("aiDynamicList", coll("aiDynamics"));
        o.addProperty("diamondPrice", AI_PRICE);
        o.addProperty("totalFreeNum", AI_FREE);
        o.addProperty("freeNum", aiFreeLeft(r));
        o.addProperty("aiSwitch", 1);
        o.addProperty("remark", "今日免费次数 " + aiFreeLeft(r) + "/" + AI_FREE);
        return o;
    }

    /** A drawing of desStr in one of the styles: free while today's free uses last, else AI_PRICE diamonds. The
     *  drawing service's stand-in answers a plain picture of the stand-in's own. */
    static Object aiDraw(Req r) {
        String des = r.need("desStr"), style = r.need("style");
        if (!java.util.Arrays.asList(AI_STYLES).contains(style)) throw new Fail("402", "风格不存在");
        boolean free = aiFreeLeft(r) > 0;
        if (!free) {
            java.math.BigDecimal has = diamonds(r.user), price = java.math.BigDecimal.valueOf(AI_PRICE);
            if (price.compareTo(has) > 0) throw new Fail("402", "钻石不足");
            r.user.addProperty("diamond", has.subtract(price));
        }
        JsonObject d = new JsonObject();
        String id = "ai" + System.nanoTime();
        d.addProperty("id", id);
        d.addProperty("userId", r.userId());
        d.addProperty("imgUrl", System.getProperty("mokeng.baseurl") + "img/" + id + ".png");
        d.addProperty("aiDes", des);
        d.addProperty("style", style);
        d.addProperty("free", free);
        d.addProperty("createTime", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        coll("aiDrawings").add(d);
        JsonObject out = d.deepCopy();
        out.addProperty("remark", "今日免费次数 " + aiFreeLeft(r) + "/" + AI_FREE);
        return out;
    }

    static Object aiRecords(Req r) {
        me(r);
        JsonArray mine = new JsonArray();
        for (int i = coll("aiDrawings").size() - 1; i >= 0; i--) {
            JsonObject o = coll("aiDrawings").get(i).getAsJsonObject();
            if (r.userId().equals(str(o, "userId"))) mine.add(o);
        }
        int size = Math.max(1, r.i("pageSize", 10)), from = (Math.max(1, r.i("pageNumber", 1)) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(mine.size(), from + size); i++) page.add(mine.get(i));
        return page;
    }

    static java.math.BigDecimal money(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsBigDecimal() : java.math.BigDecimal.ZERO;
    }

    /** The buyer asks a stored order (142) shipped to an address of their own: postage plus overdue fee are due, a
     *  balance part (at most the balance and the amount) first; all paid: the order waits for shipping (201), else
     *  the rest waits for Alipay/WeChat (goPay 1). */
    static Object deliverStored(Req r) {
        JsonObject o = ownOrder(r, r.need("orderId"));
        if (!isBuyer(o, r.userId())) throw new Fail("402", "只有买家可以发货");
        if (num(o, "state") != 142) throw new Fail("402", "订单当前不能发货");
        JsonObject a = find("userAddresses", "id", r.need("addressId"));
        if (a == null || !r.userId().equals(str(a, "userId"))) throw new Fail("402", "请添加收货地址");
        java.math.BigDecimal due = money(o, "expressMoney").add(money(o, "overdueMoney")), balance, has = money(r.user, "money");
        try { balance = new java.math.BigDecimal(r.p("balanceMoney") == null ? "0" : r.p("balanceMoney")); } catch (NumberFormatException e) { throw new Fail("402", "请输入正确的金额"); }
        if (balance.signum() < 0 || balance.compareTo(has) > 0) throw new Fail("402", "余额不足");
        if (balance.compareTo(due) > 0) throw new Fail("402", "抵扣金额不能超过应付金额");
        for (String k : new String[]{"reciver", "mobile", "fullAddress"}) o.add(k, a.get(k));
        o.addProperty("addressId", str(a, "id"));
        if (r.p("remark") != null && !r.p("remark").isEmpty()) o.addProperty("remark", r.p("remark"));
        r.user.addProperty("money", has.subtract(balance));
        java.math.BigDecimal rest = due.subtract(balance);
        if (rest.signum() == 0) o.addProperty("state", 201);
        else o.addProperty("postageDue", rest);
        JsonObject out = new JsonObject();
        out.addProperty("id", str(o, "id"));
        out.addProperty("orderId", str(o, "id"));
        out.addProperty("orderCode", str(o, "orderCode"));
        out.addProperty("state", num(o, "state"));
        out.addProperty("orderType", num(o, "orderType"));
        out.addProperty("buyCounts", Math.max(1, num(o, "buyCounts")));
        out.addProperty("goPay", rest.signum() == 0 ? 0 : 1);
        out.add("orderMoney", o.get("orderMoney"));
        out.addProperty("payMoney", rest);
        return out;
    }

    /** The balance part of what is due on the buyer's order in state (at most the balance and the amount); answers
     *  the rest still due (paid by Alipay/WeChat, which the stand-ins leave unpaid). */
    static java.math.BigDecimal payFromBalance(Req r, JsonObject o, java.math.BigDecimal due) {
        java.math.BigDecimal balance, has = money(r.user, "money");
        try { balance = new java.math.BigDecimal(r.p("balanceMoney") == null ? "0" : r.p("balanceMoney")); } catch (NumberFormatException e) { throw new Fail("402", "请输入正确的金额"); }
        if (balance.signum() < 0 || balance.compareTo(has) > 0) throw new Fail("402", "余额不足");
        if (balance.compareTo(due) > 0) throw new Fail("402", "抵扣金额不能超过应付金额");
        r.user.addProperty("money", has.subtract(balance));
        return due.subtract(balance);
    }

    static JsonObject payAnswer(JsonObject o, java.math.BigDecimal rest) {
        JsonObject out = new JsonObject();
        out.addProperty("id", str(o, "id"));
        out.addProperty("orderId", str(o, "id"));
        out.addProperty("orderCode", str(o, "orderCode"));
        out.addProperty("state", num(o, "state"));
        out.addProperty("orderType", num(o, "orderType"));
        out.addProperty("buyCounts", Math.max(1, num(o, "buyCounts")));
        out.addProperty("goPay", rest.signum() == 0 ? 0 : 1);
        out.add("orderMoney", o.get("orderMoney"));
        out.addProperty("payMoney", rest);
        return out;
    }

    /** A stored order (142) of the buyer's: a month's fee plus the overdue fee; once paid the storage runs 30 days
     *  more (surplusTime, seconds, from now if it had run out) and nothing is overdue. */
    static Object renewStorage(Req r) {
        JsonObject o = ownOrder(r, r.need("orderId"));
        if (!isBuyer(o, r.userId()) || num(o, "state") != 142) throw new Fail("402", "订单当前不能续期");
        java.math.BigDecimal rest = payFromBalance(r, o, money(o, "monthDepositMoney").add(money(o, "overdueMoney")));
        if (rest.signum() == 0) {
            o.addProperty("surplusTime", Math.max(0, num(o, "surplusTime")) + 30 * 86_400);
            o.addProperty("overdueMoney", 0);
        }
        return payAnswer(o, rest);
    }

    /** The buyer pays the postage of a stored order (142, not on sale, storage time left, postage not yet paid):
     *  the balance part first; once all is paid the postage counts as paid (exprIsPay 1). */
    static Object payStoredPostage(Req r) {
        JsonObject o = ownOrder(r, r.need("orderId"));
        if (!isBuyer(o, r.userId()) || num(o, "state") != 142 || num(o, "shelfState") != 0) throw new Fail("402", "订单当前不能支付运费");
        if (num(o, "surplusTime") <= 0) throw new Fail("402", "寄存已到期，请先续期");
        if (num(o, "exprIsPay") == 1) throw new Fail("402", "运费已支付");
        java.math.BigDecimal rest = payFromBalance(r, o, money(o, "expressMoney"));
        if (rest.signum() == 0) o.addProperty("exprIsPay", 1);
        else o.addProperty("postageDue", rest);
        return payAnswer(o, rest);
    }

    /** The buyer asks after-sale of a received booking order (orderType 10/12, state 211, 301 or 311) that offers it
     *  (afterSaleState 10), with a description and any pictures: the order's after-sale is then in progress (20). */
    static Object applyAfterSale(Req r) {
        JsonObject o = ownOrder(r, r.need("orderId"));
        int st = num(o, "state"), type = num(o, "orderType");
        if (!isBuyer(o, r.userId())) throw new Fail("402", "只有买家可以申请售后");
        if ((type != 10 && type != 12) || (st != 211 && st != 301 && st != 311) || num(o, "afterSaleState") != 10)
            throw new Fail("402", o.has("unableAfterSaleText") ? str(o, "unableAfterSaleText") : "订单当前不能申请售后");
        String reason = r.need("reason").trim();
        if (reason.isEmpty()) throw new Fail("402", "请填写申请说明");
        JsonObject a = new JsonObject();
        a.addProperty("id", "as" + System.nanoTime());
        a.addProperty("orderId", str(o, "id"));
        a.addProperty("buyerId", r.userId());
        a.addProperty("sellerId", str(o, "sellerId"));
        a.addProperty("pName", str(o, "pName"));
        a.addProperty("pCoverPic", str(o, "coverPic"));
        a.addProperty("pNum", Math.max(1, num(o, "buyCounts")));
        a.add("pPrice", o.has("orderMoney") ? o.get("orderMoney") : new com.google.gson.JsonPrimitive(0));
        a.addProperty("reason", reason);
        JsonArray pics = new JsonArray();
        if (r.p("imgUrl") != null) for (String u : r.p("imgUrl").split(",")) if (!u.isEmpty()) pics.add(u);
        a.add("picUrls", pics);
        a.addProperty("state", 0);
        a.addProperty("createTime", System.currentTimeMillis());
        coll("orderAfterSales").add(a);
        o.addProperty("afterSaleState", 20);
        return null;
    }

    /** The order's latest after-sale application, for its buyer or seller. */
    static JsonObject afterSaleOf(Req r, String orderId) {
        ownOrder(r, orderId);
        JsonObject last = null;
        for (JsonElement e : coll("orderAfterSales")) if (orderId.equals(str(e.getAsJsonObject(), "orderId"))) last = e.getAsJsonObject();
        if (last == null) throw new Fail("401", "售后申请不存在");
        return last;
    }

    static Object ticket(Req r) {
        JsonObject o = ownOrder(r, r.need("orderId"));
        int st = num(o, "state");
        if (num(o, "orderType") != 50 || !isBuyer(o, r.userId())) throw new Fail("401", "票券不存在");
        if (st == 101 || st >= 900) throw new Fail("402", "订单未支付，暂无票券");
        if (!o.has("ticketCode")) o.addProperty("ticketCode", "T" + str(o, "orderCode"));
        String date = str(o, "useDate");
        JsonObject t = new JsonObject();
        t.addProperty("name", str(o, "pName"));
        t.addProperty("skuName", str(o, "skuProperties"));
        t.addProperty("useDate", date);
        t.addProperty("address", str(o, "ticketAddress"));
        t.addProperty("intro", str(o, "ticketIntro"));
        t.addProperty("picUrl", str(o, "coverPic"));
        t.addProperty("ticketCode", str(o, "ticketCode"));
        t.addProperty("state", st == 311 ? 1 : date != null && date.compareTo(java.time.LocalDate.now().toString()) < 0 ? 2 : 0);
        return t;
    }

    /** A review needs its text and five scores of 0 to 5; only the buyer, once, while the order waits for it. */
    static Object comment(Req r) {
        JsonObject o = ownOrder(r, r.need("orderId"));
        if (!isBuyer(o, r.userId())) throw new Fail("402", "只有买家可以评价");
        if (num(o, "state") != 301) throw new Fail("402", "订单当前不能评价");
        JsonObject c = new JsonObject();
        c.addProperty("id", "c" + System.nanoTime());
        c.addProperty("orderId", str(o, "id"));
        c.addProperty("userId", r.userId());
        c.addProperty("nickName", str(r.user, "nickName"));
        c.addProperty("avatar", str(r.user, "avatar"));
        for (String k : new String[]{"protoId", "skuId", "pName"}) if (o.has(k)) c.add(k, o.get(k));
        c.addProperty("content", r.need("content"));
        for (int i = 1; i <= 5; i++) {
            double score;
            try { score = Double.parseDouble(r.need("score" + i)); } catch (NumberFormatException e) { throw new Fail("402", "评分有误"); }
            if (score < 0 || score > 5) throw new Fail("402", "评分有误");
            c.addProperty("score" + i, score);
        }
        for (String k : new String[]{"imgUrl", "videoUrl"}) if (r.p(k) != null && !r.p(k).isEmpty()) c.addProperty(k, r.p(k));
        c.addProperty("isDynamic", r.i("isDynamic", 0));
        c.addProperty("createTime", System.currentTimeMillis());
        coll("orderComments").add(c);
        o.addProperty("state", 311);
        return null;
    }

    /** Buyer's reasons (type 0) or the seller's reasons to refuse (type 1). */
    static Object refundReasons(Req r) {
        JsonArray out = new JsonArray();
        for (String s : r.i("type", 0) == 1 ? new String[]{"商品已发出", "买家理由不成立", "其他"}
                : new String[]{"不想要了", "拍错了", "卖家未按时发货", "其他"}) out.add(s);
        return out;
    }

    /** A refund of a spot order (orderType 20) paid and not yet received (201 delivering, 211 delivered); one
     *  open application at a time; the amount is what was really paid. */
    static Object applyRefund(Req r) {
        JsonObject o = ownOrder(r, r.need("orderId"));
        if (!isBuyer(o, r.userId())) throw new Fail("402", "只有买家可以申请退款");
        int st = num(o, "state");
        if (num(o, "orderType") != 20 || (st != 201 && st != 211)) throw new Fail("402", "订单当前状态不能退款");
        JsonObject info = (JsonObject) orderInfo(withId(r, str(o, "id")));
        JsonObject f = new JsonObject();
        f.addProperty("id", "rf" + System.nanoTime());
        f.addProperty("orderId", str(o, "id"));
        f.addProperty("buyerId", r.userId());
        f.addProperty("sellerId", str(o, "sellerId"));
        f.addProperty("pName", str(info, "pName"));
        f.addProperty("pCoverPic", str(o, "coverPic"));
        f.addProperty("pNum", num(o, "buyCounts"));
        f.add("pPrice", info.get("orderMoney"));
        f.add("refundMoney", info.get("realOrderMoney"));
        f.addProperty("state", 0);
        f.addProperty("orderState", st);
        fillRefund(r, f);
        coll("orderRefunds").add(f);
        o.addProperty("state", 401);
        return null;
    }

    static Req withId(Req r, String id) {
        r.params.put("id", id);
        return r;
    }

    static void fillRefund(Req r, JsonObject f) {
        f.addProperty("refundReason", r.need("refundReason"));
        for (String k : new String[]{"refundExplain", "refundImg"}) if (r.p(k) != null) f.addProperty(k, r.p(k));
    }

    /** The order's latest refund, for its buyer or seller. */
    static JsonObject refundOf(Req r, String orderId) {
        ownOrder(r, orderId);
        JsonObject last = null;
        for (JsonElement e : coll("orderRefunds")) if (orderId.equals(str(e.getAsJsonObject(), "orderId"))) last = e.getAsJsonObject();
        if (last == null) throw new Fail("401", "退款申请不存在");
        return last;
    }

    static Object refundInfo(Req r) {
        return refundOf(r, r.need("orderId"));
    }

    /** The open refund refundId; seller: the seller's side acts, else the buyer's. */
    static JsonObject openRefund(Req r, boolean seller) {
        JsonObject f = find("orderRefunds", "id", r.need("refundId"));
        if (f == null || !r.userId().equals(str(f, seller ? "sellerId" : "buyerId"))) throw new Fail("401", "退款申请不存在");
        if (num(f, "state") != 0) throw new Fail("402", "退款申请已处理，请刷新");
        return f;
    }

    static Object editRefund(Req r) {
        fillRefund(r, openRefund(r, false));
        return null;
    }

    /** Ends an open refund in state: 1 agreed (order refunded 411, money to the buyer's balance), 2 refused (with
     *  a reason) or 3 cancelled (the order goes back to the state it had). */
    static Object closeRefund(Req r, boolean seller, int state) {
        JsonObject f = openRefund(r, seller);
        if (state == 2) {
            f.addProperty("refuseReason", r.need("refuseReason"));
            for (String k : new String[]{"refuseExplain", "refuseImg"}) if (r.p(k) != null) f.addProperty(k, r.p(k));
        }
        JsonObject o = find("orders", "id", str(f, "orderId"));
        f.addProperty("state", state);
        if (state == 1) {
            o.addProperty("state", 411);
            JsonObject buyer = find("users", "id", str(f, "buyerId"));
            java.math.BigDecimal money = buyer.has("money") ? buyer.get("money").getAsBigDecimal() : java.math.BigDecimal.ZERO;
            buyer.addProperty("money", money.add(f.get("refundMoney").getAsBigDecimal()));
        } else o.addProperty("state", num(f, "orderState"));
        return null;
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
