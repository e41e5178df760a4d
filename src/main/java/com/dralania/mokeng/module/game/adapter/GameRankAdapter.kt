/*
 * Binds each ranking entry to a game_rank_item row with rank, name, score, level and a movement
 * figure. floatType drives both the figure's text color and its left icon: 1 gives red with a
 * rising arrow, 2 gives green with a falling arrow, and any other value gives black with no icon.
 * The avatar view is registered as a child click target, so taps on it reach the hosting screen
 * through the adapter's child click listener.
 */
package com.dralania.mokeng.module.game.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.data.entity.newversion.GameRankBean
import com.dralania.mokeng.widget.FontTextView

class GameRankAdapter (data: MutableList<GameRankBean.GameRank>) : BaseQuickAdapter<GameRankBean.GameRank, BaseViewHolder>(R.layout.game_rank_item, data) {
    override fun convert(helper: BaseViewHolder, item: GameRankBean.GameRank) {
        helper.setText(R.id.game_rank_item_num, item.rankNum.toString())
            .setText(R.id.game_rank_item_name, item.name)
            .setText(R.id.game_rank_item_score, item.totalScore)
            .setText(R.id.game_rank_item_float, item.floatNum ?: "—")
            .setText(R.id.game_rank_item_level, "LV.${item.level}")
            .setTextColor(R.id.game_rank_item_float ,mContext.resources.getColor(
                when(item.floatType){
                    1 ->{//上升
                        R.color.custom_red
                    }
                    2 ->{//下降
                        R.color.custom_green
                    }
                    else ->{//持平
                        R.color.custom_black
                    }
                }))
        // The drawable is set on every bind, including null in the else branch, so a recycled row
        // never keeps an arrow from an earlier entry.
        helper.getView<FontTextView>(R.id.game_rank_item_float).setCompoundDrawablesWithIntrinsicBounds(
            when(item.floatType){
                1 ->{//上升
                    mContext.resources.getDrawable(R.mipmap.ic_rise_red)
                }
                2 ->{//下降
                    mContext.resources.getDrawable(R.mipmap.ic_decline_green)
                }
                else ->{//持平
                    null
                }
            }
            ,null,null,null)
        // The 52dp override sets the decode size, so a large avatar is not loaded at full
        // resolution.
        GlideArms.with(mContext).load(item.avatar).override(dp2px(52)).into(helper.getView<ImageView>(R.id.game_rank_item_avatar))
        helper.addOnClickListener(R.id.game_rank_item_avatar)
    }
}
