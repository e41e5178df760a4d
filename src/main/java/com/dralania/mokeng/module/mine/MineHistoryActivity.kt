/*
 * Shows the user's browsing history as a pull-to-refresh list backed by a remote call, with no
 * paging. getHistory fetches the list off the main thread and replaces mList's contents, which the
 * adapter renders. Tapping a row opens a page chosen by the entry's type. Tapping a child view in
 * a row sends addWant for that entry and patches its collection fields locally. Every change to
 * mList is followed by notifyDataSetChanged.
 */
package com.dralania.mokeng.module.mine

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.drake.statelayout.StateLayout
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.newversion.HistoryBrowse
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.module.mine.adapter.HistoryAdapter
import com.dralania.mokeng.widget.EmptyView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

/**
 * 浏览历史
 */
class MineHistoryActivity : MySupportActivity<IPresenter>(), BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Backing list shared with mAdapter; getHistory clears and refills it in place so the adapter
     * keeps the same reference.
     */
    val mList: MutableList<HistoryBrowse> by lazy { ArrayList<HistoryBrowse>() }
    val mAdapter: HistoryAdapter by lazy { HistoryAdapter(mList) }


    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.common_activity_recycler
    }

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.header_title).text = getString(R.string.browse_history)
        findViewById<LinearLayout>(R.id.header_left).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.recyclerView).run {
            this.layoutManager = LinearLayoutManager(activity)
        }
        mAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.recyclerView))
        mAdapter.onItemClickListener = this
        mAdapter.onItemChildClickListener = this
        // The empty view shows the no-history message whenever mList is empty, including after a
        // failed first load.
        val emptyView = EmptyView(activity!!)
        emptyView.setMsg(getString(R.string.no_browse_history))
        mAdapter.emptyView = emptyView

        // Load-more is disabled because historyBrowse returns the whole list; pull-to-refresh just
        // calls getHistory again.
        findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setEnableLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setOnRefreshListener { getHistory() }
        getHistory()
        // Safe to follow getHistory, since the result is posted to the main thread and cannot
        // arrive before this call returns.
        findViewById<StateLayout>(R.id.state).showLoading()
    }

    /**
     * Both success and error hide the refresh indicator and show content, so the screen never
     * stays in the loading state. On error mList keeps whatever it held before.
     */
    private fun getHistory() {
        val observable = repositoryManager
                .obtainRetrofitService<UserService>(UserService::class.java)
                .historyBrowse()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result }
                .compose(RxLifecycleUtils.bindToLifecycle(this))
        observable.subscribe(object : ErrorHandleSubscriber<List<HistoryBrowse>>(errorHandler) {
            override fun onNext(historyList: List<HistoryBrowse>) {
                mList.clear()
                mList.addAll(historyList)
                mAdapter.notifyDataSetChanged()
                findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(true)
                findViewById<StateLayout>(R.id.state).showContent()
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(true)
                findViewById<StateLayout>(R.id.state).showContent()
            }
        })


    }


    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        // Entry types 0, 1, 2 and 4 open a page; any other type does nothing.
        when (mList[position].type) {
            // A product with state 11 is opened as state 9; every other state is passed through
            // unchanged.
            0 -> PageUtils.productJumpCheck(activity, mList[position].id, if (mList[position].state == 11) 9 else mList[position].state)
            1 -> PageUtils.jumpRouter(activity, 0, mList[position].id)
            2 -> PageUtils.jumpAuction(activity, mList[position].id)
            4 -> PageUtils.jumpBuyDemand(activity, mList[position].id)
        }
    }

    /**
     * Any child-view click in a row sends addWant with that row's id and type.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        val observable = repositoryManager
                .obtainRetrofitService<UserService>(UserService::class.java)
                .addWant(mList[position].id, mList[position].type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result }
                .compose(RxLifecycleUtils.bindToLifecycle(this))
        observable.subscribe(object : ProgressSubscriber<Int>(activity, errorHandler) {
            override fun onNext(integer: Int) {
                super.onNext(integer)
                // The returned value becomes the row's isColl flag.
                mList[position].isColl = integer
                // A result of 1 adds one to collNum; any other result subtracts one but never goes
                // below zero. For example, 3 becomes 4 on a result of 1, and 0 stays 0 on a result
                // of 0.
                mList[position].collNum = if (integer == 1) mList[position].collNum + 1 else if (mList[position].collNum > 0) mList[position].collNum - 1 else 0
                mAdapter.notifyDataSetChanged()
            }
        }
        )
    }

}
