/*
 * Shows a paged two-column grid of products loaded from ProductService.protoTypeList. Every
 * request parameter lives in the shared map. initData seeds sort, tabId and ipId. The sort popup
 * (selectItem) and drawer filter events (drawerEvent, then updateList) change keys and reload from
 * page one. The Page1 object adds pageNumber and pageSize before each request. Responses are
 * converted by AdapterDataFactory into mList, which the adapter displays, and the praise button
 * updates one item in place after a UserService call.
 */
package com.dralania.mokeng.module.newversion

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.addOnPreloadListener
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.newversion.CommentProduct
import com.dralania.mokeng.app.data.entity.newversion.ProtoInfo
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.event.DrawerEvent
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.FullyStaggeredGridLayoutManager
import com.dralania.mokeng.app.utils.commentAdapter.AdapterDataFactory
import com.dralania.mokeng.app.utils.commentAdapter.CommentProductAdapter
import com.dralania.mokeng.app.utils.decoration.GridSpacingItemDecoration3
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.newversion.dialog.FilterDialog
import com.dralania.mokeng.widget.popup.PopupBean
import com.dralania.mokeng.widget.popup.PopupFromTopGrid
import com.dralania.mokeng.widget.popup.PopupItemClickListener
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.proto_activity_list.*
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.simple.eventbus.Subscriber
import razerdp.basepopup.BasePopupWindow

/**
 * 原型列表
 */
class ProtoListActivity : MySupportActivity<IPresenter>(), PopupItemClickListener {

    /**
     * Filled from the KEY_ID extra before initData reads it, and sent as the ipId parameter only
     * when non-empty.
     */
    @JvmField
    var ipId: String? = null

    /**
     * Filled from KEY_OTHER; if both this and ipId are null or empty, initData closes the screen.
     */
    @JvmField
    var tabId: String? = null

    /**
     * From KEY_NAME; used as the title when non-empty, and the exact value "折扣专区" makes results go
     * through AdapterDataFactory.fromSale instead of fromProto.
     */
    @JvmField
    var name: String? = null

    /**
     * The adapter is built on this same list instance, so changing it and then calling a notify
     * method updates the grid.
     */
    private val mList: MutableList<CommentProduct> by lazy { mutableListOf<CommentProduct>() }
    private val mAdapter: CommentProductAdapter by lazy { CommentProductAdapter(mList) }

    /**
     * Last filters received from the drawer, handed back to FilterDialog each time it is opened.
     */
    private var mClassifyIds: String? = null
    private var mPriceRange: String? = null

    /**
     * Parameters for every protoTypeList call; keys persist across pages, so sort and filter
     * values stay in effect until they are overwritten or removed.
     */
    private val map: MutableMap<String, Any> by lazy { mutableMapOf<String, Any>() }

