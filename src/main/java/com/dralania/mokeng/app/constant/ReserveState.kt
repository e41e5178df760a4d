/*
 * Integer reservation states 0 to 4; NotShow is -1 for users who did not join this reservation.
 */
package com.dralania.mokeng.app.constant

@Retention(AnnotationRetention.SOURCE)
annotation class ReserveState {
    companion object {
        const val Applying = 0
        const val Success = 1
        const val Used = 2
        const val NotUse = 3//未使用
        const val NotWin = 4//未中签
        const val NotShow = -1//未参与本次预约
    }
}
