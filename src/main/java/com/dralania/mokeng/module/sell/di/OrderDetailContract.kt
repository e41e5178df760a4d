/*
 * Contract between the sell order-detail screen and its data layer: the view receives a loaded
 * OrderDetail, and the model exposes fetching, confirming and map-based updating of an order as
 * observables.
 */
package com.dralania.mokeng.module.sell.di

import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView
import com.dralania.mokeng.app.data.entity.OrderDetail
import io.reactivex.Observable

interface OrderDetailContract {
    //对于经常使用的关于UI的方法可以定义到IView中,如显示隐藏进度条,和显示文字消息
    interface View : IView {
        fun updateOrderDetail(orderDetail: OrderDetail)
    }

    //Model层定义接口,外部只需关心Model返回的数据,无需关心内部细节,及是否使用缓存
    interface Model : IModel {
        fun orderDetail(id: String): Observable<OrderDetail>
        fun orderConfirm(id: String): Observable<Boolean>
        fun orderUpdate(map: Map<String, Any>): Observable<Boolean>
    }
}
