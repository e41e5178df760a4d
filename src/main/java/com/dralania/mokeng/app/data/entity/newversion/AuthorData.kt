/*
 * Immutable bundle of a fan count, weekly time, core statistics and chart series.
 */
package com.dralania.mokeng.app.data.entity.newversion

data class AuthorData(
    val fansNum: String,
    val weeklyTime: String,
    val coreData: AuthorDataCore,
    val chartData: List<AuthorDataChartBean>
)
