/*
 * Lists VitalityInfo items, one picture per row.
 */
package com.dralania.mokeng.module.newversion

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.VitalityInfo

class PhotosAdapter(data: MutableList<VitalityInfo>) :
    BaseQuickAdapter<VitalityInfo, BaseViewHolder>(R.layout.image_item, data) {

    /**
     * For each bound row, Glide loads coverPic into the image view of the image_item layout,
     * replacing any earlier load on a reused holder.
     */
    override fun convert(helper: BaseViewHolder, item: VitalityInfo) {
        GlideArms.with(mContext).load(item.coverPic)
            .into(helper.getView<ImageView>(R.id.image))
    }
}
