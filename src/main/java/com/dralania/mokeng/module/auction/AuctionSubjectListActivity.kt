/*
 * Shows a paged list of auction subjects with pull-to-refresh, load-more, item navigation and a
 * per-item remind toggle. The anonymous Page1 pager builds each page request through
 * ProductService and writes results into mList, which the adapter also renders. The refresh
 * layout's listeners and the first call in initData drive the pager, and every finished request
 * reports back to both the pager and the refresh layout. Adapter timers are cancelled in onDestroy
 * before the activity is torn down.
 */
package com.dralania.mokeng.module.auction

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.entity.newversion.AuctionSubject
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.auction.adapter.AuctionSubjectAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.zbc.mwkdialog.MessageDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import java.util.Date

class AuctionSubjectListActivity : MySupportActivity<IPresenter>() {

    /**
     * Shared backing list: the adapter is built from this same list, so the pager and the click
     * handlers change rows by editing it in place and then notifying the adapter.
     */
    private val mList by lazy {
        mutableListOf<AuctionSubject>()
    }
    private val mAdapter by lazy {
        AuctionSubjectAdapter(mList)
    }

    /**
     * Page1 picks the page number and size and calls load; load sends a request and decides in
     * onNext whether the result replaces or extends mList.
     */
    private val page: IPage by lazy {
        object : Page1() {
            override fun load(pageNumber: Int, pageSize: Int) {
                val params = mutableMapOf<String, Any>(
                    "pageNumber" to pageNumber,
                    "pageSize" to pageSize
                )
                // The request runs on the io scheduler and is delivered on the main thread. Only
                // the result field is passed on, and the lifecycle binding ends the subscription
                // with the activity.
                repositoryManager.obtainRetrofitService(ProductService::class.java)
                    .auctionSubject(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { t -> t.result }
                    .compose(
                        RxLifecycleUtils.bindToLifecycle(this@AuctionSubjectListActivity)
                    ).subscribe(object : ErrorHandleSubscriber<List<AuctionSubject>>(errorHandler) {
                        override fun onNext(t: List<AuctionSubject>) {
                            // On the first page (a refresh), the old rows are cleared so the new
                            // page replaces them instead of being appended.
                            if (isFirstPage()) {
                                mList.clear()
                            }
                            mList.addAll(t)
                            // The adapter gets the current time after each load, before it is told
                            // about the new rows.
                            mAdapter.reSetTimer(Date())
                            mAdapter.notifyInserted(t.size)
                            // The flag is true when the page came back short. With a page size of
                            // 10, receiving 7 items passes true, and a full page of 10 passes
                            // false.
                            findViewById<SmartRefreshLayout>(R.id.swipeRefresh)
                                ?.hideLoading(t.size < this@AuctionSubjectListActivity.page.let { pageSizeOf() })
                            // The pager is told whether any items arrived, so an empty page
                            // reports false.
                            page.finishLoad(t.isNotEmpty())
                        }

                        // On failure, the pager and the refresh layout are both closed out with
                        // false before the default error handling runs.
                        override fun onError(t: Throwable) {
                            page.finishLoad(false)
                            findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(false)
                            super.onError(t)
                        }

                        override fun onComplete() {
                            super.onComplete()
                        }
                    })
            }

            // Current page size of this pager, read by the subscriber above
            fun pageSizeOf(): Int = pageSize
        }
    }

    /**
     * Returns the layout id this base class inflates for the activity.
     */
    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.common_activity_recycler
    }

    /**
     * Header, list, click listeners and refresh listeners are all set up before the first page
     * request, so they exist when data arrives.
     */
    override fun initData(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.header_title).text = getString(R.string.special_recommendation)
        findViewById<LinearLayout>(R.id.header_left).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(findViewById(R.id.recyclerView))
        mAdapter.setOnItemClickListener { _, _, position ->
            ARouter.getInstance().build("/PAGE/auction/subject").withString("KEY_ID", mList[position].id).navigation(activity, LoginNavigationCallbackImpl())
        }
        // Sends a remind request with 1 for the clicked item's id, with a progress indicator shown
        // by ProgressSubscriber.
        mAdapter.setOnItemChildClickListener { _, _, position ->
            repositoryManager.obtainRetrofitService(ProductService::class.java).auctionRemind(mList[position].id, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { t -> t.result }
                .compose(
                    RxLifecycleUtils.bindToLifecycle(this@AuctionSubjectListActivity)
                ).subscribe(object : ProgressSubscriber<Int>(activity, errorHandler) {
                    override fun onNext(t: Int) {
                        super.onNext(t)
                        // A result of 1 shows a confirmation dialog, and any other value shows the
                        // cancel-reminder toast.
                        if (t == 1) {
                            MessageDialog.Builder(activity)
                                .setTitle(R.string.remind_setting_success)
                                .setMessage(R.string.auction_remind_tips)
                                .setConfirm(R.string.i_see)
                                .setCancel(null)
                                .show()
                        } else {
                            this@AuctionSubjectListActivity.showToast(R.string.cancel_remind_setting_success)
                        }
                        // The value the server returned is stored on the item, and only that row
                        // is redrawn.
                        mList[position].isRemind = t
                        mAdapter.refreshNotifyItemChanged(position)
                    }
                })
        }
        // Pull-to-refresh reloads from the first page, while load-more asks the pager for the next
        // one.
        findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page.loadPage(false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                page.loadPage(true)
            }
        })
        page.loadPage(true)
    }

    override fun onDestroy() {
        // The adapter's timers are stopped before super.onDestroy so none outlive the activity.
        mAdapter.cancelAllTimers()
        mAdapter.removeTimer()
        super.onDestroy()
    }
}
