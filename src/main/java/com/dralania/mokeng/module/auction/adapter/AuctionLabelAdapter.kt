package com.dralania.mokeng.module.auction.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dralania.mokeng.R

/**
 * Shows each label string in a row whose delete icon is hidden only for the row equal to the
 * add_label text. Taps on the icon reach the adapter's child-click listener.
 */
class AuctionLabelAdapter(data: List<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.auction_item_label, data) {
    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.auction_new_label_name, item)
                .setVisible(R.id.auction_new_label_delete, item != mContext.getString(R.string.add_label))
                .addOnClickListener(R.id.auction_new_label_delete)
    }
}
