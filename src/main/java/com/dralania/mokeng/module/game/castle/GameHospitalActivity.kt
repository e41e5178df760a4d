/*
 * Shows the hospital building's level, capacity, wounded counts per unit kind and any running
 * upgrade or cure, and opens dialogs to cure, speed up or upgrade. castleInfo is injected from the
 * intent before initData runs. initData loads the hospital's GameConfig from the local database
 * and draws the screen through updateUI. onUpgrade refetches the castle info over the network and
 * redraws; it runs on every resume after the first and on each GameUpdateCastle or GameQuick event
 * for the hospital. updateUI owns two one-second countdowns, and closeCountDownTimer stops both
 * before each redraw and on pause or destroy.
 */
package com.dralania.mokeng.module.game.castle

import android.os.Bundle
import android.view.View
import androidx.core.widget.NestedScrollView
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
import com.dralania.mokeng.app.event.GameQuick
import com.dralania.mokeng.app.event.GameUpdateCastle
import com.dralania.mokeng.app.utils.AnimUtils
import com.dralania.mokeng.app.utils.TimeUtils
import com.dralania.mokeng.module.game.dialog.GameCompleteDialog
import com.dralania.mokeng.module.game.dialog.GameCureAllDialog
import com.dralania.mokeng.module.game.dialog.GameCureDialog
import com.dralania.mokeng.module.game.dialog.GameQuickDialog
import com.dralania.mokeng.module.game.dialog.GameUpgradeOtherDialog
import com.dralania.mokeng.widget.FontTextView1
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.game_castle_hospital.*
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.simple.eventbus.Subscriber

/**
 * @description：医馆详情
 */
class GameHospitalActivity : MySupportActivity<IPresenter>() {

    /**
     * 静态配置数值
     */
    private var gameConfig: GameConfig? = null

    /**
     * 城堡信息
     */
    lateinit var castleInfo: CastleInfo

