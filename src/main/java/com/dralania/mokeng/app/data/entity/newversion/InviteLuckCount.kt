package com.dralania.mokeng.app.data.entity.newversion

/**
 * @Description 幸运儿
 */
data class InviteLuckCount(
    val count: Int,
    val userId: String,
    val userName: String,
    val userAvatar: String? = null
)
