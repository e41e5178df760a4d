/*
 * Holds an item's text and images, coin and price strings, plus mutable isGet, selected and isWear
 * state that can change after creation.
 */
package com.dralania.mokeng.app.data.entity.newversion

data class Frame(
    val id: String,
    val name: String,
    val intro: String,
    val showImg: String,
    val realImg: String,
    val type: Int,
    val coin: String,
    val price: String?,
    var isGet: Int,
    var selected: Boolean,
    var isWear: Int
) {
    /**
     * Second name for selected that reads and writes the same field; its JVM setter is named
     * select.
     */
    var isSelected: Boolean get() = selected; @JvmName("select") set(value) { selected = value }
}
