/*
 * Presents a checkout page for one LuckDetail bought buyCounts times, and places its order in one
 * of two modes chosen by type. initData fills the page and calls request, which merges the coupon,
 * balance and activity calls. Once both coupon and balance have arrived, updateCouponMoney
 * recomputes the totals and, for type 1, may switch the balance on. Coupon changes, a typed
 * balance amount and switch toggles all pass through priceAfterCoupon and intPutUseMoney, which
 * createOrder sends to the server. Type 1 orders that still owe money are signed for WeChat or
 * Alipay and settled in onPayResult; other orders show a result dialog and close.
 */
package com.dralania.mokeng.module.product

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.text.InputType
import android.view.View
import android.view.ViewGroup

import ch.ielse.view.SwitchView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.ImmersionBar
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.DataHelper
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.api.service.OrderService
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.CouponAmount
import com.dralania.mokeng.app.data.entity.LuckCongratulation
import com.dralania.mokeng.app.data.entity.LuckDetail
import com.dralania.mokeng.app.data.entity.OrderReturn
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.data.entity.newversion.AliActivity
import com.dralania.mokeng.app.event.BlindBoxEvent
import com.dralania.mokeng.app.pay.AliPayEntry
import com.dralania.mokeng.app.pay.OnPayListener
import com.dralania.mokeng.app.pay.WeChatPayEntry
import com.dralania.mokeng.app.pay.WeChatPayModel
import com.dralania.mokeng.app.utils.CommonUtils
import com.dralania.mokeng.app.utils.HeightEvaluator
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.ServiceException
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.module.newversion.ReducePickActivity
import com.dralania.mokeng.widget.CommonAlertDialog
import com.zbc.mwkdialog.MessageDialog
import com.zbc.mwkdialog.base.BaseDialog

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.math.BigDecimal

import kotlinx.android.synthetic.main.bounty_activity_order.*

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

class BountyOrderActivity : MySupportActivity<IPresenter>(), SwitchView.OnStateChangedListener, OnPayListener {

    /**
     * Filled by the router injector from the KEY_OBJECT extra; initData closes the page when it
     * was never set.
     */
    @Autowired(name = "KEY_OBJECT")
    lateinit var detail: LuckDetail
    /**
     * Order mode: 1 selects the balance-and-pay flow (luckMK), any other value the direct flow
     * (luckAddOrder), along with the matching labels and layouts.
     */
    @JvmField
    @Autowired(name = "KEY_TYPE")
    var type: Int = 0
    /**
     * Number of units bought; it is multiplied into every price and sent as buyCounts in each
     * request.
     */
    @JvmField
    @Autowired(name = "KEY_ATTACH")
    var buyCounts: Int = 1
    /**
     * Stored default payment method read from SP_Pay_Type: 1 means WeChat, any other value Alipay.
     */
    private var defaultPayType = 0
    private var mUserInfo: UserInfo? = null
    private var mCouponAmount: CouponAmount? = null
    /**
     * Balance amount to deduct, in currency units; 0.0 means the balance is not used. It is sent
     * as balanceMoney in type 1 orders.
     */
    private var intPutUseMoney: Double = 0.0
    /**
     * Set once the balance switch has been turned on automatically, so that later refreshes take
     * the clamping branch in updateCouponMoney.
     */
    private var moneyCheckBoxOpened = false
    /**
     * Current payment choice: true for WeChat, false for Alipay. It starts from defaultPayType and
     * is changed by the two checkbox rows.
     */
    private var weChatPayType: Boolean = false
    /**
     * Holds the order returned when the server asks for an external payment.
     */
    private var mOrderReturn: OrderReturn? = null
    /**
     * Whether the payment list is expanded; each tap on the pay button flips it.
     */
    private var showAllPayType = false

