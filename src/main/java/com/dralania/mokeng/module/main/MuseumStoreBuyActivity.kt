/*
 * Shows an order-confirmation screen for one museum product passed in through ARouter, and lets
 * the user choose a quantity and pay in diamonds. `initData` fills the product views, then calls
 * `updatePrice`. The chosen quantity exists only as the text of `proto_order_count`: the add and
 * subtract buttons, the count dialog's `count_result` event and the purchase request all read or
 * write it, and `updatePrice` recomputes the total after each change. Submitting opens a
 * confirmation dialog and then calls `diamondProductBuy`. Success posts `MuseumBuySuccess` and
 * `BackpackEvent` and closes the screen; error code 407 offers a recharge page instead.
 */
package com.dralania.mokeng.module.main

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.entity.newversion.BackpackEvent
import com.dralania.mokeng.app.data.entity.newversion.MuseumProduct
import com.dralania.mokeng.app.event.newversion.MuseumBuySuccess
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.ServiceException
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.widget.CommonAlertDialog
import com.zbc.mwkdialog.MessageDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.museum_store_buy_activity.*
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber
import kotlin.math.max
import kotlin.math.min

class MuseumStoreBuyActivity : MySupportActivity<IPresenter>() {
    // 由 ARouter 从 KEY_OBJECT 注入
    lateinit var product: MuseumProduct
    /**
     * Fixed upper bound on the quantity: the add button stops at it, the count dialog shows it in
     * its title and uses it as the edit maximum.
     */
    private val availableStock = 9999

    override fun initView(savedInstanceState: Bundle?): Int  = R.layout.museum_store_buy_activity

    override fun initData(savedInstanceState: Bundle?) {
        // `product` stays uninitialised when injection could not parse `KEY_OBJECT`, so the screen
        // closes before any view reads it.
        if (!this::product.isInitialized) {
            finish()
            return
        }

        header_title.text = getString(R.string.check_order)
        header_left.setOnClickListener { finish() }

        bounty_order_name.text = product.name

        bounty_order_price.text = removeZero(product.price.toString())
        // A `limitBuy` of 0 means no limit here: the label is hidden, and the count dialog then
        // falls back to `availableStock` as its maximum.
        proto_order_buy_limit.visibility = if (product.limitBuy == 0) View.GONE else View.VISIBLE
        proto_order_buy_limit.text = getString(R.string.limit_buy_count, product.limitBuy)

        bounty_order_type.text = product.skuProperties
        GlideArms.with(activity)
                .load(product.coverPic)
                .into(bounty_order_pic)

        // Fills `bounty_order_price2` with the total for the initial count text from the layout,
        // which the confirm dialog later quotes.
        updatePrice()
    }

    /**
     * Handles the four clickable views by id; any other id does nothing.
     */
    fun onClick(view: View) {
        when (view.id) {
            R.id.bounty_order_submit -> {
                // The message quotes the total already shown in `bounty_order_price2`, so it
                // matches the last `updatePrice` result.
                MessageDialog
                        .Builder(activity)
                        .setTitle("确认支付")
                        .setMessage("花费${bounty_order_price2.text}钻石购买欧气纪念卡\n购买后不可退换，是否确认？")
                        .setConfirm("确认购买")
                        .setListener { dialog ->
                            repositoryManager
                                    .obtainRetrofitService(CommonService::class.java)
                                    .diamondProductBuy(product.id, proto_order_count.text.toString().toInt())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .compose(RxLifecycleUtils.bindToLifecycle(this))
                                    .subscribe(object : ProgressSubscriber<Any>(activity, errorHandler) {
                                        override fun onNext(t: Any) {
                                            super.onNext(t)
                                            showToast(this@MuseumStoreBuyActivity, R.string.buy_success)
                                            // Other screens listening for these events can
                                            // refresh, for example a backpack list showing the new
                                            // card.
                                            EventBus.getDefault().post(MuseumBuySuccess())
                                            EventBus.getDefault().post(BackpackEvent())
                                            finish()
                                        }

                                        override fun onError(e: Throwable) {
                                            // The code is compared as the string "407"; this case
                                            // shows the insufficient-diamond dialog instead of the
                                            // default error handling.
                                            if (e is ServiceException && e.code == "407") {
                                                MessageDialog
                                                        .Builder(activity)
                                                        .setMessage(R.string.insufficient_diamond)
                                                        .setListener {
                                                            // The recharge page is opened with a login callback,
                                                            // so a logged-out user is routed through login
                                                            // first.
                                                            ARouter.getInstance().build("/PAGE/mine/diamond/recharge").navigation(activity, LoginNavigationCallbackImpl())
                                                        }
                                                        .show()
                                                // Calls the base class's completion path instead of
                                                // `super.onError`, so the default error handling
                                                // does not run for this code.
                                                super.onComplete()
                                                return
                                            }
                                            super.onError(e)
                                        }
                                    })
                        }
                        .show()
            }

            R.id.proto_order_count -> {
                // The dialog's entered value comes back as the `count_result` EventBus event
                // handled by `onCountEvent`, not through a direct callback. Its maximum is
                // `availableStock`, or the smaller of `availableStock` and `limitBuy` when a limit
                // is set.
                CommonAlertDialog.builder(activity)
                        .setTitle(getString(R.string.inventory) + "（$availableStock）")
                        .setMsg(getString(R.string.input_buy_count))
                        .setTitleType(1)
                        .setEditModel(true)
                        .setEditContent(proto_order_count.text.toString())
                        .setEditMax(if (product.limitBuy == 0) availableStock.toDouble() else min(availableStock.toDouble(), product.limitBuy.toDouble()))
                        .setEditEventTag("count_result")
                        .setPositiveButton(null)
                        .build()
                        .show()
            }

            R.id.proto_order_count_subtract -> {
                val count = proto_order_count.text.toString().toInt()
                // A count of 1 or less only shows a toast, so the quantity never goes below 1
                // through this button; for example, 2 becomes 1, and then 1 stays 1.
                if (count <= 1) {
                    showToast(this@MuseumStoreBuyActivity, getString(R.string.could_not_be_less))
                    return
                }
                proto_order_count.text = max(count - 1, 1).toString()
                updatePrice()
            }
            R.id.proto_order_count_add -> {
                val count = proto_order_count.text.toString().toInt()
                // At 9999 or more the count is left unchanged and a toast is shown; otherwise it
                // rises by one.
                if (count >= availableStock) {
                    showToast(this@MuseumStoreBuyActivity, getString(R.string.quantity_exceeds_limit))
                    return
                }
                proto_order_count.text = min(count + 1, availableStock).toString()
                updatePrice()
            }
        }
    }

    fun updatePrice() {
        // Multiplies as `BigDecimal`, built from the string forms, so decimal prices multiply
        // without binary rounding; for example, a price of 0.1 and a count of 3 give 0.3.
        bounty_order_price2.text = removeZero((product.price.toString().toBigDecimal() * proto_order_count.text.toString().toBigDecimal()).toString())
    }

    /** The count entered in the count dialog (posted under "count_result"). */
    @Subscriber(tag = "count_result")
    fun onCountEvent(count: String) {
        // The posted string is written as is, and `updatePrice` then parses it as a number.
        proto_order_count.text = count
        updatePrice()
    }
}
