/*
 * Runs a global search screen. A search call, refresh or load-more goes through a lazily built
 * pager whose load callback builds the query parameters and, depending on the current search type,
 * calls one of the model's search methods. Results either fill one of six injected lists and then
 * notify the paired adapter, or go straight to the view through its update methods with a
 * first-page flag. Item taps open detail pages chosen by item class. Child taps run follow or
 * circle-apply requests once a cached logged-in user is found.
 */
package com.dralania.mokeng.module.home.di

import android.text.TextUtils
import android.view.View
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.AppManager
import com.jess.arms.integration.cache.Cache
import com.jess.arms.integration.cache.IntelligentCache
import com.jess.arms.mvp.BasePresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.constant.ApplyState
import com.dralania.mokeng.app.constant.FollowState
import com.dralania.mokeng.app.constant.SearchType
import com.dralania.mokeng.app.data.entity.AgentInfo
import com.dralania.mokeng.app.data.entity.CircleInfo
import com.dralania.mokeng.app.data.entity.InteractionInfo
import com.dralania.mokeng.app.data.entity.LuckInfo
import com.dralania.mokeng.app.data.entity.ProductInfo
import com.dralania.mokeng.app.data.entity.SearchContent
import com.dralania.mokeng.app.data.entity.StudioInfo
import com.dralania.mokeng.app.data.entity.UserExpertInfo
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.data.entity.newversion.CommentProduct
import com.dralania.mokeng.app.data.entity.newversion.ProtoInfo
import com.dralania.mokeng.app.event.newversion.SearchRecordEventPro
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.SearchPoint
import com.dralania.mokeng.app.utils.commentAdapter.AdapterDataFactory
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.home.adapter.SearchAgentAdapter
import com.dralania.mokeng.module.home.adapter.SearchLuckAdapter
import com.dralania.mokeng.module.home.adapter.SearchStudioAdapter
import com.dralania.mokeng.module.interaction.adapter.CircleRecommendAdapter1
import com.dralania.mokeng.module.interaction.adapter.ExpertAdapter
import com.dralania.mokeng.module.interaction.adapter.InteractionAdapter3
import com.dralania.mokeng.widget.CircleJoinDialog
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import javax.inject.Inject
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.simple.eventbus.Subscriber

/**
 * Implements the refresh/load-more, item-click and item-child-click listener interfaces, so one
 * instance handles paging gestures and taps from every result adapter it is attached to.
 */
