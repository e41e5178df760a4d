/*
 * Runs a list screen for draw-style items. The top shows a snapping, endlessly scrolling carousel
 * of featured items. Below it is a grid that can be filtered and sorted, with several looping
 * animations and a chat ticker around them. request() fills the header: balances, trial state,
 * floating roll messages, the top-user card and the carousel items. page.loadPage() reloads the
 * grid from the shared parameter map, which the type chips and the sort popup both edit. Share,
 * trial and purchase all act on the carousel item under the snap view, reduced modulo the list
 * size. Event-bus subscribers react to login, chat and blind-box payment events; payment events
 * poll for unread results and then route to a result page.
 */
package com.dralania.mokeng.module.newversion

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.gyf.immersionbar.ImmersionBar
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.integration.AppManager
import com.jess.arms.integration.cache.IntelligentCache
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.luck.picture.lib.tools.DoubleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.addOnPreloadListener
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.dao.DaoManager
import com.dralania.mokeng.app.dao.SocketInfoDao
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.api.service.OrderService
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.entity.BlindBoxCongratulation
import com.dralania.mokeng.app.data.entity.LuckBuyInfo
import com.dralania.mokeng.app.data.entity.LuckDetail
import com.dralania.mokeng.app.data.entity.LuckInfo
import com.dralania.mokeng.app.data.entity.LuckListInfo
import com.dralania.mokeng.app.data.entity.LuckRankingPrize
import com.dralania.mokeng.app.data.entity.MoLiBuyInfo
import com.dralania.mokeng.app.data.entity.MoLiRoll
import com.dralania.mokeng.app.data.entity.OrderReturn
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.data.entity.newversion.AuctionProductType
import com.dralania.mokeng.app.data.entity.newversion.CommentProduct
import com.dralania.mokeng.app.data.entity.newversion.MoLiRewardResult
import com.dralania.mokeng.app.data.entity.newversion.ShareInfo
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.event.BlindBoxEvent
import com.dralania.mokeng.app.event.LoginEvent
import com.dralania.mokeng.app.frame
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.socket.SocketInfo
import com.dralania.mokeng.app.socket.SocketLoginSuccess
import com.dralania.mokeng.app.socket.WebSocketService
import com.dralania.mokeng.app.utils.AppUtils
import com.dralania.mokeng.app.utils.CommonUtils
import com.dralania.mokeng.app.utils.FlowLayoutManager
import com.dralania.mokeng.app.utils.FullyStaggeredGridLayoutManager
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.commentAdapter.AdapterDataFactory
import com.dralania.mokeng.app.utils.commentAdapter.CommentProductAdapter
import com.dralania.mokeng.app.utils.decoration.FlowSpacingItemDecoration
import com.dralania.mokeng.app.utils.decoration.GridSpacingItemDecoration3
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.module.blindbox.card.BountyCardActivity
import com.dralania.mokeng.module.home.ShareDialog
import com.dralania.mokeng.module.newversion.adapter.MoliTypeAdapter
import com.dralania.mokeng.module.newversion.dialog.CardStartBlindboxDialog
import com.dralania.mokeng.module.newversion.dialog.MoliStartBlindboxDialog
import com.dralania.mokeng.module.product.BountyMKActivity
import com.dralania.mokeng.module.product.MoLiRankingPrizeDialog
import com.dralania.mokeng.module.product.adapter.MoLiReCommentAdapter
import com.dralania.mokeng.widget.EmptyView
import com.dralania.mokeng.widget.dialog.ActivityRuleDialog
import com.dralania.mokeng.widget.popup.PopupBean
import com.dralania.mokeng.widget.popup.PopupFromTopGrid1
import com.dralania.mokeng.widget.popup.PopupItemClickListener
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.zbc.mwkdialog.MessageDialog

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.LinkedList
import java.util.Queue
import java.util.concurrent.TimeUnit

import kotlin.math.abs
import kotlin.math.min

import kotlinx.android.synthetic.main.moli_activity_list.*

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import org.simple.eventbus.Subscriber

import razerdp.basepopup.BasePopupWindow

/**
 * Implements PopupItemClickListener so that the sort popup built in mPopupSort can hand the chosen
 * entry back through selectItem.
 */
