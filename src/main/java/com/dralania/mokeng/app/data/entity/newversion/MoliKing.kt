/*
 * A required string plus two optional strings that default to null.
 */
package com.dralania.mokeng.app.data.entity.newversion

data class MoliKing(
    val defaultStr: String,
    val elStr: String? = null,
    val yzStr: String? = null
)
