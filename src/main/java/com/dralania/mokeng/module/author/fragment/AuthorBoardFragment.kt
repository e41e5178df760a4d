/*
 * Shows an author's statistics screen: fan and weekly totals, four core metrics with their change
 * badges, and a chart list, all for a 7- or 30-day window. initData wires the click targets,
 * builds a two-tab MagicIndicator and binds the chart RecyclerView to mAdapter. lazyLoadData makes
 * the first request. Each tab click stores its index in mPosition and calls request again. request
 * turns mPosition into a day count, fetches AuthorData from TopicService off the main thread, and
 * on the main thread fills the views and refills mList, the list that mAdapter displays.
 */
package com.dralania.mokeng.module.author.fragment

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.integration.cache.IntelligentCache
import com.jess.arms.mvp.IPresenter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.data.api.service.TopicService
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.data.entity.newversion.AuthorData
import com.dralania.mokeng.app.data.entity.newversion.AuthorDataChartBean
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.author.adapter.AuthorChartAdapter
import com.dralania.mokeng.widget.FontTextView
import com.dralania.mokeng.widget.dialog.DataTipsDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView

class AuthorBoardFragment : MySupportFragment<IPresenter>() {
    companion object {
        fun newInstance(): AuthorBoardFragment {
            return AuthorBoardFragment()
        }
    }
    /**
     * Selected tab index, read by request: 0 means a 7-day window and any other value means 30
     * days.
     */
    private var mPosition: Int = 0
    /**
     * Tab labels, indexed the same way as mPosition. Their order must stay 7 days then 30 days,
     * because request maps index 0 to 7.
     */
    private val title: Array<String> by lazy { arrayOf("近7日", "近30日") }
    /**
     * With no ViewPager behind the tabs, this helper is what moves the indicator to the clicked
     * tab, through handlePageSelected.
     */
    private val mIndicatorHelper by lazy { FragmentContainerHelper() }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.author_board_fragment, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        view!!.findViewById<RelativeLayout>(R.id.author_data_fans_layout).setOnClickListener {
            // The cast assumes a UserInfo is stored in the cache under the "UserInfo" keep key.
            // Its id is passed to the focus page with type 1.
            val info = cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo
            ARouter.getInstance().build("/PAGE/mine/focus").withString("KEY_ID", info.id).withInt("KEY_TYPE", 1).navigation()
        }
        view!!.findViewById<RelativeLayout>(R.id.author_data_weekly_layout).setOnClickListener {
            // Navigation passes LoginNavigationCallbackImpl as the callback, unlike the fans and
            // remark handlers.
            ARouter.getInstance().build("/PAGE/author/data/weekly").navigation(activity, LoginNavigationCallbackImpl())
        }
        view!!.findViewById<ImageView>(R.id.author_data_core_title_remark).setOnClickListener {
            DataTipsDialog(mContext).show()
        }

