/*
 * Drives a screen that shows a list of experts above a paged feed of interaction posts, both
 * fetched through the model and pushed to the view. `init` must run first: it loads the expert
 * list and the first feed page, then registers for network changes, which `onDestroy` later
 * undoes. Feed pages go through the lazy `page` object into the shared `mList`, which the injected
 * adapter renders. Item clicks, refresh and load-more gestures, network changes and bus events by
 * tag then re-query or edit `mList` in place and notify the adapter.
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
import com.dralania.mokeng.app.data.entity.UserExpertInfo
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.data.entity.newversion.ShareInfo
import com.dralania.mokeng.app.event.CircleStateEvent
import com.dralania.mokeng.app.event.FocusEvent
import com.dralania.mokeng.app.event.InteractionEvent
import com.dralania.mokeng.app.event.LoginEvent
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
import com.dralania.mokeng.module.interaction.adapter.InteractionAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.simple.eventbus.Subscriber
import java.util.ArrayList
import java.util.HashMap
import javax.inject.Inject

/**
 * Works as the feed's item and child click listener and its refresh and load-more listener.
 */
@ActivityScope
class InteractionExpertPresenter @Inject constructor(model: InteractionExpertContract.Model, rootView: InteractionExpertContract.View) :
        BasePresenter<InteractionExpertContract.Model, InteractionExpertContract.View>(model, rootView),
        BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.OnItemChildClickListener,
        OnRefreshLoadMoreListener {

    /**
     * Built lazily, so `mModel`, `mRootView` and the injected fields exist by the first `loadPage`
     * call; each load sends the page number and size as request parameters.
     */
    private val page: IPage by lazy {
        object : Page1() {
            override fun load(pageNumber: Int, size: Int) {
                val params: HashMap<String, Any> = HashMap()
                params["pageNumber"] = pageNumber
                params["pageSize"] = size
                val observable = mModel.dynamicExpertList(params)
                        .map { markVotes(it) }
                        .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                // The request is bound to the view's lifecycle, so results arriving after the view
                // is gone are not delivered here.
                observable.subscribe(object : ErrorHandleSubscriber<MutableList<InteractionInfo>>(mErrorHandler) {
                    override fun onNext(interactionInfoList: MutableList<InteractionInfo>) {
                        // A first-page load replaces the list, while later pages append to it.
                        if (isFirstPage) {
                            mList.clear()
                        }
                        mList.addAll(interactionInfoList)
                        mAdapter?.notifyDataSetChanged()
                        // Passes true when the server returned fewer items than `pageSize`; for
                        // example, 4 items with a page size of 10 gives true.
                        mRootView.hideLoading(interactionInfoList.size < pageSize)
                        // An empty page reports an unsuccessful load to the pager.
                        page?.finishLoad(interactionInfoList.isNotEmpty())
                    }

                    // Closes the pager and the loading state before the error handler runs, so the
                    // refresh UI does not stay open.
                    override fun onError(t: Throwable) {
                        page?.finishLoad(false)
                        mRootView.hideLoading(false)
                        super.onError(t)
                    }

                    // Closes the pager and the loading state again once the stream completes.
                    override fun onComplete() {
                        super.onComplete()
                        page?.finishLoad()
                        mRootView.hideLoading(false)
                    }
                })
            }

            /**
             * Copies vote state from each post onto its options, because the adapter reads these
             * values per option; posts without a vote are skipped.
             */
            private fun markVotes(list: MutableList<InteractionInfo>): MutableList<InteractionInfo> {
                list.forEach { interactionInfo ->
                    interactionInfo.vote?.also { vote ->
                        vote.optionList.forEach {
                            // Every option of a vote gets the same `chose` value. With `isVote`
                            // equal to 1 all options are marked true, and any other value marks
                            // them all false.
                            it.chose = vote.isVote == 1
                            it.totalVoteNum = vote.totalVoteNum
                        }
                    }
                }
                return list
            }
        }
    }

    @Inject
    lateinit var mErrorHandler: RxErrorHandler

    @Inject
    lateinit var mAppManager: AppManager

    @Inject
    lateinit var mAdapter: InteractionAdapter

    /**
     * Shared with the adapter as its data, so changes here show only after the adapter is
     * notified.
     */
    @Inject
    lateinit var mList: MutableList<InteractionInfo>

    @Inject
    lateinit var cache: Cache<String, Any>

    /**
     * Order matters: the network monitor is registered last and must be unregistered in
     * `onDestroy`.
     */
    fun init() {
        getExpertList()
        page.loadPage(true)
        NetWorkMonitorManager.getInstance().register(this)
    }

    /**
     * Called only for WIFI and GPRS states; it reloads the first page only when the feed is still
     * empty, for example after a start without a connection.
     */
    @NetWorkMonitor(monitorFilter = [NetWorkState.WIFI, NetWorkState.GPRS])
    fun onNetWorkStateChange(netWorkState: NetWorkState) {
        if (mList.size == 0 && mModel != null) {
            page.loadPage(true)
        }
    }

    /**
     * Always requests page 1 with 9 entries; an empty or null result leaves the view's current
     * expert list unchanged.
     */
    private fun getExpertList() {
        val params: HashMap<String, Any> = HashMap()
        params["pageNumber"] = 1
        params["pageSize"] = 9
        val observable = mModel.getUserExpertList(params)
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
        observable.subscribe(object : ErrorHandleSubscriber<List<UserExpertInfo>>(mErrorHandler) {
            override fun onNext(userExpertInfos: List<UserExpertInfo>) {
                if (!userExpertInfos.isNullOrEmpty()) {
                    mRootView.updateExpertList(userExpertInfos)
                }
            }
        })
    }

    // 动态点赞
    private fun dynamicPraise(position: Int, id: String) {
        // Toggles the like state of the post at `position` once the server answers, showing a
        // progress indicator on the top activity meanwhile.
        val map = HashMap<String, Any>()
        map["targetId"] = id
        map["type"] = 1
        val observable = mModel.addPraise(map)
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
        val topActivity = mAppManager.topActivity
        observable.subscribe(object : ProgressSubscriber<Boolean>(topActivity, mErrorHandler) {
            override fun onNext(aBoolean: Boolean) {
                super.onNext(aBoolean)
                // Liking a post adds one and sets the animation flag; for example, `isPraise` 0
                // and 5 likes becomes 6 likes. Unliking subtracts one but never takes the count
                // below zero.
                if (mList[position].isPraise == 0) {
                    mList[position].isPlayAnimation = true
                    mList[position].praiseNum++
                } else {
                    if (mList[position].praiseNum != 0)
                        mList[position].praiseNum--
                }
                // Flips between 0 and 1 after the count is adjusted, because the branch above
                // reads the old value.
                mList[position].isPraise = if (mList[position].isPraise == 0) 1 else 0
                mAdapter?.notifyDataSetChanged()
            }
        })
    }

    /**
     * Opens the detail route with the post id; items that are not posts show an error text, but
     * only if a top activity exists.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (adapter.getItem(position) != null && adapter.getItem(position) is InteractionInfo) {
            val interactionInfo = adapter.getItem(position) as InteractionInfo
            ARouter.getInstance().build("/PAGE/interaction/detail")
                    .withString("KEY_ID", interactionInfo.id).navigation()
        } else {
            val topActivity = mAppManager.topActivity
            topActivity?.let { mRootView.showMessage(it.getString(R.string.date_error)) }
        }
    }

    /**
     * Dispatches on the clicked child view's id; the logged-in user comes from the keep-cache and
     * is null when absent.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (adapter.getItem(position) != null
                && adapter.getItem(position) is InteractionInfo) {
            val interactionInfo: InteractionInfo? = adapter.getItem(position) as InteractionInfo?
            interactionInfo?.apply {
                val userInfo = cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?
                when (view.id) {
                    R.id.interaction_item_share_layout -> {
                        // 分享
                        val cover = if (videoUrl.isNullOrBlank()) {
                            // Without a video, the cover is the first picture URL, an empty string
                            // when the picture list is empty, or null when there is no list; a
                            // null cover leaves the image list empty.
                            picUrls?.let { if (it.isNotEmpty()) it[0] else "" }
                        } else {
                            videoSnapshot
                        }
                        // An empty title falls back to text built from the content and topics.
                        val shareTitle = if (!TextUtils.isEmpty(title)) {
                            title ?: ""
                        } else {
                            InteractionUtils.contentStr(content ?: "", topicId, topicList)
                        }
                        val shareContent = mAppManager.topActivity?.getString(R.string.dynamic_hot_on_moc)
                        val imageList = ArrayList<String>()
                        cover?.let { imageList.add(it) }
                        // `id!!` throws if the post has no id; the video URL is passed only when
                        // it is not blank.
                        val dialog = ShareDialog.newInstance(ShareInfo(
                                id!!,
                                "https://www.share.example/h5/dynamic/?targetId=$id",
                                shareTitle,
                                "Dynamic",
                                shareContent,
                                imageList,
                                "pages/discover/recommendDetail?targetId=$id&incode=${userInfo?.inviteCode ?: ""}",
                                null,
                                null,
                                null,
                                false,
                                false,
                                false,
                                false,
                                1,
                                if (videoUrl.isNullOrBlank()) null else videoUrl
                        ))
                        dialog.show(mRootView.myFragmentManager!!, "Share")
                    }
                    com.ixvavik.oqsl.R.id.interaction_name, com.ixvavik.oqsl.R.id.interaction_avatar -> {
                        PageUtils.roleJumpRouter(mAppManager.topActivity, userRole, userId, publishTargetId)
                    }
                    // A logged-out user is sent to login instead of liking, and a null or blank id
                    // does nothing.
                    R.id.interaction_item_praise_layout -> {
                        // 点赞
                        if (userInfo == null) {
                            // 未登录
                            LoginNavigationCallbackImpl.login()
                        } else {
                            id?.also {
                                if (it.isNotBlank())
                                    dynamicPraise(position, it)
                            }
                        }
                    }
                    R.id.interaction_item_reply_layout -> {
                        ARouter.getInstance().build("/PAGE/interaction/detail")
                                .withString("KEY_ID", id)
                                .withBoolean("KEY_ATTACH", true)
                                .navigation()
                    }
                    R.id.interaction_tool -> {
                        // The first flag is true when the user wrote the post or has `admin` above
                        // 0. The second is true only for the author, when `type` is not 1 and
                        // there is no video.
                        val dialog = InteractionToolDialog.newInstance(this,
                                (userInfo != null && !TextUtils.isEmpty(userInfo.id) && userInfo.id == userId)
                                        || (userInfo != null && !TextUtils.isEmpty(userInfo.id) && userInfo.admin > 0),
                                userInfo != null && !TextUtils.isEmpty(userInfo.id) && userInfo.id == userId
                                        && type != 1 && TextUtils.isEmpty(videoUrl))
                        dialog.show(mRootView.myFragmentManager!!, "Dialog_Interaction_Tool")
                    }
                    else -> {
                    }
                }
            }
        } else {
            val topActivity = mAppManager.topActivity
            topActivity?.let { mRootView.showMessage(it.getString(R.string.date_error)) }
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page.loadPage(false)
    }

    /**
     * Pull-to-refresh reloads both the first feed page and the expert list; a login event below
     * does the same.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        page.loadPage(true)
        getExpertList()
    }

    @Subscriber(tag = "TAG_Login")
    fun loginEvent(event: LoginEvent) {
        page.loadPage(true)
        getExpertList()
    }

    /**
     * Updates the follow flag on every post by the followed user.
     */
    @Subscriber(tag = "TAG_Follow")
    fun followEvent(event: FocusEvent) {
        mList.forEach { info ->
            info.apply {
                if (info.userId == event.id) {
                    isFollow = event.followState
                }
            }
        }
    }

    @Subscriber(tag = "TAG_Circle_State")
    fun stateEvent(event: CircleStateEvent) {
        // Removes the first post whose id matches the deleted id.
        if (!TextUtils.isEmpty(event.deleteId)) {
            mList.forEach { info ->
                if (info.id == event.deleteId) {
                    mList.remove(info)
                    mAdapter?.notifyDataSetChanged()
                    // Returning right after `remove` stops the iteration before it continues over
                    // the changed list.
                    return
                }
            }
        }
    }

    @Subscriber(tag = "TAG_Interaction")
    fun interactionEvent(event: InteractionEvent) {
        // Sets the reply count on the first matching post.
        if (!TextUtils.isEmpty(event.interactionId)) {
            for (info in mList) {
                if (info.id == event.interactionId) {
                    info.commentNum = event.replyCount
                    mAdapter?.notifyDataSetChanged()
                    break
                }
            }
        }
        // A separate pass copies like count and like state from the event's post, then returns out
        // of the whole handler after the first match.
        event.interactionInfo?.also { e ->
            mList.forEach { info ->
                if (info.id == e.id) {
                    info.apply {
                        praiseNum = e.praiseNum
                        isPraise = e.isPraise
                    }
                    mAdapter.notifyDataSetChanged()
                    return@interactionEvent
                }
            }
        }
    }

    /**
     * Unregisters the receiver that `init` registered with the network monitor.
     */
    override fun onDestroy() {
        super.onDestroy()
        NetWorkMonitorManager.getInstance().unregister(this)
    }
}
