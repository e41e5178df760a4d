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
    @Transient val bitMap: Bitmap? = null,
    val isCanjRaffle: Boolean = false
) : Serializable {
    /** Named form used by the dynamic shares: targetId, shareUrl, sharePic, content, wxPath, shareData, type. */
    constructor(targetId: String, shareUrl: String, sharePic: MutableList<String>, title: String, content: String?,
                wxPath: String?, shareData: String?, type: String) :
            this(targetId, shareUrl, title, type, content, sharePic, wxPath, videoUrl = shareData)

    /** Other names callers give to url, description, imageUrl, path, shareType and bitMap. */
    constructor(shareId: String, link: String, title: String, transaction: String, content: String?,
                shareImgList: MutableList<String>? = null, wxApplet: String? = null, price: String? = null,
                type: Int? = null, addBtn: Int? = null, topIcon: Int? = null, miniProgramType: Int? = null,
                shareType: Int? = null, shareImg: MutableList<String>? = null, shareMiniAppPath: String? = null,
                videoUrl: String? = null, bitmap: Bitmap? = null, addImg: Bitmap? = null, bitmapBeforeDraw: Bitmap? = null) :
            this(shareId, link, title, transaction, content, shareImgList ?: shareImg ?: mutableListOf(),
                wxApplet ?: shareMiniAppPath, price, shareType = type ?: addBtn ?: topIcon ?: miniProgramType ?: shareType ?: 0,
                videoUrl = videoUrl, bitMap = bitmap ?: addImg ?: bitmapBeforeDraw)
}
