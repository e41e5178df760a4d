/*
 * Binds each KeyValu item to one auction_item_detail_kv row, writing its key into
 * auction_item_kv_k and its value into auction_item_kv_v. BaseQuickAdapter keeps the list and
 * reuses rows.
 */
package com.dralania.mokeng.module.auction.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.KeyValu

/**
 * 竞拍详情 Kv Adapter
 */
class AuctionDetailKVAdapter(data: List<KeyValu>) :
        BaseQuickAdapter<KeyValu, BaseViewHolder>(R.layout.auction_item_detail_kv, data) {

    override fun convert(helper: BaseViewHolder, item: KeyValu) {
        helper.setText(R.id.auction_item_kv_k, item.key)
                .setText(R.id.auction_item_kv_v, item.value)
    }

}
