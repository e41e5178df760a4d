/*
 * Shows the bouncer castle building: its level, soldier counts, upgrade and training state with
 * second-by-second countdowns, and a list of stations. castleInfo is filled from the launching
 * intent by the ARouter injector, and updateUI redraws every view from it, stopping the old
 * countdowns and starting new ones. Button and list taps open dialogs or navigate away. EventBus
 * events lead to a refetch of castleInfo from GameService followed by updateUI. Events are
 * received only between onResume and onPause, and pausing stops the timers, so each resume after
 * the first refetches and restarts them.
 */
package com.dralania.mokeng.module.game.castle

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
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
import com.dralania.mokeng.app.event.GameDemolitionBack
import com.dralania.mokeng.app.event.GameEventCloseAllAndRefresh
import com.dralania.mokeng.app.event.GameQuick
import com.dralania.mokeng.app.event.GameUpdateCastle
import com.dralania.mokeng.app.utils.AnimUtils
import com.dralania.mokeng.app.utils.TimeUtils
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.game.adapter.GameStationAdapter
import com.dralania.mokeng.module.game.dialog.GameCompleteDialog
import com.dralania.mokeng.module.game.dialog.GameDemolitionBackDialog
import com.dralania.mokeng.module.game.dialog.GameDemolitionBackResultDialog
import com.dralania.mokeng.module.game.dialog.GameDispatchChangeDialog
import com.dralania.mokeng.module.game.dialog.GameDispatchDialog
import com.dralania.mokeng.module.game.dialog.GameDispatchResultDialog
import com.dralania.mokeng.module.game.dialog.GameQuickDialog
import com.dralania.mokeng.module.game.dialog.GameTrainDialog
import com.dralania.mokeng.module.game.dialog.GameUpgradeOtherDialog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.game_castle_bouncer.*
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber
import java.util.concurrent.TimeUnit

class GameBouncerActivity : MySupportActivity<IPresenter>(){

    /**
     * Remaining seconds most recently shown by the upgrade countdown (mLeftTime1) and the training
     * countdown (mLeftTime2), passed on to GameQuickDialog when the user asks to speed up.
     */
    private var mLeftTime1 = 0L
    private var mLeftTime2 = 0L
    lateinit var castleInfo: CastleInfo

    /**
     * The adapter is built on this same list object, so updateUI clears and refills it in place
     * instead of replacing it, then notifies the adapter.
     */
    private val mList: MutableList<GameStation> by lazy {
        ArrayList<GameStation>()
    }

    private val mAdapter: GameStationAdapter by lazy {
        GameStationAdapter(mList)
    }

    private var countDownTimer1: Disposable? = null
    private var countDownTimer2: Disposable? = null

    /**
     * Lets the first onResume skip the refetch, because initData has just drawn the injected
     * castleInfo.
     */
    private var first = true

    private var gameConfig: GameConfig? = null