    /**
     * countDownTimer1 ticks the upgrade countdown and countDownTimer2 ticks the cure countdown.
     * Each is set only by time1 or time2 and cleared by closeCountDownTimer.
     */
    private var countDownTimer1: Disposable? = null
    private var countDownTimer2: Disposable? = null
    /**
     * 剩余秒数
     */
    private var mLeftTime1: Long = 0
    /**
     * mLeftTime2 is the cure seconds still left as of the last tick, and mLeftTime1 is the same
     * for the upgrade. The speed-up dialogs receive these values, so they are only current while a
     * countdown is ticking.
     */
    private var mLeftTime2: Long = 0

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.game_castle_hospital
    }

    override fun initData(savedInstanceState: Bundle?) {
        // gameConfig may be null if nothing is stored for the hospital key. Every dialog that
        // needs it checks for null first and shows a toast instead.
        gameConfig = DaoManager.getInstance().daoSession.gameConfigDao.load(GameCastleType.Hospital)
        AnimUtils.zoom(game_castle_hospital_cure)
        AnimUtils.zoom(game_castle_hospital_upgrade)
        AnimUtils.zoom(game_castle_hospital_wait_bouncer_cure)
        AnimUtils.zoom(game_castle_hospital_wait_demolition_cure)
        AnimUtils.zoom(game_castle_hospital_wait_thief_cure)
        updateUI()
    }

    /**
     * The first resume follows initData, which already drew from the injected data, so the refetch
     * is skipped. Later resumes refetch because onPause stopped the countdowns, and the redraw
     * restarts them with fresh remaining seconds.
     */
    private var first = true
    override fun onResume() {
        super.onResume()
        if (first)
            first = false
        else
            onUpgrade(GameUpdateCastle(GameCastleType.Hospital))
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).statusBarDarkFont(false)
                .fitsLayoutOverlapEnable(true)
                .transparentNavigationBar()
                .init()
    }

    override fun onPause() {
        super.onPause()
        closeCountDownTimer()
    }

    override fun onDestroy() {
        super.onDestroy()
        closeCountDownTimer()
    }

    private fun updateUI() {
        // Closing the timers first keeps a redraw from leaving an older countdown running
        // alongside the new one.
        closeCountDownTimer()
        game_castle_hospital_level.text = "Lv.${castleInfo.level}"
        game_castle_hospital_number.text = castleInfo.limitPeople.toString()
        game_castle_hospital_number_total.text = "/${castleInfo.totalPeople}"
        if (castleInfo.upgradeState == 1) {//是否正在升级 1是 0否
            game_castle_hospital_upgrade.text = getString(R.string.accelerate_upgrade)
            game_castle_hospital_upgrade.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.mipmap.game_ic_time), null, null, null)
            // If the upgrade time has already run out, the completion dialog opens right away with
            // type 0 and the next level, for example "Lv.4" when level is 3.
            if (castleInfo.upgradeEndSecond <= 0) {
                game_castle_hospital_upgrade_time.visibility = View.GONE
                GameCompleteDialog.newInstance(GameCastleType.Hospital, 0, "Lv.${castleInfo.level + 1}").show(supportFragmentManager, "sdklfj2")
            } else {
                game_castle_hospital_upgrade_time.visibility = View.VISIBLE
                //正在升级
                time1(castleInfo.upgradeEndSecond)
            }
        } else {//当前等级显示升级 下一个等级显示提前升级
            // Level 10 is treated as the cap here. The same bound makes the upgrade click return
            // early.
            game_castle_hospital_upgrade.text = if (castleInfo.level >= 10) "MAX" else getString(R.string.upgrade)
            game_castle_hospital_upgrade_time.visibility = View.GONE
            game_castle_hospital_upgrade.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }

        // While a cure is running, all four cure buttons are disabled. Each per-kind button also
        // needs a waiting count above zero.
        game_castle_hospital_cure.isEnabled = castleInfo.trainState == 0
        game_castle_hospital_wait_bouncer_cure.isEnabled = castleInfo.trainState == 0 && castleInfo.waitCureSafeNum > 0
        game_castle_hospital_wait_demolition_cure.isEnabled = castleInfo.trainState == 0 && castleInfo.waitCureFightNum > 0
        game_castle_hospital_wait_thief_cure.isEnabled = castleInfo.trainState == 0 && castleInfo.waitCureThiefNum > 0
        //设置人数
        game_castle_hospital_wait_bouncer.text = castleInfo.waitCureSafeNum.toString()
        game_castle_hospital_wait_demolition.text = castleInfo.waitCureFightNum.toString()
        game_castle_hospital_wait_thief.text = castleInfo.waitCureThiefNum.toString()
        //设置治疗
        if (castleInfo.trainState == 1) {//是否正在训练 1是 0否
            game_castle_hospital_cure_layout.visibility = View.VISIBLE
            // The shown number is the sum of the three per-kind cure counts, for example 2 + 3 + 0
            // = 5.
            game_castle_hospital_cure_number.text = (castleInfo.cureSafeNum + castleInfo.cureFightNum + castleInfo.cureThiefNum).toString()
            if (castleInfo.trainEndSecond <= 0) {
                game_castle_hospital_cure_time.text = "00:00:00"
                // Completion type 2 is used with the "+trainPeople" label whenever the cure
                // countdown ends.
                GameCompleteDialog.newInstance(GameCastleType.Hospital, 2, "+${castleInfo.trainPeople}").show(supportFragmentManager, "sdklfj2")
            } else {
                time2(castleInfo.trainEndSecond)
            }
        } else {//设置不显示
            game_castle_hospital_cure_layout.visibility = View.GONE
        }
    }

    fun onClick(view: View) {
        when (view.id) {
            R.id.game_castle_hospital_cure -> {
                // The cure-all dialog opens only if at least one kind has wounded waiting. It
                // receives the total of the three waiting counts.
                if (castleInfo.waitCureSafeNum <= 0 && castleInfo.waitCureFightNum <= 0 && castleInfo.waitCureThiefNum <= 0) {
                    showToast(this@GameHospitalActivity, R.string.no_treatment)
                    return
                }
                val config = gameConfig
                if (config == null) {
                    showToast(this, R.string.not_get_config_info)
                    return
                }
                GameCureAllDialog.newInstance(castleInfo.waitCureSafeNum + castleInfo.waitCureFightNum + castleInfo.waitCureThiefNum, config).show(supportFragmentManager, "sdklfj1")
            }
            R.id.game_castle_hospital_cure_quick -> {//治疗加速
                val config = gameConfig
                if (config == null) {
                    showToast(this, R.string.not_get_config_info)
                    return
                }
                // Speed-up does nothing unless a cure is running. If the time is already over, the
                // completion dialog opens instead of the speed-up dialog.
                if (castleInfo.trainState == 1) {//是否正在训练 1是 0否
                    if (castleInfo.trainEndSecond <= 0) {
                        GameCompleteDialog.newInstance(GameCastleType.Hospital, 2, "+${castleInfo.trainPeople}").show(supportFragmentManager, "sdklfj2")
                        return
                    }
                    GameQuickDialog.newInstance(mLeftTime2, 2, config, castleInfo.trainPeople).show(supportFragmentManager, "sdklfj1")
                }
            }
            R.id.game_castle_hospital_upgrade -> {//升级
                val config = gameConfig
                // Checked before the config, so a maxed building ignores the click silently with
                // no toast.
                if (castleInfo.level >= 10) return
                if (config == null) {
                    showToast(this, R.string.not_get_config_info)
                    return
                }

                if (castleInfo.upgradeState == 1) {//是否正在升级 0 否 1是
                    if (castleInfo.upgradeEndSecond <= 0) {
                        GameCompleteDialog.newInstance(GameCastleType.Hospital, 0, "Lv.${castleInfo.level + 1}").show(supportFragmentManager, "sdklfj2")
                        return
                    }
                    // While an upgrade is running, the click opens the speed-up dialog with the
                    // live remaining seconds. Otherwise it opens the upgrade dialog for the
                    // current level.
                    GameQuickDialog.newInstance(mLeftTime1, 0, config).show(supportFragmentManager, "sdklfj1")

                } else {
                    GameUpgradeOtherDialog.newInstance(castleInfo.level, config).show(supportFragmentManager, "sdklfj")
                }
            }

            R.id.game_castle_hospital_wait_bouncer_cure -> {//保安治疗
                if (castleInfo.waitCureSafeNum > 0) {
                    val config = gameConfig
                    if (config == null) {
                        showToast(this, R.string.not_get_config_info)
                        return
                    }
                    // The per-kind cure dialogs receive that kind's waiting count and a type code:
                    // 1, 2 or 3 in the order of the three buttons.
                    GameCureDialog.newInstance(castleInfo.waitCureSafeNum, 1, config).show(supportFragmentManager, "sdklfj1")
                } else {
                    showToast(this, R.string.no_security_to_be_treated)
                }
            }
            R.id.game_castle_hospital_wait_demolition_cure -> {//拆迁队治疗
                if (castleInfo.waitCureFightNum > 0) {
                    val config = gameConfig
                    if (config == null) {
                        showToast(this, R.string.not_get_config_info)
                        return
                    }
                    GameCureDialog.newInstance(castleInfo.waitCureFightNum, 2, config).show(supportFragmentManager, "sdklfj1")
                } else {
                    showToast(this, R.string.no_demolition_team_to_be_treated)
                }
            }
            R.id.game_castle_hospital_wait_thief_cure -> {//小偷治疗
                if (castleInfo.waitCureThiefNum > 0) {
                    val config = gameConfig
                    if (config == null) {
                        showToast(this, R.string.not_get_config_info)
                        return
                    }
                    GameCureDialog.newInstance(castleInfo.waitCureThiefNum, 3, config).show(supportFragmentManager, "sdklfj1")
                } else {
                    showToast(this, R.string.no_thief_to_be_treated)
                }
            }
            R.id.game_scout_close -> finish()
        }
    }

    /**
     * 更新
     */
    @Subscriber
    fun onUpgrade(event: GameUpdateCastle) {
        if (event.type == GameCastleType.Hospital) {
            // The request runs on the io scheduler, and the result is delivered on the main
            // thread, so onNext can touch views directly. Failures go to errorHandler, and
            // castleInfo keeps its old value.
            repositoryManager.obtainRetrofitService(GameService::class.java).gameCastleInfo(event.type)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { it.result }
                    .subscribe(object : ErrorHandleSubscriber<CastleInfo>(errorHandler) {
                        override fun onNext(data: CastleInfo) {
                            // castleInfo must be replaced before updateUI, because the redraw and
                            // both countdowns read it.
                            castleInfo = data
                            updateUI()
                            // The scroll is posted half a second later so it runs after the redraw
                            // has laid out the views.
                            game_castle_scroll.postDelayed({
                                game_castle_scroll.fullScroll(NestedScrollView.FOCUS_DOWN)
                            }, 500)
                        }
                    })
        }
    }

    /**
     * 显示加速成功
     */
    @Subscriber
    fun showDialog(event: GameQuick) {
        if (event.type == GameCastleType.Hospital) {
            // A positive leftSecond means time remains after the speed-up, so only a toast is
            // shown. Zero or less means the job finished, and the completion dialog opens with the
            // cure or level label chosen by completeType.
            if (event.leftSecond > 0) {//如果不为0表示加速成功
                showToast(this, R.string.accelerate_complete)
            } else {
                GameCompleteDialog.newInstance(GameCastleType.Hospital, event.completeType, if (event.completeType == 2) "+${castleInfo.trainPeople}" else "Lv.${castleInfo.level + 1}", false).show(supportFragmentManager, "sdklfj2")
            }
            // A refetch follows in both cases so the screen shows the server state after the
            // speed-up.
            onUpgrade(GameUpdateCastle(event.type))
        }
    }

    private fun time1(leftTime: Long) {
        // interval emits 0, 1, 2 and so on, once per second, starting immediately. Each value is
        // the number of seconds elapsed since the countdown began.
        countDownTimer1 = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // The null check stops the timer once the synthetic view lookup finds no view,
                    // for example after the layout is gone.
                    if (game_castle_hospital_upgrade_time == null) {
                        closeCountDownTimer()
                        return@subscribe
                    }
                    // The remaining time is clamped at zero. With leftTime 3, ticks 0 to 3 show 3,
                    // 2, 1 and 0; tick 4 shows 0, fires the completion dialog and disposes the
                    // timer.
                    mLeftTime1 = Math.max(leftTime - it, 0L)
                    game_castle_hospital_upgrade_time.text = TimeUtils.formatTime(mLeftTime1 * 1000)
                    if (it > leftTime) {
                        GameCompleteDialog.newInstance(GameCastleType.Hospital, 0, "Lv.${castleInfo.level + 1}").show(supportFragmentManager, "sdklfj2")
                        countDownTimer1?.dispose()
                    }
                }
    }

    private fun time2(leftTime: Long) {
        countDownTimer2 = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (game_castle_hospital_cure_time == null) {
                        closeCountDownTimer()
                        return@subscribe
                    }
                    // This uses the same clamping and timing as time1, applied to the cure
                    // countdown.
                    mLeftTime2 = Math.max(leftTime - it, 0L)
                    game_castle_hospital_cure_time.text = TimeUtils.formatTime(mLeftTime2 * 1000)
                    if (it > leftTime) {
                        GameCompleteDialog.newInstance(GameCastleType.Hospital, 2, "+${castleInfo.trainPeople}").show(supportFragmentManager, "sdklfj2")
                        countDownTimer2?.dispose()
                    }
                }
    }

    /**
     * Disposing stops further ticks, and nulling the fields lets a later call, or the next
     * updateUI, run safely even when no timer is active.
     */
    private fun closeCountDownTimer() {
        if (countDownTimer1 != null) {
            if (!countDownTimer1!!.isDisposed) countDownTimer1!!.dispose()
            countDownTimer1 = null
        }
        if (countDownTimer2 != null) {
            if (!countDownTimer2!!.isDisposed) countDownTimer2!!.dispose()
            countDownTimer2 = null
        }
    }
}
