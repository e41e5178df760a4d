/*
 * Shows a horizontally scrolling row of tabs loaded through CommonService.getTab, with an
 * indicator line that slides across its container as the row scrolls. initData reads the arguments
 * packed by newInstance, sets up the list, scroll listener and click handling, then calls request.
 * request refills the shared list and resets the stored scroll range, and a refresh event with an
 * empty or matching tabId runs it again.
 */
package com.dralania.mokeng.module.main.part

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.entity.FloorInfo
import com.dralania.mokeng.app.data.entity.newversion.TabInfo
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.event.RefreshTangramEvent
import com.dralania.mokeng.app.utils.decoration.HorizontalSpacingItemDecoration
import com.dralania.mokeng.module.newversion.adapter.TabAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.tangram_tab_fragment.*
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

class TabFragment : MySupportFragment<IPresenter>() {
    private var tabId: String? = null
    private var floorInfo: FloorInfo? = null

    /**
     * Largest horizontal scroll range seen since the last load; it is reset to 0 in onNext so a
     * new list is not measured against the old one.
     */
    private var range: Int = 0// 水平滑动距离

    private val mList: MutableList<TabInfo> by lazy {
        mutableListOf<TabInfo>()
    }

    /**
     * Built on mList, which onNext clears and refills before calling notifyDataSetChanged.
     */
    private val mTabAdapter: TabAdapter by lazy {
        TabAdapter(mList)
    }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.tangram_tab_fragment, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // These keys must match the ones written in newInstance.
        tabId = arguments?.getString("KEY_ID")
        floorInfo = arguments?.getSerializable("KEY_OBJECT") as FloorInfo?

        tab_recycler.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        tab_recycler.addItemDecoration(HorizontalSpacingItemDecoration(16.5f.dp2px(), true))

        tab_recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val totalRange = tab_recycler.computeHorizontalScrollRange() // 水平滚动的总范围
                // Only grows between loads, so the indicator keeps using the largest scroll range seen
                // rather than a smaller one reported while items are laid out.
                if (totalRange > range) {
                    range = totalRange
                }
                val totalOffset = tab_recycler.computeHorizontalScrollOffset() // 水平滚动的偏移x距离，第一个item为0开始
                val totalExtent = tab_recycler.computeHorizontalScrollExtent() // 水平滚动区域的宽度，不算最左和最右，也就是屏幕内item占view的宽度

                // Scroll progress from 0 to 1, for example offset 150, range 1000 and extent 400
                // give 150 / 600 = 0.25.
                val offsetRange = (totalOffset * 1.0 / (range - totalExtent)).toFloat() // 截取的view的最右侧距离 除以 (总范围 - 屏幕内的range) 的范围 0 ~ 1
                // Farthest the line can move while staying inside parent_layout, for example 200 -
                // 50 = 150, so progress 0.25 moves it 37.5 px.
                val maxMarginLeft: Int = parent_layout.width - main_line.width

                main_line.translationX = (offsetRange * maxMarginLeft).toFloat()
            }
        })

        mTabAdapter.bindToRecyclerView(tab_recycler)

        mTabAdapter.setOnItemClickListener { adapter, _, position ->
            with(adapter.getItem(position) as TabInfo) {
                // Type 6 opens the auction list route; every other tab is posted on EventBus as
                // the TabInfo itself.
                if (this.type == 6) { // 拍卖跳拍品列表
                    ARouter.getInstance().build("/PAGE/auction/list").navigation()
                } else {
                    EventBus.getDefault().post(this)
                }
            }
        }

        // After a fling, the row settles with the item nearest the center snapped into place.
        LinearSnapHelper().attachToRecyclerView(tab_recycler) // 果单吸附

        request()
    }

    /**
     * Fetches on the io scheduler, unwraps result, delivers on the main thread, and is bound to
     * this fragment's lifecycle; errors go to errorHandler.
     */
    private fun request() {
        repositoryManager.obtainRetrofitService(CommonService::class.java)
                .getTab()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result }
                .compose(RxLifecycleUtils.bindToLifecycle<List<TabInfo>>(this))
                .subscribe(object : ErrorHandleSubscriber<List<TabInfo>>(errorHandler) {
                    override fun onNext(tabList: List<TabInfo>) {
                        mList.clear()
                        mList.addAll(tabList)
                        range = 0
                        mTabAdapter.notifyDataSetChanged()

                        // The indicator is shown only when there are more than five tabs.
                        parent_layout.visibility = if (mList.size > 5) View.VISIBLE else View.GONE
                    }
                })
    }

    @Subscriber(tag = "TAG_Refresh_Tangram")
    fun refreshEvent(event: RefreshTangramEvent) {
        // An empty tabId refreshes every TabFragment, otherwise only the one with a matching id.
        if (TextUtils.isEmpty(event.tabId) || event.tabId == tabId) {
            request()
        }
    }

    companion object {
        /**
         * Packs floorInfo and tabId into the arguments that initData reads back.
         */
        fun newInstance(floorInfo: FloorInfo?, tabId: String?): TabFragment {
            return TabFragment().also {
                it.arguments = bundleOf("KEY_ID" to tabId, "KEY_OBJECT" to floorInfo)
            }
        }
    }
}
