/*
 * Shows a pull-to-refresh list of coupons from CommonService.couponList with a fixed type of 6.
 * initData wires the RecyclerView, the empty view and the refresh listener. The first lazy load
 * and every pull both call request(), which refills the shared list in place and notifies the
 * adapter.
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
import com.dralania.mokeng.app.data.entity.CouponInfo
import com.dralania.mokeng.module.coupon.adapter.CouponAdapter
import com.dralania.mokeng.widget.EmptyView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.common_layout_recycler.*

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class CardCouponFragment : MySupportFragment<IPresenter>(), BaseQuickAdapter.OnItemChildClickListener {

    companion object {
        fun newInstance(): CardCouponFragment {
            return CardCouponFragment()
        }
    }

    /**
     * This is the list the adapter was built over, so request() edits it with clear and addAll
     * rather than replacing it; a new list object would never reach the adapter.
     */
    private val mList: MutableList<CouponInfo> by lazy {
        mutableListOf<CouponInfo>()
    }
    private val mAdapter: CouponAdapter by lazy {
        CouponAdapter(mList)
    }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.common_layout_recycler, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        recyclerView.layoutManager = LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(recyclerView)
        val view = EmptyView(mContext)
        view.setMsg(getString(R.string.no_coupons_available))
        // The adapter shows this view whenever mList is empty: before the first response arrives
        // and after a response with no coupons.
        mAdapter.emptyView = view

        mAdapter.onItemChildClickListener = this
        // A pull reruns the same request as the lazy first load; the subscriber's callbacks stop
        // the spinner, not this listener.
        swipeRefresh.setOnRefreshListener {
            request()
        }
    }

    fun request() {

        // The call runs on the io scheduler and delivers on the main thread, where the list and
        // views are touched; bindToLifecycle disposes the stream with the fragment.
        repositoryManager.obtainRetrofitService(CommonService::class.java)
                .couponList(mutableMapOf("type" to 6))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    return@map it.result
                }
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .subscribe(object: ErrorHandleSubscriber<List<CouponInfo>>(errorHandler) {
                    override fun onNext(coupons: List<CouponInfo>) {
                        // Replacing rather than appending keeps repeated refreshes from
                        // duplicating coupons.
                        mList.clear()
                        mList.addAll(coupons)
                        mAdapter.notifyDataSetChanged()
                        // ?. skips the call when the synthetic lookup of swipeRefresh returns
                        // null, for example once the view is gone.
                        swipeRefresh?.finishRefresh();
                    }

                    override fun onError(t: Throwable) {
                        // Stops the spinner before the shared errorHandler takes the error, so a
                        // failed pull does not keep spinning.
                        swipeRefresh?.finishRefresh();
                        super.onError(t)
                    }

                    override fun onComplete() {
                        super.onComplete()
                        swipeRefresh?.finishRefresh(false)
                    }
                })

    }

    override fun lazyLoadData() {
        request()
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
        // Every child click opens the home route, whatever the view or position.
        ARouter.getInstance().build("/PAGE/base/home").navigation()

    }
}
