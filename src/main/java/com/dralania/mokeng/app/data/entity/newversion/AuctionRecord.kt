/*
 * Holds user id, name, avatar, price and display time, each as a String.
 */
package com.dralania.mokeng.app.data.entity.newversion

data class AuctionRecord(
        val userId : String,
        val userName : String,
        val userAvatar : String,
        val price : String,
        val showCreateTime : String
)
