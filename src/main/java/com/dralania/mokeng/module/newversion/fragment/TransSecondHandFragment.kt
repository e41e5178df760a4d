/*
 * Shows a two-column staggered grid of products loaded page by page from ProductService, with a
 * filter dialog, a sort popup and three condition toggles. Each control writes its own keys into
 * the shared query map and reloads from the first page, so the keys set by the other controls
 * carry over. mType, read from the arguments, picks the filterType sent with every request and the
 * tab id used by FilterDialog and by DrawerEvent. The page object's load adds the paging keys to
 * the map, sends it as query parameters, and either replaces or appends mList before notifying
 * mAdapter. initData wires the views; lazyLoadData then sets sort 5 and requests page one.
 */
package com.dralania.mokeng.module.newversion.fragment

import com.dralania.mokeng.module.newversion.queryMap
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.drake.statelayout.StateLayout
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.addOnPreloadListener
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.entity.ProductInfo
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.simple.eventbus.Subscriber
import razerdp.basepopup.BasePopupWindow

class TransSecondHandFragment : MySupportFragment<IPresenter>(), BaseQuickAdapter.OnItemClickListener,
    PopupItemClickListener, OnRefreshLoadMoreListener, View.OnClickListener {
    /**
     * Set in initData from KEY_TYPE, and 0 when there are no arguments. The value 1 selects tab id
     * "-2" and filterType 3; any other value selects "-1" and 4.
     */
    var mType = 0
    /**
     * The last filter choices are kept so that FilterDialog reopens with them selected.
     */
    private var mClassifyIds: String? = null
    private var mPriceRange: String? = null

    /**
     * This is the same list instance the adapter renders, so changing it and then calling
     * notifyDataSetChanged updates the grid.
     */
    internal val mList: MutableList<CommentProduct> by lazy {
        ArrayList<CommentProduct>()
    }

    internal val mAdapter: CommentProductAdapter by lazy {
        CommentProductAdapter(mList)
    }

    /**
     * A single query map shared by sort, filter, state and paging; each control edits only its own
     * keys.
     */
    internal val map: MutableMap<String, Any?> by lazy {
        mutableMapOf<String, Any?>()
    }

    /**
     * The tags "1", "2" and "4" are the values that onClick joins into the "state" parameter. The
     * views are looked up lazily, so the fragment's view must exist on first use.
     */
    private val conditionTypeList: Array<TextView> by lazy {
        arrayOf(
            requireView().findViewById<TextView>(R.id.condition_type_dx).apply { tag = "1" },
            requireView().findViewById<TextView>(R.id.condition_type_sb).apply { tag = "2" },
            requireView().findViewById<TextView>(R.id.condition_type_cw).apply { tag = "4" })
    }

    /**
     * Each entry sends requestName "sort" with its value. Entry "5" is marked, which matches the
     * default sort in lazyLoadData and the label set in initData.
     */
    private val mPopupSort: PopupFromTopGrid by lazy {
        PopupFromTopGrid(activity as Context, this@TransSecondHandFragment).apply {
            setData(mutableListOf<PopupBean>().apply {
                add(PopupBean(this@TransSecondHandFragment.getString(R.string.complex_sorting), "sort", "0"))
                add(PopupBean(this@TransSecondHandFragment.getString(R.string.recent_heat), "sort", "1"))
                add(PopupBean(this@TransSecondHandFragment.getString(R.string.price_from_high_to_low), "sort", "3"))
                add(PopupBean(this@TransSecondHandFragment.getString(R.string.price_from_low_to_high), "sort", "4"))
                add(PopupBean(this@TransSecondHandFragment.getString(R.string.latest_release), "sort", "5", true))
                add(PopupBean(this@TransSecondHandFragment.getString(R.string.earliest_release), "sort", "6"))
            })
            this.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
                override fun onDismiss() {

                }

                // Turns the sort arrow back from 180 to 0 degrees over 300 ms, undoing the opening
                // animation in initFilter. It returns super's result, so the base popup decides
                // whether dismissal goes ahead.
                override fun onBeforeDismiss(): Boolean {
                    ValueAnimator.ofFloat(180F, 0F).apply {
                        duration = 300
                        addUpdateListener {
                            requireView().findViewById<ImageView>(R.id.proto_list_sort_image)
                                .rotation = it.animatedValue as Float
                        }
                    }.start()
                    return super.onBeforeDismiss()
                }
            })
        }
    }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.trans_secondhand_fragment, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        mType = arguments?.getInt("KEY_TYPE") ?: 0

        val staggeredGridLayoutManager = FullyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // With GAP_HANDLING_NONE the layout manager does not move items between the two columns to
        // fill gaps.
        staggeredGridLayoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = staggeredGridLayoutManager
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            GridSpacingItemDecoration3(dp2px(8), dp2px(8))
        )
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).itemAnimator = null
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setItemViewCacheSize(40)
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Redraw the spacing when scrolling stops with the second item first in a column
                    val firstPositions: IntArray = intArrayOf(0, 0)
                    // The array holds two entries because the span count is 2; the call fills one
                    // first fully visible position per column.
                    staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(firstPositions)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && (firstPositions[0] == 1 || firstPositions[1] == 1)) {
                        recyclerView.invalidateItemDecorations()
                    }
                }
            })

        // Passes 4 to the preload helper; its callback asks page for the next page without
        // resetting the list.
        addOnPreloadListener(requireView().findViewById(R.id.recyclerView), 4) {
            page.loadPage(false)
        }

        mAdapter.bindToRecyclerView(requireView().findViewById(R.id.recyclerView))

        mAdapter.onItemClickListener = this

        mAdapter.emptyView = EmptyView(requireContext())

        requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setOnRefreshLoadMoreListener(this)

        initFilter()

        conditionTypeList.forEach {
            it.setOnClickListener(this)
        }

        // This label matches sort 5, which lazyLoadData sets before the first request.
        requireView().findViewById<TextView>(R.id.proto_list_sort_text).text = getString(R.string.latest_release)

        // The loading state stays up until onNext or onError calls showContent.
        requireView().findViewById<StateLayout>(R.id.state).showLoading()
    }

    override fun lazyLoadData() {
        // The value 5 is the "latest release" entry in mPopupSort.
        map["sort"] = 5
        page.loadPage(true)
    }

    companion object {
        /**
         * Stores type under KEY_TYPE, the key that initData reads back.
         */
        fun newInstance(type: Int): TransSecondHandFragment {
            return TransSecondHandFragment().apply {
                arguments = bundleOf("KEY_TYPE" to type)
            }
        }
    }

    private fun initFilter() {
        requireView().findViewById<LinearLayout>(R.id.proto_list_condition_layout).setOnClickListener {
            // Passes this fragment's tab id and the current filters so that the dialog can restore
            // them.
            FilterDialog.newInstance(
                if (mType == 1) "-2" else "-1",
                mClassifyIds, mPriceRange, 2
            )
                .show(childFragmentManager, "Dialog_Proto_Reserve")
        }

        requireView().findViewById<LinearLayout>(R.id.proto_list_sort_layout).setOnClickListener {
            // The arrow animates only when the popup is not already showing, so a repeated tap
            // does not spin it again; showPopupWindow is called either way.
            if (!mPopupSort.isShowing) {
                ValueAnimator.ofFloat(0F, 180F).apply {
                    duration = 300
                    addUpdateListener {
                        requireView().findViewById<ImageView>(R.id.proto_list_sort_image)
                            .rotation = it.animatedValue as Float
                    }
                }.start()
            }

            mPopupSort.showPopupWindow(requireView().findViewById<LinearLayout>(R.id.proto_list_sort_layout))
        }

        requireView().findViewById<LinearLayout>(R.id.proto_list_type_layout).visibility = View.GONE
    }

    /**
     * A null or empty value removes its key, so no blank parameter is sent. Example: classifyIds
     * "" and priceRange "10-20" remove classifyIds, set priceRange, and turn the label and icon
     * red. Only when both values are empty do they go back to black. The list reloads from page
     * one.
     */
    private fun updateList(classifyIds: String?, priceRange: String?) {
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
        requireView().findViewById<TextView>(R.id.proto_list_condition_text).setTextColor(
            resources.getColor(
                if (classifyIds.isNullOrEmpty() && priceRange.isNullOrEmpty()) R.color.custom_black else R.color.custom_red
            )
        )
        requireView().findViewById<ImageView>(R.id.proto_list_condition_image).setImageDrawable(
            resources.getDrawable(
                if (classifyIds.isNullOrEmpty() && priceRange.isNullOrEmpty()) R.mipmap.store_ic_screen_nor else R.mipmap.store_ic_screen_red
            )
        )
    }

    /**
     * Page1 supplies pageNumber, size, pageSize, isFirstPage and finishLoad; load rewrites the
     * paging keys on each call, so earlier values never leak into a request.
     */
    private val page: IPage by lazy {
        object : Page1() {
            override fun load(pageNumber: Int, size: Int) {
                map["pageNumber"] = pageNumber
                map["pageSize"] = size
                // filterType is recomputed from mType on every request, so it is always present
                // even after other keys change.
                map["filterType"] = if (mType == 1) 3 else 4
                repositoryManager.obtainRetrofitService(ProductService::class.java)
                    .productList(map.queryMap())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { response -> response.result }
                    .compose(RxLifecycleUtils.bindToLifecycle(this@TransSecondHandFragment))
                    .subscribe(object : ErrorHandleSubscriber<List<ProductInfo>>(errorHandler) {
                        override fun onNext(orderListInfos: List<ProductInfo>) {
                            // A first-page result replaces the list; any later page is appended to
                            // it.
                            if (isFirstPage()) {
                                mList.clear()
                            }
                            mList.addAll(AdapterDataFactory.fromProduct(orderListInfos))
                            mAdapter.notifyDataSetChanged()

                            // Passes whether the page came back short. For example, 7 items with a
                            // pageSize of 10 gives true.
                            requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(
                                orderListInfos.size < pageSize
                            )
                            // An empty page is reported to finishLoad as false.
                            finishLoad(orderListInfos.isNotEmpty())
                            requireView().findViewById<StateLayout>(R.id.state).showContent()
                        }

                        // Shows the content so the loading state does not stay up, marks the load
                        // as finished without data, and then lets super pass the error to
                        // errorHandler.
                        override fun onError(t: Throwable) {
                            requireView().findViewById<StateLayout>(R.id.state).showContent()
                            finishLoad(false)
                            requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(false)
                            super.onError(t)
                        }

                        // Calls finishLoad again with no argument and hides the refresh indicator
                        // once the stream ends.
                        override fun onComplete() {
                            super.onComplete()
                            finishLoad()
                            requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(false)
                        }
                    })
            }
        }
    }


    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The position indexes mList directly, because the adapter is backed by that same list.
        AdapterDataFactory.doAction(activity as Activity, mList[position])
    }

    override fun selectItem(data: PopupBean) {
        map.remove(data.requestName)
        map[data.requestName] = data.requestValue

        // The new sort applies from page one, and the label shows the name of the chosen entry.
        page.loadPage(true)
        requireView().findViewById<TextView>(R.id.proto_list_sort_text).text = data.name
    }

    /**
     * Toggles the clicked view, then rebuilds "state" from every selected view in the order dx,
     * sb, cw. For example, with sb and cw selected the value is "2,4"; with none selected the key
     * is removed. The trailing comma is cut off with substring.
     */
    override fun onClick(v: View) {
        val sb = StringBuilder()
        conditionTypeList.forEach {
            if (it.id == v.id) it.isSelected = !it.isSelected
            if (it.isSelected) sb.append(it.tag).append(",")
        }

        if (sb.isEmpty()) map.remove("state")
        else map["state"] = sb.toString().substring(0, sb.length - 1)
        page.loadPage(true)

    }

    @Subscriber(tag = "TAG_Drawer")
    fun drawerEvent(event: DrawerEvent) {
        // Only drawer events whose tabId matches this fragment's tab id update its filters.
        if (event.tabId == if (mType == 1) "-2" else "-1") {
            updateList(event.classifyIds, event.priceRange)
        }
    }

    @Subscriber(tag = "TAG_Refresh_Trading")
    fun refreshDynamic(event: TradingRefreshEvent) {
        // Only the fragment whose userVisibleHint is true scrolls to the top; stopScroll runs
        // first so that a fling in progress does not carry on after the jump.
        if (userVisibleHint) {
            requireView().findViewById<RecyclerView>(R.id.recyclerView).stopScroll()
            requireView().findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(0)
        }
    }

    /**
     * Load-more appends the next page.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page.loadPage(false)
    }

    /**
     * Pull-to-refresh restarts from page one, keeping the current sort, filter and state keys.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        page.loadPage(true)
    }
}
