/*
 * Describes one luck ranking prize with its display fields.
 */
package com.dralania.mokeng.app.data.entity

import java.io.Serializable

/**
 * Implements Serializable for Java serialization.
 */
data class LuckRankingPrize(
    val num: Int,//num: 奖品剩余数量
    val type: Int,//type: 奖品类型
    val imgUrl: String,
    val name: String,
    val userAvatar: String
): Serializable
