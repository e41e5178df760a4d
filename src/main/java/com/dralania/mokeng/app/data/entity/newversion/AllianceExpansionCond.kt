package com.dralania.mokeng.app.data.entity.newversion

import java.io.Serializable

/**
 *  扩员条件
 */
data class AllianceExpansionCond(
    val title: String,
    val num: String,            // 当前条件数量
    val targetNum: String       // 目标条件数量
) : Serializable
