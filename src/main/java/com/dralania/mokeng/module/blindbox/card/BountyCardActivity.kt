/*
 * Runs the card-box draw page in three stages. First, initData checks the injected detail, sets up
 * the card grid and the type strip, shows the detail it already has and initialises the presenter
 * with its id. Next, clicks route through onClick to the presenter, the buy dialog or other pages.
 * Last, a purchase made in buyButtonClick ends in getBuyCongratulation, which polls the unread
 * reward until cards arrive and then opens the result screen. mDetail is the state every stage
 * reads, and checkCount counts empty polls between a purchase and its result.
 */
package com.dralania.mokeng.module.blindbox.card

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.di.component.AppComponent
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.integration.AppManager
import com.jess.arms.integration.cache.IntelligentCache
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.OrderService
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.entity.LuckDetail
import com.dralania.mokeng.app.data.entity.MoLiBuyInfo
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.data.entity.newversion.AuctionProductType
import com.dralania.mokeng.app.data.entity.newversion.MoLiRewardResult
import com.dralania.mokeng.app.event.BlindBoxEvent
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.ServiceException
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.blindbox.adapter.BountyCardAdapter
import com.dralania.mokeng.module.blindbox.di.BountyMKContract
import com.dralania.mokeng.module.blindbox.di.BountyMKPresenter
import com.dralania.mokeng.module.blindbox.di.DaggerBountyMKComponent
import com.dralania.mokeng.module.newversion.adapter.MoliTypeAdapter
import com.dralania.mokeng.module.newversion.dialog.CardStartBlindboxDialog
import com.zbc.mwkdialog.MessageDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.simple.eventbus.Subscriber

/**
 * 卡牌盒 (card-type 欧气赏) 抽卡页: the box's cards with a type filter, opening 5/50/90 packs through
 * CardStartBlindboxDialog, a free try draw, wish/share, and the card result screen after each purchase.
 * Reached through LuckProgressSubscriber for type 9, childType 1, with KEY_OBJECT = LuckDetail.
 */
@Route(path = "/PAGE/product/bounty/card")
class BountyCardActivity : MySupportActivity<BountyMKPresenter>(), BountyMKContract.View {

    @Inject
    lateinit var skuAdapter: BountyCardAdapter

    /**
     * The type click listener indexes this list with the type adapter's position, so it must hold
     * the same items in the same order as typeAdapter shows.
     */
    @Inject
    lateinit var typeList: MutableList<AuctionProductType>

    @Inject
    lateinit var typeAdapter: MoliTypeAdapter

    /**
     * Set by the autowired injector from the KEY_OBJECT extra and replaced by each updateDetail
     * call. A null value makes initData close the page.
     */
    @JvmField
    @Autowired(name = "KEY_OBJECT")
    var mDetail: LuckDetail? = null

    /**
     * Counts empty reward polls since the last purchase event. It is reset when an event with
     * payComplete 1 arrives, and no poll starts once it exceeds 7.
     */
    private var checkCount = 0

    override fun setupActivityComponent(appComponent: AppComponent) {
        super.setupActivityComponent(appComponent)
        // Injects the presenter, both adapters and typeList, which initData relies on being set.
        DaggerBountyMKComponent.builder().view(this).appComponent(appComponent).build().inject(this)
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.bounty_activity_card
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Without the detail (or its id) there is nothing to draw from.
        val id = mDetail?.id
        if (id == null) {
            finish()
            return
        }
        val cardRecycler = findViewById<RecyclerView>(R.id.bounty_card_recycler)
        cardRecycler.layoutManager = GridLayoutManager(activity, 4)
        skuAdapter.bindToRecyclerView(cardRecycler)

        val typeRecycler = findViewById<RecyclerView>(R.id.bounty_card_type_recycler)
        typeRecycler.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        typeAdapter.bindToRecyclerView(typeRecycler)
        typeAdapter.setOnItemClickListener { _, _, position ->
            // Tapping the selected type clears the filter; any other type filters the cards to it.
            val type = typeList[position]
            val select = !type.selected
            typeList.forEach { it.selected = false }
            type.selected = select
            typeAdapter.notifyDataSetChanged()
            // Example: with types A (selected) and B, tapping A sends only pId and leaves nothing
            // selected. Tapping B instead selects only B and sends pId plus B's id as type.
            mPresenter?.typeFilter(mutableMapOf<String, Any>("pId" to id).apply { if (select) put("type", type.id) })
        }

        // The seven buttons are bound by hand here; each click ends in onClick, which chooses by
        // view id.
        listOf(R.id.bounty_card_back, R.id.bounty_card_buy, R.id.bounty_card_try, R.id.bounty_card_like,
                R.id.bounty_card_share, R.id.bounty_card_cabinet, R.id.bounty_card_rule)
                .forEach { findViewById<View>(it).setOnClickListener { view -> onClick(view) } }

        // The detail passed in is drawn at once, cover included, before the presenter is
        // initialised with its id.
        mDetail?.let { updateDetail(it, false) }
        mPresenter?.init(id)
    }

