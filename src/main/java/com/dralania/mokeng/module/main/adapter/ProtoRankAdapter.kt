/*
 * Binds HotSell rank rows showing a yuan price, a name and a rounded avatar. The value of type1
 * chooses both the count and its matching unit label. A type1 of 1 pairs heatIndex with the
 * popular label, 2 pairs reserveNum with the reserve label, and any other value pairs orderNum
 * with the deal label. For example, type1 2 with reserveNum 15 sets "15" and the reserve string.
 */
package com.dralania.mokeng.module.main.adapter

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
import com.dralania.mokeng.app.removeZero

class ProtoRankAdapter(data: List<HotSell>) : BaseQuickAdapter<HotSell, BaseViewHolder>(R.layout.proto_rank_item, data) {
    override fun convert(helper: BaseViewHolder, item: HotSell) {
        helper.setText(R.id.proto_rank_item_price, "¥${item.price.removeZero()}")
                .setText(R.id.proto_rank_item_name, item.name)
                .setText(R.id.proto_rank_item_sell, when (item.type1) {
                    1 -> item.heatIndex.toString()
                    2 -> item.reserveNum.toString()
                    else -> item.orderNum.toString()
                })
                .setText(R.id.proto_rank_item_sell_unit, when(item.type1){
                    1 -> mContext.getString(R.string.popular)
                    2 -> mContext.getString(R.string.reserve)
                    else -> mContext.getString(R.string.deal)
                })
                .setGone(R.id.proto_rank_item_sell, false)
                .setGone(R.id.proto_rank_item_sell_unit, false)
        // The avatar shows img_default while loading and img_error if the load fails. It is
        // requested as a dp2px(100) square, then center-cropped and rounded with 4 dp corners.
        GlideArms.with(mContext).load(item.avatar)
                .placeholder(R.mipmap.img_default)
                .error(R.mipmap.img_error)
                .thumbnail(0.1f)
                .apply(RequestOptions()
                        .override(dp2px(100))
                        .transform(CenterCrop(), RoundedCorners(dp2px(4)))
                )
                .into((helper.getView<ImageView>(R.id.proto_rank_item_image)))
    }
}
