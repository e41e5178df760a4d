package com.dralania.mokeng.module.product.di

import com.dralania.mokeng.app.data.entity.LuckDetail

import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

/**
 * BountyMK1Presenter.onceMore: shows the fresh detail, then opens the buy dialog again (also when
 * the reload fails, with the detail already shown).
 */
class OnceMoreObserver(errorHandler: RxErrorHandler, private val presenter: BountyMK1Presenter) :
    ErrorHandleSubscriber<LuckDetail>(errorHandler) {

    override fun onNext(t: LuckDetail) {
        presenter.mLuckDetail = t
        presenter.view.updateDetail(t, true)
        presenter.view.gogo()
    }

    override fun onError(t: Throwable) {
        presenter.view.gogo()
    }
}
