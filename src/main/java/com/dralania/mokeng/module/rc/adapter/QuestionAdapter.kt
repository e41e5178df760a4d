/*
 * Binds each QuestionAnswer to a row in the conversation_item_pre layout; only its title is shown.
 */
package com.dralania.mokeng.module.rc.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.QuestionAnswer

class QuestionAdapter(data: List<QuestionAnswer>) : BaseQuickAdapter<QuestionAnswer, BaseViewHolder>(R.layout.conversation_item_pre, data) {

    override fun convert(helper: BaseViewHolder, item: QuestionAnswer) {
        helper.setText(R.id.conversation_pre_item_question, item.title)
    }
}
