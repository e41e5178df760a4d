package com.dralania.mokeng.module.auction.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dralania.mokeng.R

/**
 * 竞拍详情 标签 Adapter: one chip per label of the auction item, read-only.
 */
class AuctionDetailLabelAdapter(data: List<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.auction_item_detail_label, data) {

    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.auction_detail_label_name, item)
    }
}
