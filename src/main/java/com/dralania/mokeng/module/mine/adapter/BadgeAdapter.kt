/*
 * Shows each badge with its name and image. Reached badges use the original image and unreached
 * ones are loaded through a grayscale transformation.
 */
package com.dralania.mokeng.module.mine.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.BadgeInfo
import com.dralania.mokeng.app.utils.GrayscaleTransformation

class BadgeAdapter (data: MutableList<BadgeInfo>) : BaseQuickAdapter<BadgeInfo, BaseViewHolder>(R.layout.mine_badge_item,data) {
    override fun convert(helper: BaseViewHolder, item: BadgeInfo) {

        helper.setText(R.id.equity_text, item.name)
        // Only isReach equal to 1 counts as reached. Any other value, including 0, renders the
        // badge in grayscale through GrayscaleTransformation.
        if (item.isReach == 1) {
            Glide.with(mContext).load(item.imgUrl).into(helper.getView<ImageView>(R.id.equity_image))
        } else {
            Glide.with(mContext).load(item.imgUrl).apply(RequestOptions()
                .transform(GrayscaleTransformation(mContext))).into(helper.getView<ImageView>(R.id.equity_image))
        }
    }
}
