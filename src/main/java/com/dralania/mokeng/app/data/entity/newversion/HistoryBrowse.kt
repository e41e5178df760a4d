/*
 * Holds one history record as a plain data class; only collNum and isColl are var, so only they
 * can change after construction.
 */
package com.dralania.mokeng.app.data.entity.newversion

data class HistoryBrowse(
    val id: String,
    val name: String,
    val coverPic: String,
    val price: String,
    var collNum: Int,
    val day: String,
    val month: String,
    val firstFlag: Boolean,
    val lastFlag: Boolean,
    var isColl: Int,
    val isSuperVip: Int,
    val state: Int,
    val type: Int,
    val userRole: Int,
    val stockState: Int
)
