/*
 * Shows a product's presell options as an expandable list and drives the bottom button that leads
 * to ordering. Each presell row unfolds into either its SKUs or a single reservation-time row.
 * initData reads the arguments, wires the adapter and click handlers, and calls getList, which
 * fetches the presells, attaches their sub-items and preselects the first VIP option it finds.
 * mList is passed to the adapter as its data and also holds the selection state: the SKU selected
 * flags and overTime values that the click handlers write are read later by the bottom button and
 * showPic. Whenever a SKU becomes selected, the host activity is cast to ProductOperateActivity so
 * its image can be updated.
 */
package com.dralania.mokeng.module.newversion.fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jess.arms.integration.cache.IntelligentCache
import com.jess.arms.integration.lifecycle.Lifecycleable
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.luck.picture.lib.entity.LocalMedia
import com.dralania.mokeng.R
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.base.MySupportFragment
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
import com.dralania.mokeng.app.utils.decoration.SpacingItemDecoration
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.newversion.ProductOperateActivity
import com.dralania.mokeng.module.newversion.adapter.ProtoPreSellAdapter
import com.dralania.mokeng.widget.EmptyView
import com.dralania.mokeng.widget.photobrowser.SkuBrowserActivity
import com.zbc.mwkdialog.MessageDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.common_layout_recycler_with_button.*

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import org.simple.eventbus.Subscriber

import java.util.Date

/**
 * Handles taps on list rows and on views inside rows; its state lives only in mList and the
 * adapter, and is rebuilt on every load.
 */
