/*
 * Shows a two-tab backpack screen: tab 0 is a paged, pull-to-refresh grid of diamond products, and
 * tab 1 is a three-column grid of roles with a bottom bar to buy or wear the selected one.
 * initData wires every view and listener. After that, lazyLoadData fetches the first product page
 * through the page object and the role list through request. The role tab's state lives in mList1
 * and mFrame. Any change to them, whether from a list load, an item tap, a purchase or a wear
 * call, is followed by updateUI, which redraws the bottom bar from mFrame.
 */
package com.dralania.mokeng.module.mine.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.entity.newversion.BackpackEvent
import com.dralania.mokeng.app.data.entity.newversion.Frame
import com.dralania.mokeng.app.data.entity.newversion.MuseumProduct
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.decoration.GridSpacingItemDecoration
import com.dralania.mokeng.app.utils.decoration.GridSpacingItemDecoration3
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.mine.adapter.BackpackModelAdapter
import com.dralania.mokeng.module.mine.adapter.SkinAdapter
import com.dralania.mokeng.widget.EmptyView
import com.dralania.mokeng.widget.EmptyView1
import com.dralania.mokeng.widget.FontTextView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.zbc.mwkdialog.MessageDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.simple.eventbus.EventBus

//背包-模型、角色
class BackpackModelFragment : MySupportFragment<IPresenter?>(), BaseQuickAdapter.OnItemClickListener {

    /** The view with this id in the fragment's layout. */
    private fun <T : View> findView(id: Int): T = requireView().findViewById(id)

    companion object {
        fun newInstance(): BackpackModelFragment {
            return BackpackModelFragment()
        }
    }

