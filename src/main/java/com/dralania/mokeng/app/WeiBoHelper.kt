/*
 * Shares text, images or a video to Weibo through the Weibo SDK. Each public entry builds a
 * WeiboMultiMessage with a text object and optional media, then creates a new IWBAPI for the
 * activity, registers it with AuthInfo, turns on logging and calls shareMessage. Media given as a
 * URL is loaded first on the io scheduler by url2Bitmap or url2Uri. The message is then built and
 * sent in a callback on the main thread, so the share happens after the public method has
 * returned. The most recently created IWBAPI is kept in mWBAPI and returned by getWbApi.
 */
package com.dralania.mokeng.app

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri

import com.jess.arms.utils.ArmsUtils
import com.luck.picture.lib.tools.MediaUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.sina.weibo.sdk.api.ImageObject
import com.sina.weibo.sdk.api.TextObject
import com.sina.weibo.sdk.api.VideoSourceObject
import com.sina.weibo.sdk.api.WeiboMultiMessage
import com.sina.weibo.sdk.auth.AuthInfo
import com.sina.weibo.sdk.openapi.IWBAPI
import com.sina.weibo.sdk.openapi.WBAPIFactory

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.net.URL

object WeiBoHelper {

    /**
     * Shared by every share call; each call replaces it with a new instance, so it holds the API
     * from the latest share.
     */
    private var mWBAPI: IWBAPI? = null

    /**
     * Shares the title and link as text. Only the first entry of iconUrl is fetched and attached;
     * with three URLs, only iconUrl[0] is downloaded.
     */
    @JvmStatic
    fun shareDynamicToWeiBo(activity: Activity, url: String, title: String, iconUrl: List<String>) {
        val weiboMessage = WeiboMultiMessage()//初始化微博的分享消息

        val textObject = TextObject()
        // Puts the title on the first line, then the link followed by the attribution suffix.
        textObject.text = "$title\n$url（分享自 @示例应用）"
        weiboMessage.textObject = textObject
        mWBAPI = WBAPIFactory.createWBAPI(activity);
        mWBAPI?.registerApp(activity, AuthInfo(activity, "YOUR_WEIBO_APP_KEY", "https://www.shareapp.example/",
                "email,direct_messages_read,direct_messages_write," + "friendships_groups_read,friendships_groups_write,statuses_to_me_read," +
                        "follow_app_official_microblog," + "invitation_write"))
        mWBAPI?.setLoggerEnable(true)
        // With an empty list the text goes out at once, through the instance registered just
        // above.
        if (iconUrl.isEmpty()) {
            mWBAPI?.shareMessage(weiboMessage, false)
        } else {
            // The share waits for the bitmap. If loading throws, url2Bitmap only shows a toast and
            // this block never runs, so nothing is shared.
            url2Bitmap(activity, iconUrl[0]) {
                val imageObject = ImageObject()
                imageObject.setImageData(it)
                weiboMessage.imageObject = imageObject

                // A new API is created and registered again inside the callback, replacing the
                // instance created before the download.
                mWBAPI = WBAPIFactory.createWBAPI(activity);
                mWBAPI?.registerApp(activity, AuthInfo(activity, "YOUR_WEIBO_APP_KEY", "https://www.shareapp.example/",
                        "email,direct_messages_read,direct_messages_write," + "friendships_groups_read,friendships_groups_write,statuses_to_me_read," +
                                "follow_app_official_microblog," + "invitation_write"))
                mWBAPI?.setLoggerEnable(true)
                mWBAPI?.shareMessage(weiboMessage, false)
            }
        }
    }

    /**
     * Nothing is sent, not even the text, until url2Uri has copied the video into local storage.
     * The resulting content Uri becomes the video path.
     */
    @JvmStatic
    fun shareDynamicToWeiBo(activity: Activity, url: String, title: String, videoUrl: String) {

        url2Uri(activity, videoUrl) {
            val weiboMessage = WeiboMultiMessage()//初始化微博的分享消息
            val textObject = TextObject()
            textObject.text = "$title\n$url（分享自 @示例应用）"
            weiboMessage.textObject = textObject
            val videoObj = VideoSourceObject()
            videoObj.videoPath = it
            weiboMessage.videoSourceObject = videoObj

            mWBAPI = WBAPIFactory.createWBAPI(activity);
            mWBAPI?.registerApp(activity, AuthInfo(activity, "YOUR_WEIBO_APP_KEY", "https://www.shareapp.example/",
                    "email,direct_messages_read,direct_messages_write," + "friendships_groups_read,friendships_groups_write,statuses_to_me_read," +
                            "follow_app_official_microblog," + "invitation_write"))
            mWBAPI?.setLoggerEnable(true)
            mWBAPI?.shareMessage(weiboMessage, false)
        }
    }

    /**
     * Shares an image fetched from a URL, with a fixed link text instead of a title.
     */
    @JvmStatic
    fun sharePicture(activity: Activity, imageUrl: String) {
        // URLs that start with this prefix (ignoring case) and do not contain "video/snapshot"
        // pass through removeSuffix and get "_androidshuiyin" appended before fetching. All other
        // URLs are fetched unchanged.
        url2Bitmap(activity, if (imageUrl.startsWith("https://shareapp.oss.example/", true) && !imageUrl.contains("video/snapshot")) {
            imageUrl.removeSuffix() + "_androidshuiyin"
        } else {
            imageUrl
        }) {
            val weiboMessage = WeiboMultiMessage()//初始化微博的分享消息
            val textObject = TextObject()
            textObject.text = "\nhttps://api.shareapp.example/skip.html（分享自 @示例应用）"
            weiboMessage.textObject = textObject
            val imageObject = ImageObject()
            imageObject.setImageData(it)
            weiboMessage.imageObject = imageObject
            mWBAPI = WBAPIFactory.createWBAPI(activity);
            mWBAPI?.registerApp(activity, AuthInfo(activity, "YOUR_WEIBO_APP_KEY", "https://www.shareapp.example/",
                    "email,direct_messages_read,direct_messages_write," + "friendships_groups_read,friendships_groups_write,statuses_to_me_read," +
                            "follow_app_official_microblog," + "invitation_write"))
            mWBAPI?.setLoggerEnable(true)
            mWBAPI?.shareMessage(weiboMessage, false)

        }
    }

