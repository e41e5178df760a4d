/*
 * Lists the spot-stock SKUs of one prototype and lets the user pick one and buy it. initData wires
 * up the header, the list, the preview image and the buy button, then getList loads the spot data
 * for protoId, which the injector must set first. The first ProtoSpot in the response is kept in
 * itt, and its SKUs fill mList, which is the adapter's backing list. Item clicks keep at most one
 * SKU selected and redraw the price bar, and the buy button combines that selection with itt to
 * open the order page. Child clicks on ProtoSpot and SecondHand rows open chat, profile, reprice,
 * off-shelf or purchase flows.
 */
package com.dralania.mokeng.module.newversion.fragment

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.integration.cache.IntelligentCache
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.DataHelper
import com.jess.arms.utils.RxLifecycleUtils
import com.luck.picture.lib.entity.LocalMedia
import com.dralania.mokeng.R
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.data.entity.bean.ProtoOrder
import com.dralania.mokeng.app.data.entity.bean.ProtoSpot
import com.dralania.mokeng.app.data.entity.newversion.DepositInfo
import com.dralania.mokeng.app.data.entity.newversion.SecondHand
import com.dralania.mokeng.app.data.entity.newversion.Sku
import com.dralania.mokeng.app.data.entity.newversion.TransAndSpot
import com.dralania.mokeng.app.event.ConversationProduct
import com.dralania.mokeng.app.utils.AnimUtils
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.decoration.SpacingItemDecoration2
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.newversion.adapter.ProtoSpotAdapter1
import com.dralania.mokeng.widget.EmptyView
import com.dralania.mokeng.widget.photobrowser.PhotoBrowserActivity
import com.dralania.mokeng.widget.photobrowser.SkuBrowserActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zbc.mwkdialog.MenuDialog
import com.zbc.mwkdialog.MessageDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.product_activity_opreate_spot.*

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

