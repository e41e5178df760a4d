/*
 * Serializable record: video URL, Int isOnline, and a download URL defaulting to null.
 */
package com.dralania.mokeng.app.data.entity.newversion

import java.io.Serializable

data class MuseumInfo(
    val videoUrl: String,
    val isOnline: Int,
    val downloadUrl: String? = null
) : Serializable
