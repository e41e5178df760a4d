/*
 * Shows one product's detail page, reached by route with a ready ProductDetail, a product id, or a
 * uri whose id query parameter names the product. initData resolves the id and caches the part
 * fragments declared in the layout. onResume either renders the passed object or fetches by id.
 * Every fetch (resume, pull-to-refresh, refresh event) ends in updateDetailInfo, which feeds the
 * part fragments and sets the bottom button. Clicks then branch on product type and on that
 * button's text, and payment events route onward and close the page.
 */
package com.dralania.mokeng.module.product

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import butterknife.OnClick

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.integration.AppManager
import com.jess.arms.integration.cache.IntelligentCache
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.DataHelper
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.entity.ProductDetail
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.data.entity.bean.ProtoOrder
import com.dralania.mokeng.app.data.entity.newversion.ProductShare
import com.dralania.mokeng.app.data.entity.newversion.ShareInfo
import com.dralania.mokeng.app.data.entity.newversion.Sku
import com.dralania.mokeng.app.event.ConversationProduct
import com.dralania.mokeng.app.event.PaySuccessEvent
import com.dralania.mokeng.app.event.RefreshProductEvent
import com.dralania.mokeng.app.event.newversion.SearchRecordEventPro
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.CommonUtils
import com.dralania.mokeng.app.utils.OnDoubleClickListener
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.SearchPoint
import com.dralania.mokeng.app.utils.ServiceException
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.home.MainActivity
import com.dralania.mokeng.module.home.ShareDialog
import com.dralania.mokeng.module.product.orderLine.OrderManagerDialog
import com.dralania.mokeng.module.product.orderLine.OrderSkuDialog
import com.dralania.mokeng.module.product.part.PDPartDetailFragment
import com.dralania.mokeng.module.product.part.PDPartHeaderFragment
import com.dralania.mokeng.module.product.part.PDPartNoticeFragment
import com.dralania.mokeng.module.product.part.PDPartProcessFragment
import com.dralania.mokeng.module.product.part.PDPartReplyFragment
import com.dralania.mokeng.module.product.part.PDPartSellInfoFragment
import com.dralania.mokeng.module.product.part.PDPartStudioFragment
import com.dralania.mokeng.module.product.part.PDPartTransferFragment
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zbc.mwkdialog.MessageDialog
import com.zbc.mwkdialog.base.BaseDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.product_detail_activity.*

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import org.simple.eventbus.Subscriber

