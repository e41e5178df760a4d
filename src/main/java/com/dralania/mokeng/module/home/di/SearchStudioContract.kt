/*
 * Contract for studio prototype search: the model maps a parameter map to an observable list, and
 * the view ends loading with a finished flag.
 */
package com.dralania.mokeng.module.home.di

import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView
import com.dralania.mokeng.app.data.entity.StudioPrototype
import io.reactivex.Observable

interface SearchStudioContract {
    interface View : IView {
        fun hideLoading(isFinished: Boolean)
    }

    interface Model : IModel {
        fun studioPrototypeSearch(map: Map<String, Any>): Observable<MutableList<StudioPrototype>>
    }
}
