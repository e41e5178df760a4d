/*
 * Does the same binding as the recommended-circle row and shares its layout, but hides the
 * member-count view and formats no count. Name and intro pass through Html.fromHtml, with null
 * read as empty. The avatar loads with a cropped, rounded transform, and applyState picks the
 * membership button's label and enabled flag.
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
 * 圈子推荐适配器（不显示成员数）
 */
class CircleRecommendAdapter1(data: List<CircleInfo>) : BaseQuickAdapter<CircleInfo, BaseViewHolder>(R.layout.interaction_circle_item_recommend, data) {

    override fun convert(helper: BaseViewHolder, item: CircleInfo) {
        helper.setText(R.id.circle_item_name, Html.fromHtml(item.name ?: ""))
            .setText(R.id.circle_item_intro, Html.fromHtml(item.intro ?: ""))
            .setGone(R.id.circle_item_count, false)
        GlideArms.with(mContext)
            .load(item.avatar)
            .placeholder(R.mipmap.img_default_square)
            .error(R.mipmap.img_error_square)
            .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(4.dp2px())))
            .into(helper.getView(R.id.circle_item_avatar))
        // NotJoin and NotApply keep the button enabled with different labels. ReViewIng and Joined
        // disable it, and a disabled view delivers no clicks.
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
        // Registered on every bind so that the adapter's item-child click callback receives taps
        // on the button.
        helper.addOnClickListener(R.id.circle_item_state)
    }
}
