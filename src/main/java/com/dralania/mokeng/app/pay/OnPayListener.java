package com.dralania.mokeng.app.pay;

/**
 * @Description: 支付结果回调
 */
public interface OnPayListener {

    /**
     * 支付回调
     *
     * @param payType      支付类型：0-支付宝 1-微信
     * @param resultStatus 结果码
     * @param data         回调数据
     */
    void onPayResult(int payType, int resultStatus, String data);
}
