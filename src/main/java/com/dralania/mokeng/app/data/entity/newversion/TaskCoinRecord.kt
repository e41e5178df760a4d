/*
 * Immutable coin record; money and createTime stay strings, while type is an integer code.
 */
package com.dralania.mokeng.app.data.entity.newversion

data class TaskCoinRecord(
    val money: String,
    val type: Int,
    val des: String,
    val createTime: String
) {

}
