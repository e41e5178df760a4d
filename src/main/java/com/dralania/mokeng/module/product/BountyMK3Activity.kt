/*
 * Shows one bounty product: a grid of pits to pick, a list of SKUs, the user's balances and a
 * rolling strip of chat-room messages. Dagger injects the presenter, the pit list and the
 * adapters. initData asks the presenter for the detail and the luck result, and the presenter
 * answers through the View methods, chiefly updateDetail. Picking pits updates the price labels
 * and the buyAll flag, and the two buy buttons send the chosen pit ids to the order page.
 * Event-bus subscribers react to deletion, purchases and socket messages by refreshing the detail,
 * closing the page or feeding the message strip.
 */
package com.dralania.mokeng.module.product

import android.os.Bundle
import android.view.View

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.ImmersionBar
import com.jess.arms.di.component.AppComponent
import com.jess.arms.integration.cache.IntelligentCache
import com.luck.picture.lib.tools.DoubleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.dao.DaoManager
import com.dralania.mokeng.app.dao.SocketInfoDao
import com.dralania.mokeng.app.data.entity.LuckDetail
import com.dralania.mokeng.app.data.entity.PitInfo
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.event.ConversationProduct
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.socket.SocketInfo
import com.dralania.mokeng.app.socket.SocketLoginSuccess
import com.dralania.mokeng.app.socket.WebSocketService
import com.dralania.mokeng.app.utils.CommonUtils
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.mine.adapter.LuckyRecordAdapter
import com.dralania.mokeng.module.newversion.MKChatRoomActivity
import com.dralania.mokeng.module.product.adapter.BountyPitAdapter
import com.dralania.mokeng.module.product.adapter.BountySkuAdapter1
import com.dralania.mokeng.module.product.di.BountyMK2Contract
import com.dralania.mokeng.module.product.di.BountyMK2Presenter
import com.dralania.mokeng.module.product.di.DaggerBountyMK2Component
import com.dralania.mokeng.widget.EmptyView1
import com.zbc.mwkdialog.MessageDialog

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.math.BigDecimal
import java.util.Locale
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlinx.android.synthetic.main.bounty_activity_mk3.*

import org.simple.eventbus.Subscriber

class BountyMK3Activity : MySupportActivity<BountyMK2Presenter>(), BountyMK2Contract.View {

    /**
     * The pit grid's listener uses adapter positions as indexes into this list, so its order must
     * match what pitAdapter shows.
     */
    @Inject
    lateinit var pitList: List<@JvmSuppressWildcards PitInfo>

    @Inject
    lateinit var pitAdapter: BountyPitAdapter

    @Inject
    lateinit var recordAdapter: LuckyRecordAdapter

    @Inject
    lateinit var skuAdapter: BountySkuAdapter1

    /**
     * Set by the ARouter syringe from the intent, then replaced by each updateDetail call.
     */
    @JvmField
    var mDetail: LuckDetail? = null

    /**
     * Stays true until the first onResume, which starts the socket service instead of refreshing.
     */
    var first = true
    var show = false
    /**
     * True only while at least one pit is selected and every pit with state 0 is selected;
     * getBuyCongratulation reads it to choose what to do after a purchase.
     */
    var buyAll = false

    override fun setupActivityComponent(appComponent: AppComponent) {
        super.setupActivityComponent(appComponent)
        DaggerBountyMK2Component
            .builder()
            .view(this)
            .appComponent(appComponent)
            .build()
            .inject(this)
    }

    override fun initView(savedInstanceState: Bundle?): Int = R.layout.bounty_activity_mk3

    override fun initData(savedInstanceState: Bundle?) {
        // Without a product there is nothing to load, so the page closes before any view is wired.
        if (mDetail == null) {
            finish()
            return
        }
        // The presenter itself handles pull-to-refresh and load-more.
        swipeRefresh.setOnRefreshLoadMoreListener(mPresenter)
        textSwitcherView.setSwitcherLayout(R.layout.item_switcher_view)
        textSwitcherView.setOnClickListener {
            MKChatRoomActivity.startChatRoom(activity)
        }
        with(bounty_sku_recycler) {
            layoutManager = LinearLayoutManager(activity)
            skuAdapter.bindToRecyclerView(this)
            // The click position is passed to the presenter, which works out which image to
            // enlarge.
            skuAdapter.setOnItemClickListener { _, _, position ->
                mPresenter?.showBigImage(position)
            }
        }
        val empty = EmptyView1(activity)
        empty.setMsg(getString(R.string.no_content))
        recordAdapter.setEmptyView(empty)
        // The first load passes false as init's second argument; later reloads in onResume and
        // after a purchase pass true.
        mDetail?.let {
            mPresenter?.init(it.product.id, false)
            mPresenter?.luckResult(it.product.id)
        }
    }

