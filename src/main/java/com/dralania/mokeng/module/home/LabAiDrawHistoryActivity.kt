/*
 * Shows the user's AI drawing history in a two-column grid with pull to refresh and load more.
 * initData wires the header, grid and adapter, then calls page.loadPage(true). onRefresh and
 * onLoadMore call loadPage(true) and loadPage(false), and the Page1 object's load fetches one page
 * from CommonService.labAiDrawHistory. Results land in mList, which the adapter displays, and each
 * load reports back to the page and the refresh layout. The remark received at launch is passed on
 * when an item is opened.
 */
package com.dralania.mokeng.module.home

import android.os.Bundle

import androidx.recyclerview.widget.GridLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.entity.newversion.LabAiDrawResult
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.utils.decoration.GridSpacingItemDecoration3
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.home.adapter.LabAiDrawHistoryAdapter
import com.dralania.mokeng.widget.EmptyView1
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.lab_ai_draw_activity_history.*

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class LabAiDrawHistoryActivity : MySupportActivity<IPresenter>(), OnRefreshLoadMoreListener {

    @JvmField
    var remark: String? = null

    /**
     * Shared with mAdapter, which is built on this same list, so changes here show once the
     * adapter is notified.
     */
    val mList: MutableList<LabAiDrawResult> by lazy { mutableListOf<LabAiDrawResult>() }
    val mAdapter: LabAiDrawHistoryAdapter by lazy { LabAiDrawHistoryAdapter(mList) }

    override fun initView(savedInstanceState: Bundle?): Int = R.layout.lab_ai_draw_activity_history

    override fun initData(savedInstanceState: Bundle?) {
        header_left.setOnClickListener { finish() }
        header_title.text = "生成历史"
        ai_draw_history_create.setOnClickListener {
            finish()
        }

        recyclerView.layoutManager = GridLayoutManager(activity, 2)
        recyclerView.addItemDecoration(GridSpacingItemDecoration3(16.dp2px(), 10.dp2px()))
        mAdapter.bindToRecyclerView(recyclerView)
        // The index i points into mList. The tapped item, its aiDes and this screen's remark go to
        // the drawing page along with type 3.
        mAdapter.setOnItemClickListener { adapter, view, i ->
            ARouter.getInstance().build("/PAGE/lab/center/aidraw")
                .withInt("KEY_TYPE", 3)
                .withObject("KEY_OBJECT", mList[i])
                .withString("KEY_ATTACH", mList[i].aiDes)
                .withString("KEY_OTHER", remark)
                .navigation(activity, LoginNavigationCallbackImpl())
        }
        mAdapter.setEmptyView(EmptyView1(activity).apply { setMsg("暂无内容") })
        swipeRefresh.setOnRefreshLoadMoreListener(this)
        page.loadPage(true)
    }

    /**
     * Lazy, so it is first built by the loadPage call at the end of initData; load receives the
     * page number and size to request.
     */
    val page: IPage by lazy {
        object : Page1() {
            override fun load(pageNumber: Int, size: Int) {
                val map = hashMapOf<String, Any>()
                map["pageNumber"] = pageNumber
                map["pageSize"] = size
                // The request runs on the io scheduler and delivers on the main thread, because
                // the handlers below touch mList and the views.
                repositoryManager.obtainRetrofitService(CommonService::class.java)
                    .labAiDrawHistory(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map {
                        it.result as MutableList<LabAiDrawResult>
                    }
                    .compose(RxLifecycleUtils.bindToLifecycle(this@LabAiDrawHistoryActivity))
                    .subscribe(object :
                        ErrorHandleSubscriber<MutableList<LabAiDrawResult>>(errorHandler) {
                        override fun onNext(resultList: MutableList<LabAiDrawResult>) {
                            // A first-page result replaces the list instead of appending to it, so
                            // a refresh does not duplicate items.
                            if (isFirstPage()) {
                                mList.clear()
                            }
                            mList.addAll(resultList)
                            mAdapter.notifyInserted(resultList.size)
                            // A short page passes true to hideLoading, for example 7 items when
                            // pageSize is 20; a full page passes false.
                            swipeRefresh?.hideLoading(resultList.size < pageSize)
                            page.finishLoad(resultList.isNotEmpty())
                        }

                        // Ends the loading state as failed before the base class passes the error
                        // to errorHandler.
                        override fun onError(t: Throwable) {
                            page.finishLoad(false)
                            swipeRefresh?.hideLoading(false)
                            super.onError(t)
                        }

                        // Called after onNext for a successful request, so finishLoad and
                        // hideLoading run a second time here.
                        override fun onComplete() {
                            super.onComplete()
                            page.finishLoad()
                            swipeRefresh?.hideLoading(false)
                        }
                    })
            }
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page.loadPage(true)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page.loadPage(false)
    }
}
