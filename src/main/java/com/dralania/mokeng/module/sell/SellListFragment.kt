/*
 * Shows one role's order list in a pull-to-refresh list and opens the pages behind each row. A
 * lazily built page object loads numbered pages from the order service and merges each result into
 * one shared list that backs the adapter. Refresh, load-more, resume and a finished delete all go
 * through that page object's loadPage call, passing true to start over and false to append. Row
 * child clicks open the other party's user center, a detail page chosen by order type and state,
 * or a delete confirmation.
 */
package com.dralania.mokeng.module.sell

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.data.api.service.OrderService
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.entity.OrderListInfo
import com.dralania.mokeng.app.data.entity.newversion.BuyDemandOrder
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.sell.adapter.SellListAdapter
import com.dralania.mokeng.widget.EmptyView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.zbc.mwkdialog.MessageDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.buy_fragment_all.*
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import com.dralania.mokeng.app.constant.OrderState

/**
 * Acts as its own row-child click listener and its own refresh/load-more listener, so the wiring
 * in initData points both at this fragment.
 */
class SellListFragment : MySupportFragment<IPresenter>(),
    BaseQuickAdapter.OnItemChildClickListener, OnRefreshLoadMoreListener {


    companion object {
        /**
         * The given type is stored under KEY_TYPE and read back in initData; a fragment built
         * without this factory reads -1 there.
         */
        fun newInstance(type: Int): SellListFragment {
            return SellListFragment().apply {
                arguments = bundleOf("KEY_TYPE" to type)
            }
        }
    }

    /**
     * Holds the KEY_TYPE argument once initData runs; -1 makes the list request leave out its type
     * filter.
     */
    private var orderType = 0

    /**
     * The adapter is built on this same list object, so edits made here show up after
     * notifyDataSetChanged without handing the adapter a new list.
     */
    private val mList = mutableListOf<OrderListInfo>()
    private val mAdapter by lazy { SellListAdapter(mList) }

    /**
     * Built on first use, so the paging callbacks below can reach this fragment's views, adapter
     * and list.
     */
    private val page: IPage by lazy {
        object : Page1() {
            override fun load(page_number: Int, page_size: Int) {
                // The request body carries the page number and size given by the page object, a
                // fixed roleType of 1, and the type filter only when one was supplied.
                val paramMap: HashMap<String, Any> = HashMap()
                paramMap["pageNumber"] = page_number
                paramMap["pageSize"] = page_size
                paramMap["roleType"] = 1
                if (orderType != -1) {
                    paramMap["type"] = orderType
                }
                // Work runs on the io scheduler, results arrive on the main thread, and the
                // subscription is bound to this fragment's lifecycle so late replies do not reach
                // a destroyed view.
                repositoryManager.obtainRetrofitService(OrderService::class.java).orderList(paramMap)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map {
                        it.result
                    }
                    .compose(RxLifecycleUtils.bindToLifecycle(this@SellListFragment))
                    .subscribe(object : ErrorHandleSubscriber<List<OrderListInfo>>(errorHandler) {
                        override fun onNext(list: List<OrderListInfo>) {
                            // A first-page load replaces the list; later pages append to it.
                            if (isFirstPage) {
                                mList.clear()
                            }
                            mList.addAll(list)
                            mAdapter.notifyDataSetChanged()
                            // Passes true when fewer items came back than a full page, for example
                            // 7 items with a page size of 10.
                            swipeRefresh?.hideLoading(list.size < pageSize)
                            page.finishLoad(list.isNotEmpty())
                            state.showContent()
                        }

                        // The loading view is swapped for content before the shared error handler
                        // runs, so a failed first load does not leave the loading state on screen.
                        override fun onError(t: Throwable) {
                            state.showContent()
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

    override fun initView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(com.dralania.mokeng.R.layout.buy_fragment_all, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Reads -1 when the argument is missing; the !! throws if the fragment has no arguments
        // bundle at all.
        orderType = arguments!!.getInt("KEY_TYPE", -1)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(recyclerView)
        // The empty view pairs an order image with the no-order text and is attached to the
        // adapter.
        val emptyView = EmptyView(activity!!)
        mAdapter.setEmptyView(emptyView.apply {
            setImage(R.mipmap.ic_default_order_form)
            setMsg(getString(R.string.no_order))
        })
        mAdapter.setOnItemChildClickListener(this)
        swipeRefresh.setOnRefreshLoadMoreListener(this)
        // This loading state stays until a load in the page object reports back through
        // showContent.
        state.showLoading()
    }

    /**
     * Each resume reloads from the start with true, so changes made on detail pages show up on
     * return.
     */
    override fun onResume() {
        super.onResume()
        // Raises the page size to the count already shown, so one reload brings back as many rows
        // as before, for example 25 rows give a page size of 25; that size then stays for later
        // loads.
        if (mList.size > 0) {
            page.pageSize = mList.size
        }
        page.loadPage(true)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // A missing row or one that is not an OrderListInfo shows a data error toast and stops
        // here.
        if (adapter.getItem(position) == null || adapter.getItem(position) !is OrderListInfo) {
            showToast(this, R.string.date_error)
            return
        }
        val info = adapter.getItem(position) as OrderListInfo
        when (view.id) {
            R.id.buy_item_seller_layout -> {
                PageUtils.jumpUserCenter(activity, info.targetId)
            }

            R.id.buy_item_detail -> {
                // Order type 31 is a buy-demand order: fetch it first, then open its sell page
                if (info.orderType == 31) {
                    // ProgressSubscriber is given the activity as well as the error handler, and
                    // onNext calls super before it navigates.
                    repositoryManager.obtainRetrofitService(ProductService::class.java).buyDemandOrder(info.pId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map { it.result }
                        .compose(RxLifecycleUtils.bindToLifecycle(this))
                        .subscribe(object : ProgressSubscriber<BuyDemandOrder>(activity, errorHandler) {
                            override fun onNext(t: BuyDemandOrder) {
                                super.onNext(t)
                                // The fetched order is passed whole under KEY_OBJECT, and the
                                // login navigation callback is attached to this route.
                                ARouter.getInstance()
                                    .build("/PAGE/buymemand/sells")
                                    .withObject("KEY_OBJECT", t)
                                    .navigation(activity, LoginNavigationCallbackImpl())
                            }
                        })
                } else {
                    // States 401 and 411 open the refund detail page
                    if (info.state == OrderState.STATE_REFUNDIND || info.state == OrderState.STATE_REFUND_SUCCESS) {
                        ARouter.getInstance()
                            .build("/PAGE/order/detail/refund")
                            .withBoolean("KEY_BOOLEAN", true)
                            .withString("KEY_ID", info.id)
                            .navigation(activity, LoginNavigationCallbackImpl())
                    } else {
                        // Every other state opens the sell-side order detail by order id.
                        ARouter.getInstance()
                            .build("/PAGE/order/detail/sell")
                            .withString("KEY_ID", info.id)
                            .navigation(activity, LoginNavigationCallbackImpl())
                    }
                }
            }
            R.id.buy_item_delete -> {
                activity?.let {
                    // Nothing runs if the fragment is not attached to an activity; the delete
                    // request is sent only after the dialog listener fires.
                    MessageDialog.Builder(it)
                        .setMessage(R.string.delete_order_confirm)
                        .setListener {
                            // The response body is mapped to true and ignored, so any successful
                            // reply counts as a finished delete.
                            repositoryManager.obtainRetrofitService(OrderService::class.java).orderDelete(info.id, 1)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .map { true }
                                .compose(RxLifecycleUtils.bindToLifecycle(this@SellListFragment))
                                .subscribe(object : ErrorHandleSubscriber<Boolean>(errorHandler) {
                                    override fun onNext(bool: Boolean) {
                                        // Reloads from the first page so the deleted row drops out
                                        // of the list.
                                        page.loadPage(true)
                                    }
                                })
                        }
                        .show()
                }
            }

        }
    }


    /**
     * Passes false so the page object moves past the pages it has already loaded, and onNext
     * appends the result.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page.loadPage(false)
    }

    /**
     * Passes true so the first page comes back and onNext clears the list before it adds the new
     * rows.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        page.loadPage(true)
    }

}
