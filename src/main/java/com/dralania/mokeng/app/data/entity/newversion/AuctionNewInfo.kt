/*
 * Bundles selectable product categories with a numeric bond price and commission text.
 */
package com.dralania.mokeng.app.data.entity.newversion

data class AuctionNewInfo(
        val classify : List<AuctionProductType>,
        val text1 : String,
        val bondPrice : Double,
        val commission : String
)
