/*
 * Builds the auction list screen: a banner, a horizontal strip of the user's joined auctions, and
 * a paged two-column grid of auction products with a sort popup. initData wires every view, sets
 * the default sort and starts the first product page and banner requests; onResume reloads the
 * joined strip each time the screen returns. The shared map holds the query parameters, with the
 * sort key set by the default or by selectItem and paging keys added by the page object's load
 * before each request. Pull-to-refresh reloads the first page and the banner, load-more requests
 * the following page, and each result is converted with AdapterDataFactory into mList behind
 * mAdapter.
 */
package com.dralania.mokeng.module.auction

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.constant.BannerType
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.entity.BannerInfo
import com.dralania.mokeng.app.data.entity.newversion.AuctionMy
import com.dralania.mokeng.app.data.entity.newversion.Auction
import com.dralania.mokeng.app.data.entity.newversion.CommentProduct
import com.dralania.mokeng.app.utils.CustomBannerImageAdapter
import com.dralania.mokeng.app.utils.FullyStaggeredGridLayoutManager
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.commentAdapter.AdapterDataFactory
import com.dralania.mokeng.app.utils.commentAdapter.CommentProductAdapter
import com.dralania.mokeng.app.utils.decoration.GridSpacingItemDecoration3
import com.dralania.mokeng.app.utils.decoration.GridSpacingItemDecoration6
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.module.auction.adapter.AuctionListJoinAdapter
import com.dralania.mokeng.widget.popup.BasePopupFromTop
import com.dralania.mokeng.widget.popup.PopupBean
import com.dralania.mokeng.widget.popup.PopupItemClickListener
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.indicator.CircleIndicator
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import razerdp.basepopup.BasePopupWindow

class AuctionListActivity : MySupportActivity<IPresenter>(), PopupItemClickListener, BaseQuickAdapter.OnItemClickListener, OnRefreshLoadMoreListener {

    /**
     * The join adapter is built on this same list, so onNext refreshes the strip by clearing and
     * refilling the list and then notifying the adapter.
     */
    private val mJoinList: MutableList<AuctionMy> by lazy { ArrayList() }
    private val mJoinAdapter: AuctionListJoinAdapter by lazy { AuctionListJoinAdapter(mJoinList) }
    /**
     * Created with this activity as its listener, so a chosen entry reaches selectItem.
     */
    private val mPopupFromTop: BasePopupFromTop by lazy { BasePopupFromTop(activity, this) }
    /**
     * Resolved lazily on first use, which happens in initData once the layout from initView is in
     * place.
     */
    private val mBanner: Banner<BannerInfo, BannerImageAdapter<BannerInfo>> by lazy { findViewById(R.id.banner) }
    private val mBannerList: MutableList<BannerInfo> by lazy { ArrayList() }
    private val mBannerAdapter: CustomBannerImageAdapter<BannerInfo> by lazy { CustomBannerImageAdapter(mBannerList) }

