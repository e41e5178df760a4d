/*
 * Binds one product tile: its name, a price string produced by CommonUtils.changTVsize, and a 98dp
 * image that is center-cropped and then rounded by 8dp.
 */
package com.dralania.mokeng.module.newversion.adapter

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.ProtoInfo
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.utils.CommonUtils

class VipProtoAdapter(data: MutableList<ProtoInfo>) : BaseQuickAdapter<ProtoInfo, BaseViewHolder>(R.layout.vip_center_item_proto, data){
    override fun convert(helper: BaseViewHolder, item: ProtoInfo) {
        // The price text comes from changTVsize rather than from the raw value, so its formatting
        // is decided there.
        helper.setText(R.id.vip_center_hotsell_text,item.name)
            .setText(R.id.vip_center_hotsell_price, CommonUtils.changTVsize(item.price))
        // The fixed 98dp decode size keeps Glide from sizing to the view, and cropping before
        // rounding keeps the corners on the final bitmap.
        GlideArms.with(mContext)
            .load(item.avatar)
            .apply(RequestOptions().override(dp2px(98)).transform(
                CenterCrop(), RoundedCorners(dp2px(8)))).into(helper.getView(R.id.vip_center_hotsell_image))
    }

}
