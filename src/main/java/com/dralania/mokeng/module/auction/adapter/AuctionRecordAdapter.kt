/*
 * Binds bid records into the plain record layout: name, creation time text, price and a rounded
 * avatar. The row at position 0 is drawn in red across name, time, price and unit, and every other
 * row in black. No timer or status label is involved here.
 */
package com.dralania.mokeng.module.auction.adapter

import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.data.entity.newversion.AuctionRecord

class AuctionRecordAdapter(data: List<AuctionRecord>) : BaseQuickAdapter<AuctionRecord, BaseViewHolder>(R.layout.auction_item_record, data) {

    override fun convert(helper: BaseViewHolder, item: AuctionRecord) {
        // The color is worked out on every bind, so a recycled view that was the top row turns
        // black again when it is reused lower down.
        val color = mContext.resources.getColor(if (helper.adapterPosition == 0) R.color.custom_red else R.color.custom_black)
        helper.setText(R.id.auction_record_name, item.userName)
                .setText(R.id.auction_record_time, item.showCreateTime)
                .setText(R.id.auction_record_price, item.price)
                .setTextColor(R.id.auction_record_name, color)
                .setTextColor(R.id.auction_record_time, color)
                .setTextColor(R.id.auction_record_price, color)
                .setTextColor(R.id.auction_record_price_unit, color)

        // The avatar is center-cropped, then rounded with a 4 dp radius that dp2px converts to
        // pixels.
        GlideArms.with(mContext).load(item.userAvatar)
                .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(dp2px(4))))
                .into(helper.getView<ImageView>(R.id.auction_record_avatar))
    }
}
