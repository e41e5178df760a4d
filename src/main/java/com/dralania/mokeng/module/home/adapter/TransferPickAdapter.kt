/*
 * Binds each TransferInfo into an order-style row with the product name, buy count, order money
 * and cover picture. It also shows a selection mark whose visibility follows item.isSelect.
 */
package com.dralania.mokeng.module.home.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.TransferInfo
import java.util.Locale

class TransferPickAdapter(data: List<TransferInfo>) : BaseQuickAdapter<TransferInfo, BaseViewHolder>(R.layout.transfer_pick_item, data) {
    override fun convert(helper: BaseViewHolder, item: TransferInfo) {
        helper.setText(com.ixvavik.oqsl.R.id.order_detail_product_name, item.getpName())
                .setText(com.ixvavik.oqsl.R.id.order_detail_product_count, String.format(Locale.getDefault(), mContext.getString(R.string.count)+"：%d", item.buyCounts))
                .setText(com.ixvavik.oqsl.R.id.order_detail_product_price, String.format(Locale.getDefault(), "¥%.2f", item.orderMoney))
                .setGone(R.id.mall_home_product_item_select,item.isSelect)

        GlideArms.with(mContext)
            .load(item.coverPic)
                .into(helper.getView<ImageView>(com.ixvavik.oqsl.R.id.order_detail_product_pic))
    }
}
