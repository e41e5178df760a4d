/*
 * Shows one tab page: up to eleven floor sections placed as child fragments, a filter bar with a
 * sort popup and type chips, and a two-column staggered product list. The framework first injects
 * the fields, then initData reads the arguments, wires the list, places the floors and the
 * filters, and shows the loading state. Data is only requested later, in lazyLoadData, through the
 * presenter's init with the tab id. Sort choices and chip toggles both go through the presenter's
 * refresh with a parameter map plus the changed key. The presenter calls hideLoading back to
 * reveal the content.
 */
package com.dralania.mokeng.module.newversion

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.drake.statelayout.StateLayout
import com.google.android.material.appbar.AppBarLayout
import com.jess.arms.di.component.AppComponent
import com.dralania.mokeng.R
import com.dralania.mokeng.app.addOnPreloadListener
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.entity.FloorInfo
import com.dralania.mokeng.app.data.entity.newversion.AuctionProductType
import com.dralania.mokeng.app.data.entity.newversion.CommentProduct
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.FlowLayoutManager
import com.dralania.mokeng.app.utils.FullyStaggeredGridLayoutManager
import com.dralania.mokeng.app.utils.OnItemEnterOrExitVisibleHelper
import com.dralania.mokeng.app.utils.commentAdapter.AdapterDataFactory
import com.dralania.mokeng.app.utils.commentAdapter.CommentProductAdapter
import com.dralania.mokeng.app.utils.decoration.FlowSpacingItemDecoration
import com.dralania.mokeng.app.utils.decoration.GridSpacingItemDecoration3
import com.dralania.mokeng.module.main.part.BannerFragment
import com.dralania.mokeng.module.main.part.DownloadFragment
import com.dralania.mokeng.module.main.part.HorizontalRectangle1Fragment
import com.dralania.mokeng.module.main.part.HorizontalRectangle2Fragment
import com.dralania.mokeng.module.main.part.HorizontalRectangleFragment
import com.dralania.mokeng.module.main.part.HorizontalSquareFragment
import com.dralania.mokeng.module.main.part.HorizontalViewpagerFragment
import com.dralania.mokeng.module.main.part.HotSellFragment
import com.dralania.mokeng.module.main.part.IconTextFragment
import com.dralania.mokeng.module.main.part.IconTextFragment2
import com.dralania.mokeng.module.main.part.LotteryFragment
import com.dralania.mokeng.module.main.part.NewPeopleFragment
import com.dralania.mokeng.module.main.part.PopularSelectionFragment
import com.dralania.mokeng.module.main.part.TabFragment
import com.dralania.mokeng.module.main.part.VitalityFragment
import com.dralania.mokeng.module.newversion.adapter.MoliTypeAdapter2
import com.dralania.mokeng.module.newversion.di.DaggerProtoListComponent1
import com.dralania.mokeng.module.newversion.di.ProtoListContract1
import com.dralania.mokeng.module.newversion.di.ProtoListPresenter1
import com.dralania.mokeng.widget.popup.PopupBean
import com.dralania.mokeng.widget.popup.PopupFromTopGrid
import com.dralania.mokeng.widget.popup.PopupItemClickListener
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.product_fragment_proto1.*
import razerdp.basepopup.BasePopupWindow
import javax.inject.Inject

