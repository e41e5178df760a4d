/*
 * Wraps the WeChat OpenSDK for login, payment, customer-service chat and sharing of web pages,
 * mini-program cards and images. Each public entry point builds its own API object from WX_APP_ID;
 * most of them check first that WeChat is installed and show a toast if it is not. Sharing calls
 * that start from a URL pass through url2Bitmap, which loads and optionally pads or crops the
 * image on an IO thread, then calls back on the main thread, where the message is built. Every
 * thumbnail is scaled and then encoded by bmpToByteArray, which recycles the bitmap it is given.
 * The object keeps no state beyond its constants.
 */
package com.dralania.mokeng.app

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF

import com.dralania.mokeng.R
import com.dralania.mokeng.app.pay.WeChatPayModel
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.net.URL

import kotlin.jvm.JvmStatic

object WeiXinHelper {

    /**
     * The same id is used both to create each API object and, in doAuth, to register the app.
     */
    private const val WX_APP_ID = "YOUR_WECHAT_APP_ID"

    /**
     * 微信客服
     * @param activity 上下文
     */
    @JvmStatic
    fun customerService(activity: Activity) {
        val msgApi = WXAPIFactory.createWXAPI(activity, WX_APP_ID)
        // The checks run in order: no WeChat installed gives one toast, and an installed WeChat
        // whose supported API level is below 671090490 gives an upgrade toast. Only when both
        // checks pass is the chat request sent.
        when {
            !msgApi.isWXAppInstalled -> {
                showToast(activity, "尚未安装微信")
            }
            msgApi.wxAppSupportAPI < 671090490 -> {
                showToast(activity, "微信暂不支持，请升级微信")
            }
            else -> {
                // The request carries the corp id and the customer-service URL, and WeChat opens
                // that chat.
                val req = WXOpenCustomerServiceChat.Req()
                req.corpId = "YOUR_CORP_ID"// 企业 ID
                req.url = "https://work.weixin.qq.com/kfid/YOUR_KF_ID"
                msgApi.sendReq(req)
            }
        }
    }

    /**
     * 微信登录
     * @param activity 上下文
     */
    @JvmStatic
    fun doAuth(activity: Activity) {
        // The false argument turns off the SDK's signature check for this API object.
        val msgApi = WXAPIFactory.createWXAPI(activity, WX_APP_ID, false)
        if (!msgApi.isWXAppInstalled) {
            showToast(activity, "尚未安装微信")
            return
        }
        // 将该app注册到微信
        if (!msgApi.registerApp(WX_APP_ID)) {
            showToast(activity, "注册微信失败")
            return
        }
        // This request is sent only after registerApp succeeded; the login result comes back
        // through the SDK's response callback, not through this method.
        val req = SendAuth.Req()
        // The snsapi_userinfo scope asks for access to the user's profile, and the state string is
        // echoed back in the auth response.
        req.scope = "snsapi_userinfo"
        req.state = "wechat_sdk_demo_test"
        msgApi.sendReq(req)
    }

    /**
     * 微信支付
     * @param activity 上下文
     * @param it 微信支付实体类
     */
    @JvmStatic
    fun payment(activity: Activity, it: WeChatPayModel) {
        // The seven fields are copied straight from the model, and the boolean that sendReq
        // returns is ignored, so this method gives no sign of success.
        val msgApi = WXAPIFactory.createWXAPI(activity, WX_APP_ID)
        //创建一个 PayReq
        val req = PayReq()
        req.appId = it.appId             //注意：这应该是动态从内容获取到的 appId
        req.partnerId = it.partnerId     //注意：这应该是动态从内容获取到的 partnerId
        req.prepayId = it.prepayId       //注意：这应该是动态从内容获取到的 prepayId
        req.packageValue = it.packageValue  //注意：这应该是动态从内容获取到的 wxPackage
        req.nonceStr = it.nonceStr      //注意：这应该是动态从内容获取到的 nonceStr
        req.timeStamp = it.timeStamp    //注意：这应该是动态从内容获取到的 timesamp
        req.sign = it.sign              //注意：这应该是动态从内容获取到的 sign
        msgApi.sendReq(req)
    }

