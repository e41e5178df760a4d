/*
 * Integer filters for order list requests; All is -1, which keeps it outside the 0-to-3 range.
 */
package com.dralania.mokeng.app.constant

@Retention(AnnotationRetention.SOURCE)
annotation class OrderRequestType {

    companion object {
        const val All = -1
        const val WaitPay = 0
        const val Supplement = 1
        const val Receiving = 2
        const val Evaluate = 3
    }
}
