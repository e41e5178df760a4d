/*
 * Shows the detail page for a blind-box product and lets the user open one or five boxes, browse
 * the box cabinet, share the product or read the agreement. The product comes either as a ready
 * object, as an ID routed in through ARouter, or as an `id` query parameter on a deep-link URI;
 * `initData` settles which, and `onResume` then either shows the passed object or fetches fresh
 * detail through the `productDetail` getter. Each result goes through `updateDetailInfo`, which
 * fills the title and price buttons and passes the same data to the header and detail fragments.
 * Event-bus subscribers refetch the detail, close the page when its product is deleted, and poll
 * order results after a payment.
 */
package com.dralania.mokeng.module.blindbox

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import butterknife.OnClick

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.jess.arms.integration.AppManager
import com.jess.arms.integration.cache.IntelligentCache
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.DataHelper
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.api.service.OrderService
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.entity.BlindBoxCongratulation
import com.dralania.mokeng.app.data.entity.ProductDetail
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.data.entity.newversion.ShareInfo
import com.dralania.mokeng.app.event.BlindBoxEvent
import com.dralania.mokeng.app.event.RefreshProductEvent
import com.dralania.mokeng.app.event.newversion.SearchRecordEventPro
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.CommonUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.SearchPoint
import com.dralania.mokeng.app.utils.ServiceException
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.blindbox.part.BDPartDetailFragment
import com.dralania.mokeng.module.blindbox.part.BDPartHeaderFragment1
import com.dralania.mokeng.module.home.MainActivity
import com.dralania.mokeng.module.home.ShareDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Locale
import java.util.concurrent.TimeUnit

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import org.simple.eventbus.Subscriber

@Route(path = "/PAGE/blindBox/detail")
class BlindBoxDetailActivity : MySupportActivity<IPresenter>() {
    /**
     * Filled by `ARouter.inject` from the `KEY_ID` extra; when non-empty, `onResume` fetches the
     * product by this ID instead of using `mProductDetail`.
     */
    @JvmField
    @Autowired(name = "KEY_ID")
    var pId: String? = null
    /**
     * Filled from the `KEY_OBJECT` extra, then replaced by every detail that passes through
     * `updateDetailInfo`; most click handlers do nothing while it is null.
     */
    @JvmField
    @Autowired(name = "KEY_OBJECT")
    var mProductDetail: ProductDetail? = null
    private var partDetailFragment: BDPartDetailFragment? = null
    private var partHeaderFragment: BDPartHeaderFragment1? = null
    /**
     * Read lazily from the cache; a null value is treated as "not logged in" and sends the click
     * to the login flow.
     */
    private var userInfo: UserInfo? = null
    /**
     * True when the page was reached from a deep link or a new intent, so leaving it routes to the
     * home page first.
     */
    private var fromShare = false
    /**
     * Counts empty polls of the order-result request; it is reset when a payment-complete event
     * with value 1 arrives.
     */
    private var checkCount = 0

    /**
     * Only intents carrying `KEY_OBJECT` or `KEY_ID` replace the current one; others are ignored
     * and the page keeps its product.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        if (intent.extras != null && (intent.extras!!.getString("KEY_OBJECT") != null || intent.extras!!.getString("KEY_ID") != null)) {
            setIntent(intent)
            // Cleared before injection so that an intent carrying only `KEY_OBJECT` leaves `pId`
            // empty, and `onResume` then shows that object instead of the old ID.
            pId = null
            ARouter.getInstance().inject(this)
            fromShare = true
        }
    }

    /**
     * Needs either an injected object or ID, or else a URI with a non-empty `id` query parameter,
     * such as `?id=42`; with none of these it shows a toast and finishes before any view setup
     * runs.
     */
    override fun initData(savedInstanceState: Bundle?) {
        if (mProductDetail == null && TextUtils.isEmpty(pId)) {
            val data = intent.data
            if (data == null) {
                showToast(this@BlindBoxDetailActivity, R.string.no_product_id)
                finish()
                return
            }
            pId = data.getQueryParameter("id")
            if (TextUtils.isEmpty(pId)) {
                showToast(this@BlindBoxDetailActivity, R.string.no_product_id)
                finish()
                return
            }
            // A product opened from a URI counts as coming from outside the app, so back
            // navigation goes home first.
            fromShare = true
        }
        initStatus()
        val textView_title = findViewById<TextView>(R.id.blindbox_detail_title)
        // Selected state on the title text view, probably for marquee scrolling of long names.
        textView_title.isSelected = true

        // The fragments are looked up in the inflated layout, and the casts allow null, so
        // `updateDetailInfo` calls them with safe calls.
        partHeaderFragment = supportFragmentManager.findFragmentById(R.id.blindbox_detail_part_header) as BDPartHeaderFragment1?
        partDetailFragment = supportFragmentManager.findFragmentById(R.id.blindbox_detail_part_detail) as BDPartDetailFragment?
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .fitsLayoutOverlapEnable(false)
                .navigationBarColor(R.color.black)
                .init()
    }

