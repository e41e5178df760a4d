/*
 * Shows the invite-for-free-draw screen. It loads one home payload from TopicService, keeps it in
 * inviteData, and spreads it over a horizontal product picker, a looping history list, two
 * auto-scrolling barrage rows, a progress bar and a falling-card reward overlay. request runs on
 * every onResume and on pull-to-refresh. It stops the three scrollers first and restarts each one
 * only when its list comes back non-empty, while onStop stops them and the text switcher.
 * selectedPosition indexes mList and is shared by the share button, the cover click, selected and
 * showDialog, which all bounds-check it first.
 */
package com.dralania.mokeng.module.news

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.ImmersionBar
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.DataHelper
import com.dralania.mokeng.R
import com.dralania.mokeng.app.WeiXinHelper
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.TopicService
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.data.entity.newversion.InviteHistory
import com.dralania.mokeng.app.data.entity.newversion.InviteHome
import com.dralania.mokeng.app.data.entity.newversion.InviteLuckBarrage
import com.dralania.mokeng.app.data.entity.newversion.InviteLuckData
import com.dralania.mokeng.app.data.entity.newversion.InviteProduct
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.decoration.HorizontalSpacingItemDecoration1
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.news.adapter.InviteFreeBarrageAdapter1
import com.dralania.mokeng.module.news.adapter.InviteFreeBarrageAdapter2
import com.dralania.mokeng.module.news.adapter.InviteFreeHistoryAdapter
import com.dralania.mokeng.module.news.adapter.InviteFreeProductAdapter
import com.dralania.mokeng.widget.ActivityLayout
import com.dralania.mokeng.widget.FallObject
import com.dralania.mokeng.widget.LooperLayoutManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.android.synthetic.main.bounty_activity_free.*
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class InviteFreeActivity : MySupportActivity<IPresenter>() {

    /**
     * Route extra under KEY_OBJECT. When present, initData sets up the activity layout before any
     * network data arrives, and request later replaces it with data built from the response.
     */
    @Autowired(name = "KEY_OBJECT")
    @JvmField
    var luckData: InviteLuckData? = null

    /**
     * Route extra under KEY_BOOLEAN. request honours it only on the first product fill and only
     * when cckDoubleRole is 1, and showDialog sets it back to false once the dialog has been
     * shown.
     */
    @Autowired(name = "KEY_BOOLEAN")
    @JvmField
    var showDialog = false

    /**
     * Keeps light status-bar icons over the header and uses a status-bar spacer view taken from
     * another package's R class.
     */
    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .fitsLayoutOverlapEnable(true)
            .statusBarView(com.ixvavik.oqsl.R.id.view)
            .navigationBarColor( R.color.moli_bottom_color1)
            .init()
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.bounty_activity_free
    }

    override fun initData(savedInstanceState: Bundle?) {
        luckData?.let {
            // The callback flag selects the action: 0 opens the card rules page, 1 shares the
            // selected product to a WeChat mini program, and 2 opens the left-cards dialog. Other
            // values are ignored. request installs the same mapping again once data loads.
            findViewById<ActivityLayout>(R.id.invite_free_activity).setData(it) { flag ->
                when (flag) {
                    0 -> {
                        ARouter.getInstance()
                            .build("/PAGE/base/web")
                            .withString("KEY_URL", "https://www.app.example/agreements/cckRule.html")
                            .navigation()
                    }
                    1 -> {
                        inviteData?.let {
                            // Sharing needs a loaded payload and an in-range selection. The
                            // mini-program path carries the stored user's id and invite code.
                            if (mList.size > selectedPosition) {
                                val user = DataHelper.getDeviceData<UserInfo>(activity, "SP_UserInfo")
                                val url = "/pages/details/mocReward/activityFree/index?uid=" + user.id + "&inCode=" + user.inviteCode
                                WeiXinHelper.shareToMiniWX(
                                    activity,
                                    url,
                                    it.shareText,
                                    "https://www.app.example/skip.html",
                                    mList[selectedPosition].coverPic,
                                    "Other"
                                )
                            }
                        }
                    }
                    2 -> {
                        showDialog()
                    }
                    else -> {

                    }
                }
            }
        }

        header_left.setOnClickListener { finish() }

        // Passes the user's card count as KEY_ATTACH, or null before the first load, and navigates
        // through the login callback.
        invite_free_my.setOnClickListener {
            ARouter.getInstance()
                .build("/PAGE/invite/free/me")
                .withString("KEY_ATTACH", inviteData?.userCckNum?.let { removeZero(it) })
                .navigation(activity, LoginNavigationCallbackImpl())
        }

        // Opens the draw page for the currently selected product, which is not necessarily the
        // first one.
        bounty_picture.setOnClickListener {
            inviteData?.let {
                if (mList.size > selectedPosition) {
                    PageUtils.jumpLuck(activity, mList[selectedPosition].id)
                }
            }
        }

        invite_free_btn.setOnClickListener {
            inviteData?.let {
                if (mList.size > selectedPosition) {
                    // Without a stored user, the share starts login and is then abandoned.
                    // return@let leaves only the inviteData lambda.
                    val user = DataHelper.getDeviceData<UserInfo>(activity, "SP_UserInfo")
                        ?: run { LoginNavigationCallbackImpl.login(); return@let }
                    val url = "/pages/details/mocReward/activityFree/index?uid=" + user.id + "&inCode=" + user.inviteCode
                    WeiXinHelper.shareToMiniWX(
                        activity,
                        url,
                        it.shareText,
                        "https://www.app.example/skip.html",
                        mList[selectedPosition].coverPic,
                        "Other"
                    )
                }
            }
        }

        invite_free_rule.setOnClickListener {
            ARouter.getInstance()
                .build("/PAGE/base/web")
                .withString("KEY_URL", "https://www.app.example/agreements/cckRule.html")
                .navigation()
        }

        game_close.setOnClickListener {
            invite_free_dialog_layout.visibility = View.GONE
        }

        // This button only dismisses the reward overlay, the same as the close button.
        invite_btn.setOnClickListener {
            invite_free_dialog_layout.visibility = View.GONE
        }

        // These fixed tips are rotated by the switcher, which starts in onResume and stops in
        // onStop.
        textSwitcherView.setData(mutableListOf("每邀请1人必得抽抽卡", "好友助力也可得卡", "分享群聊得卡更快"))

        invite_free_sku.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        // Both spacing values are converted with dp2px before they reach the decoration.
        invite_free_sku.addItemDecoration(HorizontalSpacingItemDecoration1(dp2px(16), dp2px(12)))
        mAdapter.bindToRecyclerView(invite_free_sku)
        // The bounds check uses the clicked position.
        mAdapter.setOnItemClickListener { _, _, position ->
            inviteData?.let {
                if (mList.size > position) {
                    PageUtils.jumpLuck(activity, mList[position].id)
                    // The selection changes only after the jump has started. selected then redraws
                    // the cover, text and progress for the new index.
                    selectedPosition = position
                    selected()
                }
            }
        }

        invite_free_history.setAutoRun(true)
        // History items scroll in a loop through LooperLayoutManager with auto-run on. Scrolling
        // starts only when request finds items.
        invite_free_history.layoutManager = LooperLayoutManager()
        mHistoryAdapter.bindToRecyclerView(invite_free_history)

        invite_free_barrage1.setAutoRun(true)
        invite_free_barrage1.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        mBarrageAdapter1.bindToRecyclerView(invite_free_barrage1)
        // Tapping a child view toggles praise on the tapped barrage. Without a stored user, it
        // starts login instead of calling the server.
        mBarrageAdapter1.setOnItemChildClickListener { adapter, view, position ->
            val data = adapter.data[position] as InviteLuckBarrage
            val parameter = hashMapOf<String, Any>(
                "targetId" to data.id,
                "type" to data.type
            )
            val user = DataHelper.getDeviceData<UserInfo>(activity, "SP_UserInfo")
            if (user == null) {
                LoginNavigationCallbackImpl.login()
            } else {
                repositoryManager.obtainRetrofitService(TopicService::class.java)
                    .dynamicPraise(parameter)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : ErrorHandleSubscriber<Any?>(errorHandler) {
                        override fun onNext(vote: Any) {
                            // Local state changes only after the server call succeeds; errors go
                            // to errorHandler and leave the item unchanged. Example: isPraise 0
                            // with praiseNum 4 becomes isPraise 1 with praiseNum 5, and a second
                            // tap returns it to 0 and 4.
                            data.isPraise = (
                                if (data.isPraise == 1) {
                                    0
                                } else {
                                    1
                                }
                            )
                            if (data.isPraise == 1) {
                                data.praiseNum = data.praiseNum + 1
                            } else {
                                data.praiseNum = data.praiseNum - 1
                            }
                            // The payload argument asks the adapter for a partial rebind of just
                            // this row.
                            adapter.notifyItemChanged(position, "payload")
                        }
                    })
            }
        }

        invite_free_barrage2.setAutoRun(true)
        invite_free_barrage2.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        mBarrageAdapter2.bindToRecyclerView(invite_free_barrage2)
        // Same praise toggle as the first barrage row, applied to the second row's items.
        mBarrageAdapter2.setOnItemChildClickListener{ adapter, view, position ->
            val data = adapter.data[position] as InviteLuckBarrage
            val parameter = hashMapOf<String, Any>(
                "targetId" to data.id,
                "type" to data.type
            )
            val user = DataHelper.getDeviceData<UserInfo>(activity, "SP_UserInfo")
            if (user == null) {
                LoginNavigationCallbackImpl.login()
            } else {
                repositoryManager.obtainRetrofitService(TopicService::class.java)
                    .dynamicPraise(parameter)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : ErrorHandleSubscriber<Any?>(errorHandler) {
                        override fun onNext(vote: Any) {
                            data.isPraise = (
                                if (data.isPraise == 1) {
                                    0
                                } else {
                                    1
                                }
                            )
                            if (data.isPraise == 1) {
                                data.praiseNum = data.praiseNum + 1
                            } else {
                                data.praiseNum = data.praiseNum - 1
                            }
                            adapter.notifyItemChanged(position, "payload")
                        }
                    })
            }
        }

        swipeRefresh.setEnableLoadMore(false)
        // Pull-to-refresh reruns request, and both its success and error paths end the refresh
        // animation. Load-more is disabled.
        swipeRefresh.setOnRefreshListener { request() }
    }

    override fun onResume() {
        super.onResume()
        // request runs on every resume, including the first, so the screen's data is loaded here
        // rather than in initData.
        request()
        textSwitcherView.startPlay()
    }

    /**
     * Stopping the scrollers here pairs with request, which restarts each one on resume only if it
     * has data.
     */
    override fun onStop() {
        super.onStop()
        invite_free_history.stop()
        invite_free_barrage1.stop()
        invite_free_barrage2.stop()
        textSwitcherView.stopPlay()
    }

    /**
     * Last successful payload. It stays null until the first request succeeds and is read by every
     * share and dialog path.
     */
    private var inviteData: InviteHome? = null
    /**
     * Filled only on the first load that finds it empty. Later refreshes keep the same items, so
     * selectedPosition keeps pointing at the same product.
     */
    private val mList: MutableList<InviteProduct> by lazy { mutableListOf<InviteProduct>() }
    private val mAdapter: InviteFreeProductAdapter by lazy { InviteFreeProductAdapter(mList) }
    private val mHistoryList: MutableList<InviteHistory> by lazy { mutableListOf<InviteHistory>() }
    private val mHistoryAdapter: InviteFreeHistoryAdapter by lazy { InviteFreeHistoryAdapter(mHistoryList) }
    private val mBarrageList1: MutableList<InviteLuckBarrage> by lazy { mutableListOf<InviteLuckBarrage>() }
    private val mBarrageList2: MutableList<InviteLuckBarrage> by lazy { mutableListOf<InviteLuckBarrage>() }
    private val mBarrageAdapter1: InviteFreeBarrageAdapter1 by lazy { InviteFreeBarrageAdapter1(mBarrageList1) }
    private val mBarrageAdapter2: InviteFreeBarrageAdapter2 by lazy { InviteFreeBarrageAdapter2(mBarrageList2) }
    /**
     * Index into mList of the highlighted product. It starts at 0 and changes only on a product
     * item click.
     */
    private var selectedPosition = 0

    private fun request() {
        // The scrollers are stopped before the lists behind them are replaced.
        invite_free_history.stop()
        invite_free_barrage1.stop()
        invite_free_barrage2.stop()
        repositoryManager.obtainRetrofitService(TopicService::class.java)
            .inviteHome()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
            .map {
                // This map runs on the main thread because observeOn comes before it. The first
                // product is marked selected, matching selectedPosition's starting value of 0.
                if (it.proList.isNotEmpty()) {
                    it.proList[0].selected = true
                }
                it
            }
            .subscribe(object : ErrorHandleSubscriber<InviteHome>(errorHandler) {
                // An error keeps the previous data on screen and only ends the refresh. The
                // scrollers stay stopped.
                override fun onError(t: Throwable) {
                    super.onError(t)
                    swipeRefresh.finishRefresh()
                }

                override fun onNext(data: InviteHome) {
                    swipeRefresh.finishRefresh()
                    inviteData = data
                    // Rebuilds the activity layout from the response, so it is set even when no
                    // KEY_OBJECT extra was given. Unlike the initData version, flag 1 here checks
                    // for a stored user.
                    invite_free_activity.setData(
                        InviteLuckData(
                            data.rule,
                            data.mlsNum,
                            data.cckDoubleRole,
                            data.luckList
                        )
                    ) { flag ->
                        when (flag) {
                            0 -> {
                                ARouter.getInstance()
                                    .build("/PAGE/base/web")
                                    .withString("KEY_URL", "https://www.app.example/agreements/cckRule.html")
                                    .navigation()
                            }
                            1 -> {
                                inviteData?.let {
                                    if (mList.size > selectedPosition) {
                                        val user = DataHelper.getDeviceData<UserInfo>(activity, "SP_UserInfo")
                                            ?: run { LoginNavigationCallbackImpl.login(); return@let }
                                        val url = "/pages/details/mocReward/activityFree/index?uid=" + user.id + "&inCode=" + user.inviteCode
                                        WeiXinHelper.shareToMiniWX(
                                            activity,
                                            url,
                                            it.shareText,
                                            "https://www.app.example/skip.html",
                                            mList[selectedPosition].coverPic,
                                            "Other"
                                        )
                                    }
                                }
                            }
                            2 -> {
                                showDialog()
                            }
                            else -> {

                            }
                        }
                    }

                    invite_free_my.text = removeZero("我的抽抽卡：${data.userCckNum}")

                    // Products are added only while mList is empty, so a refresh does not reset
                    // the chosen product. The optional dialog is offered only on this first fill.
                    if (mList.isEmpty()) {
                        mList.clear()
                        mList.addAll(data.proList)
                        mAdapter.notifyInserted(data.proList.size)
                        if (1 == data.cckDoubleRole && showDialog) {
                            showDialog()
                        }
                    }
                    // selected runs on every success so the progress reflects the new userCckNum
                    // even when the product list was kept.
                    selected()
                    mHistoryList.clear()
                    mHistoryList.addAll(data.freeList)
                    mHistoryAdapter.notifyInserted(data.freeList.size)
                    // Auto-scrolling restarts only when there are items to show. An empty list
                    // leaves the view stopped from the start of request.
                    if (mHistoryList.isNotEmpty()) {
                        invite_free_history.start()
                    }
                    // Example with five barrages: indices 0, 2 and 4 go to the second row and 1
                    // and 3 to the first, giving three and two items.
                    mBarrageList1.clear()
                    mBarrageList2.clear()
                    // Even positions fill the second row, odd positions the first
                    data.bulletChatList.forEachIndexed { index, barrage ->
                        if (index % 2 == 0) {
                            mBarrageList2.add(barrage)
                        } else {
                            mBarrageList1.add(barrage)
                        }
                    }
                    mBarrageAdapter1.notifyInserted(mBarrageList1.size)
                    mBarrageAdapter2.notifyInserted(mBarrageList2.size)
                    if (mBarrageList1.isNotEmpty()) {
                        invite_free_barrage1.start()
                    }
                    if (mBarrageList2.isNotEmpty()) {
                        invite_free_barrage2.start()
                    }

                    // A positive alertCckNum shows the reward overlay with the count twice, once
                    // plain and once prefixed with x. It also hands the card image to the falling
                    // view with a count of 10. Zero or negative values leave the overlay as it
                    // was.
                    if (data.alertCckNum > BigDecimal.ZERO) {
                        invite_free_dialog_layout.visibility = View.VISIBLE
                        invite_wip_count.text = removeZero(data.alertCckNum)
                        invite_wip_count1.text = "x" + removeZero(data.alertCckNum)
                        val ob= FallObject.Builder(resources.getDrawable(R.mipmap.ic_chouchouka))
                            .setSpeed(15, true)
                            .setSize(200, 200, false)
                            .setWind(5, true, true)
                            .build()
                        invite_free_falling.addFallObject(ob,10);
                    }
                }
            })
    }

    private fun selected() {
        // An out-of-range selection, including an empty list, leaves the previous cover and
        // progress in place.
        if (mList.size <= selectedPosition) {
            return
        }
        val select = mList.get(selectedPosition)
        select.let {
            GlideArms.with(activity).load(it.coverPic).into(bounty_picture)
            invite_free_left.text = removeZero(it.cckNum) + "张抽抽卡可免费抽"
            // Shows the user's count over the product's cost, using 0 when no count is loaded, as
            // in 攒卡进度3/8.
            invite_free_progress_text.text = "攒卡进度" + (inviteData?.userCckNum?.let { num -> removeZero(num) } ?: 0) + "/" + removeZero(it.cckNum)
            // The percent is userCckNum times 100 divided by cckNum, floored at the dividend's
            // scale and truncated to Int. Example: 3 of 8 gives 300/8 = 37.5, floored to 37. A
            // count of 2.5 gives 250.0/8, floored to 31.2 and shown as 31. With no loaded count
            // the result is 0.
            invite_free_progress.progress = inviteData?.userCckNum?.multiply(BigDecimal(100))?.divide(it.cckNum, RoundingMode.FLOOR)?.toInt() ?: 0
        }
    }

    /**
     * Opens the left-cards dialog for the selected product. It does nothing before data loads,
     * when cckDoubleRole is 0, or when the selection is out of range.
     */
    internal fun showDialog() {
        inviteData?.let {
            if(it.cckDoubleRole==0){
                return
            }
            if (mList.size <= selectedPosition) {
                return
            }
            // The first argument is -1 when the product costs at least the user's card count, and
            // otherwise the user's count. Cost 5 with 3 cards passes -1; cost 5 with 7 cards
            // passes 7. The >= uses BigDecimal compareTo, so 5 and 5.0 count as equal.
            InviteFreeLeftDialog.newInstance(
                if (mList[selectedPosition].cckNum >= it.userCckNum) {
                    "-1"
                } else {
                    removeZero(it.userCckNum)
                },
                it.shareText,
                mList[selectedPosition].coverPic
            ).show(
                supportFragmentManager,
                InviteFreeLeftDialog::class.simpleName
            )
            // Cleared after showing, so the first-load branch in request will not reopen the
            // dialog.
            showDialog = false
        }
    }
}
