/*
 * Answers JavaScript calls from a web page through jsbridge, choosing the action by the handler
 * name fixed at construction, not by the data sent. Depending on that name it closes the host
 * activity, opens the backpack route at position 2 through a login navigation callback, or reads
 * the data as JSON and passes its type and content to PageUtils.jumpRouter.
 */
package com.dralania.mokeng.module.web

import android.app.Activity
import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.google.gson.Gson
import com.dralania.mokeng.app.data.entity.WebMessage
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl

class BridgeHandlerImpl(private val handlerName: String, val activity: Activity? = null) : BridgeHandler {

    var callBackFunction: CallBackFunction? = null

    override fun handler(data: String, function: CallBackFunction) {
        if (TextUtils.isEmpty(handlerName)) return

        callBackFunction = function
        when (handlerName) {
            "killPage" -> activity?.finish()
            "jumpMuseumStore" -> {
                ARouter.getInstance().build("/PAGE/mine/backpack")
                        .withInt("KEY_POSITION", 2)
                        .navigation(activity, LoginNavigationCallbackImpl())
                return
            }
            "jumpPrototypeInfo" -> {
                try {
                    // A null result from Gson ends the call; malformed JSON throws and is only
                    // printed by the catch below, so no page opens.
                    val message = Gson().fromJson(data, WebMessage::class.java) ?: return
                    PageUtils.jumpRouter(activity, message.param.type, message.param.content)

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

}
