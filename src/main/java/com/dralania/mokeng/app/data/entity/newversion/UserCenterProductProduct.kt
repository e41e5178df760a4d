/*
 * Basic product details: name, cover picture, SKU properties text and price.
 */
package com.dralania.mokeng.app.data.entity.newversion

data class UserCenterProductProduct(
    val name: String,
    val coverPic: String,
    val skuProperties: String,
    val price: Double
)
