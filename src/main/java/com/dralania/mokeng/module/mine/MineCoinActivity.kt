/*
 * Runs the user's coin page. Each time the activity resumes it loads coin statistics, fills the
 * counters and keeps the stored user's coin count in step. initData sets up a ViewPager holding
 * one FrameFragment and fetches game configs in the background into the local DAO. Frames reach
 * frameEvent, an EventBus subscriber also called on page selection, and are cached in mFrame.
 * While the current page index is 1, a bottom bar draws the user's avatar with that frame and
 * offers buy or wear actions, whose results are posted under "TAG_Frame".
 */
package com.dralania.mokeng.module.mine

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.DataHelper
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.frame
import com.dralania.mokeng.app.saveToken
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.dao.DaoManager
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.api.service.GameService
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.data.entity.newversion.CoinHome
import com.dralania.mokeng.app.data.entity.newversion.Frame
import com.dralania.mokeng.app.data.entity.newversion.GameConfig
import com.dralania.mokeng.app.utils.AnimUtils
import com.dralania.mokeng.app.utils.SimplePagerAdapter
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.mine.fragment.FrameFragment
import com.dralania.mokeng.widget.FontTextView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.mine_coin_activity.*

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

/**
 * 我的金币页面
 */
class MineCoinActivity : MySupportActivity<IPresenter>() {

    /**
     * Loaded from the "SP_UserInfo" device data in initData. It may stay null, in which case
     * frameEvent tries loading it again before drawing.
     */
    private var userInfo: UserInfo? = null
    /**
     * Latest frame passed to frameEvent. Page selection replays it, and wear results change its
     * isWear flag in place.
     */
    var mFrame: Frame? = null

    override fun initView(savedInstanceState: Bundle?) = R.layout.mine_coin_activity


