/*
 * Drives the board game home screen: it loads the board cells for the current field, the player's
 * pit count, coins, sign-in state and news badge, and polls scrolling news. Each onResume reloads
 * the board and home data, checks for pending mining results and registers for EventBus events,
 * which onPause unregisters, so events posted while paused are not received here. Taps reported by
 * the board view through onTouchUp become an index into mCoordinateList, and that cell's details
 * pick the dialog to show. Events from other screens refresh the board and home data and open
 * result dialogs, and mPosition carries a cell to select across a map reload.
 */
package com.dralania.mokeng.module.game

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.ImmersionBar
import com.jess.arms.integration.cache.IntelligentCache
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.DataHelper
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.GameService
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.data.entity.newversion.BoardDetail
import com.dralania.mokeng.app.data.entity.newversion.Coordinate
import com.dralania.mokeng.app.data.entity.newversion.GameHomeData
import com.dralania.mokeng.app.data.entity.newversion.GameMiningResult
import com.dralania.mokeng.app.data.entity.newversion.GameScoutResult
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.event.GameActivity
import com.dralania.mokeng.app.event.GameEventCloseAllAndRefresh
import com.dralania.mokeng.app.event.GameRefreshNews
import com.dralania.mokeng.app.event.GameThiefBack
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.game.dialog.GameActivityStandDialogDispatchResult
import com.dralania.mokeng.module.game.dialog.GameDispatchResultDialog
import com.dralania.mokeng.module.game.dialog.GameInvestigateResultDialog
import com.dralania.mokeng.module.game.dialog.GameThiefBackResultDialog
import com.dralania.mokeng.widget.AutoScrollTextView
import com.dralania.mokeng.widget.FontTextView
import com.dralania.mokeng.widget.FontTextView1

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

/**
 * CheckResult is suppressed because the request streams here drop their returned Disposable and
 * are instead tied to the screen's lifecycle through RxLifecycleUtils.
 */
@SuppressLint("CheckResult")
class GameHomeActivity : MySupportActivity<IPresenter>(), GameBoardTouchListener {

