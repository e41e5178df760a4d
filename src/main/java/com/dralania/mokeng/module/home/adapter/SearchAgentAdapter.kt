/*
 * Binds agent search results: the name and intro as styled text, a rounded avatar, and a follow
 * button whose text, color and frame follow the item's follow state. Taps on the button reach the
 * adapter's child-click listener by the button id.
 */
package com.dralania.mokeng.module.home.adapter

import android.text.Html
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.constant.FollowState
import com.dralania.mokeng.app.data.entity.AgentInfo
import com.dralania.mokeng.app.dp2px

class SearchAgentAdapter(data: MutableList<AgentInfo>) : BaseQuickAdapter<AgentInfo, BaseViewHolder>(R.layout.search_item_agent, data) {

    override fun convert(helper: BaseViewHolder, item: AgentInfo) {
        // Html.fromHtml turns markup in the title and intro into styled text; a null field becomes
        // an empty string, so the view is cleared and doesn't keep a recycled row's text.
        helper.setText(R.id.search_item_agent_name,
                Html.fromHtml(item.title ?: ""))
                .setText(R.id.search_item_agent_intro,Html.fromHtml(item.intro ?: ""))
        //头像
        GlideArms.with(mContext).load(item.avatar)
                .placeholder(R.mipmap.img_default_square)
                .error(R.mipmap.img_error_square)
                .apply(RequestOptions()
                        .transform( CenterCrop(),RoundedCorners(dp2px(4))))
                .into(helper.getView(R.id.search_item_agent_avatar))
        //0-未关注 1-已关注 2-互相关注
        helper.setVisible(R.id.search_item_agent_focus_state,true)
        // The button is made visible before this branch because MySelf hides it, and a recycled
        // holder would otherwise stay hidden for other users.
        when(item.isFollow){
            FollowState.UnFollow -> {
                helper.setText(R.id.search_item_agent_focus_state,mContext.getString(R.string.follow))
                helper.setTextColor(R.id.search_item_agent_focus_state,mContext.resources.getColor(R.color.custom_blue))
                helper.setBackgroundRes(R.id.search_item_agent_focus_state,R.drawable.shape_stroke_4f4fec_4_05)
            }
            // Followed and mutual follow look the same here: the already-followed text in light
            // gray with the gray frame.
            FollowState.Followed, FollowState.FollowMutual -> {
                helper.setText(R.id.search_item_agent_focus_state,mContext.getString(R.string.already_follow))
                helper.setTextColor(R.id.search_item_agent_focus_state,mContext.resources.getColor(R.color.custom_gray_light))
                helper.setBackgroundRes(R.id.search_item_agent_focus_state,R.drawable.shape_stroke_c5c5c5_4_05)
            }
            // setVisible(false) makes the button INVISIBLE, not GONE, so the row keeps its layout
            // width for the user's own entry.
            FollowState.MySelf -> {
                //自己
                helper.setVisible(R.id.search_item_agent_focus_state,false)
            }
        }

        helper.addOnClickListener(R.id.search_item_agent_focus_state)
    }
}
