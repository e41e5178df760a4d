/*
 * Shows a three-column grid of frames from CommonService.frameList and a horizontal strip of
 * exchange coupons from GameService.gameCoupon(1), both requested in lazyLoadData. initData binds
 * both adapters to their RecyclerViews and sets the click handlers. The selection state lives in
 * each Frame's selected flag inside mList. Tapping a frame, or loading one with isWear equal to 1,
 * posts that Frame on the default EventBus. A "TAG_Frame" event reloads the list with the event's
 * id selected. Redeeming a coupon asks for confirmation, calls integralCouponExchange, refetches
 * the coupons and then opens a result page.
 */
package com.dralania.mokeng.module.mine.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.api.service.GameService
import com.dralania.mokeng.app.data.entity.newversion.Frame
import com.dralania.mokeng.app.data.entity.newversion.IntegralCoupon
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.decoration.GridSpacingItemDecoration
import com.dralania.mokeng.app.utils.decoration.HorizontalSpacingItemDecoration
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.game.adapter.GameCouponAdapter
import com.dralania.mokeng.module.mine.adapter.Frame1Adapter
import com.dralania.mokeng.widget.EmptyView1
import com.zbc.mwkdialog.MessageDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

/**
 * Implements OnItemClickListener so the frame grid's adapter can pass taps straight to
 * onItemClick.
 */
