/*
 * Lets the user put an item up for resale at a chosen price, starting from one of three sources: a
 * fresh order, an existing transfer being re-priced, or a warehouse deposit. Every price is
 * compared against the base amount originReserve. The two-tab indicator (currentPosition) picks
 * whether the user enters a rise or a fall. Two linked inputs, the difference field and the
 * buyer-amount field, fill each other through updatePrice; the shared flag keeps their watchers
 * from feeding back into each other, and updatePrice also shows the handling fee and net proceeds.
 * On publish, onClick validates the input and fills map, the confirm dialog calls getBandStatus to
 * check for a bound payout account, and nextStep then sends map to a ProductService call chosen by
 * the source.
 */
package com.dralania.mokeng.module.product.productCreate

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannedString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.view.ViewGroup

import butterknife.OnClick

import com.alibaba.android.arouter.facade.annotation.Autowired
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
import com.dralania.mokeng.app.data.entity.OrderDetail
import com.dralania.mokeng.app.data.entity.OrderTransferDetail
import com.dralania.mokeng.app.data.entity.UserBand
import com.dralania.mokeng.app.data.entity.newversion.DepositInfo
import com.dralania.mokeng.app.event.MessageEvent
import com.dralania.mokeng.app.event.newversion.TransEvent
import com.dralania.mokeng.app.utils.HeightEvaluator
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.widget.BandAliDialog
import com.zbc.mwkdialog.MessageDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.math.BigDecimal
import java.math.RoundingMode

import kotlinx.android.synthetic.main.product_activity_transfer.*

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

class ProductTransferActivity : MySupportActivity<IPresenter>(){

    /**
     * Re-entry guard shared by both afterTextChanged handlers. While one handler writes into the
     * other field through updatePrice, flag is true, so the other field's handler does nothing and
     * the two fields don't update each other in a loop.
     */
    var flag = false
    @JvmField @Autowired(name = "KEY_OBJECT") var order: OrderDetail? = null                      //上个界面传递的订单信息
    @JvmField @Autowired(name = "KEY_ATTACH") var transferDetail: OrderTransferDetail? = null     //重新转让商品信息
    @JvmField @Autowired(name = "KEY_OTHER") var mDepositInfo: DepositInfo? = null              //仓库直接转让订单信息
    /**
     * True while the payment panel is expanded. The transfer_pay_button click flips it and picks
     * the matching animation.
     */
    private var showAllPayType = false
    /**
     * Saved default payout method read from SP_Pay_Type: 1 marks WeChat as the default, and any
     * other value marks Alipay.
     */
    private var defaultPayType = 0
    /**
     * Current payout choice: true means WeChat (paymentType 21), false means Alipay (paymentType
     * 0). It drives the checkboxes, the 1–5000 limit check and the account-binding check.
     */
    private var weChatPayType = false
    /**
     * Request body rebuilt on each publish attempt. onClick clears and fills it, and nextStep
     * sends it.
     */
    private val map by lazy { mutableMapOf<String, Any?>() }
    /**
     * 0 is the price-increase tab and 1 is the price-decrease tab. Colours, hints and which way
     * the difference is applied all follow this value.
     */
    private var currentPosition = 0
    /**
     * Base amount all differences are measured from. For an order or a transfer it is reserveMoney
     * plus aheadMoney (a null aheadMoney counts as 0), e.g. 100 + 20 = 120. For a deposit it is
     * originPrice, and otherwise it is 0. Values go through toString so BigDecimal gets their
     * decimal text rather than an exact binary expansion. Being lazy, it is computed once, on
     * first use, after injection.
     */
    private val originReserve by lazy {
        if (order?.reserveMoney != null) BigDecimal(order?.reserveMoney.toString()).add(order?.aheadMoney?.let { BigDecimal(it.toString()) } ?: BigDecimal.ZERO)
        else if (transferDetail?.reserveMoney != null) BigDecimal(transferDetail?.reserveMoney.toString()).add(transferDetail?.aheadMoney?.let { BigDecimal(it.toString()) } ?: BigDecimal.ZERO)
        else if (mDepositInfo != null) BigDecimal(mDepositInfo?.originPrice.toString())
        else BigDecimal.ZERO
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.product_activity_transfer
    }

