/*
 * Binds topics into a row where the last position acts as a "more" entry. That row shows the more
 * view and hides the topic text and the left view, and every other row does the opposite.
 */
package com.dralania.mokeng.module.interaction.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.Topic

/**
 * 话题适配器，最后一项显示“更多”
 */
class CircleTopicAdapter2(data: List<Topic>) : BaseQuickAdapter<Topic, BaseViewHolder>(R.layout.interaction_circle_item_topic2, data) {

    override fun convert(helper: BaseViewHolder, item: Topic) {
        helper.setText(R.id.interaction_circle_topic, item.name)
            .setGone(R.id.interaction_circle_topic_hot, false)
            .setGone(R.id.interaction_circle_topic_more, helper.adapterPosition == itemCount - 1)
            .setGone(R.id.interaction_circle_left, helper.adapterPosition != itemCount - 1)
            .setGone(R.id.interaction_circle_topic, helper.adapterPosition != itemCount - 1)
    }
}
