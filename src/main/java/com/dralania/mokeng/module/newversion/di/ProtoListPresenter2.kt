/*
 * Presents a paged news and product list. It also routes taps on list items and their child views
 * to other screens. One shared query map holds the filters, the tab id and the paging values, and
 * each request reads it. The page object's load callback sends that map to the model, then fills
 * mList and notifies the adapter. init must run first: it puts the tab and sort into the map,
 * loads the first page and registers for network callbacks, which onDestroy later removes.
 */
package com.dralania.mokeng.module.newversion.di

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
import com.dralania.mokeng.app.event.RefreshTangramEvent
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.app.utils.network.NetWorkMonitor
import com.dralania.mokeng.app.utils.network.NetWorkMonitorManager
import com.dralania.mokeng.app.utils.network.NetWorkState
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.news.adapter.MallNewsAdapter1
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber
import javax.inject.Inject

/**
 * Activity-scoped presenter that serves as the adapter's item and child-click listener and as the
 * refresh and load-more listener, so one object handles both loading and navigation for the list.
 */
@ActivityScope
class ProtoListPresenter2 @Inject constructor(model: ProtoListContract2.Model, rootView: ProtoListContract2.View) :
    BasePresenter<ProtoListContract2.Model, ProtoListContract2.View>(model, rootView),
    BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener,
    OnRefreshLoadMoreListener {

    @Inject
    lateinit var mErrorHandler: RxErrorHandler
    @Inject
    lateinit var mAppManager: AppManager
    /**
     * Filled by the page callback and shrunk by the delete event; click positions from the adapter
     * are used directly as indexes into this list.
     */
    @Inject
    lateinit var mList: MutableList<NewsInfo>
    @Inject
    lateinit var mAdapter: MallNewsAdapter1
    /**
     * Looked up under the kept "UserInfo" key; a null result is treated as not logged in, which
     * sends reply and praise taps to login instead.
     */
    @Inject
    lateinit var cache: Cache<String, Any>

    /**
     * Null until init runs; carried in every RefreshTangramEvent so listeners know which tab is
     * refreshing.
     */
    private var mTabId: String? = null

    /**
     * Query parameters shared by every page request, so filters set by refresh or
     * refreshWithChangeClassifyIds stay in force for later pages and load-more calls.
     */
    private val map: MutableMap<String, Any> by lazy {
        mutableMapOf<String, Any>()
    }

    private val page: IPage by lazy {
        object : Page1() {
            override fun load(pageNumber: Int, size: Int) {
                // The page number and size are rewritten on every load, while the other keys keep
                // whatever the filter methods last set.
                map["pageNumber"] = pageNumber
                map["pageSize"] = size
                // Bound to the view's lifecycle so a response arriving after the view is gone is
                // not delivered to it.
                mModel.protoTypeList(map)
                        .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                        .subscribe(object : ErrorHandleSubscriber<List<NewsInfo>>(mErrorHandler) {
                            override fun onNext(protoInfo: List<NewsInfo>) {
                                // A first-page load replaces the list instead of appending, which
                                // is how pull-to-refresh and filter changes drop stale rows.
                                if (isFirstPage) {
                                    mList.clear()
                                }
                                mList.addAll(protoInfo)
                                // Passes only the count of rows just appended to the
                                // insert-notification helper.
                                notifyInserted(mAdapter, protoInfo.size)
                                // compared against the page's configured size field
                                mRootView.hideLoading(protoInfo.size < pageSize)
                                // An empty response reports an unsuccessful load to the page
                                // object, even though the request itself succeeded.
                                page.finishLoad(protoInfo.isNotEmpty())
                            }

                            override fun onError(t: Throwable) {
                                // On failure the page load is closed as unsuccessful and loading
                                // is hidden before the error handler reports the error.
                                page.finishLoad(false)
                                mRootView.hideLoading(false)
                                super.onError(t)
                            }

                            override fun onComplete() {
                                super.onComplete()
                                // Runs after onNext when the stream ends normally and closes the
                                // load again with the page object's default argument.
                                page.finishLoad()
                                mRootView.hideLoading(false)
                            }
                        })
            }
        }
    }

    /**
     * Sort is reset to 0 each time init is called. The first page is requested before network
     * monitoring starts.
     */
    fun init(tabId: String) {
        mTabId = tabId
        map["sort"] = 0
        map["tabId"] = tabId
        page.loadPage(true)
        NetWorkMonitorManager.getInstance().register(this)
    }

    /**
     * Called for WIFI and GPRS state changes only. It reloads just when the list is still empty,
     * for example after a first load that failed while offline.
     */
    @NetWorkMonitor(monitorFilter = [NetWorkState.WIFI, NetWorkState.GPRS])
    fun onNetWorkStateChange(netWorkState: NetWorkState) {
        if (mList.size == 0 && mModel != null) {
            EventBus.getDefault().post(RefreshTangramEvent(mTabId), "TAG_Refresh_Tangram")
            page.loadPage(true)
        }
    }

    /**
     * The key is removed before the new values are merged, so a key that appears in both survives.
     * For example, removeKey "sort" with mMap {sort=1} ends with sort=1.
     */
    fun refresh(mMap: Map<String, Any>, removeKey: String) {
        map.remove(removeKey)
        map.putAll(mMap)
        page.loadPage(true)
    }

    /**
     * A null or empty value drops the key, so the request carries no such filter. Any other value
     * replaces the previous one, and the list reloads from the first page.
     */
    fun refreshWithChangeClassifyIds(classifyId: String?, priceRange: String?) {
        if (classifyId.isNullOrEmpty()) {
            map.remove("classifyIds")
        }
        else {
            map["classifyIds"] = classifyId!!
        }
        if (priceRange.isNullOrEmpty()) {
            map.remove("priceRange")
        }
        else {
            map["priceRange"] = priceRange!!
        }
        page.loadPage(true)
    }

    /**
     * 点赞
     * @param position Int 点赞条目的position
     * @param id String 所点赞的id
     * @param type Int 点赞类型
     */
    private fun dynamicPraise(position: Int, id: String, type: Int = 1) {
        // This local map shadows the list's query map, so a praise request never changes the
        // paging or filter parameters.
        val map = HashMap<String, Any>()
        map["targetId"] = id
        map["type"] = type
        mModel.addPraise(map)
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(object : ProgressSubscriber<Any>(mAppManager.topActivity, mErrorHandler) {
                    override fun onNext(t: Any) {
                        super.onNext(t as Boolean)
                        // The count change depends on the state before the toggle. With isPraise 0
                        // and 5 praises, the result is 6 with the animation flag set. With
                        // isPraise 1, the count drops by one but never below 0.
                        if (mList[position].isPraise == 0) {
                            mList[position].isPlayAnimation = true
                            mList[position].setPraiseNum(mList[position].praiseNum + 1)
                        }
                        else {
                            if (mList[position].praiseNum != 0) {
                                mList[position].setPraiseNum(mList[position].praiseNum - 1)
                            }
                        }
                        // The flag flips only after the count update, because that update reads
                        // the old value.
                        mList[position].isPraise = if (mList[position].isPraise == 0) 1 else 0
                        mAdapter.notifyDataSetChanged()
                    }
                })
    }

    /**
     * An item that is not a NewsInfo shows the date_error text, but only when a top activity
     * exists. Otherwise the item type picks the route, and types outside 0 to 4 do nothing.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        adapter.getItem(position).let {
            if (it !is NewsInfo) {
                mAppManager.topActivity?.getString(R.string.date_error)?.let { message ->
                    mRootView.showMessage(message)
                }
                return
            }
            when (it.type) {
                0 -> {  // 产品
                    ARouter.getInstance().build("/PAGE/prssoduct")
                            .withString("KEY_ID", it.id)
                            .navigation()
                }
                1 -> {  // 新闻
                    // A news item with no targetId opens news detail. Otherwise its targetId is
                    // opened as a product id.
                    if (it.targetId.isEmpty()) {
                        ARouter.getInstance().build("/PAGE/news/detail")
                                .withString("KEY_ID", it.id)
                                .withInt("KEY_TYPE", 1)
                                .apply {
                                    // The shared-element transition is added only when the tapped
                                    // row contains the transition picture, paired under the name
                                    // "pic".
                                    view.findViewById<View>(R.id.mall_news_item_transition_pic)?.let {
                                        withOptionsCompat(
                                                ActivityOptionsCompat.makeSceneTransitionAnimation(mAppManager.topActivity!!,
                                                        Pair(it, "pic")))
                                    }
                                }
                                .navigation(mAppManager.topActivity)
                    }
                    else {
                        ARouter.getInstance().build("/PAGE/prssoduct")
                                .withString("KEY_ID", it.targetId)
                                .navigation()
                    }
                }
                2 -> {  // 互动
                    ARouter.getInstance().build("/PAGE/interaction/detail")
                            .withString("KEY_ID", it.id)
                            .navigation()
                }
                3 -> {  // 粉生星
                    ARouter.getInstance().build("/PAGE/invite/free")
                            .withObject("KEY_OBJECT", InviteLuckData(it.rule, it.mlsNum, it.cckDoubleRole, it.luckList))
                            .apply {
                                view.findViewById<View>(com.ixvavik.oqsl.R.id.invite_free_activity)?.let {
                                    withOptionsCompat(
                                        ActivityOptionsCompat.makeSceneTransitionAnimation(mAppManager.topActivity!!,
                                            Pair(it, "activityLayout")))
                                }
                            }
                            .navigation(mAppManager.topActivity, LoginNavigationCallbackImpl())
                }
                4 -> {  // 公告内容 图文
                    // Shareable items also attach a WebShare whose URL is derived from linkUrl,
                    // while KEY_URL keeps the unmodified linkUrl.
                    if (it.isShare == 1) {
                        ARouter.getInstance().build("/PAGE/base/web")
                            .withString("KEY_URL", it.linkUrl)
                            .apply {
                                val userInfo = cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?
                                var tempUrl = it.linkUrl
                                // The order of the three removals matters. "isInApp=1&" covers a
                                // first or middle parameter, "?isInApp=1" a lone one and
                                // "&isInApp=1" a last one. So p?isInApp=1&a=2 becomes p?a=2.
                                tempUrl = tempUrl.replace("isInApp=1&", "")
                                    .replace("?isInApp=1", "")
                                    .replace("&isInApp=1", "")
                                // inCode is joined with & when a query string remains and with ?
                                // otherwise, so p?a=2 becomes p?a=2&inCode=… and p becomes
                                // p?inCode=…. With no cached user, the value after inCode= is left
                                // blank.
                                if (tempUrl.contains("?")) {
                                    tempUrl = "$tempUrl&inCode=${userInfo?.inviteCode ?: ""}"
                                }
                                else {
                                    tempUrl = "$tempUrl?inCode=${userInfo?.inviteCode ?: ""}"
                                }
                                withObject("KEY_ATTACH", WebShare(
                                    it.content, it.shareText, it.imgUrl,
                                    tempUrl
                                ))
                            }
                                .navigation()
                    }
                    else {
                        ARouter.getInstance().build("/PAGE/base/web")
                                .withString("KEY_URL", it.linkUrl)
                                .navigation()
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Same non-NewsInfo guard as a whole-item tap. The cached user is read once per click and then
     * the clicked view's id selects the action.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        adapter.getItem(position).let {
            if (it !is NewsInfo) {
                mAppManager.topActivity?.getString(R.string.date_error)?.let { message ->
                    mRootView.showMessage(message)
                }
                return
            }
            val user = cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?
            when (view.id) {
                R.id.mall_news_item_publish_layout -> {
                    // The publisher area delegates routing to PageUtils with the item's userRole,
                    // userId and publishTargetId, whatever the item type.
                    PageUtils.roleJumpRouter(mAppManager.topActivity, it.userRole, it.userId, it.publishTargetId)
                }
                // A reply needs a cached user. Unlike a whole-item tap, interaction items here
                // also pass KEY_ATTACH true, and news opens with no transition or targetId check.
                R.id.mall_news_item_reply_layout -> {
                    if (user == null) {
                        LoginNavigationCallbackImpl.login()
                        return
                    }
                    when (it.type) {
                        0 -> {  // 产品
                            ARouter.getInstance().build("/PAGE/prssoduct")
                                    .withString("KEY_ID", it.id)
                                    .navigation()
                        }
                        1 -> {  // 新闻
                            ARouter.getInstance().build("/PAGE/news/detail")
                                    .withString("KEY_ID", it.id)
                                    .withInt("KEY_TYPE", 1)
                                    .navigation()
                        }
                        2 -> {  // 互动
                            ARouter.getInstance().build("/PAGE/interaction/detail")
                                    .withString("KEY_ID", it.id)
                                    .withBoolean("KEY_ATTACH", true)
                                    .navigation()
                        }
                        else -> {}
                    }
                }
                // The price and reserve buttons open the same operate route, differing only in
                // KEY_POSITION (1 here, 0 for reserve), and both pass the first picture URL.
                R.id.mall_news_item_price -> {
                    ARouter.getInstance().build("/PAGE/prssoduct/operate")
                            .withString("KEY_ID", it.id)
                            .withInt("KEY_POSITION", 1)
                            .withString("KEY_URL", it.picUrls[0] as String)
                            .navigation(mAppManager.topActivity, LoginNavigationCallbackImpl())
                }
                com.ixvavik.oqsl.R.id.mall_news_item_x5 -> {     // x5助力
                    ARouter.getInstance().build("/PAGE/invite/free")
                            .withBoolean("KEY_BOOLEAN", true)
                            .navigation(mAppManager.topActivity, LoginNavigationCallbackImpl())
                }
                R.id.mall_news_item_reserve -> {    // 预售
                    ARouter.getInstance().build("/PAGE/prssoduct/operate")
                            .withString("KEY_ID", it.id)
                            .withInt("KEY_POSITION", 0)
                            .withString("KEY_URL", it.picUrls[0] as String)
                            .navigation(mAppManager.topActivity, LoginNavigationCallbackImpl())
                }
                // A praise needs a cached user. Product items (type 0) send praise type 3, and
                // every other type sends 1.
                R.id.mall_news_item_praise_layout -> {
                    if (user == null) {
                        LoginNavigationCallbackImpl.login()
                        return
                    }
                    dynamicPraise(position, it.id, if (it.type == 0) 3 else 1)
                }
                else -> {}
            }
        }
    }

    /**
     * Load-more keeps the current rows and appends, because the page is not loaded as a first
     * page.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page.loadPage(false)
    }

    /**
     * Unlike onNetWorkStateChange, a manual refresh always posts the refresh event and reloads,
     * even when the list already has rows.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        EventBus.getDefault().post(RefreshTangramEvent(mTabId), "TAG_Refresh_Tangram")
        page.loadPage(true)
    }

    /**
     * Triggered by the TAG_Product_Delete event. It removes only the first row whose id matches
     * and redraws the whole list.
     */
    @Subscriber(tag = "TAG_Product_Delete")
    fun refreshEvent(id: String) {
        for (info in mList) {
            if (info.id == id) {
                mList.remove(info)
                mAdapter.notifyDataSetChanged()
                // Stopping right after the removal means the loop never continues over the list it
                // just changed. Any later duplicates of that id stay.
                break
            }
        }
    }

    /**
     * Undoes the network registration made in init, so state changes stop reaching this presenter.
     */
    override fun onDestroy() {
        super.onDestroy()
        NetWorkMonitorManager.getInstance().unregister(this)
    }

    fun addWant(pId: String) {
    }
}
