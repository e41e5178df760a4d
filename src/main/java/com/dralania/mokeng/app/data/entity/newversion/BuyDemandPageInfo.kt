/*
 * Holds the values for a buy-demand page in one immutable data class, whose equals, hashCode, copy
 * and toString are generated from every constructor field.
 */
package com.dralania.mokeng.app.data.entity.newversion

import java.math.BigDecimal

/**
 * Most prices are Strings, while bondRate, userMoney, oldPrice and oldBondPrice are BigDecimal;
 * only suggestPrice may be null, and it defaults to null when omitted.
 */
data class BuyDemandPageInfo(
    val skuId: String,
    val protoId: String,
    val bondRate: BigDecimal,
    val reservePrice: String,
    val newDealPrice: String,
    val minSellPrice: String,//最低可卖价
    val skuPrice: String,//该商品进价
    val userMoney: BigDecimal,//用户余额
    val skuPicture: String,
    val type: Int,
    val skuProperties: String,
    val des: String,
    val pName: String,
    val supplementPrice: String,
    val maxSellPrice: String,
    val oldDayLimit: Int,
    val oldPrice: BigDecimal,
    val oldBondPrice: BigDecimal,
    val suggestPrice: String? = null,//建议售价
)
