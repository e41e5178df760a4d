/*
 * Declares the edit screen's contract: a view that needs only IView's members, and a model that
 * turns a parameter map into an Observable<Boolean>.
 */
package com.dralania.mokeng.module.product.productCreate.di

import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView
import io.reactivex.Observable

interface ProductEditContract {
    interface View : IView
    interface Model : IModel {
        fun productEdit(map: Map<String, Any>): Observable<Boolean>
    }
}
