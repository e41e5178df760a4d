/*
 * Contract for the transfer pick screen. The view adds nothing to IView, and the model offers two
 * list loads: one for all pending transfers, and one for those of a given prototype.
 */
package com.dralania.mokeng.module.home.di

import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView
import com.dralania.mokeng.app.data.entity.TransferInfo
import io.reactivex.Observable

/**
 * ================================================
 * 转让选款
 *
 */
interface TransferPickContract {

    interface View : IView {

    }

    interface Model : IModel {

        /**
         * 待转数款列表
         */
        fun transferList(): Observable<MutableList<TransferInfo>>

        /**
         * 待转数款列表 (原型列表进入)
         * @param protoId   - 原型ID
         */
        fun transferList(protoId: String): Observable<List<TransferInfo>>
    }
}