        val indicator = view!!.findViewById<MagicIndicator>(R.id.author_center_data_day_indicator)
        // The navigator@ label lets the nested apply blocks read the navigator's resources instead
        // of resolving to the title or indicator view.
        val navigator = CommonNavigator(mContext).apply navigator@{
            // Adjust mode stretches the two tabs to share the full width.
            isAdjustMode = true
            adapter = object : CommonNavigatorAdapter() {
                override fun getCount() = title.size
                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    return ClipPagerTitleView(context).apply {
                        setTextColor(this@navigator.resources.getColor(R.color.white))
                        setClipColor(this@navigator.resources.getColor(R.color.black))
                        text = title[index]
                        setTextSize(dp2px(14))
                        // A tab click records the index, moves the indicator and refetches. There
                        // is no check for the tab already selected, so clicking it again repeats
                        // the request.
                        setOnClickListener {
                            mPosition = index
                            mIndicatorHelper.handlePageSelected(index)
                            request()
                        }
                    }
                }

                override fun getIndicator(context: Context): IPagerIndicator {
                    // The indicator is a pill filling the tab with a 2dp inset: lineHeight is 30dp
                    // minus 2×2dp, so 26dp. On a density-2 screen that is 60 − 8 = 52px, offset
                    // 4px on x and y, with a 32px corner radius.
                    val height = dp2px(30)
                    val padding = dp2px(2)
                    return LinePagerIndicator(context).apply {
                        lineHeight = (height - padding * 2).toFloat()
                        roundRadius = dp2px(16).toFloat()
                        yOffset = padding.toFloat()
                        xOffset = padding.toFloat()
                        setColors(this@navigator.resources.getColor(R.color.custom_red))
                    }
                }
            }
        }
        indicator.navigator = navigator
        // The helper is attached to the same indicator view, found again by id, so that
        // handlePageSelected in the click handler drives it.
        mIndicatorHelper.attachMagicIndicator(view!!.findViewById(R.id.author_center_data_day_indicator))

        view!!.findViewById<RecyclerView>(R.id.author_center_data_chart_recycler).layoutManager = LinearLayoutManager(activity)
        // This first access creates mAdapter and mList lazily. The adapter keeps that list, so
        // later refills in request reach the RecyclerView.
        mAdapter.bindToRecyclerView(view!!.findViewById(R.id.author_center_data_chart_recycler))
    }

    /**
     * The first load happens here, not in initData. mPosition is still 0 at this point, so it
     * fetches the 7-day data.
     */
    override fun lazyLoadData() {
        request()
    }

    /**
     * setCompoundDrawables draws a drawable only within its bounds, so both icons are given bounds
     * at their minimum size once, on first use.
     */
    private val redDrawable: Drawable by lazy {
        resources.getDrawable(R.mipmap.ic_rise_red).apply { setBounds(0, 0, minimumWidth, minimumHeight) }
    }
    private val greenDrawable: Drawable by lazy {
        resources.getDrawable(R.mipmap.ic_decline_green).apply {
            setBounds(
                0,
                0,
                minimumWidth,
                minimumHeight
            )
        }
    }

    private fun request() {
        // Tab 0 gives 7 and tab 1 gives 30. This value is the API parameter and also the number
        // shown in the tip labels.
        val day = if (mPosition == 0) 7 else 30
        // The retrofit call is subscribed on the io scheduler and observed on the main thread, so
        // onNext can touch views. The map step unwraps the response's result, so the subscriber
        // receives AuthorData directly.
        repositoryManager
            .obtainRetrofitService(TopicService::class.java)
            .authorData(day)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
            .subscribe(object : ProgressSubscriber<AuthorData>(activity, errorHandler) {
                override fun onNext(data: AuthorData) {
                    super.onNext(data)
                    // The response can arrive after the fragment's view is destroyed. Returning
                    // here keeps the view!! lookups below from failing.
                    if (view == null) return
                    // The totals and the four core numbers are assigned as the server sends them,
                    // with no formatting.
                    view!!.findViewById<TextView>(R.id.author_board_total_fans).text = data.fansNum
                    view!!.findViewById<TextView>(R.id.author_board_weekly_time).text = data.weeklyTime
                    view!!.findViewById<FontTextView>(R.id.author_center_data_read).text = data.coreData.readNum
                    view!!.findViewById<FontTextView>(R.id.author_center_data_praise).text = data.coreData.praiseNum
                    view!!.findViewById<FontTextView>(R.id.author_center_data_comment).text = data.coreData.replyNum
                    view!!.findViewById<FontTextView>(R.id.author_center_data_fans).text = data.coreData.fansNum

                    // The labels use the day value captured when the request was made, for example
                    // "30日阅读" after the second tab is chosen.
                    view!!.findViewById<TextView>(R.id.author_center_data_read_tips).text = "${day}日阅读"
                    view!!.findViewById<TextView>(R.id.author_center_data_praise_tips).text = "${day}日点赞"
                    view!!.findViewById<TextView>(R.id.author_center_data_comment_tips).text = "${day}日评论"
                    view!!.findViewById<TextView>(R.id.author_center_data_fans_tips).text = "${day}日涨粉"

                    // A zero change hides the badge with INVISIBLE, so its space in the layout is
                    // kept. A nonzero change shows its absolute value. A positive change uses red
                    // with the rise icon; a negative one uses green with the decline icon, so −12
                    // appears as "12" in green.
                    if (data.coreData.floatReadNum == 0) {
                        view!!.findViewById<TextView>(R.id.author_center_data_read_float).visibility = View.INVISIBLE
                    } else {
                        view!!.findViewById<TextView>(R.id.author_center_data_read_float).visibility = View.VISIBLE
                        view!!.findViewById<TextView>(R.id.author_center_data_read_float).text = Math.abs(data.coreData.floatReadNum).toString()
                        view!!.findViewById<TextView>(R.id.author_center_data_read_float)
                            .setTextColor(
                                resources.getColor(
                                    if (data.coreData.floatReadNum > 0) R.color.custom_red else R.color.custom_green
                                )
                            )
                        view!!.findViewById<TextView>(R.id.author_center_data_read_float).setCompoundDrawables(
                            if (data.coreData.floatReadNum > 0) redDrawable else greenDrawable,
                            null,
                            null,
                            null
                        )
                    }

                    // Praise change follows the same zero, positive and negative rule as the read
                    // badge.
                    if (data.coreData.floatPraiseNum == 0) {
                        view!!.findViewById<TextView>(R.id.author_center_data_praise_float).visibility = View.INVISIBLE
                    } else {
                        view!!.findViewById<TextView>(R.id.author_center_data_praise_float).visibility = View.VISIBLE
                        view!!.findViewById<TextView>(R.id.author_center_data_praise_float).text = Math.abs(data.coreData.floatPraiseNum).toString()
                        view!!.findViewById<TextView>(R.id.author_center_data_praise_float)
                            .setTextColor(
                                resources.getColor(
                                    if (data.coreData.floatPraiseNum > 0) R.color.custom_red else R.color.custom_green
                                )
                            )
                        view!!.findViewById<TextView>(R.id.author_center_data_praise_float).setCompoundDrawables(
                            if (data.coreData.floatPraiseNum > 0) redDrawable else greenDrawable,
                            null,
                            null,
                            null
                        )
                    }

                    // Reply change drives the comment badge with the same zero, positive and
                    // negative rule.
                    if (data.coreData.floatReplyNum == 0) {
                        view!!.findViewById<TextView>(R.id.author_center_data_comment_float).visibility = View.INVISIBLE
                    } else {
                        view!!.findViewById<TextView>(R.id.author_center_data_comment_float).visibility = View.VISIBLE
                        view!!.findViewById<TextView>(R.id.author_center_data_comment_float).text = Math.abs(data.coreData.floatReplyNum).toString()
                        view!!.findViewById<TextView>(R.id.author_center_data_comment_float)
                            .setTextColor(
                                resources.getColor(
                                    if (data.coreData.floatReplyNum > 0) R.color.custom_red else R.color.custom_green
                                )
                            )
                        view!!.findViewById<TextView>(R.id.author_center_data_comment_float).setCompoundDrawables(
                            if (data.coreData.floatReplyNum > 0) redDrawable else greenDrawable,
                            null,
                            null,
                            null
                        )
                    }

                    // Fans change follows the same rule for the fans badge.
                    if (data.coreData.floatFansNum == 0) {
                        view!!.findViewById<TextView>(R.id.author_center_data_fans_float).visibility = View.INVISIBLE
                    } else {
                        view!!.findViewById<TextView>(R.id.author_center_data_fans_float).visibility = View.VISIBLE
                        view!!.findViewById<TextView>(R.id.author_center_data_fans_float).text = Math.abs(data.coreData.floatFansNum).toString()
                        view!!.findViewById<TextView>(R.id.author_center_data_fans_float)
                            .setTextColor(
                                resources.getColor(
                                    if (data.coreData.floatFansNum > 0) R.color.custom_red else R.color.custom_green
                                )
                            )
                        view!!.findViewById<TextView>(R.id.author_center_data_fans_float).setCompoundDrawables(
                            if (data.coreData.floatFansNum > 0) redDrawable else greenDrawable,
                            null,
                            null,
                            null
                        )
                    }

                    // The list contents are replaced rather than appended, because the adapter
                    // holds this same list. The adapter is then notified with the new item count
                    // through the notifyInserted extension.
                    mList.clear()
                    mList.addAll(data.chartData)
                    mAdapter.notifyInserted(data.chartData.size)
                }
            })
    }

    /**
     * mList is declared after the code that uses it, but being lazy it is created on its first
     * access, which is the adapter's creation in initData.
     */
    private val mList: MutableList<AuthorDataChartBean> by lazy { ArrayList<AuthorDataChartBean>() }
    /**
     * The adapter wraps mList directly, so changes made to mList in request are what the chart
     * list displays.
     */
    private val mAdapter: AuthorChartAdapter by lazy { AuthorChartAdapter(mList) }
}
