/*
 * Carries one detail record as an immutable-mostly data class: item and user identifiers, stock
 * counts, prices, user balances, grade rate strings, sharing texts, and nested sku, card type, pit
 * and product data. Only isColl and isFree can be reassigned after construction. It is
 * Serializable, so the whole object graph can be written out with Java serialization.
 */
package com.dralania.mokeng.app.data.entity

import com.dralania.mokeng.app.data.entity.newversion.AuctionProductType
import java.io.Serializable
import java.math.BigDecimal

/**
 * Only the id, user, name, rate, kingUser and shareRule parameters default to null; every other
 * argument must be supplied.
 */
data class LuckDetail(
        val id: String? = null,
        val userId: String? = null,
        val userName: String? = null,
        val coverPic: String,
        val name: String? = null,
        val haveBoxNum: Int,
        val totalStock: Int,
        val totalStockAll: Int,
        val presentPrice: Double,
        @get:JvmName("getIsColl") var isColl: Int,
        val userDiamond: Double,
        val userMoney: Double,
        val fragmentNum: Int,
        val skuList: List<LuckType>,
        val cardTypeList: List<AuctionProductType>,
        val title: String,
        val subTitle: String,
        val description: String,
        @get:JvmName("getIsTicket") val isTicket: Int,
        val state: Int,
        val ticketTemplateId: String,
        val type: Int,
        val childType: Int,
        @get:JvmName("getIsFree") var isFree: Int,
        val spRate: String? = null,
        val sRate: String? = null,
        val aRate: String? = null,
        val bRate: String? = null,
        val cRate: String? = null,
        val diamondNum: Double,
        val diamondPrice: Double,
        val isDiamond: Int,
        val kingUser: KingUser? = null,
        val isKing: Int,
        val isDsl: Int,
        val isShowRecord: Int,
        val shareRule: String? = null,
        val shareText: String,
        val shareUrl: String,
        val pitList: List<PitInfo>,
        val product: TreeProduct,
        val cckNum: BigDecimal,
        val userCckNum: BigDecimal,
        val cckStock: Int,
        val cckStockAll: Int,
        val cckSwitch: Int,
        val showRecord: Int,
        val luckNum: Int,
        val totalLuckNum: Int,
        val surplusBoxNum: Int,
        val nowBoxNum: Int
): Serializable {
    // The property getter is renamed to getIsColl, so this function can keep the JVM name isColl
    // and return the same Int.
    fun isColl() = isColl
    // Kotlin already generates setColl as the setter of var isColl, so this explicit setter takes
    // the JVM name coll to avoid a signature clash.
    @JvmName("coll") fun setColl(value: Int) { isColl = value }
    // As with isColl, the renamed getter leaves the JVM name isTicket free for this function.
    fun isTicket() = isTicket
    // isFree is a var but gets no explicit setter here, so only the generated setFree assigns it.
    fun isFree() = isFree
}
