/*
 * Shows a paged, pull-to-refresh list of an author's dynamic entries fetched from TopicService
 * with type fixed at 2. The SmartRefreshLayout's refresh and load-more callbacks, and the first
 * lazy load, all go through page.loadPage, and the page object's load override issues the request
 * for a given page number and size. Replies arrive on the main thread and are written into mList,
 * which the adapter renders. A first-page reply replaces the list and later pages append to it.
 * initData binds the adapter, click handling and refresh listeners that these results feed.
 */
package com.dralania.mokeng.module.author.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.data.api.service.TopicService
import com.dralania.mokeng.app.data.entity.InteractionInfo
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.decoration.SpacingItemDecoration2
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.author.adapter.AuthorLiveAdapter
import com.dralania.mokeng.widget.EmptyView
import com.jess.arms.mvp.IPresenter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class AuthorLiveFragment : MySupportFragment<IPresenter>() {

    companion object {

        fun newInstance(): AuthorLiveFragment {
            return AuthorLiveFragment()
        }

    }

    /**
     * Single backing list shared by the adapter and the load callbacks, so adapter positions index
     * straight into it.
     */
    private val mList by lazy { mutableListOf<InteractionInfo>() }
    private val mAdapter by lazy { AuthorLiveAdapter(mList) }

    private val page: IPage by lazy {
        object : Page1() {
            /**
             * Builds the query map from the requested page, runs the call on the io scheduler and
             * delivers results on the main thread, bound to this fragment's lifecycle.
             */
            override fun load(pageNumber: Int, size: Int) {
                val map = HashMap<String, Any>()
                map["pageNumber"] = pageNumber
                map["pageSize"] = size
                map["type"] = 2
                repositoryManager.obtainRetrofitService(TopicService::class.java)
                        .authorDynamic(map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map { it.result }
                        .compose(RxLifecycleUtils.bindToLifecycle(this@AuthorLiveFragment))
                        .subscribe(object : ErrorHandleSubscriber<List<InteractionInfo>>(errorHandler) {
                            override fun onNext(interactionInfoList: List<InteractionInfo>) {
                                // Clearing before adding lets a refresh replace old entries
                                // instead of appending duplicates after them.
                                if (isFirstPage) {
                                    mList.clear()
                                }
                                mList.addAll(interactionInfoList)
                                mAdapter.notifyInserted(interactionInfoList.size)
                                // a page shorter than the page size means there is nothing more to load
                                view!!.findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(interactionInfoList.size < pageSize)
                                // finishLoad is told whether this page had any items, so an empty
                                // reply reports false.
                                finishLoad(interactionInfoList.isNotEmpty())
                            }

                            // On failure the load is reported as unsuccessful and the spinner
                            // stops without marking the end of data; super then passes the error
                            // to errorHandler.
                            override fun onError(t: Throwable) {
                                finishLoad(false)
                                view!!.findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(false)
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
        view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        view!!.findViewById<RecyclerView>(R.id.recyclerView)
                .addItemDecoration(SpacingItemDecoration2(16.dp2px()))
        mAdapter.bindToRecyclerView(view!!.findViewById<RecyclerView>(R.id.recyclerView))
        mAdapter.setEmptyView(EmptyView(mContext).apply { setImage(R.mipmap.ic_default_order_form) })
        // The click position indexes mList directly; entries with a null id are ignored, others
        // open route 10 with that id.
        mAdapter.setOnItemClickListener { _, _, position ->
            mList[position].id?.let {
                PageUtils.jumpRouter(activity, 10, it)
            }
        }

        // Refresh calls loadPage with true and load-more calls it with false, so both gestures
        // share the single load path above.
        view!!.findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page.loadPage(false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                page.loadPage(true)
            }

        })
    }

    /**
     * The first fetch goes through the same loadPage(true) call that a pull-to-refresh makes.
     */
    override fun lazyLoadData() {
        page.loadPage(true)
    }

}
