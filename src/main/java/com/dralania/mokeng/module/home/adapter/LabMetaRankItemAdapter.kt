/*
 * Binds one entry of a ranking board: rank number, nickname and a small rounded avatar.
 */
package com.dralania.mokeng.module.home.adapter

import android.graphics.Color
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.LabDataRankItem
import com.dralania.mokeng.app.dp2px

class LabMetaRankItemAdapter(data: MutableList<LabDataRankItem>) :
    BaseQuickAdapter<LabDataRankItem, BaseViewHolder>(R.layout.lab_meta_item_rank_item, data) {

    override fun convert(helper: BaseViewHolder, item: LabDataRankItem) {
        // The rank is the position plus one, so the first entry reads "1" and the fifth "5".
        helper.setText(R.id.meta_rank_item_no, (helper.adapterPosition + 1).toString())
        // Only position 0 gets the first color and every other row gets the second; both branches
        // set a color, so a recycled holder never keeps the leader's color.
        helper.setTextColor(
            R.id.meta_rank_item_no,
            if (helper.adapterPosition == 0) Color.parseColor("#FFA724") else Color.parseColor("#8E8D92")
        )

        helper.setText(R.id.meta_rank_item_name, item.nickName)

        // A 24dp square avatar, cropped and then rounded by 4dp.
        GlideArms.with(mContext).load(item.avatar).apply(
            RequestOptions().override(dp2px(24))
                .transform(CenterCrop(), RoundedCorners(dp2px(4)))
        ).into(helper.getView(R.id.meta_rank_item_avatar))
    }
}
