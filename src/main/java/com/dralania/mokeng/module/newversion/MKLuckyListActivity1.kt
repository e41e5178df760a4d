/*
 * Shows a two-column list of lucky items that can be filtered by category and sorted, with the
 * user's diamond and money balances and a scrolling chat ticker above it. Category taps, sort
 * choices, pull-to-refresh and preloading all write into one shared request map and then call
 * page.loadPage, whose load() sends that map to luckList1 and fills mList. In initData, initBottom
 * runs before the first loadPage so the adapter is already bound when results arrive. onResume
 * refreshes the balances through request() and starts the chat ticker. Socket events reach the
 * class through two EventBus subscribers that share one tag.
 */
package com.dralania.mokeng.module.newversion

import android.animation.ValueAnimator
import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.ImmersionBar
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.luck.picture.lib.tools.DoubleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.dao.DaoManager
import com.dralania.mokeng.app.dao.SocketInfoDao
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.entity.LuckInfo
import com.dralania.mokeng.app.data.entity.LuckListInfo
import com.dralania.mokeng.app.data.entity.newversion.AuctionProductType
import com.dralania.mokeng.app.data.entity.newversion.CommentProduct
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.addOnPreloadListener
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.socket.SocketInfo
import com.dralania.mokeng.app.socket.SocketLoginSuccess
import com.dralania.mokeng.app.socket.WebSocketService
import com.dralania.mokeng.app.utils.CommonUtils
import com.dralania.mokeng.app.utils.FlowLayoutManager
import com.dralania.mokeng.app.utils.FullyStaggeredGridLayoutManager
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.commentAdapter.AdapterDataFactory
import com.dralania.mokeng.app.utils.commentAdapter.CommentProductAdapter
import com.dralania.mokeng.app.utils.decoration.FlowSpacingItemDecoration
import com.dralania.mokeng.app.utils.decoration.GridSpacingItemDecoration3
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.newversion.adapter.MoliTypeAdapter
import com.dralania.mokeng.widget.EmptyView
import com.dralania.mokeng.widget.popup.PopupBean
import com.dralania.mokeng.widget.popup.PopupFromTopGrid1
import com.dralania.mokeng.widget.popup.PopupItemClickListener
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.zbc.mwkdialog.MessageDialog

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.moli_activity_list1.*

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import org.simple.eventbus.Subscriber

import razerdp.basepopup.BasePopupWindow

class MKLuckyListActivity1 : MySupportActivity<IPresenter>(), PopupItemClickListener {

