/*
 * Binds each buff to a row showing its intro, its description and its remaining time, with
 * surplusTime shown as given.
 */
package com.dralania.mokeng.module.mine.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.Buff

class BuffAdapter (data: MutableList<Buff>) : BaseQuickAdapter<Buff, BaseViewHolder>(R.layout.mine_buff_item,data) {
    override fun convert(helper: BaseViewHolder, item: Buff) {
        helper.setText(R.id.buff_item_name,item.intro)
            .setText(R.id.buff_item_desc,item.des)
            .setText(R.id.buff_item_left_time,item.surplusTime)
    }
}
