/*
 * Immutable holder of one integer state with two string fields.
 */
package com.dralania.mokeng.app.data.entity.newversion

data class MoLiLuckyInfo(
        val state: Int,
        val rule: String,
        val luckValue: String
)
