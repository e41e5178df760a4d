/*
 * Binds the blind-box child orders nested inside a BuyListAdapter row, labelling each as spot
 * goods and showing price, quantity, SKU and cover image.
 */
package com.dralania.mokeng.module.buy.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.OrderDetail
import com.dralania.mokeng.app.utils.CommonUtils
import java.util.Locale

class OrderBlindBoxAdapter1(data: MutableList<OrderDetail.BlindBox>) : BaseQuickAdapter<OrderDetail.BlindBox, BaseViewHolder>(R.layout.blindbox_order_item1, data) {
    var isShowAll = false //是否全部展开
    /**
     * With 7 children, only positions 0 to 4 show buy_item_detail until isShowAll is set.
     * BuyListAdapter's bar toggle flips the flag and calls notifyDataSetChanged so this runs again
     * for every child.
     */
    override fun convert(helper: BaseViewHolder, item: OrderDetail.BlindBox) {
        helper.setText(R.id.buy_item_product_name, item.pName)
                .setText(R.id.buy_item_product_sku, item.skuProperties)
                .setText(R.id.buy_item_product_count, "x${item.buyCounts}")
                .setText(R.id.buy_item_order_status, R.string.spot_goods)
                .setText(R.id.buy_item_product_money, CommonUtils.changTVsize(String.format(Locale.getDefault(),
                        "¥%.2f", item.orderMoney), false))
                .setGone(R.id.buy_item_detail, isShowAll || helper.adapterPosition < 5)
        GlideArms.with(mContext).load(item.coverPic).into(helper.getView<ImageView>(R.id.buy_item_pic))
    }
}
