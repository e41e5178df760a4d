/*
 * Shows a paged list of alliances from GameService inside a pull-to-refresh layout, and opens a
 * detail dialog when an entry is tapped. initData wires the views and starts the first load. Each
 * refresh or load-more calls the lazy page object, whose load sends the page request and writes
 * the result into mList, the list handed to the adapter. Loading indicators are then reset on
 * success, error or completion.
 */
package com.dralania.mokeng.module.game.alliance

import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.GameService
import com.dralania.mokeng.app.data.entity.newversion.AllianceInfo
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.utils.decoration.SpacingItemDecoration1
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.game.adapter.GameAllianceAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class GameAllianceListActivity : MySupportActivity<IPresenter>() {

    /**
     * Backing list for mAdapter; onNext clears and appends to this same instance instead of
     * replacing it.
     */
    private val mList: MutableList<AllianceInfo> by lazy { mutableListOf<AllianceInfo>() }
    private val mAdapter: GameAllianceAdapter by lazy { GameAllianceAdapter(mList) }

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.game_close).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.game_alliance_join_recycler).layoutManager = LinearLayoutManager(activity)
        // Guard so a second initData call on the same RecyclerView does not stack a second 10dp
        // spacing decoration.
        if (findViewById<RecyclerView>(R.id.game_alliance_join_recycler).itemDecorationCount == 0) {
            findViewById<RecyclerView>(R.id.game_alliance_join_recycler).addItemDecoration(SpacingItemDecoration1(dp2px(10)))
        }
        mAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.game_alliance_join_recycler))
        // The click position indexes mList directly, so mList must stay in step with what the
        // adapter shows.
        mAdapter.setOnItemClickListener { _, _, i ->
            GameAllianceDetailDialog.newInstance(mList[i], 3).show(supportFragmentManager, GameAllianceDetailDialog::class.simpleName)
        }
        // A pull-down passes true so the next load is treated as the first page; load-more passes
        // false to fetch the following page.
        findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page.loadPage(true)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page.loadPage(false)
            }
        })
        // First access to the lazy page happens here, so the page object is created and the first
        // page requested on start.
        page.loadPage(true)
    }

    private val page: IPage by lazy {
        object : Page1() {
            /**
             * pageNumber and size come from Page1; they are sent under the pageNumber and pageSize
             * keys.
             */
            override fun load(pageNumber: Int, size: Int) {
                val params = HashMap<String, Any>()
                params["pageNumber"] = pageNumber
                params["pageSize"] = size
                // The request runs on the io scheduler and results arrive on the main thread. The
                // subscription is bound to this activity's lifecycle, so it ends with the
                // activity.
                repositoryManager.obtainRetrofitService(GameService::class.java)
                        .gameAllianceList(params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map { it.result }
                        .compose(RxLifecycleUtils.bindToLifecycle(this@GameAllianceListActivity))
                        .subscribe(object : ErrorHandleSubscriber<List<AllianceInfo>>(errorHandler) {
                            override fun onNext(list: List<AllianceInfo>) {
                                // A refresh replaces the list; for later pages the new items are
                                // appended, e.g. 10 held plus 7 received gives 17 and notifies 7
                                // insertions.
                                if (isFirstPage()) mList.clear()
                                mList.addAll(list)
                                mAdapter.notifyInserted(list.size)
                                // a page shorter than pageSize means there is nothing more to load
                                findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(list.size < pageSize)
                                // Passes whether this page held any items.
                                page.finishLoad(list.isNotEmpty())
                            }

                            override fun onError(t: Throwable) {
                                // Loading state is cleared before errorHandler handles the
                                // throwable in super.onError.
                                page.finishLoad(false)
                                findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(false)
                                super.onError(t)
                            }

                            override fun onComplete() {
                                super.onComplete()
                                page.finishLoad()
                                findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(false)

                            }
                        })
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?): Int = R.layout.game_alliance_list

}
