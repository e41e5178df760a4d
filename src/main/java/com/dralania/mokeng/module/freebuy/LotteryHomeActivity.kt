/*
 * Shows a horizontal strip of lottery products and, for the selected one, its cover, name,
 * struck-through price, a countdown and a three-column grid of draw-code slots. request loads the
 * products and picks the selected index, requestDetail fetches that product's detail, and updateUI
 * renders it and stores it in mDetail. The main button, onResume and the share handler all act on
 * mDetail and do nothing until the first detail has arrived. The button's code claim and onResume
 * call requestDetail again to redraw. The countdown subscription is replaced on every updateUI and
 * disposed in onDestroy.
 */
package com.dralania.mokeng.module.freebuy

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.DataHelper
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.QQHelper
import com.dralania.mokeng.app.WeiXinHelper
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.data.entity.newversion.Lottery
import com.dralania.mokeng.app.data.entity.newversion.LotteryCode
import com.dralania.mokeng.app.data.entity.newversion.LotteryDetail
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.event.ShareEvent
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.TimeUtils
import com.dralania.mokeng.app.utils.decoration.GridSpacingItemDecoration
import com.dralania.mokeng.app.utils.decoration.HorizontalSpacingItemDecoration
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.freebuy.adapter.LotteryCouponAdapter
import com.dralania.mokeng.module.freebuy.adapter.LotteryProductAdapter
import com.dralania.mokeng.module.mine.AppShareDialog

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.net.URLEncoder
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.lottery_home_activity.*

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import org.simple.eventbus.Subscriber

class LotteryHomeActivity : MySupportActivity<IPresenter>(), BaseQuickAdapter.OnItemClickListener {

