/*
 * Shows one interaction post in detail: the author header, a plain-text or web-rendered body, an
 * image banner or video, linked products, a vote, and a tabbed comment list, with a bottom bar to
 * reply, attach pictures and praise. The @JvmField fields receive intent extras through the
 * ARouter injector. initData resolves the post id, wires the views and asks the presenter for the
 * detail. The presenter answers through the contract methods updateInteraction, updateFollowState,
 * countPlus, updatePraise and updateVote, all of which read or edit the shared interactionInfo
 * field. EventBus subscribers close the page or adjust counters when a delete event names this
 * post.
 */
package com.dralania.mokeng.module.interaction

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager

import butterknife.OnClick

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.jess.arms.di.component.AppComponent
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.integration.AppManager
import com.jess.arms.integration.cache.IntelligentCache
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.dralania.mokeng.app.constant.RoleType
import com.dralania.mokeng.app.constant.FollowState
import com.dralania.mokeng.R
import com.dralania.mokeng.app.checkAppExist
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.frame
import com.dralania.mokeng.app.getCount
import com.dralania.mokeng.app.isIntentAvailable
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.TopicService
import com.dralania.mokeng.app.data.entity.InteractionInfo
import com.dralania.mokeng.app.data.entity.Reply
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.data.entity.newversion.Vote
import com.dralania.mokeng.app.event.CircleStateEvent
import com.dralania.mokeng.app.event.InteractionEvent
import com.dralania.mokeng.app.pictureselector.OnAddPicClickListenerImpl
import com.dralania.mokeng.app.utils.CustomBannerImageAdapter
import com.dralania.mokeng.app.utils.InteractionUtils
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.SimplePagerAdapter
import com.dralania.mokeng.app.utils.TimeUtils
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.app.video.JZMediaExo
import com.dralania.mokeng.app.video.ProxyCache
import com.dralania.mokeng.module.home.MainActivity
import com.dralania.mokeng.module.interaction.adapter.InteractionProductAdapter
import com.dralania.mokeng.module.interaction.adapter.InteractionVoteAdapter
import com.dralania.mokeng.module.interaction.di.DaggerInteractionDetailComponent
import com.dralania.mokeng.module.interaction.di.InteractionDetailContract
import com.dralania.mokeng.module.interaction.di.InteractionDetailPresenter
import com.dralania.mokeng.module.interaction.fragment.InteractionDeleteEvent
import com.dralania.mokeng.module.interaction.fragment.InteractionDetailCommentFragment
import com.dralania.mokeng.widget.photobrowser.PhotoBrowserActivity
import com.youth.banner.Banner
import com.youth.banner.indicator.RectangleIndicator

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import kotlinx.android.synthetic.main.interaction_detail_activity.*

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

/**
 * Acts as the contract's view, so the injected presenter can push detail, follow, praise and
 * comment results back through the overridden methods.
 */
class InteractionDetailActivity : MySupportActivity<InteractionDetailPresenter>(), InteractionDetailContract.View {

    /**
     * Id of the post to load, taken from KEY_ID or, on a deep link, from the URI's id query
     * parameter; initData finishes the activity if neither supplies one.
     */
    @JvmField
    var interactionId: String? = null

    /**
     * Current post model; when passed as KEY_OBJECT it is drawn before the network reply arrives.
     * updateInteraction and updateVote replace it, and countPlus, updatePraise and the
     * comment-delete subscriber edit its counters in place.
     */
    @JvmField
    var interactionInfo: InteractionInfo? = null

    /**
     * When true, initData focuses the reply input.
     */
    @JvmField
    var showKeyboard = false

    /**
     * From KEY_TYPE: any value above 0 shows the interaction_admin badge, and the value 2 selects
     * the alternate background shape.
     */
    @JvmField
    var isAdmin = 0

    /**
     * Text shown in the interaction_admin badge.
     */
    @JvmField
    var isAdminString: String? = null

    /**
     * From KEY_BOOLEAN: when true, the tool dialog grants deletion no matter who the cached user
     * is.
     */
    @JvmField
    var isAdmin2 = false

