/*
 * Shows the presell options of one prototype item, identified by protoId, and lets the user pick a
 * SKU or a VIP option before going to the order page. initData wires the views and calls getList.
 * getList fetches the presell, sets the stage label and countdown, and builds mList from an
 * optional reserve-time row, the presell itself when it has VIP options, and its SKUs. The
 * selection state lives on the entity objects in mList: onNext, onItemClick and onItemChildClick
 * flip their selected and overTime flags and redraw the price and bottom button from them. The
 * bottom button then reads those same flags to decide whether an order may be placed.
 */
package com.dralania.mokeng.module.newversion.fragment

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.integration.cache.IntelligentCache
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.luck.picture.lib.entity.LocalMedia
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.data.entity.bean.ProtoOrder
import com.dralania.mokeng.app.data.entity.bean.ProtoPresell
import com.dralania.mokeng.app.data.entity.bean.ProtoReserveTime
import com.dralania.mokeng.app.data.entity.newversion.Sku
import com.dralania.mokeng.app.event.ConversationProduct
import com.dralania.mokeng.app.utils.AnimUtils
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.TimeUtils
import com.dralania.mokeng.app.utils.decoration.SpacingItemDecoration2
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.timeFormat
import com.dralania.mokeng.module.newversion.adapter.ProtoPreSellAdapter1
import com.dralania.mokeng.widget.EmptyView
import com.dralania.mokeng.widget.photobrowser.PhotoBrowserActivity
import com.dralania.mokeng.widget.photobrowser.SkuBrowserActivity
import com.zbc.mwkdialog.MessageDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.product_activity_opreate_presell.*
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.simple.eventbus.Subscriber
import java.util.ArrayList
import java.util.Date
import kotlin.math.floor

