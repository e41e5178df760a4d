/*
 * Shows a paged list of Subject items in a pull-to-refresh RecyclerView and opens a subject's page
 * when a row is tapped. initData wires the header, the adapter and the refresh listeners, then
 * starts the first load. Pull-to-refresh and load-more both go through page.loadPage: true
 * restarts from the first page and false fetches the next one. Each request runs on the IO
 * scheduler and returns to the main thread. Its subscriber merges the rows into mList, redraws the
 * adapter and reports back to page and to the refresh layout. mList, mAdapter and page are created
 * lazily on first use.
 */
package com.dralania.mokeng.module.newversion

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.entity.newversion.Subject
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.newversion.adapter.SubjectListAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class SubjectListActivity : MySupportActivity<IPresenter>(), OnRefreshLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    val mList by lazy {
        mutableListOf<Subject>()
    }
    val mAdapter by lazy {
        SubjectListAdapter(mList)
    }
    val page: IPage by lazy {
        object : Page1() {
            override fun load(pageNumber: Int, size: Int) {
                // Requests one page from ProductService.subjectList with pageNumber, pageSize and
                // a fixed type of 2. The result!! in map turns a null result into an exception,
                // which RxJava delivers to onError instead of onNext.
                this@SubjectListActivity.repositoryManager.obtainRetrofitService(ProductService::class.java)
                        .subjectList(mutableMapOf<String, Any>("pageNumber" to pageNumber, "pageSize" to size, "type" to 2))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map { t -> t.result!! }
                        .compose(RxLifecycleUtils.bindToLifecycle(this@SubjectListActivity))
                        .subscribe(object : ErrorHandleSubscriber<MutableList<Subject>>(this@SubjectListActivity.errorHandler) {
                            override fun onNext(subjectList: MutableList<Subject>) {
                                // The first page replaces the list and later pages append to it.
                                // With a page size of 10, a refresh returning 10 rows followed by
                                // a load-more returning 4 leaves 14 rows.
                                if (isFirstPage()) {
                                    mList.clear()
                                }
                                mList.addAll(subjectList)
                                mAdapter.notifyDataSetChanged()
                                // A page shorter than the configured page size means there is no more data
                                findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(subjectList.size < pageSize)
                                // page learns whether this page carried any rows.
                                page.finishLoad(subjectList.isNotEmpty())
                            }

                            // On failure, page is told the load did not succeed and the refresh
                            // layout is reset before super hands the error to errorHandler.
                            override fun onError(t: Throwable) {
                                page.finishLoad(false)
                                findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(false)
                                super.onError(t)
                            }

                            override fun onComplete() {
                                super.onComplete()
                                page.finishLoad()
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
        findViewById<LinearLayout>(R.id.header_left).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.header_title).text = getString(R.string.subject)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.recyclerView))
        mAdapter.onItemClickListener = this
        findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setOnRefreshLoadMoreListener(this)
        // The first load starts only after the adapter and listeners are attached, because onNext
        // redraws the adapter and updates the refresh layout.
        page.loadPage(true)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The item must be non-null and a Subject; anything else shows the date_error toast
        // instead of navigating.
        if (adapter.getItem(position) != null && adapter.getItem(position) is Subject) {
            // The tapped row's image view is paired with the transition name subjectImage, so the
            // routed page can animate it as a shared element.
            val pair = Pair(view.findViewById<View>(R.id.subject_history_item_image), "subjectImage")
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, pair)
            // The tapped Subject travels to the /PAGE/subject/home route under KEY_OBJECT.
            ARouter.getInstance().build("/PAGE/subject/home")
                    .withObject("KEY_OBJECT", adapter.getItem(position) as Subject)
                    .withOptionsCompat(options)
                    .navigation(activity)
        } else {
            showToast(R.string.date_error)
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page.loadPage(true)
    }

    /**
     * Passing false makes page fetch the page after the last one loaded.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page.loadPage(false)
    }
}
