/*
 * Callback that receives the one PopupBean a popup reports as chosen.
 */
package com.dralania.mokeng.widget.popup

interface PopupItemClickListener {
    fun selectItem(data: PopupBean)
}
