/*
 * Declares the studio home contract. The View receives studio detail, tag series, follow state and
 * homepage counts. The Model offers one Observable per request: detail takes a query map, series
 * take an id and a type, and the follow and homepage-count requests each take a single id.
 */
package com.dralania.mokeng.module.studio.di

import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView
import com.dralania.mokeng.app.data.entity.StudioDetail
import com.dralania.mokeng.app.data.entity.StudioSeries
import com.dralania.mokeng.app.data.entity.UserHomePageNum
import io.reactivex.Observable

interface StudioHomeContract {
    //对于经常使用的关于UI的方法可以定义到IView接口中，如显示隐藏进度条，和显示文字消息
    interface View : IView {
        fun updateStudioDetail(detail: StudioDetail)
        fun selectTagId(tagId: String?, more: Boolean)
        fun updateTag(series: StudioSeries)
        fun updateFollow(follow: Int)
        fun updateHomePageNum(num: UserHomePageNum)
    }

    //Model层定义接口，外部只需关心Model返回的数据，无需关心内部细节,及是否使用缓存
    interface Model : IModel {
        /**
         * Detail takes a free-form query map, while series are fetched per id and type.
         */
        fun studioDetail(p: Map<String, Any>): Observable<StudioDetail>
        fun studioSeries(id: String, type: Int): Observable<StudioSeries>
        fun follow(id: String): Observable<Int>
        fun getUserHomepageNum(id: String): Observable<UserHomePageNum>
    }
}
