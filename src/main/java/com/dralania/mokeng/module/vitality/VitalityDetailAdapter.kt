/*
 * Binds each VitalityScore to a vitality_item_detail row with its score, user name and a
 * circle-cropped avatar. The first row gets a rounded-top background, the last row a
 * rounded-bottom one, and the rest plain white.
 */
package com.dralania.mokeng.module.vitality

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.VitalityScore
import com.dralania.mokeng.widget.avatarview.CropCircleTransformation

class VitalityDetailAdapter(
    data: MutableList<VitalityScore>
) : BaseQuickAdapter<VitalityScore, BaseViewHolder>(R.layout.vitality_item_detail, data) {

    override fun convert(helper: BaseViewHolder, item: VitalityScore) {
        helper.setText(R.id.vitality_item_score, item.score.toString()     )
                .setText(R.id.vitality_item_name , item.userName            )

        GlideArms.with(mContext).load(item.userAvatar)
                .transform(CropCircleTransformation(mContext)).into(helper.getView<ImageView>(R.id.vitality_item_pic))

        // Position 0 is checked first, so a list with a single row gets only the top shape.
        when (helper.adapterPosition) {
            0              ->   helper.itemView.setBackgroundResource(R.drawable.shape_c_ffffff_top)
            itemCount - 1  ->   helper.itemView.setBackgroundResource(R.drawable.shape_c_ffffff_bottom)
            else           ->   helper.itemView.setBackgroundResource(R.color.custom_white)
        }
    }

}
