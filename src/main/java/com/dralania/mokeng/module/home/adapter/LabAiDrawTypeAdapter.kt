/*
 * Renders draw-type labels as chips, marking the one at selectedPosition as selected.
 */
package com.dralania.mokeng.module.home.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dralania.mokeng.R

class LabAiDrawTypeAdapter(data: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.lab_ai_draw_item_label, data) {

    /**
     * Starts on the first label. Changing it does not rebind rows; the caller must notify the
     * adapter for the highlight to move.
     */
    var selectedPosition = 0

    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.auction_new_label_name, item)

        helper.getView<View>(R.id.auction_new_label_name).isSelected =
            selectedPosition == helper.adapterPosition
    }
}
