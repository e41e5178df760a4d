/*
 * Renders one game alliance and routes the user from it to related pages and dialogs. initData
 * needs a cached UserInfo and an injected allianceInfo; without either it finishes. Otherwise it
 * binds the task and member lists, draws allianceInfo through updateUI and starts loading members.
 * After the first resume, and on each AllianceRefresh event, request reloads members and alliance
 * info from GameService and hands the new info back to updateUI, the only place in this class that
 * replaces allianceInfo. Every network call here subscribes on the io scheduler, delivers on the
 * main thread and is bound to the activity lifecycle.
 */
package com.dralania.mokeng.module.game.alliance

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.integration.cache.IntelligentCache
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.GameService
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.data.entity.newversion.AllianceCrystalRecord
import com.dralania.mokeng.app.data.entity.newversion.AllianceInfo
import com.dralania.mokeng.app.data.entity.newversion.AllianceMember
import com.dralania.mokeng.app.data.entity.newversion.AlliancePrize
import com.dralania.mokeng.app.data.entity.newversion.AlliancePrizeScramble
import com.dralania.mokeng.app.data.entity.newversion.AlliancePrizeStatus
import com.dralania.mokeng.app.data.entity.newversion.AllianceTaskInfo
import com.dralania.mokeng.app.event.Alliance
import com.dralania.mokeng.app.event.AllianceCrystalDialog
import com.dralania.mokeng.app.event.AllianceLeave
import com.dralania.mokeng.app.event.AllianceRefresh
import com.dralania.mokeng.app.utils.AnimUtils
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.saveToken
import com.dralania.mokeng.app.sameClickListener
import com.dralania.mokeng.app.stringColorNumber
import com.dralania.mokeng.module.game.adapter.GameAllianceMemberAdapter1
import com.dralania.mokeng.module.game.alliance.distribute.GameAlliancePrizeResultDialog
import com.dralania.mokeng.module.mine.adapter.TaskAdapter
import com.dralania.mokeng.module.newversion.MKChatRoomActivity
import com.dralania.mokeng.widget.FontTextView
import com.dralania.mokeng.widget.FontTextView1
import com.dralania.mokeng.widget.smartpopup.SmartPopupWindow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import org.simple.eventbus.Subscriber

/**
 * 游戏联盟
 */
