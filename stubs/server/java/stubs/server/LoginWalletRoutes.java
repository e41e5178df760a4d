/* Part of the stand-in for the app's backend server (see BackendServer): the paths of login, web pages, wallet and shared services. */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;

import static stubs.server.BackendServer.*;

final class LoginWalletRoutes {

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register() {
        // recharge: the amounts on offer, an unpaid order; the WeChat signature of an unpaid order (Alipay's: TradeRoutes);
        // paying is the pay stand-ins' part
        on("/rechargeConfig/getList", LoginWalletRoutes::rechargeConfig);
        on("/orderRecharge/addOrder", LoginWalletRoutes::rechargeOrder);
        on("/wxpay/getAppPaySign", LoginWalletRoutes::weSign);
        on("/userMoneyRecord/getList", list("moneyRecords"));
        // withdraw: limits and status, real-name auth, the application and its SMS check
        on("/userCashRecord/cashInfo", LoginWalletRoutes::cashInfo);
        on("/user/realAuth", LoginWalletRoutes::realAuth);
        on("/userCashRecord/applyCash", LoginWalletRoutes::applyCash);
        on("/userCashRecord/verifyCash", LoginWalletRoutes::verifyCash);
        // phone binding after a third-party login
        on("/user/bandUser", LoginWalletRoutes::bandUser);
        // creator income: to the balance at once, or to Alipay with the SMS check
        on("/creatorInfo/cashInfo", LoginWalletRoutes::creatorCashInfo);
        on("/creatorInfo/applyCash", LoginWalletRoutes::creatorApplyCash);
        on("/creatorInfo/verifyCash", LoginWalletRoutes::creatorVerifyCash);
        // museum store: cards bought with diamonds
        on("/proDiamond/getList", list("museumProducts"));
        on("/order3d/buy", LoginWalletRoutes::museumBuy);
        on("/order3d/getMyList", list("museumOrders"));
        // rankings of prototypes: hot sale (type 0), reserved (2), moli (3)
        on("/prototype/v2/getRankList", LoginWalletRoutes::rankList);
        // the object storage stand-in: the app's OssService posts each file here under its name
        on("/oss/upload", LoginWalletRoutes::upload);
        // Alipay: the auth request the Alipay SDK opens (login, or binding the payee account); binding a payee account
        on("/aliauth/getAliAuthSign", LoginWalletRoutes::aliAuthSign);
        on("/userBand/goBand", LoginWalletRoutes::goBand);
        // K coins for a card code
        on("/orderKb/exchange", LoginWalletRoutes::exchangeKb);
        // home floors: studio notices, a tab's app download, what players play now, popular selections
        on("/bigFactoryNotice/getList", LoginWalletRoutes::studioNotices);
        on("/floor/getAppDownload", LoginWalletRoutes::appDownload);
        on("/mokengTab/usersPlayList", LoginWalletRoutes::playList);
        on("/prototype/v2/getPopList", LoginWalletRoutes::popList);
    }

    /** The Alipay auth request string (fast login / account auth) with a fresh target_id, kept with the asking user
     *  (none at login) so that the auth code it brings back can be matched. */
    static Object aliAuthSign(Req r) {
        String target = Long.toHexString(RANDOM.nextLong());
        JsonObject o = new JsonObject();
        o.addProperty("targetId", target);
        o.addProperty("userId", r.userId());
        o.addProperty("createTime", System.currentTimeMillis());
        coll("aliAuthSigns").add(o);
        String info = "apiname=com.alipay.account.auth&app_id=stand-in&app_name=mc&auth_type=AUTHACCOUNT&biz_type=openservice"
                + "&method=alipay.open.auth.sdk.code.get&pid=stand-in&product_id=APP_FAST_LOGIN&scope=kuaijie&sign_type=RSA2"
                + "&target_id=" + target;
        return info + "&sign=" + Integer.toHexString(info.hashCode());
    }

