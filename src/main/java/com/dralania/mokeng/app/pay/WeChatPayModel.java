/*
 * Holds the payment parameters returned by the server for an app payment, filled in by Gson. Each
 * field binds from its camelCase name or from the listed alternate spelling, so either form of the
 * response fills the same field.
 */
package com.dralania.mokeng.app.pay;

import com.google.gson.annotations.SerializedName;

/**
 * @Description: 微信支付参数（服务端 /wxpay/getAppPaySign 返回），字段与 PayReq 一一对应
 */
public class WeChatPayModel {
    @SerializedName(value = "appId", alternate = {"appid"})
    public String appId;
    @SerializedName(value = "partnerId", alternate = {"partnerid"})
    public String partnerId;
    @SerializedName(value = "prepayId", alternate = {"prepayid"})
    public String prepayId;
    @SerializedName(value = "packageValue", alternate = {"package"})
    public String packageValue;
    @SerializedName(value = "nonceStr", alternate = {"noncestr"})
    public String nonceStr;
    @SerializedName(value = "timeStamp", alternate = {"timestamp"})
    public String timeStamp;
    /**
     * The signature binds from "sign" or from "paySign".
     */
    @SerializedName(value = "sign", alternate = {"paySign"})
    public String sign;

    /**
     * Every field except sign is printed, so logging the model never writes out the signature.
     */
    @Override
    public String toString() {
        return "WeChatPayModel{appId='" + appId + "', partnerId='" + partnerId + "', prepayId='" + prepayId
                + "', packageValue='" + packageValue + "', nonceStr='" + nonceStr + "', timeStamp='" + timeStamp + "'}";
    }
}
