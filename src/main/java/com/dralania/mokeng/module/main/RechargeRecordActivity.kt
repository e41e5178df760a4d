/*
 * Shows the user's recharge records as a paged list with pull-to-refresh and load-more. A lazily
 * built Page1 object sends the rechargeRecord request for a page number and size. Its subscriber
 * writes the results into mData, refreshes the adapter and settles the SmartRefreshLayout.
 * initData wires the views and starts the first load with loadPage(true). After that, the layout's
 * callbacks call loadPage(true) on refresh and loadPage(false) on load-more, so every fetch goes
 * through the same load path.
 */
package com.dralania.mokeng.module.main

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jess.arms.mvp.IPresenter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.RechargeRecord
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.main.adapter.RechargeRecordAdapter
import com.dralania.mokeng.widget.EmptyView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class RechargeRecordActivity : MySupportActivity<IPresenter>(), OnRefreshLoadMoreListener {

    /**
     * The object is lazy, so it is built only when initData first calls loadPage, after the
     * content view has been set.
     */
    @Suppress("ObjectLiteralToLambda")
    private val page: IPage by lazy {
        object : Page1() {
            override fun load(pageNumber: Int, size: Int) {
                val params = hashMapOf<String, Any>()
                params["pageNumber"] = pageNumber
                params["pageSize"] = size

                // The request runs on the io scheduler and its results arrive on the main thread.
                // Only the result list of each response is passed on, and the subscription is
                // bound to this activity's lifecycle. Failures reach the shared errorHandler
                // through super.onError.
                repositoryManager.obtainRetrofitService(UserService::class.java)
                        .rechargeRecord(params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map { it.result }
                        .compose(com.jess.arms.utils.RxLifecycleUtils.bindToLifecycle(this@RechargeRecordActivity))
                        .subscribe(object : ErrorHandleSubscriber<List<RechargeRecord>>(errorHandler) {
                            override fun onNext(t: List<RechargeRecord>) {
                                // A later page is appended to the list. The first page replaces
                                // everything, so a refresh drops the rows from earlier pages
                                // instead of repeating them.
                                if (!isFirstPage()) {
                                    mData.addAll(t)
                                } else {
                                    mData.clear()
                                    mData.addAll(t)
                                }

                                // For example, with pageSize 10 a reply of 7 records passes true
                                // to hideLoading, and a reply of 10 records passes false.
                                mAdapter.notifyDataSetChanged()
                                findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(
                                        t.size < pageSize
                                )
                                page.finishLoad(t.isNotEmpty())
                            }

                            // On failure, finishLoad(false) is reported and the refresh indicator
                            // is stopped before the error handler runs.
                            override fun onError(t: Throwable) {
                                page.finishLoad(false)
                                findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(false)
                                super.onError(t)
                            }

                            // On a normal finish this runs after onNext, so finishLoad with no
                            // argument and hideLoading(false) are called a second time.
                            override fun onComplete() {
                                super.onComplete()
                                page.finishLoad()
                                findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(false)
                            }
                        })
            }
        }

    }
    /**
     * This list is handed to the adapter when the adapter is built. It is changed in place, and
     * each change is followed by notifyDataSetChanged.
     */
    private val mData by lazy {
        arrayListOf<RechargeRecord>()
    }
    private val mAdapter by lazy {
        RechargeRecordAdapter(mData)
    }

    override fun initView(savedInstanceState: Bundle?): Int = R.layout.common_activity_recycler

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.header_title).text = getString(R.string.detail2)
        findViewById<LinearLayout>(R.id.header_left).setOnClickListener {
            finish()
        }

        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(activity)
        }

        mAdapter.bindToRecyclerView(findViewById(R.id.recyclerView))
        EmptyView(activity).apply {
            setImage(R.mipmap.ic_default_order_form)
            setMsg(getString(R.string.no_content))
        }.also {
            mAdapter.emptyView = it
        }
        findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setOnRefreshLoadMoreListener(this)
        // The first fetch is loaded as the first page, which clears any old rows.
        page.loadPage(true)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page.loadPage(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page.loadPage(true)
    }

}