    /**
     * Runs on every resume, so returning from payment or login refetches detail when an ID is
     * known. With no ID, `mProductDetail` must be non-null, which `initData` ensures for the
     * routed-object case.
     */
    override fun onResume() {
        super.onResume()
        if (TextUtils.isEmpty(pId)) {
            // Records the object's product ID, so the next resume fetches from the network instead
            // of reusing the routed object.
            pId = mProductDetail!!.product!!.id
            updateDetailInfo(mProductDetail)
        } else {
            // Reading this property fires the network request; its getter exists for that side
            // effect.
            productDetail
        }
    }

    override fun onBackPressed() {
        // If `MainActivity` is not among the activities `AppManager` tracks, or the page came from
        // a share or deep link, open home so that back does not leave the app.
        if (AppManager.getAppManager().findActivity(MainActivity::class.java) == null || fromShare) {
            ARouter.getInstance().build("/PAGE/base/home").navigation()
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Records a search-point event with the product ID, or an empty string when no detail was
        // ever loaded.
        SearchPoint.recordPro(SearchRecordEventPro("", mProductDetail?.product?.id
                ?: "", true))
    }

    @OnClick(R.id.blindbox_detail_back, R.id.blindbox_detail_cabinet, R.id.blindbox_detail_open, R.id.blindbox_detail_header_open, R.id.blindbox_detail_open_five, R.id.blindbox_detail_share, R.id.blindbox_detail_agreement)
    fun onClick(view: View) {
        if (userInfo == null)
            userInfo = cache[IntelligentCache.getKeyOfKeep("UserInfo")] as UserInfo?
        when (view.id) {
            R.id.blindbox_detail_agreement -> ARouter.getInstance().build("/PAGE/base/web").withString("KEY_URL", "https://www.app-vendor.example/agreements/boxAgreement.html").navigation()
            R.id.blindbox_detail_back -> {
                if (AppManager.getAppManager().findActivity(MainActivity::class.java) == null || fromShare) {
                    ARouter.getInstance().build("/PAGE/base/home").navigation()
                }
                finish()
            }
            // The login postcard points back to this page with `KEY_POSITION` 1, while a logged-in
            // user goes to the cabinet with position 2 through the login-checking callback.
            R.id.blindbox_detail_cabinet -> {
                if (mProductDetail == null)
                    return
                if (userInfo == null) {
                    val postcard = Postcard()
                    postcard.path = "/PAGE/blindBox/detail"
                    postcard.withInt("KEY_POSITION", 1)
                    LoginNavigationCallbackImpl.login(postcard)
                    return
                }
                ARouter.getInstance().build("/PAGE/blindBox/cabinet").withInt("KEY_POSITION", 2).navigation(activity, LoginNavigationCallbackImpl())
            }
            R.id.blindbox_detail_header_open, R.id.blindbox_detail_open -> {
                if (mProductDetail == null)
                    return
                if (userInfo == null) {
                    val postcard = Postcard()
                    postcard.path = "/PAGE/blindBox/detail"
                    LoginNavigationCallbackImpl.login(postcard)
                    return
                }
                // Zero total stock blocks a single draw; `updateDetailInfo` also marks the button
                // selected in this case.
                if (mProductDetail!!.product!!.totalStock== 0) {
                    showToast(this, R.string.inventory_shortage)
                    return
                }
                BlindBoxReserveDialog.newInstance(mProductDetail!!, 1).show(supportFragmentManager, "Dialog_BlindBox_Reserve")
            }
            R.id.blindbox_detail_open_five -> {
                if (mProductDetail == null)
                    return
                if (userInfo == null) {
                    val postcard = Postcard()
                    postcard.path = "/PAGE/blindBox/detail"
                    LoginNavigationCallbackImpl.login(postcard)
                    return
                }
                // A five-box draw needs at least five box entries that still have stock, counted
                // by `hasFiveNoRepeat`.
                if (!hasFiveNoRepeat()) {
                    showToast(this, R.string.inventory_shortage)
                    return
                }
                BlindBoxReserveDialog.newInstance(mProductDetail!!, 5).show(supportFragmentManager, "Dialog_BlindBox_Reserve")
            }
            R.id.blindbox_detail_share -> {
                if (mProductDetail == null)
                    return
                if (userInfo == null) {
                    LoginNavigationCallbackImpl.login()
                    return
                }
                // Fetches a share word for the product (second argument 0), then builds the share
                // dialog on the main thread; the subscription is tied to this activity's
                // lifecycle.
                repositoryManager.obtainRetrofitService(CommonService::class.java)
                        .shareWord(mProductDetail!!.product!!.id, 0)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map { commonResponse -> commonResponse.result!! }
                        .compose(RxLifecycleUtils.bindToLifecycle(this@BlindBoxDetailActivity))
                        .subscribe(object : ProgressSubscriber<String>(activity, errorHandler) {
                            override fun onNext(shareWord: String) {
                                super.onNext(shareWord)
                                if (mProductDetail != null && mProductDetail!!.product != null) {
                                    val product = mProductDetail!!.product
                                    // Uses the cover picture, or when it is empty the first item
                                    // of the comma-separated banner list, e.g. `a.jpg,b.jpg` gives
                                    // `a.jpg`.
                                    var coverPic = if (TextUtils.isEmpty(product!!.coverPic)) if (product.bannerPic!!.contains(",")) product.bannerPic!!.split(",")[0] else product.bannerPic else product.coverPic
                                    // The last share argument is true only when the stored user's
                                    // `admin` value is above 0; a missing user counts as 0.
                                    val userInfo = DataHelper.getDeviceData(activity, "SP_UserInfo") as UserInfo?
                                    ShareDialog.newInstance(ShareInfo(product.id!!,
                                            "https://www.app-vendor.example/skip.html?goodsId=" + product.id + "&type=5",
                                            product.name!!, "Product", product.description, arrayListOf(coverPic!!),
                                            "/pages/details/goodsDtail/goodsDtail?pId=" + product.id + "&incode=" + (userInfo?.inviteCode
                                            ?: ""),
                                            product.presentPrice.toString(), shareWord, 5, shareWord.isNotEmpty(), true, userInfo?.admin ?: 0 > 0))
                                            .show(supportFragmentManager, "Share")
                                }
                            }
                        })
            }
        }
    }

    /**
     * Hides the pull hint while the app bar is collapsing and shows it again once fully expanded.
     */
    private fun initStatus() {
        val textView_pull = findViewById<TextView>(R.id.blindbox_detail_pull_text)
        val imageView_pull = findViewById<ImageView>(R.id.blindbox_detail_pull_image)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        val appBarLayout = findViewById<AppBarLayout>(R.id.appbar_layout)
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, i: Int) {
                if (toolbar == null) return
                // The offset runs from 0 when expanded to minus the total scroll range when
                // collapsed, e.g. range 300 and offset -150 give 0.5; only the exact values 0 and
                // 1 change visibility, so partial scrolls leave the hint as it was.
                val alpha = Math.abs(i * 1.0f) / appBarLayout.totalScrollRange
                if (alpha == 0f) {
                    textView_pull.visibility = View.VISIBLE
                    imageView_pull.visibility = View.VISIBLE
                } else if (alpha == 1f) {
                    textView_pull.visibility = View.GONE
                    imageView_pull.visibility = View.GONE
                }
            }
        })
    }


    /**
     * Must be called with a detail whose product is non-null, since the stock check uses `!!`.
     * Prices are shown with two decimals, and the five-box label multiplies the unit price by 5,
     * e.g. 9.90 becomes 49.50.
     */
    fun updateDetailInfo(product_detail: ProductDetail?) {
        if (userInfo == null)
            userInfo = cache[IntelligentCache.getKeyOfKeep("UserInfo")] as UserInfo?
        mProductDetail = product_detail

        val textView_title = findViewById<TextView>(R.id.blindbox_detail_title)

        textView_title.text = mProductDetail?.product?.name

        val textView_open_1_num = findViewById<TextView>(R.id.blindbox_detail_open)
        // A selected button appears as sold out when total stock is zero; the click handler checks
        // the same condition again.
        textView_open_1_num.isSelected = mProductDetail!!.product!!.totalStock == 0
        textView_open_1_num.text = getString(R.string.lottery_one_time_amount, CommonUtils.changTVsize(String.format(Locale.getDefault(), "%.2f", mProductDetail?.product?.presentPrice), false))

        val textView_open_5_num = findViewById<TextView>(R.id.blindbox_detail_open_five)
        // Selected when fewer than five box entries have stock, matching the guard on the five-box
        // click.
        textView_open_5_num.isSelected = !hasFiveNoRepeat()
        textView_open_5_num.text = getString(R.string.lottery_five_time_amount, CommonUtils.changTVsize(String.format(Locale.getDefault(), "%.2f", mProductDetail?.product?.presentPrice?.times(5)), false))
        partHeaderFragment?.setData(product_detail)
        partDetailFragment?.setData(product_detail)
    }


    //判断列表里面有5个或以上不一样的奖品
    private fun hasFiveNoRepeat(): Boolean {
        if (mProductDetail != null) {
            var k = 0
            // Counts entries in `boxArr` whose stock is positive, so five entries with stock
            // return true even if other entries are empty.
            for (i in mProductDetail!!.boxArr) {
                if (i.stock > 0)
                    k++
            }
            if (k >= 5)
                return true
        }
        return false
    }

    val productDetail: Unit
        get() {
            // Each read of this property starts a new detail request for `pId`, which must be
            // non-null here; results go to `updateDetailInfo`.
            repositoryManager.obtainRetrofitService(ProductService::class.java)
                    .productDetail(pId!!)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { commonResponse -> commonResponse.result!! }
                    .compose(RxLifecycleUtils.bindToLifecycle(this@BlindBoxDetailActivity))
                    .subscribe(object : ProgressSubscriber<ProductDetail>(activity, errorHandler) {
                        override fun onNext(product_detail: ProductDetail) {
                            super.onNext(product_detail)
                            updateDetailInfo(product_detail)
                        }

                        override fun onError(t: Throwable) {
                            // A service error with code "401" shows its message, ends the progress
                            // subscriber through `onComplete` instead of `onError`, and closes the
                            // page; every other error goes to the default handler.
                            if (t is ServiceException) {
                                if ((t as ServiceException).code == "401") {
                                    showToast(this@BlindBoxDetailActivity, t.msg)
                                    super.onComplete()
                                    finish()
                                    return
                                }
                            }
                            super.onError(t)
                        }
                    })
        }

    @Subscriber(tag = "TAG_BlindBox")
    fun getBuyCongratulation(event: BlindBoxEvent) {
        // Value 0 means no payment result; value 1 starts a new poll cycle, and the recursive
        // calls pass 10 to continue it.
        if (event.payComplete != 0 && repositoryManager != null) {
            if (event.payComplete == 1)
                checkCount = 0
            // Stops after eight requests in a cycle: the first runs at once and each retry after
            // an empty result waits 300 ms.
            if (checkCount > 7)
                return
            repositoryManager.obtainRetrofitService(OrderService::class.java)
                    .orderBoxNewGet(0)
                    .delay(if (checkCount > 0) 300 else 0, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter { listCommonResponse ->
                        if (listCommonResponse.result != null && !listCommonResponse.result!!.isEmpty())
                            return@filter true
                        // An empty result counts as one retry and schedules the next poll. Because
                        // the filter runs after observeOn, this recursion happens on the main
                        // thread.
                        checkCount++
                        getBuyCongratulation(BlindBoxEvent(10))
                        return@filter false
                    }
                    .subscribeOn(Schedulers.io())
                    .map { listCommonResponse -> listCommonResponse.result!! }
                    .subscribe(object : ErrorHandleSubscriber<List<BlindBoxCongratulation>>(errorHandler) {
                        // Non-empty results reach here but are not used.
                        override fun onNext(congratulations: List<BlindBoxCongratulation>) {
                        }
                    })
        }
    }

    /**
     * Refreshes the detail with a new request on every matching event.
     */
    @Subscriber(tag = "TAG_Refresh_Product")
    fun refreshEvent(event: RefreshProductEvent) {
        productDetail
    }

    @Subscriber(tag = "TAG_Product_Delete")
    fun refreshEvent(id: String) {
        // Only a delete event for the product shown here closes the page.
        if (id == pId)
            finish()
    }

    /**
     * Supplies the layout that the base activity inflates before `initData` looks up views and
     * fragments.
     */
    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.blindbox_detail_activity
    }
}
