/*
 * Pairs one BuyDemandDetail product with its list of wanted BuyDemandDetail entries.
 */
package com.dralania.mokeng.app.data.entity.newversion

import java.io.Serializable

data class TransAndSpot(
    val product: BuyDemandDetail,
    val wantList: List<BuyDemandDetail>
): Serializable
