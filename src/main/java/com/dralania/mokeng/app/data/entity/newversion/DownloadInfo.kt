/*
 * Immutable value holder pairing an image string, intro text and name with a download URL.
 */
package com.dralania.mokeng.app.data.entity.newversion

data class DownloadInfo(
    val img: String,
    val intro: String,
    val name: String,
    val downloadUrl: String
)
