/*
 * Splits the grid page between a view that shows a LuckDetail, want results and loading state, and
 * a model whose two calls return Observables; LuckDetailObserver and OnceMoreObserver drive the
 * view's updateDetail, hideLoading and gogo.
 */
package com.dralania.mokeng.module.product.di

import androidx.fragment.app.FragmentManager

import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView
import com.dralania.mokeng.app.data.entity.LuckDetail

import io.reactivex.Observable

/**
 * BountyMK1Activity (the grid version of the MoLi page) and its presenter.
 */
interface BountyMK1Contract {

    interface View : IView {

        fun getSupportFragmentManage(): FragmentManager
        fun updateDetail(detail: LuckDetail, fragment: Boolean)
        fun wantResult(result: Int)
        fun hideLoading(complete: Boolean)
        fun gogo()
    }

    interface Model : IModel {
        fun luckDetail(pId: String): Observable<LuckDetail>
        fun addWant(targetId: String, type: Int): Observable<Int>
    }
}
