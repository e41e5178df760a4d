/*
 * Holds a Serializable product entry with a required sort value.
 */
package com.dralania.mokeng.app.data.entity

import java.io.Serializable

/**
 * Every field except sort defaults to null.
 */
data class LuckCongratulation(
    val skuProperties: String? = null,   //商品属性
    val skuPicture: String? = null,     //商品图片
    val id: String? = null,  //商品id（可为空）
    val remark: String? = null,   //备注(可为空)
    val skuName: String? = null,     //商品名称
    val sort: Int
) : Serializable
