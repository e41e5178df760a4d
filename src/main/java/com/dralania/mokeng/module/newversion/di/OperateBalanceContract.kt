/*
 * Declares the two sides of the balance-operation MVP screen: the Model exposes each server
 * request as an Observable, and the View exposes methods that take the values to display.
 */
package com.dralania.mokeng.module.newversion.di

import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView
import com.dralania.mokeng.app.data.entity.AddressInfo
import com.dralania.mokeng.app.data.entity.CouponAmount
import com.dralania.mokeng.app.data.entity.Express
import com.dralania.mokeng.app.data.entity.OrderReturn
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.pay.WeChatPayModel

import io.reactivex.Observable

interface OperateBalanceContract {

    interface Model : IModel {
        fun getMoney(): Observable<Any>
        fun expressMoney(map: Map<String, Any>): Observable<Express>
        fun couponAmount(map: Map<String, Any>): Observable<Any>
        /**
         * Only addressList and the typed calls give callers a concrete type, because getMoney and
         * couponAmount emit results typed only as Any.
         */
        fun addressList(): Observable<MutableList<AddressInfo>>

        fun orderSupplement(map: Map<String, Any>): Observable<OrderReturn>

        fun orderReserveSupplement(map: Map<String, Any>): Observable<OrderReturn>


        fun orderDepositVisible(pId: String): Observable<Int>
        fun aliPaySign(orderId: String): Observable<String>
        fun wePaySign(orderId: String): Observable<WeChatPayModel>


    }

    /**
     * Of these methods, only updateAddress accepts null, so the other updates always receive a
     * value.
     */
    interface View : IView {
        fun updateDeposit(deposit: Int)
        fun productShare()
        fun updateAddress(address: AddressInfo?)
        fun updateExpress(express: Express)
        /**
         * changeUseMoney defaults to false, so callers that leave it out get the false case.
         */
        fun updateCouponMoney(userInfo: UserInfo, couponAmount: CouponAmount, changeUseMoney: Boolean = false)
    }
}
