/*
 * Declares the view and model sides of the want-list screen.
 */
package com.dralania.mokeng.module.mine.di

import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView
import com.dralania.mokeng.app.data.entity.newversion.HistoryBrowse

import io.reactivex.Observable

interface MineWantContract {
    interface View : IView {
        /**
         * complete is true when the last page was short, meaning no more pages remain.
         */
        fun hideLoading(complete: Boolean)
    }

    interface Model : IModel {
        fun wantList(map: Map<String, Any>): Observable<List<HistoryBrowse>>
        /**
         * Emits the item's new want state, and the presenter treats 1 as wanted.
         */
        fun addWant(pId: String, type: Int): Observable<Int>
    }
}
