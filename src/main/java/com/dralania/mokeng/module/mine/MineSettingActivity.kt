/*
 * Runs the account settings screen: it routes each tapped row to another page or an in-app web
 * page, and it handles logout and account deletion. initData shows the logout and deletion rows
 * only when a UserInfo is cached in memory. Logout and a successful deletion run the same
 * teardown: sign out of RongIM, drop the stored and cached user, post a logged-out LoginEvent,
 * wipe WebView cookies and storage through removeCache, open the home route and stop
 * WebSocketService. Deletion goes through a confirm dialog, then sendCode, then showSafeDialog to
 * collect the code, then deleteUser. The builder field links showSafeDialog to its resend
 * callback.
 */
package com.dralania.mokeng.module.mine

import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebStorage
import android.widget.RelativeLayout
import android.widget.TextView
import butterknife.OnClick
import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.integration.cache.IntelligentCache
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.DataHelper
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.OrderService
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.event.LoginEvent
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.socket.WebSocketService
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.zbc.mwkdialog.MessageDialog
import com.zbc.mwkdialog.SafeDialog
import com.zbc.mwkdialog.base.BaseDialog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.rong.imkit.RongIM
import org.simple.eventbus.EventBus
import java.util.concurrent.TimeUnit

class MineSettingActivity : MySupportActivity<IPresenter>() {
    /**
     * Holds the open verification dialog's builder so the resend callback can start its countdown;
     * showSafeDialog replaces it on each call.
     */
    var builder: SafeDialog.Builder? = null

    override fun initView(savedInstanceState: Bundle?): Int {
        // The screen uses only this layout id; savedInstanceState is ignored.
        return R.layout.mine_activity_setting
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The !! makes this throw if the layout has no header_title view.
        findViewById<TextView>(R.id.header_title)!!.text = getString(R.string.setting)

        // A null cached UserInfo means no one is logged in, so both account rows are GONE; with a
        // user cached, both are VISIBLE.
        val userInfo = ArmsUtils.obtainAppComponentFromContext(activity).extras()
            .get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?
        findViewById<RelativeLayout>(R.id.setting_logout).visibility = if (userInfo != null) View.VISIBLE else View.GONE
        findViewById<RelativeLayout>(R.id.setting_account_cancel).visibility = if (userInfo != null) View.VISIBLE else View.GONE
    }

    /**
     * Only the ids listed here reach onClick, so a new row needs its id added both here and as a
     * branch below.
     */
    @OnClick(R.id.header_left, R.id.setting_edit, R.id.setting_switch, R.id.setting_user_policy, R.id.setting_privacy_policy, R.id.setting_about, R.id.setting_personal_info, R.id.setting_thirdParty_info, R.id.setting_address, R.id.setting_logout, R.id.setting_account_cancel)
    fun onClick(view: View) {
        when (view.id) {
            R.id.header_left -> finish()

            // The edit, switch and address routes pass a LoginNavigationCallbackImpl to
            // navigation, while the web and about routes navigate without a callback.
            R.id.setting_edit ->
                ARouter.getInstance().build("/PAGE/mine/edit")
                    .navigation(activity, LoginNavigationCallbackImpl())

            R.id.setting_switch ->
                ARouter.getInstance()
                    .build("/PAGE/mine/switch")
                    .navigation(activity, LoginNavigationCallbackImpl())

            // The policy and info rows all open the same web route and differ only in the page URL
            // passed under KEY_URL.
            R.id.setting_privacy_policy ->
                ARouter.getInstance().build("/PAGE/base/web")
                    .withString("KEY_URL", "https://www.app-agreements.example/agreements/agreement.html")
                    .navigation()

            R.id.setting_about ->
                ARouter.getInstance().build("/PAGE/mine/about")
                    .navigation()

            R.id.setting_personal_info -> {
                ARouter.getInstance().build("/PAGE/base/web")
                    .withString("KEY_URL", "https://www.app-agreements.example/agreements/personal_info.html")
                    .navigation()
            }

            R.id.setting_thirdParty_info -> {
                ARouter.getInstance().build("/PAGE/base/web")
                    .withString("KEY_URL", "https://www.app-agreements.example/agreements/thirdParty_info.html")
                    .navigation()
            }

            R.id.setting_user_policy -> {
                ARouter.getInstance().build("/PAGE/base/web")
                .withString("KEY_URL", "https://www.app-agreements.example/agreements/userAgreement.html")
                .navigation()
            }

            R.id.setting_address ->
                ARouter.getInstance().build("/PAGE/mine/address")
                    .navigation(activity, LoginNavigationCallbackImpl())

            // The teardown runs inside the dialog listener, so tapping the row only shows the
            // confirmation.
            R.id.setting_logout ->
                MessageDialog.Builder(activity)
                    .setMessage(R.string.account_logout_confirm)
                    .setListener {
                        // The stored SP_UserInfo and the cached user are both removed before
                        // LoginEvent(false) is posted on TAG_Login, so any subscriber that reads
                        // them afterwards finds no user.
                        RongIM.getInstance().logout()
                        DataHelper.removeSF(activity, "SP_UserInfo")
                        ArmsUtils.obtainAppComponentFromContext(activity).extras()
                            .remove(IntelligentCache.getKeyOfKeep("UserInfo"))
                        EventBus.getDefault().post(LoginEvent(false), "TAG_Login")

                        // Clears web session data so pages opened later in a WebView do not keep
                        // the old account's cookies or storage.
                        removeCache()

                        ARouter.getInstance().build("/PAGE/base/home")
                            .navigation()

                        // The socket service is stopped last, after the home route has been
                        // requested.
                        WebSocketService.stopService(activity)
                    }
                    .show()

            R.id.setting_account_cancel -> {
                // This reads from cache, not from the extras used in initData. With no user it
                // returns from onClick, so no dialog opens.
                val userInfo = cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?
                if (userInfo == null) return

                MessageDialog.Builder(activity)
                    .setMessage(R.string.account_cancel_confirm)
                    .setListener {
                        // Send a verification code first, then ask for it in the safe dialog
                        repositoryManager.obtainRetrofitService(UserService::class.java)
                            .sendCode(8, userInfo.mobile)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .map { true }
                            .compose(RxLifecycleUtils.bindToLifecycle(this@MineSettingActivity))
                            .subscribe(object : ProgressSubscriber<Boolean>(activity, errorHandler) {
                                override fun onNext(bool: Boolean) {
                                    super.onNext(bool)
                                    // The safe dialog opens only after the first code is sent;
                                    // errors go to ProgressSubscriber with errorHandler, and no
                                    // dialog appears.
                                    showSafeDialog(userInfo.mobile)
                                }
                            })
                    }
                    .show()
            }
        }
    }

