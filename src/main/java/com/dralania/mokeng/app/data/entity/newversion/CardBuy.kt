/*
 * Holds one user's id, name and avatar with a price kept as a string.
 */
package com.dralania.mokeng.app.data.entity.newversion

data class CardBuy(
    val id:String,
    val userId:String,
    val userName:String,
    val userAvatar:String,
    val price:String
)
