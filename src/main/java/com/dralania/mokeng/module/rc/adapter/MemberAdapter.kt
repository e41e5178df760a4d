/*
 * Binds a two-level, expandable list of chat members. Header rows show a group's name, its
 * selected and total counts and an expand indicator. Member rows show one person's name, avatar
 * and checkbox. convert casts each item by its view type, so headers must be ChatMemberType and
 * members must be ChatMember. Expansion state lives on the header item and is flipped through the
 * base adapter's expand and collapse calls, while taps on a member row are passed to the host
 * through the item-child click listener.
 */
package com.dralania.mokeng.module.rc.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.ChatMember
import com.dralania.mokeng.app.data.entity.ChatMemberType
import com.dralania.mokeng.app.data.entity.FocusInfo

import io.rong.imkit.userInfoCache.RongUserInfoManager
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.UserInfo

class MemberAdapter(data: List<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    companion object {
        /**
         * The item type each entity reports must be one of these two values for convert to pick a
         * layout and a cast for it.
         */
        const val TYPE_TITLE: Int = 1
        const val TYPE_CONTENT: Int = 2
    }

    init {
        addItemType(TYPE_TITLE, R.layout.conversation_item_member_type)
        addItemType(TYPE_CONTENT, R.layout.conversation_item_member_person)
    }

    override fun convert(helper: BaseViewHolder,  item: MultiItemEntity) {
        when (helper.itemViewType) {
            TYPE_TITLE -> {
                (item as ChatMemberType).let {
                    // The counts are turned into strings because BaseViewHolder.setText with an
                    // Int argument treats the number as a string resource id, not as text.
                    helper.setText(R.id.conversation_member_type, it.name)
                            .setText(R.id.conversation_member_select, item.selectCount.toString())
                            .setText(R.id.conversation_member_total, item.total.toString())
                            .setImageResource(R.id.conversation_member_indicator, if (item.isExpanded) R.mipmap.message_ic_unfold else R.mipmap.message_ic_pack_up)
                    // Tapping a group header toggles its member list
                    helper.itemView.setOnClickListener {
                        // The position is read when the click happens, not at bind time, so it
                        // stays correct after headers above this one have expanded or collapsed.
                        val pos: Int = helper.adapterPosition
                        if (item.isExpanded) {
                            collapse(pos)
                        } else {
                            expand(pos)
                        }
                    }

                }
            }
            TYPE_CONTENT -> {
                (item as ChatMember).let {
                    // FocusInfo takes priority, and the IM cache is used only when a member has no
                    // FocusInfo but has a conversation.
                    if (it.focusInfo != null) {
                        val focusInfo: FocusInfo = it.focusInfo
                        helper.setText(R.id.conversation_member_name, focusInfo.nickName)
                        helper.setChecked(R.id.conversation_member_checkbox, item.isSelect)
                        GlideArms.with(mContext)
                                .load(focusInfo.avatar)
                                .placeholder(R.mipmap.ic_default_avatar)
                                .into(helper.getView<ImageView>(R.id.conversation_member_avatar))
                    } else if (it.conversation != null) {
                        val conversation: Conversation = it.conversation
                        // This is a synchronous cache lookup by target id, and it can return null;
                        // in that case only the checkbox below is updated.
                        val rcUserInfo: UserInfo? = RongUserInfoManager.getInstance().getUserInfo(conversation.targetId)
                        if (rcUserInfo != null) {
                            helper.setText(R.id.conversation_member_name, rcUserInfo.name)
                            GlideArms.with(mContext)
                                    .load(rcUserInfo.portraitUri)
                                    .placeholder(R.drawable.rc_default_portrait)
                                    .error(R.drawable.rc_default_portrait)
                                    .into(helper.getView<ImageView>(R.id.conversation_member_avatar))
                        }
                        helper.setChecked(R.id.conversation_member_checkbox, item.isSelect)
                    }
                    // Selection is not toggled here; the host's item-child click listener receives
                    // taps on ll_view and is expected to change isSelect and rebind the row.
                    helper.addOnClickListener(R.id.ll_view)
                }
            }
        }
    }
}
