/*
 * Lets the user withdraw account balance to a linked payout account. request() loads the
 * withdrawal info from UserService on every resume and whenever a bind-success event arrives,
 * stores it in mCash and fills the labels; until that first load succeeds, the text watcher and
 * every click handler do nothing. A text watcher keeps the amount field in money form and updates
 * the tip label against the balance and the single-withdrawal limit. Submit re-checks binding,
 * real-name status and limits before opening WithdrawalDialog. mobile() asks applyCash for a
 * withdrawal id, collects a verification code in a SafeDialog, and sends both to applyCashVerify.
 */
package com.dralania.mokeng.module.main

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.integration.cache.IntelligentCache
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.data.entity.newversion.WithdrawalCash
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.widget.BandAliDialog
import com.zbc.mwkdialog.MessageDialog
import com.zbc.mwkdialog.SafeDialog
import com.zbc.mwkdialog.base.BaseDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal
import kotlinx.android.synthetic.main.withdrawal_activity.*
import org.simple.eventbus.Subscriber

class WithdrawalActivity : MySupportActivity<IPresenter>() {
    /**
     * Kept as a field so the resend callback can restart the countdown on the same dialog it
     * belongs to.
     */
    private var builder: SafeDialog.Builder? = null
    private var mCash: WithdrawalCash? = null
    /**
     * Id from the latest applyCash call; each resend overwrites it, so verification always uses
     * the newest one.
     */
    private var withdrawalId: String? = null
    override fun initData(savedInstanceState: Bundle?) {
        header_title.text = getString(R.string.withdrawal)
        header_left.setOnClickListener {
            finish()
        }

        withdrawal_edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Example with balance 100 and single limit 50: "60" shows the single-limit tip,
                // while "120" shows the over-balance tip because the balance is checked first and
                // returns early.
                mCash?.let {
                    var mobile = s.toString()
                    // A half-typed "12." is judged as 12.
                    if (mobile.endsWith("."))
                        mobile = mobile.substringBeforeLast(".")
                    // An empty field leaves the tip label as it was.
                    if (mobile.isBlank())
                        return@let
                    val number = BigDecimal(mobile)
                    // compareTo ignores scale, so 100 and 100.00 count as equal; only a result of
                    // 1 (greater than) stops the check, so withdrawing exactly the balance is
                    // allowed.
                    when (number.compareTo(it.money)) {
                        0 -> {
                        }
                        1 -> {
                            withdrawal_day_tips.text = "提现金额超过余额"
                            withdrawal_day_tips.setTextColor(resources.getColor(R.color.custom_red))
                            return@let
                        }
                        else -> {
                        }
                    }
                    when (number.compareTo(it.onceMaxMoney)) {
                        0 -> {
                        }
                        1 -> {
                            withdrawal_day_tips.text = "单笔提现最高¥" + it.onceMaxMoney
                            withdrawal_day_tips.setTextColor(resources.getColor(R.color.custom_red))
                            return@let
                        }
                        else -> {
                        }
                    }
                    // An amount within both limits resets the tip to the balance in gray.
                    withdrawal_day_tips.text = "当前余额 ¥${it.money}"
                    withdrawal_day_tips.setTextColor(resources.getColor(R.color.custom_gray))
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Digits after the dot are length minus one minus the dot index; for "12.345" that
                // is 6-1-2=3, so the text is cut to dot index plus 3, giving "12.34", with the
                // cursor moved to the end.
                if (s.toString().contains(".")) {
                    if (s!!.length - 1 - s.toString().indexOf(".") > 2) {
                        var result = s.toString()
                        result = result.subSequence(0, result.indexOf(".") + 3).toString()
                        withdrawal_edit.setText(result)
                        withdrawal_edit.setSelection(result.length)
                    }
                }
                //判断第一位输入的是不是点号
                if (s.toString().trim() == ".") {
                    val result = "0" + s
                    withdrawal_edit.setText(result)
                    withdrawal_edit.setSelection(2)
                }
                // For "05" the second character is not a dot, so the field is reset to "0" with
                // the cursor at 1; "0.5" is kept unchanged.
                if (s.toString().startsWith("0") && s.toString().trim().length > 1) {
                    val result = s.toString().substring(1, 2)
                    //判断第二位是否为小数点.
                    if (result != ".") {
                        withdrawal_edit.setText(s!!.subSequence(0, 1))
                        withdrawal_edit.setSelection(1)
                        return
                    }
                }
            }

        })
    }

    /**
     * Refetching on every resume picks up changes made on other pages, such as returning from the
     * real-name auth page.
     */
    override fun onResume() {
        super.onResume()
        request()
    }

    override fun initView(savedInstanceState: Bundle?) = R.layout.withdrawal_activity

    /**
     * Dispatches on the clicked view's id; every branch except the bind button needs mCash to be
     * loaded.
     */
    fun onClick(view: View) {
        when (view.id) {
            R.id.withdrawal_submit -> {
                mCash?.let {
                    // A value of 0 means no payout account is bound, and the amount is not checked
                    // at all.
                    if (it.isBandAli == 0) {
                        showToast(this, "请先绑定支付宝")
                        return
                    }
                    val money = withdrawal_edit.text.toString()
                    // Only empty or dot-first text is rejected here; any other text BigDecimal
                    // cannot parse throws and reaches the catch below, which shows the same toast.
                    if (money.isEmpty() || money.startsWith(".")) {
                        showToast(this, "请输入正确的金额")
                        return
                    }
                    try {
                        // Amounts are validated only when isRealAuth is 1; any other value shows a
                        // dialog that routes to the auth page instead.
                        if (it.isRealAuth == 1) {
                            val number = BigDecimal(money)
                            // Checks run in order: balance, then single limit, then positivity.
                            // Example: "0" passes the first two checks, but compareTo(ZERO)
                            // returns 0, which falls to else and shows the must-be-above-zero
                            // toast.
                            when (number.compareTo(it.money)) {
                                0 -> {
                                }
                                1 -> {
                                    showToast(this, "提现金额超过余额")
                                    return
                                }
                                else -> {
                                }
                            }
                            when (number.compareTo(it.onceMaxMoney)) {
                                0 -> {
                                }
                                1 -> {
                                    showToast(this, "单笔提现最高¥" + it.onceMaxMoney)
                                    return
                                }
                                else -> {
                                }
                            }
                            when (number.compareTo(BigDecimal.ZERO)) {
                                1 -> {
                                }
                                else -> {
                                    showToast(this, "提现金额需大于0")
                                    return
                                }
                            }
                            val decimal = BigDecimal(money)
                            // Passes the amount's string form and the account nickname to
                            // WithdrawalDialog for confirmation.
                            WithdrawalDialog.newInstance(decimal.toString(), it.aliNickName).show(
                                supportFragmentManager,
                                WithdrawalDialog::class.simpleName
                            )
                        } else {
                            MessageDialog.Builder(activity)
                                .setTitle("实名认证")
                                .setMessage("为了你的现金安全，请进行实名认证")
                                .setConfirm("去认证")
                                .setListener { dialog ->
                                    ARouter.getInstance().build("/PAGE/base/withdrawal/auth").navigation()
                                }.show()
                        }
                    } catch (e: Exception) {
                        showToast(this, "请输入正确的金额")
                    }
                }
            }
            // Puts the full balance into the field; the text watcher then runs on it like typed
            // input.
            R.id.withdrawal_all -> mCash?.let {
                withdrawal_edit.setText(it.money.toString())
            }
            R.id.withdrawal_ali_btn -> {
                BandAliDialog.newInstance()
                    .show(supportFragmentManager, "Band_Ali")
            }
        }
    }

    /**
     * Expects the field to hold a parsable amount, as the submit checks require before the
     * confirmation dialog is shown.
     */
    fun mobile() {
        val decimal = BigDecimal(withdrawal_edit.text.toString())
        repositoryManager
            .obtainRetrofitService(UserService::class.java).applyCash(decimal.toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
            .compose(RxLifecycleUtils.bindToLifecycle(this))
            .subscribe(object : ProgressSubscriber<String>(activity, errorHandler) {
                override fun onNext(id: String) {
                    super.onNext(id)
                    // Stored for applyCashVerify, which reads it when the code is submitted.
                    withdrawalId = id
                    mCash?.let {
                        (cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?)
                            ?.let { info ->
                                builder = SafeDialog.Builder(activity)
                                    .setMobile(info.mobile)
                                    .setAutoDismiss(false)
                                    .setListener(object :
                                        SafeDialog.OnListener {
                                        // Resending repeats applyCash with the same amount; the
                                        // new id replaces the old one, and the countdown restarts
                                        // only after that request succeeds.
                                        override fun onMessage(dialog: BaseDialog) {
                                            // Request a new verification code and restart the countdown
                                            repositoryManager
                                                .obtainRetrofitService(
                                                    UserService::class.java
                                                )
                                                .applyCash(decimal.toString())
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .map { it.result }
                                                .compose(RxLifecycleUtils.bindToLifecycle(this@WithdrawalActivity))
                                                .subscribe(object :
                                                    ProgressSubscriber<String>(
                                                        activity,
                                                        errorHandler
                                                    ) {
                                                    override fun onNext(t: String) {
                                                        super.onNext(t)
                                                        withdrawalId = t
                                                        builder?.countdown()
                                                    }
                                                })
                                        }

                                        override fun onCompleted(
                                            dialog: BaseDialog,
                                            code: String
                                        ) {
                                            // Sends the most recent withdrawal id with the entered
                                            // code.
                                            repositoryManager
                                                .obtainRetrofitService(
                                                    UserService::class.java
                                                )
                                                .applyCashVerify(withdrawalId!!, code)
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .compose(RxLifecycleUtils.bindToLifecycle(this@WithdrawalActivity))
                                                .subscribe(object :
                                                    ProgressSubscriber<Any>(
                                                        activity,
                                                        errorHandler
                                                    ) {
                                                    override fun onNext(t: Any) {
                                                        super.onNext(t)
                                                        // On success, opens the result page with the account
                                                        // nickname and amount, then closes the code dialog.
                                                        ARouter.getInstance().build(
                                                            "/PAGE/base/withdrawal/result"
                                                        )
                                                            .withString(
                                                                "KEY_NAME",
                                                                it.aliNickName
                                                            )
                                                            .withString(
                                                                "KEY_ATTACH",
                                                                decimal.toString()
                                                            )
                                                            .navigation()
                                                        dialog.dismiss()
                                                    }
                                                })
                                        }
                                    })
                                builder?.show()
                            }
                    }
                }
            })
    }

    /**
     * Fills mCash and the labels; the tip label is reset to the balance regardless of what is in
     * the amount field.
     */
    private fun request() {
        repositoryManager.obtainRetrofitService(UserService::class.java)
            .userCashInfo()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
            .compose(RxLifecycleUtils.bindToLifecycle(this))
            .subscribe(object : ProgressSubscriber<WithdrawalCash>(activity, errorHandler) {
                override fun onNext(cash: WithdrawalCash) {
                    super.onNext(cash)
                    mCash = cash
                    // A bound account (isBandAli 1) shows its nickname and hides the bind button;
                    // any other value shows the unbound text with the button visible.
                    withdrawal_ali_text.text =
                        if (cash.isBandAli == 1) cash.aliNickName else "尚未绑定支付宝账户"
                    withdrawal_ali_btn.visibility = if (cash.isBandAli == 1) View.GONE else View.VISIBLE
                    withdrawal_day_max.text = "每日提现上限 ¥${cash.dayMaxMoney}"
                    withdrawal_day_tips.text = "当前余额 ¥${cash.money}"
                }
            })
    }

    /**
     * Event-bus handler for the bind-success tag; reloading refreshes the binding state and
     * labels.
     */
    @Subscriber(tag = "TAG_UserBand_Success")
    fun getBandStatus(string: String) {
        request()
    }
}
