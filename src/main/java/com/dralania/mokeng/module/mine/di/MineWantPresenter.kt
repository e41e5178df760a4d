/*
 * Drives the want list: paged loading from the refresh layout, opening detail pages on item click,
 * and toggling want state on child click. Refresh and load-more both go through one Page1 object.
 * Its load builds the query, marks every result as wanted and writes it into the list shared with
 * the adapter, then reports the end state to the view. mKeyWord, when set before a load, adds a
 * keyword filter to the query.
 */
package com.dralania.mokeng.module.mine.di

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.AppManager
import com.jess.arms.mvp.BasePresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.HistoryBrowse
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.mine.adapter.WantAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import javax.inject.Inject

import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

@ActivityScope
class MineWantPresenter @Inject constructor(model: MineWantContract.Model, rootView: MineWantContract.View) :
    BasePresenter<MineWantContract.Model, MineWantContract.View>(model, rootView), OnRefreshLoadMoreListener,
    BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Built on first use, which is the first onRefresh or onLoadMore. Page1 supplies isFirstPage,
     * pageSize and finishLoad, which the subscriber below relies on.
     */
    private val page: IPage by lazy {
        object : Page1() {
            override fun load(pageNumber: Int, size: Int) {
                val map = hashMapOf<String, Any>()
                map["pageNumber"] = pageNumber
                map["pageSize"] = size
                // A null or blank keyword sends no keyword parameter.
                if (!mKeyWord.isNullOrBlank()) map["keyword"] = mKeyWord!!
                mModel.wantList(map).map { list ->
                    // every entry of the want list is wanted by the user
                    list.forEach {
                        it.isColl = 1
                    }
                    list
                }
                    .compose(RxLifecycleUtils.bindToLifecycle(mRootView)).subscribe(object : ErrorHandleSubscriber<List<HistoryBrowse>>(mErrorHandler) {
                        private var noMoreData = false

                        override fun onNext(productInfos: List<HistoryBrowse>) {
                            // A first-page result replaces the list, and later pages append to it.
                            if (isFirstPage) mList.clear()
                            mList.addAll(productInfos)
                            mAdapter.notifyInserted(productInfos.size)
                            // A short page marks the end. With pageSize 20, a page of 7 gives
                            // true, while exactly 20 gives false, so one more load may come back
                            // empty.
                            noMoreData = productInfos.size < pageSize
                            mRootView.hideLoading(noMoreData)
                            // Passes whether any items arrived in this page.
                            finishLoad(productInfos.isNotEmpty())
                        }

                        override fun onError(t: Throwable) {
                            // An error reports the list as not complete, whatever was loaded
                            // before.
                            finishLoad(false)
                            mRootView.hideLoading(false)
                            super.onError(t)
                        }

                        override fun onComplete() {
                            super.onComplete()
                            finishLoad()
                            // Repeats the end state from onNext after the final finishLoad call.
                            mRootView.hideLoading(noMoreData)
                        }
                    })
            }
        }
    }

    @Inject lateinit var mAdapter: WantAdapter
    @Inject lateinit var mErrorHandler: RxErrorHandler
    @Inject lateinit var mAppManager: AppManager
    @Inject lateinit var mList: MutableList<HistoryBrowse>
    /**
     * Read on each page load, so changing it takes effect from the next refresh or load-more.
     */
    var mKeyWord: String? = null

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page.loadPage(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page.loadPage(true)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // A null item shows the date_error string and returns before the cast below.
        if (adapter.getItem(position) == null && adapter.getItem(position) !is HistoryBrowse) {
            mAppManager.topActivity?.getString(R.string.date_error)?.let { mRootView.showMessage(it) }
            return
        }
        val browse = adapter.getItem(position) as HistoryBrowse
        // type picks the target page, and types not listed, such as 3, do nothing.
        when (browse.type) {
            // For products, state 11 is passed on as 9 and 12 as 11. Every other state goes
            // through unchanged, so 5 stays 5.
            0 -> PageUtils.productJumpCheck(mAppManager.topActivity, browse.id, when (browse.state) {
                11 -> 9
                12 -> 11
                else -> browse.state
            })

            1 -> PageUtils.jumpRouter(mAppManager.topActivity, 0, browse.id)

            2 -> PageUtils.jumpAuction(mAppManager.topActivity, browse.id)

            4 -> PageUtils.jumpBuyDemand(mAppManager.topActivity, browse.id)

            5 -> PageUtils.jumpTree(mAppManager.topActivity, browse.id)
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (adapter.getItem(position) == null && adapter.getItem(position) !is HistoryBrowse) {
            mAppManager.topActivity?.getString(R.string.date_error)?.let { mRootView.showMessage(it) }
            return
        }
        val browse = adapter.getItem(position) as HistoryBrowse
        // The item's type must be non-null here, as the !! requires.
        mModel.addWant(browse.id,browse.type!!).compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : ProgressSubscriber<Int>(mAppManager.topActivity,mErrorHandler) {
                override fun onNext(integer: Int) {
                    super.onNext(integer)
                    browse.isColl = integer
                    // The count follows the new state and never drops below 0. With a count of 4,
                    // a result of 1 gives 5 and any other result gives 3. With a count of 0, a
                    // non-1 result keeps it at 0.
                    browse.collNum = if (integer==1) browse.collNum!!.plus(1) else if (browse.collNum!!>0) browse.collNum!!.minus(1) else 0
                    // Redraws all rows so the changed state and count show.
                    mAdapter.notifyDataSetChanged()
                }
            })
    }
}
