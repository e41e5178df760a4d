/*
 * Lets the user enter a name and an ID number and sends them to the UserService userAuth call. The
 * button handler checks the fields first, then runs the request off the main thread through a
 * ProgressSubscriber. On success it shows a toast and closes the screen.
 */
package com.dralania.mokeng.module.main

import android.os.Bundle
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.ProgressSubscriber

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RealNameAuthActivity : MySupportActivity<IPresenter>(){

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.header_title).text = "身份证信息"
        findViewById<LinearLayout>(R.id.header_left).setOnClickListener { finish() }
        // The button only starts request(); the check and the network call are both done there.
        findViewById<TextView>(R.id.withdrawal_auth_btn).setOnClickListener { request() }
    }

    private fun request() {
        val name = findViewById<EditText>(R.id.withdrawal_auth_edit_name).text.toString()
        val id = findViewById<EditText>(R.id.withdrawal_auth_edit_id).text.toString()
        // A blank name or ID stops the request with a toast, so the service never gets empty
        // values. Text that is only spaces still passes this check.
        if (name.isEmpty() || id.isEmpty()) {
            showToast(this, "请填写实名信息");return
        }
        repositoryManager.obtainRetrofitService(UserService::class.java)
                .userAuth(name, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .subscribe(object : ProgressSubscriber<Any>(activity, errorHandler) {
                    // The response body is not used. Any onNext result is treated as success, so
                    // the activity closes after the toast.
                    override fun onNext(cash: Any) {
                        super.onNext(cash)
                        showToast(this@RealNameAuthActivity, "实名成功")
                        finish()
                    }
                })
    }

    /**
     * Gives the layout resource id used for the views looked up in initData and request.
     */
    override fun initView(savedInstanceState: Bundle?) = R.layout.withdrawal_activity_auth

}