    /**
     * Order matters: the popup entries, banner and grid are set up first, then the default sort
     * key is written before the first page load reads the map.
     */
    override fun initData(savedInstanceState: Bundle?) {
        findViewById<LinearLayout>(R.id.header_left).setOnClickListener { this.finish() }
        findViewById<LinearLayout>(R.id.search).setOnClickListener {
            ARouter.getInstance().build("/PAGE/base/search/global").navigation()
        }
        findViewById<ImageView>(R.id.header_right).setOnClickListener {
            ARouter.getInstance().build("/PAGE/auction/my").navigation(this.activity, LoginNavigationCallbackImpl())
        }
        findViewById<RecyclerView>(R.id.auction_list_join_recycler).layoutManager = LinearLayoutManager(this.activity, LinearLayoutManager.HORIZONTAL, false)
        // Snaps the horizontal strip so a fling settles on one joined auction at a time.
        PagerSnapHelper().attachToRecyclerView(findViewById(R.id.auction_list_join_recycler))
        mJoinAdapter.bindToRecyclerView(findViewById(R.id.auction_list_join_recycler))
        // A tap on a row opens that auction through PageUtils, while a tap on a child view opens
        // the bidding hall for the same id, going through the login navigation callback.
        mJoinAdapter.setOnItemClickListener { _, _, position -> PageUtils.jumpRouter(this.activity, BannerType.Auction, mJoinList[position].id) }
        mJoinAdapter.setOnItemChildClickListener { _, _, position ->
            ARouter.getInstance().build("/PAGE/auction/biddinghall").withString("KEY_ID", mJoinList[position].id)
                .navigation(this.activity, LoginNavigationCallbackImpl())
        }
        findViewById<RecyclerView>(R.id.auction_list_join_recycler).addItemDecoration(GridSpacingItemDecoration6(16.dp2px()))
        findViewById<TextView>(R.id.auction_list_join_more).setOnClickListener {
            // Chooses which tab of the "my auctions" page to open: if any joined item has state 1
            // the tab is 1, otherwise 0; for example states [2, 1] give 1.
            var position = 0
            if (mJoinList.any { it.state == 1 })
                position = 1
            ARouter.getInstance().build("/PAGE/auction/my").withInt("KEY_POSITION", position).navigation(this.activity, LoginNavigationCallbackImpl())
        }
        findViewById<LinearLayout>(R.id.proto_list_filter_layout).setOnClickListener {
            // The arrow turns from 0 to 180 degrees over 300 ms only when the popup is not already
            // open, and onBeforeDismiss turns it back.
            if (!mPopupFromTop.isShowing) {
                ValueAnimator.ofFloat(0f, 180f).apply {
                    duration = 300
                    addUpdateListener { valueAnimator ->
                        findViewById<ImageView>(R.id.proto_list_filter_image).rotation = valueAnimator.animatedValue as Float
                    }
                    start()
                }
            }
            mPopupFromTop.showPopupWindow(findViewById(R.id.proto_list_filter_layout))
        }
        mPopupFromTop.onDismissListener = object : BasePopupWindow.OnDismissListener() {
            override fun onBeforeDismiss(): Boolean {
                ValueAnimator.ofFloat(180f, 0f).apply {
                    duration = 300
                    addUpdateListener { valueAnimator ->
                        findViewById<ImageView>(R.id.proto_list_filter_image).rotation = valueAnimator.animatedValue as Float
                    }
                    start()
                }
                // Returns the base result, so whether the dismissal goes ahead is left to
                // BasePopupWindow.
                return super.onBeforeDismiss()
            }

            override fun onDismiss() {}
        }
        // This local list holds the popup entries. The mList field is the product list that
        // onItemClick indexes.
        val popupItems: MutableList<PopupBean> = ArrayList()
        // Each entry carries a request name and value that selectItem writes into the map:
        // timeSort 1 here, priceSort 2 for high to low and priceSort 1 for low to high.
        popupItems.add(PopupBean(getString(R.string.time_release), "timeSort", "1", true))
        popupItems.add(PopupBean(getString(R.string.price_from_high_to_low), "priceSort", "2"))
        popupItems.add(PopupBean(getString(R.string.price_from_low_to_high), "priceSort", "1"))
        mPopupFromTop.setData(popupItems)
        mBanner.setAdapter(mBannerAdapter)
        mBanner.setIndicator(CircleIndicator(mBanner.context))
        mBanner.addBannerLifecycleObserver(this)
        // A banner tap is routed by the banner's own type and content.
        mBanner.setOnBannerListener { data, _ -> PageUtils.jumpRouter(this.activity, data.type, data.content) }

        //两列瀑布流，不做间隙调整
        val manager = FullyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        manager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = manager
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(GridSpacingItemDecoration3(14.dp2px(), 10.dp2px()))
        findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        //取消默认动画
        findViewById<RecyclerView>(R.id.recyclerView).itemAnimator = null
        // Keeps up to 40 off-screen item views cached so scrolling back does not rebind them.
        findViewById<RecyclerView>(R.id.recyclerView).setItemViewCacheSize(40)
        findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The array has one slot per span because the grid has two columns. When scrolling
                // stops and either column's first fully visible item is position 1, decorations
                // are recomputed so the spacing near the top is redrawn.
                val positions = IntArray(2)
                manager.findFirstCompletelyVisibleItemPositions(positions)
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (positions[0] == 1 || positions[1] == 1)) {
                    recyclerView.invalidateItemDecorations()
                }
            }
        })

        mAdapter.bindToRecyclerView(findViewById(R.id.recyclerView))
        mAdapter.setOnItemClickListener(this)
        findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setOnRefreshLoadMoreListener(this)
        // The default sort matches the first popup entry, which is the one passed true.
        map["timeSort"] = 1
        page.loadPage(true)
        updateBanner()
    }

    /**
     * Runs on every return to the screen, so the joined strip reflects bids or joins made on other
     * pages.
     */
    override fun onResume() {
        super.onResume()
        myJoinAuction()
    }

    private fun updateBanner() {
        // Results replace the whole banner list. The section is hidden when the server returns no
        // banners.
        repositoryManager.obtainRetrofitService(CommonService::class.java).bannerList(3)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map { it.result }.compose(RxLifecycleUtils.bindToLifecycle(this))
            .subscribe {
                mBannerList.clear()
                mBannerList.addAll(it)
                mBanner.setDatas(mBannerList)
                findViewById<Banner<*, *>>(R.id.banner).visibility = if (mBannerList.isEmpty()) View.GONE else View.VISIBLE
            }
    }

    private fun myJoinAuction() {
        repositoryManager.obtainRetrofitService(ProductService::class.java).auctionMy(mutableMapOf<String, Any>("type" to 4))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map { it.result }.compose(RxLifecycleUtils.bindToLifecycle(this))
            .subscribe(object : ErrorHandleSubscriber<List<AuctionMy>>(errorHandler) {
                // The empty onError means a failed request leaves the strip showing its previous
                // items.
                override fun onError(t: Throwable) {}

                override fun onNext(t: List<AuctionMy>) {
                    // The whole joined-auctions section is hidden when the user has joined none.
                    findViewById<LinearLayout>(R.id.three).visibility = if (t.isEmpty()) View.GONE else View.VISIBLE
                    mJoinList.clear()
                    mJoinList.addAll(t)
                    mJoinAdapter.notifyDataSetChanged()
                }

            })
    }

    /**
     * Query parameters for auctionList: one sort key plus pageNumber and pageSize, which load
     * writes before every request.
     */
    private val map: MutableMap<String, Any> by lazy { mutableMapOf<String, Any>() }
    private val mList: MutableList<CommentProduct> by lazy { ArrayList() }
    private val mAdapter: CommentProductAdapter by lazy { CommentProductAdapter(mList) }

    /**
     * loadPage calls load with the page number and size. isFirstPage and pageSize come from Page1,
     * and finishLoad reports the outcome back to it.
     */
    private val page: IPage by lazy {
        object : Page1() {
            override fun load(pageNumber: Int, perPage: Int) {
                map.put("pageNumber", pageNumber)
                map.put("pageSize", perPage)
                repositoryManager.obtainRetrofitService(ProductService::class.java).auctionList(map)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map { it.result }.compose(RxLifecycleUtils.bindToLifecycle(this@AuctionListActivity))
                    .subscribe(object : ErrorHandleSubscriber<List<Auction>>(errorHandler) {
                        override fun onNext(t: List<Auction>) {
                            // A first page replaces the list and jumps to the top, while later
                            // pages are appended to the existing items.
                            val isClear = isFirstPage
                            if (isClear) {
                                mList.clear()
                                //首页数据回到顶部
                                (findViewById<RecyclerView>(R.id.recyclerView)).scrollToPosition(0)
                            }
                            mList.addAll(AdapterDataFactory.fromAuction(t))

                            mAdapter.notifyDataSetChanged()
                            // A short page means nothing more to load: with a pageSize of 10, a
                            // reply of 7 items passes true and stops further load-more.
                            findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.let { hideLoading(it, t.size < pageSize) }
                            // An empty page is reported as a failed load.
                            page.finishLoad(!t.isNullOrEmpty())
                        }

                        override fun onError(t: Throwable) {
                            // The page is marked as failed first, then the refresh or load-more
                            // indicator is stopped with more data still allowed.
                            page.finishLoad(false)
                            findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.let { hideLoading(it, false) }
                            super.onError(t)
                        }

                        override fun onComplete() {
                            super.onComplete()
                        }
                    })
            }
        }
    }

    /**
     * Clearing the map drops the previous sort key, so switching from timeSort to priceSort sends
     * only priceSort. The reload starts again from the first page, and the label shows the chosen
     * entry.
     */
    override fun selectItem(data: PopupBean) {
        map.clear()
        map[data.requestName] = data.requestValue
        page.loadPage(true)
        findViewById<TextView>(R.id.proto_list_filter_text).text = data.name
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // The position indexes mList directly, since mAdapter is built on that list.
        AdapterDataFactory.doAction(this.activity, mList[position])
    }

    /**
     * A refresh reloads the products and the banner. The joined strip is reloaded only in
     * onResume.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        page.loadPage(true)
        updateBanner()
    }

    /**
     * Passing false asks the page for the page after the last loaded one, and onNext appends its
     * items.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page.loadPage(false)
    }

    /**
     * Supplies the layout that the findViewById calls in initData and the lazy fields rely on.
     */
    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.auction_activity_list
    }
}
