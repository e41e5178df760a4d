/*
 * Binds horizontal Subject cards with a name and an image loaded at dp2px(202) by dp2px(130). Only
 * the card at the final adapter position also shows more_layout. That view is given a height of
 * 138 dp and its taps are reported through the adapter's child-click listener.
 */
package com.dralania.mokeng.module.main.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.Subject
import com.dralania.mokeng.app.dp2px

class TangramHorizontalRectangle1Adapter(data: List<Subject>) : BaseQuickAdapter<Subject, BaseViewHolder>(R.layout.tangram_horizontal_rectangle_1_item, data) {
    override fun convert(helper: BaseViewHolder, item: Subject) {
        helper.setText(R.id.tangram_rectangle_text, item.name)
        GlideArms.with(mContext).load(item.imgUrl)
                .override(dp2px(202), dp2px(130))
                .into(helper.getView<ImageView>(R.id.tangram_rectangle_image))
        // Every other position must hide more_layout explicitly, because a recycled view from the
        // last slot would otherwise keep it visible.
        when (helper.adapterPosition == itemCount - 1) {
            true -> {
                helper.setGone(R.id.more_layout, true)
                helper.addOnClickListener(R.id.more_layout)
                val view = helper.getView<View>(R.id.more_layout)
                // Assigning layoutParams back through the setter requests a new layout, so the 138
                // dp height takes effect.
                view.layoutParams = view.layoutParams.apply { height = dp2px(138) }
            }
            else -> {
                helper.setGone(R.id.more_layout, false)
            }
        }
    }
}
