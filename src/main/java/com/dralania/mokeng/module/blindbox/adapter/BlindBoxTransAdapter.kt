/*
 * Binds cabinet items into selectable grid or list rows. Each row shows the SKU text, a grade
 * badge, a rounded cover image and a checkbox icon, and the price block is hidden.
 */
package com.dralania.mokeng.module.blindbox.adapter

import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.BlindBoxCabinet
import com.dralania.mokeng.app.dp2px

/**
 * The adapter only draws `isSelect` and never changes it. To toggle a row, the caller must update
 * the item and then notify the adapter.
 */
class BlindBoxTransAdapter(data: List<BlindBoxCabinet>) : BaseQuickAdapter<BlindBoxCabinet, BaseViewHolder>(R.layout.blindbox_item, data) {

    override fun convert(helper: BaseViewHolder, item: BlindBoxCabinet) {
        // `setGone(id, visible)` shows the view when `visible` is true and hides it with GONE
        // otherwise. So here the price layout is removed and the checkbox is shown.
        helper
                .setText(R.id.blindbox_item_name, item.skuProperties)
                .setGone(R.id.blindbox_item_price_layout, false)
                .setGone(R.id.blindbox_item_checkbox, true)
                .setImageResource(R.id.blindbox_item_checkbox, if (item.isSelect) R.mipmap.ic_sel_sel else R.mipmap.ic_sel_nor)
        // Maps `childType` to a badge image, and any value other than 4, 5, 10 or 11 falls back to
        // `word_c`. For example, a `childType` of 7 draws `word_c`.
        GlideArms.with(mContext).load(
                mContext.resources.getDrawable(when (item.childType) {
                    4 -> R.mipmap.word_sp
                    5 -> R.mipmap.word_s
                    10 -> R.mipmap.word_a
                    11 -> R.mipmap.word_b
                    else -> R.mipmap.word_c
                })
        ).into(helper.getView<ImageView>(R.id.blindbox_item_type))

        // The cover is requested at 100dp, center-cropped and then given 4dp rounded corners.
        // Cropping first puts the rounding on the final visible edges.
        GlideArms.with(mContext)
                .load(item.coverPic)
                .apply(RequestOptions()
                        .override(100.dp2px())
                        .transform(CenterCrop(), RoundedCorners(4.dp2px())))
                .into(helper.getView<ImageView>(R.id.blindbox_item_image))
    }

}
