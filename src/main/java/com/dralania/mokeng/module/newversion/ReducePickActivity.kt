/*
 * Shows a list of coupons for the purchase or order described by ReducePickParams and lets the
 * user choose one, then posts the choice over EventBus. params must be injected before initData
 * runs; without it the screen closes at once. initData wires the header, list and submit button,
 * then starts request and shows the loading state. request builds the query from params, fetches
 * the list, marks the coupon matching params.couponId as selected, and replaces the list contents
 * on the main thread. Submit copies the selected coupon's id and amount into params and posts that
 * same object under REDUCE_PICK.
 */
package com.dralania.mokeng.module.newversion

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drake.statelayout.StateLayout
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.entity.CouponInfo
import com.dralania.mokeng.module.coupon.adapter.CouponAdapter1
import com.dralania.mokeng.widget.EmptyView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.simple.eventbus.EventBus

class ReducePickActivity : MySupportActivity<IPresenter>() {
    companion object {
        /**
         * Tag passed with the posted params, so a subscriber must register with this same tag to
         * receive the result.
         */
        const val REDUCE_PICK = "ReducePickEvent"
    }

    lateinit var params: ReducePickParams

    private val mList by lazy { mutableListOf<CouponInfo>() }

    /**
     * The adapter wraps mList itself, so the list must be changed in place and then followed by a
     * notify call, never replaced.
     */
    private val mAdapter by lazy { CouponAdapter1(mList) }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.reduce_activity_pick
    }

    override fun initData(savedInstanceState: Bundle?) {
        if (::params.isInitialized.not()) {
            finish()
            return
        }
        findViewById<LinearLayout>(R.id.header_left).setOnClickListener { finish() }
        findViewById<TextView>(R.id.header_title).text = getString(R.string.coupon)
        findViewById<RecyclerView>(R.id.reduce_pick_recycler).layoutManager = LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.reduce_pick_recycler))
        mAdapter.emptyView = EmptyView(activity).apply { setMsg(getString(R.string.no_coupons_available)) }
        // Keeps at most one coupon selected. Tapping the coupon that is already selected, or one
        // with canUse == 0, changes nothing. Otherwise, with three coupons, tapping position 2
        // leaves the flags as false, false, true, so a choice can be moved but not cleared.
        mAdapter.setOnItemClickListener { adapter, _, position ->
            if (mList[position].isSelected) return@setOnItemClickListener
            if (mList[position].canUse == 0) return@setOnItemClickListener
            mList.forEachIndexed { index, couponInfo -> couponInfo.isSelected = position == index }
            adapter.notifyDataSetChanged()
        }
        findViewById<TextView>(R.id.reduce_pick_submit).setOnClickListener {
            // The first selected coupon wins. If none is selected, params is posted unchanged and
            // still holds the couponId and discountAmount it came in with.
            for (couponInfo in mList) {
                if (couponInfo.isSelected) {
                    params.couponId = couponInfo.id
                    params.discountAmount = couponInfo.amount
                    break
                }
            }
            EventBus.getDefault().post(params, REDUCE_PICK)
            finish()
        }
        request()
        findViewById<StateLayout>(R.id.state).showLoading()
    }


    fun request() {
        repositoryManager.obtainRetrofitService(CommonService::class.java)
            .couponList(mutableMapOf<String, Any>().apply { put("type", 1) }.apply {
                if (params.pId.isNullOrEmpty().not())
                    put("pId", params.pId!!)
                if (params.skuId.isNullOrEmpty().not())
                    put("skuId", params.skuId!!)
                if (params.buyCounts != null && (params.buyCounts ?: 0) > 0)
                    put("buyCounts", params.buyCounts!!)
                if (params.orderId.isNullOrEmpty().not())
                    put("orderId", params.orderId!!)
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
            .map {
                // Pre-selects the coupon the caller passed in, so reopening the screen shows the
                // earlier choice. This runs on the main thread because it comes after observeOn.
                for (coupon: CouponInfo in it) {
                    if (coupon.id == params.couponId) {
                        coupon.isSelected = true
                        break
                    }
                }
                it
            }
            .compose(RxLifecycleUtils.bindToLifecycle(this))
            .subscribe(object : ErrorHandleSubscriber<List<CouponInfo>>(errorHandler) {
                override fun onNext(t: List<CouponInfo>) {
                    mList.clear()
                    mList.addAll(t)
                    mAdapter.notifyDataSetChanged()
                    findViewById<StateLayout>(R.id.state).showContent()
                }

                // The content view is shown on failure too, so the loading indicator does not stay
                // visible; the base handler then reports the error.
                override fun onError(t: Throwable) {
                    findViewById<StateLayout>(R.id.state).showContent()
                    super.onError(t)
                }
            })
    }

    /**
     * pId, skuId, buyCounts and orderId only shape the query. couponId and discountAmount are
     * mutable, carrying the initial selection in and the user's choice back out.
     */
    data class ReducePickParams(
        val pId: String? = null,
        val skuId: String? = null,
        val buyCounts: Int? = null,
        var couponId: String? = null,
        var discountAmount: Double? = null,
        val orderId: String? = null,
    )
}
