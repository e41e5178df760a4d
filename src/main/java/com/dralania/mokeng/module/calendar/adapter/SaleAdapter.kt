/*
 * Binds one CalendarSaleData per row: name, day and month, a price styled by
 * CommonUtils.changTVsize, a like count, and two images loaded through GlideArms. Flags on each
 * item decide whether the date column and the divider line appear. Only the studio avatar reports
 * child clicks.
 */
package com.dralania.mokeng.module.calendar.adapter

import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.CalendarSaleData
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.utils.CommonUtils

class SaleAdapter(data: MutableList<CalendarSaleData>) :
    BaseQuickAdapter<CalendarSaleData, BaseViewHolder>(R.layout.calendar_item_sale, data) {

    override fun convert(helper: BaseViewHolder, item: CalendarSaleData) {
        // setGone's second argument is the show flag. Day and month appear only on rows with
        // isFirstFlag set. The divider line appears on every row except the one with isLastFlag
        // set.
        helper.setText(R.id.sale_item_name, item.name)
            .setText(R.id.sale_item_day, item.day)
            .setText(R.id.sale_item_month, item.month)
            .setGone(R.id.sale_item_day, item.isFirstFlag)
            .setGone(R.id.sale_item_month, item.isFirstFlag)
            .setGone(R.id.sale_item_line, !item.isLastFlag)
            .setText(R.id.sale_item_price, CommonUtils.changTVsize(item.price))
            .setText(R.id.sale_item_like, mContext.getString(R.string.like_people, item.collNum))
        // Both images are cropped to fill their view first and then get rounded corners of 4 dp,
        // converted to pixels by dp2px.
        GlideArms.with(mContext).load(item.avatar).apply(RequestOptions().transform(CenterCrop(), RoundedCorners(4.dp2px()))).into(helper.getView<ImageView>(R.id.sale_item_avatar))
        GlideArms.with(mContext).load(item.userAvatar).apply(RequestOptions().transform(CenterCrop(), RoundedCorners(4.dp2px()))).into(helper.getView<ImageView>(R.id.sale_item_studio_avatar))
        // Only the studio avatar is registered, so the other views in the row raise no child-click
        // events.
        helper.addOnClickListener(R.id.sale_item_studio_avatar)
    }
}
