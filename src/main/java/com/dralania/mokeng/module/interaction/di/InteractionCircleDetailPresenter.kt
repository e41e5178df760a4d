/*
 * Presenter for a circle's detail screen. It loads the circle itself, pages the circle's posts
 * into mList, and handles the join, apply and quit flow. It also reacts to taps on list rows (open
 * detail, praise, share, tool dialog) and keeps the rows in sync with event-bus events. Shared
 * state is mCircleInfo, set by getCircleDetail, and id, set by init; the pager uses either one as
 * the target of its request. Call init or getCircleDetail before any paging so a target id is
 * available. circleApplyClick and newDynamicClick do nothing until getCircleDetail has delivered a
 * circle.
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
import com.dralania.mokeng.app.constant.ApplyState
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.CircleInfo
import com.dralania.mokeng.app.data.entity.InteractionInfo
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.data.entity.newversion.ShareInfo
import com.dralania.mokeng.app.event.CircleStateEvent
import com.dralania.mokeng.app.event.InteractionEvent
import com.dralania.mokeng.app.event.RefreshInteractionEvent
import com.dralania.mokeng.app.utils.InteractionUtils
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.ServiceException
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.home.ShareDialog
import com.dralania.mokeng.module.interaction.InteractionToolDialog
import com.dralania.mokeng.module.interaction.adapter.InteractionAdapter
import com.dralania.mokeng.widget.CircleJoinDialog
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.zbc.mwkdialog.MessageDialog

import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import org.simple.eventbus.Subscriber

import javax.inject.Inject

@ActivityScope
class InteractionCircleDetailPresenter @Inject constructor(model: InteractionCircleDetailContract.Model, rootView: InteractionCircleDetailContract.View) :
    BasePresenter<InteractionCircleDetailContract.Model, InteractionCircleDetailContract.View>(model, rootView),
    OnRefreshLoadMoreListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * Adapter for the post rows; every change this class makes to mList is followed by
     * notifyDataSetChanged on it.
     */
    @Inject
    lateinit var mAdapter: InteractionAdapter
    /**
     * Rows of the post list; the pager, praise handler and event subscribers all edit this list in
     * place.
     */
    @Inject
    lateinit var mList: MutableList<InteractionInfo>
    @Inject
    lateinit var mErrorHandler: RxErrorHandler // 用来处理RxJava中发生的所有错误,rxjava中发生的每个错误
    @Inject
    lateinit var mAppManager: AppManager
    /**
     * Read under the keep key for "UserInfo"; a null result is treated as not logged in, both when
     * posting and when praising.
     */
    @Inject
    lateinit var cache: Cache<String, Any>
    /**
     * Loaded circle; it stays null until getCircleDetail succeeds, and it is used as the request
     * target, the admin flag and the apply state.
     */
    var mCircleInfo: CircleInfo? = null
    private var id: String? = null
    /**
     * Built lazily so the anonymous Page1 can capture this presenter's model, view and list on
     * first use; loadPage(true) is used for fresh loads and loadPage(false) for load-more.
     */
    private val page: IPage by lazy {
        object : Page1() {
            override fun load(pageNumber: Int, pageSize: Int) {
                val map = hashMapOf<String, Any>()
                map["pageNumber"] = pageNumber
                map["pageSize"] = pageSize
                // The loaded circle's id wins over the id passed to init; if neither is set, the
                // request goes out with no targetId.
                if (mCircleInfo != null || id != null) {
                    map["targetId"] = if (mCircleInfo == null) id!! else mCircleInfo!!.id
                }
                mModel.circleDynamic(map)
                    .map {
                        // For a post with a vote, every option gets chose = (isVote == 1) and the
                        // vote's total, so that once the user has voted each option can show its
                        // share of the total.
                        it.forEach { info ->
                            info.vote?.let { vote ->
                                vote.optionList.forEach { option ->
                                    option.chose = vote.isVote == 1
                                    option.totalVoteNum = vote.totalVoteNum
                                }
                            }
                        }
                        it
                    }
                    .compose(RxLifecycleUtils.bindToLifecycle(mRootView)).subscribe(object : ErrorHandleSubscriber<List<InteractionInfo>>(mErrorHandler) {
                        override fun onNext(interactionInfos: List<InteractionInfo>) {
                            // A first-page load replaces the rows, while later pages append to
                            // them.
                            if (isFirstPage()) {
                                mList.clear()
                            }
                            mList.addAll(interactionInfos)
                            mAdapter.notifyDataSetChanged()
                            // Passes true when the page came back short; for example, 7 rows with
                            // a pageSize of 10 gives true, and 10 rows gives false.
                            mRootView.hideLoading(interactionInfos.size < pageSize)
                            page.finishLoad(interactionInfos.isNotEmpty())
                        }

                        // The pager and the loading view are both settled before the error handler
                        // reports the error.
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
     * Fetches the circle behind a progress subscriber and stores it. Later page loads then target
     * this circle, and the apply and post buttons become active.
     */
    fun getCircleDetail(id: String) {
        mModel.circleDetail(id)
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : ProgressSubscriber<CircleInfo>(mAppManager.topActivity, mErrorHandler) {
                override fun onNext(circleInfo: CircleInfo) {
                    super.onNext(circleInfo)
                    mCircleInfo = circleInfo
                    mRootView.updateCircleInfo(circleInfo)
                }

                // For a ServiceException with code "401", the progress subscriber is completed
                // instead of failed, so the error handler is skipped. The screen shows the server
                // message and closes itself.
                override fun onError(e: Throwable) {
                    if (e is ServiceException && e.code == "401") {
                        super.onComplete()
                        mRootView.showMessage(e.msg)
                        mRootView.killMyself()
                    } else {
                        super.onError(e)
                    }
                }
            })
    }

    /**
     * Stores the circle id before the first page load so the request carries targetId even before
     * the circle details arrive.
     */
    fun init(circleId: String) {
        id = circleId
        page.loadPage(true)
    }

    /**
     * The same request is sent for both praise and unpraise; the server result only triggers the
     * local toggle. position must still index the same row in mList when the response arrives.
     */
    private fun dynamicPraise(position: Int, id: String) {
        val map = hashMapOf<String, Any>()
        map["targetId"] = id
        map["type"] = 1
        mModel.addPraise(map)
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : ProgressSubscriber<Boolean>(mAppManager.topActivity, mErrorHandler) {
                override fun onNext(aBoolean: Boolean) {
                    super.onNext(aBoolean)
                    // Toggling, for example: praiseNum 5 with isPraise 0 becomes 6 with isPraise 1
                    // and plays the animation. Undoing it brings the count back to 5, and the
                    // count never drops below 0.
                    if (mList[position].isPraise == 0) {
                        mList[position].isPlayAnimation = true
                        mList[position].praiseNum = mList[position].praiseNum + 1
                    } else {
                        if (mList[position].praiseNum != 0) {
                            mList[position].praiseNum = mList[position].praiseNum - 1
                        }
                    }
                    mList[position].isPraise = if (mList[position].isPraise != 0) 0 else 1
                    mAdapter.notifyDataSetChanged()
                }
            })

    }


    /**
     * 圈子申请状态：0没有 1：申请未通过 2：审核中 3：通过
     */
    fun circleApplyClick() {
        if (mCircleInfo == null) return
        when (mCircleInfo!!.applyState) {
            // The apply request sends an empty second argument, and the returned Int becomes the
            // new applyState shown in the header.
            ApplyState.NotJoin -> mModel.circleApply(mCircleInfo!!.id, "")
                    .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                    .subscribe(object : ProgressSubscriber<Int>(mAppManager.topActivity, mErrorHandler) {
                        override fun onNext(entity: Int) {
                            super.onNext(entity)
                            mCircleInfo!!.applyState = entity
                            mRootView.updateCircleInfo(mCircleInfo!!)
                        }
                    })
            // This state opens the join dialog with the circle so the user can submit an
            // application there.
            ApplyState.NotApply -> {
                CircleJoinDialog.newInstance(mCircleInfo)
                        .show(mRootView.myFragmentManager, "Dialog_Circle_Apply")


            }
            ApplyState.ReViewIng -> mRootView.showMessage("正在审核")
            ApplyState.Joined -> {
                // The quit confirmation is only built when a top activity exists. A successful
                // quit closes this screen instead of refreshing it.
                mAppManager.topActivity?.let {
                    MessageDialog.Builder(it)
                            .setMessage("您确定要退出该圈子吗？")
                            .setListener {
                                mModel.circleQuit(mCircleInfo!!.id)
                                        .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                                        .subscribe(object : ProgressSubscriber<Boolean>(mAppManager.topActivity, mErrorHandler) {
                                            override fun onNext(bool: Boolean) {
                                                super.onNext(bool)
                                                mRootView.showMessage("退出圈子成功")
                                                mRootView.killMyself()
                                            }
                                        })
                            }.show()
                }
            }
        }

    }

    fun newDynamicClick() {
        //1.加入圈子,发帖/ 2.登录
        if (mCircleInfo == null) return
        // Only joined members can open the new-post page with this circle's id. Otherwise a
        // logged-out user is sent to login, and a logged-in user gets a message.
        if (mCircleInfo!!.applyState == ApplyState.Joined) {
            ARouter.getInstance().build("/PAGE/dynamic/new")
                .withString("KEY_ID", mCircleInfo!!.id)
                .navigation(mAppManager.topActivity, LoginNavigationCallbackImpl())

        } else {
            if (cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo? == null) {
                LoginNavigationCallbackImpl.login()
            } else {
                mRootView.showMessage("加入圈子才能发布讨论")
            }
        }
    }


    /**
     * Pull-up continues from the pager's current page.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page.loadPage(false)
    }

    /**
     * Pull-down reloads from the first page, which clears the rows in onNext.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        page.loadPage(true)
    }

    /**
     * Rows that are not InteractionInfo are ignored. KEY_BOOLEAN is true only when the circle is
     * loaded and its admin value is above 0.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val info = adapter.getItem(position) as? InteractionInfo
        if (info != null) {
            ARouter.getInstance().build("/PAGE/interaction/detail")
                .withString("KEY_ID", info.id)
                .withInt("KEY_TYPE", info.admin)
                .withString("KEY_NAME", info.roleName)
                .withBoolean("KEY_BOOLEAN", mCircleInfo?.admin ?: 0 > 0)
                .navigation()
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when {
            // A row whose item is not an InteractionInfo only shows the date_error string, when a
            // top activity exists.
            adapter.getItem(position) !is InteractionInfo -> {
                mAppManager.topActivity?.let {
                    val string = it.getString(R.string.date_error)
                    if (string != null) {
                        mRootView.showMessage(string)
                    }
                }
            }
            adapter.getItem(position) is InteractionInfo -> {
                val info = adapter.getItem(position) as InteractionInfo
                val userInfo = cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?

                when (view.id) {
                    com.ixvavik.oqsl.R.id.interaction_avatar, com.ixvavik.oqsl.R.id.interaction_name -> {
                        PageUtils.roleJumpRouter(this.mAppManager.topActivity, info.userRole, info.userId, info.publishTargetId)
                    }
                    R.id.interaction_tool -> {
                        // The tool dialog gets admin rights when the user wrote the post or has
                        // admin > 0. Failing that, the loaded circle's admin flag decides.
                        var isAdmin = (userInfo != null && !TextUtils.isEmpty(userInfo.id) && userInfo.id == info.userId) || (userInfo != null && !TextUtils.isEmpty(userInfo.id) && userInfo.admin > 0)
                        if (!isAdmin) {
                            if (mCircleInfo != null) {
                                isAdmin = mCircleInfo!!.admin > 0
                            }
                        }
                        // The third argument is true only for the user's own post when its type is
                        // not 1 and it has no video URL.
                        InteractionToolDialog.newInstance(info, isAdmin,
                            userInfo != null && !TextUtils.isEmpty(userInfo.id) && userInfo.id == info.userId && info.type != 1 && TextUtils.isEmpty(info.videoUrl))
                            .show(mRootView.myFragmentManager, "Dialog_Interaction_Tool")
                    }
                    R.id.interaction_item_reply_layout -> {
                        ARouter.getInstance().build("/PAGE/interaction/detail")
                            .withString("KEY_ID", info.id)
                            .withBoolean("KEY_ATTACH", true)
                            .withInt("KEY_TYPE", info.admin)
                            .withString("KEY_NAME", info.roleName)
                            .navigation()
                    }
                    R.id.interaction_item_praise_layout -> {
                        // Praising requires login and a non-blank post id; otherwise the tap
                        // returns without a request.
                        if (userInfo == null) {
                            LoginNavigationCallbackImpl.login()
                            return
                        }
                        if (info.id.isNullOrBlank()) {
                            return
                        }
                        dynamicPraise(position, info.id ?: "")
                    }
                    R.id.interaction_item_share_layout -> {
                        // A post without a video shares its first picture, while a video post
                        // shares its snapshot. If there are no picUrls the image is null and none
                        // is added; an empty picUrls list yields "", which is added.
                        val imgUrl = if (info.videoUrl.isNullOrBlank()) {
                            info.picUrls?.let {
                                if (it.isNotEmpty()) it[0] else ""
                            }
                        } else {
                            info.videoSnapshot
                        }
                        // A non-empty title is used as is; otherwise the share title is built from
                        // the content, topicId and topicList by InteractionUtils.
                        val title = if (!TextUtils.isEmpty(info.title)) info.title ?: "" else InteractionUtils.contentStr(info.content
                            ?: "", info.topicId, info.topicList)
                        val content = this.mAppManager.topActivity?.getString(R.string.dynamic_hot_on_moc)
                        // The share carries the post id in both the web link and the in-app page
                        // path, with the user's invite code or "" appended; videoUrl is null for
                        // posts without a video.
                        ShareDialog.newInstance(
                            ShareInfo(
                                info.id!!, "https://www.app.example/h5/dynamic/?targetId=${info.id}", title, "Dynamic", content, mutableListOf<String>().apply {
                                    if (imgUrl != null) add(imgUrl)
                                }, "pages/discover/recommendDetail?targetId=${info.id}&incode=${userInfo?.inviteCode ?: ""}", shareType = 1, videoUrl = if (info.videoUrl.isNullOrBlank()) null else info.videoUrl))
                            .show(mRootView.myFragmentManager, "Share")

                    }
                }
            }
        }
    }


    /**
     * Only the apply state is copied, and only when the event is for the circle shown here; other
     * circles' updates are ignored.
     */
    @Subscriber
    fun CircleUpdate(circleInfo: CircleInfo) {
        if (mCircleInfo != null && circleInfo.id == mCircleInfo!!.id) {
            mCircleInfo!!.applyState = circleInfo.applyState
            mRootView.updateCircleInfo(mCircleInfo!!)
        }
    }

    /**
     * Any refresh event restarts paging from the first page.
     */
    @Subscriber
    fun refreshList(event: RefreshInteractionEvent) {
        page.loadPage(true)
    }

    @Subscriber(tag = "TAG_Circle_State")
    fun stateEvent(event: CircleStateEvent) {
        // A non-empty deleteId removes the first matching row. Returning right after remove keeps
        // the loop from continuing over the list it just changed.
        if (!TextUtils.isEmpty(event.deleteId)) {
            // 移除已删除的动态
            mList.forEach {
                if (it.id == event.deleteId) {
                    mList.remove(it)
                    mAdapter.notifyDataSetChanged()
                    return
                }
            }
        }
    }

    @Subscriber(tag = "TAG_Interaction")
    fun interactionEvent(event: InteractionEvent) {
        // Updates the reply count of the matching row; if nothing matches, the list stays
        // untouched.
        if (!TextUtils.isEmpty(event.interactionId)) {
            mList.find { it.id == event.interactionId }?.let {
                it.commentNum = event.replyCount
                mAdapter.notifyDataSetChanged()
            }

        }
        // Copies praise count and state from the event onto the first row with the same id. The
        // return leaves the whole method, which is safe because the comment update above has
        // already run.
        if (event.interactionInfo != null) {
            // 点赞还是取消点赞
            mList.forEach {
                if (it.id == event.interactionInfo.id) {
                    it.praiseNum = event.interactionInfo.praiseNum
                    it.isPraise = event.interactionInfo.isPraise
                    mAdapter.notifyDataSetChanged()
                    return
                }
            }
        }
    }
}
