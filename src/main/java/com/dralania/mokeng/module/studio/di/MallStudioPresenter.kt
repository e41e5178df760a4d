/*
 * Drives the mall studio screen: it loads the category list, then pages through the studios of the
 * current category into the detail list, 60 per page. Category taps, pull-to-refresh and load-more
 * all go through the lazily built pager, whose callbacks fill detailList and tell the view whether
 * more pages exist. The view must call init once after injection; it also registers for network
 * changes, and onDestroy unregisters.
 */
package com.dralania.mokeng.module.studio.di

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.AppManager
import com.jess.arms.mvp.BasePresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.StudioCategory
import com.dralania.mokeng.app.data.entity.StudioInfo
import com.dralania.mokeng.app.utils.network.NetWorkMonitor
import com.dralania.mokeng.app.utils.network.NetWorkMonitorManager
import com.dralania.mokeng.app.utils.network.NetWorkState
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.studio.adapter.MallStudioDetailAdapter
import com.dralania.mokeng.module.studio.adapter.MallStudioTypeAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import javax.inject.Inject

@ActivityScope
class MallStudioPresenter
@Inject constructor(model: MallStudioContract.Model, rootView: MallStudioContract.View) :
    BasePresenter<MallStudioContract.Model, MallStudioContract.View>(model, rootView),
    BaseQuickAdapter.OnItemClickListener, OnRefreshLoadMoreListener {
    @Inject
    lateinit var mErrorHandler: RxErrorHandler
    @Inject
    lateinit var mAppManager: AppManager

    @Inject
    lateinit var typeAdapter: MallStudioTypeAdapter
    @Inject
    lateinit var typeList: MutableList<StudioCategory>
    @Inject
    lateinit var detailAdapter: MallStudioDetailAdapter
    @Inject
    lateinit var detailList: MutableList<StudioInfo>

    // Id of the category whose studios are shown; while null or blank, the request carries no
    // categoryId and so is not filtered by category.
    var categoryId: String? = null
    // Built on first use, by which time the injected model, lists and adapter it reads are set.
    private val page: IPage by lazy {
        object : Page1() {
            init {
                pageSize = 60
            }

            override fun load(pageNumber: Int, size: Int) {
                val p = hashMapOf<String, Any>(
                    "pageNumber" to pageNumber,
                    "pageSize" to size
                )
                if (!categoryId.isNullOrBlank()) {
                    p["categoryId"] = categoryId!!
                }
                mModel.studioList(p).compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                    .subscribe(object : ErrorHandleSubscriber<List<StudioInfo>>(mErrorHandler) {
                        override fun onNext(t: List<StudioInfo>) {
                            // When the pager is on its first page the old items are replaced;
                            // later pages are appended.
                            if (isFirstPage) {
                                detailList.clear()
                            }
                            detailList.addAll(t)
                            detailAdapter.notifyDataSetChanged()
                            // With pageSize 60, a response of 42 items passes true (last page) and
                            // one of 60 items passes false.
                            mRootView.hideLoading(t.size < pageSize)
                            // An empty page reports false to the pager.
                            page.finishLoad(t.isNotEmpty())
                        }

                        override fun onError(t: Throwable) {
                            page.finishLoad(false)
                            mRootView.hideLoading(false)
                            super.onError(t)
                        }

                        override fun onComplete() {
                            super.onComplete()
                            page.finishLoad()
                            mRootView.hideLoading(false)
                        }
                    })
            }
        }
    }

    // Fetching categories also starts the first studio page, since categoryList loads page one
    // once a category is known.
    fun init() {
        categoryList()
        NetWorkMonitorManager.getInstance().register(this)
    }

    // Retries the category request on a WIFI or GPRS change while no categories have loaded yet,
    // for example after the first request failed.
    @NetWorkMonitor(monitorFilter = [NetWorkState.WIFI, NetWorkState.GPRS])
    fun onNetWorkStateChange(netWorkState: NetWorkState) {
        //网络变化之后的业务处理处理
        if (typeList.size == 0) {
            mModel?.let { categoryList() }
        }
    }

    // On success the first category becomes current and page one of its studios is requested
    // before the category list is replaced; an empty result leaves categoryId and the studio list
    // as they were.
    private fun categoryList() {
        mModel.studioCategoryList().compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : ErrorHandleSubscriber<List<StudioCategory>>(mErrorHandler) {
                override fun onNext(t: List<StudioCategory>) {
                    if (t.isNotEmpty()) {
                        categoryId = t[0].id
                        page.loadPage(true)
                    }
                    typeList.clear()
                    typeList.addAll(t)
                    typeAdapter.notifyDataSetChanged()
                }

                override fun onError(t: Throwable) {
                    mRootView.hideLoading(false)
                    super.onError(t)
                }
            })
    }

    // Both adapters share this listener, so the item's type decides the action: a category reloads
    // studios or a studio opens its home page.
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (adapter.getItem(position) == null) {
            mAppManager.topActivity?.getString(R.string.date_error)?.run { mRootView.showMessage(this) }
            return
        }
        if (adapter.getItem(position) is StudioCategory) {
            val category = adapter.getItem(position) as StudioCategory
            // Tapping the current category again does nothing, which avoids reloading the same
            // page.
            if (category.id != categoryId) {
                categoryId = category.id
                page.loadPage(true)
                // Each category whose id equals the new id is marked selected and every other one
                // is cleared.
                typeList.forEach { it.select = it.id == categoryId }
                typeAdapter.notifyDataSetChanged()
            }
        } else if (adapter.getItem(position) is StudioInfo) {
            val info = adapter.getItem(position) as StudioInfo
            // The tapped studio is passed whole under KEY_OBJECT to the studio home route.
            ARouter.getInstance().build("/PAGE/studio/home")
                .withObject("KEY_OBJECT", info)
                .navigation()
        } else {
            mAppManager.topActivity?.getString(R.string.date_type_error)?.run {
                mRootView.showMessage(
                    this
                )
            }
        }
    }

    // Load-more asks the pager for the next page, while pull-to-refresh restarts from the first
    // page and so replaces the list.
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page.loadPage(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page.loadPage(true)
    }

    // Pairs with the registration in init so network changes stop reaching this presenter once it
    // is destroyed.
    override fun onDestroy() {
        super.onDestroy()
        NetWorkMonitorManager.getInstance().unregister(this)
    }

}
