/*
 * Binds each PopupBean to a grid cell from main_item_condition_view; PopupFromTopGridMulti uses it
 * for its multi-select grid.
 */
package com.dralania.mokeng.widget.popup

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dralania.mokeng.R

class PopupGridAdapterMulti(data: MutableList<PopupBean>) : BaseQuickAdapter<PopupBean, BaseViewHolder>(R.layout.main_item_condition_view, data) {

    /**
     * Shows the name, copies isSelected onto the TextView's selected state, and sizes the cell to
     * parent width (-1) with content height (-2).
     */
    override fun convert(helper: BaseViewHolder, item: PopupBean) {
        helper.setText(R.id.tv, item.name)
        //根据是否被选中，调整文字颜色，也可以调整背景色等
        helper.getView<TextView>(R.id.tv).isSelected = item.isSelected
        //设置item的宽高
        helper.itemView.layoutParams = helper.itemView.layoutParams.apply { width = -1;height = -2; }
    }
}
