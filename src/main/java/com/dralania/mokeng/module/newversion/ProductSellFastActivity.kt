/*
 * Shows a quick-sell confirmation for one product SKU and submits the sale. The
 * ProtoFastSellDetail set by the ARouter injector feeds every label in initData, and the page
 * closes at once if that field was never set. The user picks Alipay or WeChat as the payout
 * channel (weChatPayType) and can store a default in the SP_Pay_Type preference. Submitting checks
 * the WeChat amount limits and asks for confirmation. getBandStatus then checks that the account
 * is bound for that channel before nextStep posts the sale and opens the sells page with the
 * resulting order.
 */
package com.dralania.mokeng.module.newversion

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import butterknife.OnClick

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.DataHelper
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.OrderReturn
import com.dralania.mokeng.app.data.entity.UserBand
import com.dralania.mokeng.app.data.entity.newversion.BuyDemandOrder
import com.dralania.mokeng.app.data.entity.newversion.ProtoFastSellDetail
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.HeightEvaluator
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.widget.BandAliDialog
import com.zbc.mwkdialog.MessageDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.product_activity_sell_fast.*

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import org.simple.eventbus.Subscriber

class ProductSellFastActivity : MySupportActivity<IPresenter>() {

    /**
     * Stored default channel: 1 means WeChat, and any other value shows the Alipay-default state.
     */
    private var defaultPayType = 0  //默认支付
    private var showAllPayType = false  //是否显示全部支付方式
    /**
     * The channel actually used for submission: false means Alipay (code 0) and true means WeChat
     * (code 21).
     */
    private var weChatPayType = false   //是否选择微信收款

    /**
     * Set only by the generated injector; it stays uninitialized when parsing yields null.
     */
    lateinit var fastSellDetail: ProtoFastSellDetail

    override fun initData(savedInstanceState: Bundle?) {
        // Guard must come before any read of fastSellDetail, because reading an uninitialized
        // lateinit throws.
        if (!this::fastSellDetail.isInitialized) {
            finish()
            return
        }
        defaultPayType = DataHelper.getIntergerSF(activity, "SP_Pay_Type")
        // A stored -1 is treated as 0, so the Alipay-default layout shows.
        if (defaultPayType == -1) defaultPayType = 0


        // Each channel has a "default" tip and a "set as default" button, and exactly one of the
        // pair is visible. With defaultPayType 1, the WeChat tip and the Alipay button show,
        // matching the click branch that stores 1.
        sell_fast_pay_ali_defalut_tips.visibility = if (defaultPayType == 1) View.GONE else View.VISIBLE
        sell_fast_pay_ali_defalut.visibility = if (defaultPayType == 1) View.VISIBLE else View.GONE

        sell_fast_pay_wechat_defalut_tips.visibility = if (defaultPayType == 1) View.VISIBLE else View.GONE
        sell_fast_pay_wechat_defalut.visibility = if (defaultPayType == 1) View.GONE else View.VISIBLE

        // The stored default only picks which marker views show; the selection starts on Alipay
        // because weChatPayType begins false.
        updatePayType()

        sell_fast_product_name.text = fastSellDetail.protoName
        sell_fast_product_sku.text = fastSellDetail.skuProperties
        sell_fast_product_price.text = "¥" + fastSellDetail.skuPrice
        GlideArms.with(activity)
                .load(fastSellDetail.skuPicture)
                .apply(RequestOptions().centerCrop().override(dp2px(96)).transform(CenterCrop(), RoundedCorners(dp2px(4))))
                .into(sell_fast_product_pic)

        sell_fast_min_sell_price.text = "¥" + fastSellDetail.minSellPrice
        sell_fast_new_deal_price.text = "¥" + fastSellDetail.newDealPrice
        sell_fast_max_sell_price.text = "¥" + fastSellDetail.maxSellPrice
        sell_fast_sell_price.text = "¥" + fastSellDetail.sellPrice

        sell_fast_service_charge.text = "-¥" + fastSellDetail.serviceCharge
        sell_fast_express_money.text = "-¥" + fastSellDetail.expressMoney
        sell_fast_renewal_overdue.text = "-¥" + fastSellDetail.overdueMoney
        sell_fast_real_incomemoney.text = "¥" + fastSellDetail.realIncomeMoney

        sell_fast_trans_rate.text = getString(R.string.selling_price) + fastSellDetail.transRate + "%"
        sell_fast_renewal_overdue_explain.text = fastSellDetail.overdueExplain

        // Type 1 hides the express and overdue deduction rows; any other type shows them.
        sell_fast_express_money_layout.visibility = if (fastSellDetail.type == 1) View.GONE else View.VISIBLE
        sell_fast_renewal_overdue_layout.visibility = if (fastSellDetail.type == 1) View.GONE else View.VISIBLE

        // The button repeats realIncomeMoney, the same amount used in the WeChat limit checks and
        // the confirmation dialog.
        sell_fast_submit.text = getString(R.string.deal_immediately) + " ¥" + fastSellDetail.realIncomeMoney
    }

