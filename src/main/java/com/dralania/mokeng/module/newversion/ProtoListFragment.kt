/*
 * Shows one tab's page: up to eleven configured floor fragments placed into fixed containers, with
 * a two-column staggered product list below them. Arguments packed by newInstance are read in
 * initData, which sets up the list, then the floors, then the sort popup, status grid and filter
 * button, and shows a loading state. The first request waits for lazyLoadData to call the
 * presenter's init. Sort picks, status toggles and drawer events carrying this tab's id all become
 * presenter refresh calls. The presenter reports back through hideLoading and showMessage.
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
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bumptech.glide.Glide
import com.jess.arms.di.component.AppComponent
import com.dralania.mokeng.R
import com.dralania.mokeng.app.addOnPreloadListener
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.entity.FloorInfo
import com.dralania.mokeng.app.data.entity.newversion.CommentProduct
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.event.DrawerEvent
import com.dralania.mokeng.app.getLastVisiblePosition
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.FullyStaggeredGridLayoutManager
import com.dralania.mokeng.app.utils.OnItemEnterOrExitVisibleHelper
import com.dralania.mokeng.app.utils.commentAdapter.AdapterDataFactory
import com.dralania.mokeng.app.utils.commentAdapter.CommentProductAdapter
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
import com.dralania.mokeng.module.newversion.di.DaggerProtoListComponent
import com.dralania.mokeng.module.newversion.di.ProtoListContract
import com.dralania.mokeng.module.newversion.di.ProtoListPresenter
import com.dralania.mokeng.module.newversion.dialog.FilterDialog
import com.dralania.mokeng.widget.popup.PopupBean
import com.dralania.mokeng.widget.popup.PopupFromTopGrid
import com.dralania.mokeng.widget.popup.PopupGridAdapterMulti1
import com.dralania.mokeng.widget.popup.PopupItemClickListener
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import kotlinx.android.synthetic.main.product_fragment_proto.*
import org.simple.eventbus.Subscriber
import razerdp.basepopup.BasePopupWindow

class ProtoListFragment : MySupportFragment<ProtoListPresenter>(), ProtoListContract.View,
    PopupItemClickListener {

    /**
     * Compared with DrawerEvent.tabId to decide whether an event is meant for this page, and
     * passed to every floor fragment, the presenter's init and the filter dialog.
     */
    private var tabId: String? = null
    /**
     * Used only to choose the index passed to AdapterDataFactory.doAction when a product is
     * clicked.
     */
    private var tabName: String? = null
    /**
     * Floor configuration; only its first eleven entries are ever shown.
     */
    private var floorList: ArrayList<FloorInfo>? = null
    /**
     * The last classify ids and price range received in a drawer event, kept so the filter dialog
     * reopens with them.
     */
    private var mClassifyIds: String? = null
    private var mPriceRange: String? = null

    /**
     * Container view ids; floor at index i goes into ids[i], so the array length of 11 caps the
     * number of floors.
     */
    private val ids =
        intArrayOf(
            R.id.container1,
            R.id.container2,
            R.id.container3,
            R.id.container4,
            R.id.container5,
            R.id.container6,
            R.id.container7,
            R.id.container8,
            R.id.container9,
            R.id.container10,
            R.id.container11
        )

    /**
     * Supplied by the injection in setupFragmentComponent; initBottom binds it to the list and
     * reads items from it in the click and exposure callbacks.
     */
    @Inject
    lateinit var mAdapter: CommentProductAdapter

    //排序弹窗
    private val mPopupSort: PopupFromTopGrid by lazy {
        // Created on the first tap of the sort bar. It gets this fragment as its
        // PopupItemClickListener, whose selectItem(PopupBean) receives the chosen option. All six
        // options send the request name "sort"; their values are 0, 1, 3, 4, 5 and 6, and the
        // first starts selected.
        PopupFromTopGrid(activity, this).apply {
            val dataList: ArrayList<PopupBean> = arrayListOf()
            dataList.add(PopupBean(getString(R.string.complex_sorting), "sort", "0", true))
            dataList.add(PopupBean(getString(R.string.recent_heat), "sort", "1"))
            dataList.add(PopupBean(getString(R.string.price_from_high_to_low), "sort", "3"))
            dataList.add(PopupBean(getString(R.string.price_from_low_to_high), "sort", "4"))
            dataList.add(PopupBean(getString(R.string.latest_release), "sort", "5"))
            dataList.add(PopupBean(getString(R.string.earliest_release), "sort", "6"))
            setData(dataList)
            setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
                override fun onDismiss() {
                    // Turns the sort arrow back from 180 to 0 degrees over 300 ms, undoing the
                    // opening rotation started in initFilter.
                    ValueAnimator.ofFloat(180f, 0f).apply {
                        duration = 300
                        addUpdateListener {
                            this@ProtoListFragment.proto_list_sort_image.rotation = it.animatedValue as Float
                        }
                    }.start()
                }
            })
        }
    }


    //状态筛选项
    private val typeList: MutableList<PopupBean> by lazy {
        // The three status options, all with request name "state" and values 3, 1 and 5. Their
        // isSelected flags are flipped in place by the grid click handler, so this list holds the
        // current status choice.
        ArrayList<PopupBean>().apply {
            add(PopupBean(getString(R.string.reserve), "state", "3"))
            add(PopupBean(getString(R.string.presell), "state", "1"))
            add(PopupBean(getString(R.string.spot_goods), "state", "5"))
        }
    }

    //状态筛选适配器
    private val typeAdapter: PopupGridAdapterMulti1 by lazy {
        // Wraps the same typeList instance, so a flag flipped on the list shows once the item is
        // refreshed.
        PopupGridAdapterMulti1(typeList)
    }

    companion object {
        /**
         * The bundle keys must match the ones read in initData. The list is stored as a
         * Serializable ArrayList, which is why initData reads it back with getSerializable.
         */
        fun newInstance(
            floorList: ArrayList<FloorInfo>?,
            tabId: String?,
            tabName: String?
        ): ProtoListFragment {
            return ProtoListFragment().apply {
                arguments = bundleOf(
                    "KEY_ID" to tabId,
                    "KEY_NAME" to tabName,
                    "KEY_LIST" to floorList
                )
            }
        }
    }

    /**
     * Builds the generated Dagger component with this fragment as the view and injects its fields,
     * including mAdapter.
     */
    override fun setupFragmentComponent(appComponent: AppComponent) {
        super.setupFragmentComponent(appComponent)
        DaggerProtoListComponent //如找不到该类,请编译一下项目
            .builder()
            .view(this)
            .appComponent(appComponent)
            .build()
            .inject(this)
    }

    override fun initView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.product_fragment_proto, container, false)

    /**
     * initData reads arguments with !!, so the fragment must be created through newInstance.
     * initBottom runs first so the adapter is bound before any data arrives. The loading state
     * stays until the presenter calls hideLoading.
     */
    override fun initData(savedInstanceState: Bundle?) {
        tabId = arguments!!.getString("KEY_ID")
        tabName = arguments!!.getString("KEY_NAME")
        floorList = arguments!!.getSerializable("KEY_LIST") as ArrayList<FloorInfo>?

        initBottom()
        initData()
        initFilter()

        state.apply { showLoading() }
    }

    /**
     * Data is requested here rather than in initData, so nothing is fetched until the base class
     * decides to lazy-load the page.
     */
    override fun lazyLoadData() {
        super.lazyLoadData()
        mPresenter?.init(tabId!!)
    }

    /**
     * Fills the floor containers in order. With 14 floors, pages is 11 and floors 12 to 14 are
     * dropped; with 3 floors, containers 4 to 11 stay empty. Types 3 and 12 both use
     * HorizontalSquareFragment, and types 1 and 14 both use BannerFragment. Any styleType not
     * listed, such as 6 or 7, leaves its container empty. replace is used, so running this again
     * swaps out the fragment already in a container instead of adding a second one.
     */
    private fun initData() {
        if (floorList != null) {
            // Taking the smaller value keeps position inside the bounds of ids.
            val pages = minOf(11, floorList?.size!!)
            for (position in 0 until pages) {
                floorList?.get(position)?.run {
                    when (styleType) {
                        //Banner
                        1 -> {
                            childFragmentManager.beginTransaction()
                                .replace(ids[position], BannerFragment.newInstance(this, tabId))
                                .commit()
                        }
                        //图文
                        2 -> {
                            childFragmentManager.beginTransaction()
                                .replace(ids[position], IconTextFragment.newInstance(this, tabId))
                                .commit()
                        }
                        //楼层 方形
                        3 -> {
                            childFragmentManager.beginTransaction()
                                .replace(
                                    ids[position],
                                    HorizontalSquareFragment.newInstance(this, tabId)
                                ).commit()
                        }
                        //楼层 矩形
                        4 -> {
                            childFragmentManager.beginTransaction()
                                .replace(
                                    ids[position],
                                    HorizontalRectangleFragment.newInstance(this, tabId)
                                ).commit()
                        }
                        //楼层 横版轮播图
                        5 -> {
                            childFragmentManager.beginTransaction()
                                .replace(
                                    ids[position],
                                    HorizontalViewpagerFragment.newInstance(this, tabId)
                                ).commit()
                        }
                        //楼层 tab
                        8 -> {
                            childFragmentManager.beginTransaction()
                                .replace(ids[position], TabFragment.newInstance(this, tabId)).commit()
                        }
                        //楼层 热卖专场
                        9 -> {
                            childFragmentManager.beginTransaction()
                                .replace(ids[position], HotSellFragment.newInstance(this, tabId))
                                .commit()
                        }
                        //楼层 活力
                        10 -> {
                            childFragmentManager.beginTransaction()
                                .replace(ids[position], VitalityFragment.newInstance(this, tabId))
                                .commit()
                        }
                        //楼层 抽奖
                        11 -> {
                            childFragmentManager.beginTransaction()
                                .replace(ids[position], LotteryFragment.newInstance(this, tabId))
                                .commit()
                        }
                        //楼层 方形
                        12 -> {
                            childFragmentManager.beginTransaction()
                                .replace(
                                    ids[position],
                                    HorizontalSquareFragment.newInstance(this, tabId)
                                ).commit()
                        }
                        //楼层 新人
                        13 -> {
                            childFragmentManager.beginTransaction()
                                .replace(ids[position], NewPeopleFragment.newInstance(this, tabId))
                                .commit()
                        }
                        //楼层 轮播矩形
                        14 -> {
                            childFragmentManager.beginTransaction()
                                .replace(ids[position], BannerFragment.newInstance(this, tabId))
                                .commit()
                        }
                        //楼层 横版矩形1
                        15 -> {
                            childFragmentManager.beginTransaction()
                                .replace(
                                    ids[position],
                                    HorizontalRectangle1Fragment.newInstance(this, tabId)
                                ).commit()
                        }
                        //楼层 热门精选
                        16 -> {
                            childFragmentManager.beginTransaction()
                                .replace(
                                    ids[position],
                                    PopularSelectionFragment.newInstance(this, tabId)
                                ).commit()
                        }
                        //楼层 横版矩形2
                        17 -> {
                            childFragmentManager.beginTransaction()
                                .replace(
                                    ids[position],
                                    HorizontalRectangle2Fragment.newInstance(this, tabId)
                                ).commit()
                        }
                        //楼层 app下载
                        18 -> {
                            childFragmentManager.beginTransaction()
                                .replace(ids[position], DownloadFragment.newInstance(this, tabId))
                                .commit()
                        }
                        //图文
                        19 -> {
                            childFragmentManager.beginTransaction()
                                .replace(ids[position], IconTextFragment2.newInstance(this, tabId))
                                .commit()
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * Configures the bottom product list: layout, spacing, image-load throttling, paging, exposure
     * and click tracking, the empty view and pull-to-refresh.
     */
    private fun initBottom() {
        //瀑布流
        val staggeredGridLayoutManager = FullyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // With gap handling off, the layout manager does not move items between columns to close
        // gaps after scrolling.
        staggeredGridLayoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        proto_recyclerView.layoutManager = staggeredGridLayoutManager

        // Adds the 8 dp spacing only if no decoration is present yet, so setting up the same view
        // again does not double the spacing.
        if (proto_recyclerView.itemDecorationCount == 0) {
            proto_recyclerView.addItemDecoration(GridSpacingItemDecoration3(dp2px(8), dp2px(8)))
        }

        proto_recyclerView.setHasFixedSize(true)
        // With no item animator, rebinding items does not animate them. The view cache holds up to
        // 40 off-screen items.
        proto_recyclerView.itemAnimator = null
        proto_recyclerView.setItemViewCacheSize(40)

        proto_recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Glide image requests are paused while the list is dragged or flinging and
                // resumed once it is idle.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(recyclerView.context).resumeRequests()
                } else {
                    Glide.with(recyclerView.context).pauseRequests()
                }
            }
        })

        //监听 RecyclerView 滑动到列表底部
        proto_recyclerView.addOnPreloadListener(5) { mPresenter?.onLoadMore(swipeRefresh) }


        //监听 RecyclerView 中 item 进入或离开界面

        val onItemEnterOrExitVisibleHelper = OnItemEnterOrExitVisibleHelper()

        // When an item of type 2 scrolls into view, an exposure event is posted on the io
        // scheduler. The call is subscribed with no callbacks, so its result and any error are
        // ignored. Items leaving the view do nothing.
        onItemEnterOrExitVisibleHelper.setOnScrollStatusListener(object :
            OnItemEnterOrExitVisibleHelper.OnScrollStatusListener {
            override fun onSelectEnterPosition(position: Int) {
                mAdapter.getItem(position)?.run {
                    if (type == 2) {
                        repositoryManager.obtainRetrofitService(CommonService::class.java)
                            .actionRecord(
                                linkedMapOf<String, Any>(
                                    "event" to "ent_molishang_exposal",
                                    "extra" to 1
                                )
                            )
                            .subscribeOn(Schedulers.io())
                            .subscribe()
                    }
                }
            }

            override fun onSelectExitPosition(position: Int) {

            }
        })
        onItemEnterOrExitVisibleHelper.setRecyclerScrollListener(proto_recyclerView)

        mAdapter.bindToRecyclerView(proto_recyclerView)


        // Shown by the adapter when it has no items: a 150 dp tall, full-width, centred grey
        // message.
        val emptyView = TextView(activity)
        emptyView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp2px(150))
        emptyView.gravity = Gravity.CENTER
        emptyView.setTextColor(emptyView.resources.getColor(R.color.custom_gray_light))
        emptyView.text = getString(R.string.no_search_content)
        mAdapter.emptyView = emptyView

        // A click on an item of type 2 first posts a click event, then every item, whatever its
        // type, is passed to AdapterDataFactory.doAction with an index taken from tabName.
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as CommentProduct
            if (item.type == 2) {
                //点击商品-统计事件
                repositoryManager.obtainRetrofitService(CommonService::class.java)
                    .actionRecord(
                        linkedMapOf<String, Any>(
                            "event" to "ent_molishang_click",
                            "extra" to 1
                        )
                    )
                    .subscribeOn(Schedulers.io())
                    .subscribe()
            }
            // Twelve fixed tab names map to 0 through 12, with 7 not used. Any other name,
            // including a null tabName, gives -1.
            AdapterDataFactory.doAction(
                activity,
                item,
                when (tabName) {
                    "推荐" -> 0
                    "手办" -> 1
                    "高达" -> 2
                    "雕像" -> 3
                    "车模" -> 4
                    "潮玩" -> 5
                    "盲盒" -> 6
                    "兵人" -> 8
                    "乐高" -> 9
                    "一番赏" -> 10
                    "拍卖" -> 11
                    "电影道具" -> 12
                    else -> -1
                }
            )
        }
        // Child clicks count only for items of type 0, and only the praise view, which asks the
        // presenter to add the item's id to the want list.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as CommentProduct
            if (item.type == 0) {
                when (view.id) {
                    R.id.comment_product_item_praise -> {
                        mPresenter?.addWant(item.id)
                    }
                }
            }
        }

        // The presenter itself is the listener for pull-to-refresh and load-more.
        swipeRefresh.setOnRefreshLoadMoreListener(mPresenter)
    }

    private fun initFilter() {

        proto_list_condition_layout.setOnClickListener {
            // The dialog opens with the classify ids and price range from the last matching drawer
            // event, which are null until one arrives.
            FilterDialog.newInstance(tabId!!, mClassifyIds, mPriceRange, 0)
                .show(childFragmentManager, "Dialog_Proto_Reserve")
        }

        proto_list_sort_layout.setOnClickListener {
            // The arrow animates open only when the popup is not already showing, but
            // showPopupWindow is called on every tap.
            if (!mPopupSort.isShowing) {
                ValueAnimator.ofFloat(0f, 180f).apply {
                    duration = 300
                    addUpdateListener {
                        val value = it.animatedValue
                        proto_list_sort_image.rotation = value as Float
                    }
                }.start()
            }
            mPopupSort.showPopupWindow(proto_list_sort_layout)
        }

        //默认隐藏状态筛选
        proto_list_type_layout.visibility = View.GONE
        proto_list_type_recycler.layoutManager = GridLayoutManager(context, 3)
        typeAdapter.bindToRecyclerView(proto_list_type_recycler)
        // Flips the tapped option, refreshes that cell, then collects every selected option in
        // list order and passes them to the private selectItem.
        typeAdapter.setOnItemClickListener { _, _, position ->
            typeList[position].isSelected = !typeList[position].isSelected
            typeAdapter.refreshNotifyItemChanged(position)
            val checkedArray: java.util.ArrayList<PopupBean> = arrayListOf()
            for (item in typeList) {
                item.run {
                    if (isSelected) {
                        checkedArray.add(item)
                    }
                }
            }
            selectItem(checkedArray)
        }
    }

    /**
     * Switches from the loading state to the content and passes complete on to the refresh
     * layout's hideLoading extension.
     */
    override fun hideLoading(complete: Boolean) {
        state.apply { showContent() }
        swipeRefresh?.hideLoading(complete)
    }

    override fun showMessage(message: String) {
        showToast(this, message)
    }

    /**
     * A sort pick sends a one-entry map; for example, the fourth option sends {"sort": "3"} with
     * key "sort", and the sort label shows the option's name.
     */
    override fun selectItem(data: PopupBean) {
        mPresenter?.refresh(mutableMapOf<String, Any>(data.requestName to data.requestValue), data.requestName)
        proto_list_sort_text.text = data.name
    }

    /**
     * With reserve and spot goods selected, the loop builds "3,5,", the trailing comma is cut and
     * the map becomes {"state": "3,5"}, with the label and icon turned red. With nothing selected,
     * an empty map is still sent under "state" and the label turns black. The isEmpty check never
     * triggers here, because the list is non-empty inside this branch.
     */
    private fun selectItem(datas: List<PopupBean>) {
        val jsonMap: MutableMap<String, Any> = LinkedHashMap()
        if (datas.size != 0) {
            val sb = StringBuilder()
            datas.forEach { item -> sb.append(item.requestValue).append(",") }
            val s = if (sb.isEmpty()) "" else sb.substring(0, sb.length - 1)
            jsonMap["state"] = s

            proto_list_type_text.setTextColor(resources.getColor(R.color.custom_red))
            proto_list_type_image.setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources,
                    R.mipmap.ic_filtrate_pack_up_red,
                    null
                )
            )
        } else {
            proto_list_type_text.setTextColor(resources.getColor(R.color.custom_black))
            proto_list_type_image.setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources,
                    R.mipmap.ic_filtrate_pack_up,
                    null
                )
            )
        }
        mPresenter?.refresh(jsonMap, "state")
    }

    /**
     * Stores the values for the next dialog, refreshes the list, then recolours the condition
     * label and icon. They turn red if either classifyIds or priceRange is non-empty and black
     * only when both are null or empty.
     */
    private fun updateList(classifyIds: String?, priceRange: String?) {

        mClassifyIds = classifyIds
        mPriceRange = priceRange
        mPresenter?.refreshWithChangeClassifyIds(classifyIds, priceRange)

        proto_list_condition_text.setTextColor(
            when {
                classifyIds.isNullOrEmpty() -> {
                    resources.getColor(
                        if (!priceRange.isNullOrEmpty()) {
                            R.color.custom_red
                        } else {
                            R.color.custom_black
                        }
                    )
                }
                else -> {
                    resources.getColor(R.color.custom_red)
                }
            }
        )

        proto_list_condition_image.setImageDrawable(
            ResourcesCompat.getDrawable(
                resources,
                when {
                    classifyIds.isNullOrEmpty() -> {
                        if (!priceRange.isNullOrEmpty()) {
                            R.mipmap.store_ic_screen_red
                        } else {
                            R.mipmap.store_ic_screen_nor
                        }
                    }
                    else -> {
                        R.mipmap.store_ic_screen_red
                    }
                }, null
            )
        )
    }

    /** 展开顶部并滚动回列表顶部 **/
    fun refreshLayout() {
        // Expands the header, stops any fling, then scrolls back. If the last visible position is
        // above 20 (say 35), it jumps at once; otherwise, for example at 12, it scrolls smoothly.
        appbar_layout.setExpanded(true)
        proto_recyclerView.stopScroll()
        val count =
            (proto_recyclerView.layoutManager?.getLastVisiblePosition() ?: 0)
        if (count > 20) {
            proto_recyclerView.scrollToPosition(0)
        } else {
            proto_recyclerView.smoothScrollToPosition(0)
        }
    }

    /**
     * Every fragment subscribed to the "TAG_Drawer" tag receives the event, but only the one whose
     * tabId matches applies the filter.
     */
    @Subscriber(tag = "TAG_Drawer")
    fun drawerEvent(event: DrawerEvent) {
        if (event.tabId == tabId) {
            updateList(event.classifyIds, event.priceRange)
        }
    }
}
