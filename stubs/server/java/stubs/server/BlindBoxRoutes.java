/* Part of the stand-in for the app's backend server (see BackendServer): the paths of blind boxes, card albums, auctions, studios, creators and property cards. */
package stubs.server;

import static stubs.server.BackendServer.*;

final class BlindBoxRoutes {

    static void register() {
        // auctions: the list, the subjects, the user's own
        on("/auction/getList", BlindBoxRoutes::auctionList);
        on("/auctionSpecial/getList", list("auctionSubjects"));
        on("/auctionSpecial/getInfo", get("auctionSubjects", "targetId"));
        // the prize cabinets: the user's items of one tab (type; an item without one is a held prize, 0). The 赏柜's tabs:
        // 0 未发货, 1 已申请 (its delivery paid), 2 已发货; the blind-box cabinet's: 3 魔力赏, 5 寻宝, and 2 一番赏 and
        // 1 已回收, which ask with the 赏柜's values (so recycled items list under 1 too, each as both tabs read it)
        on("/order/getBoxList", r -> {
            com.google.gson.JsonArray out = new com.google.gson.JsonArray();
            for (com.google.gson.JsonElement e : coll("boxCabinet"))
                if (r.userId().equals(str(e.getAsJsonObject(), "userId")) && intOf(e.getAsJsonObject(), "type") == r.i("type", 0))
                    out.add(r.i("type", 0) == 1 ? handedOn(e.getAsJsonObject()) : e);
            return page(r, out);
        });
        // property cards: the list and activation by code
        on("/userProCab/getList", BlindBoxRoutes::properties);
        on("/proVipCode/bindVipCode", BlindBoxRoutes::bindVipCode);
        on("/product/addAuthProduct", BlindBoxRoutes::resellProperty);
        on("/auction/getSelfList", BlindBoxRoutes::myAuctions);
        // an auction's detail, its basic info, bids and reminders
        on("/auction/getInfo", BlindBoxRoutes::auctionDetail);
        on("/auction/getBasicInfo", r -> auctionInfo(r, auction(r.need("pId"))));
        on("/auctionRecord/getList", r -> {
            com.google.gson.JsonArray out = new com.google.gson.JsonArray();
            for (com.google.gson.JsonObject o : bids(r.need("targetId"))) out.add(o);
            return page(r, out);
        });
        on("/auction/givePrice", BlindBoxRoutes::givePrice);
        on("/auction/offShelves", r -> {   // the seller withdraws an auction that nobody has bid on yet
            com.google.gson.JsonObject a = auction(r.need("id"));
            if (!r.userId().equals(str(a, "userId"))) throw new Fail("402", "只能下架自己的拍品");
            if (a.get("state").getAsInt() == 2 || !bids(str(a, "id")).isEmpty()) throw new Fail("402", "已有出价的拍品不能下架");
            coll("auctions").remove(a);
            return null;
        });
        on("/userRemindRecord/setRemind", BlindBoxRoutes::setRemind);
        on("/auction/getClassify", BlindBoxRoutes::auctionTerms);
        on("/auction/addAuction", BlindBoxRoutes::addAuction);
        on("/auctionSuccOrder/getInfo", BlindBoxRoutes::wonOrder);
        on("/auctionSuccOrder/addOrder", BlindBoxRoutes::payWon);
        on("/auctionBondOrder/addOrder", r -> bond(r, false));
        on("/auctionBondOrder/addOrderSeller", r -> bond(r, true));
        // blind boxes: the order (balance first, the rest to an outside payment) and the prizes of a paid one, read once
        on("/order/addBoxOrder", BlindBoxRoutes::addBoxOrder);
        on("/order/getNewBoxList", BlindBoxRoutes::newBoxResults);
        // the prize cabinet: items to recycle or exchange, and the recycling itself
        on("/order/getRecoverList", BlindBoxRoutes::recoverList);
        on("/order/confirmRecover", BlindBoxRoutes::confirmRecover);
        on("/orderPostage/countPostageV2", r -> postage(r, shippable(r)));
        on("/orderPostage/confirmDeliver", BlindBoxRoutes::confirmDeliver);
        on("/order/addTransProduct", BlindBoxRoutes::resell);
        // fragments: the user's count, the reward pools, opening a reward box with them
        on("/proPrizePool/getFragmentNum", r -> intOf(r.user, "fragmentNum"));
        on("/proPrizePool/getFragmentInfo", BlindBoxRoutes::fragmentInfo);
        on("/proPrizePool/getList", r -> pool(r.i("type", 0)));
        on("/proPrizePool/compose", BlindBoxRoutes::compose);
        on("/proPrizePool/composeDf", BlindBoxRoutes::composeDf);
        on("/proPrizePool/getDfResult", BlindBoxRoutes::dfResults);
        // card albums: the filters, a box's cards as the user holds them, one card
        on("/luckReward/getCardClassify", list("cardClassify", "scene"));
        on("/luckReward/getCardList", BlindBoxRoutes::cardList);
        on("/luckReward/getCardIndexList", BlindBoxRoutes::cardBoxes);
        on("/luckReward/getCardInfo", BlindBoxRoutes::cardInfo);
        on("/order/countCardRecoverMoney", r -> cardRecover(r, false));
        on("/order/cardRecover", r -> cardRecover(r, true));
        on("/orderPostage/cardDeliver", BlindBoxRoutes::cardDeliver);
        // selling a held card to someone's buy request (the figures are TradeRoutes' /productWant/cashInfo)
        on("/order/addWantCardOrder", BlindBoxRoutes::sellCard);
        // the asker changes the price (and days) of their open buy request: the deposit follows the price
        on("/productWant/editPrice", BlindBoxRoutes::editWantPrice);
        // a studio's home: its profile, its series and the prototypes it shows
        on("/studio/getInfo", BlindBoxRoutes::studioInfo);
        on("/studioSeries/getList", BlindBoxRoutes::series);
        on("/prototype/getList", BlindBoxRoutes::ownerPrototypes);
        // an agent shop's home: its profile and the products it puts on top
        on("/agent/getInfo", r -> shop("agents", r));
        on("/product/getHomeTopList", r -> {
            com.google.gson.JsonArray out = new com.google.gson.JsonArray();
            for (com.google.gson.JsonElement e : coll("products")) {
                com.google.gson.JsonObject o = e.getAsJsonObject();
                if (r.need("targetId").equals(str(o, "userId")) && "1".equals(str(o, "isTop"))) out.add(o);
            }
            return page(r, out);
        });
        // the creator center: sign-up and the figures of the user's posts and income
        on("/creatorInfo/sign", BlindBoxRoutes::creatorSign);
        on("/creatorInfo/getIndexData", BlindBoxRoutes::creatorHome);
        on("/creatorInfo/getWeekly", BlindBoxRoutes::creatorWeekly);
        on("/topic/getHotList", BlindBoxRoutes::hotTopics);
        on("/creatorInfo/getDataCenter", BlindBoxRoutes::dataCenter);
    }

    // ---------------------------------------------------------------- creators

    /** Signs the user up for the creator incentive plan (once). */
    static Object creatorSign(Req r) {
        if (find("creators", "userId", r.userId()) != null) throw new Fail("402", "已报名");
        com.google.gson.JsonObject c = new com.google.gson.JsonObject();
        c.addProperty("userId", r.userId());
        c.addProperty("signTime", System.currentTimeMillis());
        coll("creators").add(c);
        return null;
    }

    static int intOf(com.google.gson.JsonObject o, String field) {
        com.google.gson.JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? 0 : e.isJsonArray() ? e.getAsJsonArray().size() : e.getAsInt();
    }

    /** The figures of the user's posts: posts, reads, praises (those who praised), comments on them, and fans. */
    static com.google.gson.JsonObject creatorCore(Req r) {
        int posts = 0, reads = 0, praises = 0, replies = 0;
        java.util.Set<String> ids = new java.util.HashSet<>();
        for (com.google.gson.JsonElement e : coll("dynamics")) {
            com.google.gson.JsonObject p = e.getAsJsonObject();
            if (!r.userId().equals(str(p, "userId"))) continue;
            posts++;
            ids.add(str(p, "id"));
            reads += intOf(p, "readNum");
            praises += intOf(p, p.has("praisedBy") ? "praisedBy" : "praiseNum");
        }
        for (com.google.gson.JsonElement e : coll("replies"))
            if (ids.contains(str(e.getAsJsonObject(), "targetId"))) replies++;
        com.google.gson.JsonObject core = new com.google.gson.JsonObject();
        core.addProperty("dynamicNum", String.valueOf(posts));
        core.addProperty("readNum", String.valueOf(reads));
        core.addProperty("praiseNum", String.valueOf(praises));
        core.addProperty("replyNum", String.valueOf(replies));
        core.addProperty("fansNum", String.valueOf(intOf(r.user, "followers")));
        for (String k : new String[]{"floatReadNum", "floatPraiseNum", "floatReplyNum", "floatFansNum"}) core.addProperty(k, 0);
        return core;
    }

    /** The data center of the last `time` days (today and the days before it): the user's posts of those days, their
     *  reads and praises, the comments received and the fans gained in them (those following now, by the time
     *  /userRelation/follow recorded, followTimes), each float the change against as many days before; chartData one
     *  chart a figure with a point a day (MM.dd); fansNum all the user's fans, weeklyTime the weekly report's week. */
    static Object dataCenter(Req r) {
        int days = r.i("time", 0);
        if (days < 1 || days > 366) throw new Fail("402", "时间有误");
        java.util.Calendar day = java.util.Calendar.getInstance();
        for (int f : new int[]{java.util.Calendar.HOUR_OF_DAY, java.util.Calendar.MINUTE, java.util.Calendar.SECOND, java.util.Calendar.MILLISECOND}) day.set(f, 0);
        day.add(java.util.Calendar.DAY_OF_MONTH, 1 - 2 * days);   // the first of the days before
        long[] starts = new long[2 * days + 1];
        String[] dates = new String[2 * days];
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("MM.dd");
        for (int d = 0; d <= 2 * days; d++, day.add(java.util.Calendar.DAY_OF_MONTH, 1)) {
            starts[d] = day.getTimeInMillis();
            if (d < 2 * days) dates[d] = format.format(day.getTime());
        }
        int[][] n = new int[5][2 * days];   // a day's posts, reads, praises, comments, fans
        java.util.Set<String> ids = new java.util.HashSet<>();
        for (com.google.gson.JsonElement e : coll("dynamics")) {
            com.google.gson.JsonObject p = e.getAsJsonObject();
            if (!r.userId().equals(str(p, "userId"))) continue;
            ids.add(str(p, "id"));
            int d = dayOf(starts, p.get("createTimeStamp"));
            if (d < 0) continue;
            n[0][d]++;
            n[1][d] += intOf(p, "readNum");
            n[2][d] += intOf(p, p.has("praisedBy") ? "praisedBy" : "praiseNum");
        }
        for (com.google.gson.JsonElement e : coll("replies")) {
            int d = dayOf(starts, e.getAsJsonObject().get("createTimeStamp"));
            if (d >= 0 && ids.contains(str(e.getAsJsonObject(), "targetId"))) n[3][d]++;
        }
        com.google.gson.JsonObject followed = r.user.has("followTimes") ? r.user.getAsJsonObject("followTimes") : new com.google.gson.JsonObject();
        com.google.gson.JsonArray followers = MineRoutes.followers(r.user);
        for (com.google.gson.JsonElement f : followers) {
            int d = dayOf(starts, followed.get(f.getAsString()));
            if (d >= 0) n[4][d]++;
        }
        String[] keys = {"dynamicNum", "readNum", "praiseNum", "replyNum", "fansNum"}, names = {"", "阅读", "点赞", "评论", "涨粉"},
                tips = {"", "每天发布的动态获得的阅读", "每天发布的动态获得的点赞", "每天收到的评论", "每天新增的粉丝"};
        com.google.gson.JsonObject core = new com.google.gson.JsonObject();
        com.google.gson.JsonArray charts = new com.google.gson.JsonArray();
        for (int k = 0; k < keys.length; k++) {
            int now = 0, before = 0;
            com.google.gson.JsonArray points = new com.google.gson.JsonArray();
            for (int d = 0; d < 2 * days; d++) {
                if (d < days) { before += n[k][d]; continue; }
                now += n[k][d];
                com.google.gson.JsonObject point = new com.google.gson.JsonObject();
                point.addProperty("date", dates[d]);
                point.addProperty("num", n[k][d]);
                points.add(point);
            }
            core.addProperty(keys[k], String.valueOf(now));
            if (k == 0) continue;   // posts: no float, no chart
            core.addProperty("float" + Character.toUpperCase(keys[k].charAt(0)) + keys[k].substring(1), now - before);
            com.google.gson.JsonObject chart = new com.google.gson.JsonObject();
            chart.addProperty("title", names[k] + "趋势");
            chart.addProperty("subTitle", "近" + days + "日" + tips[k]);
            chart.add("chartList", points);
            charts.add(chart);
        }
        com.google.gson.JsonObject out = new com.google.gson.JsonObject();
        out.addProperty("fansNum", String.valueOf(followers.size()));
        out.addProperty("weeklyTime", weeklyTime(System.currentTimeMillis()));
        out.add("coreData", core);
        out.add("chartData", charts);
        return out;
    }