    /**
     * Every id listed here must have a branch below; clicks on ids without a branch are ignored by
     * the when.
     */
    @OnClick(R.id.header_left, R.id.sell_fast_pay_ali_checkbox_layout, R.id.sell_fast_pay_ali_defalut, R.id.sell_fast_pay_button, R.id.sell_fast_pay_wechat_checkbox_layout, R.id.sell_fast_pay_wechat_defalut, R.id.sell_fast_submit)
    fun onClick(view: View) {
        when (view.id) {
            R.id.header_left -> {
                finish()
            }
            R.id.sell_fast_pay_ali_checkbox_layout -> {
                weChatPayType = false
                updatePayType()
            }
            R.id.sell_fast_pay_ali_defalut -> {
                DataHelper.setIntergerSF(activity, "SP_Pay_Type", 0)
                sell_fast_pay_ali_defalut_tips.visibility = View.VISIBLE
                sell_fast_pay_ali_defalut.visibility = View.GONE
                sell_fast_pay_wechat_defalut_tips.visibility = View.GONE
                sell_fast_pay_wechat_defalut.visibility = View.VISIBLE
            }
            R.id.sell_fast_pay_button -> {
                // Flips between the expanded 195dp and collapsed 65dp channel panel, so clicks
                // alternate between the show and hide animations.
                showAllPayType = !showAllPayType
                if (showAllPayType) {
                    showBottomLayout()
                } else {
                    hideBottomLayout()
                }
            }
            R.id.sell_fast_pay_wechat_checkbox_layout -> {
                weChatPayType = true
                updatePayType()
            }
            R.id.sell_fast_pay_wechat_defalut -> {
                DataHelper.setIntergerSF(activity, "SP_Pay_Type", 1)
                sell_fast_pay_ali_defalut_tips.visibility = View.GONE
                sell_fast_pay_ali_defalut.visibility = View.VISIBLE
                sell_fast_pay_wechat_defalut_tips.visibility = View.VISIBLE
                sell_fast_pay_wechat_defalut.visibility = View.GONE
            }
            R.id.sell_fast_submit -> {
                if (weChatPayType) {
                    // The limit is strictly greater-than: exactly 5000 passes, while any larger
                    // amount stops here and submission is not started.
                    if (fastSellDetail.realIncomeMoney > 5000) {
                        MessageDialog.Builder(activity)
                                .setMessage("微信收款金额不得高于5000元请重新输入，若要发布高于5000元的商品请选择支付宝作为收款方式")
                                .setConfirm(R.string.common_cancel)
                                .setCancel(null)
                                .show()
                        return
                    }
                    // Amounts below 1 are rejected for WeChat only; Alipay skips both limit
                    // checks.
                    if ((fastSellDetail.realIncomeMoney < 1)) {
                        showToast(this, "微信收款金额不得低于1元，请选择支付宝作为收款方式")
                        return
                    }
                }

                // Only the confirm listener goes on to the binding check; getBandStatus ignores
                // its string argument.
                MessageDialog.Builder(activity)
                        .setMessage(getString(R.string.actual_income_confirm, removeZero(fastSellDetail.realIncomeMoney.toString())))
                        .setConfirm(R.string.sale)
                        .setListener { getBandStatus("") }
                        .show()
            }
        }
    }

    /**
     * Syncs both checkboxes, the label and the icon to weChatPayType; call it after every change
     * to that flag.
     */
    private fun updatePayType() {
        sell_fast_pay_ali_checkbox.isSelected = !weChatPayType
        sell_fast_pay_wechat_checkbox.isSelected = weChatPayType
        sell_fast_pay_select_name.text = getString(if (weChatPayType) R.string.wechat_pay else R.string.zhifubao)
        sell_fast_pay_select_icon.setImageResource(if (weChatPayType) R.mipmap.ic_weixinzhifu else R.mipmap.ic_zhifubaozhifu)
    }

