/*
 * Declares the view and model sides of an MVP screen that loads a ProtoInfo list from query
 * parameters and can mark an item as wanted.
 */
package com.dralania.mokeng.module.newversion.di

import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView
import com.dralania.mokeng.app.data.entity.newversion.ProtoInfo
import io.reactivex.Observable

interface ProtoListContract {

    interface View : IView {
        fun hideLoading(complete: Boolean)
    }

    interface Model : IModel {
        /**
         * Query map values may be null here, unlike the other contracts in this package.
         */
        fun protoTypeList(map: Map<String, Any?>) : Observable<List<ProtoInfo>>

        fun addWant(pId: String) : Observable<Int>
    }
}
