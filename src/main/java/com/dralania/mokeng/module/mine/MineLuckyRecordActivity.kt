/*
 * Shows a paged, pull-to-refresh list of RechargeRecord rows fetched with UserService.oqRecord.
 * The refresh layout calls onRefresh or onLoadMore, which ask the page object for the first or
 * next page. Its load queries the server, and the subscriber fills mData, the list the adapter
 * also shows, then settles the refresh layout and the page state. initData binds the adapter and
 * the listener before making the first request.
 */
package com.dralania.mokeng.module.mine

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.CommonResponse
import com.dralania.mokeng.app.data.entity.RechargeRecord
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.mine.adapter.LuckyRecordAdapter
import com.dralania.mokeng.widget.EmptyView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.common_activity_recycler.*
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class MineLuckyRecordActivity : MySupportActivity<IPresenter>(), OnRefreshLoadMoreListener {

    internal val mData by lazy { mutableListOf<RechargeRecord>() }
    internal val mAdapter by lazy { LuckyRecordAdapter(mData) }
    // Loads the lucky value records page by page
    internal val page: IPage by lazy {
        object : Page1() {
            override fun load(pageNumber: Int, size: Int) {
                // These are the query keys the server reads for paging, and both values come from
                // the caller of load.
                val map = HashMap<String, Any>()
                map["pageNumber"] = pageNumber
                map["pageSize"] = size
                // The request runs on an io thread, result is unwrapped on the main thread, and
                // the subscription is disposed with the activity's lifecycle; in RxJava 2 a null
                // result fails the stream into onError.
                repositoryManager
                        .obtainRetrofitService(UserService::class.java)
                        .oqRecord(map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map { t -> t.result }
                        .compose(RxLifecycleUtils.bindToLifecycle(this@MineLuckyRecordActivity))
                        .subscribe(object : ErrorHandleSubscriber<List<RechargeRecord>?>(errorHandler) {
                            override fun onNext(data: List<RechargeRecord>) {
                                // A first-page load replaces the list, while later pages append to
                                // it.
                                if (isFirstPage) mData.clear()
                                mData.addAll(data)
                                mAdapter.notifyInserted(data.size)
                                // The flag is true for a short page, e.g. 7 rows with pageSize 10
                                // gives true.
                                swipeRefresh?.hideLoading(data.size < pageSize)
                                // Tells the page whether any row arrived.
                                finishLoad(!data.isEmpty())
                            }

                            // Settles the page and the refresh layout before the shared error
                            // handler gets the error.
                            override fun onError(t: Throwable) {
                                finishLoad(false)
                                swipeRefresh?.hideLoading(false)
                                super.onError(t)
                            }

                            // On success this runs after onNext, so its hideLoading(false) is the
                            // last call made on the layout.
                            override fun onComplete() {
                                super.onComplete()
                                finishLoad()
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
        // The adapter shows this view while mData holds no rows.
        mAdapter.emptyView = EmptyView(activity).apply {
            setImage(R.mipmap.ic_default_order_form)
            setMsg(getString(R.string.no_content))
        }

        swipeRefresh.setOnRefreshLoadMoreListener(this)
        // Requests the first page as soon as the screen is set up.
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
