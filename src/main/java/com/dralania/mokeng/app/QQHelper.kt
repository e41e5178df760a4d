/*
 * Shares content through the Tencent QQ SDK: a link to QZone, a link to a QQ chat, or a local
 * image to QQ. Each public call creates a Tencent instance with the same app id and FileProvider
 * authority, builds a Bundle of share parameters, and passes it with ShareListener.getInstance(),
 * so every share reports to that one listener. Link titles and summaries are cut to MaxLength
 * characters first.
 */
package com.dralania.mokeng.app

import android.app.Activity
import android.os.Bundle
import androidx.core.os.bundleOf
import com.dralania.mokeng.R
import com.dralania.mokeng.app.utils.ShareListener
import com.tencent.tauth.Tencent

object QQHelper{

    private const val APP_ID = "YOUR_QQ_APP_ID"

    /**
     * Example: a 60-character title is sent as its first 50 characters; a null summary stays null
     * in the bundle.
     */
    private const val MaxLength = 50    //标题和摘要的最大长度

    @JvmStatic
    fun shareUrlToQZone(activity: Activity, url:String, title:String, desc:String?, iconUrl:String){
        val tencent = Tencent.createInstance(APP_ID, activity, "com.ixvavik.oqsl.FileProvider")
        // Here the icon goes in as a one-element ArrayList, while shareUrlToQQ passes it as a
        // plain String.
        val imageUrl = arrayListOf(iconUrl)
        tencent.shareToQzone(activity, bundleOf(
            "targetUrl" to url,
            "title" to title.let{ if(it.length > MaxLength) it.substring(0, MaxLength) else it},
            "imageUrl" to imageUrl,
            "summary" to desc?.let{ if(it.length > MaxLength) it.substring(0, MaxLength) else it},
            "req_type" to 1
        ), ShareListener.getInstance())
    }

    @JvmStatic
    fun shareUrlToQQ(activity: Activity, url:String, title:String, desc:String?, iconUrl:String){
        val tencent = Tencent.createInstance(APP_ID, activity, "com.ixvavik.oqsl.FileProvider")
        // cflag is fixed at 2 for link shares to QQ, and appName comes from the app_name string
        // resource.
        shareToQQ(tencent, activity, bundleOf(
            "targetUrl" to url,
            "title" to title.let{ if(it.length > MaxLength) it.substring(0, MaxLength) else it},
            "imageUrl" to iconUrl,
            "summary" to desc?.let{ if(it.length > MaxLength) it.substring(0, MaxLength) else it},
            "req_type" to 1,
            "appName" to activity.getString(R.string.app_name),
            "cflag" to 2
        ))
    }

    /**
     * The url goes in under imageLocalUrl with req_type 5 instead of the 1 used for links, and
     * type is passed straight through as cflag; no title or summary is sent.
     */
    @JvmStatic
    fun shareImageToQQ(activity: Activity, url:String, type: Int){
        val tencent = Tencent.createInstance(APP_ID, activity, "com.ixvavik.oqsl.FileProvider")

        shareToQQ(tencent, activity, bundleOf(
            "req_type" to 5,
            "imageLocalUrl" to url,
            "appName" to activity.getString(R.string.app_name),
            "cflag" to type
        ))
    }

    /**
     * Used by both QQ share methods, so they report to the same listener as the QZone share.
     */
    private fun shareToQQ(tencent: Tencent, activity: Activity, bundle: Bundle){
        tencent.shareToQQ(activity, bundle, ShareListener.getInstance())
    }
}
