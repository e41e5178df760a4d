/*
 * Shows a paged, pull-to-refresh list of reservations and opens the matching product page or route
 * when an item is tapped. The first lazy load and the refresh layout's refresh and load-more
 * callbacks all go through one Page1 object. Its load method requests a page and writes the result
 * into the list that backs the adapter. Each response then updates the refresh footer, the page's
 * loading state and the state layout. Tapping an item also sends a separate read request whose
 * result is discarded.
 */
package com.dralania.mokeng.module.product.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.drake.statelayout.StateLayout
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.entity.ReserveInfo
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.product.adapter.ReserveAdapter
import com.dralania.mokeng.widget.EmptyView
import com.jess.arms.mvp.IPresenter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class ReserveListFragment: MySupportFragment<IPresenter>(), BaseQuickAdapter.OnItemClickListener, OnRefreshLoadMoreListener {

    companion object {
        fun newInstance(): ReserveListFragment {
            return ReserveListFragment()
        }
    }

    /**
     * Shared between the adapter, which displays it, and the page loader, which fills it, so both
     * always see the same items.
     */
    private val mList by lazy { mutableListOf<ReserveInfo>() }

    private val mAdapter by lazy { ReserveAdapter(mList) }

    /**
     * The anonymous Page1 supplies only the request for one page. The page number and size come
     * from the caller, loadPage, and type is always sent as 1.
     */
    private val page: IPage by lazy {
        object : Page1() {
            override fun load(pageNumber: Int, size: Int) {
                val map = HashMap<String, Any>()
                map["pageNumber"] = pageNumber
                map["pageSize"] = size
                map["type"] = 1
                repositoryManager.obtainRetrofitService(CommonService::class.java)
                    .reserveList(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { it.result }
                    .compose(RxLifecycleUtils.bindToLifecycle(this@ReserveListFragment))
                    .subscribe(object : ErrorHandleSubscriber<List<ReserveInfo>>(errorHandler) {
                        override fun onNext(dataList: List<ReserveInfo>) {
                            this@ReserveListFragment.apply {
                                // Clearing only on the first page makes a refresh replace the
                                // list, while load-more appends to it.
                                if (isFirstPage()) mList.clear()
                                mList.addAll(dataList)
                                mAdapter.notifyInserted(dataList.size)
                                // With a page size of 10, a response of 7 items passes true, which
                                // marks the end of the data. A full response of 10 passes false,
                                // so load-more stays available.
                                requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(dataList.size < pageSize)
                                // An empty response is reported as false, a non-empty one as true.
                                page.finishLoad(dataList.isNotEmpty())
                                requireView().findViewById<StateLayout>(R.id.state).showContent()
                            }
                        }

                        // Swaps the loading placeholder for content and ends the page and footer
                        // loading states before super passes the error to errorHandler.
                        override fun onError(t: Throwable) {
                            requireView().findViewById<StateLayout>(R.id.state).showContent()
                            page.finishLoad(false)
                            requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(false)
                            super.onError(t)
                        }

                        override fun onComplete() {
                            super.onComplete()
                            // onNext has already finished the load and set the no-more-data state;
                            // only a stream that completes without an item is finished here.
                            if (!page.isLoading) return
                            page.finishLoad()
                            requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(false)
                        }
                    })
            }

        }
    }

    override fun initView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The inflated layout must contain the recyclerView, swipeRefresh and state views that
        // initData and the response callbacks look up by id.
        return inflater.inflate(R.layout.common_layout_recycler, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.recyclerView))
        // The adapter shows this view whenever the list is empty. The call throws if the fragment
        // is no longer attached to an activity.
        mAdapter.emptyView = EmptyView(activity!!).apply { setImage(R.mipmap.ic_default_order_form) }
        mAdapter.onItemClickListener = this
        requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setOnRefreshLoadMoreListener(this)
        // The loading placeholder stays until a response or an error calls showContent.
        requireView().findViewById<StateLayout>(R.id.state).showLoading()
    }

    override fun lazyLoadData() {
        // The first load asks for the first page, so the list starts empty.
        page.loadPage(true)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Requests the page after the last one loaded, and its items are appended.
        page.loadPage(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Reloads from the first page, so onNext clears the list before adding items.
        page.loadPage(true)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The safe cast means a missing item or an item of another type does nothing.
        val info = adapter.getItem(position) as? ReserveInfo
        info?.run {
            //跳转
            if (protoId.isNullOrEmpty()) PageUtils.productJumpCheck(activity, id)
            else PageUtils.jumpRouter(activity, 0, protoId)
            // The item is marked read after navigating, whichever branch was taken.
            read(reserveId)
        }
    }

    // Marks the reservation as read; failures are ignored silently
    private fun read(reserveId: String){
        // map { true } drops the response body, so only whether the call succeeds reaches the
        // subscriber.
        repositoryManager.obtainRetrofitService(CommonService::class.java)
            .reserveRead(reserveId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { true }
            .subscribe(object :ErrorHandleSubscriber<Boolean>(errorHandler){
                override fun onNext(t: Boolean) {

                }

                // Because super is not called, errorHandler never receives this failure.
                override fun onError(t: Throwable) {
                }
            })
    }
}
