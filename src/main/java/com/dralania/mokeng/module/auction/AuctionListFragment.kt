/*
 * Builds an auction screen from four separately loaded parts: a banner carousel, a horizontal
 * strip of joined auctions, up to three auction subjects and a paged two-column grid of auctions.
 * Each part fetches through repositoryManager on the io scheduler, delivers on the main thread,
 * unwraps the response's result and is bound to this fragment's lifecycle. initData must run
 * first, because it attaches adapters, layout managers and listeners to the views and shows the
 * loading state. After that, lazyLoadData requests the first grid page and the banner, and every
 * onResume reloads the joined strip and the subjects. Pull-to-refresh, load-more and the scroll
 * preload listener all go through the shared page object, whose load callback refills mList and
 * settles the refresh and content states.
 */
package com.dralania.mokeng.module.auction

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.constant.BannerType
import com.dralania.mokeng.app.addOnPreloadListener
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.entity.BannerInfo
import com.dralania.mokeng.app.data.entity.newversion.Auction
import com.dralania.mokeng.app.data.entity.newversion.AuctionMy
import com.dralania.mokeng.app.data.entity.newversion.AuctionSubject
import com.dralania.mokeng.app.data.entity.newversion.CommentProduct
import com.dralania.mokeng.app.event.TradingRefreshEvent
import com.dralania.mokeng.app.utils.CustomBannerImageAdapter
import com.dralania.mokeng.app.utils.FullyStaggeredGridLayoutManager
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.commentAdapter.AdapterDataFactory
import com.dralania.mokeng.app.utils.commentAdapter.CommentProductAdapter
import com.dralania.mokeng.app.utils.decoration.GridSpacingItemDecoration3
import com.dralania.mokeng.app.utils.decoration.GridSpacingItemDecoration6
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.auction.adapter.AuctionListJoinAdapter
import com.dralania.mokeng.module.auction.adapter.AuctionSubjectAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.indicator.CircleIndicator

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Date

import kotlinx.android.synthetic.main.auction_fragment_list.*

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import com.zbc.mwkdialog.MessageDialog

import org.simple.eventbus.Subscriber

/**
 * 竞拍
 */
class AuctionListFragment : MySupportFragment<IPresenter>(), BaseQuickAdapter.OnItemClickListener, OnRefreshLoadMoreListener {

    /**
     * Each adapter is built on the very list object declared beside it. Code therefore changes the
     * list in place (clear, addAll, set a field) and then notifies the adapter, rather than
     * replacing the list.
     */
    private val mJoinList by lazy { ArrayList<AuctionMy>() }
    private val mJoinAdapter by lazy { AuctionListJoinAdapter(mJoinList) }
    private val mSubjectList by lazy { ArrayList<AuctionSubject>() }
    private val mSubjectAdapter by lazy { AuctionSubjectAdapter(mSubjectList) }
    /**
     * Unchecked cast of the layout's banner view to the generic type that setAdapter and setDatas
     * below need.
     */
    private val mBanner by lazy { banner as Banner<BannerInfo, BannerImageAdapter<BannerInfo>> }
    private val mBannerList by lazy { ArrayList<BannerInfo>() }
    private val mBannerAdapter by lazy { CustomBannerImageAdapter(mBannerList) }

    private val mList by lazy { ArrayList<CommentProduct>() }
    private val mAdapter by lazy { CommentProductAdapter(mList) }
    /**
     * Paging state for the auction grid. Callers use loadPage(true) for a fresh first page and
     * loadPage(false) for the next one, and the object calls load with the number and size to
     * fetch.
     */
    private val page:IPage by lazy {
        object : Page1(){

            override fun load(pageNumber: Int, size: Int) {
                // The request body is a plain map of the two paging values, for example pageNumber
                // 2 and pageSize 10.
                val map = HashMap<String, Any>()
                map["pageNumber"] = pageNumber
                map["pageSize"] = size
                repositoryManager
                        .obtainRetrofitService(ProductService::class.java)
                        .auctionList(map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map { t -> t.result }
                        .compose(RxLifecycleUtils.bindToLifecycle(this@AuctionListFragment))
                        .subscribe(object : ErrorHandleSubscriber<List<Auction>>(errorHandler) {
                            override fun onNext(auctions: List<Auction>) {
                                // On a first-page result the old items are dropped and the grid
                                // jumps to the top, so a refresh never shows stale rows above the
                                // new ones.
                                if (isFirstPage) {
                                    mList.clear()
                                    recyclerView.scrollToPosition(0)
                                }
                                // The raw auctions are converted into CommentProduct rows before
                                // they are appended.
                                mList.addAll(AdapterDataFactory.fromAuction(auctions))
                                // The adapter receives the current time only after the new rows
                                // are in mList, so the timers cover them too.
                                mAdapter.reSetTimer(Date())
                                // The adapter is told about auctions.size rows. This matches the
                                // rows just appended only if fromAuction yields one row per
                                // auction.
                                mAdapter.notifyInserted(auctions.size)

                                // The flag is true when the page came back short. For example,
                                // with pageSize 10, a result of 7 passes true and a result of 10
                                // passes false.
                                swipeRefresh?.hideLoading(auctions.size < pageSize)
                                // An empty page reports false to the page object, and so does any
                                // error below.
                                page.finishLoad(auctions.isNotEmpty())
                                state.showContent()
                            }

                            override fun onError(t: Throwable) {
                                // The content view is shown on failure as well, so the loading
                                // state set in initData cannot stay up. The base errorHandler
                                // handling runs last.
                                state.showContent()
                                page.finishLoad(false)
                                swipeRefresh?.hideLoading(false)
                                super.onError(t)
                            }

                            // This runs after onNext as well; the load state is already settled
                            // there, so nothing more is done here.
                            override fun onComplete() {
                                super.onComplete()
                            }
                        })
            }
        }
    }


    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.auction_fragment_list, container, false)

