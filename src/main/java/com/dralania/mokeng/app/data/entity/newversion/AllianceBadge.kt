package com.dralania.mokeng.app.data.entity.newversion

/**
 *  徽章
 */
data class AllianceBadge(
    val name: String,
    val imgUrl: String
)
