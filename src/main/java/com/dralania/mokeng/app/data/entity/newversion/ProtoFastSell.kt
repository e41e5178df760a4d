/*
 * Pairs a nullable transRate string with a list of BuyDemandSku entries.
 */
package com.dralania.mokeng.app.data.entity.newversion

data class ProtoFastSell(
    val transRate: String?,
    val skuList: List<BuyDemandSku>
)
