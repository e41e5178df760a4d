/*
 * Integer codes for the kinds of floor sections. Values 1 to 7 and 12 to 15 are used, and 8 to 11
 * have no constant.
 */
package com.dralania.mokeng.app.constant

import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
annotation class FloorInterfaceType {
    companion object {
        const val Banner = 1
        const val Tab2 = 2
        const val ReCommend = 3
        const val Notice = 4
        const val HotSell = 5
        const val CloseToday = 6
        const val IpClassify = 7
        const val TodayNew = 12
        const val NewPeopleWelfare = 13
        const val HotBanner = 14
        const val Subject = 15
    }
}
