/*
 * Holds one vote option, with a mutable selected flag and extra Java-style accessor functions.
 */
package com.dralania.mokeng.app.data.entity.newversion

data class VoteOption(
    val id: String,
    val name: String,
    @get:JvmName("getIsVote") val isVote : Int,//0未投票，1 已投票
    val num: Int,//总票数
    var chose : Boolean = false,
    var totalVoteNum : Int,//本人总票数
) {
    fun isVote() = isVote
    /**
     * These JvmName renames stop each function from clashing with the JVM setters Kotlin generates
     * for the var properties.
     */
    @JvmName("choose") fun setChose(value: Boolean) { chose = value }
    var isChose: Boolean get() = chose; @JvmName("choseAlias") set(value) { chose = value }
    @JvmName("totalVoteNum") fun setTotalVoteNum(value: Int) { totalVoteNum = value }
}
