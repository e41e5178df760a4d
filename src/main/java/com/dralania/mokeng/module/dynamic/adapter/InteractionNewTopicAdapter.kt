/*
 * Lists newly added topics, showing each topic's name, a hot badge and a count label that is
 * replaced by a "new topic" marker for fresh entries.
 */
package com.dralania.mokeng.module.dynamic.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.Topic

/***
 * 此为展示新增话题使用，改动时请注意
 */
class InteractionNewTopicAdapter(data: MutableList<Topic>) : BaseQuickAdapter<Topic, BaseViewHolder>(R.layout.interaction_item_topic_new, data) {
    override fun convert(helper: BaseViewHolder, item: Topic) {
        // When newTopic is true, the count slot shows the new_topic string instead of the
        // formatted post count from num.
        helper.setText(R.id.interaction_item_topic_name, item.name)
                .setText(R.id.interaction_item_topic_count, if (item.newTopic) mContext.getString(R.string.new_topic) else mContext.getString(R.string.dynamic_count, item.num))
                .setGone(R.id.interaction_item_topic_hot, item.isHot == 1)
    }
}
