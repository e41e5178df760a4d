/*
 * Turns the callbacks that the WeChat SDK sends back into the app into navigation, an EventBus
 * event or a server call. onCreate creates the repository manager and the IWXAPI, then hands the
 * launching intent to the SDK. onNewIntent and onActivityResult pass later intents the same way.
 * The SDK answers through onReq, which opens a dynamic detail page or the home page, and onResp,
 * which posts an auth code or reports a share through callback.
 */
package com.ixvavik.oqsl.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.utils.ArmsUtils
import com.dralania.mokeng.app.data.api.service.CommonService
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import io.reactivex.schedulers.Schedulers

import org.simple.eventbus.EventBus

import timber.log.Timber

/**
 * 微信登录与分享的回调页面
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {
    private lateinit var api: IWXAPI

    /**
     * 用于获取 Retrofit Service 发起网络请求
     */
    private var repositoryManager: IRepositoryManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (repositoryManager == null) {
            repositoryManager = ArmsUtils.obtainAppComponentFromContext(this).repositoryManager()
        }
        //微信模块
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
        api.registerApp("YOUR_WECHAT_APP_ID")
        try {
            val intent = intent
            // handleIntent dispatches to onReq or onResp with this as the handler; a false result
            // means the SDK did not accept the intent, so the activity closes itself.
            if (!api.handleIntent(intent, this)) {
                Timber.d("参数不合法，未被SDK处理，退出")
                finish()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) {
        super.onActivityResult(requestCode, resultCode, data)
        api.handleIntent(data, this)
    }

    /**
     * 微信再次回调时，交给SDK重新处理新的Intent
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Storing the new intent keeps getIntent in line with the latest call from WeChat.
        setIntent(intent)
        api.handleIntent(intent, this)
    }

    /**
     * 微信发送的请求将回调到onReq方法
     * 从微信打开时跳转到动态详情或首页
     */
    override fun onReq(req: BaseReq) {
        when (req.type) {
            3, 4, 6 -> {
                if (req is ShowMessageFromWX.Req) {
                    val messageExt = req.message?.messageExt
                    // The message extra must start with "dynamicdetails" and contain "="; for
                    // "dynamicdetails?id=15" the text after the last "=" gives KEY_ID "15".
                    if (messageExt != null && messageExt.startsWith("dynamicdetails") && messageExt.contains("=")) {
                        ARouter.getInstance().build("/PAGE/interaction/detail")
                            .withString("KEY_ID", messageExt.substringAfterLast("="))
                            .navigation()
                        finish()
                        return
                    }
                }
                // These request types fall back to the home page when there is no usable extra;
                // other types only finish.
                ARouter.getInstance().build("/PAGE/base/home").navigation()
            }
        }
        finish()
    }

    /**
     * 当用户拒绝后，或者分享或者登录成功后返回的回调
     */
    override fun onResp(baseResp: BaseResp) {
        // Non-OK results, such as a refusal or a cancel, close the page without posting or
        // reporting anything.
        if (baseResp.errCode != BaseResp.ErrCode.ERR_OK) {
            finish()
            return
        }

        if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            if (baseResp.type == 1) {
                baseResp as SendAuth.Resp
                // Subscribers registered with the tag "TAG_WeChartLogin" receive the auth code.
                EventBus.getDefault().post(baseResp.code, "TAG_WeChartLogin") //使用EventBus发送授权code
                finish()
                return
            } else if (TextUtils.isEmpty(baseResp.transaction)) {
                //没有transaction，直接关闭
                finish()
                return
            }
            when {
                // The transaction has the form prefix&id: "Product&42" splits into
                // ["Product","42"] and calls callback(2, "42"); a transaction that matches no
                // prefix reports nothing.
                baseResp.transaction.startsWith("Product") -> {
                    val split = baseResp.transaction.split("&").toTypedArray()
                    callback(2, split[1])
                }
                baseResp.transaction.startsWith("Dynamic") -> {
                    val split = baseResp.transaction.split("&").toTypedArray()
                    callback(1, split[1])
                }
                baseResp.transaction.startsWith("AIDRAW") -> {
                    val split = baseResp.transaction.split("&").toTypedArray()
                    callback(3, split[1])
                }
            }
            finish()
        }
    }

    private fun callback(type: Int, id: String) {
        // The report runs on the IO scheduler and is subscribed without handlers, so its result is
        // ignored; repositoryManager was assigned in onCreate.
        repositoryManager!!.obtainRetrofitService(CommonService::class.java).shareCallBack(type, id)
            .subscribeOn(Schedulers.io())
            .subscribe()
    }
}
