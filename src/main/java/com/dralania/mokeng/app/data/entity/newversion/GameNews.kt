/*
 * Holds one news item with its content, formatted time, coordinate and poster details.
 */
package com.dralania.mokeng.app.data.entity.newversion

data class GameNews(
    val content: String,
    val newsFormatTime: String,
    val coordinate: String,
    val uId: String,
    val uName: String,
    val uAvatar: String,
    val m: Int
)
