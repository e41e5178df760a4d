/*
 * Binds each AuthorVideoCondition to an author_item_video_condition row with title, subtitle and a
 * status label whose text and colour both come from state.
 */
package com.dralania.mokeng.module.author.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.AuthorVideoCondition

class AuthorVideoConditionAdapter(data: List<AuthorVideoCondition>) :
    BaseQuickAdapter<AuthorVideoCondition, BaseViewHolder>(R.layout.author_item_video_condition, data) {

    /**
     * Lazy so the colour is fetched through mContext on the first bind and reused for later rows.
     */
    private val blackColor by lazy { mContext.resources.getColor(R.color.custom_black)}
    private val grayColor by lazy { mContext.resources.getColor(R.color.custom_gray)}

    override fun convert(helper: BaseViewHolder, item: AuthorVideoCondition) {
        // The divider is hidden only at adapter position 0. A state of 1 shows "已满足" in black, any
        // other value shows "未满足" in gray, and only the status label changes colour.
        helper.setGone(com.hjq.shape.R.id.line, helper.adapterPosition != 0)
            .setText(R.id.author_video_condition_item_title,item.title)
            .setText(R.id.author_video_condition_item_tips,item.subTitle)
            .setText(R.id.author_video_condition_item_status, if (item.state == 1) "已满足" else "未满足")
            .setTextColor(R.id.author_video_condition_item_status, if (item.state == 1) blackColor else grayColor)
    }
}
