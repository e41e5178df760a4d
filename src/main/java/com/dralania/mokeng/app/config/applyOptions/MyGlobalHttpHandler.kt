/*
 * Intercepts every HTTP exchange of the app. Before sending, it rebuilds the request with a
 * signature, identity and device headers; after receiving, it adds a cache policy to responses
 * that carry none. Request parameters come from GET query strings or POST form bodies, get fixed
 * app entries and a seconds timestamp added, and are signed with SignUtil. Device ids, the channel
 * and the network type are kept in fields filled lazily, so later requests reuse them. The network
 * type is refreshed by the monitor callback registered on the first request, and the oaid may
 * arrive later through onIdsValid.
 */
package com.dralania.mokeng.app.config.applyOptions

import android.content.Context
import android.os.Build
import android.provider.Settings

import com.jess.arms.http.GlobalHttpHandler
import com.jess.arms.integration.cache.IntelligentCache
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.DataHelper
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.utils.CommonUtils
import com.dralania.mokeng.app.utils.OaidHelper
import com.dralania.mokeng.app.utils.SignUtil
import com.dralania.mokeng.app.utils.network.NetStateUtils
import com.dralania.mokeng.app.utils.network.NetWorkMonitor
import com.dralania.mokeng.app.utils.network.NetWorkMonitorManager
import com.dralania.mokeng.app.utils.network.NetWorkState
import com.tencent.qcloud.ugckit.module.upload.impl.TVCUtils
import com.tencent.qcloud.ugckit.utils.NetworkUtil

import okhttp3.CacheControl
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * 重写全局http监听的方法
 */
class MyGlobalHttpHandler(private val mContext: Context) : GlobalHttpHandler, OaidHelper.AppIdsUpdater {

    private var imeiString: String? = null // imei
    private var androidID: String? = null // 安卓id
    private var oaid: String? = null // 安卓oaid
    private var channelString: String? = null //渠道号
    private var initFlag: Boolean = false
    /**
     * Code from NetStateUtils.getAPNType, mapped to a header name in onHttpRequestBefore.
     */
    private var netType: Int = 0

    init {
        // The argument is ignored; the call only reads the current network type, so the first
        // request already has a value.
        onNetWorkStateChange(NetWorkState.NONE)
    }

    private val endStr: String = "344B5973547079545777"

    /**响应的监视*/
    override fun onHttpResultResponse(httpResult: String?, chain: Interceptor.Chain, response: Response): Response {
        val cacheControl = response.header("Cache-Control")
        // A cache directive is added only when the server sent none; any value the server sent is
        // passed through unchanged.
        if (cacheControl.isNullOrEmpty()) {
            val cacheControl1 = response.header("cache-control")
            if (cacheControl1.isNullOrEmpty()) {
                return when {
                    // Offline, the response may be served from cache for 60 * 60 = 3600 seconds.
                    !NetworkUtil.isNetworkAvailable(mContext) -> { //无网络时缓存一小时
                        response.newBuilder()
                                .removeHeader("Pragma")
                                .header("Cache-Control", "public, max-age=${60 * 60}")
                                .build()

                    }
                    else -> {//有网络时只读缓存，最长过期一周
                        // Online, the directive allows stale cached copies up to 60 * 60 * 24 * 7
                        // = 604800 seconds, one week.
                        response.newBuilder()
                                .removeHeader("Pragma")
                                .header("Cache-Control", "public, only-if-cached, max-stale=${60 * 60 * 24 * 7}")
                                .build()
                    }
                }

            }
        }
        return response
    }


