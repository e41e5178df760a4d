/*
 * Groups products, share settings and balance strings for the luck list.
 */
package com.dralania.mokeng.app.data.entity

/**
 * kingUser and magicRollList default to null if not passed.
 */
data class LuckListInfo(
    val firstTry: Int,//1 免费机会 0 没有免费机会
    val  shareRule: String,
    val diamondNum: String,
    val  userMoney: String,
    val shareText: String,
    val shareImg: String,
    val kingUser: KingUser? = null,
    val  productList: List<LuckInfo>,
    val  magicRollList: List<MoLiRoll>? = null
)
