/*
 * Declares the view and model sides of the official list: the model fetches list items and sends
 * praise, each as a network stream built from a parameter map.
 */
package com.dralania.mokeng.module.interaction.di

import androidx.fragment.app.FragmentManager
import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView
import com.dralania.mokeng.app.data.entity.InteractionInfo
import io.reactivex.Observable

interface InteractionOfficialContract {
    interface View: IView {
        fun hideLoading(complete: Boolean)

        /**
         * May be null; check it before use.
         */
        val myFragmentManager: FragmentManager?
    }

    interface Model: IModel {
        fun dynamicOfficialList(map: Map<String, Any>): Observable<List<InteractionInfo>>

        fun addPraise(map: Map<String, Any>): Observable<Boolean>
    }
}