    override fun initView(savedInstanceState: Bundle?) :Int{
        return R.layout.game_castle_bouncer
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .fitsLayoutOverlapEnable(true)
                .transparentNavigationBar()
                .init()
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Config is loaded from the local database by building type and may be null, in which case
        // the upgrade and train buttons only show a toast.
        gameConfig = DaoManager.getInstance().getDaoSession().getGameConfigDao().load(GameCastleType.Bouncer)
        game_bouncer_work_list.layoutManager = LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(game_bouncer_work_list)
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when(view.id){
                R.id.game_castle_station_item_btn -> {
                    // The last argument is 95 for stations of type 1 and 98 otherwise; these are
                    // the same two values that updateUI(GameEventCloseAllAndRefresh) accepts.
                    GameDispatchChangeDialog.newInstance(
                            mList[position].id,
                            mList[position].safeSoldierNum,
                            castleInfo.getRestPeople(),
                            (if(mList[position].type == 1) 95 else 98)
                    )
                            .show(supportFragmentManager,"sdklfj")
                }
                R.id.game_castle_station_item_pic -> {
                    // Tapping a station picture opens the game home route with that station's
                    // coordinate and m value, and the login callback handles the navigation
                    // result.
                    ARouter.getInstance().build("/PAGE/game/home")
                            .withString("KEY_ATTACH", mList[position].coordinate)
                            .withInt("KEY_TYPE", mList[position].m)
                            .navigation(activity, LoginNavigationCallbackImpl())
                }
            }
        }
        AnimUtils.zoom(game_castle_bouncer_upgrade)
        AnimUtils.zoom(game_castle_bouncer_train)
        updateUI()
    }

    override fun onResume() {
        super.onResume()
        // Registration is paired with the unregister in onPause, so the @Subscriber methods run
        // only while this screen is in the foreground.
        EventBus.getDefault().register(this)
        if(first){
            first = false
        }else{
            // Covers returning from another screen: onPause disposed the countdowns, and this
            // refetch redraws the views and restarts them.
            onUpgrade(GameUpdateCastle(GameCastleType.Bouncer))
        }
    }


    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
        // Stops the countdowns while paused; they are started again only by a later updateUI.
        closeCountDownTimer()
    }


    override fun onDestroy() {
        super.onDestroy()
        closeCountDownTimer()
    }

    private fun updateUI(){
        // Disposes any running countdowns first, so calling updateUI again never leaves two
        // intervals writing to the same label.
        closeCountDownTimer()
        game_castle_bouncer_level.text = "Lv.${castleInfo.getLevel()}"
        game_castle_bouncer_number.text = castleInfo.getLimitPeople().toString()
        game_castle_bouncer_number_total.text = "/${castleInfo.getTotalPeople()}"

        if(castleInfo.getUpgradeState() == 1){
            game_castle_bouncer_upgrade.text = getString(R.string.accelerate_upgrade)
            game_castle_bouncer_upgrade.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.mipmap.game_ic_time),null,null,null)
            // If the upgrade has already finished by the time of drawing, no timer starts and the
            // completion dialog opens at once with the next level, e.g. Lv.4 for a castle at level
            // 3.
            if(castleInfo.getUpgradeEndSecond()<=0){
                game_castle_bouncer_upgrade_time.visibility = View.GONE
                GameCompleteDialog.newInstance(GameCastleType.Bouncer,0,"Lv.${castleInfo.getLevel()+1}")
                        .show(supportFragmentManager,"sdklfj2")
            }else{
                game_castle_bouncer_upgrade_time.visibility = View.VISIBLE
                time1(castleInfo.getUpgradeEndSecond())
            }
        }else{
            // Level 10 is the cap: the button reads MAX, and onClick ignores upgrade taps at that
            // level.
            game_castle_bouncer_upgrade.text = if(castleInfo.getLevel()>=10) "MAX" else getString(R.string.upgrade)
            game_castle_bouncer_upgrade_time.visibility = View.GONE
            game_castle_bouncer_upgrade.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null)
        }

        game_castle_bouncer_train.isEnabled = true
        if(castleInfo.getTrainState() == 1){
            //训练中
            game_castle_bouncer_train_count.visibility = View.VISIBLE
            game_castle_bouncer_train_count.text = "+${castleInfo.getTrainPeople()}"
            game_castle_bouncer_train.text = getString(R.string.accelerate_training)
            game_castle_bouncer_train.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.mipmap.game_ic_time),null,null,null)
            // Same handling as the upgrade branch: finished training hides the time and the count
            // and shows the completion dialog with the trained amount instead of starting time2.
            if(castleInfo.getTrainEndSecond()<=0){
                game_castle_bouncer_train_time.visibility = View.INVISIBLE
                game_castle_bouncer_train_count.visibility = View.INVISIBLE
                GameCompleteDialog.newInstance(GameCastleType.Bouncer,1,"+${castleInfo.getTrainPeople()}")
                        .show(supportFragmentManager,"sdklfj2")
            }else{
                game_castle_bouncer_train_time.visibility = View.VISIBLE
                time2(castleInfo.getTrainEndSecond())
            }
        }else{
            //订单完成或者未训练
            game_castle_bouncer_train_time.visibility = View.INVISIBLE
            game_castle_bouncer_train_count.visibility = View.INVISIBLE
            game_castle_bouncer_train.text = getString(R.string.training)
            // Training can only start when there is room to fill: with limit 50 and total 50 the
            // button is disabled, with limit 30 and total 50 it is enabled.
            game_castle_bouncer_train.isEnabled = castleInfo.getLimitPeople() != castleInfo.getTotalPeople()
            game_castle_bouncer_train.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null)
        }

        game_castle_bouncer_total.text = castleInfo.getLimitPeople().toString()
        game_castle_bouncer_rest.text = castleInfo.getRestPeople().toString()
        game_castle_bouncer_hospital.text = castleInfo.getHospitalPeople()
        game_castle_bouncer_fight.text = castleInfo.getFightPeople().toString()
        // The station list section appears only while at least one soldier is out fighting.
        game_bouncer_work_layout.visibility = if(castleInfo.getFightPeople()>0) View.VISIBLE else View.GONE

        mList.clear()
        if (castleInfo.getStationList()!=null)
            mList.addAll(castleInfo.getStationList()!!)
        mAdapter.notifyDataSetChanged()
    }


    fun onClick(v:View){
        when(v.id){
            R.id.game_castle_bouncer_upgrade -> {//城墙升级
                val config = gameConfig
                // Taps at the level cap do nothing, matching the MAX label set in updateUI.
                if(castleInfo.getLevel()>=10){
                    return
                }
                if(config==null){
                    showToast(this@GameBouncerActivity,R.string.not_get_config_info)
                    return
                }
                if(castleInfo.getUpgradeState() == 1){	//升级中可获取状态
                    if(castleInfo.getUpgradeEndSecond()<=0){
                        GameCompleteDialog.newInstance(GameCastleType.Bouncer,0,"Lv.${castleInfo.getLevel()+1}")
                                .show(supportFragmentManager,"sdklfj2")
                    }else{
                        // mLeftTime1 is the remaining time as of the last tick, so the dialog
                        // starts from what the label currently shows.
                        GameQuickDialog.newInstance(mLeftTime1,0,config)
                                .show(supportFragmentManager,"sdklfj1")
                    }
                }else {
                    GameUpgradeOtherDialog.newInstance(castleInfo.getLevel(),config)
                            .show(supportFragmentManager,"sdklfj")
                }
            }
            R.id.game_castle_bouncer_train -> {//训练
                val config = gameConfig
                if(config==null){
                    showToast(this@GameBouncerActivity,R.string.not_get_config_info)
                    return
                }
                if(castleInfo.getTrainState() == 1){
                    if(castleInfo.getTrainEndSecond()<=0){
                        GameCompleteDialog.newInstance(GameCastleType.Bouncer,1,"+${castleInfo.getTrainPeople()}")
                                .show(supportFragmentManager,"sdklfj2")
                    }else{
                        GameQuickDialog.newInstance(mLeftTime2,1,config,castleInfo.getTrainPeople())
                                .show(supportFragmentManager,"sdklfj1")
                    }
                }else{
                    // Offers only the missing soldiers: total 50 and limit 30 let the dialog train
                    // up to 20.
                    GameTrainDialog.newInstance(castleInfo.getTotalPeople()-castleInfo.getLimitPeople(),config)
                            .show(supportFragmentManager,"sdklfj1")
                }
            }
            R.id.game_scout_close -> {
                finish()
            }

            R.id.game_castle_bouncer_back_all -> {
                var dispatchPeople = 0
                // Adds up the soldiers held by type 1 stations; soldiers at other stations count
                // as recallable.
                mList.forEach {
                    if(it.type == 1){
                        dispatchPeople += it.safeSoldierNum
                    }
                }
                // For example, with 40 fighting and 25 held by type 1 stations, the dialog offers
                // "15"; with 25 fighting and 25 held, only the toast appears.
                if(castleInfo.getFightPeople() == dispatchPeople){
                    showToast(this,R.string.no_security_can_be_recalled)
                }else{
                    GameDemolitionBackDialog.newInstance((castleInfo.getFightPeople()-dispatchPeople).toString())
                            .show(supportFragmentManager,"sdklfj1")
                }
            }
        }
    }

    @Subscriber
    fun onUpgrade(event: GameUpdateCastle){
        // Events for other building types are ignored. The result is mapped to its payload on the
        // main thread, and errors go to errorHandler without changing the screen.
        if(event.type == GameCastleType.Bouncer){
            repositoryManager.obtainRetrofitService(GameService::class.java)
                    .gameCastleInfo(event.type)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map{
                        it.result
                    }
                    .subscribe(object : ErrorHandleSubscriber<CastleInfo>(errorHandler){
                        override fun onNext(t: CastleInfo) {
                            // The freshly fetched info replaces the injected one, and updateUI
                            // restarts the countdowns from the new remaining seconds.
                            castleInfo = t
                            updateUI()
                        }
                    })
        }
    }


    @Subscriber
    fun showDialog(event: GameQuick){
        if(event.type==GameCastleType.Bouncer){
              // A positive leftSecond means the speed-up only shortened the wait, so a toast is
              // enough; otherwise the completion dialog shows the trained amount when completeType
              // is 1 and the next level in every other case.
              if(event.leftSecond>0){
                  showToast(this@GameBouncerActivity,R.string.accelerate_complete)
              }else{
                  GameCompleteDialog.newInstance(GameCastleType.Bouncer,event.completeType,if(event.completeType==1) "+${castleInfo.getTrainPeople()}" else "Lv.${castleInfo.getLevel()+1}",false)
                          .show(supportFragmentManager,"sdklfj2")
              }
            // Refetches in both cases so the labels and timers pick up the new end times.
            onUpgrade(GameUpdateCastle(event.type))
        }
    }


    //派遣
    @Subscriber
    fun updateUI(event: GameEventCloseAllAndRefresh) {
        // Reacts only to the two values passed to GameDispatchChangeDialog in initData, and only
        // when the result's type is GameDispatchDialog.TypeTiaoZheng; the refetch is started
        // before the result dialog opens.
        if(event.type==98||event.type==95){
            if (event.dispatchResult!=null&&event.dispatchResult.type==GameDispatchDialog.TypeTiaoZheng){
                onUpgrade(GameUpdateCastle(GameCastleType.Bouncer))
                GameDispatchResultDialog.newInstance(event.dispatchResult)
                        .show(supportFragmentManager,"sdklfj6")
            }
        }
    }


    @Subscriber
    fun showDialog(demolitionBack: GameDemolitionBack){
        // Refreshes the counts after soldiers come back, then shows the demolition-back result
        // dialog tagged with its class name.
        if(demolitionBack.type == GameCastleType.Bouncer){
            onUpgrade(GameUpdateCastle(GameCastleType.Bouncer))
            GameDemolitionBackResultDialog.newInstance(demolitionBack)
                    .show(supportFragmentManager,GameDemolitionBackResultDialog::class.simpleName)
        }
    }

    private fun time1(leftTime:Long){
        // The interval emits 0, 1, 2 … once a second from subscription; tick values are counted on
        // the io scheduler and handled on the main thread.
        countDownTimer1 = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // If the label can no longer be found, both timers are stopped and this tick
                    // does nothing.
                    if(game_castle_bouncer_upgrade_time == null){
                        closeCountDownTimer()
                        return@subscribe
                    }
                    // With leftTime 3 the ticks show 3, 2, 1 and 0; at tick 4 the label shows 0
                    // again and the completion dialog opens, so the dialog comes one tick after
                    // zero is shown.
                    mLeftTime1 = Math.max(leftTime-it,0L)
                    // formatTime is given milliseconds, hence the seconds are multiplied by 1000.
                    game_castle_bouncer_upgrade_time.text = TimeUtils.formatTime(mLeftTime1*1000)
                    if(it>leftTime){
                        GameCompleteDialog.newInstance(GameCastleType.Bouncer,0,"Lv.${castleInfo.getLevel()+1}")
                                .show(supportFragmentManager,"sdklfj2")
                        // Only this countdown is disposed; the training countdown keeps running.
                        countDownTimer1?.dispose()
                        // Clearing the field keeps closeCountDownTimer from handling this finished
                        // timer again.
                        countDownTimer1 = null
                    }
                }
    }


    private fun time2(leftTime:Long){
        // Mirrors time1 for training: it updates mLeftTime2 and the training label, and announces
        // the trained amount one tick after zero is shown.
        countDownTimer2 = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if(game_castle_bouncer_train_time == null){
                        closeCountDownTimer()
                        return@subscribe
                    }
                    mLeftTime2 = Math.max(leftTime-it,0L)
                    game_castle_bouncer_train_time.text = TimeUtils.formatTime(mLeftTime2*1000)
                    if(it>leftTime){
                        GameCompleteDialog.newInstance(GameCastleType.Bouncer,1,"+${castleInfo.getTrainPeople()}")
                                .show(supportFragmentManager,"sdklfj2")
                        countDownTimer2?.dispose()
                        countDownTimer2 = null
                    }
                }
    }

    /**
     * Can be called any number of times: each timer is disposed only if it is still live and then
     * cleared. It runs from updateUI, onPause, onDestroy and the null check inside each tick.
     */
    private fun closeCountDownTimer(){
        countDownTimer1?.let {
            if(!it.isDisposed){
                it.dispose()
            }
            countDownTimer1 = null
        }
        countDownTimer2?.let {
            if(!it.isDisposed){
                it.dispose()
            }
            countDownTimer2 = null
        }
    }
}
