/*
 * Screen that shows a quick-sell quote for one card and submits the sale. initData requires both
 * injected fields, then fills the price rows from fastSellDetail. onClick routes taps: expanding
 * or collapsing the payment panel, choosing Alipay or WeChat in weChatPayType, storing a preferred
 * default under "SP_Pay_Type", and submitting. Submitting runs WeChat amount checks, then a
 * confirmation dialog, then getBandStatus, which checks for a bound account of the chosen type.
 * Only then does nextStep post the sale and open the result page. getBandStatus also runs when an
 * event tagged "TAG_UserBand_Success" is posted.
 */
package com.dralania.mokeng.module.blindbox.card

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
import com.dralania.mokeng.app.data.entity.newversion.ProtoFastSellDetail
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.HeightEvaluator
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.widget.BandAliDialog
import com.zbc.mwkdialog.MessageDialog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.card_activity_sell_fast.*
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.simple.eventbus.Subscriber

class CardSellFastActivity : MySupportActivity<IPresenter>() {

    /**
     * Set only by the generated injector from the "KEY_OBJECT" extra; every price label and the
     * WeChat limits read it.
     */
    lateinit var fastSellDetail: ProtoFastSellDetail

    /**
     * Set from the "KEY_ID" extra and sent unchanged as the first argument of cardFastSellSubmit.
     */
    lateinit var id: String

