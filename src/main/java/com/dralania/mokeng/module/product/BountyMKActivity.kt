/*
 * Shows a blind-box product screen for one LuckDetail and lets the user buy draws, use free-draw
 * cards, like, wish, share or chat about it. The presenter loads and refreshes the detail and
 * hands it back through updateDetail, which redraws the balance, wish, king, free-draw and rate
 * views. Clicks are sorted by view id in onClick and lead to route navigation, dialogs or direct
 * service calls. A successful purchase ends in getBuyCongratulation, which polls the unread-reward
 * endpoint and opens a result dialog chosen by how many rewards came back. Event-bus subscribers
 * close the screen when its product is deleted, react to purchase events and feed chat-room socket
 * messages into the text switcher.
 */
package com.dralania.mokeng.module.product

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Priority
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.gyf.immersionbar.ImmersionBar
import com.jess.arms.di.component.AppComponent
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.integration.AppManager
import com.jess.arms.integration.cache.IntelligentCache
import com.jess.arms.utils.DataHelper
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.dao.DaoManager
import com.dralania.mokeng.app.dao.SocketInfoDao
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.api.service.OrderService
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.entity.LuckBuyInfo
import com.dralania.mokeng.app.data.entity.LuckDetail
import com.dralania.mokeng.app.data.entity.MoLiBuyInfo
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.data.entity.newversion.MoLiRewardResult
import com.dralania.mokeng.app.event.BlindBoxEvent
import com.dralania.mokeng.app.event.ConversationProduct
import com.dralania.mokeng.app.socket.SocketInfo
import com.dralania.mokeng.app.socket.SocketLoginSuccess
import com.dralania.mokeng.app.socket.WebSocketService
import com.dralania.mokeng.app.utils.CommonUtils
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.ServiceException
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.frame
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.module.blindbox.card.BountyCardActivity
import com.dralania.mokeng.module.newversion.MKChatRoomActivity
import com.dralania.mokeng.module.newversion.dialog.MoliStartBlindboxDialog
import com.dralania.mokeng.module.product.adapter.BountySkuAdapter
import com.dralania.mokeng.module.product.di.BountyMKContract
import com.dralania.mokeng.module.product.di.BountyMKPresenter
import com.dralania.mokeng.module.product.di.DaggerBountyMKComponent
import com.zbc.mwkdialog.MessageDialog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.android.synthetic.main.bounty_activity_mk.*
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.simple.eventbus.Subscriber

class BountyMKActivity : MySupportActivity<BountyMKPresenter>(), BountyMKContract.View{

    /**
     * Injected by the Dagger component built in setupActivityComponent, so it can only be used
     * after that inject call; initData binds it to the SKU list.
     */
    @Inject
    lateinit var skuAdapter: BountySkuAdapter

    @JvmField
    @Autowired(name = "KEY_OBJECT")
     var mDetail: LuckDetail?=null

    var show = false

    /**
     * Stays true until the first onResume, which tells the first resume (start the socket service,
     * fill the switcher) apart from later ones (refresh the detail).
     */
    var first = true

    override fun setupActivityComponent(appComponent: AppComponent) {
        super.setupActivityComponent(appComponent)
        // Passes this activity as the contract view, so the presenter and skuAdapter are injected
        // with it.
        DaggerBountyMKComponent.builder().view(this).appComponent(appComponent).build().inject(this)
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.bounty_activity_mk
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Nothing can be shown or bought without a detail, so the screen closes at once.
        if (mDetail == null) {
            finish()
            return
        }

        swipeRefresh.setOnRefreshListener(mPresenter)

        textSwitcherView.setSwitcherLayout(R.layout.item_switcher_view)
        textSwitcherView.setOnClickListener {
            MKChatRoomActivity.startChatRoom(activity)
        }

        bounty_sku_recycler.layoutManager = LinearLayoutManager(activity)
        skuAdapter.bindToRecyclerView(bounty_sku_recycler)
        // Only the position goes to the presenter, which works out which image to enlarge.
        skuAdapter.setOnItemClickListener { _, _, position ->
            mPresenter?.showBigImage(position)
        }
        updateBtn()
        mDetail?.let {
            // The passed detail is drawn in full straight away, then 500 ms later the presenter is
            // asked to load a fresh copy, which comes back through updateDetail.
            updateDetail(it, true)
            bounty_sku_recycler.postDelayed({
                mPresenter?.luckDetail(it)
            }, 500)
        }
    }

