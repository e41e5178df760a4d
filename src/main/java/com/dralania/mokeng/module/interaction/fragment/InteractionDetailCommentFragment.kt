/*
 * Shows the replies to one interaction item as a flat, paged list, where each top-level reply is
 * followed by its hot sub-replies. initData reads the id argument, sets up the RecyclerView, the
 * adapter listeners and load-more, then loads the first page through the page object. setData, a
 * successful delete and ReplyEvent also reload from the first page. The page object's load sends
 * the request, and its subscriber rewrites mList, refreshes the adapter and settles the refresh
 * layout. Item, long and child clicks all read positions from the same mList the adapter was built
 * with.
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

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.integration.cache.IntelligentCache
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.data.api.service.TopicService
import com.dralania.mokeng.app.data.entity.Reply
import com.dralania.mokeng.app.data.entity.bean.ReplyTotal
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.event.ReplyEvent
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.video.JZMediaExo
import com.dralania.mokeng.app.video.ProxyCache
import com.dralania.mokeng.module.interaction.InteractionDetailActivity
import com.dralania.mokeng.module.interaction.adapter.InteractionReplyAdapter
import com.dralania.mokeng.widget.EmptyView1
import com.dralania.video.JzvdStd
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.zbc.mwkdialog.MessageDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

import java.util.HashMap

/**
 * 回复/评论列表
 */
