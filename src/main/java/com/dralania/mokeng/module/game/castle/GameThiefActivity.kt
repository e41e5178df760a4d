/*
 * Shows the thief castle screen: level, troop counts, upgrade and training progress, and the list
 * of stations where thieves are working. initData loads the Thief config from the local DAO, wires
 * the station list and renders the launch-time castleInfo through updateUI. updateUI redraws every
 * view, restarts the two countdown timers and refills the list. EventBus subscribers are
 * registered only between onResume and onPause. They refetch castleInfo from the server after
 * upgrade, recall or speed-up events, then call updateUI again. onClick opens a dialog chosen from
 * the current state, using the seconds left on the running timers.
 */
package com.dralania.mokeng.module.game.castle

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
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
import com.dralania.mokeng.app.data.entity.newversion.GameStation
import com.dralania.mokeng.app.event.GameQuick
import com.dralania.mokeng.app.event.GameThiefBack
import com.dralania.mokeng.app.event.GameUpdateCastle
import com.dralania.mokeng.app.utils.AnimUtils
import com.dralania.mokeng.app.utils.TimeUtils
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.game.adapter.GameStationAdapter
import com.dralania.mokeng.module.game.dialog.GameCompleteDialog
import com.dralania.mokeng.module.game.dialog.GameQuickDialog
import com.dralania.mokeng.module.game.dialog.GameThiefBackDialog
import com.dralania.mokeng.module.game.dialog.GameThiefBackResultDialog
import com.dralania.mokeng.module.game.dialog.GameTrainDialog
import com.dralania.mokeng.module.game.dialog.GameUpgradeOtherDialog
import com.dralania.mokeng.widget.FontTextView1

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

/**
 * castleInfo must be assigned before initData runs, because updateUI reads the lateinit field
 * without a check.
 */
