/*
 * Binds each followed user to a row with an avatar and its frame image, name, intro, a role badge
 * and a follow button. convert fills the views and then calls updateState, which sets the button
 * from the follow state. Only taps on that button go to the adapter's child-click listener.
 */
package com.dralania.mokeng.module.mine.adapter

import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.constant.FollowState
import com.dralania.mokeng.app.constant.RoleType
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.frame
import com.dralania.mokeng.app.data.entity.FocusInfo

class MineFocusAdapter(data: MutableList<FocusInfo>) : BaseQuickAdapter<FocusInfo, BaseViewHolder>(R.layout.mine_item_focus, data) {

    override fun convert(helper: BaseViewHolder, item: FocusInfo) {
        // The frame view is linked to the avatar view through the app's frame extension before
        // either image is loaded.
        helper.getView<ImageView>(com.ixvavik.oqsl.R.id.interaction_vip).frame(helper.getView(R.id.focus_item_avatar))
        // The role badge shows only for non-player roles, since setGone shows the view when the
        // flag is true.
        helper.setText(R.id.focus_item_name, item.nickName)
                .setText(R.id.focus_item_intro, item.intro)
                .setGone(R.id.focus_item_role, item.role != RoleType.Player)
        GlideArms.with(mContext).load(item.avatarFrame).into(helper.getView(com.ixvavik.oqsl.R.id.interaction_vip))
        // The name limit is 170dp instead of 200dp whenever the badge is shown.
        helper.getView<TextView>(R.id.focus_item_name).maxWidth = if (item.role == RoleType.Player) 200.dp2px() else 170.dp2px()
        // Placeholder and error both use the default avatar, so an empty or failed load still
        // shows it.
        GlideArms.with(mContext).load(item.avatar)
                .placeholder(R.mipmap.ic_default_avatar).error(R.mipmap.ic_default_avatar).apply(
                        RequestOptions()
                                .transform(CenterCrop()
                                        , RoundedCorners(4.dp2px()))
                ).into(helper.getView(R.id.focus_item_avatar))
        // The badge image is loaded only when the badge is visible. Studio maps to ic_studio and
        // every other non-player role maps to ic_agent.
        if (item.role != RoleType.Player) {
            GlideArms.with(mContext).load(
                    when {
                        item.role == RoleType.Studio -> R.mipmap.ic_studio
                        else -> R.mipmap.ic_agent
                    }
                    //1代理 2工作室 0无
            ).into(helper.getView(R.id.focus_item_role))
        }
        updateState(helper, item.isFollow)
        helper.addOnClickListener(R.id.focus_item_state)
    }

    /**
     * UnFollow shows the button unselected, while Followed and FollowMutual show it selected with
     * their own text. MySelf makes the button invisible but keeps its space. Any other value
     * changes nothing, so the view keeps what an earlier bind set.
     */
    private fun updateState(helper: BaseViewHolder, state: Int) {
        when (state) {
            FollowState.UnFollow -> {
                helper.setText(R.id.focus_item_state, mContext.getString(R.string.follow))
                helper.getView<TextView>(R.id.focus_item_state).isSelected=false
                helper.setVisible(R.id.focus_item_state,true)
            }
            FollowState.Followed -> {
                helper.setText(R.id.focus_item_state, mContext.getString(R.string.already_follow))
                helper.getView<TextView>(R.id.focus_item_state).isSelected=true
                helper.setVisible(R.id.focus_item_state,true)
            }
            FollowState.FollowMutual -> {
                helper.setText(R.id.focus_item_state, mContext.getString(R.string.mutual_follow))
                helper.getView<TextView>(R.id.focus_item_state).isSelected=true
                helper.setVisible(R.id.focus_item_state,true)
            }
            FollowState.MySelf-> {
                helper.setVisible(R.id.focus_item_state,false)
            }
        }
    }
}
