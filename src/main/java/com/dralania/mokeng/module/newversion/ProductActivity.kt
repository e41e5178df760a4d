/*
 * Shows one product's detail page: a media banner, name and price, a parameter list, a stacked
 * image gallery, replies, transaction records, second-hand listings and a paged two-column
 * recommendation grid. Dagger injection in setupActivityComponent supplies the presenter, the Gson
 * instance and the paired lists and adapters, which initData then binds to their RecyclerViews.
 * Each onResume asks the presenter for the detail, and the presenter answers through updateDetail.
 * updateDetail stores it in mDetail, clears and refills every injected list, and then notifies the
 * matching adapter. onClick reads mDetail for most actions, checks login first, and routes through
 * ARouter with fields taken from the detail. currentPosition and showReply together decide which
 * section tab showIndicator highlights, both during scrolling and when a tab is tapped.
 */
package com.dralania.mokeng.module.newversion

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.drake.statelayout.StateLayout
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.hjq.shape.view.ShapeTextView
import com.jess.arms.di.component.AppComponent
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.integration.AppManager
import com.jess.arms.integration.cache.IntelligentCache
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.DataHelper
import com.luck.picture.lib.entity.LocalMedia
import com.dralania.mokeng.R
import com.dralania.mokeng.app.addOnPreloadListener
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.entity.Reply
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.data.entity.bean.ProtoInfoBean
import com.dralania.mokeng.app.data.entity.newversion.KeyValu
import com.dralania.mokeng.app.data.entity.newversion.SecondHand
import com.dralania.mokeng.app.data.entity.newversion.ShareInfo
import com.dralania.mokeng.app.data.entity.newversion.Trans
import com.dralania.mokeng.app.event.newversion.SearchRecordEventPro
import com.dralania.mokeng.app.utils.BannerMedia
import com.dralania.mokeng.app.utils.CustomBannerMultiAdapter
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.SearchPoint
import com.dralania.mokeng.app.utils.decoration.GridSpacingItemDecoration
import com.dralania.mokeng.app.utils.decoration.HorizontalSpacingItemDecoration
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.app.utils.viewholder.NumIndicator
import com.dralania.mokeng.module.auction.adapter.AuctionDetailKVAdapter
import com.dralania.mokeng.module.home.MainActivity
import com.dralania.mokeng.module.home.ShareDialog
import com.dralania.mokeng.module.interaction.adapter.InteractionReplyAdapter
import com.dralania.mokeng.module.newversion.adapter.ProductRecommendAdapter
import com.dralania.mokeng.module.newversion.adapter.ProductSecondHandAdapter
import com.dralania.mokeng.module.newversion.adapter.ProductTransAdapter
import com.dralania.mokeng.module.newversion.di.DaggerProductComponent
import com.dralania.mokeng.module.newversion.di.ProductContract
import com.dralania.mokeng.module.newversion.di.ProductPresenter
import com.dralania.mokeng.module.newversion.dialog.WechatInfoDialog
import com.dralania.mokeng.widget.EmptyView1
import com.dralania.mokeng.widget.FontTextView
import com.dralania.mokeng.widget.MyScrollView
import com.dralania.mokeng.widget.photobrowser.PhotoBrowserActivity
import com.dralania.mokeng.widget.popup.PopupInput
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.youth.banner.Banner
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.listener.OnPageChangeListener
import com.zbc.mwkdialog.MessageDialog
import io.reactivex.schedulers.Schedulers
import org.simple.eventbus.Subscriber
import timber.log.Timber
import javax.inject.Inject
import kotlin.text.contains
import kotlin.text.endsWith

class ProductActivity : MySupportActivity<ProductPresenter>(), ProductContract.View {

    /**
     * Holds the latest detail from the presenter and stays null until the first updateDetail.
     * Every onClick branch wrapped in mDetail?.protoInfo?.let does nothing before then.
     * updateDetail also checks whether it is still null so that it logs the browse event only
     * once.
     */
    private var mDetail: ProtoInfoBean? = null

    /**
     * initData finishes the activity when this is uninitialized or empty. onDestroy checks
     * isInitialized before it records the search event, because the activity can end without it
     * ever being set.
     */
    lateinit var protoId: String

    /**
     * Passed unchanged as KEY_TYPE to the operate route from the buy, transaction-all and
     * second-hand-all actions. Defaults to 0.
     */
    var type = 0

    /**
     * -1 means no source was given. In that case updateDetail reports part 15 in the browse event;
     * otherwise it reports this value.
     */
    var fromType = -1

    /**
     * Set from replySwitch == 1 in updateDetail. When it is false, the reply section and its tab
     * are GONE, and the scroll mapping and showIndicator use four positions (0..3) instead of five
     * (0..4).
     */
    private var showReply = true

    //当前选中的指示器位置
    private var currentPosition: Int = 0

    /**
     * The recommendation grid's adapter. Taps go to the presenter, which is also where paging is
     * triggered.
     */
    @Inject
    lateinit var recommendAdapter: ProductRecommendAdapter

    @Inject
    lateinit var gson: Gson

    /**
     * Cleared in updateDetail and rebuilt from the JSON array in paramJson, then shown by
     * paramAdapter.
     */
    @Inject
    lateinit var paramList: MutableList<KeyValu>

    @Inject
    lateinit var paramAdapter: AuctionDetailKVAdapter

    /**
     * Holds a flat list of each top-level reply followed by its hot replies, as built in
     * updateDetail. The click and long-click listeners index it with the adapter position.
     */
    @Inject
    lateinit var replyList: MutableList<Reply>

    @Inject
    lateinit var replyAdapter: InteractionReplyAdapter

    /**
     * Replaced wholesale from detail.trans on every updateDetail.
     */
    @Inject
    lateinit var transList: MutableList<Trans>

    @Inject
    lateinit var transAdapter: ProductTransAdapter

