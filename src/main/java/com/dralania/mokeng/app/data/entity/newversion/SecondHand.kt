/*
 * Data holder for one listing's stock, pricing, SKU and seller fields.
 */
package com.dralania.mokeng.app.data.entity.newversion

/**
 * Prices are Double; oneself is the only var, and equals covers every field, so changing it
 * changes equality.
 */
data class SecondHand(
    val availableStock:Int,
    val coverPic:String,
    val expressType:Int,
    val isAuth:Int,
    val limitBuy:Int,
    val nowPrice:Double,
    val pId:String,
    val pName:String,
    val price:Double,
    val skuId:String,
    val skuProperties:String,
    val type: Int,
    val isMokengHouse:Int,
    var oneself:Int,
    val floatType:Int,
    val floatPrice:Double,
    val userAvatar: String,
    val userId: String
)