class FrameFragment : MySupportFragment<IPresenter>(), BaseQuickAdapter.OnItemClickListener {
    /**
     * The adapter wraps this same list instance, so every refresh clears and refills it in place
     * and then calls notifyDataSetChanged instead of giving the adapter a new list.
     */
    private val mList: MutableList<Frame> by lazy {
        mutableListOf<Frame>()
    }
    private val mAdapter: Frame1Adapter by lazy {
        Frame1Adapter(mList)
    }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.mine_fragment_frame, container, false)
    override fun initData(savedInstanceState: Bundle?) {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(activity, 3)
        // Skips adding the 12dp spacing when a decoration is already present, so running initData
        // again on the same RecyclerView does not stack a second set of gaps.
        if (requireView().findViewById<RecyclerView>(R.id.recyclerView).itemDecorationCount == 0)
            requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(GridSpacingItemDecoration(3, 12.dp2px(), false))
        mAdapter.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.recyclerView))
        // The empty view appears whenever mList has no items. activity!! throws if the fragment is
        // not attached at this point.
        mAdapter.emptyView = EmptyView1(activity!!).apply {
            setMsg(getString(R.string.here_is_empty))
        }
        mAdapter.onItemClickListener = this

        //兑换券
        requireView().findViewById<RecyclerView>(R.id.coupon_recycler).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        if (requireView().findViewById<RecyclerView>(R.id.coupon_recycler).itemDecorationCount == 0)
            requireView().findViewById<RecyclerView>(R.id.coupon_recycler).addItemDecoration(HorizontalSpacingItemDecoration(8.dp2px(), false))
        couponAdapter.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.coupon_recycler))
        // A coupon whose state is 1 gets no dialog. Any other state opens a confirmation that
        // shows its score in the message.
        couponAdapter.setOnItemChildClickListener { _, _, position ->
            if (couponList[position].state == 1) {
                return@setOnItemChildClickListener
            }
            context?.run {
                // On confirm, the exchange call runs first and flatMap only then fetches the
                // coupon list again. A failure in either request ends in the ProgressSubscriber's
                // error handling, and no navigation happens.
                MessageDialog.Builder(this)
                        .setTitle(R.string.redemption_confirm)
                        .setMessage(this@FrameFragment.getString(R.string.redemption_need_moc_coin_count_confirm, couponList[position].score))
                        .setListener { dialog ->
                    repositoryManager.obtainRetrofitService(CommonService::class.java)
                            .integralCouponExchange(couponList[position].id)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .flatMap { _ ->
                                repositoryManager.obtainRetrofitService(GameService::class.java).gameCoupon(1)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .map { it.result }
                            }
                            .compose(RxLifecycleUtils.bindToLifecycle(this@FrameFragment))
                            .subscribe(object : ProgressSubscriber<MutableList<IntegralCoupon>>(activity, errorHandler) {
                                // Receives the coupon list that was refetched after a successful
                                // exchange, not the exchange response itself.
                                override fun onNext(coupons: MutableList<IntegralCoupon>) {
                                    super.onNext(coupons)
                                    // The whole coupon section is hidden when the server returns
                                    // no coupons and shown again when it returns one or more.
                                    requireView().findViewById<LinearLayout>(R.id.coupon_layout).visibility = if (coupons.size > 0) View.VISIBLE else View.GONE
                                    couponList.clear()
                                    couponList.addAll(coupons)
                                    couponAdapter.notifyDataSetChanged()
                                    // Opens the result page with KEY_TYPE 2 only after the coupon
                                    // list has been refreshed, with LoginNavigationCallbackImpl as
                                    // the navigation callback.
                                    ARouter.getInstance()
                                            .build("/PAGE/prssoduct/operate/result")
                                            .withInt("KEY_TYPE", 2)
                                            .navigation(activity, LoginNavigationCallbackImpl())
                                }
                            })
                }
                        .show()
            }
        }
    }

    /**
     * Sends two independent requests, for frames and for coupons, which may finish in either
     * order.
     */
    override fun lazyLoadData() {
        repositoryManager.obtainRetrofitService(CommonService::class.java).frameList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result }
                .map { t ->
                    t.forEach {
                        // Starts the selection at the worn frame. Each frame with isWear equal to
                        // 1 is also posted without a tag, so listeners learn the current frame on
                        // load.
                        it.selected = it.isWear == 1
                        if (it.isWear == 1) {
                            EventBus.getDefault().post(it)
                        }
                    }
                    t
                }
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .subscribe(object : ErrorHandleSubscriber<MutableList<Frame>>(errorHandler) {
                    // Replaces the whole grid content with the server's list.
                    override fun onNext(reserveInfos: MutableList<Frame>) {
                        mList.clear()
                        mList.addAll(reserveInfos)
                        mAdapter.notifyDataSetChanged()
                    }
                })

        // The same coupon request and visibility rule that the redemption flow repeats after an
        // exchange.
        repositoryManager.obtainRetrofitService(GameService::class.java).gameCoupon(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result }
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .subscribe(object : ErrorHandleSubscriber<MutableList<IntegralCoupon>>(errorHandler) {
                    override fun onNext(coupons: MutableList<IntegralCoupon>) {
                        requireView().findViewById<LinearLayout>(R.id.coupon_layout).visibility = if (coupons.size > 0) View.VISIBLE else View.GONE
                        couponList.clear()
                        couponList.addAll(coupons)
                        couponAdapter.notifyDataSetChanged()
                    }
                })
    }

    /**
     * Changes selection only on the client and sends no request. For example, tapping position 2
     * in five frames sets selected true at index 2 and false at indices 0, 1, 3 and 4, and posts
     * only the frame at index 2.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        mList.forEachIndexed { index, frame ->
            frame.selected = index == position
            if (index == position) {
                EventBus.getDefault().post(frame)
            }
        }
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Runs only for events posted with the "TAG_Frame" tag. The untagged posts in this class do
     * not reach it. It refetches the list from the server instead of changing mList locally.
     */
    @Subscriber(tag = "TAG_Frame")
    fun frameEvent(event: Frame) {
        repositoryManager.obtainRetrofitService(CommonService::class.java).frameList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result }
                .map { t ->
                    t.forEach {
                        // Here the selection follows the event's id, not isWear. With event.id 7,
                        // only the frame whose id is 7 becomes selected. If no frame has that id,
                        // none is selected.
                        it.selected = it.id == event.id
                    }
                    t
                }
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .subscribe(object : ErrorHandleSubscriber<MutableList<Frame>>(errorHandler) {
                    override fun onNext(reserveInfos: MutableList<Frame>) {
                        mList.clear()
                        mList.addAll(reserveInfos)
                        mAdapter.notifyDataSetChanged()
                    }
                })
    }


    //兑换券
    internal val couponList: MutableList<IntegralCoupon> by lazy { mutableListOf<IntegralCoupon>() }
    /**
     * Although declared after initData, it is lazy, so its first use there creates the adapter
     * around couponList.
     */
    internal val couponAdapter: GameCouponAdapter by lazy { GameCouponAdapter(couponList) }

    companion object {
        /**
         * Takes no arguments and puts nothing in the fragment's arguments. All data is fetched in
         * lazyLoadData.
         */
        fun newInstance(): FrameFragment {
            return FrameFragment()
        }
    }
}
