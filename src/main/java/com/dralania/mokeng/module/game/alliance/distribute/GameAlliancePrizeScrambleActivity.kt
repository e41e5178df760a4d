/*
 * Shows a player's progress in an alliance prize scramble and counts down to the result reveal.
 * The scramble object comes from the ARouter injector. initData requires a cached UserInfo, binds
 * the image, rule and scores, adds friend avatars, and then starts the countdown. The countdown
 * subscription is the only state kept between calls, and it is released through
 * closeCountDownTimer.
 */
package com.dralania.mokeng.module.game.alliance.distribute

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.integration.cache.IntelligentCache
import com.jess.arms.mvp.IPresenter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.timeFormat
import com.dralania.mokeng.app.WeiXinHelper
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.data.entity.newversion.AlliancePrizeScramble
import com.dralania.mokeng.app.utils.AnimUtils
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.widget.DrawableTextView1
import com.dralania.mokeng.widget.FontTextView1

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class GameAlliancePrizeScrambleActivity : MySupportActivity<IPresenter>() {

    private var countDownTimer: Disposable? = null
    lateinit var scramble: AlliancePrizeScramble

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.game_alliance_scramble_dialog
    }

    override fun initData(savedInstanceState: Bundle?) {
        // scramble is set only when the injector could parse the intent extra, so an unset field
        // means there is nothing to show.
        if (!::scramble.isInitialized) {
            finish()
            return
        }
        // Without the kept UserInfo entry, the user is sent to login and this screen closes. The
        // nickname is used in the share title.
        val info = cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo? ?: let {
            LoginNavigationCallbackImpl.login()
            finish()
            return
        }
        findViewById<ImageView>(R.id.game_close).setOnClickListener {
            finish()
        }
        GlideArms.with(activity)
            .load(scramble.prizeImg)
            .apply(RequestOptions().override(dp2px(180)).transform(CenterCrop(), RoundedCorners(dp2px(16))))
            .into(findViewById(R.id.game_alliance_prize_image))
        AnimUtils.zoom(findViewById(R.id.game_alliance_scramble_invitation))
        findViewById<DrawableTextView1>(R.id.game_alliance_scramble_invitation).setOnClickListener {
            WeiXinHelper.shareToMiniWX(activity, "/pages/activity/seizegame/prizeCompetition?id=${scramble.id}", "${info.nickName}邀请你助力${scramble.prizeName}争夺", scramble.prizeImg, scramble.prizeImg, "Other", true)
        }
        findViewById<TextView>(R.id.game_alliance_scramble_rule).text = scramble.rule
        findViewById<TextView>(R.id.game_alliance_scramble_max).text = "助力获得${scramble.maxHelpScore}点数"
        findViewById<FontTextView1>(R.id.game_alliance_scramble_friend_score).text = scramble.friendScore
        findViewById<TextView>(R.id.game_alliance_scramble_settle).text = "获得${scramble.settleScore}初始点数"
        // Shows the total followed by the friend bonus, so totalScore 120 and friendScore 30 read
        // "120(+30)".
        findViewById<FontTextView1>(R.id.game_alliance_scramble_total_score).text = "${scramble.totalScore}(+${scramble.friendScore})"

        // The friend section is made visible only when at least one friend has helped; otherwise
        // this code leaves its visibility untouched.
        if (scramble.personNum > 0) {
            findViewById<ConstraintLayout>(R.id.game_alliance_scramble_friend_layout).visibility = View.VISIBLE
            findViewById<FontTextView1>(R.id.game_alliance_scramble_friend_count).text = "已有${scramble.personNum}名好友为你加速"
            findViewById<TextView>(R.id.game_alliance_scramble_friend_detail).setOnClickListener {
                ARouter.getInstance()
                    .build("/PAGE/game/alliance/boost")
                    .withString("KEY_ID", scramble.id)
                    .navigation(activity, LoginNavigationCallbackImpl())
            }
            // Each helper adds a 36dp avatar with an 8dp right gap to the row, and a null userList
            // adds nothing.
            scramble.userList?.forEach {
                val imageView = ImageView(activity)
                val params = LinearLayout.LayoutParams(dp2px(36), dp2px(36))
                params.setMargins(0, 0, dp2px(8), 0)
                imageView.layoutParams = params
                GlideArms.with(activity)
                    .load(it.userAvatar)
                    .apply(RequestOptions().override(dp2px(36)).transform(CenterCrop(), RoundedCorners(dp2px(8))))
                    .into(imageView)
                findViewById<LinearLayout>(R.id.game_alliance_scramble_friend_container).addView(imageView)
            }
        }

        // overTimestamp is in seconds, so subtracting the current epoch seconds gives the time
        // left. A past deadline gives a negative value, which the countdown clamps to zero.
        startTime(findViewById(R.id.game_alliance_scramble_time), scramble.overTimestamp - System.currentTimeMillis() / 1000)
    }

    override fun onDestroy() {
        // Disposed first, so no tick writes to views of a destroyed activity.
        closeCountDownTimer()
        super.onDestroy()
    }

    private fun startTime(timeTextView: TextView, leftBySecond: Long) {
        closeCountDownTimer()
        // The first tick is 0 and fires at once, then one follows each second, so the remaining
        // time is leftBySecond minus the tick count. Ticks run on the io scheduler and the text is
        // set on the main thread.
        countDownTimer = Observable.interval(0, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { aLong ->
                val seconds = Math.max(leftBySecond - aLong, 0L);
                // At zero, the all-zero text is shown and the subscription is disposed, so no
                // further ticks arrive.
                if (seconds == 0L) {
                    timeTextView.text = "争夺结果将在0天00小时00分00秒后揭晓"
                    closeCountDownTimer()
                } else {
                    // Example: 90061 seconds gives 1 day, 90061/3600 = 25 hours, mod 24 = 1, 1501
                    // minutes, mod 60 = 1, and 1 second.
                    val days = seconds / (60 * 60 * 24);
                    val hours = seconds / (60 * 60) % 24;
                    val minutes = seconds / 60 % 60;
                    val second = seconds % 60;
                    timeTextView.text = "争夺结果将在${days}天${hours.timeFormat()}小时${minutes.timeFormat()}分${second.timeFormat()}秒后揭晓"
                }
            }
    }

    private fun closeCountDownTimer() {
        if (countDownTimer != null) {
            if (!countDownTimer!!.isDisposed) {
                countDownTimer?.dispose()
            }
            // Clearing the reference makes later calls do nothing, such as the one in onDestroy
            // after the countdown has finished.
            countDownTimer = null
        }
    }

}
