/*
 * Shows the castle screen, where six buildings float up and down, each with its level and, for
 * five of them, circular progress for upgrade and training, all kept current from the server.
 * initData starts the animations and caches the game config list in the local database. Every
 * resume, and every GameUpdateCastle event, cancels pending refresh work and runs a refresh with a
 * progress indicator. deal paints the result and, while any building is mid-upgrade or
 * mid-training, posts message 0 to mHandler so a silent refresh follows three seconds later; that
 * refresh's Disposable is kept in silentRefresh so the next forced refresh can cancel it. Tapping
 * a building fetches its latest info and then either shows a completion dialog or opens that
 * building's page.
 */
package com.dralania.mokeng.module.game.castle

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView

import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.ImmersionBar
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.constant.GameCastleType
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.dao.DaoManager
import com.dralania.mokeng.app.data.api.service.GameService
import com.dralania.mokeng.app.data.entity.newversion.CastleInfo
import com.dralania.mokeng.app.data.entity.newversion.GameConfig
import com.dralania.mokeng.app.event.GameUpdateCastle
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.game.dialog.GameCompleteDialog
import com.dralania.mokeng.widget.CircleProgress
import com.dralania.mokeng.widget.FontTextView1

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import org.simple.eventbus.Subscriber

class GameCastleActivity : MySupportActivity<IPresenter>() {

    /**
     * Subscription of the silent refresh currently running, recorded by request through
     * doOnSubscribe. onUpgrade disposes it so that a forced refresh replaces it. Refreshes that
     * show progress are never stored here.
     */
    private var silentRefresh: Disposable? = null

    /**
     * Every set started by initAnimation, one per building group. They are held here so onDestroy
     * can cancel animations that would otherwise repeat forever.
     */
    private val animatorSets = arrayListOf<AnimatorSet>()

    /**
     * Buildings as groups of views that float together: the icon, its level text, then zero to two
     * progress circles (scout has none, main has one). Being lazy, the lookups run on first access
     * from initAnimation, and they find the views only once the content layout is set.
     */
    private val views by lazy {
        val list = arrayListOf<List<View>>()
        list.add(arrayListOf<View>().apply {
            add(findViewById<ImageView>(R.id.game_castle_demolition))
            add(findViewById<FontTextView1>(R.id.game_castle_demolition_level))
            add(findViewById<CircleProgress>(R.id.game_castle_demolition_progress1))
            add(findViewById<CircleProgress>(R.id.game_castle_demolition_progress2))
        })
        list.add(arrayListOf<View>().apply {
            add(findViewById<ImageView>(R.id.game_castle_hospital))
            add(findViewById<FontTextView1>(R.id.game_castle_hospital_level))
            add(findViewById<CircleProgress>(R.id.game_castle_hospital_progress1))
            add(findViewById<CircleProgress>(R.id.game_castle_hospital_progress2))
        })
        list.add(arrayListOf<View>().apply {
            add(findViewById<ImageView>(R.id.game_castle_thief))
            add(findViewById<FontTextView1>(R.id.game_castle_thief_level))
            add(findViewById<CircleProgress>(R.id.game_castle_thief_progress1))
            add(findViewById<CircleProgress>(R.id.game_castle_thief_progress2))
        })
        list.add(arrayListOf<View>().apply {
            add(findViewById<ImageView>(R.id.game_castle_scout))
            add(findViewById<FontTextView1>(R.id.game_castle_scout_level))
        })
        list.add(arrayListOf<View>().apply {
            add(findViewById<ImageView>(R.id.game_castle_main))
            add(findViewById<FontTextView1>(R.id.game_castle_main_level))
            add(findViewById<CircleProgress>(R.id.game_castle_main_progress))
        })
        list.add(arrayListOf<View>().apply {
            add(findViewById<ImageView>(R.id.game_castle_bouncer))
            add(findViewById<FontTextView1>(R.id.game_castle_bouncer_level))
            add(findViewById<CircleProgress>(R.id.game_castle_bouncer_progress1))
            add(findViewById<CircleProgress>(R.id.game_castle_bouncer_progress2))
        })
        list
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Animation starts before any data arrives. The config request below runs independently of
        // the castle refresh that onResume begins.
        initAnimation()
        // Subscribing and observing on the io scheduler keeps the database write in onNext off the
        // main thread. bindToLifecycle ends the request together with the activity.
        repositoryManager.obtainRetrofitService(GameService::class.java)
            .gameConfig()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .map { it.result }
            .compose(RxLifecycleUtils.bindToLifecycle(this))
            .subscribe(object : ErrorHandleSubscriber<List<GameConfig>>(errorHandler) {

                override fun onNext(t: List<GameConfig>) {
                    // An empty list writes nothing. Otherwise rows are inserted, or replaced by
                    // key, in one transaction, so repeated fetches overwrite rows rather than
                    // duplicating them.
                    if (t.size > 0) {
                        DaoManager.getInstance().daoSession.gameConfigDao.insertOrReplaceInTx(t)
                    }
                }

                override fun onError(t: Throwable) {

                }
            })
    }

