package com.dralania.mokeng.app.data.entity.newversion

import android.graphics.Bitmap

import java.io.Serializable

//分享参数类
data class ShareInfo(
    val shareId: String,
    val url: String,
    val title: String,
    val transaction: String,
    val description: String? = null,
    val imageUrl: MutableList<String>,
    val path: String? = null,
    val price: String? = null,
    val shareWord: String? = null,
    val productType: Int? = 0,
    val showWord: Boolean = false,
    val showChat: Boolean = false,
    val showDelete: Boolean = false,
    val showNFC: Boolean = false,
    val shareType: Int? = 0,
    val videoUrl: String? = null,
    val bitMap: Bitmap? = null
) : Serializable
