/*
 * Carries one property record; the text fields default to null and may be left out, but price,
 * state and transferPrice must always be given.
 */
package com.dralania.mokeng.app.data.entity

data class PropertyInfo(val orderId: String? = null, val pName: String? = null, val price: Double, val skuPicture: String? = null, val skuProperties: String? = null, val studioName: String? = null, val state: Int,
                val vipCode: String? = null,val hideVipCode: String? = null,val vipCodeId: String? = null,val transferPrice : Double,val transferProId: String? = null)
