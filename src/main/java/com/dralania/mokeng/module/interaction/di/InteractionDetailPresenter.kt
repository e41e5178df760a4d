/*
 * Drives the interaction detail screen: it loads the detail, posts replies, praises and follows
 * through the model, and opens products tapped in the adapter. Every request is bound to the
 * view's lifecycle and reports back through view callbacks such as updateInteraction, countPlus,
 * updatePraise and updateFollowState. getDetail records the interaction id that later product taps
 * pass on, so taps before it pass a null id.
 */
package com.dralania.mokeng.module.interaction.di

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.AppManager
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BasePresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.InteractionInfo
import com.dralania.mokeng.app.event.FocusEvent
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.ServiceException
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.simple.eventbus.EventBus
import javax.inject.Inject

@ActivityScope
class InteractionDetailPresenter @Inject
constructor(model: InteractionDetailContract.Model, rootView: InteractionDetailContract.View) : BasePresenter<InteractionDetailContract.Model, InteractionDetailContract.View>(model, rootView), BaseQuickAdapter.OnItemClickListener {
    @Inject
    lateinit var mErrorHandler: RxErrorHandler
    @Inject
    lateinit var mAppManager: AppManager
    @Inject
    lateinit var repositoryManager: IRepositoryManager
    // Last id passed to getDetail; null until then, and sent as KEY_OTHER when a product whose
    // type is not 1 is opened.
    private var interactionId: String? = null

    fun getDetail(targetId: String) {
        interactionId = targetId
        mModel.interactionDetail(targetId)
                .map { item: InteractionInfo ->
                    item.vote?.run {
                        // Every option receives the vote-level isVote and totalVoteNum; with
                        // isVote 1 all options are marked chosen, otherwise none are.
                        for (option in optionList) {
                            option.chose = isVote == 1
                            option.totalVoteNum = totalVoteNum
                        }
                    }
                    item
                }
                .compose(RxLifecycleUtils.bindToLifecycle<InteractionInfo>(mRootView))
                .subscribe(object : ErrorHandleSubscriber<InteractionInfo>(mErrorHandler) {
                    override fun onNext(data: InteractionInfo) {
                        mRootView.updateInteraction(data)
                    }

                    override fun onError(t: Throwable) {
                        // A service error with code "401" shows its message, closes the view and
                        // completes instead of passing the error to the RxErrorHandler.
                        if (t is ServiceException && t.code == "401") {
                            mRootView.showMessage(t.msg)
                            mRootView.killMyself()
                            onComplete()
                        } else {
                            // Any other error ends the loading state with false before the shared
                            // error handler processes it.
                            mRootView.hideLoading(false)
                            super.onError(t)
                        }
                    }

                })
    }

    fun replyAdd(map: Map<String, Any>) {
        mModel.replyAdd(map)
                .compose(RxLifecycleUtils.bindToLifecycle<Boolean>(mRootView))
                .subscribe(object : ProgressSubscriber<Boolean>(mAppManager.topActivity, mErrorHandler) {
                    override fun onNext(isSuccess: Boolean) {
                        super.onNext(isSuccess)
                        // The reply counter is only incremented after a successful response, never
                        // on error.
                        mRootView.countPlus()
                    }
                })
    }

    // The praise request body carries the target id and its type under the keys targetId and type.
    fun addPraise(targetId: String, type: Int) {
        val map: MutableMap<String, Any> = HashMap()
        map["targetId"] = targetId
        map["type"] = type
        mModel.addPraise(map)
                .compose(RxLifecycleUtils.bindToLifecycle<Boolean>(mRootView))
                .subscribe(object : ErrorHandleSubscriber<Boolean>(mErrorHandler) {
                    override fun onNext(isSuccess: Boolean) {
                        mRootView.updatePraise()
                    }
                })
    }

    fun follow(id: String) {
        mModel.follow(id)
                .compose(RxLifecycleUtils.bindToLifecycle<Int>(mRootView))
                .subscribe(object : ProgressSubscriber<Int>(mAppManager.topActivity, mErrorHandler) {
                    override fun onNext(state: Int) {
                        super.onNext(state)
                        // The new follow state is broadcast under the "TAG_Follow" tag together
                        // with the followed id, then this view is updated.
                        EventBus.getDefault().post(FocusEvent(id, state), "TAG_Follow")
                        mRootView.updateFollowState(state)
                    }
                })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Positions that yield null or a non-product item fall through to the date_error message,
        // which is skipped when there is no top activity.
        if (adapter.getItem(position) != null && adapter.getItem(position) is InteractionInfo.InteractionProduct) {
            val item = adapter.getItem(position) as InteractionInfo.InteractionProduct
            // Type 1 products go through PageUtils.productJumpCheck; any other type is routed with
            // a fixed KEY_TYPE of 12 and the current interaction id.
            if (item.type == 1) {
                PageUtils.productJumpCheck((mAppManager.getTopActivity()), item.id)
            } else {
                ARouter.getInstance().build("/PAGE/prssoduct")
                        .withString("KEY_ID", item.id)
                        .withInt("KEY_TYPE", 12)
                        .withString("KEY_OTHER", interactionId)
                        .navigation()
            }
        } else {
            mAppManager.getTopActivity()?.getString(R.string.date_error)?.let { mRootView.showMessage(it) }
        }
    }
}
