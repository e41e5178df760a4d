/*
 * MVP contract for the buy-demand order screen. The model exposes requests as Observables for
 * addresses, express, WeChat and Alipay signing, money, coupon amount, order submission and
 * deposit visibility. The view receives address, coupon money, deposit and share updates.
 */
package com.dralania.mokeng.module.mine.di

import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView
import com.dralania.mokeng.app.data.entity.AddressInfo
import com.dralania.mokeng.app.data.entity.CouponAmount
import com.dralania.mokeng.app.data.entity.Express
import com.dralania.mokeng.app.data.entity.OrderReturn
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.pay.WeChatPayModel
import io.reactivex.Observable

interface BuyDemandOrderContract {
    interface Model : IModel {

        fun addressList(): Observable<List<AddressInfo>>

        fun expressMoney(map: Map<String, Any>): Observable<Express>

        fun wePaySign(orderId: String): Observable<WeChatPayModel>

        fun aliPaySign(orderId: String): Observable<String>

        fun getMoney(): Observable<Any>

        fun couponAmount(map: Map<String, Any>): Observable<Any>

        fun buyDemandOrderSubmit(map: Map<String, Any>): Observable<OrderReturn>

        fun orderDepositVisible(pId: String, type: Int): Observable<Int>
    }

    interface View : IView {
        fun updateAddress(address: AddressInfo?)
        /**
         * Callers may omit changeUseMoney, which then defaults to false; in Kotlin, overrides
         * inherit this default but may not redeclare it.
         */
        fun updateCouponMoney(userInfo: UserInfo, couponAmount: CouponAmount, changeUseMoney: Boolean = false)

        fun updateDeposit(deposit: Int)

        fun productShare()
    }
}
