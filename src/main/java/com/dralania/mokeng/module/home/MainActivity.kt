/*
 * Hosts five tab fragments in one container and switches between them by hiding and showing them,
 * so each fragment is created once. initData connects the tab clicks, recovers fragments already
 * restored by tag, shows tab 0, stores server settings in shared preferences and checks KEY_TYPE.
 * onNewIntent injects the new extras and checks KEY_TYPE again. The tabs array and current hold
 * the switching state. Event-bus subscribers reload the creator switch after a successful login,
 * clear the session on logout and forward home refreshes to the store refresh tag.
 */
package com.dralania.mokeng.module.home

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.newversion.PersonalHome
import com.dralania.mokeng.app.event.LoginEvent
import com.dralania.mokeng.app.event.LogoutEvent
import com.dralania.mokeng.app.event.RefreshHomeEvent
import com.dralania.mokeng.app.event.StoreRefreshEvent
import com.dralania.mokeng.app.socket.WebSocketService
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.interaction.InteractionHomeFragment
import com.dralania.mokeng.module.lucky.MoLiHomeFragment
import com.dralania.mokeng.module.main.MainFragment
import com.dralania.mokeng.module.mine.MineHomeFragment
import com.dralania.mokeng.module.trading.TradingHomeFragment
import com.jess.arms.integration.cache.IntelligentCache
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.DataHelper
import com.jess.arms.utils.RxLifecycleUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.rong.imkit.RongIM
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

/**
 * The main screen: the bottom tabs (home, community, draws, trading, mine). It stays at the bottom of
 * the stack, so the screens opened from a link come back here. KEY_TYPE "outChat" opens the
 * conversation list.
 */
@Route(path = "/PAGE/base/home")
class MainActivity : MySupportActivity<IPresenter>() {

    @Autowired(name = "KEY_TYPE")
    @JvmField
    var type: String? = null

    @Autowired(name = "KEY_ATTACH")
    @JvmField
    var attach: String? = null

    /**
     * The position in this array is the tab index. It selects the createTab branch and forms the
     * fragment tag, e.g. index 3 gives TradingHomeFragment tagged "main_tab_3".
     */
    private val tabIds = intArrayOf(R.id.main_tab_home, R.id.main_tab_interaction, R.id.main_tab_lucky, R.id.main_tab_trading, R.id.main_tab_mine)
    /**
     * A null slot means the fragment for that tab has not been created or restored yet.
     */
    private val tabs = arrayOfNulls<Fragment>(tabIds.size)
    /**
     * Starting at -1 makes the first selectTab(0) switch tabs instead of counting as a repeat tap.
     */
    private var current = -1

    override fun initView(savedInstanceState: Bundle?): Int = R.layout.activity_main

    override fun initData(savedInstanceState: Bundle?) {
        tabIds.forEachIndexed { index, id -> findViewById<TextView>(id).setOnClickListener { selectTab(index) } }
        // After recreation the fragment manager restores the tab fragments. Looking them up by tag
        // keeps selectTab from adding a second copy.
        tabIds.indices.forEach { tabs[it] = supportFragmentManager.findFragmentByTag("main_tab_$it") }
        selectTab(0)
        loadSettings()
        handleType()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent must come before inject, because inject reads getIntent(); otherwise the old
        // intent's extras would be read again.
        setIntent(intent)
        ARouter.getInstance().inject(this)
        handleType()
    }

    private fun handleType() {
        // type is cleared after each check, so one intent opens the dialog only once.
        if ("outChat" == type) {
            ARouter.getInstance().build("/PAGE/global/dialog").navigation(this)
        }
        type = null
    }

    /** Shows tab [index]; tapping the home tab again refreshes the page it shows. */
    private fun selectTab(index: Int) {
        // A repeat tap on tab 0 posts a store refresh, while repeat taps on any other tab do
        // nothing.
        if (index == current) {
            if (index == 0) EventBus.getDefault().post(StoreRefreshEvent(), "TAG_Refresh_Store")
            return
        }
        val transaction = supportFragmentManager.beginTransaction()
        tabs.forEachIndexed { i, f -> if (i != index && f != null) transaction.hide(f) }
        // A missing fragment is created here and added with its tag; later selections reuse the
        // stored one.
        val fragment = tabs[index] ?: createTab(index).also {
            tabs[index] = it
            transaction.add(R.id.main_container, it, "main_tab_$index")
        }
        // commitAllowingStateLoss lets the switch go through even after the state has been saved.
        transaction.show(fragment).commitAllowingStateLoss()
        // Only the chosen tab's label is marked selected; all the others are cleared.
        tabIds.forEachIndexed { i, id -> findViewById<TextView>(id).isSelected = i == index }
        current = index
    }