    /**
     * Holds the last balance info returned by request(); the TextViews are filled from the same
     * response.
     */
    private var mInfo: LuckListInfo? = null
    /**
     * Backing list of mAdapter; page loads clear it for the first page and append to it for later
     * pages.
     */
    private val mList by lazy {
        mutableListOf<CommentProduct>()
    }
    private val mAdapter by lazy {
        CommentProductAdapter(mList)
    }
    private val typeAdapter by lazy {
        MoliTypeAdapter(typeList)
    }
    private val typeList by lazy {
        mutableListOf<AuctionProductType>()
    }
    /**
     * GreenDAO access to stored socket messages, read by initSwitchMessage to seed the ticker.
     */
    private val socketInfoDao by lazy {
        DaoManager.getInstance().daoSession.socketInfoDao
    }
    private var first: Boolean = true

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.moli_activity_list1
    }

    /**
     * Builds the header buttons, the category and product lists and the sort control, then loads
     * the first page sorted by value 5, which matches the preselected entry in mPopupSort.
     */
    override fun initData(savedInstanceState: Bundle?) {
        // Goes to the home route before finishing, so leaving this screen always lands on home.
        header_left.setOnClickListener {
            ARouter.getInstance().build("/PAGE/base/home").navigation()
            finish()
        }
        moli_header_tools1.setOnClickListener {
            // Each header action ignores repeat taps within a 1500 ms window; navigation goes
            // through LoginNavigationCallbackImpl.
            if (DoubleUtils.isFastDoubleClick(1500)) {
                return@setOnClickListener
            }
            ARouter.getInstance().build("/PAGE/mine/diamond")
                .navigation(activity, LoginNavigationCallbackImpl())
        }
        moli_header_box.setOnClickListener {
            if (DoubleUtils.isFastDoubleClick(1500)) {
                return@setOnClickListener
            }
            ARouter.getInstance().build("/PAGE/blindBox/cabinet").withInt("KEY_POSITION", 1).navigation(activity, LoginNavigationCallbackImpl())
        }
        bounty_recharge.setOnClickListener {
            if (DoubleUtils.isFastDoubleClick(1500)) {
                return@setOnClickListener
            }
            // For a channel starting with "promotion", a message dialog is shown first and
            // recharge opens from its listener; a null channel or any other channel opens recharge
            // directly.
            CommonUtils.getChannel(activity)?.let { isWhat ->
                if (isWhat.startsWith("promotion")) {
                    MessageDialog.Builder(activity).setMessage("欧气赏回收金额将退回到余额中")
                        .setListener({ dialog ->
                            ARouter.getInstance().build("/PAGE/base/recharge")
                                .navigation(activity, LoginNavigationCallbackImpl())
                        }).show()
                    return@setOnClickListener
                }
            }

            ARouter.getInstance().build("/PAGE/base/recharge").navigation(activity, LoginNavigationCallbackImpl())
        }
        textSwitcherView.setSwitcherLayout(R.layout.item_switcher_view)
        textSwitcherView.setOnClickListener {
            MKChatRoomActivity.startChatRoom(activity)
        }

        initBottom()

        moli_type_recycler.layoutManager = FlowLayoutManager()
        moli_type_recycler.addItemDecoration(
            FlowSpacingItemDecoration(dp2px(6))
        )
        typeAdapter.bindToRecyclerView(moli_type_recycler)
        // Toggles the tapped category and rebuilds the classifyIds filter from every selected
        // type. For example, selected ids 3 and 7 build "3,7," and substringBeforeLast trims it to
        // "3,7". With nothing selected the key stays removed, so the request carries no category
        // filter.
        typeAdapter.setOnItemClickListener { _, _, i ->
            typeList[i].selected = !typeList[i].selected
            typeAdapter.refreshNotifyItemChanged(i)
            map.remove("classifyIds")
            val builder = StringBuilder()
            typeList.forEach { type ->
                if (type.selected) {
                    builder.append(type.id).append(",")
                }
            }
            if (builder.isNotEmpty()) {
                map["classifyIds"] = builder.toString().substringBeforeLast(",")
            }
            page.loadPage(true)
        }
        classify()

        // Collapses the app bar first and waits 300 ms before anchoring the popup to the sort row.
        // The arrow turns 0 to 180 degrees and the container is highlighted only when the popup is
        // not already showing.
        moli_sort_layout.setOnClickListener {
            appbar_layout.setExpanded(false)
            it.postDelayed({
                if (!mPopupSort.isShowing) {
                    moli_sort_layout_container.setBackgroundColor(Color.parseColor("#436EB6"))
                    val animator = ValueAnimator.ofFloat(0f,180f)
                    animator.duration = 300L
                    animator.addUpdateListener {
                        val value = it.animatedValue as Float
                        moli_sort_image.rotation = value
                    }
                    animator.start()
                }
                mPopupSort.showPopupWindow(moli_sort_layout as View)
            }, 300L)
        }
        map["sort"] = 5
        moli_sort_text.text = getString(R.string.latest_release)
        page.loadPage(true)
    }

    /**
     * Sort popup whose values 0, 1, 3, 4, 5 and 6 are sent as "sort". The entry for 5 is built
     * with the extra true flag, matching the default set in initData.
     */
    private val mPopupSort by lazy {
        val grid = PopupFromTopGrid1(activity, this)
        val list = mutableListOf<PopupBean>()
        list.add(PopupBean(getString(R.string.complex_sorting), "sort", "0"))
        list.add(PopupBean(getString(R.string.recent_heat), "sort", "1"))
        list.add(PopupBean(getString(R.string.price_from_high_to_low), "sort", "3"))
        list.add(PopupBean(getString(R.string.price_from_low_to_high), "sort", "4"))
        list.add(PopupBean(getString(R.string.latest_release), "sort", "5", true))
        list.add(PopupBean(getString(R.string.earliest_release), "sort", "6"))
        grid.setData(list)
        // Before dismissal the highlight is cleared and the arrow turns back from 180 to 0
        // degrees, undoing the open animation.
        grid.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            override fun onBeforeDismiss(): Boolean {
                moli_sort_layout_container.setBackgroundColor(Color.TRANSPARENT)
                val animator = ValueAnimator.ofFloat(180f,0f)
                animator.duration = 300L
                animator.addUpdateListener {
                    val value = it.animatedValue as Float
                    moli_sort_image.rotation = value
                }
                animator.start()
                return super.onBeforeDismiss()
            }

            override fun onDismiss() {
            }

        })
        grid
    }

    /**
     * Writes the chosen value under the bean's request name, so a sort choice replaces the
     * previous sort while classifyIds is kept. It then reloads the first page and shows the
     * choice's label.
     */
    override fun selectItem(data: PopupBean) {
        map.remove(data.requestName)
        map[data.requestName] = data.requestValue
        page.loadPage(true)
        moli_sort_text.text = data.name
    }

    /**
     * Pager whose load() adds paging fields plus type 1 to the shared map, so every request also
     * carries the current sort and category filters.
     */
    private val page: IPage by lazy {
        object : Page1() {
            override fun load(pageNumber: Int, requestSize: Int) {
                map["pageNumber"] = pageNumber
                map["pageSize"] = requestSize
                map["type"] = 1
                repositoryManager.obtainRetrofitService(ProductService::class.java)
                    .luckList1(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { it.result }
                    .compose(RxLifecycleUtils.bindToLifecycle(this@MKLuckyListActivity1))
                    .subscribe(object : ErrorHandleSubscriber<List<LuckInfo>>(errorHandler) {
                        override fun onNext(t: List<LuckInfo>) {
                            // A first-page result replaces the list; any other page appends to it.
                            if (isFirstPage()) {
                                mList.clear()
                            }
                            mList.addAll(AdapterDataFactory.fromLuck(t))
                            // The insert count passed here is t.size.
                            notifyInserted(mAdapter, t.size)
                            // The argument is true when the server returned fewer items than
                            // pageSize; with a pageSize of 20, a 12-item reply passes true and a
                            // 20-item reply passes false.
                            swipeRefresh?.hideLoading(t.size < pageSize)
                            // An empty reply reports that nothing was loaded; onComplete then
                            // calls finishLoad() and hideLoading(false) again after onNext.
                            page.finishLoad(t.isNotEmpty())
                        }

                        override fun onError(t: Throwable) {
                            page.finishLoad(false)
                            swipeRefresh?.hideLoading(false)
                            super.onError(t)
                        }

                        override fun onComplete() {
                            super.onComplete()
                            page.finishLoad()
                            swipeRefresh?.hideLoading(false)
                        }
                    })
            }

        }
    }
    /**
     * Shared request parameters. Filters (sort, classifyIds) and paging fields accumulate here
     * across calls, and a key stays until it is removed or overwritten.
     */
    private val map by lazy {
        mutableMapOf<String, Any>()
    }

    /**
     * Fetches the category list and replaces typeList with it.
     */
    private fun classify() {
        repositoryManager.obtainRetrofitService(ProductService::class.java)
            .moLiClassify()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
            .compose(RxLifecycleUtils.bindToLifecycle(this@MKLuckyListActivity1))
            .subscribe(object : ProgressSubscriber<List<AuctionProductType>>(activity, errorHandler) {
                override fun onNext(t: List<AuctionProductType>) {
                    super.onNext(t)
                    typeList.clear()
                    typeList.addAll(t)
                    notifyInserted(typeAdapter, t.size)
                }
            })
    }

    /**
     * Because the navigation bar is transparent, swipeRefresh gets bottom padding equal to its
     * height.
     */
    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .fitsLayoutOverlapEnable(true)
            .statusBarView(com.ixvavik.oqsl.R.id.view)
            .transparentNavigationBar()
            .init()
        swipeRefresh.setPadding(0, 0, 0, ImmersionBar.getNavigationBarHeight(this))
    }

    /**
     * Sets up the product grid as two vertical staggered columns with gap handling off and item
     * animations off.
     */
    private fun initBottom() {
        val manager = FullyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        manager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        recyclerView.layoutManager = manager
        // The check keeps a second spacing decoration from being added if this runs again on the
        // same RecyclerView.
        if (recyclerView.itemDecorationCount == 0) {
            recyclerView.addItemDecoration(GridSpacingItemDecoration3(dp2px(8), dp2px(8)))
        }
        recyclerView.setHasFixedSize(true)
        recyclerView.itemAnimator = null
        recyclerView.setItemViewCacheSize(40)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                //头部有空缺的时候，调用这行代码防止移动
                val arr = IntArray(2)
                // The array size of 2 matches the span count, giving one position per column. When
                // scrolling stops with position 1 as the first fully visible item in either
                // column, decorations are recomputed.
                manager.findFirstCompletelyVisibleItemPositions(arr)
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (arr[0] == 1 || arr[1] == 1)) {
                    recyclerView.invalidateItemDecorations()
                }
            }
        })
        // Requests the next page through the preload listener with a threshold of 5, alongside the
        // load-more callback of swipeRefresh.
        recyclerView.addOnPreloadListener(5) {
            page.loadPage(false)
        }
        mAdapter.bindToRecyclerView(recyclerView)
        mAdapter.setEmptyView(EmptyView(activity))
        // Sends a click event (extra 2) on the io scheduler without waiting for it, then runs the
        // item's action on the tapped entry.
        mAdapter.setOnItemClickListener { _, _, i ->
            repositoryManager.obtainRetrofitService(CommonService::class.java).actionRecord(mutableMapOf<String,Any>().apply {
                put("event", "ent_molishang_click")
                put("extra", 2)
            }).subscribeOn(Schedulers.io()).subscribe()

            AdapterDataFactory.doAction(activity, mList[i])
        }
        swipeRefresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // Pull-to-refresh reloads the first page and also refreshes the balances.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page.loadPage(true)
                request()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page.loadPage(false)
            }
        })
    }

    /**
     * Loads the user's balance info and shows the diamond count through removeZero and the money
     * as returned.
     */
    private fun request() {
        repositoryManager.obtainRetrofitService(ProductService::class.java)
            .moLiListInfo()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
            .compose(RxLifecycleUtils.bindToLifecycle(this))
            .subscribe(object : ErrorHandleSubscriber<LuckListInfo>(errorHandler) {
                override fun onNext(info: LuckListInfo) {
                    mInfo = info
                    bounty_user_diamond.text = removeZero(info.diamondNum)
                    bounty_user_money.text = info.userMoney
                }
            })
    }

    /**
     * Runs on every return to the screen, so the balances are reloaded, the socket service is
     * started and the ticker is seeded if still hidden; onPause stops the ticker playback.
     */
    override fun onResume() {
        super.onResume()
        textSwitcherView.startPlay()
        request()
        first = false
        WebSocketService.startService(activity)
        initSwitchMessage()
    }

    override fun onPause() {
        super.onPause()
        textSwitcherView.stopPlay()
    }

    /**
     * Both handlers share this tag, so the event's type decides which one runs. After a socket
     * login it waits 1200 ms and then tries to seed the ticker on the main thread.
     */
    @Subscriber(tag = "TAG_MoLi_Chat_Receive")
    fun receiveMessage(loginEvent: SocketLoginSuccess) {
        Observable.timer(1200L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                initSwitchMessage()
            }
    }

    @Subscriber(tag = "TAG_MoLi_Chat_Receive")
    fun receiveMessage(singleMessage: SocketInfo) {
        // Only messages whose chatRoomId is "1" go to the ticker.
        if (singleMessage.chatRoomId == "1") {
            textSwitcherView.addData(singleMessage)
        }
    }


    /**
     * Fills the ticker from stored room 1 messages only while its layout is GONE. Once the layout
     * is shown, later calls do nothing and new messages arrive through receiveMessage. If no rows
     * are stored the layout stays hidden, so a later call can try again.
     */
    private fun initSwitchMessage() {
        if (textSwitcherViewLayout != null && textSwitcherViewLayout.visibility == View.GONE) {
            socketInfoDao.queryBuilder()
                .where(SocketInfoDao.Properties.ChatRoomId.eq(1))
                .build()
                .list()?.also {
                    if (it.isNotEmpty()) {
                        textSwitcherView.setData(it)
                        textSwitcherViewLayout.visibility = View.VISIBLE
                    }
                }
        }
    }
}
