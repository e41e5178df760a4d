/*
 * Models one drawable item with its stock, prices, images and draw status; it is Serializable, and
 * selected and selectedCount are its only mutable fields.
 */
package com.dralania.mokeng.app.data.entity

import java.io.Serializable

data class LuckType(
        val id: String,
        val protoId: String? = null,
        val skuProperties: String? = null,
        val skuPicture: String? = null,//中签物品图片
        val skuName: String? = null,
        val skuLabel: String? = null,
        val marketPrice: String? = null,
        val availableStock: Int,
        val availableStockAll: Int,
        val drawRate: String? = null,
        val remark: String? = null,
        val sort: Int,
        val isWish: Int,
        @get:JvmName("getIsKing") val isKing: Int,
        var selected:Boolean = false,   //是否中签
        val skuPictureGrey: String,//未中签物品图片的灰色图片
        val saleNum: Int,//已抽数量
        var selectedCount: Int,//想要获得的数量
        @get:JvmName("getIsGet") val isGet: Int,
        val price: Double,//原价
        val overTimeStr: String? = null,//抽中或未抽中等信息
        val pId: String? = null,
        @get:JvmName("getIsNew") val isNew: Int
        ):Serializable {
    fun isKing() = isKing
    fun isNew() = isNew
    fun isGet() = isGet
}
