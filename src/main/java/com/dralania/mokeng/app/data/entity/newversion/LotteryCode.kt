package com.dralania.mokeng.app.data.entity.newversion

import java.io.Serializable

/**
 * 夺宝号码
 * 占位时 isNull = true
 */
data class LotteryCode(
    val code: String? = null,
    val isRead: Int = 1,
    val type: Int = 0,
    val userAvatar: String? = null,
    @get:JvmName("getIsNull") var isNull: Boolean = true
) : Serializable {
    fun isNull() = isNull
}
