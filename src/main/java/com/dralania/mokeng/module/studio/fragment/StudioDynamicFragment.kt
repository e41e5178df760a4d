/*
 * Shows a paged, pull-to-refresh list of dynamic posts for one target id and turns taps on a post
 * into profile, praise, detail, share or tool actions. Requests go through the `page` object,
 * whose `load` override calls `TopicService.dynamicHomeList` and writes the results into `mData`.
 * The adapter holds that same list, so rows change by mutating `mData` and then notifying the
 * adapter. `initData` must run first to read `targetId` and bind the adapter; when the id is empty
 * it returns before binding anything. `onResume`, `onRefresh` and `onLoadMore` drive the reloads.
 * A successful praise request toggles the matching item in place and redraws only that row.
 */
package com.dralania.mokeng.module.studio.fragment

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
import com.dralania.mokeng.app.data.entity.InteractionInfo
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.data.entity.newversion.ShareInfo
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.notifyInserted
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class StudioDynamicFragment : MySupportFragment<IPresenter>(), OnRefreshLoadMoreListener,
    BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {
    companion object {
        /**
         * Stores `targetId` under "KEY_ID", where `initData` reads it back. A null or empty id
         * makes `initData` return before the list is set up.
         */
        fun newInstance(targetId: String?): StudioDynamicFragment {
            val fragment =
                StudioDynamicFragment()
            fragment.arguments = bundleOf("KEY_ID" to targetId)
            return fragment
        }
    }
    /**
     * Built from `mData` itself, not a copy, so every change to `mData` must be followed by an
     * adapter notify call before it shows on screen.
     */
    private val mAdapter: InteractionAdapter by lazy {
        InteractionAdapter(this.mData)
    }
    private val mData: MutableList<InteractionInfo> by lazy {  ArrayList<InteractionInfo>() }
    /**
     * The request sends `pageNumber` and `pageSize`, and sends `targetId` only when it is not
     * blank. Before delivery, each post that has a vote copies the vote's `isVote` and
     * `totalVoteNum` onto every option. For example, a vote with `isVote` 1 and `totalVoteNum` 12
     * marks all its options as chosen, each with a total of 12.
     */
    private val page: IPage by lazy {
        object : Page1() {
            override fun load(pageNumber: Int, requestedSize: Int) {
                val param: MutableMap<String, Any?> = HashMap()
                param["pageNumber"] = pageNumber
                param["pageSize"] = requestedSize
                if (!targetId.isNullOrBlank()) {
                    param["targetId"] = targetId
                }
                // The cast to a non-null map holds because every value put into `param` above is
                // non-null.
                repositoryManager.obtainRetrofitService(TopicService::class.java).dynamicHomeList(param as Map<String, Any>)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { it.result }
                    .map { dynamicInfos ->
                        dynamicInfos.forEach {
                            it.vote?.run {
                                optionList.forEach { option ->
                                    option.chose = isVote == 1
                                    option.totalVoteNum = totalVoteNum
                                }
                            }
                        }
                        return@map dynamicInfos
                    }
                    .compose(RxLifecycleUtils.bindToLifecycle(this@StudioDynamicFragment))
                    .subscribe(object : ErrorHandleSubscriber<List<InteractionInfo>>(this@StudioDynamicFragment.errorHandler) {
                        override fun onNext(dynamicInfos: List<InteractionInfo>) {
                            // A first-page load replaces the list, which is how a refresh drops
                            // stale rows; any later page is appended.
                            if (isFirstPage()) {
                                mData.clear()
                            }
                            mData.addAll(dynamicInfos)
                            mAdapter.notifyInserted(dynamicInfos.size)
                            // Passes true only for a short batch. For example, 7 rows returned for
                            // a `pageSize` of 10 gives true, while a full batch of 10 gives false.
                            requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(dynamicInfos.size < pageSize)
                            // Reports success only when the batch has rows, so an empty page
                            // counts as unsuccessful.
                            page.finishLoad(dynamicInfos.isNotEmpty())
                        }

                        // Resets the page and the refresh layout before handing the error to the
                        // shared handler, so the spinner stops even when a request fails.
                        override fun onError(t: Throwable) {
                            page.finishLoad(false)
                            requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(false)
                            super.onError(t)
                        }

                        // Also runs after `onNext` on a normal finish, so `finishLoad` is called a
                        // second time, this time with no argument.
                        override fun onComplete() {
                            super.onComplete()
                            page.finishLoad()
                            requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(false)
                        }
                    })

            }
        }
    }


    /**
     * Filled in by `initData` and read lazily by each `load` call. It stays null if `initData`
     * returns early.
     */
    var targetId: String? = null
    override fun initView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =  inflater.inflate(R.layout.common_layout_recycler, container, false)

    override fun initData(savedInstanceState: Bundle?) {
        // `arguments!!` throws when the fragment was created without arguments, for example when
        // `newInstance` was not used.
        targetId = arguments!!.getString("KEY_ID")
        if (TextUtils.isEmpty(targetId)) {
            return
        }

        mAdapter.showShareBtn = false
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(requireView().findViewById(R.id.recyclerView))
        mAdapter.setEmptyView(EmptyView(mContext).apply {
            setImage(R.mipmap.ic_default_development)
            setMsg(getString(R.string.no_dynamic))
        })
        mAdapter.onItemChildClickListener = this
        mAdapter.onItemClickListener = this
        // Pull-down gestures reach `onRefresh` and pull-up gestures reach `onLoadMore`, both
        // below.
        requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setOnRefreshLoadMoreListener(this)
    }

    override fun onResume() {
        super.onResume()
        // For example, with 25 rows already loaded, the reload asks for one page of 25, so every
        // visible row is refreshed in a single request.
        if (mData.size > 0) { // 更新Page的PageSize，使页面一直保持在最大的pagesize
            page.setPageSize(mData.size)
        }
        page.loadPage(true)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page.loadPage(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page.loadPage(true)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Rejects empty positions and items of any other type with a toast before any action runs.
        if (adapter.getItem(position) == null || adapter.getItem(position) !is InteractionInfo) {
            showToast(R.string.date_error)
            return
        }
        val item: InteractionInfo = adapter.getItem(position) as InteractionInfo
        // A null result here means no user is logged in. The praise, share and tool branches below
        // all depend on this value.
        val userInfo = cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?
        when(view.id) {
            R.id.interaction_avatar, R.id.interaction_name -> {//头像和姓名点击
                PageUtils.roleJumpRouter(activity, item.userRole, item.userId, item.publishTargetId)
            }

            R.id.interaction_item_praise_layout -> { //点赞
                if (userInfo == null) { //未登录
                    LoginNavigationCallbackImpl.login()
                    return
                }
                if (item.id.isNullOrBlank()) return
                val param: MutableMap<String, Any?> = LinkedHashMap()
                param["targetId"] = item.id
                // `type` 1 is sent for both liking and unliking. On success the client flips its
                // local state rather than reading a new state back from the server.
                param["type"] = 1
                repositoryManager.obtainRetrofitService(TopicService::class.java).dynamicPraise(param as Map<String, Any>)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { true }
                    .compose(RxLifecycleUtils.bindToLifecycle(this))
                    .subscribe(object : ErrorHandleSubscriber<Boolean>(this.errorHandler){
                        override fun onNext(bool: Boolean) {
                            // Looks the item up by identity, so if a refresh replaced the list
                            // while the request was in flight, the index is -1 and nothing
                            // changes.
                            val index = this@StudioDynamicFragment.mData.indexOfFirst { it === item }
                            if (index < 0) return
                            // The count is changed before the flag below because this check reads
                            // the old `isPraise`. When unliking, the count never goes below zero:
                            // `praiseNum` 0 with `isPraise` 1 ends as 0 with `isPraise` 0.
                            if (this@StudioDynamicFragment.mData[index].isPraise == 0) {
                                this@StudioDynamicFragment.mData[index].setPlayAnimation(true)//播放动画
                                this@StudioDynamicFragment.mData[index].praiseNum = this@StudioDynamicFragment.mData[index].praiseNum+1
                            } else {
                                if (this@StudioDynamicFragment.mData[index].praiseNum != 0) {
                                    this@StudioDynamicFragment.mData[index].praiseNum = this@StudioDynamicFragment.mData[index].praiseNum-1
                                }
                            }
                            this@StudioDynamicFragment.mData[index].isPraise = if (this@StudioDynamicFragment.mData[index].isPraise == 0) 1 else 0 //改变状态
                            this@StudioDynamicFragment.mAdapter.refreshNotifyItemChanged(index)
                        }

                    })

            }

            // Type 0 opens the first related object and does nothing when that list is empty or
            // null. Type 1 always opens the detail page, even for video posts. Any other type does
            // nothing.
            R.id.interaction_item_reply_layout -> { //查看详情
                when (item.type) {
                    0 -> {
                        item.relationObjList?.run {
                            if (isEmpty()) return
                            ARouter.getInstance().build("/PAGE/prssoduct")
                                .withString("KEY_ID", get(0).id)
                                .navigation()
                        }
                    }
                    1 -> {
                        ARouter.getInstance().build("/PAGE/interaction/detail").withString("KEY_ID", item.id).navigation()
                    }
                }
            }

            R.id.interaction_item_share_layout -> {
                // Uses the video snapshot for video posts, otherwise the first picture. An empty
                // picture list gives "", and a null list gives null, which leaves the image list
                // below empty.
                val imagePath = if (!item.videoUrl.isNullOrBlank()) {
                    item.videoSnapshot
                } else {
                    item.picUrls?.run { if (isNotEmpty()) get(0) else "" }
                }
                // `item.id!!` throws for a post without an id. When the post has no title, the
                // shared title falls back to the post content built by `contentStr`. The invite
                // code in the mini-program path is empty for a logged-out user.
                ShareInfo(item.id!!,
                    "https://www.app-host.example/h5/dynamic/?targetId=${item.id}"
                    , if (!TextUtils.isEmpty(item.title)) {
                        item.title ?: ""
                    } else {
                        InteractionUtils.contentStr(item.content ?: "", item.topicId, item.topicList)
                    }, "Dynamic", getString(R.string.dynamic_hot_on_moc), ArrayList<String>().apply { imagePath?.run { add(this) } },
                    "pages/discover/recommendDetail?targetId=${item.id}&incode=${userInfo?.inviteCode?:""}",
                    miniProgramType = 1,
                    videoUrl = if (item.videoUrl.isNullOrBlank()) null else item.videoUrl).let {
                    ShareDialog.newInstance(it).show(childFragmentManager, "Share")
                }
            }

            R.id.interaction_tool -> {

                // The second argument is true when the logged-in user wrote the post or has
                // `admin` above 0. The third is true only for the user's own post when its type is
                // not 1 and it has no video.
                InteractionToolDialog.newInstance(
                    item,
                    (userInfo != null && !TextUtils.isEmpty(userInfo.id) && userInfo.id == item.userId || userInfo != null && !TextUtils.isEmpty(userInfo.id) && userInfo.admin > 0),
                    userInfo != null && !TextUtils.isEmpty(userInfo.id) && userInfo.id == item.userId && item.type != 1 && TextUtils.isEmpty(item.videoUrl))
                .show(childFragmentManager, "Dialog_Interaction_Tool")

            }
        }
    }

    /**
     * Unlike the reply button, a tap on a type 1 post with a video opens the "tiktok" route with
     * `KEY_TYPE` 1 and the author id. Type 1 posts without a video open the detail page.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (adapter.getItem(position) == null || adapter.getItem(position) !is InteractionInfo) {
            showToast(R.string.date_error)
            return
        }
        val item: InteractionInfo = adapter.getItem(position) as InteractionInfo
        when (item.type) {
            0 -> {//商品
                item.relationObjList?.run {
                    if (isEmpty()) return
                    ARouter.getInstance().build("/PAGE/prssoduct")
                        .withString("KEY_ID", get(0).id)
                        .navigation()
                }
            }
            1 -> { //查看详情
                if (TextUtils.isEmpty(item.videoUrl)) {
                    ARouter.getInstance().build("/PAGE/interaction/detail").withString("KEY_ID", item.id).navigation()
                } else {
                    ARouter.getInstance().build("/PAGE/interaction/tiktok").withString("KEY_ID", item.id).withInt("KEY_TYPE", 1).withString("KEY_OTHER", item.userId).navigation()
                }
            }
        }
    }
}
