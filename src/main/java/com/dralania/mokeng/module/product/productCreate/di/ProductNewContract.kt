/*
 * Declares the new-product screen's contract. The model supplies a warning text, adds a product
 * from a parameter map and resolves a location string to a BaiDu result. The view receives the
 * text through updateWarn and the result through updateCity.
 */
package com.dralania.mokeng.module.product.productCreate.di

import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView
import com.dralania.mokeng.app.data.entity.BaiDu
import io.reactivex.Observable

interface ProductNewContract {
    interface View : IView {
        fun updateWarn(text: String)
        fun updateCity(baiDu: BaiDu)
    }

    interface Model : IModel {
        fun productWarn(): Observable<String>
        fun productAdd(map: Map<String, Any>):Observable<Boolean>
        fun baidu(location:String): Observable<BaiDu>
    }
}