    override fun initData(savedInstanceState: Bundle?) {
        // With no source there is no base price or request to build, so the screen shows an error
        // and closes before any view is touched.
        if(order == null && transferDetail == null && mDepositInfo == null){
            showToast(this, R.string.params_error)
            finish()
            return
        }
        // The text watchers must be attached before the updatePrice calls below, because those
        // calls fill the difference field and depend on its watcher to fill the buyer-amount
        // field.
        initIndicator()
        initEditText()

        // Each shown value falls back from order to transferDetail to mDepositInfo. The cover is
        // sized to 80dp, centre-cropped and given 12dp rounded corners.
        GlideArms.with(activity)
                .load(order?.coverPic ?: transferDetail?.coverPic ?: mDepositInfo?.picture)
                .apply(RequestOptions().override(dp2px(80)).transform(CenterCrop(), RoundedCorners(dp2px(12))))
                .into(order_detail_product_pic)

        order_transfer_sku.text = order?.skuProperties ?: transferDetail?.skuProperties ?: mDepositInfo?.skuProperties
        order_transfer_number.text = order?.orderCode ?: transferDetail?.orderCode ?: mDepositInfo?.orderCode
        order_transfer_reserve.text = "¥$originReserve"
        // The fee rate falls back to "5" when no source has a transRate. updatePrice applies the
        // same default when it computes the fee.
        transfer_price_rate.text = "${getString(R.string.handling_fee)} ${order?.transRate ?: transferDetail?.transRate ?: mDepositInfo?.transRate ?: "5"}%："

        //再次转让的订单
        transferDetail?.let {
            if (it.remark.isNotEmpty()) transfer_remark.text = it.remark
            // For a re-transfer, the tab is chosen by comparing the earlier price with the base:
            // with a base of 120, a reservePrice of 150 selects tab 0, and updatePrice then fills
            // the difference with 30.
            currentPosition = if (BigDecimal(it.reservePrice.toString()) >= originReserve) 0 else 1
            mIndicatorHelper.handlePageSelected(currentPosition)
            updatePrice(BigDecimal(it.reservePrice.toString()))
        }
        //仓库转让的订单
        mDepositInfo?.let {
            order_transfer_sku_tip.text = getString(R.string.amount_paid)
            transfer_price_tips.visibility = View.GONE
            if (it.description?.isNotEmpty() == true) transfer_remark.text = it.description!!
            if (it.nowPrice != null) {
                // A deposit is only pre-filled when it already has a nowPrice; that price is
                // compared as a double against originPrice to choose the tab.
                currentPosition = if (it.nowPrice.toDouble() >= it.originPrice) 0 else 1
                mIndicatorHelper.handlePageSelected(currentPosition)
                updatePrice(BigDecimal(it.nowPrice.toString()))
            }
        }
        // Runs after the source blocks because they may have changed currentPosition, and the
        // labels and hints depend on it.
        updateColor()

        //初始化保存的支付方法
        defaultPayType = DataHelper.getIntergerSF(activity, "SP_Pay_Type")
        // A stored -1 is treated as no saved choice and becomes 0, the Alipay default.
        if (defaultPayType == -1) defaultPayType = 0
        transfer_pay_ali_defalut_tips.visibility = if (defaultPayType == 1) View.GONE else View.VISIBLE
        transfer_pay_ali_defalut.visibility = if (defaultPayType == 1) View.VISIBLE else View.GONE
        transfer_pay_wechat_defalut_tips.visibility = if (defaultPayType == 1) View.VISIBLE else View.GONE
        transfer_pay_wechat_defalut.visibility = if (defaultPayType == 1) View.GONE else View.VISIBLE
        // Starts on WeChat only if the saved default is nonzero and neither
        // transferDetail.paymentType nor mDepositInfo.payType is 0. An absent source yields null,
        // which is not 0, so it never blocks WeChat.
        weChatPayType = transferDetail?.paymentType != 0 && defaultPayType != 0 && mDepositInfo?.payType != 0
        updatePayType()
    }

    /**
     * Restyles the difference field for the current tab: a rise label in red, or a fall label in
     * green. Deposits get hint wording about the paid amount, other sources about the deposit.
     * Both hints are sized to 16dp through a span covering the whole string.
     */
    fun updateColor(){
        transfer_price_float_text.text = getString(if(currentPosition == 0) R.string.increase_price1 else R.string.reduce_price)
        transfer_price_float_unit.setTextColor(resources.getColor(if(currentPosition == 0) R.color.red else R.color.custom_green))
        transfer_price_float.hint = SpannedString(SpannableString(
                mDepositInfo?.run { getString(R.string.compared_to_paid_amount, getString(if(currentPosition == 0) R.string.rise else R.string.decline)) }
                    ?: getString(R.string.compared_to_deposit_amount, getString(if(currentPosition == 0) R.string.rise else R.string.decline))).apply {setSpan(AbsoluteSizeSpan(16, true), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)})
        transfer_price_sell.hint = SpannedString(SpannableString(getString(R.string.buyer_pay_amount)).apply { setSpan(AbsoluteSizeSpan(16, true), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)})
    }

