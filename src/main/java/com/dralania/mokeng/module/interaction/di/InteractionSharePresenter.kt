/*
 * Drives a feed screen of recommended posts, a strip of hot topics and a banner, loading each
 * through the model and pushing results into injected lists, adapters and the view. init and
 * onRefresh fire the same three loads; the paged feed goes through a lazily built Page1 whose load
 * fills mList and clears it on the first page. Item and child clicks log action records, route
 * with ARouter, open tool or share dialogs, or toggle a like, reading the cached UserInfo for
 * login and ownership checks. EventBus subscribers and a network monitor patch or reload mList
 * after changes made elsewhere; init registers the monitor and onDestroy unregisters it.
 */
package com.dralania.mokeng.module.interaction.di

import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.AppManager
import com.jess.arms.integration.cache.Cache
import com.jess.arms.integration.cache.IntelligentCache
import com.jess.arms.mvp.BasePresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.InteractionInfo
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.data.entity.newversion.ShareInfo
import com.dralania.mokeng.app.data.entity.newversion.Topic
import com.dralania.mokeng.app.event.CircleStateEvent
import com.dralania.mokeng.app.event.FocusEvent
import com.dralania.mokeng.app.event.InteractionEvent
import com.dralania.mokeng.app.event.LoginEvent
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.utils.InteractionUtils
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.app.utils.network.NetWorkMonitor
import com.dralania.mokeng.app.utils.network.NetWorkMonitorManager
import com.dralania.mokeng.app.utils.network.NetWorkState
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.home.ShareDialog
import com.dralania.mokeng.module.interaction.InteractionToolDialog
import com.dralania.mokeng.module.interaction.adapter.CircleTopicAdapter2
import com.dralania.mokeng.module.interaction.adapter.InteractionAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import javax.inject.Inject
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.simple.eventbus.Subscriber

