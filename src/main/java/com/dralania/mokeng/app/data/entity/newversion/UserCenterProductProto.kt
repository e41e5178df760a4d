/*
 * Proto details with studio, user, avatar, collection count and price; Serializable permits Java
 * serialization.
 */
package com.dralania.mokeng.app.data.entity.newversion

import java.io.Serializable

data class UserCenterProductProto(
    val id: String,
    val name: String,
    val studioId: String,
    val userName: String,
    val avatar: String,
    val collNum: Int,
    val price: Double
): Serializable
