/*
 * Defines the MVP contract for the auction screen: the model exposes one Observable per backend
 * action, and the view receives the loaded detail and the remind result that the presenter pushes
 * to it.
 */
package com.dralania.mokeng.module.auction.di

import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView
import com.dralania.mokeng.app.data.entity.OrderTransferDetail
import com.dralania.mokeng.app.data.entity.newversion.AuctionDetail
import io.reactivex.Observable

interface AuctionContract {

    interface Model : IModel {
        fun auctionDetail(id: String): Observable<AuctionDetail>
        fun replyDelete(id: String): Observable<Boolean>
        fun replyAdd(map: Map<String, Any>): Observable<Boolean>
        fun dynamicPraise(map: Map<String, Any>): Observable<Boolean>
        fun addWant(pId: String): Observable<Int>
        fun productTransferInfo(id: String): Observable<OrderTransferDetail>
        /**
         * AuctionModel passes the type argument to the service unchanged.
         */
        fun auctionRemind(targetId: String, type: Int): Observable<Int>
        fun auctionOffShelves(id: String): Observable<Boolean>
    }

    interface View : IView {
        fun updateDetail(detail: AuctionDetail)
        fun updateRemind(remind: Int)
    }
}
