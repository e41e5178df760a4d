/*
 * Renders one related-product card: its name, its price with a yen prefix, a formatted like count,
 * and a 52dp image that is center-cropped and given 8dp rounded corners. The card's width depends
 * on how many cards the adapter holds.
 */
package com.dralania.mokeng.module.newversion.adapter

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.SubjectRelation
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.removeZero

class SubjectProtoInfoAdapter(data: MutableList<SubjectRelation>) :
    BaseQuickAdapter<SubjectRelation, BaseViewHolder>(R.layout.subject_proto_info_item, data) {

    override fun convert(helper: BaseViewHolder, item: SubjectRelation) {
        helper.setText(R.id.subject_proto_info_item_name, item.name)
            .setText(R.id.subject_proto_info_item_price, "¥"+item.price.removeZero())
            .setText(R.id.subject_proto_info_item_like,
                mContext.getString(R.string.like_people_point,item.collNum))
        // Glide applies the transforms in order, so CenterCrop runs first and RoundedCorners then
        // cuts the corners of the already cropped image.
        GlideArms.with(mContext)
            .load(item.avatar)
            .apply(
                RequestOptions()
                    .override(dp2px(52))
                    .transform(CenterCrop(),RoundedCorners(dp2px(8)))
            )
            .into(helper.getView(R.id.subject_proto_info_item_image))
        // A single item takes the wider width
        var layoutParams = helper.itemView.layoutParams
        // itemCount is the adapter's row count: a lone card gets 343dp, while with two cards each
        // one is 312dp.
        layoutParams.width = if(itemCount == 1) {
            dp2px(343)
        }else {
            dp2px(312)
        }
        helper.itemView.layoutParams = layoutParams
    }
}
