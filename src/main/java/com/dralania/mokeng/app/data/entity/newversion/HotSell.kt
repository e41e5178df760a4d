/*
 * Plain data class with no logic; type1 is its only var field, so it alone can change after
 * creation.
 */
package com.dralania.mokeng.app.data.entity.newversion

data class HotSell(
    val id: String,
    val avatar: String,
    val name: String,
    val sort: Int,
    val price: String,
    val heatIndex: Int,
    val orderNum: Int,
    val reserveNum: Int,
    val type: Int,
    var type1: Int
)
