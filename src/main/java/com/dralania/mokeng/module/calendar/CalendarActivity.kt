/*
 * Shows a sales calendar as two linked views: a horizontal RecyclerView of four half-year tabs and
 * a ViewPager of 24 month pages, six per half. Page index is half index × 6 + month index 0–5, and
 * each listener converts between the two with that rule. Settling the tab strip moves the
 * ViewPager, and selecting a page re-marks the shown tab and scrolls the strip. Presenter clicks
 * arrive through updatePosition. initMonth fills both lists around the current date and runs after
 * both adapters are attached.
 */
package com.dralania.mokeng.module.calendar

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.jess.arms.di.component.AppComponent
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.entity.CalendarYearMonth
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.module.calendar.adapter.MonthAdapter
import com.dralania.mokeng.module.calendar.adapter.ViewPagerAdapter
import com.dralania.mokeng.module.calendar.di.CalendarContract
import com.dralania.mokeng.module.calendar.di.CalendarPresenter
import com.dralania.mokeng.module.calendar.di.DaggerCalendarComponent
import com.dralania.mokeng.module.calendar.utils.SmoothLinearLayoutManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.calendar_activity.*

import java.util.Calendar

class CalendarActivity : MySupportActivity<CalendarPresenter>(), CalendarContract.View,
    OnRefreshLoadMoreListener {
    /**
     * Kept as a field so the scroll listener can ask for the first visible tab.
     */
    private var layoutManager: SmoothLinearLayoutManager? = null
    private var pagerAdapter: ViewPagerAdapter? = null
    /**
     * monthAdapter shares monthList, so notifyDataSetChanged after editing isShow or
     * selectPosition redraws the tabs.
     */
    private val monthAdapter: MonthAdapter by lazy {
        MonthAdapter(monthList)
    }
    private val monthList: MutableList<CalendarYearMonth> by lazy {
        ArrayList<CalendarYearMonth>()
    }

    /**
     * Holds one CalendarSaleFragment per month in monthList order, six per entry.
     */
    private val mFragment: MutableList<Fragment> by lazy {
        ArrayList<Fragment>()
    }


    override fun setupActivityComponent(appComponent: AppComponent) {
        super.setupActivityComponent(appComponent)
        DaggerCalendarComponent.builder()
            .view(this)
            .appComponent(appComponent)
            .build()
            .inject(this)
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.calendar_activity
    }

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<LinearLayout>(R.id.header_left).setOnClickListener {
            finish()
        }
        layoutManager = SmoothLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.layoutManager = layoutManager
        recyclerView.setHasFixedSize(true)
        // Remembers the last scroll direction so a settled swipe can land on the matching end of
        // the new half-year.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            var mScrollThreshold = 0
            var showLeft = false
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // With a threshold of 0, any horizontal movement updates the direction, and a
                // negative dx means scrolling back.
                val isSignificantDelta = Math.abs(dx) > mScrollThreshold
                if (isSignificantDelta) {
                    if (dx > 0) {
                        showLeft = false
                    } else {
                        showLeft = true
                    }
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // PagerSnapHelper settles one tab at a time, so the first visible item is the
                    // settled half.
                    val firstVisiblePosition = layoutManager!!.findFirstVisibleItemPosition()
                    // Backward swipes land on the half's last month (index 5) and forward ones on
                    // its first. Settling on tab 1 after a backward swipe gives page 1×6+5 = 11.
                    viewpager.currentItem = firstVisiblePosition * 6 + if(showLeft) 5 else 0
                    val month = monthList[firstVisiblePosition]
                    // Year and half together identify an entry, so only the settled tab is marked
                    // as shown.
                    for (yearMonth in monthList) {
                        if(yearMonth.year == month.year && yearMonth.halfOfYear == month.halfOfYear) {
                            yearMonth.isShow = true
                            yearMonth.selectPosition = if(showLeft) 5 else 0
                        }else{
                            yearMonth.isShow = false
                        }
                    }
                    monthAdapter.notifyDataSetChanged()
                }
            }
        })
        // Tab child clicks go to the presenter, which reports back through updatePosition.
        monthAdapter.setOnItemChildClickListener(mPresenter)
        monthAdapter.bindToRecyclerView(recyclerView)

        PagerSnapHelper().attachToRecyclerView(recyclerView)
        // Built with the still-empty mFragment list, which initMonth fills.
        pagerAdapter = ViewPagerAdapter(supportFragmentManager, mFragment)
        viewpager.adapter = pagerAdapter
        //设置ViewPager 的滑动监听
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageSelected(position: Int) {
                for (yearMonth in monthList) {
                    yearMonth.isShow = false
                }
                // Page 14 maps to tab 2 (14/6) with month index 2 (14%6), and the title then shows
                // that tab's year.
                val yearMonth = monthList[position/6].apply {
                    isShow = true
                    selectPosition = position%6
                }
                findViewById<TextView>(R.id.header_title).text = "${yearMonth.year}年"
                monthAdapter.notifyDataSetChanged()
                // Keeps the tab strip aligned with the selected page, whatever moved it.
                recyclerView.scrollToPosition(position/6)
            }
        })
        initMonth()
    }

    /**
     * Builds four consecutive half-years with the current one third (index 2). In September the
     * list is last year's second half, this year's two halves, then next year's first half. In
     * March it starts two halves back.
     */
    private fun initMonth() {
        val instance = Calendar.getInstance()
        var year = instance.get(Calendar.YEAR)
        var monthOfYear = instance.get(Calendar.MONTH)+1
        monthList.clear()
        if (monthOfYear > 6) {
            monthList.add(CalendarYearMonth(year-1,1))
            monthList.add(CalendarYearMonth(year,0))
            // monthOfYear%7 is the month's index within July–December, so September gives 2.
            monthList.add(CalendarYearMonth(year,1,monthOfYear%7,true))
            monthList.add(CalendarYearMonth(year+1,0))
        }  else {
            monthList.add(CalendarYearMonth(year - 1, 0))
            monthList.add(CalendarYearMonth(year - 1, 1))
            // monthOfYear - 1 is the month's index within January–June, so March gives 2.
            monthList.add(CalendarYearMonth(year, 0, monthOfYear - 1,true))
            monthList.add(CalendarYearMonth(year, 1))
        }
        monthAdapter.notifyDataSetChanged()
        // First halves get months 1–6 and second halves 7–12, so page i×6+k is month k+1 of
        // monthList[i]'s half.
        for (yearMonth in monthList) {
            if (yearMonth.halfOfYear == 0) {
                // Each page is given this activity through setListener.
                mFragment.add(CalendarSaleFragment.newInstance(yearMonth.year,1).setListener(this))
                mFragment.add(CalendarSaleFragment.newInstance(yearMonth.year,2).setListener(this))
                mFragment.add(CalendarSaleFragment.newInstance(yearMonth.year,3).setListener(this))
                mFragment.add(CalendarSaleFragment.newInstance(yearMonth.year,4).setListener(this))
                mFragment.add(CalendarSaleFragment.newInstance(yearMonth.year,5).setListener(this))
                mFragment.add(CalendarSaleFragment.newInstance(yearMonth.year,6).setListener(this))
            } else {
                mFragment.add(CalendarSaleFragment.newInstance(yearMonth.year,7).setListener(this))
                mFragment.add(CalendarSaleFragment.newInstance(yearMonth.year,8).setListener(this))
                mFragment.add(CalendarSaleFragment.newInstance(yearMonth.year,9).setListener(this))
                mFragment.add(CalendarSaleFragment.newInstance(yearMonth.year,10).setListener(this))
                mFragment.add(CalendarSaleFragment.newInstance(yearMonth.year,11).setListener(this))
                mFragment.add(CalendarSaleFragment.newInstance(yearMonth.year,12).setListener(this))
            }
        }
        // Keeps all 24 pages alive instead of recreating them while paging.
        viewpager.offscreenPageLimit = mFragment.size
        pagerAdapter?.notifyDataSetChanged()
        // Opens the current month. September gives 11 + 3 = 14 (tab 2, index 2), and March gives
        // 11 + 3 = 14 too, since both sit at index 2 of the third tab.
        viewpager.currentItem = 11 + if(monthOfYear > 6) monthOfYear - 6 else monthOfYear
    }

    /**
     * 更新选中的月份选项
     */
    override fun updatePosition(yearMonth: CalendarYearMonth, position: Int) {
        // Marks the tab matching year and half as shown with the given month index, then jumps the
        // ViewPager to i×6 + position. If no tab matches, all tabs are unmarked and the page stays
        // where it is.
        for (i in 0 until monthList.size) {
            if (monthList[i].year == yearMonth.year && monthList[i].halfOfYear == yearMonth.halfOfYear) {
                monthList[i].isShow = true
                monthList[i].selectPosition = position
                viewpager.currentItem = i*6+position
            }else {
                monthList[i].isShow = false
            }
        }
        monthAdapter.notifyDataSetChanged()
    }

    override fun showMessage(message: String) {
        showToast(this, message)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Steps forward one month and stops at the last page (monthList.size × 6 − 1, which is
        // 23).
        if (viewpager.currentItem < (monthList.size * 6 - 1)) {
            viewpager.currentItem = viewpager.currentItem + 1
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Steps back one month and stops at page 0.
        if (viewpager.currentItem >0 ) {
            viewpager.currentItem = viewpager.currentItem - 1
        }
    }
}
