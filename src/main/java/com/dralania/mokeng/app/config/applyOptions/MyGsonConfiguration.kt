/*
 * Adjusts the app's shared Gson builder so that nulls are written out, null strings and primitive
 * int, float and double values go through the project's own adapters, and maps with complex keys
 * can be serialized.
 */
package com.dralania.mokeng.app.config.applyOptions

import android.content.Context

import com.google.gson.GsonBuilder
import com.jess.arms.di.module.AppModule
import com.dralania.mokeng.app.utils.DoubleTypeAdapter
import com.dralania.mokeng.app.utils.FloatTypeAdapter
import com.dralania.mokeng.app.utils.IntTypeAdapter
import com.dralania.mokeng.app.utils.NullStringToEmptyAdapterFactory

/**gson configuration*/
class MyGsonConfiguration : AppModule.GsonConfiguration {

    override fun configGson(context: Context, builder: GsonBuilder) {
        // The adapters are bound to the primitive types only, not to boxed Integer, Float or
        // Double. enableComplexMapKeySerialization writes maps with object keys as arrays of
        // key-value pairs instead of toString keys.
        builder
                .serializeNulls()
                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory<Any>()) // 空值解析
                .registerTypeAdapter(Int::class.javaPrimitiveType, IntTypeAdapter())
                .registerTypeAdapter(Int::class.javaPrimitiveType, IntTypeAdapter())
                .registerTypeAdapter(Float::class.javaPrimitiveType, FloatTypeAdapter())
                .registerTypeAdapter(Float::class.javaPrimitiveType, FloatTypeAdapter())
                .registerTypeAdapter(Double::class.javaPrimitiveType, DoubleTypeAdapter())
                .registerTypeAdapter(Double::class.javaPrimitiveType, DoubleTypeAdapter())
                .enableComplexMapKeySerialization()
    }
}
