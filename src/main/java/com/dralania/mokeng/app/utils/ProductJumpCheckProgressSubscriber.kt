/*
 * Opens the product detail page with each emitted ProductDetail after ProgressSubscriber's onNext
 * has run. A ServiceException with code "401" shows its message and completes the stream, and
 * every other error follows the base class. The Context must be an Activity, because the
 * constructor casts it for ProgressSubscriber.
 */
package com.dralania.mokeng.app.utils

import android.app.Activity
import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.ProductDetail
import me.jessyan.rxerrorhandler.core.RxErrorHandler

class ProductJumpCheckProgressSubscriber(private val mContext: Context, handler: RxErrorHandler)
    : ProgressSubscriber<ProductDetail>(mContext as Activity, handler) {

    override fun onNext(productDetail: ProductDetail) {
        super.onNext(productDetail)
        ARouter.getInstance()
                .build("/PAGE/product/detail")
                .withObject("KEY_OBJECT", productDetail)
                .navigation()
    }

    override fun onError(e: Throwable) {
        // A "401" service error only shows its message and ends the subscription
        if (e is ServiceException && e.code == "401") {
            CommonUtils.makeText(mContext, e.msg)
            // Ending with onComplete keeps this 401 error away from the RxErrorHandler.
            super.onComplete()
        } else {
            super.onError(e)
        }
    }
}
