/*
 * Shows a backpack screen with two tabs: a three-column grid of PropInfo items and a two-column
 * staggered list of MuseumProduct models, switched by currentPosition. initData wires the tab
 * labels, sets up both RecyclerViews and their adapters, then calls refreshEvent to load both
 * lists. refreshEvent also runs when a BackpackEvent is posted on the event bus; it fetches props
 * and models separately and replaces each list's contents on the main thread. Tapping a child view
 * of a prop item either offers its detail page or asks to confirm using it, and a successful use
 * reloads both lists.
 */
package com.dralania.mokeng.module.mine.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.entity.newversion.BackpackEvent
import com.dralania.mokeng.app.data.entity.newversion.MuseumProduct
import com.dralania.mokeng.app.data.entity.newversion.PropInfo
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.decoration.GridSpacingItemDecoration
import com.dralania.mokeng.app.utils.decoration.GridSpacingItemDecoration3
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.mine.adapter.BackpackHomeAdapter
import com.dralania.mokeng.module.mine.adapter.BackpackModelAdapter
import com.dralania.mokeng.widget.EmptyView
import com.zbc.mwkdialog.MessageDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.backpack_fragment_layout.*

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import org.simple.eventbus.Subscriber

/**
 * Listens for child-view clicks on the prop grid; it is registered only on mAdapter0, so clicks
 * from the model list never arrive here.
 */