    /** The day (index into starts, the days' first moments and the end) of a time in ms; -1 outside them or none. */
    static int dayOf(long[] starts, com.google.gson.JsonElement time) {
        if (time == null || time.isJsonNull()) return -1;
        long t = time.getAsLong();
        for (int d = 0; d + 1 < starts.length; d++) if (t >= starts[d] && t < starts[d + 1]) return d;
        return -1;
    }

    /** The creator center: whether the user signed up, their level (one a ten posts), post figures, income from their
     *  income records (time in ms) this month and last month, the creator income they hold (withdrawable) and that plus
     *  what they took out (in all). */
    static Object creatorHome(Req r) {
        com.google.gson.JsonObject core = creatorCore(r), out = new com.google.gson.JsonObject();
        boolean signed = find("creators", "userId", r.userId()) != null;
        out.addProperty("userId", r.userId());
        out.addProperty("userName", str(r.user, "nickName"));
        out.addProperty("userAvatar", str(r.user, "avatar"));
        out.addProperty("sign", signed ? 1 : 0);
        out.addProperty("signText", "报名参与创作者激励计划");
        java.util.Calendar now = java.util.Calendar.getInstance();
        int month = now.get(java.util.Calendar.YEAR) * 12 + now.get(java.util.Calendar.MONTH);
        java.math.BigDecimal thisMonth = java.math.BigDecimal.ZERO, lastMonth = java.math.BigDecimal.ZERO;
        for (com.google.gson.JsonElement e : coll("creatorIncome")) {
            com.google.gson.JsonObject o = e.getAsJsonObject();
            if (!r.userId().equals(str(o, "userId"))) continue;
            java.util.Calendar at = java.util.Calendar.getInstance();
            at.setTimeInMillis(o.get("time").getAsLong());
            int m = at.get(java.util.Calendar.YEAR) * 12 + at.get(java.util.Calendar.MONTH);
            java.math.BigDecimal money = o.get("money").getAsBigDecimal();
            if (m == month) thisMonth = thisMonth.add(money);
            if (m == month - 1) lastMonth = lastMonth.add(money);
        }
        java.math.BigDecimal held = LoginWalletRoutes.creatorMoney(r.user), taken = java.math.BigDecimal.ZERO;
        for (com.google.gson.JsonElement e : coll("creatorCashRecords")) {   // withdrawn to Alipay
            com.google.gson.JsonObject c = e.getAsJsonObject();
            if (r.userId().equals(str(c, "userId")) && intOf(c, "state") == 1) taken = taken.add(c.get("money").getAsBigDecimal());
        }
        for (com.google.gson.JsonElement e : coll("moneyRecords")) {   // moved to the balance
            com.google.gson.JsonObject c = e.getAsJsonObject();
            if (r.userId().equals(str(c, "userId")) && "创作收益转入余额".equals(str(c, "des"))) taken = taken.add(c.get("money").getAsBigDecimal());
        }
        out.addProperty("monthMoney", thisMonth.toPlainString());
        out.addProperty("lastMonthMoney", lastMonth.toPlainString());
        out.addProperty("totalMoney", held.add(taken).stripTrailingZeros().toPlainString());   // all ever earned: held and taken out
        out.addProperty("effectMoney", held.stripTrailingZeros().toPlainString());   // what can be withdrawn: the creator income held
        int posts = Integer.parseInt(str(core, "dynamicNum"));
        com.google.gson.JsonObject level = new com.google.gson.JsonObject();
        level.addProperty("level", String.valueOf(1 + posts / 10));
        level.addProperty("current", 1 + posts / 10);
        level.addProperty("finishNum", posts % 10);
        level.addProperty("totalNum", 10);
        level.addProperty("progress", posts % 10 * 10);
        level.addProperty("rightsNum", "0");
        level.addProperty("upgradeText", "每发布10条动态升一级");
        out.add("levelData", level);
        out.add("coreData", core);
        out.addProperty("sjText", "本月任务");
        for (String k : new String[]{"bannerList", "bdMissionList", "sjMissionList", "monTopicList"}) out.add(k, new com.google.gson.JsonArray());
        for (String k : new String[]{"monthTopicText1", "monthTopicText2", "monthTopicText3", "monthTopicText4"}) out.addProperty(k, "");
        return out;
    }

    // ---------------------------------------------------------------- studios

    /** A studio with its owner's fans (the owner's followers) and whether the user is one of them. */
    static Object studioInfo(Req r) { return shop("studios", r); }

    /** A studio or agent shop (by id) with its owner's fans (the owner's followers) and whether the user is one of them. */
    static Object shop(String coll, Req r) {
        com.google.gson.JsonObject s = find(coll, "id", r.need("id"));
        if (s == null) throw new Fail("401", "店铺不存在");
        com.google.gson.JsonObject out = s.deepCopy();
        com.google.gson.JsonObject owner = find("users", "id", str(s, "userId"));
        com.google.gson.JsonArray fans = owner != null && owner.has("followers") ? owner.getAsJsonArray("followers") : new com.google.gson.JsonArray();
        out.addProperty("fansNum", fans.size());
        out.addProperty("isFollow", r.userId() != null && fans.contains(new com.google.gson.JsonPrimitive(r.userId())) ? 1 : 0);
        return out;
    }

    /** The series of a studio (type 2) or an agent shop (type 1), by the owner's user id, with their count. */
    static Object series(Req r) {
        com.google.gson.JsonArray records = new com.google.gson.JsonArray();
        for (com.google.gson.JsonElement e : coll("studioSeries")) {
            com.google.gson.JsonObject o = e.getAsJsonObject();
            if (r.need("targetId").equals(str(o, "userId")) && String.valueOf(r.i("type", 2)).equals(str(o, "type"))) records.add(o);
        }
        com.google.gson.JsonObject out = new com.google.gson.JsonObject();
        out.addProperty("total", records.size());
        out.add("records", records);
        return out;
    }

    /** The prototypes an owner (targetId, a user id) shows, of one series when asked, paged. */
    static Object ownerPrototypes(Req r) {
        String owner = r.p("targetId"), series = r.p("seriesId"), kw = r.p("keyword");
        com.google.gson.JsonArray out = new com.google.gson.JsonArray();
        for (com.google.gson.JsonElement e : coll("prototypes")) {
            com.google.gson.JsonObject o = e.getAsJsonObject();
            if (owner != null && !owner.equals(str(o, "userId"))) continue;
            if (series != null && !series.isEmpty() && !series.equals(str(o, "seriesId"))) continue;
            if (kw != null && !kw.trim().isEmpty() && (str(o, "name") == null || !str(o, "name").contains(kw.trim()))) continue;
            out.add(o);
        }
        return page(r, out);
    }

    /** The user's cabinet items named in orderId ("id,id"), not recycled; and their address (addressId) must be theirs. */
    static java.util.List<com.google.gson.JsonObject> shippable(Req r) {
        com.google.gson.JsonObject address = find("userAddresses", "id", r.need("addressId"));
        if (address == null || !r.userId().equals(str(address, "userId"))) throw new Fail("402", "请选择收货地址");
        java.util.List<com.google.gson.JsonObject> items = new java.util.ArrayList<>();
        for (String id : r.need("orderId").split(",")) {
            com.google.gson.JsonObject o = find("boxCabinet", "id", id.trim());
            if (o == null || !r.userId().equals(str(o, "userId")) || "1".equals(str(o, "type")) || items.contains(o))
                throw new Fail("402", "物品不存在或已处理");
            items.add(o);
        }
        return items;
    }

    /** What a cabinet item is worth: what it was bought or drawn at (orderMoney, else its price), else 0. */
    static com.google.gson.JsonElement worth(com.google.gson.JsonObject o) {
        return o.has("orderMoney") ? o.get("orderMoney") : o.has("price") ? o.get("price") : new com.google.gson.JsonPrimitive(0);
    }

    /** An item of the type-1 list (shipped from the 赏柜, or recycled) as both of its screens read it: the 赏柜's 已申请
     *  tab its worth (orderMoney), the blind-box cabinet's 已回收 tab what it went for (recoverMoney: what it was
     *  recycled for; a shipped item, never recycled, its worth). */
    static com.google.gson.JsonObject handedOn(com.google.gson.JsonObject o) {
        com.google.gson.JsonObject c = o.deepCopy();
        c.add("orderMoney", worth(o));
        if (!o.has("recoverMoney")) c.add("recoverMoney", c.get("orderMoney"));
        return c;
    }

    static final java.math.BigDecimal POSTAGE = new java.math.BigDecimal(12);

    /** Postage: free (expressType 0) from five items in one parcel, else a flat fee (expressType 2). */
    static com.google.gson.JsonObject postage(Req r, java.util.List<com.google.gson.JsonObject> items) {
        com.google.gson.JsonObject out = new com.google.gson.JsonObject();
        boolean free = items.size() >= 5;
        out.addProperty("expressType", free ? 0 : 2);
        out.addProperty("money", free ? java.math.BigDecimal.ZERO : POSTAGE);
        return out;
    }

