/*
 * Lists the records for one auction in a RecyclerView with pull-to-refresh and load-more. Both
 * refresh callbacks and the first load in initData go through page.loadPage. The Page1 subclass's
 * load requests one page from ProductService, using auctionId as targetId. Results land in mList,
 * the same list the adapter displays. auctionId must be set before the first load, because reading
 * the unset lateinit throws.
 */
package com.dralania.mokeng.module.auction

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
import com.dralania.mokeng.app.data.entity.newversion.AuctionRecord
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.auction.adapter.AuctionRecordAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class AuctionRecordActivity : MySupportActivity<IPresenter>() {
    /**
     * Read inside every request as targetId; if it was never assigned, the first load throws
     * UninitializedPropertyAccessException.
     */
    lateinit var auctionId: String
    /**
     * The adapter is built on this same list instance, so edits to it followed by
     * notifyDataSetChanged update the screen.
     */
    val mList: MutableList<AuctionRecord> by lazy {
        arrayListOf<AuctionRecord>()
    }

    val mAdapter: AuctionRecordAdapter by lazy {
        AuctionRecordAdapter(mList)
    }

    private val page: IPage by lazy {
        object : Page1() {
            override fun load(number: Int, size: Int) {
                repositoryManager.obtainRetrofitService(ProductService::class.java)
                    .auctionRecord(
                        mutableMapOf(
                            "pageNumber" to number,
                            "pageSize" to size,
                            "targetId" to auctionId
                        )
                    )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { it.result }
                    .compose(RxLifecycleUtils.bindToLifecycle(this@AuctionRecordActivity))
                    .subscribe(object :
                        ErrorHandleSubscriber<List<AuctionRecord>>(errorHandler) {
                        override fun onNext(records: List<AuctionRecord>) {
                            // A first-page response replaces the list, while any later page is
                            // appended.
                            if (isFirstPage) mList.clear()
                            mList.addAll(records)
                            mAdapter.notifyDataSetChanged()
                            findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.apply {
                                // Passes true when a page comes back short, for example 12 records
                                // with a page size of 20.
                                hideLoading(records.size < pageSize)
                            }
                            page.finishLoad(records.isNotEmpty())
                        }

                        override fun onError(t: Throwable) {
                            // Ends the paging state as unsuccessful and stops the refresh spinner
                            // before the shared error handler runs.
                            page.finishLoad(false)
                            findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.apply {
                                hideLoading(false)
                            }
                            super.onError(t)
                        }

                        override fun onComplete() {
                            // After onNext this runs too, closing the load a second time through
                            // the no-argument finishLoad and calling hideLoading(false).
                            super.onComplete()
                            page.finishLoad()
                            findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.apply {
                                hideLoading(false)
                            }
                        }
                    })
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.common_activity_recycler
    }

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.header_title).text = getString(R.string.auction_record)
        findViewById<LinearLayout>(R.id.header_left).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        // The adapter is attached to the RecyclerView whose layout manager was set on the line
        // above.
        mAdapter.bindToRecyclerView(findViewById(R.id.recyclerView))
        findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page.loadPage(true)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page.loadPage(false)
            }

        })

        // The size is set before the first loadPage, so every request, and the short-page check in
        // onNext, uses 20.
        page.setPageSize(20)
        page.loadPage(true)
    }


}
