/*
 * Describes a purchase: currency flag, quantity and a BigDecimal value.
 */
package com.dralania.mokeng.app.data.entity

import java.math.BigDecimal

data class LuckBuyInfo(
    val diamond: Boolean,   // 购买类型 false=摩钻 true=钻石
    val count: Int,
    val value: BigDecimal
)