    private fun initIndicator(){
        // A two-tab navigator; adjust mode spreads the tabs across the full width.
        magicIndicator.navigator = CommonNavigator(this).apply {
            isAdjustMode = true
            adapter = object : CommonNavigatorAdapter(){

                override fun getTitleView(p0: Context?, position: Int): IPagerTitleView {
                    val commonPagerTitleView = ClipPagerTitleView(p0)
                    commonPagerTitleView.apply{
                        setTextColor(resources.getColor(R.color.white))
                        setClipColor(resources.getColor(R.color.white))
                        text = getString(if (position == 0) R.string.sale_at_increase_price else R.string.sale_at_reduced_price)
                        textSize = dp2px(13)
                        // Switching tabs clears both inputs. Clearing the difference runs its
                        // watcher's blank path, which also resets the fee labels to zero and
                        // collapses the fee panel.
                        setOnClickListener {
                            mIndicatorHelper.handlePageSelected(position)
                            currentPosition = position
                            updateColor()
                            transfer_price_float.setText("")
                            transfer_price_sell.setText("")
                        }
                    }
                    // The title is wrapped in a badge view; isAutoCancelBadge false means any
                    // badge is not cleared when the tab is selected.
                    return BadgePagerTitleView(p0).apply {
                        innerPagerTitleView = commonPagerTitleView
                        isAutoCancelBadge = false
                    }
                }

                // The selection pill is 32dp minus 2dp padding on each side, so it is 28dp tall.
                // Its 16dp radius rounds it, and it is offset 2dp from the edges.
                override fun getIndicator(p0: Context?): IPagerIndicator {
                    val lineHeight = dp2px(32).toFloat()
                    val padding = dp2px(2).toFloat()
                    return LinePagerIndicator(p0).apply {
                        setLineHeight(lineHeight - padding * 2)
                        roundRadius = dp2px(16).toFloat()
                        yOffset = padding
                        xOffset = padding
                        setColors(resources.getColor(R.color.custom_red))
                    }
                }

                override fun getCount(): Int { return 2 }
            }
        }
        // Attaching lets the helper's handlePageSelected calls, made from initData, the tab clicks
        // and the dialogs, move the visible indicator.
        mIndicatorHelper.attachMagicIndicator(magicIndicator)
    }


