package com.dralania.mokeng.app.constant

@Retention(AnnotationRetention.SOURCE)
annotation class OrderType {

    companion object {
        /**
         * These numbers are unrelated to ProductType, where Book is 0, so do not convert between
         * them by value.
         */
        const val Book = 10 //预售不要 预售完成 转交易大厅拍卖
        const val PreBook = 12 //预众 集中支付订单
        const val Spot = 20 //现货
        const val Transfer = 30 //官转
        const val BuyDemand = 31 //求购
        const val BlindBox = 40 //盲盒
        const val Ticket = 50
    }
}
