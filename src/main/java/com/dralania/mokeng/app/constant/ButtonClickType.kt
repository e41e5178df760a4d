/*
 * String codes "1" to "20" identifying which button or entry was clicked, each constant with its
 * own consecutive value. Because they are strings, they match only exactly equal text, so "01" or
 * an Int 1 never equals TYPE_KENG_LIAO.
 */
package com.dralania.mokeng.app.constant

import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
annotation class ButtonClickType {
    companion object {
        const val TYPE_KENG_LIAO = "1"
        const val TYPE_PRODUCT = "2"
        const val TYPE_STUDIO = "3"
        const val TYPE_AGENT = "4"
        const val TYPE_PRO_RESERVE = "5"
        const val TYPE_PRO_SPOT = "6"
        const val TYPE_PRO_PLAYER = "7"
        const val TYPE_PRO_PLAYER_SECOND = "8"
        const val TYPE_PRO_PLAYER_TRANSFER = "9"
        const val TYPE_DYNA_FOLLOW = "10"
        const val TYPE_DYNA_RECOMMEND = "11"
        const val TYPE_DYNA_CIRCLE = "12"
        const val TYPE_DYNA_EXPERT = "13"
        const val TYPE_NEW_CALENDAR = "14"
        const val TYPE_XPYL = "15"
        const val TYPE_SUPPLEMENT = "16"
        const val TYPE_SHARE_IOS = "17"
        const val TYPE_SHARE_ANDROID = "18"
        const val TYPE_SHARE_MINI = "19"
        const val TYPE_OFFICIAL = "20"
    }
}