    /**
     * Set from the "KEY_ID" intent extra by the generated injector. When it is non-empty, request
     * selects the product whose id equals it instead of using selectedIndex.
     */
    @JvmField
    var selectId: String? = null

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.lottery_home_activity
    }

    /**
     * Position of the selected product in mProductList. Item clicks and request set it, and the
     * countdown reads it when it reloads the detail.
     */
    private var selectedIndex = 0

    /**
     * Both lists are cleared, refilled and then followed by notifyDataSetChanged, so the adapters
     * built from them show the new rows.
     */
    private val mProductList: MutableList<Lottery> by lazy { mutableListOf<Lottery>() }
    private val mProductAdapter: LotteryProductAdapter by lazy { LotteryProductAdapter(mProductList) }

    /**
     * After updateUI this holds at least six slots, and placeholders have isNull true. Slot 0 is
     * kept for the type 0 code and slot 1 for the type 1 code, which the button logic relies on.
     */
    private val mCouponList: MutableList<LotteryCode> by lazy { mutableListOf<LotteryCode>() }
    private val mCouponAdapter: LotteryCouponAdapter by lazy { LotteryCouponAdapter(mCouponList) }

    /**
     * Wires the header, the "more" link, both recyclers and the main button, then starts loading
     * with request.
     */
    override fun initData(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.header_title).text = getString(R.string.free_lottery)
        findViewById<TextView>(R.id.header_corner).text = getString(R.string.rule)
        findViewById<LinearLayout>(R.id.header_right).setOnClickListener {
            ARouter.getInstance().build("/PAGE/base/web")
                .withString("KEY_URL", "https://www.lottery-share.example/agreements/freeLotteryAgreement.html")
                .navigation()
        }
        findViewById<LinearLayout>(R.id.header_left).setOnClickListener {
            finish()
        }
        // Opens the "/PAGE/lottery/my" route with KEY_TYPE 1 through LoginNavigationCallbackImpl.
        lottery_home_more.setOnClickListener {
            ARouter.getInstance().build("/PAGE/lottery/my")
                .withInt("KEY_TYPE", 1)
                .navigation(activity, LoginNavigationCallbackImpl())
        }

        // Horizontal product strip with 12dp spacing; this activity handles its item clicks.
        lottery_home_recycler_product.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        lottery_home_recycler_product.addItemDecoration(HorizontalSpacingItemDecoration(dp2px(12), true))
        mProductAdapter.bindToRecyclerView(lottery_home_recycler_product)
        mProductAdapter.setOnItemClickListener(this)

        // Three-column grid of code slots with 14dp spacing.
        lottery_home_recycler_coupon.layoutManager = GridLayoutManager(activity, 3)
        lottery_home_recycler_coupon.addItemDecoration(GridSpacingItemDecoration(3, dp2px(14), true))
        mCouponAdapter.bindToRecyclerView(lottery_home_recycler_coupon)

        // mDetail is set in updateUI before mCouponList is refilled, all on the main thread, so
        // reading mCouponList[0] inside this let finds the slots filled.
        lottery_home_btn.setOnClickListener {
            mDetail?.let {
                // State 2 opens the result page, but only when winCode is present; otherwise
                // nothing happens.
                if (it.state == 2) {
                    if (!it.winCode.isNullOrEmpty()) {
                        ARouter.getInstance().build("/PAGE/lottery/result")
                            .withObject("KEY_OBJECT", it)
                            .navigation(activity, LoginNavigationCallbackImpl())
                    }
                } else {
                    // An empty slot 0 claims a code and a filled one opens the share dialog. The
                    // argument below repeats this same condition, so the call always passes 0.
                    if (mCouponList[0].isNull) {
                        repositoryManager.obtainRetrofitService(ProductService::class.java)
                            .lotteryCode(it.id, if (mCouponList[0].isNull) 0 else 1)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .map {
                                it.result
                            }
                            .compose(RxLifecycleUtils.bindToLifecycle(this))
                            .subscribe(object : ProgressSubscriber<String>(activity, errorHandler) {
                                override fun onNext(t: String) {
                                    super.onNext(t)
                                    // it here is the LotteryDetail from the outer let, so the
                                    // reload fetches the product that was shown when the button
                                    // was pressed.
                                    requestDetail(it.id)
                                }
                            })
                    } else {
                        AppShareDialog.newInstance(false).show(supportFragmentManager, "Dialog_App_Share")
                    }
                }
            }
        }
        request()
    }

    /**
     * Re-fetches the last shown detail each time the activity comes back to the foreground. On the
     * first resume mDetail is still null, so no request is sent.
     */
    override fun onResume() {
        super.onResume()
        mDetail?.let {
            requestDetail(it.id)
        }
    }

    /**
     * Marks only the tapped product as selected, loads its detail and redraws the strip.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        selectedIndex = position
        mProductList.forEachIndexed { index, lottery ->
            lottery.selected = index == selectedIndex
            if (index == selectedIndex) {
                requestDetail(lottery.id)
            }
        }
        mProductAdapter.notifyDataSetChanged()
    }

    /**
     * Loads the products with type "1" and decides the selection in the second map, which runs on
     * the main thread because observeOn comes first.
     */
    private fun request() {
        repositoryManager.obtainRetrofitService(ProductService::class.java)
            .lotteryAll(mutableMapOf<String, Any>().also {
                it["type"] = "1"
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                it.result
            }
            .map {
                // Without selectId, selectedIndex is kept if it is still in range and reset
                // otherwise, so index 4 with three products becomes 0. With selectId, only a
                // matching id is selected; if none matches, no product is marked and selectedIndex
                // stays as it was.
                if (selectId.isNullOrEmpty()) {
                    if (selectedIndex >= it.size) {
                        selectedIndex = 0
                    }
                    it.forEachIndexed { index, data ->
                        data.selected = index == selectedIndex
                    }
                } else {
                    val id = selectId!!
                    it.forEachIndexed { index, data ->
                        data.selected = id == data.id
                        if (id == data.id) {
                            selectedIndex = index
                        }
                    }
                }
                it
            }
            .subscribe(object : ErrorHandleSubscriber<List<Lottery>>(errorHandler) {
                override fun onNext(t: List<Lottery>) {
                    mProductList.clear()
                    mProductList.addAll(t)
                    mProductAdapter.notifyDataSetChanged()

                    // getOrNull leaves the detail area untouched when the list comes back empty.
                    mProductList.getOrNull(selectedIndex)?.let { requestDetail(it.id) }
                }
            })
    }

    /**
     * The last detail rendered by updateUI, or null until the first one arrives.
     */
    private var mDetail: LotteryDetail? = null

    /**
     * Fetches one product's detail and marks every returned code with isNull false before
     * updateUI. As a result, only the placeholders that updateUI adds carry isNull true. A
     * progress indicator is shown while it loads, and the call is bound to the activity lifecycle.
     */
    fun requestDetail(id: String) {
        repositoryManager.obtainRetrofitService(ProductService::class.java)
            .lotteryDetail(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                it.result
            }
            .map {
                it.codeList.forEach { p ->
                    p.isNull = false
                }
                it
            }
            .compose(RxLifecycleUtils.bindToLifecycle(this))
            .subscribe(object : ProgressSubscriber<LotteryDetail>(activity, errorHandler) {
                override fun onNext(t: LotteryDetail) {
                    super.onNext(t)
                    updateUI(t)
                }
            })
    }

    /**
     * Renders a detail, restarts the countdown, then normalises codeList into the slot layout and
     * sets the button state.
     */
    fun updateUI(detail: LotteryDetail) {
        mDetail = detail
        GlideArms
            .with(activity)
            .load(detail.coverPic)
            .apply(
                RequestOptions()
                    .override(dp2px(220))
                    .transform(
                        CenterCrop(),
                        RoundedCorners(dp2px(16))
                    )
            )
            .into(lottery_gift_image)
        lottery_gift_image.setOnClickListener {
            ARouter.getInstance().build("/PAGE/prssoduct").withString("KEY_ID", detail.protoId).navigation()
        }
        lottery_gift_name.text = detail.name
        lottery_gift_price.text = "${getString(R.string.offer_price)}  ¥${detail.price.removeZero()}"
        // OR-ing in the strike-through flag keeps the paint's other flags.
        lottery_gift_price.paint.flags = lottery_gift_price.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        // endTimeSec is used as the number of seconds left.
        time(detail.endTimeSec)

        // Visibility is decided before padding, so an empty codeList hides the grid even though
        // six placeholders are added below.
        lottery_home_recycler_coupon.visibility = if (detail.codeList.size == 0) View.GONE else View.VISIBLE

        // Sorts by ascending type, so types [2, 0, 1] become [0, 1, 2].
        detail.codeList.sortWith(Comparator { o1, o2 ->
            o1.type - o2.type
        })
        // Six real codes means the limit is reached. The button is disabled, and the code-page
        // check below does not run.
        if (detail.codeList.size == 6) {
            mCouponList.clear()
            mCouponList.addAll(detail.codeList)
            mCouponAdapter.notifyDataSetChanged()

            lottery_home_btn.text = getString(R.string.lottery_cord_reach_upper_limit)
            lottery_home_btn.isEnabled = false
            return
        }

        // Placeholders are inserted so a missing type 0 or type 1 code leaves its slot empty. For
        // example, [1, 2] becomes [null, 1, 2], while [2] becomes [null, 2] and then [null, null,
        // 2], and both are then padded to six.
        if (detail.codeList.size > 0 && detail.codeList[0].type != 0) {
            detail.codeList.add(0, LotteryCode(isNull = true))
        }
        if (detail.codeList.size > 1 && detail.codeList[1].type != 1) {
            detail.codeList.add(1, LotteryCode(isNull = true))
        }

        // Pad with empty slots so the grid always shows six codes
        for (i in 0 until (6 - detail.codeList.size)) {
            // With four entries the loop adds two. With six or more entries, which can happen
            // after the inserts above, the range is empty.
            detail.codeList.add(LotteryCode(isNull = true))
        }
        mCouponList.clear()
        mCouponList.addAll(detail.codeList)
        mCouponAdapter.notifyDataSetChanged()

        // State 2 takes priority. Otherwise an empty slot 0 offers the free draw, an empty slot 1
        // offers sharing, and full slots offer inviting friends.
        if (detail.state == 2) {
            lottery_home_btn.text = getString(R.string.view_lottery_result)
        } else if (mCouponList[0].isNull) {
            lottery_home_btn.text = getString(R.string.free_lottery)
        } else if (mCouponList[1].isNull) {
            lottery_home_btn.text = getString(R.string.share_now_draw_code_add_one1)
        } else {
            lottery_home_btn.text = getString(R.string.invite_friends_draw_code_add_one1)
        }
        lottery_home_btn.isEnabled = true

        // Opens the code page for each unread code that is not type 2. Because updateUI runs after
        // every onResume reload, the page opens again for as long as isRead stays 0.
        mCouponList.forEach {
            if (it.isRead == 0 && it.type != 2) {
                ARouter.getInstance().build("/PAGE/lottery/code")
                    .withObject("KEY_OBJECT", it)
                    .navigation()
            }
        }
    }

    /**
     * EventBus subscriber for this tag; any String posted with it opens the share dialog.
     */
    @Subscriber(tag = "okwjerk")
    fun shareClick(value: String) {
        AppShareDialog.newInstance(false).show(supportFragmentManager, "Dialog_App_Share")
    }

    /**
     * Builds the share link from mDetail and the stored UserInfo and sends it to the target chosen
     * by event.type.
     */
    @Subscriber(tag = "TAG_Share")
    fun shareClick(event: ShareEvent) {
        mDetail?.let {
            // Nickname and avatar go through urlEncode before they are placed in the query string.
            val userInfo = DataHelper.getDeviceData<UserInfo>(activity, "SP_UserInfo")
            // 0 and 1 both go to WeiXin, and event.type is passed on unchanged. Any other value
            // shares nothing, but the slot 1 claim below still runs.
            when (event.type) {
                0, 1 -> { //微信好友
                    WeiXinHelper.shareToWeiXin(
                        activity,
                        getString(R.string.free_lottery_share_title),
                        it.name,
                        "https://www.lottery-share.example/lottery_share?aId=${it.id}&inCode=${userInfo.inviteCode}&nickName=${urlEncode(userInfo.nickName)}&avatar=${urlEncode(userInfo.avatar)}&userId=${userInfo.id}",
                        event.type,
                        it.coverPic,
                        "Other"
                    )
                }
                2 -> {//qq
                    QQHelper.shareUrlToQQ(
                        activity,
                        "https://www.lottery-share.example/lottery_share?aId=${it.id}&inCode=${userInfo.inviteCode}&nickName=${urlEncode(userInfo.nickName)}&avatar=${urlEncode(userInfo.avatar)}&userId=${userInfo.id}",
                        getString(R.string.free_lottery_share_title),
                        it.name,
                        it.coverPic
                    )
                }
                3 -> { //qq空间
                    QQHelper.shareUrlToQZone(
                        activity,
                        "https://www.lottery-share.example/lottery_share?aId=${it.id}&inCode=${userInfo.inviteCode}&nickName=${urlEncode(userInfo.nickName)}&avatar=${urlEncode(userInfo.avatar)}&userId=${userInfo.id}",
                        getString(R.string.free_lottery_share_title),
                        it.name,
                        it.coverPic
                    )
                }
            }

            // When slot 1 is empty, the type 1 code is claimed without handling the result or
            // reloading. The new code shows the next time requestDetail runs, for example in
            // onResume.
            if (mCouponList[1].isNull) {
                repositoryManager.obtainRetrofitService(ProductService::class.java)
                    .lotteryCode(it.id, 1)
                    .subscribeOn(Schedulers.io())
                    .subscribe()
            }
        }
    }

    /**
     * A null value is encoded as the text "null", since toString on null returns it.
     */
    private fun urlEncode(value: Any?): String = URLEncoder.encode(value.toString(), "UTF-8")

    /**
     * The one active countdown subscription; time replaces it and closeCountDownTimer ends it.
     */
    private var countDownTimer: Disposable? = null

    /**
     * Ticks 0, 1, 2, … once per second starting at once, each showing max(leftTime - tick, 0)
     * seconds. With leftTime 3, ticks 0 to 3 show 3, 2, 1 and 0, and tick 4 stops the timer and
     * reloads. With leftTime 0 the timer stops at tick 1, and with a negative value at tick 0, in
     * both cases without a reload.
     */
    private fun time(leftTime: Long) {
        closeCountDownTimer()
        countDownTimer = Observable.interval(0, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // The synthetic view lookup returns null once the layout is gone, and the timer
                // then stops itself.
                if (lottery_home_countdown_time == null) {
                    closeCountDownTimer()
                    return@subscribe
                }

                lottery_home_countdown_time.text = TimeUtils.formatTime1(Math.max(leftTime - it, 0) * 1000)
                    .toString()
                if (it > leftTime) {
                    closeCountDownTimer()
                    // If time was left, reloads the currently selected product, which may differ
                    // from the one the countdown was started for.
                    if (leftTime > 0) requestDetail(mProductList[selectedIndex].id)
                }
            }
    }

    /**
     * Disposes the subscription if it is still live and clears the field; with no timer it does
     * nothing.
     */
    private fun closeCountDownTimer() {
        if (countDownTimer != null) {
            if (!countDownTimer!!.isDisposed)
                countDownTimer!!.dispose()
            countDownTimer = null
        }
    }

    /**
     * Stops the countdown so later ticks do not run against the destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        closeCountDownTimer()
    }
}
