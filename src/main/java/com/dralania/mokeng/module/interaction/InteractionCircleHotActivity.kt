/*
 * Shows a paged, pull-to-refresh list of hot circles and opens a circle's detail screen when a row
 * is tapped. initData wires the header, the RecyclerView and the SmartRefreshLayout, then starts
 * the first load. The refresh callback calls page.loadPage(true) and the load-more callback calls
 * page.loadPage(false). The lazy Page1 object fetches each page from TopicService on an io thread,
 * then on the main thread either replaces or extends mData, the list the adapter displays.
 */
package com.dralania.mokeng.module.interaction

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.TopicService
import com.dralania.mokeng.app.data.entity.CircleInfo
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.interaction.adapter.CircleHotFullAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class InteractionCircleHotActivity :MySupportActivity<IPresenter>(),OnRefreshLoadMoreListener,
    BaseQuickAdapter.OnItemClickListener{

    /**
     * The adapter is built over this same list, so rows change only by mutating it and then
     * calling notifyDataSetChanged.
     */
    private val mData : MutableList<CircleInfo> by lazy { mutableListOf<CircleInfo>()}

    private val mAdapter : CircleHotFullAdapter by lazy { CircleHotFullAdapter(mData) }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.common_activity_recycler
    }

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.header_title).text = getString(R.string.hot_circle)
        findViewById<LinearLayout>(R.id.header_left).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        // The layout manager is set on the RecyclerView before the adapter is bound to it.
        mAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.recyclerView))
        mAdapter.onItemClickListener = this
        findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setOnRefreshLoadMoreListener(this)
        // Passes true, the same argument onRefresh uses, so the first screen loads like a refresh.
        page.loadPage(true)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page.loadPage(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page.loadPage(true)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.getItem(position)
        // The is-check already excludes null; any non-CircleInfo item shows a toast instead of
        // navigating.
        if (item!=null&&item is CircleInfo){
            // The detail route receives the circle's id under the extra key KEY_ID.
            ARouter.getInstance().build("/PAGE/interaction/circle/detail").withString("KEY_ID",item.id).navigation()
        }else{
            showToast(this,R.string.date_error)
        }
    }

    /**
     * Created on first use, which happens at the end of initData.
     */
    private val page : IPage by lazy {
        object :Page1(){
            override fun load(pageNumber: Int, size: Int) {
                val map = mutableMapOf<String,Any>()
                map["pageNumber"] = pageNumber
                map["pageSize"] = size
                repositoryManager.obtainRetrofitService(TopicService::class.java)
                    .circleHot(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { it.result }
                    .compose(RxLifecycleUtils.bindToLifecycle(this@InteractionCircleHotActivity))
                    .subscribe(object : ErrorHandleSubscriber<List<CircleInfo>>(errorHandler){
                        // On a first-page result the old rows are cleared, so a refresh replaces
                        // the list while load-more appends to it.
                        override fun onNext(circleInfos: List<CircleInfo>) {
                            if (isFirstPage){
                                mData.clear()
                            }
                            mData.addAll(circleInfos)
                            mAdapter.notifyDataSetChanged()
                            // The flag is true when the page came back short, e.g. pageSize 10
                            // with 7 items returned.
                            findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(circleInfos.size < pageSize)
                            // Reports success only if this page returned at least one item.
                            page.finishLoad(circleInfos.isNotEmpty())
                        }

                        // On failure, the pager and refresh layout are both told to finish before
                        // the error handler runs.
                        override fun onError(t: Throwable) {
                            page.finishLoad(false)
                            findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(false)
                            super.onError(t)
                        }
                        // Runs after onNext, so finishLoad is called a second time, this time
                        // without an argument.
                        override fun onComplete() {
                            super.onComplete()
                            page.finishLoad()
                            findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(false)
                        }
                    })
            }
        }
    }

}
