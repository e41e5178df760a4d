/*
 * Binds each Ranking to one row of the ranking list. It shows the 1-based position, the nickname
 * and the money passed through removeZero, tints the position number by rank, and loads the avatar
 * as a circle.
 */
package com.dralania.mokeng.module.lucky

import android.graphics.Color
import android.widget.ImageView
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.Ranking
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.widget.avatarview.CropCircleTransformation

class RankingAdapter(data: List<Ranking>) : BaseQuickAdapter<Ranking, BaseViewHolder>(R.layout.ranking_item, data) {


    override fun convert(helper: BaseViewHolder, item: Ranking) {
        // adapterPosition is 0-based, so the first row shows "1".
        helper.setText(R.id.ranking_number, "${helper.adapterPosition+1}")
                .setText(R.id.ranking_name, item.nickName)
                .setText(R.id.ranking_count, removeZero(item.money))
                .setTextColor(R.id.ranking_number, Color.parseColor(when (helper.adapterPosition) {
                    0 -> "#FF7200"
                    1 -> "#FFB700"
                    2 -> "#F1CC8A"
                    else -> "#333333"
                }
                ))


        // The avatar is requested at 40dp and cropped to a circle by CropCircleTransformation
        // before it goes into the row's ImageView.
        GlideArms.with(mContext).load(item.avatar).apply(
                RequestOptions()
                        .override(dp2px(40))
                        .transform(CropCircleTransformation(mContext))
        ).into(helper.getView<ImageView>(R.id.ranking_avatar))
    }
}
