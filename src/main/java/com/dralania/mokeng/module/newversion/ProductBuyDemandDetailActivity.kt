/*
 * Shows one buy demand (a request to purchase an item) from a BuyDemandDetail handed over by the
 * ARouter injector, plus a paged grid of recommended items under it. initData requires
 * buyDemandDetail to be set, fills every header and detail view from it, then wires the
 * recommendation list and requests its first page. The recommendation pager and the adapter share
 * mList: the pager's load callback clears or extends it and notifies the adapter. Taps arrive
 * through onClick, which switches on the view id; the bottom button's behaviour follows the same
 * canSell value that initData used to style it. Tapping a grid item opens that item through
 * onItemClick.
 */
package com.dralania.mokeng.module.newversion

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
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
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.data.entity.newversion.BuyDemandDetail
import com.dralania.mokeng.app.data.entity.newversion.BuyDemandOrder
import com.dralania.mokeng.app.data.entity.newversion.ProtoFastSellDetail
import com.dralania.mokeng.app.data.entity.newversion.ProtoInfo
import com.dralania.mokeng.app.event.ConversationProduct
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.TimeUtils
import com.dralania.mokeng.app.utils.decoration.GridSpacingItemDecoration
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.newversion.adapter.ProductRecommendAdapter
import com.dralania.mokeng.widget.EmptyView1
import com.dralania.mokeng.widget.FontTextView
import com.dralania.mokeng.widget.photobrowser.PhotoBrowserActivity
import com.dralania.mokeng.widget.smartpopup.SmartPopupWindow
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.zbc.mwkdialog.MenuDialog
import com.zbc.mwkdialog.MessageDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class ProductBuyDemandDetailActivity : MySupportActivity<IPresenter>(), BaseQuickAdapter.OnItemClickListener {

    // Filled in by ProductBuyDemandDetailActivity$$ARouter$$Autowired from the "KEY_OBJECT" extra
    lateinit var buyDemandDetail: BuyDemandDetail
    /**
     * Backing list for the recommendation grid: it is handed to mAdapter and filled only by the
     * pager's onNext.
     */
    private val mList by lazy {
        mutableListOf<ProtoInfo>()
    }

    private val mAdapter by lazy {
        ProductRecommendAdapter(mList)
    }

    /**
     * Pager whose load asks ProductService.protoTypeRecommend for one page; loadPage(true) is
     * called once from initData and loadPage(false) on each load-more pull.
     */
    private val page by lazy {
        object : Page1() {
            override fun load(pageNumber: Int, count: Int) {
                val params = HashMap<String, Any>()
                params["pageNumber"] = pageNumber
                params["pageSize"] = count
                repositoryManager.obtainRetrofitService(ProductService::class.java)
                    .protoTypeRecommend(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { it.result }
                    .compose(RxLifecycleUtils.bindToLifecycle(this@ProductBuyDemandDetailActivity))
                    .subscribe(object : ErrorHandleSubscriber<List<ProtoInfo>>(errorHandler) {
                        override fun onNext(productInfos: List<ProtoInfo>) {
                            // On the first page the old items are dropped first, so a reload
                            // replaces the list instead of appending to it.
                            if (isFirstPage()) mList.clear()
                            mList.addAll(productInfos)
                            // Only the count of newly added items is passed, matching what was
                            // just appended at the end of mList.
                            notifyInserted(mAdapter, productInfos.size)
                            // The flag is true when the page came back short, e.g. pageSize 10 and
                            // 7 items returned gives true, while 10 returned gives false.
                            findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(productInfos.size < pageSize)
                            // Reports whether this page held any items, so an empty page is told
                            // apart from a filled one.
                            finishLoad(productInfos.isNotEmpty())
                        }

                        override fun onError(t: Throwable) {
                            // The pager is released and the refresh layout stopped before the base
                            // class handles the error, so a failed request does not leave loading
                            // stuck.
                            finishLoad(false)
                            findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(false)
                            super.onError(t)
                        }

                        override fun onComplete() {
                            super.onComplete()
                            // Stops the refresh indicator and closes the load once the stream
                            // ends, after any onNext has already run.
                            findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(false)
                            finishLoad()
                        }
                    })
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) = R.layout.product_activity_buy_demand_detail

    override fun initData(savedInstanceState: Bundle?) {
        // Guards against a launch without a usable "KEY_OBJECT": reading the lateinit field below
        // would otherwise throw.
        if (!::buyDemandDetail.isInitialized) {
            finish()
            return
        }
        findViewById<TextView>(R.id.header_title).setText(buyDemandDetail.protoName)
        findViewById<ImageView>(R.id.header_image).background = resources.getDrawable(R.mipmap.ic_private_chat)
        findViewById<LinearLayout>(R.id.header_left).setOnClickListener { finish() }
        findViewById<LinearLayout>(R.id.header_right).setOnClickListener {
            // The signed-in user is read from stored device data under "SP_UserInfo"; null means
            // nobody is signed in and the login flow starts instead of the chat.
            val userInfo = DataHelper.getDeviceData(activity, "SP_UserInfo") as UserInfo?
            if (userInfo == null) {
                LoginNavigationCallbackImpl.login()
                return@setOnClickListener
            }
            // Blocks opening a chat with oneself when the demand's owner is the current user.
            if (userInfo.id == buyDemandDetail.userId) {
                showToast(this, "无法同自己聊天")
                return@setOnClickListener
            }
            // The chat is opened with the demand's owner and carries a product card built from the
            // demand's id, name, price and cover picture.
            PageUtils.jumpChat(activity,
                buyDemandDetail.userId,
                buyDemandDetail.userName,
                ConversationProduct(buyDemandDetail.id, buyDemandDetail.name, buyDemandDetail.price.toDouble(), buyDemandDetail.coverPic, 8)
            )
        }
        GlideArms.with(activity)
            .load(buyDemandDetail.coverPic)
            .into(findViewById<ImageView>(R.id.buy_demand_detail_pic))

        // The poster's avatar is resized to 36dp, center-cropped and given 4dp rounded corners, in
        // that transform order.
        GlideArms.with(activity)
            .load(buyDemandDetail.userAvatar)
            .apply(RequestOptions().override(dp2px(36)).transform(CenterCrop(), RoundedCorners(dp2px(4))))
            .into(findViewById<ImageView>(R.id.buy_demand_detail_user_avatar))
        findViewById<TextView>(R.id.buy_demand_detail_user_name).text = buyDemandDetail.userName
        findViewById<TextView>(R.id.buy_demand_detail_time).text = TimeUtils.format(buyDemandDetail.createTimeStamp) + getString(R.string.publish)

        // isColl() equal to 1 shows the filled like icon; any other value shows the outline one.
        GlideArms.with(activity)
            .load(if (buyDemandDetail.isColl() == 1) R.mipmap.ic_like_purchase_details_pre else R.mipmap.ic_like_purchase_details_nor)
            .into(findViewById<ImageView>(R.id.buy_demand_detail_coll))
        findViewById<FontTextView>(R.id.buy_demand_detail_price).setText(buyDemandDetail.price)
        // floatType 0 hides the change label; 1 shows a red rise prefix and any other non-zero
        // value a green fall prefix, e.g. floatType 1 with floatPrice 5 reads "涨¥5".
        findViewById<FontTextView>(R.id.buy_demand_detail_price_float).visibility =
            if (buyDemandDetail.floatType == 0) View.GONE else View.VISIBLE
        findViewById<FontTextView>(R.id.buy_demand_detail_price_float).setText("""${if (buyDemandDetail.floatType == 1) "涨" else "跌"}¥${buyDemandDetail.floatPrice}""")
        findViewById<FontTextView>(R.id.buy_demand_detail_price_float).setTextColor(resources.getColor(if (buyDemandDetail.floatType == 1) R.color.custom_red else R.color.custom_green))
        // The tips text is assembled line by line and depends on type: 1 gets origin price,
        // deposit and supplement payment, while any other type gets postage and origin price.
        val stringBuilder = StringBuilder()
        if (buyDemandDetail.type == 1) {
            findViewById<TextView>(R.id.buy_demand_detail_type).text = resources.getString(R.string.buy_demand_transfer)
            stringBuilder.append(buyDemandDetail.skuProperties).append("\n")
            stringBuilder.append(getString(R.string.origin_price) + "：¥" + buyDemandDetail.basePrice.removeZero()).append("\n")
            stringBuilder.append(getString(R.string.deposit) + "：¥" + buyDemandDetail.reservePrice.removeZero()).append("\n")
            stringBuilder.append(getString(R.string.supplement_payment) + "：¥" + buyDemandDetail.supplementPrice.removeZero())
        } else {
            findViewById<TextView>(R.id.buy_demand_detail_type).text = resources.getString(R.string.buy_demand_spot)
            stringBuilder.append(buyDemandDetail.skuProperties).append("\n")
            // expressType 0 selects free postage; every other value selects cash on delivery.
            stringBuilder.append("""${getString(R.string.postage)}：${getString(if (buyDemandDetail.expressType == 0) R.string.free_postage else R.string.cash_on_delivery)}""").append("\n")
            stringBuilder.append(getString(R.string.origin_price) + "：¥" + buyDemandDetail.basePrice.removeZero())
        }
        findViewById<TextView>(R.id.buy_demand_detail_tips).text = stringBuilder.toString()

        GlideArms.with(activity)
            .load(buyDemandDetail.protoAvatar)
            .into(findViewById<ImageView>(R.id.buy_demand_detail_proto_pic))

        findViewById<TextView>(R.id.buy_demand_detail_proto_name).text = buyDemandDetail.protoName
        // The item card's price is the demand's basePrice, run through removeZero like the tips
        // lines.
        findViewById<FontTextView>(R.id.buy_demand_detail_proto_price).text = "¥" + buyDemandDetail.basePrice.removeZero()
        findViewById<TextView>(R.id.buy_demand_detail_proto_count).text = getString(R.string.like_people_point, buyDemandDetail.collNum)
        // Only canSell values 0 to 3 restyle the bottom button; any other value leaves it as laid
        // out, and onClick acts only on 1 and 2.
        when (buyDemandDetail.canSell) {
            0 -> {// 不能立即开单
                findViewById<TextView>(R.id.buy_demand_detail_bottom_btn).text = getString(R.string.no_order_to_immediately)
                findViewById<TextView>(R.id.buy_demand_detail_bottom_btn).setTextColor(resources.getColor(R.color.white))
                findViewById<TextView>(R.id.buy_demand_detail_bottom_btn).setBackgroundResource(R.drawable.shape_c_3c3d42)
            }
            1 -> {// 能立即开单
                findViewById<TextView>(R.id.buy_demand_detail_bottom_btn).text = getString(R.string.sale)
                findViewById<TextView>(R.id.buy_demand_detail_bottom_btn).setTextColor(resources.getColor(R.color.black))
                findViewById<TextView>(R.id.buy_demand_detail_bottom_btn).setBackgroundResource(R.drawable.shape_c_fed218)
            }
            2 -> {// 修改或下架
                findViewById<TextView>(R.id.buy_demand_detail_bottom_btn).text = getString(R.string.edit)
                findViewById<TextView>(R.id.buy_demand_detail_bottom_btn).setTextColor(resources.getColor(R.color.white))
                findViewById<TextView>(R.id.buy_demand_detail_bottom_btn).setBackgroundResource(R.drawable.shape_c_3c3d42)
            }
            3 -> {// 已成交
                findViewById<TextView>(R.id.buy_demand_detail_bottom_btn).text = getString(R.string.deal_done)
                findViewById<TextView>(R.id.buy_demand_detail_bottom_btn).setTextColor(resources.getColor(R.color.white))
                findViewById<TextView>(R.id.buy_demand_detail_bottom_btn).setBackgroundResource(R.drawable.shape_c_3c3d42)
            }
        }

        // Pulling for more always asks for the following page; the first page is requested once at
        // the end of initData.
        findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setOnLoadMoreListener { page.loadPage(false) }
        findViewById<RecyclerView>(R.id.product_recommend_recycler).layoutManager = GridLayoutManager(activity, 2)
        // Two columns with 14dp spacing, the final true also spacing the outer edges.
        findViewById<RecyclerView>(R.id.product_recommend_recycler).addItemDecoration(GridSpacingItemDecoration(2, dp2px(14), true))

        // The adapter is bound to the grid before its empty view and click listener are set.
        mAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.product_recommend_recycler))
        mAdapter.setEmptyView(EmptyView1(activity).also {
            it.setMsg(getString(R.string.no_recommend_product))
        })
        mAdapter.onItemClickListener = this
        // Requests the first recommendation page; its result lands in mList via the pager above.
        page.loadPage(true)
    }

    private fun updateDetailInfo() {
        repositoryManager.obtainRetrofitService(ProductService::class.java)
            .buyDemandDetail(buyDemandDetail.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                it.result
            }
            .compose(RxLifecycleUtils.bindToLifecycle(this))
            .subscribe(object : ErrorHandleSubscriber<BuyDemandDetail>(errorHandler) {
                override fun onNext(detail: BuyDemandDetail) {
                }
            })
    }

    /**
     * Dispatches taps by view id; every branch reads buyDemandDetail, so it assumes initData has
     * passed its guard.
     */
    fun onClick(view: View) {
        when (view.id) {
            R.id.buy_demand_detail_coll -> {
                // The like icon is redrawn from the server's reply rather than flipped locally: a
                // result of 1 shows it filled, anything else outlined.
                repositoryManager.obtainRetrofitService(UserService::class.java)
                    .addWant(buyDemandDetail.id, 4)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { it.result }
                    .compose(RxLifecycleUtils.bindToLifecycle(this))
                    .subscribe(object : ProgressSubscriber<Int>(activity, errorHandler) {
                        override fun onNext(integer: Int) {
                            super.onNext(integer)
                            GlideArms.with(activity)
                                .load(if (integer == 1) R.mipmap.ic_like_purchase_details_pre else R.mipmap.ic_like_purchase_details_nor)
                                .into(findViewById<ImageView>(R.id.buy_demand_detail_coll))
                        }
                    })
            }

            R.id.buy_demand_detail_pic -> {
                // The cover picture opens in the photo browser; a path ending in "gif", in any
                // letter case, is marked as image/gif.
                PhotoBrowserActivity.start(activity, LocalMedia().also {
                    it.path = buyDemandDetail.coverPic
                    if (it.path.endsWith("gif", true)) it.mimeType = "image/gif"
                })
            }
            // The poster's name, post time and avatar all open the same user page.
            R.id.buy_demand_detail_user_name,
            R.id.buy_demand_detail_time,
            R.id.buy_demand_detail_user_avatar -> PageUtils.jumpUserCenter(activity, buyDemandDetail.userId)

            // Shows a dismiss-on-outside-touch popup anchored to the tapped type label, with the
            // transfer or spot explanation chosen by the same type == 1 test used in initData.
            R.id.buy_demand_detail_type -> {
                val contentView = ArmsUtils.inflate(activity, R.layout.widget_layout_popup_tips)
                val tvTag = contentView.findViewById<TextView>(R.id.tv_tag)
                if (buyDemandDetail.type == 1)
                    tvTag.text = getString(R.string.buy_demand_transfer_tips)
                else tvTag.text = getString(R.string.buy_demand_spot_tips)
                val smartPopupWindow = SmartPopupWindow.Builder.build(activity, contentView)
                    .setOutsideTouchDismiss(true)
                    .createPopupWindow()
                smartPopupWindow.showAtAnchorView(view, 3, 2, dp2px(8), 0)
            }

            R.id.buy_demand_detail_proto_layout ->
                PageUtils.jumpRouter(activity, 0, buyDemandDetail.protoId)
            // Acts only when canSell is 1 or 2; for 0, 3 or other values the tap does nothing.
            R.id.buy_demand_detail_bottom_btn -> {
                when (buyDemandDetail.canSell) {
                    1 -> {// 快速开单
                        // Fetches fast-sell data for this demand, keyed by skuId, type and the
                        // demand id as pId, before opening the fast-sell page.
                        repositoryManager.obtainRetrofitService(ProductService::class.java)
                            .productFastSellDetail(linkedMapOf<String, Any>().also {
                                it["skuId"] = buyDemandDetail.skuId
                                it["type"] = buyDemandDetail.type
                                it["pId"] = buyDemandDetail.id
                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .map { it.result }
                            .compose(RxLifecycleUtils.bindToLifecycle(this))
                            .subscribe(object : ProgressSubscriber<ProtoFastSellDetail>(activity, errorHandler) {
                                override fun onNext(fastSellDetail: ProtoFastSellDetail) {
                                    super.onNext(fastSellDetail)
                                    // The fetched detail is passed on under "KEY_OBJECT", and the
                                    // login callback is attached to the navigation.
                                    ARouter.getInstance()
                                        .build("/PAGE/prssoduct/sell/fast")
                                        .withObject("KEY_OBJECT", fastSellDetail)
                                        .navigation(activity, LoginNavigationCallbackImpl())
                                    // The page is closed 500 ms later through the view's message
                                    // queue rather than right away, and only if the activity is
                                    // still present.
                                    view.postDelayed({ activity?.finish() }, 500)
                                }
                            })
                    }
                    2 -> {// 编辑或者下架
                        // The chosen menu entry is matched by comparing its text with the same
                        // string resources used to build the list.
                        val listPop = mutableListOf<String>()
                        listPop.add(getString(R.string.update_price))
                        listPop.add(getString(R.string.off_shelf))
                        MenuDialog.Builder(activity).setList(listPop).setListener { _, _, o ->
                            if (o == getString(R.string.update_price)) {
                                // Opens the edit page with the SKU as KEY_ID, the demand id as
                                // KEY_ATTACH and its type as KEY_TYPE.
                                ARouter.getInstance().build("/PAGE/prssoduct/buydemand/ready")
                                    .withString("KEY_ID", buyDemandDetail.skuId)
                                    .withString("KEY_ATTACH", buyDemandDetail.id)
                                    .withInt("KEY_TYPE", buyDemandDetail.type)
                                    .navigation(activity, LoginNavigationCallbackImpl())
                            } else if (o == getString(R.string.off_shelf)) {
                                // Taking the demand off the shelf happens only after confirmation
                                // in this dialog.
                                MessageDialog.Builder(activity).setMessage("该求购正在上架状态\n是否下架？").setListener {
                                    // Runs two requests in order: the demand is given up first,
                                    // and only when that emits is the resulting order fetched; an
                                    // error in the first skips the second and goes to the error
                                    // handler.
                                    repositoryManager.obtainRetrofitService(ProductService::class.java)
                                        .buyDemandOrderGiveUp(buyDemandDetail.id)
                                        .flatMap {
                                            repositoryManager.obtainRetrofitService(ProductService::class.java)
                                                .buyDemandOrder(buyDemandDetail.id)
                                        }
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .map {
                                            it.result
                                        }
                                        .compose(RxLifecycleUtils.bindToLifecycle(this@ProductBuyDemandDetailActivity))
                                        .subscribe(object : ProgressSubscriber<BuyDemandOrder>(activity, errorHandler) {
                                            // On success the order page opens with the fetched
                                            // order, a success toast is shown and this page
                                            // closes.
                                            override fun onNext(t: BuyDemandOrder) {
                                                super.onNext(t)
                                                ARouter.getInstance().build("/PAGE/prssoduct/buydemand/order").withObject("KEY_OBJECT", t).navigation()
                                                showToast(this@ProductBuyDemandDetailActivity, R.string.off_shelf_success)
                                                finish()
                                            }
                                        })
                                }.show()
                            }
                        }.show()
                    }
                }
            }
        }
    }

    /**
     * Rejects a missing or non-ProtoInfo item with an error toast; otherwise opens the product
     * page with that item's id.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        if (adapter.getItem(position) == null || adapter.getItem(position) !is ProtoInfo) {
            showToast(this, R.string.date_error)
            return
        }
        ARouter.getInstance().build("/PAGE/prssoduct").withString("KEY_ID", (adapter.getItem(position) as ProtoInfo).id).navigation()
    }
}
