package com.dralania.mokeng.app.data.entity

import java.io.Serializable

/**
 * @Description:用户信息,id,nickName,头像url，头像框url，备注
 */
data class KingUser(
    val id: String,
    val nickName: String,
    val avatar: String,
    val avatarFrame: String,
    val remark: String
) : Serializable
