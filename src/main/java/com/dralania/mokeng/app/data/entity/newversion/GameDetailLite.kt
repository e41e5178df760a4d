/*
 * Serializable holder of coverPic and userPitId strings plus an Int l.
 */
package com.dralania.mokeng.app.data.entity.newversion

import java.io.Serializable

data class GameDetailLite(
    val coverPic: String,
    val userPitId: String,
    val l: Int
) : Serializable
