/*
 * Binds barrage entries as label rows with text, an optional praise icon and count, and an
 * extra-wide end margin on the last row. Full binds go through convert, while partial binds that
 * carry a payload update only the praise icon and count. The icon click is registered as a child
 * click for the adapter's listener.
 */
package com.dralania.mokeng.module.news.adapter

import android.view.View
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.InviteLuckBarrage
import com.dralania.mokeng.app.dp2px

class InviteFreeBarrageAdapter1(data: List<InviteLuckBarrage>) :
    BaseQuickAdapter<InviteLuckBarrage, BaseViewHolder>(R.layout.moli_type_item_label2, data) {

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // The payload position includes headers, so headerLayoutCount is subtracted from it.
            // With one header, position 3 reads item 2.
            val item = getItem(position - headerLayoutCount)
            holder.getView<View>(R.id.item_image).isSelected = item?.isPraise == 1
            // Unlike convert, this path shows the count based on isPraise alone, without checking
            // showPraise.
            holder.setGone(R.id.item_count, item?.isPraise == 1)
            holder.setText(R.id.item_count, item?.praiseNum.toString())
        }
    }

    override fun convert(helper: BaseViewHolder, item: InviteLuckBarrage) {
        helper.setText(R.id.item_text, item.content)
        helper.setGone(R.id.item_image, item.showPraise == 1)
        helper.getView<View>(R.id.item_image).isSelected = item.isPraise == 1
        helper.setGone(R.id.item_count, item.showPraise == 1 && item.isPraise == 1)
        helper.setText(R.id.item_count, item.praiseNum.toString())
        helper.addOnClickListener(R.id.item_image)
        val root = helper.getView<View>(R.id.item_root)
        // Stores the layout's original end margin in a view tag the first time the view is bound.
        // A recycled view that was last in the list can then get its normal margin back.
        val defaultMarginEnd = root.getTag(R.id.item_root) as? Int
            ?: (root.layoutParams as LinearLayout.LayoutParams).marginEnd.also { root.setTag(R.id.item_root, it) }
        if (helper.adapterPosition == itemCount - 1) {
            (helper.getView<View>(R.id.item_root).layoutParams as LinearLayout.LayoutParams).apply {
                marginEnd = dp2px(500)
            }
        } else {
            (root.layoutParams as LinearLayout.LayoutParams).marginEnd = defaultMarginEnd
        }
    }
}