    override fun showMessage(message: String) {
        showToast(this, message)
    }

    override fun killMyself() {
        finish()
    }

    override fun getSupportFragmentManage(): FragmentManager {
        return supportFragmentManager
    }

    override fun updateDetail(detail: LuckDetail, fragment: Boolean) {
        mDetail = detail
        findViewById<TextView>(R.id.bounty_card_title).text = detail.name
        // Example: a diamond box with diamondPrice 30.0 reads "30 钻石/包", and a cash box with
        // presentPrice 9.9 reads "¥9.90/包". The digit format follows the device locale.
        findViewById<TextView>(R.id.bounty_card_price).text =
                if (detail.isDiamond == 1) String.format(Locale.getDefault(), "%.0f 钻石/包", detail.diamondPrice)
                else String.format(Locale.getDefault(), "¥%.2f/包", detail.presentPrice)
        findViewById<View>(R.id.bounty_card_like).isSelected = detail.isColl == 1
        // When fragment is true the cover is not reloaded, so only the texts and the like state
        // refresh.
        if (!fragment) {
            GlideArms.with(activity).load(detail.coverPic).error(R.mipmap.img_error_square)
                    .into(findViewById<ImageView>(R.id.bounty_card_cover))
        }
    }

    /**
     * A repeat fetch after a draw finished: the buy dialog opens again so another pack can be
     * opened straight away.
     */
    override fun gogo() {
        showBuyDialog()
    }

    override fun wantResult(result: Int) {
        // result 1 shows the box as wished for; any other value clears the like button's
        // selection.
        findViewById<View>(R.id.bounty_card_like).isSelected = result == 1
        mDetail?.isColl = result
    }

    private fun showBuyDialog() {
        // Does nothing while mDetail is null. Each call shows a new dialog instance, tagged with
        // the dialog class's simple name.
        mDetail?.let {
            CardStartBlindboxDialog.newInstance(MoLiBuyInfo(it.coverPic, it.isDiamond, it.diamondPrice, it.presentPrice, it.isFree()))
                    .show(supportFragmentManager, CardStartBlindboxDialog::class.simpleName)
        }
    }

    fun onClick(view: View) {
        when (view.id) {
            R.id.bounty_card_back -> finish()
            R.id.bounty_card_buy -> showBuyDialog()
            R.id.bounty_card_try -> mPresenter?.tryOnceTime()
            // Needs an id; without one the tap is ignored.
            R.id.bounty_card_like -> mDetail?.id?.let { mPresenter?.addWant(it) }
            R.id.bounty_card_share -> mDetail?.let {
                // Sharing needs a logged-in user; otherwise the login flow starts.
                if (cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo? == null) {
                    LoginNavigationCallbackImpl.login()
                    // This return leaves onClick itself, not just the let block, so share is not
                    // called.
                    return
                }
                mPresenter?.share(it)
            }
            R.id.bounty_card_cabinet -> ARouter.getInstance().build("/PAGE/blindBox/cabinet").withInt("KEY_POSITION", 1).navigation(activity, LoginNavigationCallbackImpl())
            R.id.bounty_card_rule -> ARouter.getInstance().build("/PAGE/base/web").withString("KEY_URL", "https://www.app-host.example/agreements/mlsRule.html").navigation()
        }
    }

