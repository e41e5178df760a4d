package com.dralania.mokeng.app.constant

@Retention(AnnotationRetention.SOURCE)
annotation class RefundState {

    companion object {

        const val STATE_REFUND_ING_WAITSEND = 10 //待发货 退款中  包含待发货 出货中(作废)
        const val STATE_REFUND_ING_DELIVERED = 11  //未收到货 退款中   包含: 已发货 出货中 已出货 已完成(作废)

        const val STATE_REFUND_REFUSE = 20 //拒绝退款
        /**
         * One code covers both in-progress and finished refunds, so 30 alone cannot tell them
         * apart.
         */
        const val STATE_REFUND_SUCCESS = 30 //退款中（处理中 已完成 出货中) 退款完成 （退款成功 出货完成 退货完毕）

        const val STATE_REFUND_CLOSED = 40 //退款关闭
    }
}
