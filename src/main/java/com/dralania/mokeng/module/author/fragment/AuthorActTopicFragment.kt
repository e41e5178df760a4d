/*
 * Shows a paged, pull-to-refresh list of AuthorHotTopic entries from TopicService.authorHotTopic.
 * An anonymous Page1 builds the pageNumber/pageSize query in load, trims each topic's dynamicList
 * and appends the results to mList, clearing it first on the first page. lazyLoadData and
 * onRefresh call loadPage(true), and onLoadMore calls loadPage(false). initData wires the
 * swipeRefresh listener and child-click routing, which opens one of a topic's first three dynamics
 * with code 10 or the topic itself with code 11.
 */
package com.dralania.mokeng.module.author.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.data.api.service.TopicService
import com.dralania.mokeng.app.data.entity.newversion.AuthorHotTopic
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.decoration.SpacingItemDecoration2
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.author.adapter.AuthorActTopicAdapter
import com.dralania.mokeng.widget.EmptyView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlin.math.min

import kotlinx.android.synthetic.main.common_layout_recycler.*

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

/**
 * @Description: 达人-达人话题-显示分页
 */
class AuthorActTopicFragment : MySupportFragment<IPresenter>(), BaseQuickAdapter.OnItemChildClickListener,
    OnRefreshLoadMoreListener {
    companion object {
        fun newInstance(): AuthorActTopicFragment = AuthorActTopicFragment()
    }

    /**
     * This is the adapter's data; the page callbacks append to it or clear it, and click handling
     * reads from it.
     */
    private val mList: MutableList<AuthorHotTopic> by lazy { mutableListOf<AuthorHotTopic>() }
    private val mAdapter: AuthorActTopicAdapter by lazy { AuthorActTopicAdapter(mList) }
    /**
     * Created lazily, so the first loadPage call builds the paging object that keeps the page
     * state used by isFirstPage, pageSize and finishLoad.
     */
    private val page: IPage by lazy {
        object : Page1() {
            override fun load(pageNumber: Int, size: Int) {
                // Page1 supplies pageNumber and size, which are sent as the pageNumber and
                // pageSize query keys.
                val map = hashMapOf<String, Int>()
                map["pageNumber"] = pageNumber
                map["pageSize"] = size
                repositoryManager.obtainRetrofitService(TopicService::class.java)
                    .authorHotTopic(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { it.result }
                    .map { list ->
                        list.forEach {
                            // dynamicList is trimmed to at most three entries.
                            it.dynamicList.subList(min(3, it.dynamicList.size), it.dynamicList.size).clear()
                        }
                        // Returns the same list after each dynamicList was cut in place. With five
                        // entries, subList(3, 5) is cleared and three remain; with two entries,
                        // subList(2, 2) is empty and nothing is removed.
                        list
                    }
                    .compose(RxLifecycleUtils.bindToLifecycle(this@AuthorActTopicFragment))
                    .subscribe(object : ErrorHandleSubscriber<List<AuthorHotTopic>>(errorHandler) {
                        override fun onNext(interactionInfoList: List<AuthorHotTopic>) {
                            // On the first page old rows are dropped so a refresh replaces the
                            // list, while later pages append.
                            if (isFirstPage()) {
                                mList.clear()
                            }
                            mList.addAll(interactionInfoList)
                            // Only the count of new rows is passed, matching the rows just
                            // appended to the end of mList.
                            mAdapter.notifyInserted(interactionInfoList.size)
                            // The flag is true when the page came back short, e.g. 7 items with
                            // pageSize 10 gives true.
                            swipeRefresh?.hideLoading(interactionInfoList.size < pageSize)
                            // An empty page finishes the load with false.
                            finishLoad(interactionInfoList.isNotEmpty())
                        }

                        // Ends the load with false and resets swipeRefresh before the base handler
                        // reports the error, so a failed request still closes the loading state.
                        override fun onError(t: Throwable) {
                            finishLoad(false)
                            swipeRefresh?.hideLoading(false)
                            super.onError(t)
                        }
                        override fun onComplete() {
                            super.onComplete()
                        }
                    })
            }
        }
    }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.common_layout_recycler, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.addItemDecoration(SpacingItemDecoration2(16.dp2px()))
        mAdapter.bindToRecyclerView(recyclerView)
        // The !! on activity throws if the fragment is not attached when initData runs.
        mAdapter.emptyView = EmptyView(activity!!).apply { setImage(R.mipmap.ic_default_order_form) }
        mAdapter.setOnItemChildClickListener(this)
        // This fragment receives both pull-to-refresh and load-more callbacks from swipeRefresh.
        swipeRefresh.setOnRefreshLoadMoreListener(this)
    }

    /**
     * The first load waits for this lazy hook instead of running in initData.
     */
    override fun lazyLoadData() {
        page.loadPage(true)
    }

    /**
     * Only child views are handled, not whole-row taps; the item must exist and be an
     * AuthorHotTopic, or a toast is shown.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (adapter.getItem(position) == null || adapter.getItem(position) !is AuthorHotTopic) {
            showToast(R.string.date_error)
            return
        }
        val item:AuthorHotTopic = (adapter.getItem(position) as AuthorHotTopic)
        when (view.id) {
            // The three image views map to dynamicList indices 0, 1 and 2, which the trim in load
            // keeps within the first three.
            R.id.author_acttopic_item_image1 -> PageUtils.jumpRouter(activity, 10, item.dynamicList[0].id)
            R.id.author_acttopic_item_image2 -> PageUtils.jumpRouter(activity, 10, item.dynamicList[1].id)
            R.id.author_acttopic_item_image3 -> PageUtils.jumpRouter(activity, 10, item.dynamicList[2].id)
            // The button routes with code 11 and the topic's own id instead of a dynamic's id.
            R.id.author_acttopic_item_btn -> PageUtils.jumpRouter(activity, 11, item.id)
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page.loadPage(true)
    }

    /**
     * Passing false asks the page object for the next page, which onNext then appends.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page.loadPage(false)
    }
}
