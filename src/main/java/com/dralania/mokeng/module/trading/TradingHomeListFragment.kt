/*
 * Shows a paged, filterable list of trading entries inside a fragment. initData reads the list
 * type, wires the filter chips, the sort popup, the RecyclerView and the refresh layout, and
 * lazyLoadData then fetches the first page. Every load goes through the page object, which
 * rebuilds the shared request map from type, tradeType, stateType and the current sort before
 * calling the trading list service. Results land in mList, which the adapter displays directly.
 * Event-bus subscribers edit that list in place, refresh the user info, or scroll it back to the
 * top.
 */
package com.dralania.mokeng.module.trading

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.drake.statelayout.StateLayout
import com.hjq.shape.view.ShapeTextView
import com.jess.arms.integration.cache.IntelligentCache
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.addOnPreloadListener
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.event.LoginEvent
import com.dralania.mokeng.app.event.TradingRefreshEvent
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.trading.adapter.TradingAdapter
import com.dralania.mokeng.module.trading.bean.TradingListInfo
import com.dralania.mokeng.module.trading.bean.TradingProductShow
import com.dralania.mokeng.module.trading.dialog.TradingProductDialog
import com.dralania.mokeng.module.trading.utils.ShowProductListener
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

class TradingHomeListFragment : MySupportFragment<IPresenter>(), BaseQuickAdapter.OnItemClickListener, PopupItemClickListener, OnRefreshLoadMoreListener, ShowProductListener {

    /**
     * Set from the KEY_TYPE argument and sent as "type" on every request; a value of 2 shows the
     * state chips and hides both the trade chips and the sort control.
     */
    var type = 0

    /**
     * Single-choice trade filter: chip 1 sets 1, chip 2 sets 0, and tapping the selected chip
     * again returns it to -1, which leaves the key out of the request.
     */
    private var tradeType = -1 //-1-全部
    /**
     * Single-choice state filter driven by chips 3, 4 and 5, which set 0, 1 and 2; -1 omits the
     * key.
     */
    private var stateType = -1 //-1-全部
    /**
     * The adapter is built on this same list instance, so any change here needs an adapter notify
     * call to show.
     */
    private val mList by lazy { mutableListOf<TradingListInfo>() }
    private val mAdapter by lazy { TradingAdapter(mList, this) }
    /**
     * Request parameters reused across loads, so "sort" written by lazyLoadData or selectItem
     * persists through later filter changes and page loads.
     */
    private val map by lazy { mutableMapOf<String, Any>() }


    /**
     * Sort popup with two "sort" options, the first preselected; picking one reaches selectItem
     * through this fragment as listener.
     */
    private val mPopupSort by lazy {
        PopupFromTopGrid(activity, this).apply {
            setData(arrayListOf<PopupBean>().apply { add(PopupBean("最新", "sort", "0",true)); add(PopupBean("最热", "sort", "1")) })
            onDismissListener = object : BasePopupWindow.OnDismissListener() {
                // Turns the arrow from 180 back to 0 over 300 ms, undoing the opening rotation in
                // initFilter, then returns the superclass result so the dismissal still proceeds.
                override fun onBeforeDismiss(): Boolean {
                    ValueAnimator.ofFloat(180f, 0f).apply {
                        duration = 300
                        addUpdateListener { requireView().findViewById<ImageView>(R.id.proto_list_sort_image).rotation = it.animatedValue as Float }
                        start()
                    }
                    return super.onBeforeDismiss()
                }

                override fun onDismiss() {
                }
            }
        }
    }

