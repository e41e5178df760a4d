/*
 * Shows a paged two-column list of buy-demand entries loaded from ProductService, with filter,
 * sort and state controls. All three controls write into one shared request map and then reload
 * from the first page. Filter choices arrive as a DrawerEvent, sort choices come from the popup
 * grid, and state choices come from three toggle views. The page object adds the paging keys to
 * that map, requests the list, converts the results through AdapterDataFactory and puts them into
 * mList, which the adapter displays. The handlers dereference views and the adapter binding set up
 * in initData.
 */
package com.dralania.mokeng.module.newversion.fragment

import android.animation.ValueAnimator
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.addOnPreloadListener
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.entity.newversion.BuyDemandDetail
import com.dralania.mokeng.app.data.entity.newversion.CommentProduct
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.event.DrawerEvent
import com.dralania.mokeng.app.event.TradingRefreshEvent
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.utils.FullyStaggeredGridLayoutManager
import com.dralania.mokeng.app.utils.commentAdapter.AdapterDataFactory
import com.dralania.mokeng.app.utils.commentAdapter.CommentProductAdapter
import com.dralania.mokeng.app.utils.decoration.GridSpacingItemDecoration3
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.newversion.dialog.FilterDialog
import com.dralania.mokeng.widget.EmptyView
import com.dralania.mokeng.widget.popup.PopupBean
import com.dralania.mokeng.widget.popup.PopupFromTopGrid
import com.dralania.mokeng.widget.popup.PopupItemClickListener
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.trans_secondhand_fragment.view.*
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.simple.eventbus.Subscriber
import razerdp.basepopup.BasePopupWindow

