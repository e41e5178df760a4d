package com.dralania.mokeng.app.utils.converter

import android.text.TextUtils
import com.google.gson.Gson
import com.dralania.mokeng.app.data.entity.CommonResponse
import com.dralania.mokeng.app.utils.ServiceException
import okhttp3.ResponseBody
import retrofit2.Converter
import java.io.IOException
import java.lang.reflect.Type

class GsonResponseBodyConverter<T>(private val gson: Gson, private val type: Type) : Converter<ResponseBody, T> {
    @Throws(IOException::class)
    override fun convert(value: ResponseBody): T {
        // The body can be read only once, so it is buffered as a string and parsed twice: first as
        // the envelope, then as the target type.
        val response = value.string()
        // an outside host's bare JSON array (the express lookup's) has no envelope either: like an envelope-less
        // object it reaches the caller as the body of a ServiceException
        if (response.trimStart().startsWith("[")) throw ServiceException("0", "", response)
        val httpResult = gson.fromJson<CommonResponse<*>>(response, CommonResponse::class.java)
        //这里我对返回码不等于200的返回值进行自定义异常处理
        if (TextUtils.isEmpty(httpResult.statusCode) || httpResult.statusCode != "200") {
            throw ServiceException(httpResult.statusCode ?: "0", httpResult.message ?: "", response)
        }

        return gson.fromJson<T>(response, type)
    }
}
