/*
 * MVP contract: the model supplies a detail, fetched without arguments, and a list of results for
 * a pId, and the view takes the loaded detail.
 */
package com.dralania.mokeng.module.product.di

import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView
import com.dralania.mokeng.app.data.entity.BlindBoxCongratulation
import com.dralania.mokeng.app.data.entity.LuckDetail
import io.reactivex.Observable

interface BountyMK4Contract {
    interface View : IView {
        fun updateDetail(detail : LuckDetail)
    }
    interface Model : IModel {
        fun luckDetail(): Observable<LuckDetail>
        fun luckResult(pId : String): Observable<List<BlindBoxCongratulation>>
    }
}
