/*
 * Runs a cash-out screen with two modes chosen by tab: withdrawing to the bound Alipay account, or
 * transferring into the in-app balance. initData sets up the amount field's TextWatcher and the
 * tab listener. onResume and the bind-success event both call request, which stores the cash info
 * in mCash and fills the header views. onClick checks the entered amount against mCash, then shows
 * either WithdrawalDialog or a MessageDialog whose confirm calls applyCash2Balance. mobile runs
 * the SMS-verified Alipay flow, where each apply call stores a withdrawalId that the later verify
 * call must send back.
 */
package com.dralania.mokeng.module.main

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.tabs.TabLayout
import com.jess.arms.integration.cache.IntelligentCache
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.data.entity.newversion.WithdrawalCash
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.widget.BandAliDialog
import com.zbc.mwkdialog.MessageDialog
import com.zbc.mwkdialog.SafeDialog
import com.zbc.mwkdialog.base.BaseDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.math.BigDecimal

import kotlinx.android.synthetic.main.withdrawal_activity1.*

import org.simple.eventbus.Subscriber

/**
 * 提现
 */

class WithdrawalActivity1 : MySupportActivity<IPresenter>() {
    /**
     * Returns the layout id for the base class to inflate.
     */
    override fun initView(savedInstanceState: Bundle?): Int = R.layout.withdrawal_activity1
    /**
     * Holds the last cash info from request. It is null until the first response, so the "all" and
     * submit buttons do nothing before then.
     */
    var mCash: WithdrawalCash? = null
    /**
     * Holds the tab position: 0 means Alipay withdrawal and any other value means transfer to
     * balance. onClick and updateType read it.
     */
    private var type = 0
    /**
     * Holds the id returned by the latest applyCash1 call in mobile. The verify call sends it with
     * the SMS code, and each resend replaces it.
     */
    var withdrawalId: String? = null
    /**
     * Kept as a field so the resend callback can start the dialog's countdown.
     */
    var builder: SafeDialog.Builder? = null

