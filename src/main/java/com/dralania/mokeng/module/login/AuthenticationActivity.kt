/*
 * Shows a consent screen on which the signed-in user lets a requesting app receive their user id.
 * That app is described by the "icon", "name" and "package" query parameters of the launching
 * intent's data URI. initData loads the stored UserInfo and reads the URI, and it starts the login
 * flow when no user is stored. onResume reloads the user and exits the app if the user comes back
 * from login still signed out. initUI fills the screen once a user exists, and the agree button
 * broadcasts the id to that package and then exits the app.
 */
package com.dralania.mokeng.module.login

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.integration.AppManager
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.DataHelper
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import kotlinx.android.synthetic.main.authentication_activity.*

class AuthenticationActivity : MySupportActivity<IPresenter>() {


    private var mName: String? = null
    private var mIcon: String? = null
    private var mPackageName: String? = null

    private var userInfo: UserInfo? = null
    // Set only in initData when no stored user exists, so onResume can tell a return from the
    // login screen apart from an ordinary resume.
    private var gotoLogin: Boolean = false
    // Stays true until the first onResume finishes, so that first resume, which follows initData,
    // is not taken as a cancelled login.
    private var first = true

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.authentication_activity
    }

    override fun onResume() {
        super.onResume()
        // Reloads only while still null, so a user saved by the login flow is picked up when this
        // screen resumes.
        if (userInfo == null) {
            userInfo = DataHelper.getDeviceData<UserInfo>(activity, "SP_UserInfo")
        }

        // Example: there is no user at launch, so initData sets gotoLogin. The first resume skips
        // this check and clears first. The next resume, after returning from login, still finds
        // null, so it shows a toast and exits.
        if (!first && gotoLogin) {
            if (userInfo == null) {
                showToast("取消登陆，授权不成功")
                AppManager.getAppManager().appExit()
                return
            }
        }

        first = false

        initUI()
    }

    override fun initData(savedInstanceState: Bundle?) {
        userInfo = DataHelper.getDeviceData<UserInfo>(activity, "SP_UserInfo")

        val intent = intent
        val parse = intent.data
        // Without a data URI the three request fields stay null, yet initUI can still show the
        // screen from onResume.
        if (parse != null) {
            mIcon = parse.getQueryParameter("icon")
            mName = parse.getQueryParameter("name")
            mPackageName = parse.getQueryParameter("package")

            initUI()
        }

        if (userInfo == null) {
            LoginNavigationCallbackImpl.login()
            showToast("尚未登陆，登陆后授权")
            gotoLogin = true
        }

        auth_back.setOnClickListener { AppManager.getAppManager().appExit() }
    }

    private fun initUI() {
        if (userInfo != null) {
            // Prevents repeated resumes from reloading the images and rebinding the agree
            // listener.
            if (root.visibility == View.VISIBLE) return
            root.visibility = View.VISIBLE

            GlideArms.with(activity)
                .load(mIcon)
                .apply(RequestOptions().override(24.dp2px()).transform(RoundedCorners(4.dp2px())))
                .into(auth_icon)

            auth_name.text = "$mName   申请使用"
            GlideArms.with(activity)
                .load(userInfo!!.avatar)
                .apply(RequestOptions().override(46.dp2px()).transform(CenterCrop(), RoundedCorners(8.dp2px())))
                .into(auth_moc_icon)

            auth_moc_name.text = userInfo!!.nickName
            auth_agree.setOnClickListener {
                // Hands the user id to the requesting app, then closes
                val it = Intent().apply {
                    action = "com.dralania.mokeng.intent.MESSAGE_AUTHENTICATION"
                    putExtra("userId", userInfo!!.id)
                    setPackage(mPackageName)
                }

                sendBroadcast(it)
                AppManager.getAppManager().appExit()
            }
        }
    }

    override fun updateChatPopupWindow(start: Boolean) {
    }

}