class InteractionDetailCommentFragment : MySupportFragment<IPresenter>(),
        OnLoadMoreListener, BaseQuickAdapter.OnItemChildClickListener {

    // 信息ID
    private var interactionId: String? = null

    // 排序
    private var sort: Int = 0

    // 当前用户信息，用于校验是否是当前用户的信息
    private var userInfo: UserInfo? = null

    /**
     * Holds the flattened rows, parents and their hot replies in order; every change to it here is
     * followed by notifyDataSetChanged on mAdapter, which is built from this list.
     */
    private val mList: MutableList<Reply> by lazy { ArrayList<Reply>() }

    private val mAdapter: InteractionReplyAdapter by lazy { InteractionReplyAdapter(mList) }
    /**
     * Paging object: loadPage(true) asks for the first page and loadPage(false) asks for the next
     * one, each ending in a call to load with the page number and the size set at the bottom.
     */
    private val page: IPage by lazy {
        object : Page1() {
            override fun load(pageNumber: Int, size: Int) {
                val map = HashMap<String, Any>()
                map["pageNumber"] = pageNumber
                map["pageSize"] = size
                // type is always 2 here, while sort is whatever setData last received (0 until
                // then).
                map["type"] = 2
                map["sort"] = sort

                // When the id is null or blank, the request is sent without any targetId.
                if (interactionId?.isNotBlank() == true) {
                    map["targetId"] = interactionId!!
                }

                repositoryManager
                        .obtainRetrofitService(TopicService::class.java)
                        .replyList(map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map { response -> response.result }
                        .compose(RxLifecycleUtils.bindToLifecycle<ReplyTotal>(this@InteractionDetailCommentFragment))
                        .subscribe(object : ErrorHandleSubscriber<ReplyTotal>(errorHandler) {
                            override fun onNext(replyTotal: ReplyTotal) {
                                // On the first page the old rows are dropped and the list scrolls
                                // to the top, so a reload replaces the data instead of appending
                                // to it.
                                if (isFirstPage()) {
                                    mList.clear()
                                    requireView().findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(0)
                                }

                                var list = ArrayList<Reply>()
                                for (reply in replyTotal.records) {
                                    // Replies not shown inline, e.g. replyNum 5 with 2 hot replies
                                    // gives 3; with no hotCommend it stays 5.
                                    reply.moreReplyCount = reply.replyNum - (reply.hotCommend?.size
                                            ?: 0)
                                    list.add(reply)
                                    // Hot replies are added right after their parent and marked
                                    // with itemType 1; the last one also gets lastData and the
                                    // parent's remaining count, e.g. parent A with [h1, h2] yields
                                    // rows A, h1, h2, and h2 carries moreReplyCount 3.
                                    if (!reply.hotCommend.isNullOrEmpty()) {
                                        reply.hotCommend?.forEachIndexed { index, it ->
                                            it.itemType = 1

                                            if (index == reply.hotCommend!!.size - 1) {
                                                it.lastData = true
                                                it.moreReplyCount = reply.moreReplyCount
                                            }
                                        }
                                        list.addAll(reply.hotCommend!!)
                                    }
                                }
                                mList.addAll(list)
                                // 刷新列表
                                mAdapter.notifyDataSetChanged()
                                requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.let {
                                    // The second argument is true only when this page returned
                                    // fewer records than pageSize.
                                    hideLoading(it, replyTotal.records.size < pageSize)
                                }

                                // Reports success only if the page returned at least one record.
                                page.finishLoad(replyTotal.records.size > 0)
                            }

                            // Ends the load as failed and settles the refresh layout before the
                            // inherited handler deals with the error.
                            override fun onError(t: Throwable) {
                                page.finishLoad(false)
                                requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.let {
                                    hideLoading(it, false)
                                }
                                super.onError(t)
                            }

                            // Runs after onNext on normal completion, closing the load and the
                            // refresh layout once more.
                            override fun onComplete() {
                                super.onComplete()
                                page.finishLoad()
                                requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.let {
                                    hideLoading(it, false)
                                }
                            }
                        })
            }
        }.apply {
            // Each request asks for up to 1000 records.
            setPageSize(1000)
        }
    }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.common_layout_recycler, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Filled in by newInstance; with an empty id the method returns before the list, listeners
        // or first load are set up.
        interactionId = requireArguments().getString("KEY_ID")

        if (TextUtils.isEmpty(interactionId)) {
            return
        }

        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(requireView().findViewById(R.id.recyclerView))
        mAdapter.setEmptyView(EmptyView1(mContext).apply {
            setMsg(getString(R.string.comment_empty_tips))
        })

        // A tap on a hot row opens its parent reply instead: the loop steps back from the tapped
        // row until it finds a row whose hotCommend holds the tapped id.
        mAdapter.setOnItemClickListener { adapter, _, position ->
            var reply = adapter.getItem(position) as Reply

            if (reply.itemType == 1) {
                // 热评
                for (i in 0..position) {
                    // i runs 0..position, so this index goes from position down to 0, e.g. tapping
                    // h2 at 2 checks rows 2, 1, 0 and stops at A.
                    val replies = mList[position - i]
                            .hotCommend
                    if (replies != null) {
                        // 判断是否已存在
                        val isExist = replies
                                .any { it.id == reply.id }

                        if (isExist) {
                            reply = mList[position - i]
                            break
                        }
                    }
                }
            }
            // Opens the reply detail route with type 1 and the chosen reply, going through
            // LoginNavigationCallbackImpl.
            ARouter.getInstance()
                    .build("/PAGE/product/reply/detail")
                    .withInt("KEY_TYPE", 1)
                    .withObject("KEY_OBJECT", reply)
                    .navigation(activity, LoginNavigationCallbackImpl())
        }
        // The cached user is read only while userInfo is still null; after that the stored value
        // is reused.
        mAdapter.setOnItemLongClickListener { _, view, position ->
            if (null == (userInfo) && cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) != null) {
                userInfo = cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo
            }

            // Only rows whose userId matches the current user's id get the delete dialog; other
            // rows do nothing.
            if (mList[position].userId == userInfo?.id) {
                MessageDialog.Builder(view.context)
                        .setMessage(R.string.comment_delete_confirm)
                        .setListener {
                            repositoryManager
                                    .obtainRetrofitService(TopicService::class.java)
                                    .replyDelete(mList[position].id!!)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .map { true }
                                    .compose(RxLifecycleUtils.bindToLifecycle<Boolean>(this))
                                    .subscribe(object : ProgressSubscriber<Boolean>(activity, errorHandler) {
                                        override fun onNext(aBoolean: Boolean) {
                                            super.onNext(aBoolean)
                                            // After a delete, the list reloads from the first page
                                            // and the removal is broadcast under
                                            // "TAG_Interaction_Delete" with the interaction id,
                                            // the reply id and 1.
                                            page.loadPage(true)

                                            EventBus.getDefault().post(InteractionDeleteEvent(interactionId!!, mList[position].id!!, 1), "TAG_Interaction_Delete")
                                        }
                                    })
                        }
                        .show()
            }
            // The long click is always reported as consumed, whether or not a dialog was shown.
            true
        }
        mAdapter.setOnItemChildClickListener(this)

        // Pull-to-refresh is off; only load-more drives paging, and reloads come from code.
        requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setEnableRefresh(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setOnLoadMoreListener(this)
        page.loadPage(true)
    }

    /**
     * An Int argument becomes the new sort; any other value keeps the current sort, and either way
     * the list reloads from the first page.
     */
    override fun setData(data: Any?) {
        super.setData(data)

        if (data is Int) {
            sort = data
        }

        page.loadPage(true)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page.loadPage(false)
    }

    companion object {

        /**
         * @param interactionId 信息ID
         */
        fun newInstance(interactionId: String?): InteractionDetailCommentFragment {
            // Stores the id under "KEY_ID", the key that initData reads.
            val fragment = InteractionDetailCommentFragment()
            fragment.arguments = bundleOf("KEY_ID" to interactionId)
            return fragment
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // A tap on a row that is null or not a Reply only shows an error toast.
        if (adapter.getItem(position) == null || adapter.getItem(position) !is Reply) {
            showToast(this, R.string.date_error)
            return
        }

        val reply = adapter.getItem(position) as Reply

        when (view.id) {
            // Avatar and name both jump by the author's role, user id and publishTargetId.
            R.id.reply_detail_item_avatar, R.id.reply_detail_item_name -> PageUtils.roleJumpRouter(activity, reply.userRole, reply.userId, reply.publishTargetId)
            // Plays the video of the reply being answered (targetReply) full screen through the
            // proxy cache URL.
            R.id.reply_detail_item_superior_video -> {
                JzvdStd.startFullscreenDirectly(activity, JzvdStd::class.java, ProxyCache.getInstance()
                        .proxy
                        .getProxyUrl(reply.targetReply.videoUrl), "", JZMediaExo::class.java)
            }
            // Plays this reply's own video the same way.
            R.id.reply_detail_item_video -> {
                JzvdStd.startFullscreenDirectly(activity, JzvdStd::class.java, ProxyCache.getInstance()
                        .proxy
                        .getProxyUrl(reply.videoUrl), "", JZMediaExo::class.java)
            }
            // One request toggles the praise state; its response body is ignored and mapped to
            // true.
            R.id.reply_detail_item_praise_layout ->
                // 点赞 or 取消 点赞

                repositoryManager
                        .obtainRetrofitService(TopicService::class.java)
                        .dynamicPraise(HashMap<String, Any>().apply {
                            put("targetId", reply.id!!)
                            put("type", 0)
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map { true }
                        .compose(RxLifecycleUtils.bindToLifecycle<Boolean>(this))
                        .subscribe(object : ErrorHandleSubscriber<Boolean>(errorHandler) {
                            override fun onNext(bool: Boolean) {
                                // Only the first row with the same id is updated. If it was not
                                // praised, the count goes up and the animation flag is set;
                                // otherwise the count goes down unless it is already 0. Then
                                // isPraise flips, e.g. 0/4 becomes 1/5, then 0/4 again.
                                for (reply1 in mList) {
                                    if (reply1.id != reply.id) {
                                        continue
                                    }

                                    if (reply1.isPraise == 0) {
                                        reply1.playAnimation = true
                                        reply1.praiseNum = reply1.praiseNum + 1
                                    } else if (reply1.praiseNum != 0) {
                                        reply1.praiseNum = reply1.praiseNum - 1
                                    }

                                    reply1.isPraise = if (reply1.isPraise != 0) 0 else 1
                                    break
                                }

                                mAdapter.notifyDataSetChanged()
                            }
                        })
        }
    }

    /**
     * Any reply event reloads the list from the first page; a blank event id counts as a new
     * top-level comment, so the host activity's counter goes up if it is an
     * InteractionDetailActivity.
     */
    @Subscriber
    fun replyEvent(event: ReplyEvent) {
        page.loadPage(true)// 刷新回复列表

        if (event.id.isNullOrBlank()) {
            // 回复等于评论
            (activity as? InteractionDetailActivity)?.countPlus()
        }
    }
}
