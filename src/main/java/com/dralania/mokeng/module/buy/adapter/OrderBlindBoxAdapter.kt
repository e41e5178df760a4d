/*
 * Binds each blind-box child entry to the shared product item layout, showing name, SKU, quantity,
 * formatted price and cover image, and registers the avatar for child clicks.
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

/**
 * 盲盒订单点击查看所有商品列表
 */
class OrderBlindBoxAdapter(data: MutableList<OrderDetail.BlindBox>) : BaseQuickAdapter<OrderDetail.BlindBox, BaseViewHolder>(R.layout.common_layout_product_item, data) {
    var isShowAll = false //是否全部展开
    /**
     * Rows at adapter positions 0 to 4 always show their content. From position 5 on, content
     * shows only while isShowAll is true, so whoever flips the flag must trigger a rebind for
     * convert to re-evaluate it.
     */
    override fun convert(helper: BaseViewHolder, item: OrderDetail.BlindBox) {
        helper.setText(R.id.product_name, item.pName)
                .setText(R.id.product_sku, item.skuProperties)
                .setText(R.id.product_count, "x${item.buyCounts}")
                .setText(R.id.product_price, CommonUtils.changTVsize(String.format(Locale.getDefault(),
                        "¥%.2f", item.orderMoney), false))
                .setGone(R.id.content, isShowAll || helper.adapterPosition < 5)
        GlideArms.with(mContext).load(item.coverPic).into(helper.getView<ImageView>(R.id.product_avatar))
        helper.addOnClickListener(R.id.product_avatar)
    }
}
