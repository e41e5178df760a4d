/*
 * Holds one box option with its stock counts and a mutable selected flag.
 */
package com.dralania.mokeng.app.data.entity

data class ShangBox(
    val id: String,
    val num: String,
    val totalStock: Int,
    val totalStockAll: String,
    var selected: Boolean,
)