    /** Ships the items in one parcel order (orderType 40: its detail lists them, childOrderList, and its postage,
     *  expressType/expressMoney; nothing is bought, orderMoney 0): the balance part of the postage (at most the user's
     *  money) is taken; postage fully covered (or free) pays the order at once (goPay 0) and the items move to the
     *  已申请 tab (type 1, fromType their tab); otherwise the order waits for an outside payment (goPay 1) and they stay. */
    static Object confirmDeliver(Req r) {
        java.util.List<com.google.gson.JsonObject> items = shippable(r);
        com.google.gson.JsonObject express = postage(r, items);
        java.math.BigDecimal fee = express.get("money").getAsBigDecimal(), balance,
                money = r.user.has("money") ? r.user.get("money").getAsBigDecimal() : java.math.BigDecimal.ZERO;
        try { balance = new java.math.BigDecimal(r.p("balanceMoney") == null ? "0" : r.p("balanceMoney")); }
        catch (NumberFormatException e) { throw new Fail("402", "余额有误"); }
        if (balance.signum() < 0 || balance.compareTo(money) > 0) throw new Fail("402", "余额不足");
        balance = balance.min(fee);
        boolean paid = balance.compareTo(fee) == 0;
        com.google.gson.JsonObject order = new com.google.gson.JsonObject();
        order.addProperty("id", "DO" + System.nanoTime());
        order.addProperty("orderId", str(order, "id"));
        order.addProperty("orderCode", str(order, "id"));
        order.addProperty("userId", r.userId());
        order.addProperty("addressId", r.p("addressId"));
        com.google.gson.JsonObject address = find("userAddresses", "id", r.p("addressId"));   // shippable checked it
        shipTo(order, address);
        order.addProperty("remark", r.p("remark") == null ? "" : r.p("remark"));
        order.addProperty("orderMoney", 0);
        order.add("expressType", express.get("expressType"));
        order.addProperty("expressMoney", fee);
        order.addProperty("balanceMoney", balance);
        order.addProperty("payMoney", fee.subtract(balance));
        order.addProperty("goPay", paid ? 0 : 1);
        order.addProperty("state", paid ? 201 : 101);
        order.addProperty("orderType", 40);
        order.addProperty("buyCounts", items.size());
        order.addProperty("createTime", System.currentTimeMillis());
        com.google.gson.JsonArray shipped = new com.google.gson.JsonArray();
        for (com.google.gson.JsonObject o : items) {   // as OrderDetail.BlindBox reads a prize: its box, name, worth
            com.google.gson.JsonObject c = new com.google.gson.JsonObject();
            c.addProperty("boxId", str(o, "id"));
            c.addProperty("pName", str(o, o.has("pName") ? "pName" : "targetName"));
            c.addProperty("skuProperties", str(o, "skuProperties"));
            c.addProperty("coverPic", o.has("coverPic") ? str(o, "coverPic") : "");
            c.addProperty("buyCounts", Math.max(1, intOf(o, "num")));
            c.add("orderMoney", worth(o));
            shipped.add(c);
        }
        order.add("childOrderList", shipped);
        if (paid) {
            r.user.addProperty("money", money.subtract(balance));
            for (com.google.gson.JsonObject o : items) {
                o.addProperty("fromType", intOf(o, "type"));
                o.addProperty("type", 1);
            }
        }
        coll("orders").add(order);
        return order;
    }

    /** Puts the user's cabinet items up for resale (data: [{id, price}], each price above zero): each becomes a product
     *  of theirs on the market (type 7, on sale) and the item waits in the cabinet as being sold. */
    static Object resell(Req r) {
        com.google.gson.JsonArray want;
        try { want = com.google.gson.JsonParser.parseString(r.need("data")).getAsJsonArray(); }
        catch (RuntimeException e) { throw new Fail("402", "参数有误"); }
        if (want.size() == 0) throw new Fail("402", "请选择商品");
        java.util.List<com.google.gson.JsonObject> items = new java.util.ArrayList<>();
        java.util.List<java.math.BigDecimal> prices = new java.util.ArrayList<>();
        for (com.google.gson.JsonElement e : want) {
            com.google.gson.JsonObject w = e.getAsJsonObject(), o = find("boxCabinet", "id", str(w, "id"));
            if (o == null || !r.userId().equals(str(o, "userId")) || "1".equals(str(o, "type")) || o.has("transPrice") || items.contains(o))
                throw new Fail("402", "物品不存在或已处理");
            java.math.BigDecimal price;
            try { price = new java.math.BigDecimal(str(w, "price")); } catch (RuntimeException x) { throw new Fail("402", "价格有误"); }
            if (price.signum() <= 0) throw new Fail("402", "价格须大于0");
            items.add(o);
            prices.add(price);
        }
        for (int i = 0; i < items.size(); i++) {
            com.google.gson.JsonObject o = items.get(i), p = new com.google.gson.JsonObject();
            o.addProperty("transPrice", prices.get(i));
            p.addProperty("id", "TP" + System.nanoTime());
            p.addProperty("name", str(o, "skuProperties"));
            p.addProperty("coverPic", str(o, "coverPic"));
            p.addProperty("presentPrice", prices.get(i).toPlainString());
            p.addProperty("stock", 1);
            p.addProperty("type", r.i("type", 7));
            p.addProperty("state", 12);
            p.addProperty("userId", r.userId());
            p.addProperty("userName", str(r.user, "nickName"));
            p.addProperty("cabinetId", str(o, "id"));
            coll("products").add(p);
        }
        return null;
    }

    // ---------------------------------------------------------------- card albums

    /** A card as this user holds it: got or not, how many they have now, how many they ever drew. */
    static com.google.gson.JsonObject heldCard(com.google.gson.JsonObject card, String userId) {
        com.google.gson.JsonObject o = card.deepCopy();
        int now = 0, ever = 0;
        for (com.google.gson.JsonElement e : coll("userCards")) {
            com.google.gson.JsonObject h = e.getAsJsonObject();
            if (userId != null && userId.equals(str(h, "userId")) && str(card, "id").equals(str(h, "skuId"))) {
                now += h.get("availableStock").getAsInt();
                ever += h.get("saleNum").getAsInt();
            }
        }
        o.addProperty("availableStock", now);
        o.addProperty("availableStockAll", now);
        o.addProperty("saleNum", ever);
        o.addProperty("isGet", ever > 0 ? 1 : 0);
        return o;
    }

    /** Takes num of the card skuId from the user's album (held at least that many times). */
    static void takeCards(String userId, String skuId, int num) {
        for (com.google.gson.JsonElement h : coll("userCards")) {
            com.google.gson.JsonObject held = h.getAsJsonObject();
            if (num == 0 || !userId.equals(str(held, "userId")) || !skuId.equals(str(held, "skuId"))) continue;
            int take = Math.min(num, held.get("availableStock").getAsInt());
            held.addProperty("availableStock", held.get("availableStock").getAsInt() - take);
            num -= take;
        }
    }

    /** The cards of a box (pId), by their order, of one kind when asked; with how many of them the user has. */
    static Object cardList(Req r) {
        String pId = r.need("pId"), kind = r.p("type");
        java.util.List<com.google.gson.JsonObject> cards = new java.util.ArrayList<>();
        for (com.google.gson.JsonElement e : coll("cards"))
            if (pId.equals(str(e.getAsJsonObject(), "pId"))) cards.add(e.getAsJsonObject());
        cards.sort(java.util.Comparator.comparingInt(c -> c.has("sort") ? c.get("sort").getAsInt() : 0));
        com.google.gson.JsonArray shown = new com.google.gson.JsonArray();
        int have = 0;
        for (com.google.gson.JsonObject c : cards) {
            com.google.gson.JsonObject held = heldCard(c, r.userId());
            if (held.get("isGet").getAsInt() == 1) have++;
            boolean forAction = r.i("scene", 1) != 1;   // recycling, shipping or exchanging: only the cards held now
            if ((kind == null || kind.isEmpty() || kind.equals(str(c, "cardType")))
                    && (!forAction || held.get("availableStock").getAsInt() > 0)) shown.add(held);
        }
        com.google.gson.JsonObject out = new com.google.gson.JsonObject();
        out.addProperty("pId", pId);
        out.addProperty("cardNum", cards.size());
        out.addProperty("haveCardNum", have);
        out.addProperty("maxCardNum", cards.size());
        out.addProperty("energy", r.user != null && r.user.has("energy") ? r.user.get("energy").getAsDouble() : 0);
        out.add("cardList", shown);
        return out;
    }

    /** Recycling cards ([{skuId, num}]) for their money (type 0) or diamond (type 1) value: each must be held that many
     *  times and have that value. Counting answers {num, money}; doing takes the cards and pays the value. */
    static Object cardRecover(Req r, boolean doIt) {
        boolean diamonds = r.i("type", 0) == 1;
        String field = diamonds ? "recoverDiamond" : "recoverMoney";
        com.google.gson.JsonArray want;
        try { want = com.google.gson.JsonParser.parseString(r.need("orderJson")).getAsJsonArray(); }
        catch (RuntimeException e) { throw new Fail("402", "参数有误"); }
        if (want.size() == 0) throw new Fail("402", "请选择卡牌");
        int count = 0;
        java.math.BigDecimal sum = java.math.BigDecimal.ZERO;
        for (com.google.gson.JsonElement e : want) {
            com.google.gson.JsonObject w = e.getAsJsonObject();
            com.google.gson.JsonObject card = find("cards", "id", str(w, "skuId"));
            int num = w.has("num") ? w.get("num").getAsInt() : 0;
            if (card == null || num < 1 || heldCard(card, r.userId()).get("availableStock").getAsInt() < num)
                throw new Fail("402", "卡牌数量不足");
            if (!card.has(field)) throw new Fail("402", diamonds ? "该卡牌不能兑换钻石" : "该卡牌不能回收");
            count += num;
            sum = sum.add(card.get(field).getAsBigDecimal().multiply(new java.math.BigDecimal(num)));
        }
        if (!doIt) {
            com.google.gson.JsonObject out = new com.google.gson.JsonObject();
            out.addProperty("num", String.valueOf(count));
            out.addProperty("money", sum.stripTrailingZeros().toPlainString());
            return out;
        }
        for (com.google.gson.JsonElement e : want) takeCards(r.userId(), str(e.getAsJsonObject(), "skuId"), e.getAsJsonObject().get("num").getAsInt());
        String balance = diamonds ? "diamond" : "money";
        r.user.addProperty(balance, (r.user.has(balance) ? r.user.get(balance).getAsBigDecimal() : java.math.BigDecimal.ZERO).add(sum));
        return null;
    }

    /** One card as the user holds it, with the open buy requests for it (the buy demands on its sku, state 1). */
    static Object cardInfo(Req r) {
        com.google.gson.JsonObject card = find("cards", "id", r.need("skuId"));
        if (card == null) throw new Fail("401", "卡牌不存在");
        com.google.gson.JsonArray wants = new com.google.gson.JsonArray();
        boolean mine = false;
        for (com.google.gson.JsonElement e : coll("buyDemands")) {
            com.google.gson.JsonObject w = e.getAsJsonObject();
            if (!str(card, "id").equals(str(w, "skuId")) || !"1".equals(str(w, "state"))) continue;
            wants.add(w);
            mine |= r.userId() != null && r.userId().equals(str(w, "userId"));
        }
        com.google.gson.JsonObject out = new com.google.gson.JsonObject();
        out.addProperty("skuId", str(card, "id"));
        out.addProperty("rare", card.has("rare") ? card.get("rare").getAsInt() : 0);
        out.addProperty("isWant", mine ? 1 : 0);
        out.addProperty("wantNum", wants.size());
        com.google.gson.JsonArray cards = new com.google.gson.JsonArray();
        cards.add(heldCard(card, r.userId()));
        out.add("cardList", cards);
        out.add("wantList", wants);
        return out;
    }

    /** The card a buy demand (by id) asks for; null when there is no such demand or it is not for a card. */
    static com.google.gson.JsonObject demandCard(String wantId) {
        com.google.gson.JsonObject d = wantId == null ? null : find("buyDemands", "id", wantId);
        return d == null ? null : find("cards", "id", str(d, "skuId"));
    }

    /** An open buy demand for a card (wantId) that someone else made, whose card the user holds now: refused when the
     *  demand is dealt or withdrawn, is the user's own, or the user holds none of its card. */
    static com.google.gson.JsonObject cardWant(Req r, String wantId) {
        if (r.user == null) throw new Fail("403", "请先登录");
        com.google.gson.JsonObject d = find("buyDemands", "id", wantId), card = demandCard(wantId);
        if (card == null || !"1".equals(str(d, "state"))) throw new Fail("401", "求购不存在或已成交");
        if (r.userId().equals(str(d, "userId"))) throw new Fail("402", "不能出售给自己的求购");
        if (heldCard(card, r.userId()).get("availableStock").getAsInt() < 1) throw new Fail("402", "您尚未获得该卡牌");
        return d;
    }

