/*
 * Defines four Int codes for a reward's claim state, plus an IntDef annotation that makes lint
 * accept only these values wherever it is applied.
 */
package com.dralania.mokeng.app.constant

import androidx.annotation.IntDef

/**
 * 活跃度奖励领取状态
 */
@IntDef(
    VitalityState.NotGet, VitalityState.GetQuota,
    VitalityState.GetMoney, VitalityState.Purchased
)
@Retention(AnnotationRetention.SOURCE)
annotation class VitalityState() {
    companion object {
        const val NotGet = 0 //未完成
        const val GetQuota = 1 //已获得额度
        const val GetMoney = 2 //已获得现金
        const val Purchased = 3 //已购买
    }
}
