/*
 * Immutable product record: cover image with its height and width, descriptive text, a Double
 * price, limitBuy and stock.
 */
package com.dralania.mokeng.app.data.entity.newversion

data class MuseumProduct(
    val id: String,
    val coverPic: String,
    val coverHeight: Int,
    val coverWidth: Int,
    val intro: String,
    val skuProperties: String,
    val name: String,
    val price: Double,
    val limitBuy: Int,
    val stock: Int
)
