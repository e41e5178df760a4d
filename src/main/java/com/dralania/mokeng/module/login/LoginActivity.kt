/*
 * Runs the login screen. Typing a phone number enables the send-code button and shows a delete
 * icon. While the soft keyboard is open, the row of other login options is hidden. Clicks go to
 * the presenter, the WeChat helper or an in-app web page, and the three login actions only run
 * once the agreement box is ticked. On loginSuccess the screen forwards to the injected path, if
 * there is one, and then closes.
 */
package com.dralania.mokeng.module.login

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.di.component.AppComponent
import com.jess.arms.integration.cache.IntelligentCache
import com.dralania.mokeng.R
import com.dralania.mokeng.app.WeiXinHelper
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.module.login.di.DaggerLoginComponent
import com.dralania.mokeng.module.login.di.LoginContract
import com.dralania.mokeng.module.login.di.LoginPresenter
import com.dralania.mokeng.widget.SoftKeyboardStateWatcher

class LoginActivity : MySupportActivity<LoginPresenter?>(), LoginContract.View {
    /**
     * Filled by ARouter from the "/PAGE" extra. When it is non-null, loginSuccess navigates here
     * after a successful login.
     */
    @JvmField
    @Autowired(name = "/PAGE")
    var path: String? = null
    /**
     * Handed to the presenter at the start of every click, before the view id is checked.
     */
    @JvmField
    @Autowired(name = "KEY_ATTACH")
    var inCode: String? = null

    override fun setupActivityComponent(appComponent: AppComponent) {
        super.setupActivityComponent(appComponent)
        // Builds the Dagger component with this activity as the contract view, then injects it so
        // that mPresenter is set before initData runs.
        DaggerLoginComponent //如找不到该类,请编译一下项目
            .builder()
            .view(this)
            .appComponent(appComponent)
            .build()
            .inject(this)
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.login_activity // 你自己布局文件的 id
    }

    override fun updateChatPopupWindow(start: Boolean) {}
    override fun initData(savedInstanceState: Bundle?) {
        // Prefills the phone field only when the kept cache entry has a mobile number. This text
        // is set before the watcher below is attached, so the watcher does not run for it.
        val userInfo = cache[IntelligentCache.getKeyOfKeep("UserInfo")] as UserInfo?
        if (userInfo?.mobile != null) {
            findViewById<EditText>(R.id.login_phone).setText(userInfo.mobile)
        }
        findViewById<EditText>(R.id.login_phone).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // Whenever the text changes, the button is enabled only for non-empty text, and
                // the delete icon shows only in that same case.
                findViewById<TextView>(R.id.login_btn).isEnabled = !findViewById<EditText>(R.id.login_phone).text.isNullOrEmpty()
                findViewById<ImageView>(R.id.login_phone_del).visibility =
                    if (findViewById<EditText>(R.id.login_phone).text.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        })
        /** 监听软键盘  */
        SoftKeyboardStateWatcher(findViewById<ConstraintLayout>(R.id.root), this).addSoftKeyboardStateListener(object : SoftKeyboardStateWatcher.SoftKeyboardStateListener {
            // Hides the alternative login row while the keyboard is open, and the close callback
            // shows it again.
            override fun onSoftKeyboardOpened(keyboardHeightInPx: Int) {
                findViewById<LinearLayout>(R.id.login_other_layout).visibility = View.GONE

            }
            override fun onSoftKeyboardClosed() {
                findViewById<LinearLayout>(R.id.login_other_layout).visibility = View.VISIBLE
            }
        })
    }

    fun onClick(view: View) {
        // This runs even for the back and agreement-link clicks.
        mPresenter?.setInCode(inCode)
        when (view.id) {
            R.id.login_back -> {
                finish()
            }
            R.id.login_ali -> {
                // Each login path is passed as a lambda, so nothing reaches the presenter or
                // WeChat until the checkbox is ticked.
                checkAgreement {
                    mPresenter?.aliLoginSign()
                }
            }
            R.id.login_wechat -> {
                checkAgreement {
                    WeiXinHelper.doAuth(activity)
                }
            }
            R.id.login_btn -> {
                checkAgreement {
                    mPresenter?.sendCode(findViewById<EditText>(R.id.login_phone).text.toString())
                }
            }
            R.id.login_phone_del -> {
                // Clearing the field fires the watcher, which disables the login button and hides
                // this delete icon.
                findViewById<EditText>(R.id.login_phone).setText("")
            }
            R.id.login_user_agreement -> {
                // Both agreement links open the shared web route and pass the page address in
                // KEY_URL.
                ARouter.getInstance().build("/PAGE/base/web")
                    .withString("KEY_URL", "https://www.app-host.example/agreements/userAgreement.html")
                    .navigation()
            }
            R.id.login_secrecy_agreement -> {
                ARouter.getInstance().build("/PAGE/base/web")
                    .withString("KEY_URL", "https://www.app-host.example/agreements/agreement.html")
                    .navigation()
            }
        }
    }

    /**
     * Runs the action only if the agreement checkbox is checked. Otherwise it shows a toast and
     * does nothing else.
     */
    private fun checkAgreement(action: () -> Unit) {
        if (findViewById<CheckBox>(R.id.login_check_agreement).isChecked) {
            action()
        } else {
            showToast(this, R.string.login_in_after_agree_agreement)
        }
    }

    override fun showMessage(message: String) {
        showToast(this, message)
    }

    override fun loginSuccess() {
        if (path != null){
            // Forwards this activity's intent extras to the target route. finish runs whether or
            // not a path was given.
            ARouter.getInstance().build(path).with(intent.extras).navigation()
        }
        finish()
    }
}