    /**
     * Called by CardStartBlindboxDialog. Diamond packs are bought here at once (type 1); cash packs
     * go to the order page, free boxes to the free order.
     */
    fun buyButtonClick(diamond: Boolean, count: Int) {
        // If either value is null, the call has no effect.
        val detail = mDetail ?: return
        val id = detail.id ?: return
        // The diamond flag is tested before isFree, so a diamond purchase never takes the
        // free-order path. count is passed through unchanged.
        if (diamond) {
            repositoryManager.obtainRetrofitService(ProductService::class.java).luckMK(id, count, 1, 0.0)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { commonResponse -> commonResponse.result }
                    .subscribe(object : ProgressSubscriber<Any>(activity, errorHandler) {
                        override fun onNext(o: Any) {
                            super.onNext(o)
                            // Starts the reward polling with payComplete 1, so checkCount restarts
                            // from 0 for this purchase.
                            getBuyCongratulation(BlindBoxEvent(1))
                        }

                        override fun onError(e: Throwable) {
                            // 407: too few diamonds; offer the recharge page instead of the error toast.
                            if (e is ServiceException && e.code == "407") {
                                MessageDialog.Builder(activity).setMessage(R.string.insufficient_diamond)
                                        .setListener { ARouter.getInstance().build("/PAGE/mine/diamond/recharge").navigation(activity, LoginNavigationCallbackImpl()) }.show()
                                // Finishing through onComplete means super.onError never runs for
                                // a 407, so the dialog is the only response.
                                super.onComplete()
                                return
                            }
                            super.onError(e)
                        }
                    })
        } else if (detail.isFree() != 0) {
            // A non-zero isFree() places the free order directly, with no count. Success starts
            // the same polling as a diamond purchase.
            repositoryManager.obtainRetrofitService(OrderService::class.java)
                    .orderMoliFree(id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : ProgressSubscriber<Any>(activity, errorHandler) {
                        override fun onNext(t: Any) {
                            super.onNext(t)
                            getBuyCongratulation(BlindBoxEvent(1))
                        }
                    })
        } else {
            // Cash purchases leave this page: the order page gets count as KEY_ATTACH, the detail
            // as KEY_OBJECT and KEY_TYPE 1. No polling starts here.
            ARouter.getInstance().build("/PAGE/product/bounty/order").withInt("KEY_ATTACH", count).withObject("KEY_OBJECT", detail).withInt("KEY_TYPE", 1).navigation(activity, LoginNavigationCallbackImpl())
        }
    }

    /**
     * After a purchase the drawn cards are polled (up to 8 tries, 300 ms apart) and shown in the
     * card result screen. Only the topmost card screen handles it.
     */
    @Subscriber(tag = "TAG_BlindBox")
    fun getBuyCongratulation(event: BlindBoxEvent) {
        // Walking the activity list from its end, the first BountyCardActivity met must be this
        // one, otherwise this instance returns. So when several card pages are open, only one of
        // them polls. If none is listed, the handler goes on.
        for (a in AppManager.getAppManager().activityList.reversed()) {
            if (a is BountyCardActivity) {
                if (a != this) return
                break
            }
        }
        // payComplete 0 means nothing to poll for. Value 1 starts a new cycle, and 10 is the retry
        // posted below, which keeps the count.
        if (event.payComplete == 0 || repositoryManager == null) return
        if (event.payComplete == 1) checkCount = 0
        // Trace: the first request goes out with checkCount 0 and no delay. Each empty reply
        // raises the count and retries after 300 ms. After the eighth empty reply checkCount is 8,
        // so polling stops with nothing shown.
        if (checkCount > 7) return
        repositoryManager.obtainRetrofitService(OrderService::class.java).orderMoliUnread()
                .delay(if (checkCount > 0) 300 else 0, TimeUnit.MILLISECONDS)
                .filter {
                    // The retry is launched from inside this request's filter, on the background
                    // thread the delayed item arrives on, before the chain switches to the main
                    // thread. The empty reply itself is filtered out.
                    if (it.result == null) {
                        checkCount++
                        getBuyCongratulation(BlindBoxEvent(10))
                        false
                    } else true
                }
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map { commonResponse -> commonResponse.result }
                .subscribe(object : ErrorHandleSubscriber<MoLiRewardResult>(errorHandler) {
                    override fun onNext(t: MoLiRewardResult) {
                        // An empty card list opens nothing and, unlike a null result, is not
                        // retried.
                        if (t.list.isEmpty()) return
                        // Cards drawn show on the card result screen, as the lucky list shows a card result;
                        // its box (pId) is where "recycle" goes.
                        t.pId = t.list[0].getpId() ?: mDetail?.id
                        ARouter.getInstance().build("/PAGE/product/bounty/dialog/card")
                                .withObject("KEY_OBJECT", t).navigation(activity, LoginNavigationCallbackImpl())
                    }
                })
    }

    /**
     * "One more" from the result dialog: the detail is fetched again and gogo reopens the buy dialog.
     */
    @Subscriber(tag = "TAG_BlindBox")
    fun oneMore(times: Int) {
        // Fires for any Int posted with this tag, separately from getBuyCongratulation, which
        // takes a BlindBoxEvent under the same tag.
        mPresenter?.onceMore()
    }
}