    /**
     * 分享到微信好友和朋友圈
     * @param activity 上下文
     * @param title 标题
     * @param description 描述
     * @param url 短链接
     * @param platform 分享平台
     * @param imageUrl 图片
     * @param transaction 标示
     */
    @JvmStatic
    fun shareToWeiXin(
        activity: Activity,
        title: String,
        description: String?,
        url: String,
        platform: Int,
        imageUrl: String,
        transaction: String
    ) {
        val msgApi = WXAPIFactory.createWXAPI(activity, WX_APP_ID, false)
        if (!msgApi.isWXAppInstalled) {
            showToast(activity, "尚未安装微信")
            return
        }
        // The URL image becomes the thumbnail. If the download yields no decodable image, the
        // launcher icon is used in its place.
        url2Bitmap(activity, imageUrl) {
            val webPage = WXWebpageObject()
            webPage.webpageUrl = url
            val msg = WXMediaMessage(webPage)
            msg.title = title
            description?.let {
                msg.description = it
            }

            // The thumbnail is 150x150, so a non-square source is stretched.
            val thumbBmp = Bitmap.createScaledBitmap(it, 150, 150, true)
            // createScaledBitmap can return the same instance when the size already matches.
            // Recycling in that case would destroy the bitmap that is about to be encoded.
            if (thumbBmp !== it) it.recycle()
            // bmpToByteArray recycles thumbBmp, so thumbBmp must not be used after this call.
            msg.thumbData = bmpToByteArray(thumbBmp)

            val req = SendMessageToWX.Req()
            req.transaction = buildTransaction(transaction)
            req.message = msg
            // platform is passed through as the SDK scene, such as a chat session or the timeline.
            req.scene = platform
            msgApi.sendReq(req)
        }
    }

    /**
     * 分享到微信小程序
     * @param activity 上下文
     * @param path 小程序路径
     * @param title 标题
     * @param url 短链接
     * @param imageUrl 图片链接
     * @param transaction 标示
     */
    @JvmStatic
    fun shareToMiniWX(
        activity: Context,
        path: String,
        title: String,
        url: String,
        imageUrl: String,
        transaction: String,
        whiteBg: Boolean = false,
        bitmap: Bitmap? = null
    ) {
        // The watermark rewrite and the 5:4 crop apply only to the URL path below, not to a
        // caller-supplied bitmap.
        val msgApi = WXAPIFactory.createWXAPI(activity, WX_APP_ID, false)
        if (!msgApi.isWXAppInstalled) {
            showToast(activity, "尚未安装微信")
            return
        }
        //如果传入了bitmap就用这个
        if (bitmap != null) {
            // When a bitmap is given, the download is skipped and the caller's image becomes the
            // cover at 400x320.
            val miniProgramObj = WXMiniProgramObject()
            miniProgramObj.webpageUrl = url// 兼容低版本的网页链接
            miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE// 正式版:0，测试版:1，体验版:2
            miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID"// 小程序原始id
            miniProgramObj.path = path// 小程序页面路径：
            val msg = WXMediaMessage(miniProgramObj)
            // A 60-character title keeps its first 50 characters, and a title of 50 or fewer
            // passes through unchanged.
            msg.title = if (title.length > 50) title.substring(0, 50) else title// 小程序消息title

            val thumbBmp = Bitmap.createScaledBitmap(bitmap, 400, 320, true)
            if (thumbBmp !== bitmap) bitmap.recycle()
            msg.thumbData = bmpToByteArray(thumbBmp)  // 小程序消息封面图片

            val req = SendMessageToWX.Req()
            req.transaction = buildTransaction(transaction)
            req.message = msg
            // Scene 0 is the SDK's chat-session scene, so a mini-program card always goes to a
            // chat and never to the timeline.
            req.scene = 0
            msgApi.sendReq(req)
            return
        }

        //检测小程序图片路径，添加水印
        val imgpath = if (imageUrl.startsWith(
                "https://images.example/",
                    true
                ) && !imageUrl.contains("video/snapshot")
        )
            "${removeSuffix(imageUrl)}_androidshuiyin"
        else imageUrl
        //判断是否添加白色背景
        url2Bitmap(activity, imgpath, whiteBg, true) {
            // This block runs on the main thread after url2Bitmap has padded the image when
            // whiteBg is set and cropped it to 5:4.
            val miniProgramObj = WXMiniProgramObject()
            miniProgramObj.webpageUrl = url// 兼容低版本的网页链接
            miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE// 正式版:0，测试版:1，体验版:2
            miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID"// 小程序原始id
            miniProgramObj.path = path// 小程序页面路径：
            val msg = WXMediaMessage(miniProgramObj)
            msg.title = if (title.length > 50) title.substring(0, 50) else title// 小程序消息title

            // 300x240 has the same 5:4 ratio as the crop, so the cover is scaled without
            // distortion.
            val thumbBmp = Bitmap.createScaledBitmap(it, 300, 240, true)
            if (thumbBmp !== it) it.recycle()
            msg.thumbData = bmpToByteArray(thumbBmp)  // 小程序消息封面图片

            val req = SendMessageToWX.Req()
            req.transaction = buildTransaction(transaction)
            req.message = msg
            req.scene = 0
            msgApi.sendReq(req)
        }
    }

