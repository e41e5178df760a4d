/*
 * Presenter for the edit screen. productEdit passes the form map to the model and binds the
 * request to the view's lifecycle. On success it shows a message, closes the screen and posts a
 * home refresh event. The error handler and app manager are field-injected by Dagger right after
 * construction, so they are ready before any call.
 */
package com.dralania.mokeng.module.product.productCreate.di

import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.AppManager
import com.jess.arms.mvp.BasePresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.event.RefreshHomeEvent
import com.dralania.mokeng.app.utils.ProgressSubscriber
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import org.simple.eventbus.EventBus
import javax.inject.Inject

@ActivityScope
class ProductEditPresenter @Inject constructor(model: ProductEditContract.Model, rootView: ProductEditContract.View) : BasePresenter<ProductEditContract.Model, ProductEditContract.View>(model, rootView) {
    @Inject
    lateinit var mErrorHandler: RxErrorHandler

    @Inject
    lateinit var mAppManager: AppManager

    fun productEdit(map: Map<String, Any>){
        mModel.productEdit(map)
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : ProgressSubscriber<Boolean>(mAppManager.topActivity,mErrorHandler) {
                override fun onNext(aBoolean: Boolean) {
                    super.onNext(aBoolean)
                    // If no top activity exists, the message is skipped. The screen still closes,
                    // and the refresh event is still posted.
                    mAppManager.topActivity?.getString(R.string.publish_success)?.let { mRootView.showMessage(it) }
                    mRootView.killMyself()
                    //刷新主页
                    EventBus.getDefault().post(RefreshHomeEvent(),"TAG_Refresh_Home")

                }
            })
    }
}
