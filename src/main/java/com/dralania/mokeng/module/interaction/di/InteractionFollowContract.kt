/*
 * Declares the view and model sides of the follow list: the model returns network streams of list
 * items, praise results and action records, each built from a parameter map.
 */
package com.dralania.mokeng.module.interaction.di

import androidx.fragment.app.FragmentManager
import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView
import com.dralania.mokeng.app.data.entity.InteractionInfo
import io.reactivex.Observable

interface InteractionFollowContract {
    interface View: IView {
        fun hideLoading(complete: Boolean)

        /**
         * May be null, so callers must check it before use.
         */
        val myFragmentManager: FragmentManager?
    }

    interface Model: IModel {

        fun dynamicFollowList(map: Map<String, Any>): Observable<List<InteractionInfo>>

        fun addPraise(map: Map<String, Any>): Observable<Boolean>

        fun actionRecord(map: Map<String, Any>): Observable<Void>
    }
}
