package com.dralania.mokeng.app.data.entity

import java.io.Serializable

//商品信息
data class MoLiBuyInfo(
    val coverPic:String,
    val isDiamond:Int,
    val diamondPrice:Double,
    val presentPrice:Double,
    var isFree:Int
):Serializable
