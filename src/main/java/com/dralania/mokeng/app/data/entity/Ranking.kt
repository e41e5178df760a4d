/*
 * Holds one ranking entry's avatar, nickname and money, all as strings.
 */
package com.dralania.mokeng.app.data.entity

data class Ranking(
        val avatar: String,
        val nickName: String,
        val money: String
)
