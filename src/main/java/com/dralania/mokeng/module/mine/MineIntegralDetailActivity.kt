/*
 * Shows the user's points and membership screen: avatar, level badge, progress toward the next
 * level, spendable points, and two lists of equities and redeemable coupons. initData attaches
 * each RecyclerView to an adapter that holds the activity's own mutable list. Each onResume
 * fetches the detail again, refills those same lists in place and notifies the adapters. Tapping a
 * coupon's child view opens a confirmation dialog, then sends an exchange request and routes to a
 * result page when it succeeds.
 */
package com.dralania.mokeng.module.mine

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.OnClick

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.integration.lifecycle.Lifecycleable
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.entity.newversion.IntegralCoupon
import com.dralania.mokeng.app.data.entity.newversion.IntegralDetail
import com.dralania.mokeng.app.data.entity.newversion.IntegralEquity
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.decoration.HorizontalSpacingItemDecoration
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.mine.adapter.IntegralCouponAdapter
import com.dralania.mokeng.module.mine.adapter.IntegralEquityAdapter
import com.zbc.mwkdialog.MessageDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MineIntegralDetailActivity : MySupportActivity<IPresenter>() {

    /**
     * The adapter below is built around this exact list instance, so later updates must clear and
     * refill it rather than assign a new list.
     */
    private val equityList: MutableList<IntegralEquity> by lazy { arrayListOf<IntegralEquity>() }

    private val equityAdapter: IntegralEquityAdapter by lazy { IntegralEquityAdapter(equityList) }

    /**
     * The click listener reads this list by adapter position, so its order must stay the same as
     * what couponAdapter shows.
     */
    private val couponList: MutableList<IntegralCoupon> by lazy { arrayListOf<IntegralCoupon>() }

    private val couponAdapter: IntegralCouponAdapter by lazy { IntegralCouponAdapter(couponList) }

    /**
     * Fetches again on every resume, so the score, progress and lists are reloaded whenever the
     * screen comes back into view, not only on first display.
     */
    override fun onResume() {
        super.onResume()
        getDetailInfo()
    }

    /**
     * ButterKnife routes clicks on the three bound views here, and the when below picks the action
     * by view id.
     */
    @OnClick(R.id.header_left, R.id.header_right, R.id.integral_detail_web)
    fun onClick(view: View) {
        when (view.id) {
            R.id.header_left -> finish()
            R.id.header_right -> {
                // Passes the record page route through LoginNavigationCallbackImpl, the same
                // callback the redemption result route uses.
                ARouter.getInstance().build("/PAGE/mine/integral/record")
                    .navigation(activity, LoginNavigationCallbackImpl())
            }
            R.id.integral_detail_web -> {
                ARouter.getInstance()
                    .build("/PAGE/base/web")
                    .withString("KEY_URL", "https://www.app.example/bannerjump/UsersManual/vip.html")
                    .navigation()
            }
        }
    }

    /**
     * The request runs on the IO scheduler and is observed on the main thread, so onNext may touch
     * views directly. The response wrapper is unwrapped to its result, and the chain is bound to
     * this activity's lifecycle.
     */
    private fun getDetailInfo() {
        repositoryManager.obtainRetrofitService(CommonService::class.java)
            .integralDetail()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
            .compose(RxLifecycleUtils.bindToLifecycle(this))
            .subscribe(object : ProgressSubscriber<IntegralDetail>(activity, errorHandler) {
                override fun onNext(it: IntegralDetail) {
                    super.onNext(it)
                    GlideArms.with(activity)
                        .load(it.userInfo.avatar)
                        .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(12.dp2px())))
                        .into(findViewById<ImageView>(R.id.integral_detail_user_avatar))

                    // Picks the drawable level that matches vipLevel, so the badge image has to
                    // provide a state for each level.
                    findViewById<ImageView>(R.id.integral_detail_user_type).setImageLevel(it.userInfo.vipLevel)
                    // Levels below 4 show progress toward the next level. Any other level gets a
                    // full bar.
                    if (it.userInfo.vipLevel < 4) {
                        // The tip is cleared first, so it stays empty if vipLevelArr has no entry
                        // for the next level. In that case the progress bar keeps its previous
                        // value.
                        findViewById<TextView>(R.id.integral_detail_progress_tips).text = ""
                        var currentVipIntegral = 0
                        // currentVipIntegral is only set if the current level's entry comes before
                        // the next level's entry. Otherwise it stays 0 when the formula runs.
                        for (level in it.vipLevelArr) {
                            if (level.level == it.userInfo.vipLevel) {
                                currentVipIntegral = level.score
                            } else if (level.level == it.userInfo.vipLevel + 1) {
                                // Each level fills a quarter of the progress bar
                                val initProgress: Int = when (it.userInfo.vipLevel) {
                                    0 -> {
                                        0
                                    }
                                    1 -> {
                                        25
                                    }
                                    2 -> {
                                        50
                                    }
                                    3 -> {
                                        75
                                    }
                                    else -> {
                                        0
                                    }
                                }
                                // Each level span is 25 points of the bar. For example, vipLevel 1
                                // with level scores 1000 and 3000 and vipScore 2000 gives 25 +
                                // (1000*25)/2000 = 25 + 12 = 37. Multiplying before dividing keeps
                                // the integer truncation to the final step.
                                val nowProgress =
                                    initProgress + (it.userInfo.vipScore - currentVipIntegral) * 25 / (level.score - currentVipIntegral)
                                findViewById<ProgressBar>(R.id.progressBar).progress = nowProgress
                                // With the numbers above, the tip shows level 2 and 3000 - 2000 =
                                // 1000 remaining points.
                                findViewById<TextView>(R.id.integral_detail_progress_tips).text =
                                    getString(
                                        R.string.upgrade_integral,
                                        level.level,
                                        level.score - it.userInfo.vipScore
                                    )
                                // Stops at the next level's entry, so entries after it are never
                                // looked at.
                                break
                            }
                        }
                    } else {
                        // Levels 4 and above always show a full bar and the top-level message.
                        findViewById<ProgressBar>(R.id.progressBar).progress = 100
                        findViewById<TextView>(R.id.integral_detail_progress_tips).text =
                            getString(R.string.reached_full_level)
                    }

                    // Shows useVipScore, which is a different field from vipScore, the one that
                    // drives the progress bar.
                    findViewById<TextView>(R.id.integral_detail_score_left).text =
                        it.userInfo.useVipScore.toString()

                    // The list is refilled in place because the adapter holds this same instance.
                    // notifyDataSetChanged then redraws it from the new contents.
                    equityList.clear()
                    equityList.addAll(it.vipEquityArr)
                    equityAdapter.notifyDataSetChanged()

                    couponList.clear()
                    couponList.addAll(it.vipCouponArr)
                    couponAdapter.notifyDataSetChanged()
                }
            })
    }

    /**
     * Gives the base activity the layout id to inflate. The views looked up in initData and onNext
     * come from this layout.
     */
    override fun initView(savedInstanceState: Bundle?): Int = R.layout.mine_activity_integral_detail

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.header_title).text = getString(R.string.integral_detail)
        findViewById<TextView>(R.id.header_corner).text = getString(R.string.integral_record)

        // Equities are laid out in a two-column grid.
        findViewById<RecyclerView>(R.id.integral_detail_equity_recycler).layoutManager = GridLayoutManager(activity, 2)
        equityAdapter.bindToRecyclerView(findViewById(R.id.integral_detail_equity_recycler))

        // Coupons scroll horizontally, with an 8dp spacing decoration between items.
        findViewById<RecyclerView>(R.id.integral_detail_coupon_recycler).layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.integral_detail_coupon_recycler).addItemDecoration(
            HorizontalSpacingItemDecoration(
                8.dp2px(), false
            )
        )


        couponAdapter.bindToRecyclerView(findViewById(R.id.integral_detail_coupon_recycler))
        // The position given to this listener indexes couponList directly to get the coupon's
        // score and id.
        couponAdapter.setOnItemChildClickListener { adapter, view, position ->

            MessageDialog.Builder(activity)
                .setTitle(R.string.redemption_confirm)
                .setMessage(
                    getString(
                        R.string.redemption_need_integral_count_confirm,
                        couponList[position].score
                    )
                )
                .setListener {
                    // The exchange request is only sent from the dialog's listener, after the user
                    // confirms.
                    repositoryManager.obtainRetrofitService(CommonService::class.java)
                        .integralCouponExchange(couponList[position].id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map { true }
                        .compose(RxLifecycleUtils.bindToLifecycle(this))
                        .subscribe(object : ProgressSubscriber<Boolean>(activity, errorHandler) {
                            override fun onNext(bool: Boolean) {
                                super.onNext(bool)
                                // Opens the operation result page with KEY_TYPE set to 2, through
                                // the same navigation callback as the record page.
                                ARouter.getInstance().build("/PAGE/prssoduct/operate/result")
                                    .withInt("KEY_TYPE", 2)
                                    .navigation(activity, LoginNavigationCallbackImpl())
                            }
                        })
                }.show()

        }
    }

}
