/*
 * Runs the checkout screen for buying one or more pits, taking its product id, name, unit price,
 * comma-separated pit ids, picture and type from route arguments. The total is the unit price
 * times the number of pit ids. request loads the coupon, the user balance and the Alipay promotion
 * list in parallel, and these feed the shared fields mCouponAmount, mUserInfo and
 * mAliActivityList. The balance switch and the amount dialog set intPutUseMoney, and createOrder
 * sends that amount with the order. When the server asks for payment, the order is signed and
 * handed to the WeChat or Alipay entry, and onPayResult closes the screen on success. A non-zero
 * mType hides the ¥ sign, the balance row and the payment rows, and updateCouponMoney stops before
 * its balance logic when mType is 1.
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
import com.gyf.immersionbar.ImmersionBar
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.DataHelper
import com.dralania.mokeng.R
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.api.service.OrderService
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.CouponAmount
import com.dralania.mokeng.app.data.entity.OrderReturn
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.data.entity.newversion.AliActivity
import com.dralania.mokeng.app.pay.AliPayEntry
import com.dralania.mokeng.app.pay.OnPayListener
import com.dralania.mokeng.app.pay.WeChatPayEntry
import com.dralania.mokeng.app.pay.WeChatPayModel
import com.dralania.mokeng.app.utils.CommonUtils
import com.dralania.mokeng.app.utils.HeightEvaluator
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.ServiceException
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.widget.CommonAlertDialog
import com.dralania.mokeng.widget.ReduceDetailDialog
import com.zbc.mwkdialog.MessageDialog
import com.zbc.mwkdialog.base.BaseDialog
import com.alibaba.android.arouter.launcher.ARouter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal
import kotlin.math.max
import kotlin.math.min
import kotlinx.android.synthetic.main.bounty_activity_order1.*
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

/**
 * The balance switch reports to toggleToOn and toggleToOff through
 * SwitchView.OnStateChangedListener, and the payment entries report back through
 * OnPayListener.onPayResult.
 */
class BountyOrderTreeActivity : MySupportActivity<IPresenter>(),SwitchView.OnStateChangedListener, OnPayListener {


    /**
     * Route arguments are bound by name through ARouter's Autowired. initData closes the screen if
     * any of pId, name, price or pitIds is still uninitialised, so later code can read these four
     * without a check.
     */
    @Autowired(name = "KEY_ID")
    lateinit var pId: String
    @Autowired(name = "KEY_NAME")
    lateinit var name: String
    /**
     * The unit price is kept as a string and parsed with toBigDecimal wherever a total is built. A
     * value that is not numeric throws NumberFormatException at that point.
     */
    @Autowired(name = "KEY_ATTACH")
    lateinit var price: String
    /**
     * Holds the comma-separated pit ids, which are sent unchanged to luckAddOrder1. The number of
     * entries becomes buyCounts.
     */
    @Autowired(name = "KEY_OTHER")
    lateinit var pitIds: String
    @Autowired(name = "KEY_URL")
    lateinit var skuPicture:String
    /**
     * JvmField exposes a plain field for the Autowired binding. A value of 0 shows amounts with ¥
     * and shows the balance and payment rows, and any other value hides them.
     */
    @JvmField
    @Autowired(name = "KEY_TYPE")
    var mType = 0


    /**
     * Holds the saved default payment method, read from the "SP_Pay_Type" preference. A value of 1
     * means WeChat, and any other value means Alipay.
     */
    private var defaultPayType = 0
    /**
     * When true, createOrder signs the order with weSign and pays through WeChat. When false, it
     * uses aLiSign and Alipay.
     */
    var weChatPayType = false
    /**
     * Holds the pit count, which multiplies the unit price in every total and is posted with the
     * "nibitree" event after a successful purchase.
     */
    var buyCounts =1

    override fun initView(savedInstanceState: Bundle?): Int = R.layout.bounty_activity_order1

