/*
 * Pairs an id string with a bond price held as a Double.
 */
package com.dralania.mokeng.app.data.entity.newversion

data class AuctionNewResult(
        val bondPrice: Double,
        val id: String
)
