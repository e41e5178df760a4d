/*
 * Pairs a winning user's avatar with the draw prompt text.
 */
package com.dralania.mokeng.app.data.entity

data class MoLiRoll(
    val userAvatar:String,//中签用户头像
    val text:String //抽中提示信息
)
