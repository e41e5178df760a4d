/*
 * Binds sign-in reward cells: each shows a reward icon and count, and its look depends on the
 * item's sign state. The icon uses the same four-code table as the season list, and the sign state
 * then drives the overlays and the cell's solid background color, set through the shape layout's
 * drawable builder.
 */
package com.dralania.mokeng.module.home.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hjq.shape.layout.ShapeLinearLayout
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.LabMetaSign

class LabMetaSignInAdapter(data: MutableList<LabMetaSign>) :
    BaseQuickAdapter<LabMetaSign, BaseViewHolder>(R.layout.lab_meta_item_signin, data) {

    override fun convert(helper: BaseViewHolder, item: LabMetaSign) {
        // The count shows as "x" plus num, so 3 gives "x3".
        helper.setText(R.id.meta_sign_count, "x${item.num}")

        GlideArms.with(mContext).load(
            when (item.icon) {
                0 -> R.mipmap.ic_mcoin
                1 -> R.mipmap.ic_jingcaibi
                2 -> R.mipmap.ic_materials
                3 -> R.mipmap.ic_crystal
                else -> null
            }
        ).into(helper.getView(R.id.meta_sign_icon))

        // Shadow and done mark are hidden first, so a recycled cell shows them only when this
        // item's state is 2.
        helper.setGone(R.id.meta_sign_shadow, false)
        helper.setGone(R.id.meta_sign_done, false)
        // Every branch sets the background, so no cell keeps a previous cell's color;
        // intoBackground applies the built drawable to the layout.
        when (item.sign) {
            1 -> {
                helper.getView<ShapeLinearLayout>(R.id.meta_sign_layout)
                    .shapeDrawableBuilder.setSolidColor(Color.parseColor("#FFE924")).intoBackground()
            }
            2 -> {
                //已经领取
                helper.setGone(R.id.meta_sign_shadow, true)
                helper.setGone(R.id.meta_sign_done, true)
                helper.getView<ShapeLinearLayout>(R.id.meta_sign_layout)
                    .shapeDrawableBuilder.setSolidColor(mContext.resources.getColor(R.color.app_color_fa)).intoBackground()
            }
            3 -> {
                helper.getView<ShapeLinearLayout>(R.id.meta_sign_layout)
                    .shapeDrawableBuilder.setSolidColor(mContext.resources.getColor(R.color.app_color_line)).intoBackground()
            }
            else -> {
                // Any other sign value, such as 0, gets a white background.
                helper.getView<ShapeLinearLayout>(R.id.meta_sign_layout)
                    .shapeDrawableBuilder.setSolidColor(mContext.resources.getColor(R.color.white)).intoBackground()
            }
        }
    }
}
