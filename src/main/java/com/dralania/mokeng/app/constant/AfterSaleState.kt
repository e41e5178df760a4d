/*
 * After-sale states as integers: the 10s say whether an after-sale may be applied for, and the 20s
 * track one already applied for.
 */
package com.dralania.mokeng.app.constant

import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
/**
 * 【售后状态】 */
annotation class AfterSaleState {
    companion object {
        const val STATE_NO_SHOW = 0
        const val STATE_APPLY_YES = 10    //可售后
        const val STATE_APPLY_NO = 11
        const val STATE_APPLY_ING = 20    //售后申请中
        const val STATE_SUCCESS = 21      //售后成功
    }
}
