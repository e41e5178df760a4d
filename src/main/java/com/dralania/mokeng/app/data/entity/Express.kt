package com.dralania.mokeng.app.data.entity

/**
 * 快递价格
 */
data class Express (
    val expressType:Int,
    val expressPrice:Double? = 0.0,
    val money:Double = 0.0
)