    /** What selling a held card to the demand (pId) brings: its price less the fee (TradeRoutes' rate); no postage,
     *  the card passes from album to album. The highest open demand and the last deal for the card are shown. */
    static com.google.gson.JsonObject cardSaleInfo(Req r) {
        com.google.gson.JsonObject d = cardWant(r, r.need("pId")), card = demandCard(str(d, "id")), box = find("luckRewards", "id", str(card, "pId"));
        java.math.BigDecimal price = new java.math.BigDecimal(str(d, "price")), max = price, last = java.math.BigDecimal.ZERO,
                fee = TradeRoutes.fee(price);
        for (com.google.gson.JsonElement e : coll("buyDemands")) {
            com.google.gson.JsonObject w = e.getAsJsonObject();
            if (!str(card, "id").equals(str(w, "skuId"))) continue;
            if ("1".equals(str(w, "state"))) max = max.max(new java.math.BigDecimal(str(w, "price")));
            if ("3".equals(str(w, "state"))) last = new java.math.BigDecimal(str(w, "price"));
        }
        com.google.gson.JsonObject o = new com.google.gson.JsonObject();
        o.addProperty("skuPicture", str(card, "skuPicture"));
        o.addProperty("protoName", box == null ? str(card, "skuName") : str(box, "name"));
        o.addProperty("skuProperties", str(card, "skuProperties"));
        o.addProperty("skuPrice", card.has("price") ? card.get("price").getAsBigDecimal().stripTrailingZeros().toPlainString() : "0");
        o.addProperty("maxSellPrice", max.stripTrailingZeros().toPlainString());
        o.addProperty("newDealPrice", last.stripTrailingZeros().toPlainString());
        o.addProperty("minSellPrice", "0");
        o.addProperty("sellPrice", price.toPlainString());
        o.addProperty("serviceCharge", fee.toPlainString());
        o.addProperty("transRate", TradeRoutes.TRANS_RATE.toPlainString());
        o.addProperty("expressMoney", "0");
        o.addProperty("overdueMoney", "0");
        o.addProperty("realIncomeMoney", price.subtract(fee).doubleValue());
        o.addProperty("pId", str(d, "id"));
        o.addProperty("orderId", "");
        o.addProperty("overdueExplain", "");
        o.addProperty("type", 2);
        return o;
    }

    /** Sells one held card to the demand (pId), paid out to the user's bound account of paymentType (0 Alipay, 21
     *  WeChat; credited to the balance here): the card leaves the seller's album for the asker's, the demand is dealt
     *  (3, no longer counted on the card) and the seller gets what cardSaleInfo showed. */
    static Object sellCard(Req r) {
        com.google.gson.JsonObject info = cardSaleInfo(r), d = find("buyDemands", "id", r.need("pId")), card = demandCard(str(d, "id"));
        int payType = r.i("paymentType", 0);
        boolean bound = false;
        for (com.google.gson.JsonElement e : coll("userBands")) {
            com.google.gson.JsonObject b = e.getAsJsonObject();
            bound |= r.userId().equals(str(b, "userId")) && intOf(b, "isBand") == 1 && intOf(b, "type") == payType;
        }
        if (!bound) throw new Fail("402", "请先绑定收款账户");
        takeCards(r.userId(), str(card, "id"), 1);
        com.google.gson.JsonObject got = new com.google.gson.JsonObject();
        got.addProperty("userId", str(d, "userId"));
        got.addProperty("skuId", str(card, "id"));
        got.addProperty("availableStock", 1);
        got.addProperty("saleNum", 1);
        coll("userCards").add(got);
        d.addProperty("state", 3);
        java.math.BigDecimal income = info.get("realIncomeMoney").getAsBigDecimal();
        r.user.addProperty("money", (r.user.has("money") ? r.user.get("money").getAsBigDecimal() : java.math.BigDecimal.ZERO).add(income));
        com.google.gson.JsonObject o = new com.google.gson.JsonObject();
        o.addProperty("id", "CS" + System.nanoTime());
        o.addProperty("orderCode", str(o, "id"));
        o.addProperty("buyerId", str(d, "userId"));
        o.addProperty("sellerId", r.userId());
        o.addProperty("wantId", str(d, "id"));
        o.addProperty("skuId", str(card, "id"));
        o.addProperty("skuProperties", str(card, "skuProperties"));
        o.addProperty("coverPic", str(card, "skuPicture"));
        o.addProperty("pName", str(info, "protoName"));
        o.addProperty("orderMoney", info.get("sellPrice").getAsBigDecimal());
        o.addProperty("realIncomeMoney", income);
        o.addProperty("paymentType", payType);
        o.addProperty("buyCounts", 1);
        o.addProperty("goPay", 0);
        o.addProperty("state", 301);
        o.addProperty("createTime", System.currentTimeMillis());
        coll("orders").add(o);
        return o;
    }

    // ---------------------------------------------------------------- the prize cabinet

    /** Fragments needed to open a bronze, silver, gold and peak reward box. */
    static final int[] BOX_COST = {10, 30, 60, 5};

    /** The reward pool of a box (type 0 bronze, 1 silver, 2 gold, 3 peak). */
    static com.google.gson.JsonArray pool(int type) {
        com.google.gson.JsonArray out = new com.google.gson.JsonArray();
        for (com.google.gson.JsonElement e : coll("fragmentPrizes"))
            if (type == e.getAsJsonObject().get("type").getAsInt()) out.add(e);
        return out;
    }

    static Object fragmentInfo(Req r) {
        com.google.gson.JsonObject out = new com.google.gson.JsonObject();
        for (int i = 0; i < 4; i++) out.addProperty("targetNum" + (i + 1), BOX_COST[i]);
        out.addProperty("fragmentNum", intOf(r.user, "fragmentNum"));
        out.addProperty("dfFragmentNum", intOf(r.user, "dfFragmentNum"));
        out.addProperty("rule", "集齐碎片可开启对应宝箱，奖品随机");
        out.addProperty("dfRule", "巅峰碎片可开启巅峰宝箱");
        out.add("dfPrizeList", pool(3));
        com.google.gson.JsonArray board = new com.google.gson.JsonArray();   // the peak boxes: open (state 0) or opened by someone
        for (com.google.gson.JsonElement e : coll("dfBoxes")) {
            com.google.gson.JsonObject b = e.getAsJsonObject().deepCopy();
            for (String k : new String[]{"userId", "userName", "userAvatar"}) if (!b.has(k)) b.addProperty(k, "");
            board.add(b);
        }
        out.add("dfList", board);
        return out;
    }

    /** Opens a bronze/silver/gold box (type 0/1/2) with the user's fragments: its cost is taken, one prize of its pool
     *  (each equally likely) goes to the user's cabinet and is answered. Too few fragments or an empty pool refuse. */
    static Object compose(Req r) {
        int type = r.i("type", -1);
        if (type < 0 || type > 2) throw new Fail("402", "宝箱类型有误");
        int has = intOf(r.user, "fragmentNum");
        if (has < BOX_COST[type]) throw new Fail("402", "碎片不足");
        com.google.gson.JsonArray prizes = pool(type);
        if (prizes.size() == 0) throw new Fail("402", "奖池已空");
        com.google.gson.JsonObject prize = prizes.get(new java.util.Random().nextInt(prizes.size())).getAsJsonObject();
        r.user.addProperty("fragmentNum", has - BOX_COST[type]);
        toCabinet(r, prize, "碎片宝箱");
        com.google.gson.JsonArray out = new com.google.gson.JsonArray();
        out.add(prize);
        return out;
    }

    /** The user's items of a cabinet tab that can be recycled (roleType 0 the moli tab, 2 the treasure tab) or turned
     *  into diamonds (1 and 3: only items with a diamond value), of one reward grade (type) when asked (0: all). */
    static Object recoverList(Req r) {
        int role = r.i("roleType", 0);
        String tab = role == 0 || role == 1 ? "3" : "5";
        com.google.gson.JsonArray out = new com.google.gson.JsonArray();
        for (com.google.gson.JsonElement e : coll("boxCabinet")) {
            com.google.gson.JsonObject o = e.getAsJsonObject();
            if (!r.userId().equals(str(o, "userId")) || !tab.equals(str(o, "type"))) continue;
            if (r.p("type") != null && !"0".equals(r.p("type")) && o.has("rewardType") && !r.p("type").equals(str(o, "rewardType"))) continue;
            if ((role == 1 || role == 3) && !o.has("recoverDiamond")) continue;
            out.add(o);
        }
        return page(r, out);
    }

    /** Recycles the user's items (orderId "id,id") for their money value (type 0) or their diamond value (type 1):
     *  the value goes to the user's balance and the items move to the recycled tab. Any item that is not theirs,
     *  already recycled or without that value refuses the whole request. */
    static Object confirmRecover(Req r) {
        boolean diamonds = r.i("type", 0) == 1;
        String field = diamonds ? "recoverDiamond" : "recoverMoney";
        java.util.List<com.google.gson.JsonObject> items = new java.util.ArrayList<>();
        java.math.BigDecimal sum = java.math.BigDecimal.ZERO;
        for (String id : r.need("orderId").split(",")) {
            com.google.gson.JsonObject o = find("boxCabinet", "id", id.trim());
            if (o == null || !r.userId().equals(str(o, "userId")) || "1".equals(str(o, "type")) || items.contains(o))
                throw new Fail("402", "物品不存在或已处理");
            if (!o.has(field)) throw new Fail("402", diamonds ? "该物品不能兑换钻石" : "该物品不能回收");
            items.add(o);
            sum = sum.add(o.get(field).getAsBigDecimal());
        }
        String balance = diamonds ? "diamond" : "money";
        r.user.addProperty(balance, (r.user.has(balance) ? r.user.get(balance).getAsBigDecimal() : java.math.BigDecimal.ZERO).add(sum));
        for (com.google.gson.JsonObject o : items) {
            o.addProperty("fromType", str(o, "type"));
            o.addProperty("type", 1);
        }
        return null;
    }

    // ---------------------------------------------------------------- auctions

    static com.google.gson.JsonObject auction(String id) {
        com.google.gson.JsonObject a = find("auctions", "id", id);
        if (a == null) throw new Fail("401", "拍品不存在或已下架");
        return a;
    }

    static boolean has(String coll, String userId, String field, String target) {
        for (com.google.gson.JsonElement e : coll(coll)) {
            com.google.gson.JsonObject o = e.getAsJsonObject();
            if (userId != null && userId.equals(str(o, "userId")) && target.equals(str(o, field))) return true;
        }
        return false;
    }

    /** The auction as this user sees it: whether they paid its bond and asked to be reminded, how many bid. */
    static com.google.gson.JsonObject auctionInfo(Req r, com.google.gson.JsonObject a) {
        com.google.gson.JsonObject info = a.deepCopy();
        String id = str(a, "id");
        info.remove("imageList");
        info.addProperty("isPayBond", has("auctionBonds", r.userId(), "pId", id) ? 1 : 0);
        info.addProperty("isRemind", has("auctionReminds", r.userId(), "targetId", id) ? 1 : 0);
        java.util.Set<String> bidders = new java.util.HashSet<>();
        for (com.google.gson.JsonObject b : bids(id)) bidders.add(str(b, "userId"));
        info.addProperty("personNum", bidders.size());
        return info;
    }