    override fun initData(savedInstanceState: Bundle?) {
        // Without a detail there is nothing to price or order, so the page closes before any view
        // is touched.
        if (!::detail.isInitialized) {
            finish()
            return
        }
        header_title.text = getString(R.string.check_order)
        header_left.setOnClickListener {
            finish()
        }
        bounty_order_name.text = detail.name
        bounty_order_price.text = ("¥" + detail.presentPrice).removeZero()
        // Exact total for the count, for example presentPrice 9.9 with buyCounts 3 gives
        // BigDecimal("9.9") × 3 = 29.7. Going through toString keeps 9.9 from picking up binary
        // fraction digits.
        bounty_order_price2.text = ("¥" + BigDecimal(detail.presentPrice.toString()).multiply(BigDecimal(buyCounts))).removeZero()
        bounty_order_count.text = buyCounts.toString()
        bounty_order_type.text = if (type == 1) getString(R.string.moc_lottery) else getString(R.string.first_lottery)
        bounty_order_tips.text = getString(R.string.lottery_tips, if (type == 1) getString(R.string.moc_lottery) else getString(R.string.first_lottery))
        bounty_order_agreement.text = if (type == 1) "欧气赏服务协议" else "余额使用协议"
        // Reads the first SKU's picture, so skuList must hold at least one entry.
        GlideArms.with(activity).load(detail.skuList[0].skuPicture).into(bounty_order_pic)
        // The balance and payment sections exist only in mode 1; the other mode never deducts
        // balance here.
        proto_order_money_layout.visibility = if (type == 1) View.VISIBLE else View.GONE
        proto_order_pay_layout.visibility = if (type == 1) View.VISIBLE else View.GONE
        proto_order_money_checkbox.setOnStateChangedListener(this)
        proto_order_money_used.text = getString(R.string.use_balance)
        defaultPayType = DataHelper.getIntergerSF(activity, "SP_Pay_Type")
        proto_order_pay_ali_defalut_tips.visibility = if (defaultPayType != 1) View.VISIBLE else View.GONE
        proto_order_pay_ali_defalut.visibility = if (defaultPayType == 1) View.VISIBLE else View.GONE
        proto_order_pay_wechat_defalut_tips.visibility = if (defaultPayType == 1) View.VISIBLE else View.GONE
        proto_order_pay_wechat_defalut.visibility = if (defaultPayType != 1) View.VISIBLE else View.GONE
        weChatPayType = defaultPayType == 1
        // Sync the checkboxes, label and icon with the stored default before the data loads.
        updatePayType()
        request()
        // A stored 1 means the agreement was accepted on an earlier submit (see the submit
        // branch), so the checkbox starts ticked.
        if (DataHelper.getIntergerSF(activity, "SP_Protocol_Bounty") == 1) {
            bounty_order_checkbox.isSelected = true
        }
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.bounty_activity_order
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .statusBarDarkFont(false)
                .fitsLayoutOverlapEnable(true)
                .statusBarView(R.id.view)
                .navigationBarColor(R.color.black)
                .init()
    }

