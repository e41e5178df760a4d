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
        // the signed-in user's own home: the creator switch (1 on, 2 off: the user's own, else the store's setting)
        on("/user/getPersonalHome", MineRoutes::personalHome);
        // user center: counts (following is SocialRoutes' /userRelation/follow)
        on("/user/getHomepageNum", MineRoutes::homepageNum);
        // release calendar
        on("/prototype/calendarList", MineRoutes::calendar);
        // studios directory: categories, and each category's studios (keyword in the name narrows them)
        on("/stuCategory/getList", list("studioCategories"));
        on("/studio/getListV2", MineRoutes::studios);
        // global search, one result type a tab
        on("/search/searchByType", MineRoutes::search);
        // account: deleting it needs the SMS code sent to its mobile for that (type 8); the account leaves the store
        on("/userDelete/deleteUser", MineRoutes::deleteUser);
        // push switches: groups and their items, on unless the user turned them off (quiet hours off by default)
        on("/pushSwitch/getSwitchList", MineRoutes::switches);
        on("/pushSwitch/editSwitch", MineRoutes::editSwitch);
        on("/projectConfig/getAboutUs", MineRoutes::aboutUs);
        // renaming: free while the nickname is still the one given at sign-up, else NAME_PRICE coins
        on("/user/editNameData", MineRoutes::nameData);
        // member points: level by points earned (vipScore), coupons bought with points to spend (useVipScore)
        on("/user/v2/getScore", MineRoutes::scoreDetail);
        on("/vipCouponConfig/getList", MineRoutes::vipCoupons);
        on("/vipCouponConfig/exchange", MineRoutes::exchangeVipCoupon);
        // the user's records, newest first: points, coins, diamonds
        on("/vipScoreRecord/getList", r -> page(own("scoreRecords", r), r));
        on("/userCoinRecord/getList", r -> page(own("coinRecords", r), r));
        on("/userDiamondRecord/getList", MineRoutes::diamondRecords);
        // badges: the levels of each kind; the ones a user reached (userBadges) lit
        on("/userBadge/getBadges", MineRoutes::badges);
        on("/userBadge/getBadgeByType", MineRoutes::badgeLevels);
        // follows and fans of a user (the stored followers), each with the asker's follow state
        on("/userRelation/getFollowList", r -> relations(r, false));
        on("/userRelation/getFansList", r -> relations(r, true));
        // browsed and favourite (userCollects) products and prototypes
        on("/userBrowseRecord/getList", MineRoutes::history);
        on("/userCollect/getList", MineRoutes::wants);
        // avatar frames (type 0 members only, 1 bought with coins, 5 with diamonds) and skins (diamonds): buying
        // spends and records, wearing needs one owned
        on("/avatarFrame/getList", r -> frames(r, "avatarFrames", "frameId"));
        on("/avatarFrame/getSkinList", r -> frames(r, "skins", "skinId"));
        on("/avatarFrame/buyFrame", MineRoutes::buyFrame);
        on("/avatarFrame/chooseFrame", MineRoutes::wearFrame);
        on("/userMedal/getMedals", r -> own("userMedals", r));
        // orders: cancelling an unpaid one (stock back), the reserve money of a closed ahead booking back to the
        // balance; business orders (business 1) by tab; unpaid orders by seller to pay together; tab red dots
        on("/order/cancelOrder", MineRoutes::cancelOrder);
        on("/orderRefund/aheadReserveRefund", MineRoutes::aheadReserveRefund);
        on("/order/getBusinessList", MineRoutes::orders);
        on("/order/getMergeList", MineRoutes::mergeList);
        on("/order/getRedPointList", MineRoutes::redPoints);
        // user center: what a user owns (their received orders by sku, hidden ones only for themself), one of them,
        // hiding it; their products on sale; their open buy demands; removing one of their albums
        on("/order/getHomeOwnList", MineRoutes::ownHome);
        on("/order/getOwnOrderInfo", MineRoutes::ownProduct);
        on("/order/setHide", MineRoutes::hideOwn);
        on("/product/v2/getHomeSellList", MineRoutes::selling);
        on("/productWant/getHomeList", MineRoutes::userDemands);
        on("/dynamicCollect/remove", delete("albums", "id"));
        // product search (keyword, a seller's own with targetId); an admin takes a product off the shelf
        on("/product/searchList", MineRoutes::productSearch);
        on("/product/adminOffproduct", MineRoutes::adminOff);
        // the lab's META tab: a 7-day sign-in (day n gives n x 10 meta coins), the coin ranking, new products
        on("/meta/laboratory", MineRoutes::labMeta);
        on("/meta/sign", MineRoutes::labSign);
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
        String t = r.p("targetId") != null && !r.p("targetId").isEmpty() ? r.p("targetId") : r.userId();
        JsonObject stored = t == null ? null : find("users", "id", t);
        if (stored != null && !stored.has("inviteCode")) stored.addProperty("inviteCode", "MK" + t);   // every user has one, as at sign-up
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

    static Object personalHome(Req r) {
        JsonObject o = new JsonObject();
        Object creator = r.user.has("creatorSwitch") ? r.user.get("creatorSwitch") : obj("creatorSwitch").handle(r);
        o.addProperty("creatorSwitch", creator instanceof com.google.gson.JsonPrimitive ? ((com.google.gson.JsonPrimitive) creator).getAsInt() : 2);
        return o;
    }

    static Object homepageNum(Req r) {
        String target = r.p("targetId") == null || r.p("targetId").isEmpty() ? r.userId() : r.p("targetId");
        if (target == null || find("users", "id", target) == null) throw new Fail("401", "用户不存在");
        JsonObject o = new JsonObject();
        o.addProperty("productNum", listings(target).size());   // what the 出售 row lists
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

    /** Orders by tab (type), keyword in the name or order code narrowing them; the business list only business
     *  orders (business 1). The buyer's tabs' states: 0 to pay, 1 deposit paid / balance due, 2 to deliver or receive (a refund asked for
     *  meanwhile included: the app lands there after applying), 3 to review. */
    private static final int[][] TAB_STATES = {{101}, {111, 112, 113, 114, 121, 122, 123}, {201, 211, 401}, {301}};
    /** The seller's tabs (roleType 1): 0 the buyer is still to pay (unpaid, or a deposit paid and its balance due), 1 to
     *  ship, 2 shipped (the buyer to receive), 3 to review. */
    private static final int[][] SELL_TAB_STATES = {{101, 111, 112, 113, 114, 121, 122, 123}, {201}, {211}, {301}};

    static Object orders(Req r) {
        boolean seller = "1".equals(r.p("roleType")), business = r.path.equals("/order/getBusinessList");
        int tab = r.i("type", -1);
        String kw = r.p("keyword") == null ? "" : r.p("keyword").trim();
        JsonArray mine = new JsonArray();
        for (int i = coll("orders").size() - 1; i >= 0; i--) {
            JsonObject o = coll("orders").get(i).getAsJsonObject();
            if (!(seller ? r.userId().equals(str(o, "sellerId")) : isBuyer(o, r.userId()))) continue;
            if (business && num(o, "business") != 1) continue;
            if (!kw.isEmpty() && !(String.valueOf(str(o, "pName")) + " " + str(o, "productName") + " " + str(o, "orderCode")).contains(kw)) continue;
            boolean in = tab < 0 || tab >= TAB_STATES.length;
            if (!in) for (int st : (seller ? SELL_TAB_STATES : TAB_STATES)[tab]) in |= o.get("state").getAsInt() == st;
            if (in) mine.add(o);
        }
        int size = Math.max(1, r.i("pageSize", 10)), from = (Math.max(1, r.i("pageNumber", 1)) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(mine.size(), from + size); i++) page.add(withTarget(mine.get(i).getAsJsonObject().deepCopy(), seller));
        return page;
    }

    /** The order with the other party's name (targetName, unless it holds one): to its seller the buyer's, to the
     *  buyer the seller's (模坑 when no user sells it). */
    static JsonObject withTarget(JsonObject o, boolean seller) {
        JsonObject u = find("users", "id", str(o, seller ? (o.has("buyerId") ? "buyerId" : "userId") : "sellerId"));
        if (!o.has("targetName")) o.addProperty("targetName", u != null ? str(u, "nickName") : seller ? "" : "模坑");
        return o;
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

    static final int PAY_MINUTES = 30;

    /** The order with its money parts always present (0 when unused); what was really paid is the order money
     *  plus postage less coupon and balance, unless the order already says; the seller's name (targetName, the buyer's
     *  detail) and the buyer's (userName, the seller's). */
    static Object orderInfo(Req r) {
        JsonObject o = withTarget(ownOrder(r, r.need("id")).deepCopy(), false);
        JsonObject buyer = find("users", "id", str(o, o.has("buyerId") ? "buyerId" : "userId"));
        if (!o.has("userName") && buyer != null) o.addProperty("userName", str(buyer, "nickName"));   // the seller's detail names the buyer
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
        // an unpaid order can be paid until its payEndTime, or for PAY_MINUTES from when it was placed; a balance (top-up)
        // due until its supplementEndTime: seconds left
        String due = num(o, "state") == 101 ? "payEndTime" : java.util.Arrays.asList(114, 121, 122).contains(num(o, "state")) ? "supplementEndTime" : "";
        if (o.has(due)) o.addProperty("surplusTime", Math.max(0, (o.get(due).getAsLong() - System.currentTimeMillis()) / 1000));
        if (!o.has("surplusTime") && num(o, "state") == 101 && o.get("createTime") != null && o.get("createTime").isJsonPrimitive()
                && o.get("createTime").getAsJsonPrimitive().isNumber())
            o.addProperty("surplusTime", Math.max(0, (o.get("createTime").getAsLong() + PAY_MINUTES * 60_000L - System.currentTimeMillis()) / 1000));
        if (o.get("createTime") != null && o.get("createTime").isJsonPrimitive() && o.get("createTime").getAsJsonPrimitive().isNumber())   // shown as the seed's are
            o.addProperty("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(o.get("createTime").getAsLong())));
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
     *  buyer's payment: TradeRoutes' sale), 6 dealt (a deal order paid; such a demand is marked 3), 0/4/5 closed. */
    static JsonObject demandView(JsonObject d) {
        JsonObject o = d.deepCopy(), deal = dealOf(d);
        int st = num(d, "state");
        if (st == 3 && deal != null) st = 6;
        o.addProperty("state", st);
        if (!o.has("name")) o.add("name", d.get("protoName"));
        if (!o.has("createDateTimeStr") && d.has("createTimeStamp"))   // 下单时间 on the demand's page
            o.addProperty("createDateTimeStr", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(d.get("createTimeStamp").getAsLong())));
        o.addProperty("orderId", deal == null ? "" : str(deal, "id"));
        o.addProperty("supplementPrice", o.has("supplementPrice") ? str(o, "supplementPrice") : "0");
        o.addProperty("bondPrice", d.has("bondPrice") ? str(d, "bondPrice") : "0");
        if (deal != null) o.addProperty("expressPrice", deal.has("expressMoney") ? deal.get("expressMoney").getAsDouble() : 0.0);
        return o;
    }

    /** A demand's view as handed back, with what its page's 购买 opens (the prototype's lowest-priced listing on sale,
     *  minSellPrice "-": none) and the sku's highest open demand, the user's own counted as the 调价 page counts it
     *  (maxSellPrice, "-": none). */
    static JsonObject pricedDemandView(Req r, JsonObject d) {
        JsonObject o = demandView(d), p = find("prototypes", "id", str(d, "protoId"));
        java.util.Map.Entry<java.math.BigDecimal, String> low = p == null ? null : TradeRoutes.lowestOnSale(r, p, true);
        o.addProperty("minSellPrice", TradeRoutes.plain(low == null ? null : low.getKey(), "-"));
        o.addProperty("minSellPid", low == null ? "" : low.getValue());
        o.addProperty("maxSellPrice", TradeRoutes.plain(d.has("skuId") ? TradeRoutes.demandPrices(str(d, "skuId"), null, null)[0] : null, "-"));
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
            int st = num(demandView(d), "state");
            if (tab == 0 ? st == 1 : tab == 2 ? st == 2 || st == 6 : st == 0 || st == 3 || st == 4 || st == 5) mine.add(pricedDemandView(r, d));
        }
        int size = Math.max(1, r.i("pageSize", 10)), from = (Math.max(1, r.i("pageNumber", 1)) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(mine.size(), from + size); i++) page.add(mine.get(i));
        return page;
    }

    /** Giving up while asking (1) closes the demand (0) and returns the deposit; after a seller agreed (2) the
     *  deposit goes to the seller (4), the deal order is closed (901) and the seller's order sold back to its state. */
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
            if (deal != null) {
                deal.addProperty("state", 901);
                JsonObject held = find("orders", "id", str(deal, "baseOrderId")), seller = find("users", "id", str(deal, "sellerId"));
                if (held != null && deal.has("baseState")) held.addProperty("state", num(deal, "baseState"));
                if (seller != null) seller.addProperty("money", money(seller, "money").add(money(d, "bondPrice")));
            }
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
     *  stay in the warehouse (depositMokeng 1). All by balance: the balance taken, paid (201) and the demand dealt (3),
     *  the seller paid what the sale showed (realIncomeMoney); else nothing is taken and the rest waits for
     *  Alipay/WeChat (goPay 1). */
    static Object payDemandDeal(Req r) {
        JsonObject o = ownOrder(r, r.need("orderId"));
        JsonObject d = o.has("wantId") ? find("buyDemands", "id", str(o, "wantId")) : null;
        if (d == null || !isBuyer(o, r.userId())) throw new Fail("401", "订单不存在");
        if (num(d, "state") != 2 || num(o, "state") != 101) throw new Fail("402", "订单状态已变更，请刷新");
        boolean stored = "1".equals(r.p("depositMokeng"));
        if (!stored) {
            JsonObject a = r.p("addressId") == null ? null : find("userAddresses", "id", r.p("addressId"));
            if (a == null || !r.userId().equals(str(a, "userId"))) throw new Fail("402", "请添加收货地址");
            shipTo(o, a);
        }
        java.math.BigDecimal due = new java.math.BigDecimal(str(d, "price")).subtract(new java.math.BigDecimal(d.has("bondPrice") ? str(d, "bondPrice") : "0"));
        if (!stored && o.has("expressMoney")) due = due.add(o.get("expressMoney").getAsBigDecimal());
        java.math.BigDecimal balance, has = r.user.has("money") ? r.user.get("money").getAsBigDecimal() : java.math.BigDecimal.ZERO;
        try { balance = new java.math.BigDecimal(r.p("balanceMoney") == null ? "0" : r.p("balanceMoney")); } catch (NumberFormatException e) { throw new Fail("402", "请输入正确的金额"); }
        if (balance.signum() < 0 || balance.compareTo(has) > 0) throw new Fail("402", "余额不足");
        if (balance.compareTo(due) > 0) throw new Fail("402", "抵扣金额不能超过订单金额");
        o.addProperty("depositMokeng", stored ? 1 : 0);
        if (r.p("remark") != null) o.addProperty("remark", r.p("remark"));
        java.math.BigDecimal rest = due.subtract(balance);
        o.addProperty("payMoney", rest);
        boolean paid = rest.signum() == 0;
        if (paid) {
            r.user.addProperty("money", has.subtract(balance));
            o.addProperty("balanceMoney", balance);
            o.addProperty("state", stored ? 142 : 201);
            d.addProperty("state", 3);
            JsonObject seller = find("users", "id", str(o, "sellerId"));
            if (seller != null) seller.addProperty("money", money(seller, "money").add(money(o, "realIncomeMoney")));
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

    /** The buyer asks a stored order (142) shipped to an address of their own: postage plus overdue fee are due
     *  (payFromBalance); all paid by the balance: the order waits for shipping (201), else the rest waits for
     *  Alipay/WeChat (goPay 1), the order shipping, once paid, to the address and remark given. */
    static Object deliverStored(Req r) {
        JsonObject o = ownOrder(r, r.need("orderId"));
        if (!isBuyer(o, r.userId())) throw new Fail("402", "只有买家可以发货");
        if (num(o, "state") != 142) throw new Fail("402", "订单当前不能发货");
        JsonObject a = find("userAddresses", "id", r.need("addressId"));
        if (a == null || !r.userId().equals(str(a, "userId"))) throw new Fail("402", "请添加收货地址");
        java.math.BigDecimal rest = payFromBalance(r, o, money(o, "expressMoney").add(money(o, "overdueMoney")));
        shipTo(o, a);
        o.addProperty("addressId", str(a, "id"));
        if (r.p("remark") != null && !r.p("remark").isEmpty()) o.addProperty("remark", r.p("remark"));
        if (rest.signum() == 0) o.addProperty("state", 201);
        return payAnswer(o, rest);
    }

    /** The balance part of what is due on the buyer's order in state (at most the balance and the amount); answers
     *  the rest still due. The balance is taken only when it covers all; a rest is owed as postageDue (paid by
     *  Alipay/WeChat, which the stand-ins leave unpaid), the balance untouched. */
    static java.math.BigDecimal payFromBalance(Req r, JsonObject o, java.math.BigDecimal due) {
        java.math.BigDecimal balance, has = money(r.user, "money");
        try { balance = new java.math.BigDecimal(r.p("balanceMoney") == null ? "0" : r.p("balanceMoney")); } catch (NumberFormatException e) { throw new Fail("402", "请输入正确的金额"); }
        if (balance.signum() < 0 || balance.compareTo(has) > 0) throw new Fail("402", "余额不足");
        if (balance.compareTo(due) > 0) throw new Fail("402", "抵扣金额不能超过应付金额");
        java.math.BigDecimal rest = due.subtract(balance);
        if (rest.signum() > 0) o.addProperty("postageDue", rest);
        else {
            o.remove("postageDue");
            r.user.addProperty("money", has.subtract(balance));
        }
        return rest;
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

    /** The buyer changes the remark, the address (one of their own, and only before the order ships: state below 211),
     *  or the reminder number (remindMobile, a mobile number; only while the order detail offers it: state below 121)
     *  of the orders in orderIds (comma-separated). */
    static Object editOrder(Req r) {
        JsonObject addr = null;
        if (r.p("addressId") != null) {
            addr = find("userAddresses", "id", r.p("addressId"));
            if (addr == null || !r.userId().equals(str(addr, "userId"))) throw new Fail("402", "收货地址不存在");
        }
        String remind = r.p("remindMobile") == null ? null : mobile(r.p("remindMobile"));
        for (String id : r.need("orderIds").split(",")) {
            JsonObject o = ownOrder(r, id);
            if (!isBuyer(o, r.userId())) throw new Fail("402", "只有买家可以修改订单");
            if (addr != null) {
                if (num(o, "state") >= 211) throw new Fail("402", "订单已发货，不能修改地址");
                for (String k : new String[]{"reciver", "mobile", "areaAddress", "address", "fullAddress"}) o.add(k, addr.get(k));
                o.addProperty("addressId", str(addr, "id"));
            }
            if (remind != null) {
                if (num(o, "state") >= 121) throw new Fail("402", "订单状态已变更，不能修改提醒手机号");
                o.addProperty("remindMobile", remind);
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
            mobile(r.p("mobile"));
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

    // ---------------------------------------------------------------- mine tab, user center, search

    /** The page asked for (pageNumber from 1, pageSize 10) of all; all when no page is asked. */
    static JsonArray page(JsonArray all, Req r) {
        if (!r.params.containsKey("pageNumber")) return all;
        int size = Math.max(1, r.i("pageSize", 10)), from = (Math.max(1, r.i("pageNumber", 1)) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) page.add(all.get(i));
        return page;
    }

    /** The asking user's items of a collection, newest first. */
    static JsonArray own(String coll, Req r) {
        me(r);
        JsonArray out = new JsonArray();
        for (int i = coll(coll).size() - 1; i >= 0; i--) {
            JsonObject o = coll(coll).get(i).getAsJsonObject();
            if (r.userId().equals(str(o, "userId"))) out.add(o);
        }
        return out;
    }

    static String time(long ms) {
        return java.time.Instant.ofEpochMilli(ms).atZone(java.time.ZoneId.systemDefault()).toLocalDateTime().withNano(0).toString().replace('T', ' ');
    }

    /** A record of the user's: des, the amount under field (positive in, negative out), type 1 in / 2 out. */
    static JsonObject addRecord(String coll, Req r, String des, String field, java.math.BigDecimal amount) {
        JsonObject o = new JsonObject();
        long now = System.currentTimeMillis();
        o.addProperty("id", coll + now + "-" + coll(coll).size());
        o.addProperty("userId", r.userId());
        o.addProperty("des", des);
        o.addProperty("type", amount.signum() >= 0 ? 1 : 2);
        o.addProperty(field, amount);
        o.addProperty("createTime", time(now));
        o.addProperty("createTimeStr", time(now));
        coll(coll).add(o);
        return o;
    }

    static Object deleteUser(Req r) {
        String code = r.need("code"), mobile = str(r.user, "mobile");
        if (mobile == null) throw new Fail("402", "账号未绑定手机号");
        BackendServer.useCode(mobile, code);
        coll("users").remove(r.user);
        return null;
    }

    /** The push switches: [id, words, type (2 quiet hours), on by default, its items' ids and words...]. */
    static final String[][] SWITCHES = {
            {"sw1", "订单消息", "1", "1", "sw11", "发货提醒", "sw12", "退款提醒"},
            {"sw2", "活动消息", "1", "1", "sw21", "上新提醒", "sw22", "拍卖提醒"},
            {"sw3", "夜间免打扰（23:00-09:00）", "2", "0"}};

    static int switchOf(Req r, String id, int def) {
        JsonObject set = r.user.has("pushSwitches") ? r.user.getAsJsonObject("pushSwitches") : null;
        return set != null && set.has(id) ? set.get(id).getAsInt() : def;
    }

    static Object switches(Req r) {
        JsonArray out = new JsonArray();
        for (String[] s : SWITCHES) {
            JsonObject o = new JsonObject();
            o.addProperty("id", s[0]);
            o.addProperty("content", s[1]);
            o.addProperty("type", Integer.parseInt(s[2]));
            o.addProperty("status", switchOf(r, s[0], Integer.parseInt(s[3])));
            JsonArray child = new JsonArray();
            for (int i = 4; i + 1 < s.length; i += 2) {
                JsonObject c = new JsonObject();
                c.addProperty("id", s[i]);
                c.addProperty("content", s[i + 1]);
                c.addProperty("status", switchOf(r, s[i], 1));
                child.add(c);
            }
            o.add("child", child);
            out.add(o);
        }
        return out;
    }

    static Object editSwitch(Req r) {
        String id = r.need("id");
        boolean known = false;
        for (String[] s : SWITCHES) for (int i = 0; i < s.length; i += (i == 0 ? 4 : 2)) known |= s[i].equals(id);
        if (!known) throw new Fail("401", "开关不存在");
        int status = r.i("status", -1);
        if (status != 0 && status != 1) throw new Fail("402", "开关状态有误");
        if (!r.user.has("pushSwitches")) r.user.add("pushSwitches", new JsonObject());
        r.user.getAsJsonObject("pushSwitches").addProperty(id, status);
        return null;
    }

    static Object aboutUs(Req r) {
        JsonArray out = new JsonArray();
        JsonElement v = (JsonElement) BackendServer.obj("version").handle(r);
        String[][] rows = {{"当前版本", v != null && v.isJsonObject() ? str(v.getAsJsonObject(), "nowNewVersion") : ""},
                {"客服时间", "每天 09:00-21:00"}, {"联系客服", "我的 - 联系客服"}};
        for (String[] row : rows) {
            JsonObject o = new JsonObject();
            o.addProperty("name", row[0]);
            o.addProperty("result", row[1]);
            out.add(o);
        }
        return out;
    }

    static final int NAME_PRICE = 10;

    static Object nameData(Req r) {
        String mobile = str(r.user, "mobile"), nick = str(r.user, "nickName");
        JsonObject o = new JsonObject();
        o.addProperty("isFirst", mobile != null && mobile.length() > 7 && ("用户" + mobile.substring(7)).equals(nick) ? 1 : 0);
        o.addProperty("price", String.valueOf(NAME_PRICE));
        return o;
    }

    /** The level reached with the points earned: index into LEVELS. */
    static int levelOf(JsonObject u) {
        int points = num(u, "vipScore"), level = 0;
        for (int i = 0; i < LEVELS.length; i++) if (points >= (Integer) LEVELS[i][0]) level = i;
        return level;
    }

    static int spendable(JsonObject u) {
        return u.has("useVipScore") ? num(u, "useVipScore") : num(u, "vipScore");
    }

    static Object scoreDetail(Req r) {
        JsonObject o = new JsonObject(), u = profile(r.user, true);
        int level = levelOf(r.user);
        u.addProperty("vipLevel", level);
        u.addProperty("vipScore", num(r.user, "vipScore"));
        u.addProperty("useVipScore", spendable(r.user));
        o.add("userInfo", u);
        JsonArray levels = new JsonArray(), equity = new JsonArray();
        for (int i = 0; i < LEVELS.length; i++) {
            JsonObject l = new JsonObject();
            l.addProperty("level", i);
            l.addProperty("name", (String) LEVELS[i][1]);
            l.addProperty("score", (Integer) LEVELS[i][0]);
            levels.add(l);
        }
        for (String name : (String[]) LEVELS[level][2]) {
            JsonObject e = new JsonObject();
            e.addProperty("name", name);
            e.addProperty("intro", name);
            e.addProperty("imgUrl", "");
            equity.add(e);
        }
        o.add("vipLevelArr", levels);
        o.add("vipEquityArr", equity);
        r.params.put("type", "0");
        o.add("vipCouponArr", (JsonArray) vipCoupons(r));
        return o;
    }

    /** How many of a coupon config the user exchanged. */
    static int exchanged(Req r, String configId) {
        int n = 0;
        for (JsonElement e : coll("userCoupons")) {
            JsonObject c = e.getAsJsonObject();
            if (r.userId().equals(str(c, "userId")) && configId.equals(str(c, "configId"))) n++;
        }
        return n;
    }

    /** The coupon configs of a type (0 bought with points, 1 with coins); state 1 once the user reached its limit. */
    static Object vipCoupons(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : coll("vipCoupons")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            if (num(o, "type") != r.i("type", 0)) continue;
            int limit = num(o, "limitBuy");
            o.addProperty("state", limit > 0 && exchanged(r, str(o, "id")) >= limit ? 1 : 0);
            out.add(o);
        }
        return out;
    }

    /** Spends the config's score in points (type 0) or coins (type 1), up to its limit; the coupon lands among the
     *  user's coupons for 30 days; the spending is recorded. */
    static Object exchangeVipCoupon(Req r) {
        JsonObject c = find("vipCoupons", "id", r.need("couponId"));
        if (c == null) throw new Fail("401", "优惠券不存在");
        int limit = num(c, "limitBuy"), price = num(c, "score");
        if (limit > 0 && exchanged(r, str(c, "id")) >= limit) throw new Fail("402", "已达兑换上限");
        if (num(c, "type") == 1) {
            if (GameRoutes.coin(r.user) < price) throw new Fail("402", "摩币不足");
            r.user.addProperty("gameCoin", GameRoutes.coin(r.user) - price);
            addRecord("coinRecords", r, "兑换" + str(c, "name"), "money", java.math.BigDecimal.valueOf(-price));
        } else {
            int has = spendable(r.user);
            if (has < price) throw new Fail("402", "积分不足");
            r.user.addProperty("useVipScore", has - price);
            JsonObject rec = addRecord("scoreRecords", r, "兑换" + str(c, "name"), "score", java.math.BigDecimal.valueOf(-price));
            rec.addProperty("scoreBefore", has);
            rec.addProperty("scoreAfter", has - price);
        }
        JsonObject u = new JsonObject();
        long now = System.currentTimeMillis(), end = now + 30 * 86_400_000L;
        u.addProperty("id", "uc" + System.nanoTime());
        u.addProperty("userId", r.userId());
        u.addProperty("configId", str(c, "id"));
        u.addProperty("couponName", str(c, "name"));
        u.add("amount", c.get("amount"));
        u.addProperty("type", num(c, "couponType"));
        u.addProperty("state", 0);
        u.addProperty("intro", str(c, "name"));
        u.addProperty("endTime", end);
        u.addProperty("endTimeStr", time(end).substring(0, 10));
        coll("userCoupons").add(u);
        return null;
    }

    static Object diamondRecords(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : own("diamondRecords", r)) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            java.math.BigDecimal d = money(o, "diamond");
            o.addProperty("type", d.signum() >= 0 ? 1 : 2);
            o.addProperty("diamond", d.abs());
            o.addProperty("num", d.abs());
            if (!o.has("money")) o.addProperty("money", "0");
            if (!o.has("des")) o.addProperty("des", "兑换联盟积分");
            if (o.has("createTime") && o.get("createTime").getAsJsonPrimitive().isNumber()) o.addProperty("createTime", time(o.get("createTime").getAsLong()));
            out.add(o);
        }
        return page(out, r);
    }

    /** The user's highest reached level (term) of a badge kind, 0 for none. */
    static int badgeTerm(String userId, int type) {
        int term = 0;
        for (JsonElement e : coll("userBadges")) {
            JsonObject o = e.getAsJsonObject();
            if (userId.equals(str(o, "userId")) && num(o, "type") == type) term = Math.max(term, num(o, "term"));
        }
        return term;
    }

    /** The levels of a badge kind (from the badges seed), each lit when the user reached it. */
    static JsonArray levelsOf(String userId, int type) {
        java.util.List<JsonObject> levels = new java.util.ArrayList<>();
        for (JsonElement e : coll("badges")) if (num(e.getAsJsonObject(), "type") == type) levels.add(e.getAsJsonObject().deepCopy());
        levels.sort(java.util.Comparator.comparingInt(o -> num(o, "term")));
        int reached = badgeTerm(userId, type);
        JsonArray out = new JsonArray();
        for (int i = 0; i < levels.size(); i++) {
            JsonObject o = levels.get(i);
            o.addProperty("isReach", num(o, "term") <= reached ? 1 : 0);
            o.addProperty("termNow", reached);
            o.addProperty("isMax", i == levels.size() - 1 ? 1 : 0);
            o.addProperty("isRead", 1);
            if (!o.has("reachTime")) o.addProperty("reachTime", "");
            out.add(o);
        }
        return out;
    }

    /** One badge a kind: the highest level the user reached, else the first (unlit). */
    static Object badges(Req r) {
        String target = r.p("targetId") == null || r.p("targetId").isEmpty() ? me(r) : r.p("targetId");
        java.util.Set<Integer> types = new java.util.TreeSet<>();
        for (JsonElement e : coll("badges")) types.add(num(e.getAsJsonObject(), "type"));
        JsonArray out = new JsonArray();
        for (int type : types) {
            JsonObject show = null;
            for (JsonElement e : levelsOf(target, type)) if (show == null || num(e.getAsJsonObject(), "isReach") == 1) show = e.getAsJsonObject();
            out.add(show);
        }
        return out;
    }

    static Object badgeLevels(Req r) {
        return levelsOf(me(r), r.i("type", 0));
    }

    /** fans: the users following target; else the users target follows. isFollow as the asker sees them (0 none,
     *  1 following, 2 mutual, 3 the asker themself). */
    static Object relations(Req r, boolean fans) {
        String target = r.p("targetId") == null || r.p("targetId").isEmpty() ? me(r) : r.p("targetId");
        JsonObject t = find("users", "id", target);
        if (t == null) throw new Fail("401", "用户不存在");
        JsonArray out = new JsonArray();
        com.google.gson.JsonPrimitive tid = new com.google.gson.JsonPrimitive(target);
        for (JsonElement e : coll("users")) {
            JsonObject u = e.getAsJsonObject();
            boolean in = fans ? followers(t).contains(new com.google.gson.JsonPrimitive(str(u, "id"))) : followers(u).contains(tid);
            if (!in) continue;
            JsonObject f = new JsonObject();
            for (String k : new String[]{"id", "nickName", "avatar", "avatarFrame", "intro"}) f.addProperty(k, str(u, k) == null ? "" : str(u, k));
            f.addProperty("role", num(u, "role"));
            String me = r.userId(), id = str(u, "id");
            boolean iFollow = me != null && followers(u).contains(new com.google.gson.JsonPrimitive(me));
            boolean followsMe = r.user != null && followers(r.user).contains(new com.google.gson.JsonPrimitive(id));
            f.addProperty("isFollow", id.equals(me) ? 3 : iFollow ? (followsMe ? 2 : 1) : 0);
            out.add(f);
        }
        return page(out, r);
    }

    /** A product or prototype (type 1, as a row of that type opens the prototype page) as the history and favourite
     *  lists show it, or null when gone. Type 0 is what /product/info opens: a product (a box page stored whole read from
     *  its product), else a warehouse consignment (a prototype's 二手 piece, on sale or since sold), which reads 二手
     *  (state 4); its row opens /product/info as a product's (which answers a sold one as gone). */
    static JsonObject goodsView(Req r, String targetId, int type) {
        JsonObject g = find(type == 1 ? "prototypes" : "products", "id", targetId), spot = null;
        if (g == null && type == 0 && (spot = find("spots", "id", targetId)) != null && GoodsRoutes.consignment(spot)) g = spot;
        if (g == null) return null;
        if (g.has("product") && g.get("product").isJsonObject()) g = g.getAsJsonObject("product");
        JsonObject o = new JsonObject();
        o.addProperty("id", targetId);
        o.addProperty("name", str(g, "name"));
        o.addProperty("coverPic", str(g, "coverPic"));
        o.addProperty("price", str(g, g.has("presentPrice") ? "presentPrice" : "price"));
        o.addProperty("collNum", num(g, "collNum"));
        o.addProperty("isColl", collected(r, targetId) ? 1 : 0);
        o.addProperty("isSuperVip", num(g, "isSuperVip"));
        o.addProperty("state", g == spot ? 4 : num(g, "state"));
        o.addProperty("type", type);
        o.addProperty("userRole", num(g, "userRole"));
        o.addProperty("stockState", num(g, "stockState"));
        return o;
    }

    static boolean collected(Req r, String targetId) {
        for (JsonElement e : coll("userCollects"))
            if (r.userId().equals(str(e.getAsJsonObject(), "userId")) && targetId.equals(str(e.getAsJsonObject(), "targetId"))) return true;
        return false;
    }

    /** A signed-in user's look at a goods page (type 0 a product, 1 a prototype): their earlier record of it gives way to
     *  one of now, last (the history lists each goods once, newest first). */
    static void browsed(Req r, String targetId, int type) {
        if (r.user == null) return;
        JsonArray all = coll("browseRecords");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject o = all.get(i).getAsJsonObject();
            if (r.userId().equals(str(o, "userId")) && targetId.equals(str(o, "targetId")) && num(o, "type") == type) all.remove(i);
        }
        JsonObject b = new JsonObject();
        b.addProperty("userId", r.userId());
        b.addProperty("targetId", targetId);
        b.addProperty("type", type);
        b.addProperty("createTime", System.currentTimeMillis());
        all.add(b);
    }

    /** Browsed goods (browseRecords: targetId, type, createTime ms), newest first, each day's first and last flagged. */
    static Object history(Req r) {
        java.util.List<JsonObject> rows = new java.util.ArrayList<>();
        for (JsonElement e : own("browseRecords", r)) {
            JsonObject b = e.getAsJsonObject(), o = goodsView(r, str(b, "targetId"), num(b, "type"));
            if (o == null) continue;
            java.time.LocalDate d = java.time.Instant.ofEpochMilli(b.get("createTime").getAsLong()).atZone(java.time.ZoneId.systemDefault()).toLocalDate();
            o.addProperty("day", String.format("%02d", d.getDayOfMonth()));
            o.addProperty("month", d.getMonthValue() + "月");
            o.addProperty("date", d.toString());
            rows.add(o);
        }
        JsonArray out = new JsonArray();
        for (int i = 0; i < rows.size(); i++) {
            JsonObject o = rows.get(i);
            o.addProperty("firstFlag", i == 0 || !str(rows.get(i - 1), "date").equals(str(o, "date")));
            o.addProperty("lastFlag", i == rows.size() - 1 || !str(rows.get(i + 1), "date").equals(str(o, "date")));
            out.add(o);
        }
        return out;
    }

    /** Favourites (userCollects: targetId, type), newest first; keyword in the name narrows them. */
    static Object wants(Req r) {
        String kw = r.p("keyword");
        JsonArray out = new JsonArray();
        for (JsonElement e : own("userCollects", r)) {
            JsonObject c = e.getAsJsonObject(), o = goodsView(r, str(c, "targetId"), num(c, "type"));
            if (o == null || (kw != null && !kw.isEmpty() && !str(o, "name").contains(kw))) continue;
            out.add(o);
        }
        return page(out, r);
    }

    static boolean owns(Req r, String frameId) {
        for (JsonElement e : coll("userFrames"))
            if (r.userId().equals(str(e.getAsJsonObject(), "userId")) && frameId.equals(str(e.getAsJsonObject(), "frameId"))) return true;
        return false;
    }

    /** Frames or skins with isGet (owned; members own the members' frames) and isWear (the one worn). */
    static Object frames(Req r, String coll, String wornField) {
        me(r);
        JsonArray out = new JsonArray();
        for (JsonElement e : coll(coll)) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            boolean member = num(o, "type") == 0 && num(r.user, "superVip") == 1;
            o.addProperty("isGet", owns(r, str(o, "id")) || member ? 1 : 0);
            o.addProperty("isWear", str(o, "id").equals(str(r.user, wornField)) ? 1 : 0);
            o.addProperty("selected", false);
            out.add(o);
        }
        return out;
    }

    static Object buyFrame(Req r) {
        String id = r.need("frameId");
        JsonObject f = find("avatarFrames", "id", id), skin = find("skins", "id", id);
        if (f == null && skin == null) throw new Fail("401", "头像框不存在");
        if (owns(r, id)) throw new Fail("402", "已拥有，无需重复购买");
        if (f != null && num(f, "type") == 1) {
            int price = Integer.parseInt(str(f, "coin"));
            if (GameRoutes.coin(r.user) < price) throw new Fail("402", "摩币不足");
            r.user.addProperty("gameCoin", GameRoutes.coin(r.user) - price);
            addRecord("coinRecords", r, "兑换头像框" + str(f, "name"), "money", java.math.BigDecimal.valueOf(-price));
        } else if (skin != null || num(f, "type") == 5) {
            JsonObject item = skin != null ? skin : f;
            java.math.BigDecimal price = new java.math.BigDecimal(str(item, "price")), has = diamonds(r.user);
            if (price.compareTo(has) > 0) throw new Fail("402", "钻石不足");
            r.user.addProperty("diamond", has.subtract(price));
            addRecord("diamondRecords", r, "购买" + str(item, "name"), "diamond", price.negate());
        } else throw new Fail("402", "该头像框仅限会员");
        JsonObject own = new JsonObject();
        own.addProperty("userId", r.userId());
        own.addProperty("frameId", id);
        coll("userFrames").add(own);
        return null;
    }

    /** type 1 wears an owned frame or skin (the worn frame's picture shows on the profile), 0 takes it off. */
    static Object wearFrame(Req r) {
        String id = r.need("frameId");
        JsonObject f = find("avatarFrames", "id", id), skin = find("skins", "id", id);
        if (f == null && skin == null) throw new Fail("401", "头像框不存在");
        boolean member = f != null && num(f, "type") == 0 && num(r.user, "superVip") == 1;
        if (!owns(r, id) && !member) throw new Fail("402", "请先获得该头像框");
        String field = skin != null ? "skinId" : "frameId";
        if (r.i("type", 1) == 1) {
            r.user.addProperty(field, id);
            if (f != null) r.user.addProperty("avatarFrame", str(f, "realImg"));
        } else if (id.equals(str(r.user, field))) {
            r.user.remove(field);
            if (f != null) r.user.addProperty("avatarFrame", "");
        }
        return null;
    }

    /** The buyer cancels an unpaid order (101): closed (901), its spot stock back. */
    static Object cancelOrder(Req r) {
        JsonObject o = ownOrder(r, r.need("id"));
        if (!isBuyer(o, r.userId())) throw new Fail("402", "只有买家可以取消订单");
        if (num(o, "state") != 101) throw new Fail("402", "订单状态已变更，请刷新");
        o.addProperty("state", 901);
        JsonObject spot = o.has("pId") ? find("spots", "id", str(o, "pId")) : null;
        if (spot != null && spot.has("skuList"))
            for (JsonElement e : spot.getAsJsonArray("skuList"))
                if (str(e.getAsJsonObject(), "id").equals(str(o, "skuId")))
                    e.getAsJsonObject().addProperty("availableStock", num(e.getAsJsonObject(), "availableStock") + Math.max(1, num(o, "buyCounts")));
        return null;
    }

    /** The buyer of a closed ahead booking (904) gets its reserve money (aheadMoney) back on the balance (911). */
    static Object aheadReserveRefund(Req r) {
        JsonObject o = ownOrder(r, r.need("orderId"));
        if (!isBuyer(o, r.userId())) throw new Fail("402", "只有买家可以申请");
        if (num(o, "state") != 904) throw new Fail("402", num(o, "state") == 911 ? "预留金已退还" : "订单当前不能退还预留金");
        r.user.addProperty("money", money(r.user, "money").add(money(o, "aheadMoney")));
        o.addProperty("state", 911);
        return null;
    }

    /** The buyer's orders whose balance is due (121/122, 待补款; business ones for roleType 2) grouped by seller. */
    static Object mergeList(Req r) {
        boolean business = r.i("roleType", 0) == 2;
        java.util.Map<String, JsonObject> groups = new java.util.LinkedHashMap<>();
        for (JsonElement e : coll("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (!isBuyer(o, me(r)) || num(o, "state") != 121 && num(o, "state") != 122 || (num(o, "business") == 1) != business) continue;
            String seller = str(o, "sellerId") == null ? "" : str(o, "sellerId");
            JsonObject g = groups.computeIfAbsent(seller, s -> {
                JsonObject n = new JsonObject(), u = find("users", "id", s);
                n.addProperty("targetId", s);
                n.addProperty("targetName", u == null ? "模坑" : str(u, "nickName"));
                n.addProperty("isSelect", false);
                n.add("list", new JsonArray());
                return n;
            });
            JsonObject b = (JsonObject) orderInfo(withId(r, str(o, "id"))), item = new JsonObject();
            for (String k : new String[]{"id", "pName", "coverPic", "skuProperties"}) item.addProperty(k, str(b, k) == null ? "" : str(b, k));
            item.addProperty("targetId", seller);
            item.addProperty("buyCounts", Math.max(1, num(b, "buyCounts")));
            item.addProperty("expressType", num(b, "expressType"));
            for (String k : new String[]{"orderMoney", "reserveMoney", "supplementMoney", "expressMoney"}) item.addProperty(k, money(b, k));
            item.addProperty("isSelect", false);
            g.getAsJsonArray("list").add(item);
        }
        JsonArray out = new JsonArray();
        groups.values().forEach(out::add);
        return out;
    }

    /** A dot on each order tab (type: the tab's place after 全部, which has none) that holds an order of the role
     *  (2: business orders as buyer). */
    static Object redPoints(Req r) {
        int role = r.i("roleType", 0);
        JsonArray out = new JsonArray();
        for (int tab = -1; tab < TAB_STATES.length; tab++) {
            boolean any = false;
            for (JsonElement e : coll("orders")) {
                JsonObject o = e.getAsJsonObject();
                boolean mine = role == 1 ? me(r).equals(str(o, "sellerId")) : isBuyer(o, me(r)) && (role != 2 || num(o, "business") == 1);
                if (tab >= 0) for (int st : (role == 1 ? SELL_TAB_STATES : TAB_STATES)[tab]) any |= mine && num(o, "state") == st;
            }
            JsonObject p = new JsonObject();
            p.addProperty("type", tab + 1);
            p.addProperty("isPoint", any ? 1 : 0);
            out.add(p);
        }
        return out;
    }

    static final java.util.List<Integer> OWNED = java.util.Arrays.asList(142, 201, 211, 301, 311);

    static JsonArray hidden(JsonObject u) {
        if (!u.has("hiddenSkus")) u.add("hiddenSkus", new JsonArray());
        return u.getAsJsonArray("hiddenSkus");
    }

    /** A user's owned goods (their paid orders by sku, counts summed); role 1 when the asker may see them (themself,
     *  or the owner did not make the home private: homeSecret 1); hidden skus only for the owner. */
    static Object ownHome(Req r) {
        String target = r.p("targetId") == null || r.p("targetId").isEmpty() ? me(r) : r.p("targetId"), kw = r.p("keyword");
        JsonObject t = find("users", "id", target);
        if (t == null) throw new Fail("401", "用户不存在");
        boolean self = target.equals(r.userId());
        java.util.Map<String, JsonObject> bySku = new java.util.LinkedHashMap<>();
        for (int i = coll("orders").size() - 1; i >= 0; i--) {
            JsonObject o = coll("orders").get(i).getAsJsonObject();
            if (!isBuyer(o, target) || !OWNED.contains(num(o, "state")) || str(o, "skuId") == null) continue;
            boolean show = !hidden(t).contains(new com.google.gson.JsonPrimitive(str(o, "skuId")));
            if ((!show && !self) || (kw != null && !kw.isEmpty() && (str(o, "pName") == null || !str(o, "pName").contains(kw)))) continue;
            JsonObject h = bySku.get(str(o, "skuId"));
            if (h == null) {
                h = new JsonObject();
                h.addProperty("id", str(o, "id"));
                h.addProperty("skuId", str(o, "skuId"));
                h.addProperty("pId", str(o, "pId") == null ? "" : str(o, "pId"));
                h.addProperty("state", num(o, "state"));
                h.addProperty("coverPic", str(o, "coverPic") == null ? "" : str(o, "coverPic"));
                h.addProperty("targetId", target);
                h.addProperty("showCount", 2);
                h.addProperty("isShow", show ? 1 : 0);
                h.addProperty("buyCounts", 0);
                bySku.put(str(o, "skuId"), h);
            }
            h.addProperty("buyCounts", num(h, "buyCounts") + Math.max(1, num(o, "buyCounts")));
        }
        JsonObject out = new JsonObject();
        out.addProperty("role", self || num(t, "homeSecret") != 1 ? 1 : 0);
        JsonArray list = new JsonArray();
        if (num(out, "role") == 1) bySku.values().forEach(list::add);
        out.add("list", page(list, r));
        return out;
    }

    /** One owned sku of the asker's: its product, prototype and the orders that brought it. */
    static Object ownProduct(Req r) {
        String sku = r.need("skuId");
        JsonArray orders = new JsonArray();
        JsonObject first = null;
        int count = 0;
        for (JsonElement e : coll("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (!isBuyer(o, me(r)) || !OWNED.contains(num(o, "state")) || !sku.equals(str(o, "skuId"))) continue;
            JsonObject d = (JsonObject) orderInfo(withId(r, str(o, "id")));
            JsonObject seller = str(o, "sellerId") == null ? null : find("users", "id", str(o, "sellerId"));
            d.addProperty("targetName", seller == null ? "模坑" : str(seller, "nickName"));
            orders.add(d);
            if (first == null) first = d;
            count += Math.max(1, num(o, "buyCounts"));
        }
        if (first == null) throw new Fail("401", "商品不存在");
        JsonObject out = new JsonObject(), p = new JsonObject();
        out.addProperty("skuId", sku);
        out.addProperty("isShow", hidden(r.user).contains(new com.google.gson.JsonPrimitive(sku)) ? 0 : 1);
        out.addProperty("userName", str(r.user, "nickName"));
        out.addProperty("ownProNum", count);
        p.addProperty("name", str(first, "pName") == null ? "" : str(first, "pName"));
        p.addProperty("coverPic", str(first, "coverPic") == null ? "" : str(first, "coverPic"));
        p.addProperty("skuProperties", str(first, "skuProperties") == null ? "" : str(first, "skuProperties"));
        p.addProperty("price", money(first, "orderMoney"));
        out.add("productInfo", p);
        JsonObject proto = str(first, "protoId") == null ? null : find("prototypes", "id", str(first, "protoId"));
        if (proto != null) {
            JsonObject q = new JsonObject();
            for (String k : new String[]{"id", "name", "studioId", "userName"}) q.addProperty(k, str(proto, k) == null ? "" : str(proto, k));
            q.addProperty("avatar", str(proto, "avatar") == null ? "" : str(proto, "avatar"));
            q.addProperty("collNum", num(proto, "collNum"));
            q.addProperty("price", money(proto, "price"));
            out.add("protoInfo", q);
        }
        out.add("orderList", orders);
        return out;
    }

    /** type 0 hides an owned sku from others on the user center, 1 shows it again. */
    static Object hideOwn(Req r) {
        String sku = r.need("skuId");
        boolean owned = false;
        for (JsonElement e : coll("orders"))
            owned |= isBuyer(e.getAsJsonObject(), me(r)) && sku.equals(str(e.getAsJsonObject(), "skuId")) && OWNED.contains(num(e.getAsJsonObject(), "state"));
        if (!owned) throw new Fail("401", "商品不存在");
        com.google.gson.JsonPrimitive s = new com.google.gson.JsonPrimitive(sku);
        hidden(r.user).remove(s);
        if (r.i("type", 1) == 0) hidden(r.user).add(s);
        return null;
    }

    /** A listing on sale: a seeded one (state 1) or one made in the app (GoodsRoutes.listing: 12); 13 is off shelf, 3 sold. */
    static boolean onSale(JsonObject g) {
        return num(g, "state") == 1 || num(g, "state") == 12;
    }

    /** A user's listings on sale: products (goods, transfers), then spots put up from the warehouse (GoodsRoutes.depositListing)
     *  while a piece is left (a sold one is gone, as a sold transfer is). */
    static java.util.List<JsonObject> listings(String userId) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (String c : new String[]{"products", "spots"})
            for (JsonElement e : coll(c)) {
                JsonObject g = e.getAsJsonObject();
                int left = 0;
                if (c.equals("spots")) for (JsonElement k : GoodsRoutes.skuList(g)) left += GoodsRoutes.stock(k.getAsJsonObject());
                if (userId.equals(str(g, "userId")) && onSale(g) && (c.equals("products") || left > 0)) out.add(g);
            }
        return out;
    }

    /** A user's listings on sale, each at its price (a transfer's: its reservePrice); a spot with its sku's properties and stock. */
    static Object selling(Req r) {
        String target = r.p("targetId") == null || r.p("targetId").isEmpty() ? me(r) : r.p("targetId");
        JsonArray out = new JsonArray();
        for (JsonObject g : listings(target)) {
            JsonObject sku = g.has("skuList") ? GoodsRoutes.skuList(g).get(0).getAsJsonObject() : g;
            JsonObject o = new JsonObject();
            o.addProperty("pId", str(g, "id"));
            o.addProperty("pName", str(g, "name"));
            o.addProperty("price", money(g, "2".equals(str(g, "type")) ? "reservePrice" : g.has("presentPrice") ? "presentPrice" : "price"));
            o.addProperty("oldPrice", money(g, g.has("originPrice") ? "originPrice" : "price"));
            o.addProperty("coverPic", str(g, "coverPic"));
            o.addProperty("skuProperties", str(sku, "skuProperties") == null ? "" : str(sku, "skuProperties"));
            o.addProperty("protoId", str(g, "protoId") == null ? "" : str(g, "protoId"));
            for (String k : new String[]{"type", "isAuth", "collNum", "floatType", "isMokengHouse"}) o.addProperty(k, num(g, k));
            o.addProperty("availableStock", g.has("stock") ? num(g, "stock") : sku != g ? num(sku, "availableStock") : 1);   // an item or a transfer: one piece
            o.addProperty("coverHeight", g.has("coverHeight") ? num(g, "coverHeight") : 750);
            o.addProperty("coverWidth", g.has("coverWidth") ? num(g, "coverWidth") : 750);
            o.addProperty("floatPrice", money(g, "floatPrice"));
            out.add(o);
        }
        return page(out, r);
    }

    /** A user's buy demands still asking (state 1), newest first. */
    static Object userDemands(Req r) {
        String target = r.p("targetId") == null || r.p("targetId").isEmpty() ? me(r) : r.p("targetId");
        JsonArray out = new JsonArray();
        for (int i = coll("buyDemands").size() - 1; i >= 0; i--) {
            JsonObject d = coll("buyDemands").get(i).getAsJsonObject();
            if (target.equals(str(d, "userId")) && !d.has("removed") && num(d, "state") == 1) out.add(pricedDemandView(r, d));
        }
        return page(out, r);
    }

    static Object productSearch(Req r) {
        String kw = r.p("keyword") == null ? "" : r.p("keyword").trim().toLowerCase(), target = r.p("targetId");
        JsonArray hits = new JsonArray();
        for (JsonElement e : coll("products")) {
            JsonObject g = e.getAsJsonObject();
            if (num(g, "state") != 1 || (target != null && !target.isEmpty() && !target.equals(str(g, "userId")))) continue;
            if (!kw.isEmpty() && (str(g, "name") == null || !str(g, "name").toLowerCase().contains(kw))) continue;
            hits.add(g);
        }
        JsonObject out = new JsonObject();
        out.add("list", page(hits, r));
        return out;
    }

    static Object adminOff(Req r) {
        if (num(r.user, "admin") != 1) throw new Fail("402", "没有权限");
        JsonObject g = find("products", "id", r.need("id"));
        if (g == null) throw new Fail("401", "商品不存在");
        if (num(g, "state") != 1) throw new Fail("402", "商品已下架");
        g.addProperty("state", 0);
        return null;
    }

    /** Days of the 7-day sign-in run the user has completed, counting today's; 0 if the run broke. */
    static int signRun(JsonObject u, java.time.LocalDate today) {
        String last = str(u, "metaSignDate");
        if (last == null) return 0;
        java.time.LocalDate d = java.time.LocalDate.parse(last);
        if (d.equals(today)) return num(u, "metaSignDays");
        return d.equals(today.minusDays(1)) ? num(u, "metaSignDays") % 7 : 0;
    }

    static Object labMeta(Req r) {
        java.time.LocalDate today = java.time.LocalDate.now();
        boolean signed = r.user != null && today.toString().equals(str(r.user, "metaSignDate"));
        int done = r.user == null ? 0 : signRun(r.user, today);
        JsonObject o = new JsonObject();
        JsonArray signs = new JsonArray();
        for (int day = 1; day <= 7; day++) {
            JsonObject s = new JsonObject();
            s.addProperty("num", String.valueOf(day * 10));
            s.addProperty("icon", 0);
            s.addProperty("sign", day <= done ? 2 : day == done + 1 && !signed && r.user != null ? 1 : 0);
            signs.add(s);
        }
        o.add("signList", signs);
        o.add("bannerList", new JsonArray());
        java.util.List<JsonObject> users = new java.util.ArrayList<>();
        for (JsonElement e : coll("users")) if (num(e.getAsJsonObject(), "metaCoin") > 0) users.add(e.getAsJsonObject());
        users.sort((a, b) -> num(b, "metaCoin") - num(a, "metaCoin"));
        JsonArray ranking = new JsonArray();
        for (int i = 0; i < Math.min(10, users.size()); i++) {
            JsonObject u = users.get(i), it = new JsonObject();
            it.addProperty("userId", str(u, "id"));
            it.addProperty("nickName", str(u, "nickName"));
            it.addProperty("avatar", str(u, "avatar") == null ? "" : str(u, "avatar"));
            it.addProperty("metaCoin", String.valueOf(num(u, "metaCoin")));
            it.addProperty("houseLevel", "1");
            it.addProperty("commercialValue", "0");
            it.addProperty("level", String.valueOf(i + 1));
            ranking.add(it);
        }
        JsonObject rank = new JsonObject();
        rank.addProperty("title", "Meta币榜");
        rank.addProperty("suTitle", "签到得Meta币");
        rank.add("ranking", ranking);
        JsonArray ranks = new JsonArray();
        ranks.add(rank);
        o.add("rankList", ranks);
        JsonArray fresh = new JsonArray();
        for (JsonElement e : coll("products")) {
            JsonObject g = e.getAsJsonObject(), p = new JsonObject();
            if (num(g, "state") != 1 || fresh.size() >= 6) continue;
            p.addProperty("coverPic", str(g, "coverPic"));
            p.addProperty("price", str(g, "price"));
            p.addProperty("icon", 0);
            fresh.add(p);
        }
        o.add("newProList", fresh);
        return o;
    }

    /** Today's sign-in: once a day; the run goes on from yesterday's (after 7 days it starts again), day n gives
     *  n x 10 meta coins. */
    static Object labSign(Req r) {
        java.time.LocalDate today = java.time.LocalDate.now();
        me(r);
        if (today.toString().equals(str(r.user, "metaSignDate"))) throw new Fail("402", "今日已签到");
        int day = signRun(r.user, today) + 1;
        r.user.addProperty("metaSignDate", today.toString());
        r.user.addProperty("metaSignDays", day);
        r.user.addProperty("metaCoin", num(r.user, "metaCoin") + day * 10);
        return null;
    }

    private MineRoutes() { }
}