class ProtoPresellActivity : MySupportActivity<IPresenter>(),
    BaseQuickAdapter.OnItemClickListener,
    BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Filled by the injector from the KEY_ID extra; sent to protoTypePresell, copied onto every
     * SKU and used in the chat product card.
     */
    @Autowired(name = "KEY_ID")
    lateinit var protoId: String

    /**
     * Image URL from the KEY_URL extra, shown as the header thumbnail and opened full size when
     * tapped.
     */
    @Autowired(name = "KEY_URL")
    lateinit var protoPic: String

    /**
     * Countdown for the presale stage; cancelled before each refresh replaces it and again in
     * onDestroy, so at most one runs at a time.
     */
    private var tc: MyCountDownTimer? = null
    /**
     * Backing data of mAdapter, refilled in onNext; it holds ProtoReserveTime, ProtoPresell and
     * Sku entries.
     */
    private val mList by lazy { ArrayList<MultiItemEntity>() }
    /**
     * Lazy, so findViewById runs on first use in initData, when the layout exists, and not while
     * the activity is being constructed.
     */
    private val mAdapter by lazy {
        ProtoPreSellAdapter1(mList, Date(), findViewById(R.id.time))
    }
    /**
     * First presell of the last non-empty response; getList assigns it before any Sku enters
     * mList, so the bottom button, which needs a Sku, never reads it unset.
     */
    lateinit var itt: ProtoPresell

    override fun initData(savedInstanceState: Bundle?) {
        header_title.text = "预售"
        header_left.setOnClickListener { finish() }
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.addItemDecoration(SpacingItemDecoration2(dp2px(12)))
        mAdapter.bindToRecyclerView(recyclerView)
        mAdapter.setEmptyView(EmptyView(activity).apply {
            setImage(R.mipmap.ic_default_order_form)
            setMsg(resources.getString(R.string.no_data))
        })
        // The activity itself handles both row taps and taps on child views inside rows.
        mAdapter.onItemClickListener = this
        mAdapter.onItemChildClickListener = this
        // The thumbnail is sized to 64dp, cropped to fill and given 8dp rounded corners.
        GlideArms.with(activity).load(protoPic).apply(
            RequestOptions().override(
                dp2px(64)
            ).transform(CenterCrop(), RoundedCorners(dp2px(8)))
        ).into(image)
        image.setOnClickListener {
            PhotoBrowserActivity.start(
                activity,
                LocalMedia().apply { path = protoPic })
        }
        // Placeholder price until a SKU or VIP choice supplies one.
        price.text = "¥-"
        bottom_text_default.visibility = View.VISIBLE
        bottom_text.setOnClickListener {
            // Only the first SKU that is selected and passes all three checks proceeds; state 0,
            // zero stock or zero overTime blocks ordering, so SKUs that a VIP choice set to
            // overTime 0 never qualify.
            for (item in mList) {
                if (item is Sku && item.selected && item.state != 0 && item.availableStock != 0 && item.overTime != 0) {
                    // A missing cached UserInfo means no logged-in user; the login flow starts and
                    // nothing else happens.
                    val info: UserInfo?
                    info = cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?
                    if (null == info) {
                        LoginNavigationCallbackImpl.login()
                        return@setOnClickListener
                    }
                    // SKUs flagged isSuperVip need a user whose superVip is 1; anyone else gets a
                    // dialog whose button routes to the VIP center.
                    if (item.isSuperVip == 1 && info.superVip != 1) {
                        activity?.let {
                            MessageDialog.Builder(it)
                                .setTitle(R.string.moc_black_card_limit)
                                .setMessage(R.string.moc_black_card_limit_tips)
                                .setListener { dialog ->
                                    ARouter.getInstance().build("/PAGE/vip/center").navigation(
                                        it, LoginNavigationCallbackImpl()
                                    )
                                }.show()
                        }
                        return@setOnClickListener
                    }
                    // Passes the presell fields and the chosen SKU to the order page; limitBuy is
                    // sent as 0 whenever a VIP option is selected.
                    ARouter.getInstance()
                        .build("/PAGE/prssoduct/operate/order")
                        .withObject(
                            "KEY_OBJECT",
                            ProtoOrder(
                                itt.id,
                                itt.type,
                                item,
                                itt.state,
                                itt.expressType,
                                itt.expressPrice,
                                if (itt.selectedVip) 0 else itt.limitBuy,
                                itt.selectedVip
                            )
                        )
                        .navigation(activity, LoginNavigationCallbackImpl())
                    break
                }
            }
        }
        swipeRefresh.setEnableLoadMore(false)
        // Pull-to-refresh reloads the whole page; loading more is off because the full list
        // arrives in one response.
        swipeRefresh.setOnRefreshListener { getList(0) }
        getList(0)
    }

    /**
     * Also runs when an event tagged TAG_TimeOverRefresh is posted on the event bus, giving the
     * same full reload.
     */
    @Subscriber(tag = "TAG_TimeOverRefresh")
    fun getList(type: Int) {
        // Both maps run after observeOn, on the main thread, which the view updates inside the
        // second map require.
        repositoryManager.obtainRetrofitService(
            ProductService::class.java
        ).protoTypePresell(protoId).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                it.result
            }
            .map {
                // An empty result yields an empty list, leaving itt and the labels unchanged and
                // letting the adapter show its empty view.
                val list = mutableListOf<MultiItemEntity>()
                if (it.isEmpty()) {
                    return@map list
                }
                // Only the first entry is used; an element of another type throws here, and the
                // exception reaches onError.
                itt = it[0] as ProtoPresell
                // The countdown view is hidden and the old timer cancelled first, so only state 1
                // ends up with a visible running timer.
                findViewById<TextView>(R.id.time).visibility = View.GONE
                tc?.cancel()
                // The stage code picks the status label: 6 is the advance-reservation stage, 7 the
                // deposit top-up stage, 5 the presale countdown and 1 the presale stage.
                if (itt.state == 6) {
                    state.text = "· 当前为先行预留阶段"
                } else if (itt.state == 7) {
                    state.text = "· 当前为定金补齐阶段"
                } else if (itt.state == 5) {
                    state.text = "· ${getString(R.string.countdown_to_presale)}"
                } else if (itt.state == 1) {
                    state.text = "· 当前为预售阶段"
                    findViewById<TextView>(R.id.time).visibility = View.VISIBLE
                    // Milliseconds from now until reserveEndDate, parsed as yyyy-MM-dd HH:mm:ss,
                    // feed a countdown ticking every second.
                    val time = mAdapter.getDistanceTimeLong(
                        Date(),
                        TimeUtils.string2Date(itt.reserveEndDate, "yyyy-MM-dd HH:mm:ss")
                    )
                    tc = MyCountDownTimer(time, 1000, findViewById(R.id.time))
                    tc?.start()
                } else if (itt.state == 0) {
                    // In state 0 the label depends on whether a start date is already known.
                    if (itt.reserveStartDate.isNullOrEmpty()) {
                        state.text = "· ${getString(R.string.waiting_for_presale_start)}"
                    } else {
                        state.text = "· ${getString(R.string.countdown_to_presale)}"
                    }
                } else {
                    // Any other state shows the ended label once overTime is 0, otherwise no
                    // label.
                    if (itt.overTime == 0) {
                        state.text = "· ${getString(R.string.presale_has_ended)}"
                    } else {
                        state.text = ""
                    }
                }
                // The subtitle line is shown only when isTransfer is 0.
                findViewById<TextView>(R.id.trans).visibility =
                    if (itt.isTransfer == 0) View.VISIBLE else View.GONE
                findViewById<TextView>(R.id.trans).text = itt.subTitle
                // Before the sale opens, with a known start date, only a reserve-time row is
                // listed. Its time is now plus overTime seconds; 1000L keeps the product in Long,
                // so overTime 86400 gives a timestamp one day ahead.
                if ((itt.state == 0 || itt.state == 5) && !itt.reserveStartDate.isNullOrEmpty()) {
                    list.add(
                        ProtoReserveTime(
                            TimeUtils.timeStamp2String(
                                System.currentTimeMillis() + itt.overTime * 1000L
                            ), itt.overTime
                        )
                    )
                    return@map list
                }
                // The presell row is listed only when it has VIP options to pick.
                if (!itt.vip.isNullOrEmpty()) {
                    list.add(itt)
                }
                itt.skuList?.apply {
                    if (isNotEmpty()) {
                        // Each SKU gets the presell's name, id, overTime, state and protoId, since
                        // selection, the bottom button and the order page read these from the SKU
                        // alone.
                        forEach { sku ->
                            sku.productName = itt.name
                            sku.productId = itt.id
                            sku.overTime = itt.overTime
                            sku.state = itt.state
                            sku.protoId = protoId
                        }
                        last().last = true
                    }
                }
                // The same Sku objects go into mList as sit in itt.skuList, so a flag changed
                // through either list is seen through both.
                list.addAll(itt.skuList)
                list
            }
            .compose(RxLifecycleUtils.bindToLifecycle(this))
            .subscribe(object : ErrorHandleSubscriber<MutableList<MultiItemEntity>>(errorHandler) {
                override fun onNext(t: MutableList<MultiItemEntity>) {
                    // Refills the list in place, because mAdapter was built around this same
                    // ArrayList.
                    mList.clear()
                    mList.addAll(t)
                    // p holds the index of the row to expand; when no presell has VIP options it
                    // stays 0.
                    var p = 0
                    // Timers restart from the current time before the redraw; the bottom bar is
                    // hidden until the preselection below shows it.
                    mAdapter.reSetTimer(Date())
                    mAdapter.notifyDataSetChanged()
                    mAdapter.expandAll()
                    AnimUtils.showOrGone(bottom_layout, false)
                    bottom_text_default.visibility = View.VISIBLE
                    // Preselect the first VIP option of the first presell that has any
                    run outside@{
                        // Returning to outside ends the scan at the first presell with VIP
                        // options; presells without any are passed over via return@forEachIndexed.
                        mList.forEachIndexed { index, multiItemEntity ->
                            if (multiItemEntity is ProtoPresell) {
                                if (multiItemEntity.vip.isNullOrEmpty()) {
                                    return@forEachIndexed
                                }
                                // Leaves only the first VIP option selected.
                                multiItemEntity.vip?.forEachIndexed { _index, skuVip ->
                                    if (_index != 0) {
                                        skuVip.selected = false
                                    }
                                }
                                val skuVip = multiItemEntity.vip?.get(0)
                                skuVip!!.selected = true
                                multiItemEntity.selectedVip = true
                                // The SKU whose id matches the VIP's skuId is selected, gets its
                                // overTime back and shows its price; every other SKU gets overTime
                                // 0, which blocks it at the bottom button. State 6 shows
                                // reserveAheadPrice, any other state reservePrice.
                                mList.forEach { itt->
                                    if(itt is Sku) {
                                        if(itt.id==skuVip.skuId) {
                                            itt.overTime = multiItemEntity.overTime
                                            itt.selected = true
                                            findViewById<TextView>(R.id.bottom_text).text =
                                                "立即支付 ¥${if(itt.state==6) itt.reserveAheadPrice else itt.reservePrice}".removeZero()
                                            findViewById<TextView>(R.id.bottom_text).setBackgroundResource(R.drawable.shape_c_fed218)
                                            AnimUtils.showOrGone(bottom_layout, true)
                                            bottom_text_default.visibility = View.GONE
                                            price.text = "¥${if(itt.state==6) itt.reserveAheadPrice else itt.reservePrice}".removeZero()
                                        }else{
                                            itt.overTime = 0
                                            itt.selected = false
                                        }
                                    }

                                }
                                p = index
                                return@outside
                            }
                        }
                    }
                    // Expands the chosen presell, or position 0 when none had VIP options, then
                    // stops the refresh spinner as a success.
                    mAdapter.expand(p)
                    swipeRefresh?.apply { hideLoading(this, true) }
                }

                override fun onError(t: Throwable) {
                    // Stops the spinner as failed before the base class handles the error.
                    swipeRefresh?.apply { hideLoading(this, false) }
                    super.onError(t)
                }
            })
    }

    /**
     * Tapping a SKU makes it the only selected SKU, or clears it if it was selected, then the
     * price and bottom button are redrawn from whichever SKU is selected.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (adapter.getItem(position) == null) {
            showToast(R.string.date_error)
            return
        }
        var isSelect = false
        // While any presell has a VIP option chosen, SKU taps are ignored, so the SKU bound to
        // that VIP stays selected.
        if (adapter.getItem(position) !is ProtoPresell && adapter.getItem(position) is Sku) {
            val sku = adapter.getItem(position) as Sku
            for (item in mList) {
                if (item is ProtoPresell && item.selectedVip) {
                    return
                }
            }
            // isSelect records whether the tapped SKU ended up selected.
            mList.forEach {
                if (it is Sku) {
                    if (it.id != sku.id) {
                        it.selected = false
                    } else {
                        it.selected = !it.selected
                        isSelect = it.selected
                    }
                }
            }
            mAdapter.notifyDataSetChanged()
            AnimUtils.showOrGone(bottom_layout, isSelect)
            bottom_text_default.visibility = if (isSelect) View.GONE else View.VISIBLE
        }
        // The first selected SKU decides the button, and the checks run in this order: a state 1
        // SKU with availableStock 0 shows sold out, while a state 6 SKU shows its advance price
        // even with zero stock.
        price.text = "¥-"
        for (item in mList) {
            if (item is Sku && item.selected) {
                isSelect = true
                if (item.state == 7) {
                    bottom_text.text = "请在对应订单页面补齐定金"
                    bottom_text.setTextColor(resources.getColor(R.color.custom_black_light))
                    bottom_text.setBackgroundResource(R.drawable.shape_c_1c1c1e)
                } else if (item.state == 0) {
                    bottom_text.text = getString(R.string.waiting_for_presale_start)
                    bottom_text.setTextColor(resources.getColor(R.color.custom_black_light))
                    bottom_text.setBackgroundResource(R.drawable.shape_c_1c1c1e)
                } else if (item.state == 6) {
                    price.text = "¥${item.reserveAheadPrice}".removeZero()
                    bottom_text.text = "立即支付 ¥${item.reserveAheadPrice}".removeZero()
                    bottom_text.setTextColor(resources.getColor(R.color.black))
                    bottom_text.setBackgroundResource(R.drawable.shape_c_fed218)
                } else if (item.availableStock == 0) {
                    bottom_text.text = getString(R.string.soldout)
                    bottom_text.setTextColor(resources.getColor(R.color.custom_black_light))
                    bottom_text.setBackgroundResource(R.drawable.shape_c_1c1c1e)
                } else if (item.overTime == 0) {
                    bottom_text.text = getString(R.string.presale_has_ended)
                    bottom_text.setTextColor(resources.getColor(R.color.custom_black_light))
                    bottom_text.setBackgroundResource(R.drawable.shape_c_1c1c1e)
                } else {
                    price.text = "¥${item.reservePrice}".removeZero()
                    bottom_text.text = "立即支付 ¥${item.reservePrice}".removeZero()
                    bottom_text.setTextColor(resources.getColor(R.color.black))
                    bottom_text.setBackgroundResource(R.drawable.shape_c_fed218)
                }
                break
            }
        }
        // With nothing selected, the bar hides, the default text returns and the price goes back
        // to the placeholder.
        AnimUtils.showOrGone(bottom_layout, isSelect)
        bottom_text_default.visibility = if (isSelect) View.GONE else View.VISIBLE
        if (!isSelect) {
            price.text = "¥-"
        }
    }

    /**
     * Handles the two VIP option controls and the chat button inside a presell row.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            // First VIP option: a tap on it while selected clears it and restores every SKU's
            // overTime. A tap while unselected selects it, clears the other options and binds
            // selection to the SKU with its skuId, as onNext does.
            R.id.proto_presell_item_vip_1, R.id.proto_presell_item_vip_1_checkbox -> {
                val item = adapter.getItem(position) as ProtoPresell
                // vip must be non-null and non-empty here, or the !! and the index throw.
                val item2 = item.vip!![0]
                if (item2.selected) {
                    item2.selected = false
                    item.selectedVip = false
                    // Both skuList and mList are walked; for the listed presell they share the Sku
                    // objects, and the mList pass is the one that redraws price and button.
                    item.skuList?.forEach {
                        it.overTime=item.overTime
                        it.selected = false
                    }
                    mList.forEach {
                        if (it is Sku) {
                            it.overTime=item.overTime
                            it.selected = false
                        }
                    }
                    AnimUtils.showOrGone(bottom_layout, false)
                    bottom_text_default.visibility = View.VISIBLE
                } else {
                    item.vip?.forEachIndexed { _index, skuVip ->
                        if (_index != 0) {
                            skuVip.selected = false
                        }
                    }
                    item2.selected = true
                    item.selectedVip = true
                    item.skuList?.forEach {
                        if(it.id==item2.skuId){
                            it.overTime = item.overTime
                            it.selected = true
                        }else{
                            it.overTime = 0
                            it.selected = false
                        }
                    }
                    mList.forEach {
                        if(it is Sku) {
                            if(it.id==item2.skuId){
                                it.overTime = item.overTime
                                it.selected = true
                                findViewById<TextView>(R.id.bottom_text).text =
                                    "立即支付 ¥${if(it.state==6) it.reserveAheadPrice else it.reservePrice}".removeZero()
                                findViewById<TextView>(R.id.bottom_text).setBackgroundResource(R.drawable.shape_c_fed218)
                                AnimUtils.showOrGone(bottom_layout, true)
                                bottom_text_default.visibility = View.GONE
                                price.text = "¥${if(it.state==6) it.reserveAheadPrice else it.reservePrice}".removeZero()
                            }else{
                                it.overTime = 0
                                it.selected = false
                            }
                        }
                    }
                    AnimUtils.showOrGone(bottom_layout, true)
                    bottom_text_default.visibility = View.GONE
                }
                mAdapter.notifyDataSetChanged()
            }
            // Second VIP option, handled like the first; vip needs at least two entries here.
            R.id.proto_presell_item_vip_2, R.id.proto_presell_item_vip_2_checkbox -> {
                val item = adapter.getItem(position) as ProtoPresell
                val item2 = item.vip!![1]
                if (item2.selected) {
                    item2.selected = false
                    item.selectedVip = false
                    item.skuList?.forEach {
                        it.overTime=item.overTime
                        it.selected = false
                    }
                    mList.forEach {
                        if (it is Sku) {
                            it.overTime=item.overTime
                            it.selected = false
                        }
                    }
                    AnimUtils.showOrGone(bottom_layout, false)
                    bottom_text_default.visibility = View.VISIBLE
                } else {
                    item.vip?.get(0)!!.selected = false
                    item.vip?.get(1)!!.selected = true
                    item.selectedVip = true
                    item.skuList?.forEach {
                        if(it.id==item2.skuId){
                            it.overTime = item.overTime
                            it.selected = true
                        }else{
                            it.overTime = 0
                            it.selected = false
                        }
                    }
                    mList.forEach {
                        if(it is Sku) {
                            if(it.id==item2.skuId){
                                it.overTime = item.overTime
                                it.selected = true
                                findViewById<TextView>(R.id.bottom_text).text =
                                    "立即支付 ¥${if(it.state==6) it.reserveAheadPrice else it.reservePrice}".removeZero()
                                findViewById<TextView>(R.id.bottom_text).setBackgroundResource(R.drawable.shape_c_fed218)
                                AnimUtils.showOrGone(bottom_layout, true)
                                bottom_text_default.visibility = View.GONE
                                price.text = "¥${if(it.state==6) it.reserveAheadPrice else it.reservePrice}".removeZero()
                            }else{
                                it.overTime = 0
                                it.selected = false
                            }
                        }
                    }
                    AnimUtils.showOrGone(bottom_layout, true)
                    bottom_text_default.visibility = View.GONE
                }
                mAdapter.notifyDataSetChanged()
            }
            // Chat needs a logged-in user and does nothing when the presell's userId is that
            // user's own id.
            R.id.proto_presell_item_chat -> {
                val item = adapter.getItem(position) as ProtoPresell
                val info: UserInfo?
                info = cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?
                if (null == info) {
                    LoginNavigationCallbackImpl.login()
                    return
                } else {
                    if (info.id == item.userId) {
                        return
                    }
                }
                // The product card carries protoId with the presell's name, present price and
                // cover picture.
                PageUtils.jumpChat(
                    activity,
                    item.userId,
                    item.userName,
                    ConversationProduct(
                        protoId,
                        item.name,
                        item.presentPrice,
                        item.coverPic,
                        4
                    )
                )
            }
            else -> {
            }
        }
    }

    /**
     * Clears every VIP and SKU selection on the listed presells and restores each SKU's overTime
     * from its presell.
     */
    private fun resetAll() {
        mList.forEach {
            if(it is ProtoPresell){
                it.selectedVip = false
                it.vip?.forEach { itt->
                    itt.selected = false
                }
                it.skuList?.forEach { itt->
                    itt.overTime = it.overTime
                    itt.selected = false
                }
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.product_activity_opreate_presell
    }

    /**
     * Both the adapter's timers and tc are stopped before super, so no later tick writes to this
     * activity's views.
     */
    override fun onDestroy() {
        mAdapter.cancelAllTimers()
        tc?.cancel()
        mAdapter.removeTimer()
        super.onDestroy()
    }

    /**
     * Opens a browser over all SKU pictures of the expanded presell, starting at its selected SKU.
     * If no expanded presell has a selected SKU, it shows only the given sku's picture, or nothing
     * when sku is null.
     */
    fun showPic(sku: Sku?) {
        activity?.let { act ->
            // Browse all sku pictures of the expanded presell, starting at the selected one
            for (item in mList) {
                if (item is ProtoPresell && item.isExpanded) {
                    val list = mutableListOf<LocalMedia>()
                    var selectedIndex = -1
                    item.skuList.forEachIndexed { index, skuItem ->
                        list.add(LocalMedia().apply {
                            path = skuItem.skuPicture
                            fileName = skuItem.skuProperties
                            // Paths ending in gif, in any letter case, are tagged image/gif.
                            if (skuItem.skuPicture.endsWith("gif", true)) {
                                mimeType = "image/gif"
                            }
                        })
                        if (skuItem.selected) {
                            selectedIndex = index
                        }
                    }
                    if (selectedIndex != -1) {
                        SkuBrowserActivity.start(act, list, selectedIndex)
                        return
                    }
                }
            }
            sku?.let {
                SkuBrowserActivity.start(act, LocalMedia().apply {
                    path = it.skuPicture
                    fileName = it.skuProperties
                    if (it.skuPicture.endsWith("gif", true)) {
                        mimeType = "image/gif"
                    }
                })
            }
        }
    }

    /**
     * Writes the time left in the presale stage to the given TextView on every tick; onFinish does
     * nothing.
     */
    private inner class MyCountDownTimer(
        millisInFuture: Long,
        var countDownInterval: Long,
        var tv: TextView
    ) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onTick(millisUntilFinished: Long) {
            // Whole intervals left, which are seconds with the 1000 ms interval used in getList.
            // For example 90,061,000 ms gives 90061 s: day 1, hour 25 % 24 = 1, minute 1501 % 60 =
            // 1, second 1.
            val last = floor(millisUntilFinished / countDownInterval.toDouble()).toLong()
            val day = last / (24 * 3600)
            val hour = (last / 3600) % 24
            val minute = last / 60 % 60
            val second = last % 60
            // The day part is shown only when at least one full day is left.
            tv.text =
                if (day > 0) "· ${getString(R.string.deadline_for_deposit)} ${day}天${timeFormat(hour)}小时${timeFormat(
                    minute
                )}分${timeFormat(second)}秒" else "· ${getString(R.string.deadline_for_deposit)} ${timeFormat(
                    hour
                )}小时${timeFormat(minute)}分${timeFormat(second)}秒"
        }

        override fun onFinish() {
        }

    }
}
