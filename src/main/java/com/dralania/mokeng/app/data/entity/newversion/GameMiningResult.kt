/*
 * Holds one mining result entry; num is kept as a string.
 */
package com.dralania.mokeng.app.data.entity.newversion

data class GameMiningResult(
    val name: String,
    val img: String,
    val num: String
)
