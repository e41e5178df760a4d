/*
 * Binds LotteryCode rows into lottery_item_home_coupon cells, with two looks chosen by
 * item.isNull(). An unfilled slot gets the grey background, grey text and the to_be_obtained
 * label. A filled one gets the black background, white text, its code and the user's avatar in a
 * 16dp rounded thumbnail.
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
import com.dralania.mokeng.app.data.entity.newversion.LotteryCode
import com.dralania.mokeng.app.dp2px

class LotteryCouponAdapter(data: List<LotteryCode>) : BaseQuickAdapter<LotteryCode, BaseViewHolder>(
    R.layout.lottery_item_home_coupon,
    data
) {
    override fun convert(helper: BaseViewHolder, item: LotteryCode) {
        // Background, image visibility and text colour are set in both cases, so a recycled cell
        // never keeps the previous item's look.
        helper.setBackgroundRes(R.id.lottery_item_coupon_root, if (item.isNull()) R.mipmap.bg_code_grey else R.mipmap.bg_code_black)
            .setGone(R.id.lottery_item_coupon_image, !item.isNull())
            .setTextColor(R.id.lottery_item_coupon_coupon, mContext.resources.getColor(if (item.isNull()) R.color.custom_gray else R.color.custom_white))
        if (item.isNull()) {
            helper.setText(R.id.lottery_item_coupon_coupon, mContext.getString(R.string.to_be_obtained))
        } else {
            // CenterCrop runs before RoundedCorners, so the 4dp corners are cut on the already
            // cropped square.
            GlideArms.with(mContext)
                .load(item.userAvatar)
                .apply(
                    RequestOptions().override(dp2px(16))
                        .transform(CenterCrop(), RoundedCorners(dp2px(4)))
                )
                .into(helper.getView<ImageView>(R.id.lottery_item_coupon_image))
            helper.setText(R.id.lottery_item_coupon_coupon, item.code)
        }
    }
}
