/*
 * Six immutable string fields, Serializable so instances can pass through Java object
 * serialization.
 */
package com.dralania.mokeng.app.data.entity.newversion

import java.io.Serializable

data class MoLiRedPacked(
    val img: String,
    val prizeNum: String,
    val targetName: String,
    val userAvatar: String,
    val sendUserId: String,
    val userName: String
) : Serializable {
}
