/*
 * Shows a vertical list of LuckInfo items with pull-to-refresh and load-more, and hands all
 * fetching to a LuckPage. initData binds the adapter and listeners, then shows the loading state;
 * lazyLoadData and onRefresh call loadPage(true), while onLoadMore calls loadPage(false).
 * LuckPageSubscriber writes results straight into mData and then notifies mAdapter, so this
 * fragment's list is state shared with the subscriber.
 */
package com.dralania.mokeng.module.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.mvp.IPresenter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.data.entity.LuckInfo
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.module.main.adapter.LuckAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.common_layout_recycler.*

class LuckFragment : MySupportFragment<IPresenter>(), OnRefreshLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    // The adapter wraps this same list instance, so the subscriber's clear/addAll edits appear
    // once notifyDataSetChanged runs.
    val mData: MutableList<LuckInfo> by lazy { arrayListOf<LuckInfo>() }

    val mAdapter: LuckAdapter by lazy { LuckAdapter(mData) }

    val page: IPage by lazy { LuckPage(this) }

    companion object {
        fun newInstance(): LuckFragment {
            return LuckFragment()
        }
    }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.common_layout_recycler, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        recyclerView.layoutManager = LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(recyclerView)
        mAdapter.onItemClickListener = this
        swipeRefresh.setOnRefreshLoadMoreListener(this)
        // The loading state stays until LuckPageSubscriber calls state.showContent on data or
        // error.
        state.showLoading()
    }

    override fun lazyLoadData() {
        page.loadPage(true)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page.loadPage(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page.loadPage(true)
    }


    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // If the tapped item's id is null, the elvis return leaves onItemClick without navigating.
        PageUtils.jumpLuck(activity, mData[position].id ?: return)
    }

    // Only scrolls back to the first row; it does not reload data.
    fun refreshLayout() {
        recyclerView.scrollToPosition(0)
    }
}
