/*
 * Shows a paged, pull-to-refresh list of interaction posts for the id passed in the arguments, and
 * routes taps on posts and their sub-views to detail pages, sharing, praise toggling and a tool
 * dialog. The page object builds the request, fetches through TopicService off the main thread,
 * copies each vote's state onto its options, and merges the batch into mData, which the adapter
 * renders. onResume reloads from the first page, and the swipeRefresh refresh and load-more
 * callbacks drive the same page object. initData must run first so that targetId is read before
 * any load.
 */
package com.dralania.mokeng.module.agent.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.integration.cache.IntelligentCache
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.data.api.service.TopicService
import com.dralania.mokeng.app.data.entity.InteractionInfo
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.data.entity.newversion.ShareInfo
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.InteractionUtils
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.home.ShareDialog
import com.dralania.mokeng.module.interaction.InteractionToolDialog
import com.dralania.mokeng.module.interaction.adapter.InteractionAdapter
import com.dralania.mokeng.widget.EmptyView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.common_layout_recycler.*
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class AgentDynamicFragment : MySupportFragment<IPresenter>(), OnRefreshLoadMoreListener,
    BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * The one list shared by the adapter and the response handlers; praise updates change its
     * items in place by adapter position.
     */
    private val mData = arrayListOf<InteractionInfo>()
    private val mAdapter by lazy { InteractionAdapter(mData) }
    private var targetId: String? = null

    private val page: IPage by lazy {
        object : Page1() {
            override fun load(pageNumber: Int, size: Int) {
                val map = hashMapOf<String, Any>().apply {
                    this["pageNumber"] = pageNumber
                    this["pageSize"] = size
                    // targetId is added only when non-blank, so a blank id sends the query without
                    // it.
                    if (!targetId.isNullOrBlank()) {
                        this["targetId"] = targetId!!
                    }
                }

                // The request runs on the io scheduler and results arrive on the main thread, so
                // onNext can touch the adapter and swipeRefresh directly.
                repositoryManager.obtainRetrofitService(TopicService::class.java)
                    .dynamicHomeList(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { it.result }
                    .map {
                        // Every vote option carries the vote's chosen state and total count
                        it.forEach { item ->
                            item.vote?.let { vote ->
                                vote.optionList.forEach { option ->
                                    option.setChose(vote.isVote == 1)
                                    // For example, a vote with isVote 1 and totalVoteNum 40 marks
                                    // every option as chosen and gives each option the total of
                                    // 40.
                                    option.totalVoteNum = vote.totalVoteNum
                                }
                            }
                        }
                        it
                    }
                    .compose(RxLifecycleUtils.bindToLifecycle(this@AgentDynamicFragment))
                    .subscribe(object : ErrorHandleSubscriber<List<InteractionInfo>>(errorHandler) {
                        override fun onNext(dynamicInfos: List<InteractionInfo>) {
                            // The first page replaces the list and later pages append to it.
                            if (isFirstPage()) mData.clear()
                            mData.addAll(dynamicInfos)
                            mAdapter.notifyDataSetChanged()
                            // Passes true when the batch is shorter than pageSize, for example 7
                            // items with pageSize 10.
                            swipeRefresh?.hideLoading(dynamicInfos.size < pageSize)
                            // Reports whether this batch held any items.
                            page.finishLoad(dynamicInfos.isNotEmpty())
                        }

                        override fun onError(t: Throwable) {
                            // The page is finished as unsuccessful before the error handler runs.
                            page.finishLoad(false)
                            swipeRefresh?.hideLoading(false)
                            super.onError(t)
                        }

                        // On a normal stream finishLoad runs twice: once from onNext with an
                        // argument and again here without one.
                        override fun onComplete() {
                            super.onComplete()
                            page.finishLoad()
                            swipeRefresh?.hideLoading(false)
                        }
                    })
            }
        }
    }

    companion object {
        /**
         * Stores the id under KEY_ID, the key initData reads.
         */
        fun newInstance(targetId: String): AgentDynamicFragment {
            val fragment = AgentDynamicFragment()
            fragment.arguments = bundleOf(Pair("KEY_ID", targetId))
            return fragment
        }
    }

    override fun initView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.common_layout_recycler, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // arguments!! throws if the fragment was created without arguments.
        targetId = arguments!!.getString("KEY_ID")
        // An empty id returns before the adapter and listeners are wired, but onResume still
        // triggers a load.
        if (TextUtils.isEmpty(targetId)) return

        recyclerView.layoutManager = LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(recyclerView)

        // The adapter shows this view while mData is empty.
        mAdapter.emptyView = EmptyView(mContext).apply {
            setImage(R.mipmap.ic_default_development)
            setMsg(getString(R.string.no_dynamic_publish_yet))
        }
        mAdapter.onItemChildClickListener = this
        mAdapter.onItemClickListener = this
        swipeRefresh.setOnRefreshLoadMoreListener(this)
    }

    override fun onResume() {
        super.onResume()
        // With 25 items already shown, the page size becomes 25, so the first-page reload fetches
        // them all again and the list does not shrink. When the list is empty, the page size is
        // left unchanged.
        if (mData.size > 0) page.setPageSize(mData.size)
        page.loadPage(true)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Guards against a missing item or one of another type before the cast below.
        if (adapter.getItem(position) == null || adapter.getItem(position) !is InteractionInfo) {
            showToast(R.string.date_error)
            return
        }
        val data = adapter.getItem(position) as InteractionInfo
        // The cached UserInfo is null when no user is stored; praise needs it, and the tool-dialog
        // permissions depend on it.
        val userInfo = cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?
        when (view.id) {
            // Tapping the avatar or the name routes by the author's role, id and publish target.
            R.id.interaction_avatar -> {
                PageUtils.roleJumpRouter(
                    activity,
                    data.userRole,
                    data.userId,
                    data.publishTargetId
                )
            }
            R.id.interaction_name -> {
                PageUtils.roleJumpRouter(
                    activity,
                    data.userRole,
                    data.userId,
                    data.publishTargetId
                )
            }
            R.id.interaction_item_praise_layout -> {
                // Praising without a stored user opens login instead.
                if (userInfo == null) {
                    LoginNavigationCallbackImpl.login()
                    return
                }
                // A post without an id cannot be praised, so the tap is ignored.
                if (data.id.isNullOrBlank()) return

                val map = mutableMapOf<String, Any?>().apply {
                    this["targetId"] = data.id
                    this["type"] = 1
                }

                // The response body is discarded with map { true }; only a successful call reaches
                // onNext.
                repositoryManager.obtainRetrofitService(TopicService::class.java)
                    .dynamicPraise(map as Map<String, Any>)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { true }
                    .compose(RxLifecycleUtils.bindToLifecycle(this))
                    .subscribe(object : ErrorHandleSubscriber<Boolean>(errorHandler) {
                        override fun onNext(success: Boolean) {
                            // The toggle is done locally. With isPraise 0 and praiseNum 5, the
                            // count becomes 6 and the animation flag is set. With isPraise 1 and
                            // praiseNum 6, it drops to 5. The count is never decremented below 0.
                            if (mData[position].isPraise() == 0) {
                                mData[position].setPlayAnimation(true)
                                mData[position].setPraiseNum(mData[position].praiseNum + 1)
                            } else {
                                if (mData[position].praiseNum != 0) mData[position].setPraiseNum(mData[position].praiseNum - 1)
                            }
                            // The flag flips after the count is adjusted, so the check above still
                            // sees the old state.
                            mData[position].setPraise(if (mData[position].isPraise() == 0) 1 else 0)
                            mAdapter.notifyDataSetChanged()
                        }
                    })
            }
            R.id.interaction_item_reply_layout -> {
                // KEY_ATTACH true is what sets the reply entry apart from a plain item tap, which
                // opens the same page without it.
                ARouter.getInstance().build("/PAGE/interaction/detail")
                    .withString("KEY_ID", data.id)
                    .withBoolean("KEY_ATTACH", true)
                    .navigation()
            }
            R.id.interaction_item_share_layout -> {
                // A post without a video is a picture post whose image is its first picUrl. That
                // image is "" when the list is empty and null when picUrls is null. A video post
                // uses its snapshot instead.
                val isPicture = data.videoUrl.isNullOrBlank()
                val imgPath = if (isPicture) {
                    data.picUrls?.let { if (it.isNotEmpty()) it[0] else "" }
                } else {
                    data.videoSnapshot
                }

                // data.id!! throws if the post has no id.
                ShareDialog.newInstance(
                    ShareInfo(
                        targetId = data.id!!,
                        shareUrl = "https://www.app-share.example/h5/dynamic/?targetId=${data.id}",
                        sharePic = mutableListOf<String>().apply {
                            // Only a null path is skipped, so an empty string is still added to
                            // sharePic.
                            if (imgPath != null) add(imgPath)
                        },
                        title = if (TextUtils.isEmpty(data.title)) {
                            // When the post has no title, the title is built from its content and
                            // topics.
                            InteractionUtils.contentStr(
                                data.content ?: "",
                                data.topicId,
                                data.topicList
                            )
                        } else data.title ?: "",
                        content = getString(R.string.dynamic_hot_on_moc),
                        wxPath = "pages/discover/recommendDetail?targetId=${data.id}&incode=${userInfo?.inviteCode ?: ""}",
                        shareData = if (data.videoUrl.isNullOrBlank()) null else data.videoUrl,
                        type = "Dynamic"
                    )
                ).show(childFragmentManager, "Share")
            }
            // For example, an admin viewing someone else's picture post gets management rights but
            // not editing. The owner of a video post also cannot edit.
            R.id.interaction_tool -> {
                // Owner or admin may manage; only the owner may edit non-video posts of other types than 1
                InteractionToolDialog.newInstance(
                    data,
                    (userInfo != null && !TextUtils.isEmpty(userInfo.id) && userInfo.id == data.userId || userInfo != null && !TextUtils.isEmpty(
                        userInfo.id
                    ) && userInfo.admin > 0),
                    userInfo != null && !TextUtils.isEmpty(userInfo.id) && userInfo.id == data.userId && data.type != 1 && TextUtils.isEmpty(data.videoUrl)
                ).show(
                    childFragmentManager,
                    "Dialog_Interaction_Tool"
                )
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (adapter.getItem(position) == null || adapter.getItem(position) !is InteractionInfo) {
            showToast(R.string.date_error)
            return
        }
        val data = adapter.getItem(position) as InteractionInfo
        // Posts without a video open the detail page. Video posts open the tiktok route with type
        // 1 and the author's id.
        if (TextUtils.isEmpty(data.videoUrl)) {
            ARouter.getInstance().build("/PAGE/interaction/detail")
                .withString("KEY_ID", data.id)
                .navigation()
        } else {
            ARouter.getInstance()
                .build("/PAGE/interaction/tiktok")
                .withString("KEY_ID", data.id)
                .withInt("KEY_TYPE", 1)
                .withString("KEY_OTHER", data.userId)
                .navigation()
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Load-more asks for the next page without clearing the list.
        page.loadPage(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Refresh restarts from the first page, which clears mData when the result arrives.
        page.loadPage(true)
    }
}
