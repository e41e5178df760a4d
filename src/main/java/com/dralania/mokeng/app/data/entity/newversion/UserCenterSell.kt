/*
 * Holds one item of the user's sell list as read-only values, plus an isSelect flag that starts
 * false and, as a constructor property, counts in equals and hashCode.
 */
package com.dralania.mokeng.app.data.entity.newversion

data class UserCenterSell(
    val pId: String,
    val pName: String,
    val price: Double,
    val coverPic: String,
    val skuProperties: String,
    val type: Int,
    val availableStock: Int,
    val isAuth: Int,
    val collNum: Int,
    val coverHeight: Int,
    val coverWidth: Int,
    val protoId: String,
    val floatPrice: Double,
    val floatType: Int,
    val oldPrice: Double,
    val isMokengHouse:Int,
    var isSelect:Boolean = false
)