@Route(path = "/PAGE/product/detail")
class ProductDetailActivity : MySupportActivity<IPresenter>(),
    OnRefreshListener {

    /**
     * Looked up once in initData and null if the layout lacks that fragment, so every later use
     * goes through a safe call.
     */
    private var partHeaderFragment: PDPartHeaderFragment? = null
    private var partSellInfoFragment: PDPartSellInfoFragment? = null
    private var partStudioFragment: PDPartStudioFragment? = null
    private var partProcessFragment: PDPartProcessFragment? = null
    private var partTransferFragment: PDPartTransferFragment? = null
    private var partReplyFragment: PDPartReplyFragment? = null
    private var partDetailFragment: PDPartDetailFragment? = null
    private var partNoticeFragment: PDPartNoticeFragment? = null

    /**
     * Filled by injection from KEY_OBJECT and replaced by updateDetailInfo after each load. Click
     * and event handlers return early or finish while it is null.
     */
    @JvmField
    @Autowired(name = "KEY_OBJECT")
    var mProductDetail: ProductDetail? = null

    /**
     * Id used by every fetch. When it is empty, onResume derives it from mProductDetail, and
     * onRefresh does nothing.
     */
    @JvmField
    @Autowired(name = "KEY_ID")
    var pId: String? = null

    /**
     * When true, the first successful load opens the sku dialog once and clears the flag. Buy
     * clicks also pass the flag on to OrderSkuDialog.
     */
    @JvmField
    @Autowired(name = "KEY_BOOLEAN")
    var showSku = false // 是否显示sku选择框

    /**
     * Logged-in user, read lazily from the cache. Null means not logged in: chat, share and buy
     * then go to login, and the owner's manage label cannot apply.
     */
    private var userInfo: UserInfo? = null
    /**
     * Set for pages opened from a uri or a replacing intent. Back and the back button then open
     * the home route even when MainActivity is already in the stack.
     */
    private var fromShare: Boolean = false

    /**
     * Only an intent carrying KEY_OBJECT or KEY_ID replaces the current one. Re-injecting
     * overwrites all three routed fields from it, so a missing KEY_ID clears pId and a missing
     * KEY_BOOLEAN keeps showSku.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (intent.extras?.getString("KEY_OBJECT") != null || intent.extras?.getString("KEY_ID") != null) {
            setIntent(intent)
            ARouter.getInstance().inject(this)
            fromShare = true
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // With neither an object nor an id, the id must come from the intent's data uri. For
        // example, a uri ending in ?id=42 sets pId to "42". A missing uri or parameter shows a
        // toast and closes the page before any view setup runs.
        if (mProductDetail == null && TextUtils.isEmpty(pId)) {
            val uri = intent.data
            if (uri == null) {
                showToast(this, R.string.no_product_id)
                finish()
                return
            }
            pId = uri.getQueryParameter("id")
            if (TextUtils.isEmpty(pId)) {
                showToast(this, R.string.no_product_id)
                finish()
                return
            }
            // A page opened by uri counts as shared, so leaving it opens the home route.
            fromShare = true
        }
        // Registers the app bar listener that fades the toolbar. It must run after the layout is
        // set, as it uses its views directly.
        initStatus()
        // Fragments are found by container id in the layout returned from initView. A container
        // without a fragment gives null here.
        partHeaderFragment =
            supportFragmentManager.findFragmentById(R.id.product_detail_part_header) as PDPartHeaderFragment?
        partSellInfoFragment =
            supportFragmentManager.findFragmentById(R.id.product_detail_part_sellinfo) as PDPartSellInfoFragment?
        partStudioFragment =
            supportFragmentManager.findFragmentById(R.id.product_detail_part_studio) as PDPartStudioFragment?
        partTransferFragment =
            supportFragmentManager.findFragmentById(R.id.product_detail_part_transfer) as PDPartTransferFragment?
        partProcessFragment =
            supportFragmentManager.findFragmentById(R.id.product_detail_part_process) as PDPartProcessFragment?
        partReplyFragment =
            supportFragmentManager.findFragmentById(R.id.product_detail_part_reply) as PDPartReplyFragment?
        partDetailFragment =
            supportFragmentManager.findFragmentById(R.id.product_detail_part_detail) as PDPartDetailFragment?
        partNoticeFragment =
            supportFragmentManager.findFragmentById(R.id.product_detail_part_notice) as PDPartNoticeFragment?

        swipeRefresh.setOnRefreshListener(this)
        // Only pull-to-refresh is used, and onRefresh handles it.
        swipeRefresh.setEnableLoadMore(false)

        // The listener's callback re-expands the app bar and scrolls the content back to the top.
        toolbar.setOnTouchListener(OnDoubleClickListener {
            appbar_layout.setExpanded(true)
            scroll_view.smoothScrollTo(0, 0)
        })
    }

    override fun initView(savedInstanceState: Bundle?): Int = R.layout.product_detail_activity

    /**
     * Runs on every resume, so returning to the page refetches whenever an id is known. Without an
     * id the injected object must be present. Its id becomes pId, so later resumes fetch fresh
     * data, and this first time it is rendered directly.
     */
    override fun onResume() {
        super.onResume()
        if (TextUtils.isEmpty(pId)) {
            pId = mProductDetail!!.product.id
            val detail = mProductDetail!!
            // The flag is cleared before the dialog is shown, so the dialog opens only once even
            // across later resumes and refreshes.
            if (showSku) {
                showSku = false
                OrderSkuDialog.newInstance(detail, true).show(supportFragmentManager, "Order_Sku")
            }
            updateDetailInfo(detail)
        } else {
            productDetail
        }
    }

    /**
     * Opens the home route first when MainActivity is not in the stack or the page came from a
     * share, so a home screen sits beneath this one once it closes.
     */
    override fun onBackPressed() {
        if (AppManager.getAppManager().findActivity(MainActivity::class.java) == null || fromShare) {
            ARouter.getInstance().build("/PAGE/base/home").navigation()
        }
        super.onBackPressed()
    }

    /**
     * Passes the loaded product's id, or an empty id when nothing loaded, to SearchPoint.recordPro
     * as the page goes away.
     */
    override fun onDestroy() {
        super.onDestroy()
        val id = mProductDetail?.product?.id ?: ""
        SearchPoint.recordPro(SearchRecordEventPro("", id, true))
    }

    @OnClick(
        R.id.product_detail_back,
        R.id.product_detail_chat,
        R.id.product_detail_share,
        R.id.product_detail_buy
    )
    /**
     * Handles all four buttons. userInfo is read from the cache only while still null, so a login
     * made after the page opened is picked up on the next click.
     */
    fun onClick(view: View) {
        if (userInfo == null) {
            userInfo = cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?
        }
        when (view.id) {
            // Same home-first rule as onBackPressed, then the page closes.
            R.id.product_detail_back -> {
                if (AppManager.getAppManager()
                        .findActivity(MainActivity::class.java) == null || fromShare
                ) {
                    ARouter.getInstance().build("/PAGE/base/home").navigation()
                }
                finish()
            }

            R.id.product_detail_chat -> {
                // Does nothing before the detail loads. A logged-out user is sent to login with
                // this page's path, and the seller gets no chat with their own product.
                val detail = mProductDetail ?: return
                if (userInfo == null) {
                    LoginNavigationCallbackImpl.login(Postcard().apply { setPath("/PAGE/product/detail") })
                    return
                }
                if (userInfo?.id == detail.product.userId) return
                // Opens a chat with the seller, attaching a product card with id, name, present
                // price, cover picture and a 0 flag.
                PageUtils.jumpChat(
                    activity, detail.product.userId.toString()
                    , detail.product.userName
                    , ConversationProduct(
                        detail.product.id
                        , detail.product.name
                        , detail.product.presentPrice
                        , detail.product.coverPic
                        , 0
                    )
                )
            }

            R.id.product_detail_share -> {
                val detail = mProductDetail ?: return
                if (userInfo == null) {
                    LoginNavigationCallbackImpl.login(Postcard().apply { setPath("/PAGE/product/detail") })
                    return
                }
                // Asks the server for share text for this product (type 0) and builds the share
                // dialog on the main thread. The request is bound to this activity's lifecycle,
                // and errors go to the shared error handler.
                repositoryManager.obtainRetrofitService(CommonService::class.java)
                    .shareWord(detail.product.id, 0)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { t -> t.result }
                    .compose(RxLifecycleUtils.bindToLifecycle(this))
                    .subscribe(object : ProgressSubscriber<String>(activity, errorHandler) {
                        override fun onNext(string: String) {
                            super.onNext(string)
                            // The share image is the cover picture, or else the first entry of the
                            // comma-separated banner list. For example, banner "a.jpg,b.jpg" with
                            // no cover gives "a.jpg", and a banner without commas is used whole.
                            val img = if (TextUtils.isEmpty(detail.product.coverPic)) {
                                if (detail.product.bannerPic.contains(","))
                                    detail.product.bannerPic.split(",")[0]
                                else detail.product.bannerPic
                            } else detail.product.coverPic
                            // The device-stored user supplies the invite code for the in-app page
                            // path, which is empty when absent. It also sets an admin flag that is
                            // true only when admin is above 0. The fetched text is passed along
                            // with a flag telling whether it is non-empty.
                            val mUserInfo =
                                DataHelper.getDeviceData(this@ProductDetailActivity.activity, "SP_UserInfo") as UserInfo?
                            ShareDialog.newInstance(
                                ShareInfo(
                                    detail.product.id,
                                    "https://www.goods-share.example/skip.html?goodsId=${detail.product.id}&type=0",
                                    detail.product.name,
                                    "Product",
                                    detail.product.description,
                                    arrayListOf(img),
                                    "/pages/details/goodsDtail/goodsDtail?pId=${detail.product.id}&incode=${mUserInfo?.inviteCode ?: ""}",
                                    detail.product.presentPrice.toString(),
                                    string, 0, string.isNotEmpty(), true, (mUserInfo?.admin ?: 0) > 0
                                )
                            ).show(supportFragmentManager, "Share")
                        }
                    })
            }

            R.id.product_detail_buy -> {
                // Buying requires login before anything else. The product type then picks the
                // action.
                if (userInfo == null) {
                    LoginNavigationCallbackImpl.login(Postcard().apply { setPath("/PAGE/product/detail") })
                    return
                }
                val detail = mProductDetail ?: return
                when (detail.product.type) {
                    0 -> { // 保证金
                        // The button text marks ownership. updateDetailInfo sets the manage string
                        // only for owners of type 1 and 2, so the trimmed text decides between the
                        // management dialog and buying. For type 0 the sku dialog opens only while
                        // state is 1 and stock is non-zero, the same case in which the button is
                        // enabled.
                        if (findViewById<TextView>(R.id.product_detail_buy).text.toString()
                                .trim { it <= ' ' } == getString(R.string.manage)
                        )
                            OrderManagerDialog.newInstance(
                                detail, false
                            ).show(supportFragmentManager, "Order_Sku")
                        else if (detail.product.state == 1 && detail.product.totalStock != 0)
                            OrderSkuDialog.newInstance(detail, showSku)
                                .show(supportFragmentManager, "Order_Sku")
                    }
                    // Type 1: the owner gets management and everyone else picks a sku.
                    1 -> {
                        if (findViewById<TextView>(R.id.product_detail_buy).text.toString()
                                .trim { it <= ' ' } == getString(R.string.manage)
                        )
                            OrderManagerDialog.newInstance(
                                detail, false
                            ).show(supportFragmentManager, "Order_Sku")
                        else
                            OrderSkuDialog.newInstance(detail, showSku)
                                .show(supportFragmentManager, "Order_Sku")
                    }
                    // Type 2 management opens with true where the other types pass false.
                    2 -> { // 转让
                        if (findViewById<TextView>(R.id.product_detail_buy).text.toString()
                                .trim { it <= ' ' } == getString(R.string.manage)
                        )
                            OrderManagerDialog.newInstance(
                                detail, true
                            ).show(supportFragmentManager, "Order_Sku")
                        else {
                            // floatType 1 first shows a high-price tip, unless SP_Expensive_Tips
                            // already holds 1. Confirm continues to order confirmation. No-remind
                            // stores 1 so the tip is skipped from then on, and then also
                            // continues.
                            if (detail.product.floatType == 1 && DataHelper.getIntergerSF(
                                    activity,
                                    "SP_Expensive_Tips"
                                ) != 1
                            ) {
                                MessageDialog.Builder(activity)
                                    .setMessage(R.string.trans_price_high_tips)
                                    .setShowHorizontal(false)
                                    .setConfirm(R.string.buy_now)
                                    .setNoRemind(R.string.not_remind_again)
                                    .setListener(object : MessageDialog.OnListener {
                                        override fun onConfirm(dialog: BaseDialog) {
                                            if (detail.product.type == 2)
                                                jumpOrderConfirm(detail)
                                        }

                                        override fun onNoMind(dialog: BaseDialog) {
                                            DataHelper.setIntergerSF(
                                                activity,
                                                "SP_Expensive_Tips",
                                                1
                                            )
                                            if (detail.product.type == 2)
                                                jumpOrderConfirm(detail)
                                        }
                                    }).show()
                            } else {
                                jumpOrderConfirm(detail)
                            }
                        }
                    }
                    // Type 3 opens the operate route with the proto id and avatar, using
                    // LoginNavigationCallbackImpl as the navigation callback.
                    3 -> {
                        ARouter.getInstance().build("/PAGE/prssoduct/operate")
                            .withString("KEY_ID", detail.product.protoId)
                            .withString("KEY_URL", detail.product.protoAvatar)
                            .navigation(activity, LoginNavigationCallbackImpl())
                    }
                }
            }
        }
    }

    /**
     * Builds a type 1 order from the first sku, using its price for all three price slots, with
     * the product's express type and an express price that defaults to 0.0. The first sku must
     * exist and have a price, or this throws.
     */
    private fun jump(detail: ProductDetail) {
        ARouter.getInstance().build("/PAGE/prssoduct/operate/order")
            .withObject(
                "KEY_OBJECT", ProtoOrder(
                    detail.product.id, 1, Sku(
                        detail.sku.sku[0].id, detail.sku.sku[0].skuProperties
                        , detail.sku.sku[0].skuPicture, 0, 0, 1
                        , 0, detail.sku.sku[0].price!!.toDouble(), detail.sku.sku[0].price
                        , detail.sku.sku[0].price
                        , title = detail.product.name
                        , limitAmount = detail.product.baseReserveMoney
                        , onlineCardPic = detail.sku.sku[0].reserveCard, protoId = detail.product.protoId
                    ), 0, detail.product.expressType, detail.product.expressPrice ?: 0.0
                )
            )
            .navigation(activity, LoginNavigationCallbackImpl())
    }

    /**
     * Order confirmation used by the transfer branch. It takes the first sku like jump but uses
     * order type 2, the sku's reserve and supplement prices in the last two price slots, a
     * trailing 1 and no express values. The same first-sku and non-null price requirement applies.
     */
    fun jumpOrderConfirm(detail: ProductDetail) {
        ARouter.getInstance().build("/PAGE/prssoduct/operate/order")
            .withObject(
                "KEY_OBJECT", ProtoOrder(
                    detail.product.id, 2, Sku(
                        detail.sku.sku[0].id, detail.sku.sku[0].skuProperties
                        , detail.sku.sku[0].skuPicture, 0, 0, 1
                        , 0, detail.sku.sku[0].price!!.toDouble(), detail.sku.sku[0].reservePrice
                        , detail.sku.sku[0].supplementPrice, title = detail.product.name
                        , limitAmount = detail.product.baseReserveMoney
                        , onlineCardPic = detail.sku.sku[0].reserveCard, protoId = detail.product.protoId
                    ), 1
                )
            )
            .navigation(activity, LoginNavigationCallbackImpl())
    }

    /**
     * Receives a chosen sku over the event bus and opens the order route. The order carries the
     * product's own type and state, the sku's available stock and VIP flag, express settings
     * (express price defaults to 0.0) and the purchase limit. It is ignored until a detail has
     * loaded, and the sku's price must be non-null.
     */
    @Subscriber
    fun skuSelected(selectedSku: ProductDetail.SkuBeanX.SkuBean) {
        val detail = mProductDetail?.product ?: return

        ARouter.getInstance().build("/PAGE/prssoduct/operate/order")
            .withObject(
                "KEY_OBJECT", ProtoOrder(
                    detail.id, detail.type, Sku(
                        selectedSku.id, selectedSku.skuProperties
                        , selectedSku.skuPicture, 0, 0, selectedSku.availableStock
                        , 0, selectedSku.price!!.toDouble(), selectedSku.reservePrice
                        , selectedSku.supplementPrice, title = detail.name, protoId = detail.protoId
                        , onlineCardPic = selectedSku.reserveCard
                    ), detail.state, detail.expressType, detail.expressPrice ?: 0.0, detail.limitBuy
                    , selectedSku.isUseVip
                )
            )
            .navigation(activity, LoginNavigationCallbackImpl())
    }

    private fun initStatus() {
        appbar_layout.addOnOffsetChangedListener { appBarLayout, i ->
            if (toolbar == null) return@addOnOffsetChangedListener

            // offset is the collapsed fraction. The vertical offset i runs from 0 down to minus
            // totalScrollRange, so i = -150 with a range of 300 gives 0.5 and a half-opaque
            // toolbar.
            val offset = Math.abs(i * 1.0f) / appBarLayout.totalScrollRange
            toolbar.setBackgroundColor(
                CommonUtils.changeAlpha(
                    resources.getColor(
                        R.color.app_color_fa
                    ), offset
                )
            )

            // Exactly 0 (fully expanded) shows the light icon set and exactly 1 (fully collapsed)
            // the dark one. In between only alpha changes, so the icons keep whichever set was
            // last applied.
            when (offset) {
                0.0f -> {
                    product_detail_back.alpha = 1f
                    product_detail_back.setImageResource(R.mipmap.ic_image_return)
                    product_detail_chat.alpha = 1f
                    product_detail_chat.setImageResource(R.mipmap.ic_chat)
                    product_detail_share.alpha = 1f
                    product_detail_share.setImageResource(R.mipmap.ic_more)
                }
                1.0f -> {
                    product_detail_back.alpha = 1f
                    product_detail_back.setImageResource(R.mipmap.ic_image_return_black)
                    product_detail_chat.alpha = 1f
                    product_detail_chat.setImageResource(R.mipmap.ic_chat_black)
                    product_detail_share.alpha = 1f
                    product_detail_share.setImageResource(R.mipmap.ic_image_more_black)
                }
                else -> {
                    product_detail_back.alpha = offset
                    product_detail_chat.alpha = offset
                    product_detail_share.alpha = offset
                }
            }
        }
    }

    /**
     * Single render path for a loaded detail. It stores the detail, loads the user if needed,
     * hides or feeds the part fragments, then sets chat visibility and the buy button. Null input
     * is ignored.
     */
    fun updateDetailInfo(detail: ProductDetail?) {
        if (detail == null) return
        mProductDetail = detail
        if (userInfo == null) {
            userInfo = cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?
        }

        // The transfer part applies only to type 2. The reply part is hidden when replySwitch is 0
        // but still gets data below. The process part needs type 0 with exactly three reserve
        // steps, and a null list counts as not three.
        if (detail.product.type != 2) {
            partTransferFragment?.let { supportFragmentManager.beginTransaction().hide(it).commit() }
        } else {
            partTransferFragment?.setData(detail)
        }
        if (detail.product.replySwitch == 0) {
            partReplyFragment?.let { supportFragmentManager.beginTransaction().hide(it).commit() }
        }
        if (detail.product.type == 0 && detail.product.reserveProcess?.size == 3) {
            partProcessFragment?.setData(detail)
        } else {
            partProcessFragment?.let { supportFragmentManager.beginTransaction().hide(it).commit() }
        }
        partHeaderFragment?.setData(detail)
        partSellInfoFragment?.setData(detail)
        partStudioFragment?.setData(detail)
        partReplyFragment?.setData(detail)
        partDetailFragment?.setData(detail)
        partNoticeFragment?.setData(detail)
        // Chat hides only for the logged-in owner of the product.
        product_detail_chat.visibility =
            if (userInfo == null || userInfo!!.id != detail.product.userId) View.VISIBLE else View.GONE
        // The left bottom button is always hidden on this page.
        findViewById<TextView>(R.id.product_detail_buy_left).visibility = View.GONE
        when (detail.product.type) {
            // Type 0: state 0 shows the deposit label disabled, and state 1 enables it unless
            // total stock is 0, which shows sold out. Any other state shows sold out disabled.
            0 -> {
                when (detail.product.state) {
                    0 -> {
                        product_detail_buy.isEnabled = false
                        product_detail_buy.text = getString(R.string.pay_deposit)
                    }
                    1 -> {
                        if (detail.product.totalStock == 0) {
                            product_detail_buy.isEnabled = false
                            product_detail_buy.text = getString(R.string.soldout)
                        } else {
                            product_detail_buy.isEnabled = true
                            product_detail_buy.text = getString(R.string.pay_deposit)
                        }
                    }
                    else -> {
                        product_detail_buy.isEnabled = false
                        product_detail_buy.text = getString(R.string.soldout)
                    }
                }
            }
            // Types 1 and 2 leave the enabled state untouched. Only the text changes, and onClick
            // compares it against the manage string.
            1, 2 -> {
                product_detail_buy.text =
                    if (userInfo != null && userInfo!!.id == detail.product.userId) getString(R.string.manage) else getString(
                        R.string.buy_now
                    )
            }
            // Type 3: isReserve 1 or 2 shows a fixed waiting text and disables the button. Any
            // other value shows the reserve label enabled.
            3 -> {
                when (detail.product.isReserve) {
                    1 -> {
                        product_detail_buy.text = "已申请，等待预定开启"
                        product_detail_buy.isEnabled = false
                    }
                    2 -> {
                        product_detail_buy.text = "已申请，等待预定开启"
                        product_detail_buy.isEnabled = false
                    }
                    else -> {
                        product_detail_buy.text = getString(R.string.reserve)
                        product_detail_buy.isEnabled = true
                    }
                }
            }
        }
    }

    /**
     * Reading this property starts a fetch by id and yields Unit, which is how onResume and
     * refreshEvent trigger loading. pId must be non-null at that point.
     */
    val productDetail: Unit
        get() {
            repositoryManager.obtainRetrofitService(ProductService::class.java)
                .productDetail(pId!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { t -> t.result }
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .subscribe(object : ProgressSubscriber<ProductDetail>(activity, errorHandler) {
                    override fun onNext(productDetail: ProductDetail) {
                        super.onNext(productDetail)
                        if (showSku) {
                            showSku = false
                            OrderSkuDialog.newInstance(productDetail, true).show(supportFragmentManager, "Order_Sku")
                        }
                        updateDetailInfo(productDetail)
                    }

                    // Code "401" shows the server message, completes the subscriber instead of
                    // taking its error path, and closes the page. Other errors go to the shared
                    // handler.
                    override fun onError(e: Throwable) {
                        if (e is ServiceException && e.code == "401") {
                            showToast(this@ProductDetailActivity, e.msg)
                            super.onComplete()
                            finish()
                        } else
                            super.onError(e)
                    }
                })
        }

    /**
     * Refetches the detail whenever the refresh-product tag is posted.
     */
    @Subscriber(tag = "TAG_Refresh_Product")
    fun refreshEvent(event: RefreshProductEvent?) {
        productDetail
    }

    /**
     * Any product-delete event closes this page, whatever id it carries.
     */
    @Subscriber(tag = "TAG_Product_Delete")
    fun refreshEvent(id: String) {
        finish()
    }

    /**
     * Acts only when this page is the top activity, so other detail pages still in the stack
     * ignore the same payment event.
     */
    @Subscriber(tag = "TAG_Pay")
    fun payEvent(successEvent: PaySuccessEvent) {
        if (AppManager.getAppManager().topActivity != activity) return

        if (successEvent.isTicket) { // 购票成功
            // 跳转购票凭证或购买首页
            if (successEvent.buyCount > 1) {
                ARouter.getInstance().build("/PAGE/buy/home")
                    .withInt("KEY_TYPE", -1)
                    .navigation(activity, LoginNavigationCallbackImpl())
            } else
                ARouter.getInstance().build("/PAGE/ticket")
                    .withString("KEY_ID", successEvent.orderId)
                    .navigation()
            finish()
            return
        }
        // Other purchases: several items without isJumpDetail go to the buy home, and anything
        // else opens that order's detail.
        if (successEvent.buyCount > 1 && !successEvent.isJumpDetail) { // 购买超过一件时跳转购买首页
            ARouter.getInstance().build("/PAGE/buy/home")
                .withInt("KEY_TYPE", -1)
                .navigation(activity, LoginNavigationCallbackImpl())
        } else {
            ARouter.getInstance().build("/PAGE/order/detail")
                .withBoolean("KEY_BOOLEAN", true)
                .withString("KEY_ID", successEvent.orderId)
                .navigation(activity, LoginNavigationCallbackImpl())
        }
        // After routing, a share prompt follows. It is skipped when there is no detail or the
        // product is type 1 with userRole 0. It also needs the paid sku, found by id among the
        // loaded skus, and otherwise the page just closes.
        val detail = mProductDetail
        if (detail == null || detail.product.type == 1 && detail.product.userRole == 0) {
            finish()
            return
        }
        var model: ProductDetail.SkuBeanX.SkuBean? = null
        for (i in detail.sku.sku.indices) {
            if (detail.sku.sku[i].id == successEvent.skuId) {
                model = detail.sku.sku[i]
                break
            }
        }
        if (model == null) {
            finish()
            return
        }
        // The share carries a price by type: reserve price for 0 and 2, sku price for 1 and 7, and
        // 0.0 for 3 and any other type. The next value is baseOrderMoney for type 2 and the sku
        // price otherwise, followed by a type-1 flag. The last value is a deposit: reserve price
        // for 0, baseReserveMoney for 2, null otherwise. The picture, properties and chosen prices
        // must be non-null.
        ARouter.getInstance().build("/PAGE/product/share/dialog").withObject(
            "KEY_OBJECT", ProductShare(
                detail.product.protoId, detail.product.name, model.skuPicture!!
                , model.skuProperties!!,
                when (detail.product.type) {
                    0 -> model.reservePrice
                    1 -> model.price
                    2 -> model.reservePrice
                    3 -> 0.0
                    7 -> model.price
                    else -> 0.0
                }!!, (if (detail.product.type == 2) detail.product.baseOrderMoney
                    else model.price)!!, detail.product.type == 1,
                when (detail.product.type) {
                    0 -> model.reservePrice
                    2 -> detail.product.baseReserveMoney
                    else -> null
                }
            )
        ).navigation(activity, LoginNavigationCallbackImpl())
        finish()
    }

    /**
     * Same fetch as productDetail but with the plain error subscriber. The refresh spinner stops
     * on both success and error. Nothing happens without an id.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        if (TextUtils.isEmpty(pId)) return
        repositoryManager.obtainRetrofitService(ProductService::class.java)
            .productDetail(pId!!)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { t -> t.result }
            .compose(RxLifecycleUtils.bindToLifecycle(this))
            .subscribe(object : ErrorHandleSubscriber<ProductDetail>(errorHandler) {
                override fun onNext(productDetail: ProductDetail) {
                    swipeRefresh.finishRefresh()
                    if (showSku) {
                        showSku = false
                        OrderSkuDialog.newInstance(productDetail, true).show(supportFragmentManager, "Order_Sku")
                    }
                    updateDetailInfo(productDetail)
                }

                override fun onError(e: Throwable) {
                    swipeRefresh.finishRefresh()
                    if (e is ServiceException && e.code == "401") {
                        showToast(this@ProductDetailActivity, e.msg)
                        super.onComplete()
                        finish()
                    } else
                        super.onError(e)
                }
            })
    }
}