class BuyDemandFragment : MySupportFragment<IPresenter>(), BaseQuickAdapter.OnItemClickListener,
    PopupItemClickListener, OnRefreshLoadMoreListener, View.OnClickListener {

    companion object {
        fun newInstance(): BuyDemandFragment {
            return BuyDemandFragment()
        }
    }

    /**
     * Last filter values received, kept so FilterDialog reopens with the current selection.
     */
    private var mClassifyIds: String? = null
    private var mPriceRange: String? = null

    /**
     * Backing list shared with mAdapter; only the page callbacks change it, and they call
     * notifyDataSetChanged afterwards.
     */
    internal val mList by lazy { ArrayList<CommentProduct>() }
    internal val mAdapter by lazy { CommentProductAdapter(mList) }
    /**
     * Request parameters sent with every buyDemandList call; keys such as sort, state, classifyIds
     * and priceRange stay between loads until a handler removes or replaces them.
     */
    internal val map by lazy { mutableMapOf<String, Any>() }
    /**
     * The tags are the values joined into "state" by onClick; selecting the first and third views
     * gives "1,4". The lazy block uses view!!, so the first access must happen after the view
     * exists, as it does in initData.
     */
    private val conditionTypeList by lazy {
        arrayOf(
            view!!.condition_type_dx.apply { tag = "1" },
            view!!.condition_type_sb.apply { tag = "2" },
            view!!.condition_type_cw.apply { tag = "4" }
        )
    }

    /**
     * Each entry carries request name "sort" and a value; the entry for value 5 matches the
     * default sort set in lazyLoadData and the label set in initData.
     */
    private val mPopupSort by lazy {
        PopupFromTopGrid(activity, this@BuyDemandFragment).apply {
            setData(
                mutableListOf(
                    PopupBean(getString(R.string.complex_sorting), "sort", "0"),
                    PopupBean(getString(R.string.recent_heat), "sort", "1"),
                    PopupBean(getString(R.string.price_from_high_to_low), "sort", "3"),
                    PopupBean(getString(R.string.price_from_low_to_high), "sort", "4"),
                    PopupBean(getString(R.string.latest_release), "sort", "5", true),
                    PopupBean(getString(R.string.earliest_release), "sort", "6")
                )
            )
            setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
                override fun onDismiss() {
                }

                // Turns the sort arrow back from 180 to 0 degrees over 300 ms, the reverse of the
                // opening animation in initFilter. The super result is returned so the base class
                // decides whether the dismissal proceeds.
                override fun onBeforeDismiss(): Boolean {
                    ValueAnimator.ofFloat(180f, 0f).apply {
                        duration = 300
                        addUpdateListener {
                            this@BuyDemandFragment.view!!.proto_list_sort_image.rotation = it.animatedValue as Float
                        }
                    }.start()
                    return super.onBeforeDismiss()
                }
            })
        }
    }

    /**
     * load writes the page number and size it receives into map, so they travel with the current
     * filter and sort keys.
     */
    internal val page: IPage by lazy {
        object : Page1() {
            override fun load(pageNumber: Int, size: Int) {
                map["pageNumber"] = pageNumber
                map["pageSize"] = size
                repositoryManager.obtainRetrofitService(ProductService::class.java)
                    .buyDemandList(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { response -> response.result }
                    .compose(RxLifecycleUtils.bindToLifecycle(this@BuyDemandFragment))
                    .subscribe(object : ErrorHandleSubscriber<List<BuyDemandDetail>>(errorHandler) {
                        override fun onNext(orderListInfos: List<BuyDemandDetail>) {
                            // A first-page load replaces the list; later pages append to it.
                            if (isFirstPage()) mList.clear()
                            mList.addAll(AdapterDataFactory.fromBuyDemand(orderListInfos))
                            mAdapter.notifyDataSetChanged()
                            // The second argument is true when the batch is shorter than pageSize;
                            // for example, 7 items with a page size of 10 passes true.
                            view!!.swipeRefresh?.let {
                                hideLoading(
                                    it,
                                    orderListInfos.size < pageSize
                                )
                            }
                            // Reports whether this batch had any items.
                            finishLoad(orderListInfos.isNotEmpty())
                            view!!.state.showContent()
                        }

                        // Runs after onNext on success, so finishLoad() and hideLoading(it, false)
                        // run again after each response.
                        override fun onComplete() {
                            super.onComplete()
                            finishLoad()
                            view!!.swipeRefresh?.let { hideLoading(it, false) }
                        }

                        // Switches the state view to content instead of leaving it loading, ends
                        // the load and refresh, then passes the error on to errorHandler through
                        // super.
                        override fun onError(t: Throwable) {
                            view!!.state.showContent()
                            finishLoad(false)
                            view!!.swipeRefresh?.let { hideLoading(it, false) }
                            super.onError(t)
                        }
                    })
            }
        }
    }


    override fun initView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.trans_secondhand_fragment, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Two spans; GAP_HANDLING_NONE stops items from being moved between columns to fill gaps.
        val manager = FullyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        manager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        view!!.recyclerView.layoutManager = manager
        view!!.recyclerView.addItemDecoration(
            GridSpacingItemDecoration3(dp2px(8), dp2px(8))
        )
        view!!.recyclerView.setHasFixedSize(true)
        view!!.recyclerView.itemAnimator = null
        view!!.recyclerView.setItemViewCacheSize(40)
        //滑动结束提交下界面
        view!!.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // When scrolling stops and item 1 is the first fully visible item in either span, the
            // decorations are invalidated so spacing is recomputed. The array size of 2 matches
            // the span count.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val firstVisibleItemPositionS = IntArray(2)
                manager.findFirstCompletelyVisibleItemPositions(firstVisibleItemPositionS)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (firstVisibleItemPositionS[0] == 1 || firstVisibleItemPositionS[1] == 1) {
                        recyclerView.invalidateItemDecorations()
                    }
                }
            }
        })

        // Asks for the next page through the preload listener, with 4 passed as its threshold.
        view!!.recyclerView.addOnPreloadListener(4) { page.loadPage(false) }
        mAdapter.bindToRecyclerView(view!!.recyclerView)
        mAdapter.onItemClickListener = this
        // Shown by the adapter while mList is empty.
        mAdapter.emptyView = EmptyView(context!!)

        view!!.swipeRefresh.setOnRefreshLoadMoreListener(this)
        initFilter()
        conditionTypeList.forEach { it.setOnClickListener(this) }
        view!!.proto_list_sort_text.text = getString(R.string.latest_release)
        // Stays in the loading state until the first onNext or onError switches it to content.
        view!!.state.showLoading()
    }

    /**
     * Sets sort 5 to match the "latest release" label set in initData, then loads the first page.
     */
    override fun lazyLoadData() {
        map["sort"] = 5
        page.loadPage(true)
    }

    /**打开筛选功能 */
    private fun initFilter() {
        view!!.proto_list_condition_layout.setOnClickListener {
            // Passes tab id "-4", which drawerEvent checks before applying a DrawerEvent, together
            // with the current filter values.
            FilterDialog.newInstance("-4", mClassifyIds, mPriceRange, 2)
                .show(childFragmentManager, "Dialog_Proto_Reserve")
        }

        view!!.proto_list_sort_layout.setOnClickListener {
            // The arrow rotates only when the popup is opening, but showPopupWindow is called on
            // every click.
            if (!mPopupSort.isShowing) {
                ValueAnimator.ofFloat(0f, 180f).apply {
                    duration = 300
                    addUpdateListener {
                        view!!.proto_list_sort_image.rotation = it.animatedValue as Float
                    }
                }.start()
            }
            mPopupSort.showPopupWindow(view!!.proto_list_sort_layout)
        }
        // Hides the type control for this list.
        view!!.proto_list_type_layout.visibility = View.GONE
    }

    /**
     * A null or empty value removes its key, so the request carries no such filter. The filter
     * label and icon turn red when any filter is set; for example, a price range alone turns them
     * red.
     */
    private fun updateList(
        classifyIds: String?,
        priceRange: String?
    ) {
        mClassifyIds = classifyIds
        mPriceRange = priceRange
        if (classifyIds.isNullOrEmpty()) {
            map.remove("classifyIds")
        } else {
            map["classifyIds"] = classifyIds
        }
        if (priceRange.isNullOrEmpty()) {
            map.remove("priceRange")
        } else {
            map["priceRange"] = priceRange
        }
        page.loadPage(true)
        view!!.proto_list_condition_text.setTextColor(
            resources.getColor(
                if (classifyIds.isNullOrEmpty() && priceRange.isNullOrEmpty()) R.color.custom_black
                else R.color.custom_red
            )
        )
        view!!.proto_list_condition_image.setImageDrawable(
            resources.getDrawable(
                if (classifyIds.isNullOrEmpty() && priceRange.isNullOrEmpty()) R.mipmap.store_ic_screen_nor
                else R.mipmap.store_ic_screen_red
            )
        )
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The position indexes mList directly, which the adapter also displays.
        AdapterDataFactory.doAction(activity as Activity, mList[position])
    }

    /**
     * Replaces the value under the bean's request name, which is "sort" for every entry of this
     * popup, then reloads from the first page and shows the chosen label.
     */
    override fun selectItem(data: PopupBean) {
        map.remove(data.requestName)
        map[data.requestName] = data.requestValue
        page.loadPage(true)
        view!!.proto_list_sort_text.text = data.name
    }

    /**
     * Toggles only the clicked view, then rebuilds "state" from every selected view in array order
     * and drops the trailing comma. When no view is selected, the key is removed.
     */
    override fun onClick(v: View) {
        val value = StringBuilder()
        conditionTypeList.forEach { view ->
            if (view.id == v.id) {
                view.isSelected = !view.isSelected
            }
            if (view.isSelected) {
                value.append(view.tag).append(",")
            }
        }
        if (value.isEmpty()) {
            map.remove("state")
        } else {
            val ok = value.substring(0, value.length - 1)
            map["state"] = ok
        }
        page.loadPage(true)
    }

    @Subscriber(tag = "TAG_Drawer")
    fun drawerEvent(event: DrawerEvent) {
        // Only events for tab "-4", the id this fragment gives FilterDialog, change the list.
        if (event.tabId == "-4")
            updateList(event.classifyIds, event.priceRange)
    }

    @Subscriber(tag = "TAG_Refresh_Trading")
    fun refreshDynamic(event: TradingRefreshEvent) {
        // Scrolls to the top only while this fragment is the visible page.
        if (userVisibleHint) {
            view!!.recyclerView.stopScroll()
            view!!.recyclerView.scrollToPosition(0)
        }
    }

    /**
     * A pull-up load asks for the next page, the same call the preload listener makes.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page.loadPage(false)
    }

    /**
     * A pull-down refresh reloads from the first page with the current filters and sort.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        page.loadPage(true)
    }

}