    /**
     * 分享到微信小程序
     * @param activity 上下文
     * @param path 小程序路径
     * @param title 标题
     * @param url 短链接
     * @param transaction 标示
     */
    @JvmStatic
    fun shareToMiniWX(
        activity: Activity,
        path: String,
        title: String,
        url: String,
        transaction: String
    ) {
        val msgApi = WXAPIFactory.createWXAPI(activity, WX_APP_ID, false)
        if (!msgApi.isWXAppInstalled) {
            showToast(activity, "尚未安装微信")
            return
        }
        // In this overload the page URL is also the image URL, and the downloaded image is framed
        // by getBitmap before scaling.
        url2Bitmap(activity, url) {
            // bitmap is a new framed copy, so the recycle below frees the framed image and not the
            // download.
            val bitmap = getBitmap(activity, it)
            val miniProgramObj = WXMiniProgramObject()
            miniProgramObj.webpageUrl = url// 兼容低版本的网页链接
            miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE// 正式版:0，测试版:1，体验版:2
            miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID"// 小程序原始id
            miniProgramObj.path = path// 小程序页面路径：
            val msg = WXMediaMessage(miniProgramObj)
            msg.title = if (title.length > 50) title.substring(0, 50) else title// 小程序消息title

            // The framed background is stretched to 300x240 whatever its own ratio.
            val thumbBmp = Bitmap.createScaledBitmap(bitmap, 300, 240, true)
            if (thumbBmp !== bitmap) bitmap.recycle()
            msg.thumbData = bmpToByteArray(thumbBmp)  // 小程序消息封面图片

            val req = SendMessageToWX.Req()
            req.transaction = buildTransaction(transaction)
            req.message = msg
            req.scene = 0
            msgApi.sendReq(req)
        }
    }

    /**
     * 分享图片
     * @param activity 上下文
     * @param platform 平台
     * @param imageUrl 图片链接
     */
    @JvmStatic
    fun sharePicture(
        activity: Activity,
        platform: Int,    //WXSceneSession:会话   WXSceneTimeline:朋友圈
        imageUrl: String       //要分享照片的网络路径
    ) {
        val msgApi = WXAPIFactory.createWXAPI(activity, WX_APP_ID, false)
        if (!msgApi.isWXAppInstalled) {
            showToast(activity, "尚未安装微信")
            return
        }
        // For URLs under the images host, matched case-insensitively, that are not video
        // snapshots, the path becomes removeSuffix's result plus _androidshuiyin. For example, an
        // images-host photo gets the suffix, while a snapshot URL under video/snapshot is used as
        // given.
        val imgpath = if (imageUrl.startsWith(
                "https://images.example/",
                    true
                ) && !imageUrl.contains("video/snapshot")
        )
            removeSuffix(imageUrl) + "_androidshuiyin"
        else imageUrl

        url2Bitmap(activity, imgpath) {
            // The full-size bitmap goes into the image object, and a 200x200 thumbnail is made
            // from the same bitmap.
            val imgObj = WXImageObject(it)
            val msg = WXMediaMessage()
            msg.mediaObject = imgObj

            val thumbBmp = Bitmap.createScaledBitmap(it, 200, 200, true)
            // The full bitmap held by imgObj may be recycled here, so it must not be drawn again
            // afterwards.
            if (thumbBmp !== it) it.recycle()
            msg.thumbData = bmpToByteArray(thumbBmp)

            val req = SendMessageToWX.Req()
            // The transaction is always the fixed string img, so buildTransaction's time fallback
            // is not reached from here.
            req.transaction = buildTransaction("img")
            req.message = msg
            req.scene = platform
            msgApi.sendReq(req)
        }
    }