    /** Binds the user's payee account: type 0 Alipay (with the auth code the Alipay SDK gave) or 21 WeChat, by its
     *  uniqueId; an account bound to another user is refused. Binding Alipay also names it for withdrawals. */
    static Object goBand(Req r) {
        int type = r.i("type", -1);
        if (type != 0 && type != 21) throw new Fail("402", "不支持的账户类型");
        String unique = r.need("uniqueId");
        if (type == 0 && (r.p("auth_code") == null || r.p("auth_code").isEmpty())) throw new Fail("402", "支付宝授权失败，请重新授权");
        JsonObject own = null;
        for (JsonElement e : coll("userBands")) {
            JsonObject b = e.getAsJsonObject();
            if (num(b, "type") != type) continue;
            if (r.userId().equals(str(b, "userId"))) own = b;
            else if (unique.equals(str(b, "uniqueId")) && num(b, "isBand") == 1) throw new Fail("402", "该账户已绑定其他用户");
        }
        if (own == null) {
            own = new JsonObject();
            own.addProperty("userId", r.userId());
            own.addProperty("type", type);
            coll("userBands").add(own);
        }
        own.addProperty("uniqueId", unique);
        own.addProperty("isBand", 1);
        if (type == 0) {
            r.user.addProperty("isBandAuth", 1);
            r.user.addProperty("aliNickName", "支付宝用户" + unique.substring(Math.max(0, unique.length() - 4)));
        }
        return true;
    }

    /** A card code (kbCards) not yet used adds its K coins (kb) to the user once; the exchange is recorded. */
    static Object exchangeKb(Req r) {
        JsonObject card = find("kbCards", "code", r.need("code").trim());
        if (card == null) throw new Fail("402", "兑换码无效");
        if (str(card, "userId") != null) throw new Fail("402", "兑换码已被使用");
        int kb = num(card, "kb");
        card.addProperty("userId", r.userId());
        r.user.addProperty("kb", num(r.user, "kb") + kb);
        JsonObject order = new JsonObject();
        order.addProperty("id", "KB" + System.nanoTime());
        order.addProperty("userId", r.userId());
        order.addProperty("code", str(card, "code"));
        order.addProperty("kb", kb);
        order.addProperty("createTime", System.currentTimeMillis());
        coll("kbOrders").add(order);
        return null;
    }

    /** Studio notices, newest first; isDefault=1 keeps those chosen for the home floor; paged when asked. */
    static Object studioNotices(Req r) {
        java.util.List<JsonObject> all = new java.util.ArrayList<>();
        for (JsonElement e : coll("studioNotices")) {
            JsonObject n = e.getAsJsonObject();
            if (r.i("isDefault", 0) != 1 || num(n, "isDefault") == 1) all.add(n);
        }
        all.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
        com.google.gson.JsonArray out = new com.google.gson.JsonArray();
        int size = Math.max(1, r.i("pageSize", 10)), from = (Math.max(1, r.i("pageNumber", 1)) - 1) * size;
        for (int i = from; i < Math.min(all.size(), from + size); i++) out.add(all.get(i));
        return out;
    }

    /** The app offered for download on the tab (tabId). */
    static Object appDownload(Req r) {
        JsonObject d = find("appDownloads", "tabId", r.need("tabId"));
        if (d == null) throw new Fail("401", "暂无可下载的应用");
        return d;
    }

    /** What players play now, most players first. */
    static Object playList(Req r) {
        java.util.List<JsonObject> all = new java.util.ArrayList<>();
        for (JsonElement e : coll("playList")) all.add(e.getAsJsonObject());
        all.sort((a, b) -> Integer.compare(num(b, "players"), num(a, "players")));
        com.google.gson.JsonArray out = new com.google.gson.JsonArray();
        all.forEach(out::add);
        return out;
    }

    /** The popular selections, each with its prototypes as they are now (name, price, cover, state; type 1 opens
     *  the prototype); a prototype gone from the store drops out, a selection left empty is not shown. */
    static Object popList(Req r) {
        com.google.gson.JsonArray out = new com.google.gson.JsonArray();
        for (JsonElement e : coll("popSelections")) {
            JsonObject s = e.getAsJsonObject(), o = new JsonObject();
            com.google.gson.JsonArray items = new com.google.gson.JsonArray();
            for (JsonElement id : s.getAsJsonArray("protoIds")) {
                JsonObject p = find("prototypes", "id", id.getAsString());
                if (p == null) continue;
                JsonObject item = new JsonObject();
                item.addProperty("id", str(p, "id"));
                item.addProperty("name", str(p, "name"));
                item.addProperty("price", str(p, "price"));
                item.addProperty("avatar", str(p, "avatar"));
                item.addProperty("state", num(p, "state"));
                item.addProperty("type", 1);
                items.add(item);
            }
            if (items.size() == 0) continue;
            o.addProperty("name", str(s, "name"));
            o.addProperty("coverPic", str(s, "coverPic"));
            o.add("list", items);
            out.add(o);
        }
        return out;
    }

