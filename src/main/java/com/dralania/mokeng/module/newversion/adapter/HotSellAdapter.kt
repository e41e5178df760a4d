/*
 * Binds each HotSell to a product_item_hotsell row: its name, a rank label and a price. Its avatar
 * image is loaded into a cropped, rounded thumbnail.
 */
package com.dralania.mokeng.module.newversion.adapter

import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.HotSell
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.utils.CommonUtils

class HotSellAdapter(data:MutableList<HotSell>):BaseQuickAdapter<HotSell, BaseViewHolder>(R.layout.product_item_hotsell,data) {
    override fun convert(helper: BaseViewHolder, item: HotSell) {
        // The rank is sort prefixed with "No.", so sort 3 shows "No.3". The price text comes from
        // CommonUtils.changTVsize rather than from the raw value.
        helper.setText(R.id.vip_center_hotsell_text,item.name)
            .setText(R.id.vip_center_hotsell_sort,"No.${item.sort}")
            .setText(R.id.vip_center_hotsell_price,CommonUtils.changTVsize(item.price))
        // Same image options as the other list adapters: a 96dp request, center crop, then 8dp
        // corners.
        GlideArms.with(mContext).load(item.avatar).apply(RequestOptions().override(96.dp2px())
            .transform(CenterCrop(), RoundedCorners(8.dp2px()))).into(helper.getView<ImageView>(R.id.vip_center_hotsell_image))

    }
}
