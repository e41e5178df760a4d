package com.dralania.mokeng.app.data.entity.newversion

/**
 * isJump is an Int flag rather than a Boolean, like type.
 */
data class JumpIndex(
    val isJump: Int, //是否跳转
    val targetId: String, //id
    val type: Int //跳转类型
)
