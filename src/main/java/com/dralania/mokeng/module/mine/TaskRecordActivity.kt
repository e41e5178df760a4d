/*
 * Shows a paged list of coin records. initData wires up the header, the list and the
 * pull-to-refresh layout, then asks the anonymous page object for the first page. Refresh and
 * load-more gestures call loadPage with true or false. The page object's load then fetches records
 * for the given page number and size. Each result is merged into mList, which backs the adapter.
 * The refresh layout and the page object are then told that the request has finished.
 */
package com.dralania.mokeng.module.mine

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.entity.newversion.TaskCoinRecord
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.mine.adapter.TaskRecordAdapter
import com.dralania.mokeng.widget.EmptyView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import java.util.HashMap

class TaskRecordActivity :  MySupportActivity<IPresenter>(), OnRefreshLoadMoreListener {

    /**
     * Backing list handed to mAdapter. onNext clears it only for the first page, so later pages
     * are appended below earlier ones.
     */
    private val mList: MutableList<TaskCoinRecord> by lazy { mutableListOf<TaskCoinRecord>() }

    private val mAdapter: TaskRecordAdapter by lazy {
        TaskRecordAdapter(mList)
    }

    private val page: IPage by lazy{
        object : Page1() {
            override fun load(pageNumber: Int, limit: Int) {
                // The request parameters are taken straight from the page number and limit that
                // load receives.
                val params : MutableMap<String, Any> = HashMap();
                params["pageNumber"] = pageNumber;
                params["pageSize"]= limit;
                repositoryManager.obtainRetrofitService(CommonService::class.java)
                    .coinRecordList(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map {
                        // This is an unchecked cast of the response result. If the result is not a
                        // list, the failure reaches onError instead of onNext.
                        it.result  as List<TaskCoinRecord>
                    }
                    .compose(RxLifecycleUtils.bindToLifecycle(this@TaskRecordActivity))
                    .subscribe(object : ErrorHandleSubscriber<List<TaskCoinRecord>>(errorHandler) {
                        override fun onNext(propertyList: List<TaskCoinRecord>) {
                            // A refresh replaces the list, while any other page is appended. For
                            // example, 20 existing rows plus 20 new ones gives 40.
                            if (isFirstPage()){
                                mList.clear()
                            }
                            mList.addAll(propertyList)
                            mAdapter.notifyDataSetChanged()
                            // Passes true when the page came back short, for example 7 items
                            // against a page size of 20, and false for a full page.
                            findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(propertyList.size < pageSize)
                            page.finishLoad(propertyList.isNotEmpty())
                        }

                        // On failure the page is finished with false and the refresh layout is
                        // released, both before the error handler reports the error.
                        override fun onError(t: Throwable) {
                            page?.finishLoad(false)
                            findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(false)
                            super.onError(t)
                        }

                        override fun onComplete() {
                            super.onComplete()
                            page?.finishLoad()
                            findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(false)
                        }

                    })

            }
        }
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.common_activity_recycler
    }

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.header_title).text = getString(R.string.moc_coin_record)
        findViewById<LinearLayout>(R.id.header_left).setOnClickListener {
            finish()
        }
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        // The layout manager is set before binding, and the empty view is attached before any data
        // arrives, so it shows while mList is empty.
        mAdapter.bindToRecyclerView(findViewById(R.id.recyclerView))
        val emptyView = EmptyView(activity)
        emptyView.setImage(R.mipmap.ic_default_order_form)
        mAdapter.setEmptyView(emptyView)
        findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setOnRefreshLoadMoreListener(this@TaskRecordActivity)
        // Starts with the first page, so the initial load takes the same clearing path as a
        // pull-to-refresh.
        page.loadPage(true)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page.loadPage(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page.loadPage(true)
    }

}
