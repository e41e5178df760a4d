/*
 * Takes the payment result that WeChat returns after checkout and passes it to the WeChatPayEntry
 * singleton. onCreate and onNewIntent give each intent to the SDK, which calls back onResp; the
 * activity then closes.
 */
package com.ixvavik.oqsl.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.dralania.mokeng.app.pay.WeChatPayEntry
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 微信支付结束后,会跳转回的界面
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {
    private lateinit var api: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        // The SDK reads the intent and calls onReq or onResp on this activity.
        api.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        api.handleIntent(intent, this)
    }

    override fun onReq(baseReq: BaseReq) {

    }

    override fun onResp(baseResp: BaseResp) {
        when (baseResp.errCode) {
            BaseResp.ErrCode.ERR_COMM -> WeChatPayEntry.getInstance().notifyResult(
                BaseResp.ErrCode.ERR_COMM, ""
            )
            BaseResp.ErrCode.ERR_USER_CANCEL -> WeChatPayEntry.getInstance().notifyResult(
                BaseResp.ErrCode.ERR_USER_CANCEL, ""
            )
            // Success is reported as 0, and the two listed errors keep their own codes, each with
            // an empty message; any other errCode is not reported, but the activity still
            // finishes.
            BaseResp.ErrCode.ERR_OK -> WeChatPayEntry.getInstance().notifyResult(0, "")
        }
        finish()
    }

}
