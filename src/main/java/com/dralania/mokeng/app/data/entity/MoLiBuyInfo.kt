/*
 * Serializable purchase details; isFree is mutable, and its Int flags are read through functions
 * whose clashing getters JvmName renames.
 */
package com.dralania.mokeng.app.data.entity

import java.io.Serializable

//商品信息
data class MoLiBuyInfo(
    val coverPic:String,
    @get:JvmName("getIsDiamond") val isDiamond:Int,
    val diamondPrice:Double,
    val presentPrice:Double,
    @get:JvmName("getIsFree") var isFree:Int
):Serializable {
    fun isDiamond() = isDiamond
    fun isFree() = isFree
}
