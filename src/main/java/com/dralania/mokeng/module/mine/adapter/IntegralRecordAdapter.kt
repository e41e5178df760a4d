/*
 * Binds each points record to a row with its description, creation time string and score.
 */
package com.dralania.mokeng.module.mine.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.ScoreRecord

class IntegralRecordAdapter(data: MutableList<ScoreRecord>) : BaseQuickAdapter<ScoreRecord, BaseViewHolder>(
        R.layout.mine_intgral_record_item, data) {
    override fun convert(helper: BaseViewHolder, item: ScoreRecord) {
        // The score is turned into a string before binding, because setText with an Int argument
        // would treat it as a string resource id.
        helper.setText(R.id.integral_name, item.des)
                .setText(R.id.integral_time, item.createTimeStr)
                .setText(com.ixvavik.oqsl.R.id.integral_score, item.score.toString() + "")
    }
}
