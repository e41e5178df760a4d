/*
 * Holds one card holder's card summary: card counts, maximum capacity, an energy value and the
 * LuckType cards themselves.
 */
package com.dralania.mokeng.app.data.entity.newversion

import com.dralania.mokeng.app.data.entity.LuckType

data class CardListInfo(
    val pId: String,//	所挂靠人id
    val cardNum: Int,//	卡片数量
    val haveCardNum: Int,//	已拥有卡片数量
    val maxCardNum: Int,//	最大容纳卡片数量
    val energy: Double,//	能量
    val cardList: List<LuckType>//	卡片列表
)
