/*
 * Shipping-fee modes as integers: 0 free, 1 paid on delivery, 2 postage charged.
 */
package com.dralania.mokeng.app.constant

import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
annotation class ExpressType {
    companion object {
        const val FreePostage = 0
        const val CashOnDelivery = 1
        const val Postage = 2
    }
}