class BackpackHomeFragment : MySupportFragment<IPresenter>(), BaseQuickAdapter.OnItemChildClickListener {

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.backpack_fragment_layout, container, false)

    override fun initData(savedInstanceState: Bundle?) {
        backpack_layout_indicator0.text = "道具"
        backpack_layout_indicator1.text = "模型"
        // Each tab only acts when switching away from the other one, so tapping the already
        // selected tab does nothing.
        backpack_layout_indicator0.setOnClickListener {
            if (currentPosition == 1) {
                currentPosition = 0
                updateIndicator()
            }
        }
        backpack_layout_indicator1.setOnClickListener {
            if (currentPosition == 0) {
                currentPosition = 1
                updateIndicator()
            }
        }

        // Props use a fixed three-column grid with 22dp spacing, and the empty view is attached
        // before binding so an empty result shows a placeholder image.
        recyclerView0.layoutManager = GridLayoutManager(context, 3)
        recyclerView0.addItemDecoration(GridSpacingItemDecoration(3, dp2px(22), true))
        mAdapter0.emptyView = EmptyView(context!!).apply { setImage(R.mipmap.ic_default_commodity) }
        mAdapter0.bindToRecyclerView(recyclerView0)
        mAdapter0.onItemChildClickListener = this

        // GAP_HANDLING_NONE stops the staggered layout from reshuffling items between columns, and
        // with the item animator removed, changes to mList1 redraw without animation.
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        layoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        recyclerView1.layoutManager = layoutManager
        recyclerView1.addItemDecoration(GridSpacingItemDecoration3(dp2px(8), dp2px(8)))
        recyclerView1.setHasFixedSize(true)
        recyclerView1.itemAnimator = null
        recyclerView1.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Size 2 matches the span count; each slot receives the first fully visible
                // position of one column.
                val first0 = IntArray(2)
                layoutManager.findFirstCompletelyVisibleItemPositions(first0)
                // Recompute spacing once scrolling stops with item 1 at the top of a column
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (first0[0] == 1 || first0[1] == 1)) {
                    recyclerView1.invalidateItemDecorations()
                }
            }
        })
        mAdapter1.bindToRecyclerView(recyclerView1)
        mAdapter1.emptyView = EmptyView(activity!!).apply { setImage(R.mipmap.ic_default_order_form) }
        // Pull-to-refresh and load-more are both off, so data only reloads through refreshEvent.
        swipeRefresh.setEnableRefresh(false)
        swipeRefresh.setEnableLoadMore(false)
        // Applies the initial state, currentPosition 0, so the prop tab is selected and the model
        // list is hidden before any data arrives.
        updateIndicator()
        refreshEvent(BackpackEvent())
    }

    /**
     * Keeps the tab selection and list visibility in step with currentPosition: with 1, indicator1
     * is selected, recyclerView1 is VISIBLE and recyclerView0 is GONE.
     */
    fun updateIndicator() {
        backpack_layout_indicator0.isSelected = currentPosition == 0
        backpack_layout_indicator1.isSelected = currentPosition == 1
        recyclerView0.visibility = if (currentPosition == 0) VISIBLE else GONE
        recyclerView1.visibility = if (currentPosition == 1) VISIBLE else GONE
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.getItem(position)
        // A null item, or one that is not PropInfo, shows a data-error toast and stops.
        if (item == null || item !is PropInfo) {
            showToast(R.string.date_error)
            return
        }
        // An overLap of 0 marks a prop that cannot be reused; the dialog offers its buff page,
        // routed through a login navigation callback, instead of sending a use request.
        if (item.overLap == 0) {
            MessageDialog.Builder(activity)
                    .setMessage("该道具无法重复使用\n是否查看详情？")
                    .setConfirm("查看")
                    .setListener {
                        ARouter.getInstance().build("/PAGE/mine/buff").navigation(activity, LoginNavigationCallbackImpl())
                    }
                    .show()
        } else {
            // Otherwise the message is built from the prop's intro and des, and confirming sends
            // propUse with its propId.
            MessageDialog.Builder(activity)
                    .setMessage("使用${item.intro}，使用后${item.des}，确认使用？")
                    .setListener {
                        repositoryManager.obtainRetrofitService(CommonService::class.java)
                                .propUse(item.propId)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .compose(RxLifecycleUtils.bindToLifecycle(this))
                                .subscribe(object : ProgressSubscriber<Any>(activity, errorHandler) {
                                    // After a successful use, both lists are reloaded so the used
                                    // prop's state is fetched again from the server.
                                    override fun onNext(t: Any) {
                                        super.onNext(t)
                                        showToast(R.string.used)
                                        refreshEvent(BackpackEvent())
                                    }
                                })
                    }
                    .show()
        }
    }

    /**
     * Called directly from initData and after a prop is used, and also when a BackpackEvent is
     * posted to the event bus; the event's content is never read.
     */
    @Subscriber
    fun refreshEvent(event: BackpackEvent) {
        // The two requests run independently, so one list can update while the other fails; errors
        // go to errorHandler and leave that list unchanged.
        repositoryManager
                .obtainRetrofitService(CommonService::class.java)
                .myProp()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result }
                .compose<List<PropInfo>>(RxLifecycleUtils.bindToLifecycle(this))
                .subscribe(object : ErrorHandleSubscriber<List<PropInfo>>(errorHandler) {
                    override fun onNext(t: List<PropInfo>) {
                        // The list is cleared and refilled in place because the adapter holds this
                        // same instance; with t of size 5, mList0 ends with exactly those 5 items
                        // before notifyInserted is given 5.
                        mList0.run {
                            clear()
                            addAll(t)
                            notifyInserted(mAdapter0, t.size)
                        }
                    }
                })

        repositoryManager
                .obtainRetrofitService(CommonService::class.java)
                .myModel()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { t -> t.result }
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .subscribe(object : ErrorHandleSubscriber<List<MuseumProduct>>(errorHandler) {
                    override fun onNext(t: List<MuseumProduct>) {
                        mList1.run {
                            clear()
                            addAll(t)
                            notifyInserted(mAdapter1, t.size)
                        }
                    }
                })
    }

    /**
     * Each list and adapter is lazy, so it is created once, on first use in initData, and the
     * adapter wraps that same list instance for the fragment's lifetime.
     */
    private val mList1: MutableList<MuseumProduct> by lazy { ArrayList<MuseumProduct>() }
    private val mAdapter1: BackpackModelAdapter by lazy { BackpackModelAdapter(mList1, false) }

    private val mList0: MutableList<PropInfo> by lazy { ArrayList<PropInfo>() }
    private val mAdapter0: BackpackHomeAdapter by lazy { BackpackHomeAdapter(mList0) }

    /**
     * 0 selects the prop tab and 1 the model tab; the click handlers only ever set these two
     * values.
     */
    private var currentPosition = 0

    companion object {
        fun newInstance(): BackpackHomeFragment = BackpackHomeFragment()
    }
}