    /** The auction's bids, highest (which is the latest: each bid tops the one before) first. */
    static java.util.List<com.google.gson.JsonObject> bids(String auctionId) {
        java.util.List<com.google.gson.JsonObject> out = new java.util.ArrayList<>();
        for (com.google.gson.JsonElement e : coll("auctionRecords"))
            if (auctionId.equals(str(e.getAsJsonObject(), "auctionId"))) out.add(e.getAsJsonObject());
        out.sort((x, y) -> new java.math.BigDecimal(str(y, "price")).compareTo(new java.math.BigDecimal(str(x, "price"))));
        return out;
    }

    static Object auctionDetail(Req r) {
        com.google.gson.JsonObject a = auction(r.need("pId"));
        com.google.gson.JsonObject out = new com.google.gson.JsonObject();
        out.add("auctionInfo", auctionInfo(r, a));
        com.google.gson.JsonArray records = new com.google.gson.JsonArray();
        for (com.google.gson.JsonObject b : bids(str(a, "id"))) records.add(b);
        out.add("recordList", records);
        out.add("imageList", a.has("imageList") ? a.get("imageList") : new com.google.gson.JsonArray());
        for (String k : new String[]{"configureMap", "rollTestList", "labelList", "paramJson"})
            out.add(k, a.has(k) ? a.get(k) : new com.google.gson.JsonArray());
        out.addProperty("recordMore", false);
        return out;
    }

    /** A bid: only on a running auction, by someone who paid its bond and is not its seller, at least the current
     *  price plus the step; it becomes the current price, and a bid in the last minutes puts the end back. */
    static Object givePrice(Req r) {
        com.google.gson.JsonObject a = auction(r.need("pId"));
        java.math.BigDecimal price;
        try { price = new java.math.BigDecimal(r.need("price")); } catch (NumberFormatException e) { throw new Fail("402", "出价金额有误"); }
        if (a.get("state").getAsInt() != 1) throw new Fail("402", "拍品不在竞拍中");
        if (r.userId().equals(str(a, "userId"))) throw new Fail("402", "不能竞拍自己的拍品");
        if (!has("auctionBonds", r.userId(), "pId", str(a, "id"))) throw new Fail("402", "请先缴纳保证金");
        java.math.BigDecimal min = a.get("nowPrice").getAsBigDecimal()
                .add(a.has("incrPrice") ? a.get("incrPrice").getAsBigDecimal() : java.math.BigDecimal.ZERO);
        if (price.compareTo(min) < 0) throw new Fail("402", "出价不能低于" + min.stripTrailingZeros().toPlainString() + "元，请刷新后重新出价");
        a.addProperty("nowPrice", price);
        long now = System.currentTimeMillis() / 1000, delay = (a.has("timeDelay") ? a.get("timeDelay").getAsLong() : 0) * 60;
        if (a.has("endTimeStamp") && a.get("endTimeStamp").getAsLong() - now < delay) {
            a.addProperty("endTimeStamp", now + delay);
            a.addProperty("delayNum", (a.has("delayNum") ? a.get("delayNum").getAsInt() : 0) + 1);
        }
        com.google.gson.JsonObject bid = new com.google.gson.JsonObject();
        bid.addProperty("auctionId", str(a, "id"));
        bid.addProperty("userId", r.userId());
        bid.addProperty("userName", str(r.user, "nickName"));
        bid.addProperty("userAvatar", str(r.user, "avatar"));
        bid.addProperty("price", price.stripTrailingZeros().toPlainString());
        bid.addProperty("showCreateTime", new java.text.SimpleDateFormat("MM-dd HH:mm:ss").format(new java.util.Date()));
        coll("auctionRecords").add(bid);
        return null;
    }

    static final java.math.BigDecimal SELLER_BOND = new java.math.BigDecimal(100);

    /** What a seller needs to put up an auction: the kinds to choose from, the seller's bond and the commission. */
    static Object auctionTerms(Req r) {
        com.google.gson.JsonObject out = new com.google.gson.JsonObject();
        out.add("classify", coll("auctionClassify"));
        out.addProperty("bondPrice", SELLER_BOND);
        out.addProperty("commission", "5%");
        out.addProperty("text1", "保证金将在拍卖结束后退还");
        return out;
    }

    /** A personal auction by the user: a name, a start price and a step above zero, 1 to 30 days. It waits for its
     *  seller's bond (state 3, under review) and starts in a day. */
    static Object addAuction(Req r) {
        String name = r.need("name").trim();
        if (name.isEmpty()) throw new Fail("402", "请输入拍品名称");
        java.math.BigDecimal start, step;
        try { start = new java.math.BigDecimal(r.need("startPrice")); step = new java.math.BigDecimal(r.need("incrPrice")); }
        catch (NumberFormatException e) { throw new Fail("402", "价格有误"); }
        if (start.signum() <= 0 || step.signum() <= 0) throw new Fail("402", "起拍价和加价幅度须大于0");
        int days = r.i("day", 7);
        if (days < 1 || days > 30) throw new Fail("402", "拍卖天数为1到30天");
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long begin = System.currentTimeMillis() + 86_400_000L, end = begin + days * 86_400_000L;
        com.google.gson.JsonObject a = new com.google.gson.JsonObject();
        a.addProperty("id", "AU" + System.nanoTime());
        for (String k : new String[]{"intro", "address", "tagId", "label", "protoId", "quality", "expressType", "paymentType"})
            if (r.p(k) != null) a.addProperty(k, r.p(k));
        String pics = r.p("bannerPic") == null ? "" : r.p("bannerPic");
        a.addProperty("name", name);
        a.addProperty("description", r.p("intro") == null ? "" : r.p("intro"));
        a.addProperty("background", "");
        a.addProperty("bannerPic", pics);
        a.addProperty("coverPic", pics.split(",")[0]);
        a.addProperty("bondPrice", SELLER_BOND);
        a.addProperty("startPrice", start);
        a.addProperty("nowPrice", start);
        a.addProperty("incrPrice", step);
        a.addProperty("delayNum", 0);
        a.addProperty("timeDelay", 5);
        a.addProperty("startTime", f.format(new java.util.Date(begin)));
        a.addProperty("endTime", f.format(new java.util.Date(end)));
        a.addProperty("endTimeStamp", end / 1000);
        a.addProperty("state", 3);
        a.addProperty("audienceNum", 0);
        a.addProperty("createTimeStamp", System.currentTimeMillis());
        a.addProperty("type", 1);
        a.addProperty("userId", r.userId());
        a.addProperty("userName", str(r.user, "nickName"));
        a.addProperty("userAvatar", str(r.user, "avatar"));
        coll("auctions").add(a);
        com.google.gson.JsonObject out = new com.google.gson.JsonObject();
        out.addProperty("id", str(a, "id"));
        out.addProperty("bondPrice", SELLER_BOND);
        return out;
    }

    /** A bond order for an auction: a bidder's (not on their own auction, before it ends) or the seller's for a new one.
     *  The balance part (at most the user's money and the bond) is taken only when it covers the bond: then the bond is
     *  paid (goPay 0) and lets the bidder bid / puts the seller's auction up for review; otherwise the order is kept
     *  unpaid with the rest left to an outside payment (goPay 1), which the pay stand-ins never complete. */
    static Object bond(Req r, boolean seller) {
        com.google.gson.JsonObject a = auction(r.need("pId"));
        String id = str(a, "id");
        boolean own = r.userId().equals(str(a, "userId"));
        if (seller != own) throw new Fail("402", seller ? "只能为自己的拍品缴纳保证金" : "不能竞拍自己的拍品");
        if (!seller && a.get("state").getAsInt() > 1) throw new Fail("402", "拍卖已结束");
        if (has("auctionBonds", r.userId(), "pId", id)) throw new Fail("402", "已缴纳保证金");
        java.math.BigDecimal price = a.get("bondPrice").getAsBigDecimal(), balance,
                money = r.user.has("money") ? r.user.get("money").getAsBigDecimal() : java.math.BigDecimal.ZERO;
        try { balance = new java.math.BigDecimal(r.p("balanceMoney") == null ? "0" : r.p("balanceMoney")); }
        catch (NumberFormatException e) { throw new Fail("402", "余额有误"); }
        if (balance.signum() < 0 || balance.compareTo(money) > 0) throw new Fail("402", "余额不足");
        balance = balance.min(price);
        boolean paid = balance.compareTo(price) == 0;
        com.google.gson.JsonObject o = new com.google.gson.JsonObject();
        o.addProperty("id", "BO" + System.nanoTime());
        o.addProperty("orderId", str(o, "id"));
        o.addProperty("orderCode", str(o, "id"));
        o.addProperty("goPay", paid ? 0 : 1);
        o.addProperty("orderMoney", price);
        o.addProperty("payMoney", price.subtract(balance));
        o.addProperty("state", paid ? 201 : 101);
        o.addProperty("type", 5);
        o.addProperty("userId", r.userId());
        if (paid) {
            r.user.addProperty("money", money.subtract(balance));
            com.google.gson.JsonObject b = new com.google.gson.JsonObject();
            b.addProperty("userId", r.userId());
            b.addProperty("pId", id);
            b.addProperty("price", price);
            b.addProperty("seller", seller);
            b.addProperty("payType", 3);
            coll("auctionBonds").add(b);
        } else coll("auctionBondOrders").add(o);   // kept unpaid where the pay signing finds it
        return o;
    }

    /** Turns the reminder of an auction (type 0) or a subject (type 1) on or off; answers the new state. */
    static Object setRemind(Req r) {
        String target = r.need("targetId");
        for (com.google.gson.JsonElement e : coll("auctionReminds")) {
            com.google.gson.JsonObject o = e.getAsJsonObject();
            if (r.userId().equals(str(o, "userId")) && target.equals(str(o, "targetId"))) {
                coll("auctionReminds").remove(e);
                return 0;
            }
        }
        com.google.gson.JsonObject o = new com.google.gson.JsonObject();
        o.addProperty("userId", r.userId());
        o.addProperty("targetId", target);
        o.addProperty("type", r.i("type", 0));
        coll("auctionReminds").add(o);
        return 1;
    }

