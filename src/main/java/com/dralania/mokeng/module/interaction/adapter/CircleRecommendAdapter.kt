/*
 * Binds each CircleInfo into a recommended-circle row: name and intro pass through Html.fromHtml,
 * the member count is formatted into a string, the avatar loads rounded, and applyState sets the
 * membership button's label and enabled flag. convert runs for each visible row on recycled
 * holders, so every view it touches is set again for each item. Taps on the button go to the
 * adapter's child-click listener.
 */
package com.dralania.mokeng.module.interaction.adapter

import android.text.Html

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.app.constant.ApplyState
import com.dralania.mokeng.R
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.data.entity.CircleInfo

/**
 * 圈子推荐适配器
 */
class CircleRecommendAdapter(data: List<CircleInfo>) : BaseQuickAdapter<CircleInfo, BaseViewHolder>(R.layout.interaction_circle_item_recommend, data) {

    override fun convert(helper: BaseViewHolder, item: CircleInfo) {
        helper.setText(R.id.circle_item_name, Html.fromHtml(item.name ?: ""))
            .setText(R.id.circle_item_intro, Html.fromHtml(item.intro ?: ""))
            .setText(R.id.circle_item_count, mContext.getString(R.string.member_count, item.personNum))
        // CenterCrop runs before RoundedCorners, so the 4dp corners are cut from the cropped
        // square. The placeholder shows while the image loads, and the error image shows if the
        // load fails.
        GlideArms.with(mContext)
            .load(item.avatar)
            .placeholder(R.mipmap.img_default_square)
            .error(R.mipmap.img_error_square)
            .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(4.dp2px())))
            .into(helper.getView(R.id.circle_item_avatar))
        // Each branch sets enabled as well as the label, because a recycled holder may still carry
        // the other state. Only NotJoin and NotApply leave the button enabled.
        when (item.applyState) {
            ApplyState.NotJoin -> {
                helper.setEnabled(R.id.circle_item_state, true)
                    .setText(R.id.circle_item_state, mContext.getString(R.string.join_in))
            }
            ApplyState.NotApply -> {
                helper.setEnabled(R.id.circle_item_state, true)
                    .setText(R.id.circle_item_state, mContext.getString(R.string.apply_for_membership))
            }
            ApplyState.ReViewIng -> {
                helper.setEnabled(R.id.circle_item_state, false)
                    .setText(R.id.circle_item_state, mContext.getString(R.string.under_review))
            }
            ApplyState.Joined -> {
                helper.setEnabled(R.id.circle_item_state, false)
                    .setText(R.id.circle_item_state, mContext.getString(R.string.joined))
            }
        }
        helper.addOnClickListener(R.id.circle_item_state)
    }
}
