/*
 * Integer Alipay payment result codes: only 9000 means paid, 8000 is still processing, and the
 * others are failures or cancels.
 */
package com.dralania.mokeng.app.constant

@Retention(AnnotationRetention.SOURCE)
annotation class PayALiStatus {

    companion object {
        const val CODE_9000 = 9000  // 订单支付成功
        const val CODE_4000 = 4000  // 订单支付失败
        const val CODE_8000 = 8000  // 正在处理中
        const val CODE_6001 = 6001  // 用户中途取消
        const val CODE_6002 = 6002  // 网络连接出错
    }
}
