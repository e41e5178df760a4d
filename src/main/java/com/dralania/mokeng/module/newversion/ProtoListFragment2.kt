/*
 * Shows one tab's product list: up to eleven floor modules sit above a paged RecyclerView of
 * items, with sort and filter controls between them. newInstance packs the tab id, tab name and
 * floor list into arguments. initData reads them, wires the app bar, list and controls, fills the
 * floor containers with child fragments, and shows the loading state. lazyLoadData starts loading
 * through the presenter. The presenter also receives item clicks, refresh and load-more, sort
 * choices and filter changes, and answers through hideLoading and showMessage.
 */
package com.dralania.mokeng.module.newversion

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.SimpleItemAnimator
import com.google.android.material.appbar.AppBarLayout
import com.jess.arms.di.component.AppComponent
import com.dralania.mokeng.R
import com.dralania.mokeng.app.addOnPreloadListener
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.data.entity.FloorInfo
import com.dralania.mokeng.app.event.DrawerEvent
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.showToast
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
import com.dralania.mokeng.module.news.adapter.MallNewsAdapter1
import com.dralania.mokeng.module.newversion.di.DaggerProtoListComponent2
import com.dralania.mokeng.module.newversion.di.ProtoListContract2
import com.dralania.mokeng.module.newversion.di.ProtoListPresenter2
import com.dralania.mokeng.module.newversion.dialog.FilterDialog
import com.dralania.mokeng.widget.popup.PopupBean
import com.dralania.mokeng.widget.popup.PopupFromTopGrid
import com.dralania.mokeng.widget.popup.PopupItemClickListener
import kotlinx.android.synthetic.main.product_fragment_proto2.*
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber
import javax.inject.Inject

