package com.dralania.mokeng.module.mine

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.entity.newversion.CommentProduct
import com.dralania.mokeng.app.data.entity.newversion.UserCenterSell
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.utils.commentAdapter.AdapterDataFactory
import com.dralania.mokeng.app.utils.commentAdapter.CommentProductAdapter
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.common_activity_recycler.*
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

/** The list MineTransActivity's adapter shows; MineTransPage fills it through that adapter. */
internal fun createMList(): MutableList<CommentProduct> = ArrayList()

internal fun createPage(activity: MineTransActivity): IPage = MineTransPage(activity)

/**
 * Pages through the logged-in user's own items on sale ("我的转让"): the user-center sell list
 * without a targetId is the caller's own.
 */
internal class MineTransPage(private val activity: MineTransActivity) : Page1() {
    override fun load(pageNumber: Int, pageSize: Int) {
        val params = hashMapOf<String, Any>("pageNumber" to pageNumber, "pageSize" to pageSize)
        activity.repositoryManager.obtainRetrofitService(CommonService::class.java)
            .userCenterSell(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result ?: emptyList<UserCenterSell>() }
            .compose(RxLifecycleUtils.bindToLifecycle(activity))
            .subscribe(object : ErrorHandleSubscriber<List<UserCenterSell>>(activity.errorHandler) {
                override fun onNext(t: List<UserCenterSell>) {
                    val adapter = activity.recyclerView.adapter as CommentProductAdapter
                    // The adapter's data is the activity's mList, so clicks index the same items.
                    val data = adapter.data
                    if (isFirstPage()) data.clear()
                    data.addAll(AdapterDataFactory.fromUserSell(t))
                    adapter.notifyDataSetChanged()
                    activity.swipeRefresh?.hideLoading(t.size < pageSize)
                    finishLoad(t.isNotEmpty())
                }

                override fun onError(t: Throwable) {
                    finishLoad(false)
                    activity.swipeRefresh?.hideLoading(false)
                    super.onError(t)
                }
            })
    }
}

/**
 * Once scrolling stops with a column's first fully visible item at position 1 (the top card of
 * one column cut off), the spacing is recomputed so the two columns line up again.
 */
internal class MineTransScrollListener(private val manager: StaggeredGridLayoutManager) :
    RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        val positions = IntArray(manager.spanCount)
        manager.findFirstCompletelyVisibleItemPositions(positions)
        if (newState == RecyclerView.SCROLL_STATE_IDLE && positions.any { it == 1 }) {
            recyclerView.invalidateItemDecorations()
        }
    }
}
