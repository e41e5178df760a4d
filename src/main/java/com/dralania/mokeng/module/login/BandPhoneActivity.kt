/*
 * Screen for binding a phone number to a third-party user passed in as entity. The send button is
 * enabled only while the phone field has text. Tapping it requests a code for that number, and on
 * success the screen opens the SMS page with entity, the trimmed phone and inCode.
 */
package com.dralania.mokeng.module.login

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import butterknife.OnClick

import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.ProgressSubscriber

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.login_activity_phone.*

class BandPhoneActivity : MySupportActivity<IPresenter>() {

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.login_activity_phone
    }

    override fun initData(savedInstanceState: Bundle?) {
        // entity must already be set before this runs; when it is null the screen shows a toast
        // and closes.
        if (entity == null) {
            showToast("没有传入第三方用户信息")
            finish()
            return
        }
        login_phone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Checks only that the field is non-empty, not that it is a valid phone number.
                login_btn.isEnabled = !login_phone.text.isNullOrEmpty()

                login_phone_del.visibility = if (login_phone.text.isNullOrEmpty()) View.GONE else View.VISIBLE
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
    }

    @OnClick(R.id.login_back, R.id.login_btn, R.id.login_phone_del)
    fun onClick(view: View) {
        when (view.id) {
            R.id.login_back -> finish()
            R.id.login_btn -> {
                // The request runs on the io scheduler and the result is delivered on the main
                // thread, with the stream tied to this activity's lifecycle.
                repositoryManager.obtainRetrofitService(UserService::class.java)
                    .sendCode(1, "${login_phone.text.toString().trim()}")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(RxLifecycleUtils.bindToLifecycle(this))
                    .subscribe(object : ProgressSubscriber<Any>(activity, errorHandler) {
                        // Navigates only after the code request succeeds. The phone is read from
                        // the field again at this point, so an edit made while the request was
                        // running changes what is passed on.
                        override fun onNext(bool: Any) {
                            super.onNext(bool)
                            ARouter.getInstance().build("/PAGE/base/login/sms")
                                .withObject("KEY_OBJECT", entity)
                                .withString("KEY_ID", login_phone.text.toString().trim())
                                .withString("KEY_ATTACH", inCode)
                                .navigation()
                        }
                    })
            }
            R.id.login_phone_del -> {
                login_phone.setText("")
            }
            else -> {
            }
        }
    }

    // Written by BandPhoneActivity$$ARouter$$Autowired from the "KEY_OBJECT" extra.
    @JvmField
    var entity: UserInfo.Entity? = null

    // Filled from the "KEY_ATTACH" extra and passed on unchanged under the same key to the SMS
    // page.
    @JvmField
    var inCode: String? = null
}
