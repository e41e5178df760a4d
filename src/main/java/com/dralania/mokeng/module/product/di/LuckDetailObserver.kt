package com.dralania.mokeng.module.product.di

import com.dralania.mokeng.app.data.entity.LuckDetail

import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

/**
 * BountyMK1Presenter's detail load: keeps the detail, refills the shared SKU list and shows the
 * detail; `fragment` is passed on to updateDetail.
 */
class LuckDetailObserver(errorHandler: RxErrorHandler, private val presenter: BountyMK1Presenter, private val fragment: Boolean) :
    ErrorHandleSubscriber<LuckDetail>(errorHandler) {

    override fun onNext(t: LuckDetail) {
        presenter.mLuckDetail = t
        val list = presenter.leftList as MutableList<com.dralania.mokeng.app.data.entity.LuckType>
        list.clear()
        list.addAll(t.skuList)
        presenter.skuAdapter.notifyDataSetChanged()
        presenter.view.updateDetail(t, fragment)
    }

    override fun onError(t: Throwable) {
        presenter.view.hideLoading(false)
        super.onError(t)
    }
}