class ProtoPresellFragment : MySupportFragment<IPresenter>(), BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Set from the KEY_ID argument in initData; it is the request key in getList and is copied
     * onto every SKU and into the chat product.
     */
    lateinit var protoId: String
    var subjectId: String? = null

    /**
     * Comes from KEY_TYPE and is only forwarded to the order page as KEY_TYPE.
     */
    var type: Int = 0
    /**
     * Shared with mAdapter; expanding a presell inserts its sub-items into this same list, so Sku
     * entries appear here beside ProtoPresell entries.
     */
    private val mList: MutableList<MultiItemEntity> by lazy { mutableListOf<MultiItemEntity>() }
    /**
     * Built on first access with the current time as its timer base; getList resets that base
     * through reSetTimer on each successful load.
     */
    private val mAdapter: ProtoPreSellAdapter by lazy { ProtoPreSellAdapter(mList, Date())}

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.common_layout_recycler_with_button, container, false)

    override fun initData(savedInstanceState: Bundle?) {
        // Without a KEY_ID argument the method returns here, before the list, empty view,
        // listeners or first request are set up.
        protoId = arguments?.getString("KEY_ID") ?: return
        type = arguments?.getInt("KEY_TYPE") ?: 0
        subjectId = arguments?.getString("KEY_OTHER")

        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.addItemDecoration(SpacingItemDecoration(8.dp2px()))
        // The adapter must be bound before emptyView and the listeners are assigned, because they
        // attach to the bound RecyclerView.
        mAdapter.bindToRecyclerView(recyclerView)
        val emptyView = EmptyView(mContext)
        emptyView.setImage(R.mipmap.ic_default_order_form)
        emptyView.setMsg(resources.getString(R.string.no_data))
        mAdapter.emptyView = emptyView
        mAdapter.setOnItemClickListener(this)
        mAdapter.setOnItemChildClickListener(this)

        // Acts only on the first Sku in mList that is selected and still buyable; if no entry
        // passes the checks, the tap does nothing.
        bottom_text.setOnClickListener {
            mList.forEach {
                // A state of 0, a stock of 0 or an overTime of 0 blocks ordering; VIP selection
                // sets overTime to 0 on the SKUs it excludes, so they can never reach here.
                if (it is Sku && it.selected && it.state != 0 && it.availableStock != 0 && it.overTime != 0) {
                    (cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?)?.let { user ->
                        mList.forEach { item ->
                            if (item is ProtoPresell && item.id == it.productId) {
                                // A SKU marked isSuperVip == 1 needs the cached user's superVip to
                                // be 1; any other value shows the limit dialog instead of
                                // ordering.
                                if(it.isSuperVip == 1 && user.superVip != 1){
                                    activity?.let { a ->
                                        MessageDialog.Builder(a)
                                                .setTitle(R.string.moc_black_card_limit)
                                                .setMessage(R.string.moc_black_card_limit_tips)
                                                .setListener {
                                                    // Navigation goes through
                                                    // LoginNavigationCallbackImpl, the same callback
                                                    // used for the order page.
                                                    ARouter.getInstance().build("/PAGE/vip/center").navigation(a, LoginNavigationCallbackImpl())
                                                }.show()
                                    }
                                    // Ends the whole click handler, so no order page opens while
                                    // the dialog is shown.
                                    return@setOnClickListener
                                }
                                // The order carries the parent presell's fields plus the SKU; when
                                // a VIP option is selected, limitBuy is sent as 0 instead of
                                // item.limitBuy.
                                ARouter.getInstance().build("/PAGE/prssoduct/operate/order")
                                        .withObject("KEY_OBJECT", ProtoOrder(item.id, item.type, it, item.state, item.expressType, item.expressPrice, if (item.selectedVip) 0 else item.limitBuy, item.selectedVip))
                                        .withInt("KEY_TYPE", type)
                                        .withString("KEY_OTHER",subjectId)
                                        .navigation(activity, LoginNavigationCallbackImpl())
                                // Stops after the first matching presell; if no presell has the
                                // SKU's productId, the outer loop goes on to the next entry.
                                return@setOnClickListener
                            }
                        }
                    } ?: run {
                        // Runs when no UserInfo is cached: it starts login and ends the handler,
                        // so no order is opened for a guest.
                        LoginNavigationCallbackImpl.login()
                        return@setOnClickListener
                    }
                }
            }
        }

        swipeRefresh.setEnableLoadMore(false)
        // Load-more is turned off above, so pull-to-refresh is the only reload path besides the
        // event-bus tag.
        swipeRefresh.setOnRefreshListener {
            getList(0)
        }
        getList(0)
    }

    /**
     * Besides direct calls, any event posted with the tag TAG_TimeOverRefresh reloads the list
     * through this method.
     */
    @Subscriber(tag = "TAG_TimeOverRefresh")
    fun getList(type: Int) {

        repositoryManager.obtainRetrofitService(ProductService::class.java).protoTypePresell(protoId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result as MutableList<ProtoPresell> }
                .map {
                    // Read once per response, so every reservation row in the same load shares one
                    // base time.
                    val time = System.currentTimeMillis()
                    it.forEach { item ->

                        if ((item.state == 0 || item.state == 5) && !item.reserveStartDate.isNullOrEmpty()) {
                            var mList = mutableListOf<MultiItemEntity>()
                            // The end time is now plus overTime seconds; for example, overTime
                            // 3600 gives a timestamp one hour after the response is handled.
                            mList.add(ProtoReserveTime(TimeUtils.timeStamp2String(time + item.overTime * 1000), item.overTime))
                            item.subItems = mList
                        } else if (item.skuList.isNullOrEmpty()) {
                        } else {
                            // Each SKU gets its parent's name, id, overTime and state, so later
                            // handlers can judge a SKU without looking up its presell; productId
                            // is what the bottom button and deselection use to find the parent.
                            item.skuList.forEach {
                                it.productName = item.name
                                it.productId = item.id
                                it.overTime = item.overTime
                                it.state = item.state
                                it.protoId = protoId
                            }
                            // Only the final SKU of each presell gets last = true.
                            item.skuList[item.skuList.size - 1].last = true
                            item.subItems = item.skuList
                        }
                    }
                    it
                }
                .compose(RxLifecycleUtils.bindToLifecycle<MutableList<ProtoPresell>>(this as Lifecycleable<*>))
                .subscribe(object : ErrorHandleSubscriber<List<ProtoPresell>>(errorHandler) {
                    // Replaces the whole list, so selections from an earlier load are discarded
                    // before the default VIP is applied again.
                    override fun onNext(t: List<ProtoPresell>) {
                        mList.clear()
                        mList.addAll(t)
                        // Restarts the adapter's countdown base at the moment the new data
                        // arrives, to match the timestamps computed in map.
                        mAdapter.reSetTimer(Date())
                        mAdapter.notifyDataSetChanged()
                        // Expanding everything puts all SKU and reservation rows into mList; the
                        // VIP loop below depends on that, because its index counts those rows too.
                        mAdapter.expandAll()
                        AnimUtils.showOrGone(bottom_layout, false)
                        var defaultVip = -1
                        // only the first presell with vip options is preselected
                        mList.forEachIndexed { index, multiItemEntity ->
                            if(defaultVip == -1 && multiItemEntity is ProtoPresell){
                                val vipList = multiItemEntity.vip
                                if(!vipList.isNullOrEmpty()){
                                    // Once defaultVip is set, the guard above skips every later
                                    // presell, because return@forEachIndexed only ends the current
                                    // iteration.
                                    defaultVip = index
                                    vipList.forEachIndexed{ idx, vip ->
                                        if(idx != 0){
                                            vip.selected = false
                                        }
                                    }
                                    val defaultVipItem = vipList[0]
                                    defaultVipItem.selected = true
                                    multiItemEntity.selectedVip = true

                                    // The matching SKU keeps its presell's overTime and the others
                                    // get 0; for example, with skus A, B and a first VIP whose
                                    // skuId is B, A shows as ended and only B can be ordered.
                                    multiItemEntity.skuList.forEach { sku ->
                                        if(sku.id == defaultVipItem.skuId){
                                            sku.overTime = multiItemEntity.overTime
                                            sku.selected = true
                                            (activity as ProductOperateActivity).updateImage(sku,1)
                                        }else{
                                            sku.overTime = 0
                                            sku.selected = false
                                        }
                                    }
                                    bottom_text.text = getString(R.string.buy)
                                    bottom_text.setBackgroundResource(R.drawable.shape_c_000000_12)
                                    AnimUtils.showOrGone(bottom_layout, true)
                                    // Only leaves this element's lambda; the loop keeps running,
                                    // but defaultVip blocks any further selection.
                                    return@forEachIndexed
                                }
                            }
                        }
                        // Without any VIP presell, position 0 is expanded; otherwise the index of
                        // the preselected presell is.
                        mAdapter.expand(if(defaultVip == -1) 0 else defaultVip)

                        swipeRefresh?.let {
                            it.hideLoading(true)
                        }

                        // The image falls back to the first presell's first SKU only when no VIP
                        // SKU already set it; a first presell without SKUs leaves the image
                        // unchanged.
                        if(defaultVip == -1 && mList.isNotEmpty() && t[0].skuList.isNotEmpty()) {
                            (activity as ProductOperateActivity).updateImage(t[0].skuList[0],1)
                        }
                    }

                    // Clears the refresh indicator with false before the shared error handler
                    // reports the failure.
                    override fun onError(t: Throwable) {
                        swipeRefresh?.let {
                            it.hideLoading(false)
                        }
                        super.onError(t)
                    }
                })
    }

    /**
     * A tap on a presell header changes nothing, but it still runs the bottom-bar update below.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // A null item shows a toast and returns before any state changes.
        adapter.getItem(position) ?: showToast(R.string.date_error).run { return }
        if (adapter.getItem(position) is ProtoPresell) { } else if (adapter.getItem(position) is Sku) {
            val sku = adapter.getItem(position) as Sku
            // While any presell has a VIP option selected, SKU taps are ignored, so the VIP choice
            // decides the selection.
            mList.forEach {
                if(it is ProtoPresell && it.selectedVip){
                    return
                }
            }
            // Selection is single-choice across all presells: every Sku in mList is compared by
            // id, and only the tapped one stays selected.
            mList.forEach {
                if (it is Sku) {
                    it.selected = sku.id == it.id
                    if(sku.id == it.id){
                        (activity as ProductOperateActivity).updateImage(it,1)
                    }
                }
            }
            mAdapter.notifyDataSetChanged()
        }

        // The first selected SKU decides the label, and the checks run in order; for example, a
        // SKU with state 0 and stock 0 shows waiting-for-start, not sold out.
        var showBottom = false
        for (item in mList) {
            if (item is Sku && item.selected) {
                showBottom = true
                // State 7 shows a fixed message and a grey background.
                if(item.state == 7){
                    bottom_text.text = "请在对应订单页面补齐定金"
                    bottom_text.setBackgroundResource(R.drawable.shape_c_c5c5c5_12)
                }else if (item.state == 0) {
                    bottom_text.text = getString(R.string.waiting_for_presale_start)
                    bottom_text.setBackgroundResource(R.drawable.shape_c_c5c5c5_12)
                }else if (item.availableStock == 0) {
                    bottom_text.text = getString(R.string.soldout)
                    bottom_text.setBackgroundResource(R.drawable.shape_c_c5c5c5_12)
                } else if (item.overTime == 0) {
                    bottom_text.text = getString(R.string.presale_has_ended)
                    bottom_text.setBackgroundResource(R.drawable.shape_c_c5c5c5_12)
                } else {
                    bottom_text.text = getString(R.string.buy)
                    bottom_text.setBackgroundResource(R.drawable.shape_c_000000_12)
                }
                break
            }
        }
        AnimUtils.showOrGone(bottom_layout, showBottom)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            // The row and its checkbox share this branch, which toggles the first VIP option of
            // the tapped presell.
            R.id.proto_presell_item_vip_1,R.id.proto_presell_item_vip_1_checkbox->{
                val item = adapter.getItem(position) as ProtoPresell
                // Assumes the tapped presell has a VIP list; the branch reads index 0 directly.
                val vipList = item.vip!!
                var vip = vipList[0]
                // Deselecting restores each SKU's overTime from its presell, which makes SKUs that
                // were zeroed orderable again.
                if(vip.selected){
                    vip.selected = false
                    item.selectedVip = false
                    item.skuList.forEach {
                        it.overTime = item.overTime
                        it.selected = false
                    }
                    // Deselecting clears every Sku in mList and restores each one's overTime
                    // from its own presell.
                    mList.forEach {data ->
                        if (data is Sku) {
                            (mList.find { p -> p is ProtoPresell && p.id == data.productId } as ProtoPresell?)?.let { data.overTime = it.overTime }
                            data.selected = false
                        }
                    }
                    AnimUtils.showOrGone(bottom_layout,false)
                }else{
                    // Every other VIP option is cleared first, so at most one option per presell
                    // stays selected.
                    vipList.forEachIndexed{ idx, vipItem ->
                        if(idx != 0){
                            vipItem.selected = false
                        }
                    }
                    vip.selected = true
                    item.selectedVip = true

                    item.skuList.forEach {
                        if(it.id == vip.skuId){
                            it.overTime = item.overTime
                            it.selected = true
                        }else{
                            it.overTime = 0
                            it.selected = false
                        }
                    }
                    // Every Sku in mList, including SKUs of other presells, is deselected and
                    // zeroed unless its id matches the VIP's skuId.
                    mList.forEach {data ->
                        if (data is Sku) {
                            if(data.id == vip.skuId){
                                data.overTime = item.overTime
                                data.selected = true
                            }else{
                                data.overTime = 0
                                data.selected = false
                            }
                        }
                    }
                    AnimUtils.showOrGone(bottom_layout,true)
                }
                mAdapter.notifyDataSetChanged()
            }
            // Same toggle for the second VIP option; it reads index 1, so the list must hold at
            // least two entries.
            R.id.proto_presell_item_vip_2,R.id.proto_presell_item_vip_2_checkbox->{
                val item = adapter.getItem(position) as ProtoPresell
                val vipList = item.vip!!
                var vip = vipList[1]
                if(vip.selected){
                    vip.selected = false
                    item.selectedVip = false
                    item.skuList.forEach {
                        it.overTime = item.overTime
                        it.selected = false
                    }
                    mList.forEach {data ->
                        if (data is Sku) {
                            (mList.find { p -> p is ProtoPresell && p.id == data.productId } as ProtoPresell?)?.let { data.overTime = it.overTime }
                            data.selected = false
                        }
                    }
                    AnimUtils.showOrGone(bottom_layout,false)
                }else{
                    // Only the first option is cleared here, because this branch assumes two
                    // options.
                    vipList[0].selected = false
                    vip.selected = true
                    item.selectedVip = true

                    item.skuList.forEach {
                        if(it.id == vip.skuId){
                            it.overTime = item.overTime
                            it.selected = true
                        }else{
                            it.overTime = 0
                            it.selected = false
                        }
                    }
                    mList.forEach {data ->
                        if (data is Sku) {
                            if(data.id == vip.skuId){
                                data.overTime = item.overTime
                                data.selected = true
                            }else{
                                data.overTime = 0
                                data.selected = false
                            }
                        }
                    }
                    AnimUtils.showOrGone(bottom_layout,true)
                }
                mAdapter.notifyDataSetChanged()
            }
            // Opens a chat with the seller for a logged-in user who is not the seller; the
            // seller's own tap does nothing, and a guest is sent to login.
            R.id.proto_presell_item_chat -> { /*联系卖家*/
                val item = adapter.getItem(position) as ProtoPresell
                (cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?)?.let {
                    // Compares the cached user's id with the presell's userId to detect the
                    // seller.
                    if (it.id == item.userId) { } else
                        PageUtils.jumpChat(activity as Activity, item.userId, item.userName, ConversationProduct(protoId, item.name, item.presentPrice, item.coverPic, 4))
                } ?: LoginNavigationCallbackImpl.login()
            }
        }
    }

    /**
     * Clears every VIP selection and SKU selection and restores each SKU's overTime from its
     * presell; it does not notify the adapter or hide the bottom bar.
     */
    private fun resetAll(){
        mList.forEach {
            if(it is ProtoPresell){
                it.selectedVip = false
                it.vip?.forEach { vip ->
                    vip.selected = false
                }
                it.skuList?.forEach { sku ->
                    sku.overTime = it.overTime
                    sku.selected = false
                }
            }
        }
    }

    /**
     * Timers are cancelled before the fragment is torn down, so no countdown keeps updating the
     * detached list.
     */
    override fun onDestroy() {
        mAdapter.cancelAllTimers()
        mAdapter.removeTimer()
        super.onDestroy()
    }

    companion object {
        /**
         * Writes the same three keys that initData reads; subjectId may be null and then reaches
         * the order page as null.
         */
        fun newInstance(protoId: String, type: Int = 0,subjectId:String?=null) = ProtoPresellFragment().apply {
            arguments = bundleOf("KEY_ID" to protoId, "KEY_TYPE" to type, "KEY_OTHER" to subjectId)
        }
    }

    /**
     * Opens the SKU image browser, preferring the selected SKU of an expanded presell and falling
     * back to the SKU that was passed in.
     */
    fun showPic(sku:Sku?){
        activity?.let { act ->
            mList.forEach {
                // Only expanded presells are looked at; a media list is built for each one but is
                // used only if it contains a selected SKU.
                if (it is ProtoPresell) {
                    if(it.isExpanded){
                        var media = arrayListOf<LocalMedia>()
                        var tmpPosition = -1
                        it.skuList.forEachIndexed{idx, sku ->
                            val local = LocalMedia()
                            local.path = sku.skuPicture
                            local.fileName = sku.skuProperties
                            if (sku.skuPicture.endsWith("gif",true)){
                                local.mimeType = "image/gif"
                            }
                            media.add(local)

                            if (sku.selected) {
                                tmpPosition = idx
                            }
                        }
                        // Opens the browser at the selected SKU's index among all of that
                        // presell's pictures and stops there.
                        if (tmpPosition != -1) {
                            SkuBrowserActivity.start(act, media, tmpPosition)
                            return
                        }
                    }
                }
            }

            // Reached when no expanded presell has a selected SKU; a null sku opens nothing.
            sku?.let {
                val local = LocalMedia()
                local.path = it.skuPicture
                local.fileName = it.skuProperties
                if (it.skuPicture.endsWith("gif",true)){
                    local.mimeType = "image/gif"
                }
                SkuBrowserActivity.start(act, local)
            }
        }
    }
}
