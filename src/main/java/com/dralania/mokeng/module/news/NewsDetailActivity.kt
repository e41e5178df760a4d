/*
 * Shows a news item, or a studio notice when type is 2, with a banner of its video and pictures,
 * author info, a linked product, a reply count and a paged list of replies, and lets the user post
 * text or picture replies and praise the item. initData checks newsId, wires the views and asks
 * the presenter for the detail. The presenter answers through updateNewsInfo, which caches the
 * item in mNewsInfo and calls presenter init to start loading replies. Later callbacks (countPlus,
 * deleteCount, updatePraise) change the cached counts and flags in place, and most user actions do
 * nothing until mNewsInfo is set.
 */
package com.dralania.mokeng.module.news

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import butterknife.OnClick
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.gyf.immersionbar.ImmersionBar
import com.jess.arms.di.component.AppComponent
import com.jess.arms.http.imageloader.glide.GlideArms
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.dralania.mokeng.R
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.entity.InteractionInfo
import com.dralania.mokeng.app.data.entity.Reply
import com.dralania.mokeng.app.pictureselector.OnAddPicClickListenerImpl
import com.dralania.mokeng.app.utils.BannerMedia
import com.dralania.mokeng.app.utils.CustomBannerMultiAdapter
import com.dralania.mokeng.app.utils.OnDoubleClickListener
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.TimeUtils
import com.dralania.mokeng.module.interaction.adapter.InteractionReplyAdapter
import com.dralania.mokeng.module.news.di.DaggerNewsDetailComponent
import com.dralania.mokeng.module.news.di.NewsDetailContract
import com.dralania.mokeng.module.news.di.NewsDetailPresenter
import com.dralania.mokeng.widget.photobrowser.PhotoBrowserActivity
import com.dralania.mokeng.widget.popup.PopupInput
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnPageChangeListener
import kotlinx.android.synthetic.main.news_activity_detail.*
import javax.inject.Inject

class NewsDetailActivity : MySupportActivity<NewsDetailPresenter>(), NewsDetailContract.View {

    /**
     * Required: initData finishes the activity when it is null or empty, and later code
     * dereferences it with !!.
     */
    @JvmField
    var newsId: String? = null
    /**
     * When true, the bottom reply field takes focus at the end of initData.
     */
    @JvmField
    var showKeyboard: Boolean = false
    /**
     * A value of 2 selects the studio notice request, and every reply request sends values <= 0 as
     * 1.
     */
    @JvmField
    var type: Int = 0

    /**
     * Lazy, because findViewById only works once the layout from initView is set.
     */
    private val mBanner by lazy { findViewById<Banner<BannerMedia, CustomBannerMultiAdapter>>(R.id.news_detail_banner) }
    /**
     * Holds the media currently shown, and the banner click handler builds the photo browser list
     * from it.
     */
    private val mBannerList by lazy { mutableListOf<BannerMedia>() }
    private val mBannerAdapter by lazy { CustomBannerMultiAdapter(mutableListOf()) }

    /**
     * The item click handler indexes it with the adapter position, so it must stay in step with
     * the rows childrenAdapter shows.
     */
    @Inject
    lateinit var mList: MutableList<Reply>

    @Inject
    lateinit var childrenAdapter: InteractionReplyAdapter

    /**
     * When non-null, picture replies target this reply at level 1 instead of the news item at
     * level 0.
     */
    private var rep: Reply? = null
    private var mNewsInfo: InteractionInfo? = null
    private val myFragmentManager: FragmentManager = supportFragmentManager

    override fun setupActivityComponent(appComponent: AppComponent) {
        super.setupActivityComponent(appComponent)
        DaggerNewsDetailComponent
            .builder()
            .appComponent(appComponent)
            .view(this)
            .build()
            .inject(this)
    }

    override fun initView(savedInstanceState: Bundle?): Int = R.layout.news_activity_detail

