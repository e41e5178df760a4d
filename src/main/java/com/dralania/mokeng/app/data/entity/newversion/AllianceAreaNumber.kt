package com.dralania.mokeng.app.data.entity.newversion

/**
 * 获取联盟的会员人数接口返回的数据
 */
data class AllianceAreaNumber(
    val total: String,
    val num: String,
    val list: List<String>
)
