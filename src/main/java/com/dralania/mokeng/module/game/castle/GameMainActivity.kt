/*
 * Shows the main castle's level and upgrade state, and drives its upgrade flow through dialogs.
 * castleInfo must be set before initData, because updateUI reads it, while gameConfig comes from
 * the local database under GameCastleType.Main. Fresh castle data is fetched from
 * GameService.gameCastleInfo after GameUpdateCastle and GameQuick events and on every onResume
 * after the first; each reply replaces castleInfo and redraws through updateUI. While an upgrade
 * runs, a one-second Rx interval counts down the label, and its Disposable is cancelled on pause,
 * on destroy and on every redraw.
 */
package com.dralania.mokeng.module.game.castle

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.gyf.immersionbar.ImmersionBar
import com.jess.arms.mvp.IPresenter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.constant.GameCastleType
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.dao.DaoManager
import com.dralania.mokeng.app.data.api.service.GameService
import com.dralania.mokeng.app.data.entity.newversion.CastleInfo
import com.dralania.mokeng.app.data.entity.newversion.GameConfig
import com.dralania.mokeng.app.event.GameQuick
import com.dralania.mokeng.app.event.GameUpdateCastle
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.AnimUtils
import com.dralania.mokeng.app.utils.TimeUtils
import com.dralania.mokeng.module.game.dialog.GameCompleteDialog
import com.dralania.mokeng.module.game.dialog.GameQuickDialog
import com.dralania.mokeng.module.game.dialog.GameUpgradeMainDialog
import com.dralania.mokeng.widget.FontTextView1
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.simple.eventbus.Subscriber
import java.util.concurrent.TimeUnit

class GameMainActivity : MySupportActivity<IPresenter>() {

    /**
     * Starts as the injected value; every successful reply in onUpgrade replaces it.
     */
    lateinit var castleInfo: CastleInfo
    /**
     * Only one countdown is referenced at a time, and time() overwrites this field, so anything
     * starting a new countdown must close the old one first.
     */
    private var countDownTimer: Disposable? = null
    /**
     * Null when the database has no config row for the Main key; the upgrade button then only
     * shows a toast.
     */
    private var gameConfig: GameConfig? = null
    /**
     * Seconds remaining as of the last countdown tick, never below zero; handed to GameQuickDialog
     * so it starts from the value on screen.
     */
    private var mLeftTime = 0L
    /**
     * Lets the first onResume skip a network refresh, so the injected data is shown as is.
     */
    private var first = true

