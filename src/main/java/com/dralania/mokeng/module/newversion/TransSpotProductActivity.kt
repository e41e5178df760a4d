/*
 * Shows the detail screen for one transfer or spot listing, read from transAndSpot, together with
 * its buy-demand list and a paged grid of recommended products. transAndSpot must already be
 * assigned when initData runs, or the screen closes at once. initData wires up the banner, the
 * want list, the recommendation grid and load-more, then loads page 1 and draws the screen once
 * with updateUI. updateUI rebuilds every visible field from transAndSpot.product, so request(),
 * the collect toggle and later resumes refresh the screen by replacing or changing that data and
 * calling updateUI again. onClick and the want-list handlers choose between owner actions (update
 * price, take off shelf) and buyer actions by comparing the stored user's id with the listing's
 * userId.
 */
package com.dralania.mokeng.module.newversion

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.DataHelper
import com.jess.arms.utils.RxLifecycleUtils
import com.luck.picture.lib.entity.LocalMedia
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.constant.ExpressType
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.CommonResponse
import com.dralania.mokeng.app.data.entity.OrderTransferDetail
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.data.entity.newversion.BuyDemandDetail
import com.dralania.mokeng.app.data.entity.newversion.BuyDemandOrder
import com.dralania.mokeng.app.data.entity.newversion.DepositInfo
import com.dralania.mokeng.app.data.entity.newversion.ProtoFastSellDetail
import com.dralania.mokeng.app.data.entity.newversion.ProtoInfo
import com.dralania.mokeng.app.data.entity.newversion.TransAndSpot
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.CustomBannerImageAdapter
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.TimeUtils
import com.dralania.mokeng.app.utils.decoration.GridSpacingItemDecoration
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.module.newversion.adapter.ProductRecommendAdapter
import com.dralania.mokeng.module.newversion.adapter.TransSpotBuyDemandAdapter
import com.dralania.mokeng.widget.EmptyView1
import com.dralania.mokeng.widget.FontTextView
import com.dralania.mokeng.widget.photobrowser.PhotoBrowserActivity
import com.dralania.mokeng.widget.smartpopup.SmartPopupWindow
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.indicator.RectangleIndicator
import com.youth.banner.listener.OnPageChangeListener
import com.zbc.mwkdialog.MenuDialog
import com.zbc.mwkdialog.MessageDialog
import com.zbc.mwkdialog.base.BaseDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Acts as the item-click listener for the recommendation grid only; initData assigns it to
 * mAdapter, while want-list clicks go through a separate child-click listener.
 */
class TransSpotProductActivity : MySupportActivity<IPresenter?>(), BaseQuickAdapter.OnItemClickListener {
    /**
     * Reassigned from transAndSpot.product in initData and in every updateUI call, so it refers to
     * the same object as transAndSpot.product until request() replaces transAndSpot; the collect
     * toggle changes its fields directly before redrawing.
     */
    lateinit var mProduct: BuyDemandDetail
    /**
     * initData checks isInitialized and finishes the activity when nothing assigned it, so
     * request, page and updateUI all assume it is set.
     */
    lateinit var transAndSpot: TransAndSpot
    /**
     * Read once in initData from device data under "SP_UserInfo"; it stays null when nothing is
     * stored, and the ownership checks then compare null with the listing's userId.
     */
    private var userInfo: UserInfo? = null
    /**
     * Only handed to mAdapter at construction; later grid updates go through the adapter's
     * setNewData and addData, not through this list.
     */
    private val mList: MutableList<ProtoInfo> by lazy {
        ArrayList<ProtoInfo>()
    }

    private val mAdapter: ProductRecommendAdapter by lazy {
        ProductRecommendAdapter(mList)
    }
    /**
     * Refilled in place by updateUI and followed by notifyDataSetChanged, so mWantAdapter keeps
     * working on this same list instance.
     */
    private val mWantList: MutableList<BuyDemandDetail> by lazy {
        ArrayList<BuyDemandDetail>()
    }

    private val mWantAdapter: TransSpotBuyDemandAdapter by lazy {
        TransSpotBuyDemandAdapter(mWantList)
    }
    /**
     * Looked up lazily, so the first access must come after the content view exists; initData is
     * that first access.
     */
    private val mBanner: Banner<String, BannerImageAdapter<String>> by lazy {
        findViewById(R.id.product_banner)
    }
    /**
     * Shared by the banner adapter, the banner's setDatas call and the photo-browser click
     * handler; updateUI clears and refills it on every redraw.
     */
    private val mBannerList: MutableList<String> by lazy { ArrayList<String>() }

