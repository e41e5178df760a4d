/*
 * Shows one card's detail page: a horizontal, snapping carousel of the entries in data.cardList,
 * action buttons chosen by the first entry's stock, and a list of buy-demand entries from
 * data.wantList. initData only wires up views and listeners. onResume renders the injected data
 * the first time and calls request() on later resumes. giveUp() changes data locally after a
 * demand is withdrawn. Each of these paths ends in updateUi(), which refills mList and mBuyList
 * from data and refreshes both adapters, so the scroll listener and click handlers index into
 * those lists. Most actions navigate through ARouter routes and pass the card's pId or skuId.
 */
package com.dralania.mokeng.module.blindbox.card

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.AbsListView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.integration.cache.IntelligentCache
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.OrderService
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.entity.LuckType
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.data.entity.newversion.BuyDemandOrder
import com.dralania.mokeng.app.data.entity.newversion.CardBuy
import com.dralania.mokeng.app.data.entity.newversion.CardDetail
import com.dralania.mokeng.app.data.entity.newversion.ProtoFastSellDetail
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.decoration.HorizontalSpacingItemDecoration3
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.blindbox.adapter.CardBuyAdapter
import com.dralania.mokeng.module.blindbox.adapter.CardDetailAdapter
import com.zbc.mwkdialog.MenuDialog
import com.zbc.mwkdialog.MessageDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.card_detail_activity.*

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class CardDetailActivity : MySupportActivity<IPresenter>() {

    /**
     * Set from outside before initData runs, by the autowire class, and replaced wholesale by
     * request(); every UI method reads cardList[0] from it.
     */
    lateinit var data: CardDetail

    /**
     * Read lazily from the framework cache entry kept under "UserInfo"; it may be null, and then
     * the own-demand check in the buy list matches only a null userId.
     */
    private val userInfo: UserInfo? by lazy { cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo? }
    private val mList: MutableList<LuckType> by lazy { mutableListOf<LuckType>() }
    private val mAdapter: CardDetailAdapter by lazy { CardDetailAdapter(mList) }
    private val mBuyList: MutableList<CardBuy> by lazy { mutableListOf<CardBuy>() }
    /**
     * Created on first access, so the adapter receives the current user's id once, at that moment.
     */
    private val mBuyAdapter: CardBuyAdapter by lazy { CardBuyAdapter(mBuyList, userInfo?.id) }
    private var first = true

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.card_detail_activity
    }

    override fun initData(savedInstanceState: Bundle?) {
        // If injection did not supply data (no serialization service, or parsing gave null), the
        // page closes before any view touches cardList.
        if (!::data.isInitialized) {
            finish()
            return
        }
        header_left.setOnClickListener { finish() }
        header_title.text = "卡册"

        // All three action buttons pass the first entry's pId. Buttons 1 and 2 finish this page
        // after navigating; button 3 does not, so coming back from its route triggers onResume and
        // a fresh request().
        card_detail_btn1.setOnClickListener {
            ARouter.getInstance().build("/PAGE/blindBox/card/action")
                    .withInt("KEY_TYPE", 0)
                    .withString("KEY_ID", data.cardList[0].pId)
                    .navigation(activity, LoginNavigationCallbackImpl())
            finish()
        }

        card_detail_btn2.setOnClickListener {
            //我要发货
            if (data.cardList[0].availableStock > 0) {
                ARouter.getInstance().build("/PAGE/blindBox/card/action")
                        .withInt("KEY_TYPE", 1)
                        .withString("KEY_ID", data.cardList[0].pId)
                        .navigation(activity, LoginNavigationCallbackImpl())
            } else {//开启盲盒
                // With no stock, it opens the luck page for this pId when one exists, and
                // otherwise the general lucky route.
                if (data.cardList[0].pId != null) {
                    PageUtils.jumpLuck(activity, data.cardList[0].pId!!)
                } else {
                    ARouter.getInstance().build("/PAGE/mokeng/lucky").navigation()
                }
            }
            finish()
        }
        card_detail_btn3.setOnClickListener {
            ARouter.getInstance().build("/PAGE/blindBox/card/action")
                    .withInt("KEY_TYPE", 2)
                    .withString("KEY_ID", data.cardList[0].pId)
                    .navigation(activity, LoginNavigationCallbackImpl())
        }
        //我要
        card_detail_want.setOnClickListener {
            // When isWant() is 1 the button shows the number of people wanting the card and
            // ignores clicks; otherwise it opens the buy route for this skuId.
            if (data.isWant() == 1)
                return@setOnClickListener
            ARouter.getInstance().build("/PAGE/blindBox/card/buy")
                    .withString("KEY_ID", data.skuId)
                    .navigation(activity, LoginNavigationCallbackImpl())
        }

        //通知设置
        card_detail_push_setting.setOnClickListener {
            ARouter.getInstance().build("/PAGE/mine/switch").navigation(activity, LoginNavigationCallbackImpl())
        }

        card_detail_recycler.setLayoutManager(LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false))
        // The snap helper makes the horizontal list settle on one card at a time, so once
        // scrolling stops the first completely visible item is the card on screen.
        PagerSnapHelper().attachToRecyclerView(card_detail_recycler)
        card_detail_recycler.addItemDecoration(HorizontalSpacingItemDecoration3(dp2px(48), dp2px(28)))
        card_detail_recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                when (newState) {
                    // On idle, the indicator shows the 1-based position and that entry's
                    // overTimeStr; for example, position 1 in a list of 4 shows "2/4". No item
                    // being fully visible gives -1, and that case is skipped.
                    AbsListView.OnScrollListener.SCROLL_STATE_IDLE -> {
                        val layout = card_detail_recycler.layoutManager as LinearLayoutManager
                        val position = layout.findFirstCompletelyVisibleItemPosition()
                        if (position < 0)
                            return
                        if (data.cardList.size > 1) {
                            card_detail_info_layout.visibility = View.VISIBLE
                            card_detail_info_no.text = "${position + 1}/${mList.size}"
                            card_detail_info_time.text = mList[position].overTimeStr
                        }
                    }
                    // The indicator is hidden while the user drags, but only when there are
                    // several cards; with one card it keeps whatever visibility updateUi gave it.
                    // INVISIBLE keeps its layout space, so the page does not jump.
                    AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL -> {
                        if (data.cardList.size > 1)
                            card_detail_info_layout.visibility = View.INVISIBLE
                    }
                }
            }
        })

        // mList is still empty here; updateUi fills it when onResume runs.
        mAdapter.bindToRecyclerView(card_detail_recycler)

        card_detail_buy_recycler.setLayoutManager(LinearLayoutManager(activity))
        mBuyAdapter.bindToRecyclerView(card_detail_buy_recycler)

        // position indexes mBuyList, which matches the adapter's data because updateUi refills it
        // in place before each notifyDataSetChanged.
        mBuyAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.card_detail_item_buy_btn -> {
                    val buyUserId = mBuyList[position].userId
                    // The current user's own demand gets a menu with edit price and withdraw. The
                    // picked text is compared with the same string resource: edit opens the buy
                    // route with the demand id as KEY_ATTACH, and any other choice goes to giveUp.
                    if (buyUserId == userInfo?.id) {
                        MenuDialog.Builder(activity)
                                .setList(arrayListOf(getString(R.string.update_price), getString(R.string.off_shelf)))
                                .setListener { dialog, index, item ->
                                    if (item == getString(R.string.update_price))
                                        ARouter.getInstance().build("/PAGE/blindBox/card/buy")
                                                .withString("KEY_ID", data.skuId)
                                                .withString("KEY_ATTACH", mBuyList[position].id)
                                                .navigation(activity, LoginNavigationCallbackImpl())
                                    else giveUp(mBuyList[position].id)
                                }
                                .show()
                    } else {
                        // Another user's demand can only be answered when the first card entry has
                        // stock; with zero stock a toast is shown and nothing is requested.
                        if (data.cardList[0].availableStock == 0) {
                            showToast(this@CardDetailActivity, "您尚未获得该卡牌")
                            return@setOnItemChildClickListener
                        }
                        // Fetches the fast-sell detail for this sku and the selected demand id,
                        // then opens the order route with the result as KEY_OBJECT; errors go to
                        // the shared errorHandler.
                        repositoryManager
                                .obtainRetrofitService(ProductService::class.java)
                                .productFastSellDetail(mutableMapOf<String, Any?>().apply {
                                    put("skuId", data.skuId)
                                    put("type", 2)
                                    put("pId", mBuyList[position].id)
                                } as MutableMap<String, Any>)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .map { it.result }
                                .subscribe(object : ErrorHandleSubscriber<ProtoFastSellDetail>(errorHandler) {
                                    override fun onNext(t: ProtoFastSellDetail) {
                                        ARouter.getInstance().build("/PAGE/blindBox/card/buy/order")
                                                .withObject("KEY_OBJECT", t)
                                                .withString("KEY_ID", mBuyList[position].id)
                                                .navigation(activity, LoginNavigationCallbackImpl())
                                    }
                                })
                    }

                }
                R.id.card_detail_item_buy_image -> {//用户中心
                    PageUtils.jumpUserCenter(activity, mBuyList[position].userId)
                }
                else -> {
                }
            }
        }

    }

    /**
     * Rendering happens here rather than in initData, so on the first pass updateUi runs after all
     * views and adapters are wired. On later resumes the old data stays on screen until request()
     * returns.
     */
    override fun onResume() {
        super.onResume()
        //首次显示使用传入的数据，之后回到页面时重新请求
        if (first)
            updateUi()
        else
            request()
        first = false
    }

    /**
     * After the user confirms, it withdraws the demand and then, chained through flatMap, fetches
     * that demand's order record; the order is only requested if the withdrawal emits. The result
     * opens the order route, and data is patched locally instead of being reloaded.
     */
    private fun giveUp(buyId: String) {
        MessageDialog.Builder(activity)
                .setMessage("该求购正在上架状态\n是否下架？")
                .setListener {
                    repositoryManager
                            .obtainRetrofitService(ProductService::class.java)
                            .buyDemandOrderGiveUp(buyId)
                            .flatMap { repositoryManager.obtainRetrofitService(ProductService::class.java).buyDemandOrder(buyId) }
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .map { it.result }
                            .compose(RxLifecycleUtils.bindToLifecycle(this))
                            .subscribe(object : ProgressSubscriber<BuyDemandOrder>(activity, errorHandler) {
                                override fun onNext(t: BuyDemandOrder) {
                                    super.onNext(t)
                                    //更新页面 ，打开订单详情页
                                    ARouter.getInstance().build("/PAGE/prssoduct/buydemand/order")
                                            .withObject("KEY_OBJECT", t).navigation()

                                    // Local changes that match the withdrawal: the user no longer
                                    // wants the card, wantNum drops by one (for example 3 becomes
                                    // 2), and every wantList entry with this id is removed through
                                    // the iterator, which allows removal while iterating.
                                    data.setWant(0)
                                    data.wantNum -= 1
                                    data.wantList?.let {
                                        val i = it.iterator()
                                        while (i.hasNext()) {
                                            if (buyId == i.next().id) {
                                                i.remove()
                                            }
                                        }
                                    }
                                    updateUi()

                                }
                            })
                }
                .show()
    }

    /**
     * Reloads the card detail for the current skuId. The response's skuId is overwritten with the
     * old value, so data.skuId stays the same after data is replaced. The subscription is bound to
     * this activity's lifecycle.
     */
    private fun request() {
        repositoryManager
                .obtainRetrofitService(OrderService::class.java)
                .cardDetail(data.skuId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result }
                .map { it.apply { skuId = data.skuId } }
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .subscribe(object : ErrorHandleSubscriber<CardDetail>(errorHandler) {
                    override fun onNext(t: CardDetail) {
                        data = t
                        updateUi()
                    }
                })
    }

    @SuppressLint("SetTextI18n")
    private fun updateUi() {
        card_detail_no.text = data.cardList[0].skuName
        card_detail_name.text = data.cardList[0].skuProperties
        // For an obtained card with availableStock 3 and saleNum 5, the tip reads 3 left to ship
        // and 5 - 3 = 2 already shipped; otherwise it says the card was not obtained.
        card_detail_tips.text = if (data.cardList[0].isGet() == 1) "当前剩余${data.cardList[0].availableStock}张可发货，已发货${data.cardList[0].saleNum - data.cardList[0].availableStock}张" else "未获得该卡片"

        if (data.rare == 1)//是否开启求购
        {
            // When rare is 1, the want button switches between two styles: the wanter count once
            // isWant() is 1, or a plain prompt otherwise. The demand count and the notification
            // setting appear only when wantNum > 0.
            card_detail_buy_count.text = "当前求购（${data.wantNum}）"
            card_detail_want.text = if (data.isWant() == 1) "${data.wantNum}人想要" else "想要"
            card_detail_want.setTextColor(resources.getColor(if (data.isWant() == 1) R.color.custom_black else R.color.white))
            card_detail_want.setBackgroundResource(if (data.isWant() == 1) R.drawable.shape_c_eeeeee_12 else R.drawable.shape_c_dd1a1a_12)

            card_detail_buy_count.visibility = if (data.wantNum > 0) View.VISIBLE else View.GONE
            card_detail_push_setting.visibility = if (data.wantNum > 0) View.VISIBLE else View.GONE
        } else {
            card_detail_buy_count.visibility = View.GONE
            card_detail_push_setting.visibility = View.GONE
            card_detail_want.visibility = View.GONE
        }

        // The first entry's stock picks the actions. With stock, button 1 shows and button 2 reads
        // ship; without stock, button 1 hides and button 2 reads open blind box. Button 3 also
        // needs rare == 1.
        card_detail_btn1.visibility = if (data.cardList[0].availableStock > 0) View.VISIBLE else View.GONE
        card_detail_btn2.text = if (data.cardList[0].availableStock > 0) "我要发货" else "开启盲盒"
        card_detail_btn3.visibility = if (data.cardList[0].availableStock > 0 && data.rare == 1) View.VISIBLE else View.GONE

        // These are the adapters' own backing lists, so they are cleared and refilled in place
        // rather than replaced.
        mList.clear()
        mList.addAll(data.cardList)
        mAdapter.notifyDataSetChanged()

        mBuyList.clear()
        // A null wantList leaves the demand list empty.
        mBuyList.addAll(data.wantList ?: mutableListOf())
        mBuyAdapter.notifyDataSetChanged()

        // When the first entry has stock, the indicator starts at the first card ("1/n");
        // otherwise it is hidden. After that, the scroll listener updates it only when there is
        // more than one card.
        if (data.cardList[0].availableStock > 0) {
            card_detail_info_layout.visibility = View.VISIBLE
            card_detail_info_no.text = "1/${mList.size}"
            card_detail_info_time.text = mList[0].overTimeStr
        } else
            card_detail_info_layout.visibility = View.GONE
    }

}
