/*
 * Shows a paged list of expert users fetched from UserService, where tapping a row opens a page
 * chosen by the user's role and a child view in the row toggles following. initData wires the
 * RecyclerView, the adapter listeners and load-more. onResume reloads from the first page every
 * time the screen shows, and onLoadMore asks the Page1 subclass for the next page. mData is the
 * single list shared by the adapter, the page loader and the follow handler, so all changes go
 * through it followed by notifyDataSetChanged.
 */
package com.dralania.mokeng.module.interaction

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.app.constant.FollowState
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.UserExpertInfo
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.CommonUtils
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.interaction.adapter.ExpertAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class InteractionExpertActivity : MySupportActivity<IPresenter>(),
        OnLoadMoreListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Built over mData itself, so rows change by editing mData and notifying, never by handing the
     * adapter a new list.
     */
    private val mAdapter: ExpertAdapter by lazy { ExpertAdapter(mData) }
    private val mData: MutableList<UserExpertInfo> by lazy { ArrayList<UserExpertInfo>() }
    /**
     * Page1 supplies the page number and size to load; this override turns them into the query
     * map, requests one page and casts the response result to the expert list.
     */
    private val page: IPage by lazy {
        object : Page1() {
            override fun load(pageNumber: Int, size: Int) {
                val map = mutableMapOf<String, Int>()
                map["pageNumber"] = pageNumber
                map["pageSize"] = size
                repositoryManager.obtainRetrofitService(UserService::class.java)
                        .getUserExpertList(map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map { t -> t.result as List<UserExpertInfo> }
                        .compose(RxLifecycleUtils.bindToLifecycle(this@InteractionExpertActivity))
                        .subscribe(object : ErrorHandleSubscriber<List<UserExpertInfo>>(errorHandler) {
                            override fun onNext(list: List<UserExpertInfo>) {
                                // A first-page load replaces the shown rows, while any later page
                                // is appended after them.
                                if (isFirstPage()) {
                                    mData.clear()
                                }
                                mData.addAll(list)
                                mAdapter.notifyDataSetChanged()
                                // Passes true only when the page came back short, e.g. pageSize 10
                                // and 7 items returned gives true.
                                swipeRefresh?.hideLoading(list.size < pageSize)
                                finishLoad(!list.isEmpty())
                            }

                            // Loading state is reset before the base handler reports the error, so
                            // the list does not stay stuck in loading.
                            override fun onError(t: Throwable) {
                                finishLoad(false)
                                swipeRefresh?.hideLoading(false)
                                super.onError(t)
                            }

                            // Runs after the final onNext of a successful request, so these calls
                            // come after the ones made there.
                            override fun onComplete() {
                                super.onComplete()
                                finishLoad()
                                swipeRefresh?.hideLoading(false)
                            }
                        })

            }
        }

    }

    /**
     * Looked up on every access and null when the layout has no such view, hence the safe calls
     * above.
     */
    private val swipeRefresh: SmartRefreshLayout?
        get() = findViewById<SmartRefreshLayout>(R.id.swipeRefresh)

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.interaction_expert_activity
    }

    /**
     * Pull-to-refresh is disabled, so paging only moves forward via load-more and reloads happen
     * in onResume.
     */
    override fun initData(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.header_left).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.recyclerView))
        mAdapter.setOnItemClickListener(this)
        mAdapter.setOnItemChildClickListener(this)
        findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setOnLoadMoreListener(this)
        findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setEnableRefresh(false)
        initStatus()
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).statusBarDarkFont(false)
                .fitsLayoutOverlapEnable(false)
                .navigationBarColor(R.color.common_window_background_color)
                .init()
    }

    /**
     * With rows already shown, pageSize is set to their count so the first-page reload returns
     * them all in one request, e.g. 25 rows loaded gives a 25-item first page; this size stays for
     * later loads.
     */
    override fun onResume() {
        super.onResume()
        if (mData.size > 0) {
            page.pageSize = mData.size
        }
        page.loadPage(true)
    }

    private fun initStatus() {
        findViewById<AppBarLayout>(R.id.appbar_layout).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, i ->
            if (findViewById<Toolbar>(R.id.toolbar) == null) {
                return@OnOffsetChangedListener
            }
            // Fraction of the app bar scrolled away: 0 when expanded, 1 when collapsed, e.g.
            // offset -60 with range 120 gives 0.5, so the toolbar turns half-opaque white.
            val f = Math.abs(i * 1.0f) / appBarLayout.totalScrollRange
            findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(CommonUtils.changeAlpha(Color.WHITE, f))
        })
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Rejects positions with no item or a non-expert item before the cast below.
        if (adapter.getItem(position) == null || adapter.getItem(position) !is UserExpertInfo) {
            showToast(this@InteractionExpertActivity, R.string.date_error)
            return
        }
        val item = adapter.getItem(position) as UserExpertInfo
        // Only these three follow states send a request; any other value is ignored.
        if (item.isFollow == FollowState.UnFollow || item.isFollow == FollowState.Followed || item.isFollow == FollowState.FollowMutual) {
            follow(item.id, position)
        }
    }

    /**
     * The server returns the new follow state as an Int, which is written into the row at the
     * position captured when it was clicked.
     */
    private fun follow(targetId: String, position: Int) {
        repositoryManager.obtainRetrofitService(UserService::class.java)
                .follow(targetId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { t -> t.result }
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .subscribe(object : ProgressSubscriber<Int>(activity, errorHandler) {
                    override fun onNext(integer: Int) {
                        super.onNext(integer)
                        mData[position].isFollow = integer
                        mAdapter.notifyDataSetChanged()
                    }
                })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (adapter.getItem(position) == null || adapter.getItem(position) !is UserExpertInfo) {
            showToast(this@InteractionExpertActivity, R.string.date_error)
            return
        }
        val item = adapter.getItem(position) as UserExpertInfo
        // Route is picked from the item's role, with both its id and targetId passed on.
        PageUtils.roleJumpRouter(activity, item.role, item.id, item.targetId)
    }

    /**
     * false asks the page object for the next page instead of restarting from the first.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page.loadPage(false)
    }
}
