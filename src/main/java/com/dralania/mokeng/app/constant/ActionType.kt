/*
 * Integer codes naming the target of a tap or jump, kept as constants in an annotation's companion
 * object. Every value is distinct, though they are not declared in numeric order, and none uses 6
 * to 9, 19 or 33.
 */
package com.dralania.mokeng.app.constant

import kotlin.annotation.AnnotationRetention

/**
 * SOURCE retention drops the annotation from class files; the constants are compile-time values
 * inlined wherever they are read.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class ActionType {
    companion object {
        const val ActionProduct = 0
        const val ActionOrder = 1
        const val ActionDynamic = 2
        const val ActionOrderRefuse = 3
        const val ActionCommentInfo = 4
        const val ActionUserInfo = 5
        const val ACTIONMKLUCK = 26
        const val ACTIONMKLIST = 28
        const val ACTIONAUCTIONSUBJECT = 27
        const val ActionPitGame = 24
        const val ActionAuction = 22
        const val ActionProtoDetail = 16
        const val ActionCalendar = 10
        const val ActionBuyList = 12
        const val ActionIPList = 18
        const val ActionAuctionBond = 23
        const val ActionLuck = 21
        const val ActionNewsDetail = 20
        const val ACTIONDIAMONDSCORE = 31
        const val ACTIONBUYDORDERDETAIL = 32
        const val ACTIONFRAME = 34
        const val ACTIONALLIANCE = 29
        const val ACTIONALLIANCEAREA = 30
        /**
         * 404 matches BannerType.NotJump, and codes 28, 31, 34, 52 and 53 match BannerType values
         * with like names.
         */
        const val ACTIONNOTJUMP = 404
        /**
         * 99 and 404 sit outside the 0 to 53 range that the other codes use.
         */
        const val ACTION_META = 99
        const val ACTION_CARD_DETAIL = 44
        const val ACTIONALLIANCEPRIZE = 45
        const val ACTION_TREE = 46
        const val ACTION_VIPCENTER = 52
        const val ACTION_DYNAMIC_VIDEO = 25
        const val ActionStudioList = 13

        const val ActionAgentHome = 17
        const val ActionStudioHome = 15
        const val ACTION_PUBLISH_IMG = 37
        const val ACTION_PUBLISH_VIDEO = 36
        const val ACTION_BADGE = 41
        const val ActionFactoryNotice = 14
        const val ACTION_USER_EDIT = 35
        const val ACTION_SALE = 47
        const val ACTION_Lab = 48
        const val ACTION_DYNAMIC_EDIT = 49
        const val ACTION_LUCKYBAG = 50
        const val ACTION_LUCKYBOX = 51
        const val ACTION_VIPCENTERPIT = 53
        const val ACTION_GRASS = 40
        const val ACTION_HOT_TOPIC = 38//热点动态
        const val ACTION_CREATOR_WEEK = 39//创作者本周
        const val ACTION_CREATOR_DATA = 43
        const val ACTION_CREATOR_VIDEO = 42
        const val ActionNewProto = 11
    }
}
