/*
 * Lightweight product reference with id, name and cover picture, not Serializable.
 */
package com.dralania.mokeng.app.data.entity.newversion

data class TransAndSpotProduct(
    val id: String,
    val name: String,
    val coverPic: String
)
