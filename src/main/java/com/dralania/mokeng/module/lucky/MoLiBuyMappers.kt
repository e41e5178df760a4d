/*
 * Supplies MoLiBuyDialog's RxJava mapping functions and its payment entry points. Each mapper
 * passes the response's result through as it is, and every call creates a new Function object.
 */
package com.dralania.mokeng.module.lucky

import com.dralania.mokeng.app.data.entity.CommonResponse
import com.dralania.mokeng.app.data.entity.CouponAmount
import com.dralania.mokeng.app.data.entity.OrderReturn
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.pay.AliPayEntry
import com.dralania.mokeng.app.pay.WeChatPayEntry
import com.dralania.mokeng.app.pay.WeChatPayModel
import io.reactivex.functions.Function

/*
 * MoLiBuyDialog's response unwrappers (each takes the result out of the CommonResponse) and its
 * pay entries (the app-wide singletons).
 */
internal fun couponAmountMapper() = Function<CommonResponse<CouponAmount>, CouponAmount> { it.result }

internal fun moneyMapper() = Function<CommonResponse<UserInfo>, UserInfo> { it.result }

internal fun createOrderMapper() = Function<CommonResponse<OrderReturn>, OrderReturn> { it.result }

internal fun weSignMapper() = Function<CommonResponse<WeChatPayModel>, WeChatPayModel> { it.result }

/**
 * The Alipay sign result is a plain String and is returned unchanged.
 */
internal fun aLiSignMapper() = Function<CommonResponse<String>, String> { it.result }

/**
 * Both entries come from getInstance(), so every caller gets the shared object rather than a new
 * one.
 */
internal fun createAliPayEntry(): AliPayEntry = AliPayEntry.getInstance()

internal fun createWeChatPayEntry(): WeChatPayEntry = WeChatPayEntry.getInstance()
