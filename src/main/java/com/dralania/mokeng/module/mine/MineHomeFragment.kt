/*
 * Shows the "mine" screen: the user's avatar, name, money and diamond counts, plus entries that
 * open other pages. The user comes from the shared cache in initData, is refreshed from the server
 * on every onResume, and is replaced by events on the "TAG_Login" tag. Each of these paths ends in
 * updateUi, which switches between the logged-in and logged-out layouts. onClick drops rapid
 * repeat taps, sends anonymous users to login for most entries and otherwise routes with ARouter.
 * Logout clears both stored copies of the user, wipes WebView data, returns home and stops the
 * socket service.
 */
package com.dralania.mokeng.module.mine

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebStorage
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import butterknife.OnClick

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.request.RequestOptions
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.integration.cache.IntelligentCache
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.DataHelper
import com.jess.arms.utils.RxLifecycleUtils
import com.luck.picture.lib.tools.DoubleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.constant.RoleType
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.event.LoginEvent
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.saveToken
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.socket.WebSocketService
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.newversion.dialog.WechatInfoDialog
import com.dralania.mokeng.widget.FontTextView
import com.dralania.mokeng.widget.avatarview.CropCircleTransformation
import com.zbc.mwkdialog.MessageDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

class MineHomeFragment : MySupportFragment<IPresenter?>() {
    /**
     * Current user; null means the logged-out state, which both updateUi and the login guard in
     * onClick test.
     */
    private var mUserInfo: UserInfo? = null

