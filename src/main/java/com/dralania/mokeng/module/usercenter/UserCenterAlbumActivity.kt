/*
 * Lists albums fetched from TopicService.albumList in a pull-to-refresh RecyclerView, and lets
 * each row be edited or deleted. initData sets up the header, adapter, empty view and row click
 * handlers, then shows the loading state and calls request. Pull-to-refresh calls request again.
 * The adapter is built over mList, so request fills that list and the delete path removes from it
 * through the adapter. Every network stream runs on the io scheduler, returns to the main thread
 * and is bound to the activity lifecycle.
 */
package com.dralania.mokeng.module.usercenter

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drake.statelayout.StateLayout
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.TopicService
import com.dralania.mokeng.app.data.entity.newversion.Topic
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.module.dynamic.DynamicAlbumEditDialog
import com.dralania.mokeng.widget.EmptyView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.zbc.mwkdialog.MessageDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class UserCenterAlbumActivity : MySupportActivity<IPresenter>() {

    /**
     * Backing data handed to the adapter. The click handlers index this list by the clicked
     * adapter position.
     */
    private val mList by lazy { mutableListOf<Topic>() }
    internal val mAdapter by lazy { UserCenterAlbumAdapter(mList) }

    override fun initView(savedInstanceState: Bundle?) = R.layout.common_activity_recycler

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.header_title).text = "合集"
        findViewById<LinearLayout>(R.id.header_left).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.recyclerView))
        mAdapter.setEmptyView(EmptyView(activity).apply {
            setMsg("暂无合集")
        })
        mAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.user_center_item_edit -> {
                    DynamicAlbumEditDialog.newInstance(mList[position]).show(supportFragmentManager, "Dynamic_Product")
                }
                R.id.user_center_item_delete -> {
                    // Deletion runs only after the user confirms. The position captured from the
                    // click supplies both the id sent to albumDelete and the row removed on
                    // success.
                    MessageDialog.Builder(activity).setTitle("删除合集").setMessage("删除合集将清除所有该合集的标签，确认删除？")
                        .setListener { reDialog ->
                            repositoryManager.obtainRetrofitService(TopicService::class.java).albumDelete(mList[position].id)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .compose(RxLifecycleUtils.bindToLifecycle<Any>(this))
                                .subscribe(object : ProgressSubscriber<Any>(activity, errorHandler) {
                                    override fun onNext(t: Any) {
                                        super.onNext(t)
                                        // Removes the row locally instead of reloading the whole
                                        // list.
                                        mAdapter.remove(position)
                                    }
                                })
                        }.show()
                }
            }
        }
        // albumList is requested without any paging arguments, so only pull-to-refresh is offered.
        findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setEnableLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setOnRefreshListener {
            request()
        }
        // Only the first load shows the loading state, and refreshes rely on the refresh header.
        // Both outcomes of request switch the layout back to content.
        findViewById<StateLayout>(R.id.state).showLoading()
        request()
    }

    fun request() {
        repositoryManager.obtainRetrofitService(TopicService::class.java).albumList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
            .compose(RxLifecycleUtils.bindToLifecycle(this))
            .subscribe(object : ErrorHandleSubscriber<List<Topic>>(errorHandler) {
                override fun onNext(t: List<Topic>) {
                    // Clearing before adding makes a refresh replace the rows instead of appending
                    // duplicates. An empty result leaves the adapter's empty view showing.
                    mList.clear()
                    mList.addAll(t)
                    mAdapter.notifyInserted(t.size)
                    findViewById<StateLayout>(R.id.state).showContent()
                    findViewById<SmartRefreshLayout>(R.id.swipeRefresh).finishRefresh()
                }

                // On failure the loading state and refresh header are still dismissed, so the
                // screen does not stay stuck loading. super hands the error to errorHandler.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    findViewById<StateLayout>(R.id.state).showContent()
                    findViewById<SmartRefreshLayout>(R.id.swipeRefresh).finishRefresh()
                }
            })
    }

}
