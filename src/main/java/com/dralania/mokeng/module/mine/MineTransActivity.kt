/*
 * Shows a two-column staggered grid of CommentProduct items, loaded through an IPage. The first
 * load and pull-to-refresh call loadPage(true), and both load-more paths call loadPage(false). The
 * lazy mList is the list handed to the adapter, so the click handler indexes the same list the
 * grid displays. Tapping an item opens a routed page with that item's id and a
 * LoginNavigationCallbackImpl.
 */
package com.dralania.mokeng.module.mine

import android.os.Bundle
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.addOnPreloadListener
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.entity.newversion.CommentProduct
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.utils.FullyStaggeredGridLayoutManager
import com.dralania.mokeng.app.utils.commentAdapter.CommentProductAdapter
import com.dralania.mokeng.app.utils.decoration.GridSpacingItemDecoration3
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.widget.EmptyView
import com.jess.arms.mvp.IPresenter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.common_activity_recycler.*

class MineTransActivity : MySupportActivity<IPresenter>() {

    lateinit var userId: String

    // Lazy creation means the adapter, the page and the click handler all share this one instance.
    private val mList: List<CommentProduct> by lazy { createMList() }
    private val mAdapter: CommentProductAdapter by lazy { CommentProductAdapter(mList) }
    private val page: IPage by lazy { createPage(this) }

    override fun initData(savedInstanceState: Bundle?) {

        header_title.text = "我的转让"
        header_left.setOnClickListener {
            finish()
        }
        val manager = FullyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // GAP_HANDLING_NONE stops the manager from shifting items between columns to fill gaps
        // after layout.
        manager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        recyclerView.layoutManager = manager
        // Only the first call adds the decoration, so running initData again on the same
        // RecyclerView does not stack the spacing.
        if (recyclerView.itemDecorationCount == 0) {
            recyclerView.addItemDecoration(GridSpacingItemDecoration3(dp2px(8), dp2px(8)))
        }
        recyclerView.setHasFixedSize(true)
        // A null animator turns off item change animations.
        recyclerView.itemAnimator = null
        recyclerView.setItemViewCacheSize(40)
        recyclerView.addOnScrollListener(MineTransScrollListener(manager))
        // This is a second route to loadPage(false), apart from the swipe layout's onLoadMore,
        // driven by addOnPreloadListener with 5.
        recyclerView.addOnPreloadListener(5) { page.loadPage(false) }

        // The adapter binds to recyclerView here, before the empty view and the click listener are
        // set on it.
        mAdapter.bindToRecyclerView(recyclerView)
        mAdapter.setEmptyView(EmptyView(activity))
        // i is the adapter position; with no header it maps directly onto mList.
        mAdapter.setOnItemClickListener { adapter, view, i ->
            ARouter.getInstance().build("/PAGE/product/bounty/mokeng2").withString("KEY_ID", mList[i].id)
                    .navigation(activity, LoginNavigationCallbackImpl())
        }

        swipeRefresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page.loadPage(true)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page.loadPage(false)
            }
        })
        // The initial load runs in refresh mode.
        page.loadPage(true)
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.common_activity_recycler
    }
}
