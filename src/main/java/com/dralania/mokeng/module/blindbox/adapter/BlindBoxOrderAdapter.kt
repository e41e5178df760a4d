/*
 * Binds one product row from a BlindBoxCabinet: name, SKU text, quantity, price and cover image.
 */
package com.dralania.mokeng.module.blindbox.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.BlindBoxCabinet
import com.dralania.mokeng.app.utils.CommonUtils
import java.util.Locale

class BlindBoxOrderAdapter(data: MutableList<BlindBoxCabinet>) : BaseQuickAdapter<BlindBoxCabinet, BaseViewHolder>(R.layout.common_layout_product_item, data) {
    override fun convert(holder: BaseViewHolder, item: BlindBoxCabinet) {
        holder.setText(R.id.product_name, item.getpName())
                .setText(R.id.product_sku, item.skuProperties)
                .setText(R.id.product_count, "x" + item.selectCount)
                .setText(R.id.product_price,CommonUtils.changTVsize(String.format(Locale.getDefault(),"¥%.2f",item.orderMoney), false))
        GlideArms.with(mContext)
                .load(item.coverPic)
                .into(holder.getView(R.id.product_avatar))
    }
}
