/*
 * Submits a reply by calling the model, while ProgressSubscriber shows progress and routes errors.
 * On success it broadcasts a ReplyEvent and closes the view.
 */
package com.dralania.mokeng.module.reply.di

import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.AppManager
import com.jess.arms.mvp.BasePresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.app.event.ReplyEvent
import com.dralania.mokeng.app.utils.ProgressSubscriber
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import org.simple.eventbus.EventBus
import javax.inject.Inject

@ActivityScope
class ReplyNewPresenter @Inject constructor(model: ReplyNewContract.Model, rootView: ReplyNewContract.View) :
    BasePresenter<ReplyNewContract.Model, ReplyNewContract.View>(model, rootView) {

    fun replyAdd(map: Map<String, Any>) {
        // bindToLifecycle ties the request to the view's lifecycle, so the subscription is cut
        // when the view goes away.
        mModel.replyAdd(map)
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : ProgressSubscriber<Boolean>(mAppManager.topActivity, mErrorHandler) {
                override fun onNext(aBoolean: Boolean) {
                    super.onNext(aBoolean)
                    // The event is posted before killMyself, so listeners receive it before this
                    // view finishes.
                    EventBus.getDefault().post(ReplyEvent(""))
                    mRootView.killMyself()
                }
            })
    }

    /**
     * Dagger fills these fields after construction, and replyAdd reads them when it subscribes.
     */
    @Inject
    lateinit var mErrorHandler: RxErrorHandler
    @Inject
    lateinit var mAppManager: AppManager
}