    override fun initData(savedInstanceState: Bundle?) {
        header_title.text = getString(R.string.withdrawal)
        header_left.setOnClickListener { finish() }

        // Each rule below calls setText, which runs this watcher again. The new text already
        // passes that rule, so the repeat pass makes no further change and stops.
        withdrawal_edit.addTextChangedListener(object : TextWatcher{
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                var temp = s

                //删除“.”后面超过2位后的数据
                if (temp.toString().contains(".")) {
                    // The digits after the dot are length - 1 - dotIndex. For "12.345" that is 6 -
                    // 1 - 2 = 3, which is more than 2, so the text is cut at indexOf + 3 to
                    // "12.34" and the cursor moves to the end.
                    if (temp!!.length - 1 - temp.toString().indexOf(".") > 2) {
                        temp = temp.toString().subSequence(0,
                                temp.toString().indexOf(".") + 3)
                        withdrawal_edit.setText(temp)
                        withdrawal_edit.setSelection(temp!!.length)
                    }
                }
                //如果只输入了".",则起始位置自动补0
                if (temp.toString().trim() == ".") {
                    // A lone "." becomes "0." with the cursor after the dot, so the amount never
                    // starts with a dot.
                    temp = "0$temp"
                    withdrawal_edit.setText(temp)
                    withdrawal_edit.setSelection(2)
                }

                //如果起始位置为0,且第二位跟的不是"."，则无法后续输入
                if (temp.toString().startsWith("0")
                        && temp.toString().trim().length > 1) {
                    // A leading zero may only be followed by a dot: "05" is reset to "0" with the
                    // cursor at 1, while "0.5" is kept.
                    if (temp.toString().substring(1, 2) != ".") {
                        withdrawal_edit.setText(temp!!.subSequence(0, 1))
                        withdrawal_edit.setSelection(1)
                        return
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable?) {}
        })
        // Only a tab change updates the mode. updateType is not called at start, so the initial
        // layout must already match type 0.
        tab_layout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {}
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabSelected(tab: TabLayout.Tab) {
                type = tab.position
                updateType()
            }
        })
    }

    /**
     * Refreshes the available amount each time the screen comes back to the front, for example
     * after the bind dialog closes.
     */
    override fun onResume() {
        super.onResume()
        request()
    }

    fun onClick(view: View) {
        when (view.id) {
            R.id.withdrawal_ali_btn -> {//绑定支付宝
                BandAliDialog.newInstance().show(supportFragmentManager, "Band_Ali")
            }
            R.id.withdrawal_all -> {//全部提现，全部转出
                // Fills the field with the full available money and puts the cursor at the end.
                // The watcher still trims the text to two decimals.
                mCash?.let {
                    (withdrawal_edit).setText(it.money.toString().removeZero())
                    withdrawal_edit.setSelection(withdrawal_edit.length())
                }
            }
            R.id.withdrawal_submit -> {
                mCash?.let { mCash ->
                    if (type == 0) {
                        // A withdrawal needs a bound Alipay account (isBandAli == 1); otherwise a
                        // toast asks the user to bind first.
                        if (mCash.isBandAli == 0) {
                            this.showToast("请先绑定支付宝")
                            return@let
                        }
                        val value = withdrawal_edit.text.toString()
                        // Empty input and input starting with "." are rejected before parsing.
                        if (value.isEmpty()||value.startsWith(".")) {
                            this.showToast("请输入正确的金额")
                            return@let
                        }
                        try {
                            val reflect = BigDecimal(value)
                            // BigDecimal.compareTo returns -1, 0 or 1, so 1 means the amount is
                            // above mCash.money. With money 100, "100.50" is refused and "100" is
                            // allowed.
                            if (reflect.compareTo(mCash.money) == 1){
                                this.showToast("金额超过可提现金额")
                                return@let
                            }
                            // Any amount not above zero, such as "0" or "0.00", is refused.
                            if (reflect.compareTo(BigDecimal.ZERO) != 1){
                                this.showToast("提现金额需大于0")
                                return@let
                            }
                            // Passes the amount as its BigDecimal string, so "12.50" stays
                            // "12.50", and shows it with the Alipay nickname.
                            val attach = BigDecimal(value).toString()
                            WithdrawalDialog.newInstance(attach, mCash.aliNickName).show(supportFragmentManager, WithdrawalDialog::class.simpleName)
                        }catch (e:Exception) {
                            // Any input that BigDecimal cannot parse gets the same message as
                            // empty input.
                            this.showToast("请输入正确的金额")
                            return@let
                        }
                    } else {
                        // Transfer mode only checks for empty or leading-dot input. The amount is
                        // parsed later, in applyCash2Balance.
                        val value = withdrawal_edit.text.toString()
                        if (value.isEmpty()||value.startsWith(".")) {
                            this.showToast("请输入正确的金额")
                            return@let
                        }
                        MessageDialog
                                .Builder(activity)
                                .setTitle("提示")
                                .setMessage("转出到余额后，将不可再提现到支付宝，确认转出¥${value.removeZero()}？")
                                .setListener {
                                    // Confirming the message dialog sends the transfer.
                                    applyCash2Balance()
                                }
                                .show()
                    }
                }
            }
        }
    }

    /**
     * 申请提现到支付宝，成功后弹出短信验证框
     */
    fun mobile(){
        // Parses the amount once here. The resend and the result page reuse it, so later edits to
        // the field do not change the amount.
        val decimal = BigDecimal(withdrawal_edit.text.toString())
        // Makes the first apply call with mode 1, as used for Alipay. Its result id is saved
        // before the SMS dialog opens.
        repositoryManager.obtainRetrofitService(UserService::class.java)
                .applyCash1(1,decimal.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { respond -> respond.result }
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .subscribe(object : ProgressSubscriber<String>(activity,errorHandler) {
                    override fun onNext(t: String) {
                        super.onNext(t)
                        withdrawalId = t
                        mCash?.let {cash->
                            cache.get(IntelligentCache.getKeyOfKeep("UserInfo")).let {
                                // Builds the dialog only when a UserInfo is cached under the
                                // "UserInfo" keep key; otherwise nothing is shown after the apply
                                // call.
                                val userInfo = it as UserInfo?
                                userInfo?.let { info ->
                                    builder = SafeDialog.Builder(activity)
                                            .setMobile(info.mobile)
                                            .setAutoDismiss(false)
                                            .setListener(object : SafeDialog.OnListener {
                                                // Resending the code repeats the apply call, stores
                                                // the new id, then starts the countdown.
                                                override fun onMessage(dialog: BaseDialog) {
                                                    repositoryManager.obtainRetrofitService(UserService::class.java)
                                                            .applyCash1(1,decimal.toString())
                                                            .subscribeOn(Schedulers.io())
                                                            .observeOn(AndroidSchedulers.mainThread())
                                                            .map { respond -> respond.result }
                                                            .compose(RxLifecycleUtils.bindToLifecycle(this@WithdrawalActivity1))
                                                            .subscribe(object : ProgressSubscriber<String>(activity,errorHandler) {
                                                                override fun onNext(t: String) {
                                                                    super.onNext(t)
                                                                    withdrawalId = t
                                                                    builder?.countdown()
                                                                }
                                                            })
                                                }
                                                // Auto-dismiss is off, so the dialog stays open
                                                // until verification succeeds and dismisses it here.
                                                override fun onCompleted(dialog: BaseDialog, code: String ) {
                                                    // Sends the id from the most recent apply call
                                                    // together with the entered code.
                                                    repositoryManager.obtainRetrofitService(UserService::class.java)
                                                            .applyCashVerify1(withdrawalId!!, code)
                                                            .subscribeOn(Schedulers.io())
                                                            .observeOn(AndroidSchedulers.mainThread())
                                                            .compose(RxLifecycleUtils.bindToLifecycle(this@WithdrawalActivity1))
                                                            .subscribe(object : ProgressSubscriber<Any>(activity,errorHandler) {
                                                                override fun onNext(t: Any) {
                                                                    super.onNext(t)
                                                                    withdrawal_edit.setText("")
                                                                    // On success, clears the field and opens the result
                                                                    // page with the Alipay nickname and the amount
                                                                    // string.
                                                                    ARouter.getInstance().build("/PAGE/base/withdrawal/result/1")
                                                                            .withString("KEY_NAME", cash.aliNickName)
                                                                            .withString("KEY_ATTACH", decimal.toString())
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

                    }
                })
    }

    /**
     * 获取当前可提现金额
     */
    fun request() {
        // Loads the available cash info. It is called from onResume, from the bind event and after
        // a transfer.
        repositoryManager.obtainRetrofitService(UserService::class.java)
                .userCashInfo1()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { respond -> respond.result }
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .subscribe(object : ProgressSubscriber<WithdrawalCash>(activity,errorHandler) {
                    override fun onNext(r: WithdrawalCash) {
                        super.onNext(r)
                        mCash = r
                        // When isBandAli is 1, the nickname is shown and the bind button hidden.
                        // Any other value shows the unbound text and the button.
                        withdrawal_ali_text.text = if(r.isBandAli==1) r.aliNickName else "尚未绑定支付宝账户"

                        withdrawal_ali_btn.visibility = if(r.isBandAli==1) View.GONE else View.VISIBLE
                        withdrawal_day_max.text = r.remark
                        withdrawal_day_tips.text = "当前金额 ¥${r.money}".removeZero()
                        withdrawal_balance.text = "当前余额：¥${r.userMoney}".removeZero()
                    }
                })
    }


    /**
     * 转出到余额
     */
    private fun applyCash2Balance() {
        // Parses the field text; the transfer call sends mode 0 with the amount string.
        val decimal = BigDecimal(withdrawal_edit.text.toString())
        repositoryManager.obtainRetrofitService(UserService::class.java)
                .applyCash1(0,decimal.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .subscribe(object : ProgressSubscriber<Any>(activity,errorHandler) {
                    override fun onNext(r: Any) {
                        super.onNext(r)
                        withdrawal_edit.setText("")
                        // Reloads the cash info so the shown amounts reflect the transfer.
                        request()
                        showToast("成功转出到余额")
                    }
                })
    }

    /**
     * Handles the bind-success tag from the event bus. The string payload is ignored and only a
     * refresh runs.
     */
    @Subscriber(tag = "TAG_UserBand_Success")
    fun getBandStatus(string: String) {
        request()
    }

    /**
     * 按提现/转出切换界面
     */
    private fun updateType() {
        // Type 0 shows the withdrawal wording and the Alipay section. Any other type shows the
        // transfer wording and the balance section.
        withdrawal_title.text = if(type==0) "提现金额（元）" else "转出金额（元）"
        withdrawal_all.text = if(type==0) "全部提现" else "全部转出"
        withdrawal_layout_zhifubao.visibility = if(type==0) View.VISIBLE else View.GONE
        withdrawal_layout_balance.visibility = if(type==0) View.GONE else View.VISIBLE
    }
}