    private fun request() {

        // The same params go only to couponAmount; detail.id must be non-null, or !! throws here.
        val retrofitService = repositoryManager.obtainRetrofitService(CommonService::class.java)
        val params: Map<String, Any> = mutableMapOf<String, Any>().also {
            it["buyCounts"] = buyCounts
            it["pId"] = detail.id!!
        }
        // The three results arrive in any order on one stream and are told apart by their runtime
        // type in onNext.
        Observable.merge(retrofitService.couponAmount(params).map {
            it.result
        }, repositoryManager.obtainRetrofitService(UserService::class.java).getMoney().map {
            it.result
        }, repositoryManager.obtainRetrofitService(OrderService::class.java).aliActivity().map {
            it.result
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ProgressSubscriber<Any>(activity, errorHandler) {
                    override fun onNext(t: Any) {
                        super.onNext(t)
                        if (t is UserInfo) {
                            mUserInfo = t
                        } else if (t is CouponAmount) {
                            mCouponAmount = t
                        } else if (t is MutableList<*>) {
                            // Any list result is taken as the activity list, since aliActivity is
                            // the only call here returning a list.
                            updateAliActivity(t as MutableList<AliActivity>)
                        }
                        // Runs once both coupon and balance are present, and again on every later
                        // emission, for example when the activity list arrives last.
                        if (mUserInfo != null && mCouponAmount != null ) {
                            updateCouponMoney()
                        }

                    }
                })

    }

    /**
     * Click handler for the page's views, dispatched on the view id.
     */
    fun onClick(view: View) {
        when (view.id) {
            R.id.bounty_order_checkbox -> {
                bounty_order_checkbox.isSelected = !bounty_order_checkbox.isSelected
            }
            R.id.bounty_order_coupon_layout -> {
                if (mCouponAmount != null) {
                    // An isPullPay of 1 locks the coupon, so the picker is not opened.
                    if (mCouponAmount?.isPullPay?:0 == 1) {
                        showToast(this, "订单已锁定，无法更换优惠券")
                        return
                    }
                    // Opens the coupon picker with the product, count and current coupon.
                    // onReducePickEvent below takes a ReducePickParams posted with the
                    // ReducePickEvent tag.
                    ARouter.getInstance().build("/PAGE/reduce/pick")
                            .withObject("KEY_OBJECT", ReducePickActivity.ReducePickParams(detail.id, null, buyCounts, mCouponAmount?.couponId))
                            .navigation(activity, LoginNavigationCallbackImpl())
                }
            }
            // Submission requires the agreement checkbox.
            R.id.bounty_order_submit -> {
                if (!bounty_order_checkbox.isSelected) {
                    showToast(this, R.string.agree_to_pay_agreement_first)
                    return
                }
                // Remembers the acceptance so initData ticks the box on later visits.
                DataHelper.setIntergerSF(activity, "SP_Protocol_Bounty", 1)
                // Amount still owed, for example 29.7 − 5 coupon − 24.7 balance = 0.
                val price = priceAfterCoupon().subtract(BigDecimal(intPutUseMoney.toString()))
                // compareTo ignores scale, so 0.0 and 0 both count as fully paid by balance; that
                // case asks for confirmation before ordering.
                if (price.compareTo(BigDecimal.ZERO) == 0) {
                    MessageDialog.Builder(activity).setMessage(R.string.full_balance_pay_confirm)
                            .setConfirm(R.string.confirm_and_pay).setListener { createOrder() }.show()
                } else {
                    createOrder()
                }
            }
            R.id.proto_order_money_used -> {
                if (mCouponAmount != null) {
                    // A non-null frozenMoney means the balance amount is already fixed for this
                    // order, so it cannot be edited.
                    if (mCouponAmount?.frozenMoney != null) {
                        showToast(this, R.string.amount_confirmed_cannot_modified)
                        return
                    }
                }
                // The amount dialog opens only while the balance switch is on. Its input is capped
                // at the smaller of balance and price, and its money_result tag matches
                // onMoneyEvent.
                if (proto_order_money_checkbox.isOpened) {
                    var price = priceAfterCoupon()
                    mUserInfo?.run {
                        CommonAlertDialog.builder(activity)
                                .setTitle(getString(R.string.left_money, this.money.toString()))
                                .setMsg(getString(R.string.fill_in_deduction_amount))
                                .setTitleType(1)
                                .setEditModel(true)
                                .setEditInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
                                .setEditContent(if (intPutUseMoney != 0.0) intPutUseMoney.toString().removeZero() else "")
                                .setEditMax(Math.min(money!!, price.toDouble()))
                                .setEditEventTag("money_result")
                                .setPositiveButton(null)
                                .build()
                                .show()
                    }
                }
            }
            R.id.proto_order_pay_button -> {
                // Each tap alternates between expanding and collapsing the payment list.
                showAllPayType = !showAllPayType
                if (showAllPayType) {
                    showBottomLayout()
                } else {
                    hideBottomLayout()
                }
            }
            R.id.proto_order_pay_ali_checkbox_layout -> {
                // Chooses the method for this order only; the stored default is changed solely by
                // the two default branches below.
                weChatPayType = false
                updatePayType()
            }
            R.id.proto_order_pay_wechat_checkbox_layout -> {
                weChatPayType = true
                updatePayType()
            }
            R.id.proto_order_pay_ali_defalut -> {
                // Stores 0 (Alipay) as the default; the four visibilities mirror the 0 case in
                // initData.
                DataHelper.setIntergerSF(activity, "SP_Pay_Type", 0)
                proto_order_pay_ali_defalut_tips.visibility = View.VISIBLE
                proto_order_pay_ali_defalut.visibility = View.GONE
                proto_order_pay_wechat_defalut_tips.visibility = View.GONE
                proto_order_pay_wechat_defalut.visibility = View.VISIBLE
            }
            R.id.proto_order_pay_wechat_defalut -> {
                // Stores 1 (WeChat) as the default and swaps the visibilities to match.
                DataHelper.setIntergerSF(activity, "SP_Pay_Type", 1)
                proto_order_pay_ali_defalut_tips.visibility = View.GONE
                proto_order_pay_ali_defalut.visibility = View.VISIBLE
                proto_order_pay_wechat_defalut_tips.visibility = View.VISIBLE
                proto_order_pay_wechat_defalut.visibility = View.GONE
            }

            R.id.bounty_order_agreement -> {
                // Opens the agreement page that matches the mode.
                ARouter.getInstance().build("/PAGE/base/web").withString("KEY_URL", "https://www.app-host.example/" + if (type == 1) "agreements/mksAgreement.html" else "agreements/rechargeAgreement.html").navigation()
            }
        }
    }


    private fun createOrder() {
        // When detail.id is null nothing is sent.
        detail.id?.let { id ->
            if (type == 1) {
                // 欧气赏
                repositoryManager
                        .obtainRetrofitService(ProductService::class.java)
                        .run {
                            val params: MutableMap<String, Any> = mutableMapOf<String, Any>().also { map ->
                                map["pId"] = id
                                map["buyCounts"] = buyCounts
                                // Mode 1 sends a fixed type of 0 and the chosen balance amount; a
                                // coupon id is added only when it is non-empty.
                                map["type"] = 0
                                map["balanceMoney"] = intPutUseMoney
                                mCouponAmount?.couponId?.let {
                                    if (it.isNotEmpty()) {
                                        it.let {
                                            map["couponId"] = it
                                        }
                                    }
                                }
                            }
                            luckMK(params)
                        }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map { it.result }
                        .compose(RxLifecycleUtils.bindToLifecycle(this))
                        .subscribe(object : ProgressSubscriber<OrderReturn>(activity, errorHandler) {
                            override fun onNext(t: OrderReturn) {
                                super.onNext(t)
                                // goPay of 1 means money is still owed, so a payment has to be
                                // signed; any other value means the order is already settled.
                                if (t.goPay == 1) {
                                    mOrderReturn = t
                                    // The WeChat entry is given a result before a new payment is
                                    // signed.
                                    WeChatPayEntry.getInstance().notifyResult(-9876, "")
                                    if (weChatPayType) {
                                        // Asks the server to sign the order for the selected
                                        // method, then hands the signed data to the payment entry.
                                        repositoryManager.obtainRetrofitService(UserService::class.java)
                                                .weSign(t.id, 0)
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .map { it.result }
                                                .compose(RxLifecycleUtils.bindToLifecycle(this@BountyOrderActivity))
                                                .subscribe(object : ProgressSubscriber<WeChatPayModel>(activity, errorHandler) {
                                                    override fun onNext(t: WeChatPayModel) {
                                                        super.onNext(t)
                                                        wxPay(t)
                                                    }
                                                })
                                    } else {
                                        repositoryManager.obtainRetrofitService(UserService::class.java)
                                                .aLiSign(t.id, 0)
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .map { it.result }
                                                .compose(RxLifecycleUtils.bindToLifecycle(this@BountyOrderActivity))
                                                .subscribe(object : ProgressSubscriber<String>(activity, errorHandler) {
                                                    override fun onNext(t: String) {
                                                        super.onNext(t)
                                                        aliPay(t)
                                                    }
                                                })
                                    }
                                } else {
                                    // Order settled without external payment: tell subscribers to
                                    // the TAG_BlindBox tag, then close.
                                    EventBus.getDefault().post(BlindBoxEvent(1), "TAG_BlindBox")
                                    finish()
                                }

                            }
                        })
            } else {
                // 开奖
                repositoryManager
                        .obtainRetrofitService(OrderService::class.java)
                        .run {
                            // The direct mode sends no balance amount, only the product, count and
                            // optional coupon.
                            val params: MutableMap<String, Any> = mutableMapOf<String, Any>().also { map ->
                                map["pId"] = id
                                map["buyCounts"] = buyCounts
                                mCouponAmount?.couponId?.let {
                                    if (it.isNotEmpty()) {
                                        it.let {
                                            map["couponId"] = it
                                        }
                                    }
                                }
                            }
                            luckAddOrder(params)
                        }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map { it.result }
                        .compose(RxLifecycleUtils.bindToLifecycle(this))
                        .subscribe(object : ProgressSubscriber<MutableList<LuckCongratulation>>(activity, errorHandler) {
                            override fun onNext(t: MutableList<LuckCongratulation>) {
                                super.onNext(t)
                                // Picks the result dialog by count: 1 or 3 results go to dialog1,
                                // while 5, 10 or more go to dialog2.
                                if (t.size < 10 && t.size != 5) {
                                    ARouter.getInstance().build("/PAGE/product/bounty/dialog1")
                                            .withObject("KEY_LIST", (t))
                                            .navigation(activity, LoginNavigationCallbackImpl())
                                } else {
                                    ARouter.getInstance().build("/PAGE/product/bounty/dialog2")
                                            .withObject("KEY_LIST", (t))
                                            .navigation(activity, LoginNavigationCallbackImpl())
                                }
                                // The page closes right after starting the result dialog.
                                finish()
                            }

                            override fun onError(e: Throwable) {
                                // Server code "406" gets its own dialog leading to recharge, and
                                // the stream completes instead of passing the error to
                                // super.onError.
                                if (e is ServiceException && e.code == "406") {
                                    // 余额不足
                                    MessageDialog.Builder(activity).setMessage(R.string.insufficient_balance) .setListener {
                                        ARouter.getInstance().build("/PAGE/base/recharge").navigation(activity, LoginNavigationCallbackImpl())
                                    }.show()
                                    super.onComplete()
                                } else {
                                    super.onError(e)
                                }
                            }
                        })
            }
        }

    }
    /**
     * Shows up to two promotion entries in both activity rows. A color of 1 picks the first text
     * color and drawable, any other value the second. Entries past the second are ignored.
     */
    fun updateAliActivity(list: List<AliActivity>) {
        mAliActivityList.clear()
        mAliActivityList.addAll(list)
        // An empty list hides the second row and leaves the texts as they were.
        ali_layout2.visibility = if (mAliActivityList.isEmpty()) View.GONE else View.VISIBLE
        if (mAliActivityList.isNotEmpty()) {
            ali_text11.text = mAliActivityList[0].content
            ali_text21.text = mAliActivityList[0].content
            ali_text11.setTextColor(Color.parseColor(if (mAliActivityList[0].color == 1) "#9BD957" else "#E4A786"))
            ali_text21.setTextColor(Color.parseColor(if (mAliActivityList[0].color == 1) "#9BD957" else "#E4A786"))
            ali_text11.setBackgroundResource(if (mAliActivityList[0].color == 1) R.drawable.shape_stroke_9bd957_4 else R.drawable.shape_stroke_e4a786_4)
            ali_text21.setBackgroundResource(if (mAliActivityList[0].color == 1) R.drawable.shape_stroke_9bd957_4 else R.drawable.shape_stroke_e4a786_4)
            if (mAliActivityList.size > 1) {
                ali_text12.visibility = View.VISIBLE
                ali_text22.visibility = View.VISIBLE
                ali_text12.text = mAliActivityList[1].content
                ali_text22.text = mAliActivityList[1].content
                ali_text12.setTextColor(Color.parseColor(if (mAliActivityList[1].color == 1) "#9BD957" else "#E4A786"))
                ali_text22.setTextColor(Color.parseColor(if (mAliActivityList[1].color == 1) "#9BD957" else "#E4A786"))
                ali_text12.setBackgroundResource(if (mAliActivityList[1].color == 1) R.drawable.shape_stroke_9bd957_4 else R.drawable.shape_stroke_e4a786_4)
                ali_text22.setBackgroundResource(if (mAliActivityList[1].color == 1) R.drawable.shape_stroke_9bd957_4 else R.drawable.shape_stroke_e4a786_4)
            } else {
                ali_text12.visibility = View.GONE
                ali_text22.visibility = View.GONE
            }
        }
        // ali_layout1 depends on the list, so the pay section is refreshed after each update.
        updatePayType()
    }
    /**
     * Lazy so it exists whenever updateAliActivity or updatePayType first runs.
     */
    private val mAliActivityList: MutableList<AliActivity> by lazy {
        mutableListOf<AliActivity>()
    }
    private fun updatePayType() {
        // The two checkboxes are always opposite, so exactly one method shows as selected.
        proto_order_pay_ali_checkbox.isSelected = !weChatPayType
        proto_order_pay_wechat_checkbox.isSelected = weChatPayType
        proto_order_pay_select_name.text = getString(if (weChatPayType) R.string.wechat_pay else R.string.zhifubao)
        proto_order_pay_select_icon.setImageResource(if (weChatPayType) R.mipmap.ic_weixinzhifu else R.mipmap.ic_zhifubaozhifu)
        // The first activity row shows only with Alipay selected and at least one entry.
        ali_layout1.visibility = if (mAliActivityList.isEmpty() || weChatPayType) View.GONE else View.VISIBLE
    }
    /**
     * 展开更多可以选择的支付方式
     */
    private fun showBottomLayout() {
        // Grows the payment section from 65dp to 195dp over 300 ms while the arrow turns from 0°
        // to 180°.
        val anim = ObjectAnimator.ofObject(proto_order_pay_layout, "layoutParams",
                HeightEvaluator(proto_order_pay_layout),
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 65.dp2px()),
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 195.dp2px()))
        val set = AnimatorSet()
        set.play(anim)
        set.duration = 300
        set.start()

