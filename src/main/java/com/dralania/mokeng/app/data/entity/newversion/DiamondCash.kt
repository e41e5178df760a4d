/*
 * Value pairing an exact BigDecimal diamond amount with an Int rate and text.
 */
package com.dralania.mokeng.app.data.entity.newversion

import java.math.BigDecimal

data class DiamondCash(
    val diamond :BigDecimal,
    val rate :Int,
    val text :String
)
