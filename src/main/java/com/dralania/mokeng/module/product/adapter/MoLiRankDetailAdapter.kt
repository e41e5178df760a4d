/*
 * Binds one MoLiRankInfo per row of a ranking detail list, like MoLiRankAdapter but with the rank
 * time added and without the frame image or champion count.
 */
package com.dralania.mokeng.module.product.adapter

import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.MoLiRankInfo
import com.dralania.mokeng.app.dp2px

class MoLiRankDetailAdapter (data: MutableList<MoLiRankInfo>)
    : BaseQuickAdapter<MoLiRankInfo, BaseViewHolder>(R.layout.moli_rank_detail_item, data) {

    override fun convert(helper: BaseViewHolder, item: MoLiRankInfo) {
        // rankNum goes through toString so that setText receives text rather than an int taken as
        // a string resource id.
        helper
            .setText(R.id.moli_rank_item_time, item.rankTime)
            .setText(R.id.moli_rank_item_num, item.rankNum.toString())
            .setText(R.id.moli_rank_item_name, item.userName)
            .setText(R.id.moli_rank_item_score, item.magicNum)

        // The avatar is requested at 40.dp2px(), center-cropped and then rounded by 12.dp2px().
        // The avatar view is the only child registered for clicks.
        GlideArms.with(mContext)
            .load(item.userAvatar)
            .apply(RequestOptions()
            .override(40.dp2px())
            .transform(CenterCrop(),RoundedCorners(12.dp2px())))
            .into(helper.getView<ImageView>(R.id.moli_rank_item_avatar))

        helper.addOnClickListener(R.id.moli_rank_item_avatar)
    }
}
