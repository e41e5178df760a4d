package com.dralania.mokeng.app.data.entity

//获取单抽类别信息
data class LuckTypeSingle(
    val sort:Int,
    var selected:Boolean = false
)
