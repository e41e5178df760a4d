/*
 * Shows a user's badges in a three-column grid and reloads them on pull-to-refresh. request()
 * fetches the list through UserService off the main thread. It then replaces the contents of mList
 * on the main thread and stops the refresh spinner. Item clicks read the badge type from mList at
 * the clicked position, so the adapter must keep working on that same list object.
 */
package com.dralania.mokeng.module.mine

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.BadgeInfo
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.module.mine.adapter.BadgeAdapter
import com.dralania.mokeng.widget.EmptyView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.common_activity_recycler.*
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

/**
 * The badge wall of user KEY_ID (`/PAGE/mine/badge`): reached badges in colour, the others in
 * grey. On the own wall (KEY_BOOLEAN false, "not someone else's") a badge opens its detail cards
 * (`/PAGE/mine/badge/detail`, KEY_TYPE = the badge type).
 */
class MineBadgeActivity : MySupportActivity<IPresenter>() {

    @JvmField
    var userId: String? = null

    /** true when the wall is another user's; their badges have no detail page to open. */
    @JvmField
    var other: Boolean = false

    /**
     * The adapter is built over this same list, so clearing and refilling mList is what changes
     * the grid.
     */
    private val mList: MutableList<BadgeInfo> by lazy { mutableListOf<BadgeInfo>() }
    private val mAdapter: BadgeAdapter by lazy { BadgeAdapter(mList) }

    override fun initView(savedInstanceState: Bundle?): Int = R.layout.common_activity_recycler

    override fun initData(savedInstanceState: Bundle?) {
        header_title.text = "我的徽章"
        header_left.setOnClickListener { finish() }
        recyclerView.layoutManager = GridLayoutManager(activity, 3)
        mAdapter.bindToRecyclerView(recyclerView)
        mAdapter.setEmptyView(EmptyView(activity))
        // mList[position] supplies the type sent as KEY_TYPE.
        mAdapter.setOnItemClickListener { _, _, position ->
            if (other) return@setOnItemClickListener
            ARouter.getInstance().build("/PAGE/mine/badge/detail")
                .withInt("KEY_TYPE", mList[position].type)
                .navigation(activity)
        }
        // Load-more is turned off because one request returns the whole list; a refresh repeats
        // that request.
        swipeRefresh.setEnableLoadMore(false)
        swipeRefresh.setOnRefreshListener { request() }
        request()
    }

    private fun request() {
        repositoryManager.obtainRetrofitService(UserService::class.java)
            .badgeList(userId ?: "")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result ?: emptyList<BadgeInfo>() }
            .compose(RxLifecycleUtils.bindToLifecycle(this))
            .subscribe(object : ErrorHandleSubscriber<List<BadgeInfo>>(errorHandler) {
                override fun onNext(badges: List<BadgeInfo>) {
                    // Clearing before adding means each response replaces the list instead of
                    // appending to it.
                    mList.clear()
                    mList.addAll(badges)
                    mAdapter.notifyDataSetChanged()
                    // false is passed because no further page is ever loaded.
                    swipeRefresh?.hideLoading(false)
                }

                override fun onError(t: Throwable) {
                    swipeRefresh?.hideLoading(false)
                    super.onError(t)
                }
            })
    }
}
