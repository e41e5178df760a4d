/*
 * Binds each BuyDemandSku to a buy_demand_item_sku row that shows its properties, its deposit
 * price and its maximum sell price. The item's selected flag sets both the row background and the
 * text color of three labels, black when selected and white otherwise.
 */
package com.dralania.mokeng.module.newversion.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.BuyDemandSku

class BuyDemandSku1Adapter(data: MutableList<BuyDemandSku>) :
    BaseQuickAdapter<BuyDemandSku, BaseViewHolder>(R.layout.buy_demand_item_sku, data) {
    override fun convert(helper: BaseViewHolder, item: BuyDemandSku) {
        // A null maxSellPrice shows as "-". The chain ends at itemView because
        // setBackgroundResource is a View call, so the three colors below have to be set in
        // separate statements.
        helper.setText(R.id.buy_demand_item_sku_name, item.skuProperties)
            .setText(R.id.buy_demand_item_sku_price, "${mContext.getString(R.string.deposit)} ${item.reservePrice}")
            .setText(R.id.buy_demand_item_sku_max_price, item.maxSellPrice ?: "-")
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
