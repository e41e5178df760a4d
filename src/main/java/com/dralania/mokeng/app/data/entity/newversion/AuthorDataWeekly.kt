/*
 * Bundles one user's weekly summary with nested record types; closeFansList is nullable and
 * defaults to null when omitted.
 */
package com.dralania.mokeng.app.data.entity.newversion

data class AuthorDataWeekly(
    val userName: String,
    val userAvatar: String,
    val weeklyTime: String,
    val closeFansList: List<CloseFans>? = null,
    val weekDataList: List<WeekData>
){
    data class CloseFans(
        val id: String,
        val nickName: String,
        val avatar: String,
        val remark: String
    )
    /**
     * Compares one named item's Int value for this week against last week.
     */
    data class WeekData(
        val name: String,
        val thisWeek: Int,
        val lastWeek: Int,
        val remark: String
    )
}