    fun removeCache() {
        try {
            // Creates the CookieSyncManager before CookieManager is used, which older platform
            // versions require.
            CookieSyncManager.createInstance(activity)
            val cookieManager = CookieManager.getInstance()
            // Null callbacks mean these removals start without waiting for a result; flush then
            // writes the cookie store's current state to disk.
            cookieManager.removeSessionCookies(null)
            cookieManager.removeAllCookies(null)
            cookieManager.flush()

            // Deletes the web storage data kept by WebStorage for every origin.
            WebStorage.getInstance().deleteAllData()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds and shows the code-entry dialog for the given mobile number. setAutoDismiss(false) is
     * passed, so the dialog's own listeners decide when it closes.
     */
    fun showSafeDialog(mobile: String) {
        builder = SafeDialog.Builder(activity)
                .setMobile(mobile)
                .setAutoDismiss(false)
                .setListener(object : SafeDialog.OnListener {
                    // The code the user typed goes straight to deleteUser. Only a successful
                    // response shows the toast and runs the same teardown as logout.
                    override fun onCompleted(dialog: BaseDialog, code: String) {
                        repositoryManager.obtainRetrofitService(UserService::class.java)
                                .deleteUser(code)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .compose(RxLifecycleUtils.bindToLifecycle(this@MineSettingActivity))
                                .subscribe(object : ProgressSubscriber<Any>(activity, errorHandler) {
                                    override fun onNext(bool: Any) {
                                        super.onNext(bool)
                                        showToast(R.string.account_cancellation_succeeded)

                                        RongIM.getInstance().logout()
                                        DataHelper.removeSF(activity, "SP_UserInfo")
                                        ArmsUtils.obtainAppComponentFromContext(activity).extras()
                                                .remove(IntelligentCache.getKeyOfKeep("UserInfo"))
                                        EventBus.getDefault().post(LoginEvent(false), "TAG_Login")
                                        removeCache()
                                        ARouter.getInstance().build("/PAGE/base/home").navigation()
                                        WebSocketService.stopService(activity)
                                    }
                                })

                    }

                    // Handles a resend request with the same sendCode(8, mobile) call as the first
                    // send. The countdown starts only after the send succeeds, so a failed resend
                    // leaves the dialog ready to try again.
                    override fun onMessage(dialog: BaseDialog) {
                        repositoryManager.obtainRetrofitService(UserService::class.java)
                                .sendCode(8, mobile)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .map { true }
                                .compose(RxLifecycleUtils.bindToLifecycle(this@MineSettingActivity))
                                .subscribe(object : ProgressSubscriber<Boolean>(activity, errorHandler) {
                                    override fun onNext(bool: Boolean) {
                                        super.onNext(bool)
                                        // The safe call skips the countdown if builder is null.
                                        builder?.countdown()

                                    }
                                })
                    }
                })
        // The builder is shown only after all listeners are attached, so every tap in the dialog
        // reaches them.
        builder?.show()
    }

    private fun getProduct() {
        Observable.interval(0, 100, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .compose(RxLifecycleUtils.bindToLifecycle(this))
            .subscribe {
                repositoryManager.obtainRetrofitService(OrderService::class.java)
                    .orderAdd(mutableMapOf<String, Any>())
                    .subscribeOn(Schedulers.io())
                    .map { it.result }
                    .subscribe()


            }
    }
}