// 现货可操作
class ProtoSpotActivity : MySupportActivity<IPresenter>(),
    BaseQuickAdapter.OnItemChildClickListener,
    BaseQuickAdapter.OnItemClickListener,
    OnRefreshListener {
    /**
     * Set by the injector from the KEY_ID extra; it is the request parameter for getList and is
     * stamped onto every loaded SKU and onto second-hand orders.
     */
    lateinit var protoId: String

    /**
     * Set by the injector from the KEY_URL extra; it is shown as the header thumbnail and opened
     * in the photo browser when tapped.
     */
    lateinit var protoPic: String

    /**
     * The same list instance is handed to the adapter, so every refresh clears and refills it in
     * place rather than replacing it.
     */
    val mList: MutableList<MultiItemEntity> by lazy { ArrayList<MultiItemEntity>() }
    val mAdapter by lazy { ProtoSpotAdapter1(mList) }
    override fun initData(savedInstanceState: Bundle?) {
        header_title.text = "现货"
        header_left.setOnClickListener { finish() }
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.addItemDecoration(SpacingItemDecoration2(dp2px(12)))
        // Binding attaches the adapter to the RecyclerView, so the empty view and click listeners
        // set below apply to this list.
        mAdapter.bindToRecyclerView(recyclerView)
        val emptyView = EmptyView(activity)
        emptyView.setImage(R.mipmap.ic_default_order_form) // 空数据时的图标
        emptyView.setMsg(resources.getString(R.string.no_data)) // 空数据时的提示文字
        mAdapter.emptyView = emptyView
        mAdapter.onItemClickListener = this
        mAdapter.onItemChildClickListener = this
        // The thumbnail is loaded at 64dp, center-cropped and then given 8dp rounded corners, in
        // that transform order.
        GlideArms.with(activity).load(protoPic)
            .apply(RequestOptions().override(dp2px(64)).transform(CenterCrop(), RoundedCorners(dp2px(8))))
            .into(image)
        image.setOnClickListener {
            PhotoBrowserActivity.start(activity, LocalMedia().apply { path = protoPic })
        }
        // This price is a placeholder until onItemClick finds a selected SKU and writes its real
        // price.
        price.text = "¥-"
        bottom_text_default.visibility = View.VISIBLE
        bottom_text.setOnClickListener {
            // The label lets the loop stop after the first selected SKU that has stock. Because
            // onItemClick keeps at most one SKU selected, that first match is the one the user
            // chose.
            kotlin.run breaking@{
                mList.forEach {
                    if (it is Sku && it.selected && it.availableStock != 0) {
                        // A missing UserInfo in the keep-cache is treated as logged out: the login
                        // flow starts and the purchase stops.
                        val userInfo = cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?
                        userInfo ?: let {
                            LoginNavigationCallbackImpl.login()
                            return@breaking
                        }
                        // A SKU with isSuperVip == 1 is only for users whose superVip is 1. Anyone
                        // else gets a dialog whose confirm action routes to the VIP center.
                        if (it.isSuperVip == 1 && userInfo.superVip != 1) {
                            activity?.let { context ->
                                MessageDialog.Builder(context).setTitle(R.string.moc_black_card_limit)
                                    .setMessage(R.string.moc_black_card_limit_tips)
                                    .setListener {
                                        ARouter.getInstance().build("/PAGE/vip/center").navigation(context, LoginNavigationCallbackImpl())
                                    }.show()
                            }

                            // This leaves the whole click handler, so no order page opens for a
                            // restricted SKU.
                            return@setOnClickListener
                        }
                        // The order takes the product id, type and express settings from itt, the
                        // first ProtoSpot of the last load, and the selected SKU as its item.
                        ARouter.getInstance().build("/PAGE/prssoduct/operate/order").withObject(
                            "KEY_OBJECT",
                            ProtoOrder(
                                itt.id,
                                itt.type,
                                it,
                                expressType = itt.expressType,
                                expressPrice = itt.expressPrice
                            )
                        ).navigation(activity, LoginNavigationCallbackImpl())
                        return@breaking
                    }
                }
            }
        }
        // Pull-to-refresh is the only reload path; it calls onRefresh, which reloads with the
        // progress subscriber.
        swipeRefresh.setOnRefreshListener(this)
        swipeRefresh.setEnableLoadMore(false)
        // The first load uses the ErrorHandleSubscriber path; only refreshes use the progress
        // subscriber.
        getList(false)
    }

    /**
     * Read from device storage only while it is still null, so later onResume calls keep the first
     * value loaded.
     */
    var userInfo: UserInfo? = null
    override fun onResume() {
        super.onResume()
        userInfo ?: let { userInfo = DataHelper.getDeviceData<UserInfo>(activity, "SP_UserInfo") }
    }

    /**
     * showloading only chooses which subscriber type consumes the result; the request and the list
     * handling are the same on both paths.
     */
    private fun getList(showloading: Boolean) {
        val subscriber = repositoryManager.obtainRetrofitService(ProductService::class.java).protoTypeSpot(
            protoId
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
            .map {
                // Both maps run after observeOn, so this transformation and the assignment to itt
                // happen on the main thread.
                val reserves = ArrayList<MultiItemEntity>()
                // A null or empty result yields an empty list, which shows the adapter's empty
                // view and leaves itt as it was.
                if (it.isNullOrEmpty()) {
                    return@map reserves
                }
                // Only the first ProtoSpot is used; any further entries in the result are ignored.
                itt = it[0]
                if (itt.skuList.isNullOrEmpty()) {
                    return@map reserves
                }
                // Each SKU is stamped with the product name, product id and protoId, because the
                // order page receives the SKU object on its own.
                itt.skuList.forEach { sku ->
                    sku.productName = itt.name
                    sku.productId = itt.id
                    sku.protoId = protoId
                }
                (itt.skuList[itt.skuList.lastIndex] as Sku).last = true
                reserves.addAll(itt.skuList)
                reserves
            }
            .compose(RxLifecycleUtils.bindToLifecycle(this))
        if (showloading) subscriber.subscribe(object : ProgressSubscriber<List<MultiItemEntity>>(activity, errorHandler) {
            override fun onNext(t: List<MultiItemEntity>) {
                super.onNext(t)
                // The list is replaced in place, expandable rows are expanded, and the bottom bar
                // is reset until a SKU is selected again. Both subscribers repeat this sequence.
                mList.clear()
                mList.addAll(t)
                mAdapter.notifyDataSetChanged()
                mAdapter.expandAll()
                AnimUtils.showOrGone(bottom_layout, false)
                bottom_text_default.visibility = View.VISIBLE
                swipeRefresh?.apply {
                    hideLoading(true)
                }
            }

            // The refresh indicator is closed with false on failure, and only then is the error
            // passed on to the base handler.
            override fun onError(throwable: Throwable) {
                swipeRefresh?.apply {
                    hideLoading(false)
                }
                super.onError(throwable)
            }
        })
        else subscriber.subscribe(object : ErrorHandleSubscriber<List<MultiItemEntity>>(errorHandler) {
            override fun onNext(t: List<MultiItemEntity>) {
                mList.clear()
                mList.addAll(t)
                mAdapter.notifyDataSetChanged()
                mAdapter.expandAll()
                AnimUtils.showOrGone(bottom_layout, false)
                bottom_text_default.visibility = View.VISIBLE
                swipeRefresh?.apply {
                    hideLoading(true)
                }
            }

            override fun onError(throwable: Throwable) {
                swipeRefresh?.apply {
                    hideLoading(false)
                }
                super.onError(throwable)
            }
        })
    }

    /**
     * This field is only set by getList when the response has at least one ProtoSpot.
     */
    lateinit var itt: ProtoSpot
    /**
     * A null item shows a data-error toast. ProtoSpot rows open a chat with the seller, and
     * SecondHand rows branch on which child view was tapped.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        adapter.getItem(position) ?: let {
            showToast(R.string.date_error)
            return
        }
        if (adapter.getItem(position) is ProtoSpot) {
            val spot = adapter.getItem(position) as ProtoSpot
            val userInfo = cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?
            userInfo ?: let {
                LoginNavigationCallbackImpl.login()
                return
            }
            // Tapping your own listing does nothing, so a user cannot open a chat with themselves.
            if (userInfo.id == spot.userId) return
            PageUtils.jumpChat(
                activity, spot.userId, spot.userName,
                ConversationProduct(
                    productId = spot.id,
                    proName = spot.name,
                    proPrice = spot.presentPrice,
                    proCover = spot.coverPic,
                    0
                )
            )
        } else if (adapter.getItem(position) is SecondHand) {
            val spot = adapter.getItem(position) as SecondHand
            when (view.id) {
                R.id.product_trans_item_avatar -> {
                    PageUtils.roleJumpRouter(
                        activity,
                        0,
                        userId = spot.userId,
                        publishTargetId = ""
                    )
                }
                R.id.product_trans_item_button -> {
                    // A sold-out listing ignores the button.
                    if (spot.availableStock == 0) return
                    // oneself == 1 marks the user's own listing, which gets a management menu
                    // instead of a purchase.
                    if (spot.oneself == 1) {
                        MenuDialog.Builder(activity)
                            .setList(
                                arrayListOf(
                                    getString(R.string.update_price), getString(
                                        R.string.off_shelf
                                    )
                                )
                            )
                            .setListener { _, _, o ->
                                if (o == getString(R.string.update_price)) {
                                    // Repricing first fetches the current transfer data for pId,
                                    // then routes to the transfer page with a DepositInfo built
                                    // from the returned product. basePrice and price are converted
                                    // to Double for the DepositInfo.
                                    repositoryManager.obtainRetrofitService(ProductService::class.java)
                                        .transSpot(spot.pId)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .map { it.result }
                                        .compose(RxLifecycleUtils.bindToLifecycle(this@ProtoSpotActivity))
                                        .subscribeWith(object : ProgressSubscriber<TransAndSpot>(activity, errorHandler) {
                                            override fun onNext(t: TransAndSpot) {
                                                super.onNext(t)
                                                val item = t.product
                                                ARouter.getInstance().build("/PAGE/product/new/transfer")
                                                    .withObject(
                                                        "KEY_OTHER",
                                                        DepositInfo(
                                                            id = item.id,
                                                            orderId = item.orderId,
                                                            orderCode = item.baseOrderCode,
                                                            name = item.name,
                                                            skuProperties = item.skuProperties,
                                                            picture = item.coverPic,
                                                            originPrice = item.basePrice.toDouble(),
                                                            nowPrice = item.price.toDouble(),
                                                            payType = item.paymentType,
                                                            description = item.description,
                                                            transRate = item.transRate
                                                        )
                                                    ).navigation(activity, LoginNavigationCallbackImpl())
                                            }
                                        })
                                } else if (o == getString(R.string.off_shelf)) {
                                    // Taking a listing off the shelf asks for confirmation first.
                                    // Once the request succeeds, the list reloads without the
                                    // progress subscriber.
                                    MessageDialog.Builder(activity)
                                        .setMessage(R.string.off_shelf_confirm)
                                        .setListener {
                                            repositoryManager.obtainRetrofitService(ProductService::class.java)
                                                .productOffShelves(
                                                    spot.pId
                                                )
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribeWith(object : ProgressSubscriber<Any>(activity, errorHandler) {
                                                    override fun onNext(t: Any) {
                                                        super.onNext(t)
                                                        getList(false)
                                                    }
                                                })
                                        }.show()
                                }
                            }.show()
                    } else {
                        // Buying someone else's listing builds a one-unit Sku from the listing
                        // itself: id from skuId, price from nowPrice and oldPrice from price. The
                        // ProtoOrder uses pId with type 1.
                        ARouter.getInstance().build("/PAGE/prssoduct/operate/order").withObject(
                            "KEY_OBJECT",
                            ProtoOrder(
                                spot.pId, 1, expressType = spot.expressType,
                                sku = Sku(
                                    id = spot.skuId,
                                    skuPicture = spot.coverPic,
                                    oldPrice = spot.price,
                                    price = spot.nowPrice.toDouble(),
                                    availableStock = 1,
                                    skuProperties = spot.skuProperties,
                                    productName = spot.pName,
                                    protoId = protoId
                                )
                            )
                        )
                            .navigation(activity, LoginNavigationCallbackImpl())
                    }
                }
            }
        }
    }

    /**
     * Clicking a Sku toggles it and clears every other SKU. Then, for any click with a non-null
     * item, the price and buy bar are rebuilt from whatever is selected.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        adapter.getItem(position) ?: let {
            showToast(R.string.date_error)
            return
        }
        if (adapter.getItem(position) is ProtoSpot) {
        } else if (adapter.getItem(position) is Sku) {
            val spot = adapter.getItem(position) as Sku
            // For SKUs A (selected) and B, clicking B clears A and selects B. Clicking B again
            // deselects it, leaving nothing selected.
            mList.forEach {
                if (it is Sku) {
                    if (it.id != spot.id) {
                        it.selected = false
                    } else {
                        it.selected = !it.selected
                    }
                }
            }
            mAdapter.notifyDataSetChanged()
        }
        // With no selection, isShow stays false, the bar is hidden, the default text returns and
        // the price stays "¥-".
        var isShow = false
        price.text = "¥-"
        mList.forEach {
            if (it is Sku) {
                if (it.selected) {
                    isShow = true
                    val spot = it
                    // A selected SKU with zero stock shows the sold-out label and keeps the "¥-"
                    // price. The buy button's own availableStock check then skips it.
                    if (spot.availableStock == 0) {
                        bottom_text.text = getString(R.string.soldout)
                        bottom_text.setTextColor(resources.getColor(R.color.custom_black_light))
                        bottom_text.setBackgroundResource(R.drawable.shape_c_1c1c1e)
                    } else {
                        price.text = "¥${spot.price}"
                        bottom_text.text = "立即支付 ¥${spot.price}".removeZero()
                        bottom_text.setTextColor(resources.getColor(R.color.black))
                        bottom_text.setBackgroundResource(R.drawable.shape_c_fed218)
                    }
                }
            }
        }
        AnimUtils.showOrGone(bottom_layout, isShow)
        bottom_text_default.visibility = if (isShow) View.GONE else View.VISIBLE
    }

    /**
     * Opens the SKU image browser, preferring the full SKU gallery of an expanded ProtoSpot
     * positioned on its selected SKU, and falling back to the single sku passed in.
     */
    fun showPic(sku: Sku?) {
        activity?.let { act ->
            mList.forEach {
                if (it is ProtoSpot) {
                    if (it.isExpanded) {
                        var p = -1
                        val arrayList = ArrayList<LocalMedia>()
                        // For skuList [A, B, C] with B selected, p becomes 1 and the browser opens
                        // on the second image. If several are selected, the last one wins.
                        it.skuList.forEachIndexed { index, sku ->
                            val localMedia = LocalMedia()
                            localMedia.path = sku.skuPicture
                            localMedia.fileName = sku.skuProperties
                            // Pictures whose path ends in "gif" (any case) are tagged image/gif so
                            // the browser treats them as GIFs.
                            if (sku.skuPicture.endsWith("gif", true)) localMedia.mimeType = "image/gif"
                            arrayList.add(localMedia)
                            if (sku.selected) {
                                p = index
                            }
                        }
                        if (p != -1) {
                            SkuBrowserActivity.start(act, arrayList, p)
                            // Because forEach and let are inline, this return exits showPic
                            // itself, so the single-image fallback below is skipped.
                            return
                        }
                    }
                }
            }
            // The fallback runs only when no gallery was opened; with a null sku, nothing opens.
            sku?.apply {
                val localMedia = LocalMedia()
                localMedia.path = this.skuPicture
                localMedia.fileName = this.skuProperties
                if (this.skuPicture.endsWith("gif", true)) localMedia.mimeType = "image/gif"
                SkuBrowserActivity.start(act, localMedia)
            }
        }
    }

    override fun onRefresh(refreshlayout: RefreshLayout) {
        getList(true)
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.product_activity_opreate_spot
    }
}
