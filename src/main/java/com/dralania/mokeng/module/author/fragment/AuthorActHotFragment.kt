/*
 * Shows a vertical list of BannerInfo items fetched once from CommonService.bannerList(6) and
 * opens each tapped item through PageUtils.jumpRouter using its type and content. initData sets up
 * the RecyclerView and adapter, then calls request at once. The response replaces the contents of
 * mList, which the adapter was built on, and notifyDataSetChanged redraws the whole list.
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
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.entity.BannerInfo
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.decoration.SpacingItemDecoration2
import com.dralania.mokeng.module.author.adapter.AuthorActHotAdapter
import com.dralania.mokeng.widget.EmptyView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.common_layout_recycler.*

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

/**
 * @Description: 达人页面-热门活动,轮播图来源
 */
class AuthorActHotFragment : MySupportFragment<IPresenter>(), BaseQuickAdapter.OnItemChildClickListener {
    companion object {
        fun newInstance(): AuthorActHotFragment = AuthorActHotFragment()
    }

    /**
     * Built once and handed to the adapter; request and both click handlers read or rewrite this
     * same list object.
     */
    private val mList: MutableList<BannerInfo> by lazy { mutableListOf<BannerInfo>() }
    private val mAdapter: AuthorActHotAdapter by lazy { AuthorActHotAdapter(mList) }


    /**
     * The inflated layout supplies the recyclerView used through the synthetic import in initData.
     */
    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.common_layout_recycler, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.addItemDecoration(SpacingItemDecoration2(16.dp2px()))
        mAdapter.bindToRecyclerView(recyclerView)
        mAdapter.emptyView = EmptyView(mContext).apply { setImage(R.mipmap.ic_default_order_form) }
        // The position indexes mList directly, so it relies on adapter positions following mList
        // order.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            PageUtils.jumpRouter(activity, mList[position].type, mList[position].content)
        }
        // There is no paging or refresh here: one request runs as soon as the view's data is set
        // up.
        request()
    }

    private fun request() {
        // Network work runs on the io scheduler, and map plus onNext run on the main thread, so
        // onNext may touch the adapter; the subscription is tied to this fragment's lifecycle.
        repositoryManager.obtainRetrofitService(CommonService::class.java)
            .bannerList(6)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
            .compose(RxLifecycleUtils.bindToLifecycle(this))
            .subscribe(object : ErrorHandleSubscriber<List<BannerInfo>>(errorHandler) {
                // Clearing before adding makes each response replace the list; an empty result
                // leaves mList empty, so the adapter's emptyView shows.
                override fun onNext(t: List<BannerInfo>) {
                    mList.clear()
                    mList.addAll(t)
                    mAdapter.notifyDataSetChanged()
                }
            })
    }

    /**
     * Checks that the adapter holds a BannerInfo at the position and shows a toast otherwise, then
     * routes the same way as a plain item click.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (adapter.getItem(position) == null || adapter.getItem(position) !is BannerInfo) {
            showToast(R.string.date_error)
            return
        }
        PageUtils.jumpRouter(activity, mList[position].type, mList[position].content)
    }
}
