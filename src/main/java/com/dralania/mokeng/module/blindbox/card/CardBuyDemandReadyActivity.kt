/*
 * Lets the user create or edit a price-based buy demand for one SKU, paid out of their balance.
 * initData checks skuId, wires the submit, recharge, price and day-limit controls, and sends a
 * tracking event. onResume calls getPageInfo, which stores its result in mPageInfo, and updateUI
 * then shows it. On submit, the entered price is checked against the balance and old price in
 * mPageInfo. A confirmation dialog then sends buyDemandCreate when buyDemandId is null, or
 * buyDemandEdit otherwise, and the activity finishes on success. limitDay is shared state, set by
 * the day menu or by the loaded demand, and is sent with every request.
 */
package com.dralania.mokeng.module.blindbox.card

import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.SpannedString
import android.text.TextWatcher
import android.text.style.AbsoluteSizeSpan
import android.view.Gravity
import android.view.View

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
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.zbc.mwkdialog.MenuDialog
import com.zbc.mwkdialog.MessageDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.card_activity_buy_demand_ready.*
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import java.math.BigDecimal

/**
 * Requests go straight through repositoryManager instead of a presenter.
 */
class CardBuyDemandReadyActivity : MySupportActivity<IPresenter>() {
    /**
     * Filled from the "KEY_ID" extra; if the extra is absent the field stays unset, and initData
     * checks that before anything else.
     */
    lateinit var skuId: String

    /**
     * Plain field so the intent injector can assign it; null means a new demand is being created,
     * a value means the demand with that id is being edited.
     */
    @JvmField
    var buyDemandId: String? = null

    /**
     * Null until the first getPageInfo succeeds; submit and updateUI both bail out while it is
     * null, and it is replaced on every resume.
     */
    private var mPageInfo: BuyDemandPageInfo? = null
    /**
     * Sent as dayLimit; starts at 7 and is changed by the day menu and, when editing, by the
     * loaded oldDayLimit.
     */
    private var limitDay: Int = 7

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.card_activity_buy_demand_ready
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Without a SKU neither the page info nor any request can be built, so the screen closes
        // before any listener is set.
        if (!this::skuId.isInitialized || skuId.isEmpty()) {
            finish()
            return
        }