    /** The SMS code login of the mobile, then the third-party account (type 0 Alipay, 2 WeChat, uniqueId) tied to
     *  that user; an account already tied to another user is refused before the code is used. */
    static Object bandUser(Req r) {
        String type = r.need("type"), unique = r.need("uniqueId");
        JsonObject other = null;
        for (JsonElement e : coll("users")) {
            JsonObject u = e.getAsJsonObject();
            if (unique.equals(str(u, "bind" + type)) && !r.need("mobile").equals(str(u, "mobile"))) other = u;
        }
        if (other != null) throw new Fail("402", "该账号已绑定其他手机号");
        JsonObject out = (JsonObject) BackendServer.login(r);
        JsonObject u = find("users", "id", str(out, "id"));
        u.addProperty("bind" + type, unique);
        if (r.p("nickName") != null && str(u, "nickName").startsWith("用户")) u.addProperty("nickName", r.p("nickName"));
        if (r.p("avatar") != null && (str(u, "avatar") == null || str(u, "avatar").isEmpty())) u.addProperty("avatar", r.p("avatar"));
        out.addProperty("bind" + type, unique);
        out.addProperty("nickName", str(u, "nickName"));
        return out;
    }

    static BigDecimal creatorMoney(JsonObject user) {
        return user.has("creatorMoney") ? user.get("creatorMoney").getAsBigDecimal() : BigDecimal.ZERO;
    }

    static Object creatorCashInfo(Req r) {
        JsonObject out = (JsonObject) cashInfo(r);
        out.addProperty("money", creatorMoney(r.user));
        out.addProperty("remark", "创作收益可提现到支付宝或转出到余额");
        return out;
    }

    /** type 0 moves the amount to the balance at once; type 1 (Alipay, bound) waits for the SMS code it sends.
     *  Either way the amount is above 0 and within the creator income. */
    static Object creatorApplyCash(Req r) {
        BigDecimal amount;
        try { amount = new BigDecimal(r.need("money")); } catch (NumberFormatException e) { throw new Fail("402", "请输入正确的金额"); }
        if (amount.signum() <= 0) throw new Fail("402", "提现金额需大于0");
        if (amount.compareTo(creatorMoney(r.user)) > 0) throw new Fail("402", "金额超过可提现金额");
        if ("0".equals(r.need("type"))) {
            r.user.addProperty("creatorMoney", creatorMoney(r.user).subtract(amount));
            r.user.addProperty("money", money(r.user).add(amount));
            moneyRecord(r, 1, amount, "创作收益转入余额");
            return null;
        }
        if (str(r.user, "aliNickName") == null || str(r.user, "aliNickName").isEmpty()) throw new Fail("402", "请先绑定支付宝");
        JsonObject cash = new JsonObject();
        cash.addProperty("id", "K" + System.nanoTime());
        cash.addProperty("userId", r.userId());
        cash.addProperty("money", amount.toPlainString());
        cash.addProperty("code", String.format("%06d", RANDOM.nextInt(1_000_000)));
        cash.addProperty("state", 0);
        cash.addProperty("createTime", System.currentTimeMillis());
        coll("creatorCashRecords").add(cash);
        System.out.println("SMS code for creator withdrawal " + str(cash, "id") + ": " + str(cash, "code"));
        return str(cash, "id");
    }

    static Object creatorVerifyCash(Req r) {
        JsonObject cash = find("creatorCashRecords", "id", r.need("cashId"));
        if (cash == null || !r.userId().equals(str(cash, "userId")) || cash.get("state").getAsInt() != 0)
            throw new Fail("401", "提现申请不存在");
        if (!r.need("code").equals(str(cash, "code"))) throw new Fail("402", "验证码错误");
        BigDecimal amount = cash.get("money").getAsBigDecimal();
        if (amount.compareTo(creatorMoney(r.user)) > 0) throw new Fail("402", "金额超过可提现金额");
        r.user.addProperty("creatorMoney", creatorMoney(r.user).subtract(amount));
        cash.addProperty("state", 1);
        return null;
    }

