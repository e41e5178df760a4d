/*
 * Builds the full-width popular-circle card from interaction_circle_item_hot_full. It shows name,
 * intro, a rounded avatar and as many as three preview thumbnails drawn from hotPics. Thumbnail
 * slots are first shown or collapsed by list length, and the same length tests then decide which
 * indices get loaded.
 */
package com.dralania.mokeng.module.interaction.adapter

import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.CircleInfo
import com.dralania.mokeng.app.dp2px

class CircleHotFullAdapter(data: List<CircleInfo>) : BaseQuickAdapter<CircleInfo, BaseViewHolder>(R.layout.interaction_circle_item_hot_full, data) {

    override fun convert(helper: BaseViewHolder, item: CircleInfo) {
        val hotPics = item.hotPics
        // Slot one needs a non-empty list, slot two more than one entry and slot three more than
        // two. With three or more pictures all slots show, and any extra entries are ignored.
        helper.setText(R.id.circle_item_name, item.name)
            .setText(R.id.circle_item_intro, item.intro)
            .setGone(R.id.circle_item_recent_one, !hotPics.isNullOrEmpty())
            .setGone(R.id.circle_item_recent_two, (hotPics?.size ?: 0) > 1)
            .setGone(R.id.circle_item_recent_three, (hotPics?.size ?: 0) > 2)
        // Each image is center-cropped first and then given corners of radius 4 through dp2px.
        // Reversing the order would crop the rounded edges back off.
        GlideArms.with(mContext).load(item.avatar)
            .placeholder(R.mipmap.img_default_square)
            .error(R.mipmap.img_error_square)
            .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(4.dp2px())))
            .into(helper.getView<ImageView>(R.id.circle_item_avatar))
        // Returning here after the avatar load keeps the avatar working for a null list, and lets
        // the checks below index hotPics without null handling.
        if(hotPics == null) return
        if(hotPics.isNotEmpty()){
            GlideArms.with(mContext).load(hotPics[0])
                .placeholder(R.mipmap.img_default_square)
                .error(R.mipmap.img_error_square)
                .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(4.dp2px())))
                .into(helper.getView<ImageView>(R.id.circle_item_recent_one))
        }
        if(hotPics.size > 1){
            GlideArms.with(mContext).load(hotPics[1])
                .placeholder(R.mipmap.img_default_square)
                .error(R.mipmap.img_error_square)
                .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(4.dp2px())))
                .into(helper.getView<ImageView>(R.id.circle_item_recent_two))
        }
        // hotPics[2] is read only when size is at least 3, matching the visibility rule for slot
        // three above.
        if(hotPics.size > 2){
            GlideArms.with(mContext).load(hotPics[2])
                .placeholder(R.mipmap.img_default_square)
                .error(R.mipmap.img_error_square)
                .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(4.dp2px())))
                .into(helper.getView<ImageView>(R.id.circle_item_recent_three))
        }
    }
}
