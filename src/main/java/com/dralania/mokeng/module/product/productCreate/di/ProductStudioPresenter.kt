/*
 * Drives a studio picker. It loads categories when the screen starts, selects the first category,
 * and pages that category's studios into the injected detail list. A category click changes the
 * filter and reloads from the first page. A studio click either posts a placeholder prototype over
 * EventBus and closes the screen, or routes to the product page with that studio. Each load
 * mutates a shared injected list and then notifies the matching adapter, so the lists and adapters
 * must stay the scoped pairs from ProductStudioModule1.
 */
package com.dralania.mokeng.module.product.productCreate.di

import android.text.TextUtils
import android.view.View

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.AppManager
import com.jess.arms.mvp.BasePresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.StudioCategory
import com.dralania.mokeng.app.data.entity.StudioInfo
import com.dralania.mokeng.app.data.entity.StudioPrototype
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.studio.adapter.MallStudioDetailAdapter
import com.dralania.mokeng.module.studio.adapter.MallStudioTypeAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import java.util.HashMap

import javax.inject.Inject

import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import org.simple.eventbus.EventBus

@ActivityScope
class ProductStudioPresenter @Inject constructor(model: ProductStudioContract.Model, rootView: ProductStudioContract.View) : BasePresenter<ProductStudioContract.Model, ProductStudioContract.View>(model, rootView), BaseQuickAdapter.OnItemClickListener, OnRefreshLoadMoreListener {

    /**
     * Current category filter. Null or blank omits categoryId from the request. getCategory and
     * category clicks set it before calling loadPage(true).
     */
    var categoryId: String? = null

    //  按分类分页加载工作室
    val page: IPage by lazy {
        object : Page1() {
            /**
             * Builds the request from pageNumber, the page size (40 from the apply below), a fixed
             * type of 1 and, if set, categoryId.
             */
            override fun load(pageNumber: Int, size: Int) {
                val map = HashMap<String, Any>()
                map["pageNumber"] = pageNumber
                map["pageSize"] = size
                map["type"] = 1
                if (categoryId.isNullOrBlank().not())
                    map["categoryId"] = categoryId!!
                mModel.studioList(map).compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                        .subscribe(object : ErrorHandleSubscriber<List<StudioInfo>>(mErrorHandler) {
                            override fun onNext(studioInfos: List<StudioInfo>) {
                                // On the first page the old rows are cleared before appending, so
                                // a refresh or category switch replaces the list instead of
                                // extending it.
                                if (isFirstPage)
                                    detailList.clear()
                                detailList.addAll(studioInfos)
                                detailAdapter.notifyDataSetChanged()
                                // Passes true when the page came back short: 25 rows against
                                // pageSize 40 gives true, and a full 40 gives false.
                                mRootView.hideLoading(studioInfos.size < pageSize)
                                // Reports whether any rows arrived. After a successful stream,
                                // onComplete also calls finishLoad() with no argument.
                                page.finishLoad(studioInfos.isNotEmpty())
                            }

                            // Closes the load state and the loading view first, then hands the
                            // error to the base subscriber's handling.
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
                        }
                        )
            }
        }.apply { pageSize = 40 }
    }

    @Inject
    lateinit var mErrorHandler: RxErrorHandler
    @Inject
    lateinit var mAppManager: AppManager

    /**
     * These lists and adapters come from ProductStudioModule1's scoped provisions, so mutating a
     * list here changes what its adapter is notified about.
     */
    @Inject
    lateinit var typeList: MutableList<StudioCategory>
    @Inject
    lateinit var typeAdapter: MallStudioTypeAdapter
    @Inject
    lateinit var detailList: MutableList<StudioInfo>
    @Inject
    lateinit var detailAdapter: MallStudioDetailAdapter

    /**
     * Bound to ON_START, so categories are fetched each time the owner starts, and every fetch
     * resets categoryId to the first category.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onCreate() {
        getCategory()
    }

    /**
     * Replaces typeList with the fetched categories. If the result is non-empty, it selects the
     * first category and loads its first page. An empty result leaves categoryId and the studio
     * list as they were.
     */
    private fun getCategory() {
        mModel.studioCategoryList().compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(object : ErrorHandleSubscriber<List<StudioCategory>>(mErrorHandler) {
                    override fun onNext(studioCategories: List<StudioCategory>) {
                        typeList.clear()
                        typeList.addAll(studioCategories)
                        typeAdapter.notifyDataSetChanged()
                        if (studioCategories.isNotEmpty()) {
                            categoryId = studioCategories[0].id
                            page.loadPage(true)
                        }
                    }
                })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // A null item shows the date_error text, if a top activity exists, and stops.
        if (adapter.getItem(position) == null) {
            mAppManager.topActivity?.getString(R.string.date_error)?.run {
                mRootView.showMessage(this)
            }
            return
        }
        // Branches on the item's type, so one listener can handle both category rows and studio
        // rows.
        when (adapter.getItem(position)) {
            is StudioCategory -> {
                val item = adapter.getItem(position) as StudioCategory
                // Clicking the already selected category does nothing. Otherwise the flags are
                // recomputed so that only rows whose id equals the new categoryId are selected.
                if (item.id != categoryId) {
                    categoryId = item.id
                    page.loadPage(true)
                    typeList.forEach {
                        it.select = (it.id == categoryId)
                    }
                    typeAdapter.notifyDataSetChanged()
                }
            }
            is StudioInfo -> {
                val item = adapter.getItem(position) as StudioInfo
                // An empty id or "0" counts as the "other" entry. A prototype with id and userId
                // "0" is posted and the screen closes. Without a top activity, nothing is posted,
                // but killMyself still runs.
                if (TextUtils.isEmpty(item.id) || (item.id == "0")) {
                    mAppManager.topActivity?.run {
                        val prototype = StudioPrototype()
                        prototype.userName = getString(R.string.other)
                        prototype.name = getString(R.string.other)
                        prototype.id = "0"
                        prototype.userId = "0"
                        EventBus.getDefault().post(prototype)
                    }
                    mRootView.killMyself()
                    return
                }
                // Any other studio opens the product route with the StudioInfo under KEY_OBJECT,
                // and this screen stays open.
                ARouter.getInstance().build("/PAGE/product/new/studio/product").withObject("KEY_OBJECT", item).navigation()
            }
            else -> {
                // Items of any other type show the date_type_error text.
                mAppManager.topActivity?.getString(R.string.date_type_error)?.run {
                    mRootView.showMessage(this)
                }

            }
        }

    }
    /**
     * Load-more asks for the next page under the current categoryId, while a refresh restarts from
     * the first page.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page.loadPage(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page.loadPage(true)
    }
}
