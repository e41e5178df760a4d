/*
 * Shows a row of member avatars with nicknames, followed by one extra trailing cell that shows an
 * add icon. getItemCount adds one to the count, and getItemViewType maps that last position to a
 * private type. convert then draws the add icon with the nickname hidden for that type, and draws
 * a normal avatar for every other type.
 */
package com.dralania.mokeng.module.rc.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.UserInfo

class MemberAvatarAdapter(data: List<UserInfo>) : BaseQuickAdapter<UserInfo, BaseViewHolder>(R.layout.conversation_item_member_avatar, data) {

    companion object {
        /**
         * This value only has to differ from the view types the base adapter assigns to its own
         * rows.
         */
        private const val TYPE_CAMERA = 99831
    }

    // One extra trailing item for the "add" button
    override fun getItemCount(): Int {
        return super.getItemCount() + 1
    }

    private fun isShowAddItem(position: Int): Boolean {
        // With 3 members the base count is 3, so positions 0 to 2 are avatars and position 3 is
        // the add cell.
        return position == super.getItemCount()
    }

    override fun getItemViewType(position: Int): Int {
        return if (isShowAddItem(position)) {
            TYPE_CAMERA
        } else {
            super.getItemViewType(position)
        }
    }

    override fun convert(helper: BaseViewHolder, item: UserInfo?) {
        // The type is taken from the holder's current position rather than from item, which is
        // declared nullable and read with ?. below.
        if (getItemViewType(helper.adapterPosition) == TYPE_CAMERA) {
            helper.setVisible(R.id.conversation_setting_nickname, false)
            GlideArms.with(mContext).load(R.mipmap.ic_add_images).into(helper.getView<ImageView>(R.id.conversation_setting_avatar))
        } else {
            helper.setText(R.id.conversation_setting_nickname, item?.nickName)
                    .setVisible(R.id.conversation_setting_nickname, true)
            GlideArms.with(mContext)
                    .load(item?.avatar)
                    .placeholder(R.mipmap.ic_default_avatar)
                    .into(helper.getView<ImageView>(R.id.conversation_setting_avatar))
        }
    }

}