    override fun initData(savedInstanceState: Bundle?) {
        if (TextUtils.isEmpty(newsId)) {
            showToast(R.string.params_error)
            finish()
            return
        }
        // The enter transition waits until updateNewsInfo calls startPostponedEnterTransition, so
        // the first frame already shows loaded content.
        postponeEnterTransition()

        header.setOnTouchListener(OnDoubleClickListener {
            news_detail_scroll.smoothScrollTo(0, 0)
        })
        mBanner.setAdapter(mBannerAdapter)
        mBanner.setIndicator(CircleIndicator(mBanner.context))
        mBanner.addBannerLifecycleObserver(this)
        // Every banner item becomes a LocalMedia whose path is its url, and urls ending in "gif"
        // (any case) are marked image/gif. The clicked position opens the browser on the same
        // item.
        mBanner.setOnBannerListener { _, position ->
            PhotoBrowserActivity.start(activity, mBannerList.map { LocalMedia().apply { path = it.url; if (it.url.endsWith("gif", true)) mimeType = "image/gif" } }, position)
        }
        mBanner.addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        recyclerView.layoutManager = LinearLayoutManager(activity)
        childrenAdapter.bindToRecyclerView(recyclerView)
        // Opens an input popup that replies to the tapped reply at level 1. The last argument is
        // -1 when that reply has no targetReply, otherwise its position.
        childrenAdapter.setOnItemClickListener { _, _, position ->
            val input = PopupInput(activity, "${getString(R.string.reply)} ${mList[position].userName}") {
                mPresenter?.replyAdd(mutableMapOf<String, Any>().apply {
                    this["content"] = it
                    this["type"] = if (type <= 0) 1 else type
                    this["level"] = 1
                    this["targetId"] = mList[position].id
                }, if (null == mList[position].targetReply) -1 else position)
            }
            input.setAdjustInputMethod(true).setAutoShowInputMethod(input.findViewById(R.id.ed_input), true).setAdjustInputMode(R.id.ed_input, 655360).showPopupWindow()
        }
        // The presenter handles child view clicks and, below, load-more paging, and
        // pull-to-refresh is turned off.
        childrenAdapter.setOnItemChildClickListener(mPresenter)

        swipeRefresh.setEnableRefresh(false)
        swipeRefresh.setOnLoadMoreListener(mPresenter)

        // Sends on the IME send action or on an Enter key-down, posting a level 0 reply to the
        // news item. targetId and protoId are added only when non-blank. Returning false leaves
        // the event unconsumed, and nothing is sent before mNewsInfo is loaded.
        reply_bottom_send.setOnEditorActionListener { _, i, event ->
            if (i == EditorInfo.IME_ACTION_SEND || event != null && KeyEvent.KEYCODE_ENTER == event.keyCode && KeyEvent.ACTION_DOWN == event.action) {
                mNewsInfo?.let { newsInfo ->
                    mPresenter?.replyAdd(mutableMapOf<String, Any>().apply {
                        this["content"] = reply_bottom_send.content()
                        this["type"] = if (type <= 0) 1 else type
                        this["level"] = 0
                        newsInfo.id?.let { id ->
                            if (id.isNotBlank())
                                this["targetId"] = id
                        }
                        newsInfo.pId?.let { pId ->
                            if (pId.isNotBlank())
                                this["protoId"] = pId
                        }
                    }, -1)
                }
            }
            false
        }
        //弹出键盘
        if (showKeyboard)
            reply_bottom_send.requestFocus()
        if (type == 2)
            mPresenter?.studioNoticeDetail(newsId!!)
        else
            mPresenter?.newsDetail(newsId!!)
        // Logs a detail-view event keyed by newsId.
        mPresenter?.actionRecord(mutableMapOf<String, Any>().apply {
            this["event"] = "kl_detail"
            this["target"] = newsId!!
        })
    }