    override fun onResume() {
        super.onResume()
        // Each return to the screen, for example coming back from a building page, forces a
        // visible refresh. It goes through the same path as an update event, which also cancels
        // any polling in progress.
        onUpgrade(GameUpdateCastle(0))
    }

    override fun onDestroy() {
        // Clearing message 0 stops a queued poll from calling request after destruction. The
        // animations repeat forever, so they must be cancelled here explicitly.
        mHandler.removeMessages(0)
        animatorSets.forEach { it.cancel() }
        super.onDestroy()
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .fitsLayoutOverlapEnable(true)
            .transparentNavigationBar()
            .init()
    }

    /**
     * Maps a tapped view's id to its building type for jump. The close id finishes the activity,
     * and any other id is ignored.
     */
    fun onClick(view: View) {
        when (view.id) {
            R.id.game_castle_main -> jump(GameCastleType.Main)
            R.id.game_castle_thief -> jump(GameCastleType.Thief)
            R.id.game_castle_demolition -> jump(GameCastleType.Demolition)
            R.id.game_castle_bouncer -> jump(GameCastleType.Bouncer)
            R.id.game_castle_hospital -> jump(GameCastleType.Hospital)
            R.id.game_castle_scout -> jump(GameCastleType.Scout)
            R.id.game_castle_close -> finish()
            else -> {
            }
        }
    }

    /**
     * Fetches the status of all buildings and hands it to deal on the main thread. With progress
     * true it uses ProgressSubscriber, and a failure schedules no further attempt. With false it
     * runs without a progress indicator, and any failure retries after 3000 ms through mHandler,
     * so silent polling continues through errors.
     */
    private fun request(progress: Boolean = true) {
        val subscriber = if (progress) {
            object : ProgressSubscriber<List<CastleInfo>>(activity, errorHandler) {
                override fun onNext(castleInfo: List<CastleInfo>) {
                    // Base handling runs before the list is painted.
                    super.onNext(castleInfo)
                    deal(castleInfo)

                }
            }
        } else {
            object : ErrorHandleSubscriber<List<CastleInfo>>(errorHandler) {
                override fun onNext(castleInfo: List<CastleInfo>) {
                    deal(castleInfo)
                }

                override fun onError(t: Throwable) {
                    t.printStackTrace()
                    // Keeps the polling loop alive by sending the same message 0 that deal posts,
                    // so the retry is another silent request.
                    mHandler.sendEmptyMessageDelayed(0, 3000)
                }
            }
        }
        repositoryManager.obtainRetrofitService(GameService::class.java)
            .gameCastleHome()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
            .compose(RxLifecycleUtils.bindToLifecycle(this))
            .doOnSubscribe { if (!progress) silentRefresh = it }
            .subscribe(subscriber)
    }

