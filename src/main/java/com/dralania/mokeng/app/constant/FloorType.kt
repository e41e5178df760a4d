package com.dralania.mokeng.app.constant

/**
 * Source-only marker. It is dropped at compile time, so nothing checks that an Int really holds
 * one of these values.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class FloorType {
    companion object {
        const val Banner = 1                //banner
        const val IconText = 2              //图标文字（一行）
        const val HorizontalSquare = 3      //横向滑动正方形
        const val HorizontalRectangle = 4   //横向滑动矩形
        /**
         * Values skip 6 and 7 here, so they cannot be used as list indices.
         */
        const val HorizontalViewpager = 5   //横向Viewpager
        const val Tab = 8                   //标签
        const val HotSell = 9               //热卖商品
        const val Vitality = 10             //天天活力
        const val Lottery = 11              //彩票模块
        const val TodayNew = 12             //今日特新
        const val NewPeopleWelfare = 13     //新人专享福利
        const val HotBanner = 14            //中部 banner 热门榜单
        const val Subject = 15              //专题
        const val PopularSelection = 16     //人气精选
        const val PeoplePlaying = 17            //大家再玩
        const val DownLoad = 18             //下载模块
        const val IconTextHorizontal = 19   //横向图标文字
    }
}
