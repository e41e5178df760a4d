/*
 * Immutable record of a vitality entry: identifiers, text and image fields are nullable and
 * default to null, while the Double prices and the Int scores, stock, state and type have no
 * defaults and must be passed in.
 */
package com.dralania.mokeng.app.data.entity

/**
 * helpUsers is a MutableList held by a val, so its contents can still change after construction,
 * and that changes what equals and hashCode return.
 */
data class VitalityInfo(
        val coverPic: String? = null,
        val discount: Double,
        val discountPrice: Double,
        val overTimestamp: String? = null,
        val state: Int,
        val userVitalityId: String? = null,
        val helpUsers: MutableList<String>? = null,
        val nowScore: Int,
        val oldScore: Int,
        val totalScore: Int,
        val stock: Int,
        val pId: String? = null,
        val pName: String? = null,
        val price: Double,
        val reservePrice: Double,
        val supplementPrice: Double,
        val skuId: String? = null,
        val skuProperties: String? = null,
        val type: Int,
        val sharePic: String? = null,
        val shareWord: String? = null
)
