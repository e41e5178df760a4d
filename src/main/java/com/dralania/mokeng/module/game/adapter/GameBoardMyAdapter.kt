/*
 * Binds one plot of the user's board for each BoardMy.BoardPit. convert writes three labelled
 * lines (coordinate, check-in days, land value) as HTML, with the values in blue. It sets today's
 * price and switches between upgrade mode and selection mode. It then rebuilds a strip of small
 * toy icons. The private color array links the plot level l to the upgrade button background, and
 * its size also caps when that button appears. Only the upgrade button reports child clicks.
 */
package com.dralania.mokeng.module.game.adapter

import android.text.Html
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.data.entity.newversion.BoardMy

class GameBoardMyAdapter(data: List<BoardMy.BoardPit>) : BaseQuickAdapter<BoardMy.BoardPit, BaseViewHolder>(R.layout.game_board_my_item, data) {
    override fun convert(helper: BaseViewHolder, item: BoardMy.BoardPit) {
        // Html.fromHtml turns the font tag into a colored span, so the coordinate shows in #0D84FE
        // after a bracketed resource label.
        helper?.setText(R.id.game_board_my_text1, Html.fromHtml("【${mContext.getString(R.string.coordinate)}】"
                + "<font color=\"#0D84FE\">${item?.coordinate}</font>"))
        helper?.setText(R.id.game_board_my_text2,Html.fromHtml("【${mContext.getString(R.string.accumulative_check_in)}】"
                + "<font color=\"#0D84FE\">${item?.signNum}${mContext.getString(R.string.day)}</font>"))
        helper?.setText(R.id.game_board_my_text3, Html.fromHtml("【${mContext.getString(R.string.land_value)}】"
                + "<font color=\"#0D84FE\">${item?.s}</font>"))
        helper?.setText(R.id.game_board_my_rate, "+${item?.todayPrice}")

        // The upgrade button shows only outside select mode and while l is below 6, the size of
        // color; for example, l=5 shows it and l=6 hides it. A null selectMode throws.
        helper?.setGone(R.id.game_board_my_upgrade, !item?.selectMode!! && item.l < color.size)
        // In select mode the checkmark is shown, and its selected state mirrors item.selected.
        helper.setGone(R.id.game_board_my_selected, item.selectMode)
        helper.getView<ImageView>(R.id.game_board_my_selected)?.isSelected = item.selected

        GlideArms.with(mContext).load(item?.coverPic).apply(RequestOptions().override(dp2px(80)).transform(CenterCrop(), RoundedCorners(dp2px(12)))).into(helper.getView<ImageView>(R.id.game_board_my_pic)!!)

        // Rows are recycled, so the icon strip is emptied first; without this, icons from earlier
        // binds would pile up.
        helper?.getView<LinearLayout>(R.id.game_board_my_color)?.removeAllViews()
        item.toysPic.forEach {
            val iv = ImageView(mContext)
            val lin = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            lin.weight = dp2px(20).toFloat()
            lin.height = dp2px(20)
            // The right margin of 15 is in raw pixels, not dp.
            lin.setMargins(0, 0, 15, 0)
            iv.layoutParams = lin
            GlideArms.with(mContext).load(it).apply(RequestOptions().override(dp2px(20)).transform(CenterCrop(), RoundedCorners(dp2px(4)))).into(iv)
            helper?.getView<LinearLayout>(R.id.game_board_my_color)?.addView(iv)
        }

        // Level 1 maps to index 0 (blue). This runs even when the button is hidden, so l must be
        // between 1 and 6 or the index throws.
        helper.setBackgroundRes(R.id.game_board_my_upgrade, color[item.l - 1])
        helper.addOnClickListener(R.id.game_board_my_upgrade)
    }

    /**
     * The background for each level, in order: index = l - 1.
     */
    private val color: Array<Int> by lazy {
        arrayOf(
                R.drawable.game_l_blue,
                R.drawable.game_l_green,
                R.drawable.game_l_red,
                R.drawable.game_l_purple,
                R.drawable.game_l_orange,
                R.drawable.game_l_yellow)
    }

}
