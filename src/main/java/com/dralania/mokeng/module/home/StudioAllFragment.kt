/*
 * Shows a paged, pull-to-refresh list of studios for one category, optionally narrowed by a
 * keyword, and opens a studio's home page when a row is tapped. newInstance stores the category id
 * in the arguments, and initData reads it, wires the list and refresh layout, and asks for the
 * first page. Every request, whether from start-up, refreshKeyWord, pull-to-refresh or load-more,
 * goes through the page object's load, and its results are merged into detailList, the list the
 * adapter shows.
 */
package com.dralania.mokeng.module.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.StudioInfo
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.home.adapter.StudioAllAdapter
import com.dralania.mokeng.widget.EmptyView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.common_layout_recycler.*
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class StudioAllFragment : MySupportFragment<IPresenter>(), OnRefreshLoadMoreListener {
    companion object {
        /**
         * Use this rather than the constructor: initData calls requireArguments(), which throws
         * when no arguments bundle was set.
         */
        fun newInstance(categoryId: String): StudioAllFragment {
            val fragment = StudioAllFragment()
            fragment.arguments = bundleOf("KEY_ID" to categoryId)
            return fragment
        }
    }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.common_layout_recycler, container, false)
    }

    private var categoryId: String? = null
    override fun initData(savedInstanceState: Bundle?) {
        categoryId = requireArguments().getString("KEY_ID")
        recyclerView.layoutManager = LinearLayoutManager(activity)
        detailAdapter.bindToRecyclerView(recyclerView)
        // Passes a new StudioInfo with only the tapped row's id and userId, not the row object
        // itself, to the studio home route under "KEY_OBJECT".
        detailAdapter.setOnItemClickListener { _, _, position ->
            ARouter.getInstance()
                .build("/PAGE/studio/home")
                .withObject("KEY_OBJECT", StudioInfo().apply {
                    id = detailList[position].id
                    userId = detailList[position].userId
                })
                .navigation()
        }
        detailAdapter.emptyView = EmptyView(mContext)
        swipeRefresh.setOnRefreshLoadMoreListener(this)
        // The response arrives asynchronously on the main thread, so showLoading runs first and
        // onNext or onError later switches the state to content.
        page.loadPage(true)
        state.showLoading()
    }

    /**
     * These are lazy, so they are created on first use in initData even though they are declared
     * below it. The adapter holds this same list, so the list must be changed in place.
     */
    private val detailList: MutableList<StudioInfo> by lazy { ArrayList<StudioInfo>() }
    private val detailAdapter: StudioAllAdapter by lazy { StudioAllAdapter(detailList) }
    private var mKeyWord:String? = null

    /**
     * The keyword is kept for every later page and refresh until it is changed again.
     */
    fun refreshKeyWord(k:String){
        mKeyWord = k
        page.loadPage(true)
    }

    private val page: IPage by lazy {
        object : Page1() {
            override fun load(number: Int, size: Int) {
                // A null or blank keyword or categoryId is left out, e.g. a keyword of "  " sends
                // only pageNumber, pageSize and any categoryId.
                val hashMap = HashMap<String, Any>().apply {
                    put("pageNumber", number)
                    put("pageSize", size)
                    if (!mKeyWord.isNullOrBlank()){
                        put("keyword",mKeyWord!!)
                    }
                    if (!categoryId.isNullOrBlank()){
                        put("categoryId", categoryId!!)
                    }
                }
                repositoryManager.obtainRetrofitService(UserService::class.java).studioListNew(hashMap)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(RxLifecycleUtils.bindToLifecycle(this@StudioAllFragment))
                    .map{it.result}
                    .subscribe(object : ErrorHandleSubscriber<List<StudioInfo>>(errorHandler) {
                        override fun onNext(studioInfos: List<StudioInfo>) {
                            // A first-page result replaces the rows and later pages append to
                            // them, so a refresh or a new keyword drops stale rows.
                            if (isFirstPage()){
                                detailList.clear()
                            }
                            detailList.addAll(studioInfos)
                            detailAdapter.notifyDataSetChanged()
                            // Passes true for a short page, e.g. 7 items with a page size of 10,
                            // and false for a full page of 10.
                            swipeRefresh?.hideLoading(studioInfos.size < pageSize)
                            this@StudioAllFragment.page.finishLoad(!studioInfos.isNullOrEmpty())
                            state.showContent()
                        }

                        // Keeps the current rows and ends the load with false before the error
                        // handler handles the throwable.
                        override fun onError(t: Throwable) {
                            state.showContent()
                            this@StudioAllFragment.page.finishLoad(false)
                            swipeRefresh?.hideLoading(false)
                            super.onError(t)
                        }

                        override fun onComplete() {
                            super.onComplete()
                            this@StudioAllFragment.page.finishLoad()
                            swipeRefresh?.hideLoading(false)
                        }
                    })
            }
        }
    }

    /**
     * Pull-to-refresh starts again from the first page, and load-more asks for the next page. Both
     * keep the current keyword and category.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        page.loadPage(true)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page.loadPage(false)
    }
}
