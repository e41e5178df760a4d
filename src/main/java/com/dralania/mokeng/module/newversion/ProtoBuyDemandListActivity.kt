/*
 * Shows a paged, pull-to-refresh list of buy demands for one skuId, and sends an addWant request
 * when an item's child view is tapped. initData first confirms that skuId was injected. It then
 * wires the header, RecyclerView, adapter and refresh layout, and asks the Page1-based pager for
 * the first page. Refresh and load-more both go through page.loadPage, whose load override
 * requests buyDemandList on the io scheduler and applies the results on the main thread. mList
 * backs the adapter, so each load mutates it and then notifies the adapter.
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
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.newversion.BuyDemandDetail
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.newversion.adapter.TransSpotBuyDemandAdapter
import com.dralania.mokeng.widget.EmptyView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class ProtoBuyDemandListActivity : MySupportActivity<IPresenter>(), BaseQuickAdapter.OnItemChildClickListener, OnRefreshLoadMoreListener {

    /**
     * Assigned by the generated injector before initData; reading it unset throws, hence the
     * isInitialized check.
     */
    lateinit var skuId: String

    private val mList by lazy { mutableListOf<BuyDemandDetail>() }
    /**
     * Shares mList, so rows added to mList appear once notifyInserted is called.
     */
    private val mAdapter by lazy {
        TransSpotBuyDemandAdapter(mList)
    }
    private val page: IPage by lazy {
        object : Page1() {
            /**
             * The page number and size come from Page1 and are sent together with skuId as one
             * query map.
             */
            override fun load(pageNumber: Int, requestSize: Int) {
                val map = HashMap<String, Any>()
                map["pageNumber"] = pageNumber
                map["pageSize"] = requestSize
                map["skuId"] = skuId
                repositoryManager.obtainRetrofitService(ProductService::class.java).buyDemandList(map).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { it.result }
                    .compose(RxLifecycleUtils.bindToLifecycle(this@ProtoBuyDemandListActivity))
                    .subscribe(object : ErrorHandleSubscriber<List<BuyDemandDetail>>(errorHandler) {
                        override fun onNext(buyDemandList: List<BuyDemandDetail>) {
                            // A refresh drops the old rows first, so its results replace the list
                            // instead of following it.
                            if (isFirstPage) {
                                mList.clear()
                            }
                            mList.addAll(buyDemandList)
                            mAdapter.notifyInserted(buyDemandList.size)

                            // Passes true when the page came back short, e.g. 7 rows against a
                            // pageSize of 10.
                            findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(buyDemandList.size < pageSize)

                            // An empty page finishes the load as unsuccessful.
                            page.finishLoad(buyDemandList.isNotEmpty())
                        }

                        // Finishes the page and calls hideLoading before the base handler reports
                        // the error.
                        override fun onError(t: Throwable) {
                            page.finishLoad(false)
                            findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(false)
                            super.onError(t)
                        }

                        // RxJava calls this after a successful onNext, so finishLoad and
                        // hideLoading run a second time here.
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
        // No request can be built without skuId, so the screen shows a toast and closes before any
        // view setup or load.
        if (!this::skuId.isInitialized) {
            showToast("没有获取到id")

            finish()
            return
        }

        findViewById<TextView>(R.id.header_title).text = getString(R.string.buy_demand)
        findViewById<LinearLayout>(R.id.header_left).setOnClickListener { finish() }

        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        // The layout manager is set before the adapter binds to the same RecyclerView.
        mAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.recyclerView))
        mAdapter.setOnItemChildClickListener(this)

        // BaseQuickAdapter shows this view while mList is empty.
        mAdapter.emptyView = EmptyView(activity).apply { setMsg(getString(R.string.no_data)) }

        findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setOnRefreshLoadMoreListener(this)
        page.loadPage(true)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        // position indexes mList directly, the list the adapter displays, and the item's id and
        // type are sent to addWant.
        repositoryManager.obtainRetrofitService(UserService::class.java).addWant(mList[position].id
            , mList[position].type).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
            .compose(RxLifecycleUtils.bindToLifecycle(this))
            .subscribe(object: ProgressSubscriber<Int>(activity, errorHandler) {
                // The returned Int is only handed to ProgressSubscriber's onNext.
                override fun onNext(result: Int) {
                    super.onNext(result)

                }
            })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // A pull-to-refresh reloads from the first page, clearing mList in onNext.
        page.loadPage(true)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Load-more requests the next page and appends it to mList.
        page.loadPage(false)
    }
}