    /**
     * Index 4 falls to the else branch.
     */
    private fun createTab(index: Int): Fragment = when (index) {
        0 -> MainFragment.newInstance()
        1 -> InteractionHomeFragment.newInstance()
        2 -> MoLiHomeFragment.newInstance()
        3 -> TradingHomeFragment.newInstance()
        else -> MineHomeFragment.newInstance()
    }

    /** The review switch and the search tip that the tabs read from the settings, and the user's creator switch. */
    private fun loadSettings() {
        // The two requests run independently on the io scheduler. Their results are handled on the
        // main thread and dropped once the activity's lifecycle ends.
        val service = repositoryManager.obtainRetrofitService(CommonService::class.java)
        service.examineSwitch()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(RxLifecycleUtils.bindToLifecycle(this))
            .subscribe(object : ErrorHandleSubscriber<com.dralania.mokeng.app.data.entity.CommonResponse<Int>>(errorHandler) {
                override fun onNext(t: com.dralania.mokeng.app.data.entity.CommonResponse<Int>) {
                    // A null result is stored as 0.
                    DataHelper.setIntergerSF(activity, "SP_Examine_Switch", t.result ?: 0)
                }
            })
        service.getHotLabel()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(RxLifecycleUtils.bindToLifecycle(this))
            .subscribe(object : ErrorHandleSubscriber<com.dralania.mokeng.app.data.entity.CommonResponse<List<String>>>(errorHandler) {
                override fun onNext(t: com.dralania.mokeng.app.data.entity.CommonResponse<List<String>>) {
                    // Only the first label is kept. A null or empty list leaves the stored tip
                    // unchanged.
                    t.result?.firstOrNull()?.let { DataHelper.setStringSF(activity, "SP_Search_Tips", it) }
                }
            })
        loadCreatorSwitch()
    }

    /** The signed-in user's creator switch (the publish pages' 作者中心), read again when a login is learned. */
    private fun loadCreatorSwitch() {
        // Without a cached UserInfo entry, no request is made and the stored switch is left as it
        // is.
        if (cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) == null) return
        repositoryManager.obtainRetrofitService(UserService::class.java).personalHome()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(RxLifecycleUtils.bindToLifecycle(this))
            .subscribe(object : ErrorHandleSubscriber<com.dralania.mokeng.app.data.entity.CommonResponse<PersonalHome>>(errorHandler) {
                override fun onNext(t: com.dralania.mokeng.app.data.entity.CommonResponse<PersonalHome>) {
                    t.result?.let { DataHelper.setIntergerSF(activity, "SP_Creator_Switch", it.creatorSwitch) }
                }
            })
    }

    @Subscriber(tag = "TAG_Login")
    fun login(event: LoginEvent) {
        // A failed login, including the LoginEvent(false) that logout posts, does not reload the
        // switch.
        if (event.isSuccess) loadCreatorSwitch()
    }

    /** The server no longer knows the token: the user is logged out here and asked to log in. */
    @Subscriber(tag = "TAG_Logout")
    fun logout(event: LogoutEvent) {
        // The user's session is cleared in several places first: the RongIM logout, the stored and
        // cached user info. Only then are subscribers told, the socket service stopped and the
        // login screen opened.
        RongIM.getInstance().logout()
        DataHelper.removeSF(activity, "SP_UserInfo")
        cache.remove(IntelligentCache.getKeyOfKeep("UserInfo"))
        EventBus.getDefault().post(LoginEvent(false), "TAG_Login")
        WebSocketService.stopService(activity)
        LoginNavigationCallbackImpl.login()
    }

    @Subscriber(tag = "TAG_Refresh_Home")
    fun refreshHome(event: RefreshHomeEvent) {
        // Posts the same event as tapping the home tab again, so both paths refresh through one
        // tag.
        EventBus.getDefault().post(StoreRefreshEvent(), "TAG_Refresh_Store")
    }
}
