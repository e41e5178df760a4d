/*
 * Function object that returns a new, empty mutable list of auction product types on every call.
 */
package com.dralania.mokeng.module.newversion

import com.dralania.mokeng.app.data.entity.newversion.AuctionProductType

object AuctionTypeListFactory : () -> MutableList<AuctionProductType> {
    override fun invoke(): MutableList<AuctionProductType> {
        return mutableListOf()
    }
}
