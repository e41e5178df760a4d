/*
 * One buyer entry under a trade listing, Serializable; money and the offered product list default
 * to null when absent.
 */
package com.dralania.mokeng.module.trading.bean

import java.io.Serializable

data class TradingBuyerInfo(
         val id:String,
         val userId:String,
         val userName:String,
         val userAvatar:String,
         val money:String? = null,
         val state: Int,
         val dateStr:String,
         val sellProList:List<TradingProduct>? = null
) : Serializable
