/*
 * Shows one proto entry per row, with its HTML-styled name, the author's user name and the avatar
 * image loaded through GlideArms.
 */
package com.dralania.mokeng.module.dynamic.adapter

import android.text.Html
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.ProtoInfo

class InteractionProtoAdapter(data: MutableList<ProtoInfo>) : BaseQuickAdapter<ProtoInfo, BaseViewHolder>(R.layout.interaction_new_item_proto, data) {
    override fun convert(helper: BaseViewHolder, item: ProtoInfo) {
        // Html.fromHtml turns the name's markup into styled text, so tags in the name are rendered
        // and not shown as raw text.
        helper.setText(R.id.name, Html.fromHtml(item.name))
        helper.setText(R.id.detail, item.userName)
        GlideArms.with(mContext).load(item.avatar).into(helper.getView<ImageView>(R.id.avatar))
    }
}
