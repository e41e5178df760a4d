package com.dralania.mokeng.app.data.entity.newversion

/**
 * Only chose and totalVoteNum are mutable, and data class equals and hashCode include both.
 */
data class VoteOption(
    val id: String,
    val name: String,
    val isVote : Int,//0未投票，1 已投票
    val num: Int,//总票数
    var chose : Boolean = false,
    var totalVoteNum : Int,//本人总票数
)
