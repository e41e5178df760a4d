/*
 * Lets the user convert diamonds into alliance points. On start it fetches the diamond balance,
 * the exchange rate and a tip text, and keeps them in mCash; the input checks and both buttons
 * need mCash and do nothing until it is loaded. While the user types, a TextWatcher limits the
 * amount to two decimals and tidies leading zeros and dots. It then shows whether the amount
 * exceeds the balance and how many whole points it yields. On submit the amount is checked again
 * and rounded down to a multiple of the rate, and the conversion is posted only after the user
 * confirms a dialog.
 */
package com.dralania.mokeng.module.mine

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.newversion.DiamondCash
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.zbc.mwkdialog.MessageDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.diamond_activity_score.*

import java.math.BigDecimal

class Diamond2ScoreActivity : MySupportActivity<IPresenter>() {


    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.diamond_activity_score
    }

    /**
     * Null until the info request succeeds. While it is null, typing only tidies the input, and
     * the two buttons do nothing.
     */
    var mCash: DiamondCash?=null

    override fun initData(savedInstanceState: Bundle?) {
        header_title.text="联盟积分转换"
        header_left.setOnClickListener {
            finish()
        }
        withdrawal_edit.addTextChangedListener(
            object : TextWatcher {
                // Drops a trailing dot so BigDecimal can parse partial input such as "12.", and
                // returns on blank text. It picks the red over-limit text or the gray balance
                // text, then shows points only once the amount reaches the rate. For example, with
                // rate 10, an input of 25 shows 2 (rounded down), and an input of 9 shows no
                // number.
                override fun afterTextChanged(s: Editable?) {
                    mCash?.let { bean ->
                        var e = s.toString()
                        if (e.endsWith(".")) e = e.substringBeforeLast(".")
                        if (e.isBlank()) return
                        val edit = BigDecimal(e)
                        if (edit.compareTo(bean.diamond) == 1)
                        {
                            withdrawal_day_tips.text="转换的钻石超过剩余钻石"
                            withdrawal_day_tips.setTextColor(resources.getColor(R.color.custom_red))
                        } else {
                            withdrawal_day_tips.text="当前钻石 ${bean.diamond.toString().removeZero()}"
                            withdrawal_day_tips.setTextColor(resources.getColor(R.color.custom_gray))
                        }
                        if (edit.compareTo(BigDecimal(bean.rate))!=-1){
                            withdrawal_day_max.text="转换可得联盟积分 ${edit.divide(BigDecimal(bean.rate),0,BigDecimal.ROUND_DOWN).toString().removeZero()}"
                        }else{
                            withdrawal_day_max.text="转换可得联盟积分"
                        }
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence?, start: Int, count: Int, after: Int
                ) {

                }

                // Runs before afterTextChanged. Each setText here re-enters the watcher with the
                // corrected text.
                override fun onTextChanged(
                    s: CharSequence?, start: Int, before: Int, count: Int
                ) {
                    var text = s
                    // Keep at most two decimal places
                    if (text.toString().contains(".")) {
                        // Counts the digits after the dot. For "1.234", length 5 minus 1 minus
                        // index 1 gives 3, so the text is cut to "1.23".
                        if (text!!.length - 1 - text.toString().indexOf(".") > 2) {

                            text = text.toString().subSequence(0,
                                text.toString().indexOf(".") + 3)
                            withdrawal_edit.setText(text)
                            withdrawal_edit.setSelection(text.length)
                        }
                    }
                    // A lone dot becomes "0.", with the cursor placed after it.
                    if (text.toString().trim { it <= ' ' } == ".") {
                        text = "0$text"
                        withdrawal_edit.setText(text)
                        withdrawal_edit.setSelection(2)
                    }
                    // A leading zero may only be followed by the decimal point
                    if (text.toString().startsWith("0")) {
                        // Text such as "05" collapses to "0", while "0.5" is kept because its
                        // second character is the dot.
                        if (text.toString().trim { it <= ' ' }.length > 1) {
                            val str1 = text.toString().substring(1, 2)
                            if (str1 != ".") {
                                withdrawal_edit.setText(text!!.subSequence(0, 1))

                                withdrawal_edit.setSelection(1)
                                return
                            }
                        }
                    }
                }
            })

        // Loads the balance, rate and tip text. The result is unwrapped from the response before
        // it reaches the subscriber, and the subscription is tied to the activity's lifecycle.
        repositoryManager.obtainRetrofitService(UserService::class.java)
            .diamondScoreInfo()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
            .compose(RxLifecycleUtils.bindToLifecycle(this))
            .subscribe(object : ProgressSubscriber<DiamondCash>(activity, errorHandler) {
                override fun onNext(bean: DiamondCash) {
                    super.onNext(bean)
                    mCash = bean
                    diamond2score_tips.text=bean.text
                    withdrawal_day_tips.text="当前钻石 ${bean.diamond.toString().removeZero()}"
                }
            })
    }

    
    fun onClick(view: View) {
        when (view.id) {
            R.id.withdrawal_all -> {
                mCash?.let { 
                    // Fills the field with the whole balance. The watcher then trims it to two
                    // decimals if needed.
                    val all = it.diamond.toString().removeZero()
                    withdrawal_edit.setText(all)
                    withdrawal_edit.setSelection(all.length)
                }
            }
            R.id.withdrawal_submit -> {
                mCash?.let { bean ->
                    var e = withdrawal_edit.getText().toString()
                    // Rejects empty input and input starting with a dot before parsing. Other
                    // malformed text makes BigDecimal throw, and the catch below handles it.
                    if (e.isEmpty() || e.startsWith(".")) {
                        showToast(this, "请输入正确的数额")
                        return
                    }
                    try {
                        val edit = BigDecimal(e)
                        if (edit.compareTo(bean.diamond) == 1){
                            showToast(this, "转换的钻石超过剩余钻石")
                            return
                        }
                        // An amount below one rate unit yields no whole point, so it is refused.
                        if (edit.compareTo(BigDecimal(bean.rate)) == -1){
                            showToast(this, "请输入" + bean.rate+ "以上的数字")
                            return
                        }
                        // Gives the whole points, rounded down. The diamonds spent are div times
                        // rate: with rate 10 and input 25 this is 2 points for 20 diamonds, and
                        // the dialog and the request use 20, not 25.
                        val div = edit.divide(BigDecimal(bean.rate), 0, BigDecimal.ROUND_DOWN)
                        MessageDialog.Builder(activity)
                            .setTitle("确认转换")
                            .setMessage("使用${div.multiply(BigDecimal(bean.rate)).toString().removeZero()}钻石兑换成${div.toString().removeZero()}联盟积分\n是否确认？")
                            .setConfirm("确认转换").setListener {
                                // Runs only after the dialog is confirmed. On success it shows a
                                // toast and closes the screen. The subscriber is given the
                                // activity's errorHandler.
                                repositoryManager.obtainRetrofitService(UserService::class.java)
                                    .diamondScore(div.multiply(BigDecimal(bean.rate)).toString().removeZero())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .compose(RxLifecycleUtils.bindToLifecycle(this))
                                    .subscribe(object : ProgressSubscriber<Any>(activity, errorHandler) {
                                        override fun onNext(t: Any) {
                                            super.onNext(t)
                                            showToast(this@Diamond2ScoreActivity, "转换成功")
                                            finish()
                                        }
                                    })
                            }.show()
                    } catch (e: Exception) {
                        showToast(this, "请输入正确的数额")
                    }
                }
            }
        }
    }
}
