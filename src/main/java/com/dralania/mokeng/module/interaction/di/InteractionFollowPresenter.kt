/*
 * Loads a paged feed of interactions from followed users into the injected list, and routes taps
 * on items and their child views to detail pages, praise requests, the tool dialog and the share
 * dialog. Paging runs through a lazily built Page1 whose load method calls the model, writes the
 * results into mList and then refreshes mAdapter. Event-bus subscribers patch the same list in
 * place when login, deletion, comment count, praise or comment-removal events arrive. Call init to
 * load the first page and register for network changes; onDestroy unregisters.
 */
package com.dralania.mokeng.module.interaction.di

import android.content.Context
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
import java.util.HashMap
import javax.inject.Inject
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.simple.eventbus.Subscriber

/**
 * Implements both adapter click listeners and the refresh/load-more listener itself, so item taps,
 * child-view taps and pull gestures all arrive in this one object.
 */
@ActivityScope
class InteractionFollowPresenter @Inject constructor(model: InteractionFollowContract.Model, rootView: InteractionFollowContract.View) :
    BasePresenter<InteractionFollowContract.Model, InteractionFollowContract.View>(model, rootView),
    BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener, OnRefreshLoadMoreListener {
    @Inject
    lateinit var mErrorHandler: RxErrorHandler
    @Inject
    lateinit var mAppManager: AppManager
    /**
     * Every handler below changes this list and then calls mAdapter.notifyDataSetChanged, so a
     * change appears only after that call.
     */
    @Inject
    lateinit var mList: MutableList<InteractionInfo>
    @Inject
    lateinit var mAdapter: InteractionAdapter
    /**
     * Read under the kept "UserInfo" key; a null result is treated as not logged in.
     */
    @Inject
    lateinit var cache: Cache<String, Any>



    /**
     * Built on the first loadPage call; Page1 supplies the page number and length to load and
     * keeps track of whether the current request is for the first page.
     */
    private val page: IPage by lazy {
        object : Page1() {
            override fun load(pageNumber: Int, pageLength: Int) {
                // The backend reads these two keys; pageLength is sent as pageSize.
                val map = HashMap<String, Any>()
                map["pageNumber"] = pageNumber
                map["pageSize"] = pageLength
                mModel.dynamicFollowList(map)
                    .map { list: List<InteractionInfo> ->
                        list.forEach { info ->
                            info.vote?.apply {
                                // Copies the parent vote's isVote flag and total onto every
                                // option, so each option carries the vote state on its own.
                                optionList.forEach {
                                    it.chose = isVote == 1
                                    it.totalVoteNum = totalVoteNum
                                }
                            }
                        }
                        return@map list
                    }
                    .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                    .subscribe(object : ErrorHandleSubscriber<List<InteractionInfo>>(mErrorHandler) {
                        // The page cleared below is the first one, so a refresh replaces the list
                        // while later pages are appended.
                        override fun onNext(interactionInfoList: List<InteractionInfo>) {
                            //第一页时先清空列表
                            if (isFirstPage()) {
                                mList.clear()
                            }
                            mList.addAll(interactionInfoList)
                            mAdapter.notifyDataSetChanged()
                            // True when fewer items came back than the page size, e.g. 7 items
                            // with a page size of 10 gives true, while exactly 10 gives false.
                            mRootView.hideLoading(interactionInfoList.size < pageSize)
                            // Reports success only when the page had at least one item.
                            page.finishLoad(interactionInfoList.isNotEmpty())
                        }

                        override fun onComplete() {
                            super.onComplete()
                            page.finishLoad()
                            mRootView.hideLoading(false)
                        }

                        // Ends the page as unsuccessful and clears loading before passing the
                        // error to the shared error handler.
                        override fun onError(t: Throwable) {
                            page.finishLoad(false)
                            mRootView.hideLoading(false)
                            super.onError(t)
                        }
                    })
            }
        }
    }

    /**
     * Loads the first page at once; the network registration must be matched by the unregister in
     * onDestroy.
     */
    fun init() {
        page.loadPage(true)
        NetWorkMonitorManager.getInstance().register(this@InteractionFollowPresenter)
    }

    /**
     * Called only for WIFI or GPRS states; it reloads only while the list is still empty, so a
     * feed that failed to load offline fills once a connection returns, and a filled feed is left
     * alone.
     */
    @NetWorkMonitor(monitorFilter = [NetWorkState.WIFI, NetWorkState.GPRS])
    fun onNetWorkStateChange(netWorkState: NetWorkState) {
        if (mList.size == 0 && mModel != null) {
            page.loadPage(true)
        }
    }

    /**
     * Sends a praise toggle of type 1 for the target. The local state is flipped only after the
     * server replies, using the position captured at tap time.
     */
    private fun dynamicPraise(position: Int, id: String) {
        val map = HashMap<String, Any>()
        map["targetId"] = id
        map["type"] = 1
        mModel.addPraise(map)
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : ProgressSubscriber<Boolean>(
                mAppManager.topActivity,
                mErrorHandler
            ) {
                override fun onNext(aBoolean: Boolean) {
                    super.onNext(aBoolean)
                    // Worked case: isPraise 0 with praiseNum 5 becomes 6 with the animation flag
                    // set; isPraise 1 with praiseNum 0 stays at 0, so the count never drops below
                    // zero.
                    if (mList[position].isPraise == 0) {
                        mList[position].isPlayAnimation = true
                        mList[position].praiseNum = mList[position].praiseNum + 1
                    } else {
                        //避免出现负数
                        if (mList[position].praiseNum != 0) {
                            mList[position].praiseNum = mList[position].praiseNum - 1
                        }
                    }
                    // The flag is flipped after the count is adjusted, because the count branch
                    // above reads the old value.
                    mList[position].isPraise = if (mList[position].isPraise == 0) 1 else 0
                    mAdapter.notifyDataSetChanged()
                }
            })
    }

    /**
     * Items that are missing or of the wrong type show the date_error message, and only when a top
     * activity exists.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        //跳转详情
        if (adapter.getItem(position) == null || adapter.getItem(position) !is InteractionInfo) {
            mAppManager.topActivity?.getString(R.string.date_error)?.let { mRootView.showMessage(it) }
            return
        }
        adapter.getItem(position).let { data ->
            data as InteractionInfo
            // Fire-and-forget action record; subscribe has no callbacks, so its result and errors
            // are not handled here.
            data.id?.let {
                mModel.actionRecord(linkedMapOf("event" to "kl_detail", "target" to it))
                    .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                    .subscribe()
            }
            // isKl == 1 opens the news detail; otherwise a post without a video opens the
            // interaction detail, and a post with a video opens the tiktok page with KEY_TYPE 2.
            if (data.isKl == 1) {
                ARouter.getInstance().build("/PAGE/news/detail").withString("KEY_ID", data.id).navigation()
            } else {
                if (TextUtils.isEmpty(data.videoUrl)){
                    ARouter.getInstance()
                        .build("/PAGE/interaction/detail")
                        .withString("KEY_ID", data.id)
                        .navigation()
                }else{
                    ARouter.getInstance()
                        .build("/PAGE/interaction/tiktok")
                        .withString("KEY_ID", data.id)
                        .withInt("KEY_TYPE",2)
                        .navigation()
                }
            }
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        //点赞
        //跳转用户中心、个人中心
        if (adapter.getItem(position) == null || adapter.getItem(position) !is InteractionInfo) {
            mAppManager.topActivity?.getString(R.string.date_error)?.let { mRootView.showMessage(it) }
            return
        }
        // The same type check as in onItemClick guards this cast.
        val data = adapter.getItem(position) as InteractionInfo
        val userInfo = cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?
        when (view.id) {
            // Avatar and name both route by the author's role, passing userId and publishTargetId.
            com.ixvavik.oqsl.R.id.interaction_avatar, com.ixvavik.oqsl.R.id.interaction_name -> {
                //跳转用户中心
                PageUtils.roleJumpRouter(mAppManager.topActivity, data.userRole, data.userId, data.publishTargetId)
            }
            R.id.interaction_item_praise_layout -> {
                //点赞
                //检测是否登录
                if (userInfo == null) {
                    // When logged out, the login source is recorded with extra 2 before login
                    // starts; a successful login later reloads the feed through loginEvent.
                    mModel.actionRecord(linkedMapOf("event" to "login_source_event", "extra" to 2))
                        .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                        .subscribe()
                    LoginNavigationCallbackImpl.login()
                } else {
                    // Praise is sent only for an item with a non-blank id, which keeps the !!
                    // below from failing.
                    if (!data.id.isNullOrBlank()) {
                        dynamicPraise(position, data.id!!)
                    }
                }
            }
            R.id.interaction_tool -> {
                // The second flag is true when the cached user is the author or has admin > 0, and
                // the third only when the user is the author, type is not 1 and there is no video.
                // Example: an author viewing their own text post of type 2 gets true and true; an
                // admin viewing someone else's post gets true and false.
                val dialog = InteractionToolDialog.newInstance(
                    data,
                    userInfo != null && !TextUtils.isEmpty(userInfo.id) && userInfo.id == data.userId || userInfo != null && !TextUtils.isEmpty(
                        userInfo.id
                    ) && userInfo.admin > 0,
                    userInfo != null && !TextUtils.isEmpty(userInfo.id) && userInfo.id == data.userId && data.type != 1 && TextUtils.isEmpty(
                        data.videoUrl
                    )
                )
                dialog.show(mRootView.myFragmentManager!!, "Dialog_Interaction_Tool")
            }

            R.id.interaction_item_circle -> {
                //跳转圈子
                data.userId?.let {
                    // Skipped when the item has no userId; collectId is passed through as given.
                    PageUtils.jumpUserCenter(mAppManager.topActivity as Context, it, data.collectId)
                }
            }
            // KEY_ATTACH true opens the same detail page used for item taps, with the comment
            // input requested.
            R.id.interaction_item_reply_layout -> {
                //进行评论
                    ARouter.getInstance()
                            .build("/PAGE/interaction/detail")
                            .withString("KEY_ID", data.id)
                            .withBoolean("KEY_ATTACH", true)
                            .navigation()
            }
            R.id.interaction_item_share_layout -> {
                //进行分享
                    val dialog = ShareDialog.newInstance(
                        ShareInfo(
                            data.id!!, "https://www.share.example/h5/dynamic/?targetId=${data.id}",
                            if (TextUtils.isEmpty(data.title)) InteractionUtils.contentStr(
                                data.content ?: "",
                                data.topicId,
                                data.topicList
                            ) else data.title ?: "",
                            "Dynamic",
                            mAppManager.topActivity?.getString(R.string.dynamic_hot_on_moc),
                            mutableListOf<String>().apply {
                                if (data.videoUrl.isNullOrBlank()) {
                                    data.picUrls?.let {
                                        add(
                                           if (it.isNotEmpty()) it[0] else ""
                                        )
                                    }
                                } else {
                                    data.videoSnapshot?.let {
                                        add(
                                            it
                                        )
                                    }
                                }
                            },
                            path = "pages/discover/recommendDetail?targetId=${data.id}&incode=${userInfo?.inviteCode ?: ""}",
                            shareType = 1,
                            videoUrl = if (data.videoUrl.isNullOrBlank()) null else data.videoUrl
                        )
                    )
                    dialog.show(mRootView.myFragmentManager!!, "Share")
            }
        }
    }

    /**
     * Asks Page1 for the next page; the result is appended because the request is not for the
     * first page.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page.loadPage(false)
    }

    /**
     * Reloads from the first page, which clears the list in onNext.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        page.loadPage(true)
    }

    @Subscriber(tag = "TAG_Login")
    fun loginEvent(event: LoginEvent) {
        // Only a successful login reloads, so the list is fetched again under the new login state.
        if (event.isSuccess) {
            page.loadPage(true)
        }
    }

    @Subscriber(tag = "TAG_Circle_State")
    fun stateEvent(event: CircleStateEvent) {
        //删除
        if (!TextUtils.isEmpty(event.deleteId)) {
            // Removes the first item with a matching id; the break right after remove stops the
            // loop before the iterator would advance over the changed list.
            for (info in mList) {
                if (info.id == event.deleteId) {
                    mList.remove(info)
                    mAdapter.notifyDataSetChanged()
                    break
                }
            }

        }
    }

    /**
     * Both blocks can run for one event. The comment count is matched by interactionId and the
     * praise state by interactionInfo.id, and only the first matching item is updated in each.
     */
    @Subscriber(tag = "TAG_Interaction")
    fun interactionEvent(event: InteractionEvent) {
        //更新评论数量
        if (!TextUtils.isEmpty(event.interactionId)) {
            for (info in mList) {
                if (info.id == event.interactionId) {
                    info.commentNum = event.replyCount
                    mAdapter.notifyDataSetChanged()
                    break
                }
            }
        }
        //点赞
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
     * Removes every reply whose id equals commentId from each item's hotCommend. It uses an
     * explicit iterator so that removing while looping is allowed, and refreshes the adapter once
     * even when nothing was removed.
     */
    @Subscriber(tag = "TAG_Interaction_Delete")
    fun interactionEvent(event: InteractionDeleteEvent) {
        mList.forEach {
           it.hotCommend?.apply {
               if (isNotEmpty()){
                   val iterator = (this as MutableList<Reply>).iterator()
                   while (iterator.hasNext()) {
                       if (iterator.next().id == event.commentId){
                           iterator.remove()
                       }
                   }
               }
           }
        }
        mAdapter.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the registration made in init so the monitor stops calling onNetWorkStateChange
        // on a destroyed presenter.
        NetWorkMonitorManager.getInstance().unregister(this)
    }
}