    /**请求之前的监视*/
    override fun onHttpRequestBefore(chain: Interceptor.Chain, request: Request): Request {
        // Registration happens on the first request instead of in the constructor, and the flag
        // limits it to once.
        if (!initFlag) {
            NetWorkMonitorManager.getInstance().register(this)
            initFlag = true
        }

        // Device ids are read only once the stored agreement flag equals 1 and while no oaid is
        // known. A stored oaid is reused; otherwise OaidHelper looks it up and reports through
        // onIdsValid. Any exception is printed and the request goes on without those headers.
        if (oaid == null && DataHelper.getIntergerSF(mContext, "SP_Agreement_Tips") == 1) {
            try {
                val oaidStr = DataHelper.getStringSF(mContext, "SP_OAID")
                if (oaidStr != null) {
                    oaid = oaidStr
                } else OaidHelper(this).getDeviceIds(mContext)
                if (imeiString == null) {
                    imeiString = TVCUtils.doRead(mContext, false)
                }
                if (androidID == null) {
                    androidID = Settings.Secure.getString(mContext.contentResolver, Settings.Secure.ANDROID_ID)

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Parameters are read from the chain's request, not from the request argument.
        var oldRequest: Request = chain.request()

        /*对url中的参数进行签名处理*/
        val mParams: MutableMap<String, String> = HashMap()
        // GET signs the query parameters; for a repeated name only its first value is kept.
        if ("GET" == oldRequest.method()) {
            //获取老的路径
            val httpUrl: HttpUrl = oldRequest.url().newBuilder().build()

            //获取所有的参数名，遍历并添加到新的参数集合
            val nameSet: Set<String> = httpUrl.queryParameterNames()
            for (name in nameSet) {
                mParams[name] = httpUrl.queryParameter(name)
            }

        } else if ("POST" == oldRequest.method()) {

            val builder = FormBody.Builder()

            // Only form bodies contribute POST parameters; other bodies, such as JSON, leave the
            // map empty apart from the fixed entries below, but are still sent unchanged.
            if (oldRequest.body() is FormBody) {
                val body = (oldRequest.body() as FormBody?)!!
                for (i in 0 until body.size()) {
                    builder.addEncoded(body.encodedName(i),
                        body.encodedValue(i))
                }
            }
            // Rebuilding the form lets the decoded names and values be read, so the signature
            // covers decoded text.
            val body = builder.build()
            //获取POST参数
            for (i in 0 until body.size()) {
                val key: String = body.name(i)
                mParams[key] = body.value(i)
            }

        }

        //当前时间戳
        val timeStamp = (System.currentTimeMillis() / 1000).toString()
        // These fixed entries join the signed map, but only appid and timeStamp go out as headers,
        // so the server must already hold the other value to recompute the sign.
        mParams["appid"] = "YOUR_APP_ID"
        mParams["appSecret"] = "YOUR_APP_SECRET"
        mParams["timeStamp"] = timeStamp
        //生成签名
        val builder = oldRequest.newBuilder()
        builder.method(oldRequest.method(), oldRequest.body())
        builder.addHeader("appid", "YOUR_APP_ID")//appId
        builder.addHeader("timeStamp", timeStamp)//时间戳

        // The timestamp is in seconds, e.g. 1234567890123 ms gives "1234567890", and the same
        // string goes into both the header and the signed map.
        builder.addHeader("sign", SignUtil.getMapSign(mParams))

        // Token and userId headers are added only when the cached UserInfo has both values
        // non-empty.
        val user = ArmsUtils.obtainAppComponentFromContext(mContext).extras()[IntelligentCache.getKeyOfKeep("UserInfo")] as UserInfo?
        if (user != null && !user.token.isNullOrEmpty() && !user.id.isNullOrEmpty()) {
            builder.addHeader("token", user.token)//token
            builder.addHeader("userId", user.id)//userId
        }
        builder.addHeader("ver", "1.2.3")//版本号
        builder.addHeader("verCode", "12")//版本号unique
        builder.addHeader("os", "0")//操作系统，Android为0
        builder.addHeader("osver", Build.VERSION.SDK_INT.toString())//操作系统版本
        builder.addHeader("phone", Build.BRAND + " " + Build.MODEL)// 手机型号
        builder.addHeader("Connection", "close")
        // For example netType 4 becomes "4G"; 0 or any unlisted code becomes "None".
        val netWordType = when (netType) {
            1 -> "WIFI"
            2 -> "2G"
            3 -> "3G"
            4 -> "4G"
            5 -> "5G"
            else -> "None"
        }
        builder.addHeader("netWork", netWordType)// 网络类型
        oaid?.let { builder.addHeader("oaid", it) } // oaid
        imeiString?.let { builder.addHeader("imei", it) } // imei
        androidID?.let { builder.addHeader("androidId", it) } // 安卓id
        builder.addHeader("iden", TVCUtils.getDevUUID(mContext))//设备分配编码
        // The channel is looked up again on each request until a non-null value is found and
        // cached; while it is null, "mokeng" is sent.
        if (channelString == null) channelString = CommonUtils.getChannel(mContext)
        builder.addHeader("channel", channelString ?: "mokeng")//渠道号
        val userInfo = DataHelper.getStringSF(mContext, "SP_Backup_UserId")
        userInfo?.let { builder.addHeader("userIdBackup", it) }//userId备份值
        // With FORCE_CACHE, OkHttp answers only from cache and returns a 504 when nothing is
        // cached.
        if (!NetworkUtil.isNetworkAvailable(mContext)) {//无网络时强制读缓存
            builder.cacheControl(CacheControl.FORCE_CACHE)
        }
        return builder.build()
    }

    /**
     * Called on WIFI and GPRS changes; the state argument is ignored and the type is read afresh.
     */
    @NetWorkMonitor(monitorFilter = [NetWorkState.WIFI, NetWorkState.GPRS])
    fun onNetWorkStateChange(netWorkState: NetWorkState) {
        netType = NetStateUtils.getAPNType(mContext);
    }

    override fun onIdsValid(value: String?) {
        // A null value is ignored; a real one is stored under SP_OAID so later requests reuse it
        // instead of starting a new lookup.
        if (value != null) {
            oaid = value
            //记录
            DataHelper.setStringSF(mContext, "SP_OAID", oaid)
        }
    }
}
