/*
 * MVP contract for order details. The Model returns Rx streams that load, update and confirm an
 * order. The View receives the loaded detail, a showProperty call and a leftTime string.
 */
package com.dralania.mokeng.module.buy.di

import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView
import com.dralania.mokeng.app.data.entity.OrderDetail
import io.reactivex.Observable

interface OrderDetailContract {
    interface View : IView {
        fun updateOrderDetail(detail: OrderDetail)

        fun showProperty()

        fun updateTime(leftTime: String)
    }

    interface Model : IModel {

        fun orderDetail(id: String): Observable<OrderDetail?>

        fun orderUpdate(map: Map<String, Any?>): Observable<Boolean>

        fun orderConfirm(id: String): Observable<Boolean>

    }
}
