/*
 * Shows a paged, two-column staggered list of buy-demand items for the id passed in the arguments
 * under "KEY_ID". An anonymous Page1 subclass builds the request map and calls
 * ProductService.buyDemandUserCenter on an io thread. On the main thread it either replaces or
 * extends mData, notifies the adapter and ends the refresh layout's loading state. initData sets
 * up the list, preloading, the empty view and the listeners, but returns before any of that when
 * the id is empty. Loads start from onResume (only while mData is empty), lazyLoadData,
 * pull-to-refresh, load-more and preload.
 */
package com.dralania.mokeng.module.usercenter

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.addOnPreloadListener
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.entity.newversion.BuyDemandDetail
import com.dralania.mokeng.app.data.entity.newversion.CommentProduct
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.utils.FullyStaggeredGridLayoutManager
import com.dralania.mokeng.app.utils.commentAdapter.AdapterDataFactory
import com.dralania.mokeng.app.utils.commentAdapter.CommentProductAdapter
import com.dralania.mokeng.app.utils.decoration.GridSpacingItemDecoration3
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.widget.EmptyView2
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.simple.eventbus.Subscriber

class UserCenterBuyDemandFragment : MySupportFragment<IPresenter>(), OnRefreshLoadMoreListener,
        BaseQuickAdapter.OnItemClickListener {
    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.common_layout_recycler, container, false)
    }

    /**
     * Read from the arguments in initData; it is sent only when not blank, so a blank id gives a
     * request with just pageNumber and pageSize.
     */
    private var targetId: String? = null

    /**
     * The same list instance backs mAdapter, so adapter positions index straight into it and every
     * change must be followed by a notify call.
     */
    private val mData by lazy {
        mutableListOf<CommentProduct>()
    }
    private val mAdapter by lazy {
        CommentProductAdapter(mData)
    }

    /**
     * Both refresh and load-more go through this pager; the callback reads its isFirstPage and
     * pageSize and reports back through finishLoad.
     */
    private val page: IPage by lazy {
        object : Page1() {
            override fun load(page: Int, size: Int) {
                val paraMap = HashMap<String, Any>().apply {
                    this["pageNumber"] = page
                    this["pageSize"] = size
                }
                targetId?.takeIf { it.isNotBlank() }?.run {
                    paraMap["targetId"] = this
                }
                // Results are observed on the main thread because onNext mutates mData and the
                // adapter; the subscription is bound to this fragment's lifecycle.
                repositoryManager.obtainRetrofitService(ProductService::class.java).buyDemandUserCenter(paraMap)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map { it.result }
                        .compose(RxLifecycleUtils.bindToLifecycle(this@UserCenterBuyDemandFragment))
                        .subscribe(object : ErrorHandleSubscriber<List<BuyDemandDetail>>(errorHandler) {
                            override fun onNext(buyDemandDetails: List<BuyDemandDetail>) {
                                // A first-page load drops the old rows, so a refresh replaces the
                                // list instead of appending duplicates.
                                if (isFirstPage) {
                                    mData.clear()
                                }
                                mData.addAll(AdapterDataFactory.fromBuyDemand(buyDemandDetails, true))
                                mAdapter.notifyDataSetChanged()
                                // Passes true when the page came back short, e.g. 12 items with a
                                // page size of 20, and false for a full page.
                                view?.findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(buyDemandDetails.size < pageSize)
                                // An empty page reports false to the pager, a non-empty one true.
                                this@UserCenterBuyDemandFragment.page.finishLoad(buyDemandDetails.isNotEmpty())
                            }

                            // Ends the pager and the refresh indicator first, then hands the
                            // throwable to the error handler.
                            override fun onError(t: Throwable) {
                                this@UserCenterBuyDemandFragment.page.finishLoad(false)
                                view?.findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(false)
                                super.onError(t)
                            }

                            // After a successful onNext this runs as well, so finishLoad and
                            // hideLoading are called a second time, here with no flag and with
                            // false.
                            override fun onComplete() {
                                super.onComplete()
                                this@UserCenterBuyDemandFragment.page.finishLoad()
                                view?.findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(false)
                            }
                        })
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        targetId = arguments?.getString("KEY_ID")
        if (TextUtils.isEmpty(targetId)) {
            return
        }
        // Two vertical columns; GAP_HANDLING_NONE stops the layout manager from shifting items
        // between columns after layout.
        val layoutManager = FullyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        layoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        view!!.findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(GridSpacingItemDecoration3(8.dp2px(), 8.dp2px()))
        view!!.findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        view!!.findViewById<RecyclerView>(R.id.recyclerView).itemAnimator = null
        view!!.findViewById<RecyclerView>(R.id.recyclerView).setItemViewCacheSize(40)
        view!!.findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // One slot per column, matching the span count of 2.
                val lastPositions = IntArray(2)
                layoutManager.findFirstCompletelyVisibleItemPositions(lastPositions)
                // Recompute the item spacing once the list settles near the top
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastPositions[0] == 1 || lastPositions[1] == 1)) {
                    recyclerView.invalidateItemDecorations()
                }
            }
        })
        // Passes a threshold of 5; the callback asks for the next page through onLoadMore, the
        // same path as the refresh layout's load-more.
        view!!.findViewById<RecyclerView>(R.id.recyclerView).addOnPreloadListener(5) {
            onLoadMore(view!!.findViewById<SmartRefreshLayout>(R.id.swipeRefresh))
        }
        // The adapter is bound to the list before the empty view and the click listener are
        // attached.
        mAdapter.bindToRecyclerView(view!!.findViewById<RecyclerView>(R.id.recyclerView))
        mAdapter.emptyView = EmptyView2(activity!!).apply {
            setMsg(getString(R.string.no_buy_demand_product))
        }
        mAdapter.onItemClickListener = this
        view!!.findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setOnRefreshLoadMoreListener(this)
    }

    /**
     * Loads the first page only when no rows are held, so coming back to the fragment keeps the
     * rows already loaded.
     */
    override fun onResume() {
        if (mData.isEmpty()) {
            page.loadPage(true)
        }
        super.onResume()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page.loadPage(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page.loadPage(true)
    }

    /**
     * The position indexes mData directly, because the adapter was built on that same list.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        AdapterDataFactory.doAction(activity, mData[position])
    }

    /**
     * Runs on an EventBus post tagged "TAG_UserCenter_Scroll"; the integer payload is unused, and
     * any running scroll is stopped before the smooth scroll to the first item.
     */
    @Subscriber(tag = "TAG_UserCenter_Scroll")
    fun onEvent(event: Int) {
        view!!.findViewById<RecyclerView>(R.id.recyclerView).apply {
            stopScroll()
            smoothScrollToPosition(0)
        }
    }

    companion object {
        /**
         * Stores the id under "KEY_ID", the key initData reads.
         */
        fun newInstance(targetId: String): UserCenterBuyDemandFragment {
            return UserCenterBuyDemandFragment().apply {
                arguments = bundleOf("KEY_ID" to targetId)
            }
        }
    }

    /**
     * Unlike onResume, this always reloads from the first page, whether or not mData holds rows.
     */
    override fun lazyLoadData() {
        page.loadPage(true)
    }
}
