/*
 * Immutable record of coin and userPitNum strings, isSign and newsRead Ints, and a list of tip
 * strings.
 */
package com.dralania.mokeng.app.data.entity.newversion

data class GameHomeData(
    val coin: String,
    val userPitNum: String,
    val isSign: Int,
    val tips: List<String>,
    val newsRead: Int
)
