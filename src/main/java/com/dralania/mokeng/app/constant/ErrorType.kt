/*
 * Key names for error text. "errorMsg" and "errmsg" differ in spelling, so exact-key lookups see
 * three separate keys.
 */
package com.dralania.mokeng.app.constant

import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
annotation class ErrorType {
    companion object {
        const val Error = "error"
        const val ErrorMsg = "errorMsg"
        const val Errmsg = "errmsg"
    }
}