class GameAllianceActivity : MySupportActivity<IPresenter>() {
    /**
     * Set by the intent injector before initData runs. initData checks isInitialized, and later
     * code reads it without checks. updateUI swaps in each fresh server copy, so click handlers
     * read the latest one.
     */
    lateinit var allianceInfo:AllianceInfo
    /**
     * Read from the keep-cache in initData. Its id is compared with allianceInfo.leaderId to pick
     * the leader-only labels, badges and prize actions.
     */
    private var userInfo:UserInfo?=null
    /**
     * Backing list for mTaskAdapter. updateUI clears and refills it in place, so the adapter keeps
     * working on this same instance.
     */
    private val mTaskList:MutableList<AllianceTaskInfo> by lazy { mutableListOf<AllianceTaskInfo>() }
    private val mTaskAdapter:TaskAdapter by lazy { TaskAdapter(mTaskList) }
    /**
     * True until the first onResume has passed. initData has already drawn the injected info and
     * requested members, so that first resume must not reload.
     */
    private var first = true
    /**
     * Backing list for mAdapter. The item click reads mList[position], which only works because
     * the adapter was built over this same list.
     */
    private val mList: MutableList<AllianceMember> by lazy { mutableListOf<AllianceMember>() }
    private val mAdapter: GameAllianceMemberAdapter1 by lazy { GameAllianceMemberAdapter1(mList) }
    override fun initData(savedInstanceState: Bundle?) {
        // The user is taken from the "UserInfo" keep-cache entry, not from the network.
        userInfo = cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?
        if (userInfo == null) {
            // With no cached user, this starts the login flow and closes the screen. The return
            // keeps the rest of setup from running without a user.
            LoginNavigationCallbackImpl.login()
            finish()
            return
        }
        // allianceInfo is missing when the injector had no SerializationService or the extra
        // parsed to null. Finishing here keeps updateUI from reading an uninitialized lateinit
        // property.
        if (!::allianceInfo.isInitialized){
            finish()
            return
        }
        else{
            // A cached user with no union adopts this alliance, and saveToken persists it, so
            // later reads of the cached user see the membership.
            if (userInfo?.union==null) {
                userInfo?.union = allianceInfo
                saveToken(this,userInfo!!)
            }
        }

        findViewById<ImageView>(R.id.game_close).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.game_alliance_task_recycler).layoutManager = LinearLayoutManager(activity)
        mTaskAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.game_alliance_task_recycler))
        findViewById<RecyclerView>(R.id.game_alliance_member_recycler).layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        mAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.game_alliance_member_recycler))
        mAdapter.setOnItemClickListener { _, _, position ->
            PageUtils.jumpUserCenter(activity,mList[position].userId)
        }
        // updateUI runs first so the screen shows the injected copy immediately, while
        // getMemberList fills the member strip asynchronously.
        updateUI(allianceInfo)
        getMemberList()
        // The handlers set up in initClick read the allianceInfo property when clicked, not when
        // registered, so they follow later updateUI replacements.
        initClick()
    }

    private fun initClick(){
        // sameClickListener gives each value and its tip label one shared action.
        sameClickListener(arrayOf<View>(findViewById<FontTextView1>(R.id.game_alliance_data1),findViewById(R.id.game_alliance_data1_tips))){
            ARouter.getInstance().build("/PAGE/game/alliance/areanumber").withString("KEY_ID",allianceInfo.id).navigation(activity,LoginNavigationCallbackImpl())
        }
        sameClickListener(arrayOf<View>(findViewById<FontTextView1>(R.id.game_alliance_data2),findViewById(R.id.game_alliance_data2_tips))){
            // Passes the task's effectDiamond and donateDiamond values to the crystal dialog.
            GameAllianceCrystalDialog1.newInstance(allianceInfo.task!!.effectDiamond,allianceInfo.task!!.donateDiamond).show(supportFragmentManager,GameAllianceCrystalDialog1::class.simpleName)
        }
        sameClickListener(arrayOf<View>(findViewById<FontTextView1>(R.id.game_alliance_data3),findViewById(R.id.game_alliance_data3_tips))){
            // This rank entry passes KEY_TYPE 1, while the data4 entry below passes no type and
            // leaves the rank page to its default.
            ARouter.getInstance().build("/PAGE/game/rank").withInt("KEY_TYPE",1).navigation(activity,LoginNavigationCallbackImpl())
        }
        sameClickListener(arrayOf<View>(findViewById<FontTextView1>(R.id.game_alliance_data4),findViewById(R.id.game_alliance_data4_tips))){
            ARouter.getInstance().build("/PAGE/game/rank").navigation(activity,LoginNavigationCallbackImpl())
        }
        sameClickListener(arrayOf<View>(findViewById<FontTextView1>(R.id.game_alliance_name),findViewById(R.id.game_alliance_avatar))) {
            // withObject sends the whole allianceInfo, which is serialized the same way the
            // injector reads it back.
            ARouter.getInstance().build("/PAGE/game/alliance/detail")
                .withObject("KEY_OBJECT",allianceInfo)
                .navigation(activity,LoginNavigationCallbackImpl())
        }
    }

    override fun initView(savedInstanceState: Bundle?): Int = R.layout.game_alliance

    override fun onResume() {
        super.onResume()
        // Every resume after the first reloads the data, so changes made on pages opened from here
        // show up on return.
        if (!first) {
            request()
        }
        first = false
    }

    fun onClick(view: View) {
        // Dispatches on the clicked view's id. Ids not listed here do nothing.
        when (view.id) {
            R.id.game_alliance_data2_remark -> {
                val layoutView = ArmsUtils.inflate(activity,R.layout.widget_layout_popup_tips)
                layoutView.findViewById<TextView>(R.id.tv_tag).text = "联盟钻石=任务获得的联盟钻石+所捐献联盟钻石的5%"
                val smartPopupWindow = SmartPopupWindow.Builder
                    .build(activity, layoutView)
                    .setOutsideTouchDismiss(true).createPopupWindow()
                // Shows a fixed tip in a popup that closes on an outside touch, anchored to the
                // remark icon and shifted horizontally by dp2px(-40).
                smartPopupWindow.showAtAnchorView(view,2,3,dp2px(-40),0)
            }
            R.id.game_alliance_discussion -> {
                MKChatRoomActivity.startChatRoom(activity, false, 3)
            }
            R.id.game_alliance_data2_btn -> {
                // When matchFlag is 0, this only opens the diamond dialog. Any other value claims
                // diamonds through gameAllianceCrystalReceive.
                if (allianceInfo.matchFlag==0) GameAllianceCrystalDialog1.newInstance(allianceInfo.task!!.effectDiamond,allianceInfo.task!!.donateDiamond).show(supportFragmentManager,GameAllianceCrystalDialog1::class.simpleName)
                else repositoryManager.obtainRetrofitService(GameService::class.java)
                    .gameAllianceCrystalReceive(allianceInfo.id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map {
                        // The result string must parse as an Int. A null or non-numeric result
                        // throws inside map and reaches onError.
                        return@map it.result!!.toInt()
                    }.compose(RxLifecycleUtils.bindToLifecycle(this))
                    .subscribe(object : ErrorHandleSubscriber<Int>(errorHandler) {
                        override fun onNext(t: Int) {
                            // The crystal dialog opens only when the claimed amount is positive,
                            // for example 30 opens it and 0 does not.
                            if (t > 0) {
                                ARouter.getInstance().build("/PAGE/game/crystal/dialog").withInt("KEY_ATTACH",t).navigation(activity, LoginNavigationCallbackImpl())
                            }
                            // Success and failure both clear isReceive and hide the claim button.
                            // It only reappears when a later updateUI gets isReceive == 1 from the
                            // server.
                            allianceInfo.task?.isReceive = 0
                            findViewById<FontTextView1>(R.id.game_alliance_data2_btn).visibility = View.GONE
                        }

                        override fun onError(t: Throwable) {
                            super.onError(t)
                            allianceInfo.task?.isReceive = 0
                            findViewById<FontTextView1>(R.id.game_alliance_data2_btn).visibility = View.GONE
                        }
                    })
            }
            R.id.game_alliance_member_layout -> {
                ARouter.getInstance().build("/PAGE/game/alliance/member")
                    .withString("KEY_ID", allianceInfo.id)
                    .withString("KEY_ATTACH", "<font color=\"#FF7200\">${allianceInfo.personNum}</font>/${allianceInfo.personSize}")
                    .navigation(activity, LoginNavigationCallbackImpl())
            }
            R.id.game_alliance_record_layout -> {
                ARouter.getInstance().build("/PAGE/game/alliance/record/my")
                    .withString("KEY_ID",allianceInfo.id)
                    .navigation(activity,LoginNavigationCallbackImpl())
            }
            R.id.game_alliance_now_score_layout -> {
                ARouter.getInstance().build("/PAGE/mine/diamond/score")
                    .navigation(activity,LoginNavigationCallbackImpl())
            }
            R.id.game_alliance_record-> {
                ARouter.getInstance().build("/PAGE/game/alliance/record1")
                    .withString("KEY_ID",allianceInfo.id)
                    .withBoolean("KEY_BOOLEAN",true)
                    .navigation(activity,LoginNavigationCallbackImpl())
            }
            R.id.game_alliance_tools -> {
                // The new-apply dot is hidden locally as soon as it is tapped. The next updateUI
                // shows it again if the leader still has newApply == 1.
                findViewById<View>(R.id.game_alliance_tools_circle).visibility = View.GONE
                ARouter.getInstance().build("/PAGE/game/alliance/detail")
                    .withObject("KEY_OBJECT",allianceInfo)
                        .navigation(activity,LoginNavigationCallbackImpl())
            }
        }
    }

    fun updateUI(info: AllianceInfo) {
        // This stores the new info before drawing, so prizeUi, getPrizeInfo and later clicks all
        // use this copy.
        this.allianceInfo = info
        GlideArms.with(activity).load(info.avatar).into(findViewById<ImageView>(R.id.game_alliance_avatar))
        findViewById<FontTextView1>(R.id.game_alliance_name).text = info.name
        // Level 3, for example, shows as "Lv.3".
        findViewById<FontTextView1>(R.id.game_alliance_level).text = "Lv.${info.level}"
        findViewById<FontTextView1>(R.id.game_alliance_data1).text = info.weekPit.toString()
        findViewById<FontTextView1>(R.id.game_alliance_data3).text = info.totalRankNum
        findViewById<FontTextView1>(R.id.game_alliance_data4).text = info.rankNum
        findViewById<FontTextView1>(R.id.game_alliance_now_score).text = info.weekScore.toString()
        findViewById<FontTextView1>(R.id.game_alliance_total_score).text = info.totalScore.toString()
        // The remark text goes through stringColorNumber with the custom_yellow color.
        findViewById<TextView>(R.id.game_alliance_upgrade_score).text = stringColorNumber(info.remark, resources.getColor(R.color.custom_yellow))
        // The discussion dot shows only when messageRead is exactly 1.
        findViewById<View>(R.id.game_alliance_discussion_circle).visibility = if (info.messageRead == 1) View.VISIBLE else View.GONE

        // Without memberInfo, score, ranking and donated diamonds each show "-".
        findViewById<FontTextView1>(R.id.game_alliance_record_score).text = info.memberInfo?.nowScore ?: "-"
        findViewById<FontTextView1>(R.id.game_alliance_record_ranking).text = info.memberInfo?.rankNum ?: "-"
        findViewById<FontTextView1>(R.id.game_alliance_record_diamond).text = info.memberInfo?.donateDiamond ?: "-"


        findViewById<FontTextView1>(R.id.game_alliance_member_more).text = "查看${info.personNum}名群成员"
        // Only the leader sees the manage label and the new-apply dot. Everyone else gets the
        // detail label with the dot hidden.
        if (info.leaderId==userInfo?.id) {
            findViewById<FontTextView1>(R.id.game_alliance_tools).text = getString(R.string.manage)
            findViewById<View>(R.id.game_alliance_tools_circle).visibility = if (info.newApply == 1) View.VISIBLE else View.GONE
        }
        else {
            findViewById<FontTextView1>(R.id.game_alliance_tools).text = getString(R.string.detail)
            findViewById<View>(R.id.game_alliance_tools_circle).visibility = View.GONE
        }

        // Every updateUI that still sees prizeRemind == 1 fetches the prize and opens the prize
        // dialog, so each refresh can open it again.
        if (info.prizeRemind == 1) getPrizeInfo()

        // prize is drawn in the slot chosen by second = false, and prize2 in the slot chosen by
        // second = true. A null value hides its slot.
        prizeUi(info.prize,false)
        prizeUi(info.prize2,true)

        // When task is null, the section is hidden and the apply block is skipped. The task list
        // and progress bar keep their previous contents.
        findViewById<ConstraintLayout>(R.id.game_alliance_task_layout).visibility = if (info.task==null) View.GONE else View.VISIBLE
        info.task?.apply {
            findViewById<FontTextView1>(R.id.game_alliance_data2).text = totalDiamond
            findViewById<FontTextView>(R.id.game_alliance_crystal_total).text = effectDiamond
            findViewById<FontTextView1>(R.id.game_alliance_data2_btn).visibility = if (isReceive == 1) View.VISIBLE else View.GONE
            findViewById<FontTextView>(R.id.game_alliance_score_total).text = "+$totalScore"
            // The task shadow shows only when matchFlag is above 0.
            findViewById<View>(R.id.game_alliance_task_shadow).visibility = if (info.matchFlag <= 0) View.GONE else View.VISIBLE
            mTaskList.clear()
            mTaskList.addAll(taskList)
            mTaskAdapter.notifyDataSetChanged()
            // progress bar follows the first task that is neither type 0 nor type 1
            taskList.find { infoType -> infoType.type!=0&&infoType.type!=1 }?.apply {
                // If no task matches, the progress bar keeps whatever value it had before.
                findViewById<ProgressBar>(R.id.game_alliance_task_progress).progress = this.progress
            }
        }


        // While the server reports unread diamonds, each updateUI opens the crystal dialog with
        // that count.
        if (info.diamondUnread>0) {
            ARouter.getInstance().build("/PAGE/game/crystal/dialog").withInt("KEY_ATTACH",info.diamondUnread).navigation(activity, LoginNavigationCallbackImpl())
        }

        // With firstJoin == 1, the join-success dialog opens on every updateUI that carries the
        // flag.
        if (info.firstJoin==1) GameAllianceJoinSuccessDialog.newInstance(info.name).show(supportFragmentManager,GameAllianceJoinSuccessDialog::class.simpleName)
    }
    /**
     * Fetches the prize for this alliance and opens GameAlliancePrizeDialog1 with it. onError is
     * overridden without calling super, so failures, including a null result from map, show
     * nothing.
     */
    private fun getPrizeInfo(){
        repositoryManager.obtainRetrofitService(GameService::class.java)
            .gameAlliancePrize(allianceInfo.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                return@map it.result!!
            }.compose(RxLifecycleUtils.bindToLifecycle(this)).subscribe(object :ErrorHandleSubscriber<AlliancePrize>(errorHandler){
                override fun onError(t: Throwable) {

                }

                override fun onNext(t: AlliancePrize) {
                    GameAlliancePrizeDialog1.newInstance(allianceInfo.id,t).show(supportFragmentManager,GameAlliancePrizeDialog1::class.simpleName)
                }
            })
    }
    /**
     * Loads the first page of up to 10 members of this alliance into the horizontal strip.
     */
    private fun getMemberList(){
        val observable =
            repositoryManager.obtainRetrofitService(GameService::class.java).gameAllianceMember (mutableMapOf<String, Any>("pageNumber" to 1,"pageSize" to "10","targetId" to allianceInfo.id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    // The result is cast unchecked to a member list, so wrong element types only
                    // fail later when items are read.
                    return@map it.result as List<AllianceMember>
                }.compose(RxLifecycleUtils.bindToLifecycle(this))
        observable.subscribe(
            object : ErrorHandleSubscriber<List<AllianceMember>>(errorHandler) {
                // Empty onError: on failure the strip keeps its old contents, and errorHandler is
                // not called.
                override fun onError(t: Throwable) {

                }

                override fun onNext(allianceMemberList: List<AllianceMember>) {
                    // The member layout is shown only after a successful load.
                    findViewById<ConstraintLayout>(R.id.game_alliance_member_layout).visibility = View.VISIBLE
                    mList.clear()
                    mList.addAll(allianceMemberList)
                    mAdapter.notifyDataSetChanged()
                }
            }
        )
    }
    /**
     * Draws one prize slot and wires its action button. second = true uses the views ending in 1,
     * and false uses those ending in 2. The button label and background follow prizeState: state 0
     * gives the leader a red action and others a grey waiting label; 1 is blue; 2, 3 and 4 are
     * grey; 5 is red with a changed title. Any other state leaves the button as the previous call
     * drew it.
     */
    private fun prizeUi(prize: AlliancePrizeStatus?=null,second:Boolean){

        if (prize != null) {
            findViewById<ConstraintLayout>(if (second) R.id.game_alliance_prize_layout1 else R.id.game_alliance_prize_layout2).visibility = View.VISIBLE
            GlideArms.with(activity).load(prize.bigPrizeImg).apply(RequestOptions().override(dp2px(106)).transform(CenterCrop(), RoundedCorners(dp2px(8)))).into(findViewById<ImageView>(if (second) R.id.game_alliance_prize_image1 else R.id.game_alliance_prize_image2))
            // The title is reset on every call before state 5 may override it, so a title from an
            // earlier state 5 does not stay.
            findViewById<FontTextView1>(if (second) R.id.game_alliance_prize_title1 else R.id.game_alliance_prize_title2).text = getString(R.string.prizes_won)
            when(prize.prizeState){
                0->{
                    if (allianceInfo.leaderId==userInfo?.id) {
                        findViewById<FontTextView1>(if (second)R.id.game_alliance_prize_dispatch1 else R.id.game_alliance_prize_dispatch2).text = "分配奖励"
                        findViewById<FontTextView1>(if (second)R.id.game_alliance_prize_dispatch1 else R.id.game_alliance_prize_dispatch2).setBackgroundResource(R.drawable.game_btn_red)
                    }
                    else{
                        findViewById<FontTextView1>(if (second)R.id.game_alliance_prize_dispatch1 else R.id.game_alliance_prize_dispatch2).text = "等待盟主选择分配模式"
                        findViewById<FontTextView1>(if (second)R.id.game_alliance_prize_dispatch1 else R.id.game_alliance_prize_dispatch2).setBackgroundResource(R.drawable.game_btn_grey)
                    }
                }
                1->{
                    findViewById<FontTextView1>(if (second)R.id.game_alliance_prize_dispatch1 else R.id.game_alliance_prize_dispatch2).text = "奖励争夺中"
                    findViewById<FontTextView1>(if (second)R.id.game_alliance_prize_dispatch1 else R.id.game_alliance_prize_dispatch2).setBackgroundResource(R.drawable.game_btn_blue)
                }
                2->{
                    findViewById<FontTextView1>(if (second)R.id.game_alliance_prize_dispatch1 else R.id.game_alliance_prize_dispatch2).text = "奖励已分配"
                    findViewById<FontTextView1>(if (second)R.id.game_alliance_prize_dispatch1 else R.id.game_alliance_prize_dispatch2).setBackgroundResource(R.drawable.game_btn_grey)
                }
                3->{
                    findViewById<FontTextView1>(if (second)R.id.game_alliance_prize_dispatch1 else R.id.game_alliance_prize_dispatch2).text = "奖励已随机发放"
                    findViewById<FontTextView1>(if (second)R.id.game_alliance_prize_dispatch1 else R.id.game_alliance_prize_dispatch2).setBackgroundResource(R.drawable.game_btn_grey)
                }
                4->{
                    findViewById<FontTextView1>(if (second)R.id.game_alliance_prize_dispatch1 else R.id.game_alliance_prize_dispatch2).text = "奖励争夺已结束"
                    findViewById<FontTextView1>(if (second)R.id.game_alliance_prize_dispatch1 else R.id.game_alliance_prize_dispatch2).setBackgroundResource(R.drawable.game_btn_grey)
                }
                5->{
                    findViewById<FontTextView1>(if (second) R.id.game_alliance_prize_title1 else R.id.game_alliance_prize_title2).text = "恭喜你获得本次奖励"
                    findViewById<FontTextView1>(if (second) R.id.game_alliance_prize_dispatch1 else R.id.game_alliance_prize_dispatch2).text = "查看详情"
                    findViewById<FontTextView1>(if (second)R.id.game_alliance_prize_dispatch1 else R.id.game_alliance_prize_dispatch2).setBackgroundResource(R.drawable.game_btn_red)

                }
            }
            // The click listener is set again on each call, so it captures the prize passed in
            // this time.
            findViewById<FontTextView1>(if (second)R.id.game_alliance_prize_dispatch1 else R.id.game_alliance_prize_dispatch2).apply { AnimUtils.zoom(this) }.setOnClickListener {
                // States above 1 open the result dialog. States 0 and 1 branch on prizeType: type
                // 0 takes the leader to member distribution, type 1 requests a scramble, and type
                // 3 takes the leader to mode distribution. Other types, and non-leaders on types 0
                // and 3, do nothing.
                if (prize.prizeState>1) GameAlliancePrizeResultDialog.newInstance(prize).show(supportFragmentManager,GameAlliancePrizeResultDialog::class.simpleName)
                else {
                    when (prize.prizeType) {
                        0 -> if (allianceInfo.leaderId==userInfo?.id) ARouter.getInstance().build("/PAGE/game/alliance/distribute/member")
                            .withString("KEY_ID", allianceInfo.id)
                            .withInt("KEY_TYPE", if (second) 1 else 0)
                            .withString("KEY_URL", prize.bigPrizeImg)
                            .withString("KEY_NAME", prize.bigPrizeName)
                            .navigation(activity,LoginNavigationCallbackImpl())
                        1 -> {
                            repositoryManager.obtainRetrofitService(GameService::class.java)
                                .gameAlliancePrizeScramble(prize.id, if (second) 1 else 0).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .map {
                                    return@map it.result!!
                                }.compose(RxLifecycleUtils.bindToLifecycle(this)).subscribe(object : ErrorHandleSubscriber<AlliancePrizeScramble>(errorHandler) {
                                    override fun onNext(t: AlliancePrizeScramble) {
                                        ARouter.getInstance().build("/PAGE/game/alliance/scramble")
                                            .withObject("KEY_OBJECT", t)
                                            .navigation(activity,LoginNavigationCallbackImpl())
                                    }
                                })
                        }
                        3 -> {
                            if (allianceInfo.leaderId==userInfo?.id) ARouter.getInstance().build("/PAGE/game/alliance/distribute/model")
                                .withString("KEY_ID", allianceInfo.id)
                                .withInt("KEY_TYPE",if (second) 1 else 0)
                                .withString("KEY_URL", prize.bigPrizeImg)
                                .withString("KEY_NAME", prize.bigPrizeName)
                                .navigation(activity,LoginNavigationCallbackImpl())
                        }
                    }
                }
            }
        }
        else findViewById<ConstraintLayout>(if (second) R.id.game_alliance_prize_layout1 else R.id.game_alliance_prize_layout2).visibility = View.GONE
    }
    /**
     * Only intro is updated in memory. Nothing on screen is redrawn.
     */
    @Subscriber(tag = "TAG_Alliance")
    fun event(event:Alliance){
        allianceInfo.intro = event.intro
    }
    /**
     * Fetches the member crystal record and shows it in GameAllianceCrystalDialog. Failures are
     * ignored because onError is empty.
     */
    @Subscriber(tag = "TAG_Alliance")
    fun event(event: AllianceCrystalDialog){
        repositoryManager.obtainRetrofitService(GameService::class.java)
            .gameAllianceCrystalMember()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                return@map it.result!!
            }.compose(RxLifecycleUtils.bindToLifecycle(this)).subscribe(object : ErrorHandleSubscriber<AllianceCrystalRecord>(errorHandler){
                override fun onError(t: Throwable) {

                }
                override fun onNext(t: AllianceCrystalRecord) {
                    GameAllianceCrystalDialog.newInstance(t).show(supportFragmentManager,GameAllianceCrystalDialog::class.simpleName)
                }
            })
    }
    /**
     * The parameter defaults to null so onResume can call this without an event. It reloads the
     * members, and on success passes the new alliance info to updateUI, which also reruns its
     * dialog triggers.
     */
    @Subscriber(tag = "TAG_Alliance")
    fun request(refresh: AllianceRefresh?=null){
        getMemberList()
        repositoryManager.obtainRetrofitService(GameService::class.java)
            .gameAllianceInfo(allianceInfo.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                return@map it.result!!
            }.compose(RxLifecycleUtils.bindToLifecycle(this)).subscribe(object :ErrorHandleSubscriber<AllianceInfo>(errorHandler){
                override fun onNext(t: AllianceInfo) {
                    updateUI(t)
                }

                override fun onError(t: Throwable) {
                }
            })
    }

    /**
     * Has no tag, unlike the other subscribers. It clears union on the in-memory userInfo and
     * closes the screen.
     */
    @Subscriber
    fun event(event: AllianceLeave){
        userInfo?.union = null
        finish()
    }
}
