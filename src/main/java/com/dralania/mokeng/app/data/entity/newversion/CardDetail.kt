/*
 * Holds a card's sku, rarity, want state and count, its LuckType list and an optional CardBuy list
 * that defaults to null.
 */
package com.dralania.mokeng.app.data.entity.newversion

import com.dralania.mokeng.app.data.entity.LuckType

data class CardDetail(
    var skuId:String,
    val rare:Int,
    @get:JvmName("getIsWant") var isWant:Int,
    var wantNum:Int,
    val cardList:List<LuckType>,
    val wantList:MutableList<CardBuy> ?=null
) {
    /**
     * The property getter is renamed to getIsWant, which leaves the JVM name isWant free for this
     * function.
     */
    fun isWant() = isWant
    /**
     * The property already generates a JVM setter named setWant, so this function is renamed to
     * want to avoid a signature clash.
     */
    @JvmName("want") fun setWant(value: Int) { isWant = value }
}
