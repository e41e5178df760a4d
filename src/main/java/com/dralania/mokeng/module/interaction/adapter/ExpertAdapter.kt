/*
 * Binds each UserExpertInfo into an expert row: nickname and intro pass through Html.fromHtml,
 * non-player roles get a badge, and the row also has an admin tag, a frame image over a rounded
 * avatar, and a follow button styled by updateState. convert runs for each visible row on recycled
 * holders, so updateState sets the button's visibility in every branch. Taps on the follow button
 * go to the adapter's child-click listener.
 */
package com.dralania.mokeng.module.interaction.adapter

import android.text.Html

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.app.constant.RoleType
import com.dralania.mokeng.app.constant.FollowState
import com.dralania.mokeng.R
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.frame
import com.dralania.mokeng.app.data.entity.UserExpertInfo

/**
 * 专家列表适配器
 */
class ExpertAdapter(data: List<UserExpertInfo>) : BaseQuickAdapter<UserExpertInfo, BaseViewHolder>(R.layout.interaction_expert_item, data) {

    override fun convert(helper: BaseViewHolder, item: UserExpertInfo) {
        // frame receives the interaction_vip view and the avatar view before any image is loaded
        // into either one.
        frame(helper.getView(com.ixvavik.oqsl.R.id.interaction_vip), helper.getView(R.id.focus_item_avatar))
        // The role badge is visible for every role except Player. The admin tag shows only when
        // admin is nonzero, using one background for admin 2 and another for any other nonzero
        // value.
        helper.setText(R.id.focus_item_name, Html.fromHtml(item.nickName ?: ""))
            .setText(R.id.focus_item_intro, Html.fromHtml(item.intro ?: ""))
            .setGone(R.id.focus_item_role, item.role != RoleType.Player)
            .setText(R.id.focus_item_admin, item.roleName)
            .setGone(R.id.focus_item_admin, item.admin != 0)
            .setBackgroundRes(R.id.focus_item_admin, if (item.admin == 2) R.drawable.shape_c_4f4fec_2 else R.drawable.shape_c_1bc088_2)
        GlideArms.with(mContext)
            .load(item.avatarFrame)
            .into(helper.getView(com.ixvavik.oqsl.R.id.interaction_vip))
        GlideArms.with(mContext)
            .load(item.avatar)
            .placeholder(R.mipmap.ic_default_avatar)
            .error(R.mipmap.ic_default_avatar)
            .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(4.dp2px())))
            .into(helper.getView(R.id.focus_item_avatar))
        // Only non-player roles load a badge image: Studio gets the studio icon, and every other
        // non-player role gets the agent icon.
        if (item.role != RoleType.Player) {
            GlideArms.with(mContext)
                .load(if (item.role == RoleType.Studio) R.mipmap.ic_studio else R.mipmap.ic_agent)
                .into(helper.getView(R.id.focus_item_role))
        }
        updateState(helper, item.isFollow)
        helper.addOnClickListener(R.id.focus_item_state)
    }

    /**
     * Maps a follow state to the button's label, text colour and outline background. Followed and
     * FollowMutual share the same colour and outline, while UnFollow has its own. MySelf uses
     * setVisible false, which hides the button but keeps its space in the row.
     */
    private fun updateState(helper: BaseViewHolder, state: Int) {
        when (state) {
            FollowState.Followed -> {
                helper.setText(R.id.focus_item_state, mContext.getString(R.string.already_follow))
                    .setTextColor(R.id.focus_item_state, mContext.resources.getColor(R.color.custom_gray_light))
                    .setBackgroundRes(R.id.focus_item_state, R.drawable.shape_stroke_c5c5c5_4_05)
                    .setVisible(R.id.focus_item_state, true)
            }
            FollowState.UnFollow -> {
                helper.setText(R.id.focus_item_state, mContext.getString(R.string.follow))
                    .setTextColor(R.id.focus_item_state, mContext.resources.getColor(R.color.custom_blue))
                    .setBackgroundRes(R.id.focus_item_state, R.drawable.shape_stroke_4f4fec_4_05)
                    .setVisible(R.id.focus_item_state, true)
            }
            FollowState.FollowMutual -> {
                helper.setText(R.id.focus_item_state, mContext.getString(R.string.mutual_follow))
                    .setTextColor(R.id.focus_item_state, mContext.resources.getColor(R.color.custom_gray_light))
                    .setBackgroundRes(R.id.focus_item_state, R.drawable.shape_stroke_c5c5c5_4_05)
                    .setVisible(R.id.focus_item_state, true)
            }
            FollowState.MySelf -> {
                helper.setVisible(R.id.focus_item_state, false)
            }
        }
    }
}
