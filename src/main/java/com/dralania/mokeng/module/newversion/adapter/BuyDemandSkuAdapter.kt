/*
 * Binds BuyDemandSku rows to the same layout as BuyDemandSku1Adapter. Here the price label depends
 * on the showType fixed at construction, and a shade view is shown over items whose canWant is 0.
 * Selection again switches the background and turns three labels black or white.
 */
package com.dralania.mokeng.module.newversion.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.BuyDemandSku

class BuyDemandSkuAdapter(
    data: MutableList<BuyDemandSku>,
    private val showType: Int
) :
    BaseQuickAdapter<BuyDemandSku, BaseViewHolder>(R.layout.buy_demand_item_sku, data) {

    override fun convert(helper: BaseViewHolder, item: BuyDemandSku) {
        // With BaseViewHolder.setGone, the shade is visible only when canWant is 0 and gone
        // otherwise. Every bind sets it again, so a recycled row never keeps a stale shade.
        helper.setText(R.id.buy_demand_item_sku_name, item.skuProperties)
            .setText(
                R.id.buy_demand_item_sku_price,
                StringBuilder().apply {
                    // showType 0 shows the original-price string and item.price; any other value
                    // shows the deposit string and reservePrice. For example, showType 1 with
                    // reservePrice 50 gives the deposit text, a space, then 50.
                    if (showType == 0) {
                        append(mContext.getString(R.string.origin_price))
                        append(' ')
                        append(item.price)
                    } else {
                        append(mContext.getString(R.string.deposit))
                        append(' ')
                        append(item.reservePrice)
                    }
                }.toString()
            )
            .setText(R.id.buy_demand_item_sku_max_price, item.maxSellPrice ?: "-")
            .setGone(R.id.shade, item.canWant==0)
            .itemView.setBackgroundResource(if (item.selected) R.drawable.shape_c_fed218_8 else R.drawable.shape_c_3c3d42_8)
        helper.setTextColor(
            R.id.buy_demand_item_sku_name,
            mContext.resources.getColor(if (item.selected) R.color.black else R.color.white)
        )
        helper.setTextColor(
            R.id.buy_demand_item_sku_max_price_pre,
            mContext.resources.getColor(if (item.selected) R.color.black else R.color.white)
        )
        helper.setTextColor(
            R.id.buy_demand_item_sku_max_price,
            mContext.resources.getColor(if (item.selected) R.color.black else R.color.white)
        )
    }

}
