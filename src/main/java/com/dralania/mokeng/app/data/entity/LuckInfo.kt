/*
 * Carries one product listing with its type codes, title, cover image and size, prices, stock
 * figures, flags and counters, as a Serializable value.
 */
package com.dralania.mokeng.app.data.entity

import java.io.Serializable

/**
 * Every parameter is non-null and has no default, so each value must be supplied at construction;
 * prices are Double while counts and flags are Int.
 */
data class LuckInfo(
    val id: String,
    val type: Int,              //  商品类型
    val childType: Int,
    val name: String,              // 标题
    val coverPic: String, //    封面图url
    val presentPrice: Double,
    val state: Int,             //  状态
    val totalStock: Int,            //  剩余库存
    val stockState: Int,            //  库存数量类型
    val totalStockAll: Int,         //  库存
    val coverHeight: Int,            // 主图高度
    val coverWidth: Int,            // 主图宽度
    val collNum: Int,            // 收藏数
    val isDiamond: Int,
    val diamondPrice: Double,              //     钻石价格
    val isNew: Int, //    是否新品
    val isDsl: Int,
    val isColl: Int,            //  是否收藏
    val orderNum: Int,           //  已抽次数
    val num: Int                //  数量
) : Serializable
