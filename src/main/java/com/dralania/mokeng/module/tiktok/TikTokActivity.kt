/*
 * Shows a vertical feed of interaction videos, one page at a time, and auto-plays the video on
 * screen. Pages are loaded from TopicService, filtered by the launch fields.
 * ViewPagerLayoutManager callbacks drive playback and analytics: each newly shown item is reported
 * to dynamicTikTokEvent, and watch time goes through CommonService when the user moves past the
 * farthest item reached. mList is shared by the adapter, the paging loader, the pager callbacks
 * and the click handlers, so positions index into it directly. Child clicks open profiles, follow,
 * like, comment or share, and an event bus subscriber keeps comment counts in sync.
 */
package com.dralania.mokeng.module.tiktok

import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gyf.immersionbar.ImmersionBar
import com.jess.arms.integration.cache.IntelligentCache
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.addOnPreloadListener
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.api.service.TopicService
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.InteractionInfo
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.data.entity.newversion.ShareInfo
import com.dralania.mokeng.app.event.InteractionEvent
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.InteractionUtils
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.ServiceException
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.home.ShareDialog
import com.dralania.video.Jzvd
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.tiktok_activity.*
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.simple.eventbus.Subscriber

/**
 * 交互动态，短视频
 */
class TikTokActivity : MySupportActivity<IPresenter>(), BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Index of the item now playing, and -1 until the pager reports its first layout, so
     * onInitComplete starts item 0 only that once.
     */
    private var mCurrentPosition = -1
    /**
     * Epoch milliseconds when the current item came on screen; 0 means no start was recorded,
     * which blocks the watch-time report.
     */
    private var lastTime = 0L//上一次（当前）出现时的时间

    @JvmField
    var interactionId: String? = null

    @JvmField
    var targetUserId: String? = null

    @JvmField
    var topicId: String? = null

    @JvmField
    var keyword: String? = null

    /**
     * Always sent as the request's type, and a value of 4 keeps only the first item of each loaded
     * page; stays 0 when the extra is absent.
     */
    @JvmField
    var type: Int = 0

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.tiktok_activity
    }

    private val mViewPagerLayoutManager: ViewPagerLayoutManager by lazy { ViewPagerLayoutManager(activity, OrientationHelper.VERTICAL) }
    private val mList = mutableListOf<InteractionInfo>()
    private val mAdapter: TikTokRecyclerViewAdapter by lazy {
        TikTokRecyclerViewAdapter(mList)
    }
    /**
     * Farthest index reached, which only moves forward; it gates watch-time reports, and
     * maxPosition + 1 is reported on destroy.
     */
    private var maxPosition = 0

    override fun initData(savedInstanceState: Bundle?) {
        interaction_tiktok_recycler.layoutManager = mViewPagerLayoutManager
        interaction_tiktok_recycler.adapter = mAdapter
        mAdapter.onItemChildClickListener = this
        mViewPagerLayoutManager.setOnViewPagerListener(object : OnViewPagerListener {

            override fun onInitComplete() {
                //视频加载完成自动播放第一个视频
                if (mCurrentPosition == -1) {
                    autoPlayVideo(0)
                }
                mCurrentPosition = 0
                lastTime = System.currentTimeMillis()

                //记录第一个视频播放---刚加载出来认为展示了
                val id = mList[0].id
                id?.let {
                    repositoryManager.obtainRetrofitService(TopicService::class.java)
                            .dynamicTikTokEvent(it)
                            .subscribeOn(Schedulers.io())
                            .subscribe()
                }
            }

            override fun onPageRelease(isNext: Boolean, position: Int) {

            }

            override fun onPageSelected(position: Int, isBottom: Boolean) {
                // Re-selecting the same page neither replays nor re-reports it.
                if (mCurrentPosition == position) return
                //记录这次播放
                val id = mList[position].id
                id?.let {
                    repositoryManager.obtainRetrofitService(TopicService::class.java)
                            .dynamicTikTokEvent(it)
                            .subscribeOn(Schedulers.io())
                            .subscribe()
                }

                //记录上次播放时间
                if (position > maxPosition) {
                    val duration = mList[mCurrentPosition].duration
                    // duration is filled in by autoPlayVideo's one-second timer, so an item left
                    // before then, or whose player reports 0, is not reported; page carries the
                    // elapsed milliseconds and extra carries the video duration.
                    if (lastTime != 0L && duration > 0) {
                        val timestamp = System.currentTimeMillis() - lastTime
                        repositoryManager.obtainRetrofitService(CommonService::class.java)
                                .actionRecord(mutableMapOf<String, Any>(Pair("event", "video_view_time"), Pair("page", timestamp), Pair("extra", duration)).apply {
                                    mList[mCurrentPosition].id?.let { if (it.isNotEmpty()) put("targetId", it) }
                                })
                                .subscribeOn(Schedulers.io())
                                .subscribe()
                    }
                }

                //播放下一个，并记录
                lastTime = System.currentTimeMillis()
                autoPlayVideo(position)
                mCurrentPosition = position
                maxPosition = Math.max(mCurrentPosition, maxPosition)
            }

        })

        //*********************** start 自动加载更多
        addOnPreloadListener(interaction_tiktok_recycler, 5) {
            page.loadPage(false)
        }

        interaction_tiktok_recycler.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewDetachedFromWindow(view: View) {
            }

            override fun onChildViewAttachedToWindow(view: View) {
            }
        })
        //*********************** end 自动加载更多


        interaction_tiktok_back.setOnClickListener {
            finish()
        }
        interaction_tiktok_bottom_layout.setOnClickListener {
            if (mList.isEmpty()) return@setOnClickListener
            // Before any page is selected mCurrentPosition is -1, so coerceAtLeast(0) opens
            // comments for the first item.
            ARouter.getInstance().build("/PAGE/interaction/tiktok/comment").withObject("KEY_OBJECT", mList[mCurrentPosition.coerceAtLeast(0)]).navigation(activity, LoginNavigationCallbackImpl())
        }

        // Both swipe gestures are off, so further pages come from the preload listener; the
        // load-more listener runs only if load-more is turned back on.
        swipeRefresh.setEnableRefresh(false)
        swipeRefresh.setEnableLoadMore(false)
        swipeRefresh.setOnLoadMoreListener { page.loadPage(false) }

        // Starts the first request; its results arrive in the page object's onNext.
        page.loadPage(true)
    }

    override fun onResume() {
        super.onResume()

        //返回的时候，继续播放播放
        Jzvd.goOnPlayOnResume()
    }

    override fun onPause() {
        super.onPause()
        // Every player is released while the screen is hidden; onResume asks Jzvd to continue
        // playback.
        Jzvd.releaseAllVideos()
    }

    override fun onDestroy() {
        // Reports how many items were reached: reaching index 4 sends 5.
        repositoryManager.obtainRetrofitService(CommonService::class.java)
                .actionRecord(mapOf(Pair("event", "video_view_num"), Pair("page", maxPosition + 1)))
                .subscribeOn(Schedulers.io())
                .subscribe()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // The player gets the first chance at the back press, and when it consumes it the activity
        // stays open.
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .fitsLayoutOverlapEnable(true)
                .navigationBarColor(R.color.black)//黑色背景
                .init()
    }

    /**
     * 播放当前视频，取 recyclerView.getChildAt(0) 中的播放器
     */
    private fun autoPlayVideo(postion: Int) {
        interaction_tiktok_recycler?.let {
            interaction_tiktok_recycler.getChildAt(0)?.let {
                // Child 0 is taken as the visible item whatever postion is; postion only selects
                // which list entry receives the duration.
                val video = interaction_tiktok_recycler.getChildAt(0).findViewById<JzvdStdTikTok>(R.id.interaction_tiktok_item_videoplayer)
                video.startVideoAfterPreloading()

                // The player's duration is read one second after start, on the main thread, and
                // stored for the watch-time report in onPageSelected.
                Observable.timer(1000, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            mList[postion].duration = video.duration
                        }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
            }
        }
        // Still falls through to super after finishing, so super's result is what is returned.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Every branch also logs a video_click event whose extra names the control: 0 follow, 1
     * avatar, 2 like, 3 comment, 4 share. Other view ids do nothing.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            R.id.interaction_tiktok_item_avatar -> {
                val info = mList[position]
                // Routes by the poster's role, user id and publish target to the matching page.
                PageUtils.roleJumpRouter(activity, info.userRole, info.userId, info.publishTargetId)
                repositoryManager.obtainRetrofitService(CommonService::class.java)
                        .actionRecord(mapOf(Pair("event", "video_click"), Pair("extra", 1)))
                        .subscribeOn(Schedulers.io())
                        .subscribe()
            }
            R.id.interaction_tiktok_item_focus -> {
                // No follow request is sent when the item has no userId, but the click is still
                // logged below.
                mList[position].userId?.let { otherId ->
                    repositoryManager.obtainRetrofitService(UserService::class.java).follow(otherId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .map { response -> response.result }
                            .compose<Int>(RxLifecycleUtils.bindToLifecycle(this))
                            .subscribe(object : ProgressSubscriber<Int>(activity, errorHandler) {
                                override fun onNext(integer: Int) {
                                    super.onNext(integer)
                                    // Stores the integer result as the item's follow state and
                                    // rebinds all items.
                                    mList[position].isFollow = integer
                                    mAdapter.notifyDataSetChanged()
                                    showToast(this@TikTokActivity, R.string.already_follow)
                                }
                            })
                }
                repositoryManager.obtainRetrofitService(CommonService::class.java)
                        .actionRecord(mapOf(Pair("event", "video_click"), Pair("extra", 0)))
                        .subscribeOn(Schedulers.io())
                        .subscribe()
            }
            R.id.interaction_tiktok_item_comment -> {
                ARouter.getInstance().build("/PAGE/interaction/tiktok/comment").withObject("KEY_OBJECT", mList[position]).navigation(activity, LoginNavigationCallbackImpl())
                repositoryManager.obtainRetrofitService(CommonService::class.java)
                        .actionRecord(mapOf(Pair("event", "video_click"), Pair("extra", 3)))
                        .subscribeOn(Schedulers.io())
                        .subscribe()
            }
            R.id.interaction_tiktok_item_like_layout -> {
                // targetId is added only for a non-empty item id; type is always 1.
                val params = mutableMapOf<String, Any>()
                mList[position].id?.let {
                    if (it.isNotEmpty()) {
                        params["targetId"] = it
                    }
                }
                params["type"] = 1
                repositoryManager.obtainRetrofitService(TopicService::class.java)
                        .dynamicPraise(params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(RxLifecycleUtils.bindToLifecycle<Any>(this))
                        .subscribe(object : ProgressSubscriber<Any>(activity, errorHandler) {
                            override fun onNext(any: Any) {
                                super.onNext(any)
                                val praise = mList[position].isPraise
                                // One request serves both like and unlike, and the local state
                                // flips only after success. Example: isPraise 0 with praiseNum 7
                                // becomes 1 and 8, with the animation flag set; from 1 and 8 it
                                // becomes 0 and 7, and a count of 0 is never decremented.
                                if (praise == 0) {
                                    mList[position].isPlayAnimation = true
                                    mList[position].praiseNum++
                                } else if (mList[position].praiseNum != 0) {
                                    mList[position].praiseNum--
                                }
                                mList[position].isPraise = if (mList[position].isPraise == 0) 1 else 0
                                // Passes the Like payload so the adapter can rebind just that part
                                // of this item.
                                mAdapter.notifyItemChanged(position, "Like")
                            }
                        })

                repositoryManager.obtainRetrofitService(CommonService::class.java)
                        .actionRecord(mapOf(Pair("event", "video_click"), Pair("extra", 2)))
                        .subscribeOn(Schedulers.io())
                        .subscribe()
            }
            R.id.interaction_tiktok_item_share -> {
                val info = mList[position]
                var urlMs: String? = null
                // Picks the share image: the video snapshot when there is a video URL, otherwise
                // the first picture URL. An empty picture list gives an empty string, and a null
                // list gives no image.
                if (info.videoUrl.isNullOrBlank()) {
                    if (info.picUrls != null)
                        urlMs = if (info.picUrls!!.isNotEmpty()) info.picUrls!![0] else ""
                } else {
                    urlMs = info.videoSnapshot
                }
                // Invite code comes from the kept cached user, and is empty when no user is
                // cached.
                val inviteCode = (cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?)?.inviteCode ?: ""
                // The title falls back to text built from the content and topics when it is empty;
                // videoUrl is passed only when non-blank.
                ShareDialog.newInstance(ShareInfo(info.id!!, "https://www.app.example/h5/dynamic/?targetId=${info.id}",
                        if (!TextUtils.isEmpty(info.title)) info.title
                                ?: "" else InteractionUtils.contentStr(info.content
                                ?: "", info.topicId, info.topicList), "Dynamic", getString(R.string.dynamic_hot_on_moc),
                        mutableListOf<String>().apply { urlMs?.let { add(it) } }
                        , "pages/discover/recommendDetail?targetId=${info.id}&isVideo=1&incode=${inviteCode}",
                        shareType = 1,
                        videoUrl = if (info.videoUrl.isNullOrBlank()) null else info.videoUrl))
                        .show(supportFragmentManager, "Share")
                repositoryManager.obtainRetrofitService(CommonService::class.java)
                        .actionRecord(mapOf(Pair("event", "video_click"), Pair("extra", 4)))
                        .subscribeOn(Schedulers.io())
                        .subscribe()
            }
        }
    }

    //更新评论数
    @Subscriber(tag = "TAG_Interaction")
    fun interactionEvent(event: InteractionEvent) {
        // Events with an empty id are ignored; otherwise only the first item with a matching id
        // gets the new reply count.
        if (!TextUtils.isEmpty(event.interactionId)) {
            mList.find { it.id == event.interactionId }?.apply {
                this.commentNum = event.replyCount
                mAdapter.notifyDataSetChanged()
            }
        }
    }

    //**************  start 自动加载更多
    private val page: IPage by lazy {
        // Page1 supplies page numbers and bookkeeping, and load reports each outcome back through
        // finishLoad.
        object : Page1() {
            override fun load(pageNumber: Int, size: Int) {
                repositoryManager.obtainRetrofitService(TopicService::class.java).dynamicTikTok(this@TikTokActivity.run {
                    mutableMapOf<String, Any>().apply {
                        put("pageNumber", pageNumber)
                        put("pageSize", size)
                        // type is always sent; each of the four filters goes in only when
                        // non-empty, so absent extras do not narrow the query.
                        put("type", type)
                        interactionId?.let { if (it.isNotEmpty()) put("targetId", it) }
                        targetUserId?.let { if (it.isNotEmpty()) put("targetUserId", it) }
                        topicId?.let { if (it.isNotEmpty()) put("topicId", it) }
                        keyword?.let { if (it.isNotEmpty()) put("keyword", it) }
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map({ response ->
                            response.result
                        })
                        .compose(RxLifecycleUtils.bindToLifecycle<List<InteractionInfo>>(this@TikTokActivity))
                        .subscribe(object : ErrorHandleSubscriber<List<InteractionInfo>>(errorHandler) {
                            override fun onNext(orderListInfos: List<InteractionInfo>) {
                                // A first-page result replaces the list instead of appending to
                                // it.
                                if (isFirstPage()) {
                                    mList.clear()
                                }
                                //type 为 4 时只显示第一条
                                val orderList = if (type == 4) orderListInfos.take(1) else orderListInfos
                                mList.addAll(orderList)
                                mAdapter.notifyDataSetChanged()
                                // With pageSize 1 a short page is an empty one, so hideLoading
                                // gets true only when nothing came back.
                                swipeRefresh?.hideLoading(orderListInfos.size < pageSize)

                                if (isFirstPage()) {
                                    // Plays the first item once the first page is bound.
                                    autoPlayVideo(0)
                                }

                                // An empty page reports that no more data is available.
                                page.finishLoad(orderListInfos.isNotEmpty())
                            }

                            override fun onError(t: Throwable) {
                                if (t is ServiceException) {
                                    // A 401 service error shows its message and closes the screen.
                                    // super.onComplete replaces super.onError so the shared error
                                    // handler does not also handle it, and finishLoad is skipped.
                                    if (t.code == "401") {
                                        showToast(this@TikTokActivity, t.msg)
                                        super.onComplete()
                                        finish()
                                        return
                                    }
                                }
                                // Other failures end the load as unsuccessful before the error
                                // handler reports them.
                                page.finishLoad(false)
                                swipeRefresh?.hideLoading(false)
                                super.onError(t)
                            }

                            override fun onComplete() {
                                super.onComplete()
                                // Completion ends the load and hides the loading indicator without
                                // marking the end of data.
                                page.finishLoad()
                                swipeRefresh?.hideLoading(false)
                            }

                        })
            }
        }.apply {
            // Each request asks for a single item.
            pageSize = 1
        }
    }
    //************** end 自动加载更多
}