class GameThiefActivity : MySupportActivity<IPresenter>() {
    /**
     * Stays null when no config row exists for the Thief type; the train and upgrade taps then
     * show a toast instead of a dialog.
     */
    private var gameConfig: GameConfig? = null
    private val mList: MutableList<GameStation> by lazy { mutableListOf<GameStation>() }
    lateinit var castleInfo: CastleInfo
    /**
     * Seconds left on the upgrade (1) and training (2) countdowns, passed to GameQuickDialog; they
     * change only while a timer runs and otherwise keep their last value, starting at 0.
     */
    private var mLeftTime1: Long = 0
    private var mLeftTime2: Long = 0
    /**
     * Handles for the upgrade (1) and training (2) interval timers; closeCountDownTimer disposes
     * and nulls both.
     */
    private var countDownTimer1: Disposable? = null
    private var countDownTimer2: Disposable? = null
    /**
     * The adapter holds the same mList instance, so updateUI refreshes it by refilling mList in
     * place and calling notifyDataSetChanged.
     */
    private val mAdapter: GameStationAdapter by lazy { GameStationAdapter(mList) }
    // skips the refresh on the first onResume, since initData already shows the passed-in info
    private var first = true

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.game_castle_thief
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Loads by key GameCastleType.Thief; the result is null if that row is absent.
        gameConfig = DaoManager.getInstance().daoSession.gameConfigDao.load(GameCastleType.Thief)
        findViewById<RecyclerView>(R.id.game_thief_work_list).layoutManager = LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(findViewById(R.id.game_thief_work_list))
        // The station button opens the recall dialog with that station's id, income and soldier
        // count; the picture opens the game home page at the station's coordinate and type, behind
        // LoginNavigationCallbackImpl.
        mAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.game_castle_station_item_btn -> {
                    GameThiefBackDialog.newInstance(mList[position].id, mList[position].thiefIncomePrice, mList[position].thiefSoldierNum)
                            .show(supportFragmentManager, "sdklfj")
                }
                R.id.game_castle_station_item_pic -> {
                    ARouter.getInstance()
                            .build("/PAGE/game/home")
                            .withString("KEY_ATTACH", mList[position].coordinate)
                            .withInt("KEY_TYPE", mList[position].m)
                            .navigation(activity, LoginNavigationCallbackImpl())
                }
            }
        }
        AnimUtils.zoom(findViewById(R.id.game_castle_thief_train))
        AnimUtils.zoom(findViewById(R.id.game_castle_thief_upgrade))

        updateUI()
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).statusBarDarkFont(false).fitsLayoutOverlapEnable(true).transparentNavigationBar().init()
    }

    override fun onResume() {
        super.onResume()
        // Registration here and unregistration in onPause keep the two calls paired, so events
        // arrive only while the screen is in front.
        EventBus.getDefault().register(this)
        if (first) {
            first = false
        } else {
            // Each later resume fetches the castle info again; because onPause stopped the timers,
            // the fetch and its updateUI are what restart them.
            onUpgrade(GameUpdateCastle(GameCastleType.Thief))
        }
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
        closeCountDownTimer()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A second close after onPause does nothing, since closeCountDownTimer nulls each handle
        // it disposes.
        closeCountDownTimer()
    }

    private fun updateUI() {
        // Disposes the old intervals first, so a redraw never leaves two timers writing the same
        // text view.
        closeCountDownTimer()
        findViewById<FontTextView1>(R.id.game_castle_thief_level).text = "Lv.${castleInfo.level}"
        findViewById<FontTextView1>(R.id.game_castle_thief_number).text = castleInfo.limitPeople.toString()
        findViewById<FontTextView1>(R.id.game_castle_thief_number_total).text = "/${castleInfo.totalPeople}"
        // upgradeState 1 means an upgrade is running: with upgradeEndSecond 0 or less it is
        // already done and the completion dialog opens at once; with 90 the upgrade countdown
        // starts from 90.
        if (castleInfo.upgradeState == 1) {
            findViewById<FontTextView1>(R.id.game_castle_thief_upgrade).text = getString(R.string.accelerate_upgrade)
            findViewById<FontTextView1>(R.id.game_castle_thief_upgrade).setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.mipmap.game_ic_time), null, null, null)
            if (castleInfo.upgradeEndSecond <= 0) {
                findViewById<FontTextView1>(R.id.game_castle_thief_upgrade_time).visibility = View.GONE
                GameCompleteDialog.newInstance(GameCastleType.Thief, 0, "Lv.${castleInfo.level + 1}")
                        .show(supportFragmentManager, "sdklfj2")
            } else {
                findViewById<FontTextView1>(R.id.game_castle_thief_upgrade_time).visibility = View.VISIBLE
                time1(castleInfo.upgradeEndSecond)
            }
        } else {
            // Level 10 or higher shows MAX; onClick uses the same cap and ignores taps there.
            findViewById<FontTextView1>(R.id.game_castle_thief_upgrade).text = if (castleInfo.level >= 10) "MAX" else getString(R.string.upgrade)
            findViewById<FontTextView1>(R.id.game_castle_thief_upgrade_time).visibility = View.GONE
            findViewById<FontTextView1>(R.id.game_castle_thief_upgrade).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
        // Re-enabled first so that only the idle branch below can disable it.
        findViewById<FontTextView1>(R.id.game_castle_thief_train).isEnabled = true
        if (castleInfo.trainState == 1) {
            findViewById<FontTextView1>(R.id.game_castle_thief_train).text = getString(R.string.accelerate_training)
            findViewById<FontTextView1>(R.id.game_castle_thief_train_count).visibility = View.VISIBLE
            findViewById<FontTextView1>(R.id.game_castle_thief_train_count).text = "+${castleInfo.trainPeople}"
            findViewById<FontTextView1>(R.id.game_castle_thief_train).setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.mipmap.game_ic_time), null, null, null)
            if (castleInfo.trainEndSecond <= 0) {
                findViewById<FontTextView1>(R.id.game_castle_thief_train_time).visibility = View.INVISIBLE
                findViewById<FontTextView1>(R.id.game_castle_thief_train_count).visibility = View.INVISIBLE
                GameCompleteDialog.newInstance(GameCastleType.Thief, 1, "+${castleInfo.trainPeople}")
                        .show(supportFragmentManager, "sdklfj2")
            } else {
                findViewById<FontTextView1>(R.id.game_castle_thief_train_time).visibility = View.VISIBLE
                time2(castleInfo.trainEndSecond)
            }
        } else {
            findViewById<FontTextView1>(R.id.game_castle_thief_train_time).visibility = View.INVISIBLE
            findViewById<FontTextView1>(R.id.game_castle_thief_train_count).visibility = View.INVISIBLE
            findViewById<FontTextView1>(R.id.game_castle_thief_train).text = getString(R.string.training)
            // Training is disabled when the counts match, e.g. 50 of 50; onClick would otherwise
            // pass totalPeople - limitPeople = 0 to the train dialog.
            findViewById<FontTextView1>(R.id.game_castle_thief_train).isEnabled = castleInfo.limitPeople != castleInfo.totalPeople
            findViewById<FontTextView1>(R.id.game_castle_thief_train).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
        findViewById<FontTextView1>(R.id.game_castle_thief_total).text = castleInfo.limitPeople.toString()
        findViewById<FontTextView1>(R.id.game_castle_thief_rest).text = castleInfo.restPeople.toString()
        findViewById<FontTextView1>(R.id.game_castle_thief_hospital).text = castleInfo.hospitalPeople
        findViewById<FontTextView1>(R.id.game_castle_thief_fight).text = castleInfo.fightPeople.toString()
        // The working-stations section appears only when fightPeople is above 0.
        findViewById<LinearLayout>(R.id.game_thief_work_layout).visibility = if (castleInfo.fightPeople > 0) View.VISIBLE else View.GONE
        // A null stationList leaves the list empty after the clear.
        mList.clear()
        castleInfo.stationList?.let {
            mList.addAll(it)
        }
        mAdapter.notifyDataSetChanged()
    }

    fun onClick(view: View) {
        when (view.id) {
            R.id.game_scout_close -> finish()
            R.id.game_castle_thief_train -> {
                // Without config neither dialog can be built, so the tap ends here with a toast.
                if (gameConfig == null) {
                    showToast(this, R.string.not_get_config_info)
                    return
                }
                // The choice is: training done, so the completion dialog with type 1; training
                // running, so the speed-up dialog with mLeftTime2; idle, so the train dialog with
                // free room, e.g. totalPeople 50 minus limitPeople 30 gives 20.
                if (castleInfo.trainState == 1) {
                    if (castleInfo.trainEndSecond <= 0) {
                        GameCompleteDialog.newInstance(GameCastleType.Thief, 1, "+${castleInfo.trainPeople}")
                                .show(supportFragmentManager, "sdklfj2")
                    } else {
                        GameQuickDialog.newInstance(mLeftTime2, 1, gameConfig!!, castleInfo.trainPeople)
                                .show(supportFragmentManager, "sdklfj1")
                    }
                } else {
                    GameTrainDialog.newInstance(castleInfo.totalPeople - castleInfo.limitPeople, gameConfig!!).show(supportFragmentManager, "sdklfj1")
                }
            }
            // Recall-all passes an empty station id, the true flag, and fightPeople as the count.
            R.id.game_castle_thief_back_all -> {
                // The recall passes the summed thiefIncomePrice of every station, not a head count.
                GameThiefBackDialog.newInstance("", mList.sumBy { it.thiefIncomePrice }, castleInfo.fightPeople, true)
                        .show(supportFragmentManager, "sdklfj")
            }
            R.id.game_castle_thief_upgrade -> {
                // The level cap is checked before the config, so taps at max level do nothing,
                // with no toast.
                if (castleInfo.level >= 10) {
                    return
                } else if (gameConfig == null) {
                    showToast(this, R.string.not_get_config_info)
                    return
                }
                if (castleInfo.upgradeState == 1) {
                    if (castleInfo.upgradeEndSecond <= 0) {
                        GameCompleteDialog.newInstance(GameCastleType.Thief, 0, "Lv.${castleInfo.level + 1}")
                                .show(supportFragmentManager, "sdklfj2")
                    } else {
                        // Type 0 means upgrade and 1 means training, in both GameQuickDialog and
                        // GameCompleteDialog.
                        GameQuickDialog.newInstance(mLeftTime1, 0, gameConfig!!).show(supportFragmentManager, "sdklfj1")
                    }
                } else {
                    GameUpgradeOtherDialog.newInstance(castleInfo.level, gameConfig!!)
                            .show(supportFragmentManager, "sdklfj")
                }
            }
        }
    }

    /**
     * Acts only on Thief events: it fetches the castle info on the io scheduler, unwraps
     * response.result, and on the main thread replaces castleInfo and redraws; errors go to
     * errorHandler.
     */
    @Subscriber
    fun onUpgrade(event: GameUpdateCastle) {
        if (event.type == GameCastleType.Thief) {
            repositoryManager.obtainRetrofitService(GameService::class.java)
                    .gameCastleInfo(event.type)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { response -> response.result }
                    .subscribe(object : ErrorHandleSubscriber<CastleInfo>(errorHandler) {
                        override fun onNext(t: CastleInfo) {
                            castleInfo = t
                            updateUI()
                        }
                    })
        }
    }

    /**
     * After a recall, refreshes the castle info and shows the recalled money and count.
     */
    @Subscriber
    fun showDialog(thiefBack: GameThiefBack) {
        onUpgrade(GameUpdateCastle(GameCastleType.Thief))
        GameThiefBackResultDialog.newInstance(thiefBack.money, thiefBack.count).show(supportFragmentManager, "sdklfj6")
    }

    /**
     * A speed-up with seconds still left only shows a toast; one that finishes the task opens the
     * completion dialog for its completeType. Either way the info is then refetched.
     */
    @Subscriber
    fun showDialog(event: GameQuick) {
        if (event.type == GameCastleType.Thief) {
            if (event.leftSecond > 0) {
                showToast(this, R.string.accelerate_complete)
            } else {
                GameCompleteDialog.newInstance(GameCastleType.Thief, event.completeType, if (event.completeType == 1) "+${castleInfo.trainPeople}" else "Lv.${castleInfo.level + 1}", false)
                        .show(supportFragmentManager, "sdklfj2")
            }
            onUpgrade(GameUpdateCastle(event.type))
        }
    }

    /**
     * The interval emits 0, 1, 2, … starting at once, and left = max(time - count, 0). For time 3,
     * counts 0–3 show 3, 2, 1, 0; count 4 is the first above time, so the dialog opens one second
     * after 0 is shown.
     */
    private fun time1(time: Long) {
        countDownTimer1 = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { count ->
                    if (findViewById<FontTextView1>(R.id.game_castle_thief_upgrade_time) == null) {
                        // A null view lookup stops both timers, not just this one.
                        closeCountDownTimer()
                    } else {
                        mLeftTime1 = Math.max(time - count, 0)
                        findViewById<FontTextView1>(R.id.game_castle_thief_upgrade_time).text = TimeUtils.formatTime(mLeftTime1 * 1000)
                        // The strict comparison is why the completion comes one tick after the
                        // display reaches 0.
                        if (count > time) {
                            GameCompleteDialog.newInstance(GameCastleType.Thief, 0, "Lv.${castleInfo.level + 1}")
                                    .show(supportFragmentManager, "sdklfj2")
                            countDownTimer1?.dispose()
                        }
                    }
                }
    }

    /**
     * Same countdown as time1, but for the training time view, mLeftTime2 and completion type 1.
     */
    private fun time2(time: Long) {
        countDownTimer2 = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { count ->
                    if (findViewById<FontTextView1>(R.id.game_castle_thief_train_time) == null) {
                        closeCountDownTimer()
                    } else {
                        mLeftTime2 = Math.max(time - count, 0)
                        findViewById<FontTextView1>(R.id.game_castle_thief_train_time).text = TimeUtils.formatTime(mLeftTime2 * 1000)
                        if (count > time) {
                            GameCompleteDialog.newInstance(GameCastleType.Thief, 1, "+${castleInfo.trainPeople}")
                                    .show(supportFragmentManager, "sdklfj2")
                            countDownTimer2?.dispose()
                        }
                    }
                }
    }

    /**
     * Each timer is disposed only if still live and then nulled, so repeated calls after the first
     * do nothing.
     */
    private fun closeCountDownTimer() {
        countDownTimer1?.run {
            if (!isDisposed) {
                dispose()
            }
            countDownTimer1 = null
        }
        countDownTimer2?.run {
            if (!isDisposed) {
                dispose()
            }
            countDownTimer2 = null
        }
    }
}
