/*
 * Lists the conditions for expanding an alliance, each as a title and a num/targetNum progress
 * label whose colour shows whether the target is met.
 */
package com.dralania.mokeng.module.game.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.AllianceExpansionCond

/**
 * 联盟扩展
 */
class GameAllianceExpansionAdapter(data: List<AllianceExpansionCond>) :
        BaseQuickAdapter<AllianceExpansionCond, BaseViewHolder>(R.layout.game_alliance_expansion_item, data) {

    override fun convert(helper: BaseViewHolder, item: AllianceExpansionCond) {
        // The colour is set on every bind so that recycled rows do not keep an earlier state: 3/5
        // is shown in custom_gray_light, while 5/5 or 6/5 (num >= targetNum) is shown in
        // custom_black.
        helper.setText(R.id.game_alliance_expansion_title, item.title)
                .setText(R.id.game_alliance_expansion_progress, "${item.num}/${item.targetNum}")
                .setTextColor(R.id.game_alliance_expansion_progress,
                        mContext.resources.getColor(if (item.num >= item.targetNum) R.color.custom_black else R.color.custom_gray_light))
    }
}
