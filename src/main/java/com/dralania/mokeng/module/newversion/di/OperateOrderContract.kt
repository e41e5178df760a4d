/*
 * Defines the MVP contract shared by direct ordering and auction ordering. The Model exposes each
 * network request as an RxJava Observable. The View receives results through separate callbacks
 * for coupon amounts, express fees, the delivery address, the deposit and product sharing. Model
 * methods share no state, so the contract imposes no call order. The pay-sign methods each take an
 * order id as a plain String.
 */
package com.dralania.mokeng.module.newversion.di

import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView
import com.dralania.mokeng.app.data.entity.AddressInfo
import com.dralania.mokeng.app.data.entity.CouponAmount
import com.dralania.mokeng.app.data.entity.Express
import com.dralania.mokeng.app.data.entity.OrderReturn
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.data.entity.newversion.AliActivity
import com.dralania.mokeng.app.pay.WeChatPayModel
import io.reactivex.Observable

/**
 * @des 直接下单和竞拍下单的合并
 */
interface OperateOrderContract {
    interface View : IView {
        /**
         * changeUseMoney defaults to false, so callers that only refresh coupon data can omit it.
         */
        fun updateCouponMoney(userInfo: UserInfo, couponAmount: CouponAmount, changeUseMoney: Boolean = false)
        fun updateExpress(express: Express)
        /**
         * The address is nullable, so the view must also handle the case where there is no address
         * to show.
         */
        fun updateAddress(address: AddressInfo?)//更新地址
        fun updateDeposit(deposit: Int)
        fun productShare()
    }

    interface Model : IModel {
        //获取虚拟币
        fun getMoney(): Observable<Any>

        //用户优惠券和抵扣
        fun couponAmount(map: Map<String, Any?>): Observable<Any>

        //快递选择
        fun expressMoney(map: Map<String, Any>): Observable<Express>

        //优惠券是否可用
        fun auctionCoupon(orderId: String): Observable<Any>

        //获取地址
        fun addressList(): Observable<List<AddressInfo>>

        //直接下单
        fun orderAdd(map: Map<String, Any?>): Observable<OrderReturn>

        //竞拍下单
        fun auctionOrder(map: Map<String, Any>): Observable<OrderReturn>
        /**
         * Takes a map with nullable values like orderAdd, whereas auctionOrder and expressMoney
         * require non-null values.
         */
        fun orderTransferAdd(map: Map<String, Any?>): Observable<OrderReturn>
        /**
         * Takes the product id and an Int type as separate arguments instead of a map.
         */
        fun orderDepositVisible(pId: String, type: Int): Observable<Int>


        //支付宝
        fun aliActivity(): Observable<List<AliActivity>>
        /**
         * Emits the sign as a plain String, whereas wePaySign emits a structured WeChatPayModel.
         */
        fun aliPaySign(orderId: String): Observable<String>
        //微信
        fun wePaySign(orderId: String): Observable<WeChatPayModel>
    }
}
