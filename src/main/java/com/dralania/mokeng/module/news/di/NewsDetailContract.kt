/*
 * Sets the MVP contract for the news detail screen: the presenter fetches through Model, where
 * each call returns an RxJava Observable, and pushes results into View. Model covers detail
 * loading, replies, praise and action records, while View exposes the fragment manager and update
 * hooks.
 */
package com.dralania.mokeng.module.news.di

import androidx.fragment.app.FragmentManager
import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView
import com.dralania.mokeng.app.data.entity.InteractionInfo
import com.dralania.mokeng.app.data.entity.bean.ReplyTotal
import io.reactivex.Observable

interface NewsDetailContract {

    interface View : IView {
        fun getMyFragmentManager(): FragmentManager
        fun updateNewsInfo(newsInfo: InteractionInfo)
        fun updatePraise()
        fun countPlus()
        fun deleteCount(position: Int)
        fun hideLoading(isAll: Boolean)
    }

    interface Model : IModel {
        fun newsDetail(id: String): Observable<InteractionInfo>
        fun studioNoticeDetail(id: String): Observable<InteractionInfo>
        fun replyAdd(body: Map<String, Any>): Observable<Boolean>
        fun replyList(body: Map<String, Any>): Observable<ReplyTotal>
        fun replyDelete(id: String): Observable<Boolean>
        fun addPraise(body: Map<String, Any>): Observable<Boolean>
        /**
         * In RxJava 2 an Observable<Void> cannot emit items, so callers only see completion or an
         * error.
         */
        fun actionRecord(action: Map<String, Any>): Observable<Void>
    }
}
