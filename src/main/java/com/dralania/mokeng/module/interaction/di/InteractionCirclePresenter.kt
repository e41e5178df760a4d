/*
 * Drives a screen that combines a paged feed of interaction posts with hot, recommended and joined
 * circle lists and a hot topic list. init fires the first requests and registers for network
 * changes, and onDestroy undoes that registration. Pull-to-refresh, load-more and login events
 * re-run the requests. Feed and recommended results are written into injected lists before their
 * adapters are notified, while hot circles, my circles and topics go straight to view update
 * methods. Click handlers pick an action by item type: circle joining, post dialogs, sharing,
 * praise toggling or navigation, and event-bus subscribers keep circle join states in step with
 * other screens.
 */
package com.dralania.mokeng.module.interaction.di

import android.content.Context
import android.text.TextUtils
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.AppManager
import com.jess.arms.integration.IRepositoryManager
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
import com.dralania.mokeng.app.data.entity.newversion.Topic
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
import com.dralania.mokeng.module.interaction.adapter.CircleRecommendAdapter
import com.dralania.mokeng.module.interaction.adapter.InteractionAdapter
import com.dralania.mokeng.widget.CircleJoinDialog
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import java.util.HashMap

import javax.inject.Inject

import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import org.simple.eventbus.Subscriber

