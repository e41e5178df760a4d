/*
 * Runs a paged product search for a keyword and an optional target id, and lists the results.
 * productSearch stores the criteria and calls loadPage(true) on the page helper, and onLoadMore
 * calls loadPage(false). For each page, the helper's load builds a parameter map and subscribes to
 * the model's productSearch. It then clears the injected list on the first page, appends the
 * converted products, notifies the adapter and reports to the view whether loading is finished. A
 * clicked item is read from the same list by position and handed to AdapterDataFactory.doAction
 * with the top activity.
 */
package com.dralania.mokeng.module.home.di

import android.text.TextUtils
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.AppManager
import com.jess.arms.mvp.BasePresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.app.data.entity.ProductTotal
import com.dralania.mokeng.app.data.entity.newversion.CommentProduct
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.utils.commentAdapter.AdapterDataFactory
import com.dralania.mokeng.app.utils.commentAdapter.CommentProductAdapter
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import javax.inject.Inject

@ActivityScope
class SearchPresenter @Inject constructor(model: SearchContract.Model, rootView: SearchContract.View) :
    BasePresenter<SearchContract.Model, SearchContract.View>(model, rootView), OnLoadMoreListener, BaseQuickAdapter.OnItemClickListener {
    @Inject
    lateinit var mErrorHandler: RxErrorHandler
    @Inject
    lateinit var mAppManager: AppManager
    @Inject
    lateinit var mAdapter: CommentProductAdapter
    @Inject
    lateinit var mList: MutableList<CommentProduct>

    private var mKeyWord: String? = null  //搜索关键字

    private var mTargetId: String? = null  //工作室ID

    /**
     * keyword 为空时清空列表，否则按 keyword 和 targetId 重新加载第一页
     */
    fun productSearch(keyword: String?, targetId: String?) {
        // A null or empty keyword empties the list and sends no request. mKeyWord is not
        // overwritten here, so a later load-more still searches with the previous keyword.
        if (TextUtils.isEmpty(keyword)) {
            mList.clear()
            mAdapter.notifyDataSetChanged()
            return
        }
        // The criteria are kept in fields so that every later page from onLoadMore reuses the same
        // search.
        mKeyWord = keyword
        mTargetId = targetId
        page.loadPage(true)
    }


    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page.loadPage(false)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The position is used directly as an index into mList, so adapter positions must match
        // list indexes.
        AdapterDataFactory.doAction(mAppManager.topActivity, mList[position])
    }

    /**
     * The helper is created lazily on first use, after injection has set the fields. Inside load
     * it refers to itself through page.
     */
    private val page: IPage by lazy {
        object : Page1() {
            override fun load(pageNumber: Int, size: Int) {
                // This guard covers a load-more that arrives before any non-empty keyword was
                // stored. It ends the load as unsuccessful without sending a request.
                if (TextUtils.isEmpty(mKeyWord)) {
                    page.finishLoad(false)
                    mRootView.hideLoading(false)
                    return
                }
                val map = HashMap<String, Any>()
                map["pageNumber"] = pageNumber
                map["pageSize"] = size
                // A keyword of only spaces gets past the isEmpty check above but is left out here.
                // For example, "  " sends a request with no keyword entry.
                if (!mKeyWord.isNullOrBlank()) {
                    map["keyword"] = mKeyWord!!
                }
                // targetId is added to the request only when it is non-blank.
                if (!mTargetId.isNullOrBlank()) {
                    map["targetId"] = mTargetId!!
                }
                // The subscription is bound to the view's lifecycle through RxLifecycleUtils.
                mModel.productSearch(map)
                        .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                        .subscribe(object : ErrorHandleSubscriber<ProductTotal>(mErrorHandler) {
                            override fun onNext(productTotal: ProductTotal) {
                                // Clearing only on the first page means a new search replaces the
                                // old results, while later pages are appended.
                                if (isFirstPage) mList.clear()
                                mList.addAll(AdapterDataFactory.fromProductAgent(productTotal.list))
                                notifyInserted(mAdapter, productTotal.list.size)
                                // Passes true when a page returns fewer items than pageSize. For
                                // example, 7 items with a pageSize of 10 passes true.
                                mRootView.hideLoading(productTotal.list.size < pageSize)
                                // The load counts as successful only when at least one item came
                                // back.
                                page.finishLoad(productTotal.list.size > 0)
                            }

                            // The page and the view are reset before the error goes to the
                            // RxErrorHandler subscriber.
                            override fun onError(t: Throwable) {
                                page.finishLoad(false)
                                mRootView.hideLoading(false)
                                super.onError(t)
                            }

                            // This runs after onNext, so finishLoad is called again without an
                            // argument and hideLoading is called again with false.
                            override fun onComplete() {
                                super.onComplete()
                                page.finishLoad()
                                mRootView.hideLoading(false)
                            }
                        })
            }
        }
    }
}
