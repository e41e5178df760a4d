/*
 * Serializable alliance record with nested prize, task and personal-record objects. The membership
 * flag is exposed through the property, a method and an alias, and each has a distinct JVM name.
 */
package com.dralania.mokeng.app.data.entity.newversion

import java.io.Serializable

data class AllianceInfo(
    val id: String,
    val avatar: String,
    val name: String,
    var intro: String? = null,
    val leaderId: String,
    val newApply: Int,
    val nextScore: Int,
    val weekPit: Int,
    val weekScore: Int,
    val personNum: Int,
    val personSize: Int,
    val totalPit: Int,
    val totalScore: Int,
    val prizeRemind: Int,
    val prize: AlliancePrizeStatus? = null,
    val prize2: AlliancePrizeStatus? = null,
    val firstJoin: Int,
    val applyId: String,
    @get:JvmName("getIsJoin") var isJoin: Int,
    val messageRead: Int,
    val matchFlag: Int,
    val diamondUnread: Int,
    val task: AllianceTaskData? = null,
    val level: String,
    val rankNum: String,
    val totalRankNum : String,
    val memberInfo: AllianceMyRecord? = null,
    val remark: String
) : Serializable {
    /**
     * Returns the same value as the property. The property getter is renamed getIsJoin so that
     * this method's JVM signature isJoin() does not clash with it.
     */
    fun isJoin() = isJoin
    /**
     * Alias that reads and writes isJoin. Its setter is renamed join because the var isJoin
     * already generates a JVM setter called setJoin.
     */
    var join: Int get() = isJoin; @JvmName("join") set(value) { isJoin = value }

    data class AllianceMyRecord(
        val rankNum: String,
        val nowScore: String,
        val donateDiamond: String
     )   : Serializable
}
