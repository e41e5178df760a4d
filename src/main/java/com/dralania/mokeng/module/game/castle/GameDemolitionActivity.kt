/*
 * Shows the Demolition castle screen: its level, troop counts, the state of upgrade and training
 * with live countdowns, and the first station entry. initData loads the castle's GameConfig and
 * renders castleInfo through updateUI. From then on, every change arrives as an event-bus event
 * (GameUpdateCastle, GameQuick, GameDemolitionBack) or as a later onResume. Each of these
 * refetches CastleInfo from GameService and calls updateUI again. The two countdowns are interval
 * subscriptions kept in countDownTimer1 and countDownTimer2. They are disposed on pause, on
 * destroy and at the start of every render, so only the latest render's timers run.
 */
package com.dralania.mokeng.module.game.castle

import android.os.Bundle
import android.view.View

import com.gyf.immersionbar.ImmersionBar
import com.jess.arms.mvp.IPresenter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.constant.GameCastleType
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.dao.DaoManager
import com.dralania.mokeng.app.data.api.service.GameService
import com.dralania.mokeng.app.data.entity.newversion.CastleInfo
import com.dralania.mokeng.app.data.entity.newversion.GameConfig
import com.dralania.mokeng.app.event.GameDemolitionBack
import com.dralania.mokeng.app.event.GameQuick
import com.dralania.mokeng.app.event.GameUpdateCastle
import com.dralania.mokeng.app.utils.AnimUtils
import com.dralania.mokeng.app.utils.TimeUtils
import com.dralania.mokeng.module.game.dialog.GameCompleteDialog
import com.dralania.mokeng.module.game.dialog.GameDemolitionBackResultDialog
import com.dralania.mokeng.module.game.dialog.GameMiningBackDialog
import com.dralania.mokeng.module.game.dialog.GameQuickDialog
import com.dralania.mokeng.module.game.dialog.GameTrainDialog
import com.dralania.mokeng.module.game.dialog.GameUpgradeOtherDialog

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlin.math.max

import kotlinx.android.synthetic.main.game_castle_demolition.*

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import org.simple.eventbus.Subscriber

