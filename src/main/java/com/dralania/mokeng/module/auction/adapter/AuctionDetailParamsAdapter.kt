/*
 * Binds each KeyValue item to one auction_item_detail_params row, writing keyN into
 * auction_item_params_key and valueC into auction_item_params_value. BaseQuickAdapter keeps the
 * list and reuses the rows.
 */
package com.dralania.mokeng.module.auction.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.KeyValue

/**
 * 竞拍详情 参数 Adapter
 */
class AuctionDetailParamsAdapter(data: List<KeyValue>) :
        BaseQuickAdapter<KeyValue, BaseViewHolder>(R.layout.auction_item_detail_params, data) {

    override fun convert(helper: BaseViewHolder, item: KeyValue) {
        helper.setText(R.id.auction_item_params_key, item.keyN)
                .setText(R.id.auction_item_params_value, item.valueC)
    }
}
