/*
 * Renders a ranked list of all topics, with each row's rank number, name, intro, post count and
 * hot badge filled in from its Topic and its adapter position.
 */
package com.dralania.mokeng.module.dynamic.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.Topic

/***
 * 查看全部供展示使用
 */
class InteractionAllTopicAdapter(data: MutableList<Topic>) : BaseQuickAdapter<Topic, BaseViewHolder>(R.layout.interaction_item_topic_all, data) {
    override fun convert(helper: BaseViewHolder, item: Topic) {
        // setGone shows a view when the flag is true and hides it otherwise, so the hot badge
        // appears only when isHot is 1, and the intro row collapses when intro is null or empty.
        helper.setText(R.id.interaction_item_topic_name, item.name)
                .setText(R.id.interaction_item_topic_intro, item.intro)
                .setText(R.id.interaction_item_topic_count, mContext.getString(R.string.dynamic_count, item.num))
                .setText(R.id.interaction_item_topic_left, (helper.adapterPosition + 1).toString())
                .setTextColor(R.id.interaction_item_topic_left, mContext.resources.getColor(when (helper.adapterPosition) {
                    // The rank text is adapterPosition + 1, and the first three ranks get their
                    // own colours. For example, position 2 shows "3" in custom_yellow, and
                    // position 5 shows "6" in custom_gray_light.
                    0 -> R.color.custom_red
                    1 -> R.color.app_color_orange
                    2 -> R.color.custom_yellow
                    else -> R.color.custom_gray_light
                }))
                .setGone(R.id.interaction_item_topic_hot, item.isHot == 1)
                .setGone(R.id.interaction_item_topic_intro, !item.intro.isNullOrEmpty())
    }
}