    /**
     * Paging driver: load receives the page number and size to request, and its callbacks decide
     * whether rows are replaced or appended.
     */
    private val page by lazy {
        object : Page1() {
            override fun load(pageNumber: Int, size: Int) {
                map["pageNumber"] = pageNumber
                map["pageSize"] = size
                map["type"] = type
                // The key is removed rather than left alone, otherwise a filter cleared by a
                // second tap would still be sent from the previous request.
                if (tradeType != -1) map["tradeType"] = tradeType else map.remove("tradeType")
                if (stateType != -1) map["stateType"] = stateType else map.remove("stateType")
                repositoryManager.obtainRetrofitService(CommonService::class.java)
                    .tradingList(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { it.result }
                    .compose(RxLifecycleUtils.bindToLifecycle(this@TradingHomeListFragment))
                    .subscribe(object : ErrorHandleSubscriber<List<TradingListInfo>>(errorHandler) {
                        // Leaves the loading state and stops the refresh indicator before handing
                        // the error to the shared handler, so a failed first load does not keep
                        // the spinner up.
                        override fun onError(t: Throwable) {
                            requireView().findViewById<StateLayout>(R.id.state).showContent()
                            finishLoad(false)
                            requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(false)
                            super.onError(t)
                        }

                        override fun onComplete() {
                            super.onComplete()
                            finishLoad()
                            requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(false)
                        }

                        override fun onNext(t: List<TradingListInfo>) {
                            // The first page replaces the old rows, which is how a filter or sort
                            // change clears results fetched under the previous parameters; later
                            // pages append.
                            if (isFirstPage()) mList.clear()
                            mList.addAll(t)
                            mAdapter.notifyDataSetChanged()
                            // Passes whether the page came back short: with a page size of 20, a
                            // reply of 12 rows passes true and a full reply of 20 passes false.
                            requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(t.size < (pageSize))
                            finishLoad(t.isNotEmpty())
                            requireView().findViewById<StateLayout>(R.id.state).showContent()
                        }
                    })
            }
        }
    }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater.inflate(R.layout.trans_secondhand_fragment1, container, false)

    override fun initData(savedInstanceState: Bundle?) {
        // Falls back to 0 when the fragment was created without arguments.
        type = arguments?.getInt("KEY_TYPE") ?: 0
        // Seeds the adapter with the cached user, or null when the entry is missing or not a
        // UserInfo; loginEvent keeps it current afterwards.
        mAdapter.userInfo = cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as? UserInfo
        requireView().findViewById<ShapeTextView>(R.id.condition_type_1).setOnClickListener {
            // Toggles trade filter 1 and clears chip 2's selection because only one trade filter
            // can be active; the first page is then refetched.
            tradeType = if (tradeType == 1) -1 else 1
            requireView().findViewById<ShapeTextView>(R.id.condition_type_1).isSelected = tradeType == 1
            requireView().findViewById<ShapeTextView>(R.id.condition_type_2).isSelected = false
            page.loadPage(true)
        }
        requireView().findViewById<ShapeTextView>(R.id.condition_type_2).setOnClickListener {
            tradeType = if (tradeType == 0) -1 else 0
            requireView().findViewById<ShapeTextView>(R.id.condition_type_1).isSelected = false
            requireView().findViewById<ShapeTextView>(R.id.condition_type_2).isSelected = tradeType == 0
            page.loadPage(true)
        }
        requireView().findViewById<ShapeTextView>(R.id.condition_type_3).setOnClickListener {
            stateType = if (stateType == 0) -1 else 0
            requireView().findViewById<ShapeTextView>(R.id.condition_type_3).isSelected = stateType == 0
            requireView().findViewById<ShapeTextView>(R.id.condition_type_4).isSelected = false
            requireView().findViewById<ShapeTextView>(R.id.condition_type_5).isSelected = false
            page.loadPage(true)
        }
        requireView().findViewById<ShapeTextView>(R.id.condition_type_4).setOnClickListener {
            stateType = if (stateType == 1) -1 else 1
            requireView().findViewById<ShapeTextView>(R.id.condition_type_3).isSelected = false
            requireView().findViewById<ShapeTextView>(R.id.condition_type_4).isSelected = stateType == 1
            requireView().findViewById<ShapeTextView>(R.id.condition_type_5).isSelected = false
            page.loadPage(true)
        }
        requireView().findViewById<ShapeTextView>(R.id.condition_type_5).setOnClickListener {
            stateType = if (stateType == 2) -1 else 2
            requireView().findViewById<ShapeTextView>(R.id.condition_type_3).isSelected = false
            requireView().findViewById<ShapeTextView>(R.id.condition_type_4).isSelected = false
            requireView().findViewById<ShapeTextView>(R.id.condition_type_5).isSelected = stateType == 2
            page.loadPage(true)
        }
        // Type 2 shows the state chips 3 to 5 and hides trade chips 1 and 2; every other type does
        // the reverse.
        requireView().findViewById<ShapeTextView>(R.id.condition_type_1).visibility = if (type == 2) View.GONE else View.VISIBLE
        requireView().findViewById<ShapeTextView>(R.id.condition_type_2).visibility = if (type == 2) View.GONE else View.VISIBLE
        requireView().findViewById<ShapeTextView>(R.id.condition_type_3).visibility = if (type == 2) View.VISIBLE else View.GONE
        requireView().findViewById<ShapeTextView>(R.id.condition_type_4).visibility = if (type == 2) View.VISIBLE else View.GONE
        requireView().findViewById<ShapeTextView>(R.id.condition_type_5).visibility = if (type == 2) View.VISIBLE else View.GONE
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(mContext)
        // Scrolling near the end of the list requests the next page, alongside the refresh
        // layout's own load-more callback.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addOnPreloadListener(4) { page.loadPage(false) }
        mAdapter.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.recyclerView))
        mAdapter.setOnItemClickListener(this)
        mAdapter.setEmptyView(EmptyView(mContext))
        requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setOnRefreshLoadMoreListener(this)
        initFilter()
        requireView().findViewById<TextView>(R.id.proto_list_sort_text).text = "最新"

