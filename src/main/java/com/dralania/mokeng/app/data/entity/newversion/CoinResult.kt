/*
 * Pairs a total coin count with the user's own coin count, both as Int.
 */
package com.dralania.mokeng.app.data.entity.newversion

data class CoinResult(val totalCoinNum: Int, val myCoinNum: Int)