    override fun getMyFragmentManager(): FragmentManager {
        return myFragmentManager
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).keyboardEnable(true).statusBarDarkFont(false).fitsLayoutOverlapEnable(true)
            .statusBarView(R.id.view).navigationBarDarkIcon(true)
            .navigationBarColor(R.color.custom_white).init()
    }

    @OnClick(R.id.header_left, R.id.interaction_avatar, R.id.reply_bottom_image, R.id.reply_bottom_praise, R.id.news_detail_product_layout)
    fun onClick(view: View) {
        when (view.id) {
            R.id.header_left -> killMyself()
            // Opens the author's page, routed by the author's role.
            R.id.interaction_avatar -> mNewsInfo?.let { PageUtils.roleJumpRouter(activity, it.userRole, it.userId, it.publishTargetId) }
            R.id.reply_bottom_image -> {
                mNewsInfo?.let { newsInfo ->
                    OnAddPicClickListenerImpl(activity, PictureMimeType.ofAll(), listener = object : OnResultCallbackListener<LocalMedia> {
                        override fun onResult(result: MutableList<LocalMedia>) {
                            if (result.isEmpty()) return
                            mPresenter?.replyAdd(mutableMapOf<String, Any>().apply {
                                this["content"] = result.map { media -> media.path }
                                this["type"] = if (type <= 0) 1 else type
                                this["level"] = if (null == rep) 0 else 1
                                // The target is rep's id when rep is set, otherwise the news id
                                // when it is not null.
                                rep?.let { data -> this["targetId"] = data.id } ?: newsInfo.id?.let { id -> this["targetId"] = id }
                                newsInfo.pId?.let { pid -> this["protoId"] = pid }
                            }, -1)
                        }

                        override fun onCancel() {
                        }
                    }).onAddPicClick()
                }
            }
            R.id.reply_bottom_praise -> {
                newsId?.let {
                    // Only sends the request, and the button state changes later in updatePraise.
                    mPresenter?.addPraise(it, 1)
                }
            }
            R.id.news_detail_product_layout -> mNewsInfo?.let {
                mPresenter?.actionRecord(mutableMapOf<String, Any>().apply {
                    this["event"] = "kl_click_link"
                    // A missing pId is logged as an empty string, but the route still receives it
                    // as is.
                    this["targetId"] = it.pId ?: ""
                })
                ARouter.getInstance().build("/PAGE/prssoduct").withString("KEY_ID", it.pId).navigation()
            }
        }
    }

    /**
     * Called with the loaded detail. Reply loading starts with pId and mode 1 when a product is
     * linked, otherwise with newsId and mode 2.
     */
    override fun updateNewsInfo(newsInfo: InteractionInfo) {
        //设置到banner
        startPostponedEnterTransition()
        mPresenter?.init(newsInfo.pId ?: newsId!!, if(null == newsInfo.pId) 2  else 1)
        mNewsInfo = newsInfo
        // Clearing first keeps repeated calls from adding duplicates. A video goes first as kind 1
        // and then each picture as kind 0, so a video plus 3 pictures gives 4 items with the video
        // at position 0.
        mBannerList.clear()
        if(!TextUtils.isEmpty(newsInfo.videoUrl)) mBannerList.add(BannerMedia(1, newsInfo.videoUrl!!, newsInfo.videoSnapshot, newsInfo.videoWidth, newsInfo.videoHeight))
        newsInfo.picUrls?.let {
            if (it.isNotEmpty())
                for (url in it)
                    mBannerList.add(BannerMedia(0, url))
        }
        mBanner.setDatas(mBannerList)
        interaction_name.text = newsInfo.userName
        interaction_time.text = TimeUtils.getStringType(newsInfo.createTimeStamp)
        news_detail_content.text = newsInfo.content
        news_detail_product_name.text = newsInfo.pName
        // The product row shows only when pId is non-empty.
        news_detail_product_layout.visibility = if (!TextUtils.isEmpty(newsInfo.pId)) View.VISIBLE else View.GONE
        GlideArms.with(activity)
            .load(newsInfo.userAvatar)
            .apply(RequestOptions().override(32.dp2px()).transform(CenterCrop(), RoundedCorners(4.dp2px())))
            .into(interaction_avatar)
        GlideArms.with(activity)
            .load(newsInfo.pCoverPic)
            .into(news_detail_product_avatar)
        // The reply count section shows only when there is at least one comment.
        news_detail_reply_count_layout.visibility = if (newsInfo.commentNum > 0) View.VISIBLE else View.GONE
        news_detail_reply_count.text = getString(R.string.reply_count, newsInfo.commentNum)
        // Sets the praise animation to progress 0f or 1f for isPraise 0 or 1.
        reply_bottom_praise.progress = newsInfo.isPraise.toFloat()
    }

    override fun hideLoading(complete: Boolean) {
        // Passes the completion flag to the load-more layout, which may be null here.
        swipeRefresh?.hideLoading(complete)
    }

    /**
     * Runs after a reply is added. It clears the input text and its builder, raises the cached
     * count and scrolls to the reply section, so going from 0 to 1 reveals that section.
     */
    override fun countPlus() {
        mNewsInfo?.let {
            reply_bottom_send.setText("")
            reply_bottom_send.builder = null
            it.commentNum += 1
            news_detail_reply_count_layout.visibility = if (it.commentNum > 0) View.VISIBLE else View.GONE
            news_detail_scroll.smoothScrollTo(0, news_detail_reply_count_layout.top)
            news_detail_reply_count.text = getString(R.string.reply_count, it.commentNum)
        }
    }

    /**
     * Lowers the cached count by count, so 3 minus 3 gives 0 and hides the section again.
     */
    override fun deleteCount(count: Int) {
        mNewsInfo?.let {
            it.commentNum -= count
            news_detail_reply_count_layout.visibility = if (it.commentNum > 0) View.VISIBLE else View.GONE
            news_detail_reply_count.text = getString(R.string.reply_count, it.commentNum)
        }
    }

    override fun showMessage(message: String) {
        showToast(message)
    }

    override fun killMyself() = finish()

    /**
     * Flips isPraise between 0 and 1 and resets the animation to 0f. It replays only when the item
     * becomes praised, so un-praising leaves it at the first frame.
     */
    override fun updatePraise() {
        mNewsInfo?.let {
            it.isPraise = if(it.isPraise == 1 ) 0 else 1
            reply_bottom_praise.progress = 0f
            if(it.isPraise == 1) reply_bottom_praise.playAnimation()
        }
    }
}
