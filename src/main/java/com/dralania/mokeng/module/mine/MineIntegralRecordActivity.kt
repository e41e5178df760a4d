/*
 * Shows a paged list of score records fetched from UserService, with pull-to-refresh and
 * load-more. initData sets up the RecyclerView, adapter and refresh listener, then asks the Page1
 * object for the first page. The refresh callbacks ask it again: true for the first page, false
 * for the next one. Each response is added to mList, which the adapter shares, and the list is
 * cleared first when the first page arrives.
 */
package com.dralania.mokeng.module.mine

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.ScoreRecord
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.mine.adapter.IntegralRecordAdapter
import com.dralania.mokeng.widget.EmptyView
import com.jess.arms.mvp.IPresenter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.mine_activity_reserve.*

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class MineIntegralRecordActivity : MySupportActivity<IPresenter>(), OnRefreshLoadMoreListener {
    private val mList by lazy { mutableListOf<ScoreRecord>() }
    /**
     * The adapter is built around mList itself, so edits to mList appear after
     * notifyDataSetChanged without handing over a new list.
     */
    private val mAdapter by lazy { IntegralRecordAdapter(mList) }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.mine_activity_reserve
    }

    override fun initData(savedInstanceState: Bundle?) {
        header_title.text = getString(R.string.integral_record)
        header_left.setOnClickListener {
            finish()
        }

        recyclerView.layoutManager= LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(recyclerView)
        mAdapter.setEmptyView(EmptyView(activity).apply {
            setImage(R.mipmap.ic_default_order_form)
        })
        swipeRefresh.setOnRefreshLoadMoreListener(this)

        // The first page loads as soon as the views are ready, using the same call as
        // pull-to-refresh.
        page.loadPage(true)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page.loadPage(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page.loadPage(true)
    }

    /**
     * Because it is lazy, this is created on first use in initData, and pageSize is set to 20
     * before any load runs.
     */
    private val page by lazy {
        object : Page1() {
            override fun load(pageNumber: Int, size: Int) {
                repositoryManager.obtainRetrofitService(UserService::class.java)
                    .scoreRecord(hashMapOf(Pair("pageNumber", pageNumber), Pair("pageSize", size)))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { it.result }
                    .compose(RxLifecycleUtils.bindToLifecycle(this@MineIntegralRecordActivity))
                    .subscribe(object : ErrorHandleSubscriber<List<ScoreRecord>>(errorHandler) {
                        override fun onNext(data: List<ScoreRecord>) {
                            // Loading the first page replaces the old rows instead of appending,
                            // so a refresh does not duplicate entries.
                            if (isFirstPage()) {
                                mList.clear()
                            }
                            mList.addAll(data)
                            mAdapter.notifyDataSetChanged()

                            // Passes true when the page came back shorter than pageSize, for
                            // example 15 rows when 20 were asked for.
                            swipeRefresh?.hideLoading(data.size < pageSize)

                            // An empty page passes false to finishLoad.
                            finishLoad(data.isNotEmpty())
                        }

                        override fun onError(t: Throwable) {
                            finishLoad(false)

                            swipeRefresh?.hideLoading(false)

                            // The loading state is reset before the base subscriber handles the
                            // error.
                            super.onError(t)
                        }

                        override fun onComplete() {
                            super.onComplete()
                            finishLoad()

                            swipeRefresh?.hideLoading(false)
                        }
                    })
            }

        }.apply { this.pageSize = 20 }
    }
}
