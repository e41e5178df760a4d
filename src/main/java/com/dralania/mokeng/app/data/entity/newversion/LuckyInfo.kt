/*
 * Immutable data class holding five fields, compared by value rather than identity.
 */
package com.dralania.mokeng.app.data.entity.newversion

data class LuckyInfo(
    val oqNum: String,
    val floatType: Int,
    val floatNum: String,
    val rank: String,
    val rule: String
)
