/*
 * Drives a paged list of prototype products for one tab. A shared request map holds the filters,
 * and each load asks the model for one page, converts the results into adapter items in a shared
 * list and tells the view when loading ends. init must run first: it stores the tab id, seeds sort
 * and tabId, starts the first load and registers for network changes, which onDestroy unregisters.
 * The refresh, filter and pull-to-refresh paths all change the same map and reload from the first
 * page, so later load-more requests keep the latest filters.
 */
package com.dralania.mokeng.module.newversion.di

import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.AppManager
import com.jess.arms.mvp.BasePresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.app.data.entity.newversion.CommentProduct
import com.dralania.mokeng.app.data.entity.newversion.ProtoInfo
import com.dralania.mokeng.app.event.RefreshTangramEvent
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.commentAdapter.AdapterDataFactory
import com.dralania.mokeng.app.utils.commentAdapter.CommentProductAdapter
import com.dralania.mokeng.app.utils.network.NetWorkMonitor
import com.dralania.mokeng.app.utils.network.NetWorkMonitorManager
import com.dralania.mokeng.app.utils.network.NetWorkState
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import javax.inject.Inject

import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

@ActivityScope
class ProtoListPresenter @Inject constructor(model: ProtoListContract.Model, rootView: ProtoListContract.View)
    : BasePresenter<ProtoListContract.Model, ProtoListContract.View>(model, rootView), OnRefreshLoadMoreListener {


    @Inject
    lateinit var mErrorHandler: RxErrorHandler
    @Inject
    lateinit var mAppManager: AppManager
    @Inject
    lateinit var mAdapter: CommentProductAdapter
    @Inject
    lateinit var mList: MutableList<CommentProduct>

    /**
     * Request parameters sent with every load; a filter stays in effect for later pages until it
     * is removed.
     */
    internal val map: MutableMap<String, Any?> by lazy { mutableMapOf<String, Any?>() }

    /**
     * Page1 supplies the page number and size, and load only writes them into the map before
     * querying the model.
     */
    internal val page: IPage by lazy {
        object : Page1() {
            override fun load(pageNumber: Int, size: Int) {
                map["pageNumber"] = pageNumber
                map["pageSize"] = size
                mModel.protoTypeList(map).compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                        .subscribe(object : ErrorHandleSubscriber<List<ProtoInfo>>(mErrorHandler) {
                            // Lets onComplete tell whether onNext already finished this load, so
                            // the pager is not finished twice.
                            private var delivered = false

                            override fun onNext(t: List<ProtoInfo>) {
                                delivered = true
                                // A first-page load replaces the list, while later pages append to
                                // it.
                                if (isFirstPage()) {
                                    mList.clear()
                                }
                                mList.addAll(AdapterDataFactory.fromProto(t))
                                mAdapter.notifyInserted(t.size)
                                // compared against the page's configured size
                                mRootView.hideLoading(t.size < pageSize)
                                // With a page size of 20, a batch of 7 passes true to hideLoading
                                // and true here. An empty batch passes true to hideLoading but
                                // false here.
                                page.finishLoad(if (t.isEmpty()) false else true)
                            }

                            override fun onError(t: Throwable) {
                                // An error reports failure to both the pager and the view before
                                // the handler processes it.
                                page.finishLoad(false)
                                mRootView.hideLoading(false)
                                super.onError(t)
                            }

                            override fun onComplete() {
                                super.onComplete()
                                // Completion ends the load only when onNext has not already
                                // done so.
                                if (!delivered) {
                                    page.finishLoad()
                                    mRootView.hideLoading(false)
                                }
                            }
                        })
            }
        }
    }

    private var mTabId: String? = null

    fun init(tabId: String) {
        mTabId = tabId
        map["sort"] = 0
        map["tabId"] = tabId
        page.loadPage(true)
        NetWorkMonitorManager.getInstance().register(this)
    }

    /**
     * 网络状态监听
     */
    @NetWorkMonitor(monitorFilter = [NetWorkState.WIFI, NetWorkState.GPRS])
    fun onNetWorkStateChange(netWorkState: NetWorkState) {
        // Reloads only when nothing is shown yet, so a reconnect does not discard pages already
        // loaded.
        if (mList.size == 0 && mModel != null) {
            EventBus.getDefault().post(RefreshTangramEvent(mTabId), "TAG_Refresh_Tangram")
            page.loadPage(true)
        }
    }

    /**
     * The removed key stays dropped unless mMap supplies it again, because the merge runs after
     * the removal.
     */
    fun refresh(mMap: Map<String, Any?>, removeKey: String) {
        map.remove(removeKey)
        map.putAll(mMap)
        page.loadPage(true)
    }

    fun refreshWithChangeClassifyIds(classifyId: String?, priceRange: String?) {
        // A null or empty argument removes the filter instead of sending an empty value.
        if (classifyId == null || classifyId.isEmpty()) {
            map.remove("classifyIds")
        } else {
            map["classifyIds"] = classifyId
        }

        if (priceRange == null || priceRange.isEmpty()) {
            map.remove("priceRange")
        } else {
            map["priceRange"] = priceRange
        }

        page.loadPage(true)
    }


    /**
     * 点赞、取消点赞
     */
    fun addWant(pId: String) {
        mModel.addWant(pId).compose(RxLifecycleUtils.bindToLifecycle(mRootView)).subscribe(object : ProgressSubscriber<Int>(mAppManager.topActivity, mErrorHandler) {
            override fun onNext(integer: Int) {
                super.onNext(integer)
                for ((index, product) in mList.withIndex()) {
                    if (product.id == pId) {
                        // A server result of 1 means liked. With collNum 5, a 1 gives 6, and any
                        // other result gives 4. A count of 0 with a non-1 result stays 0, so the
                        // count never goes negative.
                        product.praise = integer == 1
                        product.collNum = if (integer == 1) product.collNum + 1 else if (product.collNum > 0) product.collNum - 1 else 0
                        mAdapter.notifyItemChanged(index)
                        // Only the first item with a matching id is updated.
                        break
                    }
                }
            }
        })
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Load-more asks for the next page with the same filters.
        page.loadPage(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Pull-to-refresh posts the same event and tag as the network recovery path before
        // reloading the first page.
        EventBus.getDefault().post(RefreshTangramEvent(mTabId), "TAG_Refresh_Tangram")
        page.loadPage(true)
    }

    /**
     * 商品删除
     */
    @Subscriber(tag = "TAG_Product_Delete")
    fun refreshEvent(id: String) {
        for (product in mList) {
            if (product.id == id) {
                // Breaking right after the removal stops the loop from iterating further over a
                // list it has just modified.
                mList.remove(product)
                mAdapter.notifyDataSetChanged()
                break
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration made in init.
        NetWorkMonitorManager.getInstance().unregister(this)
    }


}
