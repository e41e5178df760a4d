/*
 * Groups a user's info with their VIP privilege list, VIP levels and privilege coupons in one
 * value.
 */
package com.dralania.mokeng.app.data.entity.newversion

import com.dralania.mokeng.app.data.entity.UserInfo

data class IntegralDetail(
    val userInfo: UserInfo,
    val vipEquityArr: List<IntegralEquity>,//特权列表
    val vipLevelArr: List<IntegralLevel>,//vip等级
    val vipCouponArr: List<IntegralCoupon>//特权优惠券
)
