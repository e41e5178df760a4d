/*
 * Lets greenDAO store a SocketInfoMoLi property as a JSON string column. Gson writes the object
 * out on save and parses it back on load, and null passes through unchanged in both directions.
 */
package com.dralania.mokeng.app.dao

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dralania.mokeng.app.socket.SocketInfoMoLi
import java.lang.reflect.Type

import org.greenrobot.greendao.converter.PropertyConverter

class CustomMsgConverter : PropertyConverter<SocketInfoMoLi?, String?> {
    /**
     * 从json转换为Object
     * @param databaseValue
     * @return
     */
    override fun convertToEntityProperty(databaseValue: String?): SocketInfoMoLi? {
        if (databaseValue == null) {
            return null
        }

        // The anonymous TypeToken subclass captures the declared type for Gson; here it is simply
        // SocketInfoMoLi.
        val listType: Type = object : TypeToken<SocketInfoMoLi?>() {
        }.getType()
        return Gson().fromJson<SocketInfoMoLi?>(databaseValue, listType)
    }

    /**
     * 从Object转化成json
     * @param arrays
     * @return
     */
    override fun convertToDatabaseValue(arrays: SocketInfoMoLi?): String? {
        val json = Gson()

        return if (arrays == null) {
            null
        } else {
            json.toJson(arrays)
        }
    }
}
