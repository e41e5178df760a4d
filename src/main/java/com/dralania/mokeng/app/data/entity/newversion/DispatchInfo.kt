/*
 * Order row whose selected flag can change.
 */
package com.dralania.mokeng.app.data.entity.newversion

data class DispatchInfo(
    val orderId: String,
    val coverPic: String,
    val todayPrice: String,
    val isDispatch: Int,
    var selected:Boolean = false
) {
    /**
     * JvmName keeps this setter apart from setSelected, which the selected property already
     * generates.
     */
    var isSelected: Boolean get() = selected; @JvmName("select") set(value) { selected = value }
}