    /**
     * Index of the visible tab: 0 for products, 1 for roles; only these two values are ever
     * assigned.
     */
    private var currentPosition = 0
    /**
     * Set only by setData when it receives a String; it drives the museum button's visibility and
     * target.
     */
    private var museumUrl: String? = null
    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.backpack_fragment_layout, container, false)
    }

    /**
     * Must run after initView has inflated the layout, because each findView call needs the
     * fragment's view.
     */
    override fun initData(savedInstanceState: Bundle?) {
        findView<TextView>(R.id.backpack_layout_indicator0).text = "模型"
        findView<TextView>(R.id.backpack_layout_indicator1).text = "角色"


        // Each tab listener acts only when switching away from the other tab, so tapping the
        // current tab does nothing.
        findView<TextView>(R.id.backpack_layout_indicator0).setOnClickListener {
            if (currentPosition == 1) {
                currentPosition = 0
                updateIndicator()
            }
        }
        findView<TextView>(R.id.backpack_layout_indicator1).setOnClickListener {
            if (currentPosition == 0) {
                currentPosition = 1
                updateIndicator()
            }
        }

        // With no selected role nothing happens, and a role already worn is ignored; an owned role
        // is worn, and an unowned one goes through a purchase confirmation.
        findView<TextView>(R.id.coin_bottom_frame_btn).setOnClickListener {
            mFrame?.let { mFrame ->
                if (mFrame.isWear == 1) return@setOnClickListener
                if (mFrame.isGet == 1) {
                    repositoryManager.obtainRetrofitService(CommonService::class.java).frameWear(mFrame.id, 1)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(RxLifecycleUtils.bindToLifecycle(this))
                            .subscribe(object : ProgressSubscriber<Any>(activity, errorHandler) {
                                override fun onNext(t: Any) {
                                    super.onNext(t)
                                    // After the server accepts, the local copies are updated
                                    // without a reload: mFrame is marked worn and every role in
                                    // mList1 gets isWear 1 only when its id matches, e.g. wearing
                                    // id 7 clears the flag on all others.
                                    mFrame.isWear = 1
                                    updateUI()
                                    mList1.forEach {
                                        it.isWear = if (it.id == mFrame.id) 1 else 0
                                    }
                                }
                            })
                } else {
                    MessageDialog.Builder(activity)
                            .setTitle("确认支付")
                            .setMessage("花费${mFrame.price?.removeZero()}钻石购买该角色\n购买后不可退换，是否确认？")
                            .setListener {
                                repositoryManager.obtainRetrofitService(CommonService::class.java).frameBuy(mFrame.id)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .compose(RxLifecycleUtils.bindToLifecycle(this))
                                        .subscribe(object : ProgressSubscriber<Any>(activity, errorHandler) {
                                            override fun onNext(t: Any) {
                                                mFrame.isGet = 1
                                                updateUI()
                                                // The return is a non-local return from onNext,
                                                // because forEachIndexed is inline, so finding the
                                                // bought role in mList1 refreshes just that row and
                                                // skips the event post below.
                                                mList1.forEachIndexed { index, frame ->
                                                    if (frame.id == mFrame.id) {
                                                        frame.isGet = 1
                                                        mAdapter1.notifyItemChanged(index)
                                                        return
                                                    }
                                                }
                                                //查找列表里没有这个框的情况，通知更新
                                                EventBus.getDefault().post(BackpackEvent())
                                            }
                                        })
                            }
                            .show()
                }
            }
        }
        findView<LinearLayout>(R.id.museum_btn).setOnClickListener {
            museumUrl?.let {
                ARouter.getInstance().build("/PAGE/base/web/full").withString("KEY_URL", it).navigation()
            }
        }


        //模型
        val manager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // No gap handling, so the staggered grid does not shift items between its two columns to
        // fill holes.
        manager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        findView<RecyclerView>(R.id.recyclerView0).layoutManager = manager
        findView<RecyclerView>(R.id.recyclerView0).addItemDecoration(GridSpacingItemDecoration3(dp2px(8), dp2px(8)))
        findView<RecyclerView>(R.id.recyclerView0).setHasFixedSize(true)
        findView<RecyclerView>(R.id.recyclerView0).itemAnimator = null
        // When scrolling stops and item 1 is the first fully visible item in either column, the
        // item decorations are invalidated so their offsets are recomputed.
        findView<RecyclerView>(R.id.recyclerView0).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // One slot per span of the two-column layout manager.
                val array = IntArray(2)
                manager.findFirstCompletelyVisibleItemPositions(array)
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (array[0] == 1 || array[1] == 1)) {
                    recyclerView.invalidateItemDecorations()
                }
            }
        })
        mAdapter0.bindToRecyclerView(findView<RecyclerView>(R.id.recyclerView0))
        mAdapter0.setEmptyView(EmptyView(activity!!).apply {
            setImage(R.mipmap.ic_default_order_form)
        })
        // Opens the purchase page for the tapped product, going through the login navigation
        // callback.
        mAdapter0.setOnItemClickListener { _, _, i ->
            ARouter.getInstance().build("/PAGE/museum/store/buy").withObject("KEY_OBJECT", mList0[i]).navigation(activity, LoginNavigationCallbackImpl())
        }
        // Refresh reloads from the first page and load-more appends the next; both are enabled
        // only on the product tab, as updateIndicator sets.
        findView<SmartRefreshLayout>(R.id.swipeRefresh).setOnRefreshListener {
            page.loadPage(true)
        }
        findView<SmartRefreshLayout>(R.id.swipeRefresh).setOnLoadMoreListener {
            page.loadPage(false)
        }

        //角色
        findView<RecyclerView>(R.id.recyclerView1).layoutManager = GridLayoutManager(activity, 3)
        // The guard keeps spacing from stacking if initData runs again on the same RecyclerView.
        if (findView<RecyclerView>(R.id.recyclerView1).itemDecorationCount == 0) {
            findView<RecyclerView>(R.id.recyclerView1).addItemDecoration(GridSpacingItemDecoration(3, dp2px(12), false))
        }
        mAdapter1.bindToRecyclerView(findView<RecyclerView>(R.id.recyclerView1))
        mAdapter1.setEmptyView(EmptyView1(activity!!).apply { setMsg(getString(R.string.here_is_empty)) })
        mAdapter1.onItemClickListener = this
        // Applies the initial tab (0) so that visibility and the refresh settings match
        // currentPosition from the start.
        updateIndicator()
    }


    /**
     * Syncs every tab-dependent view with currentPosition: indicator selection, which list shows,
     * the role bottom bar, and whether pull-to-refresh and load-more are allowed.
     */
    fun updateIndicator() {
        findView<TextView>(R.id.backpack_layout_indicator0).isSelected = currentPosition == 0
        findView<TextView>(R.id.backpack_layout_indicator1).isSelected = currentPosition == 1

        findView<RecyclerView>(R.id.recyclerView0).isVisible = currentPosition == 0
        findView<RecyclerView>(R.id.recyclerView1).isVisible = currentPosition == 1

        findView<ConstraintLayout>(R.id.coin_bottom_frame_layout).isVisible = currentPosition == 1

        findView<SmartRefreshLayout>(R.id.swipeRefresh).setEnableRefresh(currentPosition == 0)
        findView<SmartRefreshLayout>(R.id.swipeRefresh).setEnableLoadMore(currentPosition == 0)
        // Also resets the refresh layout's loading state whenever the tab changes.
        findView<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(false)
    }


    /**
     * Only a String payload is kept; any other type leaves museumUrl unchanged.
     */
    override fun setData(data: Any?) {
        super.setData(data)
        if (data is String) {
            museumUrl = data
        }

    }

    /**
     * Loads both tabs together, the first product page and the full role list, not just the
     * visible one.
     */
    override fun lazyLoadData() {
        page.loadPage(true)
        request()
    }

    private fun request() {
        repositoryManager.obtainRetrofitService(CommonService::class.java).skinList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result }
                .compose(RxLifecycleUtils.bindToLifecycle(this@BackpackModelFragment))
                .subscribe(object : ErrorHandleSubscriber<List<Frame>>(errorHandler) {
                    // The result replaces mList1, picks mFrame, marks it selected, scrolls to it
                    // and redraws the bottom bar.
                    override fun onNext(frameList: List<Frame>) {
                        //找有正在使用的角色，要是没有就找有的
                        var currentMFramePosition = 0
                        // A worn role always wins, and an owned role is taken only while nothing
                        // is chosen yet. For [A owned, B worn, C owned], A is taken at index 0, B
                        // replaces it at index 1, and C is skipped, leaving position 1. An mFrame
                        // kept from an earlier load blocks owned-only roles but not a worn one.
                        frameList.forEachIndexed { index, frame ->
                            if (frame.isWear == 1 || (frame.isGet == 1 && mFrame == null)) {
                                mFrame = frame
                                currentMFramePosition = index

                            }
                        }
                        // When nothing matched, the first role is chosen, and the scroll position
                        // stays 0 to match; with an empty list mFrame stays null.
                        if (mFrame == null) mFrame = frameList.firstOrNull()//如果都没有使用，就默认第一个

                        // Exactly one role gets selected when mFrame's id is in the list; if
                        // mFrame is null, none does.
                        frameList.forEach {
                            it.selected = it.id == mFrame?.id
                        }

                        mList1.clear()
                        mList1.addAll(frameList)
                        mAdapter1.notifyInserted(frameList.size)
                        findView<RecyclerView>(R.id.recyclerView1).scrollToPosition(currentMFramePosition)
                        updateUI()
                    }
                })
    }

    /**
     * The role shown in the bottom bar and targeted by its button; null until a role list arrives
     * or an item is tapped.
     */
    private var mFrame: Frame? = null

    /**
     * Marks only the tapped row as selected, makes it mFrame, and redraws the whole list so the
     * previous selection clears.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        mList1.forEachIndexed { index, frame ->
            frame.selected = index == position
            if (index == position) {
                mFrame = frame
                updateUI()
            }
        }
        mAdapter1.notifyDataSetChanged()
    }


    /**
     * Does nothing when mFrame is null. Otherwise the state is checked in order: worn, then owned,
     * then for sale. The museum button appears only for a worn role with a non-empty museumUrl.
     */
    private fun updateUI() {
        mFrame?.let { frame ->
            GlideArms.with(activity!!).load(frame.showImg).into(findView<ImageView>(R.id.coin_bottom_frame_avatar))
            when {
                frame.isWear == 1 -> {
                    findView<TextView>(R.id.coin_bottom_frame_own).isVisible = true
                    findView<LinearLayout>(R.id.coin_bottom_frame_price_layout).isVisible = false
                    findView<TextView>(R.id.coin_bottom_frame_btn).text = "正在使用"
                    findView<TextView>(R.id.coin_bottom_frame_btn).setBackgroundResource(R.drawable.shape_c_979797_22)
                    findView<LinearLayout>(R.id.museum_btn).isVisible = !museumUrl.isNullOrEmpty()
                }
                frame.isGet == 1 -> {
                    findView<TextView>(R.id.coin_bottom_frame_own).isVisible = true
                    findView<LinearLayout>(R.id.coin_bottom_frame_price_layout).isVisible = false
                    findView<TextView>(R.id.coin_bottom_frame_btn).text = "立即使用"
                    findView<TextView>(R.id.coin_bottom_frame_btn).setBackgroundResource(R.drawable.shape_c_dd1a1a_22)
                    findView<LinearLayout>(R.id.museum_btn).isVisible = false
                }
                else -> {
                    findView<TextView>(R.id.coin_bottom_frame_own).isVisible = false
                    findView<LinearLayout>(R.id.coin_bottom_frame_price_layout).isVisible = true
                    // For sale is the only state that shows the price, formatted with removeZero.
                    findView<FontTextView>(R.id.coin_bottom_frame_price).text = frame.price?.removeZero()
                    findView<TextView>(R.id.coin_bottom_frame_btn).text = "立即购买"
                    findView<TextView>(R.id.coin_bottom_frame_btn).setBackgroundResource(R.drawable.shape_c_dd1a1a_22)
                    findView<LinearLayout>(R.id.museum_btn).isVisible = false
                }
            }
        }
    }

    private val mList0 by lazy { mutableListOf<MuseumProduct>() }
    private val mAdapter0: BackpackModelAdapter by lazy { BackpackModelAdapter(mList0) }
    /**
     * Paging is delegated to Page1, which supplies pageNumber, pageSize and isFirstPage and
     * receives finishLoad results from these callbacks.
     */
    private val page: IPage by lazy {
        object : Page1() {
            override fun load(pageNumber: Int, size: Int) {
                val map = hashMapOf<String, Int>()
                map["pageNumber"] = pageNumber
                map["pageSize"] = size
                repositoryManager.obtainRetrofitService(CommonService::class.java).diamondProductList(map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map { it.result }
                        .compose(RxLifecycleUtils.bindToLifecycle(this@BackpackModelFragment))
                        .subscribe(object : ErrorHandleSubscriber<List<MuseumProduct>>(errorHandler) {
                            override fun onNext(list: List<MuseumProduct>) {
                                // A first-page result replaces the list, and later pages append to
                                // it.
                                if (isFirstPage()) mList0.clear()
                                mList0.addAll(list)
                                mAdapter0.notifyInserted(list.size)
                                // Passes whether the page came back shorter than pageSize, which
                                // is how a last page is detected.
                                findView<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(list.size < pageSize)
                                page.finishLoad(list.isNotEmpty())
                            }

                            // On failure the page is finished as unsuccessful and the refresh
                            // layout is reset before the error handler runs.
                            override fun onError(t: Throwable) {
                                page.finishLoad(false)
                                findView<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(false)
                                super.onError(t)
                            }

                            // Completion finishes the page again and resets the refresh layout to
                            // its non-final state.
                            override fun onComplete() {
                                super.onComplete()
                                page.finishLoad()
                                findView<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(false)
                            }
                        })
            }
        }
    }

    /**
     * Backing list for the role grid; request replaces its contents, and the wear and buy
     * callbacks update its items in place.
     */
    private val mList1 by lazy { mutableListOf<Frame>() }
    private val mAdapter1: SkinAdapter by lazy { SkinAdapter(mList1) }

}
