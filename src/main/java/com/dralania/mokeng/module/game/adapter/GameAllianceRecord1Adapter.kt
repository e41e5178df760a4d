/*
 * Lists past alliance match results, each showing a label built around matchNum, a date, total
 * diamonds and a number, with an arrow and a badge that appear only when their conditions hold.
 */
package com.dralania.mokeng.module.game.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.AllianceRecord

class GameAllianceRecord1Adapter(data: List<AllianceRecord>, private val showArrow: Boolean = true) :
    BaseQuickAdapter<AllianceRecord, BaseViewHolder>(R.layout.game_alliance_item_record1, data) {
    override fun convert(helper: BaseViewHolder, item: AllianceRecord) {
        // Through setGone, the arrow is visible only when showArrow is true (the default) and the
        // badge only when isBig() returns 1; any other value removes the badge with GONE.
        helper.setText(R.id.game_alliance_record_item_no, "第${item.matchNum}期：排名第")
            .setText(R.id.game_alliance_record_item_date, item.dateStr)
            .setText(R.id.game_alliance_record_item_diamond, item.totalDiamond)
            .setText(R.id.game_alliance_record_item_num, item.num)
            .setGone(R.id.game_alliance_record_item_arrow, showArrow)
            .setGone(R.id.game_alliance_record_item_chuanshuo, item.isBig() == 1)
    }

}