    /**
     * Replaced wholesale from detail.secondhand on every updateDetail and shown in a horizontal
     * list.
     */
    @Inject
    lateinit var secondHandList: MutableList<SecondHand>

    @Inject
    lateinit var secondHandAdapter: ProductSecondHandAdapter

    //轮播图
    private val mBanner: Banner<BannerMedia, CustomBannerMultiAdapter> by lazy { findViewById(R.id.product_banner) }
    /**
     * Rebuilt on every updateDetail, with the optional video first and then the images. The banner
     * click handler turns this same list into the photo browser's items, so a banner position maps
     * directly to a browser index.
     */
    private val mBannerList: MutableList<BannerMedia> by lazy { ArrayList<BannerMedia>() }
    /**
     * Starts empty; its data arrives only through mBanner.setDatas in updateDetail.
     */
    private val mBannerAdapter: CustomBannerMultiAdapter by lazy { CustomBannerMultiAdapter(ArrayList()) }


    /**
     * May be null. It is sent to protoTypeInfo as is and passed as KEY_OTHER, where null becomes
     * an empty string.
     */
    var subjectId: String? = null
    /**
     * Initialized once, when the activity is constructed, from supportFragmentManager.
     */
    override val myFragmentManager: FragmentManager = supportFragmentManager

    /**
     * Builds the Dagger component with this view and the app component, then injects. initData
     * relies on the injected adapters, lists and mPresenter, so injection has to happen before
     * initData runs.
     */
    public override fun setupActivityComponent(appComponent: AppComponent) {
        super.setupActivityComponent(appComponent)
        DaggerProductComponent
            .builder()
            .view(this)
            .appComponent(appComponent)
            .build()
            .inject(this)
    }

