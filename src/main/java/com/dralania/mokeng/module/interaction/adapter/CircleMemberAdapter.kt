/*
 * Binds a member grid cell with a nickname and an avatar. The avatar is loaded without cropping or
 * rounding, and only a default-avatar placeholder is set.
 */
package com.dralania.mokeng.module.interaction.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.UserExpertInfo

class CircleMemberAdapter(data: List<UserExpertInfo>): BaseQuickAdapter<UserExpertInfo, BaseViewHolder>(R.layout.interaction_circle_member, data){

    override fun convert(helper: BaseViewHolder, item: UserExpertInfo) {
        // setVisible switches between visible and invisible, so this forces the name back on for
        // every recycled cell.
        helper.setText(R.id.conversation_setting_nickname, item.nickName)
            .setVisible(R.id.conversation_setting_nickname, true)
        GlideArms.with(mContext).load(item.avatar)
            .placeholder(R.mipmap.ic_default_avatar)
            .into(helper.getView<ImageView>(R.id.conversation_setting_avatar))
    }
}
