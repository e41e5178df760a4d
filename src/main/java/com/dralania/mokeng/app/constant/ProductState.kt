/*
 * Integer product states where 0 to 2 run not-started, started, then over, and 3 to 7 cover the
 * support and reservation outcomes their comments describe.
 */
package com.dralania.mokeng.app.constant

@Retention(AnnotationRetention.SOURCE)
annotation class ProductState {

    companion object {
        const val STATE_NOT_YET_START = 0
        const val STATE_ALREADY_START = 1
        const val STATE_ALREADY_OVER = 2
        const val STATE_WAITSUPPORT = 3//待支持
        const val STATE_WAITRECEIVE = 4//上架已结束(未中奖)
        const val STATE_PRO_RESEVE = 5//预留结束已抽中
        const val STATE_RESERVE_AHEAD = 6//总预留结束(没有得到下一轮预留资格)
        const val STATE_RESERVE_SUPP = 7//未支持(得到下一轮预留资格)
    }
}
