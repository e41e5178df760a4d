/*
 * Declares the MVP pair for the bounty screen. Model calls return RxJava Observables for detail,
 * try, records, share text and want. View declares the callbacks that receive results.
 */
package com.dralania.mokeng.module.product.di

import androidx.fragment.app.FragmentManager
import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView
import com.dralania.mokeng.app.data.entity.LuckCongratulation
import com.dralania.mokeng.app.data.entity.LuckDetail
import com.dralania.mokeng.app.data.entity.LuckRecord
import io.reactivex.Observable

interface BountyContract {
    interface Model : IModel {
        fun luckDetail(pId: String): Observable<LuckDetail>
        /**
         * Returns a list of congratulation entries rather than a single result.
         */
        fun luckTry(pId: String): Observable<MutableList<LuckCongratulation>>
        /**
         * The map carries query parameters as key/value pairs.
         */
        fun luckRecord(map: Map<String, Any>): Observable<MutableList<LuckRecord>>
        fun shareWord(targetId: String, type: Int): Observable<String>
        fun addWant(targetId: String, type: Int): Observable<Int>
    }

    interface View : IView {
        fun wantResult(result: Int)
        fun updateDetail(detail: LuckDetail)
        fun hideLoading(complete: Boolean)
        fun getSupportFragmentManage(): FragmentManager
    }
}
