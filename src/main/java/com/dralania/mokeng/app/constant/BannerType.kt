/*
 * Integer codes for where tapping a banner leads. Values run from 0 to 15 with no 2, then jump to
 * 28, 31, 34, 52, 53 and 404. These higher codes equal the ActionType constants for the same
 * targets, such as Frame and ACTIONFRAME at 34.
 */
package com.dralania.mokeng.app.constant

import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
annotation class BannerType {
    companion object {
        const val OpusDetail = 0
        const val ProductDetail = 1   //商城产品详情
        const val HyperLink = 3   //超链接
        const val AgentHome = 4
        const val StudioHome = 5
        const val Search = 6            //搜索首页
        const val Luck = 7
        const val Auction = 8
        const val AuctionList = 9
        const val Interaction = 10    //互动
        const val Topic = 11       //话题
        const val Ip = 12
        const val SubjectList = 13
        const val Subject = 14      //专场详情
        const val HyperLinkFull = 15
        const val MKList = 28
        const val Diamond2Score = 31    //钻石兑换
        const val Frame = 34        //画框
        const val VipCenter = 52
        const val VipCenterPit = 53
        const val NotJump = 404
    }
}
