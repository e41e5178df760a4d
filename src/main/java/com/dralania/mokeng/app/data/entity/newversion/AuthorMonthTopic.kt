/*
 * Models a monthly creation topic: its name, heat count, remark and the dynamics posted under it.
 */
package com.dralania.mokeng.app.data.entity.newversion

/**
 * 月度创作话题
 */
data class AuthorMonthTopic(
    val id: String,
    val name: String,
    val hotNum: Int,
    val remark: String,
    val dynamicList: List<AuthorMonthTopicDynamic>
) {
    /**
     * Each dynamic carries its author and text; praiseNum is kept as a String, not a number.
     */
    data class AuthorMonthTopicDynamic(
        val id: String,
        val userName: String,
        val userAvatar: String,
        val content: String,
        val praiseNum: String
    )
}
