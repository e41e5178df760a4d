package com.dralania.mokeng.module.product.productCreate.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dralania.mokeng.R

/**
 * The labels chosen for a new listing (ProductNewActivity). Each row has the label and a delete
 * button, whose taps reach the adapter's child-click listener. Same row as the auction labels.
 */
class LabelAdapter(data: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.auction_item_label, data) {
    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.auction_new_label_name, item)
                .addOnClickListener(R.id.auction_new_label_delete)
    }
}
