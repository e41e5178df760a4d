/*
 * Binds each Topic's name into the second topic row layout and always hides the hot marker,
 * whatever isHot holds.
 */
package com.dralania.mokeng.module.interaction.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.Topic

/**
 * 话题适配器，不显示热门标识
 */
class CircleTopicAdapter3(data: List<Topic>) : BaseQuickAdapter<Topic, BaseViewHolder>(R.layout.interaction_circle_item_topic2, data) {

    override fun convert(helper: BaseViewHolder, item: Topic) {
        helper.setText(R.id.interaction_circle_topic, item.name)
            .setGone(R.id.interaction_circle_topic_hot, false)
    }
}