    private val mBannerAdapter: CustomBannerImageAdapter<String> by lazy {
        CustomBannerImageAdapter(mBannerList, 0, ImageView.ScaleType.FIT_CENTER)
    }
    /**
     * Skips the first onResume, because initData has already drawn the screen from the data passed
     * in; every later resume fetches fresh data.
     */
    private var first = true
    override fun initData(savedInstanceState: Bundle?) {
        // Guards every later read of transAndSpot, including the lazy page and updateUI.
        if (this::transAndSpot.isInitialized.not()) {
            finish()
            return
        }
        userInfo = DataHelper.getDeviceData(activity, "SP_UserInfo") as UserInfo?
        mProduct = transAndSpot.product
        findViewById<TextView>(R.id.header_title).text = transAndSpot.product.protoName
        findViewById<LinearLayout>(R.id.header_left).setOnClickListener { finish() }
        mBanner.run {
            setAdapter(mBannerAdapter)
            setIndicator(this@TransSpotProductActivity.findViewById<RectangleIndicator>(R.id.product_indicator), false)
            addBannerLifecycleObserver(this@TransSpotProductActivity)
            // Opens the photo browser at the tapped position with every banner URL; for
            // "a.png,b.GIF" it builds two LocalMedia entries, and only the second gets image/gif
            // because endsWith ignores case.
            setOnBannerListener { _, position ->
                PhotoBrowserActivity.start(activity, mBannerList.map {
                    LocalMedia().apply {
                        path = it
                        if (it.endsWith("gif", true)) {
                            mimeType = "image/gif"
                        }
                    }
                }, position)
            }
            addOnPageChangeListener(object : OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageSelected(position: Int) {
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })
        }
        findViewById<RecyclerView>(R.id.product_secondhand_recycler).apply {
            layoutManager = LinearLayoutManager(activity)
            // Binding comes before the click listener is set, so the listener is attached to an
            // adapter that is already tied to this RecyclerView.
            mWantAdapter.bindToRecyclerView(this)
            mWantAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
                override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    // Handles the tap only when the row's item is a BuyDemandDetail; any other
                    // result shows the data-error toast.
                    if (adapter.getItem(position) ?: null != null && adapter.getItem(position) is BuyDemandDetail) {
                        val data = adapter.getItem(position) as BuyDemandDetail
                        when (view.id) {
                            R.id.product_trans_item_avatar -> PageUtils.roleJumpRouter(activity, 0, data.userId, "")
                            R.id.product_trans_item_button -> {
                                // canSell picks the action: 0 only shows a toast, 1 loads
                                // fast-sell details for that row, 2 opens the owner menu, and any
                                // other value does nothing.
                                when (data.canSell) {
                                    0 -> showToast(R.string.no_order_to_immediately)
                                    // The linkedMapOf keeps the skuId, type and pId entries in
                                    // insertion order, with the row's id sent as pId.
                                    1 -> repositoryManager.obtainRetrofitService(ProductService::class.java)
                                        .productFastSellDetail(linkedMapOf("skuId" to data.skuId, "type" to data.type, "pId" to data.id))
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .map { it.result }
                                        .compose(RxLifecycleUtils.bindToLifecycle(this@TransSpotProductActivity))
                                        .subscribe(object : ProgressSubscriber<ProtoFastSellDetail>(activity, errorHandler) {
                                            override fun onNext(t: ProtoFastSellDetail) {
                                                SellProductListDialog.Builder(activity)
                                                    .setData(t)
                                                    .setOnRefreshListener { showToast(R.string.edit_success) }
                                                    .show()
                                            }
                                        })

                                    2 -> MenuDialog.Builder(activity)
                                        .setList(ArrayList<String>().apply {
                                            add(getString(R.string.update_price))
                                            add(getString(R.string.off_shelf))
                                        })
                                        .setListener { dialog: BaseDialog?, index: Int, any: Any? ->
                                            if (any == getString(R.string.update_price)) {
                                                // The branch is chosen by comparing the picked label
                                                // with the update_price string, so every other entry
                                                // in the menu takes the off-shelf path below.
                                                ARouter.getInstance().build("/PAGE/prssoduct/buydemand/ready")
                                                    .withString("KEY_ID", data.skuId)
                                                    .withString("KEY_ATTACH", data.id)
                                                    .withInt("KEY_TYPE", data.type)
                                                    .withBoolean("KEY_BOOLEAN", true)
                                                    .navigation(activity, LoginNavigationCallbackImpl())
                                            } else {
                                                // After confirmation it calls buyDemandOrderGiveUp
                                                // and only then, through flatMap, buyDemandOrder for
                                                // the same id; the success toast and reload run only
                                                // when the second call returns a result.
                                                MessageDialog.Builder(activity)
                                                    .setMessage("该求购正在上架状态\n是否下架？")
                                                    .setListener { dialog ->
                                                        repositoryManager.obtainRetrofitService(ProductService::class.java)
                                                            .buyDemandOrderGiveUp(data.id)
                                                            .flatMap {
                                                                repositoryManager.obtainRetrofitService(ProductService::class.java)
                                                                    .buyDemandOrder(data.id)
                                                            }
                                                            .subscribeOn(Schedulers.io())
                                                            .observeOn(AndroidSchedulers.mainThread())
                                                            .map { it.result }
                                                            .compose(RxLifecycleUtils.bindToLifecycle(this@TransSpotProductActivity))
                                                            .subscribe(object : ProgressSubscriber<BuyDemandOrder>(activity, errorHandler) {
                                                                override fun onNext(t: BuyDemandOrder) {
                                                                    showToast(R.string.operate_success)
                                                                    // Reloads the listing so the want list and buttons
                                                                    // show the state after the change.
                                                                    request()
                                                                }
                                                            })
                                                    }
                                                    .show()
                                            }
                                        }
                                        .show()
                                }
                            }
                        }
                    } else {
                        showToast(R.string.date_error)
                    }
                }
            })
        }
        // Only load-more is wired here; later pages are requested through page.loadPage(false),
        // while initData starts the first one with loadPage(true).
        findViewById<SmartRefreshLayout>(R.id.swipeRefresh).run {
            setOnLoadMoreListener {
                page.loadPage(false)
            }
        }
        findViewById<RecyclerView>(R.id.product_recommend_recycler).apply {
            // Two-column grid; the decoration is given the same span count of 2 with 14dp spacing.
            layoutManager = GridLayoutManager(activity, 2)
            addItemDecoration(GridSpacingItemDecoration(2, 14.dp2px(), true))
            mAdapter.bindToRecyclerView(this)
            // The empty view appears whenever the grid adapter holds no items, including when page
            // 1 returns an empty list.
            mAdapter.setEmptyView(EmptyView1(activity).apply { setMsg(getString(R.string.no_recommend_product)) })
            mAdapter.onItemClickListener = this@TransSpotProductActivity
        }
        // The recommendation request starts before the first draw; the lazy page reads
        // transAndSpot.product.id, which the guard at the top already ensures is set.
        page.loadPage(true)
        updateUI()
    }

    override fun onResume() {
        super.onResume()
        if (!first) {
            request()
        }
        first = false
    }

    /**
     * Fetches the listing again by the current product id, replaces transAndSpot with the result
     * and redraws; the lifecycle binding stops the subscription when the activity is destroyed, so
     * updateUI is not called after that.
     */
    private fun request() {
        repositoryManager.obtainRetrofitService(ProductService::class.java).transSpot(transAndSpot.product.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
            .compose(RxLifecycleUtils.bindToLifecycle(this))
            .subscribe(object : ProgressSubscriber<TransAndSpot>(activity, errorHandler) {
                override fun onNext(t: TransAndSpot) {
                    transAndSpot = t
                    updateUI()
                }
            })
    }

    /**
     * Fetches recommendations for the current product. Page 1 replaces the grid contents and any
     * later index appends, so loading pages 1, 2 and 3 leaves the three results in order, and
     * loading page 1 again starts over.
     */
    private val page: IPage by lazy {
        object : IPage() {
            override fun load(pageIndex: Int, pageSize: Int) {
                repositoryManager.obtainRetrofitService(ProductService::class.java).getProductRecommendList(pageIndex, transAndSpot.product.id)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .compose(RxLifecycleUtils.bindToLifecycle(this@TransSpotProductActivity))
                    .map { it.result }
                    .subscribe(object : ProgressSubscriber<List<ProtoInfo>>(activity, errorHandler) {
                        override fun onNext(t: List<ProtoInfo>) {
                            if (pageIndex == 1) {
                                mAdapter.setNewData(t)
                            } else {
                                mAdapter.addData(t)
                            }
                        }
                    })
            }
        }
    }

    /**
     * Copies transAndSpot.product into mProduct and rebuilds every view from it; it can be called
     * any number of times because each list and text is reset before it is filled.
     */
    private fun updateUI() {
        mProduct = transAndSpot.product
        mBannerList.clear()
        // bannerPic holds one URL or a comma-separated list, so "a,b" becomes two banner pages and
        // a value with no comma becomes one page.
        if (mProduct.bannerPic.contains(",")) {
            mProduct.bannerPic.split(",").forEach {
                mBannerList.add(it)
            }
        } else {
            mBannerList.add(mProduct.bannerPic)
        }
        mBanner.setDatas(mBannerList)
        findViewById<RectangleIndicator>(R.id.product_indicator).visibility = if (mBannerList.isEmpty()) View.GONE else View.VISIBLE
        // Loads the seller avatar at 36dp, center-cropped and then given 4dp rounded corners, in
        // that order.
        GlideArms.with(activity).load(mProduct.userAvatar).apply(RequestOptions().override(36.dp2px()).transform(CenterCrop(), RoundedCorners(4.dp2px()))).into(findViewById(R.id.buy_demand_detail_user_avatar))
        findViewById<TextView>(R.id.buy_demand_detail_user_name).text = mProduct.userName
        findViewById<TextView>(R.id.buy_demand_detail_time).text = TimeUtils.format(mProduct.createTimeStamp) + getString(R.string.publish)
        // isColl equal to 1 shows the pressed like icon; any other value shows the normal one.
        GlideArms.with(activity).load(if (mProduct.isColl == 1) R.mipmap.ic_like_purchase_details_pre else R.mipmap.ic_like_purchase_details_nor).into(findViewById(R.id.buy_demand_detail_coll))
        findViewById<FontTextView>(R.id.buy_demand_detail_price).text = mProduct.price
        // floatType 0 hides the float label entirely; 1 shows the rise marker in red, and any
        // other non-zero value shows the fall marker in green, so floatType 2 with floatPrice 5
        // reads as a fall of ¥5.
        findViewById<FontTextView>(R.id.buy_demand_detail_price_float).visibility = if (mProduct.floatType == 0) View.GONE else View.VISIBLE
        findViewById<FontTextView>(R.id.buy_demand_detail_price_float).text = "${if (mProduct.floatType == 1) "涨" else "跌"}¥${mProduct.floatPrice}"
        findViewById<FontTextView>(R.id.buy_demand_detail_price_float).setTextColor(resources.getColor(if (mProduct.floatType == 1) R.color.red else R.color.custom_green))
        /**
         * 类型区分
         * 0 现货
         * 1 转卖
         * */
        val stringBuilder = StringBuilder()
        // Type 1 builds four lines (sku properties, original price, deposit and supplement
        // payment); every other type builds three (sku properties, postage and original price).
        if (mProduct.type == 1) {
            findViewById<TextView>(R.id.buy_demand_detail_type).text = resources.getString(R.string.transfer)
            stringBuilder.append(mProduct.skuProperties)
            stringBuilder.append("\n")
            stringBuilder.append("${getString(R.string.origin_price)}：¥${mProduct.basePrice.removeZero()}")
            stringBuilder.append("\n")
            stringBuilder.append("${getString(R.string.deposit)}：¥${mProduct.reservePrice.removeZero()}")
            stringBuilder.append("\n")
            stringBuilder.append("${getString(R.string.supplement_payment)}：¥${mProduct.supplementPrice.removeZero()}")
        } else {
            findViewById<TextView>(R.id.buy_demand_detail_type).text = resources.getString(R.string.spot_goods)
            stringBuilder.append(mProduct.skuProperties)
            stringBuilder.append("\n")
            // Free postage is shown only when expressType equals ExpressType.FreePostage; every
            // other value is shown as cash on delivery.
            stringBuilder.append("${getString(R.string.postage)}：${getString(if (mProduct.expressType == ExpressType.FreePostage) R.string.free_postage else R.string.cash_on_delivery)}")
            stringBuilder.append("\n")
            stringBuilder.append("${getString(R.string.origin_price)}：¥${mProduct.basePrice.removeZero()}")
        }
        findViewById<TextView>(R.id.buy_demand_detail_tips).text = stringBuilder.toString()
        GlideArms.with(activity).load(mProduct.protoAvatar).into(findViewById(R.id.buy_demand_detail_proto_pic))
        findViewById<TextView>(R.id.buy_demand_detail_proto_name).text = mProduct.protoName
        findViewById<FontTextView>(R.id.buy_demand_detail_proto_price).text = "¥${mProduct.protoPrice.removeZero()}"
        findViewById<TextView>(R.id.buy_demand_detail_proto_count).text = getString(R.string.like_people_point, mProduct.collNum)
        // The entry to the reply list shows only when replySwitch is 1.
        findViewById<RelativeLayout>(R.id.product_reply_all).visibility = if (mProduct.replySwitch == 1) View.VISIBLE else View.GONE
        // Ownership compares the stored user's id with the listing's userId; the owner gets btn1
        // labelled as edit and btn2 hidden, and everyone else gets btn2 shown.
        val canEdit = (userInfo?.id ?: null) == mProduct.userId
        if (canEdit) {// 店主
            findViewById<TextView>(R.id.buy_demand_detail_bottom_btn1).text = getString(R.string.edit)
            findViewById<TextView>(R.id.buy_demand_detail_bottom_btn2).visibility = View.GONE
        } else { // 普通会员
            findViewById<TextView>(R.id.buy_demand_detail_bottom_btn2).visibility = View.VISIBLE
        }
        // The want-list section is hidden when wantList is null or empty.
        findViewById<LinearLayout>(R.id.five).visibility = if (transAndSpot.wantList.isNullOrEmpty()) View.GONE else View.VISIBLE
        mWantList.clear()
        // A null wantList leaves the list empty.
        transAndSpot.wantList?.let { mWantList.addAll(it) }
        // The show-all entry appears only with three or more buy demands, so a list of two hides
        // it.
        findViewById<LinearLayout>(R.id.product_secondhand_all).visibility = if (mWantList.size < 3) View.GONE else View.VISIBLE
        mWantAdapter.notifyDataSetChanged()
    }

    /**
     * Dispatches on the id of the tapped view; ids not listed below are ignored.
     */
    fun onClick(view: View) {
        when (view.id) {
            // addWant returns the new collect state: 1 means liked and adds one to collNum,
            // anything else subtracts one, so 10 becomes 11 or 9. Because mProduct is the same
            // object as transAndSpot.product, updateUI keeps these changes when it redraws.
            R.id.buy_demand_detail_coll -> {
                // 收藏
                repositoryManager.obtainRetrofitService(UserService::class.java).addWant(mProduct.id, 4)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { it.result }
                    .compose(RxLifecycleUtils.bindToLifecycle(this))
                    .subscribe(object : ProgressSubscriber<Int>(activity, errorHandler) {
                        override fun onNext(t: Int) {
                            showToast(if (t == 1) R.string.like_success else R.string.cancel_like_success)
                            mProduct.isColl = t
                            mProduct.collNum += if (t == 1) 1 else -1
                            updateUI()
                        }
                    })
            }
            // The time, avatar and name views all lead to the same user page for the listing's
            // userId.
            R.id.buy_demand_detail_time, R.id.buy_demand_detail_user_avatar, R.id.buy_demand_detail_user_name -> {
                // 身份跳转
                PageUtils.jumpUserCenter(activity, mProduct.userId)
            }
            // Shows a popup anchored to the tapped type label that dismisses on an outside touch,
            // with the transfer tip for type 1 and the spot tip for every other type.
            R.id.buy_demand_detail_type -> {
                // 类型
                val popupView = ArmsUtils.inflate(activity, R.layout.widget_layout_popup_tips).apply {
                    val textView = findViewById<TextView>(R.id.tv_tag)
                    if (mProduct.type == 1) {
                        textView.text = getString(R.string.buy_demand_transfer_tips)
                    } else {
                        textView.text = getString(R.string.buy_demand_spot_tips)
                    }
                }
                val popupWindow = SmartPopupWindow.Builder.build(activity, popupView)
                    .setOutsideTouchDismiss(true)
                    .createPopupWindow()
                popupWindow.showAtAnchorView(view, 3, 2, 8.dp2px(), 0)
            }
            R.id.buy_demand_detail_proto_layout -> {
                // 商品详情
                PageUtils.jumpRouter(activity, 0, mProduct.protoId)
            }
            // Opens the full buy-demand list for the listing's baseSkuId.
            R.id.product_secondhand_all -> {
                ARouter.getInstance().build("/PAGE/proto/buydemand")
                    .withString("KEY_ID", mProduct.baseSkuId)
                    .navigation()
            }
            R.id.buy_demand_detail_bottom_btn1 -> {
                // Repeats the ownership test from updateUI because canEdit is local to that
                // method.
                if ((userInfo?.id ?: null) == mProduct.userId) {
                    MenuDialog.Builder(activity)
                        .setList(ArrayList<String>().apply {
                            add(getString(R.string.update_price))
                            add(getString(R.string.off_shelf))
                        })
                        .setListener { dialog: BaseDialog?, position: Int, any: Any? ->
                            if (any == getString(R.string.update_price)) {
                                if (mProduct.type == 0) {
                                    ARouter.getInstance().build("/PAGE/product/new/transfer")
                                        .withObject("KEY_OTHER", DepositInfo(
                                            mProduct.id,
                                            orderId = mProduct.orderId,
                                            orderCode = mProduct.baseOrderCode,
                                            name = mProduct.name,
                                            skuProperties = mProduct.skuProperties,
                                            picture = mProduct.coverPic,
                                            originPrice = mProduct.basePrice.toDouble(),
                                            nowPrice = mProduct.price.toDouble(),
                                            description = mProduct.description,
                                            payType = mProduct.paymentType,
                                            transRate = mProduct.transRate
                                        ))
                                        .navigation(activity, LoginNavigationCallbackImpl())
                                } else {
                                    // Other types first load the transfer info for this listing
                                    // and then open the edit dialog with it and the listing id.
                                    repositoryManager.obtainRetrofitService(ProductService::class.java)
                                        .productTransferInfo(mProduct.id)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .map { it.result }
                                        .subscribe(object : ProgressSubscriber<OrderTransferDetail>(activity, errorHandler) {
                                            override fun onNext(t: OrderTransferDetail) {
                                                SellProductListDialog.Builder(activity)
                                                    .setTransferData(mProduct.id, t)
                                                    .setOnRefreshListener { showToast(R.string.edit_success) }
                                                    .show()
                                            }
                                        })
                                }
                            } else if (any == getString(R.string.off_shelf)) {
                                // Taking the listing off shelf sets RESULT_OK so the calling
                                // screen can tell something changed, then reloads the listing.
                                MessageDialog.Builder(activity)
                                    .setMessage(R.string.off_shelf_confirm)
                                    .setListener { dialog -> repositoryManager.obtainRetrofitService(ProductService::class.java).productOffShelves(mProduct.id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(object : ProgressSubscriber<CommonResponse<Void>>(activity, errorHandler) {
                                            override fun onNext(t: CommonResponse<Void>) {
                                                setResult(RESULT_OK)
                                                showToast(R.string.operate_success)
                                                request()
                                            }
                                        })
                                    }
                                    .show()
                            }
                        }
                        .show()
                } else {
                    // Non-owners go to the buy-demand route for this listing's baseSkuId and type,
                    // behind the login navigation callback.
                    ARouter.getInstance().build("/PAGE/prssoduct/buydemand/ready")
                        .withString("KEY_ID", mProduct.baseSkuId)
                        .withInt("KEY_TYPE", mProduct.type)
                        .navigation(activity, LoginNavigationCallbackImpl())
                }
            }
            R.id.buy_demand_detail_bottom_btn2 -> {
                // btn2 is only visible to non-owners, because updateUI hides it for the owner.
                PageUtils.transAndSpotOrderAction(activity, mProduct)
            }
            R.id.product_reply_all -> {
                // Opens the reply list for the listing's proto, passing its name and a KEY_TYPE of
                // 3.
                ARouter.getInstance().build("/PAGE/product/reply")
                    .withString("KEY_NAME", mProduct.name)
                    .withString("KEY_ID", mProduct.protoId)
                    .withInt("KEY_TYPE", 3)
                    .navigation()
            }
        }
    }


    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.product_activity_trans_spot
    }

    /**
     * Opens the product page for the tapped recommendation by its id; an item that is not a
     * ProtoInfo only shows the data-error toast.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        if (adapter.getItem(position) ?: null != null && adapter.getItem(position) is ProtoInfo) {
            val p = adapter.getItem(position) as ProtoInfo
            ARouter.getInstance().build("/PAGE/prssoduct")
                .withString("KEY_ID", p.id)
                .navigation()
        } else {
            showToast(R.string.date_error)
        }
    }
}