@ActivityScope
class InteractionSharePresenter @Inject constructor(model: InteractionShareContract.Model, rootView: InteractionShareContract.View) :
        BasePresenter<InteractionShareContract.Model, InteractionShareContract.View>(model, rootView), BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener, OnRefreshLoadMoreListener {
    @Inject
    lateinit var mErrorHandler: RxErrorHandler
    @Inject
    lateinit var mAppManager: AppManager
    @Inject
    lateinit var mAdapter: InteractionAdapter
    /**
     * Feed rows the adapter is notified about after every change; dynamicPraise indexes this list
     * with the clicked adapter position, so its order has to match what mAdapter shows.
     */
    @Inject
    lateinit var mList: MutableList<InteractionInfo>
    /**
     * Read under the keep key "UserInfo"; a null result is treated as logged out by the like and
     * tool-dialog branches.
     */
    @Inject
    lateinit var cache: Cache<String, Any>
    /**
     * Refilled by hotTopic, which appends an empty-id Topic after the fetched entries, so with the
     * requested page size of 5 it holds at most 6 items.
     */
    @Inject
    lateinit var mTopicList: MutableList<Topic>
    @Inject
    lateinit var mTopicAdapter: CircleTopicAdapter2

    /**
     * Starts the first feed page, the topic strip and the banner, then registers for network
     * changes; onDestroy must undo the registration.
     */
    fun init() {
        page.loadPage(true)
        hotTopic()
        updateBanner()
        NetWorkMonitorManager.getInstance().register(this)
    }

    /**
     * Reacts only to WIFI and GPRS states, and reloads only while the feed is still empty, so a
     * drop and reconnect does not wipe a list that already loaded.
     */
    @NetWorkMonitor(monitorFilter = [NetWorkState.WIFI, NetWorkState.GPRS])
    fun onNetWorkStateChange(netWorkState: NetWorkState?) {
        if (mList.size == 0 && mModel != null) {
            page.loadPage(true)
            hotTopic()
            updateBanner()
        }
    }

    /**
     * Built on first use, so the anonymous Page1 captures mModel and mRootView only after
     * injection has finished.
     */
    private val page: IPage by lazy {
        object : Page1() {
            override fun load(pageNumber: Int, size: Int) {
                val map: MutableMap<String, Any> = HashMap()
                map["pageNumber"] = pageNumber
                map["pageSize"] = size
                // Before delivery, each vote option gets the vote's totalVoteNum and is marked
                // chosen when isVote is 1; for example, a vote with isVote 0 marks all its options
                // unchosen.
                mModel.dynamicRecommendList(map)
                        .map { list ->
                            for (interactionInfo in list) {
                                val vote = interactionInfo.vote
                                if (vote != null) {
                                    for (option in vote.optionList) {
                                        option.chose = vote.isVote == 1
                                        option.totalVoteNum = vote.totalVoteNum
                                    }
                                }
                            }
                            list
                        }
                        .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                        .subscribe(object : ErrorHandleSubscriber<List<InteractionInfo>>(mErrorHandler) {
                            override fun onNext(interactionInfoList: List<InteractionInfo>) {
                                // Only the first page replaces the list; later pages append after
                                // the rows already shown.
                                if (isFirstPage) {
                                    mList.clear()
                                }
                                mList.addAll(interactionInfoList)
                                mAdapter.notifyInserted(interactionInfoList.size)
                                // Passes true when fewer rows came back than were asked for, for
                                // example 7 rows for a page size of 10.
                                mRootView.hideLoading(interactionInfoList.size < pageSize)
                                page.finishLoad(interactionInfoList.isNotEmpty())
                            }

                            // Finishes the page as unsuccessful before handing the error to the
                            // shared handler.
                            override fun onError(t: Throwable) {
                                page.finishLoad(false)
                                mRootView.hideLoading(false)
                                super.onError(t)
                            }

                            override fun onComplete() {
                                super.onComplete()
                                page.finishLoad()
                                mRootView.hideLoading(false)
                            }
                        })
            }
        }
    }

    /**
     * The like call is sent with type 1 and the post id as targetId; local state changes only
     * after the server reports success.
     */
    private fun dynamicPraise(position: Int, id: String) {
        val map: MutableMap<String, Any> = HashMap()
        map["targetId"] = id
        map["type"] = 1
        mModel.addPraise(map)
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(object : ProgressSubscriber<Boolean>(mAppManager.topActivity, mErrorHandler) {
                    override fun onNext(aBoolean: Boolean) {
                        super.onNext(aBoolean)
                        // Toggles the row: isPraise 0 with praiseNum 4 becomes isPraise 1 and
                        // praiseNum 5 with the animation flag set, while isPraise 1 with praiseNum
                        // 5 becomes isPraise 0 and praiseNum 4; a count already at 0 is not
                        // decremented.
                        if (mList[position].isPraise == 0) {
                            mList[position].isPlayAnimation = true
                            mList[position].praiseNum = mList[position].praiseNum + 1
                        } else if (mList[position].praiseNum != 0) {
                            mList[position].praiseNum = mList[position].praiseNum - 1
                        }
                        mList[position].isPraise = if (mList[position].isPraise != 0) 0 else 1
                        mAdapter.notifyDataSetChanged()
                    }
                })
    }

    /**
     * Always asks for the first page of five type-1 topics; errors are not handled in this
     * subscriber.
     */
    private fun hotTopic() {
        mModel.topicList(LinkedHashMap<String, Any>().also {
            it["type"] = 1
            it["pageSize"] = 5
            it["pageNumber"] = 1
        })
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe { topicList ->
                    mTopicList.clear()
                    mTopicList.addAll(topicList)
                    // Trailing entry with an empty id opens the all-topics page
                    mTopicList.add(Topic("", ""))
                    mTopicAdapter.notifyDataSetChanged()
                }
    }

    /**
     * Requests the banner list with the argument 8 and passes the result straight to the view.
     */
    private fun updateBanner() {
        mModel.bannerList(8)
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe { urlList ->
                    mRootView.updateBanner(urlList)
                }
    }

    /**
     * Both adapters can route here, so the item's type decides the branch: InteractionInfo opens a
     * post and Topic opens a topic.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.getItem(position)
        if (item != null) {
            if (item is InteractionInfo) {
                val info = item
                // A click is recorded as a kl_detail event only when the post has an id; the
                // recording does not block navigation.
                if (info?.id != null) {
                    mModel.actionRecord(LinkedHashMap<String, Any>().also {
                        it["event"] = "kl_detail"
                        it["target"] = info.id!!
                    })
                            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                            .subscribe()
                }
                // Posts with isKl equal to 1 open the news detail page and skip the video check
                // below.
                if (info?.isKl == 1) {
                    ARouter.getInstance().build("/PAGE/news/detail")
                            .withString("KEY_ID", info.id)
                            .navigation()
                    return
                }
                // Posts without a video open the normal detail page; those with one open the video
                // page with KEY_TYPE 3.
                if (TextUtils.isEmpty(info?.videoUrl)) {
                    ARouter.getInstance().build("/PAGE/interaction/detail")
                            .withString("KEY_ID", info?.id)
                            .navigation()
                } else {
                    ARouter.getInstance().build("/PAGE/interaction/tiktok")
                            .withString("KEY_ID", info?.id)
                            .withInt("KEY_TYPE", 3)
                            .navigation()
                }
            } else if (item is Topic) {
                mModel.actionRecord(LinkedHashMap<String, Any>().also {
                    it["event"] = "kl_detail"
                    it["target"] = item.id
                })
                        .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                        .subscribe()
                // An empty id marks the entry appended by hotTopic, so it opens the all-topics
                // list instead of a single topic.
                if (item.id.isEmpty()) {
                    ARouter.getInstance().build("/PAGE/dynamic/all/topic").navigation()
                } else {
                    // This topic opens the lab center, which requires login
                    if (item.id == "1634052285745799999") {
                        ARouter.getInstance().build("/PAGE/lab/center").navigation(mAppManager.topActivity, LoginNavigationCallbackImpl())
                        return
                    }
                    ARouter.getInstance().build("/PAGE/dynamic/detail/topic")
                            .withObject("KEY_OBJECT", item).navigation()
                }
            }
        }
    }

    override fun
            /**
             * Handles taps on controls inside a feed row; the cached user is read once and shared
             * by the tool, share and like branches.
             */
            onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.getItem(position)
        if (item is InteractionInfo) {
            val interactionInfo = item
            val userInfo = cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?
            when (view.id) {
                com.ixvavik.oqsl.R.id.interaction_avatar, com.ixvavik.oqsl.R.id.interaction_name -> PageUtils.roleJumpRouter(mAppManager.topActivity, interactionInfo.userRole, interactionInfo.userId, interactionInfo.publishTargetId)
                R.id.interaction_item_circle -> interactionInfo.userId?.let {
                    PageUtils.jumpUserCenter(mAppManager.topActivity, it, interactionInfo.collectId)
                }
                R.id.interaction_tool -> {
                    // The tool dialog gets owner rights when a logged-in user with a non-empty id
                    // wrote the post or has admin above 0.
                    val isMine = (userInfo != null && !TextUtils.isEmpty(userInfo.id) && userInfo.id == interactionInfo.userId) || (userInfo != null && !TextUtils.isEmpty(userInfo.id) && userInfo.admin > 0)
                    // Copying is offered only to the author, and only for posts whose type is not
                    // 1 and that have no video URL.
                    val copy = userInfo != null && !TextUtils.isEmpty(userInfo.id) && userInfo.id == interactionInfo.userId && interactionInfo.type != 1 && TextUtils.isEmpty(interactionInfo.videoUrl)
                    val fragment = InteractionToolDialog.newInstance(interactionInfo, isMine, copy)
                    fragment.show(mRootView.myFragmentManager!!, "Dialog_Interaction_Tool")
                }
                R.id.interaction_item_reply_layout ->
                    ARouter.getInstance().build("/PAGE/interaction/detail")
                            .withString("KEY_ID", interactionInfo.id)
                            .withBoolean("KEY_ATTACH", true)
                            .navigation()
                R.id.interaction_item_share_layout -> {
                    // Unlike the like branch, this one assumes the post has an id.
                    val id = interactionInfo.id!!
                    val url = "https://www.app-share.example/h5/dynamic/?targetId=" + interactionInfo.id
                    // An empty title falls back to text built from the content and its topics.
                    val title = when {
                        !TextUtils.isEmpty(interactionInfo.title) -> interactionInfo.title ?: ""
                        else -> InteractionUtils.contentStr(interactionInfo.content ?: "", interactionInfo.topicId, interactionInfo.topicList)
                    }
                    val content = mAppManager.topActivity?.getString(R.string.dynamic_hot_on_moc)
                    // With a null or blank videoUrl the image is the first picUrls entry, an empty
                    // string for an empty list, or null when picUrls is null; otherwise the video
                    // snapshot is used.
                    val imgUrl = if (interactionInfo.videoUrl?.isBlank() != false) interactionInfo.picUrls?.let { urls -> if (urls.isNotEmpty()) urls[0] else "" } else interactionInfo.videoSnapshot
                    val urls = mutableListOf<String>()
                    // Only a null image is left out; an empty string still goes into the list.
                    imgUrl?.let { urls.add(it) }
                    // The invite code falls back to an empty string when no user is cached.
                    val path = "pages/discover/recommendDetail?targetId=${interactionInfo.id}&incode=${userInfo?.inviteCode ?: ""}"
                    // videoUrl is sent as null whenever it is null or blank, so the dialog sees a
                    // video only when one exists.
                    val dialog = ShareDialog.newInstance(ShareInfo(id, url, title, "Dynamic", content, urls, path, shareType = 1, videoUrl = if (interactionInfo.videoUrl?.isBlank() != false) null else interactionInfo.videoUrl))
                    dialog.show(mRootView.myFragmentManager!!, "Share")
                }
                // A logged-out tap records a login_source_event with extra 2 before starting the
                // login flow.
                R.id.interaction_item_praise_layout -> if (userInfo == null) {
                    mModel.actionRecord(LinkedHashMap<String, Any>().also { it["event"] = "login_source_event";it["extra"] = 2 })
                            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                            .subscribe()
                    LoginNavigationCallbackImpl.login()
                } else {
                    val id = interactionInfo.id
                    // A null or blank id sends no like request.
                    if (id != null && id.isNotBlank()) {
                        dynamicPraise(position, id)
                    }
                }
            }
        }
    }

    /**
     * Load-more touches only the feed; pull-to-refresh also reloads topics and banner.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page.loadPage(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page.loadPage(true)
        hotTopic()
        updateBanner()
    }

    /**
     * After login the feed restarts at its first page.
     */
    @Subscriber(tag = "TAG_Login")
    fun loginEvent(event: LoginEvent?) {
        page.loadPage(true)
    }

    @Subscriber
    fun refreshEvent(event: com.dralania.mokeng.app.event.RefreshInteractionEvent) {
        page.loadPage(true)
    }

    /**
     * Every post by the followed user gets the new follow state, since one author can have several
     * rows.
     */
    @Subscriber(tag = "TAG_Follow")
    fun followEvent(event: FocusEvent) {
        for (info in mList) {
            if (info.userId == event.id) {
                info.isFollow = event.followState
            }
        }
    }

    @Subscriber(tag = "TAG_Circle_State")
    fun stateEvent(event: CircleStateEvent) {
        // An empty deleteId means no post was deleted, so the list is left alone.
        if (!TextUtils.isEmpty(event.deleteId)) {
            val iterator = mList.iterator()
            while (iterator.hasNext()) {
                val info = iterator.next()
                if (info.id == event.deleteId) {
                    // The row is removed through the list, not the iterator, so the loop stops
                    // right after the removal and never advances the iterator over the changed
                    // list.
                    mList.remove(info)
                    mAdapter.notifyDataSetChanged()
                    break
                }
            }
        }
    }

    @Subscriber(tag = "TAG_Interaction")
    fun interactionEvent(event: InteractionEvent) {
        if (!TextUtils.isEmpty(event.interactionId)) {
            for (info in mList) {
                if (info.id == event.interactionId) {
                    info.commentNum = event.replyCount
                    mAdapter.notifyDataSetChanged()
                    break
                }
            }
        }
        if (event.interactionInfo != null) {
            for (info in mList) {
                if (info.id == event.interactionInfo.id) {
                    info.praiseNum = event.interactionInfo.praiseNum
                    info.isPraise = event.interactionInfo.isPraise
                    mAdapter.notifyDataSetChanged()
                    break
                }
            }
        }
    }

    /**
     * Unregisters the instance that init registered for network callbacks.
     */
    override fun onDestroy() {
        super.onDestroy()
        NetWorkMonitorManager.getInstance().unregister(this)
    }

}
