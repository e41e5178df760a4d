/*
 * Describes one second-hand item returned by search, with its price, cover size, stock and owner
 * fields.
 */
package com.dralania.mokeng.app.data.entity

/**
 * isSelect is the only mutable field and defaults to false, so it can be left out when
 * constructing and toggled in place; being in the constructor, it still counts in equals and
 * hashCode.
 */
data class SearchSecondHand(
        val id: String,
        val name: String,
        val presentPrice: Double,//现价
        val coverPic: String,//封面
        val skuProperties: String, //属性
        val type: Int,
        val totalStock: Int,//库存
        val isAuth: Int,//认证
        val collNum: Int,
        val coverHeight:Int,
        val coverWidth:Int,
        val isMokengHouse:Int,//是否入魔坑仓

        val floatPrice:Double,//浮动加减值
        val floatType:Int,	//二手物品加价类型
        val oldPrice:Double,	//二手物品原价
        val oneself:Int,  //是否属于本人

        var isSelect: Boolean = false,
        val userId: String,
        val publishTargetId: String,
        val userRole:Int,
)
