/*
 * Drives a paged product list for one tab by building a query map, fetching pages of luck data
 * from the model, turning them into list items and updating the adapter and the view's loading
 * state. Filters, sort and paging values share one map that every page request reuses, so refresh
 * merges new filters before reloading the first page. It also loads the category list, reloads an
 * empty list when the network returns, toggles the "want" state of a product and drops products
 * named by a delete event. init must run first: it sets the tab id and default filters and
 * registers the network callback that onDestroy unregisters.
 */
package com.dralania.mokeng.module.newversion.di

import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.AppManager
import com.jess.arms.mvp.BasePresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.data.entity.LuckInfo
import com.dralania.mokeng.app.data.entity.newversion.AuctionProductType
import com.dralania.mokeng.app.data.entity.newversion.CommentProduct
import com.dralania.mokeng.app.event.RefreshTangramEvent
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.commentAdapter.AdapterDataFactory
import com.dralania.mokeng.app.utils.commentAdapter.CommentProductAdapter
import com.dralania.mokeng.app.utils.network.NetWorkMonitor
import com.dralania.mokeng.app.utils.network.NetWorkMonitorManager
import com.dralania.mokeng.app.utils.network.NetWorkState
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.newversion.adapter.MoliTypeAdapter2
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import javax.inject.Inject

import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

@ActivityScope
class ProtoListPresenter1 @Inject constructor(model: ProtoListContract1.Model, rootView: ProtoListContract1.View)
    : BasePresenter<ProtoListContract1.Model, ProtoListContract1.View>(model, rootView), OnRefreshLoadMoreListener {

    @Inject lateinit var mErrorHandler: RxErrorHandler
    @Inject lateinit var mAppManager: AppManager
    @Inject lateinit var mAdapter: CommentProductAdapter
    @Inject lateinit var mList: MutableList<CommentProduct>
    @Inject lateinit var typeList: MutableList<AuctionProductType>
    @Inject lateinit var typeAdapter: MoliTypeAdapter2
    private var mTabId: String? = null

    /**
     * Shared query map: each load writes pageNumber and pageSize into it, overwriting the previous
     * values, so the filters set by init and refresh go with every page request.
     */
    private val map: MutableMap<String, Any> by lazy {
        mutableMapOf<String, Any>()//map按照插入顺序进行排序
    }

    private val page: IPage by lazy {
        object : Page1() {
            override fun load(number: Int, size: Int) {
                map["pageNumber"] = number
                map["pageSize"] = size
                mModel.luckList(map)
                        .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                        .subscribe(object : ErrorHandleSubscriber<List<LuckInfo>>(mErrorHandler) {
                            // Set only in onNext, so onComplete can tell a stream that finished
                            // without a page and still close the loading state.
                            private var gotPage = false

                            override fun onError(t: Throwable) {
                                this@ProtoListPresenter1.page.finishLoad(false)
                                mRootView.hideLoading(false)
                                super.onError(t)
                            }

                            override fun onNext(protoInfo: List<LuckInfo>) {
                                gotPage = true
                                // The first page replaces the list, and later pages are appended
                                // to it.
                                if (isFirstPage()) {
                                    mList.clear()
                                }
                                mList.addAll(AdapterDataFactory.fromLuck1(protoInfo))
                                mAdapter.notifyInserted(protoInfo.size)
                                // Passes true when the page came back short: with a pageSize of 20
                                // and 12 items returned, the value is true.
                                mRootView.hideLoading(protoInfo.size < pageSize)
                                // The load is reported as successful only when the page had at
                                // least one item.
                                this@ProtoListPresenter1.page.finishLoad(protoInfo.isNotEmpty())
                            }

                            override fun onComplete() {
                                super.onComplete()
                                if (!gotPage) {
                                    this@ProtoListPresenter1.page.finishLoad()
                                    mRootView.hideLoading(false)
                                }
                            }
                        })
            }
        }
    }

    fun init(tabId: String) {
        mTabId = tabId
        // These are the default filters, and refresh can later replace them with other values.
        map["type"] = 1
        map["sort"] = 0
        page.loadPage(true)
        moLiClassify()
        NetWorkMonitorManager.getInstance().register(this)
    }

    private fun moLiClassify() {
        mModel.moLiClassify()
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(object : ErrorHandleSubscriber<List<AuctionProductType>>(mErrorHandler) {
                    override fun onNext(t: List<AuctionProductType>) {
                        typeList.clear()
                        typeList.addAll(t)
                        typeAdapter.notifyInserted(t.size)
                    }
                })
    }

    @NetWorkMonitor(monitorFilter = [NetWorkState.WIFI, NetWorkState.GPRS])
    fun onNetWorkStateChange(netWorkState: NetWorkState) {
        // A reload happens only while the list is empty, so a first load that failed offline is
        // retried when WiFi or mobile data returns, but a filled list is left alone.
        if (mList.size == 0 && mModel != null) {
            EventBus.getDefault().post(RefreshTangramEvent(mTabId), "TAG_Refresh_Tangram")
            page.loadPage(true)
        }
    }

    fun refresh(mMap: Map<String, Any>, removeKey: String) {
        // The removed key is cleared before the merge, so a filter missing from mMap is dropped,
        // while keys in mMap overwrite older values.
        map.remove(removeKey)
        map.putAll(mMap)
        page.loadPage(true)
    }

    fun addWant(pId: String) {
        mModel.addWant(pId)
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(object : ProgressSubscriber<Int>(mAppManager.topActivity, mErrorHandler) {
                    override fun onNext(t: Int) {
                        super.onNext(t)
                        this@ProtoListPresenter1.mList.forEachIndexed { index, product ->
                            if (product.id == pId) {
                                // A result of 1 marks the product as wanted and adds one to
                                // collNum. Any other result unmarks it and subtracts one, but
                                // never goes below 0: a collNum of 0 stays 0.
                                product.praise = (t == 1)
                                product.collNum = if (t == 1) product.collNum + 1 else if (product.collNum > 0) product.collNum - 1 else 0
                                mAdapter.notifyItemChanged(index)
                                // Leaves onNext after the first product that matches, so at most
                                // one row is updated.
                                return
                            }
                        }
                    }
                })
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page.loadPage(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Pull-to-refresh also posts the tangram refresh event before reloading the first page.
        EventBus.getDefault().post(RefreshTangramEvent(mTabId), "TAG_Refresh_Tangram")
        page.loadPage(true)
    }

    @Subscriber(tag = "TAG_Product_Delete")
    fun refreshEvent(id: String) {
        // Only the first product with the id is removed, and the break stops the loop right after
        // the list has been changed.
        for (product in mList) {
            if (product.id == id) {
                mList.remove(product)
                mAdapter.notifyDataSetChanged()
                break
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in init.
        NetWorkMonitorManager.getInstance().unregister(this)
    }

}