@ActivityScope
class InteractionCirclePresenter @Inject
constructor(model: InteractionCircleContract.Model, rootView: InteractionCircleContract.View) : BasePresenter<InteractionCircleContract.Model, InteractionCircleContract.View>(model, rootView),
        OnRefreshLoadMoreListener,
        BaseQuickAdapter.OnItemChildClickListener,
        BaseQuickAdapter.OnItemClickListener {
    // Each field is injected, so it must not be read before injection, for example in the
    // constructor.
    @Inject
    lateinit var mErrorHandler: RxErrorHandler
    @Inject
    lateinit var mAppManager: AppManager
    @Inject
    lateinit var repositoryManager: IRepositoryManager
    // The presenter fills this list in place and then calls notifyDataSetChanged on
    // mInteractionAdapter, so changes appear only after that call.
    @Inject
    lateinit var mInteractionList: MutableList<InteractionInfo>
    @Inject
    lateinit var mInteractionAdapter: InteractionAdapter
    // Holds the recommended circles, which circleApply and circleUpdate change in place by
    // matching on id.
    @Inject
    lateinit var mCircleList: MutableList<CircleInfo>
    @Inject
    lateinit var mRecommendAdapter: CircleRecommendAdapter
    // Read by onItemChildClick under the kept "UserInfo" key; a null entry there is treated as not
    // logged in.
    @Inject
    lateinit var cache: Cache<String, Any>

    // Undoes the network registration made in init so the monitor no longer calls
    // onNetWorkStateChange.
    override fun onDestroy() {
        super.onDestroy()
        NetWorkMonitorManager.getInstance().unregister(this)
    }

    // Does not load my circles, which first arrive through onRefresh or loginEvent; the network
    // listener is registered only after the first requests are started.
    fun init() {
        getHotCircle()
        getRecommendCircle()
        interactionPage.loadPage(true)
        hotTopic()
        NetWorkMonitorManager.getInstance().register(this)
    }

    // Called only for WIFI and GPRS states; it reloads the first page of the feed, but only while
    // the feed is still empty, so a working list is not wiped when the connection changes.
    @NetWorkMonitor(monitorFilter = [(NetWorkState.WIFI), (NetWorkState.GPRS)])
    fun onNetWorkStateChange(state: NetWorkState?) {
        if (mInteractionList.size == 0 && mModel != null) {
            interactionPage.loadPage(true)
        }
    }

    // Built lazily on first use, which is normally the loadPage(true) call in init; loadPage(true)
    // starts from the first page and loadPage(false) fetches the next one.
    private val interactionPage: IPage by lazy {
        object : Page1() {
            override fun load(pageNumber: Int, size: Int) {
                val map = HashMap<String, Any>()
                map["pageNumber"] = pageNumber
                map["pageSize"] = size
                mModel.dynamicHotList(map)
                        .map { t: List<InteractionInfo> ->
                            // copy the vote state and total count onto every option
                            for (interactionInfo in t) {
                                interactionInfo.vote?.let {
                                    for (option in it.optionList) {
                                        option.chose = it.isVote == 1
                                        option.totalVoteNum = it.totalVoteNum
                                    }
                                }
                            }
                            t
                        }
                        .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                        .subscribe(object : ErrorHandleSubscriber<List<InteractionInfo>?>(mErrorHandler) {
                            override fun onNext(interactionInfoList: List<InteractionInfo>) {
                                // A first-page load replaces the list, which covers refresh and
                                // reload; any later page is appended.
                                if (isFirstPage) {
                                    mInteractionList.clear()
                                }
                                mInteractionList.addAll(interactionInfoList)
                                mInteractionAdapter.notifyDataSetChanged()
                                // Passes true when the page came back short, for example 7 items
                                // with a page size of 10, which marks that no more pages are
                                // expected.
                                mRootView.hideLoading(interactionInfoList.size < pageSize)
                                interactionPage.finishLoad(interactionInfoList.isNotEmpty())
                            }

                            // Ends the page load as unsuccessful and resets the loading view
                            // before the base subscriber hands the error to mErrorHandler.
                            override fun onError(t: Throwable) {
                                interactionPage.finishLoad(false)
                                mRootView.hideLoading(false)
                                super.onError(t)
                            }

                            // finishLoad and hideLoading(false) also run here after onNext, so the
                            // no-argument finishLoad follows the result-based call.
                            override fun onComplete() {
                                super.onComplete()
                                interactionPage.finishLoad()
                                mRootView.hideLoading(false)
                            }
                        })
            }
        }
    }

    private fun getRecommendCircle() {
        mModel.circleRecommend()
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(object : ErrorHandleSubscriber<List<CircleInfo>>(mErrorHandler) {
                    // Replaces the whole recommended list, so any apply states set earlier are
                    // overwritten by the server's values.
                    override fun onNext(circleInfoList: List<CircleInfo>) {
                        mCircleList.clear()
                        mCircleList.addAll(circleInfoList)
                        mRecommendAdapter.notifyDataSetChanged()
                    }
                })
    }

    // Always asks for page 1 with 10 items; there is no paging for hot circles.
    private fun getHotCircle() {
        val map = HashMap<String, Any>()
        map["pageNumber"] = 1
        map["pageSize"] = 10
        mModel.circleHot(map)
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(object : ErrorHandleSubscriber<List<CircleInfo>>(mErrorHandler) {
                    override fun onNext(circleInfos: List<CircleInfo>) {
                        mRootView.updateHotCircle(circleInfos)
                    }
                })
    }

    // Public because it also runs after a successful circleApply, on refresh and on login; like
    // hot circles, it always fetches only the first 10.
    fun getMyCircle() {
        val map = HashMap<String, Any>()
        map["pageNumber"] = 1
        map["pageSize"] = 10
        mModel.circleMy(map)
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))

            .subscribe(object : ErrorHandleSubscriber<List<CircleInfo>>(mErrorHandler) {
                override fun onNext(circleInfos: List<CircleInfo>) {
                    mRootView.updateMyCircle(circleInfos)
                }
            })
    }

    // The server's integer reply becomes the new applyState of the first recommended circle whose
    // id matches, then my circles are refetched so a joined circle shows up there.
    fun circleApply(id: String, content: String) {
        mModel.circleApply(id, content)
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(object : ProgressSubscriber<Int>(mAppManager.topActivity, mErrorHandler) {
                    override fun onNext(integer: Int) {
                        super.onNext(integer)
                        for (circleInfo in mCircleList) {
                            if (circleInfo.id == id) {
                                circleInfo.applyState = integer
                                break
                            }
                        }
                        getMyCircle()
                        mRecommendAdapter.notifyDataSetChanged()
                    }
                })
    }

    // Asks for 8 topics of type 1 from page 1, which are shown through a progress subscriber tied
    // to the top activity.
    private fun hotTopic() {
        mModel.topicList(mutableMapOf<String, Any>().apply {
            put("type", 1)
            put("pageSize", 8)
            put("pageNumber", 1)
        })
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : ProgressSubscriber<List<Topic>>(mAppManager.topActivity, mErrorHandler) {
                override fun onNext(t: List<Topic>) {
                    super.onNext(t)
                    mRootView.updateTopic(t)
                }
            })
    }

    // Sends a praise request for the post; the request carries no direction, and the reply only
    // toggles the local state at the given list position.
    private fun dynamicPraise(position: Int, id: String) {
        val map = HashMap<String, Any>()
        map["targetId"] = id
        map["type"] = 1
        mModel.addPraise(map)
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(object : ProgressSubscriber<Boolean>(mAppManager.topActivity, mErrorHandler) {
                    override fun onNext(aBoolean: Boolean) {
                        super.onNext(aBoolean)
                        // The count is adjusted before isPraise is flipped, so the branch reads
                        // the old state: praiseNum 5 with isPraise 0 becomes 6 with the animation
                        // flag set, and isPraise 1 with praiseNum 0 keeps the count at 0 instead
                        // of going negative.
                        if (mInteractionList[position].isPraise == 0) {
                            mInteractionList[position].isPlayAnimation = true
                            mInteractionList[position].praiseNum = mInteractionList[position].praiseNum + 1
                        } else {
                            if (mInteractionList[position].praiseNum != 0) {
                                mInteractionList[position].praiseNum =
                                        mInteractionList[position].praiseNum - 1
                            }
                        }
                        mInteractionList[position].isPraise =
                                if (mInteractionList[position].isPraise == 0) 1 else 0
                        mInteractionAdapter.notifyDataSetChanged()
                    }
                })
    }


    override fun onLoadMore(refreshLayout: RefreshLayout) {
        interactionPage.loadPage(false)
    }

    // Unlike init, this also reloads my circles, so a refresh brings back every section of the
    // screen.
    override fun onRefresh(refreshLayout: RefreshLayout) {
        interactionPage.loadPage(true)
        getHotCircle()
        getMyCircle()
        getRecommendCircle()
        hotTopic()
    }

    // Handles taps on child views of both adapters; the item type decides which branch runs, and
    // null items are ignored.
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (adapter.getItem(position) == null) {
            return
        }
        if (adapter.getItem(position) is CircleInfo) {
            val circleInfo = adapter.getItem(position) as CircleInfo
            // Circles in NotJoin state are applied for at once with empty content, while NotApply
            // opens a dialog to collect an application; any other state does nothing.
            if (circleInfo.applyState == ApplyState.NotJoin) {
                circleApply(circleInfo.id, "")
            } else if (circleInfo.applyState == ApplyState.NotApply) {
                CircleJoinDialog.newInstance(circleInfo).show(mRootView.myFragmentManager, "Dialog_Circle_Apply")
            }

        } else if (adapter.getItem(position) is InteractionInfo) {
            val interactionInfo = adapter.getItem(position) as InteractionInfo
            val userInfo = cache[IntelligentCache.getKeyOfKeep("UserInfo")] as UserInfo?
            when (view.id) {
                com.ixvavik.oqsl.R.id.interaction_name,
                com.ixvavik.oqsl.R.id.interaction_avatar -> {
                    PageUtils.roleJumpRouter(mAppManager.topActivity, interactionInfo.userRole, interactionInfo.userId, interactionInfo.publishTargetId)
                }
                R.id.interaction_tool -> {
                    // && binds tighter than ||, so the first flag holds for the post's author or
                    // any admin above 0. The second flag needs the author and a post whose type is
                    // not 1 and which has no video.
                    InteractionToolDialog.newInstance(interactionInfo, userInfo != null && !TextUtils.isEmpty(userInfo.id) && userInfo.id == interactionInfo.userId || userInfo != null && !TextUtils.isEmpty(userInfo.id) && userInfo.admin > 0,
                            userInfo != null && !TextUtils.isEmpty(userInfo.id) && userInfo.id == interactionInfo.userId && interactionInfo.type != 1 && TextUtils.isEmpty(interactionInfo.videoUrl))
                            .show(mRootView.myFragmentManager, "Dialog_Interaction_Tool")
                }
                R.id.interaction_item_circle -> {
                    if (interactionInfo.userId != null) {
                        PageUtils.jumpUserCenter(mAppManager.topActivity as Context, interactionInfo.userId!!, interactionInfo.collectId)
                    }
                }
                R.id.interaction_item_praise_layout -> {
                    // Praising needs a cached user; without one the login flow starts and no
                    // request is sent.
                    if (userInfo == null) {
                        LoginNavigationCallbackImpl.login()
                        return
                    }
                    val id = interactionInfo.id
                    if (id != null && id.isNotBlank()) {
                        dynamicPraise(position, id)
                    }

                }
                R.id.interaction_item_share_layout -> {
                    // With no video, the thumbnail is the first picture, or "" when the picture
                    // list is empty, or null when there is no list; with a video it is the video
                    // snapshot. Only a non-null thumbnail goes into the share list.
                    val thumb: String? =
                            if (interactionInfo.videoUrl.isNullOrBlank()) interactionInfo.picUrls?.let { if (it.isNotEmpty()) it[0] else "" } else interactionInfo.videoSnapshot
                    // The share title is the post title when present; otherwise it is text built
                    // by InteractionUtils.contentStr from the content and topic data. A blank
                    // video URL is passed as null.
                    val shareInfo = ShareInfo(interactionInfo.id!!,
                            "https://www.toyshare.example/h5/dynamic/?targetId=${interactionInfo.id}", if (!TextUtils.isEmpty(interactionInfo.title)) {
                        interactionInfo.title ?: ""
                    } else InteractionUtils.contentStr(interactionInfo.content ?: "", interactionInfo.topicId, interactionInfo.topicList), "Dynamic",
                            mAppManager.topActivity?.getString(R.string.dynamic_hot_on_moc),
                            arrayListOf<String>().apply { thumb?.let { add(it) } },
                            "pages/discover/recommendDetail?targetId=${interactionInfo.id}&incode=${userInfo?.inviteCode ?: ""}",
                            shareType = 1,
                            videoUrl = if (interactionInfo.videoUrl.isNullOrBlank()) null else interactionInfo.videoUrl)
                    ShareDialog.newInstance(shareInfo).show(mRootView.myFragmentManager, "Share")
                }
                // Opens the post detail with KEY_ATTACH set to true, whereas a plain item click
                // passes the whole post object instead.
                R.id.interaction_item_reply_layout -> {
                    ARouter.getInstance().build("/PAGE/interaction/detail")
                            .withString("KEY_ID", interactionInfo.id)
                            .withBoolean("KEY_ATTACH", true)
                            .withInt("KEY_TYPE", interactionInfo.admin)
                            .withString("KEY_NAME", interactionInfo.roleName)
                            .navigation()
                }
            }
        }
    }

    // A tap on a whole row opens either the circle detail or the post detail, chosen by item type.
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (adapter.getItem(position) == null) {
            return
        }
        if (adapter.getItem(position) is CircleInfo) {
            ARouter.getInstance().build("/PAGE/interaction/circle/detail")
                    .withString("KEY_ID", (adapter.getItem(position) as CircleInfo).id).navigation()
        } else if (adapter.getItem(position) is InteractionInfo) {
            ARouter.getInstance().build("/PAGE/interaction/detail")
                    .withString("KEY_ID", (adapter.getItem(position) as InteractionInfo).id)
                    .withObject("KEY_OBJECT", adapter.getItem(position)).navigation()
        }
    }

    // Copies the apply state from a circle posted on the event bus onto the matching recommended
    // circle, so a join made elsewhere shows up here; the adapter is redrawn even when no id
    // matches.
    @Subscriber
    fun circleUpdate(circleInfo: CircleInfo) {
        for (info in mCircleList) {
            if (info.id == circleInfo.id) {
                info.applyState = circleInfo.applyState
                break
            }
        }
        mRecommendAdapter.notifyDataSetChanged()
    }

    // After login, reloads the feed's first page, my circles and the recommended circles, all of
    // which can depend on the user.
    @Subscriber(tag = "TAG_Login")
    fun loginEvent(loginEvent: LoginEvent?) {
        interactionPage.loadPage(true)
        getMyCircle()
        getRecommendCircle()
    }
}
