/*
 * Declares what the mall studio presenter may call on its view, and which category and studio list
 * requests the model must answer, each as an Observable.
 */
package com.dralania.mokeng.module.studio.di

import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView
import com.dralania.mokeng.app.data.entity.StudioCategory
import com.dralania.mokeng.app.data.entity.StudioInfo
import io.reactivex.Observable

interface MallStudioContract {
    //对于经常使用的关于UI的方法可以定义到IView接口中，如显示隐藏进度条，和显示文字消息
    interface View : IView {
        /**
         * The presenter passes true only when a page returned fewer items than the page size, so
         * no further page exists; errors and completion pass false.
         */
        fun hideLoading(complete: Boolean)
    }

    //Model层定义接口，外部只需关心Model返回的数据，无需关心内部细节,及是否使用缓存
    interface Model : IModel {
        // 橱窗分类信息
        fun studioCategoryList(): Observable<List<StudioCategory>>

        // 橱窗信息列表
        fun studioList(map: Map<String, Any>): Observable<List<StudioInfo>>

    }
}