    private fun showBottomLayout() {
        val evaluator = HeightEvaluator(sell_fast_pay_layout)
        // Animates the panel's layoutParams height from 65dp to 195dp at full width; the
        // AnimatorSet runs this single animator for 300ms.
        val animator1 = ObjectAnimator.ofObject(sell_fast_pay_layout, "layoutParams", evaluator, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(65)), ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(195)))
        val animatorSet = AnimatorSet()
        animatorSet.play(animator1)
        animatorSet.duration = 300
        animatorSet.start()

        // The arrow rotates 0 to 180 degrees over the same 300ms, so it finishes together with the
        // height change.
        val animator2 = ValueAnimator.ofFloat(0f, 180f)
        animator2.duration = 300
        animator2.addUpdateListener {
            val value = it.animatedValue as Float
            sell_fast_pay_button.rotation = value
        }
        animator2.start()
    }

    private fun hideBottomLayout() {
        val evaluator = HeightEvaluator(sell_fast_pay_layout)
        // Exact reverse of showBottomLayout: height goes from 195dp to 65dp and the arrow from 180
        // to 0 degrees.
        val animator1 = ObjectAnimator.ofObject(sell_fast_pay_layout, "layoutParams", evaluator, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(195)), ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(65)))
        val animatorSet = AnimatorSet()
        animatorSet.play(animator1)
        animatorSet.duration = 300
        animatorSet.start()

        val animator2 = ValueAnimator.ofFloat(180f, 0f)
        animator2.duration = 300
        animator2.addUpdateListener {
            val value = it.animatedValue as Float
            sell_fast_pay_button.rotation = value
        }
        animator2.start()
    }

    /**
     * Also receives events tagged TAG_UserBand_Success, so the binding check runs again once a
     * binding succeeds elsewhere.
     */
    @Subscriber(tag = "TAG_UserBand_Success")
    fun getBandStatus(string: String) {
        repositoryManager.obtainRetrofitService(UserService::class.java).checkUserBand()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result }
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .subscribe(object : ErrorHandleSubscriber<List<UserBand>>(errorHandler) {
                    override fun onNext(t: List<UserBand>) {
                        for (data in t) {
                            // The first record that is bound (isBand 1) for the chosen channel
                            // proceeds. For example, with WeChat chosen and only an Alipay record
                            // {type 0, isBand 1}, nothing matches and the dialog opens with 21.
                            if (data.isBand == 1 && ((data.type == 0 && !weChatPayType) || (data.type == 21 && weChatPayType))) {
                                nextStep()
                                return
                            }
                        }
                        // Asks the user to bind the chosen channel instead of submitting; the
                        // channel code passed uses the same 0/21 mapping.
                        BandAliDialog.newInstance(if (!weChatPayType) 0 else 21).show(supportFragmentManager, "Band_Ali")
                    }
                })
    }

    fun nextStep() {
        repositoryManager
                .obtainRetrofitService(ProductService::class.java)
                .productFastSellSubmit(fastSellDetail.pId, fastSellDetail.orderId, if (weChatPayType) 21 else 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result }
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .subscribe(object : ProgressSubscriber<OrderReturn>(activity, errorHandler) {
                    override fun onNext(orderReturn: OrderReturn) {
                        super.onNext(orderReturn)
                        // The second request is nested so it runs only after the submit succeeds,
                        // using the id of the returned order.
                        repositoryManager
                                .obtainRetrofitService(ProductService::class.java)
                                .buyDemandOrder(orderReturn.id)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .map { it.result }
                                .compose(RxLifecycleUtils.bindToLifecycle(this@ProductSellFastActivity))
                                // The page closes 500ms after the order request ends, once the
                                // sells page has opened or the error has shown.
                                .doFinally {
                                    view.postDelayed({
                                        // The safe call skips finish when activity is null at the
                                        // time the delayed action runs.
                                        activity?.finish()
                                    }, 500)
                                }
                                .subscribe(object : ProgressSubscriber<BuyDemandOrder>(activity, errorHandler) {
                                    override fun onNext(t: BuyDemandOrder) {
                                        super.onNext(t)
                                        // Passes the returned BuyDemandOrder as the "KEY_OBJECT"
                                        // object to the sells page; LoginNavigationCallbackImpl
                                        // handles the navigation callbacks.
                                        ARouter.getInstance()
                                                .build("/PAGE/buymemand/sells")
                                                .withObject("KEY_OBJECT", t)
                                                .navigation(activity, LoginNavigationCallbackImpl())
                                    }
                                })
                    }
                })
    }

    /**
     * Supplies the layout resource for this screen, whose views the synthetic properties above
     * refer to.
     */
    override fun initView(savedInstanceState: Bundle?) = R.layout.product_activity_sell_fast
}
