/*
 * Holds a vote with its options; only isVote can change.
 */
package com.dralania.mokeng.app.data.entity.newversion

data class Vote(
    val id: String,
    @get:JvmName("getIsVote") var isVote: Int,
    val name: String,
    val totalVoteNum: Int,
    val optionList: List<VoteOption>
) {
    fun isVote() = isVote
}
