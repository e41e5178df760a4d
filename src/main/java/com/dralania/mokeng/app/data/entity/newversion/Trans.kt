/*
 * Holds one listing's prices, stock, SKU and seller details as read-only values, without
 * Serializable, unlike Topic.
 */
package com.dralania.mokeng.app.data.entity.newversion

/**
 * Every price is a plain Double with no currency or rounding here; the Int fields such as type,
 * isAuth and oneself carry raw codes.
 */
data class Trans(
    val pId: String,
    val pName: String,//商品名称
    val supplementPrice: Double,//补款价格
    val floatPrice: Double,//加价
    val nowPrice: Double,
    val oldPrice: Double,
    val reserveAheadPrice: Double,//预留款
    val price: Double,
    val type: Int,
    val availableStock: Int,//可用库存
    val expressType: Int,
    val floatType: Int,
    val isAuth: Int,
    val limitBuy: Int,
    val oneself: Int,
    val skuId: String,//限定"SKU" ，skuId
    val skuPicture: String,//商品主图
    val skuProperties: String,
    val userAvatar: String,//用户头像
    val userId: String,//出售者ID
    val publishTargetId: String,//交易id->发布id
    val userName: String,//出售者Name
    val userRole: Int,
    val reserveCard: Int//平台套娃卡id
)
