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
        // recharge: the amounts on offer, an unpaid order, its pay signature; paying is the pay stand-ins' part
        on("/rechargeConfig/getList", LoginWalletRoutes::rechargeConfig);
        on("/orderRecharge/addOrder", LoginWalletRoutes::rechargeOrder);
        on("/alipay/getPaySign", r -> "app_id=stand-in&biz_content={\"out_trade_no\":\"" + unpaid(r).get("id").getAsString()
                + "\",\"total_amount\":\"" + unpaid(r).get("orderMoney").getAsString() + "\"}&sign=stand-in");
        on("/wxpay/getAppPaySign", LoginWalletRoutes::weSign);
        on("/userMoneyRecord/getList", list("moneyRecords"));
        // withdraw: limits and status, real-name auth, the application and its SMS check
        on("/userCashRecord/cashInfo", LoginWalletRoutes::cashInfo);
        on("/user/realAuth", LoginWalletRoutes::realAuth);
        on("/userCashRecord/applyCash", LoginWalletRoutes::applyCash);
        on("/userCashRecord/verifyCash", LoginWalletRoutes::verifyCash);
    }

    static BigDecimal money(JsonObject user) {
        return user.has("money") ? user.get("money").getAsBigDecimal() : BigDecimal.ZERO;
    }

    static Object rechargeConfig(Req r) {
        JsonObject out = new JsonObject();
        out.addProperty("userMoney", money(r.user));
        out.addProperty("userDiamond", r.user.has("diamond") ? r.user.get("diamond").getAsDouble() : 0);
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
        JsonObject order = unpaid(r), out = new JsonObject();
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
        JsonObject rec = new JsonObject();
        rec.addProperty("userId", r.userId());
        rec.addProperty("type", 2);
        rec.addProperty("money", amount.toPlainString());
        rec.addProperty("des", "提现到支付宝");
        rec.addProperty("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        coll("moneyRecords").add(rec);
        return null;
    }

    private LoginWalletRoutes() { }
}