    /**
     * Read in initData only to choose which default marker is shown; it does not change
     * weChatPayType.
     */
    private var defaultPayType: Int = 0
    /**
     * True while the payment panel is expanded; it is flipped before the matching animation runs.
     */
    private var showAllPayType = false
    /**
     * False means Alipay and true means WeChat; both the binding check and the submit call map
     * this to type code 0 or 21.
     */
    private var weChatPayType = false

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.card_activity_sell_fast
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Guards against a launch without parsable extras, since reading an unset lateinit
        // property would throw.
        if (!::fastSellDetail.isInitialized || !::id.isInitialized) {
            finish()
            return
        }
        defaultPayType = DataHelper.getIntergerSF(activity, "SP_Pay_Type")
        // A stored -1 is treated the same as 0, the Alipay default.
        if (defaultPayType == -1) defaultPayType = 0
        // Each method has a pair of views, and exactly one of each pair is visible: the tips view
        // marks the current default, and the other view is the button that makes it the default.
        // For example, 1 shows the WeChat tips and the Alipay button.
        sell_fast_pay_ali_defalut_tips.visibility = if (defaultPayType == 1) View.GONE else View.VISIBLE
        sell_fast_pay_ali_defalut.visibility = if (defaultPayType == 1) View.VISIBLE else View.GONE
        sell_fast_pay_wechat_defalut_tips.visibility = if (defaultPayType == 1) View.VISIBLE else View.GONE
        sell_fast_pay_wechat_defalut.visibility = if (defaultPayType == 1) View.GONE else View.VISIBLE
        // Syncs the checkboxes, name and icon with weChatPayType, which is still false here, so
        // Alipay is shown first.
        updatePayType()
        sell_fast_product_name.text = fastSellDetail.protoName
        sell_fast_product_sku.text = fastSellDetail.skuProperties
        sell_fast_product_price.text = "¥" + fastSellDetail.skuPrice
        GlideArms.with(activity)
                .load(fastSellDetail.skuPicture)
                .apply(RequestOptions().centerCrop().override(dp2px(96)).transform(CenterCrop(), RoundedCorners(dp2px(4))))
                .into(sell_fast_product_pic)//图片
        sell_fast_new_deal_price.text = "¥" + fastSellDetail.newDealPrice
        sell_fast_max_sell_price.text = "¥" + fastSellDetail.maxSellPrice//最高回收价
        sell_fast_sell_price.text = "¥" + fastSellDetail.sellPrice//回收价
        sell_fast_service_charge.text = "-¥" + fastSellDetail.serviceCharge//服务费
        sell_fast_real_incomemoney.text = "¥" + fastSellDetail.realIncomeMoney//你的实际收获
        // transRate is shown as a raw number followed by a percent sign.
        sell_fast_trans_rate.text = getString(R.string.selling_price) + fastSellDetail.transRate + "%"
        // The submit label repeats realIncomeMoney, the same amount the confirmation dialog shows.
        sell_fast_submit.text = getString(R.string.deal_immediately) + " ¥" + fastSellDetail.realIncomeMoney
    }

    @OnClick(R.id.header_left, R.id.sell_fast_pay_button, R.id.sell_fast_submit, R.id.sell_fast_pay_ali_checkbox_layout, R.id.sell_fast_pay_wechat_checkbox_layout, R.id.sell_fast_pay_ali_defalut, R.id.sell_fast_pay_wechat_defalut)
    fun onClick(view: View) {
        when (view.id) {
            R.id.header_left -> finish()
            R.id.sell_fast_pay_button -> {
                // Toggling first means each tap alternates between expand and collapse.
                showAllPayType = !showAllPayType
                if (showAllPayType) showBottomLayout()
                else hideBottomLayout()
            }
            R.id.sell_fast_pay_wechat_checkbox_layout -> {
                weChatPayType = true
                updatePayType()
            }
            R.id.sell_fast_pay_ali_checkbox_layout -> {
                weChatPayType = false
                updatePayType()
            }
            R.id.sell_fast_pay_ali_defalut -> {
                // Writing 0 only changes the stored default and its markers, not the method
                // selected for this sale.
                DataHelper.setIntergerSF(activity, "SP_Pay_Type", 0)
                sell_fast_pay_ali_defalut_tips.visibility = View.VISIBLE
                sell_fast_pay_ali_defalut.visibility = View.GONE
                sell_fast_pay_wechat_defalut_tips.visibility = View.GONE
                sell_fast_pay_wechat_defalut.visibility = View.VISIBLE
            }
            R.id.sell_fast_pay_wechat_defalut -> {
                // Writing 1 mirrors the defaultPayType == 1 layout from initData.
                DataHelper.setIntergerSF(activity, "SP_Pay_Type", 1)
                sell_fast_pay_ali_defalut_tips.visibility = View.GONE
                sell_fast_pay_ali_defalut.visibility = View.VISIBLE
                sell_fast_pay_wechat_defalut_tips.visibility = View.VISIBLE
                sell_fast_pay_wechat_defalut.visibility = View.GONE
            }
            R.id.sell_fast_submit -> {
                if (weChatPayType) {
                    // WeChat accepts amounts from 1 to 5000: 5000 passes, anything above it opens
                    // a dialog, anything below 1 shows a toast, and either case stops submission.
                    if (fastSellDetail.realIncomeMoney > 5000) {
                        MessageDialog.Builder(activity)
                                .setMessage("微信收款金额不得高于5000元请重新输入，若要发布高于5000元的商品请选择支付宝作为收款方式")
                                .setConfirm(R.string.common_cancel)
                                .setCancel(null)
                                .show()
                        return
                    }
                    if (fastSellDetail.realIncomeMoney < 1) {
                        showToast(this, "微信收款金额不得低于1元，请选择支付宝作为收款方式")
                        return
                    }
                }
                // Alipay skips the limit checks. Confirming calls getBandStatus with an empty tag,
                // which the method ignores.
                MessageDialog.Builder(activity)
                        .setMessage(getString(R.string.actual_income_confirm, removeZero(fastSellDetail.realIncomeMoney.toString())))
                        .setConfirm(R.string.sale)
                        .setListener {
                            getBandStatus("")
                        }
                        .show()
            }
        }
    }

    /**
     * Keeps the two checkboxes mutually exclusive and shows the selected method's name and icon in
     * the collapsed row.
     */
    private fun updatePayType() {
        sell_fast_pay_ali_checkbox.isSelected = !weChatPayType
        sell_fast_pay_wechat_checkbox.isSelected = weChatPayType
        sell_fast_pay_select_name.setText(if (weChatPayType) R.string.wechat_pay else R.string.zhifubao)
        sell_fast_pay_select_icon.setImageResource(if (weChatPayType) R.mipmap.ic_weixinzhifu else R.mipmap.ic_zhifubaozhifu)
    }

    /**
     * 展开支付区域
     */
    private fun showBottomLayout() {
        // Grows the panel from 65dp to 195dp over 300 ms, with HeightEvaluator applying each
        // interpolated height. Both the start and end values are fixed, so a toggle during a
        // running animation jumps to the start height.
        val animator1 = ObjectAnimator.ofObject(
                sell_fast_pay_layout, "layoutParams",
                HeightEvaluator(sell_fast_pay_layout),
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(65)),
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(195)))
        val animatorSet = AnimatorSet()
        animatorSet.play(animator1)
        animatorSet.duration = 300
        animatorSet.start()
        // Rotates the toggle arrow from 0 to 180 degrees over the same 300 ms so it stays in step
        // with the height change.
        val animator2 = ValueAnimator.ofFloat(0f, 180f)
        animator2.duration = 300
        animator2.addUpdateListener { animation ->
            val f = animation.animatedValue as Float
            sell_fast_pay_button.rotation = f
        }
        animator2.start()
    }

    /**
     * 隐藏支付区域
     */
    private fun hideBottomLayout() {
        // Reverse of showBottomLayout: the height goes from 195dp to 65dp and the arrow from 180
        // to 0 degrees.
        val animator1 = ObjectAnimator.ofObject(
                sell_fast_pay_layout, "layoutParams",
                HeightEvaluator(sell_fast_pay_layout),
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(195)),
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(65)))
        val animatorSet = AnimatorSet()
        animatorSet.play(animator1)
        animatorSet.duration = 300
        animatorSet.start()
        val animator2 = ValueAnimator.ofFloat(180f, 0f)
        animator2.duration = 300
        animator2.addUpdateListener { animation ->
            val f = animation.animatedValue as Float
            sell_fast_pay_button.rotation = f
        }
        animator2.start()
    }

    /**
     * Also an event bus handler, so an event with this tag reruns the binding check with the
     * current weChatPayType.
     */
    @Subscriber(tag = "TAG_UserBand_Success")
    fun getBandStatus(tag: String) {
        // Fetches the user's binding list on the io scheduler, delivers it on the main thread and
        // drops it once this screen's lifecycle ends.
        val observable: Observable<List<UserBand>> = repositoryManager.obtainRetrofitService(UserService::class.java)
                .checkUserBand()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result }
                .compose(RxLifecycleUtils.bindToLifecycle<List<UserBand>>(this))
        observable.subscribe(object : ErrorHandleSubscriber<List<UserBand>>(errorHandler) {
            override fun onNext(userBandList: List<UserBand>) {
                // The first entry that is bound and whose type matches the selection (0 for
                // Alipay, 21 for WeChat) proceeds to nextStep. For example, WeChat selected with
                // only a bound type 0 entry falls through to the dialog with 21.
                for (userBand in userBandList) {
                    if (userBand.isBand == 1) {
                        if (userBand.type == 0 && !weChatPayType || userBand.type == 21 && weChatPayType) {
                            nextStep()
                            return
                        }
                    }
                }
                BandAliDialog.newInstance(if (weChatPayType) 21 else 0).show(supportFragmentManager, "Band_Ali")
            }
        })
    }

    fun nextStep() {
        // Submits the sale for id with the selected type code; ProgressSubscriber receives the
        // result and any error.
        val observable: Observable<OrderReturn> = repositoryManager.obtainRetrofitService(ProductService::class.java)
                .cardFastSellSubmit(id, if (weChatPayType) 21 else 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result }
                .compose(RxLifecycleUtils.bindToLifecycle<OrderReturn>(this))
        observable.subscribe(object : ProgressSubscriber<OrderReturn>(activity, errorHandler) {
            override fun onNext(orderReturn: OrderReturn) {
                super.onNext(orderReturn)
                // Opens the result route with KEY_TYPE 3, passing the returned orderType and order
                // id.
                ARouter.getInstance()
                        .build("/PAGE/prssoduct/operate/result")
                        .withInt("KEY_TYPE", 3)
                        .withInt("KEY_ATTACH", orderReturn.orderType)
                        .withString("KEY_ID", orderReturn.id)
                        .navigation(activity, LoginNavigationCallbackImpl())
                // Closes this screen 500 ms after starting the navigation.
                view.postDelayed({ activity?.finish() }, 500)
            }
        })
    }


}