class MKLuckyListActivity : MySupportActivity<IPresenter>(), PopupItemClickListener {
    /**
     * Counts consecutive null answers while getBuyCongratulation polls for unread results. It is
     * reset to 0 only by an event whose payComplete is 1, and polling stops once it passes 7.
     */
    private var checkCount = 0
    /**
     * Latest header response from request(). share() returns early and the share-rule bubble
     * ignores taps until the first response has set it.
     */
    private var mInfo: LuckListInfo? = null
    /**
     * Backs the grid adapter. The grid item click reads mList[i] directly, so this list must stay
     * in step with what the adapter shows.
     */
    val mList: MutableList<CommentProduct> by lazy(CommentListFactory)
    val mAdapter: CommentProductAdapter by lazy { CommentProductAdapter(mList) }
    /**
     * Attached to the carousel in initData. Its findSnapView result is the only way share,
     * tryOnceTime, jump and the scroll listener find the current item; when it returns null those
     * actions do nothing.
     */
    private val linearSnapHelper: PagerSnapHelper by lazy(LinearSnapHelperFactory)

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.moli_activity_list
    }


    /**
     * The setup order matters here. Listeners, carousel and grid are wired first, and the type
     * chips are fetched. The default sort is written into map before the first
     * page.loadPage(true), so the first grid page uses the same sort that the popup shows as
     * preselected. The share bubble loop starts last.
     */
    override fun initData(savedInstanceState: Bundle?) {

        // Back navigates to the home route and then finishes this screen, rather than relying on
        // plain back-stack behaviour.
        header_left.setOnClickListener {
            ARouter.getInstance().build("/PAGE/base/home").navigation()
            finish()
        }
        moli_list_ranking.setOnClickListener {
            // Each guarded tap handler drops taps that arrive within 1500 ms of the previous one,
            // so a double tap cannot open two pages or two purchase dialogs.
            if (DoubleUtils.isFastDoubleClick(1500)) {
                return@setOnClickListener
            }
            ARouter.getInstance().build("/PAGE/rank/moli").navigation(activity, LoginNavigationCallbackImpl())
        }
        moli_list_ranking_dsl.setOnClickListener {
            if (DoubleUtils.isFastDoubleClick(1500)) {
                return@setOnClickListener
            }
            ARouter.getInstance().build("/PAGE/rank/moli1").navigation(activity, LoginNavigationCallbackImpl())
        }
        moli_list_share.setOnClickListener {
            if (DoubleUtils.isFastDoubleClick(1500)) {
                return@setOnClickListener
            }
            share()
        }
        moli_list_start.setOnClickListener {
            if (DoubleUtils.isFastDoubleClick(1500)) {
                return@setOnClickListener
            }
            // Start passes false, which opens a purchase dialog for the snapped item. Try passes
            // true, which requests a single trial draw instead.
            tryOnceTime(false)
        }
        moli_list_try.setOnClickListener {
            if (DoubleUtils.isFastDoubleClick(1500)) {
                return@setOnClickListener
            }
            tryOnceTime(true)
        }

        moli_header_tools1.setOnClickListener {
            if (DoubleUtils.isFastDoubleClick(1500)) {
                return@setOnClickListener
            }
            ARouter.getInstance().build("/PAGE/mine/diamond").navigation(activity, LoginNavigationCallbackImpl())
        }

        moli_header_box.setOnClickListener {
            if (DoubleUtils.isFastDoubleClick(1500)) {
                return@setOnClickListener
            }
            ARouter.getInstance().build("/PAGE/blindBox/cabinet").withInt("KEY_POSITION", 1).navigation(activity, LoginNavigationCallbackImpl())
        }

        bounty_king_rule.setOnClickListener {
            // The rule link is the only tap handler here without the double-tap guard.
            ARouter.getInstance().build("/PAGE/base/web").withString("KEY_URL", "https://www.app.example/agreements/mlsKingRule.html").navigation()
        }

        bounty_recharge.setOnClickListener {
            if (DoubleUtils.isFastDoubleClick(1500)) {
                return@setOnClickListener
            }
            // On channels whose name starts with "promotion", a message dialog appears first and
            // the recharge page opens only from its listener. A null channel or any other channel
            // navigates straight to recharge.
            if (CommonUtils.getChannel(activity)?.startsWith("promotion") == true) {
                MessageDialog.Builder(this.activity).setMessage("欧气赏回收金额将退回到余额中").setListener {
                    ARouter.getInstance().build("/PAGE/base/recharge").navigation(this.activity, LoginNavigationCallbackImpl())
                }.show()

            } else {
                ARouter.getInstance().build("/PAGE/base/recharge").navigation(this.activity, LoginNavigationCallbackImpl())
            }
        }

        moli_list_share_anim.setOnClickListener {
            // Tapping the floating share bubble shows the share rules from the last header
            // response. Before any response arrives, the tap is ignored.
            mInfo?.let { it1 -> ActivityRuleDialog(this.activity, it1.shareRule).show() }
        }

        moli_list_recomment_recycler.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        mReCommentAdapter.bindToRecyclerView(moli_list_recomment_recycler)
        // Adapter positions can run far past the list length, because request scrolls to size *
        // 10000. The index is therefore reduced modulo the list size; for example, with 3 items,
        // position 30001 opens item 1.
        mReCommentAdapter.setOnItemClickListener { _, _, i ->
            PageUtils.jumpLuck(activity, mReCommentList[i % mReCommentList.size].id)
        }

        linearSnapHelper.attachToRecyclerView(moli_list_recomment_recycler)
        // Gives the carousel its depth effect. Each visible child's vertical scale falls from 1 to
        // 0.8 with its left edge's distance from the padding start, measured in child widths and
        // capped at one width. Example: a child 300 px wide whose left edge is 150 px away gets
        // percent 0.5 and scaleY 1 - 0.5 * 0.2 = 0.9.
        moli_list_recomment_recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                for (i in 0 until recyclerView.childCount) {
                    val childAt = recyclerView.getChildAt(i)
                    val childStart: Int = childAt.left
                    val percent = abs(childStart - recyclerView.paddingStart) * 1f / childAt.width
                    childAt.scaleY = 1 - min(1f, percent) * (1 - 0.8f)
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // Only once scrolling settles is the page indicator moved to the snapped child's
                // adapter position. Any exception while finding it is swallowed, so the indicator
                // simply keeps its old page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.childCount > 0) {
                    try {
                        linearSnapHelper.findSnapView(recyclerView.layoutManager)?.let {
                            val index = (it.layoutParams as RecyclerView.LayoutParams).viewAdapterPosition
                            product_indicator.onPageSelected(index)
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        })

        // The ticker uses a custom item layout, and tapping it opens the chat room. Its data is
        // loaded later by initSwitchMessage and receiveMessage.
        textSwitcherView.setSwitcherLayout(R.layout.item_switcher_view)
        textSwitcherView.setOnClickListener {
            MKChatRoomActivity.startChatRoom(activity)
        }

        initBottom()

        moli_type_recycler.layoutManager = FlowLayoutManager()
        moli_type_recycler.addItemDecoration(FlowSpacingItemDecoration(6.dp2px()))
        typeAdapter.bindToRecyclerView(moli_type_recycler)
        // Tapping a type chip toggles its selection and rebuilds classifyIds from every selected
        // type, joined by commas. For example, with ids 3 and 7 selected the value is "3,7". When
        // nothing is selected the key is removed rather than set to "". The grid then reloads from
        // the first page.
        typeAdapter.setOnItemClickListener { _, _, i ->
            typeList[i].selected = !typeList[i].selected
            typeAdapter.refreshNotifyItemChanged(i)
            map.remove("classifyIds")
            val sb = StringBuilder()
            typeList.forEach {
                if (it.selected) {
                    sb.append(it.id).append(",")
                }
            }
            if (sb.isNotEmpty()) {
                // The loop leaves a trailing comma after the last id, which substringBeforeLast
                // strips.
                map["classifyIds"] = sb.toString().substringBeforeLast(",")
            }
            page.loadPage(true)
        }
        classify()
        // The app bar is collapsed first and the popup opens 300 ms later, after the collapse has
        // had time to run. The highlight colour and the 0 to 180 degree arrow rotation are applied
        // only when the popup is not already showing.
        moli_sort_layout.setOnClickListener {
            val top = appbar_layout
            top.setExpanded(false)

            //延迟弹出
            it.postDelayed({
                if (!mPopupSort.isShowing) {
                    moli_sort_layout_container.setBackgroundColor(Color.parseColor("#436EB6"))
                    val anim = ValueAnimator.ofFloat(0f, 180f)
                    anim.duration = 300L
                    anim.addUpdateListener {
                        val floatValue = it.animatedValue as Float
                        moli_sort_image.rotation = floatValue
                    }
                    anim.start()
                }
                mPopupSort.showPopupWindow(moli_sort_layout)
            }, 300)
        }
        // Int 5 matches the "latest release" entry that mPopupSort marks as selected, and the
        // label below is set to match it.
        map["sort"] = 5

        moli_sort_text.text = getString(R.string.latest_release)
        page.loadPage(true)
        anim3()
    }

    /**
     * Built lazily on the first sort tap. Each PopupBean carries the request key "sort" and the
     * value that selectItem later writes into map. Only the latest-release entry is passed true,
     * so it starts out selected.
     */
    private val mPopupSort: PopupFromTopGrid1 by lazy {
        PopupFromTopGrid1(this.activity, this).also {
            val list = mutableListOf<PopupBean>()
            list.add(PopupBean(getString(R.string.complex_sorting), "sort", "0"))
            list.add(PopupBean(getString(R.string.recent_heat), "sort", "1"))
            list.add(PopupBean(getString(R.string.price_from_high_to_low), "sort", "3"))
            list.add(PopupBean(getString(R.string.price_from_low_to_high), "sort", "4"))
            list.add(PopupBean(getString(R.string.latest_release), "sort", "5", true))
            list.add(PopupBean(getString(R.string.earliest_release), "sort", "6"))
            it.setData(list)
            // PopupSortDismissListener is given this activity when the popup closes.
            it.setOnDismissListener(PopupSortDismissListener(this))
        }
    }

    /**
     * Paging helper for the grid. Callers pass true when results must restart (refresh, filter
     * change, sort change, first load) and false for load-more and preload.
     */
    private val page: IPage by lazy { MKLuckyListPage(this) }

    /**
     * Fetches the type chips on the io thread and unwraps result on the main thread. The call is
     * bound to this activity's lifecycle, and the response is handled by ClassifySubscriber.
     */
    private fun classify() {
        repositoryManager.obtainRetrofitService(ProductService::class.java).moLiClassify().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map {
            return@map it.result
        }.compose(RxLifecycleUtils.bindToLifecycle<List<AuctionProductType>>(this)).subscribe(ClassifySubscriber(this, activity, errorHandler))
    }

    /**
     * Query parameters shared with the page loader. It starts with classifyIds set to "" and gains
     * sort in initData. Chip taps and selectItem later change it, each followed by a fresh
     * loadPage(true).
     */
    val map: MutableMap<String, Any> by lazy { LinkedMapFactory().apply { put("classifyIds", "") } }


    val typeAdapter: MoliTypeAdapter by lazy { MoliTypeAdapter(typeList) }
    /**
     * Type chips shown by typeAdapter. The chip click toggles the selected flag on these objects
     * in place.
     */
    val typeList: MutableList<AuctionProductType> by lazy(AuctionTypeListFactory)


    /**
     * Pending roll messages for the floating banner. request adds to it only when it is empty, and
     * anim1 removes one message per animation cycle.
     */
    private var mRollQueue: Queue<MoLiRoll> = LinkedList()
    /**
     * Created lazily and read only by initSwitchMessage to load stored chat messages.
     */
    private val socketInfoDao: SocketInfoDao by lazy(SocketInfoDaoFactory)

    override fun onResume() {
        super.onResume()
        textSwitcherView.startPlay()
        // The first resume passes false, so the carousel is filled. Later resumes pass true, which
        // keeps the carousel as it is when it already has items and only refreshes the rest of the
        // header.
        request(first.not())
        first = false
        // Starts the socket service on every resume, then tries to show any stored chat messages
        // in the ticker.
        WebSocketService.startService(activity)
        initSwitchMessage()
    }

    private var first: Boolean = true
    override fun onPause() {
        super.onPause()
        textSwitcherView.stopPlay()
    }

    /**
     * Clearing the queue makes the next anim1 call return at once, which ends the roll-message
     * chain. The pulse set's listeners are removed before cancel so that nothing reacts to the
     * cancellation.
     */
    override fun onDestroy() {
        mRollQueue.clear()
        tryAnimSet?.removeAllListeners()
        tryAnimSet?.cancel()
        super.onDestroy()
    }


    override fun initImmersionBar() {
        ImmersionBar.with(this).statusBarDarkFont(false).fitsLayoutOverlapEnable(true).statusBarView(com.ixvavik.oqsl.R.id.view).transparentNavigationBar()
                .init()
        // The grid's refresh container is padded by the navigation bar height, because the bar is
        // made transparent and would otherwise cover the last rows.
        swipeRefresh.setPadding(0, 0, 0, ImmersionBar.getNavigationBarHeight(this))
    }

    private fun initBottom() {

        // A two-column staggered grid with gap handling turned off. The listener below jumps the
        // columns back into line instead.
        val gridLayoutManager = FullyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        gridLayoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE

        recyclerView.layoutManager = gridLayoutManager
        // The decoration is added only when none is present, so calling initBottom again does not
        // double the spacing.
        if (recyclerView.itemDecorationCount == 0) {
            recyclerView.addItemDecoration(GridSpacingItemDecoration3(8.dp2px(), 8.dp2px()))
        }
        recyclerView.setHasFixedSize(true)
        recyclerView.itemAnimator = null
        recyclerView.setItemViewCacheSize(40)
        recyclerView.addOnScrollListener(BottomScrollListener(gridLayoutManager))
        // While the grid moves, the first visible positions of the two columns are compared. If
        // they drift more than 4 apart, the grid jumps to the first column's item at offset 0 and
        // resumes Glide requests for the foreground activity. Example: first positions [20, 13]
        // differ by 7, so it scrolls to 20.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE && recyclerView.childCount > 0) {
                    val intArray = IntArray(2)
                    gridLayoutManager.findFirstVisibleItemPositions(intArray)
                    if (abs(intArray[0] - intArray[1]) > 4) {
                        gridLayoutManager.scrollToPositionWithOffset(intArray[0], 0)
                        AppUtils.getForegroundActivity()?.apply {
                            Glide.with(this).resumeRequests()
                            Glide.with(this).resumeRequestsRecursive()
                        }
                    }
                }
            }
        })
        // A second path to the next page, alongside the refresh layout's load-more. The preload
        // hook registered with 5 calls loadPage(false).
        recyclerView.addOnPreloadListener(5) {
            page.loadPage(false)
        }

        mAdapter.bindToRecyclerView(recyclerView)
        mAdapter.emptyView = EmptyView(activity)
        // Each tap sends a fire-and-forget click record on the io thread with no result handling.
        // AdapterDataFactory then decides what the tapped item opens.
        mAdapter.setOnItemClickListener { _, _, i ->
            repositoryManager.obtainRetrofitService(CommonService::class.java).actionRecord(mutableMapOf("event" to "ent_molishang_click", "extra" to 2)).subscribeOn(Schedulers.io()).subscribe()
            AdapterDataFactory.doAction(activity, mList[i])
        }

        swipeRefresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page.loadPage(false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                page.loadPage(true)
                // Pull-to-refresh reloads the grid and the header. Passing whether the carousel
                // has items keeps an already filled carousel unchanged.
                request(mReCommentList.isNotEmpty())
            }

        })
    }

    /**
     * Carousel items. They are replaced only when request is called with refresh false or the list
     * is empty, and every snap-based action indexes into them modulo their size.
     */
    private val mReCommentList: MutableList<LuckInfo> by lazy(LuckInfoListFactory)
    private val mReCommentAdapter: MoLiReCommentAdapter by lazy { MoLiReCommentAdapter(mReCommentList) }

    /**
     * Sends two independent requests. The header call updates balances, the start or try buttons,
     * the roll queue, the top-user card and possibly the carousel. The rank-prize call shows a
     * dialog when prizes are returned. The refresh flag affects only whether the carousel is
     * rebuilt.
     */
    private fun request(refresh: Boolean) {
        repositoryManager.obtainRetrofitService(ProductService::class.java).moLiListInfo().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map {
            it.result
        }.compose(RxLifecycleUtils.bindToLifecycle<LuckListInfo>(this)).subscribe(object : ErrorHandleSubscriber<LuckListInfo>(errorHandler) {
            override fun onNext(it: LuckListInfo) {
                it ?: return
                mInfo = it
                bounty_user_diamond.text = it.diamondNum.removeZero()
                bounty_user_money.text = it.userMoney

                // firstTry == 0 shows the try button and restarts its pulse loop; any other value
                // shows the start button instead. The pulse is restarted on every response with
                // firstTry 0, and anim() cancels the previous loop first.
                moli_list_start_layout.visibility = if (it.firstTry == 0) View.GONE else View.VISIBLE
                moli_list_try_layout.visibility = if (it.firstTry == 0) View.VISIBLE else View.GONE

                if (it.firstTry == 0) {
                    anim()
                }

                // New roll messages are taken only when the queue is empty, so repeated responses
                // do not start a second anim1 chain alongside a running one.
                if (mRollQueue.isEmpty()) {
                    it.magicRollList?.apply {
                        mRollQueue.addAll(this)
                        anim1()
                    }
                }

                // With a top user, the frame view is positioned on the avatar and the avatar is
                // drawn at 44 dp with 8 dp rounded corners. The nickname follows a fixed prefix.
                // The colour span covers characters 0 to 3, which is the two-character prefix plus
                // one space, so the nickname keeps the default colour.
                if (it.kingUser != null) {
                    bounty_king_avatar_vip.frame(bounty_king_avatar)
                    GlideArms.with(activity)
                            .load(it.kingUser.avatar)
                            .apply(RequestOptions()
                                    .override(44.dp2px())
                                    .transform(CenterCrop(), RoundedCorners(8.dp2px())))
                            .into(bounty_king_avatar)

                    GlideArms.with(activity)
                            .load(it.kingUser.avatarFrame)
                            .into(bounty_king_avatar_vip)
                    val spannableString = SpannableString("恶龙  ${it.kingUser.nickName}")
                    spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#FFB700")), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    bounty_king_name.text = spannableString
                    bounty_king_remark.text = it.kingUser.remark

                    bounty_king_layout.visibility = View.VISIBLE
                } else {
                    // With no top user, a default avatar and an empty frame are loaded and
                    // placeholder texts are set, then the whole king card is hidden.
                    GlideArms.with(activity)
                            .load(R.mipmap.ic_default_avatar)
                            .apply(RequestOptions()
                                    .override(44.dp2px())
                                    .transform(CenterCrop(), RoundedCorners(8.dp2px())))
                            .into(bounty_king_avatar)
                    GlideArms.with(activity)
                            .load("")
                            .into(bounty_king_avatar_vip)
                    bounty_king_name.text = "虚位以待"
                    bounty_king_remark.text = "成为新的恶龙获取海量钻石"

                    bounty_king_layout.visibility = View.GONE
                }


                // Returning here leaves the carousel, the indicator and the scroll position
                // untouched.
                if (refresh && mReCommentList.isNotEmpty()) {
                    return
                }
                mReCommentList.clear()
                mReCommentList.addAll(it.productList)
                mReCommentAdapter.notifyInserted(it.productList.size)

                product_indicator.setViewPager(mReCommentList.size, false)
                product_indicator.invalidate()
                moli_list_recomment_animation.visibility = if (mReCommentList.isNotEmpty()) View.VISIBLE else View.GONE
                // Starting at size * 10000 lets the carousel scroll far in both directions. For
                // example, 4 items give position 40000, which modulo 4 is item 0.
                moli_list_recomment_recycler.scrollToPosition(mReCommentList.size * 10000)
            }
        })

        // The prize dialog appears only for a non-empty list. The empty onError means failures of
        // this call are never passed to the error handler, so the user sees nothing.
        repositoryManager.obtainRetrofitService(ProductService::class.java).moLiRankPrize().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map {
            return@map it.result
        }.compose(RxLifecycleUtils.bindToLifecycle<List<LuckRankingPrize>>(this)).subscribe(object : ErrorHandleSubscriber<List<LuckRankingPrize>>(errorHandler) {
            override fun onNext(response: List<LuckRankingPrize>) {
                response ?: return
                if (response.isNotEmpty()) {
                    MoLiRankingPrizeDialog.newInstance(response).show(supportFragmentManager, MoLiRankingPrizeDialog::class.java.simpleName)
                }
            }

            override fun onError(t: Throwable) {

            }
        })

    }


    /**
     * Shares the snapped carousel item. It needs both carousel items and a header response. The
     * invite code comes from the cached UserInfo and is "" when none is cached. Any exception is
     * only printed.
     */
    private fun share() {
        if (mReCommentList.isEmpty()) {
            return
        }
        val mInfo = mInfo ?: return
        try {
            linearSnapHelper.findSnapView(moli_list_recomment_recycler.layoutManager)?.let {
                val index = (it.layoutParams as RecyclerView.LayoutParams).viewAdapterPosition
                val bean = mReCommentList[index % mReCommentList.size]

                val userInfo = cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?
                ShareDialog.newInstance(ShareInfo(bean.id, "https://www.app.example/skip.html?molishangList=1", mInfo.shareText,
                        "Other", mInfo.shareText, mutableListOf(mInfo.shareImg),
                        "/pages/details/mocReward/rewardArea?incode=${userInfo?.inviteCode ?: ""}",
                        bean.presentPrice.toString(), topIcon = 9)).show(supportFragmentManager, "Share")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Requires a cached UserInfo; without one it starts login and stops. With no snap view nothing
     * happens, not even the action record. With false it opens a purchase dialog for the snapped
     * item. With true it requests one trial draw, and RewardDialogSubscriber handles the reward.
     */
    fun tryOnceTime(once: Boolean) {
        val any = cache.get(IntelligentCache.getKeyOfKeep("UserInfo"))
        val userInfo = any as UserInfo?
        if (userInfo == null) {
            LoginNavigationCallbackImpl.login()
            return
        }

        if (mReCommentList.isEmpty()) {
            return
        }
        try {
            linearSnapHelper.findSnapView(moli_list_recomment_recycler.layoutManager)?.let { it ->
                repositoryManager.obtainRetrofitService(CommonService::class.java).actionRecord(mutableMapOf("event" to if (once) "molishang_play" else "molishang_start")).subscribeOn(Schedulers.io()).subscribe()
                val index = (it.layoutParams as RecyclerView.LayoutParams).viewAdapterPosition
                if (!once) {
                    val bean = mReCommentList[index % mReCommentList.size]
                    // childType 1 gets the card dialog and every other type gets the general one.
                    // Both receive the same MoLiBuyInfo built from the snapped item.
                    if (bean.childType == 1) {
                        CardStartBlindboxDialog.newInstance(MoLiBuyInfo(bean.coverPic, bean.isDiamond, bean.diamondPrice, bean.presentPrice, 0))
                                .show(supportFragmentManager, CardStartBlindboxDialog::class.java.simpleName)
                    } else {
                        MoliStartBlindboxDialog.newInstance(MoLiBuyInfo(bean.coverPic, bean.isDiamond, bean.diamondPrice, bean.presentPrice, 0))
                                .show(supportFragmentManager, MoliStartBlindboxDialog::class.java.simpleName)
                    }
                    return
                }
                repositoryManager.obtainRetrofitService(ProductService::class.java).luckTry(mReCommentList[index % mReCommentList.size].id,
                        1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map {
                    return@map it.result
                }.map {
                    // Only the first returned item is kept. It is wrapped in a one-entry
                    // MoLiRewardResult whose three numeric fields are 0.
                    return@map MoLiRewardResult(0, 0, 0, mutableListOf<BlindBoxCongratulation>().apply {
                        this += BlindBoxCongratulation(it[0].skuProperties, it[0].skuPicture, it[0].id, it[0].remark, it[0].sort)
                    })
                }.compose(RxLifecycleUtils.bindToLifecycle<MoLiRewardResult>(this)).subscribe(RewardDialogSubscriber(this, activity, errorHandler))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Subscriber(tag = "TAG_BlindBox")
    fun getBuyCongratulation(event: BlindBoxEvent) {
        // Runs only when neither bounty activity is alive, payComplete is non-zero and a
        // repository manager exists.
        if (!AppManager.getAppManager().activityClassIsLive(BountyMKActivity::class.java)
                && !AppManager.getAppManager().activityClassIsLive(BountyCardActivity::class.java)
                && event.payComplete != 0 && repositoryManager != null) {
            if (event.payComplete == 1) {
                checkCount = 0
            }
            // polling stops after a limited number of empty results
            if (checkCount > 7) {
                return
            }
            // The delay is applied before the request's result is emitted, and the filter drops
            // null results so that onNext only ever sees real data.
            repositoryManager.obtainRetrofitService(OrderService::class.java).orderMoliUnread()
                    .delay(if (checkCount > 0) 300L else 0L, TimeUnit.MILLISECONDS)
                    .filter {
                        if (it.result == null) {
                            checkCount++
                            getBuyCongratulation(BlindBoxEvent(10))
                            return@filter false
                        }
                        true
                    }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map {
                        return@map it.result
                    }.subscribe(object : ErrorHandleSubscriber<MoLiRewardResult>(errorHandler) {
                        override fun onNext(result: MoLiRewardResult) {
                            // An empty reward list shows nothing.
                            if (result.list.isEmpty()) {
                                return
                            }
                            // Card-type rewards take pId from the first entry and go to the card
                            // dialog route.
                            if (result.childType == 1) {
                                result.pId = (result.list[0] as BlindBoxCongratulation).getpId()
                                ARouter.getInstance().build("/PAGE/product/bounty/dialog/card").withObject("KEY_OBJECT", result)
                                        .navigation(activity, LoginNavigationCallbackImpl())
                            } else {
                                // Other rewards pick a route by count: exactly 1 or exactly 5 get
                                // their own routes, and any other count, for example 3 or 10, uses
                                // the third.
                                val path = when (result.list.size) {
                                    1 -> "/PAGE/product/bounty/dialog1/mk"
                                    5 -> "/PAGE/product/bounty/dialog2/mk"
                                    else -> "/PAGE/product/bounty/dialog3/mk"
                                }
                                ARouter.getInstance().build(path).withObject("KEY_OBJECT", result)
                                        .navigation(activity, LoginNavigationCallbackImpl())
                            }
                        }
                    })
        }
    }

    /**
     * Public entry point that passes the chosen count and diamond flag on to jump.
     */
    fun buyButtonClick(info: LuckBuyInfo) {
        jump(info.count, info.diamond)
    }


    /**
     * Shares the TAG_BlindBox tag with getBuyCongratulation but takes an Int payload, so the two
     * subscribers are separated by event type. The count is ignored, and the start purchase dialog
     * simply reopens.
     */
    @Subscriber(tag = "TAG_BlindBox")
    fun oneMore(times: Int) {
        tryOnceTime(false)
    }

    /**
     * Does nothing while a bounty activity is alive or the carousel is empty. Both branches use
     * the snapped item's id modulo the list size, and the result is handled by
     * DiamondDrawSubscriber or by JumpDetailSubscriber, which also receives times.
     */
    private fun jump(times: Int, diamond: Boolean) {
        if (AppManager.getAppManager().activityClassIsLive(BountyMKActivity::class.java)) {
            return
        }
        if (mReCommentList.isEmpty()) return
        try {
            linearSnapHelper.findSnapView(moli_list_recomment_recycler.layoutManager)?.let { it ->
                val index = (it.layoutParams as RecyclerView.LayoutParams).viewAdapterPosition
                // A diamond purchase places an order (type 1, no balance used) and, once placed,
                // looks up the rewards. Otherwise the detail is loaded first, and the order page
                // is opened with it.
                if (diamond) {
                    repositoryManager.obtainRetrofitService(ProductService::class.java).luckMK(mutableMapOf<String, Any>("pId" to mReCommentList[index % mReCommentList.size].id, "buyCounts" to times,
                            "type" to 1, "balanceMoney" to 0.00)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map {
                        return@map it.result
                    }.subscribe(DiamondDrawSubscriber(this, activity, errorHandler))
                } else {
                    repositoryManager!!.obtainRetrofitService(ProductService::class.java).luckDetail(mReCommentList[index % mReCommentList.size].id)
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map {
                                return@map it.result
                            }.subscribe(JumpDetailSubscriber(times, this, activity, errorHandler))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    @Subscriber(tag = "TAG_Login")
    fun loginEvent(event: LoginEvent) {
        // After a successful login the header reloads. An already filled carousel is kept so the
        // user's current position is not reset.
        if (event.isSuccess) {
            request(mReCommentList.isNotEmpty())
        }
    }


    /**
     * The running pulse set, kept so that a later anim() or onDestroy can strip its listeners and
     * cancel it before it is replaced.
     */
    private var tryAnimSet: AnimatorSet? = null

    /**
     * Pulses the try button while a shader behind it grows. The set's 600 ms duration overrides
     * each child's 400 ms. The children's 200 ms start delays still apply, after the set's own
     * 2000 ms delay. LoopAnimatorListener receives the set.
     */
    private fun anim() {
        // The keyframes squash the button unevenly: width peaks at 1.07 while height peaks at
        // 1.29, then both settle back to 1 through a smaller second bounce.
        val anim = ValueAnimator.ofFloat(1f, 1.07f, 1f, 1.04f, 1f)
        anim.duration = 400L
        anim.addUpdateListener {
            val floatValue = it.animatedValue as Float
            moli_list_try.scaleX = floatValue
        }

        val anim1 = ValueAnimator.ofFloat(1f, 1.29f, 1f, 1.18f, 1f)
        anim1.duration = 400L
        anim1.addUpdateListener {
            val floatValue = it.animatedValue as Float
            moli_list_try.scaleY = floatValue
        }

        val anim2 = ValueAnimator.ofFloat(1f, 1.15f)
        anim2.duration = 400L
        anim2.startDelay = 200L
        anim2.addUpdateListener {
            val floatValue = it.animatedValue as Float
            moli_list_try_shader.scaleX = floatValue
        }
        val anim3 = ValueAnimator.ofFloat(1f, 1.59f)
        anim3.duration = 400L
        anim3.startDelay = 200L
        anim3.addUpdateListener {
            val floatValue = it.animatedValue as Float
            moli_list_try_shader.scaleY = floatValue
        }
        val anim4 = ValueAnimator.ofFloat(0f, 100f, 0f)
        anim4.duration = 400L
        anim4.startDelay = 200L
        anim4.addUpdateListener {
            val floatValue = it.animatedValue as Float
            moli_list_try_shader.alpha = floatValue
        }
        val set = AnimatorSet()
        set.duration = 600
        set.startDelay = 2000
        set.playTogether(anim, anim1, anim2, anim3, anim4)
        set.addListener(LoopAnimatorListener(set))
        // The old set is detached and cancelled first, so repeated header responses never leave
        // two pulse loops running.
        tryAnimSet?.removeAllListeners()
        tryAnimSet?.cancel()
        tryAnimSet = set
        set.start()
    }

    /**
     * Shows one queued roll message per cycle. A failed avatar load posts anim1 again and skips to
     * the next message. A loaded avatar starts a 1500 ms float: the banner rises 36 dp, then
     * drifts to 64 dp, and fades out from 1000 ms. When the queue is empty the chain stops until
     * request refills it.
     */
    fun anim1() {
        if (mRollQueue.isEmpty()) return
        val poll = mRollQueue.poll()
        moli_list_ranking_anim_text.text = poll.text
        GlideArms.with(activity)
                .load(poll.userAvatar)
                .apply(RequestOptions()
                        .override(28.dp2px())
                        .transform(CenterCrop(), RoundedCorners(8.dp2px())))
                .addListener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                        moli_list_ranking_anim_avatar?.post {
                            anim1()
                        }
                        return false
                    }

                    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        // The first 500 ms rise accelerates, and the second segment starts exactly
                        // where this one ends (-36 dp) and decelerates, so the motion has no jump.
                        val anim = ObjectAnimator.ofFloat(moli_list_ranking_anim, "translationY", 0f, -(36.dp2px().toFloat()))
                        anim.duration = 500L
                        anim.interpolator = AccelerateInterpolator()

                        val anim2 = ObjectAnimator.ofFloat(moli_list_ranking_anim, "translationY", -(36.dp2px().toFloat()), -(64.dp2px().toFloat()))
                        anim2.duration = 1000L
                        anim2.startDelay = 500L
                        anim2.interpolator = DecelerateInterpolator()

                        val anim4 = ObjectAnimator.ofFloat(moli_list_ranking_anim, "alpha", 1f, 0f)
                        anim4.duration = 500L
                        anim4.startDelay = 1000L

                        val set = AnimatorSet()
                        set.playTogether(anim, anim2, anim4)
                        set.addListener(object : Animator.AnimatorListener {
                            // The end of one float starts the next message. The second listener
                            // then hides the banner, and the next set's onAnimationStart makes it
                            // visible again.
                            override fun onAnimationEnd(animation: Animator?) {
                                anim1()
                            }

                            override fun onAnimationRepeat(animation: Animator?) {
                            }

                            override fun onAnimationCancel(animation: Animator?) {
                            }

                            override fun onAnimationStart(animation: Animator?) {
                                moli_list_ranking_anim.visibility = View.VISIBLE
                            }
                        })
                        set.addListener(object : Animator.AnimatorListener {
                            override fun onAnimationEnd(animation: Animator?) {
                                // A safe call is used here because the synthetic view lookup may
                                // be null.
                                moli_list_ranking_anim?.visibility = View.INVISIBLE
                            }

                            override fun onAnimationRepeat(animation: Animator?) {
                            }

                            override fun onAnimationCancel(animation: Animator?) {
                            }

                            override fun onAnimationStart(animation: Animator?) {
                            }

                        })
                        set.start()
                        return false
                    }

                })
                .into(moli_list_ranking_anim_avatar)

    }


    /**
     * Loops the share bubble. At 5 s it rises 28 dp in 300 ms while popping from scale 0 through
     * 1.2 to 1. At 8.6 s it shrinks through 1.2 to 0, and at 8.9 s it drops back, finishing at 9.2
     * s. Each end restarts the loop unless the activity is finishing or destroyed.
     */
    private fun anim3() {
        // Returns without animating when the synthetic lookup yields no view.
        moli_list_share_anim ?: return

        val anim = ObjectAnimator.ofFloat(moli_list_share_anim, "translationY", 0f, -(28.dp2px().toFloat()))
        anim.duration = 300L
        anim.startDelay = 5000L
        anim.interpolator = AccelerateInterpolator()

        val anim1 = ObjectAnimator.ofFloat(moli_list_share_anim, "scaleX", 0f, 1.2f, 1f)
        anim1.duration = 600L
        anim1.startDelay = 5000L
        anim1.interpolator = DecelerateInterpolator()
        val anim2 = ObjectAnimator.ofFloat(moli_list_share_anim, "scaleY", 0f, 1.2f, 1f)
        anim2.duration = 600L
        anim2.startDelay = 5000L
        anim2.interpolator = DecelerateInterpolator()

        val anim4 = ObjectAnimator.ofFloat(moli_list_share_anim, "translationY", -(28.dp2px().toFloat()), 0f)
        anim4.duration = 300L
        anim4.startDelay = 8900L
        anim4.interpolator = AccelerateInterpolator()

        val anim5 = ObjectAnimator.ofFloat(moli_list_share_anim, "scaleX", 1f, 1.2f, 0f)
        anim5.duration = 600L
        anim5.startDelay = 8600L
        anim5.interpolator = DecelerateInterpolator()
        val anim6 = ObjectAnimator.ofFloat(moli_list_share_anim, "scaleY", 1f, 1.2f, 0f)
        anim6.duration = 600L
        anim6.startDelay = 8600L
        anim6.interpolator = DecelerateInterpolator()

        val set = AnimatorSet()
        set.playTogether(anim, anim1, anim2, anim4, anim5, anim6)
        set.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator?) {
                if (!isFinishing && !isDestroyed) {
                    anim3()
                }
            }

            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }

        })
        set.start()
    }


    /**
     * Replaces the parameter named by the chosen bean, which is always "sort" for the entries
     * built here, with its value. The grid then restarts from the first page and the label changes
     * to the entry's name.
     */
    override fun selectItem(data: PopupBean) {
        map.remove(data.requestName)
        map[data.requestName] = data.requestValue
        page.loadPage(true)
        moli_sort_text.text = data.name
    }

    @Subscriber(tag = "TAG_MoLi_Chat_Receive")
    fun receiveMessage(loginEvent: SocketLoginSuccess) {
        // After the socket reports login, the app waits 1200 ms on a timer before trying to show
        // stored messages. The timer is not bound to the lifecycle.
        Observable.timer(1200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
            initSwitchMessage()
        }
    }

    @Subscriber(tag = "TAG_MoLi_Chat_Receive")
    fun receiveMessage(singleMessage: SocketInfo) {
        // Only messages for chat room "1" are added to the ticker; all others are ignored here.
        if (singleMessage.chatRoomId == "1") {
            textSwitcherView.addData(singleMessage)
        }
    }


    /**
     * Acts only while the ticker row is still hidden. It loads stored messages for room 1 and
     * shows the row if there are any. Once the row is visible, later calls do nothing, so its data
     * is not reset; new messages arrive through receiveMessage instead.
     */
    private fun initSwitchMessage() {
        if (textSwitcherViewLayout != null && textSwitcherViewLayout.visibility == View.GONE) {
            val list: List<SocketInfo> = socketInfoDao.queryBuilder().
            where(SocketInfoDao.Properties.ChatRoomId.eq(1)).build().list()
            if (!list.isNullOrEmpty()) {
                textSwitcherView.setData(list)
                textSwitcherViewLayout.visibility = View.VISIBLE
            }
        }
    }
}
