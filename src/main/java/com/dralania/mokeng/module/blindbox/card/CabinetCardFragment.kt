/*
 * Lists the user's cabinet cards in a vertical list with pull-to-refresh. initData sets the layout
 * manager, an empty view, the adapter bound to mList and an item click that opens the card list
 * page for the tapped card's id. It then turns off load-more and fires the first request. request
 * fetches the list from OrderService on the IO scheduler, maps each response to its result and
 * replaces mList on the main thread. The subscription is tied to the fragment's lifecycle.
 */
package com.dralania.mokeng.module.blindbox.card

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.data.api.service.OrderService
import com.dralania.mokeng.app.data.entity.newversion.CabinetCard
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.blindbox.adapter.CabinetCardAdapter
import com.dralania.mokeng.widget.EmptyView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class CabinetCardFragment : MySupportFragment<IPresenter>() {

    companion object {
        /**
         * The factory passes no arguments, so the fragment needs no bundle to restore.
         */
        fun newInstance() = CabinetCardFragment()
    }

    private val mList by lazy { mutableListOf<CabinetCard>() }
    private val mAdapter by lazy { CabinetCardAdapter(mList) }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.common_layout_recycler, container, false)

    override fun initData(savedInstanceState: Bundle?) {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)

        // The adapter shows this view whenever mList is empty, for example after a refresh returns
        // no cards.
        mAdapter.setEmptyView(EmptyView(mContext).apply {
            setImage(R.mipmap.ic_default_commodity)
            setMsg(getString(R.string.cabinet_empty))
        })

        mAdapter.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.recyclerView))
        // position indexes mList directly, which holds only because the adapter shares that list.
        mAdapter.setOnItemClickListener { _, _, position ->
            ARouter.getInstance().build("/PAGE/blindBox/card/list")
                .withString("KEY_ID", mList[position].id)
                .navigation(
                    activity,
                    LoginNavigationCallbackImpl()
                )
        }

        // Paging is off, so each request reloads the whole list instead of appending a page.
        requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setOnRefreshListener {
            request()
        }

        request()
    }

    private fun request() {
        repositoryManager.obtainRetrofitService(OrderService::class.java)
            .cabinetCardList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
            .compose(RxLifecycleUtils.bindToLifecycle(this))
            .subscribe(
                object : ErrorHandleSubscriber<List<CabinetCard>>(errorHandler) {
                    override fun onNext(t: List<CabinetCard>) {
                        // The list is replaced rather than extended, so a pull-to-refresh never
                        // duplicates cards.
                        mList.clear()
                        mList.addAll(t)
                        mAdapter.notifyDataSetChanged()
                        // The refresh indicator is stopped after a response, successful or not.
                        requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh).finishRefresh()
                    }

                    override fun onError(t: Throwable) {
                        // super.onError hands the failure to the shared errorHandler before the
                        // indicator is stopped.
                        super.onError(t)
                        requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh).finishRefresh()
                    }
                })
    }
}
