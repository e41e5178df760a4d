/*
 * Lets the user enter a selling price and shows the amount left after a 1% deduction. The user
 * also toggles a type flag between 0 and 1 and picks the Alipay or WeChat collection method, and
 * these go back to the caller as the activity result. Starting values come from the
 * ARouter-injected fields. onTextChanged clamps the input to seven integer digits and two
 * decimals, and afterTextChanged derives the deducted amount. Confirming validates the amounts and
 * calls getBandStatus, which asks the server for bound accounts; a bound one that matches the
 * chosen method leads to nextStep, and otherwise a binding dialog opens.
 */
package com.dralania.mokeng.module.product.productCreate

import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannedString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.AbsoluteSizeSpan
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.UserBand
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.widget.BandAliDialog
import com.zbc.mwkdialog.MessageDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.math.BigDecimal

import kotlinx.android.synthetic.main.product_activity_price.*

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import org.simple.eventbus.Subscriber

class ProductPriceActivity : MySupportActivity<IPresenter>(), TextWatcher {

    /**
     * Type flag, toggled between 0 and 1 by the express control; updateView styles only those two
     * values.
     */
    @JvmField
    @Autowired(name = "KEY_TYPE")
    var type: Int = 0
    /**
     * Incoming payment code: 0 checks pay_ali, 21 or 22 checks pay_wechat, and any other value
     * leaves both unchecked, which later checks treat as WeChat because they only test whether
     * pay_ali is unchecked.
     */
    @JvmField
    @Autowired(name = "KEY_OBJECT")
    var priceType: Int = 0
    /**
     * Incoming price, put into the input field only when greater than zero.
     */
    @JvmField
    @Autowired(name = "KEY_ATTACH")
    var price: Double = 0.00