        val anim2 = ValueAnimator.ofFloat(0f, 180f)
        anim2.duration = 300
        anim2.addUpdateListener {
            proto_order_pay_button.rotation = it.animatedValue as Float
        }
        anim2.start()
    }

    /**
     * 隐藏可以选择的支付方式
     */
    private fun hideBottomLayout() {
        // Exact reverse of showBottomLayout: 195dp back to 65dp and the arrow from 180° to 0°.
        val anim = ObjectAnimator.ofObject(proto_order_pay_layout, "layoutParams",
                HeightEvaluator(proto_order_pay_layout),
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 195.dp2px()),
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 65.dp2px()))
        val set = AnimatorSet()
        set.play(anim)
        set.duration = 300
        set.start()

        val anim2 = ValueAnimator.ofFloat(180f, 0f)
        anim2.duration = 300
        anim2.addUpdateListener {
            proto_order_pay_button.rotation = it.animatedValue as Float
        }
        anim2.start()
    }

    /** Price × count less the coupon, reckoned exactly: every total on this page starts here. */
    private fun priceAfterCoupon(): BigDecimal = BigDecimal(detail.presentPrice.toString()).multiply(BigDecimal(buyCounts))
            .subtract(BigDecimal((mCouponAmount?.discountAmount?.toDouble()?: 0.0).toString()))

    /**
     * Refreshes the coupon label and totals; mCouponAmount must be non-null here, or the !!
     * throws.
     */
    fun updateCouponMoney() {
        val price = priceAfterCoupon()
        if (mCouponAmount!!.discountAmount != null) {
            bounty_order_coupon.text = "-¥${mCouponAmount!!.discountAmount}"
            bounty_order_coupon.setTextColor(resources.getColor(R.color.custom_red))
        } else {
            bounty_order_coupon.text = getString(R.string.not_available)
            bounty_order_coupon.setTextColor(resources.getColor(R.color.custom_black))
        }
        // Outside mode 1 there is no balance, so the shown total is the price after the coupon.
        if (type != 1) {
            bounty_order_price2.text = "¥$price"
        } else {
            // Shows the balance, or "0.0" when none is loaded.
            proto_order_money_total.text = resources.getString(R.string.left_money, mUserInfo?.money?.let { it.toString().removeZero() }?:"0.0")
            // On the first update the balance is switched on automatically. On a promotion channel
            // the flag stays false, so each refresh while the switch is off returns here and resets
            // the balance amount to 0.
            if (!moneyCheckBoxOpened && !proto_order_money_checkbox.isOpened) {
                if (CommonUtils.getChannel(this)?.startsWith("promotion") == true) {
                    // 推广渠道不自动使用余额
                    intPutUseMoney = 0.0
                    bounty_order_price2.text = "¥" + priceAfterCoupon()
                    proto_order_money_used.text = getString(R.string.use_balance)
                } else {
                    // 第一次进来情况下默认使用余额
                    moneyCheckBoxOpened = true
                    // Calls the switch listener directly, so the balance is applied as if the user
                    // had turned it on.
                    toggleToOn(proto_order_money_checkbox)
                }
            } else {
                // Clamps the amount to the smallest of available money (frozenMoney, else
                // balance), price and the earlier amount. With balance 50, price 24.7 and an
                // earlier 30, it becomes 24.7; an earlier 10 stays 10.
                intPutUseMoney = Math.min(mCouponAmount?.frozenMoney?:mUserInfo!!.money!!, price.toDouble()).let {
                    return@let Math.min(it, intPutUseMoney)
                }
                // Refreshes the label and total through the same path as a typed amount.
                onMoneyEvent(intPutUseMoney.toString())
            }
        }
    }

    /**
     * Switch-on handler. The amount becomes the smaller of available money and price, for example
     * balance 50 and price 24.7 gives 24.7.
     */
    override fun toggleToOn(view: SwitchView) {
        // Promotion channels ask for confirmation first; the dialog cannot be dismissed without a
        // choice.
        if (CommonUtils.getChannel(this)?.startsWith("promotion") == true) {
            // 推广渠道使用余额前弹窗确认
            MessageDialog.Builder(activity).setMessage("欧气赏回收金额将退回到余额中")
                    .setCancelable(false)
                    .setListener(object : MessageDialog.OnListener {
                        override fun onConfirm(dialog: BaseDialog?) {
                            view.isOpened = true
                            // If the balance is not loaded yet, the switch opens but the amount
                            // stays unchanged.
                            mUserInfo?.run {
                                val price = priceAfterCoupon()
                                view.isOpened = true
                                intPutUseMoney = Math.min(mCouponAmount?.frozenMoney?:money!!, price.toDouble())
                                onMoneyEvent(intPutUseMoney.toString())
                            }
                        }

                        override fun onCancel(dialog: BaseDialog?) {
                            super.onCancel(dialog)
                            // A cancel leaves the balance off.
                            view.isOpened = false
                        }

                    }).show()
        } else {
            view.isOpened = true
            mUserInfo?.run {
                val price = priceAfterCoupon()
                view.isOpened = true
                intPutUseMoney = Math.min(mCouponAmount?.frozenMoney?:money!!, price.toDouble())
                onMoneyEvent(intPutUseMoney.toString())
            }
        }
    }

    /**
     * Switch-off handler. A fixed frozenMoney keeps the switch on; otherwise the deduction is
     * cleared and the total goes back to the price after the coupon.
     */
    override fun toggleToOff(view: SwitchView) {
        if (mCouponAmount != null) {
            if (mCouponAmount?.frozenMoney != null) {
                showToast(this, R.string.amount_confirmed_cannot_modified)
                view.isOpened = true
                return
            }
        }
        view.isOpened = false
        intPutUseMoney = 0.0
        bounty_order_price2.text = "¥" + priceAfterCoupon()
        proto_order_money_used.text = getString(R.string.use_balance)
    }

    @Subscriber(tag = "money_result")
    fun onMoneyEvent(money: String) {
        intPutUseMoney = money.toDouble()
        val price = priceAfterCoupon()
        proto_order_money_used.text = Html.fromHtml(getString(R.string.use_balance)+"<u><font color=\"#FED218\">¥$money</font></u>")
        // The shown total never goes below zero, for example price 24.7 with 30 entered shows 0.0.
        bounty_order_price2.text = "¥" + Math.max(0.0, BigDecimal(price.toString()).subtract(BigDecimal(intPutUseMoney.toString())).toDouble())
    }

    /**
     * Registers this page for the result before starting the WeChat payment.
     */
    fun wxPay(model: WeChatPayModel) {
        mWeChatPayEntry.setModel(model)
        mWeChatPayEntry.registerListener(this)
        mWeChatPayEntry.setActivity(activity)
        mWeChatPayEntry.pay()
    }

    /**
     * Same steps as wxPay, with the signed Alipay string.
     */
    fun aliPay(info: String) {
        mAliPayEntry.setModel(info)
        mAliPayEntry.registerListener(this)
        mAliPayEntry.setActivity(activity)
        mAliPayEntry.pay()
    }

    /**
     * Both entries come from their shared getInstance, so the listener registration goes through
     * that instance.
     */
    private val mAliPayEntry: AliPayEntry by lazy {
        AliPayEntry.getInstance()
    }
    private val mWeChatPayEntry: WeChatPayEntry by lazy {
        WeChatPayEntry.getInstance()
    }

    /**
     * Unregisters from both entries on any result, so each payment is reported once. Here type is
     * the callback's parameter, not the order mode: 0 is the Alipay result, 1 the WeChat one.
     */
    override fun onPayResult(type: Int, errCode: Int, result: String?) {
        mAliPayEntry.unregisterListener(this)
        mWeChatPayEntry.unregisterListener(this)
        when (type) {
            0 -> {
                // Alipay 9000 counts as success; every other code shows the failure toast.
                if (errCode == 9000) {
                    EventBus.getDefault().post(BlindBoxEvent(1), "TAG_BlindBox")
                    finish()
                } else {
                    showToast(this, R.string.ali_pay_failed)
                }
            }
            1 -> {
                // WeChat: -2 shows the cancel toast, -1 the failure toast, 0 succeeds, and other
                // codes do nothing.
                when (errCode) {
                    -2 -> showToast(this, R.string.wechat_pay_cancel)
                    -1 -> showToast(this, R.string.wechat_pay_failed)
                    0 -> {
                        EventBus.getDefault().post(BlindBoxEvent(1), "TAG_BlindBox")
                        finish()
                    }
                }
            }
        }
    }

    @Subscriber(tag = "ReducePickEvent")
    fun onReducePickEvent(params: ReducePickActivity.ReducePickParams) {
        // Writes the picked coupon into the loaded amount and recomputes the totals; it does
        // nothing before couponAmount has loaded.
        mCouponAmount?.run {
            discountAmount = params.discountAmount
            couponId = params.couponId
            updateCouponMoney()
        }
    }
}