class GameDemolitionActivity : MySupportActivity<IPresenter>() {
    /**
     * Must be assigned before initData, because updateUI reads it at once. Every successful
     * onUpgrade response replaces it.
     */
    lateinit var castleInfo: CastleInfo
    /**
     * Stays null if the DAO returns nothing for the Demolition type. The upgrade and train buttons
     * then only show a toast.
     */
    private var gameConfig: GameConfig? = null
    /**
     * Seconds left on the upgrade, refreshed each tick by time1. Passed to GameQuickDialog in
     * place of the older upgradeEndSecond.
     */
    private var mLeftTime1: Long = 0
    /**
     * Seconds left on the training, refreshed each tick by time2, used the same way for the train
     * button.
     */
    private var mLeftTime2: Long = 0
    private var countDownTimer1: Disposable? = null
    private var countDownTimer2: Disposable? = null
    /**
     * True until the first onResume, which follows initData's own render, so that resume does no
     * second fetch.
     */
    private var first = true
    /**
     * Lets onUpgrade drop a network response that arrives after the activity is gone.
     */
    private var destroyed = false

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.game_castle_demolition
    }

    override fun initData(savedInstanceState: Bundle?) {
        gameConfig = DaoManager.getInstance().daoSession.gameConfigDao.load(GameCastleType.Demolition)
        AnimUtils.zoom(game_castle_demolition_train)
        AnimUtils.zoom(game_castle_demolition_upgrade)
        updateUI()
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).statusBarDarkFont(false).fitsLayoutOverlapEnable(true).transparentNavigationBar().init()
    }

    override fun onResume() {
        super.onResume()
        // Skip the first resume; on later ones reload the castle info
        if (first) {
            first = false
        } else {
            // This refetch also restarts the countdowns that onPause disposed.
            onUpgrade(GameUpdateCastle(GameCastleType.Demolition))
        }
    }

    override fun onPause() {
        super.onPause()
        // Timers stay stopped until the next onResume refetch renders again.
        closeCountDownTimer()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Set before the timers close so any response still in flight is ignored in onNext.
        destroyed = true
        closeCountDownTimer()
    }

    /**
     * Disposes the running countdowns first, so repeated renders never stack extra interval
     * subscriptions.
     */
    private fun updateUI() {
        closeCountDownTimer()
        game_scout_close.setOnClickListener { finish() }
        game_castle_demolition_level.text = "Lv.${castleInfo.level}"
        game_castle_demolition_number.text = castleInfo.limitPeople.toString()
        game_castle_demolition_number_total.text = "/${castleInfo.totalPeople}"
        // upgradeState 1 means an upgrade is running. The button then offers acceleration, or the
        // completion dialog once no time is left.
        if (castleInfo.upgradeState == 1) {
            game_castle_demolition_upgrade.text = getString(R.string.accelerate_upgrade)
            game_castle_demolition_upgrade.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.mipmap.game_ic_time), null, null, null)
            if (castleInfo.upgradeEndSecond <= 0) {
                game_castle_demolition_upgrade_time.visibility = View.GONE
                // Completion label is the next level, e.g. level 3 shows "Lv.4".
                GameCompleteDialog.newInstance(GameCastleType.Demolition, 0, "Lv.${castleInfo.level + 1}").show(supportFragmentManager, "sdklfj2")
            } else {
                game_castle_demolition_upgrade_time.visibility = View.VISIBLE
                time1(castleInfo.upgradeEndSecond)
            }
        } else {
            // Level 10 is the cap: the button reads "MAX", and onClick ignores it at that level.
            game_castle_demolition_upgrade.text = if (castleInfo.level >= 10) "MAX" else getString(R.string.upgrade)
            game_castle_demolition_upgrade_time.visibility = View.GONE
            game_castle_demolition_upgrade.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
        // Re-enabled on every render because the idle branch below may have disabled it before.
        game_castle_demolition_train.isEnabled = true
        if (castleInfo.trainState == 1) {
            game_castle_demolition_train_count.visibility = View.VISIBLE
            game_castle_demolition_train_count.text = "+${castleInfo.trainPeople}"
            game_castle_demolition_train.text = getString(R.string.accelerate_training)
            game_castle_demolition_train.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.mipmap.game_ic_time), null, null, null)
            // trainEndSecond at or below zero means the training is finished, so the timer and
            // count are hidden and completion is shown at once.
            if (castleInfo.trainEndSecond <= 0) {
                game_castle_demolition_train_time.visibility = View.INVISIBLE
                game_castle_demolition_train_count.visibility = View.INVISIBLE
                GameCompleteDialog.newInstance(GameCastleType.Demolition, 1, "+${castleInfo.trainPeople}").show(supportFragmentManager, "sdklfj2")
            } else {
                game_castle_demolition_train_time.visibility = View.VISIBLE
                time2(castleInfo.trainEndSecond)
            }
        } else {
            game_castle_demolition_train_time.visibility = View.INVISIBLE
            game_castle_demolition_train_count.visibility = View.INVISIBLE
            game_castle_demolition_train.text = getString(R.string.training)
            // With no training running, training is blocked when the castle is full, e.g.
            // limitPeople 50 of totalPeople 50.
            game_castle_demolition_train.isEnabled = castleInfo.limitPeople != castleInfo.totalPeople
            game_castle_demolition_train.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
        game_castle_demolition_total.text = castleInfo.limitPeople.toString()
        game_castle_demolition_rest.text = castleInfo.restPeople.toString()
        game_castle_demolition_hospital.text = castleInfo.hospitalPeople
        game_castle_demolition_fight.text = castleInfo.fightPeople.toString()
        // The work section appears only while some troops are out fighting.
        game_demolition_work_layout.visibility = if (castleInfo.fightPeople > 0) View.VISIBLE else View.GONE
        game_castle_demolition_back_all.setOnClickListener {
            GameMiningBackDialog.newInstance().show(supportFragmentManager, GameMiningBackDialog::class.simpleName)
        }
        game_castle_station_item_btn.setOnClickListener {
            GameMiningBackDialog.newInstance().show(supportFragmentManager, GameMiningBackDialog::class.simpleName)
        }
        // The station row shows only for a non-empty list, and its count text is the first entry's
        // s.
        game_castle_demolition_work.visibility = if (castleInfo.stationList != null && castleInfo.stationList!!.isNotEmpty()) View.VISIBLE else View.GONE
        if (castleInfo.stationList != null && castleInfo.stationList!!.isNotEmpty()) {
            game_castle_station_item_count.text = castleInfo.stationList!![0].s
        }
    }

    /**
     * Handles the close, upgrade and train buttons by view id.
     */
    fun onClick(view: View) {
        when (view.id) {
            com.ixvavik.oqsl.R.id.game_scout_close -> {
                finish()
            }
            com.ixvavik.oqsl.R.id.game_castle_demolition_upgrade -> {
                val config = gameConfig
                // At max level the tap does nothing, not even the missing-config toast, since this
                // check runs first.
                if (castleInfo.level >= 10) return
                if (config == null) {
                    showToast(this, R.string.not_get_config_info)
                    return
                }
                if (castleInfo.upgradeState == 1) {
                    if (castleInfo.upgradeEndSecond <= 0) {
                        GameCompleteDialog.newInstance(GameCastleType.Demolition, 0, "Lv.${castleInfo.level + 1}").show(supportFragmentManager, "sdklfj2")
                    } else {
                        // Passes the last ticked remaining time, so the dialog sees the live
                        // countdown value.
                        GameQuickDialog.newInstance(mLeftTime1, 0, config).show(supportFragmentManager, "sdklfj1")
                    }
                } else {
                    GameUpgradeOtherDialog.newInstance(castleInfo.level, config).show(supportFragmentManager, "sdklfj")
                }
            }
            com.ixvavik.oqsl.R.id.game_castle_demolition_train -> {
                val config = gameConfig
                if (config == null) {
                    showToast(this, R.string.not_get_config_info)
                    return
                }
                if (castleInfo.trainState == 1) {
                    if (castleInfo.trainEndSecond <= 0) {
                        GameCompleteDialog.newInstance(GameCastleType.Demolition, 1, "+${castleInfo.trainPeople}").show(supportFragmentManager, "sdklfj2")
                    } else {
                        GameQuickDialog.newInstance(mLeftTime2, 1, config, castleInfo.trainPeople).show(supportFragmentManager, "sdklfj1")
                    }
                } else {
                    // Offers the free capacity, e.g. totalPeople 50 minus limitPeople 32 gives 18.
                    GameTrainDialog.newInstance(castleInfo.totalPeople - castleInfo.limitPeople, config).show(supportFragmentManager, "sdklfj1")
                }
            }
        }
    }

    @Subscriber
    fun onUpgrade(event: GameUpdateCastle) {
        if (event.type == GameCastleType.Demolition) {
            repositoryManager.obtainRetrofitService(GameService::class.java)
                    .gameCastleInfo(event.type)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { it.result }
                    .subscribe(object : ErrorHandleSubscriber<CastleInfo>(errorHandler) {
                        override fun onNext(info: CastleInfo) {
                            if (destroyed) return
                            castleInfo = info
                            updateUI()
                        }
                    })
        }
    }

    @Subscriber
    fun showDialog(event: GameQuick) {
        // leftSecond above zero means time remains after acceleration, so only a toast is shown.
        // Otherwise the completion dialog is labelled by completeType: 1 for training, any other
        // value for the upgrade.
        if (event.type != GameCastleType.Demolition) return
        if (event.leftSecond > 0) {
            showToast(this, R.string.accelerate_complete)
        } else {
            GameCompleteDialog.newInstance(GameCastleType.Demolition, event.completeType,
                    if (event.completeType == 1) "+${castleInfo.trainPeople}" else "Lv.${castleInfo.level + 1}",
                    false).show(supportFragmentManager, "sdklfj2")
        }
        // Refetches in both cases so the buttons and timers match the server.
        onUpgrade(GameUpdateCastle(event.type))
    }

    @Subscriber
    fun showDialog(demolitionBack: GameDemolitionBack) {
        // Refreshes the castle and shows the result of recalling demolition troops.
        if (demolitionBack.type == GameCastleType.Demolition) {
            onUpgrade(GameUpdateCastle(GameCastleType.Demolition))
            GameDemolitionBackResultDialog.newInstance(demolitionBack).show(supportFragmentManager, GameDemolitionBackResultDialog::class.simpleName)
        }
    }

    /**
     * Counts down from leftTime with ticks 0, 1, 2 and on. With leftTime 5, tick 0 shows 5 and
     * tick 5 shows 0. Tick 6 is the first with it > leftTime, so it shows completion and stops.
     * The dialog therefore appears one second after the display reaches zero.
     */
    private fun time1(leftTime: Long) {
        countDownTimer1 = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // A null view means the layout is gone, so both timers are stopped rather than
                    // only this one.
                    if (game_castle_demolition_upgrade_time == null) {
                        closeCountDownTimer()
                        return@subscribe
                    }
                    // Clamped so the display never goes negative on the final tick.
                    mLeftTime1 = max(leftTime - it, 0)
                    game_castle_demolition_upgrade_time.text = TimeUtils.formatTime(mLeftTime1 * 1000)
                    if (it > leftTime) {
                        GameCompleteDialog.newInstance(GameCastleType.Demolition, 0, "Lv.${castleInfo.level + 1}").show(supportFragmentManager, "sdklfj2")
                        // This stops only the upgrade countdown.
                        countDownTimer1?.dispose()
                    }
                }
    }

    /**
     * Same countdown as time1, for training. Completion uses type 1 and the "+trainPeople" label.
     */
    private fun time2(leftTime: Long) {
        countDownTimer2 = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Same null-view guard as in time1; it stops both timers.
                    if (game_castle_demolition_train_time == null) {
                        closeCountDownTimer()
                        return@subscribe
                    }
                    mLeftTime2 = max(leftTime - it, 0)
                    game_castle_demolition_train_time.text = TimeUtils.formatTime(mLeftTime2 * 1000)
                    if (it > leftTime) {
                        GameCompleteDialog.newInstance(GameCastleType.Demolition, 1, "+${castleInfo.trainPeople}").show(supportFragmentManager, "sdklfj2")
                        // Stops only the training countdown; the upgrade countdown keeps running.
                        countDownTimer2?.dispose()
                    }
                }
    }

    /**
     * Disposes each live timer and clears the field, so repeated calls do nothing. Called from
     * updateUI, onPause, onDestroy and the null-view guards.
     */
    private fun closeCountDownTimer() {
        countDownTimer1?.let {
            if (!it.isDisposed) it.dispose()
            countDownTimer1 = null
        }
        countDownTimer2?.let {
            if (!it.isDisposed) it.dispose()
            countDownTimer2 = null
        }
    }


}
