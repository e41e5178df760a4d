/*
 * WeChat pay result codes: 0 succeeds, -1 fails, -2 cancels, and RET_OTHER is app-defined.
 */
package com.dralania.mokeng.app.constant

@Retention(AnnotationRetention.SOURCE)
annotation class PayWeChatStatus {
    companion object {
        const val RET_SUCC = 0
        const val RET_FAIL = -1
        const val RET_CANCEL = -2
        const val RET_OTHER = -9876//自定义的
    }
}
