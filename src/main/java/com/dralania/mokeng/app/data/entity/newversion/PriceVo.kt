package com.dralania.mokeng.app.data.entity.newversion

//用户价格赏配置-自动买入
data class PriceVo(
    val desc: String,
    val lowPrice: String,
    val highPrice: String,
    var isSelected: Boolean = false
)
