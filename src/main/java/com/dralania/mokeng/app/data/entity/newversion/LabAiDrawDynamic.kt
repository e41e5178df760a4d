/*
 * Holds one entry listed by LabAiDraw; every field, even createTime, is a String.
 */
package com.dralania.mokeng.app.data.entity.newversion

data class LabAiDrawDynamic(
    val id: String,
    val userName: String,
    val userAvatar: String,
    val imgUrl: String,
    val aiDes: String,
    val createTime: String,
)
