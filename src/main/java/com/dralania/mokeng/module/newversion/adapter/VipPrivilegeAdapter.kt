/*
 * Lists privileges as a name plus an icon, which Glide loads at a fixed 28dp square size without
 * cropping or rounding.
 */
package com.dralania.mokeng.module.newversion.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.Privilege
import com.dralania.mokeng.app.dp2px

class VipPrivilegeAdapter(data: MutableList<Privilege>) : BaseQuickAdapter<Privilege, BaseViewHolder>(R.layout.vip_center_item_privilege, data) {
    override fun convert(holder: BaseViewHolder, item: Privilege) {
        holder.setText(R.id.vip_privilege_name,item.name)
        // override with a single value sets both the width and the height.
        GlideArms.with(mContext).load(item.icon).override(dp2px(28)).into(holder.getView(R.id.vip_privilege_icon))
    }
}
