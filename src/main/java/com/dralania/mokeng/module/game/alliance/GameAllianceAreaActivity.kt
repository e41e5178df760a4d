/*
 * Shows the alliance area: a square board of cells fetched from GameService, a header for the
 * user's own alliance or a prompt to join one, and buttons that lead to ranking, rules, chat,
 * prize and news views. getMap loads the board and header and keeps the cells in mCoordinateList,
 * which onTouchUp indexes to turn a tap into a cell and open that occupant's alliance details.
 * Requests run on the IO scheduler, deliver on the main thread and are bound to the activity
 * lifecycle. The map reloads on alliance create or leave events.
 */
package com.dralania.mokeng.module.game.alliance

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.ImmersionBar
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.integration.cache.IntelligentCache
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.luck.picture.lib.tools.DoubleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.sameClickListener
import com.dralania.mokeng.app.showOrHide
import com.dralania.mokeng.app.stringColorNumber
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.GameService
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.data.entity.newversion.AllianceArea
import com.dralania.mokeng.app.data.entity.newversion.AllianceInfo
import com.dralania.mokeng.app.data.entity.newversion.AllianceMatch
import com.dralania.mokeng.app.data.entity.newversion.AlliancePrizeBig
import com.dralania.mokeng.app.data.entity.newversion.Coordinate
import com.dralania.mokeng.app.event.AllianceCreateSuccess
import com.dralania.mokeng.app.event.AllianceLeave
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.game.GameBoardTouchListener
import com.dralania.mokeng.module.game.GameBoardView
import com.dralania.mokeng.module.game.GameNewsDialog
import com.dralania.mokeng.module.newversion.MKChatRoomActivity
import com.dralania.mokeng.widget.FontTextView1
import com.dralania.mokeng.widget.popup.PopupBounty

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import org.simple.eventbus.Subscriber

import razerdp.basepopup.BasePopupWindow

/**
 * Acts as the board's touch listener itself; getMap registers it on the GameBoardView each time
 * the map loads.
 */
class GameAllianceAreaActivity : MySupportActivity<IPresenter>(), GameBoardTouchListener {

    // Filled from the "KEY_BOOLEAN" intent extra by the ARouter syringe
    @JvmField
    var showPrize = false

    /**
     * Cells of the latest map in server order, so onTouchUp can index them row by row; replaced as
     * a whole on each load.
     */
    private val mCoordinateList by lazy {
        mutableListOf<Coordinate>()
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.game_alliance_area_activity
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .fitsLayoutOverlapEnable(true)
            .statusBarView(com.ixvavik.oqsl.R.id.view)
            .navigationBarDarkIcon(true)
            .navigationBarColor(R.color.game_level_white)
            .init()
    }

