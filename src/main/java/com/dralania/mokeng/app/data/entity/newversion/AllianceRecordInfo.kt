/*
 * Holds an alliance's cumulative record as read-only values, with unionInfo nesting an
 * AllianceInfo.
 */
package com.dralania.mokeng.app.data.entity.newversion

/**
 * Numeric totals are kept as Strings, except champNum, which is an Int.
 */
data class AllianceRecordInfo(
    val prizeNum0: String,
    val prizeNum1: String,
    val prizeNum2: String,
    val prizeNum3: String,
    val totalScore: String,                //累计积分
    val totalPrizeNum: String,
    val totalRankNum: String,              //累计上榜次数
    val totalDiamond: String,                //累计捐钻
    val unionInfo: AllianceInfo,                //联盟信息
    val champNum: Int,
)