    /**
     * Updates each building's level label and progress circles from the list and decides whether
     * polling must continue. Entries are matched by type: an unknown type changes nothing, and a
     * type missing from the list keeps its previous display.
     */
    internal fun deal(castleInfo: List<CastleInfo>) {
        // i turns true at the first entry that has an active upgrade or training with progress
        // from 0 through 99, and later entries skip the test. Example: Main upgrading at 100 and
        // Thief training at 40 gives true from Thief, so polling continues. If every active
        // progress is 100, or falls outside 0..99, polling stops.
        var i = false
        castleInfo.forEach {
            // keep polling while any building is upgrading or training
            if (!i) {
                i = if (it.upgradeState == 1 && it.upgradeProgress in 0..99)
                    true//升级中
                else {
                    if (it.trainState == 1 && it.trainProgress in 0..99) true else false
                }
            }
            when (it.type) {
                GameCastleType.Main -> {
                    findViewById<FontTextView1>(R.id.game_castle_main_level).text = "Lv." + it.level
                    // Visibility depends on the state alone, so a circle with upgradeState 1 shows
                    // even at progress 100. Only the polling decision uses the 0..99 range.
                    if (it.upgradeState == 1) {
                        findViewById<CircleProgress>(R.id.game_castle_main_progress).visibility = View.VISIBLE
                        findViewById<CircleProgress>(R.id.game_castle_main_progress).setProgress(it.upgradeProgress)
                    } else {
                        findViewById<CircleProgress>(R.id.game_castle_main_progress).visibility = View.GONE
                    }
                }
                GameCastleType.Thief -> {
                    findViewById<FontTextView1>(R.id.game_castle_thief_level).text = "Lv." + it.level
                    if (it.upgradeState == 1) {
                        findViewById<CircleProgress>(R.id.game_castle_thief_progress1).visibility = View.VISIBLE
                        findViewById<CircleProgress>(R.id.game_castle_thief_progress1).setProgress(it.upgradeProgress)
                    } else {
                        findViewById<CircleProgress>(R.id.game_castle_thief_progress1).visibility = View.GONE
                    }
                    // The second circle tracks training separately from the upgrade circle, so
                    // both can show at once.
                    if (it.trainState == 1) {
                        findViewById<CircleProgress>(R.id.game_castle_thief_progress2).visibility = View.VISIBLE
                        findViewById<CircleProgress>(R.id.game_castle_thief_progress2).setProgress(it.trainProgress)
                    } else {
                        findViewById<CircleProgress>(R.id.game_castle_thief_progress2).visibility = View.GONE
                    }
                }
                GameCastleType.Demolition -> {
                    findViewById<FontTextView1>(R.id.game_castle_demolition_level).text = "Lv." + it.level
                    if (it.upgradeState == 1) {
                        findViewById<CircleProgress>(R.id.game_castle_demolition_progress1).visibility = View.VISIBLE
                        findViewById<CircleProgress>(R.id.game_castle_demolition_progress1).setProgress(it.upgradeProgress)
                    } else {
                        findViewById<CircleProgress>(R.id.game_castle_demolition_progress1).visibility = View.GONE
                    }
                    if (it.trainState == 1) {
                        findViewById<CircleProgress>(R.id.game_castle_demolition_progress2).visibility = View.VISIBLE
                        findViewById<CircleProgress>(R.id.game_castle_demolition_progress2).setProgress(it.trainProgress)
                    } else {
                        findViewById<CircleProgress>(R.id.game_castle_demolition_progress2).visibility = View.GONE
                    }
                }
                GameCastleType.Bouncer -> {
                    findViewById<FontTextView1>(R.id.game_castle_bouncer_level).text = "Lv." + it.level
                    if (it.upgradeState == 1) {
                        findViewById<CircleProgress>(R.id.game_castle_bouncer_progress1).visibility = View.VISIBLE
                        findViewById<CircleProgress>(R.id.game_castle_bouncer_progress1).setProgress(it.upgradeProgress)
                    } else {
                        findViewById<CircleProgress>(R.id.game_castle_bouncer_progress1).visibility = View.GONE
                    }
                    if (it.trainState == 1) {
                        findViewById<CircleProgress>(R.id.game_castle_bouncer_progress2).visibility = View.VISIBLE
                        findViewById<CircleProgress>(R.id.game_castle_bouncer_progress2).setProgress(it.trainProgress)
                    } else {
                        findViewById<CircleProgress>(R.id.game_castle_bouncer_progress2).visibility = View.GONE
                    }
                }
                GameCastleType.Hospital -> {
                    findViewById<FontTextView1>(R.id.game_castle_hospital_level).text = "Lv." + it.level
                    if (it.upgradeState == 1) {
                        findViewById<CircleProgress>(R.id.game_castle_hospital_progress1).visibility = View.VISIBLE
                        findViewById<CircleProgress>(R.id.game_castle_hospital_progress1).setProgress(it.upgradeProgress)
                    } else {
                        findViewById<CircleProgress>(R.id.game_castle_hospital_progress1).visibility = View.GONE
                    }
                    if (it.trainState == 1) {
                        findViewById<CircleProgress>(R.id.game_castle_hospital_progress2).visibility = View.VISIBLE
                        findViewById<CircleProgress>(R.id.game_castle_hospital_progress2).setProgress(it.trainProgress)
                    } else {
                        findViewById<CircleProgress>(R.id.game_castle_hospital_progress2).visibility = View.GONE
                    }
                }
                // Scout has only a level label. Its states affect polling but change nothing on
                // screen.
                GameCastleType.Scout -> findViewById<FontTextView1>(R.id.game_castle_scout_level).text = "Lv." + it.level
            }
        }
        // Removing before sending keeps at most one poll queued, even when deal runs for several
        // responses in quick succession.
        if (i) {
            mHandler.removeMessages(0)
            mHandler.sendEmptyMessageDelayed(0, 3000)
        }
    }

