/*
 * Lists the products for a target id, passed in at creation, in a two-column staggered grid with
 * pull-to-refresh and load-more. initData reads the id and wires the RecyclerView, adapter, empty
 * view and refresh listener. setData, lazyLoadData and both refresh callbacks go through the
 * lazily built page object. Its load builds query parameters from the current AgentMessage and
 * targetId, calls agentProductList, and writes converted items into mData, the list the adapter
 * also holds. Every response or failure ends the pager's load and resets the refresh layout's
 * loading state.
 */
package com.dralania.mokeng.module.agent.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.entity.AgentMessage
import com.dralania.mokeng.app.data.entity.ProductInfo
import com.dralania.mokeng.app.data.entity.newversion.CommentProduct
import com.dralania.mokeng.app.utils.commentAdapter.AdapterDataFactory
import com.dralania.mokeng.app.utils.commentAdapter.CommentProductAdapter
import com.dralania.mokeng.app.utils.decoration.GridSpacingItemDecoration3
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.widget.EmptyView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import java.util.ArrayList
import java.util.HashMap

class AgentProductFragment : MySupportFragment<IPresenter>(), OnRefreshLoadMoreListener,
    BaseQuickAdapter.OnItemClickListener {
    /**
     * Shared with mAdapter; the page callbacks change it directly on the main thread and then
     * notify the adapter.
     */
    val mData: MutableList<CommentProduct> by lazy { ArrayList() }
    val mAdapter: CommentProductAdapter by lazy { CommentProductAdapter(mData) }
    /**
     * Current filter selection; setData replaces it and load reads filterIndex and seriesId from
     * it, and while it is null no sort or series parameter is sent.
     */
    var agentMessage: AgentMessage? = null
    /**
     * Read from the arguments in initData; load sends it only when it is neither null nor blank.
     */
    var targetId: String? = null

    companion object {
        /**
         * Stores the id under "KEY_ID", the key initData reads back.
         */
        fun newInstance(targetId: String): AgentProductFragment {
            val args = Bundle()
            args.putString("KEY_ID", targetId)
            val fragment = AgentProductFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun initView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.common_layout_recycler, container, false)

    override fun initData(savedInstanceState: Bundle?) {
        targetId = requireArguments().getString("KEY_ID")
        // Without an id nothing below runs, so the list, adapter and refresh listener stay
        // unbound.
        if (TextUtils.isEmpty(targetId)) return
        val manager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        manager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = manager
        // Skips adding when a decoration is already there, so repeated setup on the same view does
        // not stack spacing twice.
        if (requireView().findViewById<RecyclerView>(R.id.recyclerView).itemDecorationCount == 0) {
            requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
                GridSpacingItemDecoration3(8.dp2px(), 8.dp2px())
            )
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).itemAnimator = null
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // Re-apply spacing once scrolling stops with the first item at the top of a column
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    val lastItems = IntArray(2)
                    // Fills one position per span, so with two spans a result such as [1, 0] means
                    // the left column's first fully visible item is position 1.
                    manager.findFirstCompletelyVisibleItemPositions(lastItems)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastItems[0] == 1 || lastItems[1] == 1)) {
                        recyclerView.invalidateItemDecorations()
                    }
                }
            })
        mAdapter.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.recyclerView))
        mAdapter.emptyView = EmptyView(requireActivity()).apply {
            this.setImage(R.mipmap.ic_default_commodity)
            this.setMsg(getString(R.string.no_product))
        }
        mAdapter.onItemClickListener = this
        requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh)
            .setOnRefreshLoadMoreListener(this)
    }

    override fun setData(data: Any?) {
        // The reload is skipped only when both messages share filterIndex and the same non-empty
        // seriesId: current (2, "a") and new (2, "a") return, while new (3, "a") or an empty
        // current seriesId reloads.
        val message = data as AgentMessage?
        if (this.agentMessage != null && this.agentMessage!!.filterIndex == message!!.filterIndex && !TextUtils.isEmpty(
                this.agentMessage!!.seriesId
            ) && this.agentMessage!!.seriesId == message.seriesId
        ) {
            return
        }
        agentMessage = message
        // Reloads from the first page so the list is replaced under the new filter.
        page.loadPage(true)
    }

    override fun lazyLoadData() {
        page.loadPage(true)
    }

    val page: IPage by lazy {
        object : Page1() {
            /**
             * filterIndex 1 and 2 set hotSort or timeSort, 3 and 4 set priceSort to 1 or 2, and
             * any other value adds no sort key. For example, filterIndex 4, seriesId "x", page 2
             * sends pageNumber 2, pageSize, priceSort 2, seriesId "x" and targetId.
             */
            override fun load(pageNumber: Int, size: Int) {
                val params = HashMap<String, Any>()
                params["pageNumber"] = pageNumber
                params["pageSize"] = size
                agentMessage?.let {
                    when (it.filterIndex) {
                        1 -> {
                            params["hotSort"] = 1
                        }
                        2 -> {
                            params["timeSort"] = 1
                        }
                        3 -> {
                            params["priceSort"] = 1
                        }
                        4 -> {
                            params["priceSort"] = 2
                        }
                    }
                    if (!TextUtils.isEmpty(it.seriesId)) {
                        params["seriesId"] = it.seriesId!!
                    }
                }
                if (!targetId.isNullOrBlank()) {
                    params["targetId"] = targetId!!
                }
                repositoryManager.obtainRetrofitService(ProductService::class.java).agentProductList(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map {
                        // Passes on only the response's result list.
                        it.result
                    }
                    .compose(RxLifecycleUtils.bindToLifecycle(this@AgentProductFragment))
                    .subscribe(object : ErrorHandleSubscriber<List<ProductInfo>>(errorHandler) {
                        override fun onNext(studioPrototypes: List<ProductInfo>) {
                            // A refresh replaces the list, while a later page appends to it.
                            if (isFirstPage) {
                                mData.clear()
                            }
                            mData.addAll(AdapterDataFactory.fromProductAgent(studioPrototypes))
                            mAdapter.notifyInserted(studioPrototypes.size)
                            // Passes true when the page came back short of pageSize, e.g. 7 items
                            // against a pageSize of 10.
                            requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(
                                studioPrototypes.size < pageSize
                            )
                            // Tells the pager whether this page brought any items.
                            finishLoad(studioPrototypes.isNotEmpty())
                        }

                        override fun onError(t: Throwable) {
                            // Ends the load as failed and resets the refresh layout before super
                            // hands the error to errorHandler.
                            finishLoad(false)
                            requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(
                                false
                            )
                            super.onError(t)
                        }

                        override fun onComplete() {
                            super.onComplete()
                            // Runs after onNext for a successful call, so finishLoad is reached a
                            // second time, this time with no argument.
                            finishLoad()
                            requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(
                                false
                            )
                        }
                    })
            }
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Requests the next page, which onNext appends rather than replacing the list.
        page.loadPage(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page.loadPage(true)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // mData is the list the adapter was built with, so the clicked position indexes it
        // directly.
        AdapterDataFactory.doAction(activity, mData[position])
    }
}
