/*
 * Fills a today-new item with a ¥-prefixed price, the name, one state line and a rounded cover
 * picture. The state line's text, colour and visibility come from exactly one of three branches,
 * checked in order: remark, then state 3, then like count.
 */
package com.dralania.mokeng.module.newversion.adapter

import android.annotation.SuppressLint
import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.TangramHorizontalSquare
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.removeZero

class ProtoTodayNewAdapter(data: MutableList<TangramHorizontalSquare>) : BaseQuickAdapter<TangramHorizontalSquare, BaseViewHolder>(R.layout.proto_today_new_item, data) {

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: TangramHorizontalSquare) {
        helper.setText(R.id.proto_today_new_item_price, "¥${removeZero(item.price)}")
        helper.setText(R.id.proto_today_new_item_name, item.name)
        // A non-empty remark wins over everything and shows in custom_red, even when state is 3.
        if (!item.remark.isNullOrEmpty()) {
            helper.setGone(R.id.proto_today_new_item_state, true)
            helper.setText(R.id.proto_today_new_item_state, item.remark)
            helper.setTextColor(R.id.proto_today_new_item_state, mContext.resources.getColor(R.color.custom_red))
        } else {
            // With no remark, state 3 shows the reserved string in custom_green and is always
            // visible.
            if (item.state == 3) {
                helper.setGone(R.id.proto_today_new_item_state, true)
                helper.setText(R.id.proto_today_new_item_state, mContext.getString(R.string.reserved))
                helper.setTextColor(R.id.proto_today_new_item_state, mContext.resources.getColor(R.color.custom_green))
            } else {
                // Otherwise the like_people text is formatted with collNum and shown in gray only
                // when collNum is above 0; for example, 5 shows the line and 0 hides it, though
                // the text is still set.
                helper.setGone(R.id.proto_today_new_item_state, item.collNum > 0)
                helper.setText(R.id.proto_today_new_item_state, mContext.getString(R.string.like_people, item.collNum))
                helper.setTextColor(R.id.proto_today_new_item_state, mContext.resources.getColor(R.color.custom_gray_light))
            }
        }
        // The picture is requested at dp2px(100) each way, then CenterCrop runs before
        // RoundedCorners(dp2px(4)), so the corners are rounded on the cropped bitmap.
        GlideArms.with(mContext).load(item.avatar).placeholder(R.mipmap.img_default).error(R.mipmap.img_error).thumbnail(0.1f).apply(RequestOptions().override(dp2px(100)).transform(CenterCrop(), RoundedCorners(dp2px(4)))).into(helper.getView<ImageView>(R.id.proto_today_new_item_image))
    }
}
