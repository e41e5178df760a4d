/*
 * Paged list screen of FocusInfo entries. It shows the follow list when type is 0 and the fans
 * list otherwise, optionally for a given targetId. The page object's load sends the request, and
 * its subscriber fills the shared mData list that the adapter renders, clearing it on a first
 * page. The first page is reloaded on every onResume and further pages come from load-more.
 * Tapping a row routes through PageUtils, and tapping a child view sends a follow request whose
 * returned state is written back into that row.
 */
package com.dralania.mokeng.module.mine

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.constant.FollowState
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.FocusInfo
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.mine.adapter.MineFocusAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class MineFocusActivity : MySupportActivity<IPresenter>(), OnLoadMoreListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Shared list backing the adapter; load and follow change it in place and then call
     * notifyDataSetChanged.
     */
    private val mData: MutableList<FocusInfo> by lazy {
        mutableListOf<FocusInfo>()
    }
    private val mAdapter: MineFocusAdapter by lazy {
        MineFocusAdapter(mData)
    }

    @Autowired(name = "KEY_ID")
    @JvmField
    var targetId: String? = null

    @Autowired(name = "KEY_TYPE")
    @JvmField
    var type: Int? = 0

    private val page: IPage by lazy {
        object : Page1() {
            override fun load(pageNumber: Int, perPage: Int) {
                val params = HashMap<String, Any>()
                params["pageNumber"] = pageNumber
                params["pageSize"] = perPage
                // A null or blank targetId is left out of the request.
                if (!targetId.isNullOrBlank()) params["targetId"] = targetId!!
                val api = repositoryManager.obtainRetrofitService(UserService::class.java)
                // 0 selects followList; any other value, including null, selects fansList.
                when (type) {
                    0 -> api.followList(params)
                    else -> api.fansList(params)
                }.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map { t -> t.result }
                        .compose<List<FocusInfo>>(RxLifecycleUtils.bindToLifecycle(this@MineFocusActivity))
                        .subscribe(object : ErrorHandleSubscriber<List<FocusInfo>>(errorHandler) {
                            override fun onNext(sons: List<FocusInfo>) {
                                // A first page replaces the list, and later pages append to it.
                                if (isFirstPage) mData.clear()
                                mData.addAll(sons)
                                mAdapter.notifyDataSetChanged()
                                // The second argument is true when fewer rows than pageSize came
                                // back, e.g. 13 rows of 20.
                                findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.let { hideLoading(it, sons.size < pageSize) }
                                page.finishLoad(sons.isNotEmpty())
                            }

                            // Marks the page load as failed and stops the loading indicator before
                            // ErrorHandleSubscriber handles the error.
                            override fun onError(t: Throwable) {
                                page.finishLoad(false)
                                findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.let { hideLoading(it, false) }
                                super.onError(t)
                            }

                            // On completion finishLoad is called without arguments and hideLoading
                            // is called with false.
                            override fun onComplete() {
                                super.onComplete()
                                page.finishLoad()
                                findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.let { hideLoading(it, false) }
                            }
                        })
            }
        }.apply {
            // Sets the size sent as pageSize and used in the short-page check in onNext.
            setPageSize(20)
        }
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.mine_activity_focus
    }

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.header_title).text = getString(if (type == 0) R.string.follow else R.string.fans)
        findViewById<LinearLayout>(R.id.header_left).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(findViewById(R.id.recyclerView))
        mAdapter.onItemClickListener = this
        mAdapter.onItemChildClickListener = this
        findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setOnLoadMoreListener(this)
        // Pull-to-refresh is off, so the first page is reloaded only from onResume.
        findViewById<SmartRefreshLayout>(R.id.swipeRefresh).isEnableRefresh = false
    }

    /**
     * Reloads from the first page each time the activity resumes, including the first start.
     */
    override fun onResume() {
        super.onResume()
        page.loadPage(true)
    }

    /**
     * Guards against a missing or non-FocusInfo item at the position by showing date_error
     * instead.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (adapter.getItem(position) != null && adapter.getItem(position) is FocusInfo) {
            (adapter.getItem(position) as FocusInfo).apply {
                // Only these three follow states send a request; any other value is ignored.
                when (isFollow) {
                    // follow states that send a follow request
                    FollowState.UnFollow,
                    FollowState.Followed,
                    FollowState.FollowMutual -> {
                        follow(id, position)
                    }
                }

            }
        } else {
            showToast(this , R.string.date_error)
        }
    }

    /**
     * Sends the follow request with a progress subscriber tied to this activity's lifecycle.
     */
    private fun follow( targetId: String ,position: Int) {
        repositoryManager.obtainRetrofitService(UserService::class.java)
            .follow(targetId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { t -> t.result }
            .compose<Int>(RxLifecycleUtils.bindToLifecycle(this))
            .subscribe(object : ProgressSubscriber<Int>(activity, errorHandler) {
                override fun onNext(result: Int) {
                    super.onNext(result)
                    // The server's returned state replaces isFollow of the row at the clicked
                    // position.
                    mData[position].isFollow = result
                    mAdapter.notifyDataSetChanged()
                }
            })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (adapter.getItem(position) != null && adapter.getItem(position) is FocusInfo) {
            (adapter.getItem(position) as FocusInfo).apply {
                // Routes using the clicked entry's role and id.
                PageUtils.roleJumpRouter(activity,role,id,targetId)
            }
        } else {
            showToast(this , R.string.date_error)
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page.loadPage(false)
    }
}
