package com.dralania.mokeng.app.data.entity.newversion

import java.io.Serializable

/**
 * 实验室 - 签到
 */
data class LabMetaSign(
    val num: String,
    val icon: Int,
    var sign: Int
) : Serializable
