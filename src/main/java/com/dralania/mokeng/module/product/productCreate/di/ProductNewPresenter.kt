/*
 * Drives the new-product screen. On start it loads a warning text into the view. productAdd
 * submits the form and, on success, shows a message, closes the screen and posts a home refresh
 * event. getCityName resolves a location into a BaiDu result for the view. Each request is bound
 * to the view's lifecycle. The error handler, app manager and Gson are field-injected by Dagger
 * right after construction.
 */
package com.dralania.mokeng.module.product.productCreate.di

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.google.gson.Gson
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.AppManager
import com.jess.arms.mvp.BasePresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.BaiDu
import com.dralania.mokeng.app.event.RefreshHomeEvent
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.ServiceException
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.simple.eventbus.EventBus
import javax.inject.Inject

@ActivityScope
class ProductNewPresenter @Inject constructor(model: ProductNewContract.Model, rootView: ProductNewContract.View) : BasePresenter<ProductNewContract.Model, ProductNewContract.View>(model, rootView) {
    @Inject
    lateinit var mErrorHandler: RxErrorHandler

    @Inject
    lateinit var mAppManager: AppManager

    @Inject
    lateinit var gson: Gson

    /**
     * Although it is named onCreate, this handler is tied to ON_START. While the presenter
     * observes a lifecycle, the warning is fetched again every time the screen starts, not just
     * once.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onCreate() {
        productWarn()
    }

    private fun productWarn() {
        mModel.productWarn()
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : ErrorHandleSubscriber<String>(mErrorHandler) {
                override fun onNext(text: String) {
                    mRootView.updateWarn(text)
                }

                // onError is overridden without calling super, so the shared error handler is not
                // notified. A failed warning request is only logged, and the view keeps whatever
                // text it had.
                override fun onError(t: Throwable) {
                    t.printStackTrace()
                }
            })
    }

    fun productAdd(map: Map<String, Any>) {
        mModel.productAdd(map).compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : ProgressSubscriber<Boolean>(mAppManager.topActivity,mErrorHandler) {
                override fun onNext(aBoolean: Boolean) {
                    super.onNext(aBoolean)
                    // If no top activity exists, the message is skipped. The screen still closes,
                    // and the refresh event is still posted with the TAG_Refresh_Home tag.
                    mAppManager.topActivity?.getString(R.string.publish_success)?.let { mRootView.showMessage(it) }
                    mRootView.killMyself()
                    //刷新主页
                    EventBus.getDefault().post(RefreshHomeEvent(),"TAG_Refresh_Home")
                }
            })

    }

    /**
     * The location string goes to the model unchanged. The view only hears back through
     * updateCity, and a failure that is not a ServiceException produces no callback.
     */
    fun getCityName(location: String) {
        mModel.baidu(location)
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : ErrorHandleSubscriber<BaiDu>(mErrorHandler) {
                override fun onNext(baiDu: BaiDu) {
                    mRootView.updateCity(baiDu)
                }

                override fun onError(t: Throwable) {
                    // the error body may still carry a usable result
                    if (t is ServiceException){
                        // The exception's json text is parsed into a BaiDu with the injected Gson.
                        // If parsing throws, the exception is logged and updateCity is not called.
                        val json = t.json
                        try {
                            val baiDu = gson.fromJson(json, BaiDu::class.java)
                            mRootView.updateCity(baiDu)
                        }catch (e:Exception){
                            e.printStackTrace()
                        }
                    }
                }
            })
    }
}
