/*
 * Sets up the gateway SDK's one-tap phone-number login as a full-screen portrait page with a
 * custom layout, and adds WeChat and Alipay login buttons to it. configAuthPage installs a click
 * listener that copies the privacy checkbox state into checked, registers the layout whose two
 * buttons refuse to act until checked is true, and applies the page styling. Alipay goes through
 * aliLoginSign, a worker-thread AuthTask, then aliLogin. WeChat registers this object on EventBus
 * and waits for weChatLoginEvent. Both paths send unbound accounts to the phone page, or load the
 * user and finish in afterLogin, and they need appComponent set by a button click first.
 */
package com.dralania.mokeng.module.login.config

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.alipay.sdk.app.AuthTask
import com.jess.arms.di.component.AppComponent
import com.jess.arms.utils.ArmsUtils
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig
import com.mobile.auth.gatewayauth.AuthUIConfig
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate
import com.dralania.mokeng.R
import com.dralania.mokeng.app.saveToken
import com.dralania.mokeng.app.WeiXinHelper
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.event.LoginEvent
import com.dralania.mokeng.app.utils.AuthResult
import com.dralania.mokeng.app.utils.CommonUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.json.JSONException
import org.json.JSONObject
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

import timber.log.Timber

/**
 * 默认全屏授权页配置
 */