    override fun initData(savedInstanceState: Bundle?) {
        // Tapping a banner casts its data to BannerInfo and routes by that item's type and
        // content.
        mBanner.setAdapter(mBannerAdapter)
                .setIndicator(CircleIndicator(mBanner.context))
                .addBannerLifecycleObserver(this)
                .setOnBannerListener { data, _ -> (data as BannerInfo).let { PageUtils.jumpRouter(activity, it.type, it.content) } }
        // A horizontal strip with a PagerSnapHelper, so each fling settles on a single joined
        // auction.
        auction_list_join_recycler.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        PagerSnapHelper().attachToRecyclerView(auction_list_join_recycler)
        mJoinAdapter.bindToRecyclerView(auction_list_join_recycler)
        // A row tap opens the auction by its id. A tap on a child view inside the row opens the
        // bidding hall for the same id.
        mJoinAdapter.setOnItemClickListener { _, _, position -> PageUtils.jumpRouter(activity, BannerType.Auction, mJoinList[position].id) }
        mJoinAdapter.setOnItemChildClickListener { _, _, position ->
                    ARouter.getInstance().build("/PAGE/auction/biddinghall")
                            .withString("KEY_ID", mJoinList[position].id)
                            .navigation(activity, LoginNavigationCallbackImpl())
                }
        auction_list_join_recycler.addItemDecoration(GridSpacingItemDecoration6(16.dp2px()))

        auction_list_join_more.setOnClickListener {
            // The my-auctions screen opens at position 1 if any joined auction has state 1, and at
            // 0 otherwise. For example, states [2, 1] give 1 and [2, 2] give 0.
            val index = if (mJoinList.find { it.state == 1 } != null) 1 else 0
            ARouter.getInstance().build("/PAGE/auction/my")
                    .withInt("KEY_POSITION", index)
                    .navigation(activity, LoginNavigationCallbackImpl())
        }
        auction_subject_more.setOnClickListener {
            ARouter.getInstance().build("/PAGE/auction/subject/list")
                    .navigation(activity, LoginNavigationCallbackImpl())
        }
        auction_subject_recycler.layoutManager = LinearLayoutManager(activity)
        mSubjectAdapter.bindToRecyclerView(auction_subject_recycler)
        mSubjectAdapter.setOnItemClickListener { _, _, position ->
                    ARouter.getInstance().build("/PAGE/auction/subject")
                            .withString("KEY_ID", mSubjectList[position].id)
                            .navigation(activity, LoginNavigationCallbackImpl())
                }
        // A child tap sends a reminder request for that subject's id with 1 as the second
        // argument. The returned int then decides which feedback is shown.
        mSubjectAdapter.setOnItemChildClickListener { _, _, position ->
                    repositoryManager.obtainRetrofitService(ProductService::class.java)
                            .auctionRemind(mSubjectList[position].id, 1)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .map { t -> t.result }
                            .compose(RxLifecycleUtils.bindToLifecycle(this))
                            .subscribe(object : ProgressSubscriber<Int>(activity, errorHandler) {
                                override fun onNext(t: Int) {
                                    super.onNext(t)
                                    // A result of 1 shows a confirm-only dialog, and any other
                                    // value shows a cancel toast.
                                    if (t == 1)
                                        MessageDialog.Builder(activity)
                                                .setTitle(R.string.remind_setting_success)
                                                .setMessage(R.string.auction_remind_tips)
                                                .setConfirm(R.string.i_see)
                                                .setCancel(null)
                                                .show()
                                    else
                                        showToast(R.string.cancel_remind_setting_success)
                                    // The returned value is stored as the subject's isRemind, and
                                    // the whole list is redrawn so the row reflects it.
                                    mSubjectList[position].isRemind = t
                                    mSubjectAdapter.notifyDataSetChanged()
                                }
                            })
                }

        // The auction grid is two columns of staggered, vertically scrolling cells.
        val layoutManager = FullyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recyclerView.layoutManager = layoutManager

        recyclerView.addItemDecoration(GridSpacingItemDecoration3(8.dp2px(), 8.dp2px()))
        // Item animations are turned off, and up to 40 off-screen item views are kept for reuse.
        recyclerView.itemAnimator = null
        recyclerView.setItemViewCacheSize(40)

        // StaggeredGridLayoutManager's non-public checkForGaps is looked up once here and made
        // callable. The scroll listener below then invokes it on every scroll event.
        val checkForGapsMethod = StaggeredGridLayoutManager::class.java.getDeclaredMethod("checkForGaps")
        checkForGapsMethod.isAccessible = true
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                checkForGapsMethod.invoke(recyclerView.layoutManager) as Boolean
            }
        })

        // Nearing the end of the grid asks the page object for the next page, just as onLoadMore
        // does.
        recyclerView.addOnPreloadListener(4) {
            page.loadPage(false)
        }

        mAdapter.bindToRecyclerView(recyclerView)
        mAdapter.setOnItemClickListener(this)
        swipeRefresh.setOnRefreshLoadMoreListener(this)
        // The loading state stays until the first page's onNext or onError calls showContent.
        state.showLoading()
    }

    override fun lazyLoadData() {
        // The first grid page and the banner load here. The joined strip and the subjects load in
        // onResume instead.
        page.loadPage(true)
        updateBanner()
    }

    override fun onResume() {
        super.onResume()
        // These two reload on every resume, so changes made on other screens show up on return.
        myJoinAuction()
        getSubject()
    }

    override fun onDestroy() {
        // Both countdown adapters have their timers cancelled and removed before the fragment is
        // destroyed.
        mAdapter.cancelAllTimers()
        mAdapter.removeTimer()
        mSubjectAdapter.cancelAllTimers()
        mSubjectAdapter.removeTimer()
        super.onDestroy()
    }

    private fun getSubject() {
        // Four subjects are requested, but at most three are shown. The fourth only reveals
        // whether there are more.
        repositoryManager.obtainRetrofitService(ProductService::class.java)
                .auctionSubject(mutableMapOf("pageNumber" to 1, "pageSize" to 4))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { t -> t.result }
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .subscribe(object : ErrorHandleSubscriber<List<AuctionSubject>>(errorHandler) {
                    override fun onNext(t: List<AuctionSubject>) {
                        // Examples: 0 subjects hide the section; 2 subjects show both and hide the
                        // more button; 4 subjects show three and the more button.
                        four.visibility = if (t.isEmpty()) View.GONE else View.VISIBLE
                        auction_subject_more.visibility = if (t.size > 3) View.VISIBLE else View.GONE
                        mSubjectList.clear()
                        mSubjectList.addAll(t.take(3))
                        mSubjectAdapter.reSetTimer(Date())
                        // The adapter is notified of the same count that take(3) added.
                        mSubjectAdapter.notifyInserted(minOf(t.size, 3))
                    }

                    // Failures here are swallowed. The section keeps whatever it showed before,
                    // and no error reaches errorHandler.
                    override fun onError(t: Throwable) {

                    }
                })
    }

    private fun updateBanner() {
        // The subscriber is a bare onNext lambda, so the loading and content states play no part
        // in banner loading.
        repositoryManager.obtainRetrofitService(CommonService::class.java)
                .bannerList(3)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { t -> t.result }
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .subscribe { t: List<BannerInfo> ->
                    mBannerList.clear()
                    mBannerList.addAll(t)
                    mBanner.setDatas(mBannerList)
                    // The banner is hidden whenever the result is empty.
                    mBanner.visibility = if (mBannerList.isEmpty()) View.GONE else View.VISIBLE
                }
    }

    private fun myJoinAuction() {
        // The section named three is hidden when the list of joined auctions is empty. A failed
        // request leaves it unchanged.
        repositoryManager.obtainRetrofitService(ProductService::class.java)
                .auctionMy(mutableMapOf("type" to 4))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { t -> t.result }
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .subscribe(object : ErrorHandleSubscriber<List<AuctionMy>>(errorHandler) {
                    override fun onNext(t: List<AuctionMy>) {
                        three.visibility = if (t.isEmpty()) View.GONE else View.VISIBLE
                        mJoinList.clear()
                        // The list is replaced completely on each resume, never appended to.
                        mJoinList.addAll(t)
                        mJoinAdapter.notifyInserted(t.size)
                    }

                    override fun onError(t: Throwable) {

                    }
                })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The clicked row from mList goes to AdapterDataFactory, which decides the action.
        AdapterDataFactory.doAction(activity, mList[position])
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Refresh reloads the grid from page one, the banner and the subjects. The joined strip
        // reloads only in onResume.
        page.loadPage(true)
        updateBanner()
        getSubject()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page.loadPage(false)
    }

    /**
     * Receives the event bus event with this tag. It acts only while userVisibleHint is true,
     * expanding the app bar, stopping any fling and jumping the grid to the top.
     */
    @Subscriber(tag = "TAG_Refresh_Trading")
    fun refreshLayout(event: TradingRefreshEvent) {
        if (userVisibleHint) {
            appbar_layout.setExpanded(true)
            recyclerView.stopScroll()
            recyclerView.scrollToPosition(0)
        }
    }

    companion object {
        /**
         * Creates the fragment with no arguments. All data is fetched after its views exist.
         */
        fun newInstance(): AuctionListFragment = AuctionListFragment()
    }
}