    override fun initData(savedInstanceState: Bundle?) {
        // Because dip is true, the span sizes both hints at 15dp; the same span object is attached
        // to both strings.
        val span = AbsoluteSizeSpan(15, true)
        val spannableString = SpannableString(getString(R.string.auto_calculate))
        spannableString.setSpan(span, 0, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        product_new_price_real.hint = SpannedString(spannableString)
        val spannableString2 = SpannableString(getString(R.string.input_selling_price))
        spannableString2.setSpan(span, 0, spannableString2.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        product_new_price_edit.hint = SpannedString(spannableString2)
        // The watcher is registered before the prefilled price is set, so that price is also
        // clamped and its deducted amount shown.
        product_new_price_edit.addTextChangedListener(this)
        if (price > 0) product_new_price_edit.setText("$price")
        pay_ali.isChecked = priceType == 0
        pay_wechat.isChecked = (priceType == 21 || priceType == 22)
        updateView()
    }

    override fun initView(savedInstanceState: Bundle?): Int = R.layout.product_activity_price

    fun onClick(view: View) {
        when (view.id) {
            R.id.header_corner -> {
                // The entered price must be non-empty and non-zero; for example "0.00" parses to
                // 0.0 and is rejected.
                val moneyStr = product_new_price_edit.text.toString().trim { it <= ' ' }
                if (TextUtils.isEmpty(moneyStr) || moneyStr.toDouble() == 0.0) {
                    showToast(R.string.not_input_correct_amount)
                    return
                }
                // The WeChat limits below apply to this deducted amount, not to the entered price:
                // 5050 gives 4999.50 and passes, while 1.01 gives 0.99 and is rejected.
                val money = product_new_price_real.text.toString().trim { it <= ' ' }.toDouble()
                if (!pay_ali.isChecked) {
                    if (money > 5000) {
                        MessageDialog.Builder(activity)
                                .setMessage("微信收款金额不得高于5000元请重新输入，若要发布高于5000元的商品请选择支付宝作为收款方式")
                                .setConfirm(R.string.common_cancel).setCancel(null).show()
                        return
                    } else if (money < 1) {
                        showToast("微信收款金额不得低于1元，请重新输入")
                        return
                    }
                }
                // getBandStatus does not read its argument.
                getBandStatus("")
            }
            R.id.header_left -> finish()
            R.id.product_new_price_express -> {
                // Any value other than 0 becomes 0, so an unexpected incoming type resets to 0 on
                // the first tap.
                type = if (type == 0) 1 else 0
                updateView()
            }
            R.id.pay_ali_layout -> {
                pay_ali.isChecked = true
                pay_wechat.isChecked = false
            }
            R.id.pay_wechat_layout -> {
                pay_ali.isChecked = false
                pay_wechat.isChecked = true
            }
        }
    }

    /**
     * Type 0 greys the left label and shows the second indicator view, and type 1 does the
     * reverse; any other value leaves the views unchanged.
     */
    private fun updateView() {
        when (type) {
            0 -> {
                product_new_price_express_left.setTextColor(resources.getColor(R.color.custom_gray_light))
                product_new_price_express_right.setTextColor(resources.getColor(R.color.custom_black))
                product_new_price_express_view1.visibility = View.GONE
                product_new_price_express_view2.visibility = View.VISIBLE
            }
            1 -> {
                product_new_price_express_left.setTextColor(resources.getColor(R.color.custom_black))
                product_new_price_express_right.setTextColor(resources.getColor(R.color.custom_gray_light))
                product_new_price_express_view1.visibility = View.VISIBLE
                product_new_price_express_view2.visibility = View.GONE
            }
        }
    }

    /**
     * The result keys differ from those read at launch: the price goes under KEY_OBJECT, the type
     * flag under KEY_ATTACH and the payment code under KEY_TYPE, which is only ever 0 or 21, so an
     * incoming 22 comes back as 21.
     */
    fun nextStep() {
        intent.putExtra("KEY_OBJECT",
                product_new_price_edit.text.toString().trim { it <= ' ' }.toDouble())
        intent.putExtra("KEY_ATTACH", type)
        intent.putExtra("KEY_TYPE", if (pay_ali.isChecked) 0 else 21)
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * Runs from the confirm button and also whenever an EventBus event tagged TAG_UserBand_Success
     * arrives. The request runs on an io thread, its results are handled on the main thread, the
     * subscription is bound to the activity lifecycle, and errors go to errorHandler.
     */
    @Subscriber(tag = "TAG_UserBand_Success")
    fun getBandStatus(string: String?) {
        repositoryManager.obtainRetrofitService(UserService::class.java).checkUserBand()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result }
                .compose(RxLifecycleUtils.bindToLifecycle<List<UserBand>>(this))
                .subscribe(object : ErrorHandleSubscriber<List<UserBand>>(errorHandler) {
                    override fun onNext(bandList: List<UserBand>) {
                        for (band in bandList) {
                            // The first bound entry whose type matches the checked method
                            // proceeds, with 0 standing for pay_ali and 21 for the other choice;
                            // entries with type 22 never match.
                            if (band.isBand == 1 && (band.type == 0 && pay_ali.isChecked || band.type == 21 && !pay_ali.isChecked)) {
                                nextStep()
                                return
                            }
                        }
                        // Reached when no entry matches, including an empty list; the dialog is
                        // given the code of the method to bind.
                        BandAliDialog.newInstance(if (pay_ali.isChecked) 0 else 21)
                                .show(supportFragmentManager, "Band_Ali")
                    }
                })
    }

    // -------------------------------------------   text change  ------------------------------------------------------

    override fun afterTextChanged(editable: Editable?) {
        if (TextUtils.isEmpty(editable.toString())) {
            product_new_price_real.setText("")
        } else {
            // Text still over the limits is skipped here. The trimming setText in onTextChanged
            // fires the watcher again with the shorter text, and that pass computes the amount.
            if (editable.toString().contains(".")) {
                if (editable.toString().length - 1 - editable.toString().indexOf(".") > 2) {
                    return
                } else if (editable.toString().indexOf(".") > 7) {
                    return
                }
            } else if (editable.toString().length > 7) {
                return
            }
            val number = BigDecimal(editable.toString())
            // Subtracts 1% and truncates to two decimals: 12.34 minus 0.1234 gives 12.2166, shown
            // as 12.21, and 100 gives 99.00.
            val real = number.subtract(number.multiply(BigDecimal("1").divide(BigDecimal(100)))).setScale(2, BigDecimal.ROUND_DOWN)
            product_new_price_real.setText("$real")
        }
    }

    override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

    }

    /**
     * Each setText here re-enters this watcher with the new text.
     */
    override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
        var chars = charSequence
        if (chars.toString().contains(".")) {
            // 小数点后 只能保留两位数
            if (chars.length - 1 - chars.toString().indexOf(".") > 2) {
                // For example, "12.345" keeps two decimals and becomes "12.34", with the cursor
                // moved to the end.
                chars = chars.toString().subSequence(0, chars.toString().indexOf(".") + 3)
                product_new_price_edit.setText(chars)
                product_new_price_edit.setSelection(chars.length)
            }
            if (chars.indexOf(".") > 7) {
                // For example, "12345678.50" becomes "1234567" + ".50" = "1234567.50".
                val shortened = chars.subSequence(0, 7).toString() + chars.subSequence(chars.indexOf("."), chars.length).toString()
                product_new_price_edit.setText(shortened)
                product_new_price_edit.setSelection(shortened.length)
            }
        } else {
            if (chars.length > 7) {
                // Without a dot, only the first seven digits are kept: "12345678" becomes
                // "1234567".
                chars = chars.subSequence(0, 7).toString()
                product_new_price_edit.setText(chars)
                product_new_price_edit.setSelection(chars.length)
            }
        }
        // 第一个字符不能是小数点
        if (chars.toString().trim { it <= ' ' } == ".") {
            // A lone "." becomes "0." with the cursor placed after the dot.
            chars = "0$chars"
            product_new_price_edit.setText(chars)
            product_new_price_edit.setSelection(2)
        }
        // A leading zero may only be followed by a dot: "05" is cut back to "0", dropping the
        // typed digit, while "0.5" is kept.
        if (chars.toString().startsWith("0")) {
            if (chars.toString().trim { it <= ' ' }.length > 1) {
                if (chars.toString().substring(1, 2) != ".") {
                    product_new_price_edit.setText(chars.subSequence(0, 1))
                    product_new_price_edit.setSelection(1)
                    return
                }
            }
        }
    }

}