    /** The user's auctions as a row of "my auctions": as a bidder (roleType 0: those whose bond they paid) or as the
     *  seller (roleType 1), in the state the row shows: 0 waiting, 1 bidding, then for a bidder 3 won (to pay, when
     *  theirs is the top bid) or 2 over, and for a seller 4 waiting for the buyer's payment, 5 to deliver, 6 unsold.
     *  type is the tab: bidder 0 waiting, 1 bidding, 2 over, 3 won, 4 waiting or bidding (the list's strip); seller
     *  0 waiting, 1 bidding, 2 to be paid, 3 to deliver, 4 history. None before login. */
    static Object myAuctions(Req r) {
        com.google.gson.JsonArray out = new com.google.gson.JsonArray();
        if (r.user == null) return out;
        boolean seller = r.i("roleType", 0) == 1;
        int tab = r.i("type", -1);
        for (com.google.gson.JsonElement e : coll("auctions")) {
            com.google.gson.JsonObject a = e.getAsJsonObject();
            String id = str(a, "id");
            boolean own = r.userId().equals(str(a, "userId"));
            if (seller ? !own : own || !has("auctionBonds", r.userId(), "pId", id)) continue;
            java.util.List<com.google.gson.JsonObject> bids = bids(id);
            String top = bids.isEmpty() ? null : str(bids.get(0), "userId");
            int state = a.has("state") ? a.get("state").getAsInt() : 0, row = state == 3 ? 0 : state, order = 0;   // under review: not started
            if (state == 2) {
                boolean paid = a.has("paid") && a.get("paid").getAsBoolean();
                boolean lapsed = !paid && System.currentTimeMillis() / 1000 > AuctionRoutes.end(a) + PAY_HOURS * 3600;
                com.google.gson.JsonObject sale = AuctionRoutes.paidOrder(a);
                boolean shipped = sale != null && sale.get("state").getAsInt() > 201;
                if (seller) row = top == null || lapsed || shipped ? 6 : paid ? 5 : 4;
                else if (r.userId().equals(top)) { row = 3; order = paid ? 2 : lapsed ? 3 : 1; }
                else row = 2;
            }
            int[] tabs = seller ? new int[][]{{0}, {1}, {4}, {5}, {6}}[Math.max(0, Math.min(4, tab))]
                    : tab == 4 ? new int[]{0, 1} : new int[][]{{0}, {1}, {2}, {3}}[Math.max(0, Math.min(3, tab))];
            final int shown = row;
            if (tab >= 0 && java.util.Arrays.stream(tabs).noneMatch(t -> t == shown)) continue;
            com.google.gson.JsonObject o = new com.google.gson.JsonObject();
            for (String k : new String[]{"id", "name", "coverPic", "startPrice", "nowPrice", "bondPrice", "startTime", "endTime"})
                if (a.has(k)) o.add(k, a.get(k));
            o.addProperty("orderId", "ao-" + id);
            o.addProperty("infoOrderId", "ao-" + id);
            o.addProperty("state", row);
            o.addProperty("orderState", order);
            o.addProperty("roleType", seller ? 1 : 0);
            o.addProperty("expressType", 0);
            o.addProperty("expressPrice", 0);
            out.add(o);
        }
        return page(r, out);
    }

    /** The auction hall's list (state, classifyId as list() filters them), in the order the picked sort names: timeSort 1
     *  the newest published first (createTimeStamp), priceSort 2 the highest current price (nowPrice) first, 1 the lowest;
     *  paged. */
    static Object auctionList(Req r) {
        java.util.List<com.google.gson.JsonObject> all = listed(r, "auctions", "state", "classifyId");
        if ("1".equals(r.p("timeSort"))) TradeRoutes.sortBy(all, "createTimeStamp", true);
        else if ("2".equals(r.p("priceSort")) || "1".equals(r.p("priceSort"))) TradeRoutes.sortBy(all, "nowPrice", "2".equals(r.p("priceSort")));
        return TradeRoutes.page(r, all);
    }