@ActivityScope
class SearchGlobalPresenter @Inject
constructor(model: SearchGlobalContract.Model, rootView: SearchGlobalContract.View) :
        BasePresenter<SearchGlobalContract.Model, SearchGlobalContract.View>(model, rootView), OnRefreshLoadMoreListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {
    // Given to every subscriber. Each onError override below resets paging and loading state
    // before the base subscriber reports the error through this handler.
    @Inject
    lateinit var mErrorHandler: RxErrorHandler
    // Supplies topActivity and currentActivity, which serve as the context for progress
    // subscribers, string lookups and navigation.
    @Inject
    lateinit var mAppManager: AppManager

    // Each list below is filled only by its search type's loader and cleared on a first-page
    // result. After every change the paired adapter is notified with notifyDataSetChanged.
    @Inject
    lateinit var mUserList: MutableList<UserExpertInfo>
    @Inject
    lateinit var mUserAdapter: ExpertAdapter

    @Inject
    lateinit var mCircleList: MutableList<CircleInfo>
    @Inject
    lateinit var mCircleAdapter: CircleRecommendAdapter1

    @Inject
    lateinit var mInteractionList: MutableList<InteractionInfo>
    @Inject
    lateinit var mInteractionAdapter: InteractionAdapter3

    @Inject
    lateinit var mStudioList: MutableList<StudioInfo>
    @Inject
    lateinit var mStudioAdapter: SearchStudioAdapter

    @Inject
    lateinit var mAgentList: MutableList<AgentInfo>
    @Inject
    lateinit var mAgentAdapter: SearchAgentAdapter

    // Only Product_Luck results are stored here. Product_Luck_MK uses the same model call but
    // sends its results to the view instead.
    @Inject
    lateinit var mLuckList: MutableList<LuckInfo>
    @Inject
    lateinit var mLuckAdapter: SearchLuckAdapter

    // Read only in onItemChildClick to find the logged-in UserInfo under the keep key. A missing
    // entry sends the user to login instead of performing the action.
    @Inject
    lateinit var cache: Cache<String, Any>

    // Defaults to the prototype search. init replaces it, and the loader reads it again on every
    // page request to pick both the type parameter and the endpoint.
    private var mSearchType = SearchType.ProtoType
    // Stays null until productSearch receives non-empty text. While it is null, page loads return
    // without any request.
    private var mSearchContent: SearchContent? = null

    // Built on first access, so the anonymous Page1 subclass can use the injected fields. pageSize
    // is set to 20 right after construction, and every result size is compared with it.
    private val page: IPage by lazy {
        object : Page1() {
            override fun load(pageNumber: Int, rows: Int) {
                // Ignores refresh and load-more gestures that arrive before any search has been
                // run.
                if (mSearchContent == null) return
                val params = HashMap<String, Any>()
                params["pageNumber"] = pageNumber
                params["pageSize"] = rows
                // type carries the current search type, sent alongside the type-specific endpoint
                // call chosen below.
                params["type"] = mSearchType
                mSearchContent?.let {
                    params["keyword"] = it.searchText
                    val targetId = it.targetId
                    // targetId is sent only when present and not blank. For example, null, an
                    // empty string or only spaces leave it out of the query.
                    if (targetId != null && targetId.isNotBlank()) {
                        params["targetId"] = targetId
                    }
                }
                when (mSearchType) {
                    SearchType.Interaction -> {
                        // doFinally calls the no-argument hideLoading when the stream completes,
                        // errors or is disposed. onNext and onError below also call the
                        // one-argument form with their own flag.
                        mModel.searchGlobalInteraction(params).doFinally { mRootView.hideLoading() }.map {
                            // Copies vote-level state onto each option before the list is stored.
                            // An isVote of 1 marks every option as chosen, any other value marks
                            // none, and every option receives the vote's totalVoteNum.
                            for (interactionInfo in it) {
                                interactionInfo.vote?.let { vote ->
                                    vote.optionList.forEach { option ->
                                        option.chose = vote.isVote == 1
                                        option.totalVoteNum = vote.totalVoteNum
                                    }
                                }
                            }
                            it
                        }.compose(RxLifecycleUtils.bindToLifecycle(mRootView)).subscribe(object : ErrorHandleSubscriber<List<InteractionInfo>>(mErrorHandler) {
                            override fun onNext(searchInteraction: List<InteractionInfo>) {
                                // A first-page result replaces the list; later pages append to it.
                                if (isFirstPage) mInteractionList.clear()
                                mInteractionList.addAll(searchInteraction)
                                mInteractionAdapter.notifyDataSetChanged()
                                // A page shorter than pageSize means no more data. With pageSize
                                // 20, 13 results pass true and 20 results pass false.
                                mRootView.hideLoading(searchInteraction.size < pageSize)
                                // An empty page reports false to finishLoad, the same value the
                                // error path passes.
                                page.finishLoad(searchInteraction.isNotEmpty())
                            }

                            // Resets the pager and loading state first, then lets the base
                            // subscriber pass the error to mErrorHandler.
                            override fun onError(t: Throwable) {
                                page.finishLoad(false)
                                mRootView.hideLoading(false)
                                super.onError(t)
                            }
                        })
                    }
                    // Same flow as the interaction branch without the vote mapping. Circle, user,
                    // studio and agent results each go into their own list and adapter.
                    SearchType.Circle -> {
                        mModel.searchGlobalCircle(params).doFinally { mRootView.hideLoading() }.compose(RxLifecycleUtils.bindToLifecycle(mRootView)).subscribe(object : ErrorHandleSubscriber<List<CircleInfo>>(mErrorHandler) {
                            override fun onNext(circleInfoList: List<CircleInfo>) {
                                if (isFirstPage)
                                    mCircleList.clear()
                                mCircleList.addAll(circleInfoList)
                                mCircleAdapter.notifyDataSetChanged()
                                mRootView.hideLoading(circleInfoList.size < pageSize)
                                page.finishLoad(circleInfoList.isNotEmpty())
                            }

                            override fun onError(t: Throwable) {
                                page.finishLoad(false)
                                mRootView.hideLoading(false)
                                super.onError(t)
                            }
                        })
                    }
                    SearchType.User -> {
                        mModel.searchGlobalUser(params).doFinally { mRootView.hideLoading() }.compose(RxLifecycleUtils.bindToLifecycle(mRootView)).subscribe(object : ErrorHandleSubscriber<List<UserExpertInfo>>(mErrorHandler) {
                            override fun onNext(expertInfoList: List<UserExpertInfo>) {
                                if (isFirstPage) mUserList.clear()
                                mUserList.addAll(expertInfoList)
                                mUserAdapter.notifyDataSetChanged()
                                mRootView.hideLoading(expertInfoList.size < pageSize)
                                page.finishLoad(expertInfoList.isNotEmpty())
                            }

                            override fun onError(t: Throwable) {
                                page.finishLoad(false)
                                mRootView.hideLoading(false)
                                super.onError(t)
                            }
                        })
                    }
                    // Prototype results are not held by the presenter. The view receives each page
                    // together with isFirstPage.
                    SearchType.ProtoType -> {
                        mModel.searchGlobalProtoType(params).doFinally { mRootView.hideLoading() }.compose(RxLifecycleUtils.bindToLifecycle(mRootView)).subscribe(object : ErrorHandleSubscriber<List<ProtoInfo>>(mErrorHandler) {
                            override fun onNext(searchPrototype: List<ProtoInfo>) {
                                // Handing isFirstPage to the view leaves replace-or-append to the
                                // view for this type.
                                mRootView.updateProtoType(isFirstPage, searchPrototype)
                                mRootView.hideLoading(searchPrototype.size < pageSize)
                                page.finishLoad(searchPrototype.isNotEmpty())
                            }

                            override fun onError(t: Throwable) {
                                page.finishLoad(false)
                                mRootView.hideLoading(false)
                                super.onError(t)
                            }
                        })
                    }
                    SearchType.Studio -> {
                        mModel.searchGlobalStudio(params).doFinally { mRootView.hideLoading() }.compose(RxLifecycleUtils.bindToLifecycle(mRootView)).subscribe(object : ErrorHandleSubscriber<List<StudioInfo>>(mErrorHandler) {
                            override fun onNext(studioInfoList: List<StudioInfo>) {
                                if (isFirstPage) mStudioList.clear()
                                mStudioList.addAll(studioInfoList)
                                mStudioAdapter.notifyDataSetChanged()
                                mRootView.hideLoading(studioInfoList.size < pageSize)
                                page.finishLoad(studioInfoList.isNotEmpty())
                            }

                            override fun onError(t: Throwable) {
                                page.finishLoad(false)
                                mRootView.hideLoading(false)
                                super.onError(t)
                            }
                        })
                    }
                    SearchType.Agent -> {
                        mModel.searchGlobalAgent(params).doFinally { mRootView.hideLoading() }.compose(RxLifecycleUtils.bindToLifecycle(mRootView)).subscribe(object : ErrorHandleSubscriber<List<AgentInfo>>(mErrorHandler) {
                            override fun onNext(agentInfoList: List<AgentInfo>) {
                                if (isFirstPage) mAgentList.clear()
                                mAgentList.addAll(agentInfoList)
                                mAgentAdapter.notifyDataSetChanged()
                                mRootView.hideLoading(agentInfoList.size < pageSize)
                                page.finishLoad(agentInfoList.isNotEmpty())
                            }

                            override fun onError(t: Throwable) {
                                page.finishLoad(false)
                                mRootView.hideLoading(false)
                                super.onError(t)
                            }
                        })
                    }
                    // Second-hand search calls searchGlobalProduct1 and blind box calls
                    // searchGlobalProduct. Both pass results to the view through separate update
                    // methods.
                    SearchType.Product_SecondHand -> {
                        mModel.searchGlobalProduct1(params).doFinally { mRootView.hideLoading() }.compose(RxLifecycleUtils.bindToLifecycle(mRootView)).subscribe(object : ErrorHandleSubscriber<List<ProductInfo>>(mErrorHandler) {
                            override fun onNext(searchProduct: List<ProductInfo>) {
                                mRootView.updateSecondHandType(isFirstPage, searchProduct)
                                mRootView.hideLoading(searchProduct.size < pageSize)
                                page.finishLoad(searchProduct.isNotEmpty())
                            }

                            override fun onError(t: Throwable) {
                                page.finishLoad(false)
                                mRootView.hideLoading(false)
                                super.onError(t)
                            }
                        })
                    }
                    SearchType.Product_BlindBox -> {
                        mModel.searchGlobalProduct(params).doFinally { mRootView.hideLoading() }.compose(RxLifecycleUtils.bindToLifecycle(mRootView)).subscribe(object : ErrorHandleSubscriber<List<ProductInfo>>(mErrorHandler) {
                            override fun onNext(searchProduct: List<ProductInfo>) {
                                mRootView.updateBlindBox(isFirstPage, searchProduct)
                                mRootView.hideLoading(searchProduct.size < pageSize)
                                page.finishLoad(searchProduct.isNotEmpty())
                            }

                            override fun onError(t: Throwable) {
                                page.finishLoad(false)
                                mRootView.hideLoading(false)
                                super.onError(t)
                            }
                        })
                    }
                    // Product_Luck and Product_Luck_MK call the same searchGlobalProduct2. Only
                    // this branch keeps the results in mLuckList.
                    SearchType.Product_Luck -> {
                        mModel.searchGlobalProduct2(params).doFinally { mRootView.hideLoading() }.compose(RxLifecycleUtils.bindToLifecycle(mRootView)).subscribe(object : ErrorHandleSubscriber<List<LuckInfo>>(mErrorHandler) {
                            override fun onNext(searchProduct: List<LuckInfo>) {
                                if (isFirstPage) mLuckList.clear()
                                mLuckList.addAll(searchProduct)
                                mLuckAdapter.notifyDataSetChanged()
                                mRootView.hideLoading(searchProduct.size < pageSize)
                                page.finishLoad(searchProduct.isNotEmpty())
                            }

                            override fun onError(t: Throwable) {
                                page.finishLoad(false)
                                mRootView.hideLoading(false)
                                super.onError(t)
                            }
                        })
                    }
                    SearchType.Product_Luck_MK -> {
                        mModel.searchGlobalProduct2(params).doFinally { mRootView.hideLoading() }.compose(RxLifecycleUtils.bindToLifecycle(mRootView)).subscribe(object : ErrorHandleSubscriber<List<LuckInfo>>(mErrorHandler) {
                            override fun onNext(searchProduct: List<LuckInfo>) {
                                // MK results go to updateMoLi and never enter mLuckList, so the
                                // list clearing in productSearch does not reach them.
                                mRootView.updateMoLi(isFirstPage, searchProduct)
                                mRootView.hideLoading(searchProduct.size < pageSize)
                                page.finishLoad(searchProduct.isNotEmpty())
                            }

                            override fun onError(t: Throwable) {
                                page.finishLoad(false)
                                mRootView.hideLoading(false)
                                super.onError(t)
                            }
                        })
                    }
                }
            }
        }.apply { pageSize = 20 }
    }

    // Only stores the type read by the next page load; it does not start a search.
    fun init(searchType: Int) {
        mSearchType = searchType
    }

    fun productSearch(searchContent: SearchContent) {
        // Empty or null text clears the six presenter-held lists, notifies their adapters and
        // returns without a request. Results handed to the view by the update methods are not
        // touched here, and mSearchContent keeps its previous value.
        if (TextUtils.isEmpty(searchContent.searchText)) {
            mUserList.clear()
            mCircleList.clear()
            mStudioList.clear()
            mAgentList.clear()
            mInteractionList.clear()
            mLuckList.clear()
            mUserAdapter.notifyDataSetChanged()
            mCircleAdapter.notifyDataSetChanged()
            mStudioAdapter.notifyDataSetChanged()
            mAgentAdapter.notifyDataSetChanged()
            mInteractionAdapter.notifyDataSetChanged()
            mLuckAdapter.notifyDataSetChanged()
            return
        }
        // Storing the content first lets later refresh and load-more reuse the same keyword and
        // targetId.
        mSearchContent = searchContent
        // Same call onRefresh makes, so a new search and a pull-to-refresh load identically.
        page.loadPage(true)
    }

    /**
     * 关注用户/代理
     *
     * @param agent true代理 false用户
     */
    private fun follow(agent: Boolean, target_id: String, position: Int) {
        // position indexes mAgentList when agent is true and mUserList otherwise. It must still
        // point at the tapped row when the response arrives. The returned Int becomes that item's
        // isFollow value.
        mModel.follow(target_id)
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(object : ProgressSubscriber<Int>(mAppManager.topActivity, mErrorHandler) {
                    override fun onNext(integer: Int) {
                        super.onNext(integer)
                        if (agent) {
                            mAgentList[position].isFollow = integer
                            mAgentAdapter.notifyDataSetChanged()
                        } else {
                            mUserList[position].isFollow = integer
                            mUserAdapter.notifyDataSetChanged()
                        }
                    }
                })
    }

    /**
     * 圈子申请
     *
     * @param id 圈子id
     */
    private fun circleApply(id: String) {
        // The second argument is passed empty. The returned Int is stored as applyState on the
        // circle whose id matches. If none matches, nothing changes, but the adapter is still
        // notified.
        mModel.circleApply(id, "")
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(object : ProgressSubscriber<Int>(mAppManager.topActivity, mErrorHandler) {
                    override fun onNext(integer: Int) {
                        super.onNext(integer)
                        mCircleList.find {
                            it.id == id
                        }?.applyState = integer
                        mCircleAdapter.notifyDataSetChanged()
                    }
                })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // A null item shows the R.string.date_error message when a top activity exists, then
        // returns instead of throwing.
        if (adapter.getItem(position) == null) {
            mAppManager.topActivity?.getString(R.string.date_error)?.apply {
                mRootView.showMessage(this)
            }
            return//数据有问题，但是能不报错就不报错吧
        }
        // Dispatches on the item's runtime class, so one listener serves every adapter. Item
        // classes not listed here are ignored.
        when (adapter.getItem(position)) {
            is UserExpertInfo -> {
                (adapter.getItem(position) as UserExpertInfo).apply {
                    // Role, id and targetId are all passed to PageUtils.roleJumpRouter, which
                    // picks the destination page.
                    PageUtils.roleJumpRouter(mAppManager.topActivity, role, id, targetId)
                }
            }
            is CircleInfo -> {
                (adapter.getItem(position) as CircleInfo).apply {
                    // Circles open their detail page by id only.
                    ARouter.getInstance().build("/PAGE/interaction/circle/detail")
                            .withString("KEY_ID", id)
                            .navigation()
                }

            }
            is StudioInfo -> {
                // Studio and agent items are passed whole as KEY_OBJECT rather than by id.
                ARouter.getInstance().build("/PAGE/studio/home").withObject("KEY_OBJECT", adapter.getItem(position) as StudioInfo).navigation()
            }
            is AgentInfo -> {
                ARouter.getInstance().build("/PAGE/agent/home").withObject("KEY_OBJECT", adapter.getItem(position) as AgentInfo).navigation()
            }
            is InteractionInfo -> {
                (adapter.getItem(position) as InteractionInfo).apply {
                    //视频跳抖音
                    if (!TextUtils.isEmpty(videoUrl)) {
                        // Checks run in order, so a non-empty videoUrl takes precedence over type
                        // and userRole; a type 1 item with a video still opens this page. The
                        // route also sends the current search text, which relies on mSearchContent
                        // being set.
                        ARouter.getInstance().build("/PAGE/interaction/tiktok")
                                .withString("KEY_ID", id)
                                .withInt("KEY_TYPE", 5)
                                .withString("KEY_NAME", mSearchContent!!.searchText)
                                .navigation(mAppManager.currentActivity)
                    } else if (type == 1) {
                        // type 1 without a video opens the interaction detail page with only its
                        // id.
                        ARouter.getInstance().build("/PAGE/interaction/detail")
                                .withString("KEY_ID", id)
                                .navigation(mAppManager.currentActivity)
                    } else if (userRole == 2) {//这个是官方新闻
                        // userRole 2 opens the news detail page with KEY_TYPE 1 and uses
                        // navigation without an activity argument.
                        ARouter.getInstance().build("/PAGE/news/detail")
                                .withString("KEY_ID", id)
                                .withInt("KEY_TYPE", 1)
                                .navigation()
                    } else {
                        // Any other interaction passes the whole item plus a shared-element
                        // transition pairing the tapped row's interaction_item_avatar view with
                        // the name pic. currentActivity must be non-null for the !! to hold.
                        val postcard = ARouter.getInstance().build("/PAGE/interaction/detail")
                                .withString("KEY_ID", id)
                                .withObject("KEY_OBJECT", this).withOptionsCompat(ActivityOptionsCompat.makeSceneTransitionAnimation(
                                        mAppManager.currentActivity!!, Pair<View,String>(
                                        view.findViewById<View>(R.id.interaction_item_avatar),
                                        "pic")))
                        postcard.navigation(mAppManager.currentActivity)
                    }
                }
            }
            is LuckInfo -> {
                (adapter.getItem(position) as LuckInfo).apply {
                    // Luck items open through PageUtils.jumpLuck with their id.
                    PageUtils.jumpLuck(mAppManager.topActivity, id)
                }
            }
            is CommentProduct -> {
                (adapter.getItem(position) as CommentProduct).apply {
                    // The search point is recorded with the current keyword and product id before
                    // doAction runs, because the two apply blocks execute in order on the same
                    // item.
                    SearchPoint.recordPro(SearchRecordEventPro(mSearchContent!!.searchText, id))
                }.apply {
                    AdapterDataFactory.doAction(mAppManager.topActivity,this)
                }

            }
        }
    }

    // Event-bus handler for CircleInfo events. It copies applyState onto the circle with the same
    // id so the list reflects joins made elsewhere; unknown ids only trigger a notify.
    @Subscriber//订阅事件
    fun CircleUpdate(circleInfo: CircleInfo) {
        mCircleList.find {
            it.id == circleInfo.id
        }?.applyState = circleInfo.applyState
        mCircleAdapter.notifyDataSetChanged()
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (adapter.getItem(position) == null) {
            mAppManager.topActivity?.getString(R.string.date_error)?.apply {
                mRootView.showMessage(this)
            }
            return//数据有问题，但是能不报错就不报错吧
        }
        // Looked up once per tap. A null value means no logged-in user, and each handled branch
        // then starts login and returns before acting.
        val userInfo = cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?
        when (adapter.getItem(position)) {
            is UserExpertInfo -> {
                if (userInfo == null) {
                    LoginNavigationCallbackImpl.login()
                    return
                }
                (adapter.getItem(position) as UserExpertInfo).apply {
                    // Only these three follow states trigger a request; any other isFollow value
                    // does nothing on tap.
                    if (isFollow == FollowState.UnFollow || isFollow == FollowState.Followed || isFollow == FollowState.FollowMutual)
                        // Users are followed by id, while agents below are followed by userId.
                        follow(false, id, position)
                }
            }
            is CircleInfo -> {
                if (userInfo == null) {
                    LoginNavigationCallbackImpl.login()
                    return
                }
                (adapter.getItem(position) as CircleInfo).apply {
                    // NotJoin applies directly through circleApply, NotApply opens
                    // CircleJoinDialog on the view's fragment manager, and any other state does
                    // nothing.
                    when (applyState) {
                        ApplyState.NotJoin -> {
                            circleApply(id)
                        }
                        ApplyState.NotApply -> {
                            CircleJoinDialog.newInstance(this).show(mRootView.getMyFragmentManager(), "Dialog_Circle_Apply")
                        }
                    }
                }
            }
            is AgentInfo -> {
                if (userInfo == null) {
                    LoginNavigationCallbackImpl.login()
                    return
                }
                (adapter.getItem(position) as AgentInfo).apply {
                    // Agents have no state check here, so every tap by a logged-in user sends a
                    // follow request.
                    follow(true, userId, position)
                }
            }
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Continues paging with the stored search type and content.
        page.loadPage(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Reloads the first page; a result then replaces the list for that type.
        page.loadPage(true)
    }
}
