/*
 * Binds each station to a row whose content depends on whether state equals 1L. In that state the
 * row shows thiefSoldierNum with a thief icon, a red recall button and a visible income layout. In
 * any other state it shows safeSoldierNum with a public-security icon, a blue adjustment button
 * and no income layout. The picture and the button are both child click targets, and the screen
 * tells them apart by view id.
 */
package com.dralania.mokeng.module.game.adapter

import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.data.entity.newversion.GameStation

class GameStationAdapter (data: MutableList<GameStation>)  : BaseQuickAdapter<GameStation, BaseViewHolder>(R.layout.game_station_item, data) {
    override fun convert(helper: BaseViewHolder, item: GameStation) {
        helper.setText(R.id.game_castle_station_item_count, "${if(item.state == 1L) item.thiefSoldierNum else item.safeSoldierNum}")
        helper.setText(R.id.game_castle_station_item_btn, if(item.state == 1L) mContext.getString(R.string.recall) else mContext.getString(R.string.adjustment))
            .setTextColor(R.id.game_castle_station_item_btn, mContext.resources.getColor(if(item.state == 1L) R.color.custom_red else R.color.app_color_blue))
        // The income text is written in both states, but it is only seen when the layout below is
        // visible.
        helper.setText(R.id.game_castle_station_item_money, item.thiefIncomePrice.toString())
        // The layout is VISIBLE when the state is 1L and GONE in every other state.
        helper.setGone(R.id.game_castle_station_item_money_layout, item.state == 1L)
        helper.getView<TextView>(R.id.game_castle_station_item_count).setCompoundDrawablesWithIntrinsicBounds(
            mContext.resources.getDrawable(
                if(item.state == 1L)
                    R.mipmap.game_ic_thief_26
                else R.mipmap.game_ic_public_security_26
            ),null,null,null)
        GlideArms.with(mContext)
            .load(item.coverPic)
            .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(dp2px(12))))
            .into(helper.getView<ImageView>(R.id.game_castle_station_item_pic))
        helper.addOnClickListener(R.id.game_castle_station_item_pic)
        helper.addOnClickListener(R.id.game_castle_station_item_btn)
    }
}
