package com.dralania.mokeng.app.data.entity

import java.io.Serializable

/**
 * desc   : 订单返回接口entity
 */
data class OrderReturn(val id: String, val orderId: String, val baseOrderId: String, val orderCode: String,
                val state: Int, val orderType: Int, val buyCounts: Int, val goPay: Int, val orderMoney: Double, var type: Int, val payMoney: Float) : Serializable
