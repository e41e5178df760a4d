/*
 * Shows one home-page floor as a horizontally scrolling row of icon-and-text entries, loaded from
 * one of two list requests chosen by the floor's interface type. newInstance stores the tab id and
 * FloorInfo in the arguments, and initData reads them back, sets up the row, the adapter and a
 * scroll listener, and starts the first load. Each load replaces the shared mList in place, resets
 * the remembered scroll range and shows the indicator only for more than four entries. The scroll
 * listener moves indicator_view inside indicator_layout in step with the row's scroll position.
 * Taps open a page chosen by jumpType, and a tagged refresh event reloads matching tabs.
 */
package com.dralania.mokeng.module.main.part

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.constant.ActionType
import com.dralania.mokeng.app.constant.FloorInterfaceType
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.entity.FloorInfo
import com.dralania.mokeng.app.data.entity.TangramIconText
import com.dralania.mokeng.app.event.RefreshTangramEvent
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.main.adapter.TangramIconTextAdapter2
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.tangram_icontext_fragment2.*
import org.simple.eventbus.Subscriber

class IconTextFragment2 : MySupportFragment<IPresenter>(), BaseQuickAdapter.OnItemClickListener {

    /**
     * Read from the "KEY_ID" argument; sent to ipClassifyList and matched against refresh events.
     */
    private var tabId: String? = null
    private var floorInfo: FloorInfo? = null
    private var mAdapter: TangramIconTextAdapter2? = null
    /**
     * Given to the adapter once and refilled in place on every load.
     */
    private val mList: MutableList<TangramIconText.IconTextInfo> = mutableListOf()
    /**
     * The widest horizontal scroll range seen since the last load; the scroll listener only raises
     * it, and getData resets it to 0.
     */
    private var range: Int = 0

    companion object {
        fun newInstance(floorInfo: FloorInfo?, tabId: String?): IconTextFragment2 {
            val fragment = IconTextFragment2()
            fragment.arguments = bundleOf("KEY_ID" to tabId, "KEY_OBJECT" to floorInfo)
            return fragment
        }
    }

    override fun initView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.tangram_icontext_fragment2, container, false)

    override fun initData(savedInstanceState: Bundle?) {
        tabId = arguments!!.getString("KEY_ID")
        // This must be read before getData runs, which uses floorInfo with !!.
        floorInfo = arguments!!.getSerializable("KEY_OBJECT") as FloorInfo?
        recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        // Turns the row's horizontal scroll position into a fraction and moves indicator_view by
        // that fraction of the free space in indicator_layout.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                var newRange = recyclerView.computeHorizontalScrollRange()
                // Because the range only grows, a smaller value reported during a later scroll
                // does not shrink the divisor.
                if (newRange > range)
                    range = newRange
                val offset = recyclerView.computeHorizontalScrollOffset()
                val extent = recyclerView.computeHorizontalScrollExtent()
                val scrollBarWidth = indicator_layout.width - indicator_view.width  //滑动条移动总距离
                // With range 1000, extent 400 and offset 300, percent is 300 / 600 = 0.5.
                val percent = (offset * 1.0 / (range - extent)).toFloat()
                // With indicator_layout 100 px wide and indicator_view 40 px wide, the 60 px of
                // travel times 0.5 gives translationX 30.
                indicator_view.translationX = scrollBarWidth * percent
            }
        })
        mAdapter = TangramIconTextAdapter2(mList)
        mAdapter!!.bindToRecyclerView(recyclerView)
        mAdapter!!.onItemClickListener = this

        getData()
    }

    private fun getData() {
        // Only Tab2 and IpClassify floors trigger a request; other types load nothing.
        if (floorInfo!!.interfaceType == FloorInterfaceType.Tab2) {
            repositoryManager.obtainRetrofitService(
                CommonService::class.java
            ).tab2List()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result }
                .compose(
                    RxLifecycleUtils.bindToLifecycle<TangramIconText>(this)
                )
                .subscribe {
                    mList.clear()
                    mList.addAll(it.list)
                    // Resetting range lets the scroll listener measure the new list's width from
                    // scratch instead of keeping the old maximum.
                    range = 0
                    // With four or fewer entries the indicator is hidden; five or more make it
                    // visible.
                    indicator_layout.visibility = if (it.list.size > 4) View.VISIBLE else View.GONE
                    mAdapter!!.notifyDataSetChanged()
                }
        } else if (floorInfo!!.interfaceType == FloorInterfaceType.IpClassify) {
            repositoryManager.obtainRetrofitService(CommonService::class.java)
                .ipClassifyList(tabId!!).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result }
                .compose(RxLifecycleUtils.bindToLifecycle<TangramIconText>(this))
                .subscribe {
                    mList.clear()
                    mList.addAll(it.list)
                    range = 0
                    // Same rule as the Tab2 branch: the indicator shows only when more than four
                    // entries arrive.
                    indicator_layout.visibility = if (it.list.size > 4) View.VISIBLE else View.GONE
                    mAdapter!!.notifyDataSetChanged()
                }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // A null item or one of another type shows an error toast and stops.
        if (adapter.getItem(position) == null || adapter.getItem(position) !is TangramIconText.IconTextInfo) {
            showToast(R.string.date_error)
            return
        }
        val item = adapter.getItem(position) as TangramIconText.IconTextInfo
        // A jumpType with no branch here is ignored.
        when (item.jumpType) {
            ActionType.ActionCalendar -> ARouter.getInstance().build("/PAGE/calendar")
                .navigation()
            // The studio route here is "/PAGE/studio/all/new".
            ActionType.ActionStudioList -> ARouter.getInstance().build("/PAGE/studio/all/new")
                .navigation()
            ActionType.ActionIPList -> {
                // The tapped name is written into the shared FloorInfo's title before the list
                // page opens.
                floorInfo!!.title = item.name
                ARouter.getInstance().build("/PAGE/proto/list")
                    .withString("KEY_ID", item.id)
                    .withString("KEY_NAME", item.name).navigation()
            }
            ActionType.ACTIONMKLIST -> ARouter.getInstance().build("/PAGE/mokeng/lucky")
                .navigation()
            // Opens the same list page as ActionIPList, but with a fixed "KEY_OTHER" value and a
            // fixed name instead of the item's id and name.
            ActionType.ACTION_SALE -> ARouter.getInstance().build("/PAGE/proto/list")
                .withString("KEY_OTHER","1589537524839141999")
                .withString("KEY_NAME", "折扣专区").navigation()
            // This route and ActionBuyList pass the activity and a LoginNavigationCallbackImpl;
            // the other routes call navigation with no arguments.
            ActionType.ACTION_Lab -> ARouter.getInstance().build("/PAGE/lab/center")
                .navigation(activity,LoginNavigationCallbackImpl())
            ActionType.ActionBuyList ->
                ARouter.getInstance().build("/PAGE/buy/home")
                    .withInt("KEY_TYPE", 1)
                    .navigation(activity, LoginNavigationCallbackImpl())
        }
    }

    @Subscriber(tag = "TAG_Refresh_Tangram")
    fun refreshEvent(event: RefreshTangramEvent) {
        // An empty event tabId reloads every tab; otherwise only the tab whose id equals it
        // reloads.
        if (event.tabId.isEmpty() || event.tabId == tabId) {
            getData()
        }
    }
}
