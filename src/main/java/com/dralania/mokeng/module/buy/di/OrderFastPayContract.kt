/*
 * MVP contract for the fast-pay screen: the model loads merged order info for a role type, and the
 * view shows a bottom summary of count and money.
 */
package com.dralania.mokeng.module.buy.di

import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView
import com.dralania.mokeng.app.data.entity.OrderMergeInfo
import io.reactivex.Observable

interface OrderFastPayContract {
    //对于经常使用的关于UI的方法可以定义到IView中,如显示隐藏进度条,和显示文字消息
    interface View : IView {
        fun updateBottom(count: Int, money: Double)
    }

    interface Model : IModel {
        fun orderMerge(roleType: Int): Observable<List<OrderMergeInfo>>
    }
}
