/*
 * Loads the official interaction feed page by page into the injected mList, which mAdapter
 * displays, and handles taps, pull-to-refresh, load-more and event-bus updates for that list.
 * init() starts the first load and registers the presenter for network callbacks, and onDestroy
 * unregisters it. A load goes through page.load: the model returns the items, each poll's options
 * are given the poll's vote state, and onNext replaces or appends the items in mList. The event
 * handlers change matching mList entries in place. Every change to mList is followed by
 * notifyDataSetChanged rather than an adapter setter.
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
import com.dralania.mokeng.app.data.entity.Reply
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.data.entity.newversion.ShareInfo
import com.dralania.mokeng.app.event.CircleStateEvent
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
import com.dralania.mokeng.module.interaction.fragment.InteractionDeleteEvent
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.simple.eventbus.Subscriber
import javax.inject.Inject

/**
 * 功    能： 官方动态列表Presenter
 */
@ActivityScope
class InteractionOfficialPresenter @Inject
/**
 * Implements the adapter's item and child click listeners and the refresh/load-more listener, so
 * this one instance handles both taps and pull gestures.
 */
constructor(model: InteractionOfficialContract.Model, rootView: InteractionOfficialContract.View) : BasePresenter<InteractionOfficialContract.Model, InteractionOfficialContract.View>(model, rootView), BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener, OnRefreshLoadMoreListener {

    @Inject
    lateinit var mErrorHandler: RxErrorHandler
    @Inject
    lateinit var mAppManager: AppManager
    // Updates reach the screen only if the adapter reads this same list instance, because changes
    // are made here and then only notifyDataSetChanged is called.
    @Inject
    lateinit var mList: MutableList<InteractionInfo>
    @Inject
    lateinit var mAdapter: InteractionAdapter
    // Lazy, so the object is built on first use, when mModel and mRootView are already available;
    // loadPage calls load with the index and size to request.
    private val page: IPage by lazy {
        object : Page1() {
            override fun load(pageIndex: Int, size: Int) {
                val map = HashMap<String, Any>()
                map["pageNumber"] = pageIndex
                map["pageSize"] = size
                mModel.dynamicOfficialList(map)
                        .map {
                            for (interactionInfo in it) {
                                // Each option gets the poll's own isVote and totalVoteNum: a poll
                                // with isVote 1 and totalVoteNum 40 marks every option chose =
                                // true with total 40.
                                interactionInfo.vote?.apply {
                                    optionList.forEach { voteOptionInfo ->
                                        voteOptionInfo.chose = isVote == 1
                                        voteOptionInfo.totalVoteNum = totalVoteNum
                                    }
                                }
                            }
                            it
                        }
                        .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                        .subscribe(object : ErrorHandleSubscriber<List<InteractionInfo>>(mErrorHandler) {
                            // On failure, finishLoad(false) and hideLoading(false) run before
                            // super.onError passes the error to mErrorHandler.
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

                            // When isFirstPage is set, the list is cleared first, so a refresh
                            // replaces the items instead of appending them.
                            override fun onNext(interactionInfoList: List<InteractionInfo>) {
                                if (isFirstPage) {
                                    mList.clear()
                                }
                                mList.addAll(interactionInfoList)
                                mAdapter.notifyDataSetChanged()
                                // A short batch marks the end, e.g. 7 items with pageSize 10
                                // passes true; an empty batch makes finishLoad(false).
                                mRootView.hideLoading(interactionInfoList.size < pageSize)
                                page.finishLoad(interactionInfoList.isNotEmpty())
                            }
                        })
            }
        }
    }

    // The first page loads before the presenter registers with NetWorkMonitorManager; onDestroy
    // removes that registration.
    fun init() {
        page.loadPage(true)
        NetWorkMonitorManager.getInstance().register(this)
    }


    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // A null or non-InteractionInfo item shows the date_error message, and only when a top
        // activity exists to resolve the string.
        if (adapter.getItem(position) != null && adapter.getItem(position) is InteractionInfo) {
            val info = adapter.getItem(position) as InteractionInfo
            ARouter.getInstance().build("/PAGE/interaction/detail")
                    .withString("KEY_ID", info.id)
                    .navigation()
        } else {
            //报错
            val topActivity = mAppManager.topActivity
            topActivity?.apply {
                mRootView.showMessage(getString(R.string.date_error))
            }
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (adapter.getItem(position) != null && adapter.getItem(position) is InteractionInfo) {
            val info = adapter.getItem(position) as InteractionInfo
            // Null means no cached user; the praise branch then asks for login, and the other
            // branches treat the user as neither owner nor admin.
            val userInfo: UserInfo? = cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?
            when (view.id) {
                R.id.interaction_item_share_layout -> {
                    // The share image is the video snapshot when there is a video; otherwise it is
                    // null for null picUrls, an empty string for an empty list, and the first URL
                    // otherwise.
                    val image: String? = if (info.videoUrl.isNullOrBlank()) {
                        info.picUrls.let {
                            if (it == null) {
                                null
                            } else {
                                if (it.isNotEmpty())
                                    info.picUrls?.get(
                                            0) else ""
                            }
                        }
                    } else {
                        info.videoSnapshot
                    }
                    val dynamicId = info.id
                    val content = mAppManager.topActivity?.getString(R.string.dynamic_hot_on_moc)
                    val images = arrayListOf<String>().apply {
                        // A null image leaves images empty, but an empty string is still added as
                        // one entry.
                        image?.apply { add(this) }
                    }
                    // The mini-program path carries the dynamic id and the user's invite code, or
                    // an empty code when no user is cached.
                    val linkMP = "pages/discover/recommendDetail?targetId=${info.id}&incode=${userInfo?.inviteCode ?: ""}"
                    // A blank title falls back to text built by InteractionUtils.contentStr from
                    // the content, topicId and topicList; videoUrl is passed only when it is not
                    // blank.
                    ShareDialog.newInstance(ShareInfo(
                            dynamicId!!,
                            "https://www.toyshop.example/h5/dynamic/?targetId=${info.id}",
                            if (!TextUtils.isEmpty(info.title)) info.title ?: "" else
                                InteractionUtils.contentStr(
                                        info.content ?: "", info.topicId, info.topicList),
                            "Dynamic",
                            content,
                            images,
                            linkMP,
                            shareType = 1,
                            videoUrl = if (info.videoUrl.isNullOrBlank()) null else info.videoUrl
                    )).show(mRootView.myFragmentManager!!, "Share")
                }
                com.ixvavik.oqsl.R.id.interaction_avatar, com.ixvavik.oqsl.R.id.interaction_name -> {
                    //点击头像 点击用户名
                    PageUtils.roleJumpRouter(mAppManager.topActivity,
                            info.userRole, info.userId, info.publishTargetId)
                }
                R.id.interaction_item_reply_layout -> {
                    //点击评论
                    ARouter.getInstance()
                            .build("/PAGE/interaction/detail")
                            .withString("KEY_ID", info.id)
                            .withBoolean("KEY_ATTACH", true)
                            .navigation()
                }
                // With no cached user this starts login and returns; with a user, a null or blank
                // id sends no request.
                R.id.interaction_item_praise_layout -> {
                    //点赞
                    if (userInfo == null) {
                        LoginNavigationCallbackImpl.login()
                        return
                    }
                    val topicId = info.id
                    if (topicId != null && !topicId.isBlank()) {
                        dynamicPraise(position, topicId)
                    }
                }
                // The first flag is true for the author or for an admin (admin > 0); the second
                // only for the author of a type other than 1 with no video.
                R.id.interaction_tool -> {
                    //点击...
                    InteractionToolDialog.newInstance(
                            info,
                            (userInfo != null && !TextUtils.isEmpty(userInfo.id)
                                    && userInfo.id == info.userId) || (userInfo != null
                                    && !TextUtils.isEmpty(userInfo.id) && userInfo.admin > 0),
                            userInfo != null && !TextUtils.isEmpty(userInfo.id)
                                    && userInfo.id == info.userId && info.type != 1 && TextUtils.isEmpty(info.videoUrl)
                    )
                            .show(mRootView.myFragmentManager!!, "Dialog_Interaction_Tool")
                }

            }
        } else {
            //报错
            val topActivity = mAppManager.topActivity
            topActivity?.apply {
                mRootView.showMessage(getString(R.string.date_error))
            }
        }
    }

    // Load-more requests the next page, and refresh reloads from the first page, which clears
    // mList in onNext.
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page.loadPage(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page.loadPage(true)
    }

    // Sends a praise with type 1 for the target id, then changes the row at the same position
    // locally instead of reloading it.
    private fun dynamicPraise(position: Int, id: String) {
        val map = HashMap<String, Any>()
        map["targetId"] = id
        map["type"] = 1
        mModel.addPraise(map)
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(object : ProgressSubscriber<Boolean>(mAppManager.topActivity, mErrorHandler) {
                    override fun onNext(t: Boolean) {
                        super.onNext(t)
                        // Not praised: set the animation flag and add one, e.g. 5 becomes 6 and
                        // isPraise 1. Praised: subtract one, but never below 0, and isPraise
                        // becomes 0.
                        if (mList[position].isPraise == 0) {
                            mList[position].isPlayAnimation = true
                            mList[position].praiseNum = mList[position].praiseNum + 1
                        } else {
                            if (mList[position].praiseNum != 0) {
                                mList[position].praiseNum = mList[position].praiseNum - 1
                            }
                        }
                        mList[position].isPraise = if (mList[position].isPraise == 0) 1 else 0
                        mAdapter.notifyDataSetChanged()

                    }
                })
    }

    // A successful login reloads from the first page, so the rows show this user's praise state.
    @Subscriber(tag = "TAG_Login")
    fun loginEvent(event: LoginEvent) {
        //刷新网络请求
        if (event.isSuccess) {
            page.loadPage(true)
        }
    }

    // Only WIFI and GPRS changes arrive here; the feed reloads only while mList is still empty.
    @NetWorkMonitor(monitorFilter = [NetWorkState.WIFI, NetWorkState.GPRS])
    fun onNetWorkStateChange(netWorkState: NetWorkState) {
        if (mList.size == 0 && mModel != null) {
            page.loadPage(true)
        }
    }

    @Subscriber(tag = "TAG_Circle_State")
    fun stateEvent(event: CircleStateEvent) {
        // Removes the first item whose id matches; the break is needed because continuing a
        // for-each after remove can throw ConcurrentModificationException.
        if (!TextUtils.isEmpty(event.deleteId)) {
            for (info in mList) {
                if (info.id == event.deleteId) {
                    mList.remove(info)
                    mAdapter.notifyDataSetChanged()
                    break
                }
            }
        }
    }

    // Two separate updates by id: the comment count from replyCount, then the praise count and
    // state from the carried interactionInfo.
    @Subscriber(tag = "TAG_Interaction")
    fun interactionEvent(event: InteractionEvent) {
        if (!TextUtils.isEmpty(event.interactionId)) {
            for (item in mList) {
                if (item.id == event.interactionId) {
                    item.commentNum = event.replyCount
                    mAdapter.notifyDataSetChanged()
                    break
                }
            }
        }
        if (event.interactionInfo != null) {
            for (item in mList) {
                if (item.id == event.interactionInfo.id) {
                    item.praiseNum = event.interactionInfo.praiseNum
                    item.isPraise = event.interactionInfo.isPraise
                    mAdapter.notifyDataSetChanged()
                    break
                }
            }

        }
    }

    // Removes every reply with the deleted comment id from each item's hotCommend through an
    // iterator, then refreshes the adapter once.
    @Subscriber(tag = "TAG_Interaction_Delete")
    fun interactionEvent(event: InteractionDeleteEvent) {
        for (item in mList) {
            val list = item.hotCommend
            if (!list.isNullOrEmpty()) {
                // The cast needs hotCommend to be a mutable list at runtime, or iterator.remove
                // fails.
                val iterator = (list as MutableList<Reply>).iterator()
                while (iterator.hasNext()) {
                    val reply = iterator.next()
                    if (reply.id == event.commentId) {
                        iterator.remove()
                    }
                }
            }
        }
        mAdapter.notifyDataSetChanged()
    }

    // Holds the logged-in UserInfo under the keep key read in onItemChildClick.
    @Inject
    lateinit var cache: Cache<String, Any>
    override fun onDestroy() {
        super.onDestroy()
        NetWorkMonitorManager.getInstance().unregister(this)
    }
}
