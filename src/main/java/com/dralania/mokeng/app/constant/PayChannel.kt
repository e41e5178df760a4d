/*
 * Integer payment channel codes; Balance is 5, leaving a gap after WeChat.
 */
package com.dralania.mokeng.app.constant

@Retention(AnnotationRetention.SOURCE)
annotation class PayChannel {
    companion object {
        const val ALi = 0
        const val WeChat = 1
        const val Balance = 5
    }
}