    override fun initData(savedInstanceState: Bundle?) {
        if(!::pId.isInitialized || !::name.isInitialized || !::price.isInitialized || !::pitIds.isInitialized){
            finish()
            return
        }

        // For example, "a,b,c" gives 3. A string without a comma, including an empty one, gives 1.
        buyCounts = if(pitIds.contains(",")){
            pitIds.split(",").size
        } else{
            1
        }

        header_title.text = getString(R.string.check_order)
        header_left.setOnClickListener { finish() }

        bounty_order_name.text = name

        bounty_order_price.text =  if (mType ==0 )"¥$price" else price

        // Computes price times count, for example "9.9" times 3 gives 29.7. The result is passed
        // through removeZero, with the ¥ prefix only when mType is 0.
        bounty_order_price2.text = if (mType ==0 ) "¥${price.toBigDecimal().multiply(BigDecimal(buyCounts))}".removeZero() else "${price.toBigDecimal().multiply(BigDecimal(buyCounts))}".removeZero()
        bounty_order_icon.visibility = if (mType ==0 )View.GONE else View.VISIBLE
        bounty_order_icon2.visibility = if (mType ==0 )View.GONE else View.VISIBLE
        bounty_order_count.text = "$buyCounts"
        // Shows a fixed label for the order type.
        bounty_order_type.text="占地寻宝"
        bounty_order_tips.text =getString(R.string.lottery_tips, "")

        GlideArms.with(activity).load(skuPicture).into(bounty_order_pic)

        // 支付方式
        proto_order_money_layout.visibility = if (mType ==0) View.VISIBLE else View.GONE
        // The balance row and the payment row are shown only for mType 0, since the other types
        // have no money payment on this screen.
        proto_order_pay_layout.visibility = if (mType ==0) View.VISIBLE else View.GONE
        // Switch changes are sent to toggleToOn and toggleToOff on this activity.
        proto_order_money_checkbox.setOnStateChangedListener(this)

        proto_order_money_used.text = getString(R.string.use_balance)
        // 记录上次选择的支付方式
        defaultPayType = DataHelper.getIntergerSF(activity, "SP_Pay_Type")
        // These four lines mirror each other. For the saved default, the "default" tip is shown
        // and its "set as default" button is hidden, while the other method shows the button. The
        // click cases for the two default buttons use the same pattern.
        proto_order_pay_ali_defalut_tips.visibility = if (defaultPayType != 1) View.VISIBLE else View.GONE
        proto_order_pay_ali_defalut.visibility = if (defaultPayType == 1) View.VISIBLE else View.GONE
        proto_order_pay_wechat_defalut_tips.visibility = if (defaultPayType == 1) View.VISIBLE else View.GONE
        proto_order_pay_wechat_defalut.visibility = if (defaultPayType != 1) View.VISIBLE else View.GONE
        // The initial selection follows the saved default, and updatePayType then updates the
        // checkboxes, label and icon to match before the data loads.
        weChatPayType = defaultPayType == 1
        updatePayType()
        request()
    }


    override fun initImmersionBar() {
        //设置共同沉浸式样式
        ImmersionBar.with(this).keyboardEnable(true).statusBarDarkFont(false).fitsLayoutOverlapEnable(true).statusBarView(R.id.view).navigationBarColor(R.color.black).init()
    }


