/*
 * Loads each banner image URL into its item view with Glide at a square 96dp decode size; clicks
 * are handled by the listener that SubjectProtoAdapter sets.
 */
package com.dralania.mokeng.module.newversion.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.dp2px

class SubjectProtoImageAdapter(data: MutableList<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.subject_proto_image_item, data) {

    override fun convert(helper: BaseViewHolder, item: String) {
        GlideArms.with(mContext)
                .load(item)
                .override(dp2px(96))
                .into(helper.getView(R.id.blindbox_detail_have_item_image) as ImageView)
    }
}
