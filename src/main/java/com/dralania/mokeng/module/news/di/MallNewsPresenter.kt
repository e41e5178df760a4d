/*
 * Runs the paged mall news feed and turns taps on feed items into route navigation or praise
 * requests. Pages come from mModel.getNewsList through the page object into mList, and
 * mAdapter.notifyDataSetChanged redraws them. Refresh, load-more and network callbacks all
 * re-enter through page.loadPage. Clicks read the NewsInfo at the tapped position and pick an
 * ARouter path by info.type or by the child view id, with a cached UserInfo acting as the login
 * check. init starts loading and registers for network changes; onDestroy unregisters.
 */
package com.dralania.mokeng.module.news.di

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
import com.dralania.mokeng.app.data.entity.NewsInfo
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.data.entity.WebShare
import com.dralania.mokeng.app.data.entity.newversion.InviteLuckData
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.app.utils.network.NetWorkMonitor
import com.dralania.mokeng.app.utils.network.NetWorkMonitorManager
import com.dralania.mokeng.app.utils.network.NetWorkState
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.news.adapter.MallNewsAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import javax.inject.Inject
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

@ActivityScope
class MallNewsPresenter @Inject
constructor(model: MallNewsContract.Model, rootView: MallNewsContract.View) :
    BasePresenter<MallNewsContract.Model, MallNewsContract.View>(model, rootView), BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener, OnRefreshLoadMoreListener {
    @Inject
    lateinit var mAppManager: AppManager

    @Inject
    lateinit var mErrorHandler: RxErrorHandler

    // Backs the feed; it is changed in place, each change here is followed by
    // mAdapter.notifyDataSetChanged, and click handlers index it by adapter position.
    @Inject
    lateinit var mList: MutableList<NewsInfo>

    @Inject
    lateinit var mAdapter: MallNewsAdapter

    // Holds the logged-in UserInfo under IntelligentCache.getKeyOfKeep("UserInfo"); when that
    // lookup is null, reply and praise taps ask for login instead.
    @Inject
    lateinit var cache: Cache<String, Any>

    // Created on first access, normally from init; Page1 supplies the page number and limit to
    // load, which reports the outcome back through finishLoad.
    internal val page: IPage by lazy {
        object : Page1() {
            override fun load(pageNumber: Int, pageLimit: Int) {
                // The request keys pageNumber and pageSize carry the values Page1 passed in.
                val params = HashMap<String, Any>()
                params["pageNumber"] = pageNumber
                params["pageSize"] = pageLimit
                mModel.getNewsList(params)
                    .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                    .subscribe(object : ErrorHandleSubscriber<List<NewsInfo>>(mErrorHandler) {
                        // Set in onNext so that onComplete can tell whether the request finished
                        // without delivering a list.
                        private var received = false

                        override fun onNext(t: List<NewsInfo>) {
                            received = true
                            // On the first page the old items are dropped, so a refresh replaces
                            // the feed; later pages append.
                            if (isFirstPage()) {
                                mList.clear()
                            }
                            mList.addAll(t)
                            mAdapter.notifyDataSetChanged()
                            // Passes true when the page came back short, e.g. 7 items against a
                            // pageSize of 10, and false for a full page.
                            this@MallNewsPresenter.mRootView.hideLoading(t.size < pageSize)
                            // An empty list is reported as false, the same value onError reports.
                            page.finishLoad(t.isNotEmpty())
                        }

                        // Resets the page and loading state before handing the error to
                        // RxErrorHandler through super.
                        override fun onError(t: Throwable) {
                            page.finishLoad(false)
                            mRootView.hideLoading(false)
                            super.onError(t)
                        }

                        override fun onComplete() {
                            super.onComplete()
                            // A completion with no onNext still tells the page object and the view
                            // that the request ended.
                            if (!received) {
                                page.finishLoad()
                                mRootView.hideLoading(false)
                            }
                        }
                    })
            }
        }
    }


    fun init() {
        page.loadPage(true)
        // Registers this presenter with the network monitor; onDestroy removes it again.
        NetWorkMonitorManager.getInstance().register(this)
    }

    @NetWorkMonitor(monitorFilter = [NetWorkState.WIFI, NetWorkState.GPRS])
    fun onNetWorkStateChange(netWorkState: NetWorkState) {
        // Reloads from the first page only while the feed is empty, so an initial load that got
        // nothing is retried when a WIFI or GPRS state arrives, and a filled feed is left alone.
        if (mList.isEmpty())
            page.loadPage(true)
    }

    // Sends a type 1 praise request for the item id; on reply, onNext flips that list entry's
    // praise state locally and redraws.
    private fun dynamicPraise(position: Int, id: String) {
        val params = HashMap<String, Any>()
        params["targetId"] = id
        params["type"] = 1
        mModel.addPraise(params)
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : ProgressSubscriber<Boolean>(mAppManager.topActivity, mErrorHandler) {
                override fun onNext(t: Boolean) {
                    super.onNext(t)
                    // Example: isPraise 0 with praiseNum 5 becomes isPraise 1, praiseNum 6 and
                    // isPlayAnimation true; isPraise 1 with praiseNum 5 becomes 0 and 4, while
                    // praiseNum 0 stays 0 so the count never goes below zero.
                    if (mList[position].isPraise== 0) {
                        mList[position].isPlayAnimation = true
                        mList[position].praiseNum = mList[position].praiseNum + 1

                    } else {
                        if (mList[position].praiseNum != 0)
                            mList[position].praiseNum = mList[position].praiseNum - 1
                    }
                    // Any nonzero isPraise becomes 0, and 0 becomes 1.
                    mList[position].isPraise= if (mList[position].isPraise !=0) 0 else 1
                    mAdapter.notifyDataSetChanged()

                }
            })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Positions without a NewsInfo fall through to the date_error message at the end.
        if (adapter.getItem(position) != null && adapter.getItem(position) is NewsInfo) {
            val info = adapter.getItem(position) as NewsInfo
            val action = LinkedHashMap<String, Any>()
            action["event"] = "kl_detail"
            action["target"] = info.id
            // Records a kl_detail event for the item before navigating; the subscription has no
            // callbacks and is bound to the view lifecycle.
            mModel.actionRecord(action)
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe()
            // Types 0 to 4 each pick a route; any other type only records the event.
            when (info.type) {
                0 -> ARouter.getInstance()
                    .build("/PAGE/prssoduct")
                    .withString(
                        "KEY_ID", info.id
                    )
                    .navigation()

                1 ->
                    if (info.targetId.isEmpty()) {
                        val route = ARouter.getInstance().build("/PAGE/news/detail")
                            .withString("KEY_ID", info.id)
                            .withInt("KEY_TYPE", 1)
                        // The "pic" scene transition is added only when the tapped item view
                        // contains mall_news_item_transition_pic, and navigation starts from the
                        // top activity.
                        val sharedElement = view.findViewById<View>(R.id.mall_news_item_transition_pic)
                        if (sharedElement != null) {
                            route.withOptionsCompat(
                                ActivityOptionsCompat.makeSceneTransitionAnimation(
                                    mAppManager.topActivity!!,
                                    Pair(sharedElement, "pic")
                                )
                            )
                        }
                        route.navigation(mAppManager.topActivity)
                    } else {//跳转至商品详情
                        ARouter.getInstance()
                            .build("/PAGE/prssoduct")
                            .withString("KEY_ID", info.targetId)
                            .navigation()
                    }

                2 ->
                    ARouter.getInstance()
                        .build("/PAGE/interaction/detail")
                        .withString("KEY_ID", info.id)
                        .navigation()
                // Packs the item's rule, mlsNum, cckDoubleRole and luckList into an InviteLuckData
                // for the route. An "activityLayout" shared element is added when present, and
                // LoginNavigationCallbackImpl is the navigation callback.
                3 ->
                    //X5活动
                    ARouter.getInstance()
                        .build("/PAGE/invite/free")
                        .withObject(
                            "KEY_OBJECT",
                            InviteLuckData(info.rule, info.mlsNum, info.cckDoubleRole, info.luckList)
                        )
                        .apply {
                            val sharedElement = view.findViewById<View>(com.ixvavik.oqsl.R.id.invite_free_activity)
                            if (sharedElement != null) {
                                withOptionsCompat(
                                    ActivityOptionsCompat.makeSceneTransitionAnimation(
                                        mAppManager.topActivity!!,
                                        Pair(sharedElement, "activityLayout")
                                    )
                                )
                            }
                        }
                        .navigation(
                            mAppManager.topActivity,
                            LoginNavigationCallbackImpl()
                        )
                // Only items with isShare 1 get a WebShare attachment; others open the web route
                // with linkUrl alone.
                4 -> if (info.isShare == 1) {
                    val share = cache[IntelligentCache.getKeyOfKeep("UserInfo")] as UserInfo?
                    var url = info.linkUrl.replace("?isInApp=1", "")
                        .replace("isInApp=1&", "")
                        .replace("&isInApp=1", "")
                    // Joins inCode with & when a query already exists and with ? otherwise, so
                    // "a?x=2" gets "&inCode=" plus the invite code and "a" gets "?inCode=" plus
                    // it.
                    url =
                        if (url.contains("?")) "$url&inCode=${if (share != null) share.inviteCode else null}"
                        else "$url?inCode=${if (share != null) share.inviteCode else null}"
                    // The rebuilt url goes only into the WebShare object; KEY_URL still carries
                    // info.linkUrl unchanged.
                    ARouter.getInstance()
                        .build("/PAGE/base/web")
                        .withString("KEY_URL", info.linkUrl)
                        .withObject(
                            "KEY_ATTACH",
                            WebShare(info.content, info.shareText, info.imgUrl, url)
                        )
                        .navigation()
                } else {
                    ARouter.getInstance()
                        .build("/PAGE/base/web")
                        .withString("KEY_URL", info.linkUrl)
                        .navigation()
                }

            }
        } else {
            // The message is shown only when a top activity exists, since the text comes from its
            // resources.
            mAppManager.topActivity?.getString(R.string.date_error)?.let { mRootView.showMessage(it) }
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (adapter.getItem(position) != null && adapter.getItem(position) is NewsInfo) {
            val info = adapter.getItem(position) as NewsInfo
            // Read once per tap; the reply and praise branches use it as the login check.
            val share = cache[IntelligentCache.getKeyOfKeep("UserInfo")] as UserInfo?

            when (view.id) {

                // This opens the product route with targetId whatever the item type.
                R.id.mall_news_item_product_layout ->
                    ARouter.getInstance()
                        .build("/PAGE/prssoduct")
                        .withString("KEY_ID", info.targetId)
                        .navigation()

                // Unlike item type 3 in onItemClick, this route gets only KEY_BOOLEAN true and no
                // InviteLuckData.
                com.ixvavik.oqsl.R.id.mall_news_item_x5 ->
                    //跳转至X5
                    ARouter.getInstance()
                        .build("/PAGE/invite/free")
                        .withBoolean("KEY_BOOLEAN", true)
                        .navigation(
                            mAppManager.topActivity,
                            LoginNavigationCallbackImpl()
                        )
                R.id.mall_news_item_publish_layout -> {
                    PageUtils.roleJumpRouter(
                        mAppManager.topActivity,
                        info.userRole,
                        info.userId,
                        info.publishTargetId
                    )
                }
                R.id.mall_news_item_reply_layout -> {
                    if (share == null) {
                        LoginNavigationCallbackImpl.login()
                    } else {
                        // Follows types 0 to 2 of onItemClick, except that type 1 always opens
                        // news detail with no transition and type 2 adds KEY_ATTACH true; other
                        // types do nothing here.
                        when (info.type) {
                            0 -> ARouter.getInstance()
                                .build("/PAGE/prssoduct")
                                .withString(
                                    "KEY_ID", info.id
                                )
                                .navigation()

                            1 ->
                                ARouter.getInstance()
                                    .build("/PAGE/news/detail")
                                    .withString("KEY_ID", info.id)
                                    .withInt("KEY_TYPE", 1)
                                    .navigation()

                            2 ->
                                ARouter.getInstance()
                                    .build("/PAGE/interaction/detail")
                                    .withString("KEY_ID", info.id)
                                    .withBoolean("KEY_ATTACH", true)
                                    .navigation()
                        }
                    }


                }
                R.id.mall_news_item_praise_layout -> {
                    if (share == null) {
                        // A logged-out praise tap records a login_source_event with extra 2 before
                        // the login call.
                        val actionLogin = LinkedHashMap<String, Any>()
                        actionLogin["event"] = "login_source_event"
                        actionLogin["extra"] = 2
                        mModel.actionRecord(actionLogin)
                            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                            .subscribe()
                        LoginNavigationCallbackImpl.login()
                    } else {
                        // The position is passed on so the reply can update that list entry.
                        dynamicPraise(position, info.id)
                    }
                }
            }

        } else {
            mAppManager.topActivity?.getString(R.string.date_error)?.let { mRootView.showMessage(it) }
        }
    }

    // Load-more calls loadPage(false), while refresh calls loadPage(true), the same call that init
    // and the network callback use.
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page.loadPage(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page.loadPage(true)
    }

    // Removes the network monitor registration made in init, after the base presenter's own
    // cleanup.
    override fun onDestroy() {
        super.onDestroy()
        NetWorkMonitorManager.getInstance().unregister(this)
    }
}
