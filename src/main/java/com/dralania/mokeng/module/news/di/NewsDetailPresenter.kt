/*
 * Runs a detail screen: it fetches one record through newsDetail or studioNoticeDetail and keeps a
 * paged list of replies to it. The replies live in the injected mList, which the injected mAdapter
 * displays. Every network result or ReplyEvent changes mList in place and then notifies the
 * adapter. Paging goes through a lazily built Page1 whose load reads mTargetId and mType, so init
 * should run before onLoadMore or a reply refresh. Praise, reply add/delete and row clicks all end
 * in the same list-then-adapter update.
 */
package com.dralania.mokeng.module.news.di

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.AppManager
import com.jess.arms.mvp.BasePresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.InteractionInfo
import com.dralania.mokeng.app.data.entity.Reply
import com.dralania.mokeng.app.data.entity.bean.ReplyTotal
import com.dralania.mokeng.app.event.ReplyEvent
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.ServiceException
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.app.video.JZMediaExo
import com.dralania.mokeng.app.video.ProxyCache
import com.dralania.mokeng.module.interaction.adapter.InteractionReplyAdapter
import com.dralania.video.JzvdStd
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.simple.eventbus.Subscriber
import javax.inject.Inject

@ActivityScope
class NewsDetailPresenter @Inject
constructor(model: NewsDetailContract.Model, rootView: NewsDetailContract.View) :
    BasePresenter<NewsDetailContract.Model, NewsDetailContract.View>(model, rootView), OnLoadMoreListener,
    BaseQuickAdapter.OnItemChildClickListener {
    // Sent as request parameters by the pager; mType defaults to 1 until init replaces it.
    var mTargetId: String? = null
    var mType = 1

    @Inject
    lateinit var mErrorHandler: RxErrorHandler

    @Inject
    lateinit var mAppManager: AppManager

    @Inject
    lateinit var mAdapter: InteractionReplyAdapter

    @Inject
    lateinit var mList: MutableList<Reply>

    // Built on first use, so the first loadPage call creates it; each page asks for 20 records.
    private val page: IPage by lazy {
        object : Page1() {
            override fun load(pageNumber: Int, size: Int) {
                val map = HashMap<String, Any>()
                map["pageNumber"] = pageNumber
                map["pageSize"] = size
                map["type"] = mType
                // targetId is left out of the request map when it is null or blank, rather than
                // being sent empty.
                if (!mTargetId.isNullOrBlank()) {
                    map["targetId"] = mTargetId!!
                }
                mModel.replyList(map)
                    .compose<ReplyTotal>(RxLifecycleUtils.bindToLifecycle<ReplyTotal>(mRootView))
                    .subscribe(object : ErrorHandleSubscriber<ReplyTotal>(mErrorHandler) {
                        override fun onNext(t: ReplyTotal) {
                            // A first-page result replaces the list, and later pages append to it.
                            if (isFirstPage()) {
                                mList.clear()
                            }
                            mList.addAll(t.records)
                            mAdapter.notifyDataSetChanged()
                            // Passes true when the page came back short, e.g. 12 records against a
                            // pageSize of 20, and false for a full page of 20.
                            mRootView.hideLoading(t.records.size < pageSize)
                            // An empty page reports finishLoad(false), and any records at all
                            // report true.
                            page.finishLoad(t.records.size > 0)
                        }

                        override fun onError(t: Throwable) {
                            page.finishLoad(false)
                            mRootView.hideLoading(false)
                            super.onError(t)
                        }

                        // Runs after onNext on success, so finishLoad and hideLoading(false) are
                        // called a second time here.
                        override fun onComplete() {
                            super.onComplete()
                            page.finishLoad()
                            mRootView.hideLoading(false)
                        }
                    })
            }
        }.apply { pageSize = 20 }
    }

    // Stores the target and type the pager reads, then loads from the first page.
    fun init(targetId: String, type: Int) {
        mTargetId = targetId
        mType = type
        page.loadPage(true)
    }

    fun newsDetail(id: String) {
        mModel.newsDetail(id)
            .compose<InteractionInfo>(RxLifecycleUtils.bindToLifecycle<InteractionInfo>(mRootView))
            .subscribe(object : ProgressSubscriber<InteractionInfo>(
                mAppManager.topActivity,
                mErrorHandler
            ) {
                override fun onNext(newsInfo: InteractionInfo) {
                    super.onNext(newsInfo)
                    mRootView.updateNewsInfo(newsInfo)
                }

                // 401: show the message and close the page instead of the usual error handling
                override fun onError(e: Throwable) {
                    if (e is ServiceException && e.code == "401") {
                        mRootView.showMessage(e.msg)
                        mRootView.killMyself()
                        // Ends through super.onComplete, so the base class's onError handling
                        // never runs for this code.
                        super.onComplete()
                    } else {
                        super.onError(e)
                    }
                }
            })
    }

    fun studioNoticeDetail(id: String) {
        mModel.studioNoticeDetail(id).compose<InteractionInfo>(
            RxLifecycleUtils
                .bindToLifecycle<InteractionInfo>(mRootView)
        )
            .subscribe(object : ProgressSubscriber<InteractionInfo>(
                mAppManager.topActivity,
                mErrorHandler
            ) {
                override fun onNext(newsInfo: InteractionInfo) {
                    super.onNext(newsInfo)
                    mRootView.updateNewsInfo(newsInfo)
                }

                // Same 401 handling as newsDetail: show the server message, close the page and
                // skip the base error path.
                override fun onError(e: Throwable) {
                    if (e is ServiceException && e.code == "401") {
                        mRootView.showMessage(e.msg)
                        mRootView.killMyself()
                        super.onComplete()
                    } else {
                        super.onError(e)
                    }
                }
            })
    }

    // Type 1 praises the detail record itself; any other type looks up a reply with this id in
    // mList.
    fun addPraise(targetId: String, type: Int) {
        val map = HashMap<String, Any>()
        map["targetId"] = targetId
        map["type"] = type
        mModel.addPraise(map)
            .compose<Boolean>(RxLifecycleUtils.bindToLifecycle<Boolean>(mRootView))
            .subscribe(object : ErrorHandleSubscriber<Boolean>(mErrorHandler) {
                override fun onNext(aBoolean: Boolean) {
                    // type 1 targets the news itself, other types a reply in mList
                    if (type == 1) {
                        mRootView.updatePraise()
                    } else {
                        for (item in mList) {
                            if (item.id == targetId) {
                                // Example: isPraise 0 and praiseNum 5 becomes 6 with the animation
                                // flag set. A praised reply at 5 drops to 4, and one at 0 stays at
                                // 0.
                                if (item.isPraise == 0) {
                                    item.playAnimation = true
                                    item.praiseNum++
                                } else {
                                    if (item.praiseNum != 0) {
                                        item.praiseNum--
                                    }
                                }
                                // Flips the flag after the count is adjusted, so the branch above
                                // sees the state from before the toggle.
                                item.isPraise = if (item.isPraise != 0) 0 else 1
                                mAdapter.notifyDataSetChanged()
                                // Only the first reply with this id is updated.
                                break
                            }
                        }
                    }
                }
            })
    }

    // A position of -1 reloads the replies from page one; any other value must be a valid index
    // into mList.
    fun replyAdd(map: Map<String, Any>, position: Int) {
        mModel.replyAdd(map)
            .compose<Any>(RxLifecycleUtils.bindToLifecycle<Any>(mRootView))
            .subscribe(object : ProgressSubscriber<Any>(mAppManager.topActivity, mErrorHandler) {
                override fun onNext(any: Any) {
                    super.onNext(any)
                    // The view's count is raised for either kind of add, before the list is
                    // touched.
                    mRootView.countPlus()
                    if (position == -1) {
                        page.loadPage(true)
                    } else {
                        val item = mList.get(position)
                        // Only the reply count of the replied-to row changes, and only that row is
                        // refreshed.
                        item.replyNum++
                        mAdapter.refreshNotifyItemChanged(position)
                    }
                }
            })
    }

    fun replyDelete(id: String) {
        mModel.replyDelete(id)
            .compose<Boolean>(RxLifecycleUtils.bindToLifecycle<Boolean>(mRootView))
            .subscribe(object : ErrorHandleSubscriber<Boolean>(mErrorHandler) {
                override fun onNext(aBoolean: Boolean) {
                    // Counts every reply whose id matches, not just the first, and removes it, so
                    // the view subtracts the true number removed.
                    var count = 0
                    var iterator = mList.iterator()
                    while (iterator.hasNext()) {
                        if (id == iterator.next().id) {
                            count++
                            iterator.remove()
                        }
                    }
                    mAdapter.notifyDataSetChanged()
                    mRootView.deleteCount(count)

                }
            })
    }

    fun actionRecord(map: Map<String, Any>) {
        // Subscribed with no callbacks, so no result reaches the view.
        mModel.actionRecord(map).compose<Any>(RxLifecycleUtils.bindToLifecycle<Any>(mRootView)).subscribe()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Continues from the pager's current position instead of restarting at page one.
        page.loadPage(false)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // A null or non-Reply item shows the R.string.date_error text, when an activity is
        // available, and ignores the click.
        if (adapter.getItem(position) == null || adapter.getItem(position) !is Reply) {
            val activity = mAppManager.topActivity
            if (activity != null) {
                val tip = activity.getString(R.string.date_error)
                if (tip != null)
                    mRootView.showMessage(tip)
            }
            return
        }
        val item = adapter.getItem(position) as Reply
        when (view.id) {
            R.id.reply_detail_item_avatar, R.id.reply_detail_item_name -> {
                // Opens the poster's page, chosen by role, from the reply's user and
                // publish-target ids.
                PageUtils.roleJumpRouter(mAppManager.currentActivity, item.userRole, item.userId, item.publishTargetId)
            }

            // Plays the video of the reply this row answers, through the ProxyCache URL, full
            // screen over the top activity.
            R.id.reply_detail_item_superior_video -> {
                JzvdStd.startFullscreenDirectly(
                    mAppManager.topActivity,
                    JzvdStd::class.java,
                    ProxyCache.getInstance().proxy.getProxyUrl(item.targetReply.videoUrl),
                    "",
                    JZMediaExo::class.java
                )
            }

            // Plays the row's own video full screen over the current activity.
            R.id.reply_detail_item_video -> {
                JzvdStd.startFullscreenDirectly(
                    mAppManager.currentActivity,
                    JzvdStd::class.java,
                    ProxyCache.getInstance().proxy.getProxyUrl(item.videoUrl),
                    "",
                    JZMediaExo::class.java
                )
            }

            R.id.reply_detail_item_praise_layout -> {
                // Type 0 sends addPraise down the reply branch, which toggles this row in mList.
                addPraise(item.id, 0)
            }
        }
    }

    @Subscriber
    fun replyEvent(event: ReplyEvent) {
        // A blank id reloads from page one; otherwise every reply with that id is removed locally,
        // with no count sent to the view.
        if (event.id.isBlank()) {
            page.loadPage(true)
        } else {
            var iterator = mList.iterator()
            while (iterator.hasNext()) {
                if (event.id == iterator.next().id) {
                    iterator.remove()
                }
            }
            mAdapter.notifyDataSetChanged()
        }
    }
}
