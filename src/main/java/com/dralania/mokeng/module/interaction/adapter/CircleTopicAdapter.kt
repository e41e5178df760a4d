/*
 * Binds each Topic into a row showing its name. The hot marker is visible only when isHot equals
 * 1, and any other value, including 0, hides it.
 */
package com.dralania.mokeng.module.interaction.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.Topic

/**
 * 话题适配器，热门话题显示标识
 */
class CircleTopicAdapter(data: List<Topic>) : BaseQuickAdapter<Topic, BaseViewHolder>(R.layout.interaction_circle_item_topic, data) {

    override fun convert(helper: BaseViewHolder, item: Topic) {
        helper.setText(R.id.interaction_circle_topic, item.name)
            .setGone(R.id.interaction_circle_topic_hot, item.isHot == 1)
    }
}
