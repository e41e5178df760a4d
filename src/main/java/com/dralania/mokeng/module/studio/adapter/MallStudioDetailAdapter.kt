/*
 * Binds each StudioInfo to a cell of the mall_studio_item_detail layout: the title goes into the
 * name text and the avatar is loaded into the picture view through GlideArms, with no placeholder
 * or size override set here.
 */
package com.dralania.mokeng.module.studio.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.StudioInfo

class MallStudioDetailAdapter(data: MutableList<StudioInfo>) :
    BaseQuickAdapter<StudioInfo, BaseViewHolder>(R.layout.mall_studio_item_detail, data) {

    override fun convert(helper: BaseViewHolder, item: StudioInfo) {

        helper.setText(R.id.mall_studio_item_name, item.title)

        GlideArms.with(mContext)
            .load(item.avatar)
            .into(helper.getView<ImageView>(R.id.mall_studio_item_pic))
    }
}