    static void moneyRecord(Req r, int type, BigDecimal amount, String des) {
        JsonObject rec = new JsonObject();
        rec.addProperty("userId", r.userId());
        rec.addProperty("type", type);
        rec.addProperty("money", amount.toPlainString());
        rec.addProperty("des", des);
        rec.addProperty("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        coll("moneyRecords").add(rec);
    }

    /** price x count diamonds ("407" when the user has fewer); within the stock and the per-user limit (limitBuy, 0 none). */
    static Object museumBuy(Req r) {
        JsonObject product = find("museumProducts", "id", r.need("pId"));
        if (product == null) throw new Fail("401", "商品不存在或已下架");
        int count = r.i("buyCounts", 0);
        if (count <= 0) throw new Fail("402", "请输入购买数量");
        if (count > product.get("stock").getAsInt()) throw new Fail("402", "库存不足");
        int limit = product.has("limitBuy") ? product.get("limitBuy").getAsInt() : 0, bought = 0;
        for (JsonElement e : coll("museumOrders")) {
            JsonObject o = e.getAsJsonObject();
            if (r.userId().equals(str(o, "userId")) && str(product, "id").equals(str(o, "pId"))) bought += o.get("buyCounts").getAsInt();
        }
        if (limit > 0 && bought + count > limit) throw new Fail("402", "超过限购数量");
        BigDecimal cost = product.get("price").getAsBigDecimal().multiply(BigDecimal.valueOf(count));
        BigDecimal diamonds = r.user.has("diamond") ? r.user.get("diamond").getAsBigDecimal() : BigDecimal.ZERO;
        if (cost.compareTo(diamonds) > 0) throw new Fail("407", "钻石不足");
        r.user.addProperty("diamond", diamonds.subtract(cost));
        product.addProperty("stock", product.get("stock").getAsInt() - count);
        JsonObject order = product.deepCopy();
        order.addProperty("id", "M" + System.nanoTime());
        order.addProperty("pId", str(product, "id"));
        order.addProperty("userId", r.userId());
        order.addProperty("buyCounts", count);
        order.addProperty("stock", count);
        coll("museumOrders").add(order);
        return null;
    }

    /** Prototypes ranked by orders (type 0), reservations (2) or heat (3), most first, numbered from 1 (sort);
     *  state 1..5 keeps one category (雕像, 手办, 盲盒, 潮玩, 一番赏); without a type, the prototypes as stored. */
    static Object rankList(Req r) {
        if (r.p("type") == null) return list("prototypes").handle(r);
        String metric = "2".equals(r.p("type")) ? "reserveNum" : "3".equals(r.p("type")) ? "heatIndex" : "orderNum";
        int state = r.i("state", 0);
        java.util.List<JsonObject> all = new java.util.ArrayList<>();
        for (JsonElement e : coll("prototypes")) {
            JsonObject p = e.getAsJsonObject();
            if (state == 0 || String.valueOf(state).equals(str(p, "category"))) all.add(p);
        }
        all.sort((a, b) -> Integer.compare(num(b, metric), num(a, metric)));
        com.google.gson.JsonArray out = new com.google.gson.JsonArray();
        int size = Math.max(1, r.i("pageSize", 10)), from = (Math.max(1, r.i("pageNumber", 1)) - 1) * size;
        for (int i = from; i < Math.min(all.size(), from + size); i++) {
            JsonObject p = all.get(i), o = new JsonObject();
            o.addProperty("id", str(p, "id"));
            o.addProperty("avatar", str(p, "avatar"));
            o.addProperty("name", str(p, "name"));
            o.addProperty("sort", i + 1);
            o.addProperty("price", str(p, "price"));
            o.addProperty("heatIndex", num(p, "heatIndex"));
            o.addProperty("orderNum", num(p, "orderNum"));
            o.addProperty("reserveNum", num(p, "reserveNum"));
            o.addProperty("type", num(p, "type"));
            out.add(o);
        }
        return out;
    }

    static int num(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsInt() : 0;
    }

    /** A file (base64 "data") stored under its object name; a name is stored once. */
    static Object upload(Req r) {
        String name = r.need("name");
        byte[] bytes;
        try { bytes = java.util.Base64.getDecoder().decode(r.need("data")); } catch (IllegalArgumentException e) { throw new Fail("402", "文件内容有误"); }
        if (find("uploads", "name", name) != null) throw new Fail("402", "文件已存在");
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("bucket", r.p("bucket"));
        o.addProperty("mediaType", r.i("mediaType", 1));
        o.addProperty("size", bytes.length);
        o.addProperty("userId", r.userId());
        coll("uploads").add(o);
        return null;
    }

    static BigDecimal money(JsonObject user) {
        return user.has("money") ? user.get("money").getAsBigDecimal() : BigDecimal.ZERO;
    }

    /** The amounts on offer with the user's balance; a token the server no longer knows logs out ("403"). */
    static Object rechargeConfig(Req r) {
        String token = r.headers.get("token");
        if (r.user == null && token != null && !token.isEmpty()) throw new Fail("403", "登录已失效，请重新登录");
        JsonObject user = r.user == null ? new JsonObject() : r.user, out = new JsonObject();
        out.addProperty("userMoney", money(user));
        out.addProperty("userDiamond", user.has("diamond") ? user.get("diamond").getAsDouble() : 0);
        out.addProperty("cashSwitch", 0);
        out.addProperty("rechargeText", "充值金额仅限平台内消费");
        out.add("configList", coll("rechargeConfigs"));
        return out;
    }

    /** A preset amount by configId, or a custom orderMoney above 0 (at most two decimals); the order starts unpaid. */
    static Object rechargeOrder(Req r) {
        BigDecimal amount;
        if (r.p("configId") != null) {
            JsonObject config = find("rechargeConfigs", "id", r.p("configId"));
            if (config == null) throw new Fail("402", "充值金额不存在");
            amount = config.get("money").getAsBigDecimal();
        } else {
            try { amount = new BigDecimal(r.need("orderMoney")); } catch (NumberFormatException e) { amount = BigDecimal.ZERO; }
            if (amount.signum() <= 0 || amount.scale() > 2 && amount.stripTrailingZeros().scale() > 2)
                throw new Fail("402", "请输入正确的充值金额");
        }
        JsonObject order = new JsonObject();
        order.addProperty("id", "R" + System.nanoTime());
        order.addProperty("userId", r.userId());
        order.addProperty("orderMoney", amount.setScale(2, RoundingMode.HALF_UP).toPlainString());
        order.addProperty("type", r.p("type"));
        order.addProperty("state", 0);
        order.addProperty("createTime", System.currentTimeMillis());
        coll("rechargeOrders").add(order);
        return order;
    }

    /** The user's own order, still unpaid. */
    static JsonObject unpaid(Req r) {
        JsonObject order = find("rechargeOrders", "id", r.need("orderId"));
        if (order == null || !r.userId().equals(str(order, "userId"))) throw new Fail("401", "订单不存在");
        if (order.get("state").getAsInt() != 0) throw new Fail("402", "订单已支付");
        return order;
    }

    static Object weSign(Req r) {
        JsonObject order = TradeRoutes.payable(r), out = new JsonObject();
        out.addProperty("appId", "wx-stand-in");
        out.addProperty("partnerId", "stand-in");
        out.addProperty("prepayId", "prepay-" + str(order, "id"));
        out.addProperty("packageValue", "Sign=WXPay");
        out.addProperty("nonceStr", Long.toHexString(RANDOM.nextLong()));
        out.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        out.addProperty("sign", "stand-in");
        return out;
    }

    static Object cashInfo(Req r) {
        JsonObject limits = cashConfig(), out = new JsonObject();
        out.add("dayMaxMoney", limits.get("dayMaxMoney"));
        out.add("onceMaxMoney", limits.get("onceMaxMoney"));
        out.addProperty("money", money(r.user));
        out.addProperty("userMoney", money(r.user));
        out.addProperty("isRealAuth", r.user.has("realName") ? 1 : 0);
        String ali = str(r.user, "aliNickName");
        out.addProperty("isBandAli", ali == null || ali.isEmpty() ? 0 : 1);
        out.addProperty("aliNickName", ali == null ? "" : ali);
        out.add("remark", limits.get("remark"));
        return out;
    }

    /** The withdraw limits of the seed (cashConfig). */
    static JsonObject cashConfig() {
        Object o = obj("cashConfig").handle(null);
        if (!(o instanceof JsonObject)) throw new Fail("500", "cashConfig missing");
        return (JsonObject) o;
    }

    /** A name and an 18-character ID number (17 digits and a digit or X). */
    static Object realAuth(Req r) {
        String name = r.need("realName"), card = r.need("cardNum");
        if (!card.matches("\\d{17}[\\dXx]")) throw new Fail("402", "请输入正确的身份证号");
        r.user.addProperty("realName", name);
        r.user.addProperty("cardNum", card.substring(0, 4) + "**********" + card.substring(14));
        return null;
    }

    /** Needs real-name auth and a payee; the amount above 0, within the balance, the single and the daily limit
     *  (counting today's applications); the application waits for the SMS code it sends. */
    static Object applyCash(Req r) {
        BigDecimal amount;
        try { amount = new BigDecimal(r.need("money")); } catch (NumberFormatException e) { throw new Fail("402", "请输入正确的金额"); }
        JsonObject limits = cashConfig();
        if (!r.user.has("realName")) throw new Fail("402", "请先实名认证");
        if (str(r.user, "aliNickName") == null || str(r.user, "aliNickName").isEmpty()) throw new Fail("402", "请先绑定支付宝");
        if (amount.signum() <= 0) throw new Fail("402", "提现金额需大于0");
        if (amount.compareTo(money(r.user)) > 0) throw new Fail("402", "提现金额超过余额");
        if (amount.compareTo(limits.get("onceMaxMoney").getAsBigDecimal()) > 0)
            throw new Fail("402", "单笔提现最高¥" + limits.get("onceMaxMoney").getAsString());
        BigDecimal today = amount;
        long dayStart = System.currentTimeMillis() - System.currentTimeMillis() % 86_400_000L;
        for (JsonElement e : coll("cashRecords")) {
            JsonObject c = e.getAsJsonObject();
            if (r.userId().equals(str(c, "userId")) && c.get("state").getAsInt() == 1 && c.get("createTime").getAsLong() >= dayStart)
                today = today.add(c.get("money").getAsBigDecimal());
        }
        if (today.compareTo(limits.get("dayMaxMoney").getAsBigDecimal()) > 0)
            throw new Fail("402", "超过每日提现上限 ¥" + limits.get("dayMaxMoney").getAsString());
        JsonObject cash = new JsonObject();
        cash.addProperty("id", "C" + System.nanoTime());
        cash.addProperty("userId", r.userId());
        cash.addProperty("money", amount.toPlainString());
        cash.addProperty("code", String.format("%06d", RANDOM.nextInt(1_000_000)));
        cash.addProperty("state", 0);
        cash.addProperty("createTime", System.currentTimeMillis());
        coll("cashRecords").add(cash);
        System.out.println("SMS code for withdrawal " + str(cash, "id") + " (" + str(r.user, "mobile") + "): " + str(cash, "code"));
        return str(cash, "id");
    }

    /** The right code takes the amount from the balance (checked again) and records it. */
    static Object verifyCash(Req r) {
        JsonObject cash = find("cashRecords", "id", r.need("cashId"));
        if (cash == null || !r.userId().equals(str(cash, "userId")) || cash.get("state").getAsInt() != 0)
            throw new Fail("401", "提现申请不存在");
        if (!r.need("code").equals(str(cash, "code"))) throw new Fail("402", "验证码错误");
        BigDecimal amount = cash.get("money").getAsBigDecimal();
        if (amount.compareTo(money(r.user)) > 0) throw new Fail("402", "提现金额超过余额");
        r.user.addProperty("money", money(r.user).subtract(amount));
        cash.addProperty("state", 1);
        moneyRecord(r, 2, amount, "提现到支付宝");
        return null;
    }

    private LoginWalletRoutes() { }
}
