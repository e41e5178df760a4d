package com.dralania.mokeng.app.data.entity

/**
 * 描述 : 充值记录实体类
 */
data class RechargeRecord(
    val type: Int,
    val money: String,
    val des: String,
    val createTime: String,
    val diamond: Double,
    val num: Double
)
