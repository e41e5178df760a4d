/*
 * Binds each AuthorMission to an author_item_task_lowest row: title, intro, intro2 as the prize
 * text and progress as finishNum over targetNum. The row button is forwarded as a child click.
 */
package com.dralania.mokeng.module.author.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.AuthorMission

class AuthorTaskLowestAdapter(data: List<AuthorMission>) :
    BaseQuickAdapter<AuthorMission, BaseViewHolder>(R.layout.author_item_task_lowest, data) {

    override fun convert(helper: BaseViewHolder, item: AuthorMission) {
        // Progress is plain text, e.g. finishNum 3 and targetNum 5 show "3/5". The divider is
        // hidden only at adapter position 0.
        helper.setGone(com.hjq.shape.R.id.line, helper.adapterPosition != 0)
            .setText(R.id.author_task_item_name, item.title)
            .setText(R.id.author_task_item_content, item.intro)
            .setText(R.id.author_task_item_prize, item.intro2)
            .setText(R.id.author_task_item_progress, "${item.finishNum}/${item.targetNum}")
            .addOnClickListener(R.id.author_task_item_btn)
    }
}
