/*
 * Binds each PopupBean to one grid cell built from main_item_condition_view.
 */
package com.dralania.mokeng.widget.popup

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dralania.mokeng.R

class PopupGridAdapter(data: MutableList<PopupBean>) : BaseQuickAdapter<PopupBean, BaseViewHolder>(R.layout.main_item_condition_view, data) {

    /**
     * Shows the name, copies isSelected onto the TextView's selected state, and sizes the cell to
     * parent width (-1) with content height (-2).
     */
    override fun convert(helper: BaseViewHolder, item: PopupBean) {
        helper.setText(R.id.tv, item.name)
        helper.getView<TextView>(R.id.tv).isSelected = item.isSelected
        //设置item的宽高
        helper.itemView.layoutParams = helper.itemView.layoutParams.apply { width = -1;height = -2; }
    }
}
