/*
 * Shows the user's deposit orders in a three-column grid and loads them page by page from
 * OrderService. Pull-to-refresh, load-more and every onResume call page.loadPage, which ends in
 * load(pageNumber, size) on a lazily built Page1. Its subscriber writes the results into mList,
 * which DepositAdapter displays, so the list and the adapter must stay in step. The header buttons
 * and item taps navigate through ARouter routes, and responses are handled on the main thread,
 * bound to the activity lifecycle.
 */
package com.dralania.mokeng.module.vip

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.OrderService
import com.dralania.mokeng.app.data.entity.newversion.Deposit
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.newversion.adapter.DepositAdapter
import com.dralania.mokeng.widget.EmptyView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class DepositActivity : MySupportActivity<IPresenter>(), BaseQuickAdapter.OnItemClickListener {

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.deposit_center_activity
    }

    /**
     * New pages reach the grid only by changing this list and then notifying the adapter.
     * onItemClick also indexes this list, so it must keep the same rows as the adapter.
     */
    private val mList by lazy { mutableListOf<Deposit>() }
    private val mAdapter by lazy { DepositAdapter(mList) }

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<LinearLayout>(R.id.header_left).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.header_title).text = getString(R.string.depositing)
        findViewById<TextView>(R.id.header_corner).text = getString(R.string.my_order)
        findViewById<LinearLayout>(R.id.header_right).setOnClickListener {
            // This route and the order detail route both pass LoginNavigationCallbackImpl, but the
            // agreement page below does not.
            ARouter.getInstance().build("/PAGE/buy/home")
                .withInt("KEY_TYPE", -1)
                .navigation(activity, LoginNavigationCallbackImpl())
        }
        findViewById<TextView>(R.id.deposit_agreement).setOnClickListener {
            ARouter.getInstance().build("/PAGE/base/web")
                .withString("KEY_URL", "https://www.terms.example/agreements/depositAgreement.html")
                .navigation()
        }

        findViewById<RecyclerView>(R.id.deposit_recycler).layoutManager = GridLayoutManager(activity, 3)
        // The empty view set next is shown while mList has no rows.
        mAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.deposit_recycler))
        mAdapter.emptyView = EmptyView(activity).apply {
            setImage(R.mipmap.ic_default_commodity)
            setMsg(getString(R.string.no_depositing))
        }
        mAdapter.setOnItemClickListener(this)

        // A refresh asks for the first page and load-more asks for the next one, and both lead to
        // load in the page object below.
        findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page.loadPage(true)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page.loadPage(false)
            }
        })
    }

    /**
     * Reloads from the first page every time the activity comes back to the front, for example
     * after returning from an order detail screen, so the grid reflects any change made there.
     */
    override fun onResume() {
        super.onResume()
        page.loadPage(true)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        ARouter.getInstance().build("/PAGE/order/detail")
            .withString("KEY_ID", mList[position].id)
            .navigation(activity, LoginNavigationCallbackImpl())
    }

    private val page: IPage by lazy {
        object : Page1() {
            /**
             * Page1 supplies pageNumber and size. The request runs on the io scheduler, and only
             * the result list is passed on to the main thread.
             */
            override fun load(pageNumber: Int, size: Int) {
                val map = mutableMapOf<String, Any>()
                map["pageNumber"] = pageNumber
                map["pageSize"] = size
                repositoryManager.obtainRetrofitService(OrderService::class.java)
                    .orderDepositList(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { it.result }
                    .compose(RxLifecycleUtils.bindToLifecycle(this@DepositActivity))
                    .subscribe(object : ErrorHandleSubscriber<MutableList<Deposit>>(errorHandler) {
                        override fun onNext(t: MutableList<Deposit>) {
                            // A first-page load replaces the rows and later pages append. For
                            // example, a refresh returning 5 items leaves 5 rows, while a second
                            // page of 10 after a first page of 10 gives 20.
                            if (isFirstPage()) {
                                mList.clear()
                            }
                            mList.addAll(t)
                            mAdapter.notifyDataSetChanged()
                            // fewer items than a full page means there is nothing more to load
                            findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(t.size < pageSize)
                            // Reports true only when this page had at least one item.
                            page.finishLoad(t.isNotEmpty())
                        }

                        // On failure the pager is told the load did not succeed and the loading
                        // indicator is stopped before the ErrorHandleSubscriber's own error
                        // handling runs.
                        override fun onError(t: Throwable) {
                            page.finishLoad(false)
                            findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(false)
                            super.onError(t)
                        }

                        // Runs after onNext when a request succeeds, so these calls come last and
                        // set the final state of the pager and the refresh layout for that
                        // request.
                        override fun onComplete() {
                            super.onComplete()
                            page.finishLoad()
                            findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(false)
                        }
                    })
            }
        }
    }

}
