/*
 * Fills one row of the in-progress reserve list for each ReserveInfo. Name, rank and rate go into
 * text views, and the cover image loads asynchronously with Glide. BaseQuickAdapter calls convert
 * for each row it binds and reuses holders, so every view must be set on each call.
 */
package com.dralania.mokeng.module.product.adapter

import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.ReserveInfo
import com.dralania.mokeng.app.dp2px

class ReserveInProgressAdapter(data: List<ReserveInfo>) :
    BaseQuickAdapter<ReserveInfo, BaseViewHolder>(R.layout.mine_reserve_item_in_progress, data) {
    override fun convert(helper: BaseViewHolder, item: ReserveInfo) {
        // addOnClickListener registers the cancel view as a child-click target, so taps on it go
        // to the adapter's item-child click listener rather than the row click.
        helper.setText(R.id.reserve_ip_item_name, item.name)
            .setText(R.id.reserve_ip_item_ranking_num, item.rankNum)
            .setText(R.id.reserve_ip_item_probability_num, item.luckRate)
            .addOnClickListener(R.id.reserve_ip_item_cancel)
        // override sizes the decode to a 100dp square in pixels. The transform call center-crops
        // the image and then rounds its corners by 4dp.
        GlideArms.with(mContext).load(item.coverPic)
            .apply(
                RequestOptions()
                    .centerCrop()
                    .override(dp2px(100))
                    .transform(CenterCrop(), RoundedCorners(dp2px(4)))
            ).into(helper.getView<ImageView>(R.id.reserve_ip_item_pic))
    }
}
