/*
 * Immutable lottery entry record; Serializable, so instances can pass through Java object
 * serialization.
 */
package com.dralania.mokeng.app.data.entity.newversion

import java.io.Serializable

data class LotteryProgress(
    val id: String,
    val name: String,
    val price: String,
    val coverPic: String,
    val state: Int,
    val endTimeStr: String
) : Serializable