    /**
     * Handles clicks by view id.
     */
    fun onClick(view: View){
        when (view.id) {
            // The reduction-detail dialog opens only after the coupon data has loaded and carries
            // a non-null discountAmount.
            R.id.bounty_order_coupon_layout -> {
                mCouponAmount?.let { coupon ->
                    if(coupon.discountAmount != null) {
                        coupon.discountAmount!!.toDouble().run {
                            ReduceDetailDialog.newInstance(coupon).show(supportFragmentManager,"Dialog_Reduce_Detail")
                        }
                    }
                }
            }
            // When the balance deduction exactly covers what the coupon leaves, the user must
            // confirm before createOrder runs. For example, price 10, count 2, coupon 5 and
            // deduction 15 leaves 0. compareTo is used so that 0 and 0.00 count as equal, which
            // equals would not do because it also compares scale.
            R.id.bounty_order_submit -> {
                // 如果余额刚好支付完全部 需要弹窗再次确认
                val totalMoney = price.toBigDecimal().multiply(BigDecimal(buyCounts))
                var couponMoney = 0.0
                mCouponAmount?.discountAmount?.let {
                    couponMoney = it
                }
                if (totalMoney.subtract(BigDecimal.valueOf(couponMoney)).subtract(BigDecimal.valueOf(intPutUseMoney)).compareTo(BigDecimal.ZERO) == 0){
                    MessageDialog.Builder(activity)
                            .setMessage(R.string.full_balance_pay_confirm)
                            .setConfirm(R.string.confirm_and_pay)
                            .setListener {
                                createOrder()
                            }
                            .show()
                }else{
                    createOrder()
                }

            }
            // Once the coupon response carries frozenMoney, the deduction can no longer be edited.
            R.id.proto_order_money_used -> {
                mCouponAmount?.let {
                    if(it.frozenMoney != null){
                        showToast(this,R.string.amount_confirmed_cannot_modified)
                        return
                    }
                }

                // The amount dialog opens only while the switch is on. Its maximum is the smaller
                // of the balance and the total minus the coupon, for example min(8, 20 − 5) = 8.
                if (proto_order_money_checkbox.isOpened){
                    var couponMoney = 0.0
                    mCouponAmount?.discountAmount?.let {
                        couponMoney = it
                    }
                    val leftMoney = price.toBigDecimal().multiply(BigDecimal(buyCounts)).subtract(
                        BigDecimal.valueOf(couponMoney))
                    mUserInfo?.let {
                        // The dialog's event tag "money_result" matches the Subscriber tag on
                        // onMoneyEvent, which is where the entered amount is applied.
                        CommonAlertDialog.builder(activity)
                                .setTitle(getString(R.string.left_money,it.money.toString()))
                                .setMsg(getString(R.string.fill_in_deduction_amount))
                                .setTitleType(1)
                                .setEditModel(true)
                                .setEditInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
                                .setEditContent(if (intPutUseMoney == 0.0) "" else intPutUseMoney.toString().removeZero())
                                .setEditMax(min(it.money, leftMoney.toDouble()))
                                .setEditEventTag("money_result")
                                .setPositiveButton(null)
                                .build().show()
                    }
                }
            }
            // Changes only the current choice. The saved default is changed separately by the
            // "default" buttons.
            R.id.proto_order_pay_ali_checkbox_layout -> {
                weChatPayType = false
                updatePayType()
            }
            // Saves 0, meaning Alipay, as the default, then shows the default tip for Alipay.
            R.id.proto_order_pay_ali_defalut -> {
                // 设为默认
                DataHelper.setIntergerSF(activity, "SP_Pay_Type", 0)
                proto_order_pay_ali_defalut_tips.visibility = View.VISIBLE
                proto_order_pay_ali_defalut.visibility = View.GONE
                proto_order_pay_wechat_defalut_tips.visibility = View.GONE
                proto_order_pay_wechat_defalut.visibility = View.VISIBLE
            }
            // Toggles between the collapsed and expanded payment list, and showAllPayType records
            // which state the last animation produced.
            R.id.proto_order_pay_button -> {
                showAllPayType = !showAllPayType
                if (showAllPayType) showBottomLayout()
                else hideBottomLayout()
            }
            R.id.proto_order_pay_wechat_checkbox_layout -> {
                weChatPayType = true
                updatePayType()
            }
            // Saves 1, meaning WeChat, as the default, then shows the default tip for WeChat.
            R.id.proto_order_pay_wechat_defalut -> {
                // 设为默认
                DataHelper.setIntergerSF(activity, "SP_Pay_Type", 1)
                proto_order_pay_ali_defalut_tips.visibility = View.GONE
                proto_order_pay_ali_defalut.visibility = View.VISIBLE
                proto_order_pay_wechat_defalut_tips.visibility = View.VISIBLE
                proto_order_pay_wechat_defalut.visibility = View.GONE
            }
        }
    }

