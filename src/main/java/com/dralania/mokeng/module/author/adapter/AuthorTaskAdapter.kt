/*
 * Binds each AuthorMission to an author_item_task row with title, intro and money passed through
 * removeZero. The row button is registered as a child click, so the owner's item-child click
 * listener handles it.
 */
package com.dralania.mokeng.module.author.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.AuthorMission
import com.dralania.mokeng.app.removeZero

class AuthorTaskAdapter(data: List<AuthorMission>) :
    BaseQuickAdapter<AuthorMission, BaseViewHolder>(R.layout.author_item_task, data) {

    override fun convert(helper: BaseViewHolder, item: AuthorMission) {
        // The divider is hidden only at adapter position 0 and shown on every later row.
        helper.setGone(com.hjq.shape.R.id.line, helper.adapterPosition != 0)
            .setText(R.id.author_task_item_name, item.title)
            .setText(R.id.author_task_item_content, item.intro)
            .setText(R.id.author_task_item_money, item.money.removeZero())
            .addOnClickListener(R.id.author_task_item_btn)
    }
}
