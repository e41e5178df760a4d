/*
 * Declares the view and model interfaces the BountyMK screen's classes share. The model returns
 * RxJava Observables for detail, records, share text and addWant. The view receives detail, want
 * results and loading-state callbacks.
 */
package com.dralania.mokeng.module.product.di

import androidx.fragment.app.FragmentManager

import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView
import com.dralania.mokeng.app.data.entity.LuckDetail
import com.dralania.mokeng.app.data.entity.LuckRecord

import io.reactivex.Observable

interface BountyMKContract {

    interface View : IView {

        fun getSupportFragmentManage(): FragmentManager
        fun updateDetail(detail: LuckDetail, fragment: Boolean)
        fun wantResult(result: Int)
        fun hideLoading(complete: Boolean)
        fun gogo()
    }

    //Model层同样定义接口 IModel
    interface Model : IModel {
        fun luckDetail(pId: String): Observable<LuckDetail>
        fun luckRecord(map: Map<String, Any>): Observable<List<LuckRecord>>
        fun shareWord(targetId: String, type:Int): Observable<String>
        /**
         * The Int emitted here has the same type as wantResult's parameter.
         */
        fun addWant(targetId: String, type:Int): Observable<Int>
    }
}