    /**
     * True for any stored switch value other than 1; lazy, so it is read once per fragment
     * instance and later changes to the preference are not seen.
     */
    private val release: Boolean by lazy {
        DataHelper.getIntergerSF(activity, "SP_Examine_Switch") != 1
    }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?,
                          savedInstanceState: Bundle?): View = inflater.inflate(R.layout.mine_fragment, container, false)

    override fun initData(savedInstanceState: Bundle?) {
        // Reads only the in-memory cache; the server copy arrives later through updateUserInfo.
        mUserInfo = cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?

        requireView().findViewById<LinearLayout>(R.id.release_mine_layout1).visibility = if (release) View.VISIBLE else View.GONE
        requireView().findViewById<LinearLayout>(R.id.release_mine_layout2).visibility = if (release) View.VISIBLE else View.GONE

        // Draws from whatever the cache held, so the page shows either the cached user or the
        // zeroed logged-out state.
        updateUi()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so money and diamond counts changed on other pages appear when the
        // user comes back.
        updateUserInfo()
    }

    @OnClick(R.id.mine_information, R.id.setting_logout, R.id.setting_switch, R.id.mine_money,
            R.id.mine_diamond, R.id.mine_coupons, R.id.mine_reserve,  R.id.setting_customer_service,
            R.id.setting_privacy_policy,  R.id.setting_user_policy, R.id.mine_buy_demand, R.id.setting_about,
            R.id.setting_address, R.id.mine_sell, R.id.mine_bug, R.id.mine_shanggui, R.id.mine_want)
    fun onClick(view: View) {
        // Any second tap within 1500 ms is dropped before any routing or logging.
        if (DoubleUtils.isFastDoubleClick(1500L)) {
            return
        }

        // Re-reads the cache so a user stored there after initData counts as logged in before the
        // tap is treated as anonymous.
        if (mUserInfo == null) {
            mUserInfo = cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?
        }
        // Only the privacy policy, user policy and about entries open without a user; every other
        // id goes to login.
        if (mUserInfo == null && view.id != R.id.setting_privacy_policy
                && view.id != R.id.setting_user_policy && view.id != R.id.setting_about
        ) {
            // Records which entry led to login: 4 for the profile entry, 10 for all others. The
            // request runs on the io scheduler and its result is not consumed.
            repositoryManager.obtainRetrofitService(CommonService::class.java)
                    .actionRecord(mutableMapOf("event" to "login_source_event", // 记录登录入口
                            "extra" to when (view.id) {
                                R.id.mine_information -> 4
                                else -> 10  // 我的
                            }))
                    .subscribeOn(Schedulers.io())
                    .subscribe()

            // 跳转登录页面
            LoginNavigationCallbackImpl.login()
            // Ends the handler so none of the routes in the when below run for an anonymous user.
            return
        }

        when (view.id) {
            R.id.mine_information -> {
                // mUserInfo is non-null here, because mine_information is not one of the three ids
                // exempt from the guard above.
                PageUtils.roleJumpRouter(activity, RoleType.Player, mUserInfo!!.id)
            }
            // Like the other two open entries, this route calls navigation() with no activity or
            // callback, unlike the login-gated routes.
            R.id.setting_privacy_policy -> {
                // 隐私协议
                ARouter.getInstance()
                        .build("/PAGE/base/web")
                        .withString("KEY_URL", "https://www.app.example/agreements/agreement.html")
                        .navigation()

            }
            R.id.setting_user_policy -> {
                // 用户协议
                ARouter.getInstance()
                        .build("/PAGE/base/web")
                        .withString("KEY_URL", "https://www.app.example/agreements/userAgreement.html")
                        .navigation()
            }
            // From here on, most routes pass the activity and a LoginNavigationCallbackImpl to
            // navigation.
            R.id.mine_want -> {
                //我想要
                ARouter.getInstance()
                        .build("/PAGE/mine/want")
                        .navigation(activity, LoginNavigationCallbackImpl())
            }
            // Passes KEY_POSITION as 1 to the coupon page.
            R.id.mine_coupons -> {
                //优惠券
                ARouter.getInstance()
                        .build("/PAGE/mine/coupon")
                        .withInt("KEY_POSITION", 1)
                        .navigation(activity, LoginNavigationCallbackImpl())
            }
            R.id.mine_money -> {
                // 充值页面
                ARouter.getInstance()
                        .build("/PAGE/base/recharge")
                        .navigation(activity, LoginNavigationCallbackImpl())
            }
            // Only shows a toast; no page is opened.
            R.id.mine_diamond -> {
                // 钻石页面
                showToast("暂未开通")
            }
            R.id.mine_reserve -> {
                //我的预售
                ARouter.getInstance()
                        .build("/PAGE/mine/reserve")
                        .navigation(activity, LoginNavigationCallbackImpl())
            }
            R.id.mine_shanggui -> {
                // 商柜荣誉墙
                ARouter.getInstance()
                        .build("/PAGE/shang/gui")
                        .navigation(activity, LoginNavigationCallbackImpl())
            }
            R.id.setting_customer_service -> {

                // Shown on childFragmentManager, so the dialog is tied to this fragment rather
                // than the activity.
                WechatInfoDialog.newInstance()
                        .show(childFragmentManager, "WechatInfoDialog")
            }
            R.id.setting_switch -> {
                //切换身份，页面
                ARouter.getInstance()
                        .build("/PAGE/mine/switch")
                        .navigation(activity, LoginNavigationCallbackImpl())
            }
            R.id.setting_about -> {
                //关于我们
                ARouter.getInstance()
                        .build("/PAGE/mine/about")
                        .navigation()
            }
            R.id.mine_buy_demand -> {
                //我的进货需求
                ARouter.getInstance()
                        .build("/PAGE/buymemand/history")
                        .navigation(activity, LoginNavigationCallbackImpl())
            }
            R.id.setting_address -> {
                //地址
                ARouter.getInstance()
                        .build("/PAGE/mine/address")
                        .navigation(activity, LoginNavigationCallbackImpl())
            }
            R.id.mine_sell -> {
                //我要出售
                ARouter.getInstance()
                        .build("/PAGE/sell/home")
                        .navigation(activity, LoginNavigationCallbackImpl())
            }
            // Opens the buy page with KEY_BOOLEAN set to false.
            R.id.mine_bug -> {
                //我要购买
                ARouter.getInstance()
                        .build("/PAGE/buy/home")
                        .withBoolean("KEY_BOOLEAN", false)
                        .navigation(activity, LoginNavigationCallbackImpl())
            }
            // Nothing is cleared until the user confirms in the dialog's listener.
            R.id.setting_logout -> {
                //退出登录
                MessageDialog.Builder(activity)
                        .setMessage(R.string.account_logout_confirm)
                        .setListener {
                            // Removes the persisted user and the in-memory cache entry, the two
                            // places updateUserInfo reads. A later onResume then finds no user and
                            // sends no request.
                            DataHelper.removeSF(activity, "SP_UserInfo")
                            ArmsUtils.obtainAppComponentFromContext(activity).extras().remove(IntelligentCache.getKeyOfKeep("UserInfo"))
                            // When delivered to loginEvent below, isSuccess false sets mUserInfo
                            // to null and redraws the logged-out layout.
                            EventBus.getDefault().post(LoginEvent(false), "TAG_Login")
                            //清楚缓存
                            removeCache()
                            ARouter.getInstance()
                                    .build("/PAGE/base/home")
                                    .navigation()
                            // The socket service is stopped after navigation to the home page has
                            // been requested.
                            WebSocketService.stopService(mContext)
                        }
                        .show()
            }
        }
    }

    /**
     * Clears WebView session cookies, all cookies and web storage. Any exception is printed and
     * swallowed, so the logout steps after it still run.
     */
    private fun removeCache() {
        try {
            // WebView通常自己会调用 android.webkit.CookieSyncManager.createInstance(Context)
            CookieSyncManager.createInstance(activity)
            val cookieManager: CookieManager = CookieManager.getInstance()
            // Null callbacks mean completion is not observed; flush then asks the cookie store to
            // write its state to disk.
            cookieManager.removeSessionCookies(null)
            cookieManager.removeAllCookies(null)
            cookieManager.flush()
            WebStorage.getInstance().deleteAllData()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun updateUserInfo() {
        // Tries the memory cache first, then the persisted device copy. Only the id is used from
        // whichever is found.
        var user = cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?;
        if (user == null) {
            user = DataHelper.getDeviceData(activity, "SP_UserInfo") as UserInfo?
        }
        if (user != null) {
            // Sends the user's id as both arguments of getUserInfo.
            repositoryManager.obtainRetrofitService(UserService::class.java)
                    .getUserInfo(user.id, user.id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { response ->
                        response.result
                    }
                    .compose(RxLifecycleUtils.bindToLifecycle(this))
                    .subscribe(object : ErrorHandleSubscriber<UserInfo>(errorHandler) {
                        // Only prints the error, so the screen keeps whatever state it already
                        // showed.
                        override fun onError(t: Throwable) {
                            t.printStackTrace()
                        }

                        // Replaces the user, passes it to saveToken when the activity is still
                        // attached, then redraws.
                        override fun onNext(t: UserInfo) {
                            mUserInfo = t
                            activity?.saveToken(t)
                            updateUi()
                        }
                    })
        }
    }

    /**
     * Receives events posted under this tag, including the logout event sent from onClick.
     */
    @Subscriber(tag = "TAG_Login")
    fun loginEvent(event: LoginEvent) {
        // A failed or logout event clears the user even if one was loaded earlier.
        mUserInfo = if (event.isSuccess) (event.userInfo) else (null)
        updateUi()
    }

    /**
     * Both branches set the same set of views, so switching between states leaves no value from
     * the other state on screen.
     */
    private fun updateUi() {
        if (mUserInfo == null) {
            requireView().findViewById<RelativeLayout>(R.id.setting_logout).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.mine_logout_layout).visibility = View.VISIBLE
            // Logged-out money is fixed at "0.00" and drawn with the same decimal styling as a
            // real balance.
            val moneyTempText = "0.00"
            val moneySpannableText = SpannableString(moneyTempText)
            if (moneyTempText.contains(".")) {
                // For "0.00" the span covers indices 1 to 4, so ".00" is drawn at 80% size.
                moneySpannableText.setSpan(RelativeSizeSpan(0.8f), moneyTempText.indexOf("."), moneyTempText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            requireView().findViewById<FontTextView>(R.id.mine_money_text).text = moneySpannableText

            requireView().findViewById<FontTextView>(R.id.mine_diamond_text).text = "0"
            // The default avatar is loaded without the circle crop used for real avatars.
            GlideArms.with(mContext)
                    .load(R.mipmap.mine_profile_photo_default)
                    .into(requireView().findViewById(R.id.mine_avatar))
            // The name is cleared and its edit control hidden, so no earlier user's name stays
            // visible.
            requireView().findViewById<TextView>(R.id.mine_nick_name).text = ""
            requireView().findViewById<TextView>(R.id.mine_nick_name_edit).visibility = View.GONE
            return
        }

        if (mUserInfo != null) {
            // Mirrors the logged-out branch: the logout row is shown and the login prompt layout
            // is hidden.
            requireView().findViewById<RelativeLayout>(R.id.setting_logout).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.mine_logout_layout).visibility = View.GONE

            requireView().findViewById<TextView>(R.id.mine_nick_name).text = mUserInfo!!.nickName
            requireView().findViewById<TextView>(R.id.mine_nick_name_edit).visibility = View.VISIBLE

            // Falls back to the default image if loading fails, sizes the image to 50 dp and crops
            // it to a circle.
            GlideArms.with(mContext)
                    .load(mUserInfo!!.avatar)
                    .apply(RequestOptions()
                            .error(R.mipmap.mine_profile_photo_default)
                            .override(50.dp2px())
                            .transform(CropCircleTransformation(activity))
                    )
                    .into(requireView().findViewById(R.id.mine_avatar))
            // A null money value shows "0.00". If money prints as "12.5", the span runs from index
            // 2 to 4, so ".5" is drawn at 80% size. A value printed with no "." gets no span.
            val moneyTempText: String = mUserInfo!!.money?.toString() ?: "0.00"
            val moneySpannableText = SpannableString(moneyTempText)
            if (moneyTempText.contains(".")) {
                moneySpannableText.setSpan(RelativeSizeSpan(0.8f), moneyTempText.indexOf("."), moneyTempText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            requireView().findViewById<FontTextView>(R.id.mine_money_text).text = moneySpannableText

            // A null diamond value shows "0"; otherwise the value's string form is passed through
            // removeZero.
            val data = mUserInfo!!.diamond?.toString()?.removeZero() ?: "0"
            requireView().findViewById<FontTextView>(R.id.mine_diamond_text).text = data
        }
    }

    companion object {
        /**
         * Creates the fragment with no arguments bundle; all of its data comes from the cache, the
         * server and events.
         */
        fun newInstance(): MineHomeFragment = MineHomeFragment()
    }
}
