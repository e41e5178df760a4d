/*
 * Binds rows for the invite fragment's list and switches the text by showType. Type 1 shows a
 * fixed title and the item's remark. Any other type shows the user name and a phrase built around
 * the count passed through removeZero.
 */
package com.dralania.mokeng.module.news.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.InviteHistory
import com.dralania.mokeng.app.removeZero

class InviteFreeMeAdapter(data: List<InviteHistory>, private val showType: Int) :
    BaseQuickAdapter<InviteHistory, BaseViewHolder>(R.layout.invite_free_item_me, data) {

    override fun convert(helper: BaseViewHolder, item: InviteHistory) {
        helper.setText(R.id.invite_free_item_me_name, if (showType == 1) "免费抽中" else item.userName)
        helper.setText(
            R.id.invite_free_item_me_tips,
            if (showType == 1) item.remark else "助力你抽抽卡" + removeZero(item.num) + "张"
        )
        // createTime is shown as given, with no formatting.
        helper.setText(R.id.invite_free_item_me_time, item.createTime)
    }
}
