package com.dralania.mokeng.app.data.entity.newversion

//详情地板的特权
data class Privilege(
    val name: String,
    val icon: String
)