    private fun initEditText(){
        transfer_price_float.addTextChangedListener(object : TextWatcher{
            // Turns the entered difference into the buyer amount. A trailing "." is dropped so
            // "12." parses as 12, and blank input resets the buyer amount and the fee.
            override fun afterTextChanged(p0: Editable?) {
                if(flag == false){
                    flag = true
                    var string = p0.toString()
                    if(string.endsWith(".")) string = string.substringBeforeLast(".")
                    if(string.isBlank()){
                        transfer_price_sell.setText("")
                        transfer_price_deduct.text = "- ¥ 0"
                        transfer_price_real.text = "0"
                        hideRateLayout()
                        flag = false
                        return
                    }
                    val decimal = BigDecimal(string)
                    if(currentPosition == 1){
                        // In decrease mode the buyer pays the base minus the difference, floored
                        // at 0. With a base of 120, a difference of 30 gives 90; a difference of
                        // 150 gives 0, and updatePrice then clears the buyer field.
                        val result = if (decimal >= originReserve) BigDecimal.ZERO else originReserve.subtract(decimal)//最低价格直接设置为0
                        updatePrice(result, false)
                    }
                    else {
                        // In increase mode the buyer pays the base plus the difference; with a
                        // base of 120 and a difference of 30 that is 150.
                        val result = originReserve.add(BigDecimal(p0.toString()))
                        updatePrice(result, false)
                    }
                    flag = false
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            // Caps input at two decimals by truncating and writing the text back. For example,
            // "12.345" becomes "12.34" with the cursor at the end. Writing the text re-enters this
            // watcher with the shortened text.
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                var string = p0
                if (p0.toString().contains(".") && p0!!.length - 1 - p0.toString().indexOf(".") > 2) {
                    string = p0.toString().subSequence(0, p0.toString().indexOf(".") + 3)
                    transfer_price_float.setText(string)
                    transfer_price_float.setSelection(string!!.length)
                }

                //去掉首尾不大于空格的字符
                val startIndex = string.toString()
                var start = 0
                var end = startIndex.length - 1
                var endFlag = false
                while (start <= end) {
                    val blank = (if (!endFlag) startIndex[start] else startIndex[end]) <= ' '
                    if(endFlag == false) {
                        if(!blank) endFlag = true else start ++
                    } else {
                        if(!blank) break else end --
                    }
                }

                // A lone "." becomes "0." with the cursor placed after the dot.
                if(startIndex.subSequence(start, end + 1).toString() == "."){
                    string = "0$string"
                    transfer_price_float.setText(string)
                    transfer_price_float.setSelection(2)
                }
                // A leading zero followed by anything other than "." is cut back to just "0", so
                // "05" becomes "0" while "0.5" is kept.
                if (string.toString().startsWith("0")) {
                    val index = string.toString()
                    var start2 = 0
                    var end2 = index.length - 1
                    var endFlag2 = false
                    while (start2 <= end2) {
                        val blank2 = (if (!endFlag2) index[start2] else index[end2]) <= ' '
                        if(endFlag2 == false) {
                            if(!blank2) endFlag2 = true else start2 ++
                        } else {
                            if(!blank2) break else end2 --
                        }
                    }
                    if(index.subSequence(start2, end2 + 1).toString().length > 1){
                        if(string.toString().substring(1, 2) != "."){
                            transfer_price_float.setText(string!!.subSequence(0, 1))
                            transfer_price_float.setSelection(1)
                            return
                        }
                    }
                    else return
                }
            }
        })

        transfer_price_sell.addTextChangedListener(object : TextWatcher{
            // Parses the buyer amount, with blank treated as 0, and passes it to updatePrice with
            // the default first = true, which derives the difference field and the fee.
            override fun afterTextChanged(p0: Editable?) {
                if(flag == false){
                    flag = true
                    var string = p0.toString()
                    if(string.endsWith(".")) string = string.substringBeforeLast(".")
                    updatePrice(if(!string.isBlank()) BigDecimal(string) else BigDecimal.ZERO)
                    flag = false
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            // Applies the same two-decimal, lone-dot and leading-zero rules as the difference
            // field, but stops early on null text.
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                var string = p0
                if(p0 == null) return
                if (p0.toString().contains(".") && p0.length - 1 - p0.toString().indexOf(".") > 2) {
                    string = p0.toString().subSequence(0, p0.toString().indexOf(".") + 3)
                    transfer_price_sell.setText(string)
                    transfer_price_sell.setSelection(string!!.length)
                }

                //去掉首尾不大于空格的字符
                val startIndex = string.toString()
                var start = 0
                var end = startIndex.length - 1
                var endFlag = false
                while (start <= end) {
                    val blank = (if (!endFlag) startIndex[start] else startIndex[end]) <= ' '
                    if(endFlag == false) {
                        if(!blank) endFlag = true else start ++
                    } else {
                        if(!blank) break else end --
                    }
                }

                if(startIndex.subSequence(start, end + 1).toString() == "."){
                    string = "0$string"
                    transfer_price_sell.setText(string)
                    transfer_price_sell.setSelection(2)
                }

                if (string.toString().startsWith("0")) {
                    val index = string.toString()
                    var start2 = 0
                    var end2 = index.length - 1
                    var endFlag2 = false
                    while (start2 <= end2) {
                        val blank2 = (if (!endFlag2) index[start2] else index[end2]) <= ' '
                        if(endFlag2 == false) {
                            if(!blank2) endFlag2 = true else start2 ++
                        } else {
                            if(!blank2) break else end2 --
                        }
                    }
                    if(index.subSequence(start2, end2 + 1).toString().length > 1){
                        if(string.toString().substring(1, 2) != "."){
                            transfer_price_sell.setText(string!!.subSequence(0, 1))
                            transfer_price_sell.setSelection(1)
                            return
                        }
                    }
                    else return
                }
            }
        })
    }

    /**
     * first = true means price came from the buyer field or from initData, so the difference field
     * is filled; false means it came from the difference field, so the buyer field is filled. A
     * zero price clears the other field and the fee and collapses the fee panel. In both other
     * cases the fee and net are then recomputed from price.
     */
    fun updatePrice(price: BigDecimal, first: Boolean = true){
        transfer_price_float.setTextColor(resources.getColor(if(currentPosition == 0) R.color.red else R.color.custom_green))
        if(first == true){
            if(price.compareTo(BigDecimal.ZERO) == 0){
                transfer_price_float.setText("")
                transfer_price_deduct.text = "- ¥ 0"
                transfer_price_real.text = "0"
                hideRateLayout()
                return
            }
            // A buyer amount on the wrong side of the base for the current tab leaves the
            // difference blank. onClick reads that blank field as a cue to suggest the other tab.
            if(currentPosition == 0 && price < originReserve) transfer_price_float.setText("")
            else if(currentPosition == 1 && price > originReserve)  transfer_price_float.setText("")
            else{
                // With a base of 120 on tab 0, a price of 150 shows a difference of 30; on tab 1,
                // a price of 90 also shows 30.
                val result = if(currentPosition == 0) price.subtract(originReserve) else originReserve.subtract(price)
                transfer_price_float.setText(result.toString().removeZero())
                transfer_price_float.setSelection(transfer_price_float.text.length)
            }

        }else{

            if(price.compareTo(BigDecimal.ZERO) == 0){
                transfer_price_sell.setText("")
                transfer_price_deduct.text = "- ¥ 0"
                transfer_price_real.text = "0"
                hideRateLayout()
                return
            }
            transfer_price_sell.setText(price.toString().removeZero())
            transfer_price_sell.setSelection(transfer_price_sell.text.length)
        }
        //计算手续费
        val transRate = order?.transRate ?: transferDetail?.transRate ?: mDepositInfo?.transRate ?: "5"
        // Fee is price × rate / 100, rounded half-up to two decimals; an empty rate string falls
        // back to 5. Dividing by 100 always terminates, so divide needs no scale. For a price of
        // 150 at 5%, the fee is 7.50.
        val rate = price.multiply(BigDecimal(if (!TextUtils.isEmpty(transRate)) transRate else "5").divide(BigDecimal(100))).setScale(2, RoundingMode.HALF_UP)
        transfer_price_deduct.text = "- ¥ ${rate.toString().removeZero()}"
        // Net is price minus fee, rounded down to two decimals, e.g. 150 − 7.50 = 142.50.
        transfer_price_real.text = price.subtract(rate).setScale(2, RoundingMode.DOWN).toString().removeZero()
        showRateLayout()
    }


    @OnClick(R.id.transfer_remark_tips, R.id.header_left, R.id.header_corner, R.id.transfer_pay_button, R.id.transfer_pay_ali_checkbox_layout,
            R.id.transfer_pay_ali_defalut, R.id.transfer_pay_wechat_checkbox_layout, R.id.transfer_pay_wechat_defalut)
    fun onClick(view: View) {
        when (view.id) {
            R.id.header_left -> finish()

            //再次转让 买家的支付的金额
            R.id.header_corner -> {
                // A buyer amount of exactly "0" is rejected before any tab-specific check.
                if(transfer_price_sell.text.toString() == "0"){
                    showToast(this, R.string.not_input_correct_amount)
                    return
                }
                //检测是如果输入框的数字正确安全，才进行下一步
                if (currentPosition == 0) {
                    if (transfer_price_sell.text.toString().isBlank()) {
                        showToast(this, R.string.not_input_trans_amount)
                        return
                    }
                    if (transfer_price_float.text.toString().isBlank()) {
                        MessageDialog.Builder(activity)
                                .setMessage(getString(R.string.compared_to_deposit_low, getString(if(mDepositInfo == null) R.string.deposit else R.string.paid2)))
                                .setConfirm(R.string.jump_to_markdown)
                                .setCancel(R.string.back_to_modify)
                                .setListener{ currentPosition = 1; updateColor(); mIndicatorHelper.handlePageSelected(currentPosition); transfer_price_float.setText("")}
                                .show()
                        return
                    }
                } else {
                    // In decrease mode, a blank difference means the buyer amount is above the
                    // base, so the increase tab is offered. A blank buyer amount with a difference
                    // set means the reduction reached the base.
                    if (transfer_price_float.text.toString().isBlank() && transfer_price_sell.text.toString().isBlank()) {
                        showToast(this, R.string.not_input_trans_amount)
                        return
                    }
                    if (transfer_price_float.text.toString().isBlank()) {
                        MessageDialog.Builder(activity)
                                .setMessage(getString(R.string.compared_to_deposit_high, getString(if(mDepositInfo == null) R.string.deposit else R.string.paid2)))
                                .setConfirm(R.string.jump_price_increase)
                                .setCancel(R.string.back_to_modify)
                                .setListener{currentPosition = 0; updateColor(); mIndicatorHelper.handlePageSelected(currentPosition);transfer_price_float.setText("")}
                                .show()
                        return
                    }
                    if (transfer_price_sell.text.toString().isBlank()) {
                        showToast(this, getString(R.string.reduction_greater_than, getString(if(mDepositInfo == null) R.string.deposit else R.string.paid2)))
                        return
                    }
                }

                val decimal: BigDecimal
                try {
                    // The buyer amount is parsed again from the field text, and bad text ends the
                    // attempt with a toast.
                    decimal = BigDecimal(transfer_price_sell.text.toString().trim { it <= ' ' })
                }catch (e: Exception){
                    showToast(this, R.string.price_type_error)
                    return
                }
                // The WeChat limits are checked against the net proceeds shown, not the buyer
                // amount. Only a net from 1 to 5000 passes.
                val dec = transfer_price_real.text.toString().trim { it <= ' ' }.toDouble()

                if(weChatPayType == true){
                    if(dec > 5000){
                        MessageDialog.Builder(activity)
                                .setMessage("微信收款金额不得高于5000元请重新输入，若要发布高于5000元的商品请选择支付宝作为收款方式")
                                .setConfirm(R.string.common_cancel)
                                .setCancel(null)
                                .show()
                        return
                    }else if(dec < 1){
                        showToast(this, "微信收款金额不得低于1元，请重新输入")
                        return
                    }
                }

                // Each run block ends in an assignment and so yields Unit, which is non-null. The
                // elvis chain therefore stops at the first source present, and only that source
                // fills the map. The remark is sent only when it differs from the placeholder
                // text.
                map.clear()
                order?.run{
                    map["oldOrderId"] = id
                    val remark = transfer_remark.text.toString()
                    if(remark.isNotEmpty() && remark != getString(R.string.add_product_remark)) map["remark"] = remark
                    map["reservePrice"] = decimal
                }?:transferDetail?.run{
                    map["id"] = getpId()
                    val remark = transfer_remark.text.toString()
                    if(remark.isNotEmpty() && remark != getString(R.string.add_product_remark)) map["remark"] = remark
                    map["reservePrice"] = decimal
                }?:mDepositInfo?.run{
                    if(!id.isNullOrEmpty()) map["id"] = id
                    val remark = transfer_remark.text.toString()
                    if(remark.isNotEmpty() && remark != getString(R.string.add_product_remark)) map["description"] = remark
                    map["baseOrderId"] = orderId
                    map["presentPrice"] = decimal
                }
                // 21 and 0 are the same type codes getBandStatus matches against bound accounts.
                map["paymentType"] = if(weChatPayType == true) 21 else 0

                // The confirm message shows the sign from the tab and the size as an absolute
                // value: 150 against a base of 120 reads "+30".
                val increaseDecrease = decimal.subtract(originReserve)
                MessageDialog.Builder(activity)
                        .setMessage(getString(R.string.price_confirm, decimal.toString(),
                                getString(if(currentPosition == 0) R.string.rise else R.string.decline),
                                if(currentPosition == 0) "+" else "-",
                                increaseDecrease.abs().toString()))
                        .setConfirm(R.string.confirm_publish)
                        .setListener { getBandStatus("")}
                        .show()
            }
            R.id.transfer_pay_wechat_checkbox_layout -> {
                weChatPayType = true
                updatePayType()
            }
            R.id.transfer_pay_ali_checkbox_layout -> {
                weChatPayType = false
                updatePayType()
            }
            R.id.transfer_pay_button -> {
                showAllPayType = !showAllPayType
                if(showAllPayType) showBottomLayout() else hideBottomLayout()
            }
            // Saves Alipay as the default (0) and swaps the labels. The current choice,
            // weChatPayType, is left as it is.
            R.id.transfer_pay_ali_defalut -> {
                DataHelper.setIntergerSF(activity, "SP_Pay_Type", 0)
                transfer_pay_ali_defalut_tips.visibility = View.VISIBLE
                transfer_pay_ali_defalut.visibility = View.GONE
                transfer_pay_wechat_defalut_tips.visibility = View.GONE
                transfer_pay_wechat_defalut.visibility = View.VISIBLE
            }
            R.id.transfer_pay_wechat_defalut -> {
                DataHelper.setIntergerSF(activity, "SP_Pay_Type", 1)
                transfer_pay_ali_defalut_tips.visibility = View.GONE
                transfer_pay_ali_defalut.visibility = View.VISIBLE
                transfer_pay_wechat_defalut_tips.visibility = View.VISIBLE
                transfer_pay_wechat_defalut.visibility = View.GONE
            }
            //编辑备注
            R.id.transfer_remark_tips -> {
                val remark = transfer_remark.text.toString()
                // Opens the text editor with the current remark, or empty when only the
                // placeholder is shown, under request code 6001.
                ARouter.getInstance().build("/PAGE/base/edit")
                        .withString("KEY_TYPE", "TYPE_MESSAGE")
                        .withString("KEY_NAME", if(remark.isEmpty() || remark == getString(R.string.add_product_remark)) "" else remark)
                        .navigation(activity, 6001)
            }
        }
    }

    /**
     * Picks the endpoint by source, checked in the order order, transferDetail, mDepositInfo. A
     * deposit without an id is sent as a new listing, and one with an id as an edit. Each success
     * shows a toast, posts TransEvent and closes the screen. The .map { true } step turns the
     * response into a success signal, and bindToLifecycle ties the request to this activity's
     * lifecycle.
     */
    fun nextStep() {
        when {
            order != null -> repositoryManager.obtainRetrofitService(ProductService::class.java).productAddTransfer(map as MutableMap<String, Any>)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { return@map true }
                    .compose(RxLifecycleUtils.bindToLifecycle(this))
                    .subscribe(object : ProgressSubscriber<Boolean>(activity, errorHandler) {
                        override fun onNext(t: Boolean) {
                            super.onNext(t)
                            showToast(this@ProductTransferActivity, R.string.publish_success)
                            EventBus.getDefault().post(TransEvent())
                            finish()
                        }
                    })
            transferDetail != null -> repositoryManager.obtainRetrofitService(ProductService::class.java).productEdit(map as MutableMap<String, Any>)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { return@map true }
                    .compose(RxLifecycleUtils.bindToLifecycle(this))
                    .subscribe(object : ProgressSubscriber<Boolean>(activity, errorHandler) {
                        override fun onNext(t: Boolean) {
                            super.onNext(t)
                            showToast(this@ProductTransferActivity, R.string.update_success)
                            EventBus.getDefault().post(TransEvent())
                            finish()
                        }
                    })
            mDepositInfo != null -> {
                if (mDepositInfo!!.id.isNullOrEmpty()) {
                    repositoryManager.obtainRetrofitService(ProductService::class.java).productDeposit(map as MutableMap<String, Any>)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .map { return@map true }
                            .compose(RxLifecycleUtils.bindToLifecycle(this))
                            .subscribe(object : ProgressSubscriber<Boolean>(activity, errorHandler) {
                                override fun onNext(t: Boolean) {
                                    super.onNext(t)
                                    showToast(this@ProductTransferActivity, R.string.publish_success)
                                    EventBus.getDefault().post(TransEvent())
                                    finish()
                                }
                            })
                } else {
                    repositoryManager.obtainRetrofitService(ProductService::class.java).productEdit(map as MutableMap<String, Any>)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .map { return@map true }
                            .compose(RxLifecycleUtils.bindToLifecycle(this))
                            .subscribe(object : ProgressSubscriber<Boolean>(activity, errorHandler) {
                                override fun onNext(t: Boolean) {
                                    super.onNext(t)
                                    showToast(this@ProductTransferActivity, R.string.update_success)
                                    EventBus.getDefault().post(TransEvent())
                                    finish()
                                }
                            })
                }
            }
        }
    }

    /**
     * ============================== 该段代码判断当前是否绑定了支付宝  ==========================
     */
    @Subscriber(tag = "TAG_UserBand_Success")
    fun getBandStatus(string: String) {
        // Also runs on a TAG_UserBand_Success event, so a successful binding retries the check. It
        // goes to nextStep as soon as a bound account (isBand == 1) matches the chosen type;
        // otherwise it opens the binding dialog for that type. For example, choosing WeChat while
        // only Alipay is bound opens the dialog with 21.
        repositoryManager.obtainRetrofitService(UserService::class.java).checkUserBand()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { return@map it.result as MutableList<UserBand> }
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .subscribe(object : ErrorHandleSubscriber<MutableList<UserBand>>(errorHandler){
                    override fun onNext(userBandList: MutableList<UserBand>) {
                        //Type 21：微信  0：支付宝
                        for(item in userBandList){
                            if(item.isBand == 1){
                                if(item.type == 0 && weChatPayType == false){
                                    nextStep()
                                    return
                                }
                                if(item.type == 21 && weChatPayType == true){
                                    nextStep()
                                    return
                                }
                            }
                        }
                        BandAliDialog.newInstance(if(weChatPayType == false) 0 else 21).show(supportFragmentManager, "Band_Ali")
                    }
                })
    }

    @Subscriber(tag = "TAG_Message")
    fun messageEvent(messageEvent: MessageEvent){
        // Any TAG_Message event replaces the remark text with its message.
        transfer_remark.text = messageEvent.message
    }

    private fun updatePayType(){
        // Keeps both checkboxes, the name and the icon in step with weChatPayType.
        transfer_pay_ali_checkbox.isSelected = !weChatPayType
        transfer_pay_wechat_checkbox.isSelected = weChatPayType
        transfer_pay_select_name.text = getString(if(weChatPayType) R.string.wechat_pay else R.string.zhifubao)
        transfer_pay_select_icon.setImageResource(if(weChatPayType) R.mipmap.ic_weixinzhifu else R.mipmap.ic_zhifubaozhifu)
    }


    /**
     * ============================== 该段代码控制面板的动画  ==========================
     */

    private val mIndicatorHelper by lazy { FragmentContainerHelper() }
    /**
     * The rateShow guard keeps the fee panel from replaying its expand animation on every
     * keystroke. Its height grows from 0 to 60dp over 300ms through layoutParams, and the scroll
     * view then brings the price block into view.
     */
    private fun showRateLayout(){
        if(rateShow) return
        val animator: ObjectAnimator = ObjectAnimator.ofObject(transfer_price_more, "layoutParams",
                HeightEvaluator(transfer_price_more), ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0), ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(60)))
        val animatorSet = AnimatorSet()
        animatorSet.play(animator)
        animatorSet.duration = 300
        animatorSet.start()
        rateShow = true
        transfer_price_scroll.smoothScrollTo(0, transfer_price_layout.top)
    }
    /**
     * Tracks whether the fee panel is expanded; both showRateLayout and hideRateLayout read and
     * set it.
     */
    private var rateShow = false
    /**
     * Collapses the fee panel from 60dp back to 0 over 300ms, and does nothing if it is already
     * hidden.
     */
    private fun hideRateLayout(){
        if(!rateShow) return
        val animator = ObjectAnimator.ofObject(transfer_price_more, "layoutParams",
                HeightEvaluator(transfer_price_more), ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(60)), ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0))
        val animatorSet = AnimatorSet()
        animatorSet.play(animator)
        animatorSet.duration = 300
        animatorSet.start()
        rateShow = false
    }

    /**
     * Expands the payment panel from 65dp to 195dp while turning the arrow from 0 to 180 degrees,
     * both over 300ms. There is no guard, so the showAllPayType toggle is what keeps show and hide
     * calls alternating.
     */
    private fun showBottomLayout(){
        val animator: ObjectAnimator = ObjectAnimator.ofObject(transfer_pay_layout, "layoutParams",
                HeightEvaluator(transfer_pay_layout), ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(65)), ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(195)))
        val animatorSet = AnimatorSet()
        animatorSet.play(animator)
        animatorSet.duration = 300
        animatorSet.start()

        val animator2: ValueAnimator = ValueAnimator.ofFloat(0f, 180f)
        animator2.duration = 300
        animator2.addUpdateListener { val f = it.animatedValue as Float; transfer_pay_button.rotation = f}
        animator2.start()
    }
    /**
     * Reverses showBottomLayout, shrinking the panel from 195dp to 65dp and turning the arrow back
     * to 0.
     */
    private fun hideBottomLayout(){
        val animator: ObjectAnimator = ObjectAnimator.ofObject(transfer_pay_layout, "layoutParams",
                HeightEvaluator(transfer_pay_layout), ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(195)), ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(65)))
        val animatorSet = AnimatorSet()
        animatorSet.play(animator)
        animatorSet.duration = 300
        animatorSet.start()

        val animator2: ValueAnimator = ValueAnimator.ofFloat(180f, 0f)
        animator2.duration = 300
        animator2.addUpdateListener { val f = it.animatedValue as Float; transfer_pay_button.rotation = f}
        animator2.start()
    }
}
