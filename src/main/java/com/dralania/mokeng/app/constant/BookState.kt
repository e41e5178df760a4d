/*
 * Integer states of a deposit-then-balance purchase, numbered 0 to 3 in the order of the KDoc
 * below.
 */
package com.dralania.mokeng.app.constant

import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
/**
 * 0-未知 1-开始支付定金 2-等待支付尾款 3-付尾款去邮寄 */
annotation class BookState {
    companion object {
        const val UnStart = 0
        const val Start = 1
        const val Wait = 2
        const val Deliver = 3
    }
}
