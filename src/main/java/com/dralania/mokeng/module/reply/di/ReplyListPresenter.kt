/*
 * Loads a paged list of replies and flattens each reply's hot sub-replies into the same list right
 * after their parent, so one list holds both levels. The load callback in page builds the request,
 * clears mList on the first page, appends the flattened results and refreshes mAdapter. Refresh,
 * load-more, getReplyList, a successful delete and a ReplyEvent with a blank id all go through
 * page.loadPage. The click handlers read mList by adapter position, so mList and the adapter must
 * stay in the same order.
 */
package com.dralania.mokeng.module.reply.di

import android.annotation.SuppressLint
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.AppManager
import com.jess.arms.integration.cache.Cache
import com.jess.arms.integration.cache.IntelligentCache
import com.jess.arms.mvp.BasePresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.Reply
import com.dralania.mokeng.app.data.entity.bean.ReplyTotal
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.event.ReplyEvent
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.app.video.JZMediaExo
import com.dralania.mokeng.app.video.ProxyCache
import com.dralania.mokeng.module.interaction.adapter.InteractionReplyAdapter
import com.dralania.video.JzvdStd
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.zbc.mwkdialog.MessageDialog
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.simple.eventbus.Subscriber
import android.view.View
import javax.inject.Inject

@ActivityScope
class ReplyListPresenter @Inject
constructor(model: ReplyListContract.Model, rootView: ReplyListContract.View) :
    BasePresenter<ReplyListContract.Model, ReplyListContract.View>(model, rootView), BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemLongClickListener, OnRefreshLoadMoreListener {
    @Inject
    lateinit var mErrorHandler: RxErrorHandler

    @Inject
    lateinit var mAppManager: AppManager

    @Inject
    lateinit var mAdapter: InteractionReplyAdapter

    @Inject
    lateinit var mList: MutableList<Reply>

    // Read only on a long press, to get the stored UserInfo of the current user.
    @Inject
    lateinit
    var cache: Cache<String, Any>

    // Filled from the cache on the first long press; if the cache has no entry it stays null and
    // the lookup is retried on the next press.
    private var userInfo: UserInfo? = null

    // Sent as targetId only when it is not blank, so a load before getReplyList asks for replies
    // with no targetId.
    internal var mProductId: String? = null

    // The list request sends 0 for 0 and 1 for any other value, while the praise request and the
    // detail page get the raw value.
    var type: Int = 0

    // Lazy, so the anonymous Page1 is built on first use, after injection has set mModel, mList
    // and mAdapter.
    internal val page: IPage by lazy {
        object : Page1() {
            override fun load(pageNumber: Int, size: Int) {
                val params = HashMap<String, Any>()
                params["pageNumber"] = pageNumber
                params["pageSize"] = size
                params["type"] = if (type == 0) 0 else 1
                params["sort"] = 0
                if (mProductId?.isNotBlank() == true) {
                    params["targetId"] = mProductId!!
                }
                mModel.replyList(params)
                    .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                    .subscribe(object : ErrorHandleSubscriber<ReplyTotal>(mErrorHandler) {
                        @SuppressLint("CheckResult")
                        override fun onNext(replyTotal: ReplyTotal) {
                            // Clearing only on the first page makes a refresh replace the list,
                            // while later pages are appended.
                            if (isFirstPage) {
                                mList.clear()
                            }
                            // 将热门回复展开到其父评论之后
                            val needList = ArrayList<Reply>()
                            for (reply in replyTotal.records) {
                                // Counts the replies not shown as hot ones; for example, replyNum
                                // 5 with 2 hot replies gives 3, and a null hotCommend gives 5.
                                reply.moreReplyCount = reply.replyNum - (reply.hotCommend?.size ?: 0)
                                needList.add(reply)
                                if (reply.hotCommend?.isNotEmpty() == true) {
                                    // Hot replies are marked itemType 1, and only the last one
                                    // carries isLastData and its parent's remaining count.
                                    for ((index, item) in reply.hotCommend.withIndex()) {
                                        item.itemType = 1
                                        if (index == reply.hotCommend.size - 1) {
                                            item.isLastData = true
                                            item.moreReplyCount = reply.moreReplyCount
                                        }
                                    }
                                    needList.addAll(reply.hotCommend)
                                }
                            }
                            mList.addAll(needList)
                            mAdapter.notifyDataSetChanged()
                            // Passes true when a page comes back shorter than pageSize; for
                            // example, 7 records with a page size of 10.
                            mRootView.hideLoading(replyTotal.records.size < pageSize)
                            page.finishLoad(replyTotal.records.size > 0)
                        }

                        // Ends the page load as failed before the shared error handler reports the
                        // error.
                        override fun onError(t: Throwable) {
                            page.finishLoad(false)
                            mRootView.hideLoading(false)
                            super.onError(t)
                        }

                        override fun onComplete() {
                            super.onComplete()
                            page.finishLoad()
                            mRootView.hideLoading(false)
                        }
                    })
            }
        }
    }

    fun getReplyList(productId: String) {
        mProductId = productId
        page.loadPage(true)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        if (adapter.getItem(position) != null && adapter.getItem(position) is Reply) {
            var reply = adapter.getItem(position) as Reply
            if (reply.itemType == 1) {
                // 向前查找该热门回复所属的父评论
                loop@ for (i in 0..position) {
                    val index = position - i
                    val hotCommend = mList[index].hotCommend
                    if (hotCommend != null) {
                        for (j in hotCommend) {
                            if (j.id == reply.id) {
                                reply = mList[index]
                                break@loop
                            }
                        }
                    }
                }
            }
            // Opens the detail page with the chosen reply and type through the login navigation
            // callback.
            ARouter.getInstance()
                .build("/PAGE/product/reply/detail")
                .withObject("KEY_OBJECT", reply)
                .withInt("KEY_TYPE", type)
                .navigation(mAppManager.topActivity, LoginNavigationCallbackImpl())
        } else {
            // Reached when the position holds no Reply; the message is shown only if a top
            // activity exists.
            mAppManager.topActivity?.getString(R.string.date_error)?.let { mRootView.showMessage(it) }
        }
    }

    override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int): Boolean {
        if (userInfo == null) {
            userInfo = cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?
        }
        // Only the author gets the delete dialog. Others, or any press while no user info is
        // cached and the item has a userId, are consumed with no action.
        if (mList[position].userId != userInfo?.id) {
            return true
        }
        MessageDialog.Builder(mAppManager.topActivity)
            .setMessage(R.string.comment_delete_confirm)
            .setListener {
                // Reads mList[position] when the user confirms, not when the dialog opens. On
                // success the first page is reloaded instead of removing the item locally.
                mModel.replyDelete(mList[position].id)
                    .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                    .subscribe(object : ProgressSubscriber<Boolean>(mAppManager.topActivity, mErrorHandler) {
                        @SuppressLint("CheckResult")
                        override fun onNext(aBoolean: Boolean) {
                            super.onNext(aBoolean)
                            page.loadPage(true)
                        }
                    })
            }
            .show()
        return true
    }

    @SuppressLint("NonConstantResourceId")
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (adapter.getItem(position) != null && adapter.getItem(position) is Reply) {
            val item = adapter.getItem(position) as Reply
            when (view.id) {
                // The avatar and the name both open the author's page by role.
                R.id.reply_detail_item_avatar, R.id.reply_detail_item_name ->
                    PageUtils.roleJumpRouter(mAppManager.currentActivity, item.userRole, item.userId, item.publishTargetId)

                R.id.reply_detail_item_praise_layout -> {
                    //点赞/取消赞
                    val map = HashMap<String, Any>()
                    map["targetId"] = item.id
                    map["type"] = type
                    // Toggles praise on the server and then flips the local state without checking
                    // the returned Boolean.
                    mModel.addPraise(map)
                        .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                        .subscribe(object : ErrorHandleSubscriber<Boolean>(mErrorHandler) {
                            override fun onNext(aBoolean: Boolean) {
                                // For example, isPraise 0 with praiseNum 3 gives 4, starts the
                                // animation and sets isPraise to 1. Removing a praise never takes
                                // the count below 0.
                                if (mList[position].isPraise == 0) {
                                    mList[position].playAnimation = true
                                    mList[position].setPraiseNum(mList[position].praiseNum + 1)
                                } else {
                                    if (mList[position].praiseNum != 0)
                                        mList[position].setPraiseNum(mList[position].praiseNum - 1)
                                }
                                mList[position].isPraise = if (mList[position].isPraise == 0) 1 else 0
                                // 更新点赞数据
                                mAdapter.notifyDataSetChanged()
                            }
                        })
                }

                // Plays the video of the quoted target reply in fullscreen, through the proxy
                // cache URL.
                R.id.reply_detail_item_superior_video -> JzvdStd.startFullscreenDirectly(mAppManager.topActivity, JzvdStd::class.java, ProxyCache.getInstance().proxy.getProxyUrl(item.targetReply.videoUrl), "", JZMediaExo::class.java)

                // Plays the item's own video in fullscreen through the same proxy.
                R.id.reply_detail_item_video -> JzvdStd.startFullscreenDirectly(mAppManager.currentActivity, JzvdStd::class.java, ProxyCache.getInstance().proxy.getProxyUrl(item.videoUrl), "", JZMediaExo::class.java)
            }
        } else
            mAppManager.topActivity?.getString(R.string.date_error)?.let { mRootView.showMessage(it) }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page.loadPage(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page.loadPage(true)
    }

    // Handles ReplyEvent from the event bus. A blank id reloads the first page; otherwise only the
    // first item with that id is removed.
    @Subscriber
    fun replyEvent(event: ReplyEvent) {
        if (event.id.isNullOrBlank()) {
            page.loadPage(true)
            return
        }
        for ((index, reply) in mList.withIndex()) {
            if (reply.id == event.id) {
                // When the removed item is a hot reply, the first top-level item whose hotCommend
                // lists it loses one from replyNum, so a parent's count of 5 becomes 4.
                if (reply.itemType == 1) {
                    // 被删除的是热门回复时，父评论的回复数减一
                    loop@ for (item in mList) {
                        if (item.itemType == 0) {
                            for (j in item.hotCommend.orEmpty()) {
                                if (j.id == event.id) {
                                    item.replyNum = item.replyNum - 1
                                    break@loop
                                }
                            }
                        }
                    }
                }
                // Removes by the index found in mList, which only works while mList and the
                // adapter share the same order.
                mAdapter.remove(index)
                break
            }
        }
    }
}