    override fun initImmersionBar() {
        //设置共同沉浸式样式
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .fitsLayoutOverlapEnable(true)
                .transparentNavigationBar()
                .init()
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.game_castle_main
    }

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.game_castle_close).setOnClickListener { finish() }
        val upgrade: FontTextView1 = findViewById(R.id.game_castle_main_upgrade)
        AnimUtils.zoom(upgrade)
        findViewById<FontTextView1>(R.id.game_castle_main_upgrade)
                .setOnClickListener {
                    val config = gameConfig
                    when {
                        // Level 10 and above is labelled MAX by updateUI, so clicks do nothing
                        // there.
                        castleInfo.level >= 10 -> return@setOnClickListener
                        config == null -> showToast(this@GameMainActivity, R.string.not_get_config_info)
                        // State 1 is the in-progress state in which updateUI shows the countdown.
                        // Example: with upgradeEndSecond 0 the completion dialog opens; with 120
                        // the speed-up dialog opens with mLeftTime.
                        castleInfo.upgradeState == 1 -> {
                            if (castleInfo.upgradeEndSecond <= 0) {
                                GameCompleteDialog.newInstance(GameCastleType.Main, 0, "Lv.${castleInfo.level + 1}").show(supportFragmentManager, "sdklfj2")
                            } else {
                                GameQuickDialog.newInstance(mLeftTime, 0, config).show(supportFragmentManager, "sdklfj1")
                            }
                        }
                        else -> GameUpgradeMainDialog.newInstance(castleInfo.level, config).show(supportFragmentManager, "sdklfj")
                    }
                }
        // 获取游戏配置文件信息
        gameConfig = DaoManager.getInstance().daoSession.gameConfigDao.load(GameCastleType.Main)
        updateUI()
    }

    override fun onResume() {
        super.onResume()
        // Only resumes after the first one reload, which also restarts the countdown that onPause
        // cancelled.
        if (first) {
            first = false
        } else {
            onUpgrade(GameUpdateCastle(GameCastleType.Main))
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops ticks while hidden; the next resume reloads and recomputes the remaining time from
        // the server.
        closeCountDownTimer()
    }

    override fun onDestroy() {
        super.onDestroy()
        closeCountDownTimer()
    }

    /**
     * 城堡升级
     */
    @Subscriber
    fun onUpgrade(event: GameUpdateCastle) {
        // GameScoutActivity subscribes to the same event class, so the type check keeps each
        // screen to its own castle.
        if (event.type == GameCastleType.Main) {
            repositoryManager.obtainRetrofitService(GameService::class.java)
                    .gameCastleInfo(event.type)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { it.result }
                    .subscribe(object : ErrorHandleSubscriber<CastleInfo>(errorHandler) {
                        override fun onNext(result: CastleInfo) {
                            // The reply can arrive after the activity is destroyed; returning here
                            // avoids touching its views or showing dialogs.
                            if (isDestroyed) return
                            castleInfo = result
                            updateUI()
                        }
                    })

        }
    }

    @Subscriber
    fun showDialog(event: GameQuick) {
        if (event.type == GameCastleType.Main) {
            // Time still left after the speed-up gives only a toast, while zero or less opens the
            // completion dialog with the event's completeType. Both cases then reload the castle.
            if (event.leftSecond > 0) {
                showToast(this, R.string.accelerate_complete)
            } else {
                GameCompleteDialog.newInstance(GameCastleType.Main, event.completeType, "Lv.${castleInfo.level + 1}", false).show(supportFragmentManager, "sdklfj2")
            }
            onUpgrade(GameUpdateCastle(event.type))
        }
    }

    private fun updateUI() {
        // Cancels the running countdown so a redraw never leaves two intervals writing to the same
        // label.
        closeCountDownTimer()
        findViewById<FontTextView1>(R.id.game_castle_main_level).text = "Lv.${castleInfo.level}"
        if (castleInfo.upgradeState == 1) {
            findViewById<FontTextView1>(R.id.game_castle_main_upgrade).text = getString(R.string.accelerate_upgrade)
            findViewById<FontTextView1>(R.id.game_castle_main_upgrade).setCompoundDrawablesWithIntrinsicBounds(
                    resources.getDrawable(R.mipmap.game_ic_time), null, null, null)
            // An end time already reached shows the completion dialog at once. This happens on
            // every redraw while the state stays 1.
            if (castleInfo.upgradeEndSecond <= 0) {
                findViewById<FontTextView1>(R.id.game_castle_main_upgrade_time).visibility = View.GONE
                GameCompleteDialog.newInstance(GameCastleType.Main, 0, "Lv.${castleInfo.level + 1}").show(supportFragmentManager, "sdklfj2")
            } else {
                findViewById<FontTextView1>(R.id.game_castle_main_upgrade_time).visibility = View.VISIBLE
                time(castleInfo.upgradeEndSecond)
            }
        } else {
            findViewById<FontTextView1>(R.id.game_castle_main_upgrade).text = if (castleInfo.level >= 10) "MAX" else getString(R.string.upgrade)
            findViewById<FontTextView1>(R.id.game_castle_main_upgrade_time).visibility = View.GONE
            findViewById<FontTextView1>(R.id.game_castle_main_upgrade).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
    }

    /**
     * 升级倒计时
     */
    private fun time(leftTime: Long) {
        // interval emits 0 at once, then 1, 2 and so on each second, and tick n shows leftTime
        // minus n. With leftTime 3, ticks 0 to 3 show 3, 2, 1 and 0.
        countDownTimer = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (findViewById<FontTextView1>(R.id.game_castle_main_upgrade_time) == null) {
                        closeCountDownTimer()
                    } else {
                        mLeftTime = Math.max(leftTime - it, 0)
                        findViewById<FontTextView1>(R.id.game_castle_main_upgrade_time).text = TimeUtils.formatTime(mLeftTime * 1000)
                        // Fires one tick after the label reaches zero: with leftTime 3, tick 4
                        // shows 0 again, opens the dialog and stops.
                        if (it > leftTime) {
                            GameCompleteDialog.newInstance(GameCastleType.Main, 0, "Lv.${castleInfo.level + 1}").show(supportFragmentManager, "sdklfj2")
                            closeCountDownTimer()
                        }
                    }
                }
    }

    private fun closeCountDownTimer() {
        // The null-safe run makes repeated calls harmless, and clearing the field afterwards keeps
        // later calls as no-ops.
        countDownTimer?.run {
            if (!isDisposed) {
                dispose()
            }
        }
        countDownTimer = null
    }
}
