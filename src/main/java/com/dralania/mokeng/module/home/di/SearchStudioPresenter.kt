/*
 * Runs a paged keyword search for studio works and shows the results in the injected adapter.
 * productSearch stores the keyword and studio id and asks the lazily built page object to load,
 * passing true, while onLoadMore asks it to load with false. Each load builds a request map, calls
 * the model, and writes the results into mList, clearing it first when the page reports the first
 * page. It then tells the view through hideLoading whether paging has ended. The page callbacks
 * read mKeyWord and mTargetId, so productSearch must set them before any load runs. Item clicks
 * open a product page with the item's id.
 */
package com.dralania.mokeng.module.home.di

import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.AppManager
import com.jess.arms.mvp.BasePresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.StudioPrototype
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.studio.adapter.StudioProductAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import javax.inject.Inject
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

/**
 * ================================================
 * 工作室作品搜索
 */
@ActivityScope
class SearchStudioPresenter @Inject constructor(
    model: SearchStudioContract.Model,
    rootView: SearchStudioContract.View
) : BasePresenter<SearchStudioContract.Model, SearchStudioContract.View>(model, rootView),
        OnLoadMoreListener,
        BaseQuickAdapter.OnItemClickListener {

    @Inject
    lateinit var mErrorHandler: RxErrorHandler

    @Inject
    lateinit var mAppManager: AppManager

    @Inject
    lateinit var mAdapter: StudioProductAdapter

    /**
     * Cleared and refilled by the page callbacks, with mAdapter notified after each change.
     */
    @Inject
    lateinit var mList: MutableList<StudioPrototype>


    /**
     * 搜索关键词
     */
    private var mKeyWord: String? = null

    /**
     * 工作室ID
     */
    private var mTargetId: String? = null

    /**
     * 分页加载搜索结果
     */
    internal val page: IPage by lazy {
        object : Page1() {
            override fun load(pageNumber: Int, perPage: Int) {
                // With no stored keyword, loading ends without a request. For example, an
                // onLoadMore that comes before any search sends nothing to the server.
                if (TextUtils.isEmpty(mKeyWord)) {
                    page.finishLoad(false)
                    mRootView.hideLoading(false)
                    return
                }
                val map = HashMap<String, Any>()
                map["pageNumber"] = pageNumber
                map["pageSize"] = perPage
                map["type"] = 1
                if (mKeyWord.isNullOrBlank().not()) {
                    map["keyword"] = mKeyWord!!
                }
                // The studio id is sent only when it is non-blank, so a search without one covers
                // every studio's works.
                if (mTargetId.isNullOrBlank().not()) {
                    map["targetId"] = mTargetId!!
                }
                mModel.studioPrototypeSearch(map)
                        .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                        .subscribe(object : ErrorHandleSubscriber<List<StudioPrototype>>(mErrorHandler) {
                            override fun onNext(studioPrototypeList: List<StudioPrototype>) {
                                // Clearing on the first page makes a new search replace the old
                                // results instead of appending to them.
                                if (isFirstPage()) {
                                    mList.clear()
                                }
                                mList.addAll(studioPrototypeList)
                                mAdapter.notifyDataSetChanged()
                                // Passes true when a short page shows there is nothing more. For
                                // example, with pageSize 10 and 4 items returned, the view gets
                                // true.
                                mRootView.hideLoading(studioPrototypeList.size < pageSize)
                                page.finishLoad(studioPrototypeList.isNotEmpty())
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

    /**
     * 作品搜索
     * @param keyword       - 搜索关键词
     * @param targetId      - 工作室ID
     */
    fun productSearch(keyword: String?, targetId: String?) {
        // A blank keyword only empties the shown list and leaves mKeyWord and mTargetId as they
        // were.
        if (TextUtils.isEmpty(keyword)) {
            mList.clear()
            mAdapter.notifyDataSetChanged()
            return
        }
        mKeyWord = keyword
        mTargetId = targetId
        // Loads with true here but with false in onLoadMore, so a new search and paging onward
        // take different paths in the page object.
        page.loadPage(true)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page.loadPage(false)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Any other item, including a null one, falls through to the error message below.
        if (adapter.getItem(position) != null && adapter.getItem(position) is StudioPrototype) {
            val item = adapter.getItem(position) as StudioPrototype
            ARouter.getInstance()
                    .build("/PAGE/prssoduct")
                    .withString("KEY_ID", item.id)
                    .navigation()
            return
        }
        // If there is no top activity, the string cannot be read and no message is shown.
        mAppManager.topActivity?.getString(R.string.date_error)?.let {
            mRootView.showMessage(it)
        }
    }
}