    /**
     * Bound to the thread that creates the activity, which is the main thread. Any message
     * triggers a silent refresh whatever its contents, and only message 0 is ever sent or removed.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            request(false)
        }
    }

    /**
     * Fetches fresh info for one building before acting, so the choice rests on server state
     * rather than on the last poll. A finished upgrade (upgradeState 1 with upgradeEndSecond at or
     * below zero) shows GameCompleteDialog with the next level, so level 4 gives "Lv.5". Otherwise
     * a finished training shows it with "+" and trainPeople, so 12 gives "+12". Otherwise the
     * building's page opens with the info under KEY_OBJECT.
     */
    private fun jump(type: Long) {
        repositoryManager.obtainRetrofitService(GameService::class.java)
            .gameCastleInfo(type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
            .compose(RxLifecycleUtils.bindToLifecycle(this))
            .subscribe(object : ProgressSubscriber<CastleInfo>(activity, errorHandler) {
                override fun onNext(castleInfo: CastleInfo) {
                    super.onNext(castleInfo)
                    when (type) {
                        GameCastleType.Main -> {
                            // Main has no training check, so its only dialog is for a finished
                            // upgrade.
                            if (castleInfo.upgradeState == 1 && castleInfo.upgradeEndSecond <= 0)
                                GameCompleteDialog.newInstance(GameCastleType.Main, 0, "Lv." + (castleInfo.level + 1)).show(supportFragmentManager, "sdklfj2")
                            else
                                ARouter.getInstance().build("/PAGE/game/castle/main")
                                    .withObject("KEY_OBJECT", castleInfo)
                                    .navigation(activity, LoginNavigationCallbackImpl())
                        }
                        // Upgrade completion is checked before training, so when both are finished
                        // only the upgrade dialog appears on this tap.
                        GameCastleType.Thief -> if (castleInfo.upgradeState == 1 && castleInfo.upgradeEndSecond <= 0)
                            GameCompleteDialog.newInstance(GameCastleType.Thief, 0, "Lv." + (castleInfo.level + 1)).show(supportFragmentManager, "sdklfj2")
                        else if (castleInfo.trainState == 1 && castleInfo.trainEndSecond <= 0)
                            GameCompleteDialog.newInstance(GameCastleType.Thief, 1, "+" + (castleInfo.trainPeople)).show(supportFragmentManager, "sdklfj2")
                        else
                            ARouter.getInstance().build("/PAGE/game/castle/thief")
                                .withObject("KEY_OBJECT", castleInfo)
                                .navigation(activity, LoginNavigationCallbackImpl())
                        GameCastleType.Demolition -> if (castleInfo.upgradeState == 1 && castleInfo.upgradeEndSecond <= 0)
                            GameCompleteDialog.newInstance(GameCastleType.Demolition, 0, "Lv." + (castleInfo.level + 1)).show(supportFragmentManager, "sdklfj2")
                        else if (castleInfo.trainState == 1 && castleInfo.trainEndSecond <= 0)
                            GameCompleteDialog.newInstance(GameCastleType.Demolition, 1, "+" + (castleInfo.trainPeople)).show(supportFragmentManager, "sdklfj2")
                        else
                            ARouter.getInstance().build("/PAGE/game/castle/demolition")
                                .withObject("KEY_OBJECT", castleInfo)
                                .navigation(activity, LoginNavigationCallbackImpl())
                        GameCastleType.Bouncer -> if (castleInfo.upgradeState == 1 && castleInfo.upgradeEndSecond <= 0)
                            GameCompleteDialog.newInstance(GameCastleType.Bouncer, 0, "Lv." + (castleInfo.level + 1)).show(supportFragmentManager, "sdklfj2")
                        else if (castleInfo.trainState == 1 && castleInfo.trainEndSecond <= 0)
                            GameCompleteDialog.newInstance(GameCastleType.Bouncer, 1, "+" + (castleInfo.trainPeople)).show(supportFragmentManager, "sdklfj2")
                        else
                            ARouter.getInstance().build("/PAGE/game/castle/bouncer")
                                .withObject("KEY_OBJECT", castleInfo)
                                .navigation(activity, LoginNavigationCallbackImpl())
                        GameCastleType.Hospital -> if (castleInfo.upgradeState == 1 && castleInfo.upgradeEndSecond <= 0)
                            GameCompleteDialog.newInstance(GameCastleType.Hospital, 0, "Lv." + (castleInfo.level + 1)).show(supportFragmentManager, "sdklfj2")
                        else if (castleInfo.trainState == 1 && castleInfo.trainEndSecond <= 0)
                            // In the training case, Hospital passes 2 as the second dialog
                            // argument, where the other trainable buildings pass 1.
                            GameCompleteDialog.newInstance(GameCastleType.Hospital, 2, "+" + (castleInfo.trainPeople)).show(supportFragmentManager, "sdklfj2")
                        else
                            ARouter.getInstance().build("/PAGE/game/castle/hospital")
                                .withObject("KEY_OBJECT", castleInfo)
                                .navigation(activity, LoginNavigationCallbackImpl())
                        // Scout never shows a dialog and always navigates to its page.
                        GameCastleType.Scout -> ARouter.getInstance().build("/PAGE/game/castle/scout")
                            .withObject("KEY_OBJECT", castleInfo)
                            .navigation(activity, LoginNavigationCallbackImpl())
                    }
                }
            })
    }

    /**
     * Refresh entry point for GameUpdateCastle events posted on the event bus and for onResume.
     * The event's contents are not read.
     */
    @Subscriber
    fun onUpgrade(event: GameUpdateCastle) {
        // Drops any queued refresh and any silent refresh in flight first, so resume, events and
        // polling never leave two refresh chains running at once.
        mHandler.removeMessages(0)
        // Disposing a completed or already disposed subscription does nothing, so this is harmless
        // when no poll is running.
        silentRefresh?.dispose()
        request()
    }

    private fun initAnimation() {
        // Builds one AnimatorSet per group in views. All views of one building move as a unit,
        // while different buildings drift out of step.
        views.forEach {
            val set = AnimatorSet()
            val animators = arrayListOf<Animator>()
            it.forEachIndexed { index, view ->
                animators.add(ObjectAnimator().apply {
                    target = view
                    propertyName = "translationY"
                    // Each view rises 30 px. With REVERSE and INFINITE repeats it then falls back
                    // and keeps doing so until cancelled.
                    setFloatValues(0f, -30f)
                    interpolator = LinearInterpolator()
                    repeatCount = ValueAnimator.INFINITE
                    repeatMode = ValueAnimator.REVERSE
                })
            }
            set.playTogether(animators)
            // A random delay of 0 to 2000 ms inclusive staggers the buildings. The duration set on
            // the AnimatorSet applies 1440 ms to every child, so each rise or fall takes 1440 ms.
            set.startDelay = (0..2000).random().toLong()
            set.duration = 1440
            animatorSets.add(set)
            set.start()
        }
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        // Layout whose ids views, onClick and deal look up.
        return R.layout.game_castle
    }
}
