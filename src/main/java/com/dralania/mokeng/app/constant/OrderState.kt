package com.dralania.mokeng.app.constant

@Retention(AnnotationRetention.SOURCE)
annotation class OrderState {

    /**
     * Codes group by hundreds, as the comments show: 1xx deposit and payment stages, 2xx shipping,
     * 3xx evaluation, 4xx refund, 9xx cancel and timeout.
     */
    companion object {
        //状态
        const val STATE_WAITPAY = 101 //待付款          待付定金
        const val STATE_EARNEST_MONEY = 111 //定金已付款  已购：未付余款       预售，官转 已付余款
        const val STATE_EARNEST_NON_TRANSFER = 112 //定金已付款  未转大      预售，官转 未转大
        const val STATE_PREBOOK_MONEY = 113 //待支付        预售 未转大 已责任
        const val STATE_PREBOOK_SUPPLEMENT = 114 //待补款  预售 定金已补款 未转大

        /**
         * The 14x codes are the spot deposit path, sitting between the presale 11x and 12x groups.
         */
        const val STATE_WAIT_DEPOSIT = 141//待定金            现货-待付定金
        const val STATE_DEPOSIT_ING = 142//定金已付款         现货-定金已付款

        const val STATE_SUPPLEMENT = 121    //余款待付款   预售，官转
        const val STATE_NON_TRANSFER = 122 //已配货，未转大  预售，官转
        const val STATE_TRANSFER_ING = 123 //转大中  预售，官转

        const val STATE_WAITSEND = 201      //现货-待发货/已支付待发货
        const val STATE_WAITRECEIVE = 211   //现货-待收货/已发货
        const val STATE_WAITAPPRAISE = 301  //待评价
        const val STATE_SUCCESS = 311  //已评价/交易成功  (现货：也叫交易成功)

        const val STATE_TRANSFER_SUCCESS = 312

        const val STATE_REFUNDIND = 401 //退款中
        const val STATE_REFUND_SUCCESS = 411 //退款成功

        //取消
        const val STATE_CANCEL = 901 //取消

        //超时
        const val STATE_TIMEOUT = 902 //已超时
        /**
         * Same description as STATE_TIMEOUT but a separate code, so the two must stay distinct.
         */
        const val STATE_TIMEOUT_ADVANCE = 903 //已超时
        const val STATE_TIMEOUT_PREBOOK = 904 //未支付定金 待付款-超时
        const val STATE_ALREADY_TRANSFER = 905 //未支付定金 预售 已转大
        const val STATE_SEND_OVERTIME = 908//卖家发货超时
        const val STATE_TIMEOUT_PREBOOK_SUPPLEMENT = 911//已超时  从您付订金起计算
    }
}
