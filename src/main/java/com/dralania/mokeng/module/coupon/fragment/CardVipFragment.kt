/*
 * Shows a read-only list of medals from CommonService.medalList, loaded once through lazyLoadData,
 * with pull-to-refresh and load-more turned off. Results refill mList, the list the MedalAdapter
 * was built over, and then the adapter is notified. A click on a row's child view either opens a
 * description dialog or opens the ticket page for that medal.
 */
package com.dralania.mokeng.module.coupon.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.entity.MedalInfo
import com.dralania.mokeng.module.coupon.adapter.MedalAdapter
import com.dralania.mokeng.widget.DescDialog
import com.dralania.mokeng.widget.EmptyView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.common_layout_recycler.*

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class CardVipFragment : MySupportFragment<IPresenter>(), BaseQuickAdapter.OnItemChildClickListener {

    companion object {
        fun newInstance(): CardVipFragment {
            return CardVipFragment()
        }
    }

    private val mList: MutableList<MedalInfo> by lazy {
        mutableListOf<MedalInfo>()
    }
    private val mAdapter: MedalAdapter by lazy {
        MedalAdapter(mList)
    }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.common_layout_recycler, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        recyclerView.layoutManager = LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(recyclerView)
        // activity!! throws if the fragment is not attached. This empty view is given no custom
        // message.
        mAdapter.emptyView = EmptyView(activity!!)

        mAdapter.onItemChildClickListener = this

        // Both gestures are turned off, so the lazy load is the only fetch and the subscriber has
        // no spinner to stop.
        swipeRefresh.isEnableRefresh = false
        swipeRefresh.isEnableLoadMore = false
    }

    override fun lazyLoadData() {
        // Work runs on io and delivers on the main thread, and disposal is tied to the fragment
        // lifecycle. Errors go only to the default errorHandler.
        repositoryManager.obtainRetrofitService(CommonService::class.java)
                .medalList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    return@map it.result
                }
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .subscribe(object : ErrorHandleSubscriber<List<MedalInfo>>(errorHandler) {
                    override fun onNext(medalInfos: List<MedalInfo>) {
                        // clear followed by addAll keeps the adapter's list reference; an empty
                        // result leaves the empty view showing.
                        mList.clear()
                        mList.addAll(medalInfos)
                        mAdapter.notifyDataSetChanged()
                    }
                })
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Returns early when the position has no item or holds another type, so the cast below
        // cannot fail.
        if (adapter.getItem(position) == null || adapter.getItem(position) !is MedalInfo) return
        val item = adapter.getItem(position) as MedalInfo
        when (view.id) {

            R.id.medal_desc -> {
                // The title is the medal's targetName followed by a localized suffix, and a null
                // detailIntro becomes an empty body. fragmentManager!! throws if the fragment is
                // detached.
                DescDialog.newInstance(item.targetName + getString(R.string.vip_instructions), item.detailIntro
                        ?: "", false)
                        .show(fragmentManager!!, "Dialog_Detail")
            }
            R.id.medal_qr_code -> {
                // Passes the medal's targetId under KEY_ID. Any other child id matches no branch
                // and does nothing.
                ARouter.getInstance().build("/PAGE/ticket").withString("KEY_ID", item.targetId).navigation()
            }
        }


    }
}
