/*
 * Shows a paged list of invite records with pull-to-refresh, fetching prize records or help
 * records according to the show type passed to newInstance. initData reads that type, sets up the
 * RecyclerView and refresh layout, and starts the first load. Refresh and load-more both go
 * through the lazy page object, whose load method calls the service and feeds the results into
 * mList. mList is the same list the adapter holds, so the callbacks change it in place and then
 * notify the adapter.
 */
package com.dralania.mokeng.module.news

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.data.api.service.TopicService
import com.dralania.mokeng.app.data.entity.newversion.InviteHistory
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.news.adapter.InviteFreeMeAdapter
import com.dralania.mokeng.widget.EmptyView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class InviteFreeMeFragment : MySupportFragment<IPresenter>() {

    companion object {

        fun newInstance(showType: Int): InviteFreeMeFragment {
            val fragment = InviteFreeMeFragment()
            // The key must match the one read back in initData; any other key leaves showType at
            // 0.
            fragment.arguments = bundleOf(
                "KEY_TYPE" to showType
            )
            return fragment
        }

    }

    /**
     * Assigned from the arguments in initData. A value of 1 selects the prize endpoint and
     * prize-style rows; any other value selects the help endpoint.
     */
    var showType: Int = 0

    private val mList by lazy { mutableListOf<InviteHistory>() }

    /**
     * This is lazy, so it takes the value of showType when it is first used. initData must set
     * showType before it touches mAdapter, or the adapter keeps 0.
     */
    private val mAdapter by lazy { InviteFreeMeAdapter(mList, showType) }

    private val page: IPage by lazy {
        object : Page1() {
            override fun load(pageNumber: Int, size: Int) {
                val map = hashMapOf<String, Any>()
                map["pageNumber"] = pageNumber
                map["pageSize"] = size
                // type is sent as 0 for both endpoints.
                map["type"] = 0
                (if (showType == 1) {
                    repositoryManager.obtainRetrofitService(TopicService::class.java)
                        .invitePrize(map)
                } else
                    repositoryManager.obtainRetrofitService(TopicService::class.java)
                        .inviteHelp(map)).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map {
                        // Unwraps the response so the subscriber receives only the list.
                        return@map it.result
                    }
                    .compose(RxLifecycleUtils.bindToLifecycle(this@InviteFreeMeFragment))
                    .subscribe(object :
                        ErrorHandleSubscriber<List<InviteHistory>>(this@InviteFreeMeFragment.errorHandler) {
                        override fun onNext(data: List<InviteHistory>) {
                            // A first-page result replaces the list, and later pages are appended
                            // to it.
                            if (isFirstPage()) mList.clear()
                            mList.addAll(data)
                            mAdapter.notifyInserted(data.size)
                            // The flag is true when a page comes back short. For example, with a
                            // page size of 20, 7 rows gives true and 20 rows gives false.
                            requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh)
                                ?.hideLoading(data.size < pageSize)
                            this@InviteFreeMeFragment.page.finishLoad(data.isNotEmpty())
                        }

                        // Settles the page and the refresh layout before passing the error to the
                        // shared error handler.
                        override fun onError(t: Throwable) {
                            this@InviteFreeMeFragment.page.finishLoad(false)
                            requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh)
                                ?.hideLoading(false)
                            super.onError(t)
                        }

                        // Runs when the stream ends without error. It calls finishLoad() with no
                        // argument and hides the loading state again.
                        override fun onComplete() {
                            super.onComplete()
                            this@InviteFreeMeFragment.page.finishLoad()
                            requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh)
                                ?.hideLoading(false)
                        }
                    })
            }
        }
    }

    override fun initView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.common_layout_recycler, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // getInt returns 0 when the key is absent, and the elvis operator covers missing
        // arguments.
        showType = arguments?.getInt("KEY_TYPE") ?: 0
        requireView().findViewById<RecyclerView>(R.id.recyclerView).also {
            it.layoutManager = LinearLayoutManager(activity)
            mAdapter.bindToRecyclerView(requireView().findViewById(R.id.recyclerView))
            mAdapter.emptyView = EmptyView(activity!!)
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    page.loadPage(true)
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    page.loadPage(false)
                }
            })
        // Starts the first load once the views are set up.
        page.loadPage(true)
    }
}
