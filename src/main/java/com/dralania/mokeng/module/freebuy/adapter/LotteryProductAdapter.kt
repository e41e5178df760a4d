/*
 * Binds Lottery rows into small product cells: a selection marker driven by item.selected, a
 * status label, and a 40dp cover that is centre-cropped and rounded by 4dp.
 */
package com.dralania.mokeng.module.freebuy.adapter

import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.Lottery
import com.dralania.mokeng.app.dp2px

class LotteryProductAdapter(data: List<Lottery>) : BaseQuickAdapter<Lottery, BaseViewHolder>(
    R.layout.lottery_item_home_product,
    data
) {
    override fun convert(helper: BaseViewHolder, item: Lottery) {
        // state 1 maps to in_progress and 2 to over; any other value, such as 0 or 3, shows the
        // other label.
        helper.setGone(R.id.lottery_item_selected, item.selected)
            .setText(
                R.id.lottery_item_product_status, when (item.state) {
                    1 -> mContext.getString(R.string.in_progress)
                    2 -> mContext.getString(R.string.over)
                    else -> mContext.getString(R.string.other)
                }
            )
        GlideArms.with(mContext).load(item.coverPic)
            .apply(RequestOptions().override(dp2px(40)).transform(CenterCrop(), RoundedCorners(dp2px(4))))
            .into(helper.getView<ImageView>(R.id.lottery_item_product_image))
    }
}