    @Inject
    lateinit var mAdapter: InteractionProductAdapter

    /**
     * updateInteraction clears this list and refills it from relationObjList, then notifies
     * mAdapter.
     */
    @Inject
    lateinit var mList: MutableList<InteractionInfo.InteractionProduct>

    private var rep: Reply? = null

    override fun setupActivityComponent(appComponent: AppComponent) {
        super.setupActivityComponent(appComponent)
        DaggerInteractionDetailComponent //如找不到该类,请编译一下项目
                .builder()
                .appComponent(appComponent)
                .view(this)
                .build()
                .inject(this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val extras = intent.extras
        // Only an intent that carries a KEY_ID string replaces the current one; any other new
        // intent leaves the shown post untouched.
        if (extras != null && extras.getString("KEY_ID") != null) {
            // setIntent must come before inject, because the injector reads the fields from
            // getIntent(); the detail is then reloaded for the new id.
            setIntent(intent)
            ARouter.getInstance().inject(this)
            interactionId?.let { mPresenter?.getDetail(it) }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // A blank id means the page must come from a deep-link URI. For example, a query of id=42
        // yields interactionId "42", while a missing URI or an empty parameter shows params_error
        // and finishes.
        if (interactionId.isNullOrBlank()) {
            intent.data?.run {
                interactionId = getQueryParameter("id")
                if (TextUtils.isEmpty(interactionId)) {
                    showToast(this@InteractionDetailActivity, R.string.params_error)
                    finish()
                    return
                }
                // Marks a deep-link entry, so leaving the page also opens the home route.
                fromShare = true
            } ?: run {
                showToast(this@InteractionDetailActivity, R.string.params_error)
                finish()
                return
            }
        }
        // A null outline provider removes the app bar's elevation shadow.
        appbar_layout.outlineProvider = null
        // Fires on the IME send action or on an Enter key-down; returning false lets the event
        // continue to the default handling.
        reply_bottom_send.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND || event != null && KeyEvent.KEYCODE_ENTER == event.keyCode && KeyEvent.ACTION_DOWN == event.action) {
                mPresenter?.let {
                    //发表评论
                    val m = LinkedHashMap<String, Any>()
                    // Request body for a comment: the input's content with type 1 and level 0.
                    m["content"] = reply_bottom_send.content()
                    m["type"] = 1
                    m["level"] = 0
                    // targetId is added only when the model already holds a non-blank post id, so
                    // before the detail arrives the request goes out without it.
                    interactionInfo?.id?.let { item ->
                        if (item.isNotBlank()) m["targetId"] = item
                    }
                    it.replyAdd(m)
                }
            }
            false
        }
        interaction_product_recycler.layoutManager = LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(interaction_product_recycler)
        // The presenter receives the product item clicks.
        mAdapter.onItemClickListener = mPresenter
        // Runs after initReplyAndPraise has not yet been called, but only focuses the input, so
        // ordering here does not matter.
        if (showKeyboard) {
            reply_bottom_send.requestFocus()
        }

        // 回复和点赞
        initReplyAndPraise()

        // A model supplied through the route renders at once; otherwise a loading state stays
        // until the presenter replies or hideLoading is called.
        interactionInfo?.let { i ->
            updateInteraction(i)
        } ?: run {
            state.showLoading()
        }

        // Web settings for type-1 article bodies: JavaScript, DOM storage and media playback
        // without a user gesture are enabled, text zoom is pinned at 100% and layout uses a single
        // column.
        article_webview.settings.run {
            javaScriptEnabled = true
            domStorageEnabled = true
            mediaPlaybackRequiresUserGesture = false
            allowFileAccess = true
            setSupportZoom(true)
            textZoom = 100
            javaScriptCanOpenWindowsAutomatically = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            domStorageEnabled = true
        }

        article_webview.webChromeClient = object : WebChromeClient() {
            // fullScreen flips the requested orientation, and the player view replaces the web
            // view inside flVideoContainer.
            override fun onShowCustomView(view: View, callback: CustomViewCallback) {
                //播放网络视频时全屏会被调用的方法
                fullScreen()
                article_webview.visibility = View.GONE
                flVideoContainer.visibility = View.VISIBLE
                flVideoContainer.addView(view)
                super.onShowCustomView(view, callback)
            }

            override fun onHideCustomView() {
                //播放网络视频时退出全屏会被调用的方法
                fullScreen()
                article_webview.visibility = View.VISIBLE
                flVideoContainer.visibility = View.GONE
                // Removing the player view empties the container, so the next fullscreen session
                // adds into an empty frame.
                flVideoContainer.removeAllViews()
                super.onHideCustomView()
            }
        }
        article_webview.webViewClient = object : android.webkit.WebViewClient() {
            // Returns true every time, so the WebView never navigates on its own. A null hit test
            // reloads the URL in place, a tapped anchor opens the in-app web route, and any other
            // hit type is dropped.
            override fun shouldOverrideUrlLoading(view: android.webkit.WebView, url: String): Boolean {
                val hitTestResult = view.hitTestResult
                if (hitTestResult == null) {
                    view.loadUrl(url)
                } else {
                    if (hitTestResult.type == android.webkit.WebView.HitTestResult.SRC_ANCHOR_TYPE) {
                        ARouter.getInstance()
                                .build("/PAGE/base/web")
                                .withString("KEY_URL", url)
                                .navigation()
                    }
                }
                return true
            }
        }

        frame(interaction_vip, interaction_avatar)

        // interactionId is non-null here because every empty case above finished and returned.
        mPresenter?.getDetail(interactionId!!)

        // Tab bar for choosing the comment order; it has one tab per entry in commentFilterTitle,
        // and adjust mode spreads the tabs across the full width.
        val magicIndicator = findViewById<MagicIndicator>(R.id.magicIndicator)
        val commonNavigator = CommonNavigator(this)
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return commentFilterTitle.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val pagerTitleView = ClipPagerTitleView(context)
                pagerTitleView.textColor = resources.getColor(R.color.white)
                pagerTitleView.clipColor = resources.getColor(R.color.black)
                pagerTitleView.text = commentFilterTitle[index]
                pagerTitleView.textSize = dp2px(14).toFloat()
                pagerTitleView.setOnClickListener {
                    // A tap stores the index, moves the indicator and asks the comment fragment to
                    // reload in that order; for example, the second tab passes 1 to setData.
                    commentFilterPosition = index
                    mIndicatorHelper.handlePageSelected(index)
                    commentFragment?.setData(commentFilterPosition)
                }
                return pagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val navigatorHeight = dp2px(30).toFloat()
                val borderWidth = dp2px(2).toFloat()
                // The pill fills the 30dp bar minus a 2dp border at top and bottom, so it is 30 -
                // 2*2 = 26dp tall and offset 2dp on both axes.
                val lineHeight = navigatorHeight - 2 * borderWidth
                val indicator = LinePagerIndicator(context)
                indicator.lineHeight = lineHeight
                indicator.roundRadius = dp2px(16).toFloat()
                indicator.yOffset = borderWidth
                indicator.xOffset = borderWidth
                indicator.setColors(resources.getColor(R.color.custom_red))
                return indicator
            }
        }
        magicIndicator.navigator = commonNavigator
        // No ViewPager is bound to the helper, so tab clicks drive the indicator's selection
        // through handlePageSelected.
        mIndicatorHelper.attachMagicIndicator(findViewById<MagicIndicator>(R.id.magicIndicator))
    }

    // 全屏配置
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Landscape hides the status bar and portrait restores it, matching the orientation that
        // fullScreen requests; other orientations leave the flags alone.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                window?.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
            }
            Configuration.ORIENTATION_LANDSCAPE -> {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
                window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
        }
    }

    private fun fullScreen() {
        //切换横竖屏
        val orientation = resources.configuration.orientation
        // Portrait requests landscape, and any other current orientation requests portrait.
        requestedOrientation =
                if (orientation == Configuration.ORIENTATION_PORTRAIT) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun initImmersionBar() {
        // Light status-bar text over the R.id.view placeholder, dark icons on a white navigation
        // bar, and keyboard-aware resizing.
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .statusBarDarkFont(false)
                .fitsLayoutOverlapEnable(true)
                .statusBarView(R.id.view)
                .navigationBarDarkIcon(true)
                .navigationBarColor(R.color.custom_white)
                .init()
    }

    /**
     * 用户是否关注
     * 0=未关注, 1/2=已关注, 3=隐藏关注按钮
     */
    override fun updateFollowState(state: Int) {
        // A state outside these four constants leaves the button as it was. MySelf hides the
        // button, and no branch here makes it visible again.
        when (state) {
            FollowState.UnFollow -> {
                interaction_follow.text = getString(R.string.follow)
                interaction_follow.isSelected = false
            }
            FollowState.Followed, FollowState.FollowMutual -> {
                interaction_follow.text = getString(R.string.already_follow)
                interaction_follow.isSelected = true
            }
            FollowState.MySelf -> {
                interaction_follow.visibility = View.GONE
            }
        }
    }

    private fun initReplyAndPraise() {
        // One comment fragment becomes the only pager page, so page index 0 always means the
        // comment list.
        commentFragment = InteractionDetailCommentFragment.newInstance(interactionId)
        commentFragment?.let { mFragment.add(it) }
        mSimplePagerAdapter = SimplePagerAdapter(supportFragmentManager, mFragment)
        interaction_detail_interaction_vp.adapter = mSimplePagerAdapter
    }

    /**
     * Set only on the deep-link path in initData.
     */
    private var fromShare = false
    override fun onBackPressed() {
        // The home route opens first when no MainActivity is in the app manager's stack or the
        // page came from a deep link, and the page then goes back as usual.
        if (AppManager.getAppManager().findActivity(MainActivity::class.java) == null || fromShare) {
            ARouter.getInstance()
                    .build("/PAGE/base/home")
                    .navigation()
        }
        super.onBackPressed()
    }

    /**
     * Index of the chosen order tab, re-sent to the comment fragment after each new comment.
     */
    private var commentFilterPosition = 0
    /**
     * Three titles, in the same order as the indices passed to setData.
     */
    private val commentFilterTitle by lazy { arrayOf("默认", "最新", "最早") }
    private var commentFragment: InteractionDetailCommentFragment? = null
    private val mFragment: MutableList<androidx.fragment.app.Fragment> by lazy { mutableListOf<androidx.fragment.app.Fragment>() }
    private var mSimplePagerAdapter: SimplePagerAdapter? = null
    /**
     * Shared by the tab click listeners and the indicator attachment in initData.
     */
    private val mIndicatorHelper by lazy { FragmentContainerHelper() }

    @OnClick(R.id.header_left, R.id.interaction_detail_indicator_reply_layout, R.id.interaction_follow, R.id.header_image_more, R.id.interaction_avatar, R.id.interaction_name, R.id.reply_bottom_image, R.id.reply_bottom_praise, R.id.reply_bottom_position)
    fun onClick(view: View) {
        when (view.id) {
            R.id.header_left -> {
                // Same home-route rule as onBackPressed, followed by finish instead of back
                // handling.
                if (AppManager.getAppManager().findActivity(MainActivity::class.java) == null || fromShare) {
                    ARouter.getInstance()
                            .build("/PAGE/base/home")
                            .navigation()
                }
                finish()
            }
            R.id.interaction_detail_indicator_reply_layout -> {
                // Page 0 is the only page, the comment list.
                interaction_detail_interaction_vp.currentItem = 0
            }
            R.id.interaction_follow -> {
                // Follow is sent only once the model has a userId.
                interactionInfo?.userId?.let { mPresenter?.follow(it) }
            }
            // The logged-in user comes from the keep-cache. Deletion is allowed for the author,
            // for any user with admin above 0, or when isAdmin2 is set. Editing is allowed only
            // for the author of a post whose type is not 1 and that has no video, and the dialog
            // is marked under review when flag is 0.
            R.id.header_image_more -> interactionInfo?.run {
                val u = cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?
                InteractionToolDialog.newInstance(this, deleteAble = u != null && !TextUtils.isEmpty(u.id) && u.id == userId || u != null && !TextUtils.isEmpty(u.id) && u.admin>0 || isAdmin2, editAble = u != null && !TextUtils.isEmpty(u.id) && u.id == userId && type != 1 && TextUtils.isEmpty(videoUrl), underReview = flag == 0)
                        .show(supportFragmentManager, "Dialog_Interaction_Tool")
            }
            R.id.interaction_avatar, R.id.interaction_name -> {
                interactionInfo?.let {
                    // Routes to the page that matches the author's role.
                    PageUtils.roleJumpRouter(activity, it.userRole, it.userId, it.publishTargetId)
                }
            }
            R.id.reply_bottom_image -> {
                // Opens the picker for all media types, then sends the picks, the draft text and
                // the post id to the new-reply route behind a login check.
                interactionInfo?.id?.let {
                    val type = PictureMimeType.ofAll()
                    val listener = object : OnResultCallbackListener<LocalMedia> {
                        override fun onResult(result: List<LocalMedia>) {
                            ARouter.getInstance()
                                    .build("/PAGE/product/reply/new1")
                                    .withString("KEY_ID", it)
                                    .withString("KEY_NAME", reply_bottom_send.text.toString())
                                    .withObject("KEY_LIST", result)
                                    .withInt("KEY_TYPE", 1)
                                    .withInt("KEY_ATTACH", 0)
                                    .navigation(activity, LoginNavigationCallbackImpl())
                            // The input is cleared only after a result returns; cancelling keeps
                            // the draft.
                            reply_bottom_send.setText("")
                            reply_bottom_send.clearFocus()
                        }

                        override fun onCancel() {

                        }
                    }
                    OnAddPicClickListenerImpl(activity, type, listener = listener)
                            .onAddPicClick()
                }
            }
            R.id.reply_bottom_praise -> {
                // Sends the praise request; updatePraise later flips the local flag and count.
                mPresenter?.addPraise(interactionId!!, 1)
            }
            // Collapses the app bar by its full height so the comment list moves up, then
            // refreshes the count and shows page 0.
            R.id.reply_bottom_position -> {
                (appbar_layout.layoutParams as CoordinatorLayout.LayoutParams).behavior?.let {
                    if (it is AppBarLayout.Behavior) {
                        it.setTopAndBottomOffset(-appbar_layout.height)
                    }
                }
                interaction_detail_indicator_reply_count.text = getCount(interactionInfo!!.commentNum)
                interaction_detail_interaction_vp.currentItem = 0
            }
        }
    }

    override fun showMessage(message: String) {
        showToast(this, message)
    }

    override fun updateInteraction(interactionInfo: InteractionInfo) {
        // The loading state ends even on the early return below.
        state.showContent()
        // A type-1 post without formatRichText returns before anything is stored or drawn, so the
        // previous model and views stay on screen.
        if (interactionInfo.type == 1) {
            if (interactionInfo.formatRichText.isNullOrBlank()) {
                return
            }
        }
        this.interactionInfo = interactionInfo
        interaction_name.text = interactionInfo.userName
        interaction_time.text = TimeUtils.format(interactionInfo.createTimeStamp)
        // Cleared here and refilled further down, before the adapter is notified.
        mList.clear()
        if (interactionInfo.type == 1) {
            // Type 1 loads htmlString into the web view with no base URL, and only this type
            // offers the jump-to-comments button.
            article_webview.loadDataWithBaseURL(null, interactionInfo.htmlString, "text/html", "utf-8", null)
            reply_bottom_position.visibility = View.VISIBLE
        } else {
            interaction_title.text = interactionInfo.title ?: ""
            interaction_title.visibility = if (TextUtils.isEmpty(interactionInfo.title)) View.GONE else View.VISIBLE
            interaction_content.movementMethod = LinkMovementMethod.getInstance()
            interaction_content.highlightColor = Color.TRANSPARENT
            // Links in the content become clickable with no highlight, and the topic id and list
            // are woven into the text.
            interaction_content.text = InteractionUtils.content(interactionInfo.content ?: "", interactionInfo.topicId, interactionInfo.topicList)
            reply_bottom_position.visibility = View.GONE
        }

        // Only type 5 shows this link. A tap opens another installed app through a custom-scheme
        // URI that carries this post's id, with a toast when the app is missing or no activity can
        // handle the intent.
        interaction_item_article.visibility = if (interactionInfo.type == 5) View.VISIBLE else View.GONE
        interaction_item_article.text = interactionInfo.typeName?.let { it }
        interaction_item_article.setOnClickListener {
            val packageName = "com.dralania.mocmeta"
            if (checkAppExist(packageName, activity)) {
                val url = "meta://com.dralania?action=article&id=" + interactionInfo.id
                val intent = Intent()
                intent.data = Uri.parse(url)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                if (isIntentAvailable(intent, activity)) {
                    startActivity(intent)
                } else {
                    showToast(this, "[欧气Meta]App版本尚不支持，请升级它!")
                }
            } else {
                showToast(this, "未安装[欧气Meta]App")
            }
        }

        interactionInfo.relationObjList?.let {
            mList.addAll(it) //商品信息,存在多个商品的情况
        }
        // The list was refilled just above, so a single notify covers both clearing and adding.
        mAdapter.notifyDataSetChanged()
        updateFollowState(interactionInfo.isFollow)

        GlideArms.with(this.activity)
                .load(interactionInfo.userAvatar)
                .placeholder(R.mipmap.ic_default_avatar)
                .error(R.mipmap.ic_default_avatar)
                .apply(RequestOptions().override(dp2px(33)).transform(CenterCrop(), RoundedCorners(dp2px(4))))
                .into(interaction_avatar)

        // Non-player roles get a badge: the studio icon for Studio and the agent icon for any
        // other role. The badge is never hidden again on a later update.
        if (interactionInfo.userRole != RoleType.Player) {
            interaction_role.visibility = View.VISIBLE
            GlideArms.with(this.activity)
                    .load(if (interactionInfo.userRole == RoleType.Studio) R.mipmap.ic_studio else R.mipmap.ic_agent)
                    .into(interaction_role)
        }
        // Old icons are removed first so repeated updates do not stack them; each medal is 20dp
        // square with a 10px right margin.
        interaction_medal.removeAllViews()
        interactionInfo.medalUrls?.forEach {
            val img = ImageView(activity)
            val lp = LinearLayout.LayoutParams(dp2px(20), dp2px(20))
            lp.setMargins(0, 0, 10, 0)
            img.layoutParams = lp
            GlideArms.with(activity).load(it).centerCrop().into(img)
            interaction_medal.addView(img)
        }

        interaction_admin.text = isAdminString
        // The badge text and style come from the route extras, not from the loaded model.
        interaction_admin.visibility = if (isAdmin > 0) View.VISIBLE else View.GONE
        interaction_admin.setBackgroundResource(if (isAdmin == 2) R.drawable.shape_c_4f4fec_2 else R.drawable.shape_c_1bc088_2)

        GlideArms.with(this.activity)
                .load(interactionInfo.avatarFrame)
                .into(interaction_vip)

        // Type 1 hides the video and plain-text views because the web view carries the body. Other
        // types show images when videoUrl is empty and the video player otherwise.
        if (interactionInfo.type == 1) {
            video_play.visibility = View.GONE
            interaction_content.visibility = View.GONE
        } else {
            if (TextUtils.isEmpty(interactionInfo.videoUrl)) {
                interactionInfo.picUrls?.let {
                    if (it.isNotEmpty()) {
                        // Scales the cover to a 375 width and clamps the result to 240..525dp
                        // using integer math. For example, 800x1200 gives 1200*375/800 = 562,
                        // clamped to 525, and a missing size falls back to 375.
                        val height = if (interactionInfo.coverHeight > 0 && interactionInfo.coverWidth > 0) interactionInfo.coverHeight * 375 / interactionInfo.coverWidth else 375
                        interaction_banner.layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(height.coerceAtMost(525).coerceAtLeast(240)))
                        @Suppress("UNCHECKED_CAST")
                        (interaction_banner as Banner<String, CustomBannerImageAdapter<String>>).run {
                            setAdapter(CustomBannerImageAdapter(it, 0, ImageView.ScaleType.FIT_CENTER))
                            setIndicator(RectangleIndicator(context))
                            addBannerLifecycleObserver(this@InteractionDetailActivity)
                            // A tap opens the photo browser at the tapped position with every
                            // image. Paths ending in "gif", in any case, get the image/gif mime
                            // type.
                            setOnBannerListener { _, position ->
                                val urls = ArrayList<LocalMedia>()
                                for (imgUrl in it) {
                                    val lm = LocalMedia()
                                    lm.path = imgUrl
                                    if (imgUrl.endsWith("gif", true)) {
                                        lm.mimeType = "image/gif"
                                    }
                                    urls.add(lm)
                                }
                                PhotoBrowserActivity.start(activity, urls, position)
                            }
                        }
                        interaction_banner.visibility = View.VISIBLE
                    } else {
                        interaction_banner.visibility = View.GONE
                    }
                }
                // Recomputed after the block above, so a null picUrls also hides the banner.
                interaction_banner.visibility = if (interactionInfo.picUrls.isNullOrEmpty()) View.GONE else View.VISIBLE
                video_play.visibility = View.GONE
            } else {
                interaction_banner.visibility = View.GONE
                video_play.visibility = View.VISIBLE
                // A portrait video (height greater than width) gets a 230x300dp box; otherwise the
                // player spans the full width at 200dp tall.
                video_play.layoutParams = LinearLayout.LayoutParams(if (interactionInfo.videoHeight > interactionInfo.videoWidth) dp2px(230) else ViewGroup.LayoutParams.MATCH_PARENT, dp2px(if (interactionInfo.videoHeight > interactionInfo.videoWidth) 300 else 200))
                // The player streams through the proxy cache URL and uses the ExoPlayer-based
                // media class.
                video_play.setUp(ProxyCache.getInstance().proxy.getProxyUrl(interactionInfo.videoUrl), "")
                video_play.mediaInterfaceClass = JZMediaExo::class.java
                GlideArms.with(activity)
                        .load(interactionInfo.videoSnapshot)
                        .centerCrop()
                        .into(video_play.posterImageView)
            }
        }

        updateVote(interactionInfo)

        interaction_detail_indicator_reply_count.text = getCount(interactionInfo.commentNum)
        reply_bottom_praise_number.text = getCount(interactionInfo.praiseNum)
        // isPraise, 0 or 1, becomes the animation's progress, so a praised post shows the end
        // frame.
        reply_bottom_praise.progress = interactionInfo.isPraise.toFloat()

        // The circle link appears only when both collectId and collectName are present.
        interaction_circle.visibility = if (interactionInfo.collectId.isNullOrEmpty() || interactionInfo.collectName.isNullOrEmpty()) View.GONE else View.VISIBLE
        interaction_circle.text = interactionInfo.collectName
        interaction_circle.setOnClickListener {
            interactionInfo.userId?.let {
                PageUtils.jumpUserCenter(activity, it, interactionInfo.collectId)
            }
        }
    }

    override fun hideLoading(complete: Boolean) {
        // The complete flag is ignored; the content state is always shown.
        state.showContent()
    }

    override fun killMyself() {
        finish()
    }

    //评论成功后，回调更新列表
    override fun countPlus() {
        (appbar_layout.layoutParams as CoordinatorLayout.LayoutParams).behavior?.let {
            // Collapses the app bar so the refreshed comment list comes into view.
            if (it is AppBarLayout.Behavior) {
                it.setTopAndBottomOffset(-appbar_layout.height)
            }
        }
        reply_bottom_send.setText("")
        // Clearing the builder as well as the text resets the input's composed state.
        reply_bottom_send.builder = null
        // Bumps the local count by one, reloads the comments in the current order and posts the id
        // and new count on TAG_Interaction. Throws if no model has been loaded yet.
        interactionInfo!!.commentNum = interactionInfo!!.commentNum + 1
        interaction_detail_indicator_reply_count.text = getCount(interactionInfo!!.commentNum)
        interaction_detail_interaction_vp.currentItem = 0
        commentFragment?.setData(commentFilterPosition)
        EventBus.getDefault().post(InteractionEvent(interactionInfo!!.id, interactionInfo!!.commentNum), "TAG_Interaction")
    }

    override fun updatePraise() {
        interactionInfo?.run {
            // Any value other than 0 becomes 0. For example, 0 with 7 praises becomes 1 with 8 and
            // plays the animation, while 1 with 8 becomes 0 with 7.
            if (isPraise == 0) isPraise = 1 else isPraise = 0
            // Resetting the progress to 0 first makes an unpraise show the start frame.
            reply_bottom_praise.progress = 0.toFloat()
            if (isPraise == 1) {
                reply_bottom_praise.playAnimation()
                praiseNum += 1
            } else {
                praiseNum -= 1
            }
            reply_bottom_praise_number.text = getCount(praiseNum)
            EventBus.getDefault().post(InteractionEvent(this), "TAG_Interaction")
        }
    }

    /**
     * 投票
     */
    override fun updateVote(interactionInfo: InteractionInfo) {
        // Stores the model and rebuilds the vote list from scratch on each call.
        this.interactionInfo = interactionInfo
        if (interactionInfo.vote == null) {
            //无投票
            interaction_vote_layout.visibility = View.GONE
        } else {
            //投票
            interaction_vote_layout.visibility = View.VISIBLE
            interactionInfo.vote?.let {
                interaction_vote_title.text = it.name
                val adapter = InteractionVoteAdapter(it.optionList)
                // Option widths are computed against a fixed 311dp total.
                adapter.setTotalWidth(dp2px(311f))
                interaction_vote_recycler.layoutManager = LinearLayoutManager(activity)
                adapter.bindToRecyclerView(interaction_vote_recycler)
                // A tap submits a vote only while isVote is 0 on the vote being shown.
                adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
                    if (it.isVote == 0) {
                        repositoryManager.obtainRetrofitService(TopicService::class.java)
                                .vote(it.id, it.optionList[position].id)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .map { it.result }
                                .subscribe(object : ErrorHandleSubscriber<Vote>(errorHandler) {
                                    override fun onNext(t: Vote) {
                                        // Every returned option is marked chosen and given the
                                        // overall total, then the new vote replaces the old one
                                        // and updateVote redraws with a fresh adapter.
                                        t.let { v ->
                                            v.optionList.forEach { op ->
                                                op.chose = true
                                                op.totalVoteNum = v.totalVoteNum
                                            }
                                            interactionInfo.vote = v
                                            updateVote(interactionInfo)
                                        }
                                    }
                                })
                    }
                }
            }
        }
    }

    /**
     * Finishes the page when another screen reports that this post was deleted.
     */
    @Subscriber(tag = "TAG_Circle_State")
    fun stateEvent(message: CircleStateEvent) {
        interactionInfo?.run {
            if (id == message.deleteId) {
                finish()
            }
        }
    }

    @Subscriber(tag = "TAG_Interaction_Delete")
    fun interactionEvent(message: InteractionDeleteEvent) {
        interactionInfo?.run {
            if (id == message.id) {
                // A deleted comment on this post lowers commentNum by one. The praise text is
                // redrawn with its unchanged value.
                this.commentNum -= 1
                interaction_detail_indicator_reply_count.text = getCount(commentNum)
                reply_bottom_praise_number.text = getCount(praiseNum)
            }
        }
    }

    /**
     * Layout resource that the base activity inflates.
     */
    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.interaction_detail_activity
    }
}
