/*
 * Shows a paged list of buy-demand orders of one kind, chosen by the KEY_TYPE argument, and lets
 * the user act on each row. A Page1 subclass fetches pages through ProductService on an IO thread.
 * Its subscriber fills the shared mList, notifies the adapter and stops the refresh layout.
 * Resume, pull-to-refresh and the BuyDemandRefreshEvent reload from the first page, while
 * load-more asks the pager for the next one. Row child clicks branch on the item's state and type
 * to navigate with ARouter, fetch an order, delete it, or give it up after a confirmation dialog.
 * initData must read the argument before any load, because type goes into every request.
 */
package com.dralania.mokeng.module.product.fragment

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
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.entity.newversion.BuyDemandOrder
import com.dralania.mokeng.app.event.newversion.BuyDemandRefreshEvent
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.product.adapter.BuyDemandHistoryAdapter
import com.dralania.mokeng.widget.EmptyView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.zbc.mwkdialog.MessageDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.common_layout_recycler.*
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

class BuyDemandHistoryFragment : MySupportFragment<IPresenter>(),
    BaseQuickAdapter.OnItemChildClickListener, OnRefreshLoadMoreListener {

    /**
     * Demand kind sent as the "type" request parameter. It stays 0 until initData reads KEY_TYPE,
     * and a value of 1 is what makes this instance react to the refresh event.
     */
    private var type = 0

    /**
     * Backing list that mAdapter is built on: the page subscriber clears and appends to it, and
     * adapter removals act on the same rows.
     */
    private val mList: MutableList<BuyDemandOrder> by lazy { mutableListOf<BuyDemandOrder>() }
    private val mAdapter: BuyDemandHistoryAdapter by lazy { BuyDemandHistoryAdapter(mList) }
    /**
     * Lazily built pager whose load sends pageNumber, pageSize and type to buyDemandHistory. It
     * reports back through isFirstPage and finishLoad.
     */
    private val page: IPage by lazy {
        object : Page1() {
            override fun load(pageNumber: Int, size: Int) {
                repositoryManager.obtainRetrofitService(ProductService::class.java)
                    .buyDemandHistory(hashMapOf("pageNumber" to pageNumber, "pageSize" to size, "type" to type))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { it.result }
                    .compose(RxLifecycleUtils.bindToLifecycle(this@BuyDemandHistoryFragment))
                    .subscribe(object : ErrorHandleSubscriber<List<BuyDemandOrder>>(errorHandler) {
                        override fun onNext(historyList: List<BuyDemandOrder>) {
                            // A first-page load replaces the rows instead of appending, so a
                            // refresh or resume does not duplicate them.
                            if (isFirstPage()) {
                                mList.clear()
                            }
                            mList.addAll(historyList)
                            // Passes only the count of rows just added, not the full list size.
                            mAdapter.notifyInserted(historyList.size)
                            // A page shorter than pageSize is passed as true. For example, with
                            // pageSize 10 and 7 rows returned, 7 < 10 gives true; 10 rows give
                            // false.
                            swipeRefresh?.hideLoading(historyList.size < pageSize)
                            // Tells the pager whether this page brought any rows at all.
                            page.finishLoad(historyList.isNotEmpty())
                        }


                        // Reports a failed load to the pager and stops the layout before the base
                        // handler processes the error.
                        override fun onError(t: Throwable) {
                            page.finishLoad(false)
                            swipeRefresh?.hideLoading(false)
                            super.onError(t)
                        }

                        // Runs after onNext on success, calling finishLoad with no argument and
                        // stopping the layout again with false.
                        override fun onComplete() {
                            super.onComplete()
                            page.finishLoad()
                            swipeRefresh?.hideLoading(false)
                        }
                    })
            }
        }
    }

    /**
     * Uses the shared recycler layout, which supplies the recyclerView and swipeRefresh views used
     * below.
     */
    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.common_layout_recycler, container, false)
    }

    /**
     * Reads the demand kind and wires the list. The synthetic view references are only valid after
     * initView has inflated the layout.
     */
    override fun initData(savedInstanceState: Bundle?) {
        arguments?.let {
            type = it.getInt("KEY_TYPE")
        }
        recyclerView.layoutManager = LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(recyclerView)
        mAdapter.emptyView = EmptyView(requireActivity()).apply { setImage(R.mipmap.ic_default_order_form) }
        mAdapter.onItemChildClickListener = this
        swipeRefresh.setOnRefreshLoadMoreListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Every resume reloads from the first page, so rows changed in pages opened from this list
        // appear updated.
        page.loadPage(true)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page.loadPage(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page.loadPage(true)
    }

    /**
     * Dispatches on which child view was clicked. Positions that do not hold a BuyDemandOrder are
     * ignored.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.getItem(position)
        if (item !is BuyDemandOrder) return
        when (view.id) {
            // Main button by state: state 1 opens a purchase page, using the card route when type
            // is 2. State 2 fetches the order and opens it. Every other state deletes the demand.
            R.id.buy_demand_history_item_btn -> when (item.state) {
                1 -> {
                    if (item.type == 2) {
                        ARouter.getInstance().build("/PAGE/blindBox/card/buy")
                            .withString("KEY_ID", item.skuId)
                            .withString("KEY_ATTACH", item.id)
                            .navigation(activity, LoginNavigationCallbackImpl())
                    } else {
                        ARouter.getInstance().build("/PAGE/prssoduct/buydemand/ready")
                            .withString("KEY_ID", item.skuId)
                            .withString("KEY_ATTACH", item.id)
                            .withInt("KEY_TYPE", item.type)
                            .navigation(activity, LoginNavigationCallbackImpl())
                    }
                }
                // Fetches the order fresh by id, so the opened page gets the server's current copy
                // rather than the list row.
                2 ->
                    repositoryManager.obtainRetrofitService(ProductService::class.java)
                        .buyDemandOrder(item.id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map { it.result }
                        .compose(RxLifecycleUtils.bindToLifecycle(this))
                        .subscribe(object : ProgressSubscriber<BuyDemandOrder>(activity, errorHandler) {
                            override fun onNext(t: BuyDemandOrder) {
                                super.onNext(t)
                                ARouter.getInstance().build("/PAGE/buymemand/order")
                                    .withObject("KEY_OBJECT", t)
                                    .navigation(activity, LoginNavigationCallbackImpl())
                            }
                        })
                else ->

                    repositoryManager.obtainRetrofitService(ProductService::class.java)
                        .buyDemandOrderDelete(item.id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(RxLifecycleUtils.bindToLifecycle(this))
                        .subscribe(object : ProgressSubscriber<Any>(activity, errorHandler) {
                            override fun onNext(t: Any) {
                                super.onNext(t)
                                // Removes the row at the position captured at click time once the
                                // delete succeeds.
                                mAdapter.remove(position)
                            }
                        })
            }
            // The cancel button asks for confirmation first. The message differs when state is 2,
            // where the seller has already agreed to the price.
            R.id.buy_demand_history_item_cancel -> {
                MessageDialog.Builder(activity)
                    .setMessage(
                        if (item.state == 2)
                            "卖家已同意求购价格，不买将扣除保证金\n确认不买此订单？"
                        else "确认不再出价该商品？"
                    )
                    .setListener {
                        // Give up the demand, then fetch the updated order to show it
                        repositoryManager.obtainRetrofitService(ProductService::class.java)
                            .buyDemandOrderGiveUp(item.id)
                            .flatMap {
                                repositoryManager.obtainRetrofitService(ProductService::class.java)
                                    .buyDemandOrder(item.id)
                            }
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .map { it.result }
                            .compose(RxLifecycleUtils.bindToLifecycle(this))
                            .subscribe(object : ProgressSubscriber<BuyDemandOrder>(activity, errorHandler) {
                                override fun onNext(t: BuyDemandOrder) {
                                    super.onNext(t)
                                    // After giving up, opens the refreshed order, shows a toast
                                    // and drops the row. It then posts BuyDemandRefreshEvent so
                                    // that an instance with type 1 reloads.
                                    ARouter.getInstance().build("/PAGE/prssoduct/buydemand/order")
                                        .withObject("KEY_OBJECT", t)
                                        .navigation()
                                    showToast(R.string.off_shelf_success)
                                    mAdapter.remove(position)
                                    EventBus.getDefault().post(BuyDemandRefreshEvent())
                                }
                            })
                    }
                    .show()
            }
            // State 6 with a type other than 2 opens the order detail, but only when orderId is
            // non-null and non-empty; otherwise that branch does nothing. All other cases go to
            // the buy-demand order through PageUtils.
            R.id.buy_demand_history_item_product -> {
                if (item.state == 6 && item.type != 2) {
                    item.orderId?.let {
                        if (it.isNotEmpty()) {
                            ARouter.getInstance().build("/PAGE/order/detail")
                                .withString("KEY_ID", it)
                                .navigation(activity, LoginNavigationCallbackImpl())
                        }
                    }
                } else
                    PageUtils.jumpBuyDemandOrder(activity, item.id)
            }
        }
    }

    /**
     * EventBus handler. Only an instance whose type is 1 reloads from the first page; others
     * ignore the event.
     */
    @Subscriber
    fun refreshEvent(simpleEvent: BuyDemandRefreshEvent) {
        if (type == 1)
            page.loadPage(true)
    }

    companion object {
        /**
         * Builds a fragment with the type stored under KEY_TYPE, the same key initData reads back.
         */
        fun newInstance(type: Int): BuyDemandHistoryFragment {
            return BuyDemandHistoryFragment().apply {
                arguments = bundleOf("KEY_TYPE" to type)
            }
        }
    }
}
