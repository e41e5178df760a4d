/*
 * Shows the praise list for one interaction in a RecyclerView, with load-more paging. newInstance
 * puts the interaction id into the arguments, and initData reads it back. initData then wires the
 * list, adapter, empty view and refresh layout, and asks the page helper for the first page. The
 * helper's load callback requests praise replies from TopicService, fills the shared list and
 * reports the outcome to both the helper and the refresh layout. Tapping a row's child view routes
 * to that reply's user.
 */
package com.dralania.mokeng.module.interaction.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.data.api.service.TopicService
import com.dralania.mokeng.app.data.entity.Reply
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.interaction.adapter.InteractionPraiseAdapter
import com.dralania.mokeng.widget.EmptyView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class InteractionDetailPraiseFragment : MySupportFragment<IPresenter>(),
        OnLoadMoreListener,
        BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Backing list shared with mAdapter. The page callback clears or appends to it in place, and
     * the adapter picks up changes on notifyDataSetChanged.
     */
    internal val mList by lazy { mutableListOf<Reply>() }
    internal val mAdapter by lazy { InteractionPraiseAdapter(mList) }
    var interactionId: String? = null

    companion object {
        fun newInstance(interactionId: String?): InteractionDetailPraiseFragment {
            val fragment = InteractionDetailPraiseFragment()
            fragment.arguments = bundleOf("KEY_ID" to interactionId)
            return fragment
        }
    }


    /**
     * Lazy, so the anonymous Page1 is first built when initData calls loadPage. The apply block
     * sets the page size to 1000, so each request asks for up to 1000 replies.
     */
    internal val page: IPage by lazy {
        object : Page1() {
            override fun load(pageNumber: Int, size: Int) {
                val map = hashMapOf<String, Any>(
                        "pageNumber" to pageNumber,
                        "pageSize" to size
                )
                // targetId is sent only when the id is non-blank. The !! is needed because a
                // mutable property can't be smart-cast after the check.
                if (!interactionId.isNullOrBlank()) map["targetId"] = interactionId!!
                repositoryManager.obtainRetrofitService(TopicService::class.java).dynamicPraiseList(map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map { it.result }
                        .compose(RxLifecycleUtils.bindToLifecycle(this@InteractionDetailPraiseFragment))
                        .subscribe(object : ErrorHandleSubscriber<List<Reply>>(errorHandler) {
                            // The first page replaces the current rows, and later pages append.
                            // Example: 40 replies with a page size of 1000 pass true to
                            // hideLoading, since 40 < 1000, and finishLoad gets true because the
                            // batch is non-empty.
                            override fun onNext(praiseList: List<Reply>) {

                                if (isFirstPage()) mList.clear()
                                mList.addAll(praiseList)
                                mAdapter.notifyDataSetChanged()
                                requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(praiseList.size < pageSize)
                                page.finishLoad(praiseList.isNotEmpty())
                            }

                            // finishLoad(false) and hideLoading(false) run before super.onError
                            // hands the error to the injected error handler.
                            override fun onError(t: Throwable) {
                                page.finishLoad(false)
                                requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(false)
                                super.onError(t)
                            }

                            // On success onComplete follows onNext, so finishLoad and hideLoading
                            // run a second time, here with no argument and with false.
                            override fun onComplete() {
                                super.onComplete()
                                page.finishLoad()
                                requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(false)
                            }
                        })
            }
        }.apply {
            setPageSize(1000)
        }
    }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.common_layout_recycler, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // arguments!! throws if the fragment has no arguments, while newInstance always sets
        // KEY_ID, possibly to null. A null or empty id returns before the list is wired or any
        // load starts.
        interactionId = arguments!!.getString("KEY_ID")
        if (TextUtils.isEmpty(interactionId)) return
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(requireView().findViewById(R.id.recyclerView))
        mAdapter.setEmptyView(EmptyView(activity!!).apply {
            setMsg(getString(R.string.no_praise))
        })
        mAdapter.onItemChildClickListener = this
        // Pull-to-refresh is turned off, so further pages come only from load-more through
        // onLoadMore.
        requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setEnableRefresh(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setOnLoadMoreListener(this)
        page.loadPage(true)
    }

    /**
     * Any data passed in triggers a reload from the first page, which clears the list in onNext.
     */
    override fun setData(data: Any?) {
        super.setData(data)
        page.loadPage(true)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page.loadPage(false)
    }

    /**
     * An item that isn't a Reply is ignored. Otherwise the reply's role, user id and publish
     * target id go to the role router.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        (adapter.getItem(position) as? Reply)?.let {
            PageUtils.roleJumpRouter(activity, it.userRole, it.userId, it.publishTargetId)
        }
    }
}