    override fun onResume() {
        super.onResume()
        textSwitcherView.startPlay()
        // The first resume starts the socket service and fills the message strip from stored
        // messages. Every later resume only reloads the detail.
        if (first) {
            WebSocketService.startService(activity)
            initSwitchMessage()
            first = false
        } else {
            mDetail?.let {
                mPresenter?.init(it.product.id, true)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        textSwitcherView.stopPlay()
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .fitsLayoutOverlapEnable(true)
            .statusBarView(R.id.view)
            .transparentNavigationBar()
            .init()
        // The navigation bar is transparent, so content would draw under it; bottom padding of its
        // height keeps the list clear of it.
        swipeRefresh.setPadding(0, 0, 0, ImmersionBar.getNavigationBarHeight(this))
    }


    fun onClick(view: View) {
        when (view.id) {
            R.id.bounty_chat -> {
                mDetail?.let {
                    // Chat needs a cached user. It returns silently when that user's id equals the
                    // detail's userId.
                    val info = cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?
                    if (info == null) {
                        LoginNavigationCallbackImpl.login()
                        return
                    }
                    if (info.id == it.userId) {
                        return
                    }
                    PageUtils.jumpChat(activity, it.product.userId, it.product.userName,
                        ConversationProduct(it.product.id, it.product.name,
                            it.product.presentPrice.toDouble(), it.product.coverPic, 11))
                }
            }
            R.id.bounty_king_rule -> ARouter.getInstance()
                .build("/PAGE/base/web")
                .withString("KEY_URL", "https://www.app-host.example/agreements/mlsKingRule.html")
                .navigation()
            R.id.bounty_like -> {
                mDetail?.let {
                    // A null product id ends the click without effect.
                    val id = it.product.id ?: return
                    val info = cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?
                    if (info == null) {
                        LoginNavigationCallbackImpl.login()
                        return
                    }
                    mPresenter?.addWant(id)
                }
            }
            R.id.bounty_play_rules -> ARouter.getInstance()
                .build("/PAGE/base/web")
                .withString("KEY_URL", "https://www.app-host.example/agreements/duobaoRule.html")
                .navigation()
            R.id.bounty_recharge -> {
                val channel = CommonUtils.getChannel(this)
                // A channel whose name starts with "promotion" first shows a message dialog, and
                // its listener opens the recharge page; other channels open it directly.
                if (channel != null && channel.startsWith("promotion")) {
                    MessageDialog.Builder(activity)
                        .setMessage("欧气赏回收金额将退回到余额中")
                        .setListener {
                            ARouter.getInstance()
                                .build("/PAGE/base/recharge")
                                .navigation(activity, LoginNavigationCallbackImpl())
                        }
                        .show()
                } else {
                    ARouter.getInstance()
                        .build("/PAGE/base/recharge")
                        .navigation(activity, LoginNavigationCallbackImpl())
                }
            }
            R.id.bounty_record -> {
                mDetail?.let {
                    val id = it.product.id ?: return
                    // Nothing opens when the product id is null.
                    BountyMKRecordDialog1.newInstance(id)
                        .show(supportFragmentManager, BountyMKRecordDialog::class.simpleName)
                }
            }
            R.id.bounty_share -> {
                mDetail?.let {
                    val info = cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?
                    if (info == null) {
                        LoginNavigationCallbackImpl.login()
                        return
                    }
                    mPresenter?.share(it)
                }
            }
            R.id.header_left -> finish()
            R.id.moli_header_box -> {
                // Taps within 1500 ms of the last one are ignored.
                if (DoubleUtils.isFastDoubleClick(1500)) {
                    return
                }
                ARouter.getInstance()
                    .build("/PAGE/blindBox/cabinet")
                    .withInt("KEY_POSITION", 1)
                    .navigation(activity, LoginNavigationCallbackImpl())
            }
            R.id.moli_header_tools1 -> ARouter.getInstance()
                .build("/PAGE/mine/diamond")
                .navigation(activity, LoginNavigationCallbackImpl())
            R.id.zs_buy_btn1 -> {
                val info = cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?
                if (info == null) {
                    LoginNavigationCallbackImpl.login()
                    return
                }
                // Collects the ids of selected pits as "id," pieces; with ids 7 and 9 the builder
                // holds "7,9," and substringBeforeLast trims it to "7,9".
                val builder = StringBuilder()
                var count = 0
                pitList.forEach {
                    if (it.selected) {
                        count += 1
                        builder.append(it.id).append(",")
                    }
                }
                // With no pit selected a toast is shown and no navigation happens.
                if (count == 0) {
                    showToast(this, "请先选择地块")
                    return
                }
                mDetail?.let {
                    ARouter.getInstance()
                        .build("/PAGE/product/bounty/order/tree")
                        .withString("KEY_ID", it.product.id)
                        .withString("KEY_NAME", it.product.name)
                        .withString("KEY_ATTACH", "${it.product.diamondPrice}".removeZero())
                        .withString("KEY_OTHER", builder.toString().substringBeforeLast(","))
                        .withString("KEY_URL", it.product.coverPic)
                        .withInt("KEY_TYPE", 1)
                        .navigation(activity, LoginNavigationCallbackImpl())
                }
            }
            R.id.zs_buy_btn2 -> {
                val info = cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?
                if (info == null) {
                    LoginNavigationCallbackImpl.login()
                    return
                }
                val builder = StringBuilder()
                var count = 0
                pitList.forEach {
                    if (it.selected) {
                        count += 1
                        builder.append(it.id).append(",")
                    }
                }
                if (count == 0) {
                    showToast(this, "请先选择地块")
                    return
                }
                mDetail?.let {
                    ARouter.getInstance()
                        .build("/PAGE/product/bounty/order/tree")
                        .withString("KEY_ID", it.product.id)
                        .withString("KEY_NAME", it.product.name)
                        .withString("KEY_ATTACH", "${it.product.presentPrice}".removeZero())
                        .withString("KEY_OTHER", builder.toString().substringBeforeLast(","))
                        .withString("KEY_URL", it.product.coverPic)
                        .withInt("KEY_TYPE", 0)
                        .navigation(activity, LoginNavigationCallbackImpl())
                }
            }
        }
    }

    /**
     * Called by the presenter with fresh data. It resets both price labels to the prompt, so the
     * prices shown no longer follow any earlier selection until a pit is tapped again.
     */
    override fun updateDetail(detail: LuckDetail, fragment: Boolean) {
        mDetail = detail
        swipeRefresh?.finishRefresh()
        zs_price1.text = "请选择地块"
        zs_price2.text = "请选择地块"
        // The grid is set up only once. Later calls reuse the bound adapter and just notify it.
        if (zs_recycler.adapter == null) {
            with(zs_recycler) {
                // childType sets the column count: 2 gives 3, 3 gives 4, 4 gives 5, and any other
                // value gives 2.
                val count = when (detail.product.childType) {
                    2 -> 3
                    3 -> 4
                    4 -> 5
                    else -> 2
                }
                layoutManager = GridLayoutManager(activity, count)
                pitAdapter.bindToRecyclerView(this)
                pitAdapter.setOnItemChildClickListener { adapter, _, position ->
                    if (pitList[position].state != 0) {
                        return@setOnItemChildClickListener
                    }
                    pitList[position].selected = !pitList[position].selected
                    adapter.notifyItemChanged(position)
                    // The selection count is recomputed from the whole list after each toggle
                    // instead of being tracked step by step.
                    var selectedCount = 0
                    pitList.forEach {
                        if (it.selected) {
                            selectedCount += 1
                        }
                    }
                    // Deselecting the last pit clears buyAll and restores the prompts.
                    if (selectedCount == 0) {
                        buyAll = false
                        zs_price1.text = "请选择地块"
                        zs_price2.text = "请选择地块"
                        return@setOnItemChildClickListener
                    }
                    val current = mDetail ?: return@setOnItemChildClickListener
                    val price = current.product.presentPrice
                    val diamondPrice = current.product.diamondPrice
                    // The totals are unit price times count. For example, with a presentPrice of
                    // 9.90 and 3 pits selected, zs_price2 is built from 29.70 before removeZero.
                    zs_price1.text = "${diamondPrice.multiply(BigDecimal(selectedCount))}".removeZero() + "买${selectedCount}个"
                    zs_price2.text = "¥" + "${price.multiply(BigDecimal(selectedCount))}".removeZero() + "买${selectedCount}个"
                    buyAll = true
                    // buyAll stays true only if no selectable pit (state 0) is left unselected.
                    // With 5 pits, 2 of them in state 1 and the other 3 selected, it ends up true.
                    pitList.forEach {
                        if (!it.selected && it.state == 0) {
                            buyAll = false
                        }
                    }
                }
            }
        }
        pitAdapter.notifyDataSetChanged()
        // Formatted to two decimals with the default locale, so the decimal separator follows the
        // device settings.
        bounty_user_diamond.text = String.format(Locale.getDefault(), "%.2f", detail.userDiamond)
        bounty_user_money.text = String.format(Locale.getDefault(), "%.2f", detail.userMoney)
        // Keeps the cached UserInfo's money equal to the value just received; when no user is
        // cached, nothing is written.
        val info = cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?
        if (info != null) {
            info.setMoney(detail.userMoney)
            cache.put(IntelligentCache.getKeyOfKeep("UserInfo"), info)
        }
        bounty_name.text = detail.product.name
        // When fragment is true, the load-more switch and the like state are left as they are.
        if (fragment) {
            return
        }
        swipeRefresh.setEnableLoadMore(false)
        // isColl of 1 marks the product as liked.
        bounty_like.isSelected = detail.product.isColl == 1
    }

    override fun getSupportFragmentManage(): FragmentManager = supportFragmentManager

    override fun hideLoading(complete: Boolean) {
        // Runs only while the refresh view is present.
        swipeRefresh?.let { hideLoading(it, complete) }
    }

    override fun wantResult(result: Int) {
        // result 1 marks the product as liked. It is also written into the product, so the state
        // stays consistent with what updateDetail reads from isColl.
        bounty_like.isSelected = result == 1
        mDetail?.product?.setColl(result)
    }

    override fun killMyself() {
        // Runs the interface's own killMyself before closing the activity.
        super<BountyMK2Contract.View>.killMyself()
        finish()
    }

    override fun showMessage(message: String) {
        showToast(this, message)
    }

    @Subscriber(tag = "TAG_Product_Delete")
    fun refreshEvent(event: String) {
        // Closes only when the deleted id equals the shown product's id. With no detail the
        // comparison is against null and never matches a received string.
        if (event == mDetail?.product?.id) {
            finish()
        }
    }

    @Subscriber(tag = "nibitree")
    fun getBuyCongratulation(event: String) {
        zs_price1.text = "请选择地块"
        zs_price2.text = "请选择地块"
        // After a purchase that took every selectable pit, the detail and the luck result are
        // reloaded. Otherwise only the detail is reloaded and, one second later, a dialog is shown
        // with the event string.
        if (buyAll) {
            mDetail?.let {
                mPresenter?.init(it.product.id, true)
                mPresenter?.luckResult(it.product.id)
            }
        } else {
            mDetail?.let {
                mPresenter?.init(it.product.id, true)
            }
            zs_price2.postDelayed({
                MoLiBuyDialog4.newInstance(event)
                    .show(supportFragmentManager, MoLiBuyDialog4::class.simpleName)
            }, 1000)
        }
    }

    @Subscriber(tag = "TAG_MoLi_Chat_Receive")
    fun receiveMessage(loginEvent: SocketLoginSuccess) {
        // Waits 1200 ms and then refills the message strip on the main thread.
        Observable.timer(1200, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                initSwitchMessage()
            }
    }

    /**
     * Shares its tag with the login subscriber and is told apart by parameter type; only messages
     * for chat room "1" reach the strip.
     */
    @Subscriber(tag = "TAG_MoLi_Chat_Receive")
    fun receiveMessage(singleMessage: SocketInfo) {
        if (singleMessage.chatRoomId == "1") {
            textSwitcherView.addData(singleMessage)
        }
    }


    /**
     * Created on first use, which is the first initSwitchMessage call.
     */
    private val socketInfoDao: SocketInfoDao by lazy {
        DaoManager.getInstance().daoSession.socketInfoDao
    }

    private fun initSwitchMessage() {
        // Acts only while the strip is hidden, so once it has been shown, later calls do nothing.
        if (textSwitcherViewLayout != null && textSwitcherViewLayout.visibility == View.GONE) {
            val list = socketInfoDao.queryBuilder().where(SocketInfoDao.Properties.ChatRoomId.eq(1)).build().list()
            // With no stored messages the strip stays hidden, and a later socket login tries
            // again.
            if (list != null && list.isNotEmpty()) {
                textSwitcherView.setData(list)
                textSwitcherViewLayout.visibility = View.VISIBLE
            }
        }
    }

}
