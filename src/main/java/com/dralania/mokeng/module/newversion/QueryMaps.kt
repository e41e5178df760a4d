package com.dralania.mokeng.module.newversion

/**
 * The request map in the form the Retrofit services take (@QueryMap/@FieldMap
 * MutableMap<String, Any>): a copy without the null values, which Retrofit would refuse.
 */
fun Map<String, Any?>.queryMap(): MutableMap<String, Any> {
    val result = LinkedHashMap<String, Any>()
    for ((key, value) in this) {
        if (value != null) result[key] = value
    }
    return result
}
