/*
 * Shows a paged two-column staggered grid of the products a user has for sale, loaded from
 * CommonService.userCenterSell. The anonymous Page1 builds each request, and its subscriber fills
 * mData, which CommentProductAdapter renders directly, so each change to the list is followed by
 * notifyDataSetChanged. Loads start from onResume when nothing is shown yet, from lazyLoadData,
 * from pull-to-refresh and from preloading near the end of the list. loadPage(true) asks for a
 * fresh first page and loadPage(false) for the next one. initData must run first, since it reads
 * targetId and wires the RecyclerView and refresh layout.
 */
package com.dralania.mokeng.module.usercenter

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.addOnPreloadListener
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.entity.newversion.CommentProduct
import com.dralania.mokeng.app.data.entity.newversion.UserCenterSell
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.utils.FullyStaggeredGridLayoutManager
import com.dralania.mokeng.app.utils.commentAdapter.AdapterDataFactory
import com.dralania.mokeng.app.utils.commentAdapter.CommentProductAdapter
import com.dralania.mokeng.app.utils.decoration.GridSpacingItemDecoration3
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.widget.EmptyView2
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.simple.eventbus.Subscriber

class UserCenterSellFragment: MySupportFragment<IPresenter>(), OnRefreshLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * Profile whose items are listed, read from KEY_ID in initData and sent with a request only
     * when it is not blank.
     */
    private var targetId: String? = null
    private val mData by lazy { ArrayList<CommentProduct>() }
    private val mAdapter by lazy { CommentProductAdapter(mData) }
    /**
     * Read from KEY_BOOLEAN and used only for the empty view's button.
     */
    private var mySelf = false
    /**
     * Paging state shared by every load path, created lazily so the first load happens after the
     * fragment has its repositoryManager and views.
     */
    private val page: IPage by lazy {
        object : Page1() {
            override fun load(pageNumber: Int, pageSize: Int) {
                val page = this
                val param = hashMapOf<String, Any>()
                param["pageNumber"] = pageNumber
                param["pageSize"] = pageSize
                if (targetId?.isNotBlank() == true)
                    param["targetId"] = targetId ?: ""
                repositoryManager.obtainRetrofitService(CommonService::class.java)
                    .userCenterSell(param)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { it.result}
                    .compose(RxLifecycleUtils.bindToLifecycle(this@UserCenterSellFragment))
                    .subscribe(object : ErrorHandleSubscriber<List<UserCenterSell>>(errorHandler) {
                        // A failed request ends the load as unsuccessful and stops the refresh
                        // indicator before the error handler reports the error.
                        override fun onError(t: Throwable) {
                            page.finishLoad(false)
                            requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(false)
                            super.onError(t)
                        }

                        override fun onComplete() {
                            super.onComplete()
                            page.finishLoad()
                            requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(false)
                        }

                        override fun onNext(list: List<UserCenterSell>) {
                            // Clearing only on the first page makes a refresh replace the list,
                            // while later pages append to it.
                            if (page.isFirstPage()) mData.clear()
                            mData.addAll(AdapterDataFactory.fromUserSell(list))
                            mAdapter.notifyDataSetChanged()
                            // Passes true when the page came back short, for example 7 items with
                            // a pageSize of 20, and false for a full page of 20.
                            requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(list.size < page.pageSize)
                            // An empty page counts as an unsuccessful load.
                            page.finishLoad(list.isNotEmpty())
                        }
                    })
            }
        }
    }

override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.common_layout_recycler, container, false)

    override fun initData(savedInstanceState: Bundle?) {
        targetId = arguments?.getString("KEY_ID")
        mySelf = arguments?.getBoolean("KEY_BOOLEAN")?: false
        // Without a target the grid, adapter and listeners are never set up.
        if (TextUtils.isEmpty(targetId)) return
        val layoutManager = FullyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        //解决条目交换顺序问题
        layoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        requireView().findViewById<RecyclerView>(R.id.recyclerView).let { recyclerView ->
            recyclerView.layoutManager = layoutManager
            //设置条目间距
            recyclerView.addItemDecoration(GridSpacingItemDecoration3(dp2px(8), dp2px(8)))
            recyclerView.setHasFixedSize(true)
            recyclerView.itemAnimator = null  //防止item刷新闪烁
            recyclerView.setItemViewCacheSize(40)
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // One slot per span, matching the two columns of the layout manager.
                    val array = IntArray(2)
                    layoutManager.findFirstCompletelyVisibleItemPositions(array)
                    //解决条目交换位置之后列间距不正确问题
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && (array[0] == 1 || array[1] == 1)) {
                        recyclerView.invalidateItemDecorations()
                    }
                }
            })
            // Preloading near the end reuses onLoadMore, so it fetches the next page the same way
            // a pull-up does.
            recyclerView.addOnPreloadListener(5) { onLoadMore(requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh)) }
            mAdapter.bindToRecyclerView(recyclerView)
            // The button opens the product pick route through the login callback and also sends a
            // sale_click record whose result is not observed; mySelf is passed to setBtn along
            // with the button label.
            mAdapter.setEmptyView(EmptyView2(requireActivity()) {
                ARouter.getInstance().build("/PAGE/product/pick").navigation(activity, LoginNavigationCallbackImpl())
                repositoryManager.obtainRetrofitService(CommonService::class.java)
                    .actionRecord(mutableMapOf<String, Any>().apply { put("event", "sale_click"); put("extra", 1) })
                    .subscribeOn(Schedulers.io()).subscribe()
            }.apply {
                setMsg(getString(R.string.no_sale_product))
                setBtn(getString(R.string.on_sale), mySelf)
            })
            mAdapter.onItemClickListener = this@UserCenterSellFragment
            requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setOnRefreshLoadMoreListener(this@UserCenterSellFragment)
        }
    }

    override fun onResume() {
        // Reloads from the first page only when nothing is shown, so returning to the screen keeps
        // pages that are already loaded.
        if (mData.isEmpty()) page.loadPage(true)
        super.onResume()
    }

    override fun lazyLoadData() {
        page.loadPage(true)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) = page.loadPage(false)
    override fun onRefresh(refreshLayout: RefreshLayout) = page.loadPage(true)

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // position indexes mData directly because the adapter was built on the same list.
        AdapterDataFactory.doAction(activity, mData[position])
    }

    @Subscriber(tag = "TAG_UserCenter_Scroll")
    fun onEvent(event: Int) {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply { stopScroll(); smoothScrollToPosition(0) }
    }

    companion object {
        /**
         * Stores the arguments under the keys that initData reads; a null targetId leaves the
         * fragment without a grid.
         */
        fun newInstance(targetId: String?, mySelf: Boolean): UserCenterSellFragment = UserCenterSellFragment().apply {
            arguments = bundleOf("KEY_ID" to targetId, "KEY_BOOLEAN" to mySelf)
        }
    }
}