//瀑布流样式
class ProtoListFragment1 : MySupportFragment<ProtoListPresenter1>(), ProtoListContract1.View,
    PopupItemClickListener {

    /**
     * Chip adapter for the product types, bound to the type recycler in initFilter.
     */
    @Inject
    lateinit var typeAdapter: MoliTypeAdapter2

    /**
     * The chip click handler indexes this list by adapter position, so it must hold the same items
     * in the same order as typeAdapter. Otherwise a toggle marks the wrong type or goes out of
     * range.
     */
    @Inject lateinit var typeList: List<AuctionProductType>

    /**
     * Read from the KEY_ID argument; lazyLoadData unwraps it with !!, so a missing id throws
     * there.
     */
    private var tabId: String? = null
    private var tabName: String? = null
    /**
     * Floor definitions from KEY_LIST; when null, no floor sections are placed and every container
     * stays empty.
     */
    private var floorList: ArrayList<FloorInfo>? = null
    /**
     * Adapter for the staggered product grid; its items are read as CommentProduct in the click
     * handlers.
     */
    @Inject
    lateinit var mAdapter: CommentProductAdapter

    /**
     * Eleven container ids, one per floor slot. A floor at index n goes into ids[n], which is why
     * initData never handles more than eleven floors.
     */
    private val ids = intArrayOf(
        R.id.container1, R.id.container2, R.id.container3, R.id.container4,
        R.id.container5, R.id.container6, R.id.container7, R.id.container8,
        R.id.container9,R.id.container10,R.id.container11
    )

    override fun setupFragmentComponent(appComponent: AppComponent) {
        super.setupFragmentComponent(appComponent)
        DaggerProtoListComponent1
            .builder()
            .appComponent(appComponent)
            .view(this)
            .build()
            .inject(this)
    }

    /**
     * Inflates with attachToRoot false because the fragment host attaches the returned view
     * itself.
     */
    override fun initView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.product_fragment_proto1, container, false)
    }

    /**
     * The arguments are read first because floor placement and the presenter calls need tabId. The
     * loading state is shown last and is only cleared when the presenter calls hideLoading.
     */
    override fun initData(savedInstanceState: Bundle?) {
        tabId = requireArguments().getString("KEY_ID")
        tabName = requireArguments().getString("KEY_NAME")
        // The cast gives null when KEY_LIST was not supplied, which initData treats as no floors.
        floorList = requireArguments().getSerializable("KEY_LIST") as ArrayList<FloorInfo>?
        initBottom()
        initData()
        initFilter()
        val state = requireView().findViewById<StateLayout>(R.id.state)
        state.showLoading()
    }

    /**
     * Loading is deferred to here, so the first request goes out when the lazy load fires rather
     * than during view setup.
     */
    override fun lazyLoadData() {
        super.lazyLoadData()
        mPresenter?.init(tabId!!)
    }

    /**
     * Maps each floor's styleType to a section fragment. For example, a list of 13 floors places
     * only the first 11, and a floor at index 2 with styleType 4 becomes a
     * HorizontalRectangleFragment in container3. Style types with no branch, such as 6, 7 or 20,
     * leave their container untouched. Using replace means a repeated call swaps the fragment
     * rather than stacking a second one.
     */
    private fun initData() {
        floorList?.run {
            // Capped by both the list size and the eleven available containers, so ids[count]
            // stays in range.
            for (count in 0 until minOf(11, size)) {
                val floor = get(count)
                when (floor.styleType) {
                    1 -> {
                        childFragmentManager.beginTransaction()
                            .replace(ids[count], BannerFragment.newInstance(floor, tabId)).commit()
                    }
                    2 -> {
                        childFragmentManager.beginTransaction()
                            .replace(ids[count], IconTextFragment.newInstance(floor, tabId)).commit()
                    }
                    3 -> {
                        childFragmentManager.beginTransaction()
                            .replace(ids[count], HorizontalSquareFragment.newInstance(floor, tabId))
                            .commit()
                    }
                    4 -> {
                        childFragmentManager.beginTransaction()
                            .replace(ids[count], HorizontalRectangleFragment.newInstance(floor, tabId))
                            .commit()
                    }
                    5 -> {
                        childFragmentManager.beginTransaction()
                            .replace(ids[count], HorizontalViewpagerFragment.newInstance(floor, tabId))
                            .commit()
                    }
                    8 -> {
                        childFragmentManager.beginTransaction()
                            .replace(ids[count], TabFragment.newInstance(floor, tabId)).commit()
                    }
                    9 -> {
                        childFragmentManager.beginTransaction()
                            .replace(ids[count], HotSellFragment.newInstance(floor, tabId)).commit()
                    }
                    10 -> {
                        childFragmentManager.beginTransaction()
                            .replace(ids[count], VitalityFragment.newInstance(floor, tabId)).commit()
                    }
                    11 -> {
                        childFragmentManager.beginTransaction()
                            .replace(ids[count], LotteryFragment.newInstance(floor, tabId)).commit()
                    }
                    // Style 12 uses the same fragment as style 3, and style 14 reuses
                    // BannerFragment like style 1; the section fragment receives the floor and can
                    // handle the difference.
                    12 -> {
                        childFragmentManager.beginTransaction()
                            .replace(ids[count], HorizontalSquareFragment.newInstance(floor, tabId))
                            .commit()
                    }
                    13 -> {
                        childFragmentManager.beginTransaction()
                            .replace(ids[count], NewPeopleFragment.newInstance(floor, tabId))
                            .commit()
                    }
                    14 -> {
                        childFragmentManager.beginTransaction()
                            .replace(ids[count], BannerFragment.newInstance(floor, tabId)).commit()
                    }
                    15 -> {
                        childFragmentManager.beginTransaction()
                            .replace(ids[count], HorizontalRectangle1Fragment.newInstance(floor, tabId))
                            .commit()
                    }
                    16 -> {
                        childFragmentManager.beginTransaction()
                            .replace(ids[count], PopularSelectionFragment.newInstance(floor, tabId))
                            .commit()
                    }
                    17 -> {
                        childFragmentManager.beginTransaction()
                            .replace(ids[count], HorizontalRectangle2Fragment.newInstance(floor, tabId))
                            .commit()
                    }
                    18 -> {
                        childFragmentManager.beginTransaction()
                            .replace(ids[count], DownloadFragment.newInstance(floor, tabId))
                            .commit()
                    }
                    19 -> {
                        childFragmentManager.beginTransaction()
                            .replace(ids[count], IconTextFragment2.newInstance(floor, tabId)).commit()
                    }
                }
            }
        }
    }

    /**
     * Sets up the product grid, its exposure tracking, item clicks and the refresh/load-more
     * wiring.
     */
    private fun initBottom() {
        val manager = FullyStaggeredGridLayoutManager(2, RecyclerView.VERTICAL)
        // With gap handling off, the layout manager does not move items between columns to close
        // gaps after scrolling, so cards keep their positions.
        manager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        proto_recyclerView.layoutManager = manager
        // Guards against stacking a second 8dp spacing decoration if this setup runs again on the
        // same RecyclerView.
        if (proto_recyclerView.itemDecorationCount == 0) {
            proto_recyclerView.addItemDecoration(GridSpacingItemDecoration3(dp2px(8), dp2px(8)))
        }
        proto_recyclerView.run {
            setHasFixedSize(true)
            // Keeps up to 40 off-screen item views, so scrolling back does not rebind them.
            setItemViewCacheSize(40)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {})
            (itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations = false
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            // Together with the change animations turned off just above, this makes
            // notifyItemChanged redraw an item in place without a cross-fade flash.
            itemAnimator?.changeDuration = 0
            // 滑动接近底部时预加载下一页
            addOnPreloadListener(5) {
                // Passes the refresh layout so the presenter can finish its load-more state when
                // the page arrives.
                mPresenter?.onLoadMore(swipeRefresh)
            }
        }
        // Reports positions as items scroll into view. Only entry is used: each entering item of
        // type 2 sends one exposure record, and exit does nothing.
        OnItemEnterOrExitVisibleHelper().apply {
            setOnScrollStatusListener(object : OnItemEnterOrExitVisibleHelper.OnScrollStatusListener {
                override fun onSelectEnterPosition(position: Int) {
                    mAdapter.getItem(position)?.run {
                        if (type == 2) {
                            // The exposure record is sent on an io thread, and its result is not
                            // used.
                            repositoryManager.obtainRetrofitService(CommonService::class.java)
                                .actionRecord(mutableMapOf<String, Any>().apply {
                                    put("event", "ent_molishang_exposal")
                                    put("extra", 1)
                                })
                                .subscribeOn(Schedulers.io())
                                .subscribe()
                        }
                    }

                }

                override fun onSelectExitPosition(position: Int) {
                }
            })
            setRecyclerScrollListener(proto_recyclerView)
        }

        // Attaches mAdapter to the list; the empty view below is shown when the adapter has no
        // items.
        mAdapter.bindToRecyclerView(proto_recyclerView)
        // Fixed 150dp-high centred hint, so an empty result still leaves visible space under the
        // filter bar.
        mAdapter.emptyView = TextView(activity).apply {
            layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, dp2px(150)
            )
            gravity = Gravity.CENTER
            setTextColor(resources.getColor(R.color.custom_gray_light))
            text = getString(R.string.no_search_content)
        }
        // Items of type 2 first log a click record. Every item, whatever its type, is then handed
        // to AdapterDataFactory.doAction, which decides where to go.
        mAdapter.setOnItemClickListener { adapter, view, i ->
            val product = adapter.getItem(i) as CommentProduct
            if (product.type == 2) {
                repositoryManager.obtainRetrofitService(CommonService::class.java)
                    .actionRecord(mutableMapOf<String, Any>().apply {
                        put("event", "ent_molishang_click")
                        put("extra", 1)
                    })
                    .subscribeOn(Schedulers.io())
                    .subscribe()
            }
            AdapterDataFactory.doAction(activity, product)
        }
        // Only the praise view is handled; taps on other child views fall through the when and do
        // nothing.
        mAdapter.setOnItemChildClickListener { adapter, view, i ->
            val product = adapter.getItem(i) as CommentProduct
            when (view.id) {
                R.id.comment_product_item_praise -> {
                    mPresenter?.addWant(product.id)
                }
            }
        }
        // The presenter itself handles pull-to-refresh and load-more from the swipe layout.
        swipeRefresh.setOnRefreshLoadMoreListener(mPresenter)
    }

    /**
     * Wires the sort popup trigger and the type chips; both end up in a presenter refresh.
     */
    private fun initFilter() {
        proto_list_sort_layout.setOnClickListener {

            // The arrow rotates to 180 only when the popup is opening; the dismiss listener of
            // mPopupSort turns it back to 0, so the two animations stay paired.
            if (!mPopupSort.isShowing) {
                // 顺时针旋转180度
                ValueAnimator.ofFloat(0F, 180F).run {
                    duration = 300
                    addUpdateListener {
                        val value = it.animatedValue as Float
                        proto_list_sort_image.rotation = value
                    }
                    start()
                }
            }
            mPopupSort.showPopupWindow(proto_list_sort_layout);
        }

        proto_list_type_recycler.layoutManager = FlowLayoutManager()
        proto_list_type_recycler.addItemDecoration(FlowSpacingItemDecoration(dp2px(6)))
        typeAdapter.bindToRecyclerView(proto_list_type_recycler)
        // Toggles the tapped type, redraws only that chip, then rebuilds the filter from all
        // selected types.
        typeAdapter.setOnItemClickListener { _, view, i ->
            typeList[i].selected = !typeList[i].selected
            typeAdapter.refreshNotifyItemChanged(i)
            val map = mutableMapOf<String, Any>()

            // For example, with types 3 and 7 selected the builder holds "3,7," and the trailing
            // comma is cut off to give "3,7". With nothing selected, no classifyIds entry is
            // added, but refresh is still called with the key name.
            StringBuilder().run {
                for (type in typeList) {
                    if (type.selected) {
                        append(type.id).append(",")
                    }
                }
                if (isNotEmpty()) {
                    map["classifyIds"] = toString().substringBeforeLast(",")
                }
            }
            mPresenter?.refresh(map, "classifyIds")
        }
    }

    /**
     * Built on first access, which is the first tap on the sort bar. The first entry is created
     * already selected. All six entries use the request key "sort", with the values 0, 1, 3, 4, 5
     * and 6.
     */
    private val mPopupSort by lazy {
        PopupFromTopGrid(activity, this).apply {
            val sorts = mutableListOf<PopupBean>();
            sorts.add(PopupBean(getString(R.string.complex_sorting), "sort", "0", true))
            sorts.add(PopupBean(getString(R.string.recent_heat), "sort", "1"))
            sorts.add(PopupBean(getString(R.string.price_from_high_to_low), "sort", "3"))
            sorts.add(PopupBean(getString(R.string.price_from_low_to_high), "sort", "4"))
            sorts.add(PopupBean(getString(R.string.latest_release), "sort", "5"))
            sorts.add(PopupBean(getString(R.string.earliest_release), "sort", "6"))
            setData(sorts)
            setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
                override fun onDismiss() {
                    // 收起时将箭头转回原位
                    ValueAnimator.ofFloat(180F, 0F).run {
                        duration = 300
                        addUpdateListener {
                            proto_list_sort_image.rotation = it.animatedValue as Float
                        }
                        start()
                    }
                }
            })
        }
    }

    /**
     * Called by the popup with the chosen entry and sends a single-entry map. For example, picking
     * the high-to-low price entry sends sort=3. The bar label is then updated to the chosen name.
     */
    override fun selectItem(data: PopupBean) {
        val map = LinkedHashMap<String, Any>()
        map[data.requestName] = data.requestValue
        mPresenter?.refresh(map, data.requestName)
        proto_list_sort_text.text = data.name
    }

    /**
     * Switches the state layout from loading to content, then ends the swipe layout's refresh or
     * load-more; complete is passed through unchanged.
     */
    override fun hideLoading(complete: Boolean) {
        val state = requireView().findViewById<StateLayout>(R.id.state)
        state.showContent()
        swipeRefresh?.run {
            this.hideLoading(complete)
        }
    }

    override fun showMessage(message: String) {
        showToast(message)
    }

    /**
     * Expands the app bar and returns the list to the top. stopScroll comes first so an ongoing
     * fling does not carry on after the jump.
     */
    fun refreshLayout() {
        requireView().findViewById<AppBarLayout>(R.id.appbar_layout).setExpanded(true);
        proto_recyclerView.stopScroll();
        proto_recyclerView.scrollToPosition(0);
    }

    companion object {
        /**
         * Keys here must match the ones read in initData; each argument may be null.
         */
        fun newInstance(floorList: ArrayList<FloorInfo>?, tabId: String?, tabName: String?):
                ProtoListFragment1 {
            return ProtoListFragment1().apply {
                arguments = bundleOf(
                    "KEY_ID" to tabId,
                    "KEY_NAME" to tabName,
                    "KEY_LIST" to floorList
                )
            }
        }
    }

}
