/*
 * Carries a server business error code, message and raw JSON as an unchecked exception; the
 * companion lists the known codes.
 */
package com.dralania.mokeng.app.utils

/**
 * 接口返回的业务异常
 */
class ServiceException(
        val code: String,
        val msg: String,
        val json: String
) : RuntimeException() {
    companion object {
        const val DATA_EXCEPTION = "401"
        const val DIAMOND_EXCEPTION = "407"
        const val CUSTOM_EXCEPTION = "402"
        const val RELOGIN_EXCEPTION = "403"
        const val BALANCE_EXCEPTION = "406"
    }
}
