/*
 * Shows ranking boards, each with a title, a subtitle and a nested list of entries drawn by
 * LabMetaRankItemAdapter.
 */
package com.dralania.mokeng.module.home.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.LabDataRank

class LabMetaRankAdapter(data: MutableList<LabDataRank>) :
    BaseQuickAdapter<LabDataRank, BaseViewHolder>(R.layout.lab_meta_item_rank, data) {

    override fun convert(helper: BaseViewHolder, item: LabDataRank) {
        helper.setText(R.id.meta_rank_item_title, item.title)
        helper.setText(R.id.meta_rank_item_subtitle, item.suTitle)
        // A new vertical layout manager and inner adapter are built on every bind, so a recycled
        // row always shows the current item's entries; toMutableList gives the inner adapter its
        // own copy of ranking.
        helper.getView<RecyclerView>(R.id.meta_rank_item_recycler).layoutManager =
            LinearLayoutManager(mContext)
        LabMetaRankItemAdapter(item.ranking.toMutableList()).bindToRecyclerView(
            helper.getView<RecyclerView>(R.id.meta_rank_item_recycler)
        )
    }
}