    /**
     * Wires the header buttons, then starts the map load; the news request follows only when
     * showPrize is true, so both requests can be in flight together.
     */
    override fun initData(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.game_home_close).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.game_home_alliance).setOnClickListener {
            // Reads the kept UserInfo from the cache; with none cached the tap does nothing.
            val userInfo =
                cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo? ?: return@setOnClickListener
            // A user with no union goes to the join page through the login-checking callback;
            // otherwise straight to their own alliance page.
            if (userInfo.union == null) {
                ARouter.getInstance().build("/PAGE/game/alliance/join")
                    .navigation(
                        activity,
                        LoginNavigationCallbackImpl()
                    )
            } else {
                PageUtils.jumpAlliance(activity, userInfo.union.id)
            }
        }
        // Both the data2 layout and the rank icon open the ranking page through one shared
        // handler.
        sameClickListener(arrayOf(
            findViewById(R.id.game_home_data2_layout),
            findViewById<ImageView>(R.id.game_home_rank)
        )) {
            ARouter.getInstance().build("/PAGE/game/rank")
                .navigation(activity, LoginNavigationCallbackImpl())
        }
        findViewById<ImageView>(R.id.game_home_news).setOnClickListener {
            requestPrizeBig()
        }
        findViewById<ImageView>(R.id.game_home_prize).setOnClickListener {
            // Drops a tap that DoubleUtils counts as a repeat within 1500 ms, so one press sends
            // one match request.
            if (DoubleUtils.isFastDoubleClick(1500)) {
                return@setOnClickListener
            }
            repositoryManager.obtainRetrofitService(GameService::class.java)
                .gameAllianceMatch()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    // Unwraps the response so the subscriber and dialog receive only the result
                    // payload.
                    it.result
                }
                .compose<AllianceMatch>(RxLifecycleUtils.bindToLifecycle(this))
                .subscribe(object : ProgressSubscriber<AllianceMatch>(activity, errorHandler) {
                    override fun onNext(t: AllianceMatch) {
                        // Keeps ProgressSubscriber's own onNext handling ahead of showing the
                        // dialog.
                        super.onNext(t)
                        GameAlliancePrizeDialog.newInstance(t)
                            .show(supportFragmentManager, GameAlliancePrizeDialog::class.simpleName)
                    }
                })
        }
        findViewById<ImageView>(R.id.game_home_rule).setOnClickListener {
            ARouter.getInstance().build("/PAGE/base/web")
                .withString("KEY_URL", "https://www.rules-host.example/agreements/gameUnionRule.html").navigation()
        }
        findViewById<ImageView>(R.id.game_home_discussion).setOnClickListener {
            // Opens the chat room with position 2.
            MKChatRoomActivity.startChatRoom(activity, position = 2)
        }
        findViewById<FontTextView1>(R.id.game_home_no_alliance_btn).setOnClickListener {
            ARouter.getInstance().build("/PAGE/game/alliance/join")
                .navigation(activity, LoginNavigationCallbackImpl())
        }
        getMap()
        if (showPrize) {
            requestPrizeBig()
        }
    }

    /**
     * Fetches the alliance area and rebuilds the board and header from it; each call overwrites
     * the cell list, grid and click handlers, so reloads from the event handlers replace earlier
     * state instead of adding to it.
     */
    private fun getMap() {
        repositoryManager.obtainRetrofitService(GameService::class.java)
            .gameAllianceArea()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                it.result
            }
            .compose<AllianceArea>(RxLifecycleUtils.bindToLifecycle(this))
            .subscribe(object : ProgressSubscriber<AllianceArea>(activity, errorHandler) {
                override fun onNext(t: AllianceArea) {
                    super.onNext(t)
                    findViewById<FontTextView1>(R.id.game_home_title).setText(t.title)
                    // Clearing first keeps a reload from appending to the previous grid; onTouchUp
                    // relies on one list entry per board cell.
                    mCoordinateList.clear()
                    mCoordinateList.addAll(t.list)

                    findViewById<GameBoardView>(R.id.gv).touchListener = this@GameAllianceAreaActivity
                    // The user's union id, or null when they have none, goes to the board along
                    // with the cells.
                    findViewById<GameBoardView>(R.id.gv).updateGrid(mCoordinateList, t.myUnionInfo?.id)
                    // 赏金
                    findViewById<FontTextView1>(R.id.game_home_data3).setText(t.rewardInfo.totalDiamond)
                    // The bounty popup is anchored below the tapped layout and shows the reward
                    // info from this load.
                    findViewById<LinearLayout>(R.id.game_home_data3_layout).setOnClickListener {
                        PopupBounty(activity, t.rewardInfo)
                            .setPopupGravityMode(BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR)
                            .setPopupGravity(Gravity.BOTTOM)
                            .showPopupWindow(it)
                    }
                    // Switches between the own-alliance header and the no-alliance prompt; in each
                    // branch one group is shown and the other hidden.
                    if (t.myUnionInfo != null) {
                        // 我的联盟
                        showOrHide(
                            true,
                            findViewById(R.id.game_home_avatar),
                            findViewById(R.id.game_home_name),
                            findViewById(R.id.game_home_tips),
                            findViewById(R.id.game_home_data1_layout),
                            findViewById(R.id.game_home_data2_layout)
                        )
                        // 无联盟提示
                        showOrHide(
                            false,
                            findViewById(R.id.game_home_no_alliance_tips),
                            findViewById(R.id.game_home_no_alliance_btn)
                        )
                        // 联盟信息
                        t.myUnionInfo.apply {
                            findViewById<FontTextView1>(R.id.game_home_name).setText(this.name)
                            // The remark is passed through stringColorNumber with colour FFB700
                            // before display.
                            findViewById<TextView>(R.id.game_home_tips).text = stringColorNumber(
                                this.remark,
                                Color.parseColor("#FFB700")
                            )
                            findViewById<FontTextView1>(R.id.game_home_data1).setText(this.weekScore)
                            findViewById<FontTextView1>(R.id.game_home_data2).setText(this.rankNum)
                            // Avatar is loaded at 56 dp converted to pixels; tapping it opens this
                            // alliance's page by its id.
                            GlideArms.with(activity).load(this.avatar).override(56.dp2px())
                                .into(findViewById<ImageView>(R.id.game_home_avatar))
                            findViewById<ImageView>(R.id.game_home_avatar).setOnClickListener {
                                PageUtils.jumpAlliance(activity, this.id)
                            }
                        }
                    } else {
                        // 我的联盟
                        showOrHide(
                            false,
                            findViewById(R.id.game_home_avatar),
                            findViewById(R.id.game_home_name),
                            findViewById(R.id.game_home_tips),
                            findViewById(R.id.game_home_data1_layout),
                            findViewById(R.id.game_home_data2_layout)
                        )
                        // 无联盟提示
                        showOrHide(
                            true,
                            findViewById(R.id.game_home_no_alliance_tips),
                            findViewById(R.id.game_home_no_alliance_btn)
                        )
                    }
                }
            })
    }

    /**
     * Fetches the big-prize data and shows it in GameNewsDialog; unlike the other requests it uses
     * a plain ErrorHandleSubscriber rather than a ProgressSubscriber.
     */
    private fun requestPrizeBig() {
        repositoryManager.obtainRetrofitService(GameService::class.java)
            .gameAlliancePrizeBig()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                it.result
            }
            .compose<AlliancePrizeBig>(RxLifecycleUtils.bindToLifecycle(this))
            .subscribe(object : ErrorHandleSubscriber<AlliancePrizeBig>(errorHandler) {
                override fun onNext(t: AlliancePrizeBig) {
                    GameNewsDialog.newInstance(t)
                        .show(supportFragmentManager, "sdlkfjwoe")
                }
            })
    }

    /**
     * Maps the release point to a cell; only the up coordinates are used, read as 1-based column x
     * and row y.
     */
    override fun onTouchUp(downX: Int, downY: Int, upX: Int, upY: Int) {
        val x = upX
        val y = upY
        // The board is square: side length is the root of the cell count
        val d = Math.sqrt(mCoordinateList.size.toDouble()).toInt()
        // Row-major index: x=3, y=2 on a 5-wide board gives (2-1)*5 + (3-1) = 7.
        val pit = (y - 1) * d + (x - 1)
        // Rejects taps outside the d-by-d grid; with an empty list d is 0, so every tap is
        // dropped.
        if (pit >= 0 && pit < mCoordinateList.size && x > 0 && y > 0 && x <= d && y <= d) {
            // A tap on an already selected cell skips the redraw but still opens its details
            // below.
            if (!findViewById<GameBoardView>(R.id.gv).isSelected(x, y)) {
                findViewById<GameBoardView>(R.id.gv).clearSelections()
                findViewById<GameBoardView>(R.id.gv).toggleSelection(y, x)
                findViewById<GameBoardView>(R.id.gv).invalidate()
            }
            val coordinate = mCoordinateList[pit]
            // Cells without a uId only get highlighted; occupied ones open the owner's details,
            // passing the cell id as the pit number.
            if (coordinate.uId != null)
                jump2Alliance(coordinate.uId, coordinate.id)
        }
    }

    /**
     * Loads one alliance and shows it in GameAllianceDetailDialog with the literal 3 and the
     * tapped cell id.
     */
    private fun jump2Alliance(allianceId: String, pitNumber: String) {
        repositoryManager.obtainRetrofitService(GameService::class.java)
            .gameAllianceInfo(allianceId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                it.result
            }
            .compose<AllianceInfo>(RxLifecycleUtils.bindToLifecycle(this))
            .subscribe(object : ProgressSubscriber<AllianceInfo>(activity, errorHandler) {
                override fun onNext(t: AllianceInfo) {
                    super.onNext(t)
                    GameAllianceDetailDialog.newInstance(t, 3, pitNumber)
                        .show(supportFragmentManager, GameAllianceDetailDialog::class.simpleName)
                }
            })
    }

    /**
     * Press and long-press do nothing here; only a plain release selects cells.
     */
    override fun onTouchDown() {

    }

    override fun onLongTouchUp(downX: Int, downY: Int, upX: Int, upY: Int) {

    }

    /**
     * Only AllianceCreateSuccess events posted with the TAG_Alliance tag arrive here; both event
     * handlers reload the map so the board and header show the new membership.
     */
    @Subscriber(tag = "TAG_Alliance")
    fun event(event: AllianceCreateSuccess) {
        getMap()
    }

    /**
     * AllianceLeave is received on the default tag, without the TAG_Alliance filter.
     */
    @Subscriber
    fun event(event: AllianceLeave) {
        getMap()
    }
}
