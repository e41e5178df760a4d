/*
 * Shows the user's diamond records as a paged, pull-to-refresh list. A Page1 subclass does the
 * loading: initData and onRefresh call loadPage(true), and onLoadMore calls loadPage(false). load
 * then requests that page from UserService with pageNumber and pageSize. Each result either
 * replaces mData (first page) or is appended to it, and the outcome is reported back through
 * finishLoad and to the refresh layout. When mData is empty the adapter shows an EmptyView.
 */
package com.dralania.mokeng.module.mine

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.RechargeRecord
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.mine.adapter.DiamondRecordAdapter
import com.dralania.mokeng.widget.EmptyView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.common_activity_recycler.*

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class DiamondRecordActivity : MySupportActivity<IPresenter>(), OnRefreshLoadMoreListener {

    /**
     * Shared by the adapter and the loader.
     */
    private val mData: MutableList<RechargeRecord> by lazy { mutableListOf<RechargeRecord>() }
    private val mAdapter: DiamondRecordAdapter by lazy { DiamondRecordAdapter(mData) }
    private val page: IPage by lazy {
        object : Page1() {
            /**
             * pageNumber and size are supplied by Page1 when loadPage runs.
             */
            override fun load(pageNumber: Int, size: Int) {
                val params = HashMap<String, Any>()
                params["pageNumber"] = pageNumber
                params["pageSize"] = size
                repositoryManager.obtainRetrofitService(UserService::class.java)
                    .diamondRecord(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { it.result }
                    .compose(RxLifecycleUtils.bindToLifecycle<List<RechargeRecord>>(this@DiamondRecordActivity))
                    .subscribe(object : ErrorHandleSubscriber<List<RechargeRecord>>(errorHandler) {
                        override fun onNext(records: List<RechargeRecord>) {
                            // On a first-page load (initial or refresh) the old records are
                            // dropped so they are replaced, not appended.
                            if (isFirstPage) {
                                mData.clear()
                            }
                            mData.addAll(records)
                            mAdapter.notifyInserted(records.size)
                            // Passes true when the page came back short, for example 7 records
                            // with pageSize 10. A full page passes false.
                            swipeRefresh?.hideLoading(records.size < pageSize)
                            // Reports success only when at least one record arrived, so an empty
                            // page counts as not loaded.
                            page.finishLoad(!records.isNullOrEmpty())
                        }

                        // Tells the pager and the refresh layout that the load ended before the
                        // shared errorHandler handles the throwable.
                        override fun onError(t: Throwable) {
                            page.finishLoad(false)
                            swipeRefresh?.hideLoading(false)
                            super.onError(t)
                        }

                        // On success this runs after onNext and calls finishLoad() with no
                        // argument and hideLoading(false) once more.
                        override fun onComplete() {
                            super.onComplete()
                            page.finishLoad()
                            swipeRefresh?.hideLoading(false)
                        }
                    })
            }

        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        header_title.text = getString(R.string.detail2)
        header_left.setOnClickListener { finish() }
        recyclerView.layoutManager = LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(recyclerView)
        val view = EmptyView(activity)
        view.setImage(R.mipmap.ic_default_order_form)
        view.setMsg(getString(R.string.no_content))
        mAdapter.emptyView = view
        // The activity itself receives both pull-to-refresh and load-more callbacks.
        swipeRefresh.setOnRefreshLoadMoreListener(this)
        // The first load is treated as a first page, so mData starts from the server's first page.
        page.loadPage(true)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page.loadPage(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page.loadPage(true)
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.common_activity_recycler
    }
}