        header_left.setOnClickListener { finish() }
        buy_demand_ready_submit.setOnClickListener {
            // Retries the load instead of showing a dialog; the user has to tap again once the
            // data arrives.
            if (null == mPageInfo) {
                // 发个求购的信息都拿不到，那还弹个锤子
                getPageInfo()
                return@setOnClickListener
            }
            // Rejects empty or non-numeric input, so the toBigDecimal call below cannot throw.
            if (buy_demand_price_edit.text.toString().toBigDecimalOrNull() == null) {
                showToast(
                    this,
                    R.string.buy_demand_price_not_been_added
                )
                return@setOnClickListener
            }
            val curBuyDemand = buy_demand_price_edit.text.toString().toBigDecimal()
            // Amount that must come out of the balance now: a new demand at 80 needs 80, editing
            // from 50 up to 80 needs 30, and editing down to 40 needs 0.
            val actualUseMoney = if (buyDemandId == null) {
                // 新增求购，全额计算
                curBuyDemand
            } else {
                // 如果是编辑求购，看求购前后价格，如果是加价求购才去动金额
                if (curBuyDemand.compareTo(mPageInfo!!.oldPrice) == 1) {
                    // 现在的求购大于原来的求购价格，说明是加价
                    curBuyDemand.subtract(mPageInfo!!.oldPrice)
                } else {
                    BigDecimal.ZERO
                }
            }
            // compareTo returns -1 only when the balance is below the need, so a balance exactly
            // equal to it passes; with 20 in the balance and 30 needed, the recharge dialog opens
            // instead of submitting.
            if (mPageInfo!!.userMoney.compareTo(actualUseMoney) == -1) {
                // 余额没钱了，就跳充值页面
                MessageDialog.Builder(activity)
                    .setMessage(R.string.insufficient_balance_go_recharge)
                    .setListener {
                        ARouter.getInstance().build("/PAGE/base/recharge")
                            .navigation(
                                activity,
                                LoginNavigationCallbackImpl()
                            )
                    }.show()
                return@setOnClickListener
            }
            // Only a new demand sends type 2 and skuId; edits send the demand id instead.
            if (buyDemandId == null) {
                // 有钱了，就发起求购吧~
                MessageDialog.Builder(activity)
                    .setMessage(
                        "确认发起求购，求购价为¥${curBuyDemand.toString().removeZero()}\n是否发布？"
                    )
                    .setListener {
                        // Runs only after the user confirms; curBuyDemand is the value parsed at
                        // tap time, while limitDay is read when the dialog is confirmed.
                        repositoryManager
                            .obtainRetrofitService(ProductService::class.java)
                            .buyDemandCreate(
                                mutableMapOf(
                                    Pair("type", 2),
                                    Pair("price", curBuyDemand),
                                    Pair("skuId", skuId),
                                    Pair("dayLimit", limitDay)
                                )
                            )
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .map { response -> response.result }
                            .compose(RxLifecycleUtils.bindToLifecycle<String>(this@CardBuyDemandReadyActivity))
                            .subscribe(object : ErrorHandleSubscriber<String>(errorHandler) {
                                // The returned string is not used; success just closes the screen.
                                override fun onNext(result: String) {
                                    // 发起求购成功
                                    finish()
                                }
                            })
                    }
                    .show()
            } else {
                // 编辑加价求购
                when {
                    // All three edit branches send the same id, price and dayLimit and differ only
                    // in the confirmation text; here oldPrice 50 and new price 40 show a refund of
                    // 10.
                    curBuyDemand.compareTo(mPageInfo!!.oldPrice) == -1 -> {
                        // 低于原来的求购价，要退钱的
                        MessageDialog.Builder(activity)
                            .setMessage(
                                "确认发起求购，求购价为¥${curBuyDemand.toString().removeZero()}，" +
                                        "将退还¥${mPageInfo!!.oldPrice.subtract(curBuyDemand).toString().removeZero()}，" +
                                        "是否发布？"
                            )
                            .setListener {
                                repositoryManager
                                    .obtainRetrofitService(ProductService::class.java)
                                    .buyDemandEdit(
                                        mutableMapOf(
                                            Pair("id", buyDemandId!!),
                                            Pair("price", curBuyDemand),
                                            Pair("dayLimit", limitDay)
                                        )
                                    )
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .map { response -> response.result }
                                    .compose(RxLifecycleUtils.bindToLifecycle<String>(this@CardBuyDemandReadyActivity))
                                    .subscribe(object : ErrorHandleSubscriber<String>(errorHandler) {
                                        override fun onNext(result: String) {
                                            finish()
                                        }
                                    })
                            }
                            .show()
                    }
                    // For oldPrice 50 and new price 80 the text shows 30 to pay, the same amount
                    // the balance check above already required.
                    curBuyDemand.compareTo(mPageInfo!!.oldPrice) == 1 -> {
                        // 现价格高于原来的价格，需要补交的
                        MessageDialog.Builder(activity)
                            .setMessage(
                                "确认发起求购，求购价为¥${curBuyDemand.toString().removeZero()}，" +
                                        "需补交¥${curBuyDemand.subtract(mPageInfo!!.oldPrice).toString().removeZero()}，" +
                                        "是否发布？"
                            )
                            .setListener {
                                repositoryManager
                                    .obtainRetrofitService(ProductService::class.java)
                                    .buyDemandEdit(
                                        mutableMapOf(
                                            Pair("id", buyDemandId!!),
                                            Pair("price", curBuyDemand),
                                            Pair("dayLimit", limitDay)
                                        )
                                    )
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .map { response -> response.result }
                                    .compose(RxLifecycleUtils.bindToLifecycle<String>(this@CardBuyDemandReadyActivity))
                                    .subscribe(object : ErrorHandleSubscriber<String>(errorHandler) {
                                        override fun onNext(result: String) {
                                            finish()
                                        }
                                    })
                            }
                            .show()
                    }
                    else -> {
                        // 等于原来的价格就不用任何操作啦~
                        MessageDialog.Builder(activity)
                            .setMessage(
                                "确认发起求购，求购价为¥${curBuyDemand.toString().removeZero()}\n是否发布？"
                            )
                            .setListener {
                                // Same edit request as the other branches, sent even though the
                                // price is unchanged, so a new dayLimit still gets saved.
                                repositoryManager
                                    .obtainRetrofitService(ProductService::class.java)
                                    .buyDemandEdit(
                                        mutableMapOf(
                                            Pair("id", buyDemandId!!),
                                            Pair("price", curBuyDemand),
                                            Pair("dayLimit", limitDay)
                                        )
                                    )
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .map { response -> response.result }
                                    .compose(RxLifecycleUtils.bindToLifecycle<String>(this@CardBuyDemandReadyActivity))
                                    .subscribe(object : ErrorHandleSubscriber<String>(errorHandler) {
                                        override fun onNext(result: String) {
                                            finish()
                                        }
                                    })
                            }
                            .show()
                    }
                }
            }
        }
        // Lets the user top up without first failing a submit.
        buy_demand_ready_recharge.setOnClickListener {
            // 跳充值页面吧
            ARouter.getInstance().build("/PAGE/base/recharge")
                .navigation(activity, LoginNavigationCallbackImpl())
        }
        // The size span covers the whole hint, 16 in density-independent units because of the true
        // flag; it applies only to the hint, not to typed text.
        buy_demand_price_edit.apply {
            hint = SpannedString(SpannableString(getString(R.string.fill_in_buy_demand_price)).apply {
                setSpan(
                    AbsoluteSizeSpan(16, true),
                    0,
                    length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            })
        }
        // Mirrors the typed price into the submit button label; the label is display only, and the
        // submit handler reads the edit text again.
        buy_demand_price_edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                var content = s.toString()
                // Drops one trailing dot while the user is still typing decimals, so "12." shows
                // as ¥12.
                if (content.endsWith(".")) {
                    content = content.substringBeforeLast(".")
                }
                buy_demand_ready_submit.text = if (content.isEmpty()) "发起求购"
                else "发起求购 ¥$content"
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })
        // Offers five fixed day choices in a centred menu; the chosen label is shown on the button
        // and turned into limitDay, and toInt throws if what remains is not a plain integer.
        buy_demand_limit_time.setOnClickListener {
            MenuDialog.Builder(activity)
                .setGravity(Gravity.CENTER)
                .setList(
                    mutableListOf<String>()
                        .apply {
                            add(getString(R.string.one_day))
                            add(getString(R.string.three_day))
                            add(getString(R.string.seven_day))
                            add(getString(R.string.fifteen_day))
                            add(getString(R.string.thirty_day))
                        }
                )
                .setListener { _, _, data ->
                    buy_demand_limit_time.text = data.toString()
                    // 去掉末尾的"天"，取天数
                    limitDay = data.toString().substring(0, data.toString().length - 1).toInt()
                }
                .show()
        }
        // 必抽购进入发起页埋点
        repositoryManager
            .obtainRetrofitService(CommonService::class.java)
            .actionRecord(
                mapOf(
                    Pair("event", "qg_launch"),
                    Pair("extra", 2)
                )
            )
            .subscribeOn(Schedulers.io())
            .subscribe()
    }

    /**
     * Reloads on every resume, so returning from the recharge page shows the new balance and
     * submit checks against it.
     */
    override fun onResume() {
        super.onResume()
        getPageInfo()
    }

    /**
     * Loads the product, price figures, balance and rules for this SKU with type 2, the same type
     * a new demand is created with.
     */
    private fun getPageInfo() {
        // 获取页面信息
        repositoryManager
            .obtainRetrofitService(ProductService::class.java)
            .buyDemandOrderPageInfo(
                mutableMapOf<String, Any>(
                    Pair("skuId", skuId),
                    Pair("type", 2)
                ).apply {
                    // wantId is only sent when editing; the edit paths rely on oldPrice and
                    // oldDayLimit from this response.
                    if (!buyDemandId.isNullOrEmpty()) {
                        // 如果不为空的时候，就表明是编辑，依赖这个加价的哟~
                        put("wantId", buyDemandId!!)
                    }
                }
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { response -> response.result }
            .compose(RxLifecycleUtils.bindToLifecycle<BuyDemandPageInfo>(this))
            .subscribe(object : ErrorHandleSubscriber<BuyDemandPageInfo>(errorHandler) {
                // A failed load keeps any earlier mPageInfo; a success replaces it and redraws.
                override fun onNext(pageInfo: BuyDemandPageInfo) {
                    mPageInfo = pageInfo
                    updateUI()
                }
            })
    }

    /**
     * Fills every product, price and balance view from mPageInfo and does nothing if it has not
     * loaded.
     */
    private fun updateUI() {
        if (null == mPageInfo) return
        // 更新页面UI
        buy_demand_product_name.text = mPageInfo!!.pName
        buy_demand_product_sku.text = mPageInfo!!.skuProperties
        buy_demand_product_price.text = "¥${mPageInfo!!.skuPrice}"
        // The image is sized to 96dp, centre-cropped and given 4dp rounded corners.
        GlideArms.with(activity)
            .load(mPageInfo!!.skuPicture)
            .apply(
                RequestOptions()
                    .centerCrop()
                    .override(96.dp2px())
                    .transform(CenterCrop(), RoundedCorners(4.dp2px()))
            )
            .into(buy_demand_product_pic)
        buy_demand_new_deal_price.text = "¥${mPageInfo!!.newDealPrice}"
        buy_demand_max_sell_price.text = "¥${mPageInfo!!.maxSellPrice}"
        buy_demand_user_money.text = "（¥${mPageInfo!!.userMoney}）"
        buy_demand_ready_rule.text = mPageInfo!!.des
        // The tip label and the suggested price are hidden or shown together, whenever
        // suggestPrice is null or empty.
        buy_demand_price_float_tips.visibility =
            if (mPageInfo!!.suggestPrice.isNullOrEmpty()) View.GONE else View.VISIBLE
        buy_demand_price_float.apply {
            visibility = if (mPageInfo!!.suggestPrice.isNullOrEmpty()) View.GONE else View.VISIBLE
            text = mPageInfo!!.suggestPrice
        }
        // Edit mode prefills price and days from the existing demand; because this runs on every
        // resume it replaces whatever the user had typed, and setText also fires the watcher so
        // the button label follows.
        if (buyDemandId != null) {
            // 如果有传求购id过来的时候，就是编辑加价求购的操作
            buy_demand_price_edit.setText(mPageInfo!!.oldPrice.toString().removeZero())
            buy_demand_limit_time.text = "${mPageInfo!!.oldDayLimit}天"
            limitDay = mPageInfo!!.oldDayLimit
        }
    }
}
