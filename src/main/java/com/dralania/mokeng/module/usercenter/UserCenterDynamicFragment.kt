/*
 * Shows one user's published dynamics in a paged list with pull-to-refresh, and opens a detail
 * page, a video feed or an author page on tap. initData reads the user and album ids from the
 * arguments and wires up the list. lazyLoadData fetches the first page, and the refresh callbacks
 * and setData call page.loadPage for every later load. The Page1 object builds each request from
 * targetId and albumId, and its subscriber fills mData, the list behind mAdapter. With an empty
 * user id, nothing is wired and nothing loads.
 */
package com.dralania.mokeng.module.usercenter

import android.os.Bundle
import android.text.TextUtils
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
import com.dralania.mokeng.app.data.entity.InteractionInfo
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.interaction.adapter.InteractionAdapter
import com.dralania.mokeng.widget.EmptyView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.simple.eventbus.Subscriber

/**
 * The user center's third tab: the dynamics the user ("KEY_ID") published, page by page. The
 * album chips of UserCenterActivity narrow the list to one album through setData(albumId); an
 * empty id shows them all.
 */
class UserCenterDynamicFragment : MySupportFragment<IPresenter>(), OnRefreshLoadMoreListener,
    BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Read from KEY_ID in initData; a null or empty value stops both setup and loading.
     */
    private var targetId: String? = null
    /**
     * Sent as collectId only when non-empty; setData replaces it before reloading.
     */
    private var albumId: String? = null
    /**
     * Backs the adapter. onNext changes it in place and then notifies the adapter, so it must stay
     * this same list object.
     */
    private val mData = arrayListOf<InteractionInfo>()
    private val mAdapter by lazy { InteractionAdapter(mData) }

    private val page: IPage by lazy {
        object : Page1() {
            override fun load(pageNumber: Int, size: Int) {
                // The map reads targetId and albumId each time load runs, so an album picked
                // through setData applies to the next request. A null user id is sent as an empty
                // string, and a missing collectId key means all albums.
                val map = hashMapOf<String, Any>(
                    "pageNumber" to pageNumber,
                    "pageSize" to size,
                    "targetId" to (targetId ?: "")
                )
                if (!albumId.isNullOrEmpty()) map["collectId"] = albumId!!
                // The request runs on the io scheduler and its result arrives on the main thread,
                // where mData and the adapter are touched. The lifecycle binding ties the stream
                // to this fragment.
                repositoryManager.obtainRetrofitService(TopicService::class.java)
                    .dynamicHomeList(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { it.result }
                    .compose(RxLifecycleUtils.bindToLifecycle(this@UserCenterDynamicFragment))
                    .subscribe(object : ErrorHandleSubscriber<List<InteractionInfo>>(errorHandler) {
                        override fun onNext(list: List<InteractionInfo>) {
                            // The first page replaces the list, later pages append.
                            if (isFirstPage()) mData.clear()
                            mData.addAll(list)
                            mAdapter.notifyDataSetChanged()
                            // Passes true when the page came back shorter than pageSize, for
                            // example 7 items for a page size of 10.
                            refreshLayout()?.hideLoading(list.size < pageSize)
                            // Tells the pager whether this page held any items at all.
                            page.finishLoad(list.isNotEmpty())
                        }

                        // Resets the pager and the refresh indicator before the error handler
                        // deals with the failure.
                        override fun onError(t: Throwable) {
                            page.finishLoad(false)
                            refreshLayout()?.hideLoading(false)
                            super.onError(t)
                        }
                    })
            }
        }
    }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.common_layout_recycler, container, false)
    }

    /**
     * Arguments are read before any load. When the user id is empty, no refresh listener is set,
     * so pulling or loading more never starts a request.
     */
    override fun initData(savedInstanceState: Bundle?) {
        targetId = arguments?.getString("KEY_ID")
        albumId = arguments?.getString("KEY_OTHER")
        if (TextUtils.isEmpty(targetId)) return
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(recyclerView)
        mAdapter.emptyView = EmptyView(mContext).apply {
            setImage(R.mipmap.ic_default_development)
            setMsg(getString(R.string.no_dynamic_publish_yet))
        }
        mAdapter.onItemClickListener = this
        mAdapter.onItemChildClickListener = this
        refreshLayout()?.setOnRefreshLoadMoreListener(this)
    }

    override fun lazyLoadData() {
        // Passing true restarts from the first page, as onRefresh and setData also do.
        if (!TextUtils.isEmpty(targetId)) page.loadPage(true)
    }

    /** The album chosen in UserCenterActivity (its id, "" for all); reloads from the first page. */
    override fun setData(data: Any?) {
        // The argument must be a String or null; any other type throws ClassCastException here.
        albumId = data as String?
        if (view != null && !TextUtils.isEmpty(targetId)) page.loadPage(true)
    }

    /**
     * Looked up on every call; returns null whenever the fragment has no view.
     */
    private fun refreshLayout(): SmartRefreshLayout? = view?.findViewById(R.id.swipeRefresh)

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Items that are not InteractionInfo are ignored.
        val data = adapter.getItem(position) as? InteractionInfo ?: return
        // Pictures open the detail page, videos the video feed of this author.
        if (TextUtils.isEmpty(data.videoUrl)) {
            ARouter.getInstance().build("/PAGE/interaction/detail")
                .withString("KEY_ID", data.id)
                .navigation()
        } else {
            ARouter.getInstance().build("/PAGE/interaction/tiktok")
                .withString("KEY_ID", data.id)
                .withInt("KEY_TYPE", 1)
                .withString("KEY_OTHER", data.userId)
                .navigation()
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val data = adapter.getItem(position) as? InteractionInfo ?: return
        when (view.id) {
            // Avatar and name both go to the author's page, which is picked from the user's role.
            R.id.interaction_avatar, R.id.interaction_name ->
                PageUtils.roleJumpRouter(activity, data.userRole, data.userId, data.publishTargetId)
            // Uses the same route as tapping a picture item, with KEY_ATTACH set to true.
            R.id.interaction_item_reply_layout ->
                ARouter.getInstance().build("/PAGE/interaction/detail")
                    .withString("KEY_ID", data.id)
                    .withBoolean("KEY_ATTACH", true)
                    .navigation()
        }
    }

    /**
     * Load-more continues after the pages already shown, while refresh below starts again at the
     * first page; both run through the same load.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page.loadPage(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page.loadPage(true)
    }

    /** Tapping the collapsed header's avatar scrolls the list back to the top. */
    @Subscriber(tag = "TAG_UserCenter_Scroll")
    fun onEvent(event: Int) {
        // The event is ignored while the fragment has no view. stopScroll ends any running fling
        // before the smooth scroll to item 0 starts.
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.apply {
            stopScroll()
            smoothScrollToPosition(0)
        }
    }

    companion object {
        /**
         * albumId may be null, which means all albums; both values become the arguments that
         * initData reads.
         */
        fun newInstance(targetId: String, albumId: String?): UserCenterDynamicFragment {
            return UserCenterDynamicFragment().apply {
                arguments = bundleOf("KEY_ID" to targetId, "KEY_OTHER" to albumId)
            }
        }
    }
}