    /**
     * 分享图片
     * @param activity 上下文
     * @param platform 平台
     * @param bitmap 位图
     */
    @JvmStatic
    fun sharePicture(
        activity: Activity,
        platform: Int,        //WXSceneSession:会话   WXSceneTimeline:朋友圈
        bitmap: Bitmap
    ) {
        val msgApi = WXAPIFactory.createWXAPI(activity, WX_APP_ID, false)
        if (!msgApi.isWXAppInstalled) {
            showToast(activity, "尚未安装微信")
            return
        }
        // The caller's bitmap is consumed: it may be recycled below, so the caller must not draw
        // it after this call.
        val imgObj = WXImageObject(bitmap)
        val msg = WXMediaMessage()
        msg.mediaObject = imgObj

        val thumbBmp = Bitmap.createScaledBitmap(bitmap, 200, 200, true)
        if (thumbBmp !== bitmap) bitmap.recycle()
        msg.thumbData = bmpToByteArray(thumbBmp)

        val req = SendMessageToWX.Req()
        req.transaction = buildTransaction("img")
        req.message = msg
        req.scene = platform
        msgApi.sendReq(req)
    }

    /**
     * bitmap转byteArray
     * @param bmp bitmap
     * @return
     */
    @JvmStatic
    private fun bmpToByteArray(bmp: Bitmap): ByteArray {
        // The image is redrawn onto an RGB_565 bitmap of the same size and then written as JPEG at
        // quality 100. RGB_565 has no alpha channel, so transparent pixels do not survive unless a
        // background such as drawBg4Bitmap's white fill was painted first.
        var width = bmp.width
        var height = bmp.height
        val canvasBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
        val canvas = Canvas(canvasBitmap)
        while (true) {
            // The source and destination rects are equal, so the image is copied 1:1 without
            // scaling.
            canvas.drawBitmap(
                bmp,
                Rect(0, 0, width, height),
                Rect(0, 0, width, height),
                null
            )
            // The input is recycled here, which is why callers hand over a bitmap they no longer
            // need.
            bmp.recycle()
            val output = ByteArrayOutputStream()
            canvasBitmap.compress(Bitmap.CompressFormat.JPEG, 100, output)
            canvasBitmap.recycle()
            val result = output.toByteArray()
            try {
                output.close()
                return result
            } catch (e: Exception) {
                width = bmp.height
                height = bmp.height
            }
        }
    }

    /**
     * 构造标识
     * @param type 类型
     * @return
     */
    @JvmStatic
    private fun buildTransaction(type: String?): String {
        // Each caller here passes a non-null string, so the current-millis fallback applies only
        // to a null argument.
        return type ?: System.currentTimeMillis().toString()
    }

    /**
     * url转bitmap
     * @param context 上下文环境
     * @param imageUrl 图片链接
     * @param callback 回调
     */
    @JvmStatic
    private fun url2Bitmap(context: Context, imageUrl: String, callback: (bitmap: Bitmap) -> Unit) {
        // This overload uses no white background and no crop, which is the form the plain share
        // paths use.
        this.url2Bitmap(context, imageUrl, false, false, callback)
    }

