/*
 * Binds TransferInfo rows into a transfer pick item showing product name, skuProperties, the order
 * money to two decimals and the cover picture.
 */
package com.dralania.mokeng.module.newversion.adapter

import android.annotation.SuppressLint
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.TransferInfo
import java.util.Locale

class ProtoTransAdapter(data: MutableList<TransferInfo>) : BaseQuickAdapter<TransferInfo, BaseViewHolder>(R.layout.transfer_pick_item, data) {

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: TransferInfo) {
        // The holder's setters return it, so the calls chain. The select view is always hidden and
        // the shade shows only when reserveCard == 1. The default locale is used, so an orderMoney
        // of 12.5 prints as ¥12.50 or ¥12,50 by device setting.
        helper.setText(com.ixvavik.oqsl.R.id.order_detail_product_name, item.getpName())
            .setText(com.ixvavik.oqsl.R.id.order_detail_product_count, item.skuProperties)
            .setText(com.ixvavik.oqsl.R.id.order_detail_product_price, String.format(Locale.getDefault(), "¥%.2f", item.orderMoney))
            .setGone(R.id.mall_home_product_item_select, false)
            .setGone(com.ixvavik.oqsl.R.id.shade, item.reserveCard == 1)

        // No placeholder or error picture is set here.
        GlideArms.with(mContext).load(item.coverPic).into(helper.getView<ImageView>(com.ixvavik.oqsl.R.id.order_detail_product_pic))
    }
}
