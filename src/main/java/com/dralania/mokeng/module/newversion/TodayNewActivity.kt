/*
 * Shows a paged list of TangramHorizontalSquare items from ProductService.protoToday in a
 * pull-to-refresh RecyclerView, and routes a tapped row according to its state. initData sets the
 * header, attaches the adapter and the refresh listeners, then starts the first load. Refresh
 * calls page.loadPage(true) and load-more calls page.loadPage(false). Page1 supplies the page
 * number and size to load, and the subscriber reports each outcome back to page. Responses arrive
 * on the main thread, where they are merged into mList and shown through mAdapter. mList, mAdapter
 * and page are created lazily on first access.
 */
package com.dralania.mokeng.module.newversion

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.entity.TangramHorizontalSquare
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.newversion.adapter.ProtoTodayNewAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class TodayNewActivity : MySupportActivity<IPresenter>(), BaseQuickAdapter.OnItemClickListener, OnRefreshLoadMoreListener {

    val mList by lazy {
        mutableListOf<TangramHorizontalSquare>()
    }
    val mAdapter by lazy {
        ProtoTodayNewAdapter(mList)
    }
    val page: IPage by lazy {
        object : Page1() {
            override fun load(pageNumber: Int, size: Int) {
                // Only pageNumber and pageSize are sent. The result!! below turns a null result
                // into an exception that reaches onError.
                this@TodayNewActivity.repositoryManager.obtainRetrofitService(ProductService::class.java)
                        .protoToday(mutableMapOf<String, Any>(
                                "pageNumber" to pageNumber,
                                "pageSize" to size
                        ))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map {
                            it.result!!
                        }
                        .compose(RxLifecycleUtils.bindToLifecycle(this@TodayNewActivity))
                        .subscribe(object : ErrorHandleSubscriber<MutableList<TangramHorizontalSquare>>(this@TodayNewActivity.errorHandler) {
                            override fun onNext(protoInfo: MutableList<TangramHorizontalSquare>) {
                                // A first-page load clears the old rows, so a refresh replaces the
                                // list while load-more appends to it. For example, 10 rows then 7
                                // rows gives 17 rows, with the 7-row page flagged as the last.
                                if (isFirstPage()) {
                                    mList.clear()
                                }
                                mList.addAll(protoInfo)
                                mAdapter.notifyDataSetChanged()
                                // A page shorter than the configured page size means there is no more data
                                findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(protoInfo.size < pageSize)
                                // page is told whether this page returned any rows.
                                page.finishLoad(protoInfo.isNotEmpty())
                            }

                            // A failed request reports an unsuccessful load to page and resets the
                            // refresh layout before super passes the error on to errorHandler.
                            override fun onError(t: Throwable) {
                                page.finishLoad(false)
                                findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(false)
                                super.onError(t)
                            }

                            override fun onComplete() {
                                super.onComplete()
                                page.finishLoad()
                                findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(false)
                            }
                        })
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.common_activity_recycler
    }

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.header_title).text = getString(R.string.on_the_shelves_today)
        findViewById<LinearLayout>(R.id.header_left).setOnClickListener {
            finish()
        }
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.recyclerView))
        mAdapter.onItemClickListener = this
        findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setOnRefreshLoadMoreListener(this)
        // The first load runs after the views and listeners are wired, because the subscriber
        // needs both the adapter and swipeRefresh.
        page.loadPage(true)
    }

    /**
     * The nullable adapter and view are not used here. position indexes mList directly, so it must
     * fall within the rows loaded so far.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Rows whose state equals 6 open through jumpAuction with their auctionId. Every other row
        // goes through jumpRouter with 0 and its id.
        if (mList[position].state == 6) {
            PageUtils.jumpAuction(activity, mList[position].auctionId)
        } else {
            PageUtils.jumpRouter(activity, 0, mList[position].id)
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page.loadPage(true)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // false asks page for the page after the last one loaded.
        page.loadPage(false)
    }

}