    /**
     * Wires up every view once: the banner, the five RecyclerViews with their empty views and
     * listeners, and the scroll-to-tab mapping. It ends by showing the loading state, which stays
     * until updateDetail or hideLoading switches to content.
     */
    override fun initData(savedInstanceState: Bundle?) {
        // Without a product id there is nothing to load, so the activity closes before any view
        // setup. isNullOrEmpty on a non-null String only tests for emptiness.
        if (!::protoId.isInitialized || protoId.isNullOrEmpty()) {
            finish()
            return
        }
        mBanner.apply {
            //添加适配器
            setAdapter(mBannerAdapter)
            //设置指示器
            setIndicator(NumIndicator(context))
            setIndicatorGravity(2)
            // The indicator margin is given in dp and converted to px through dp2px.
            setIndicatorMargins(IndicatorConfig.Margins(dp2px(12)))
            // Registers the banner as a lifecycle observer of this activity so that it follows the
            // activity's lifecycle.
            addBannerLifecycleObserver(this@ProductActivity)
            // Rebuilds the whole media list on each click rather than just the tapped item, so the
            // browser can page through all of them. A URL ending in "gif", matched
            // case-insensitively, is tagged image/gif, and the browser opens at the tapped
            // position.
            setOnBannerListener { data, position ->
                val list = ArrayList<LocalMedia>()
                mBannerList.forEach {
                    val localMedia = LocalMedia().apply {
                        path = it.url
                        if (it.url.endsWith("gif", true))
                            mimeType = "image/gif"
                    }
                    list.add(localMedia)
                }
                PhotoBrowserActivity.start(activity, list, position)
            }
            addOnPageChangeListener(object : OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                }

                override fun onPageScrollStateChanged(state: Int) {
                }

            })
        }
        //上拉加载更多监听
        findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setOnLoadMoreListener(mPresenter)
        //创意评论
        findViewById<RecyclerView>(R.id.product_reply_recycler).layoutManager =
            LinearLayoutManager(activity)
        // The layout manager is assigned first, and then the adapter binds itself to the same
        // RecyclerView.
        replyAdapter.bindToRecyclerView(findViewById(R.id.product_reply_recycler))
        // Tapping a reply opens an input popup whose hint is the reply label plus the author's
        // name. Submitted text goes to replyAdd with type 3 and targetId set to the tapped reply's
        // id. level is 2 when the tapped item is a hot reply (itemType 2) and 1 otherwise.
        // Example: tapping the second hot reply under a top-level reply sends level 2 with that
        // hot reply's id.
        replyAdapter.setOnItemClickListener { adapter, view, position ->
            val popupWindow = PopupInput(
                activity, "${getString(R.string.reply)} ${replyList[position].userName}"
            ) {
                mPresenter?.replyAdd(mutableMapOf<String, Any>().apply {
                    put("content", it)
                    put("type", 3)
                    put("level", if (replyList[position].itemType != 2) 1 else 2)
                    put("targetId", replyList[position].id)
                })
            }
            // Sets up soft-keyboard handling for the popup's ed_input field and shows the keyboard
            // automatically before the popup appears.
            popupWindow.setAdjustInputMethod(true)
                .setAutoShowInputMethod(popupWindow.findViewById(R.id.ed_input), true)
                .setAdjustInputMode(
                    R.id.ed_input,
                    655360
                )
                .showPopupWindow()
        }
        // Offers deletion only when the stored "SP_UserInfo" user is the reply's author. The
        // confirm dialog then calls replyDelete with that reply's id. The listener returns true in
        // every case, so the long press is always consumed and no click follows.
        replyAdapter.setOnItemLongClickListener { adapter, view, position ->
            val userInfo: UserInfo? =
                DataHelper.getDeviceData(activity, "SP_UserInfo")
            if (userInfo != null && replyList[position].userId == userInfo.id) {
                MessageDialog.Builder(view.context)
                    .setMessage(R.string.comment_delete_confirm)
                    .setListener { dialog ->
                        mPresenter?.replyDelete(replyList[position].id)
                    }.show()
            }
            true
        }
        // Child-view clicks inside reply items are handled by the presenter.
        replyAdapter.setOnItemChildClickListener(mPresenter)
        replyAdapter.setEmptyView(EmptyView1(activity).apply {
            setMsg(getString(R.string.no_discussion))
        })
        //交易记录
        findViewById<RecyclerView>(R.id.product_trans_recycler).layoutManager =
            LinearLayoutManager(activity)
        // Transaction records use a vertical list. Child clicks go to the presenter, and an empty
        // view is shown when there are no records.
        transAdapter.bindToRecyclerView(findViewById(R.id.product_trans_recycler))
        transAdapter.setOnItemChildClickListener(mPresenter)
        transAdapter.setEmptyView(EmptyView1(activity).apply {
            setMsg(getString(R.string.no_transfer_product))
        })
        //二手市场
        findViewById<RecyclerView>(R.id.product_secondhand_recycler)
            .layoutManager =
            LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        // Adds 8dp spacing between the horizontal second-hand cards.
        findViewById<RecyclerView>(R.id.product_secondhand_recycler)
            .addItemDecoration(
                HorizontalSpacingItemDecoration(
                    dp2px(8),
                    true
                )
            )
        secondHandAdapter.bindToRecyclerView(findViewById(R.id.product_secondhand_recycler))
        // Taps on a second-hand card are handled by the presenter.
        secondHandAdapter.setOnItemClickListener(mPresenter)
        secondHandAdapter.setEmptyView(EmptyView1(activity).apply {
            setMsg(getString(R.string.no_secondhand_product))
        })
        //推荐产品
        findViewById<RecyclerView>(R.id.product_recommend_recycler)
            .layoutManager =
            GridLayoutManager(activity, 2)
        // Adds 14dp spacing for the two-column grid. The column count of 2 matches the
        // GridLayoutManager above.
        findViewById<RecyclerView>(R.id.product_recommend_recycler)
            .addItemDecoration(
                GridSpacingItemDecoration(
                    2,
                    dp2px(14),
                    true
                )
            )
        recommendAdapter.bindToRecyclerView(findViewById(R.id.product_recommend_recycler))
        //空布局view
        recommendAdapter.setEmptyView(EmptyView1(activity).apply {
            setMsg(getString(R.string.no_recommend_product))
        })
        // Taps on recommended products go to the presenter. The preload listener below, created
        // with an argument of 4, calls the same onLoadMore that pull-up uses, so early loading and
        // manual loading share one paging path.
        recommendAdapter.setOnItemClickListener(mPresenter)
        //预加载
        findViewById<RecyclerView>(R.id.product_recommend_recycler).addOnPreloadListener(
            4
        ) { mPresenter?.onLoadMore(findViewById<SmartRefreshLayout>(R.id.swipeRefresh)) }
        //参数
        findViewById<RecyclerView>(R.id.product_param_recycler)
            .layoutManager =
            LinearLayoutManager(activity)
        // The parameter list gets no empty view and no click listener; it only displays paramList.
        paramAdapter.bindToRecyclerView(
            findViewById(R.id.product_param_recycler)
        )
        // Maps the scroll offset to the section tab. It checks each section container's top
        // against the offset, so the sections must stay in the order two, three, four, six inside
        // the scroll view.
        findViewById<MyScrollView>(R.id.ideaScrollView)
            .setOnScrollListener(object : MyScrollView.OnScrollListener {
                override fun onScrollChanged(x: Int, y: Int, oldX: Int, oldY: Int) {
                    // Adds the same 40dp that the tab taps subtract. A section therefore counts as
                    // current once its top is within 40dp below the viewport top. Example: at
                    // density 3, 40dp is 120px, so with two.top at 800px, y = 680 gives temp = 800
                    // and selects position 1.
                    val temp = y + dp2px(40)
                    // With replies shown there are five bands: before two, two–three, three–four,
                    // four–six, and from six onward, mapped to 0..4.
                    if (showReply) {
                        if (temp < findViewById<LinearLayout>(R.id.two).top) {
                            currentPosition = 0
                        } else if (temp < findViewById<LinearLayout>(R.id.three).top
                            && temp >= findViewById<LinearLayout>(R.id.two).top
                        ) {
                            currentPosition = 1
                        } else if (temp < findViewById<LinearLayout>(R.id.four).top
                            && temp >= findViewById<LinearLayout>(R.id.three).top
                        ) {
                            currentPosition = 2
                        } else if (temp < findViewById<LinearLayout>(R.id.six).top
                            && temp >= findViewById<LinearLayout>(R.id.four).top
                        ) {
                            currentPosition = 3
                        } else if (temp >= findViewById<LinearLayout>(R.id.six).top) {
                            currentPosition = 4
                        }
                    } else {
                        // With replies hidden, section three is skipped. The bands become before
                        // two, two–four, four–six, and from six onward, mapped to 0..3 to match
                        // showIndicator's hidden-reply branch.
                        if (temp < findViewById<LinearLayout>(R.id.two).top) {
                            currentPosition = 0
                        } else if (temp < findViewById<LinearLayout>(R.id.four).top
                            && temp >= findViewById<LinearLayout>(R.id.two).top
                        ) {
                            currentPosition = 1
                        } else if (temp < findViewById<LinearLayout>(R.id.six).top
                            && temp >= findViewById<LinearLayout>(R.id.four).top
                        ) {
                            currentPosition = 2
                        } else if (temp >= findViewById<LinearLayout>(R.id.six).top) {
                            currentPosition = 3
                        }
                    }
                    // Runs on every scroll callback, even when the position is unchanged, so the
                    // tab styling is simply reapplied.
                    showIndicator()
                }

                // Only logs; scrolling stopping changes no state.
                override fun onScrollStopped() {
                    Timber.d("onScrollStopped...")
                }

                override fun onScrolling() {
                    Timber.d("scrolling...")
                }
            })
        // Shows the loading state until updateDetail or hideLoading() switches to content.
        findViewById<StateLayout>(R.id.state).showLoading()
    }

    /**
     * Reloads the detail on every resume, not just on the first start, so returning from the buy,
     * sell or reply screens shows fresh data. updateDetail handles repeated calls by clearing each
     * section before refilling it.
     */
    override fun onResume() {
        super.onResume()
        mPresenter?.protoTypeInfo(protoId, subjectId)
    }

    /**
     * When MainActivity is not in AppManager's stack, opens the home route first, so that leaving
     * this page does not close the app's task.
     */
    override fun onBackPressed() {
        if (AppManager.getAppManager().findActivity(MainActivity::class.java) == null)
            ARouter.getInstance().build("/PAGE/base/home").navigation()
        super.onBackPressed()
    }

    /**
     * Dispatches on the clicked view's id. Most branches need a loaded mDetail, and several of
     * them check login before routing.
     */
    fun onClick(view: View) {
        when (view.id) {
            // The header back button follows the same rule as onBackPressed but then calls finish
            // directly.
            R.id.header_left -> {
                if (AppManager.getAppManager().findActivity(MainActivity::class.java) == null)
                    ARouter.getInstance().build("/PAGE/base/home").navigation()
                finish()
            }
            // Buy reads the login state from the cache key "UserInfo". When no user is found, it
            // reports login_source_event with extra 6 on the io scheduler without waiting for the
            // result, starts login, and returns without routing.
            R.id.product_buy -> {
                mDetail?.protoInfo?.let { detail ->
                    val accountInfo = cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?
                    if (accountInfo == null) {
                        repositoryManager.obtainRetrofitService(CommonService::class.java)
                            .actionRecord(mutableMapOf<String, Any>().apply {
                                put("event", "login_source_event")
                                put("extra", 6)
                            })
                            .subscribeOn(Schedulers.io())
                            .subscribe()
                        LoginNavigationCallbackImpl.login()
                        return
                    }
                    // A stockState of 1 means sold out, and then nothing happens. A null
                    // stockState counts as available.
                    if (detail.stockState == null || detail.stockState != 1)
                        // KEY_POSITION comes from detail.state: 0→0, 1→1, 3→0, 4→4, 5→3, and any
                        // other value, including 2, →2. KEY_URL is the first comma-separated
                        // bannerPic entry. When there is no bannerPic but there is a video, it is
                        // the video snapshot; otherwise it is empty. Example: "a.jpg,b.jpg" gives
                        // "a.jpg".
                        ARouter.getInstance().build("/PAGE/prssoduct/operate")
                            .withString(
                                "KEY_ID",
                                detail.id
                            )
                            .withString(
                                "KEY_OBJECT",
                                removeZero(detail.price)
                            )
                            .withInt(
                                "KEY_POSITION", when (detail.state) {
                                    0 -> {
                                        0
                                    }
                                    1 -> {
                                        1
                                    }
                                    3 -> {
                                        0
                                    }
                                    4 -> {
                                        4
                                    }
                                    5 -> {
                                        3
                                    }
                                    else -> {
                                        2
                                    }
                                }
                            )
                            .withString(
                                "KEY_URL",
                                if (!TextUtils.isEmpty(detail.bannerPic)) detail.bannerPic.substringBefore(
                                    ","
                                ) else if (!TextUtils.isEmpty(detail.videoUrl))
                                    detail.videoSnapshot else ""
                            )
                            .withInt(
                                "KEY_TYPE",
                                type
                            ).withString("KEY_OTHER", subjectId ?: "")
                            .navigation(
                                activity,
                                LoginNavigationCallbackImpl()
                            )
                }
            }
            // Want-to-buy checks login the same way but reports extra 8. It is allowed only in
            // states 1 and 2; any other state shows a toast and stops.
            R.id.product_buy_want -> {
                mDetail?.protoInfo?.let { detail ->
                    val accountInfo = cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?
                    if (accountInfo == null) {
                        repositoryManager.obtainRetrofitService(CommonService::class.java)
                            .actionRecord(mutableMapOf<String, Any>().apply {
                                put("event", "login_source_event")
                                put("extra", 8)
                            })
                            .subscribeOn(Schedulers.io())
                            .subscribe()
                        LoginNavigationCallbackImpl.login()
                        return
                    }
                    if (detail.state != 1 && detail.state != 2) {
                        showToast("当前阶段无法求购")
                        return
                    }
                    // Passes the whole protoInfo object as KEY_OBJECT instead of single fields.
                    ARouter.getInstance().build("/PAGE/prssoduct/buydemand")
                        .withObject(
                            "KEY_OBJECT",
                            detail
                        )
                        .navigation(
                            activity,
                            LoginNavigationCallbackImpl()
                        )
                }
            }
            // Each tab tap stops any nested scroll in progress, highlights its tab at once, and
            // scrolls so that the section's top sits 40dp below the viewport. The onScrollChanged
            // that follows then adds the 40dp back and normally picks the same position again.
            R.id.product_indicator_one -> {
                findViewById<MyScrollView>(R.id.ideaScrollView).stopNestedScroll()
                currentPosition = 0
                showIndicator()
                findViewById<MyScrollView>(R.id.ideaScrollView).scrollTo(0, 0)
            }
            R.id.product_indicator_two -> {
                findViewById<MyScrollView>(R.id.ideaScrollView).stopNestedScroll()
                currentPosition = 1
                showIndicator()
                findViewById<MyScrollView>(R.id.ideaScrollView)
                    .scrollTo(0, findViewById<LinearLayout>(R.id.two).top - dp2px(40))
            }
            R.id.product_indicator_three -> {
                findViewById<MyScrollView>(R.id.ideaScrollView).stopNestedScroll()
                currentPosition = 2
                showIndicator()
                findViewById<MyScrollView>(R.id.ideaScrollView)
                    .scrollTo(0, findViewById<LinearLayout>(R.id.three).top - dp2px(40))
            }
            R.id.product_indicator_four -> {
                findViewById<MyScrollView>(R.id.ideaScrollView).stopNestedScroll()
                currentPosition = 3
                showIndicator()
                findViewById<MyScrollView>(R.id.ideaScrollView)
                    .scrollTo(0, findViewById<LinearLayout>(R.id.four).top - dp2px(40))
            }
            // The last section is position 4 when the reply section is shown and 3 when it is
            // hidden, matching the scroll mapping.
            R.id.product_indicator_six -> {
                findViewById<MyScrollView>(R.id.ideaScrollView).stopNestedScroll()
                currentPosition = if (showReply) 4 else 3
                showIndicator()
                findViewById<MyScrollView>(R.id.ideaScrollView)
                    .scrollTo(0, findViewById<LinearLayout>(R.id.six).top - dp2px(40))
            }
            // Collect checks login through "SP_UserInfo" device data and reports extra 3 when
            // logged out. Otherwise it asks the presenter to toggle the want state, and the result
            // comes back through updateWant.
            R.id.product_coll -> {
                mDetail?.protoInfo?.let { detail ->
                    val accountInfo: UserInfo? = DataHelper.getDeviceData(activity, "SP_UserInfo")
                    if (accountInfo == null) {
                        repositoryManager.obtainRetrofitService(CommonService::class.java)
                            .actionRecord(mutableMapOf<String, Any>().apply {
                                put("event", "login_source_event")
                                put("extra", 3)
                            })
                            .subscribeOn(Schedulers.io())
                            .subscribe()
                        LoginNavigationCallbackImpl.login()
                        return
                    }
                    mPresenter?.addWant(detail.id)
                }
            }
            // Customer service needs neither a loaded detail nor a login.
            R.id.product_kefu -> {//客服
                WechatInfoDialog.newInstance()
                    .show(supportFragmentManager, "WechatInfoDialog")
            }
            // Sell checks login through the cache key and reports extra 7 when logged out.
            // Otherwise it opens the sell route with the whole detail.
            R.id.product_sell -> {//出售
                mDetail?.protoInfo?.let { detail ->
                    val accountInfo = cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?
                    if (accountInfo == null) {
                        repositoryManager.obtainRetrofitService(CommonService::class.java)
                            .actionRecord(mutableMapOf<String, Any>().apply {
                                put("event", "login_source_event")
                                put("extra", 7)
                            })
                            .subscribeOn(Schedulers.io())
                            .subscribe()
                        LoginNavigationCallbackImpl.login()
                        return
                    }
                    ARouter.getInstance().build("/PAGE/prssoduct/sell")
                        .withObject(
                            "KEY_OBJECT",
                            detail
                        )
                        .navigation(
                            activity,
                            LoginNavigationCallbackImpl()
                        )
                }
            }
            // Opens the same sell route with KEY_POSITION 1. This branch does no login check of
            // its own and only passes the navigation callback.
            R.id.product_trans_add -> {
                mDetail?.protoInfo?.let { detail ->
                    ARouter.getInstance().build("/PAGE/prssoduct/sell")
                        .withObject(
                            "KEY_OBJECT",
                            detail
                        )
                        .withInt("KEY_POSITION", 1)
                        .navigation(
                            activity,
                            LoginNavigationCallbackImpl()
                        )
                }
            }
            // Adding a reply checks login through "SP_UserInfo" and reports extra 9. The KEY_TYPE
            // 3 it passes is the same type that replyAdd sends.
            R.id.product_reply_add -> {
                mDetail?.protoInfo?.let { detail ->
                    val accountInfo: UserInfo? = DataHelper.getDeviceData(activity, "SP_UserInfo")
                    if (accountInfo == null) {
                        repositoryManager.obtainRetrofitService(CommonService::class.java)
                            .actionRecord(mutableMapOf<String, Any>().apply {
                                put("event", "login_source_event")
                                put("extra", 9)
                            })
                            .subscribeOn(Schedulers.io())
                            .subscribe()
                        LoginNavigationCallbackImpl.login()
                        return
                    }
                    ARouter.getInstance().build("/PAGE/product/reply/new1")
                        .withString(
                            "KEY_ID",
                            detail.id
                        ).withInt("KEY_TYPE", 3)
                        .navigation(
                            activity,
                            LoginNavigationCallbackImpl()
                        )
                }
            }
            // Opens the full reply list with the product's name and id. It is the only detail
            // route here with no navigation callback.
            R.id.product_reply_all -> {
                mDetail?.protoInfo?.let { detail ->
                    ARouter.getInstance().build("/PAGE/product/reply")
                        .withString(
                            "KEY_NAME",
                            detail.name
                        )
                        .withString(
                            "KEY_ID",
                            detail.id
                        )
                        .withInt("KEY_TYPE", 3)
                        .navigation()
                }
            }
            // Opens the operate route on position 2 with the same KEY_URL rule as buy, but with no
            // stock or login check.
            R.id.product_trans_all -> {
                mDetail?.protoInfo?.let { detail ->
                    ARouter.getInstance().build("/PAGE/prssoduct/operate")
                        .withString(
                            "KEY_ID",
                            detail.id
                        )
                        .withString(
                            "KEY_OBJECT",
                            removeZero(detail.price)
                        )
                        .withInt("KEY_POSITION", 2)
                        .withString("KEY_URL", if (!TextUtils.isEmpty(detail.bannerPic)) detail.bannerPic.substringBefore(",") else if (!TextUtils.isEmpty(detail.videoUrl)) detail.videoSnapshot else "",)
                        .withInt(
                            "KEY_TYPE",
                            type
                        ).withString("KEY_OTHER", subjectId ?: "")
                        .navigation(
                            activity,
                            LoginNavigationCallbackImpl()
                        )
                }
            }
            R.id.product_secondhand_add -> {
                mDetail?.protoInfo?.let {
                }
            }
            // Opens the operate route on position 4 for all second-hand listings, using the same
            // extras as the transaction-all route.
            R.id.product_secondhand_all -> {
                mDetail?.protoInfo?.let { detail ->
                    ARouter.getInstance().build("/PAGE/prssoduct/operate")
                        .withString(
                            "KEY_ID",
                            detail.id
                        )
                        .withString(
                            "KEY_OBJECT",
                            removeZero(detail.price)
                        )
                        .withInt("KEY_POSITION", 4)
                        .withString(
                            "KEY_URL",
                            if (!TextUtils.isEmpty(detail.bannerPic)) detail.bannerPic.substringBefore(
                                ","
                            ) else if (!TextUtils.isEmpty(detail.videoUrl))
                                detail.videoSnapshot else ""
                        )
                        .withInt(
                            "KEY_TYPE",
                            type
                        ).withString("KEY_OTHER", subjectId ?: "")
                        .navigation(
                            activity,
                            LoginNavigationCallbackImpl()
                        )
                }
            }
            // Share requires a logged-in "SP_UserInfo" user but, unlike the other actions, logs no
            // login-source event. The mini-program path carries the user's inviteCode, or an empty
            // string when it is null. NFC is offered only when writeNfc == 1. After the dialog is
            // shown, share_click is reported with extra 0 without waiting for the result.
            R.id.product_share -> {
                mDetail?.protoInfo?.let { it ->
                    val accountInfo: UserInfo? =
                        DataHelper.getDeviceData(activity, "SP_UserInfo")
                    if (accountInfo == null) {
                        LoginNavigationCallbackImpl.login()
                        return
                    }
                    ShareDialog.newInstance(
                        ShareInfo(
                            it.id,
                            "https://share.example/skip.html?goodsId=${it.id}&type=4",
                            it.name,
                            "Product",
                            "",
                            imageUrl = arrayListOf(it.avatar),
                            path = "/pages/protoPages/targetDetail?pId=${it.id}&incode=${accountInfo.inviteCode ?: ""}",
                            price = it.price,
                            productType = 4,
                            showNFC = it.writeNfc == 1,
                            isCanjRaffle = true
                        )
                    ).show(supportFragmentManager, "Share")
                    //服务端记录分享
                    repositoryManager.obtainRetrofitService(CommonService::class.java)
                        .actionRecord(mutableMapOf<String, Any>().apply {
                            put("event", "share_click")
                            put("extra", 0)
                        })
                        .subscribeOn(Schedulers.io())
                        .subscribe()
                }
            }
            // Opens the studio page through PageUtils.roleJumpRouter with role argument 2, the
            // owner's userId and the studioId.
            R.id.product_studio_layout -> {
                mDetail?.protoInfo?.let {
                    PageUtils.roleJumpRouter(activity, 2, it.userId, it.studioId)
                }
            }
        }
    }

    /**
     * Each tab has a bottom marker and a label. The selected tab gets a VISIBLE marker and red
     * text, and the rest get INVISIBLE markers, which keep their space, and light gray text. In
     * the hidden-reply branch the "three" tab is not touched, because updateDetail has already
     * made its container GONE, and tabs four and six shift to positions 2 and 3.
     */
    private fun showIndicator() {
        if (showReply) {
            findViewById<ImageView>(R.id.product_indicator_one_bottom).visibility =
                if (currentPosition == 0) View.VISIBLE else View.INVISIBLE
            findViewById<ImageView>(R.id.product_indicator_two_bottom).visibility =
                if (currentPosition == 1) View.VISIBLE else View.INVISIBLE
            findViewById<ImageView>(R.id.product_indicator_three_bottom).visibility =
                if (currentPosition == 2) View.VISIBLE else View.INVISIBLE
            findViewById<ImageView>(R.id.product_indicator_four_bottom).visibility =
                if (currentPosition == 3) View.VISIBLE else View.INVISIBLE
            findViewById<ImageView>(R.id.product_indicator_six_bottom).visibility =
                if (currentPosition == 4) View.VISIBLE else View.INVISIBLE
            findViewById<TextView>(R.id.product_indicator_one_text).setTextColor(
                resources.getColor(
                    if (currentPosition == 0) R.color.custom_red else R.color.custom_gray_light
                )
            )
            findViewById<TextView>(R.id.product_indicator_two_text).setTextColor(
                resources.getColor(
                    if (currentPosition == 1) R.color.custom_red else R.color.custom_gray_light
                )
            )
            findViewById<TextView>(R.id.product_indicator_three_text).setTextColor(
                resources.getColor(
                    if (currentPosition == 2) R.color.custom_red else R.color.custom_gray_light
                )
            )
            findViewById<TextView>(R.id.product_indicator_four_text).setTextColor(
                resources.getColor(
                    if (currentPosition == 3) R.color.custom_red else R.color.custom_gray_light
                )
            )
            findViewById<TextView>(R.id.product_indicator_six_text).setTextColor(
                resources.getColor(
                    if (currentPosition == 4) R.color.custom_red else R.color.custom_gray_light
                )
            )
        } else {
            findViewById<ImageView>(R.id.product_indicator_one_bottom).visibility =
                if (currentPosition == 0) View.VISIBLE else View.INVISIBLE
            findViewById<ImageView>(R.id.product_indicator_two_bottom).visibility =
                if (currentPosition == 1) View.VISIBLE else View.INVISIBLE
            findViewById<ImageView>(R.id.product_indicator_four_bottom).visibility =
                if (currentPosition == 2) View.VISIBLE else View.INVISIBLE
            findViewById<ImageView>(R.id.product_indicator_six_bottom).visibility =
                if (currentPosition == 3) View.VISIBLE else View.INVISIBLE
            findViewById<TextView>(R.id.product_indicator_one_text).setTextColor(
                resources.getColor(
                    if (currentPosition == 0) R.color.custom_red else R.color.custom_gray_light
                )
            )
            findViewById<TextView>(R.id.product_indicator_two_text).setTextColor(
                resources.getColor(
                    if (currentPosition == 1) R.color.custom_red else R.color.custom_gray_light
                )
            )
            findViewById<TextView>(R.id.product_indicator_four_text).setTextColor(
                resources.getColor(
                    if (currentPosition == 2) R.color.custom_red else R.color.custom_gray_light
                )
            )
            findViewById<TextView>(R.id.product_indicator_six_text).setTextColor(
                resources.getColor(
                    if (currentPosition == 3) R.color.custom_red else R.color.custom_gray_light
                )
            )
        }

    }

    /**
     * Besides the base behaviour, switches the state layout from loading to content.
     */
    override fun hideLoading() {
        super.hideLoading()
        findViewById<StateLayout>(R.id.state).showContent()
    }

    /**
     * Passes the completion flag to the refresh layout's hideLoading extension to end a load-more
     * round. The safe call tolerates the view not being found.
     */
    override fun hideLoading(complete: Boolean) {
        findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(complete)
    }

    /**
     * Applies a fresh detail to every section. It runs on each resume, so each section is cleared
     * before it is refilled.
     */
    override fun updateDetail(detail: ProtoInfoBean) {
        findViewById<StateLayout>(R.id.state).showContent()
        // Reports the browse event only for the first detail. Later reloads after onResume find
        // mDetail already set and skip it.
        if (mDetail == null) {
            repositoryManager.obtainRetrofitService(CommonService::class.java)
                .actionRecord(mutableMapOf<String, Any>().apply {
                    put("event", "product_detail_browse")
                    put("part", if (fromType == -1) 15 else fromType)
                    put("type", 1)
                    // selltype is 3 when sold out (stockState 1); otherwise it is 2 for state 2, 1
                    // for state 3 and 0 for any other state. Example: stockState null with state 3
                    // gives 1.
                    put(
                        "selltype",
                        if (detail.protoInfo.stockState == null || detail.protoInfo.stockState != 1) {
                            if (detail.protoInfo.state == 2) 2 else {
                                if (detail.protoInfo.state == 3) 1 else 0
                            }
                        } else 3
                    )
                    put("price", removeZero(detail.protoInfo.price))
                })
                .subscribeOn(Schedulers.io())
                .subscribe()
        }
        // mDetail is assigned only after the null check above, so that check still reflects the
        // previous call.
        mDetail = detail
        // The reply section and its tab follow replySwitch. The scroll mapping and showIndicator
        // read showReply to decide between four and five positions.
        showReply = (detail.protoInfo.replySwitch == 1)
        findViewById<LinearLayout>(R.id.three).visibility =
            if (showReply) View.VISIBLE else View.GONE
        findViewById<ConstraintLayout>(R.id.product_indicator_three).visibility =
            if (showReply) View.VISIBLE else View.GONE
        // Rebuilds the banner media: first a video item (type 1, with snapshot and size) when
        // videoUrl is set, then one type-0 item per comma-separated bannerPic entry. Example: a
        // video plus "a.jpg,b.jpg" gives three items, with the video at index 0.
        mBannerList.clear()
        if (!TextUtils.isEmpty(detail.protoInfo.videoUrl))
            mBannerList.add(
                BannerMedia(
                    1,
                    detail.protoInfo.videoUrl,
                    detail.protoInfo.videoSnapshot,
                    detail.protoInfo.videoWidth, detail.protoInfo.videoHeight
                )
            )
        if (!TextUtils.isEmpty(detail.protoInfo.bannerPic)) {
            if (!detail.protoInfo.bannerPic.contains(","))
                mBannerList.add(
                    BannerMedia(
                        0,
                        detail.protoInfo.bannerPic
                    )
                )
            else
                detail.protoInfo.bannerPic.split(",").forEach {
                    mBannerList.add(
                        BannerMedia(
                            0,
                            it
                        )
                    )
                }
        }
        mBanner
            .setDatas(mBannerList)
        // The price text goes through removeZero, the same helper used for the price route extras
        // and the browse event.
        findViewById<FontTextView>(R.id.product_name).text = detail.protoInfo.name
        findViewById<FontTextView>(R.id.product_price).text =
            removeZero(detail.protoInfo.price)

        findViewById<TextView>(R.id.product_coll).visibility = View.VISIBLE
        // The label shows "收藏" unless the product is collected and the count is non-zero. In that
        // case it shows the count, e.g. "12人收藏". The background and text colour follow isColl.
        findViewById<TextView>(R.id.product_coll).text =
            if (detail.protoInfo.collNum == 0 || detail.protoInfo.isColl != 1) "收藏" else "${detail.protoInfo.collNum}人收藏"
        findViewById<TextView>(R.id.product_coll).setBackgroundResource(
            if (detail.protoInfo.isColl == 1) R.drawable.shape_c_eeeeee_12 else R.drawable.shape_c_000000_12
        )
        findViewById<TextView>(R.id.product_coll).setTextColor(
            resources.getColor(if (detail.protoInfo.isColl == 1) R.color.black else R.color.white)
        )
        findViewById<TextView>(R.id.product_studio_name).text = detail.protoInfo.userName
        findViewById<TextView>(R.id.product_intro).text = detail.protoInfo.intro
        // The intro is hidden when it is null or empty.
        findViewById<TextView>(R.id.product_intro).visibility =
            if (detail.protoInfo.intro == null || detail.protoInfo.intro!!.isEmpty()) View.GONE else View.VISIBLE
        paramList.clear()
        // paramJson must be a JSON array of objects, each of which Gson maps to a KeyValu.
        // Malformed JSON makes JsonParser throw, and a non-array makes asJsonArray throw. When
        // paramJson is null or empty, the list is left cleared.
        if (detail.protoInfo.paramJson != null && !detail.protoInfo.paramJson!!.isEmpty()) {
            val element = JsonParser().parse(detail.protoInfo.paramJson).asJsonArray
            element.forEach { paramList.add(gson.fromJson(it, KeyValu::class.java)) }
        }
        paramAdapter.notifyDataSetChanged()
        // Clears the gallery first so that a reload after onResume does not duplicate images.
        findViewById<LinearLayout>(R.id.product_image_container).removeAllViews()
        // The available width is the screen width minus 32dp, which the aspect-ratio height below
        // is based on.
        val width = ArmsUtils.getScreenWidth(activity) - dp2px(32)
        detail.image.forEachIndexed { index, it ->

            val img = ImageView(activity)
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // When both cover dimensions and the width are positive, the height keeps the cover's
            // aspect ratio; otherwise it stays wrap_content. Example: width 1000px with a 600×900
            // cover gives a height of 1500px.
            if (width > 0 && it.coverHeight > 0 && it.coverWidth > 0) {
                layoutParams.weight = width.toFloat()
                layoutParams.height = width * it.coverHeight / it.coverWidth
            }
            // The 15 passed here is in raw pixels, not converted from dp.
            layoutParams.setMargins(0, 15, 0, 0)
            img.layoutParams = layoutParams
            // Tapping any image opens the browser over all of the detail's images, starting at
            // this image's index, with gif URLs tagged image/gif.
            img.setOnClickListener {
                activity?.let {
                    PhotoBrowserActivity.start(
                        it,
                        detail.image.map {
                            LocalMedia().apply {
                                path = it.url
                                if (it.url.endsWith("gif", true))
                                    mimeType = "image/gif"
                            }
                        }, index
                    )
                }
            }
            GlideArms.with(activity).load(it.url)
                .into(img)
            findViewById<LinearLayout>(R.id.product_image_container).addView(img)
        }
        // Flattens the reply tree for the adapter. Each top-level reply keeps moreReplyCount =
        // replyNum minus its hot replies, and its hot replies follow it as itemType 2. Only the
        // last hot reply gets isLastData and the parent's moreReplyCount. Example: replyNum 5 with
        // two hot replies gives parent, hot1, hot2, where hot2 carries 3.
        replyList.clear()
        val temList = ArrayList<Reply>()
        detail.reply.forEach {
            it.moreReplyCount = it.replyNum - (it.hotCommend?.size ?: 0)
            temList.add(it)
            if (!it.hotCommend.isNullOrEmpty()) {
                it.hotCommend.forEachIndexed { index, item ->
                    item.itemType = 2
                    if (index == it.hotCommend.size - 1) {
                        item.isLastData = true
                        item.moreReplyCount = it.moreReplyCount
                    }
                }
                temList.addAll(it.hotCommend)
            }
        }
        replyList.addAll(temList)
        replyAdapter.notifyDataSetChanged()
        // The "view all" link is shown only when there is at least one top-level reply; hot
        // replies are not counted.
        findViewById<LinearLayout>(R.id.product_reply_all).visibility =
            if (detail.reply.size > 0) View.VISIBLE else View.GONE
        transList.clear()
        transList.addAll(detail.trans)
        transAdapter.notifyDataSetChanged()
        findViewById<LinearLayout>(R.id.product_trans_all).visibility =
            if (detail.trans.size > 0) View.VISIBLE else View.GONE
        secondHandList.clear()
        secondHandList.addAll(detail.secondhand)
        secondHandAdapter.notifyDataSetChanged()
        findViewById<LinearLayout>(R.id.product_secondhand_all).visibility =
            if (detail.secondhand.size > 0) View.VISIBLE else View.GONE
        // Shows the buy text unless stockState is 1, and then shows sold out. The button's
        // selected state is true exactly in the sold-out case.
        findViewById<ShapeTextView>(R.id.product_buy).text =
            getString(
                if (detail.protoInfo.stockState == null || detail.protoInfo.stockState != 1)
                    R.string.buy
                else R.string.soldout
            )
        findViewById<ShapeTextView>(R.id.product_buy).isSelected =
            (detail.protoInfo.stockState != null && detail.protoInfo.stockState == 1)
    }

    /**
     * Applies the presenter's collect result locally without reloading. State 1 adds one to the
     * count; any other state subtracts one but never goes below 0. Example: collNum 3 with state 0
     * gives 2, and collNum 0 stays 0.
     */
    override fun updateWant(state: Int) {
        mDetail?.protoInfo?.let {
            it.isColl = state
            it.collNum = if (state == 1) it.collNum + 1 else {
                if (it.collNum > 0) it.collNum - 1 else 0
            }
            findViewById<TextView>(R.id.product_coll).text =
                if (it.collNum == 0 || it.isColl != 1) "收藏" else "${it.collNum}人收藏"
            findViewById<TextView>(R.id.product_coll).setBackgroundResource(
                if (it.isColl == 1) R.drawable.shape_c_eeeeee_12 else R.drawable.shape_c_dd1a1a_12
            )
            findViewById<TextView>(R.id.product_coll).setTextColor(
                resources.getColor(if (it.isColl == 1) R.color.custom_black else R.color.custom_white)
            )
        }
    }

    /**
     * Presenter messages are shown as toasts.
     */
    override fun showMessage(message: String) {
        showToast(message)
    }

    /**
     * Runs the base cleanup and then closes the activity.
     */
    override fun killMyself() {
        super.killMyself()
        finish()
    }

    /**
     * Records the search event for this product when the activity is destroyed, but only if
     * protoId was ever set.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (::protoId.isInitialized)
            SearchPoint.recordPro(SearchRecordEventPro("", protoId, true))
    }

    /**
     * An EventBus subscriber with the default tag. When a Reply is delivered, its picUrls open in
     * the photo browser at the reply's position, with gif URLs tagged as image/gif.
     */
    @Subscriber
    fun showImageEvent(dynamicInfo: Reply) {
        activity?.let { activity ->
            val list = ArrayList<LocalMedia>()
            dynamicInfo.picUrls.forEach {
                val localMedia = LocalMedia().apply {
                    path = it
                    if (it.endsWith("gif", true))
                        mimeType = "image/gif"
                }
                list.add(localMedia)
            }
            PhotoBrowserActivity.start(activity, list, dynamicInfo.position)
        }
    }

    /**
     * Gives the base activity the layout to inflate. initData looks up every view by id in this
     * layout.
     */
    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.product_activity
    }
}
