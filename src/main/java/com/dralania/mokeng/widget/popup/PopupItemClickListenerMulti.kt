/*
 * Callback for multi-select popups; PopupFromTopGridMulti passes an empty list for "全部".
 */
package com.dralania.mokeng.widget.popup

interface PopupItemClickListenerMulti {
    fun selectItem(datas: List<PopupBean>)
}
