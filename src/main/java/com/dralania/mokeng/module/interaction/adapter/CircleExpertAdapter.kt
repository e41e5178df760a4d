/*
 * Binds expert and member rows with nickname, intro, a role badge, an admin label and a rounded
 * avatar. The role and admin codes decide which of these views are shown, and the badge image is
 * only requested when the badge itself is visible.
 */
package com.dralania.mokeng.module.interaction.adapter

import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.app.constant.RoleType
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.UserExpertInfo
import com.dralania.mokeng.app.dp2px

class CircleExpertAdapter(data: List<UserExpertInfo>) : BaseQuickAdapter<UserExpertInfo, BaseViewHolder>(R.layout.interaction_circle_expert_item, data) {

    override fun convert(helper: BaseViewHolder, item: UserExpertInfo) {
        // The badge shows for every role except Player, and the admin label shows when admin is
        // non-zero. Admin 2 takes shape_c_4f4fec_2, while any other non-zero value takes
        // shape_c_1bc088_2.
        helper.setText(R.id.circle_member_name, item.nickName)
            .setText(R.id.circle_member_intro, item.intro)
            .setGone(R.id.circle_member_role, item.role != RoleType.Player)
            .setText(R.id.circle_member_admin, item.roleName)
            .setGone(R.id.circle_member_admin, item.admin != 0)
            .setBackgroundRes(R.id.circle_member_admin, if(item.admin == 2) R.drawable.shape_c_4f4fec_2 else R.drawable.shape_c_1bc088_2)
        if(item.role != RoleType.Player){
            // Studio gets ic_studio, and every other non-Player role falls back to ic_agent.
            GlideArms.with(mContext).load(if(item.role == RoleType.Studio) R.mipmap.ic_studio else R.mipmap.ic_agent)
                .into(helper.getView<ImageView>(R.id.circle_member_role))
        }
        GlideArms.with(mContext).load(item.avatar)
            .placeholder(R.mipmap.img_default_square)
            .error(R.mipmap.img_error_square)
            .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(4.dp2px())))
            .into(helper.getView<ImageView>(R.id.circle_member_avatar))
    }
}
