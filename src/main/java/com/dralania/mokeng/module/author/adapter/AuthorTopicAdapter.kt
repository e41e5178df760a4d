/*
 * Binds each AuthorMonthTopic to an author_item_topic row with name, heat, remark and an inner
 * list of its dynamics. Every bind gives the inner RecyclerView a new LinearLayoutManager and
 * AuthorTopicItemAdapter, so a recycled row shows only the current topic's entries.
 */
package com.dralania.mokeng.module.author.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.AuthorMonthTopic
import com.dralania.mokeng.app.getCount1

class AuthorTopicAdapter(data: List<AuthorMonthTopic>) :
    BaseQuickAdapter<AuthorMonthTopic, BaseViewHolder>(R.layout.author_item_topic, data) {

    override fun convert(helper: BaseViewHolder, item: AuthorMonthTopic) {
        helper.setText(R.id.topic_item_title, item.name)
        helper.setText(R.id.topic_item_hot, item.hotNum.getCount1() + "热度")
        helper.setText(R.id.topic_item_subtitle, item.remark)
        val rvRecycler = helper.getView<RecyclerView>(R.id.topic_item_recycler)
        rvRecycler.layoutManager = LinearLayoutManager(mContext)
        val statisticsItemAdapter = AuthorTopicItemAdapter(item.dynamicList)
        // The listener captures this item, so position indexes this topic's dynamicList. The
        // detail route gets that entry's id as KEY_ID, with KEY_ATTACH set to true.
        statisticsItemAdapter.setOnItemClickListener { _, _, position ->
            ARouter.getInstance().build("/PAGE/interaction/detail")
                .withString(
                    "KEY_ID",
                    item.dynamicList[position].id
                )
                .withBoolean("KEY_ATTACH", true)
                .navigation()
        }
        statisticsItemAdapter.bindToRecyclerView(rvRecycler)
        // Row button clicks go to the outer adapter's child click listener, not to the inner list.
        helper.addOnClickListener(R.id.topic_item_btn)
    }
}
