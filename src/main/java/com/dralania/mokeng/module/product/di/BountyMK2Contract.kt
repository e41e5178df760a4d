/*
 * Declares the MVP pair for the second bounty screen. Compared with BountyContract, the Model
 * returns a MoLiRewardResult instead of a congratulation list and adds a recharge record query.
 * The View's updateDetail also takes a fragment flag.
 */
package com.dralania.mokeng.module.product.di

import androidx.fragment.app.FragmentManager
import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView
import com.dralania.mokeng.app.data.entity.LuckDetail
import com.dralania.mokeng.app.data.entity.LuckRecord
import com.dralania.mokeng.app.data.entity.RechargeRecord
import com.dralania.mokeng.app.data.entity.newversion.MoLiRewardResult
import io.reactivex.Observable

interface BountyMK2Contract {
    interface Model : IModel {
        fun luckDetail(pId: String): Observable<LuckDetail>
        fun luckResult(pId: String): Observable<MoLiRewardResult>
        fun luckRecord(map: Map<String, Any>): Observable<MutableList<LuckRecord>>
        fun shareWord(targetId: String, type: Int): Observable<String>
        fun addWant(targetId: String, type: Int): Observable<Int>
        fun oqRecord(map: Map<String, Any>): Observable<MutableList<RechargeRecord>>
    }

    interface View : IView {
        fun wantResult(result: Int)
        /**
         * The flag is passed through alongside the detail.
         */
        fun updateDetail(detail: LuckDetail, fragment: Boolean)
        fun hideLoading(complete: Boolean)
        fun getSupportFragmentManage(): FragmentManager
    }
}
