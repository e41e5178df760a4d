/*
 * Runs the screen where a user creates a new buy demand for one SKU or edits an existing one,
 * choosing a price and a day limit and paying a bond. Fields filled from the intent decide the
 * mode: a non-null buyDemandId means edit, and type picks the spot or transfer variant. initData
 * wires the listeners, and onResume calls getPageInfo, which stores the server's BuyDemandPageInfo
 * in mPageInfo and calls updateUI. Until that first response arrives, the submit button and the
 * price watcher only start another fetch. Submit computes price × bondRate, checks it against the
 * user's balance and shows two confirmation dialogs before sending a create or edit request.
 */
package com.dralania.mokeng.module.newversion

import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannedString
import android.text.TextWatcher
import android.text.style.AbsoluteSizeSpan
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.entity.newversion.BuyDemandPageInfo
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.widget.FontTextView
import com.zbc.mwkdialog.MenuDialog
import com.zbc.mwkdialog.MessageDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.math.BigDecimal

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class ProductBuyDemandReadyActivity : MySupportActivity<IPresenter>() {
    /**
     * Set only by the injector; stays uninitialized when the KEY_ID extra is missing, and initData
     * closes the screen in that case.
     */
    lateinit var skuId: String

    /**
     * A null value sends submit down the create path; any non-null value, even empty, takes the
     * edit path and enables the one-time prefill in updateUI, while getPageInfo sends it as wantId
     * only when non-empty.
     */
    @JvmField
    var buyDemandId: String? = null
    //求购类型：0 现货，其他为转让
    @JvmField
    var type = 0
    /**
     * When true, a successful submit only closes this screen; otherwise it first opens the buy
     * demand page with the string the server returns.
     */
    @JvmField
    var back2Last = false
    /**
     * Set to true when the typed price is at or above the reference price, and to false when it is
     * below.
     */
    private var floatType = false
    /**
     * Sent as dayLimit. It defaults to 7 until the menu choice or the edit prefill replaces it.
     */
    private var limitDay = 7
    /**
     * Null until the first successful fetch; every use below dereferences it with !!, so each
     * handler first checks for null and refetches.
     */
    private var mPageInfo: BuyDemandPageInfo? = null

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.product_activity_buy_demand_ready
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Leaves before any view is touched, because getPageInfo would read the uninitialized
        // skuId.
        if (!::skuId.isInitialized || skuId.isEmpty()) {
            finish()
            return
        }
        val activity = this@ProductBuyDemandReadyActivity
        activity.findViewById<LinearLayout>(R.id.header_left).setOnClickListener {
            activity.finish()
        }
        activity.findViewById<TextView>(R.id.header_title).text = getString(if (type == 0) R.string.buy_demand_spot else R.string.buy_demand_transfer)
        activity.findViewById<TextView>(R.id.buy_demand_ready_submit).setOnClickListener {
            // Without page info the tap only requests it, and the user has to tap again once it
            // has loaded.
            if (mPageInfo == null) {
                getPageInfo()
                return@setOnClickListener
            }
            if (activity.findViewById<EditText>(R.id.buy_demand_price_edit).text.toString().isEmpty()) {
                showToast(activity, R.string.buy_demand_price_not_been_added)
                return@setOnClickListener
            }
            val currentPrice = BigDecimal(activity.findViewById<EditText>(R.id.buy_demand_price_edit).text.toString())
            // Bond for the typed price, e.g. price 100 with bondRate 0.1 gives 10.0.
            val newBond = currentPrice.multiply(mPageInfo!!.bondRate)
            val userMoney = mPageInfo!!.userMoney
            // Creating needs the full bond. Editing needs only the increase over the bond already
            // paid: old 8 and new 10 needs 2, while old 8 and new 6 needs zero.
            val actualNeed = if (buyDemandId == null) {
                newBond
            } else {
                if (newBond.compareTo(mPageInfo!!.oldBondPrice) == 1) {
                    newBond.subtract(mPageInfo!!.oldBondPrice)
                } else {
                    BigDecimal.ZERO
                }
            }
            // When the balance is short, the dialog's confirm opens the recharge page through the
            // login-checking callback, and no request is sent.
            if (userMoney < actualNeed) {
                MessageDialog.Builder(activity.activity)
                        .setMessage(R.string.insufficient_balance_go_recharge)
                        .setListener {
                            ARouter.getInstance().build("/PAGE/base/recharge").navigation(activity.activity, LoginNavigationCallbackImpl())
                        }
                        .show()
                return@setOnClickListener
            }
            // This notice must be confirmed first; only its listener opens the second dialog that
            // actually submits.
            MessageDialog.Builder(activity.activity)
                    .setMessage("卖家同意求购价格后，逾期48小时未支付或不买将扣除保证金")
                    .setConfirm(R.string.i_see)
                    .setListener {
                        if (buyDemandId == null) {
                            // The bond shown here is price × bondRate again, the same value as
                            // newBond.
                            MessageDialog.Builder(activity.activity)
                                    .setMessage("确认发起求购，保证金为¥${removeZero((currentPrice.multiply(mPageInfo!!.bondRate)).toString())}，当前定价为¥${removeZero(currentPrice.toString())}是否发布？")
                                    .setListener {
                                        // The create body carries type, price, protoId, skuId and
                                        // dayLimit; the unwrapped result string is what
                                        // jumpBuyDemand receives.
                                        activity.repositoryManager.obtainRetrofitService(ProductService::class.java)
                                                .buyDemandCreate(mutableMapOf<String, Any>().apply {
                                                    this["type"] = type
                                                    this["price"] = currentPrice
                                                    this["protoId"] = mPageInfo!!.protoId
                                                    this["skuId"] = skuId
                                                    this["dayLimit"] = limitDay
                                                })
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .map {
                                                    it.result
                                                }
                                                .compose(RxLifecycleUtils.bindToLifecycle(activity))
                                                .subscribe(object : ErrorHandleSubscriber<String>(errorHandler) {
                                                    override fun onNext(t: String) {
                                                        if (!back2Last) {
                                                            PageUtils.jumpBuyDemand(activity.activity, t)
                                                        }
                                                        activity.finish()
                                                    }
                                                })
                                    }
                                    .show()
                        } else {
                            // compareTo picks the wording: lower than the old bond shows a refund,
                            // e.g. old 10 and new 6 refunds 4; higher shows the top-up; equal
                            // shows only the bond and price.
                            val section = when (newBond.compareTo(mPageInfo!!.oldBondPrice)) {
                                -1 -> {
                                    // 新保证金低于原保证金，退还差额
                                    "确认发起求购，保证金为¥${removeZero(newBond.toString())}，将退还¥${removeZero((mPageInfo!!.oldBondPrice.subtract(newBond)).toString())}，当前定价为¥${removeZero(currentPrice.toString())}是否发布？"
                                }
                                1 -> {
                                    // 新保证金高于原保证金，补交差额
                                    "确认发起求购，保证金为¥${removeZero(newBond.toString())}，需补交¥${removeZero((newBond.subtract(mPageInfo!!.oldBondPrice)).toString())}，当前定价为¥${removeZero(currentPrice.toString())}是否发布？"
                                }
                                else -> {
                                    "确认发起求购，保证金为¥${removeZero(newBond.toString())}，当前定价为¥${removeZero(currentPrice.toString())}是否发布？"
                                }
                            }
                            MessageDialog.Builder(activity.activity)
                                    .setMessage(section)
                                    .setListener {
                                        // The edit body sends only id, price and dayLimit; type,
                                        // skuId and protoId are not resent.
                                        activity.repositoryManager.obtainRetrofitService(ProductService::class.java).buyDemandEdit(mutableMapOf<String, Any>().apply {
                                            this["id"] = buyDemandId!!
                                            this["price"] = currentPrice
                                            this["dayLimit"] = limitDay
                                        })
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .map {
                                                    it.result
                                                }
                                                .compose(RxLifecycleUtils.bindToLifecycle(activity))
                                                .subscribe(object : ErrorHandleSubscriber<String>(errorHandler) {
                                                    override fun onNext(t: String) {
                                                        if (!back2Last) {
                                                            PageUtils.jumpBuyDemand(activity.activity, t)
                                                        }
                                                        activity.finish()
                                                    }
                                                })
                                    }
                                    .show()
                        }
                    }
                    .show()
        }
        activity.findViewById<TextView>(R.id.buy_demand_ready_recharge).setOnClickListener {
            ARouter.getInstance().build("/PAGE/base/recharge").navigation(activity.activity, LoginNavigationCallbackImpl())
        }

        // AbsoluteSizeSpan(16, true) sets the hint to 16dp whatever the field's text size, and
        // SpannedString keeps an immutable copy of the span.
        activity.findViewById<EditText>(R.id.buy_demand_price_edit).hint = SpannedString(SpannableString(getString(R.string.fill_in_buy_demand_price)).apply {
            setSpan(AbsoluteSizeSpan(16, true), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        })
        activity.findViewById<EditText>(R.id.buy_demand_price_edit).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Prefill in updateUI calls setText after mPageInfo is assigned, so that edit
                // already passes this check and fills the difference and bond rows.
                if (mPageInfo == null) {
                    getPageInfo()
                    return
                }
                // Both reference prices are strings from the server; an empty value or "-" hides
                // the difference rows instead of being parsed.
                val priceStr = if (type == 0) {
                    mPageInfo!!.skuPrice
                } else {
                    mPageInfo!!.reservePrice
                }
                var input = s.toString()
                // A trailing dot is dropped so "12." is compared as 12.
                if (input.endsWith(".")) {
                    input = input.substringBeforeLast(".")
                }
                if (input.isEmpty() || priceStr.isEmpty() || priceStr == "-") {
                    findViewById<FontTextView>(R.id.buy_demand_price_float).visibility = View.GONE
                    findViewById<TextView>(R.id.buy_demand_price_float_tips).visibility = View.GONE
                } else {
                    findViewById<FontTextView>(R.id.buy_demand_price_float).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.buy_demand_price_float_tips).visibility = View.VISIBLE
                    val price = BigDecimal(priceStr)
                    val input = BigDecimal(input)
                    // With reference 100, input 90 shows ¥10 in green under the "below" tip, and
                    // input 120 shows ¥20 in red under the "above" tip.
                    if (input.compareTo(price) == -1) {
                        //低于定价
                        floatType = false
                        findViewById<TextView>(R.id.buy_demand_price_float_tips).text = getString(R.string.down_to_release_price)
                        findViewById<FontTextView>(R.id.buy_demand_price_float).text = "¥${removeZero(price.subtract(input).toString())}"
                        findViewById<FontTextView>(R.id.buy_demand_price_float).setTextColor(resources.getColor(R.color.custom_green))
                    } else {
                        //不低于定价
                        floatType = true
                        findViewById<TextView>(R.id.buy_demand_price_float_tips).text = getString(R.string.rise_to_release_price)
                        findViewById<FontTextView>(R.id.buy_demand_price_float).text = "¥${removeZero(input.subtract(price).toString())}"
                        findViewById<FontTextView>(R.id.buy_demand_price_float).setTextColor(resources.getColor(R.color.red))
                    }
                    // 保证金
                    findViewById<TextView>(R.id.buy_demand_ready_bondPrice).text = "支付保证金：¥${removeZero((input.multiply(mPageInfo!!.bondRate)).toString())}"
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Rewrites the field in place; each setText fires this watcher again, and the nested
            // call sees the already corrected text.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s == null) {
                    return
                }
                var newText: CharSequence = s
                //判断小数点后的位数
                if (newText.toString().contains(".")) { //判断是否有小数点
                    // Counts digits after the dot: "12.345" has length 6 and the dot at index 2,
                    // so len is 3 and the text is cut to index + 3, giving "12.34".
                    val len = newText.length - 1 - newText.toString().indexOf(".")
                    if (len > 2) {
                        newText = newText.toString().subSequence(0,
                                newText.toString().indexOf(".") + 3)
                        findViewById<EditText>(R.id.buy_demand_price_edit).setText(newText)
                        findViewById<EditText>(R.id.buy_demand_price_edit).setSelection(newText.length)//更新光标的位置
                    }
                }
                // A lone "." becomes "0." with the cursor after the dot, at index 2.
                if (newText.toString().trim { it <= ' ' } == ".") { //小数点前面没数字，我们给它补个0
                    newText = "0$newText"
                    findViewById<EditText>(R.id.buy_demand_price_edit).setText(newText)
                    findViewById<EditText>(R.id.buy_demand_price_edit).setSelection(2)
                }
                // A leading zero followed by a digit, such as "05", resets the field to "0"; "0.5"
                // passes because its second character is the dot.
                if (newText.toString().startsWith("0") && newText.toString().trim { it <= ' ' }.length > 1) { //以0开头
                    val index1 = newText.toString().substring(1, 2).toString()
                    if (index1 != ".") { //第二位不为小数点，说明输入的有问题,将重新输入的值赋值到编辑框
                        findViewById<EditText>(R.id.buy_demand_price_edit).setText(newText.subSequence(0, 1))
                        findViewById<EditText>(R.id.buy_demand_price_edit).setSelection(newText.subSequence(0, 1).length)//编辑框内光标重新定位
                        return
                    }
                }
            }
        })

        // The menu offers five fixed choices; the chosen label becomes the view's text and sets
        // limitDay.
        activity.findViewById<TextView>(R.id.buy_demand_limit_time).setOnClickListener {
            MenuDialog.Builder(activity.activity)
                    .setGravity(Gravity.CENTER)
                    .setList(mutableListOf<String>().apply {
                        this.add(getString(R.string.one_day))
                        this.add(getString(R.string.three_day))
                        this.add(getString(R.string.seven_day))
                        this.add(getString(R.string.fifteen_day))
                        this.add(getString(R.string.thirty_day))
                    })
                    .setListener { _, position, string ->
                        activity.findViewById<TextView>(R.id.buy_demand_limit_time).text = string.toString()
                        // Takes every character except the last and parses it, so it relies on
                        // each label being digits plus one trailing character, as updateUI writes
                        // them with "天"; any other label makes toInt throw.
                        limitDay = string.toString().let {
                            it.substring(0, it.length - 1).toInt()
                        }
                    }
                    .show()
        }

        // Only the spot type, 0, shows the postage section.
        findViewById<ConstraintLayout>(R.id.buy_demand_postage_layout).visibility = if (type == 0) {
            View.VISIBLE
        } else {
            View.GONE
        }
        //埋点
        activity.repositoryManager.obtainRetrofitService(CommonService::class.java)
                .actionRecord(mutableMapOf<String, Any>().apply {
                    this["event"] = "qg_launch"
                    this["extra"] = type
                }).subscribeOn(Schedulers.io()).subscribe()
    }

    /**
     * Refetches on every resume, so the balance and prices are current after returning from the
     * recharge page.
     */
    override fun onResume() {
        super.onResume()
        getPageInfo()
    }

    /**
     * Each call starts a new request, so while mPageInfo is null every keystroke or submit tap
     * starts one more; results land on the main thread and replace mPageInfo.
     */
    private fun getPageInfo() {
        repositoryManager.obtainRetrofitService(ProductService::class.java)
                .buyDemandOrderPageInfo(mutableMapOf<String, Any>().apply {
                    this["skuId"] = skuId
                    this["type"] = type
                    if (buyDemandId?.isNotEmpty() == true) {
                        this["wantId"] = buyDemandId!!
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    it.result
                }
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .subscribe(object : ErrorHandleSubscriber<BuyDemandPageInfo>(errorHandler) {
                    override fun onNext(t: BuyDemandPageInfo) {
                        mPageInfo = t
                        updateUI()
                    }
                })
    }

    /**
     * Makes the edit prefill run once, so later fetches on resume do not overwrite what the user
     * has typed.
     */
    private var oldValuesFilled = false

    private fun updateUI() {
        mPageInfo?.let { pageInfo ->
            findViewById<TextView>(R.id.buy_demand_product_name).text = pageInfo.pName
            findViewById<TextView>(R.id.buy_demand_product_sku).text = pageInfo.skuProperties
            findViewById<FontTextView>(R.id.buy_demand_product_price).text = "¥${pageInfo.skuPrice}"
            // The picture is sized to 96dp, center-cropped and given 4dp rounded corners.
            GlideArms.with(activity).load(pageInfo.skuPicture)
                    .apply(RequestOptions()
                            .centerCrop()
                            .override(dp2px(96))
                            .transform(CenterCrop(), RoundedCorners(dp2px(4)))
                    )
                    .into(findViewById<ImageView>(R.id.buy_demand_product_pic))
            findViewById<TextView>(R.id.buy_demand_min_sell_price).text = "¥${pageInfo.minSellPrice}"
            findViewById<TextView>(R.id.buy_demand_new_deal_price).text = "¥${pageInfo.newDealPrice}"
            findViewById<TextView>(R.id.buy_demand_max_sell_price).text = "¥${pageInfo.maxSellPrice}"
            // Uses the type returned by the server, not the activity's type field, to show or hide
            // the deposit and supplement steps.
            if (pageInfo.type == 0) {
                findViewById<ConstraintLayout>(R.id.proto_order_step_layout).visibility = View.GONE
            } else {
                findViewById<ConstraintLayout>(R.id.proto_order_step_layout).visibility = View.VISIBLE
                findViewById<FontTextView>(R.id.proto_order_step_one).text = "${getString(R.string.deposit)} ¥${pageInfo.reservePrice}"
                findViewById<FontTextView>(R.id.proto_order_step_two).text = "${getString(R.string.supplement_payment)} ¥${pageInfo.supplementPrice}"
            }
            findViewById<TextView>(R.id.buy_demand_user_money).text = "（¥${pageInfo.userMoney}）"
            findViewById<TextView>(R.id.buy_demand_ready_rule).text = pageInfo.des
            // When editing, the price and day limit from the existing demand are prefilled. This
            // runs only on the first fetch, so unsaved input is kept when the screen resumes.
            buyDemandId?.takeIf { !oldValuesFilled }?.let {
                oldValuesFilled = true
                // The day text is written as the number plus "天", the shape the menu parser in
                // initData expects, and limitDay is kept in sync.
                findViewById<EditText>(R.id.buy_demand_price_edit).setText(removeZero(pageInfo.oldPrice.toString()))
                findViewById<TextView>(R.id.buy_demand_limit_time).setText((pageInfo.oldDayLimit.toString()) + "天")
                limitDay = pageInfo.oldDayLimit
            }
        }

    }
}