    /** One page (pageNumber from 1, pageSize) of a list, the whole list when no page is asked. */
    static com.google.gson.JsonArray page(Req r, com.google.gson.JsonArray all) {
        if (!r.params.containsKey("pageNumber")) return all;
        int size = Math.max(1, r.i("pageSize", 10)), from = (Math.max(1, r.i("pageNumber", 1)) - 1) * size;
        com.google.gson.JsonArray out = new com.google.gson.JsonArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) out.add(all.get(i));
        return out;
    }

    /** The user's property cards, newest first, paged, with their count. */
    static Object properties(Req r) {
        com.google.gson.JsonArray mine = new com.google.gson.JsonArray();
        for (int i = coll("properties").size() - 1; i >= 0; i--) {
            com.google.gson.JsonObject o = coll("properties").get(i).getAsJsonObject();
            if (r.userId().equals(str(o, "userId"))) mine.add(o);
        }
        int size = Math.max(1, r.i("pageSize", 10)), from = (Math.max(1, r.i("pageNumber", 1)) - 1) * size;
        com.google.gson.JsonArray page = new com.google.gson.JsonArray();
        for (int i = from; i < Math.min(mine.size(), from + size); i++) page.add(mine.get(i));
        com.google.gson.JsonObject out = new com.google.gson.JsonObject();
        out.add("records", page);
        out.addProperty("total", String.valueOf(mine.size()));
        return out;
    }

    /** Activates a property card by its code: an unknown or already used code is refused; a good one becomes the user's
     *  activated card (state 2, vipCodeId, which resale names): the card of the user's order orderId when sent (that
     *  order then carries the vipCodeId), else a new card. */
    static Object bindVipCode(Req r) {
        String code = r.need("vipCode"), orderId = r.p("orderId");
        com.google.gson.JsonObject c = find("vipCodes", "vipCode", code);
        if (c == null) throw new Fail("402", "激活码无效");
        if (c.has("userId")) throw new Fail("402", "激活码已被使用");
        c.addProperty("userId", r.userId());
        String vipCodeId = c.has("id") ? str(c, "id") : "vc-" + code;
        com.google.gson.JsonObject card = null;
        for (com.google.gson.JsonElement e : coll("properties"))
            if (orderId != null && orderId.equals(str(e.getAsJsonObject(), "orderId")) && r.userId().equals(str(e.getAsJsonObject(), "userId"))) card = e.getAsJsonObject();
        com.google.gson.JsonObject order = orderId == null ? null : find("orders", "id", orderId);
        if (order != null && r.userId().equals(str(order, "userId"))) order.addProperty("vipCodeId", vipCodeId);
        if (card == null) {
            card = new com.google.gson.JsonObject();
            card.addProperty("id", "pc-" + code);
            if (orderId != null) card.addProperty("orderId", orderId);
            coll("properties").add(card);
        }
        for (java.util.Map.Entry<String, com.google.gson.JsonElement> f : c.entrySet()) if (!f.getKey().equals("id")) card.add(f.getKey(), f.getValue());
        card.addProperty("vipCodeId", vipCodeId);
        card.addProperty("state", 2);
        card.addProperty("hideVipCode", code.length() > 4 ? code.substring(0, 2) + "****" + code.substring(code.length() - 2) : "****");
        return null;
    }

    private BlindBoxRoutes() { }

    // ---------------------------------------------------------------- round four: card delivery, won auctions, weekly report

    static final int ENERGY_POSTAGE = 100;

    /** Ships held cards (orderJson [{skuId, num}]) to the user's address: each card held that many times; expressType 1
     *  spends 100 energy for free postage, 0 is cash on delivery. The cards leave the album for a paid order (to deliver). */
    static Object cardDeliver(Req r) {
        com.google.gson.JsonObject address = find("userAddresses", "id", r.need("addressId"));
        if (address == null || !r.userId().equals(str(address, "userId"))) throw new Fail("402", "请选择收货地址");
        com.google.gson.JsonArray want;
        try { want = com.google.gson.JsonParser.parseString(r.need("orderJson")).getAsJsonArray(); }
        catch (RuntimeException e) { throw new Fail("402", "参数有误"); }
        if (want.size() == 0) throw new Fail("402", "尚未选择发货商品");
        com.google.gson.JsonArray shipped = new com.google.gson.JsonArray();
        int count = 0;
        for (com.google.gson.JsonElement e : want) {
            com.google.gson.JsonObject w = e.getAsJsonObject(), card = find("cards", "id", str(w, "skuId"));
            int num = w.has("num") ? w.get("num").getAsInt() : 0;
            if (card == null || num < 1 || heldCard(card, r.userId()).get("availableStock").getAsInt() < num)
                throw new Fail("402", "卡牌数量不足");
            com.google.gson.JsonObject item = card.deepCopy();
            item.addProperty("num", num);
            shipped.add(item);
            count += num;
        }
        boolean energy = r.i("expressType", 0) == 1;
        double have = r.user.has("energy") ? r.user.get("energy").getAsDouble() : 0;
        if (energy && have < ENERGY_POSTAGE) throw new Fail("402", "能量不足");
        if (energy) r.user.addProperty("energy", have - ENERGY_POSTAGE);
        for (com.google.gson.JsonElement e : want) takeCards(r.userId(), str(e.getAsJsonObject(), "skuId"), e.getAsJsonObject().get("num").getAsInt());
        com.google.gson.JsonObject order = new com.google.gson.JsonObject();
        order.addProperty("id", "CD" + System.nanoTime());
        order.addProperty("orderId", str(order, "id"));
        order.addProperty("orderCode", str(order, "id"));
        order.addProperty("userId", r.userId());
        order.addProperty("addressId", str(address, "id"));
        shipTo(order, address);
        order.addProperty("remark", r.p("remark") == null ? "" : r.p("remark"));
        order.addProperty("expressType", energy ? 1 : 0);
        order.addProperty("orderMoney", 0);
        order.addProperty("payMoney", 0);
        order.addProperty("goPay", 0);
        order.addProperty("state", 201);
        order.addProperty("orderType", 4);
        order.addProperty("buyCounts", count);
        order.addProperty("createTime", System.currentTimeMillis());
        order.add("cardList", shipped);
        coll("orders").add(order);
        return order;
    }

    static final long PAY_HOURS = 48;

    /** The won auction behind a wait-pay order id ("ao-" + auction id): ended, the user's the top bid, not paid yet. */
    static com.google.gson.JsonObject wonAuction(Req r, String orderId) {
        com.google.gson.JsonObject a = orderId.startsWith("ao-") ? find("auctions", "id", orderId.substring(3)) : null;
        java.util.List<com.google.gson.JsonObject> bids = a == null ? null : bids(str(a, "id"));
        if (a == null || !a.has("state") || a.get("state").getAsInt() < 2 || bids.isEmpty()
                || !r.userId().equals(str(bids.get(0), "userId"))) throw new Fail("401", "订单不存在");
        if (a.has("paid") && a.get("paid").getAsBoolean()) throw new Fail("402", "订单已支付");
        return a;
    }

    static java.math.BigDecimal wonPrice(com.google.gson.JsonObject a) {
        return new java.math.BigDecimal(str(bids(str(a, "id")).get(0), "price"));
    }

    /** The wait-pay page: the winning price, and payment due PAY_HOURS after the auction's end. */
    static Object wonOrder(Req r) {
        String orderId = r.need("orderId");
        com.google.gson.JsonObject a = wonAuction(r, orderId), out = new com.google.gson.JsonObject();
        long end = a.has("endTimeStamp") ? a.get("endTimeStamp").getAsLong() : System.currentTimeMillis() / 1000;
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        out.addProperty("orderId", orderId);
        out.addProperty("auctionId", str(a, "id"));
        out.addProperty("pName", str(a, "name"));
        out.addProperty("coverPic", str(a, "coverPic"));
        out.addProperty("money", wonPrice(a));
        out.addProperty("state", 1);
        out.addProperty("getQuotaTime", f.format(new java.util.Date(end * 1000)));
        out.addProperty("payTime", "");
        out.addProperty("overTime", f.format(new java.util.Date((end + PAY_HOURS * 3600) * 1000)));
        out.addProperty("returnBondTime", "");
        out.addProperty("overTimeStamp", end + PAY_HOURS * 3600);
        out.addProperty("expressType", 0);
        out.addProperty("expressPrice", 0);
        out.addProperty("hou", String.valueOf(PAY_HOURS));
        return out;
    }

    /** Pays a won auction: the coupon (couponId, see TradeRoutes.usableCoupon: marked used) comes off the winning price,
     *  then the balance part (balanceMoney, at most the user's money and the rest) is taken; fully
     *  covered, the auction is paid and the order waits for delivery (goPay 0); else it waits for an outside payment. */
    static Object payWon(Req r) {
        com.google.gson.JsonObject a = wonAuction(r, r.need("orderId"));
        String addressId = r.p("addressId");
        com.google.gson.JsonObject address = addressId == null ? null : find("userAddresses", "id", addressId);
        if (address == null || !r.userId().equals(str(address, "userId"))) throw new Fail("402", "请选择收货地址");
        java.math.BigDecimal price = wonPrice(a), balance,
                money = r.user.has("money") ? r.user.get("money").getAsBigDecimal() : java.math.BigDecimal.ZERO;
        try { balance = new java.math.BigDecimal(r.p("balanceMoney") == null ? "0" : r.p("balanceMoney")); }
        catch (NumberFormatException e) { throw new Fail("402", "余额有误"); }
        if (balance.signum() < 0 || balance.compareTo(money) > 0) throw new Fail("402", "余额不足");
        com.google.gson.JsonObject coupon = TradeRoutes.usableCoupon(r, price);
        java.math.BigDecimal off = coupon == null ? java.math.BigDecimal.ZERO : java.math.BigDecimal.valueOf(TradeRoutes.money(coupon, "amount")).min(price);
        price = price.subtract(off);
        balance = balance.min(price);
        boolean paid = balance.compareTo(price) == 0;
        com.google.gson.JsonObject order = new com.google.gson.JsonObject();
        order.addProperty("id", "AO" + System.nanoTime());
        order.addProperty("orderId", str(order, "id"));
        order.addProperty("orderCode", str(order, "id"));
        order.addProperty("userId", r.userId());
        if (a.has("userId")) order.addProperty("sellerId", str(a, "userId"));   // a personal auction's seller
        order.addProperty("auctionId", str(a, "id"));
        order.addProperty("pName", str(a, "name"));
        order.addProperty("addressId", addressId);
        shipTo(order, address);
        order.addProperty("orderMoney", price.add(off));
        order.addProperty("couponMoney", off);
        if (coupon != null) order.addProperty("couponId", str(coupon, "id"));
        order.addProperty("balanceMoney", balance);
        order.addProperty("payMoney", price.subtract(balance));
        order.addProperty("goPay", paid ? 0 : 1);
        order.addProperty("state", paid ? 201 : 101);
        order.addProperty("orderType", 20);   // an auction's order, as the order screens read it
        order.addProperty("buyCounts", 1);
        order.addProperty("createTime", System.currentTimeMillis());
        if (coupon != null) coupon.addProperty("state", 1);
        if (paid) {
            r.user.addProperty("money", money.subtract(balance));
            a.addProperty("paid", true);
        }
        coll("orders").add(order);
        return order;
    }

    /** The creator's week against the one before (the last 7 days, and the 7 before): posts made, their reads and
     *  praises, and comments received; the closest fans are this week's praisers of their posts, most first (top 3). */
    static Object creatorWeekly(Req r) {
        long now = System.currentTimeMillis(), week = 7L * 86_400_000L;
        int[][] n = new int[4][2];
        java.util.Set<String> ids = new java.util.HashSet<>();
        java.util.Map<String, Integer> fans = new java.util.LinkedHashMap<>();
        for (com.google.gson.JsonElement e : coll("dynamics")) {
            com.google.gson.JsonObject p = e.getAsJsonObject();
            if (!r.userId().equals(str(p, "userId"))) continue;
            ids.add(str(p, "id"));
            long age = now - (p.has("createTimeStamp") ? p.get("createTimeStamp").getAsLong() : 0);
            int w = age < week ? 0 : age < 2 * week ? 1 : -1;
            if (w < 0) continue;
            n[0][w]++;
            n[1][w] += intOf(p, "readNum");
            n[2][w] += intOf(p, "praisedBy");
            if (w == 0 && p.has("praisedBy"))
                for (com.google.gson.JsonElement f : p.getAsJsonArray("praisedBy")) fans.merge(f.getAsString(), 1, Integer::sum);
        }
        for (com.google.gson.JsonElement e : coll("replies")) {
            com.google.gson.JsonObject c = e.getAsJsonObject();
            if (!ids.contains(str(c, "targetId"))) continue;
            long age = now - (c.has("createTimeStamp") ? c.get("createTimeStamp").getAsLong() : 0);
            if (age < 2 * week) n[3][age < week ? 0 : 1]++;
        }
        String[] names = {"发布动态", "获得阅读", "获得点赞", "收到评论"};
        com.google.gson.JsonArray rows = new com.google.gson.JsonArray();
        for (int i = 0; i < names.length; i++) {
            com.google.gson.JsonObject row = new com.google.gson.JsonObject();
            row.addProperty("name", names[i]);
            row.addProperty("thisWeek", n[i][0]);
            row.addProperty("lastWeek", n[i][1]);
            int d = n[i][0] - n[i][1];
            row.addProperty("remark", d > 0 ? "比上周多" + d : d < 0 ? "比上周少" + (-d) : "与上周持平");
            rows.add(row);
        }
        com.google.gson.JsonArray close = new com.google.gson.JsonArray();
        fans.entrySet().stream().sorted((x, y) -> y.getValue() - x.getValue()).limit(3).forEach(f -> {
            com.google.gson.JsonObject u = find("users", "id", f.getKey()), o = new com.google.gson.JsonObject();
            o.addProperty("id", f.getKey());
            o.addProperty("nickName", u == null ? f.getKey() : str(u, "nickName"));
            o.addProperty("avatar", u == null ? "" : str(u, "avatar"));
            o.addProperty("remark", String.valueOf(f.getValue()));
            close.add(o);
        });
        com.google.gson.JsonObject out = new com.google.gson.JsonObject();
        out.addProperty("userName", str(r.user, "nickName"));
        out.addProperty("userAvatar", str(r.user, "avatar"));
        out.addProperty("weeklyTime", weeklyTime(now));
        out.add("closeFansList", close);
        out.add("weekDataList", rows);
        return out;
    }

    /** The weekly report's week: the 7 days up to [now], MM.dd-MM.dd. */
    static String weeklyTime(long now) {
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("MM.dd");
        return f.format(new java.util.Date(now - 7L * 86_400_000L)) + "-" + f.format(new java.util.Date(now));
    }

    // ---------------------------------------------------------------- blind boxes, card boxes, peak boxes, buy requests, property resale, hot topics

    /** A blind-box order of buyCounts boxes (pId: a product with its prizes in boxArr, each with its stock); repeat 1
     *  asks for that many different prizes. The balance part (balanceMoney, at most the user's money and the price) pays
     *  it when it covers the whole price: the balance is taken, the prizes are drawn at once (goPay 0). Otherwise the rest
     *  is left to an outside payment (goPay 1, payMoney), which the pay stand-ins never complete, and nothing is taken. */
    static Object addBoxOrder(Req r) {
        if (r.user == null) throw new Fail("403", "请先登录");
        com.google.gson.JsonObject p = find("products", "id", r.need("pId"));
        com.google.gson.JsonObject product = p == null || !p.has("product") ? null : p.getAsJsonObject("product");
        if (product == null || !p.has("boxArr")) throw new Fail("401", "商品不存在或已下架");
        int n = r.i("buyCounts", 1), left = 0, kinds = 0;
        if (n < 1) throw new Fail("402", "购买数量有误");
        for (com.google.gson.JsonElement e : p.getAsJsonArray("boxArr")) {
            int stock = intOf(e.getAsJsonObject(), "stock");
            left += Math.max(0, stock);
            if (stock > 0) kinds++;
        }
        boolean different = r.i("repeat", 0) == 1;
        if (left < n || different && kinds < n) throw new Fail("402", "库存不足");
        java.math.BigDecimal price = product.get("presentPrice").getAsBigDecimal().multiply(java.math.BigDecimal.valueOf(n)), balance,
                money = r.user.has("money") ? r.user.get("money").getAsBigDecimal() : java.math.BigDecimal.ZERO;
        try { balance = new java.math.BigDecimal(r.p("balanceMoney") == null ? "0" : r.p("balanceMoney")); }
        catch (NumberFormatException e) { throw new Fail("402", "余额有误"); }
        if (balance.signum() < 0 || balance.compareTo(money) > 0) throw new Fail("402", "余额不足");
        balance = balance.min(price);
        boolean paid = balance.compareTo(price) == 0;
        com.google.gson.JsonObject order = new com.google.gson.JsonObject();
        order.addProperty("id", "BX" + System.nanoTime());
        order.addProperty("orderId", str(order, "id"));
        order.addProperty("orderCode", str(order, "id"));
        order.addProperty("baseOrderId", "");
        order.addProperty("userId", r.userId());
        order.addProperty("pId", str(p, "id"));
        order.addProperty("pName", str(product, "name"));
        order.addProperty("coverPic", str(product, "coverPic"));
        order.addProperty("orderMoney", price);
        order.addProperty("balanceMoney", balance);
        order.addProperty("payMoney", price.subtract(balance));
        order.addProperty("goPay", paid ? 0 : 1);
        order.addProperty("state", paid ? 201 : 101);
        order.addProperty("orderType", 1);
        order.addProperty("type", 1);
        order.addProperty("buyCounts", n);
        order.addProperty("createTime", System.currentTimeMillis());
        if (paid) {
            r.user.addProperty("money", money.subtract(balance));
            drawBox(r, p, product, n, different);
        }
        coll("orders").add(order);
        return order;
    }

    /** Draws n prizes of a blind box from its stock (each box left equally likely; different ones when asked), taking
     *  them from the prize's and the product's stock: each goes to the user's cabinet (the 寻宝 tab, type 5) and waits
     *  as an unread result (boxResults). */
    static void drawBox(Req r, com.google.gson.JsonObject p, com.google.gson.JsonObject product, int n, boolean different) {
        java.util.Random random = new java.util.Random();
        java.util.Set<com.google.gson.JsonObject> drawn = new java.util.HashSet<>();
        for (int i = 0; i < n; i++) {
            java.util.List<com.google.gson.JsonObject> open = new java.util.ArrayList<>();
            int left = 0;
            for (com.google.gson.JsonElement e : p.getAsJsonArray("boxArr")) {
                com.google.gson.JsonObject prize = e.getAsJsonObject();
                if (intOf(prize, "stock") > 0 && !(different && drawn.contains(prize))) { open.add(prize); left += intOf(prize, "stock"); }
            }
            int at = random.nextInt(left);
            com.google.gson.JsonObject prize = null;
            for (com.google.gson.JsonObject o : open) if ((at -= intOf(o, "stock")) < 0) { prize = o; break; }
            drawn.add(prize);
            prize.addProperty("stock", intOf(prize, "stock") - 1);
            for (String k : new String[]{"totalStock", "stock"}) if (product.has(k)) product.addProperty(k, intOf(product, k) - 1);
            com.google.gson.JsonObject box = new com.google.gson.JsonObject();
            box.addProperty("id", "BC" + System.nanoTime());
            box.addProperty("userId", r.userId());
            box.addProperty("type", 5);
            box.addProperty("pId", str(p, "id"));
            box.addProperty("pName", str(product, "name"));
            box.addProperty("skuProperties", str(prize, "skuProperties"));
            box.addProperty("coverPic", str(prize, "imgUrl"));
            box.addProperty("targetName", str(product, "name"));
            box.addProperty("remark", "盲盒");
            box.addProperty("price", product.get("presentPrice").getAsBigDecimal());
            box.addProperty("orderMoney", product.get("presentPrice").getAsBigDecimal());   // what the box cost
            for (String k : new String[]{"recoverMoney", "recoverDiamond"}) if (prize.has(k)) box.add(k, prize.get(k));
            box.addProperty("state", 1);
            box.addProperty("num", 1);
            coll("boxCabinet").add(box);
            com.google.gson.JsonObject result = new com.google.gson.JsonObject();
            result.addProperty("userId", r.userId());
            result.addProperty("id", str(box, "id"));
            result.addProperty("pId", str(p, "id"));
            result.addProperty("skuProperties", str(prize, "skuProperties"));
            result.addProperty("coverPic", str(prize, "imgUrl"));
            result.addProperty("remark", "盲盒");
            result.addProperty("childType", 1);
            coll("boxResults").add(result);
        }
    }

    /** The prizes of the user's paid blind boxes not shown yet (type 0), each answered once. */
    static Object newBoxResults(Req r) {
        return takeResults(r, "boxResults");
    }

    static com.google.gson.JsonArray takeResults(Req r, String coll) {
        com.google.gson.JsonArray out = new com.google.gson.JsonArray();
        if (r.user == null) return out;
        for (java.util.Iterator<com.google.gson.JsonElement> it = coll(coll).iterator(); it.hasNext(); ) {
            com.google.gson.JsonObject o = it.next().getAsJsonObject();
            if (r.userId().equals(str(o, "userId"))) { out.add(o); it.remove(); }
        }
        return out;
    }

    /** A prize of a fragment box (named name) put in the user's cabinet. */
    static com.google.gson.JsonObject toCabinet(Req r, com.google.gson.JsonObject prize, String name) {
        com.google.gson.JsonObject box = new com.google.gson.JsonObject();
        box.addProperty("id", "FB" + System.nanoTime());
        box.addProperty("userId", r.userId());
        box.addProperty("type", 3);
        box.addProperty("skuProperties", str(prize, "skuProperties"));
        box.addProperty("coverPic", str(prize, "skuPicture"));
        box.addProperty("remark", name);
        box.addProperty("targetName", name);
        box.addProperty("orderMoney", GoodsRoutes.worth(prize, java.math.BigDecimal.ZERO));
        box.addProperty("state", 1);
        coll("boxCabinet").add(box);
        return box;
    }

    /** Opens peak boxes of the board (pitIds "id,id", each still closed) with the user's peak fragments, BOX_COST[3]
     *  each: each opened box shows its opener and gives one prize of the peak pool to the user's cabinet, waiting as an
     *  unread result (dfResults). Too few fragments, a box opened already or an empty pool refuse the whole request. */
    static Object composeDf(Req r) {
        java.util.List<com.google.gson.JsonObject> boxes = new java.util.ArrayList<>();
        for (String id : r.need("pitIds").split(",")) {
            com.google.gson.JsonObject b = find("dfBoxes", "id", id.trim());
            if (b == null || intOf(b, "state") != 0 || boxes.contains(b)) throw new Fail("402", "宝箱不存在或已开启");
            boxes.add(b);
        }
        int has = intOf(r.user, "dfFragmentNum"), cost = BOX_COST[3] * boxes.size();
        if (has < cost) throw new Fail("402", "碎片不足");
        com.google.gson.JsonArray prizes = pool(3);
        if (prizes.size() == 0) throw new Fail("402", "奖池已空");
        r.user.addProperty("dfFragmentNum", has - cost);
        for (com.google.gson.JsonObject b : boxes) {
            b.addProperty("state", 1);
            b.addProperty("userId", r.userId());
            b.addProperty("userName", str(r.user, "nickName"));
            b.addProperty("userAvatar", str(r.user, "avatar"));
            com.google.gson.JsonObject prize = prizes.get(new java.util.Random().nextInt(prizes.size())).getAsJsonObject();
            com.google.gson.JsonObject box = toCabinet(r, prize, "巅峰宝箱");
            com.google.gson.JsonObject result = new com.google.gson.JsonObject();
            result.addProperty("userId", r.userId());
            result.addProperty("id", str(box, "id"));
            result.addProperty("skuProperties", str(prize, "skuProperties"));
            result.addProperty("coverPic", str(prize, "skuPicture"));
            result.addProperty("remark", "巅峰宝箱");
            coll("dfResults").add(result);
        }
        return null;
    }

    /** The peak-box prizes the user has not seen yet, answered once, with their fragments left. */
    static Object dfResults(Req r) {
        com.google.gson.JsonObject out = new com.google.gson.JsonObject();
        out.add("list", takeResults(r, "dfResults"));
        out.addProperty("fragmentNum", intOf(r.user, "fragmentNum"));
        out.addProperty("dfFragmentNum", intOf(r.user, "dfFragmentNum"));
        return out;
    }

    /** The card boxes of which the user got at least one card: each with all its cards as the user holds them (by their
     *  order), how many it has and how many the user got. */
    static Object cardBoxes(Req r) {
        java.util.Map<String, java.util.List<com.google.gson.JsonObject>> byBox = new java.util.LinkedHashMap<>();
        for (com.google.gson.JsonElement e : coll("cards"))
            byBox.computeIfAbsent(str(e.getAsJsonObject(), "pId"), k -> new java.util.ArrayList<>()).add(e.getAsJsonObject());
        com.google.gson.JsonArray out = new com.google.gson.JsonArray();
        byBox.forEach((pId, cards) -> {
            cards.sort(java.util.Comparator.comparingInt(c -> c.has("sort") ? c.get("sort").getAsInt() : 0));
            com.google.gson.JsonArray held = new com.google.gson.JsonArray();
            int have = 0;
            for (com.google.gson.JsonObject c : cards) {
                com.google.gson.JsonObject h = heldCard(c, r.userId());
                have += h.get("isGet").getAsInt();
                held.add(h);
            }
            if (have == 0) return;
            com.google.gson.JsonObject box = find("luckRewards", "id", pId), o = new com.google.gson.JsonObject();
            if (box == null) box = find("luckBoxes", "id", pId);
            o.addProperty("id", pId);
            o.addProperty("name", box == null ? "" : str(box, "name"));
            o.addProperty("coverPic", box == null ? "" : str(box, "coverPic"));
            o.addProperty("cardNum", cards.size());
            o.addProperty("haveCardNum", have);
            o.add("skuList", held);
            out.add(o);
        });
        return out;
    }

    /** The asker changes the price (and dayLimit) of their open buy request: the deposit becomes the new price's (the
     *  rate of TradeRoutes' addWant; a card's, type 2, moves by the price's change, as its form announces); a higher
     *  one takes the difference from the balance (refused when it is short), a lower one gives it back. */
    static Object editWantPrice(Req r) {
        com.google.gson.JsonObject d = find("buyDemands", "id", r.need("id"));
        if (d == null || r.user == null || !r.userId().equals(str(d, "userId"))) throw new Fail("401", "求购不存在或已撤销");
        if (!"1".equals(str(d, "state"))) throw new Fail("402", "求购已成交或已撤销");
        java.math.BigDecimal price;
        try { price = new java.math.BigDecimal(r.need("price")); } catch (NumberFormatException e) { throw new Fail("402", "请输入正确的价格"); }
        if (price.signum() <= 0) throw new Fail("402", "请输入正确的价格");
        int days = r.i("dayLimit", intOf(d, "dayLimit"));
        if (days < 1) throw new Fail("402", "请选择求购天数");
        java.math.BigDecimal old = java.math.BigDecimal.valueOf(TradeRoutes.money(d, "bondPrice")),
                bond = !"2".equals(str(d, "type")) ? price.multiply(TradeRoutes.BOND_RATE).setScale(2, java.math.RoundingMode.HALF_UP)
                        : old.add(price.subtract(new java.math.BigDecimal(str(d, d.has("presentPrice") ? "presentPrice" : "price")))),
                has = java.math.BigDecimal.valueOf(TradeRoutes.money(r.user, "money"));
        if (bond.subtract(old).compareTo(has) > 0) throw new Fail("402", "余额不足，请先充值");
        r.user.addProperty("money", has.subtract(bond.subtract(old)).doubleValue());
        d.addProperty("price", price.toPlainString());
        d.addProperty("presentPrice", price.doubleValue());
        d.addProperty("bondPrice", bond.doubleValue());
        d.addProperty("dayLimit", days);
        return str(d, "id");
    }

    /** Puts the user's activated property card (vipCodeId; state 2) up for resale at presentPrice: it becomes a product
     *  of theirs on sale (one of it), and the card is in transfer (state 3) at that price, pointing to the product. */
    static Object resellProperty(Req r) {
        if (r.user == null) throw new Fail("403", "请先登录");
        String id = r.p("vipCodeId");
        com.google.gson.JsonObject card = null;
        for (com.google.gson.JsonElement e : coll("properties")) {
            com.google.gson.JsonObject o = e.getAsJsonObject();
            if (id != null && r.userId().equals(str(o, "userId")) && (id.equals(str(o, "vipCodeId")) || id.equals(str(o, "id")))) card = o;
        }
        if (card == null) throw new Fail("402", "资产卡不存在");
        if (intOf(card, "state") != 2) throw new Fail("402", intOf(card, "state") == 3 ? "该资产卡已在转售中" : "资产卡尚未激活，不能转售");
        java.math.BigDecimal price = GoodsRoutes.price(r, "presentPrice");
        com.google.gson.JsonObject p = GoodsRoutes.listing(r);
        String pics = r.p("picUrls") == null ? "" : r.p("picUrls");
        com.google.gson.JsonArray urls = new com.google.gson.JsonArray();
        for (String u : pics.split(",")) if (!u.isEmpty()) urls.add(u);
        p.addProperty("name", str(card, "pName"));
        p.addProperty("skuProperties", str(card, "skuProperties"));
        p.addProperty("coverPic", urls.size() > 0 ? urls.get(0).getAsString() : str(card, "skuPicture"));
        p.add("imgUrls", urls);
        p.addProperty("presentPrice", price);
        p.addProperty("stock", 1);
        p.addProperty("type", 1);
        p.addProperty("intro", r.p("remark") == null ? "" : r.p("remark"));
        for (String k : new String[]{"proAddress", "paymentType", "expressType", "vipCodeId"}) if (r.p(k) != null) p.addProperty(k, r.p(k));
        card.addProperty("state", 3);
        card.addProperty("transferPrice", price);
        card.addProperty("transferProId", str(p, "id"));
        return null;
    }

    /** The topics by heat (the reads and praises of the posts under them), paged: each with its posts' count and up to
     *  three of its newest posts with a picture. */
    static Object hotTopics(Req r) {
        java.util.List<com.google.gson.JsonObject> rows = new java.util.ArrayList<>();
        for (com.google.gson.JsonElement e : coll("topics")) {
            com.google.gson.JsonObject t = e.getAsJsonObject(), o = new com.google.gson.JsonObject();
            int num = 0, heat = 0;
            com.google.gson.JsonArray shown = new com.google.gson.JsonArray();
            com.google.gson.JsonArray posts = coll("dynamics");
            for (int i = posts.size() - 1; i >= 0; i--) {
                com.google.gson.JsonObject d = posts.get(i).getAsJsonObject();
                if (!java.util.Arrays.asList(String.valueOf(str(d, "topicId")).split(",")).contains(str(t, "id"))) continue;
                num++;
                heat += intOf(d, "readNum") + intOf(d, d.has("praisedBy") ? "praisedBy" : "praiseNum");
                String pic = str(d, "imgUrl") != null && !str(d, "imgUrl").isEmpty() ? str(d, "imgUrl").split(",")[0] : str(d, "videoSnapshot");
                if (pic == null || pic.isEmpty() || shown.size() == 3) continue;
                com.google.gson.JsonObject img = new com.google.gson.JsonObject();
                img.addProperty("id", str(d, "id"));
                img.addProperty("imgUrl", pic);
                shown.add(img);
            }
            o.addProperty("id", str(t, "id"));
            o.addProperty("name", str(t, "name"));
            o.addProperty("num", String.valueOf(num));
            o.addProperty("hotNum", String.valueOf(heat));
            o.add("dynamicList", shown);
            rows.add(o);
        }
        rows.sort((x, y) -> Integer.parseInt(str(y, "hotNum")) - Integer.parseInt(str(x, "hotNum")));
        com.google.gson.JsonArray out = new com.google.gson.JsonArray();
        rows.forEach(out::add);
        return page(r, out);
    }
}