    /**
     * Submits the order with the chosen balance deduction and mType. The response decides whether
     * an external payment follows.
     */
    private fun createOrder() {
        repositoryManager!!.obtainRetrofitService(OrderService::class.java)
                .luckAddOrder1(pId,pitIds, intPutUseMoney,mType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {  response -> response.result }
            .subscribe(object : ProgressSubscriber<OrderReturn>(activity, errorHandler) {
                override fun onNext(t: OrderReturn) {
                    super.onNext(t)
                    // A goPay value of 1 means the order still needs payment. The response is
                    // stored in mOrderReturn, and its id is then signed for the method chosen in
                    // weChatPayType.
                    if(t.goPay == 1){   //去支付
                        mOrderReturn = t
                        // A result is pushed to the shared WeChat entry before the new signing
                        // request starts.
                        WeChatPayEntry.getInstance().notifyResult(-9876, "")
                        if(weChatPayType){
                            repositoryManager!!.obtainRetrofitService(UserService::class.java)
                                .weSign(t.id,7)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .map {  response -> response.result }
                                .subscribe(object : ProgressSubscriber<WeChatPayModel>(activity, errorHandler) {
                                    override fun onNext(t: WeChatPayModel) {
                                        super.onNext(t)
                                        wxPay(t)
                                    }
                                })
                        }else{
                            repositoryManager!!.obtainRetrofitService(UserService::class.java)
                                .aLiSign(t.id,7)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .map {  response -> response.result }
                                .subscribe(object : ProgressSubscriber<String>(activity, errorHandler) {
                                    override fun onNext(t: String) {
                                        super.onNext(t)
                                        aliPay(t)
                                    }
                                })
                        }
                    }else{
                        // With any other goPay value no payment step follows. The pit count is
                        // posted under the "nibitree" tag, and the screen closes.
                        EventBus.getDefault().post(buyCounts.toString(),"nibitree")
                        finish()
                    }
                }

                override fun onError(e: Throwable) {
                    // Error code "406" is handled by offering the recharge page. Calling
                    // onComplete instead of super.onError means the base subscriber's own error
                    // handling does not run for this case.
                    if (e is ServiceException && e.code == "406") {//余额不足
                        //提示充值
                        MessageDialog.Builder(activity)
                                .setMessage(R.string.insufficient_balance)
                                .setListener{
                                    ARouter.getInstance().build("/PAGE/base/recharge").navigation(activity, LoginNavigationCallbackImpl())
                                }
                                .show()
                        super.onComplete()
                        return
                    }
                    super.onError(e)
                }
            })
    }
    /**
     * Merges three requests whose items can arrive in any order, so onNext identifies each item by
     * its runtime type. The coupon query sends buyCounts and pId.
     */
    private fun request() {
        Observable.merge<Any>(repositoryManager.obtainRetrofitService(CommonService::class.java)
                 .couponAmount(LinkedHashMap<String,Any>().apply {
                    put("buyCounts",buyCounts)
                    put("pId",pId)
                })
        .map { response -> response.result },
        repositoryManager.obtainRetrofitService(UserService::class.java)
                .getMoney()
                .map { response -> response.result },
                repositoryManager.obtainRetrofitService(OrderService::class.java).aliActivity().map { response -> response.result })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(object : ProgressSubscriber<Any>(activity, errorHandler){
            override fun onNext(t: Any) {
                super.onNext(t)
                if(t is UserInfo)
                    mUserInfo = t
                else if(t is CouponAmount)
                    mCouponAmount = t
                else if(t is MutableList<*>)
                    updateAliActivity(t as MutableList<AliActivity>)
                // updateCouponMoney waits until both the balance and the coupon have arrived.
                // Because this check runs on every item, a promotion list that arrives last
                // triggers it a second time.
                if(mUserInfo != null && mCouponAmount != null)
                    updateCouponMoney()
            }
        })
    }

    /**
     * These fields hold the latest server results and are read by the money calculations and the
     * payment flow.
     */
    internal var mUserInfo: UserInfo? = null
    internal var mCouponAmount: CouponAmount? = null
    internal var mOrderReturn: OrderReturn? = null
    private val mAliActivityList: MutableList<AliActivity> by lazy { ArrayList<AliActivity>() }
    private val mWeChatPayEntry by lazy { WeChatPayEntry.getInstance() }
    private val mAliPayEntry by lazy { AliPayEntry.getInstance() }

    /**
     * Copies the promotion list and shows at most the first two entries, each one on a pair of
     * text views. A color value of 1 selects one text color and stroke, and any other value
     * selects the other. The method ends with updatePayType, because ali_layout1 depends on this
     * list.
     */
    internal fun updateAliActivity(t: List<AliActivity>){
        mAliActivityList.clear()
        mAliActivityList.addAll(t)
        ali_layout2.visibility = if(mAliActivityList.isNotEmpty()) View.VISIBLE else View.GONE

        if(mAliActivityList.isNotEmpty()){
            ali_text11.text = mAliActivityList[0].content
            ali_text21.text = mAliActivityList[0].content

            ali_text11.setTextColor(Color.parseColor(if (mAliActivityList[0].color == 1) "#9BD957" else "#E4A786"))
            ali_text21.setTextColor(Color.parseColor(if (mAliActivityList[0].color == 1) "#9BD957" else "#E4A786"))

            ali_text11.setBackgroundResource(if (mAliActivityList[0].color == 1) R.drawable.shape_stroke_9bd957_4 else R.drawable.shape_stroke_e4a786_4)
            ali_text21.setBackgroundResource(if (mAliActivityList[0].color == 1) R.drawable.shape_stroke_9bd957_4 else R.drawable.shape_stroke_e4a786_4)
            // A second entry is shown only when the list has more than one item, and entries after
            // index 1 are ignored.
            if(mAliActivityList.size > 1){
                ali_text12.visibility = View.VISIBLE
                ali_text22.visibility =  View.VISIBLE
                ali_text12.text = mAliActivityList[1].content
                ali_text22.text = mAliActivityList[1].content
                ali_text12.setTextColor(Color.parseColor(if (mAliActivityList[1].color == 1) "#9BD957" else "#E4A786"))
                ali_text22.setTextColor(Color.parseColor(if (mAliActivityList[1].color == 1) "#9BD957" else "#E4A786"))
                ali_text12.setBackgroundResource(if (mAliActivityList[1].color == 1) R.drawable.shape_stroke_9bd957_4 else R.drawable.shape_stroke_e4a786_4)
                ali_text22.setBackgroundResource(if (mAliActivityList[1].color == 1) R.drawable.shape_stroke_9bd957_4 else R.drawable.shape_stroke_e4a786_4)
            }else{
                ali_text12.visibility = View.GONE
                ali_text22.visibility =  View.GONE
            }
        }

        updatePayType()
    }


    /**
     * Tracks whether the payment list is currently expanded.
     */
    private var showAllPayType = false

    /**
     * Syncs the checkboxes, label and icon with weChatPayType. ali_layout1 is shown only while
     * Alipay is selected and promotions exist.
     */
    private fun updatePayType() {
        proto_order_pay_ali_checkbox.isSelected = !weChatPayType
        proto_order_pay_wechat_checkbox.isSelected = weChatPayType
        proto_order_pay_select_name.text = if(weChatPayType) getString(R.string.wechat_pay) else getString(R.string.zhifubao)
        proto_order_pay_select_icon.setImageResource(if(weChatPayType) R.mipmap.ic_weixinzhifu else R.mipmap.ic_zhifubaozhifu)
        ali_layout1.visibility = if(mAliActivityList.isNotEmpty() && !weChatPayType) View.VISIBLE else View.GONE
    }

    /**
     * Animates the layout params of the payment row from 65dp to 195dp through HeightEvaluator
     * over 300 ms. At the same time it rotates the toggle button from 0 to 180 degrees.
     */
    private fun showBottomLayout() {
        val eva = HeightEvaluator(proto_order_pay_layout)
        val anim = ObjectAnimator.ofObject(proto_order_pay_layout, "layoutParams", eva, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(65)), ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(195)))
        val animSet = AnimatorSet()
        animSet.play(anim)
        animSet.duration = 300
        animSet.start()