    /**
     * Created on first use, which happens only in initSwitchMessage.
     */
    private val socketInfoDao by lazy {
        DaoManager.getInstance().daoSession.socketInfoDao
    }
    override fun onResume() {
        super.onResume()
        // The switcher plays only while the screen is in the foreground; onPause stops it again.
        textSwitcherView.startPlay()

        // Example: on the first resume first is true, so the socket service starts and stored
        // messages are loaded; on each later resume only refreshLuckDetail(false) runs.
        if (first) {
            WebSocketService.startService(activity)
            initSwitchMessage()
            first = false
        } else  mPresenter?.refreshLuckDetail(false)
    }

    override fun onPause() {
        super.onPause()
        textSwitcherView.stopPlay()
    }

    override fun showMessage(message: String) {
        showToast(this, message)
    }

    /**
     * Opens the same start dialog as the buy button, built from the current detail, but without
     * logging a click event.
     */
    override fun gogo() {
        mDetail?.let {
            MoliStartBlindboxDialog.newInstance(MoLiBuyInfo(it.coverPic,it.isDiamond,it.diamondPrice,it.presentPrice,it.isFree()))
                    .show(supportFragmentManager, MoliStartBlindboxDialog::class.simpleName)
        }
    }

    override fun killMyself() {
        // Runs the contract's own killMyself first and then closes the activity.
        super<BountyMKContract.View>.killMyself()
        finish()
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).statusBarDarkFont(false).fitsLayoutOverlapEnable(true).statusBarView(com.ixvavik.oqsl.R.id.view).navigationBarColor(R.color.moli_bottom_color).init()
    }

    override fun getSupportFragmentManage(): FragmentManager {
        return supportFragmentManager
    }

    override fun hideLoading(complete: Boolean) {
        // swipeRefresh is read with a safe call, so nothing happens if the view is not available.
        swipeRefresh?.hideLoading(complete)
    }

    /**
     * Uses ids from two R classes; branches that need a product do nothing when mDetail or its id
     * is null.
     */
    fun onClick(view: View) {
        when (view.id) {
            com.ixvavik.oqsl.R.id.header_left -> finish()
            com.ixvavik.oqsl.R.id.moli_header_tools1 -> ARouter.getInstance().build("/PAGE/mine/diamond").navigation(activity,LoginNavigationCallbackImpl())
            R.id.bounty_top_fragment -> ARouter.getInstance().build("/PAGE/blindBox/cabinet").navigation(activity,LoginNavigationCallbackImpl())
            R.id.bounty_user_fragment_layout -> ARouter.getInstance().build("/PAGE/blindBox/cabinet").withInt("KEY_POSITION", 0).navigation(activity,LoginNavigationCallbackImpl())

            // 加入心愿单
            R.id.bounty_product_wish_layout -> mDetail?.let {
                // Only runs when the product has an id: it logs the wish click without waiting for
                // the result, then opens the wish page for that id.
                it.id?.apply {
                    repositoryManager.obtainRetrofitService(CommonService::class.java).actionRecord(mapOf("event" to "molishang_wishenter_click","targetId" to this)).subscribeOn(Schedulers.io()).subscribe()
                    ARouter.getInstance().build("/PAGE/rank/moli/wish").withString("KEY_ID",this).navigation(activity,LoginNavigationCallbackImpl())
                }
            }

            R.id.bounty_cabinet -> ARouter.getInstance().build("/PAGE/blindBox/cabinet").withInt("KEY_POSITION", 1).navigation(activity,LoginNavigationCallbackImpl())
            // 分享
            R.id.bounty_share -> mDetail?.let {
                // Share needs a logged-in user in the kept cache; because let is inline, return
                // here leaves onClick altogether after starting login.
                if (cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo? == null) {
                    LoginNavigationCallbackImpl.login()
                    return
                }
                mPresenter?.share(it)
            }
            // 玩法帮助
            R.id.bounty_play_rules -> ARouter.getInstance().build("/PAGE/base/web").withString("KEY_URL", "https://www.app-host.example/agreements/mlsRule.html").navigation()

            // 充值
            com.ixvavik.oqsl.R.id.bounty_recharge -> {
                // Channels whose name starts with "promotion" must confirm a message dialog before
                // reaching the recharge page; every other channel, and a null channel, goes there
                // directly.
                val channel = CommonUtils.getChannel(this)
                if (channel != null && channel.startsWith("promotion")) {
                    MessageDialog.Builder(activity).setMessage("欧气赏回收金额将退回到余额中").setListener { ARouter.getInstance().build("/PAGE/base/recharge").navigation(activity,LoginNavigationCallbackImpl()) }.show()
                } else {
                    ARouter.getInstance().build("/PAGE/base/recharge").navigation(activity,LoginNavigationCallbackImpl())
                }
            }
            R.id.bounty_try -> mPresenter?.tryOnceTime()

            com.ixvavik.oqsl.R.id.bounty_free_btn -> mDetail?.let {
                // A daily limit applies when cckStockAll > 0; once cckStock reaches 0 the tap is
                // ignored. Example: cckStockAll 10 and cckStock 0 returns here, which matches the
                // grey button and sold-out tip set in updateDetail.
                if (it.cckStockAll > 0 && it.cckStock <= 0) return

                // Example: a user holding 2 cards when 3 are needed is sent to the invite page
                // instead of drawing.
                if (it.userCckNum < it.cckNum) {
                    ARouter.getInstance().build("/PAGE/invite/free").navigation(activity,LoginNavigationCallbackImpl())
                    return
                }

                // After confirmation, one type-2 draw is requested with zero balance money;
                // success starts the reward poll with BlindBoxEvent(1), which resets the retry
                // counter.
                MessageDialog.Builder(activity).setMessage("消耗${it.cckNum}个抽抽卡免费抽，是否确认？").setListener { dialog ->
                    repositoryManager.obtainRetrofitService(ProductService::class.java).luckMK(mutableMapOf<String, Any>("pId" to it.id!!, "buyCounts" to 1, "type" to 2,"balanceMoney" to 0.0))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .map { commonResponse -> commonResponse.result }
                            .subscribe(object : ProgressSubscriber<Any>(activity,errorHandler) {
                                override fun onNext(o: Any) {
                                    super.onNext(o)
                                    getBuyCongratulation(BlindBoxEvent(1))
                                }
                            })
                }.show()
            }
            com.ixvavik.oqsl.R.id.bounty_king_rule -> ARouter.getInstance().build("/PAGE/base/web").withString("KEY_URL", "https://www.app-host.example/agreements/mlsKingRule.html").navigation()

            // 喜欢
            com.ixvavik.oqsl.R.id.bounty_like -> mDetail?.let {
                it.id?.let {
                    mPresenter?.addWant(it)
                }
            }

            // 聊天
            R.id.bounty_chat -> mDetail?.let {
                // Chat needs a logged-in user; tapping chat on your own product does nothing, and
                // the first SKU picture represents the product in the conversation.
                val userInfo = cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?
                if (userInfo == null) {
                    LoginNavigationCallbackImpl.login()
                    return
                }
                if (userInfo.id == it.userId) return
                PageUtils.jumpChat(activity, it.userId, it.userName,
                    ConversationProduct(it.id, it.name, it.presentPrice, it.skuList[0].skuPicture, 9)
                )
            }

            // 开盲盒
            com.ixvavik.oqsl.R.id.bounty_buy_btn -> mDetail?.let {
                // targetId is added only when the product has an id, so the event is still logged
                // without one; the log call is not awaited before the dialog opens.
                val map = mutableMapOf<String, Any>("event" to "molishang_pay_click")
                it.id?.let { id -> map["targetId"] = id }
                repositoryManager.obtainRetrofitService(CommonService::class.java)
                    .actionRecord(map)
                    .subscribeOn(Schedulers.io()).subscribe()
                val buyInfo = MoLiBuyInfo(it.coverPic,it.isDiamond,it.diamondPrice,it.presentPrice,it.isFree())
                val mPayDialog = MoliStartBlindboxDialog .newInstance(buyInfo)
                mPayDialog.show(supportFragmentManager, MoliStartBlindboxDialog::class.simpleName)
            }
            com.ixvavik.oqsl.R.id.bounty_invite_free -> {
                ARouter.getInstance().build("/PAGE/invite/free").navigation(activity,LoginNavigationCallbackImpl())

            }
            // Opens the draw record dialog for this product; the button is only visible when
            // isShowRecord is 1.
            com.ixvavik.oqsl.R.id.bounty_record -> mDetail?.let {
                it.id?.let {
                    BountyMKRecordDialog.newInstance(it).show(supportFragmentManager, BountyMKRecordDialog::class.simpleName)
                }
            }
        }
    }

    /**
     * Any screen showing the deleted product closes; screens for other ids ignore the event.
     */
    @Subscriber(tag = "TAG_Product_Delete")
    fun refreshEvent(id:String) {
        mDetail?.apply {
            if (id == this.id) {
                finish()
            }
        }
    }

    /**
     * Diamond purchases are charged here through a type-1 luckMK call for info.count draws; every
     * other purchase goes through jump.
     */
    fun buyButtonClick(info: LuckBuyInfo) {
        if (info.diamond) {
            mDetail?.apply {
                id?.apply {
                    repositoryManager.obtainRetrofitService(ProductService::class.java).luckMK(mutableMapOf<String, Any>("pId" to this, "buyCounts" to info.count, "type" to 1,"balanceMoney" to 0.0))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .map { commonResponse -> commonResponse.result }
                            .subscribe(object : ProgressSubscriber<Any>(activity,errorHandler) {
                                override fun onNext(o: Any) {
                                    super.onNext(o)
                                    getBuyCongratulation(BlindBoxEvent(1))
                                }
                                override fun onError(e: Throwable) {
                                    // Server code "407" opens a dialog that leads to the diamond
                                    // recharge page, and calls super.onComplete instead of
                                    // super.onError so the base subscriber's error path is not
                                    // taken for that code; any other error goes to super.onError.
                                    if (e is ServiceException && e.code == "407") {
                                        MessageDialog.Builder(activity).setMessage(R.string.insufficient_diamond)
                                            .setListener { ARouter.getInstance().build("/PAGE/mine/diamond/recharge").navigation(activity,LoginNavigationCallbackImpl()) }.show()
                                        super.onComplete()
                                        return
                                    }
                                    super.onError(e)
                                }
                            })
                }
            }
        } else {
            mDetail?.let {
                jump(info.count, it)
            }
        }
    }
    /**
     * Counts empty answers from the reward poll; a payComplete of 1 resets it to 0 and polling
     * stops once it passes 7.
     */
    private var checkCount = 0
    @Subscriber(tag = "TAG_BlindBox")
    fun getBuyCongratulation(event: BlindBoxEvent) {
        // The first BountyMKActivity or BountyCardActivity found in the reversed activity list
        // must be this one, so several open bounty screens do not each handle the same purchase.
        val list = AppManager.getAppManager().activityList.reversed()
        for (a in list) {
            if (a is BountyMKActivity || a is BountyCardActivity) {
                // 最上层
                if (a != this) {
                    return
                }
                break
            }
        }
        // payComplete 0 does nothing; 1 starts a new poll sequence, and 10 is what the filter
        // below passes when it retries.
        if (event.payComplete!=0&&repositoryManager!=null){
            if (event.payComplete==1){checkCount = 0}
            // Example: starting from 0, the poll runs with checkCount 0 through 7, which is eight
            // requests; when checkCount reaches 8 the next call returns here.
            if (checkCount>7){return}
            // delay holds each response, not the request, before the filter sees it: no wait for
            // the first request and 300 ms for each retry.
            repositoryManager.obtainRetrofitService(OrderService::class.java).orderMoliUnread()
                .delay(if (checkCount>0) 300 else 0,TimeUnit.MILLISECONDS)
                .filter {
                    // A null result counts as one attempt, starts the next poll by recursion and
                    // drops this emission, so onNext only ever sees a real result.
                    if (it.result==null){
                        checkCount++
                        getBuyCongratulation(BlindBoxEvent(10))
                        false}else{true}}
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map { commonResponse -> commonResponse.result }
                .subscribe(object : ErrorHandleSubscriber<MoLiRewardResult>(errorHandler){
                    override fun onNext(t: MoLiRewardResult) {
                        // Example: 5 rewards open dialog2, 1 reward opens dialog1, and any other
                        // non-empty count such as 3 opens dialog3, each passed the whole result.
                        if (t.list.isEmpty()) return
                        ARouter.getInstance().build(when (t.list.size) {
                           5 -> "/PAGE/product/bounty/dialog2/mk"
                           1 -> "/PAGE/product/bounty/dialog1/mk"
                           else -> "/PAGE/product/bounty/dialog3/mk"
                        }).withObject("KEY_OBJECT", t).navigation(activity,LoginNavigationCallbackImpl())
                    }
                })
        }
    }
    /**
     * Shares the TAG_BlindBox tag with getBuyCongratulation but takes an Int payload, and only
     * asks the presenter for one more draw.
     */
    @Subscriber(tag = "TAG_BlindBox")
    fun oneMore(times :Int) {
        mPresenter?.onceMore()
    }
    /**
     * 1 means liked; storing it in isColl keeps the next full refresh showing the same state.
     */
    override fun wantResult(result: Int) {
        bounty_like.isSelected = result == 1
        mDetail?.isColl = result
    }

    /**
     * Runs on every refresh: balance, wish, king and free-draw views always update, while the
     * cover, name, like, money, rates, cached user, record and share tips update only when
     * refreshAll is true.
     */
    override fun updateDetail(detail: LuckDetail,refreshAll:Boolean) {
        mDetail = detail
        swipeRefresh?.finishRefresh()

        bounty_user_diamond.text = removeZero(detail.diamondNum.toString())
        bounty_user_fragment.text = "${detail.fragmentNum} 碎片"
        bounty_buy_shang.visibility = if (detail.isDsl == 1) View.VISIBLE else View.GONE
        // The SP_MoLi_Anim preference set to 1 hides the animation view; INVISIBLE keeps its space
        // in the layout.
        val show = DataHelper.getIntergerSF(activity,"SP_MoLi_Anim") == 1
        bounty_animation.visibility = if (show) View.INVISIBLE else View.VISIBLE
        updateBtn()
        // Starts from the default label and switches to the wished label as soon as any SKU has
        // isWish 1.
        bounty_product_wish_text.text = "许愿"
        for (skuType in detail.skuList) {
            if (skuType.isWish == 1) {
                bounty_product_wish_text.text = "已许愿"
                break
            }
        }
        bounty_invite_free.visibility = if (detail.cckSwitch == 1) View.VISIBLE else View.GONE
        if (detail.isKing == 1) {
            bounty_king_layout.visibility = View.VISIBLE
            val kingUser = detail.kingUser
            // Without a king user, the default avatar and placeholder texts are shown in the king
            // area.
            if (kingUser != null) {
                frame(bounty_king_avatar_vip,bounty_king_avatar)
                GlideArms.with(activity).load(kingUser.avatar).apply(RequestOptions().override(dp2px(44)).transform(CenterCrop(), RoundedCorners(dp2px(8)))).into(bounty_king_avatar)
                GlideArms.with(activity).load(kingUser.avatarFrame).into(bounty_king_avatar_vip)
                bounty_king_name.text = SpannableString("勇者  ${kingUser.nickName}").apply {
                    // Colours the first three characters, the two-character label and one of the
                    // two spaces after it.
                    setSpan(ForegroundColorSpan(Color.parseColor("#FFB700")), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                bounty_king_remark.text = kingUser.remark

            } else {
                GlideArms.with(activity).load(R.mipmap.ic_default_avatar).apply(RequestOptions().override(dp2px(44)).transform(CenterCrop(), RoundedCorners(dp2px(8)))).into(bounty_king_avatar)
                GlideArms.with(activity).load("").into(bounty_king_avatar_vip)
                bounty_king_name.text = "虚位以待"
                bounty_king_remark.text = "成为新的勇者获取海量钻石"
            }
        } else {
            bounty_king_layout.visibility = View.GONE
        }

        // The button shows when cckNum > 0 and turns blue only under the conditions the click
        // handler accepts. Example: cckNum 3, userCckNum 5, cckStockAll 0 gives blue; the same
        // with cckStockAll 10 and cckStock 0 gives grey.
        bounty_free_btn.visibility = if (detail.cckNum > BigDecimal.ZERO) View.VISIBLE else View.GONE
        bounty_free_btn.setBackgroundResource((if (detail.cckNum <=  detail.userCckNum && (detail.cckStockAll <= 0 || detail.cckStock > 0)) R.drawable.button_blue_12 else R.drawable.button_grey_12))
        bounty_free_tips.text = if (detail.cckStockAll > 0 && detail.cckStock <= 0) "今日已兑完" else "免费抽"
        // Displays owned cards over cards needed, for example "2/3".
        bounty_free_text.text = "${removeZero(detail.userCckNum)}/${removeZero(detail.cckNum)}"
        // A partial refresh stops here.
        if (!refreshAll) return
        GlideArms.with(activity).load(detail.coverPic).override(dp2px(375),dp2px(300)).priority(Priority.IMMEDIATE).into(bounty_picture)
        bounty_name.text = detail.name
        bounty_like.isSelected = detail.isColl == 1
        // Always two decimals, formatted with the device locale.
        bounty_user_money.text = String.format(Locale.getDefault(),"%.2f",detail.userMoney)
        updateRate(detail)
        (cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?)?.apply {
            this.money = detail.userMoney
            cache.put(IntelligentCache.getKeyOfKeep("UserInfo"), this)
        }
        bounty_record.visibility = if (detail.isShowRecord == 1) View.VISIBLE else View.GONE
        bounty_share_tips.visibility = if (detail.shareRule.isNullOrEmpty()) View.GONE else View.VISIBLE
        bounty_share_tips.text = detail.shareRule
    }

    /**
     * isFree 0 shows the paid label with the price part made smaller, 1 to 3 show the free label
     * with the price struck through, and any other value leaves the button text as it was.
     */
    private fun updateBtn() {
        mDetail?.apply {
            when (isFree()) {
                0 -> {
                    "开启盲盒\n\u00a5${removeZero(presentPrice.toString())}/个".let {
                        SpannableString(it).apply {
                            // The span starts at index 5 because the four-character label plus the
                            // newline take positions 0 to 4, so only the price line is changed.
                            setSpan(RelativeSizeSpan(0.78f), 5, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        }
                    }.also { bounty_buy_btn.text = it }
                }
                1, 2, 3 -> "免费开启\n\u00a5${removeZero(presentPrice.toString())}/个".let {
                    SpannableString(it).apply {
                        setSpan(StrikethroughSpan(), 5, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                }.also { bounty_buy_btn.text = it }
            }
        }
    }

    /**
     * Each grade (sp, s, a, b, c) shows its row pair and separator lines only when its rate text
     * is non-empty, and the whole rate block hides when all five are empty.
     */
    private fun updateRate(detail: LuckDetail) {
        if (detail.spRate.isNullOrEmpty()) {
            bounty_rate_sp_layout.visibility = View.GONE
            bounty_rate_sp_layout1.visibility = View.GONE
            bounty_rate_sp_line.visibility = View.GONE
            bounty_rate_sp_line1.visibility = View.GONE
        } else {
            bounty_rate_sp_layout.visibility = View.VISIBLE
            bounty_rate_sp_layout1.visibility = View.VISIBLE
            bounty_rate_sp_line.visibility = View.VISIBLE
            bounty_rate_sp_line1.visibility = View.VISIBLE
            bounty_rate_sp.text = detail.spRate
        }
        if (detail.sRate.isNullOrEmpty()) {
            bounty_rate_s_layout.visibility = View.GONE
            bounty_rate_s_layout1.visibility = View.GONE
            bounty_rate_s_line.visibility = View.GONE
            bounty_rate_s_line1.visibility = View.GONE
        } else {
            bounty_rate_s_layout.visibility = View.VISIBLE
            bounty_rate_s_layout1.visibility = View.VISIBLE
            bounty_rate_s_line.visibility = View.VISIBLE
            bounty_rate_s_line1.visibility = View.VISIBLE
            bounty_rate_s.text = detail.sRate
        }
        if (detail.aRate.isNullOrEmpty()) {
            bounty_rate_a_layout.visibility = View.GONE
            bounty_rate_a_layout1.visibility = View.GONE
            bounty_rate_a_line.visibility = View.GONE
            bounty_rate_a_line1.visibility = View.GONE
        } else {
            bounty_rate_a_layout.visibility = View.VISIBLE
            bounty_rate_a_layout1.visibility = View.VISIBLE
            bounty_rate_a_line.visibility = View.VISIBLE
            bounty_rate_a_line1.visibility = View.VISIBLE
            bounty_rate_a.text = detail.aRate
        }
        if (detail.bRate.isNullOrEmpty()) {
            bounty_rate_b_layout.visibility = View.GONE
            bounty_rate_b_layout1.visibility = View.GONE
            bounty_rate_b_line.visibility = View.GONE
            bounty_rate_b_line1.visibility = View.GONE
        } else {
            bounty_rate_b_layout.visibility = View.VISIBLE
            bounty_rate_b_layout1.visibility = View.VISIBLE
            // The b separators sit between b and c, so they show only when c is also present; c
            // has no separators of its own.
            if (detail.cRate.isNullOrEmpty()) {
                bounty_rate_b_line.visibility = View.GONE
                bounty_rate_b_line1.visibility = View.GONE
            } else {
                bounty_rate_b_line.visibility = View.VISIBLE
                bounty_rate_b_line1.visibility = View.VISIBLE
            }
            bounty_rate_b.text = detail.bRate
        }
        if (detail.cRate.isNullOrEmpty()) {
            bounty_rate_c_layout.visibility = View.GONE
            bounty_rate_c_layout1.visibility = View.GONE
        } else {
            bounty_rate_c_layout.visibility = View.VISIBLE
            bounty_rate_c_layout1.visibility = View.VISIBLE
            bounty_rate_c.text = detail.cRate
        }


        // Example: a detail with only aRate set hides every grade row except a, while the block
        // itself stays visible.
        bounty_rate_layout.visibility = if (detail.spRate.isNullOrEmpty()&&detail.sRate.isNullOrEmpty()
            &&detail.aRate.isNullOrEmpty()&&detail.bRate.isNullOrEmpty()&&detail.cRate.isNullOrEmpty()
        ) View.GONE else View.VISIBLE
    }

    /**
     * Free products are ordered straight through orderMoliFree and then poll for rewards; paid
     * products are checked against tickets before the order page is opened.
     */
    private fun jump(count: Int, detail: LuckDetail) {
        if (detail.isFree() != 0) {
            detail.id?.apply {
                repositoryManager.obtainRetrofitService(OrderService::class.java)
                    .orderMoliFree(this)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : ProgressSubscriber<Any>(activity,errorHandler){
                        override fun onNext(t: Any) {
                            super.onNext(t)
                            getBuyCongratulation(BlindBoxEvent(1))
                        }
                    })
            }
            return
        }
        // Example: with a ticket template set, isTicket() of 1 and count 5, a dialog shows the
        // remaining count and offers a jump to the ticket product instead of ordering.
        if (!detail.ticketTemplateId.isNullOrBlank() && detail.isTicket() < count) {
            MessageDialog.Builder(activity).setMessage(getString(R.string.lottery_times, detail.isTicket()))
                .setConfirm(R.string.see_see).setListener { PageUtils.productJumpCheck(activity, detail.ticketTemplateId) }.show()
            return
        }
        // 去开欧气赏
        ARouter.getInstance().build("/PAGE/product/bounty/order").withInt("KEY_ATTACH", count).withObject("KEY_OBJECT", detail).withInt("KEY_TYPE", 1).navigation(activity,LoginNavigationCallbackImpl())
    }

    /**
     * Fills the switcher only while its layout is GONE, so it loads once; when no chat-room 1
     * messages are stored the layout stays hidden and a later call can try again.
     */
    private fun initSwitchMessage() {
        val countScrollView = textSwitcherViewLayout
        if ( countScrollView!= null && countScrollView.visibility == View.GONE) {
            val queryBuilder = socketInfoDao.queryBuilder().where(SocketInfoDao.Properties.ChatRoomId.eq(1))
            val list = queryBuilder.build().list()
            if (list.isNullOrEmpty()) return
            val switch = textSwitcherView
            switch.setData(list)
            countScrollView.visibility = View.VISIBLE
        }
    }

    @Subscriber(tag = "TAG_MoLi_Chat_Receive")
    fun receiveMessage(loginEvent: SocketLoginSuccess) {
        // After the socket login succeeds, waits 1200 ms and retries filling the switcher on the
        // main thread.
        Observable.timer(1200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe { initSwitchMessage() }
    }

    @Subscriber(tag = "TAG_MoLi_Chat_Receive")
    fun receiveMessage(singleMessage: SocketInfo) {
        // Only messages for chat room "1" are added to the running switcher; messages for other
        // rooms are dropped.
        if (singleMessage.chatRoomId == "1") {
            textSwitcherView.addData(singleMessage)
        }
    }
}
