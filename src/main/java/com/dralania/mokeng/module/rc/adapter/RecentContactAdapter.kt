/*
 * Lists recent conversations, one row each with a name and an avatar. Discussion conversations
 * take their title and portrait straight from the Conversation object. Every other type looks the
 * user up in the IM user-info cache by target id. When the cache has no entry, the row falls back
 * to an empty name and the default portrait.
 */
package com.dralania.mokeng.module.rc.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R

import io.rong.imkit.userInfoCache.RongUserInfoManager
import io.rong.imlib.model.Conversation

class RecentContactAdapter(data: List<Conversation>) : BaseQuickAdapter<Conversation, BaseViewHolder>(R.layout.conversation_item_recent_contact, data) {
    override fun convert(helper: BaseViewHolder, item: Conversation) {
        // === compares the enum constant by identity, which gives the same result as == for enums.
        if (item.conversationType === Conversation.ConversationType.DISCUSSION) {
            helper.setText(R.id.conversation_recent_contact_name, item.conversationTitle)
            GlideArms.with(mContext)
                    .load(item.portraitUrl)
                    .placeholder(R.drawable.rc_default_discussion_portrait)
                    .error(R.drawable.rc_default_discussion_portrait)
                    .into(helper.getView<ImageView>(R.id.conversation_recent_contact_avatar))
        } else {
            val rcUserInfo = RongUserInfoManager.getInstance().getUserInfo(item.targetId)
            // The cache can return null, and then the row shows no name and the default portrait.
            if (rcUserInfo != null) {
                helper.setText(R.id.conversation_recent_contact_name, rcUserInfo.name)
                GlideArms.with(mContext)
                        .load(rcUserInfo.portraitUri)
                        .placeholder(R.drawable.rc_default_portrait)
                        .error(R.drawable.rc_default_portrait)
                        .into(helper.getView<ImageView>(R.id.conversation_recent_contact_avatar))
            } else {
                // The name is set explicitly, even to empty, so a recycled row does not keep the
                // previous contact's name.
                helper.setText(R.id.conversation_recent_contact_name, "")
                // Clearing first cancels any Glide load still pending for this view, so a late
                // image from an earlier binding cannot overwrite the default portrait set next.
                GlideArms.with(mContext).clear(helper.getView<ImageView>(R.id.conversation_recent_contact_avatar))
                helper.setImageResource(R.id.conversation_recent_contact_avatar, R.drawable.rc_default_portrait)
            }
        }
    }
}