//商品列表(拼图方式)
class ProtoListFragment2 :
    MySupportFragment<ProtoListPresenter2>(), ProtoListContract2.View,
    PopupItemClickListener {

    /**
     * Read from "KEY_ID" in initData and later used with !!, so the fragment must be built through
     * newInstance with a non-null id. drawerEvent compares against it so filter events meant for
     * other tabs are ignored.
     */
    private var tabId: String? = null
    private var tabName: String? = null
    /**
     * Only the first eleven entries are ever shown, one per container in ids.
     */
    private var floorList: ArrayList<FloorInfo>? = null

    /**
     * Last filter values received through drawerEvent. They are handed back to FilterDialog so it
     * reopens with the current selection. Null or empty means that filter is off.
     */
    private var mClassifyIds: String? = null
    private var mPriceRange: String? = null

    companion object {
        fun newInstance(floorList: ArrayList<FloorInfo>?, tabId: String?, tabName: String?) =
            ProtoListFragment2().apply {
                // These keys must match the ones read in initData; the floor list is read back
                // with getSerializable.
                arguments = bundleOf("KEY_ID" to tabId, "KEY_NAME" to tabName, "KEY_LIST" to floorList)
            }
    }

    /**
     * Built on first use, which is the first sort click, so activity is attached by then. Each
     * entry carries a label, the request key "sort" and the value that selectItem forwards to the
     * presenter; only the first entry gets true as a fourth argument.
     */
    private val mPopupSort: PopupFromTopGrid by lazy {
        val collect = PopupFromTopGrid(activity, this)
        val list = mutableListOf<PopupBean>()
        list.add(PopupBean(getString(R.string.complex_sorting), "sort", "0", true))
        list.add(PopupBean(getString(R.string.recent_heat), "sort", "1"))
        list.add(
            PopupBean(
                getString(R.string.price_from_high_to_low),
                "sort",
                "3"
            )
        )
        list.add(
            PopupBean(
                getString(R.string.price_from_low_to_high),
                "sort",
                "4"
            )
        )
        list.add(
            PopupBean(
                getString(R.string.latest_release),
                "sort",
                "5"
            )
        )
        list.add(
            PopupBean(
                getString(R.string.earliest_release),
                "sort",
                "6"
            )
        )
        collect.setData(list)
        collect.setOnDismissListener(PopupDismissListener(this))
        return@lazy collect
    }

    /**
     * Injected in setupFragmentComponent; initBottom binds it to proto_recyclerView.
     */
    @Inject
    lateinit var mAdapter: MallNewsAdapter1

    /**
     * Slot i of floorList goes into ids[i], which is why initData caps at 11. Adding a container
     * to the layout needs both this array and that cap changed.
     */
    private val ids = intArrayOf(
        R.id.container1, R.id.container2, R.id.container3, R.id.container4, R.id.container5, R.id.container6,
        R.id.container7, R.id.container8, R.id.container9, R.id.container10, R.id.container11
    )

    override fun setupFragmentComponent(appComponent: AppComponent) {
        super.setupFragmentComponent(appComponent)
        // Injection fills mAdapter and mPresenter, which initBottom and lazyLoadData rely on.
        DaggerProtoListComponent2
            .builder()
            .view(this)
            .appComponent(appComponent)
            .build()
            .inject(this)
    }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.product_fragment_proto2, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        tabId = arguments!!.getString("KEY_ID")
        tabName = arguments!!.getString("KEY_NAME")
        // Unchecked cast; a missing list gives null and initData then adds no floor fragments.
        floorList = arguments!!.getSerializable("KEY_LIST") as ArrayList<FloorInfo>?
        initBottom()
        initData()
        initFilter()
        // The loading view stays until hideLoading switches to content.
        state.showLoading()
    }

    override fun lazyLoadData() {
        super.lazyLoadData()
        // Throws if no tab id was supplied in arguments.
        mPresenter?.init(tabId!!)
    }

    // 按楼层样式把对应的模块放进前 11 个容器
    private fun initData() {
        floorList?.let {
            // Example: with 14 floors, indexes 0..10 are filled and floors 11 to 13 are dropped;
            // with 3 floors, containers 4 to 11 stay empty.
            for (i in 0 until it.size.coerceAtMost(11)) {
                val info = it[i]
                // Style types 6, 7 and any unknown value leave their container empty. 1 and 14
                // both use BannerFragment, and 3 and 12 both use HorizontalSquareFragment.
                when (info.styleType) {
                    // replace swaps out whatever child already sits in that container, so repeated
                    // calls do not stack fragments.
                    1 -> childFragmentManager.beginTransaction().replace(ids[i], BannerFragment.newInstance(info, tabId)).commit()
                    2 -> childFragmentManager.beginTransaction().replace(ids[i], IconTextFragment.newInstance(info, tabId)).commit()
                    3 -> childFragmentManager.beginTransaction().replace(ids[i], HorizontalSquareFragment.newInstance(info, tabId)).commit()
                    4 -> childFragmentManager.beginTransaction().replace(ids[i], HorizontalRectangleFragment.newInstance(info, tabId)).commit()
                    5 -> childFragmentManager.beginTransaction().replace(ids[i], HorizontalViewpagerFragment.newInstance(info, tabId)).commit()
                    8 -> childFragmentManager.beginTransaction().replace(ids[i], TabFragment.newInstance(info, tabId)).commit()
                    9 -> childFragmentManager.beginTransaction().replace(ids[i], HotSellFragment.newInstance(info, tabId)).commit()
                    10 -> childFragmentManager.beginTransaction().replace(ids[i], VitalityFragment.newInstance(info, tabId)).commit()
                    11 -> childFragmentManager.beginTransaction().replace(ids[i], LotteryFragment.newInstance(info, tabId)).commit()
                    12 -> childFragmentManager.beginTransaction().replace(ids[i], HorizontalSquareFragment.newInstance(info, tabId)).commit()
                    13 -> childFragmentManager.beginTransaction().replace(ids[i], NewPeopleFragment.newInstance(info, tabId)).commit()
                    14 -> childFragmentManager.beginTransaction().replace(ids[i], BannerFragment.newInstance(info, tabId)).commit()
                    15 -> childFragmentManager.beginTransaction().replace(ids[i], HorizontalRectangle1Fragment.newInstance(info, tabId)).commit()
                    16 -> childFragmentManager.beginTransaction().replace(ids[i], PopularSelectionFragment.newInstance(info, tabId)).commit()
                    17 -> childFragmentManager.beginTransaction().replace(ids[i], HorizontalRectangle2Fragment.newInstance(info, tabId)).commit()
                    18 -> childFragmentManager.beginTransaction().replace(ids[i], DownloadFragment.newInstance(info, tabId)).commit()
                    19 -> childFragmentManager.beginTransaction().replace(ids[i], IconTextFragment2.newInstance(info, tabId)).commit()
                    else -> {}
                }
            }
        }
    }

    private fun initBottom() {
        appbar_layout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val fraction = Math.abs(verticalOffset * 1f) / appBarLayout.totalScrollRange
            if (fraction == 0f || fraction == 1f) {
                EventBus.getDefault().post(fraction == 0f, "magicIndicator")
            }
        })
        val layoutManager = ProtoLinearLayoutManager(this, activity)
        proto_recyclerView.layoutManager = layoutManager
        proto_recyclerView.setHasFixedSize(true)
        proto_recyclerView.setItemViewCacheSize(20)
        proto_recyclerView.isDrawingCacheEnabled = true
        proto_recyclerView.drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH
        (proto_recyclerView.itemAnimator as SimpleItemAnimator?)!!.supportsChangeAnimations = false
        proto_recyclerView.addOnChildAttachStateChangeListener(ProtoListChildAttachStateListener())
        proto_recyclerView.addOnScrollListener(ProtoListScrollListener(layoutManager))
        // Asks the presenter for the next page through onLoadMore, handing it the refresh layout
        // to finish.
        proto_recyclerView.addOnPreloadListener(3) { mPresenter?.onLoadMore(swipeRefresh) }
        mAdapter.bindToRecyclerView(proto_recyclerView)
        // The presenter handles item clicks, child clicks, and swipe refresh and load-more.
        mAdapter.setOnItemClickListener(mPresenter)
        mAdapter.setOnItemChildClickListener(mPresenter)
        swipeRefresh.setOnRefreshLoadMoreListener(mPresenter)
    }

    private fun initFilter() {
        proto_list_condition_layout.setOnClickListener {
            // Passes the current filter so the dialog opens with it; the chosen result comes back
            // through the "TAG_Drawer" event, not through this call.
            FilterDialog.newInstance(tabId!!, mClassifyIds, mPriceRange, 0).show(childFragmentManager, "Dialog_Proto_Reserve")
        }
        proto_list_sort_layout.setOnClickListener {
            // The arrow rotates from 0 to 180 degrees over 300 ms only when the popup is not
            // already open; showPopupWindow is called either way.
            if (!mPopupSort.isShowing) {
                val animator = ValueAnimator.ofFloat(0f, 180f)
                animator.duration = 300L
                animator.addUpdateListener { valueAnimator ->
                    val degree = valueAnimator.animatedValue as Float
                    proto_list_sort_image.rotation = degree
                }
                animator.start()
            }
            mPopupSort.showPopupWindow(proto_list_sort_layout)
        }
        proto_list_type_layout.visibility = View.GONE
    }

    override fun hideLoading(complete: Boolean) {
        // Switches to content whatever the outcome; complete is only forwarded to the refresh
        // layout.
        state.showContent()
        // Safe call because the view may already be gone when a late response arrives.
        swipeRefresh?.hideLoading(complete)
    }

    override fun showMessage(message: String) {
        showToast(message)
    }

    override fun selectItem(data: PopupBean) {
        // Holds a single entry, for example "sort" to "3" for price high to low; the key is also
        // passed so the presenter knows which parameter changed.
        val map = mutableMapOf<String, Any>()
        map[data.requestName] = data.requestValue
        mPresenter?.refresh(map, data.requestName)
        proto_list_sort_text.text = data.name
    }

    private fun updateList(classifyIds: String?, priceRange: String?) {
        mClassifyIds = classifyIds
        mPriceRange = priceRange
        // Stores the filter before refreshing so a later FilterDialog opens with these values.
        mPresenter?.refreshWithChangeClassifyIds(classifyIds, priceRange)
        // The colour is black only when both filters are null or empty; any non-empty value turns
        // it red. Example: classifyIds "" and priceRange null give custom_black.
        val colorId = when {
            classifyIds.isNullOrEmpty() -> {
                if (priceRange.isNullOrEmpty()) {
                    R.color.custom_black
                } else {
                    R.color.custom_red
                }
            }
            else -> {
                R.color.custom_red
            }
        }
        proto_list_condition_text.setTextColor(resources.getColor(colorId))
        // Follows the same rule as the text colour, so the icon and label always match.
        val drawable = when {
            classifyIds.isNullOrEmpty() -> {
                if (priceRange.isNullOrEmpty()) {
                    R.mipmap.store_ic_screen_nor
                } else {
                    R.mipmap.store_ic_screen_red
                }
            }
            else -> {
                R.mipmap.store_ic_screen_red
            }
        }
        proto_list_condition_image.setImageDrawable(ResourcesCompat.getDrawable(resources, drawable, null))
    }

    /**
     * Expands the app bar and jumps the list back to the top. stopScroll runs first so an ongoing
     * fling does not carry the list away from position 0.
     */
    fun refreshLayout() {
        appbar_layout.setExpanded(true)
        proto_recyclerView.stopScroll()
        proto_recyclerView.scrollToPosition(0)
    }

    @Subscriber(tag = "TAG_Drawer")
    fun drawerEvent(event: DrawerEvent) {
        // Only events whose tabId matches this fragment's tabId update the list.
        if (event.tabId == tabId) updateList(event.classifyIds, event.priceRange)
    }
}
