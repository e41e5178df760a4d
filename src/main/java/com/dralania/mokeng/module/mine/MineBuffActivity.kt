/*
 * Lists the user's currently active buffs fetched from CommonService.myBuff, with pull-to-refresh
 * reloading the list and load-more turned off. Tapping a row passes that buff's action and param
 * to PageUtils.actionJump. The backpack button opens the backpack route through the login
 * navigation callback. mList is shared by the adapter and the request callback, so each response
 * replaces its contents in place.
 */
package com.dralania.mokeng.module.mine

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.entity.newversion.Buff
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.mine.adapter.BuffAdapter
import com.dralania.mokeng.widget.EmptyView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.mine_buff_activity.*

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class MineBuffActivity : MySupportActivity<IPresenter>() {

    /**
     * The adapter is built over this same list instance, so changes to it show only after a notify
     * call.
     */
    private val mList: MutableList<Buff> by lazy { mutableListOf<Buff>() }
    private val mAdapter: BuffAdapter by lazy { BuffAdapter(mList) }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.mine_buff_activity
    }

    override fun initData(savedInstanceState: Bundle?) {
        buff_close.setOnClickListener {
            finish()
        }
        buff_backpack.setOnClickListener {
            ARouter.getInstance().build("/PAGE/mine/backpack").
                navigation(activity,LoginNavigationCallbackImpl())
        }
        recyclerView.layoutManager = LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(recyclerView)
        // This view is shown whenever mList has no items.
        mAdapter.emptyView = EmptyView(activity).apply {
            setMsg("暂无生效中的BUFF")
        }
        // The position indexes mList directly, because the adapter's data is that same list.
        mAdapter.setOnItemClickListener { _, _, position ->
            PageUtils.actionJump(activity, mList[position].action, mList[position].param)
        }
        swipeRefresh.setEnableLoadMore(false)
        swipeRefresh.setOnRefreshListener { request() }
        // Runs the first load. Later loads come only from pull-to-refresh.
        request()
    }

    private fun request() {
        repositoryManager.obtainRetrofitService(CommonService::class.java)
            .myBuff()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                it.result
            }
            .compose(RxLifecycleUtils.bindToLifecycle(this))
            .subscribe(object : ErrorHandleSubscriber<List<Buff>>(errorHandler) {
                override fun onNext(buffList: List<Buff>) {
                    mList.clear()
                    mList.addAll(buffList)
                    // The old items are cleared before the new ones are added, so a refresh never
                    // duplicates rows. The new count is then passed to notifyInserted.
                    notifyInserted(mAdapter, buffList.size)
                    swipeRefresh.finishRefresh()
                }

                // The superclass call lets the error handler report the failure, and finishRefresh
                // then stops the refresh indicator.
                override fun onError(t: Throwable) {
                    super.onError(t)
                    swipeRefresh.finishRefresh()
                }
            })
    }
}
