/*
 * Product offered for invites, carrying stock counts, a BigDecimal cckNum and a mutable selected
 * flag.
 */
package com.dralania.mokeng.app.data.entity.newversion

import java.math.BigDecimal

data class InviteProduct(val freeOrderNum: Int,
                         val coverPic: String,
                         val cckNum: BigDecimal,
                         val name: String,
                         val id: String,
                         val cckStock: Int,
                         val cckStockAll: Int,
                         var selected: Boolean = false) {
    /**
     * JVM name select avoids clashing with the generated setSelected setter.
     */
    @JvmName("select") fun setSelected(value: Boolean) { selected = value }
}
