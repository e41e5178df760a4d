package com.dralania.mokeng.app.data.entity.newversion

/**
 *  历史消息
 */
data class AllianceDiscussion(
    val id: String,
    val content: String,
    val createTimestamp: Long,
    val imgUrl: String? = null,
    val userAvatar: String,
    val userId: String,
    val userName: String,
    val state: Int
)
