/*
 * Shows a paged two-column staggered grid of museum products fetched from
 * CommonService.diamondProductList, and opens a purchase route when an item is tapped.
 * Pull-to-refresh and load-more both go through the lazily built page object. Its load override
 * requests one page, writes the result into mList and notifies mAdapter, which renders that same
 * list. The click handler also reads mList by position, so the list is the one store all three
 * share. initData wires the views before the first loadPage(true), so the results have a screen to
 * land in.
 */
package com.dralania.mokeng.module.main

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.entity.newversion.MuseumProduct
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.event.newversion.MuseumBuySuccess
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.utils.decoration.GridSpacingItemDecoration3
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.main.adapter.MuseumStoreAdapter
import com.dralania.mokeng.widget.EmptyView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.common_activity_recycler.*
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.simple.eventbus.Subscriber

/**
 * 博物馆商城
 */
class MuseumStoreActivity : MySupportActivity<IPresenter>() {
    override fun initView(savedInstanceState: Bundle?): Int = R.layout.common_activity_recycler

    /**
     * Shared by reference with mAdapter and the click handler; only the load callback changes it,
     * and observeOn keeps that on the main thread.
     */
    private val mList: MutableList<MuseumProduct> by lazy { mutableListOf<MuseumProduct>() }
    private val mAdapter: MuseumStoreAdapter by lazy { MuseumStoreAdapter(mList) }
    /**
     * Page1 drives the paging and calls load with the page number and the page size to request.
     */
    private val page: IPage by lazy {
        object : Page1() {
            override fun load(number: Int, size: Int) {
                repositoryManager.obtainRetrofitService(CommonService::class.java)
                        .diamondProductList(HashMap<String, Any>().apply {
                            this["pageNumber"] = number
                            this["pageSize"] = size
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map { it.result }
                        .compose(RxLifecycleUtils.bindToLifecycle(this@MuseumStoreActivity))
                        .subscribe(object : ErrorHandleSubscriber<List<MuseumProduct>>(errorHandler) {
                            // The first page clears the list before adding, and later pages
                            // append, so a refresh after scrolling starts again from an empty list
                            // instead of duplicating items.
                            override fun onNext(orderListInfos: List<MuseumProduct>) {
                                if (isFirstPage()) {
                                    mList.clear()
                                }
                                mList.addAll(orderListInfos)
                                mAdapter.notifyDataSetChanged()

                                // The flag is true when the page came back short, e.g. 7 items
                                // with a pageSize of 10.
                                swipeRefresh?.hideLoading(orderListInfos.size < pageSize)
                                // Reports success only when the page held at least one item.
                                page.finishLoad(!orderListInfos.isNullOrEmpty())
                            }

                            // On failure, the load is reported as unsuccessful and the loading
                            // state is cleared first; then ErrorHandleSubscriber passes the error
                            // to errorHandler.
                            override fun onError(t: Throwable) {
                                page.finishLoad(false)
                                swipeRefresh?.hideLoading(false)
                                super.onError(t)
                            }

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
        header_title.text = "博物馆商城"
        header_left.setOnClickListener {
            finish()
        }

        // Two spans; a gapStrategy of 0 is StaggeredGridLayoutManager's GAP_HANDLING_NONE, so the
        // layout does not move items around to fill gaps.
        val manager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL).apply {
            gapStrategy = 0
        }
        recyclerView.layoutManager = manager
        recyclerView.addItemDecoration(GridSpacingItemDecoration3(8.dp2px(), 8.dp2px()))
        recyclerView.setHasFixedSize(true)
        // With no item animator, notifyDataSetChanged rebinds the views without animating them.
        recyclerView.itemAnimator = null
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The array is sized 2 to hold one position for each span.
                val findFirstCompletelyVisibleItemPositions = IntArray(2)
                manager.findFirstCompletelyVisibleItemPositions(findFirstCompletelyVisibleItemPositions)
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && (findFirstCompletelyVisibleItemPositions[0] == 1 || findFirstCompletelyVisibleItemPositions[1] == 1)) {
                    // 停止滚动且回到顶部附近时，重新计算间距
                    recyclerView.invalidateItemDecorations()
                }
            }
        })
        mAdapter.bindToRecyclerView(recyclerView)
        mAdapter.emptyView = EmptyView(activity).apply {
            setImage(R.mipmap.ic_default_order_form)
        }

        // The position indexes mList directly, which holds because the adapter renders that same
        // list.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            ARouter.getInstance().build("/PAGE/museum/store/buy")
                    .withObject("KEY_OBJECT", mList[position])
                    .navigation(activity, LoginNavigationCallbackImpl())
        }
        swipeRefresh.setOnRefreshListener { page.loadPage(true) }
        swipeRefresh.setOnLoadMoreListener { page.loadPage(false) }
        // Initial load, run after the refresh and load-more listeners are attached.
        page.loadPage(true)
    }

    /**
     * A MuseumBuySuccess event posted through the event bus closes this store screen.
     */
    @Subscriber
    fun onEvent(event: MuseumBuySuccess) {
        finish()
    }
}
