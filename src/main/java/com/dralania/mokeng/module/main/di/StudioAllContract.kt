/*
 * Declares the model's two fetches (categories, and one studio page filtered by a parameter map)
 * and the view's loading-end hook.
 */
package com.dralania.mokeng.module.main.di

import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView
import com.dralania.mokeng.app.data.entity.StudioCategory
import com.dralania.mokeng.app.data.entity.StudioInfo
import io.reactivex.Observable

interface StudioAllContract {
    interface Model : IModel {
        fun studioCategoryList(): Observable<List<StudioCategory>>
        fun studioList(map: Map<String, Any>): Observable<List<StudioInfo>>
    }

    interface View : IView {
        /**
         * The presenter passes true only when a page arrived shorter than the page size; errors
         * pass false.
         */
        fun hideLoading(complete: Boolean)
    }
}
