/*
 * Turns any error from an Rx request into a short Chinese message and shows it through
 * CommonUtils.makeText. The first matching branch of the type check wins, so a subclass is handled
 * by its first listed supertype. Two cases act beyond the message: a ServiceException with code
 * "403" posts a LogoutEvent tagged "TAG_Logout", and an HTTP 401 starts the login flow inside
 * convertStatusCode.
 */
package com.dralania.mokeng.app.config.applyOptions

import android.content.Context
import android.net.ParseException

import com.google.gson.JsonIOException
import com.google.gson.JsonParseException
import com.dralania.mokeng.app.event.LogoutEvent
import com.dralania.mokeng.app.utils.CommonUtils
import com.dralania.mokeng.app.utils.ServiceException
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import me.jessyan.rxerrorhandler.handler.listener.ResponseErrorListener

import org.json.JSONException
import org.simple.eventbus.EventBus

import retrofit2.HttpException

/**错误处理责任链*/
class MyResponseErrorListener : ResponseErrorListener {
    override fun handleResponseError(context: Context, t: Throwable) {
        var errMsg: String
        when (t) {
            is UnknownHostException -> {
                //网络异常，无法连接到服务器
                errMsg = "网络不可用"
            }
            is SocketTimeoutException -> {
                //请求网络超时
                errMsg = "请求网络超时"
            }
            is ConnectException -> {
                //连接错误
                errMsg = "连接错误"
            }
            is HttpException -> {
                //这里不光只能打印错误,还可以根据不同的错误作出不同的逻辑处理
                errMsg = convertStatusCode(t)
            }
            is JsonParseException, is ParseException, is JSONException, is JsonIOException -> {
                //数据解析错误
                errMsg = "数据解析错误"
            }
            is ServiceException -> {
                // The code is compared as the string "403"; an HTTP 403 takes the HttpException
                // branch instead and does not log out.
                if (t.code == "403") {
                    EventBus.getDefault().post(LogoutEvent(), "TAG_Logout")
                }
                errMsg = t.msg
            }
            else -> errMsg = "未知错误：" + t.message
        }
        CommonUtils.makeText(context, errMsg)
    }

    /**
     * Maps an HTTP status to a fixed message; codes without a case, such as 418, fall back to the
     * response's reason phrase.
     */
    private fun convertStatusCode(httpException: HttpException): String {
        val msg: String
        when (httpException.code()) {
            500 -> {
                //服务器内部错误
                msg = "服务器发生错误"
            }
            404 -> {
                //请求地址不存在
                msg = "请求地址不存在"
            }
            403 -> {
                //请求被服务器拒绝
                msg = "请求被服务器拒绝"
            }
            // The only status here with a side effect: it opens login before the message is shown.
            401 -> {
                //认证错误
                LoginNavigationCallbackImpl.login()
                msg = "认证错误"
            }
            405 -> {
                //请求方法异常
                msg = "请求方法异常"
            }
            502 -> {
                //服务器开小差~
                msg = "服务器开小差～"
            }
            504 -> {
                //网络连接错误
                msg = "网络连接错误"
            }
            400 -> {
                //服务器错误
                msg = "服务器错误"
            }
            else -> {
                msg = httpException.message()
            }
        }
        return msg
    }


}
