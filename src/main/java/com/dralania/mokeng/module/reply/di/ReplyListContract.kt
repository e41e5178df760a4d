/*
 * Defines the reply list screen's view and model: the view exposes a fragment manager and ends
 * loading with a completion flag, while the model returns observables that list, praise or delete
 * replies.
 */
package com.dralania.mokeng.module.reply.di

import androidx.fragment.app.FragmentManager
import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView
import com.dralania.mokeng.app.data.entity.bean.ReplyTotal
import io.reactivex.Observable

interface ReplyListContract {
    interface View : IView {
        fun getMyFragmentManager(): FragmentManager
        fun hideLoading(complete: Boolean)
    }

    interface Model : IModel {
        fun replyList(map: Map<String, Any>): Observable<ReplyTotal>
        fun addPraise(map: Map<String, Any>): Observable<Boolean>
        fun replyDelete(id: String): Observable<Boolean>
    }
}
