/*
 * Binds one buy-demand row: the price, a remaining-days label, an action button, an optional
 * price-change tag and the user avatar. The button's label and background both switch on canSell
 * == 2, and the tag's prefix and colour switch on floatType == 2. Taps on the avatar and on the
 * button are reported as child clicks, which the host tells apart by view id.
 */
package com.dralania.mokeng.module.newversion.adapter

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.BuyDemandDetail
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.removeZero

class TransSpotBuyDemandAdapter(data: MutableList<BuyDemandDetail>) :
    BaseQuickAdapter<BuyDemandDetail, BaseViewHolder>(R.layout.proto_buy_demand_item, data) {

    override fun convert(helper: BaseViewHolder, item: BuyDemandDetail) {
        // floatType 0 hides the tag. floatType 2 gives the first prefix in green, and any other
        // value gives the second prefix in red, so floatType 1 shows the red one.
        helper.setText(R.id.product_trans_item_price, item.price.removeZero())
            .setText(R.id.product_trans_item_button, if(item.canSell == 2) "编辑" else "出售")
            .setText(R.id.product_trans_item_limit_day, "剩余${item.dayLimit}天")
            .setBackgroundRes(R.id.product_trans_item_button,if(item.canSell == 2) R.drawable.shape_stroke_000000_12 else R.drawable.shape_c_ffffff_12)
            .setText(R.id.product_trans_item_float, "${if(item.floatType == 2) "省¥" else "涨¥"}${item.floatPrice.removeZero()}")
            .setGone(R.id.product_trans_item_float, item.floatType != 0)
            .setTextColor(R.id.product_trans_item_float,mContext.resources.getColor(if(item.floatType == 2) R.color.custom_green else R.color.custom_red))
        GlideArms.with(mContext).load(item.userAvatar)
            .apply(
                RequestOptions()
                .transform(CenterCrop(), RoundedCorners(dp2px(4)
                )))
            .into(helper.getView(R.id.product_trans_item_avatar))
        helper.addOnClickListener(R.id.product_trans_item_avatar,R.id.product_trans_item_button)
    }
}
