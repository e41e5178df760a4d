/*
 * Declares the view and model sides of an MVP screen that loads NewsInfo items, sends praise for
 * an item and can mark an item as wanted.
 */
package com.dralania.mokeng.module.newversion.di

import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView
import com.dralania.mokeng.app.data.entity.NewsInfo
import io.reactivex.Observable

interface ProtoListContract2 {

    interface View : IView {
        fun hideLoading(complete: Boolean)
    }

    interface Model : IModel {
        fun protoTypeList(map: Map<String,Any>) : Observable<List<NewsInfo>>
        /**
         * Emits a Boolean once the praise request answers.
         */
        fun addPraise(map: Map<String,Any>) : Observable<Boolean>
        fun addWant(pId: String) : Observable<Int>
    }
}
