/*
 * Shows a list of push-notification switches from the server and sends each toggle back to it.
 * initData loads the list, copies each entry's child list into its subItems, and opens the entries
 * whose status is 1. Clicks on a row's child view go to onItemChildClick, which posts the new
 * state with switchEdit and then changes the local status to match. mList is the list the adapter
 * was built with, so the code changes mList and then refreshes the adapter. A failed request sets
 * the switch back to the stored status.
 */
package com.dralania.mokeng.module.mine

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ch.ielse.view.SwitchView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.SwitchInfo
import com.dralania.mokeng.app.data.entity.SwitchInfo1
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.ServiceException
import com.dralania.mokeng.module.mine.adapter.MineSwitchAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.rong.imkit.RongIM
import io.rong.imlib.RongIMClient
import timber.log.Timber

/**
 * 推送设置
 */
class MineSwitchActivity : MySupportActivity<IPresenter>(), BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Top-level SwitchInfo rows and, once a row is expanded, its sub-items are both stored here as
     * MultiItemEntity.
     */
    private val mList: MutableList<MultiItemEntity> by lazy { mutableListOf<MultiItemEntity>() }
    /**
     * Built from mList itself, so changes to mList only show after a notify call.
     */
    private val mAdapter: MineSwitchAdapter by lazy { MineSwitchAdapter(mList) }

    override fun initView(savedInstanceState: Bundle?) = R.layout.mine_activity_switch

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.header_title).text = getString(R.string.push_setting)
        findViewById<LinearLayout>(R.id.header_left).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.setting_switch_recycler).layoutManager = LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.setting_switch_recycler))
        mAdapter.setOnItemChildClickListener(this)
        repositoryManager
                .obtainRetrofitService(UserService::class.java)
                .switchList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { t -> t.result }
                .map { ss: List<SwitchInfo> ->
                    val list = mutableListOf<MultiItemEntity>()
                    // A null child leaves that entry's subItems as they were. Only SwitchInfo
                    // objects are added, which is what makes the cast in onNext hold.
                    ss.forEach { s ->
                        s.child?.apply { s.subItems = this }
                        list.add(s)
                    }
                    list
                }
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .subscribe(object : ProgressSubscriber<List<MultiItemEntity>>(activity, errorHandler) {
                    override fun onNext(list: List<MultiItemEntity>) {
                        super.onNext(list)
                        mList.clear()
                        mList.addAll(list)
                        mAdapter.notifyDataSetChanged()
                        // Walking from the last index down means an expand at one index only moves
                        // the rows after it, so the lower indexes still point at top-level
                        // SwitchInfo rows.
                        for (index in mList.indices.reversed()) {
                            val multiItemEntity = mList[index]
                            // A row is opened only when it is on and has at least one sub-item.
                            // For example, status 1 with an empty or null subItems stays closed.
                            if ((multiItemEntity as SwitchInfo).status == 1 && (multiItemEntity.subItems?.size ?: 0) > 0) {
                                mAdapter.expand(index)
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        // A ServiceException with code "401" ends through the parent's onComplete
                        // instead of onError, shows e.msg and closes the screen. Any other error
                        // goes to the parent's onError.
                        if (e is ServiceException && e.code == "401") {
                            super.onComplete()
                            showToast(this@MineSwitchActivity, e.msg)
                            finish()
                        } else {
                            super.onError(e)
                        }
                    }
                })
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // A null item stops here, before the view is cast.
        adapter.getItem(position) ?: return
        // The child click must come from a SwitchView, or this cast throws.
        val switchView = view as SwitchView
        adapter.getItem(position).run {
            when (this) {
                is SwitchInfo -> {
                    // No request is sent when the switch already matches the stored status. For
                    // example, if it is opened and status is 1, nothing happens. This also covers
                    // the switch being set back in onError.
                    if (if (switchView.isOpened) status == 1 else status == 0) return
                    repositoryManager
                            .obtainRetrofitService(UserService::class.java)
                            .switchEdit(id, if (switchView.isOpened) 1 else 0)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .map { t -> true }
                            .compose(RxLifecycleUtils.bindToLifecycle(this@MineSwitchActivity))
                            .subscribe(object : ProgressSubscriber<Boolean>(activity, errorHandler) {
                                override fun onNext(bool: Boolean) {
                                    super.onNext(bool)
                                    // Type 2 switches also set RongIM quiet hours: on starts them
                                    // at 23:00:00, and off removes them. The results are only
                                    // logged and do not change the list.
                                    if (type == 2) {
                                        if (switchView.isOpened) {
                                            // The second argument works out to 540 (9 * 60, since
                                            // the 0 * 60 term adds nothing).
                                            RongIM.getInstance().setNotificationQuietHours("23:00:00", 0 * 60 + 9 * 60, object : RongIMClient.OperationCallback() {
                                                override fun onSuccess() {
                                                    Timber.d("onSuccess")
                                                }

                                                override fun onError(errorCode: RongIMClient.ErrorCode) {
                                                    Timber.d("onError${errorCode}")
                                                }

                                            })
                                        } else {
                                            RongIM.getInstance().removeNotificationQuietHours(object : RongIMClient.OperationCallback() {
                                                override fun onSuccess() {
                                                    Timber.d("onSuccess")
                                                }

                                                override fun onError(errorCode: RongIMClient.ErrorCode) {
                                                    Timber.d("onError${errorCode}")
                                                }

                                            })
                                        }
                                    }
                                    // Finds the parent with the clicked id and gives the new
                                    // status to it and to all of its sub-items. The list is
                                    // refreshed and the row is then opened for 1 or closed for 0.
                                    mList.forEachIndexed { index, data ->
                                        if (data is SwitchInfo && data.id == id) {
                                            data.status = if (switchView.isOpened) 1 else 0
                                            data.subItems?.forEach { sub ->
                                                sub.status = data.status
                                            }
                                            mAdapter.notifyDataSetChanged()

                                            if (data.status == 1) {
                                                mAdapter.expand(index)
                                            } else {
                                                mAdapter.collapse(index)
                                            }
                                            // Returns from onNext after the first match, because
                                            // forEachIndexed is inline.
                                            return
                                        }
                                    }
                                }

                                override fun onError(e: Throwable) {
                                    super.onError(e)
                                    // status was never changed on failure, so the switch goes back
                                    // to the last value the server accepted.
                                    switchView.isOpened = status == 1
                                }
                            })
                }

                is SwitchInfo1 -> {
                    // Uses the same check as a parent row: a request is sent only when the switch
                    // differs from this sub-item's status.
                    if (if (switchView.isOpened) status == 1 else status == 0) return
                    repositoryManager
                            .obtainRetrofitService(UserService::class.java)
                            .switchEdit(id, if (switchView.isOpened) 1 else 0)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .map { t -> true }
                            .compose(RxLifecycleUtils.bindToLifecycle(this@MineSwitchActivity))
                            .subscribe(object : ProgressSubscriber<Boolean>(activity, errorHandler) {
                                override fun onNext(bool: Boolean) {
                                    super.onNext(bool)
                                    // Only the status of this sub-item changes. The parent's
                                    // status and its siblings are left alone.
                                    mList.forEach { data ->
                                        (data as? SwitchInfo)?.apply {
                                            // Skips parents that have no sub-items and moves on to
                                            // the next entry.
                                            this.subItems ?: return@forEach
                                            this.subItems.find { sub -> sub.id == this@run.id }?.apply {
                                                status = if (switchView.isOpened) 1 else 0
                                                mAdapter.notifyDataSetChanged()
                                                // Stops onNext after the first sub-item with a
                                                // matching id.
                                                return
                                            }
                                        }
                                    }
                                }

                                override fun onError(e: Throwable) {
                                    super.onError(e)
                                    // Puts the switch back to this sub-item's unchanged status
                                    // after a failed request.
                                    switchView.isOpened = status == 1
                                }
                            })
                }
            }
        }
    }

}