        // Shown until the first response; both onNext and onError switch the state layout back to
        // content.
        requireView().findViewById<StateLayout>(R.id.state).showLoading()
    }

    /**
     * Starts with sort 0, which matches the preselected "最新" option and the label set in initData.
     */
    override fun lazyLoadData() {
        map["sort"] = 0
        page.loadPage(true)
    }

    private fun initFilter() {
        requireView().findViewById<LinearLayout>(R.id.proto_list_sort_layout).visibility = if (type == 2) View.GONE else View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.proto_list_sort_layout).setOnClickListener {
            // The opening rotation runs only when the popup is closed, so a click while it is
            // already showing does not replay it.
            if (!mPopupSort.isShowing) {
                ValueAnimator.ofFloat(0f, 180f).apply {
                    duration = 300
                    addUpdateListener { requireView().findViewById<ImageView>(R.id.proto_list_sort_image).rotation = it.animatedValue as Float }
                    start()
                }
            }
            mPopupSort.showPopupWindow(requireView().findViewById<LinearLayout>(R.id.proto_list_sort_layout))
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Opens the detail route with the tapped entry's id, passing LoginNavigationCallbackImpl
        // as the navigation callback.
        ARouter.getInstance().build("/PAGE/trading/detail").withString("KEY_ID", mList[position].id).navigation(activity, LoginNavigationCallbackImpl())
    }

    override fun selectItem(data: PopupBean) {
        // Writes the option's request key and value into the map, for example "sort" to "1" for
        // "最热", reloads from the first page and shows the option name as the sort label.
        map.remove(data.requestName);map[data.requestName] = data.requestValue;page.loadPage(true);requireView().findViewById<TextView>(R.id.proto_list_sort_text).text = data.name
    }

    @Subscriber(tag = "TAG_Refresh_Trading")
    fun refreshDynamic(event: TradingRefreshEvent?) {
        // Only the visible fragment reacts; stopScroll comes first so an ongoing fling does not
        // carry the list away from position 0.
        if (userVisibleHint) {
            requireView().findViewById<RecyclerView>(R.id.recyclerView).stopScroll()
            requireView().findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(0)
        }
    }

    @Subscriber(tag = "TAG_Login")
    fun loginEvent(event: LoginEvent) {
        // A failed login clears the user info, and the full notify redraws every row that depends
        // on it.
        mAdapter.userInfo = if (event.isSuccess) event.userInfo else null
        mAdapter.notifyDataSetChanged()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page.loadPage(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page.loadPage(true)
    }

    @Subscriber(tag = "TradingCancel")
    fun cancelEvent(id: String) {
        // Removes only the first entry with the given id; the return leaves cancelEvent at once,
        // so iteration never continues over the list it just shortened.
        mList.forEachIndexed { index, listInfo -> if (listInfo.id == id) {
            mAdapter.remove(index);return
        } }
    }

    @Subscriber(tag = "TradingIsPrice")
    fun priceEvent(id: String) {
        // Marks the first matching entry as priced and redraws just that row; later duplicates of
        // the id are not touched.
        mList.forEachIndexed { index, listInfo -> if (listInfo.id == id) {
            listInfo.isPrice = 1;mAdapter.notifyItemChanged(index);return
        } }
    }

    /**
     * Called from the adapter through ShowProductListener; the dialog is added to the child
     * fragment manager, tagged with its class name.
     */
    override fun showProduct(product: TradingProductShow) {
        TradingProductDialog.newInstance(product).show(
            childFragmentManager, TradingProductDialog::class.simpleName
        )
    }

    companion object{

        /**
         * Stores the type under KEY_TYPE, the key initData reads it back from.
         */
        fun newInstance(type:Int)= TradingHomeListFragment().apply {
            arguments = bundleOf("KEY_TYPE" to type)
        }
    }

}
