/*
 * Binds Lottery rows into lottery_item cells: name, end time, a struck-through price prefixed with
 * ¥, a 100dp rounded cover, and the winner's code and 16dp avatar. The in-progress marker is
 * driven by state == 1, and the winner block by whether winCode is non-empty.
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
import com.dralania.mokeng.app.data.entity.newversion.Lottery
import com.dralania.mokeng.app.dp2px

class LotteryListAdapter(data: List<Lottery>) : BaseQuickAdapter<Lottery, BaseViewHolder>(
    R.layout.lottery_item,
    data
) {
    override fun convert(helper: BaseViewHolder, item: Lottery) {
        // The chain ends by replacing the price TextView's paint flags with STRIKE_THRU_TEXT_FLAG
        // alone, clearing any other flags it had. The winner code text is written even when the
        // winner block is hidden.
        helper.setText(R.id.lottery_item_gift_name, item.name)
            .setText(R.id.lottery_item_time, item.endTimeStr)
            .setText(R.id.lottery_item_price, "¥" + item.price)
            .setGone(R.id.lottery_item_ing, item.state == 1)
            .setGone(R.id.lottery_item_winner_layout, !item.winCode.isNullOrEmpty())
            .setText(R.id.lottery_item_winner_code, mContext.getString(R.string.prize_number) + "：" + item.winCode)
            .getView<TextView>(R.id.lottery_item_price).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        GlideArms.with(mContext).load(item.coverPic)
            .apply(RequestOptions().override(dp2px(100)).transform(CenterCrop(), RoundedCorners(dp2px(4))))
            .into(helper.getView<ImageView>(R.id.lottery_item_gift_image))
        // The avatar is requested whatever winCode holds, including rows whose winner block is
        // hidden.
        GlideArms.with(mContext).load(item.winAvatar)
            .apply(RequestOptions().override(dp2px(16)).transform(CenterCrop(), RoundedCorners(dp2px(4))))
            .into(helper.getView<ImageView>(R.id.lottery_item_winner_image))
    }
}
