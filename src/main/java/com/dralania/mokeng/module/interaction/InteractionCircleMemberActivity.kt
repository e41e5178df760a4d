/*
 * Shows the members of one circle as a paged list that loads 20 at a time, with a follow action
 * and a tap-through on each member. The circleId and circleName fields are filled from the intent
 * extras "KEY_ID" and "KEY_NAME". initData then rejects a missing id, wires the adapter and the
 * load-more listener, and asks the page helper for the first page. Each page request sends
 * pageNumber, pageSize and targetId to circleMemberList. The results go into mData, the list the
 * adapter shows, so the adapter and the request callbacks share that one list. The follow request
 * writes its returned state back into mData at the tapped position.
 */
package com.dralania.mokeng.module.interaction

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.app.constant.FollowState
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.api.service.TopicService
import com.dralania.mokeng.app.data.entity.UserExpertInfo
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.interaction.adapter.ExpertAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

import kotlinx.android.synthetic.main.common_activity_recycler.*

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class InteractionCircleMemberActivity : MySupportActivity<IPresenter>(), BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener, OnLoadMoreListener {

    @JvmField
    @Autowired(name = "KEY_ID")
    var circleId: String? = null

    @JvmField
    @Autowired(name = "KEY_NAME")
    var circleName: String? = null

    /**
     * The adapter is built over mData itself, so changes made to mData followed by
     * notifyDataSetChanged are what update the screen.
     */
    private val mAdapter: ExpertAdapter by lazy { ExpertAdapter(mData) }

    private val mData: MutableList<UserExpertInfo> by lazy { mutableListOf<UserExpertInfo>() }

    override fun initData(savedInstanceState: Bundle?) {
        // Without an id there is nothing to query, so the screen shows a toast and closes before
        // any views are wired or any load starts.
        if (TextUtils.isEmpty(circleId)) {
            showToast("没有获取到该圈子ID")
            finish()
            return
        }
        header_title.text = circleName
        header_left.setOnClickListener { finish() }
        recyclerView.layoutManager = LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(recyclerView)
        mAdapter.onItemClickListener = this
        mAdapter.onItemChildClickListener = this
        swipeRefresh.setOnLoadMoreListener(this)
        // Pull-to-refresh is turned off, so paging only moves forward through onLoadMore after
        // this first load.
        swipeRefresh.setEnableRefresh(false)
        page?.loadPage(true)
    }

    /**
     * Page1 supplies the page number for each request, and its page size is set to 20 right after
     * it is built.
     */
    private val page: IPage by lazy {
        object : Page1() {
            override fun load(pageNumber: Int, pageSize: Int) {
                val map = HashMap<String, Any>()
                map["pageNumber"] = pageNumber
                map["pageSize"] = pageSize
                // targetId is left out of the query when circleId is null or blank.
                if (!circleId.isNullOrBlank()) map["targetId"] = circleId!!
                repositoryManager.obtainRetrofitService(TopicService::class.java)
                        .circleMemberList(map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map { t -> t.result }
                        .compose(RxLifecycleUtils.bindToLifecycle(this@InteractionCircleMemberActivity))
                        .subscribe(object : ErrorHandleSubscriber<MutableList<UserExpertInfo>>(errorHandler) {
                            // finishLoad(false) runs before the shared error handler, so the pager
                            // records the failed load.
                            override fun onError(t: Throwable) {
                                page.finishLoad(false)
                                swipeRefresh?.hideLoading(false)
                                super.onError(t)
                            }

                            override fun onComplete() {
                                super.onComplete()
                                page.finishLoad()
                                swipeRefresh?.hideLoading(false)
                            }

                            override fun onNext(t: MutableList<UserExpertInfo>) {
                                // A first-page result replaces the list. Later pages are appended
                                // after the rows already shown.
                                if (isFirstPage()) mData.clear()
                                mData.addAll(t)
                                mAdapter.notifyDataSetChanged()
                                // The flag passed here is true when the batch is shorter than the
                                // page size, for example 13 items with a pageSize of 20.
                                swipeRefresh?.hideLoading(t.size < pageSize)
                                // An empty batch is reported to the pager as an unsuccessful load.
                                page.finishLoad(t.isNotEmpty())
                            }
                        })
            }
        }.apply { setPageSize(20) }
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.common_activity_recycler
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Rejects rows that are null or are not UserExpertInfo before the cast further down.
        if (adapter.getItem(position) == null || adapter.getItem(position) !is UserExpertInfo) {
            showToast(R.string.date_error)
        } else {
            val item = adapter.getItem(position) as UserExpertInfo
            when (item.isFollow) {
                // All three listed follow states send the same follow request. Any other isFollow
                // value does nothing.
                FollowState.UnFollow, FollowState.Followed, FollowState.FollowMutual -> this.follow(item.id, position)
            }
        }
    }

    private fun follow(targetId: String, position: Int) {
        repositoryManager.obtainRetrofitService(UserService::class.java)
                .follow(targetId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { t -> t.result }
                .compose(RxLifecycleUtils.bindToLifecycle(this@InteractionCircleMemberActivity))
                .subscribe(object : ProgressSubscriber<Int>(activity, errorHandler) {
                    override fun onNext(t: Int) {
                        super.onNext(t)
                        // The returned Int becomes the row's new isFollow value. It is found by
                        // the adapter position, which assumes mData has not changed since the tap.
                        mData[position].isFollow = t
                        mAdapter.notifyDataSetChanged()
                    }
                })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (adapter.getItem(position) == null || adapter.getItem(position) !is UserExpertInfo) {
            showToast(R.string.date_error)
        } else {
            val item = adapter.getItem(position) as UserExpertInfo
            // The destination is chosen by PageUtils from the member's role, id and targetId.
            PageUtils.roleJumpRouter(activity, item.role, item.id, item.targetId)
        }
    }


    /**
     * Passing false asks the pager for the next page rather than restarting at the first.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page.loadPage(false)
    }
}
