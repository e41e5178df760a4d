/*
 * Holds coin summary figures: the user's coin count is an Int, while today's and total income and
 * the remaining counts are carried as strings.
 */
package com.dralania.mokeng.app.data.entity.newversion

data class CoinHome(
    val userCoinNum: Int,
    val todayIncome: String,        //今日累计
    val totalIncome: String,
    val pitNum: String,
    val signNum: String,
    val receiveToday: String
)
