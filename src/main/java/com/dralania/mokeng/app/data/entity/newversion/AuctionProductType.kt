/*
 * Only selected is mutable, so selection can change without copying the object.
 */
package com.dralania.mokeng.app.data.entity.newversion

data class AuctionProductType(val id : String, val name : String, var selected : Boolean)
