/*
 * Shows one album per row as its name plus a circle select box, where the icon reflects each
 * Topic's selected flag.
 */
package com.dralania.mokeng.module.dynamic.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.Topic

class InteractionAlbumAdapter(data: MutableList<Topic>) : BaseQuickAdapter<Topic, BaseViewHolder>(R.layout.interaction_new_item_album, data) {
    override fun convert(helper: BaseViewHolder, item: Topic) {
        helper.setText(R.id.name, item.name)
        // The icon is reloaded on every bind, so toggling selected and notifying the adapter is
        // enough to redraw the box as checked or empty.
        GlideArms.with(mContext).load(if (item.selected) R.mipmap.ic_select_box_circle_sel else R.mipmap.ic_select_box_circle_nor).into(helper.getView<ImageView>(R.id.icon))
    }
}
