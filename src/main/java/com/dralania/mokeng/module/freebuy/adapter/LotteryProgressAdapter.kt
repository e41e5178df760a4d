/*
 * Binds LotteryProgress rows into result-progress cells with the name, end time, a ¥-prefixed
 * price shown struck through, and a 100dp cover cropped and rounded by 4dp.
 */
package com.dralania.mokeng.module.freebuy.adapter

import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.LotteryProgress
import com.dralania.mokeng.app.dp2px

class LotteryProgressAdapter(data: List<LotteryProgress>) : BaseQuickAdapter<LotteryProgress, BaseViewHolder>(
    R.layout.lottery_item_result_progress,
    data
) {
    override fun convert(helper: BaseViewHolder, item: LotteryProgress) {
        // Assigning paint.flags replaces the whole flag set with strike-through only.
        helper.setText(R.id.lottery_item_result_name, item.name)
            .setText(R.id.lottery_item_result_time, item.endTimeStr)
            .setText(R.id.lottery_item_result_price, "¥" + item.price)
            .getView<TextView>(R.id.lottery_item_result_price).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        // The size override makes Glide decode at 100dp converted to pixels, after which
        // CenterCrop fills the square and RoundedCorners rounds it.
        GlideArms.with(mContext).load(item.coverPic)
            .apply(RequestOptions().override(dp2px(100)).transform(CenterCrop(), RoundedCorners(dp2px(4))))
            .into(helper.getView<ImageView>(R.id.lottery_item_result_image))
    }
}
