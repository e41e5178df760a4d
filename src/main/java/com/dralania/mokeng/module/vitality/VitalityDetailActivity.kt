/*
 * Shows the paged VitalityScore records for one vitalityId in a pull-to-refresh RecyclerView. The
 * anonymous Page1 builds each page's request and calls ProductService.vitalityDetail on the io
 * scheduler. Results come back on the main thread, where onNext clears mList for the first page
 * and appends otherwise. vitalityId must be injected before initData runs, and both refresh and
 * load-more go through page.loadPage.
 */
package com.dralania.mokeng.module.vitality

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.entity.VitalityScore
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.widget.EmptyView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

@SuppressLint("SetTextI18n")
class VitalityDetailActivity : MySupportActivity<IPresenter>(),
        OnRefreshLoadMoreListener {

    /**
     * Filled by the ARouter injector from the KEY_ID extra; it is lateinit, so initData checks
     * isInitialized before any use.
     */
    lateinit var vitalityId: String

    private val mList by lazy { mutableListOf<VitalityScore>() }
    /**
     * The adapter holds the same mList instance, so the changes onNext makes to mList are what it
     * displays after the notify call.
     */
    private val mAdapter by lazy { VitalityDetailAdapter(mList) }

    private val page: IPage by lazy {
        object : Page1() {
            override fun load(pageNumber: Int, size: Int) {
                val params = HashMap<String, Any>()
                params["pageNumber"] = pageNumber    // 当前页
                params["pageSize"] = size    // 每页记录数
                params["targetId"] = vitalityId

                repositoryManager
                    .obtainRetrofitService(ProductService::class.java)
                    .vitalityDetail(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { it.result }
                    .compose(RxLifecycleUtils.bindToLifecycle<List<VitalityScore>>(this@VitalityDetailActivity))
                    .subscribe(object : ErrorHandleSubscriber<List<VitalityScore>>(errorHandler) {
                        override fun onNext(propertyList: List<VitalityScore>) {
                            // On the first page the list is cleared first, so a refresh replaces
                            // the rows while later pages append.
                            if (isFirstPage) mList.clear()
                            mList.addAll(propertyList)
                            mAdapter.notifyInserted(propertyList.size)

                            findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.let {
                                // The flag is true when fewer rows than pageSize came back, e.g. 4
                                // rows with a page size of 10.
                                it.hideLoading(propertyList.size < pageSize)
                            }
                            // Reports whether this page brought any rows.
                            page.finishLoad(propertyList.isNotEmpty());
                        }

                        // Ends the page load as failed and calls hideLoading(false) before the
                        // inherited handler deals with the error.
                        override fun onError(t: Throwable) {
                            page.finishLoad(false);

                            findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.let {
                                it.hideLoading(false)
                            }

                            super.onError(t)
                        }

                        // On a successful stream this runs after onNext, calling the no-argument
                        // finishLoad and hideLoading(false).
                        override fun onComplete() {
                            super.onComplete()
                            page.finishLoad()

                            findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.let {
                                it.hideLoading(false)
                            }
                        }
                    })
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Without a non-empty vitalityId there is nothing to request, so the screen closes before
        // any view lookups or loading.
        if (!::vitalityId.isInitialized || vitalityId.isEmpty()) {
            finish()
            return;
        }

        findViewById<TextView>(R.id.header_title).text = getString(R.string.vitality_detail)
        findViewById<LinearLayout>(R.id.header_left).setOnClickListener { finish() }

        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        // The layout manager is set before the adapter is bound; the empty view appears while
        // mList has no rows.
        mAdapter.bindToRecyclerView(findViewById(R.id.recyclerView))
        mAdapter.setEmptyView(EmptyView(activity).apply {
            setImage(R.mipmap.ic_default_order_form)
        })

        findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setOnRefreshLoadMoreListener(this)

        // Initial load of the first page; later loads come from the refresh and load-more
        // callbacks below.
        page.loadPage(true)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page.loadPage(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page.loadPage(true)
    }

    /**
     * The layout must contain header_title, header_left, recyclerView and swipeRefresh, which
     * initData looks up by id.
     */
    override fun initView(savedInstanceState: Bundle?): Int = R.layout.common_activity_recycler

}
