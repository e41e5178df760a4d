package com.dralania.mokeng.app.data.entity.newversion

/**
 * 夺宝
 */
data class Lottery(
    val id: String,
    val name: String,
    val coverPic: String,
    val endTimeStr: String,
    val state: Int,
    val winAvatar: String,
    val winCode: String? = null,
    val endTimestamp: Long,
    val price: String,
    var selected: Boolean = false,
    val title: String,
    val type: Int,
    val remark: String,
    val m: Int
)
