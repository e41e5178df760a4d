package com.dralania.mokeng.app.data.entity.newversion

import java.io.Serializable

/**
 * 夺宝详情
 */
data class LotteryDetail(
    val id: String,
    val name: String,
    val coverPic: String,
    val state: Int,
    val winCode: String? = null,
    val winAvatar: String,
    val endTimeStr: String,
    val protoId: String,
    val price: String,
    val isWin: Int,
    val endTimeSec: Long,
    val progressList: List<LotteryProgress>,
    val codeList: MutableList<LotteryCode>
) : Serializable