    /**
     * url转bitmap
     * @param context 上下文环境
     * @param imageUrl 图片链接
     * @param whiteBg 是白色背景
     * @param crop 是否按小程序封面比例裁剪
     * @param callback 回调
     */
    @JvmStatic
    private fun url2Bitmap(
        context: Context,
        imageUrl: String,
        whiteBg: Boolean,
        crop: Boolean,
        callback: (bitmap: Bitmap) -> Unit
    ) {
        // The lambda runs on an IO thread. Any exception thrown inside it, such as a failed
        // connection, is delivered to the error handler, which shows a toast.
        Observable.create<Bitmap>() {
            // This call throws on network or URL errors, which skips the fallback and ends in the
            // error toast. It returns null only when the downloaded bytes do not decode.
            var bm = getLocalOrNetBitmap(imageUrl)
            if (bm == null) {
                // The launcher icon keeps the share going when the download is not a decodable
                // image.
                bm = BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher)!!
            }
            // The padding runs before the crop, so the white fill also sits behind any area the
            // crop keeps.
            if (whiteBg) {
                val bgColor: Int = Color.parseColor("#FFFFFF")
                bm = drawBg4Bitmap(bgColor, bm)
            }

            if (crop) {
                // A height-to-width ratio above 0.8 means the image is taller than 5:4, so the
                // width is kept and the height becomes floor(width*0.8). Otherwise the height is
                // kept and the width becomes floor(height*1.25). For example, 1000x500 gives
                // 625x500, 500x1000 gives 500x400, and 500x400 stays 500x400.
                val newWidth: Int =
                    if (bm.height / bm.width.toFloat() > 0.8)
                        bm.width
                    else
                        Math.floor((bm.height * 1.25)).toInt()
                val newHeight =
                    if (bm.height / bm.width.toFloat() > 0.8)
                        Math.floor((bm.width * 0.8)).toInt()
                    else
                        bm.height
                // The image is centred in the new size, so negative offsets trim equal amounts
                // from both sides. For 1000x500 into 625x500 the x offset is -187.5.
                bm = drawWXMiniBitmap(bm, newWidth, newHeight)
            }

            // Only one value is emitted. The subscriber calls the callback on the main thread, so
            // views and the SDK are touched there.
            it.onNext(bm)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // 配置消息
                callback(it)
            }, {
                showToast(context, it.localizedMessage)
            })
    }

    /**
     * 获得链接图片
     * @param imageUrl 图片链接
     * @return
     */
    @JvmStatic
    @Throws(IOException::class)
    fun getLocalOrNetBitmap(imageUrl: String): Bitmap? {
        val imgUrl = URL(imageUrl)
        val inS = imgUrl.openStream()
        // decodeStream returns null for data that is not an image; url2Bitmap handles that case.
        val bm = BitmapFactory.decodeStream(inS)
        inS.close()
        return bm
    }

    /**
     * 绘制背景
     * @param fillColor 填满颜色
     * @param orginBitmap 原始位图
     * @return
     */
    @JvmStatic
    private fun drawBg4Bitmap(fillColor: Int, orginBitmap: Bitmap): Bitmap {
        val paint = Paint()
        paint.color = fillColor
        // The new bitmap copies the original's size and config, so only the area behind the image
        // changes.
        val bitmap =
            Bitmap.createBitmap(orginBitmap.width, orginBitmap.height, orginBitmap.config)
        val canvas = Canvas(bitmap)
        // The whole area is filled first and the original is drawn on top of it, so transparent
        // pixels show the fill colour.
        canvas.drawRect(0f, 0f, orginBitmap.width.toFloat(), orginBitmap.height.toFloat(), paint)
        canvas.drawBitmap(orginBitmap, 0f, 0f, paint)
        return bitmap
    }

    /**
     * Returns a new w x h ARGB_8888 bitmap with the source drawn centred at its own size. A source
     * larger than the target is clipped equally on opposite sides, and a smaller one leaves
     * transparent margins.
     */
    @JvmStatic
    private fun drawWXMiniBitmap(
        bitmap: Bitmap,
        w: Int,//width of new bitmap
        h: Int
    ): Bitmap {
        var mBitmap: Bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(mBitmap)
        val paint = Paint()
        canvas.drawBitmap(mBitmap, 0f, 0f, paint)
        // 居中绘制原图
        canvas.drawBitmap(
            bitmap,
            (w - bitmap.width).toFloat() / 2,
            (h - bitmap.height).toFloat() / 2,
            paint
        )
        canvas.save()
        canvas.restore()
        return mBitmap
    }

    @JvmStatic
    fun getBitmap(context: Context, bitmap: Bitmap): Bitmap {
        var mBitmap: Bitmap? = null
        // Bitmaps decoded from resources may be immutable, so the background is copied to a
        // mutable ARGB_8888 bitmap before a Canvas draws on it.
        mBitmap = BitmapFactory.decodeResource(context.resources, R.mipmap.bg_xcx_alliance)
        mBitmap = mBitmap!!.copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(mBitmap)
        val paint = Paint()
        canvas.drawBitmap(mBitmap, 0f, 0f, paint)
        //计算
        val rectF = RectF(
            mBitmap!!.width * 0.166f,
            mBitmap.height * 0.089f,
            mBitmap.width * 0.833f,
            mBitmap.height * 0.911f
        )
        // The image is stretched into a box spanning 16.6% to 83.3% of the width and 8.9% to 91.1%
        // of the height. On a 600x900 background that is about x 99.6 to 499.8 and y 80.1 to
        // 819.9, whatever the image's own ratio.
        canvas.drawBitmap(bitmap, null, rectF, paint)
        canvas.save()
        canvas.restore()
        return mBitmap
    }
}
