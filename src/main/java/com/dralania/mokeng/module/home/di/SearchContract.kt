/*
 * Declares the single-search MVP pair: the model turns a parameter map into an Observable of
 * ProductTotal, and the view must implement hideLoading.
 */
package com.dralania.mokeng.module.home.di

import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView
import com.dralania.mokeng.app.data.entity.ProductTotal
import io.reactivex.Observable

interface SearchContract {

    interface View : IView{
        fun hideLoading(complete:Boolean)
    }

    interface Model : IModel{
        fun productSearch(map: Map<String,Any>):Observable<ProductTotal>
    }

}
