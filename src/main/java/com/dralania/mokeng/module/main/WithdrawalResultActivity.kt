/*
 * The result screen after a withdrawal, showing the amount and the account name, which the
 * generated injector fills from intent extras. The screen has two exits, the Complete header
 * button and the back key. Both go to the recharge route instead of returning to the previous
 * screen.
 */
package com.dralania.mokeng.module.main

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.mvp.IPresenter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl

class WithdrawalResultActivity : MySupportActivity<IPresenter>() {

    @JvmField
    var nickName: String? = ""

    @JvmField
    var money: String? = ""

    override fun initView(savedInstanceState: Bundle?): Int = R.layout.withdrawal_activity_result

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.header_title).text = "结果详情"
        // The header's left button is hidden, so the header offers no plain back action.
        findViewById<LinearLayout>(R.id.header_left).visibility = View.GONE
        findViewById<TextView>(R.id.header_corner).text = getString(R.string.complete)
        findViewById<TextView>(R.id.header_corner).setOnClickListener {
            ARouter.getInstance().build("/PAGE/base/recharge").navigation(activity, LoginNavigationCallbackImpl())
        }

        findViewById<TextView>(R.id.withdrawal_result_money).text = "¥$money"
        findViewById<TextView>(R.id.withdrawal_result_name).text = nickName
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ARouter.getInstance().build("/PAGE/base/recharge").navigation(activity, LoginNavigationCallbackImpl())
            // Returning true consumes the back key and stops the default finish. All other keys go
            // to the superclass.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
