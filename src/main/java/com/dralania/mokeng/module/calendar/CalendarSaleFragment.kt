/*
 * Shows one month's list of CalendarSaleData for the year and month passed to newInstance.
 * initData(Bundle) reads those arguments and sets up the list, empty view and refresh layout. Each
 * onResume fetches the month again from CommonService.calendarList and replaces the whole list.
 * When the shown month is the current one, the first successful load scrolls to the entries around
 * today. Refresh and load-more gestures are only passed on to the listener from setListener, while
 * taps open the product page or, for child views, the studio home page.
 */
package com.dralania.mokeng.module.calendar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.entity.CalendarSaleData
import com.dralania.mokeng.app.data.entity.StudioInfo
import com.dralania.mokeng.module.calendar.adapter.SaleAdapter
import com.dralania.mokeng.widget.EmptyView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.calendar_sale_data.view.*
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import java.util.Calendar

class CalendarSaleFragment : MySupportFragment<IPresenter>(), OnRefreshLoadMoreListener,
        BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {

    private var year = 0
    private var month = 0
    /**
     * May stay null, in which case refresh and load-more gestures just finish without doing
     * anything else.
     */
    private var mListener: OnRefreshLoadMoreListener? = null
    /**
     * The adapter is built on mList itself, so clearing and refilling mList and then calling
     * notifyDataSetChanged is how new data reaches the screen.
     */
    private val mAdapter by lazy { SaleAdapter(mList) }
    private var currentDay = 0
    private val mList by lazy { mutableListOf<CalendarSaleData>() }
    /**
     * Stays true only until the first scroll. initData(Bundle) clears it for any month other than
     * the current one, so the automatic scroll happens at most once.
     */
    private var firstTime = true
    fun setListener(listener: OnRefreshLoadMoreListener): CalendarSaleFragment {
        mListener = listener
        return this
    }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.calendar_sale_data, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        year = arguments!!.getInt("year")
        month = arguments!!.getInt("month")
        requireView().recyclerView.layoutManager = LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(requireView().recyclerView)
        mAdapter.onItemClickListener = this
        mAdapter.onItemChildClickListener = this
        val emptyView = EmptyView(activity!!)
        emptyView.setMsg(getString(R.string.no_on_the_shelves))
        mAdapter.emptyView = emptyView
        requireView().swipeRefresh.setHeaderHeight(50f)
        requireView().swipeRefresh.setFooterHeight(50f)
        requireView().swipeRefresh.setOnRefreshLoadMoreListener(this)
        val calendar = Calendar.getInstance()
        currentDay = calendar.get(Calendar.DAY_OF_MONTH)
        // month is 1-based here, while Calendar.MONTH is 0-based, hence the +1.
        if (!(year == calendar.get(Calendar.YEAR) && month == calendar.get(Calendar.MONTH) + 1)) {
            firstTime = false
        }
        requireView().state.showLoading()
    }

    override fun onResume() {
        super.onResume()
        initData()
    }

    private fun initData() {
        // Pads the month to two digits: month 7 gives "year-07", month 11 gives "year-11". It
        // relies on year and month already having been read from the arguments.
        repositoryManager.obtainRetrofitService(CommonService::class.java)
                .calendarList("$year-${if (month < 10) "0$month" else "$month"}")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { t -> t.result }
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .subscribe(object : ErrorHandleSubscriber<List<CalendarSaleData>>(errorHandler) {
                    override fun onNext(t: List<CalendarSaleData>) {
                        requireView().state.showContent()
                        mList.clear()
                        mList.addAll(t)
                        mAdapter.notifyDataSetChanged()
                        if (firstTime) { //只在首次加载当月数据时滚动到当天附近的位置
                            var currentPosition = 0
                            var lastDay = 0
                            // Picks the first entry of the last day group on or before today. With
                            // today 15 and days 3,3,10,10,20, daysAgo is 12,12,5,5,-5, giving
                            // positions 0, then 2, then a stop, so the result is 2.
                            for (i in t.indices) {
                                val daysAgo = currentDay - t[i].day.toInt()
                                if (daysAgo >= 0 && lastDay != daysAgo) {
                                    currentPosition = i
                                    lastDay = daysAgo
                                }
                                // The loop stops at the first entry whose day is after today.
                                if (daysAgo < 0) break
                            }
                            moveToPosition(currentPosition)
                            firstTime = false
                        }
                    }

                    override fun onError(t: Throwable) {
                        // Hides the loading state so the page is not left on the spinner before
                        // the shared error handling runs.
                        requireView().state.showContent()
                        super.onError(t)
                    }
                })
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        mListener?.onLoadMore(refreshLayout)
        // Finishes the load at once, whatever the listener starts.
        refreshLayout.finishLoadMore()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        mListener?.onRefresh(refreshLayout)
        refreshLayout.finishRefresh()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The adapter is seen through wildcards here, so the item is type-checked before its id is
        // read.
        if (adapter.getItem(position) != null && adapter.getItem(position) is CalendarSaleData) {
            ARouter.getInstance()
                    .build("/PAGE/prssoduct")
                    .withString("KEY_ID", (adapter.getItem(position) as CalendarSaleData).id)
                    .navigation()
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (adapter.getItem(position) != null && adapter.getItem(position) is CalendarSaleData) {
            val data = adapter.getItem(position) as CalendarSaleData
            ARouter.getInstance()
                    .build("/PAGE/studio/home")
                    .withObject("KEY_OBJECT", StudioInfo().apply {
                        id = data.studioId
                        userId = data.userId
                    })
                    .navigation()
        }
    }

    private fun moveToPosition(n: Int) {
        if (n != -1) {
            requireView().recyclerView.scrollToPosition(n)
            // scrollToPosition only brings the item into view. scrollToPositionWithOffset with
            // offset 0 then lines it up with the top edge.
            val mLayoutManager = requireView().recyclerView.layoutManager as LinearLayoutManager?
            mLayoutManager?.scrollToPositionWithOffset(n, 0)
        }
    }

    companion object {
        fun newInstance(year: Int, month: Int): CalendarSaleFragment {
            return CalendarSaleFragment().apply {
                // These keys must match the ones read in initData(Bundle).
                arguments = bundleOf("year" to year, "month" to month)
            }
        }
    }
}
