/*
 * Shows a paged, two-column staggered grid of recommended products for the target id passed in
 * through the fragment arguments. newInstance stores the id, and initData reads it and sets up the
 * recycler, adapter, empty view and refresh listener. lazyLoadData, pull-to-refresh and load-more
 * all go through the lazily built page object. Its load method queries agentTopProductList and
 * writes converted items into mData, the list the adapter shows.
 */
package com.dralania.mokeng.module.agent.fragment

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
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.entity.ProductInfo
import com.dralania.mokeng.app.data.entity.newversion.CommentProduct
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.utils.commentAdapter.AdapterDataFactory
import com.dralania.mokeng.app.utils.commentAdapter.CommentProductAdapter
import com.dralania.mokeng.app.utils.decoration.GridSpacingItemDecoration3
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.widget.EmptyView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.common_layout_recycler.*
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class AgentRecommendFragment: MySupportFragment<IPresenter>(),OnRefreshLoadMoreListener,BaseQuickAdapter.OnItemClickListener{
    private var targetId: String? = null

    companion object {
        fun newInstance(targetId: String?): AgentRecommendFragment {
            val fragment = AgentRecommendFragment()
            // The "KEY_ID" key must match the one read in initData; a null id is stored as null.
            fragment.arguments = bundleOf(Pair("KEY_ID", targetId))
            return fragment
        }

    }
    /**
     * The adapter wraps this same list, so onNext changes it directly and then notifies the
     * adapter.
     */
    private val mData by lazy { arrayListOf<CommentProduct>() }

    private val mAdapter: CommentProductAdapter by lazy { CommentProductAdapter(mData) }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.common_layout_recycler, container, false)

    override fun initData(savedInstanceState: Bundle?) {
        // The !! throws if the fragment was created without an arguments bundle.
        targetId = arguments!!.getString("KEY_ID")

        // A null or empty id returns before any layout manager, adapter, empty view or refresh
        // listener is set.
        if (TextUtils.isEmpty(targetId)) {
            return
        }

        val gridLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // GAP_HANDLING_NONE stops the layout manager from moving items between columns to close
        // gaps.
        gridLayoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        recyclerView.layoutManager = gridLayoutManager
        // The guard keeps a second spacing decoration from stacking up when initData runs again on
        // the same recyclerView.
        if (recyclerView.itemDecorationCount == 0) {
            recyclerView.addItemDecoration(GridSpacingItemDecoration3(8.dp2px(), 8.dp2px()))
        }
        recyclerView.setHasFixedSize(true)
        recyclerView.itemAnimator = null
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The size 2 matches the span count, giving one first-fully-visible position per
                // column.
                val intArray = IntArray(2)
                gridLayoutManager.findFirstCompletelyVisibleItemPositions(intArray)
                // Re-apply spacing once the list settles near the top, where staggered items may shift
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (intArray[0] == 1 || intArray[1] == 1)) {
                    // Recomputes every item's offsets so the spacing decoration is applied again.
                    recyclerView.invalidateItemDecorations()
                }
            }
        })
        mAdapter.bindToRecyclerView(recyclerView)
        val emptyView = EmptyView(activity!!)
        emptyView.setImage(R.mipmap.ic_default_commodity)
        emptyView.setMsg(getString(R.string.no_recommend_product))
        mAdapter.emptyView = emptyView
        mAdapter.onItemClickListener = this

        swipeRefresh.setOnRefreshLoadMoreListener(this)
    }

    override fun lazyLoadData() {
        page.loadPage(true)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page.loadPage(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page.loadPage(true)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Indexes mData by adapter position, so the two must stay in the same order.
        AdapterDataFactory.doAction(activity, mData[position])
    }


    /**
     * Built on first access from lazyLoadData, onRefresh or onLoadMore, so load may be called
     * before targetId is read.
     */
    private val page: IPage by lazy {
        object : Page1() {
            override fun load(pageNumber: Int, size: Int) {
                val params = HashMap<String, Any>()
                params["pageNumber"] = pageNumber
                params["pageSize"] = size
                // The key is sent only for a non-blank id; for null or whitespace, pageNumber and
                // pageSize go alone.
                if (targetId.orEmpty().isNotBlank()) {
                    params["targetId"] = targetId.orEmpty()
                }
                repositoryManager.obtainRetrofitService(ProductService::class.java)
                    .agentTopProductList(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { it.result }
                    .compose(RxLifecycleUtils.bindToLifecycle(this@AgentRecommendFragment))
                    .subscribe(object : ErrorHandleSubscriber<List<ProductInfo>>(errorHandler) {
                        override fun onNext(studioPrototypes: List<ProductInfo>) {
                            // A first-page result replaces the list, while later pages append to
                            // it.
                            if (isFirstPage()) {
                                mData.clear()
                            }
                            mData.addAll(AdapterDataFactory.fromProductAgent(studioPrototypes))
                            // Notifies the adapter using the size of the raw batch, not the size
                            // of the converted list.
                            mAdapter.notifyInserted(studioPrototypes.size)
                            // Passes true when the batch is shorter than the page size, for
                            // example 7 items with a page size of 10.
                            swipeRefresh?.hideLoading(studioPrototypes.size < pageSize)
                            // Reports success only for a non-empty batch, so an empty page counts
                            // as a failed load.
                            this@AgentRecommendFragment.page.finishLoad(studioPrototypes.isNotEmpty())
                        }

                        override fun onError(t: Throwable) {
                            // Marks the load failed and stops the refresh spinner before handing
                            // the error to the shared handler.
                            this@AgentRecommendFragment.page.finishLoad(false)
                            swipeRefresh?.hideLoading(false)
                            super.onError(t)
                        }

                        override fun onComplete() {
                            super.onComplete()
                            // Runs after onNext has already called finishLoad with a result, and
                            // calls it once more with its default arguments.
                            this@AgentRecommendFragment.page.finishLoad()
                            swipeRefresh?.hideLoading(false)
                        }
                    })
            }

        }
    }

}
