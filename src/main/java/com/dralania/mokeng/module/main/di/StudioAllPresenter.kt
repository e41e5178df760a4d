/*
 * Drives the studio list screen. On start it loads the categories, takes the first as the filter
 * and requests page one of its studios. An IPage builds each request from the page number, the
 * size and the current categoryId, then writes the results into detailList, which it shares with
 * detailAdapter. Tapping a category restarts paging for it and moves the highlight, and tapping a
 * studio routes to its home page. Refresh maps to a first-page load and load-more to the next
 * page.
 */
package com.dralania.mokeng.module.main.di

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
class StudioAllPresenter @Inject constructor(model: StudioAllContract.Model, rootView: StudioAllContract.View) :
    BasePresenter<StudioAllContract.Model, StudioAllContract.View>(model, rootView), BaseQuickAdapter.OnItemClickListener, OnRefreshLoadMoreListener {
    @Inject
    lateinit var mErrorHandler: RxErrorHandler

    @Inject
    lateinit var mAppManager: AppManager

    @Inject
    lateinit var typeList: MutableList<StudioCategory>

    @Inject
    lateinit var typeAdapter: MallStudioTypeAdapter

    @Inject
    lateinit var detailList: MutableList<StudioInfo>

    @Inject
    lateinit var detailAdapter: MallStudioDetailAdapter
    /**
     * This is the category filter for page requests; null or blank leaves categoryId out of the
     * map.
     */
    private var categoryId: String? = null

    /**
     * Built on the first loadPage call. Its pageSize of 40 is set in the apply below and also
     * drives the short-page check in onNext.
     */
    private val page: IPage by lazy {
        object : Page1() {
            override fun load(pageNumber: Int, size: Int) {
                mModel.studioList(hashMapOf<String, Any>().apply {
                    this["pageNumber"] = pageNumber
                    this["pageSize"] = size
                    // Inside run, this is the id string, so this@apply is needed to reach the map;
                    // a blank id such as "  " sends only pageNumber and pageSize.
                    categoryId?.run {
                        if (isNotBlank()) {
                            this@apply["categoryId"] = this
                        }
                    }
                })
                    .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                    .subscribe(object : ErrorHandleSubscriber<List<StudioInfo>>(mErrorHandler) {
                        // Records whether onNext ran, so onComplete can still end the load when
                        // the stream finishes without emitting.
                        private var received = false

                        override fun onNext(list: List<StudioInfo>) {
                            received = true
                            // First-page loads (refresh or category change) replace the shown
                            // studios; later pages append to them.
                            if (isFirstPage) detailList.clear()
                            detailList.addAll(list)
                            detailAdapter.notifyDataSetChanged()
                            // a short page means there is nothing more to load
                            mRootView.hideLoading(list.size < pageSize)
                            // With pageSize 40, a page of 25 items gives hideLoading(true) and
                            // finishLoad(true), while an empty page gives hideLoading(true) and
                            // finishLoad(false).
                            page.finishLoad(list.isNotEmpty())
                        }

                        override fun onError(t: Throwable) {
                            page.finishLoad(false)
                            mRootView.hideLoading(false)
                            super.onError(t)
                        }

                        override fun onComplete() {
                            super.onComplete()
                            if (!received) {
                                page.finishLoad()
                                mRootView.hideLoading(false)
                            }
                        }
                    })
            }
        }.apply { pageSize = 40 }
    }

    /**
     * Despite its name, this runs on every ON_START, so returning to the screen reloads the
     * categories, resets the selection to the first one and reloads page one.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onCreate() {
        getCategory()
    }

    private fun getCategory() {
        mModel.studioCategoryList()
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : ErrorHandleSubscriber<List<StudioCategory>>(mErrorHandler) {
                override fun onNext(list: List<StudioCategory>) {
                    typeList.clear()
                    typeList.addAll(list)
                    typeAdapter.notifyDataSetChanged()
                    // With no categories, no studio page is requested and categoryId keeps its old
                    // value.
                    if (list.isNotEmpty()) {
                        categoryId = list[0].id
                        page.loadPage(true)
                    }
                }
            })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // A missing item shows a message only when a top activity exists to resolve the string.
        if (adapter.getItem(position) == null) {
            mAppManager.topActivity?.getString(R.string.date_error)?.run {
                mRootView.showMessage(this)
            }
            return
        }
        if (adapter.getItem(position) is StudioCategory) {
            (adapter.getItem(position) as StudioCategory).run {
                // Re-tapping the current category does nothing. Otherwise the new id drives the
                // reload, and each item's select flag is recomputed so only items with that id are
                // highlighted.
                if (this.id != categoryId) {
                    categoryId = this.id
                    page.loadPage(true)
                    typeList.forEach { item ->
                        item.select = item.id == categoryId
                    }
                    typeAdapter.notifyDataSetChanged()
                }
            }
        } else if (adapter.getItem(position) is StudioInfo) {
            (adapter.getItem(position) as StudioInfo).let {
                // The tapped StudioInfo itself is passed under KEY_OBJECT to the routed page.
                ARouter.getInstance().build("/PAGE/studio/home")
                    .withObject("KEY_OBJECT", it).navigation()
            }
        } else {
            mAppManager.topActivity?.getString(R.string.date_type_error)?.run {
                mRootView.showMessage(this)
            }
        }
    }

    /**
     * Both refresh callbacks ignore refreshLayout; ending its animation is left to the view's
     * hideLoading.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page.loadPage(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page.loadPage(true)
    }
}
