/*
 * Drives the reply detail screen by loading the child replies of a target through a paged loader
 * and by handling the posting, deleting and praising of replies. Loaded replies live in mList,
 * which is the same scoped list that backs mAdapter, so changes show after notifyDataSetChanged.
 * After a successful add or delete, the presenter reloads from the first page, adjusts the view's
 * count and posts a ReplyEvent. Every subscription is bound to the view's lifecycle, and errors go
 * to mErrorHandler.
 */
package com.dralania.mokeng.module.reply.di

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.AppManager
import com.jess.arms.mvp.BasePresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.Reply
import com.dralania.mokeng.app.data.entity.bean.ReplyTotal
import com.dralania.mokeng.app.event.ReplyEvent
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.app.video.JZMediaExo
import com.dralania.mokeng.app.video.ProxyCache
import com.dralania.mokeng.module.interaction.adapter.InteractionReplyAdapter
import com.dralania.video.JzvdStd
import javax.inject.Inject
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.simple.eventbus.EventBus

@ActivityScope
class ReplyDetailPresenter @Inject constructor(model: ReplyDetailContract.Model, rootView: ReplyDetailContract.View) : BasePresenter<ReplyDetailContract.Model, ReplyDetailContract.View>(model, rootView), BaseQuickAdapter.OnItemChildClickListener{
    @Inject
    lateinit var mErrorHandler: RxErrorHandler
    @Inject
    lateinit var mAppManager: AppManager
    /**
     * Built by ReplyDetailModule1 around the same scoped list that is injected as mList.
     */
    @Inject
    lateinit var mAdapter: InteractionReplyAdapter
    @Inject
    lateinit var mList: MutableList<Reply>
    private var type = 0
    internal var mTargetId: String? = null//目标ID
    /**
     * mTargetId is assigned before the first load because load reads it to build the request. type
     * is stored afterwards, and the load does not read it.
     */
    fun init(targetId: String,type:Int) {
        mTargetId = targetId
        page.loadPage(true)
        this.type = type
    }

    fun refresh(){
        page.loadPage(true)
    }


    /**
     * On success, the list is reloaded from page one, a ReplyEvent with an empty id is posted, and
     * the view's count rises by one.
     */
    fun replyAdd(map: Map<String, Any>) {
        mModel.replyAdd(map).compose(RxLifecycleUtils.bindToLifecycle(mRootView)).subscribe(object : ProgressSubscriber<Boolean>(mAppManager.topActivity,mErrorHandler) {
            override fun onNext(aBoolean: Boolean) {
                super.onNext(aBoolean)
                page.loadPage(true)
                EventBus.getDefault().post(ReplyEvent(""))
                mRootView.countPlus()
            }
        })
    }

    /**
     * On success, the list reloads from page one and the count drops by one. When finish is true,
     * the screen also closes.
     */
    fun replyDelete(id: String,finish: Boolean = false) {
        mModel.replyDelete(id).compose(RxLifecycleUtils.bindToLifecycle(mRootView)).subscribe(object : ErrorHandleSubscriber<Boolean>(mErrorHandler) {
            override fun onNext(aBoolean: Boolean) {
                page.loadPage(true)
                mRootView.deleteCount(1)
                EventBus.getDefault().post(ReplyEvent(id))
                if (finish)
                    mRootView.killMyself()
            }
        })
    }