        val rotationAnim = ValueAnimator.ofFloat(0f, 180f)
        rotationAnim.duration = 300
        rotationAnim.addUpdateListener { valueAnimator ->
            val imageAngle = valueAnimator.animatedValue as Float
            proto_order_pay_button.rotation = imageAngle
        }
        rotationAnim.start()
    }

    /**
     * Reverses showBottomLayout, shrinking the row from 195dp to 65dp and rotating the button from
     * 180 back to 0 degrees.
     */
    private fun hideBottomLayout() {
        val eva = HeightEvaluator(proto_order_pay_layout)
        val anim = ObjectAnimator.ofObject(proto_order_pay_layout, "layoutParams", eva, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(195)), ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(65)))
        val animSet = AnimatorSet()
        animSet.play(anim)
        animSet.duration = 300
        animSet.start()

        val rotationAnim = ValueAnimator.ofFloat(180f, 0f)
        rotationAnim.duration = 300
        rotationAnim.addUpdateListener { valueAnimator ->
            val imageAngle = valueAnimator.animatedValue as Float
            proto_order_pay_button.rotation = imageAngle
        }
        rotationAnim.start()
    }


    /**
     * Stays false until the first updateCouponMoney run. That first run may switch the balance on,
     * and later runs only clamp the existing deduction.
     */
    private var moneyCheckBoxOpened = false
    //输入的使用奈必
    var intPutUseMoney = 0.0
    /**
     * Callers must ensure mCouponAmount is set. maxUser is the total minus the coupon, for example
     * 20 − 5 = 15. After showing the coupon, the method stops for mType 1, and otherwise shows the
     * balance and sets or clamps the deduction.
     */
    fun updateCouponMoney(){
        val maxUser = price.toBigDecimal().multiply(BigDecimal(buyCounts)).subtract(BigDecimal.valueOf(mCouponAmount?.discountAmount ?: 0.0))
        var money = mCouponAmount!!.discountAmount
        if(money != null){
            // A non-null discountAmount is shown in red as a reduction, and a null one shows the
            // "not available" text.
            bounty_order_coupon.text = "-¥${mCouponAmount!!.discountAmount}"
            bounty_order_coupon.setTextColor(resources.getColor(R.color.custom_red))
            bounty_order_coupon_image.visibility = View.VISIBLE
        }else{
            bounty_order_coupon.text = getString(R.string.not_available)
            bounty_order_coupon.setTextColor(resources.getColor(R.color.custom_black))
            bounty_order_coupon_image.visibility = View.GONE
        }

        if(mType == 1) return
        money = mUserInfo?.money
        // Shows the balance through removeZero, or "0.0" when no balance is known.
        proto_order_money_total.text = resources.getString(R.string.left_money,money?.toString()?.removeZero() ?: "0.0")
        if(!moneyCheckBoxOpened){
            val channel =  CommonUtils.getChannel(this@BountyOrderTreeActivity)
            // On a first run for channels whose name starts with "promotion", no balance is
            // deducted automatically. The price shown is the total minus the coupon.
            if (channel != null && channel.startsWith("promotion")){
                intPutUseMoney = 0.0
                bounty_order_price2.text = "¥${price.toBigDecimal().multiply(BigDecimal(buyCounts)).subtract(BigDecimal.valueOf(mCouponAmount?.discountAmount ?: 0.0))}"
                proto_order_money_used.text = getString(R.string.use_balance)
            }else{
                // On other channels the first run sets the flag and then turns the switch on
                // through toggleToOn, which applies the largest allowed deduction.
                moneyCheckBoxOpened = true
                toggleToOn(proto_order_money_checkbox)
            }
        }else{
            maxUser.run {
                // On later runs the deduction is clamped to the smallest of frozenMoney (or the
                // balance), maxUser and its current value. For example, a balance of 8, maxUser 15
                // and a current value of 10 give 8.
                intPutUseMoney = min(min((mCouponAmount?.frozenMoney ?: mUserInfo!!.money).toDouble(),this.toDouble()),intPutUseMoney)
                onMoneyEvent(intPutUseMoney.toString())
            }
        }
    }

    /**
     * On "promotion" channels a non-cancelable dialog must be confirmed first, and cancelling
     * turns the switch back off. Otherwise the switch turns on at once. The deduction becomes
     * min(frozenMoney or balance, total − coupon), for example min(30, 20 − 5) = 15. No amount is
     * set while mUserInfo is null.
     */
    override fun toggleToOn(view: SwitchView) {
        val channel =  CommonUtils.getChannel(this@BountyOrderTreeActivity)
        if (channel != null && channel.startsWith("promotion")){
            MessageDialog.Builder(activity)
                .setMessage("欧气赏回收金额将退回到余额中")
                .setCancelable(false)
                .setListener(object : MessageDialog.OnListener{
                    override fun onConfirm(dialog: BaseDialog?) {
                        view.setOpened(true)
                        mUserInfo?.let {
                            val maxUser = price.toBigDecimal().multiply(BigDecimal(buyCounts)).subtract(BigDecimal.valueOf(mCouponAmount?.discountAmount ?: 0.0))

                            view.setOpened(true)
                            // When the server supplied frozenMoney, that amount is used in place
                            // of the live balance.
                            intPutUseMoney = min((mCouponAmount?.frozenMoney ?: it.money).toDouble(),maxUser.toDouble())
                            onMoneyEvent(intPutUseMoney.toString())
                        }
                    }

                    override fun onCancel(dialog: BaseDialog?) {
                        super.onCancel(dialog)
                        view.setOpened(false)
                    }
                })
                .show()
        }else{
            view.setOpened(true)
            mUserInfo?.let {
                val maxUser = price.toBigDecimal().multiply(BigDecimal(buyCounts)).subtract(BigDecimal.valueOf(mCouponAmount?.discountAmount ?: 0.0))

                view.setOpened(true)
                intPutUseMoney = min((mCouponAmount?.frozenMoney ?: it.money).toDouble(),maxUser.toDouble())
                onMoneyEvent(intPutUseMoney.toString())
            }
        }
    }

    /**
     * While frozenMoney is set, the switch is forced back on and the deduction is kept. Otherwise
     * the deduction resets to 0, and the price shown goes back to the total minus the coupon.
     */
    override fun toggleToOff(view: SwitchView) {
        mCouponAmount?.let {
            if(it.frozenMoney != null){
                showToast(this,R.string.amount_confirmed_cannot_modified)
                view.setOpened(true)
                return
            }
        }
        view.setOpened(false)
        intPutUseMoney = 0.0
        bounty_order_price2.text = "¥${price.toBigDecimal().multiply(BigDecimal(buyCounts)).subtract(BigDecimal.valueOf(mCouponAmount?.discountAmount ?: 0.0))}"
        proto_order_money_used.text = getString(R.string.use_balance)

    }

    @Subscriber(tag = "money_result")
    fun onMoneyEvent(event: String) {
        intPutUseMoney = event.toDouble()
        val leftMoney = price.toBigDecimal().multiply(BigDecimal(buyCounts)).subtract(BigDecimal.valueOf(mCouponAmount?.discountAmount ?: 0.0))
        // The amount is shown underlined in a highlight color through Html.fromHtml.
        proto_order_money_used.text = Html.fromHtml("${getString(R.string.use_balance)}<u><font color=\"#FED218\">¥$event</font></u>")
        bounty_order_price2.text = "¥${max(0.0, leftMoney.subtract(BigDecimal.valueOf(intPutUseMoney)).toDouble())}"

    }

    /**
     * Sets the signed WeChat model on the shared entry and registers this activity for the result
     * before starting the payment. onPayResult removes the registration.
     */
    internal fun wxPay(model: WeChatPayModel) {
        mWeChatPayEntry.setModel(model)
        mWeChatPayEntry.registerListener(this)
        mWeChatPayEntry.setActivity(activity)
        mWeChatPayEntry.pay()
    }

    /**
     * info is the signed string returned by aLiSign. It is handled in the same order as wxPay: set
     * the model, register, then pay.
     */
    internal fun aliPay(info: String) {
        mAliPayEntry.setModel(info)
        mAliPayEntry.registerListener(this)
        mAliPayEntry.setActivity(activity)
        mAliPayEntry.pay()
    }


    /**
     * Removes this activity from both shared payment entries before reading the result, so neither
     * entry keeps a reference to it afterwards. Type 0 is Alipay, where 9000 means success. Type 1
     * is WeChat, where 0 is success, −1 is failure and −2 is cancel, and any other code is
     * ignored. On success the pit count is posted under "nibitree" and the screen closes, as in
     * createOrder.
     */
    override fun onPayResult(type: Int, errCode: Int, result: String?) {
        mAliPayEntry?.unregisterListener(this)
        mWeChatPayEntry?.unregisterListener(this)
        when (type) {
            0 -> {
                if(errCode == 9000) {
                    EventBus.getDefault().post(buyCounts.toString(),"nibitree")
                    finish()
                } else{
                    showToast(this,R.string.ali_pay_failed)
                }
            }
            1 -> when (errCode) {
                -2 -> showToast(this,R.string.wechat_pay_cancel)
                -1 -> showToast(this,R.string.wechat_pay_failed)
                0 -> {
                    EventBus.getDefault().post(buyCounts.toString(),"nibitree")
                    finish()
                }
            }
        }
    }
}
