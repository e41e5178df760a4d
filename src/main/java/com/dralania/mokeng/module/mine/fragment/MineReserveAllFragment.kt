/*
 * Shows reservations in a pull-to-refresh list and opens a reservation's page when one is tapped.
 * ReserveAllPage fetches each page, and its ReserveAllLoadSubscriber fills mList, notifies
 * mAdapter and updates the refresh layout and state view, which is why those members are internal.
 * initData needs the inflated view, because it binds the recycler before starting the first load.
 */
package com.dralania.mokeng.module.mine.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.mvp.IPresenter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.data.entity.ReserveInfo
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.module.mine.adapter.MineReserveAdapter
import com.dralania.mokeng.widget.EmptyView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.common_layout_recycler.*

class MineReserveAllFragment :
    MySupportFragment<IPresenter>(), BaseQuickAdapter.OnItemClickListener, OnRefreshLoadMoreListener {
    companion object {
        fun newInstance(): MineReserveAllFragment {
            return MineReserveAllFragment()
        }
    }

    // Shared with ReserveAllLoadSubscriber, which clears it for a first page and appends each
    // fetched batch before notifying mAdapter.
    internal val mList by lazy {
        ArrayList<ReserveInfo>()
    }

    internal val mAdapter by lazy {
        MineReserveAdapter(mList)
    }

    // Takes this fragment so its requests can reach repositoryManager, errorHandler, the lifecycle
    // and the views.
    internal val page: IPage by lazy {
        ReserveAllPage(this)
    }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.common_layout_recycler, container, false)

    override fun initData(savedInstanceState: Bundle?) {
        recyclerView.layoutManager = LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(recyclerView)
        mAdapter.emptyView = EmptyView(context!!).apply {
            setImage(R.mipmap.ic_default_order_form)
            setMsg(getString(R.string.here_is_empty))
        }
        mAdapter.onItemClickListener = this
        swipeRefresh.setOnRefreshLoadMoreListener(this)

        // The loading state stays until the subscriber's onNext or onError calls showContent.
        page.loadPage(true)
        state.showLoading()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Passes false, unlike the initial load and refresh, so a result is added after the
        // existing items instead of replacing them.
        page.loadPage(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Uses the same flag as initData, so the result is handled the way the first load is.
        page.loadPage(true)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val any = adapter.getItem(position)
        if (any is ReserveInfo) {
            // Items without a protoId go through productJumpCheck by id; otherwise the protoId
            // goes to jumpRouter with 0 as its second argument.
            if (any.protoId.isNullOrEmpty()) {
                PageUtils.productJumpCheck(activity, any.id)
            } else {
                PageUtils.jumpRouter(activity, 0, any.protoId)
            }
        } else {
            // Reached only when the item at position is not a ReserveInfo, such as null.
            showToast(R.string.date_error)
        }
    }
}