    /**
     * Praises the given target with type 0 and then only asks the view to refresh its count. mList
     * is left unchanged.
     */
    fun addPraise(targetId: String){
        val map = HashMap<String,Any>()
        map["targetId"] = targetId
        map["type"] = 0
        mModel.addPraise(map).compose(RxLifecycleUtils.bindToLifecycle(mRootView)).subscribe(object : ErrorHandleSubscriber<Boolean>(mErrorHandler) {
            override fun onNext(t: Boolean) {
                mRootView.updateCount()
            }
        })
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // If the item is missing or not a Reply, the method shows the date_error string (when a
        // top activity exists) and stops there.
        if(adapter.getItem(position)==null||adapter.getItem(position)!is Reply){
            mAppManager.topActivity?.getString(R.string.date_error)?.let { mRootView.showMessage(it) }
            return
        }
        val reply = adapter.getItem(position) as Reply
        when (view.id) {
            R.id.reply_detail_item_avatar,R.id.reply_detail_item_name -> {
                PageUtils.roleJumpRouter(mAppManager.currentActivity,reply.userRole,reply.userId,reply.publishTargetId)
            }
            R.id.reply_detail_item_praise_layout -> {//点赞赞
                    mModel.addPraise(linkedMapOf<String,Any>().apply {
                        this["targetId"] = reply.id
                        this["type"] = 0
                    })
                    .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                    .subscribe(object : ErrorHandleSubscriber<Boolean>(mErrorHandler) {
                        override fun onNext(aBoolean: Boolean) {
                            // Toggles the local praise state. For example, praiseNum 3 with
                            // isPraise 0 becomes 4 with isPraise 1 and starts the animation. The
                            // reverse toggle lowers the count but never below 0.
                            if (mList[position].isPraise == 0) {
                                mList[position].playAnimation = true
                                mList[position].praiseNum =  mList[position].praiseNum+1
                            } else {
                                if (mList[position].praiseNum != 0)  mList[position].praiseNum=mList[position].praiseNum-1
                            }
                            mList[position].isPraise = if (mList[position].isPraise == 0) 1 else 0
                            mAdapter.notifyDataSetChanged()
                        }

                    })
            }
            R.id.reply_detail_item_video->{
                JzvdStd.startFullscreenDirectly(mAppManager.currentActivity, JzvdStd::class.java, ProxyCache.getInstance().proxy.getProxyUrl(reply.videoUrl),"",JZMediaExo::class.java)
            }
            R.id.reply_detail_item_superior_video->{
                // Plays the video of the reply being answered, taken from targetReply, through the
                // same proxy cache.
                JzvdStd.startFullscreenDirectly(mAppManager.topActivity, JzvdStd::class.java, ProxyCache.getInstance().proxy.getProxyUrl(reply.targetReply.videoUrl),"",JZMediaExo::class.java)
            }
        }
    }

    /**
     * Created on first access in init or refresh. Each call to load reads the current mTargetId
     * again.
     */
    internal val page: IPage by lazy {
        object : Page1() {
            override fun load(pageNumber: Int, count: Int) {
                val map = HashMap<String, Any>()
                map["pageNumber"] = pageNumber
                map["pageSize"] = count
                // targetId is sent only when mTargetId is non-blank. Otherwise, the request
                // carries just the paging fields.
                if (!mTargetId.isNullOrBlank()){
                    map["targetId"] = mTargetId!!
                }

                mModel.replyChildren(map).compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                        .subscribe(object : ErrorHandleSubscriber<ReplyTotal>(mErrorHandler) {
                            override fun onNext(replyTotal: ReplyTotal) {
                                // The first page replaces the list, and later pages append to it.
                                if (isFirstPage) {
                                    mList.clear()
                                }
                                mList.addAll(replyTotal.records)
                                mAdapter.notifyDataSetChanged()
                                // True marks the last page. With pageSize 1000, a response of 20
                                // records passes true, and a response of 1000 records passes
                                // false.
                                mRootView.hideLoading(replyTotal.records.size<pageSize)
                                // Reports the total number of replies loaded so far, not just the
                                // size of this page.
                                mRootView.updateCount(mList.size)
                                page.finishLoad(replyTotal.records.size>0)
                            }

                            override fun onComplete() {
                                super.onComplete()
                                page.finishLoad()
                                mRootView.hideLoading(false)
                            }

                            override fun onError(t: Throwable) {
                                // Ends the loading state before super.onError passes the error to
                                // mErrorHandler.
                                this@ReplyDetailPresenter.page.finishLoad(false)
                                mRootView.hideLoading(false)
                                super.onError(t)
                            }

                        })
            }
        }.also { it.pageSize = 1000 }//一次最多取1000条
    }
}
