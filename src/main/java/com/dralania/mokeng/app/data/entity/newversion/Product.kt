/*
 * Product summary; presentPrice may be null and defaults to an empty string.
 */
package com.dralania.mokeng.app.data.entity.newversion

data class Product(
    val id: String,
    val name: String,
    val coverPic: String,
    val presentPrice: String? = ""
)
