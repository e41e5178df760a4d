/*
 * Shows a paged list of AlliancePerson rows fetched from GameService.gameAlliancePrizeBoost for
 * the id injected under "KEY_ID". An anonymous Page1 builds each request. Its subscriber either
 * replaces or extends mList, notifies mAdapter, and reports the outcome to both the
 * SmartRefreshLayout and the pager. initData connects pull-to-refresh and load-more to loadPage,
 * then starts the first load itself. mList is the list handed to mAdapter when the adapter is
 * created, so every change to the rows goes through mList followed by an adapter notification.
 */
package com.dralania.mokeng.module.game.alliance.distribute

import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.GameService
import com.dralania.mokeng.app.data.entity.newversion.AlliancePerson
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.game.adapter.GameAllianceBoostAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class GameAllianceBoostActivity : MySupportActivity<IPresenter>() {

    /**
     * Filled by ARouter from the "KEY_ID" extra and sent as targetId on every page request.
     * Because it is lateinit, reading it before injection throws
     * UninitializedPropertyAccessException.
     */
    @Autowired(name = "KEY_ID")
    lateinit var scrambleId: String
    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.game_alliance_boost_activity
    }

    /**
     * Created lazily, and always before mAdapter, because building mAdapter reads it.
     */
    private val mList: MutableList<AlliancePerson> by lazy { mutableListOf<AlliancePerson>() }
    private val mAdapter: GameAllianceBoostAdapter by lazy { GameAllianceBoostAdapter(mList) }

    /**
     * Lazily built pager; its load override is the only place data is requested, using whatever
     * page number and size the pager passes in.
     */
    private val page: IPage by lazy {

        object : Page1() {
            override fun load(pageNumber: Int, size: Int) {
                val paramsMap = hashMapOf<String, Any>()
                paramsMap["pageNumber"] = pageNumber
                paramsMap["pageSize"] = size
                paramsMap["targetId"] = scrambleId
                // The response is received on the io scheduler and observed on the main thread, so
                // mList changes and adapter notifications run on the UI thread. The subscription
                // is bound to this activity's lifecycle.
                repositoryManager.obtainRetrofitService(GameService::class.java)
                    .gameAlliancePrizeBoost(paramsMap)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map {
                        it.result
                    }
                    .compose(RxLifecycleUtils.bindToLifecycle(this@GameAllianceBoostActivity))
                    .subscribe(object : ErrorHandleSubscriber<MutableList<AlliancePerson>>(errorHandler) {
                        override fun onNext(friendList: MutableList<AlliancePerson>) {
                            // Clearing only on the first page makes a refresh replace the rows
                            // while a load-more appends to them.
                            if (isFirstPage()) mList.clear()
                            mList.addAll(friendList)
                            // On later pages only the count of rows just appended is passed on.
                            if (isFirstPage()) mAdapter.notifyDataSetChanged() else mAdapter.notifyInserted(friendList.size)
                            // The flag is true when the server returned a short page. For example,
                            // with pageSize 20, a reply of 7 rows passes true and a reply of 20
                            // rows passes false.
                            findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(friendList.size < pageSize)
                            // An empty reply reports false to the pager; any rows at all report
                            // true.
                            page.finishLoad(friendList.isNotEmpty())
                        }


                        // Both the pager and the refresh layout are told the load failed before
                        // the shared error handler processes the throwable.
                        override fun onError(t: Throwable) {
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

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.game_close).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(activity)
            // The recycler view configured above is the one the adapter is bound to, since both
            // are found by the same id.
            mAdapter.bindToRecyclerView(findViewById(R.id.recyclerView))
        }
        findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setOnRefreshLoadMoreListener(
            object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    page.loadPage(true)
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    page.loadPage(false)
                }

            }
        )
        // Starts the first-page load as soon as the views are wired, without waiting for a pull
        // gesture.
        page.loadPage(true)
    }

}
