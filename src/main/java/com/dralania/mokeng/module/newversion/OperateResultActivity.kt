/*
 * Shows the result of an operation, with a headline picked by resultType, buttons that lead home
 * or to a related order or card page, and a paged two-column grid of recommended products. The
 * four public fields are filled from intent extras by OperateResultActivity$$ARouter$$Autowired.
 * initData wires the views, builds the grid through initRecycler and requests the first page. Each
 * response from the page object's load callback updates mList, the list mAdapter displays, while
 * the refresh layout's load-more gesture asks for the following pages.
 */
package com.dralania.mokeng.module.newversion

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.hjq.shape.view.ShapeTextView
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.entity.newversion.BuyDemandOrder
import com.dralania.mokeng.app.data.entity.newversion.ProtoInfo
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.decoration.GridSpacingItemDecoration3
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.newversion.adapter.ProductRecommendAdapter
import com.dralania.mokeng.widget.EmptyView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class OperateResultActivity : MySupportActivity<IPresenter>() {

    /**
     * Value 1 means already applied and hides the order button, 2 means redemption, 3 means sold,
     * and any other value shows the pay-success text.
     */
    @JvmField
    var resultType: Int = 0

    /**
     * Read only when resultType is 3 and orderId is non-empty; the value 31 fetches a buy-demand
     * order before navigating.
     */
    @JvmField
    var orderType: Int = 0

    /**
     * Null or empty sends the order button to a home page instead of an order detail page.
     */
    @JvmField
    var orderId: String? = null

    /**
     * Chooses the business home over the buy home, only when orderId is empty and resultType is
     * not 2.
     */
    @JvmField
    var business: Boolean = false

    /**
     * The adapter wraps this same list, so it must be changed in place and followed by
     * notifyDataSetChanged, never replaced.
     */
    private val mList: MutableList<ProtoInfo> by lazy { ArrayList<ProtoInfo>() }
    private val mAdapter: ProductRecommendAdapter by lazy { ProductRecommendAdapter(mList) }
    /**
     * Each load asks the recommendation endpoint for one page, with pageNumber and size sent as
     * pageNumber and pageSize.
     */
    private val page: IPage by lazy {
        object : Page1() {
            override fun load(pageNumber: Int, size: Int) {
                val map: MutableMap<String, Any> = hashMapOf("pageNumber" to pageNumber, "pageSize" to size)
                repositoryManager.obtainRetrofitService(ProductService::class.java)
                    .protoTypeRecommend(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { it.result }
                    .compose(RxLifecycleUtils.bindToLifecycle(this@OperateResultActivity))
                    .subscribe(object : ErrorHandleSubscriber<List<ProtoInfo>>(errorHandler) {
                        override fun onNext(t: List<ProtoInfo>) {
                            // The first page replaces earlier items, so a fresh load does not
                            // stack on stale results; later pages append.
                            if (isFirstPage) mList.clear()
                            mList.addAll(t)
                            mAdapter.notifyDataSetChanged()
                            // The flag is true when the batch is shorter than pageSize, for
                            // example 7 items against a page size of 10, as a sign that this was
                            // the last page.
                            findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(t.size < pageSize)
                            // A page counts as loaded only if it returned at least one item.
                            page.finishLoad(t.isNotEmpty())
                        }

                        // On failure the page and the refresh indicator are finished before
                        // errorHandler reports the error.
                        override fun onError(t: Throwable) {
                            page.finishLoad(false)
                            findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(false)
                            super.onError(t)
                        }

                        override fun onComplete() {
                            super.onComplete()
                            // finishLoad is called again here without an argument, after onNext
                            // has already called it with a result.
                            page.finishLoad()
                            findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(false)
                        }
                    })
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<LinearLayout>(R.id.header_left).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.result_text).text = when (resultType) {
            2 -> getString(R.string.redemption_success)
            1 -> getString(R.string.already_applied)
            3 -> getString(R.string.sold_success)
            else -> getString(R.string.pay_success)
        }
        findViewById<ShapeTextView>(R.id.result_btn_home).setOnClickListener {
            ARouter.getInstance().build("/PAGE/base/home").navigation()
        }
        findViewById<ShapeTextView>(R.id.result_btn_order).setOnClickListener {
            // The redemption case is checked first, so it opens the card box at tab 1 even when an
            // orderId is present.
            if (resultType == 2) {
                ARouter.getInstance()
                    .build("/PAGE/mine/coupon")
                    .withInt("KEY_POSITION", 1)
                    .navigation(activity, LoginNavigationCallbackImpl())
            } else if (TextUtils.isEmpty(orderId)) {
                // With no orderId there is no detail to show, so this opens the business or buy
                // home with KEY_TYPE set to -1.
                ARouter.getInstance()
                    .build(if (business) "/PAGE/business/home" else "/PAGE/buy/home")
                    .withInt("KEY_TYPE", -1)
                    .navigation(activity, LoginNavigationCallbackImpl())
            } else {
                if (resultType == 3) {
                    if (orderType == 31) {
                        // orderId is non-empty on this path because the empty case was handled
                        // above; the order is fetched with a progress subscriber, and navigation
                        // happens only after it arrives.
                        repositoryManager.obtainRetrofitService(ProductService::class.java)
                            .buyDemandOrder(orderId!!)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .map { it.result }
                            .compose(RxLifecycleUtils.bindToLifecycle(this@OperateResultActivity))
                            .subscribe(object : ProgressSubscriber<BuyDemandOrder>(activity, errorHandler) {
                                override fun onNext(t: BuyDemandOrder) {
                                    super.onNext(t)
                                    // The whole BuyDemandOrder is passed under KEY_OBJECT;
                                    // ARouter's withObject relies on its SerializationService.
                                    ARouter.getInstance()
                                        .build("/PAGE/buymemand/sells")
                                        .withObject("KEY_OBJECT", t)
                                        .navigation(activity, LoginNavigationCallbackImpl())
                                }
                            })
                    } else {
                        // For sold results that are not type 31, only the id is passed to the sell
                        // detail page.
                        ARouter.getInstance().build("/PAGE/order/detail/sell")
                            .withString("KEY_ID", orderId)
                            .navigation(activity, LoginNavigationCallbackImpl())
                    }

                } else {
                    ARouter.getInstance().build("/PAGE/order/detail")
                        .withString("KEY_ID", orderId)
                        .navigation(activity, LoginNavigationCallbackImpl())
                }
            }
        }
        // For resultType 1 the button is hidden, so its click routing never runs in that case.
        findViewById<ShapeTextView>(R.id.result_btn_order).visibility = if (resultType == 1) View.GONE else View.VISIBLE
        findViewById<ShapeTextView>(R.id.result_btn_order).text = getString(if (resultType == 2) R.string.check_in_card_box else R.string.check_the_order)
        // Load-more requests the next page with loadPage(false), while initData's own call with
        // true starts from the first page after the recycler has been set up.
        findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setOnLoadMoreListener { page.loadPage(false) }
        initRecycler()
        page.loadPage(true)
    }

    private fun initRecycler() {
        val manager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // GAP_HANDLING_NONE keeps items from moving between the two spans after a scroll.
        manager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        findViewById<RecyclerView>(R.id.product_recommend_recycler).layoutManager = manager
        findViewById<RecyclerView>(R.id.product_recommend_recycler).addItemDecoration(GridSpacingItemDecoration3(dp2px(14), dp2px(10)))
        findViewById<RecyclerView>(R.id.product_recommend_recycler).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.product_recommend_recycler).itemAnimator = null
        // 滚动停止且首个完全可见的item位于位置1时，重新计算item间距
        findViewById<RecyclerView>(R.id.product_recommend_recycler).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The array has one slot per span, so its size must match the span count of 2
                // given to the layout manager.
                val pos = IntArray(2)
                manager.findFirstCompletelyVisibleItemPositions(pos)
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (pos[0] == 1 || pos[1] == 1)) {
                    findViewById<RecyclerView>(R.id.product_recommend_recycler).invalidateItemDecorations()
                }
            }
        })
        mAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.product_recommend_recycler))
        // activity must be non-null here, or the !! throws.
        mAdapter.emptyView = EmptyView(activity!!).apply {
            setImage(R.mipmap.ic_default_order_form)
            setMsg(getString(R.string.no_content))
        }
        // The adapter's position indexes mList directly, which holds because the adapter was built
        // on that list; the product page is opened with KEY_TYPE 2.
        mAdapter.setOnItemClickListener { _, view, position ->
            ARouter.getInstance()
                .build("/PAGE/prssoduct")
                .withString("KEY_ID", mList[position].id)
                .withInt("KEY_TYPE", 2)
                .navigation()
        }
    }

    /**
     * Returns the layout resource for this screen.
     */
    override fun initView(savedInstanceState: Bundle?) = R.layout.product_activity_operate_result

}
