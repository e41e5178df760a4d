/*
 * Declares the view and model sides of an MVP screen that loads a LuckInfo list, fetches
 * AuctionProductType categories and can mark an item as wanted.
 */
package com.dralania.mokeng.module.newversion.di

import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView
import com.dralania.mokeng.app.data.entity.LuckInfo
import com.dralania.mokeng.app.data.entity.newversion.AuctionProductType
import io.reactivex.Observable

interface ProtoListContract1 {

    interface View : IView {
        /**
         * Takes a flag telling the view whether loading finished.
         */
        fun hideLoading(complete: Boolean)
    }

    interface Model : IModel {
        fun luckList(map: Map<String,Any>) : Observable<List<LuckInfo>>
        fun moLiClassify() : Observable<List<AuctionProductType>>
        fun addWant(pId: String) : Observable<Int>
    }
}
