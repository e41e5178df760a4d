/*
 * ARouter serialisation service registered at /service/json that delegates every conversion to one
 * default Gson instance.
 */
package com.dralania.mokeng.app.utils.interceptor

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.service.SerializationService
import com.google.gson.Gson
import java.lang.reflect.Type

/** Serialises the objects that routes carry (withObject and @Autowired objects) with Gson. */
@Route(path = "/service/json")
class JsonServiceImpl : SerializationService {

    private val gson = Gson()

    /**
     * Nothing to set up; the Gson instance is created with the object.
     */
    override fun init(context: Context) {}

    override fun <T> json2Object(input: String?, clazz: Class<T>): T = gson.fromJson(input, clazz)

    override fun object2Json(instance: Any?): String = gson.toJson(instance)

    override fun <T> parseObject(input: String?, clazz: Type): T = gson.fromJson(input, clazz)
}