class FullPortConfig(activity: Activity?, authHelper: PhoneNumberAuthHelper) : BaseUIConfig(activity,authHelper) {
    /**
     * Mirrors the SDK checkbox via code 700003 and starts false, so both social buttons show the
     * agreement toast until the user ticks the box on this page.
     */
    private var checked = false
    /**
     * Set lazily by the first social button click; aliLoginSign, aliLogin and weChatLoginEvent are
     * wrapped in appComponent?.let and do nothing while it is null.
     */
    private var appComponent: AppComponent? = null
    /**
     * Holds the attach object from the login response so afterLogin can put it on the UserInfo
     * returned by the later getUserInfo call.
     */
    private var mAttach: UserInfo.Attach? = null
    override fun configAuthPage() {
        // Inside this lambda, this is the FullPortConfig, so the unregister calls below remove the
        // same object that the WeChat button registers.
        mAuthHelper.setUIClickListener { code, context, jsonString ->
            val jsonObj = try {
                // A null, empty or malformed payload becomes an empty object, so optBoolean gives
                // false and optString gives an empty string rather than throwing.
                if (jsonString.isNullOrEmpty()) JSONObject() else JSONObject(jsonString)
            } catch (e: JSONException) {
                JSONObject()
            }
            when (code) {
                "700000" -> {//点击授权页默认"返回"按钮
                    Timber.e("点击了授权页默认返回按钮")
                    EventBus.getDefault().unregister(this)
                    mAuthHelper.quitLoginPage()
                }
                "700001" -> {//点击授权页默认"切换其它登录方式"按钮
                    Timber.e("点击了授权页默认切换其他登录方式")
                    EventBus.getDefault().unregister(this)
                }
                "700002" -> {//点击授权页默认"登录按钮"
                    // With the box unticked the user gets the toast and the listener returns.
                    // Nothing else runs here for this code in either case.
                    if (!jsonObj.optBoolean("isChecked")) {
                        CommonUtils.makeText(mContext,mContext.getString(R.string.login_in_after_agree_agreement))
                        return@setUIClickListener
                    }
                }
                "700003" -> {//点击授权页默认"check box"
                    checked = jsonObj.optBoolean("isChecked")
                    Timber.e("checkbox状态变为$checked")
                }
                "700004" -> {//点击协议富文本文字
                    /*url协议地址 ；name协议名称*/
                    Timber.e("点击协议，name: ${jsonObj.optString("name")}, url: ${jsonObj.optString("url")}")
                }
                else -> {
                }
            }
        }
        // Clears earlier xml and view registrations on the shared helper before this page adds its
        // own layout.
        mAuthHelper.removeAuthRegisterXmlConfig()
        mAuthHelper.removeAuthRegisterViewConfig()
        // Only API level 26 gets SCREEN_ORIENTATION_BEHIND; every other level locks to sensor
        // portrait.
        val orientation =
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O)
                ActivityInfo.SCREEN_ORIENTATION_BEHIND else ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        mAuthHelper.addAuthRegisterXmlConfig(AuthRegisterXmlConfig.Builder()
            .setLayout(
                R.layout.custom_full_port,
                object : AbstractPnsViewDelegate() {
                    override fun onViewCreated(view: View) {
                        // Looks the id up in the inflated custom_full_port layout. The WeChat and
                        // Alipay handlers share the same checked and appComponent guard.
                        findViewById(R.id.login_wechat)
                            .setOnClickListener {
                                if (!checked) {
                                    CommonUtils.makeText(mContext,mContext.getString(R.string.login_in_after_agree_agreement))
                                    return@setOnClickListener
                                }
                                if (appComponent == null) {
                                    appComponent = ArmsUtils.obtainAppComponentFromContext(mActivity as Context)
                                }
                                // Registration lets weChatLoginEvent receive the code posted under
                                // TAG_WeChartLogin. afterLogin, or the back and switch clicks in
                                // the listener above, undo it.
                                EventBus.getDefault().register(this@FullPortConfig)
                                WeiXinHelper.doAuth(mActivity)
                            }
                        findViewById(R.id.login_ali)
                            .setOnClickListener {
                                if (!checked) {
                                    CommonUtils.makeText(mContext,mContext.getString(R.string.login_in_after_agree_agreement))
                                    return@setOnClickListener
                                }
                                if (appComponent == null) {
                                    appComponent = ArmsUtils.obtainAppComponentFromContext(mActivity as Context)
                                }
                                // appComponent is non-null here, because it was assigned just
                                // above.
                                aliLoginSign()
                            }
                    }
                })
            .build())
        /*
         * 设置授权界面的UI*/
        mAuthHelper.setAuthUIConfig(AuthUIConfig.Builder()
            .setAuthPageActIn("push_up_in", "push_up_out")
            .setAuthPageActOut("push_down_in", "push_down_out")
            .setScreenOrientation(orientation)
            .setLightColor(true) // 设置状态栏深色字体
            .setNavColor(Color.parseColor("#FFFFFF")) //设置导航栏颜色
            .setStatusBarColor(Color.parseColor("#FFFFFF")) //设置状态栏颜色
            .setWebViewStatusBarColor(Color.parseColor("#FFFFFF"))
            .setWebNavColor(Color.parseColor("#FFFFFF"))
            .setWebNavTextSizeDp(20)
            .setNavText("")
            .setNavReturnImgDrawable(mActivity.resources.getDrawable(R.mipmap.ic_login_close)) //设置返回按键图片
            .setNavReturnImgWidth(18).setNavReturnImgHeight(18)
            .setLogoImgDrawable(mActivity.resources.getDrawable(R.mipmap.ic_launcher_corner))
            .setLogoWidth(64).setLogoHeight(64).setLogoOffsetY(74)
            .setNumberColor(Color.parseColor("#FFFFFF"))
            .setNumberSizeDp(28)
            .setNumFieldOffsetY(286)
            .setSloganTextColor(Color.parseColor("#979797"))
            .setSloganTextSizeDp(9)
            .setSloganOffsetY(326)
            .setSloganText(mContext.getString(R.string.service_provide_by_alicloud))
            .setLogBtnBackgroundDrawable(mActivity.resources.getDrawable(R.drawable.shape_c_000000_28))
            .setLogBtnWidth(310).setLogBtnHeight(48)
            .setLogBtnText(mContext.getString(R.string.on_click_login))
            .setLogBtnTextSizeDp(18).setLogBtnOffsetY(359)
            .setLogBtnTextColor(Color.WHITE)
            .setSwitchAccHidden(false)
            .setSwitchAccText(mContext.getString(R.string.login_other_mobile))
            .setSwitchAccTextSizeDp(12)
            .setSwitchAccTextColor(Color.parseColor("#979797"))
            .setSwitchOffsetY(427)
            .setPrivacyBefore(mContext.getString(R.string.read_and_agree))
            .setPrivacyOperatorIndex(2)
            //below is your agreement
            .setAppPrivacyOne(mContext.getString(R.string.user_agreement1), "https://www.app-host.example/agreements/userAgreement.html")
            .setAppPrivacyTwo(mContext.getString(R.string.privacy_policy1), "https://www.app-host.example/agreements/agreement.html")
            //below is agreement color
            .setAppPrivacyColor(Color.parseColor("#8E8D92"), Color.parseColor("#FFFFFF"))
            .setVendorPrivacyPrefix("《")
            .setVendorPrivacySuffix("》")
            .setCheckboxHidden(false)
            .setLogBtnToastHidden(true)
            .setCheckedImgDrawable(mActivity.resources.getDrawable(R.mipmap.ic_select_box_sel))
        .setUncheckedImgDrawable(mActivity.resources.getDrawable(R.mipmap.ic_select_box_nor))
        .setCheckBoxWidth(16)
            .setCheckBoxHeight(16)
            .setPrivacyMargin(40).setPrivacyTextSizeDp(11).setPrivacyOffsetY_B(20)
            .create())
    }

    /**
     * Asks the server for a signed auth string, then passes it to the Alipay AuthTask. Errors are
     * handed to the component's rxErrorHandler through ProgressSubscriber.
     */
    fun aliLoginSign(){
        appComponent?.let {
            it.repositoryManager()
                .obtainRetrofitService(UserService::class.java)
                .aliLoginSign()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { response -> response.result }
                .subscribe(object : ProgressSubscriber<String>(mActivity,it.rxErrorHandler()) {
                    override fun onNext(str: String) {
                        super.onNext(str)
                        // authV2 blocks until the Alipay flow returns, so it runs on a new thread
                        // rather than on the main thread where onNext is delivered.
                        Thread {
                            val result = AuthTask(mActivity).authV2(str, true)
                            val authResult = AuthResult(result, true)
                            // Only a result with both userId and authCode non-blank goes on to
                            // aliLogin. Any other result, such as a cancelled flow, is dropped
                            // without a message.
                            if (authResult.userId != null && !authResult.userId.isNullOrBlank() && authResult.authCode != null && !authResult.authCode.isNullOrBlank()) {
                                aliLogin(authResult)
                            }
                        }.start()
                    }
                })
        }
    }

    /**
     * Sends user_id and auth_code to the server. An account whose isBand is not 1 ends the chain
     * at the filter. Otherwise getUserInfo is called with entity.id, and the result goes to
     * afterLogin.
     */
    private fun aliLogin(authResult: AuthResult) {
        appComponent?.let {
            it.repositoryManager()
                .obtainRetrofitService(UserService::class.java)
                .aliLogin(mutableMapOf(Pair("user_id", authResult.userId!!), Pair("auth_code", authResult.authCode!!)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { response -> response.result }
                .filter { userInfo ->
                    if (userInfo.isBand != 1) {
                        // Alipay marks the entity with type 0 before it goes to the phone page;
                        // the WeChat path uses 2 for the same step.
                        userInfo.entity.type = 0
                        ARouter.getInstance().build("/PAGE/base/login/phone").withObject("KEY_OBJECT", userInfo.entity).navigation()
                        // Returning false lets the chain finish without onNext, so afterLogin is
                        // not reached and the auth page stays open.
                        return@filter false
                    }
                    true
                }
                .flatMap { info ->
                    mAttach = info.entity.attach
                    // info.run makes entity refer to the login response's entity, and entity.id is
                    // passed as both getUserInfo arguments.
                    info.run {
                        it.repositoryManager()
                            .obtainRetrofitService(UserService::class.java)
                            .getUserInfo(entity.id,entity.id)
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .map { t ->t.result }
                    }
                }
                .subscribe(object : ProgressSubscriber<UserInfo>(mActivity,it.rxErrorHandler()) {
                    override fun onNext(userInfo: UserInfo) {
                        super.onNext(userInfo)
                        afterLogin(userInfo)
                    }
                })
        }
    }

    /**
     * EventBus calls this with the WeChat code posted under this tag, and only while this object
     * is registered, which happens on the WeChat button click.
     */
    @Subscriber(tag = "TAG_WeChartLogin")
    fun weChatLoginEvent(code: String){
        appComponent?.let {
            it.repositoryManager()
                .obtainRetrofitService(UserService::class.java)
                .weLogin(mutableMapOf(Pair("code", code)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { response -> response.result }
                .filter { userInfo ->
                    if (userInfo.isBand != 1) {
                        // WeChat marks the entity with type 2 before routing to the phone page,
                        // where Alipay uses 0.
                        userInfo.entity.type = 2
                        ARouter.getInstance().build("/PAGE/base/login/phone").withObject("KEY_OBJECT", userInfo.entity).navigation()
                        return@filter false
                    }
                    true
                }
                .flatMap { info ->
                    mAttach = info.entity.attach
                    // As in aliLogin, attach was saved from the login response first, and the
                    // profile is then fetched with entity.id for both parameters.
                    info.run {
                        it.repositoryManager()
                            .obtainRetrofitService(UserService::class.java)
                            .getUserInfo(entity.id,entity.id)
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .map { t ->t.result }
                    }
                }
                .subscribe(object : ProgressSubscriber<UserInfo>(mActivity,it.rxErrorHandler()) {
                    override fun onNext(userInfo: UserInfo) {
                        super.onNext(userInfo)
                        afterLogin(userInfo)
                    }
                })
        }
    }

    /**
     * Ends both social login paths. The token is saved, and the kept attach is restored onto the
     * fetched profile, before LoginEvent is posted under TAG_Login. The object is then
     * unregistered and the auth page closed.
     */
    private fun afterLogin(userInfo: UserInfo) {
        saveToken(mActivity as Context, userInfo)
        // The getUserInfo result comes without the attach object from the login call, so mAttach,
        // set in the flatMap, is copied back onto it here.
        userInfo.attach = mAttach
        EventBus.getDefault().post(LoginEvent(userInfo),"TAG_Login")
        EventBus.getDefault().unregister(this)
        mAuthHelper.quitLoginPage()
    }
}
