/*
 * Binds each VoteOption to one row of a vote list: the option name, the vote count with a
 * localized suffix, a bar whose width is the option's share of totalWidth, and colors that depend
 * on chose and isVote. Callers may set totalWidth through setTotalWidth before rows bind;
 * otherwise the first convert fills in 258dp.
 */
package com.dralania.mokeng.module.interaction.adapter

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dralania.mokeng.R
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.data.entity.newversion.VoteOption
import kotlin.math.ceil

/**
 * ================================================
 * 互动投票Adapter
 * ================================================
 */
class InteractionVoteAdapter(data: List<VoteOption>) : BaseQuickAdapter<VoteOption, BaseViewHolder>(R.layout.interaction_item_vote, data) {

    /**
     * Full bar width in pixels; 0 means unset and is replaced in convert.
     */
    private var totalWidth = 0
    fun setTotalWidth(width: Int) {
        totalWidth = width
    }

    override fun convert(helper: BaseViewHolder, item: VoteOption) {
        if (totalWidth == 0) totalWidth = dp2px(258f)
        helper.setText(R.id.interaction_vote_item_option, item.name)
        helper.setText(R.id.interaction_vote_item_select_count, "${item.num}${mContext.getString(R.string.votes)}")
        // The bar shows only after a choice exists and at least one vote has been cast.
        helper.setGone(R.id.interaction_vote_item_progress, item.chose && item.totalVoteNum > 0)
        // Skipping zero totals keeps the division below from dividing by zero; the width is still
        // set while the bar is hidden.
        if (item.totalVoteNum > 0)
            helper.getView<View>(R.id.interaction_vote_item_progress).apply {
                // Width is rounded up: totalWidth 516, num 1 and totalVoteNum 3 give ceil(172.0) =
                // 172 px. An option that holds every vote fills the parent instead of using the
                // computed width.
                layoutParams.width = if (item.num == item.totalVoteNum) ViewGroup.LayoutParams.MATCH_PARENT else ceil((totalWidth * item.num).toDouble() / item.totalVoteNum).toInt()
            }
        // An isVote of 1 tints the bar blue; any other value tints it gray.
        helper.setBackgroundColor(R.id.interaction_vote_item_progress, Color.parseColor(if (item.isVote == 1) "#4D507DAF" else "#4D979797"))
        helper.setGone(R.id.interaction_vote_item_select_layout, item.chose)
        // The blue outline needs both a choice and isVote == 1.
        helper.setBackgroundRes(R.id.rootView, if (item.chose && item.isVote == 1)
            R.drawable.shape_stroke_507daf_8_05_c
        else R.drawable.shape_stroke_c5c5c5_8_05_c)
        helper.setGone(R.id.interaction_vote_item_select_image, item.chose && item.isVote == 1)
        // Text goes gray only when a choice exists and isVote is 0; every other state stays
        // light blue.
        helper.setTextColor(R.id.interaction_vote_item_option, mContext.resources.getColor(if (item.chose && item.isVote == 0)
            R.color.custom_gray
        else R.color.app_color_light_blue))
        helper.setTextColor(R.id.interaction_vote_item_select_count, mContext.resources.getColor(if (item.chose && item.isVote == 0)
            R.color.custom_gray
        else R.color.app_color_light_blue))

    }
}
