/*
 * Shows a paged list of circles the user has joined or manages, chosen by an int passed in the
 * fragment arguments. Refresh and load-more gestures call loadPage on a lazily built Page1
 * subclass, whose load picks one of two TopicService calls by type and fetches off the main
 * thread. Results land in mData, which the adapter shares, so each page is written into that list
 * and the adapter is then notified. Because load reads type, initData must set it from the
 * arguments before the first load. Tapping a row opens the circle detail route with that circle's
 * id.
 */
package com.dralania.mokeng.module.interaction

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.data.api.service.TopicService
import com.dralania.mokeng.app.data.entity.CircleInfo
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.interaction.adapter.CircleMy2Adapter
import com.dralania.mokeng.widget.EmptyView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class InteractionCircleMyFragment : MySupportFragment<IPresenter>(), BaseQuickAdapter.OnItemClickListener, OnRefreshLoadMoreListener {
    private val page: IPage by lazy {
        object : Page1() {
            /**
             * The request map sends the page number and size it receives under the keys pageNumber
             * and pageSize.
             */
            override fun load(pageNumber: Int, size: Int) {
                val map = HashMap<String, Any>()
                map["pageNumber"] = pageNumber
                map["pageSize"] = size
                // Type 0 selects the joined-circles endpoint and any other value selects the
                // managed one; type is read each time a page loads.
                val observable = when (type) {
                    0 -> repositoryManager.obtainRetrofitService(TopicService::class.java).circleMy(map)
                    else -> repositoryManager.obtainRetrofitService(TopicService::class.java).circleMyManage(map)
                }
                // The request runs on the io scheduler and is delivered on the main thread, since
                // onNext touches the adapter and views; the subscription is tied to this
                // fragment's lifecycle.
                observable
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map { it.result }
                        .compose(RxLifecycleUtils.bindToLifecycle(this@InteractionCircleMyFragment))
                        .subscribe(object : ErrorHandleSubscriber<List<CircleInfo>>(errorHandler) {
                            override fun onNext(it: List<CircleInfo>) {
                                // The first page replaces the list and later pages append to it,
                                // so a refresh does not duplicate entries.
                                if (isFirstPage()) {
                                    mData.clear()
                                }
                                mData.addAll(it)
                                mAdapter.notifyDataSetChanged()

                                // The second argument is whether the page came back short: with
                                // pageSize 10, 7 items gives true and 10 gives false.
                                view!!.findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.apply {
                                    hideLoading(this, it.size < pageSize)
                                }

                                // An empty page is reported to finishLoad as false.
                                page.finishLoad(it.isNotEmpty())
                            }

                            // A failed load is marked unsuccessful and the refresh indicator is
                            // stopped before the default error handling runs.
                            override fun onError(t: Throwable) {
                                page.finishLoad(false)

                                view!!.findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.apply {
                                    hideLoading(this, false)
                                }
                                super.onError(t)
                            }

                            override fun onComplete() {
                                super.onComplete()
                                page.finishLoad()

                                view!!.findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.apply {
                                    hideLoading(this, false)
                                }
                            }
                        })
            }
        }
    }
    private var type = 0//0我加入的圈子 1我管理的圈子
    /**
     * The adapter holds this same list, so it must be changed in place rather than replaced.
     */
    private val mData by lazy { mutableListOf<CircleInfo>() }
    private val mAdapter by lazy { CircleMy2Adapter(mData) }

    companion object {
        /**
         * Type travels in the arguments under KEY_TYPE, so it is still available when the fragment
         * is recreated.
         */
        fun newInstance(type: Int) = InteractionCircleMyFragment().apply {
            arguments = bundleOf("KEY_TYPE" to type)
        }
    }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.common_layout_recycler, container, false)

    override fun initData(savedInstanceState: Bundle?) {
        // A missing KEY_TYPE falls back to 0, the joined-circles list.
        type = arguments!!.getInt("KEY_TYPE", 0)
        view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(view!!.findViewById(R.id.recyclerView))
        mAdapter.onItemClickListener = this
        // The empty view appears while the list has no items, and its message follows type.
        mAdapter.emptyView = EmptyView(activity!!).apply {
            setImage(R.mipmap.ic_default_commodity)
            setMsg(if (type == 0) "尚未加入圈子~" else "没有管理的圈子~")
        }

        view!!.findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setOnRefreshLoadMoreListener(this)
    }

    override fun lazyLoadData() {
        page.loadPage(true)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The row must be a non-null CircleInfo; anything else only shows a toast.
        if (adapter.getItem(position)?.let { it is CircleInfo } == true
                && adapter.getItem(position) != null) {
            val item = adapter.getItem(position) as CircleInfo
            // The detail page receives the circle id as the KEY_ID string.
            ARouter.getInstance().build("/PAGE/interaction/circle/detail").apply {
                withString("KEY_ID", item.id)
            }.navigation()
        } else {
            showToast(R.string.date_error)
        }
    }

    /**
     * Load-more asks for the next page, which onNext appends.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page.loadPage(false)
    }

    /**
     * Refresh restarts from the first page, which onNext uses to clear the old items.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        page.loadPage(true)
    }

}
