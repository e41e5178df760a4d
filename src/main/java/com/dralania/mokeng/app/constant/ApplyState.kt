/*
 * Membership-application states, numbered 0 to 3 in the order the KDoc below lists them.
 */
package com.dralania.mokeng.app.constant

import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
/**
 * 0：未加入1：未申请2：审核中3：已加入 */
annotation class ApplyState {
    companion object {
        const val NotJoin = 0
        const val NotApply = 1
        const val ReViewIng = 2
        const val Joined = 3
    }
}
