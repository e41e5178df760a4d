/*
 * Immutable tab description whose type, jumpType and proDefaultType are plain integer codes.
 */
package com.dralania.mokeng.app.data.entity.newversion

data class TabInfo(
    val id: String,
    val coverPic: String,
    val name: String,
    val proDefaultType: Int,
    val type: Int,
    val jumpType: Int)