    /**
     * Built on the first sort tap; every option uses the request name "sort" with values 0, 1 and
     * 3 to 6, which selectItem copies into map.
     */
    private val mPopupSort: PopupFromTopGrid by lazy { // 排序
        PopupFromTopGrid(activity, this@ProtoListActivity)
                .apply {
                    mutableListOf<PopupBean>().apply {
                        add(PopupBean(getString(R.string.complex_sorting), "sort", "0", true))
                        add(PopupBean(getString(R.string.recent_heat), "sort", "1"))
                        add(PopupBean(getString(R.string.price_from_high_to_low), "sort", "3"))
                        add(PopupBean(getString(R.string.price_from_low_to_high), "sort", "4"))
                        add(PopupBean(getString(R.string.latest_release), "sort", "5"))
                        add(PopupBean(getString(R.string.earliest_release), "sort", "6"))
                        setData(this)
                    }

                    setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
                        override fun onDismiss() = Unit

                        // Turns the sort arrow back from 180 to 0 degrees over 300 ms, reversing
                        // the opening animation in initFilter; the parent's result is returned so
                        // the dismiss proceeds as usual.
                        override fun onBeforeDismiss(): Boolean {
                            val valueAnimator = ValueAnimator.ofFloat(180.0f, 0.0f)
                                    .apply { duration = 300 }

                            valueAnimator.addUpdateListener {
                                proto_list_sort_image.rotation = it.animatedValue as Float
                            }
                            valueAnimator.start()
                            return super.onBeforeDismiss()
                        }

                    })
                }
    }

    /**
     * Page1 calls load with a page number and size; loadPage(true) is used for refresh, sort and
     * filter changes, and loadPage(false) for load-more and preload.
     */
    private val page: IPage by lazy {
        object : Page1() {

            override fun load(pageNumber: Int, limit: Int) {
                // These keys are overwritten on every call, so each request carries only the
                // current page.
                map.apply {
                    put("pageNumber", pageNumber)
                    put("pageSize", limit)
                }

                repositoryManager.obtainRetrofitService(ProductService::class.java)
                        .protoTypeList(map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map { it.result as MutableList<ProtoInfo> }
                        .compose(RxLifecycleUtils.bindToLifecycle(this@ProtoListActivity))
                        .subscribe(object : ErrorHandleSubscriber<MutableList<ProtoInfo>>(errorHandler) {
                            override fun onNext(protoInfo: MutableList<ProtoInfo>) {
                                // A first-page result replaces the list; any later page is
                                // appended.
                                if (isFirstPage) {
                                    mList.clear()
                                }
                                if (name == "折扣专区") {
                                    mList.addAll(AdapterDataFactory.fromSale(protoInfo))
                                } else {
                                    mList.addAll(AdapterDataFactory.fromProto(protoInfo))
                                }
                                mAdapter.notifyDataSetChanged()

                                // Fewer items than pageSize marks the last page: for example, 7
                                // items with a page size of 10 passes true.
                                swipeRefresh?.hideLoading(protoInfo.size < pageSize)
                                page.finishLoad(protoInfo.isNotEmpty())
                                state.showContent()
                            }

                            // Paging is ended with false and the content is shown before the error
                            // handler reports the failure.
                            override fun onError(t: Throwable) {
                                state.showContent()
                                page.finishLoad(false)
                                swipeRefresh?.hideLoading(false)
                                super.onError(t)
                            }

                            // Runs after onNext on success and resets the refresh layout with
                            // false.
                            override fun onComplete() {
                                super.onComplete()
                                page.finishLoad()
                                swipeRefresh?.hideLoading(false)
                            }
                        })
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) = R.layout.proto_activity_list

    override fun initData(savedInstanceState: Bundle?) {
        // Either id is enough to query; with neither, a toast is shown and the screen closes
        // before any view setup or request.
        if (ipId.isNullOrEmpty() && tabId.isNullOrEmpty()) {
            showToast(R.string.params_error)
            finish()
            return
        }

        header_left.run {
            setOnClickListener { finish() }
        }

        name?.let {
            if (it.isNotEmpty()) header_title.text = it
        }

        // Grid and listeners are set up before the first load, so the adapter exists when results
        // arrive.
        initBottom()
        initFilter()

        // Sort 0 matches the popup option created as selected.
        map["sort"] = 0

        tabId?.let { if (it.isNotEmpty()) map.put("tabId", it) }
        ipId?.let { if (it.isNotEmpty()) map.put("ipId", it) }
        // Starts the first page; the loading state is replaced by showContent when the response or
        // error arrives.
        page.loadPage(true)
        state.showLoading()
    }

    private fun initFilter() {
        proto_list_condition_layout.setOnClickListener {
            // Passes "-3", the same tab id that drawerEvent accepts, along with the current
            // filters.
            FilterDialog.newInstance("-3", mClassifyIds, mPriceRange).show(supportFragmentManager, "Dialog_Proto_Reserve")
        }

        proto_list_sort_layout.setOnClickListener {
            // The arrow only turns when the popup is closed, but showPopupWindow is called either
            // way.
            if (!mPopupSort.isShowing) {
                val valueAnimator = ValueAnimator.ofFloat(0.0f, 180.0f)
                        .apply { duration = 300 }


                valueAnimator.addUpdateListener {
                    val value = it.animatedValue as Float

                    proto_list_sort_image.rotation = value
                }
                valueAnimator.start()
            }

            mPopupSort.showPopupWindow(proto_list_sort_layout)
        }

        proto_list_type_layout.visibility = View.GONE
    }

    private fun initBottom() {
        // Uses two vertical spans, and GAP_HANDLING_NONE keeps the manager from moving items
        // between spans to fill gaps.
        FullyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL).run {
            gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
            recyclerView.layoutManager = this
            recyclerView.addItemDecoration(GridSpacingItemDecoration3(dp2px(8), dp2px(8)))
            recyclerView.setHasFixedSize(true)
            recyclerView.itemAnimator = null
            recyclerView.setItemViewCacheSize(40)

            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Receives the first fully visible position of each of the two spans; when
                    // scrolling stops with position 1 at the top of either span, item decorations
                    // are recomputed.
                    val firstArr = IntArray(2)
                    this@run.findFirstCompletelyVisibleItemPositions(firstArr)

                    if (newState == RecyclerView.SCROLL_STATE_IDLE && (firstArr[0] == 1 || firstArr[1] == 1)) {
                        recyclerView.invalidateItemDecorations()
                    }
                }
            })

        }

        // Triggers the next page load before the list end is reached, with 5 passed as the
        // threshold.
        recyclerView.addOnPreloadListener(5) { page.loadPage(false) }

        mAdapter.bindToRecyclerView(recyclerView)
        // Shown by the adapter when mList is empty: a 350 dp tall centered gray message.
        mAdapter.emptyView = TextView(activity).apply {
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp2px(350))
            gravity = Gravity.CENTER
            setTextColor(resources.getColor(R.color.custom_gray_light))
            text = getString(R.string.no_search_content)
        }

        mAdapter.setOnItemClickListener { _, _, position ->
            AdapterDataFactory.doAction(activity, mList[position])
        }

        mAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.comment_product_item_praise -> { // 点赞
                    // The id is captured now and the response is matched by id, because a reload
                    // can change mList before the response arrives.
                    val wantId = mList[position].id
                    repositoryManager.obtainRetrofitService(UserService::class.java)
                            .addWant(mList[position].id, 1)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .map { it.result }
                            .compose(RxLifecycleUtils.bindToLifecycle(this))
                            .subscribe(object : ErrorHandleSubscriber<Int>(errorHandler) {
                                // The result is the new state: 1 means praised, any other value
                                // means not praised.
                                override fun onNext(t: Int) {
                                    mList.forEachIndexed { index, commentProduct ->
                                        if (commentProduct.id == wantId) {
                                            commentProduct.praise = t == 1

                                            // For example, collNum 4 becomes 5 when t is 1 and 3
                                            // otherwise, and it never drops below 0.
                                            commentProduct.collNum = when (t) {
                                                1 -> commentProduct.collNum + 1
                                                else -> if (commentProduct.collNum > 0) commentProduct.collNum - 1 else 0
                                            }
                                            mAdapter.notifyItemChanged(index)
                                            // Returns from onNext at the first item with that id,
                                            // so only one item is updated.
                                            return
                                        }
                                    }
                                }
                            })

                }
            }
        }

        swipeRefresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {

            // Pull-to-refresh reloads from the first page, while load-more fetches the next one.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page.loadPage(true)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page.loadPage(false)
            }
        })
    }

    /**
     * Receives DrawerEvents posted with tag TAG_Drawer on the event bus, and ignores any event
     * whose tabId is not "-3".
     */
    @Subscriber(tag = "TAG_Drawer")
    fun drawerEvent(event: DrawerEvent) {
        if (event.tabId == "-3") {
            updateList(event.classifyIds, event.priceRange)
        }
    }

    /**
     * Saves the filters for the next FilterDialog, then sets or removes each key so an empty value
     * clears that filter, reloads from page one, and turns the filter label red while any filter
     * is active.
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

        val noFilter = classifyIds.isNullOrEmpty() && priceRange.isNullOrEmpty()
        proto_list_condition_text.setTextColor(resources.getColor(if (noFilter) R.color.custom_black else R.color.custom_red))
        proto_list_condition_image.setImageDrawable(resources.getDrawable(if (noFilter) R.mipmap.store_ic_screen_nor else R.mipmap.store_ic_screen_red))
    }

    /**
     * Writes the chosen option's key and value into map, reloads from page one, and shows the
     * option name on the sort label.
     */
    override fun selectItem(data: PopupBean) {
        map.remove(data.requestName)
        map[data.requestName] = data.requestValue
        page.loadPage(true)

        proto_list_sort_text.text = data.name
    }
}
