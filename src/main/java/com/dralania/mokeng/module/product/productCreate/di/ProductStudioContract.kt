/*
 * Declares the studio screen's contract. The view adds a hideLoading that takes a completion flag.
 * The model offers a studio category list and a studio list requested with a parameter map.
 */
package com.dralania.mokeng.module.product.productCreate.di

import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView
import com.dralania.mokeng.app.data.entity.StudioCategory
import com.dralania.mokeng.app.data.entity.StudioInfo
import io.reactivex.Observable

interface ProductStudioContract {
    interface View : IView{
        fun hideLoading(complete: Boolean)
    }
    interface Model : IModel{
        fun studioCategoryList():Observable<List<StudioCategory>>
        fun studioList(map:Map<String,Any>): Observable<List<StudioInfo>>
    }
}