    /**
     * Keeps light status-bar text, lets the layout fit under the status bar and makes the
     * navigation bar transparent.
     */
    override fun initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .fitsLayoutOverlapEnable(true)
                .transparentNavigationBar()
                .init()
    }

    /**
     * Returns a layout resource id for the screen instead of inflating a view here.
     */
    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.game_home_activity
    }

    /**
     * Disposable of a running tick stream; closeCountDownTimer disposes and clears it, which
     * happens on pause and at the start of every getResult call.
     */
    private var countDownTimer: Disposable? = null
    /**
     * Selected field: 1 labels the switch as the novice field and any other value as the senior
     * field; it is the argument to gameMap and is saved under SP_Game_Level when toggled.
     */
    private var gameLevel: Int = 0

    /**
     * Cell key in x-y form to select after the next getMap load; that load clears it whether or
     * not a cell matched, so it applies once.
     */
    @JvmField @Autowired(name = "KEY_ATTACH")
    var mPosition: String? = null

    /**
     * Stays -1 when the caller passes no KEY_TYPE; any other value overrides the saved field in
     * initData without being saved.
     */
    @JvmField @Autowired(name = "KEY_TYPE")
    var mDealType = -1

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.game_home_close).setOnClickListener {
            finish()
        }

        findViewById<LinearLayout>(R.id.game_home_pit_layout).setOnClickListener {
            GameBoardMyDialog.newInstance().show(supportFragmentManager, "Game_My")
        }

        // Rank, castle and store pages are opened by route path with LoginNavigationCallbackImpl
        // as the navigation callback.
        findViewById<ImageView>(R.id.game_home_rank).setOnClickListener {
            ARouter.getInstance().build("/PAGE/game/rank").navigation(activity, LoginNavigationCallbackImpl())
        }

        findViewById<ImageView>(R.id.game_home_castle).setOnClickListener {
            ARouter.getInstance().build("/PAGE/game/castle").navigation(activity, LoginNavigationCallbackImpl())
        }

        findViewById<ImageView>(R.id.game_home_news).setOnClickListener {
        }

        findViewById<ImageView>(R.id.game_home_store).setOnClickListener {
            ARouter.getInstance().build("/PAGE/game/store").navigation(activity, LoginNavigationCallbackImpl())
        }

        // Sign-in: the server's reward string is shown as +value, floats up 150 px while fading in
        // then out over 600 ms, then the button is disabled and slid right from 10 dp to 100 dp
        // before the home data reload.
        findViewById<FontTextView1>(R.id.game_home_bottom_point).setOnClickListener {
            repositoryManager.obtainRetrofitService(GameService::class.java)
                    .gameSign()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map {
                        it.result
                    }
                    .compose(RxLifecycleUtils.bindToLifecycle(this))
                    .subscribe(object : ErrorHandleSubscriber<String>(errorHandler) {
                        override fun onNext(str: String) {
                            findViewById<FontTextView>(R.id.game_home_bottom_point_number).text = "+$str"
                            val animatorSet = AnimatorSet()
                            animatorSet.playTogether(
                                    ObjectAnimator.ofFloat(findViewById<FontTextView>(R.id.game_home_bottom_point_number), "translationY", 0.0f, -150f),
                                    ObjectAnimator.ofFloat(findViewById<FontTextView>(R.id.game_home_bottom_point_number), "alpha", 0.0f, 1f, 0f)
                            )
                            animatorSet.duration = 600
                            animatorSet.addListener(object : Animator.AnimatorListener {
                                override fun onAnimationRepeat(animation: Animator?) {
                                }

                                override fun onAnimationEnd(animation: Animator?) {
                                    // Disabled before the slide starts so further taps are ignored
                                    // while it moves out.
                                    findViewById<FontTextView1>(R.id.game_home_bottom_point).isEnabled = false
                                    val animator = ObjectAnimator.ofFloat(findViewById<FontTextView1>(R.id.game_home_bottom_point), "translationX", dp2px(10).toFloat(), dp2px(100).toFloat())
                                    animator.duration = 600
                                    animator.addListener(object : Animator.AnimatorListener {
                                        override fun onAnimationRepeat(animation: Animator?) {
                                        }

                                        override fun onAnimationEnd(animation: Animator?) {
                                            if (repositoryManager != null) {
                                                // The reload sets the button's visibility and
                                                // enabled state from isSign, so a nonzero isSign
                                                // leaves it hidden.
                                                getHomeData()
                                            }
                                        }

                                        override fun onAnimationCancel(animation: Animator?) {
                                        }

                                        override fun onAnimationStart(animation: Animator?) {
                                        }
                                    })
                                    animator.start()
                                }

                                override fun onAnimationCancel(animation: Animator?) {
                                }

                                override fun onAnimationStart(animation: Animator?) {
                                }
                            })
                            animatorSet.start()
                        }
                    })
        }

        // Started here rather than in onResume, so resuming the screen does not start a second
        // polling stream.
        getScrollNews()

        // Worked example: a saved value of -1 becomes field 0, and a caller's KEY_TYPE of 1 then
        // replaces it, giving field 1 and the novice label.
        gameLevel = DataHelper.getIntergerSF(activity, "SP_Game_Level")
        gameLevel = if (gameLevel == -1) 0 else gameLevel
        if (mDealType != -1) gameLevel = mDealType
        findViewById<FontTextView1>(R.id.game_level_cut).text = getString(if (gameLevel == 1) R.string.novice_field else R.string.senior_field)
        findViewById<FontTextView1>(R.id.game_level_cut).setOnClickListener {
            // Flips between 1 and 0; any value other than 1, such as 2 from KEY_TYPE, becomes 1.
            // The new field is saved and the board reloaded for it.
            gameLevel = if (gameLevel == 1) 0 else 1
            findViewById<FontTextView1>(R.id.game_level_cut).text = getString(if (gameLevel == 1) R.string.novice_field else R.string.senior_field)
            DataHelper.setIntergerSF(activity, "SP_Game_Level", gameLevel)
            getMap()
        }
    }

    /**
     * Runs on every return to the screen: board and header are reloaded and pending mining results
     * checked before event registration.
     */
    override fun onResume() {
        super.onResume()
        getMap()
        getHomeData()
        getResult(GameActivity())
        EventBus.getDefault().register(this)
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
        closeCountDownTimer()
    }

    /**
     * Board cells in server order; getMap replaces the contents and onTouchUp reads them as a
     * square grid laid out row by row.
     */
    private val mCoordinateList: MutableList<Coordinate> by lazy {
        ArrayList<Coordinate>()
    }

    /**
     * Fetches the cells for gameLevel, hands them to the board view and, when mPosition is set,
     * selects the first cell whose x-y key matches it.
     */
    private fun getMap() {
        repositoryManager.obtainRetrofitService(GameService::class.java)
                .gameMap(gameLevel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    it.result
                }
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .subscribe(object : ProgressSubscriber<List<Coordinate>>(activity, errorHandler) {
                    override fun onNext(coordinates: List<Coordinate>) {
                        super.onNext(coordinates)
                        mCoordinateList.clear()
                        mCoordinateList.addAll(coordinates)
                        // The listener is set again on every load; it routes board taps to
                        // onTouchUp.
                        findViewById<GameBoardView>(R.id.gv).touchListener = this@GameHomeActivity
                        findViewById<GameBoardView>(R.id.gv).updateGrid(mCoordinateList)
                        if(mPosition != null) {
                            mCoordinateList.forEachIndexed { index, coordinate ->
                                if ("${coordinate.x}-${coordinate.y}" == mPosition) {
                                    findViewById<GameBoardView>(R.id.gv).toggleSelection(index)
                                    mPosition = null
                                    // This returns from onNext, not only from the loop, so the
                                    // line below runs only when no cell matched.
                                    return
                                }
                            }
                            mPosition = null
                        }
                    }
                })
    }

    /**
     * Fills the header: isSign of 0 shows and enables the sign-in button, any other value hides
     * and disables it, and newsRead of 0 shows the news red dot. Internal so other classes in the
     * module can call it.
     */
    internal fun getHomeData() {
        repositoryManager.obtainRetrofitService(GameService::class.java)
                .gameHomeData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    it.result
                }
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .subscribe(object : ErrorHandleSubscriber<GameHomeData>(errorHandler) {
                    override fun onNext(t: GameHomeData) {
                        findViewById<FontTextView>(R.id.game_home_pit).text = "x${t.userPitNum}"
                        findViewById<FontTextView>(R.id.game_home_coin).text = t.coin
                        findViewById<FontTextView1>(R.id.game_home_bottom_point).isEnabled = t.isSign == 0
                        findViewById<FontTextView1>(R.id.game_home_bottom_point).visibility = if (t.isSign == 0) View.VISIBLE else View.GONE
                        findViewById<View>(R.id.game_home_news_red).visibility = if (t.newsRead == 0) View.VISIBLE else View.GONE
                    }
                })
    }

    private fun getScrollNews() {
        // Fetches at once and then every 58 seconds; flatMap issues one gameNewsScroll request per
        // tick and delivers its result on the main thread.
        Observable.interval(0, 58, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .flatMap {
                    return@flatMap repositoryManager.obtainRetrofitService(GameService::class.java)
                            .gameNewsScroll()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                }
                .map {
                    it.result
                }
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .subscribe(object : ErrorHandleSubscriber<List<String>>(errorHandler) {

                    override fun onNext(strList: List<String>) {
                        // An empty list leaves the current text scrolling unchanged.
                        if (strList.isEmpty()) return
                        // Scrolling is stopped before the list is replaced, the first line is
                        // shown at once, then scrolling restarts over the new list.
                        findViewById<AutoScrollTextView>(R.id.tttv).stopScroll()
                        findViewById<AutoScrollTextView>(R.id.tttv).text = strList[0]
                        findViewById<AutoScrollTextView>(R.id.tttv).setList(strList)
                        findViewById<AutoScrollTextView>(R.id.tttv).startScroll()
                    }

                    // Overridden as empty, so failures of this stream are not passed to
                    // errorHandler.
                    override fun onError(t: Throwable) {
                    }
                })
    }

    /**
     * Called from EventBus and directly from onResume with a new GameActivity; the event's
     * contents are not read. After an 800 ms delay it opens the congratulation route with the
     * results under KEY_LIST, but only for a non-empty list; errors are dropped.
     */
    @Subscriber
    fun getResult(event: GameActivity) {
        closeCountDownTimer()
        repositoryManager.obtainRetrofitService(GameService::class.java)
                .gameMiningResult()
                .delay(800, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    it.result
                }
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .subscribe(object : ErrorHandleSubscriber<List<GameMiningResult>>(errorHandler) {
                    override fun onError(e: Throwable) {
                    }

                    override fun onNext(t: List<GameMiningResult>) {
                        if (t.size > 0) {
                            ARouter.getInstance().build("/PAGE/game/gongratulation").withObject("KEY_LIST", t)
                                    .navigation(activity, LoginNavigationCallbackImpl())
                        }
                    }
                })
    }

    private fun time(leftTime: Long) {
        closeCountDownTimer()
        countDownTimer = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { l ->
                    if (findViewById<GameBoardView>(R.id.gv) == null) {
                        closeCountDownTimer()
                        return@subscribe
                    }
                    if (l > leftTime) {
                        closeCountDownTimer()
                        getResult(GameActivity())
                    }
                }
    }

    /**
     * Disposes the tick stream if still live and forgets it; with no timer it does nothing, so it
     * can be called any number of times.
     */
    private fun closeCountDownTimer() {
        if (countDownTimer != null) {
            if (!countDownTimer!!.isDisposed) countDownTimer!!.dispose()
            countDownTimer = null
        }
    }

    /**
     * Dialogs are posted 500 ms later on the board view, while map and home data reload at once.
     * Example: type 97 with a dispatchResult shows GameDispatchResultDialog, 95 shows nothing, and
     * 3 shows GameBoardResultDialog with the result and type.
     */
    @Subscriber
    fun updateUI(event: GameEventCloseAllAndRefresh) {
        findViewById<GameBoardView>(R.id.gv).postDelayed({
            when (event.type) {
                96 -> {
                    // Types 96, 97 and 99 show nothing when dispatchResult is null.
                    event.dispatchResult?.let {
                        GameActivityStandDialogDispatchResult.newInstance(it).show(supportFragmentManager, "sdklfj6")
                    }
                }
                97, 99 -> {
                    event.dispatchResult?.let {
                        GameDispatchResultDialog.newInstance(it).show(supportFragmentManager, "sdklfj6")
                    }
                }
                95, 98 -> {
                }
                else -> {
                    GameBoardResultDialog.newInstance(event.result, event.type).show(supportFragmentManager, "Game_Result")
                }
            }
        }, 500)
        getMap()
        getHomeData()
    }

    /**
     * Reloads the header, then, when the event carries a cell key, selects it. Example: on field 0
     * an event of type 1 with key 3-4 switches to field 1, relabels the switch, stores 3-4 in
     * mPosition and lets getMap select it after the reload; the switch is not saved to
     * preferences.
     */
    @Subscriber
    fun onEvent(event: GameRefreshNews) {
        getHomeData()
        event.coordinate?.let {
            if (event.type == gameLevel) {
                mCoordinateList.forEachIndexed { index, coordinate ->
                    if ("${coordinate.x}-${coordinate.y}" == it) {
                        // Same field: the matching cell becomes the only selection without a
                        // reload, and return then leaves onEvent.
                        findViewById<GameBoardView>(R.id.gv).clearSelections()
                        findViewById<GameBoardView>(R.id.gv).toggleSelection(index)
                        return
                    }
                }
            }else {
                gameLevel = event.type
                findViewById<FontTextView1>(R.id.game_level_cut).text = getString(if (gameLevel == 1) R.string.novice_field else R.string.senior_field)
                mPosition = it
                getMap()
            }
        }
    }

    @Subscriber
    fun showDialog(scoutResult: GameScoutResult) {
        // Shows the scout result dialog after 500 ms, posted on the board view.
        findViewById<GameBoardView>(R.id.gv).postDelayed({
            GameInvestigateResultDialog.newInstance(scoutResult).show(supportFragmentManager, "sdklfj6")
        }, 500)
    }

    @Subscriber
    fun onEvent(thiefBack: GameThiefBack) {
        // Shows money and count from the event after 500 ms and refreshes the board and header
        // straight away.
        findViewById<GameBoardView>(R.id.gv).postDelayed({
            GameThiefBackResultDialog.newInstance(thiefBack.money, thiefBack.count).show(supportFragmentManager, "sdklfj6")
        }, 500)
        getMap()
        getHomeData()
    }

    override fun onTouchDown() {
    }

    /**
     * Maps a 1-based column upX and row upY to a list index. Example: 25 cells give size 5, and
     * column 3, row 2 gives (2-1)*5+(3-1)=7. Taps outside the grid are ignored.
     */
    @SuppressLint("CheckResult")
    override fun onTouchUp(downX: Int, downY: Int, upX: Int, upY: Int) {
        // The board is square; touch positions are 1-based row/column numbers
        val size = Math.sqrt(mCoordinateList.size.toDouble()).toInt()
        val location = (upY - 1) * size + (upX - 1)
        if (location < 0 || location >= mCoordinateList.size || upX <= 0 || upY <= 0 || upX > size || upY > size) return
        // Selection is only reset when the tapped cell is not already selected; the detail request
        // below runs either way.
        if (!findViewById<GameBoardView>(R.id.gv).isSelected(upX, upY)) {
            findViewById<GameBoardView>(R.id.gv).clearSelections()
            findViewById<GameBoardView>(R.id.gv).toggleSelection(upY, upX)
            findViewById<GameBoardView>(R.id.gv).invalidate()
        }
        val coordinate = mCoordinateList[location]
        repositoryManager.obtainRetrofitService(GameService::class.java)
                .gameBoardDetail(coordinate.x, coordinate.y)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    it.result
                }
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .subscribe(object : ProgressSubscriber<BoardDetail>(activity, errorHandler) {
                    override fun onNext(detail: BoardDetail) {
                        super.onNext(detail)
                        // t picks the dialog: 0 the seize dialog, 1 the Detail1 dialog, 2 the
                        // detail dialog; other values open none.
                        when (detail.t) {
                            0 -> GameBoardSeizeDialog.newInstance(detail).show(supportFragmentManager, "Game_Seize")
                            1 -> GameBoardDetail1Dialog.newInstance(detail).show(supportFragmentManager, "Game_Detail1")
                            2 -> GameBoardDetailDialog.newInstance(detail).show(supportFragmentManager, "Game_Detail")
                        }
                        // gameType 1 also opens the web game page with the cached user's id
                        // appended to its address; without a cached UserInfo it starts login and
                        // stops.
                        if (detail.gameType == 1) {
                            val userInfo: UserInfo? = cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?
                            if (userInfo == null) {
                                LoginNavigationCallbackImpl.login()
                                return
                            }
                            ARouter.getInstance()
                                    .build("/PAGE/base/web/game")
                                    .withString("KEY_URL", "http://www.boardgame-host.example/game/ppdw/web-mobile/index.html?id=" + userInfo.id)
                                    .navigation(activity, LoginNavigationCallbackImpl())
                        }
                    }
                })
    }

    override fun onLongTouchUp(downX: Int, downY: Int, upX: Int, upY: Int) {
    }
}