    override fun initData(savedInstanceState: Bundle?) {
        // Kept for frameEvent, which needs the avatar URL and the user id.
        userInfo = DataHelper.getDeviceData(activity, "SP_UserInfo") as UserInfo?


        viewpager.adapter = SimplePagerAdapter(supportFragmentManager, arrayListOf<Fragment>().apply {
            // The adapter holds a single page, a FrameFragment at index 0.
            add(FrameFragment.newInstance())
        })
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Position 0 shows the task icon and position 1 the frame icon. The bottom bar appears
            // only on position 1 once a frame has been cached, and the cached frame is then
            // redrawn through frameEvent.
            override fun onPageSelected(position: Int) {
                coin_task_icon.visibility = if (position == 0) View.VISIBLE else View.INVISIBLE
                coin_frame_icon.visibility = if (position == 1) View.VISIBLE else View.INVISIBLE
                coin_bottom_frame_layout.visibility = if (position == 1 && mFrame != null) View.VISIBLE else View.GONE
                if (position == 1) mFrame?.let { frameEvent(it) }
            }
        })


        AnimUtils.zoom(coin_btn_game)


        coin_bottom_frame_avatar_vip.frame(coin_bottom_frame_avatar)

        // Observed on the io thread as well, because the result goes only to the database and
        // never touches views.
        repositoryManager.obtainRetrofitService(GameService::class.java)
                .gameConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map { it.result as List<GameConfig> }
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .subscribe(object : ErrorHandleSubscriber<List<GameConfig>>(errorHandler) {
                    // 游戏配置加载失败时不做提示
                    override fun onError(t: Throwable) {
                    }

                    override fun onNext(t: List<GameConfig>) {
                        // An empty list skips the transaction. insertOrReplace overwrites rows
                        // whose keys already exist instead of failing on duplicates.
                        if (t.size > 0) {
                            DaoManager.getInstance().daoSession.gameConfigDao.insertOrReplaceInTx(t)
                        }
                    }
                })
    }


    override fun onResume() {
        super.onResume()
        // Fetched again on every resume, so returning from a page opened here shows current
        // counts.
        repositoryManager.obtainRetrofitService(CommonService::class.java).coinHome()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result }
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .subscribe(object : ErrorHandleSubscriber<CoinHome>(errorHandler) {
                    @SuppressLint("SetTextI18n")
                    override fun onNext(coinHome: CoinHome) {
                        coin_use_count.text = coinHome.userCoinNum.toString()
                        // A todayIncome of 15 is shown as "+15".
                        coin_today_count.text = "+" + coinHome.todayIncome
                        coin_history_count.text = coinHome.totalIncome
                        coin_pit_count.text = coinHome.pitNum
                        coin_sign_count.text = coinHome.signNum
                        coin_today_canget_count.text = coinHome.receiveToday

                        (DataHelper.getDeviceData(application, "SP_UserInfo") as UserInfo?)?.let {
                            // Rereads the stored user and saves only on a change. For example, a
                            // stored 100 and a server value of 120 set mokengCoin to 120 and
                            // persist it through saveToken. Equal values write nothing.
                            if (it.mokengCoin != coinHome.userCoinNum) {
                                it.mokengCoin = coinHome.userCoinNum
                                saveToken(this@MineCoinActivity, it)
                            }
                        }
                    }
                })
    }

    /**
     * Chooses the action by view id. Ids not listed here do nothing.
     */
    fun onClick(view: View) {
        when (view.id) {
            R.id.header_left -> finish()
            R.id.header_right -> {
                //跳转到    赚金币记录
                ARouter.getInstance()
                        .build("/PAGE/mine/task/record")
                        .navigation(activity, LoginNavigationCallbackImpl())
            }
            // Changing currentItem fires onPageSelected, which updates the tab icons and the
            // bottom bar.
            R.id.coin_task_layout -> viewpager.currentItem = 0
            R.id.coin_frame_layout -> viewpager.currentItem = 1
            R.id.coin_btn_game -> {
                //跳转到   去娱乐游戏
                ARouter.getInstance()
                        .build("/PAGE/game/home")
                        .navigation(activity, LoginNavigationCallbackImpl())
            }
        }
    }


    /**
     * Always caches the event in mFrame, but only draws the bar while page 1 is current. Otherwise
     * onPageSelected replays mFrame when that page is selected.
     */
    @SuppressLint("SetTextI18n")
    @Subscriber
    fun frameEvent(event: Frame) {
        mFrame = event
        if (viewpager.currentItem == 1) {
            if (userInfo == null) {
                userInfo = DataHelper.getDeviceData(activity, "SP_UserInfo") as UserInfo?
            }
            userInfo?.let { user ->
                coin_bottom_frame_layout.visibility = View.VISIBLE
                // The avatar is requested at 70dp, then center-cropped and given 12dp rounded
                // corners.
                GlideArms.with(activity)
                        .load(user.avatar)
                        .apply(RequestOptions().override(dp2px(70))
                                .transform(CenterCrop(), RoundedCorners(dp2px(12))))
                        .into(coin_bottom_frame_avatar)
                GlideArms.with(activity)
                        .load(event.realImg)
                        .into(coin_bottom_frame_avatar_vip)

                // isGet 1 shows the owned label. isGet 0 with type 0 shows the VIP-only label and
                // hides the button. isGet 0 with type 1 shows the price and a buy button.
                coin_bottom_frame_own.visibility = if (event.isGet == 1) View.VISIBLE else View.GONE
                coin_bottom_frame_vip_only.visibility = if (event.isGet == 0 && event.type == 0) View.VISIBLE else View.GONE
                coin_bottom_frame_price_layout.visibility = if (event.isGet == 0 && event.type == 1) View.VISIBLE else View.GONE
                coin_bottom_frame_price.text = event.coin
                coin_bottom_frame_btn.visibility = if (event.isGet == 0 && event.type == 0) View.GONE else View.VISIBLE
                // Not owned gives the redeem text. Owned and worn gives the unwear text, and owned
                // but not worn gives the wear text.
                coin_bottom_frame_btn.text = when {
                    event.isGet == 0 -> getString(R.string.redemption_now)
                    event.isWear == 1 -> getString(R.string.not_wear)
                    else -> getString(R.string.wear)
                }
                coin_bottom_frame_btn.setOnClickListener {
                    // Only unowned frames of type 1 are bought here. Every other click toggles
                    // wearing, since unowned type-0 frames have no visible button.
                    if (event.isGet == 0 && event.type == 1) {
                        // The response body is ignored, and any successful reply is mapped to
                        // true.
                        repositoryManager.obtainRetrofitService(CommonService::class.java)
                                .frameBuy(event.id)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .map { true }
                                .compose(RxLifecycleUtils.bindToLifecycle(this))
                                .subscribe(object : ErrorHandleSubscriber<Boolean>(errorHandler) {
                                    override fun onNext(bool: Boolean) {
                                        // This updates the captured event that was bought, then
                                        // broadcasts it under TAG_Frame and redraws the bar if it
                                        // is still the latest event.
                                        event.isGet = 1
                                        EventBus.getDefault().post(event, "TAG_Frame")
                                        if (mFrame === event) frameEvent(event)
                                    }
                                })
                    } else {
                        // Sends the opposite of the current flag, so a worn frame (isWear 1) is
                        // sent 0 and an unworn one is sent 1.
                        repositoryManager.obtainRetrofitService(CommonService::class.java)
                                .frameWear(event.id, if (event.isWear == 1) 0 else 1)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .map {
                                    // Runs on the main thread after the response. It flips mFrame
                                    // using the captured event's flag, posts mFrame and redraws
                                    // the bar. If no frame is cached, it only passes true on.
                                    mFrame?.let { frame ->
                                        frame.isWear = if (event.isWear == 1) 0 else 1
                                        EventBus.getDefault().post(frame, "TAG_Frame")
                                        frameEvent(frame)
                                    }
                                    true
                                }
                                .flatMap {
                                    // After a successful wear change, the user is fetched again by
                                    // id, and the server's copy replaces the stored user info.
                                    repositoryManager.obtainRetrofitService(UserService::class.java)
                                            .getUserInfo(user.id)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .map { it.result }
                                }
                                .compose(RxLifecycleUtils.bindToLifecycle(this))
                                .subscribe(object : ErrorHandleSubscriber<UserInfo>(errorHandler) {
                                    override fun onNext(userInfo: UserInfo) {
                                        saveToken(this@MineCoinActivity, userInfo)
                                    }
                                })
                    }
                }
            }
        }
    }

}
