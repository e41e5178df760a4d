/*
 * Groups one titled and subtitled series of dated integer chart points.
 */
package com.dralania.mokeng.app.data.entity.newversion

data class AuthorDataChartBean(
    val title: String,
    val subTitle: String,
    val chartList: List<AuthorDataChartInfo>
)