    /**
     * The bitmap is already in memory, so this overload builds and sends the message
     * synchronously.
     */
    @JvmStatic
    fun sharePicture(activity: Activity, bitmap: Bitmap) {
        val weiboMessage = WeiboMultiMessage()//初始化微博的分享消息
        val textObject = TextObject()
        textObject.text = "\nhttps://api.shareapp.example/skip.html（分享自 @示例应用）"
        weiboMessage.textObject = textObject
        val wbImageObject = ImageObject() //初始化微博图片
        wbImageObject.setImageData(bitmap);
        weiboMessage.imageObject = wbImageObject
        mWBAPI = WBAPIFactory.createWBAPI(activity);
        mWBAPI?.registerApp(activity, AuthInfo(activity, "YOUR_WEIBO_APP_KEY", "https://www.shareapp.example/",
                "email,direct_messages_read,direct_messages_write," + "friendships_groups_read,friendships_groups_write,statuses_to_me_read," +
                        "follow_app_official_microblog," + "invitation_write"))
        mWBAPI?.setLoggerEnable(true)
        mWBAPI?.shareMessage(weiboMessage, false)

    }

    /**
     * Returns null until a share method has run; after that it returns the instance from the
     * latest share.
     */
    @JvmStatic
    fun getWbApi() = mWBAPI

    /**
     * 微博分享uri格式
     */
    @JvmStatic
    private fun url2Uri(context: Activity, fileUrl: String, callback: (Uri) -> Unit) {
        Observable.create<Uri> {
            // 构造URL
            val url = URL(fileUrl)
            val uri = MediaUtils.createVideoUri(context, "video/${parseSuffix(fileUrl)}")
            // Without a Uri the stream ends in error, so the callback never runs.
            if (uri == null) {
                it.onError(Exception("Uri生成失败"))
                return@create
            }
            //缓冲字节流
            val buffer = ByteArray(1024 * 8)
            //总共读取的字节数
            var totalBytes = 0
            //每次读取的字节数
            var bytes: Int
            //初始时间
            val startTime = System.currentTimeMillis()
            //当前时间
            var currentTime = 0L
            //下载过程中所用的时间
            var usedTime = 0L
            val inputStream = BufferedInputStream(url.openStream())
            // The nested use blocks close the output stream before the input stream, including
            // when a read or write throws.
            inputStream.use { _ ->
            val outputStream =
                    BufferedOutputStream(context.contentResolver.openOutputStream(uri))
            outputStream.use { _ ->
            while (inputStream.read(buffer).also { bytes = it } > -1) {
                outputStream.write(buffer, 0, bytes)
                totalBytes += bytes
                currentTime = System.currentTimeMillis()
                //计算下载过程中所用的时间
                usedTime = currentTime - startTime
                //平均下载速度（字节/毫秒）
                val downSpeed = if (usedTime > 0) totalBytes / usedTime else 0L
            }
            // 写入完成后关闭输出流
            outputStream.flush()
            }
            }

            // Emitted only after both streams are closed, so the file is fully written before it
            // is shared.
            it.onNext(uri)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ProgressSubscriber<Uri>(context, ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()) {
                    override fun onNext(t: Uri) {
                        // Runs ProgressSubscriber's own handling first, then passes the Uri to the
                        // caller.
                        super.onNext(t)
                        callback.invoke(t)
                    }
                })
    }

    /**
     * 获取bitmap，whiteBg 为 true 时绘制白色背景
     */
    @JvmStatic
    @JvmOverloads
    private fun url2Bitmap(context: Context, imageUrl: String, whiteBg: Boolean = false, callback: (Bitmap) -> Unit) {
        Observable.create<Bitmap> {
            var bitmap = WeiXinHelper.getLocalOrNetBitmap(imageUrl)
            // A null result falls back to the launcher icon, so the callback gets a bitmap unless
            // an exception is thrown. Exceptions become a toast.
            bitmap ?: let {
                bitmap = BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher)
            }
            if (whiteBg) {
                val bg = "#FFFFFF"
                // bitmap is non-null here because of the fallback above.
                bitmap = drawBg4Bitmap(Color.parseColor(bg), bitmap!!)
            }
            it.onNext(bitmap!!)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    callback.invoke(it)
                }, {
                    showToast(context, it.localizedMessage)
                })
    }

    /**
     * Makes a bitmap with the original's width, height and config, fills it with the colour, then
     * draws the original on top. Transparent pixels therefore show the colour: a 100×50 image with
     * transparent corners comes back with coloured corners.
     */
    @JvmStatic
    private fun drawBg4Bitmap(color: Int, orginBitmap: Bitmap): Bitmap {
        val paint = Paint()
        paint.color = color
        val bitmap = Bitmap.createBitmap(orginBitmap.width, orginBitmap.height, orginBitmap.config)
        val canvas = Canvas(bitmap)
        canvas.drawRect(0F, 0F, orginBitmap.width.toFloat(), orginBitmap.height.toFloat(), paint)
        canvas.drawBitmap(orginBitmap, 0F, 0F, paint)

        return bitmap
    }
}
