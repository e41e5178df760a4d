/*
 * Binds one MoLiRankInfo per row of a ranking list: rank number, user name, score, champion count,
 * the user's avatar and an overlaid avatar frame image. The avatar view is registered for child
 * clicks.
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
import com.dralania.mokeng.app.frame

class MoLiRankAdapter (data: MutableList<MoLiRankInfo>)
    : BaseQuickAdapter<MoLiRankInfo, BaseViewHolder>(R.layout.moli_rank_item, data) {

    override fun convert(helper: BaseViewHolder, item: MoLiRankInfo) {
        //头像框
        val imgAvatarVip: ImageView= helper.getView<ImageView>(R.id.moli_rank_item_avatar_vip)
        val imgAvatar:ImageView= helper.getView(R.id.moli_rank_item_avatar)
        imgAvatarVip.frame(imgAvatar)

        // rankNum goes through toString so that setText receives text rather than an int taken as
        // a string resource id. The count badge shows only for champNum above 0 and the
        // placeholder only for exactly 0, so 3 shows "3冠" while a negative count hides both.
        helper.setText(R.id.moli_rank_item_num,item.rankNum.toString())
            .setText(R.id.moli_rank_item_name,item.userName)
            .setText(R.id.moli_rank_item_score,item.magicNum)
            .setGone(R.id.moli_rank_item_level,item.champNum>0)
            .setGone(R.id.moli_rank_item_level_empty,item.champNum==0)
            .setText(R.id.moli_rank_item_level,"${item.champNum}冠")

        // The request sets a size and circleCrop on the builder, then merges a RequestOptions
        // carrying its own size, a center crop and 12.dp2px() rounded corners.
        GlideArms.with(mContext)
            .load(item.userAvatar)
            .override(40.dp2px())
            .circleCrop()
            .apply(RequestOptions()
            .override(40.dp2px())
            .transform(CenterCrop(),RoundedCorners(12.dp2px())))
            .into(helper.getView<ImageView>(R.id.moli_rank_item_avatar))

        GlideArms.with(mContext)
            .load(item.avatarFrame)
            .into(helper.getView<ImageView>(R.id.moli_rank_item_avatar_vip))

        helper.addOnClickListener(R.id.moli_rank_item_avatar)
    }
}
